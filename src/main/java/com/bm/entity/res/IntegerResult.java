/*
 * Response whose payload is a single int, defaulting to 0.
 */
package com.bm.entity.res;

public class IntegerResult extends BaseResult {
	private static final long serialVersionUID = -4149344419479398533L;

	public int data;
}
