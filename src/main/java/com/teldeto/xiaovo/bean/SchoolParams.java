/*
 * Request body holding an address id under params, plus a key field.
 */
package com.teldeto.xiaovo.bean;

public class SchoolParams  extends BaseParams{
	public Params params;
	public String key;
	public static class Params{
		public String addressId;
		public Params( String addressId ){
			super();
			this.addressId=addressId;
		}
	}
}
