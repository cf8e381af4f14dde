/*
 * Pairs a public key string with a private list of PrceticeList records, reached through a getter
 * and a setter.
 */
package com.bm.entity;

import java.util.List;

public class Practice {

	public String keyWord;
	private List<PrceticeList> scanTradeBookList;
	public List<PrceticeList> getScanTradeBookList() {
		return scanTradeBookList;
	}
	public void setScanTradeBookList(List<PrceticeList> scanTradeBookList) {
		this.scanTradeBookList = scanTradeBookList;
	}
	
	
}
