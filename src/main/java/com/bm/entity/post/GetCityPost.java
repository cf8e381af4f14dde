/*
 * Request holding one province id; the no-argument constructor leaves it null.
 */
package com.bm.entity.post;

public class GetCityPost extends BasePostEntity {
	private static final long serialVersionUID = -4849276673183468825L;

	public String provinceId;

	public GetCityPost(String provinceId) {
		this.provinceId = provinceId;
	}

	public GetCityPost() {

	}
}
