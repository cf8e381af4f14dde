/*
 * Profile request with every value as a string; here allMultiFile is one String, not a list of
 * files.
 */
package com.bm.entity.post;

public class UserInfoPost extends BasePostEntity {
	private static final long serialVersionUID = -9223110623487948782L;

	public String userId, diagramTypeId;

	public String userName, realName, sex, sign, telephoneNumber, birthdate, address1;

	public String userSummary, height, weight;

	public String allMultiFile;

}
