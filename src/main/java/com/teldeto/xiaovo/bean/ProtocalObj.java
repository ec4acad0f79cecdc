/*
 * Base for serializable objects that convert themselves to and from JSON with Gson, always using
 * the runtime class.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class ProtocalObj implements Serializable{
	public String toJson() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}

	public Object fromJson(String json) {
		Gson gson = new Gson();
		// Returns a new instance of the runtime class; this object is left unchanged.
		return gson.fromJson(json, this.getClass());
	}
}
