package com.jalvomex.photomusic.util;

import java.util.concurrent.ConcurrentHashMap;

/** One app-wide map of flags that screens and services share, such as "STOP" and "MUSIC". */
public class AppEvents {
	private static final AppEvents instance = new AppEvents();
	private final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();

	public static AppEvents getInstance() {
		return instance;
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}

	public Object get(String key) {
		return values.get(key);
	}
}
