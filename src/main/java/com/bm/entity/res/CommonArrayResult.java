/*
 * Response whose payload is a string array, beside the inherited status and message.
 */
package com.bm.entity.res;

public class CommonArrayResult extends BaseResult {
	private static final long serialVersionUID = -283042288791896637L;

	public String[] data;
}
