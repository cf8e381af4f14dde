/*
 * Response whose payload is a single string, beside status and message.
 */
package com.bm.entity.res;

public class StringResult extends BaseResult {
	private static final long serialVersionUID = -2412070400707683438L;

	public String data;
}
