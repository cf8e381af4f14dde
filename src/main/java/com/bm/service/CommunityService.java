/*
 * Lazily creates one shared CommunityService under a class lock and adds no requests to
 * BaseService.
 */
package com.bm.service;

/**圈子服务*/
public class CommunityService extends BaseService {

	private static CommunityService mInstance;

	public static synchronized CommunityService getInstance() {
		if (mInstance == null) {
			mInstance = new CommunityService();
		}
		return mInstance;
	}

}
