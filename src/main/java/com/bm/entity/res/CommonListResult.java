/*
 * Generic response carrying an ArrayList of T beside status and message.
 */
package com.bm.entity.res;

import java.util.ArrayList;

public class CommonListResult<T> extends BaseResult {
	private static final long serialVersionUID = -283042288791896637L;

	public ArrayList<T> data;
}
