/*
 * Keyword search request with page and length. toJson signs the params JSON, the inherited time
 * and a fixed salt with a double MD5 into key, then serializes the object. Gson reads private
 * fields too, so all of these fields appear in the output.
 */
package com.teldeto.xiaovo.bean;

import com.google.gson.Gson;
import com.teldeto.xiaovo.util.CommonUtil;

public class SearchParams extends BaseParams{
	private Params params;
	private String key;

	public SearchParams(Params params){
		super();
		this.params = params;
	}

	public String toJson() {
		Gson gson = new Gson();
		key =CommonUtil.md5(CommonUtil.md5(gson.toJson(params)+time+"YOUR_SIGN_SALT"));
		return gson.toJson(this);
	}


	public static class Params{

		private int page;

		private int length;

		private String keywords;


		public Params(int page,int length,String keywords){
			this.page = page;

			this.length =length;

			this.keywords = keywords;
		}
	}
}
