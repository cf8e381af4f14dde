/*
 * Tracks paged loading. Callers request nextPage and, once a response arrives, record that page
 * and its item count with setCurrentPage.
 */
package com.bm.helper;

/** 分页状态: 页码从 1 开始, 收到的条数少于每页条数即为最后一页 */
public class Pager {

	private int pageSize;
	private int currentPage;
	private boolean lastPage;

	public Pager(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setFirstPage() {
		// Zero so that nextPage returns 1 again.
		currentPage = 0;
		lastPage = false;
	}

	public boolean isLastPage() {
		return lastPage;
	}

	public int nextPage() {
		return currentPage + 1;
	}

	public String nextPageToStr() {
		return String.valueOf(nextPage());
	}

	public void setCurrentPage(int page, int itemsReceived) {
		currentPage = page;
		// Example with pageSize 10: 7 items on page 3 set lastPage, while exactly 10 leave it
		// false even when no more follow.
		lastPage = itemsReceived < pageSize;
	}
}
