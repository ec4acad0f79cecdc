/*
 * Gender whose toString yields the codes "0" for MALE and "1" for FEMALE.
 */
package com.umeng.socialize.bean;

/**
 *	性别
 */
public enum Gender {
	/**
	 * 性别：男
	 */
	MALE{
		@Override
		public String toString() {
			return "0";
		};
	},
	/**
	 * 
	 * 性别：女
	 */
	FEMALE{
		@Override
		public String toString() {
			return "1";
		};
	}
}
