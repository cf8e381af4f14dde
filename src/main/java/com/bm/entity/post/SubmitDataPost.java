/*
 * Request whose values are all strings: user and type ids, position, address, start and end times,
 * and totals.
 */
package com.bm.entity.post;

public class SubmitDataPost extends BasePostEntity {
	private static final long serialVersionUID = -9223110623487948782L;

	public String userId, diagramTypeId, artsId, targetTypeId, longitude, latitude, address;

	public String startTime, endTime, actualExpendTotal, expendTotal, timeTotal, exerciseTypeId;
}
