package com.teldeto.xiaovo.util;

import java.util.Date;
import java.util.TimeZone;

public class TimeZoneUtil {

	public static boolean isChinaTimeZone(){
		// getTimeZone returns a new object, so == never held; compare the rules instead
		if(TimeZone.getDefault().hasSameRules(TimeZone.getTimeZone("GMT+08"))){
			return true;
		}
		return false;
	}
	
	/**
	 * 转换时区
	 * 
	 * @param date 时间
	 * @param oldZone 原时区
	 * @param newZone 目标时区
	 */
	public static Date convertTimeZone(Date date, TimeZone oldZone, TimeZone newZone) {
        // A null date gives null. Offsets are taken at the date's own instant, so DST applies.
        // From UTC+8 to UTC the result is 8 hours (28,800,000 ms) earlier.
        Date dateTmp = null;
        if (date != null) {
            int timeOffset = oldZone.getOffset(date.getTime()) - newZone.getOffset(date.getTime());
            dateTmp = new Date(date.getTime() - timeOffset);
        }
        return dateTmp;
    }

}
