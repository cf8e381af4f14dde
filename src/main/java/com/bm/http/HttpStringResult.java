/*
 * Holds a server reply as text plus a message, with a setter for each; resCode starts at -1 and
 * has no setter.
 */
package com.bm.http;

import java.io.Serializable;

public class HttpStringResult implements Serializable {
	private static final long serialVersionUID = -3499016800119861019L;
	public String result;
	public int resCode = -1;
	public String msg;

	public void setErrorMsg(String msg) {
		this.msg = msg;
	}

	public void setResult(String result) {
		this.result = result;
	}
	
}
