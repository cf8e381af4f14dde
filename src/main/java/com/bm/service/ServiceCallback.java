package com.bm.service;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Result callback of a service call; always created as an anonymous subclass so that
 * {@link #type} holds the full result type that Gson parses into.
 */
public abstract class ServiceCallback<T> {

	public Type type;

	public ServiceCallback() {
		type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}

	public abstract void done(int what, T obj);

	public abstract void error(String msg);
}
