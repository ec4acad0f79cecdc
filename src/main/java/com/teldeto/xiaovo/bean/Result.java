/*
 * Common response header with code, message and errMsg, extended by the response models. OK treats
 * code 0 as success.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.annotations.SerializedName;

public class Result extends Base {
	public static final int RS_OK =0;
	
	@SerializedName("code")
	public int code;
	
	@SerializedName("message")
	public String message;
	
	@SerializedName("errMsg")
	public String errMsg;
	
	/**
	 * Result.code: 0 成功	code为0 mg不为 0 code为接口方提供
	 */
	public boolean OK() {
		return code == RS_OK;
	}
	
	@Deprecated
	public boolean  NO_DATA(){
		// Compares code with one fixed value and is marked deprecated.
		return code == 3002;
	}
}
