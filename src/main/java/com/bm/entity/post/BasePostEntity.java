/*
 * Base for request bodies. Subclasses declare public fields, and toMap reads them by reflection
 * into string parameters keyed by field name.
 */
package com.bm.entity.post;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;

public class BasePostEntity implements Serializable {

	private static final long serialVersionUID = -1960346826350296476L;

	public BasePostEntity() {
	}

	/** 公有实例字段 → 请求参数(空值、静态字段、文件及列表字段不提交) */
	public HashMap<String, String> toMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		// getFields returns public fields, inherited ones included. A primitive field is never
		// null, so an int left at 0 is still sent, as "0".
		for (Field field : getClass().getFields()) {
			if (Modifier.isStatic(field.getModifiers()) || List.class.isAssignableFrom(field.getType())
					|| File.class.isAssignableFrom(field.getType())) {
				continue;
			}
			try {
				Object value = field.get(this);
				if (value != null) {
					map.put(field.getName(), String.valueOf(value));
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
}
