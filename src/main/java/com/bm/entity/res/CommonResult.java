/*
 * Generic response whose single payload is of type T.
 */
package com.bm.entity.res;

public class CommonResult<T> extends BaseResult {
	private static final long serialVersionUID = -283042288791896637L;

	public T data;
}
