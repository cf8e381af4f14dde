/*
 * Carries one server reply: the returned text in result, the request url, a message, and a status
 * code given to the constructor.
 */
package com.bm.http;

import java.io.Serializable;

/**
 * <p>
 * Description:服务器反回的数据用此类封装
 * </p>
 */
public class HttpResult implements Serializable {
	private static final long serialVersionUID = 3289545910542470664L;
	public String result;//返回的数据存放在此
	public String url;
	public String msg;
	public int resCode=-1;

	public HttpResult(int resCode) {
		this.resCode = resCode;
	}
	
}
