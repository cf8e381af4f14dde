/*
 * Status and message shared by every response, with STATUS_SUCCESS fixed at 1 for comparison.
 */
package com.bm.entity.res;

import java.io.Serializable;

public class BaseResult implements Serializable {
	private static final long serialVersionUID = -2592849950094769081L;

	public static final int STATUS_SUCCESS = 1;

	public int status;
	public String msg;
}
