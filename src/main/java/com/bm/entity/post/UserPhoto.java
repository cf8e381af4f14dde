/*
 * Request pairing a user id with a list of files to send.
 */
package com.bm.entity.post;

import java.io.File;
import java.util.List;

public class UserPhoto extends BasePostEntity {
	private static final long serialVersionUID = -1273219253557077601L;
	public String userId;
	public List<File> allMultiFile;
}
