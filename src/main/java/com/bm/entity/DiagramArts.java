/*
 * Serializable record of four public strings: an id, a name, a type id and a consumption value.
 */
package com.bm.entity;

import java.io.Serializable;

public class DiagramArts implements Serializable {

	/**
	 * 功法信息
	 */
	private static final long serialVersionUID = 4689451591079446100L;
	public String artsId;//功法ID
	public String artsName;//功法名称
	public String typeId;//类型ID
	public String unitExpend;//消耗
}
