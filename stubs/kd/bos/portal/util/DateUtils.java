// Plain stand-in for the platform: date formatting.
package kd.bos.portal.util;

import java.util.Date;

import org.apache.commons.lang3.time.DateFormatUtils;

public class DateUtils {
	public static String formatDate(Date date, Object... patterns) {
		return DateFormatUtils.format(date, (String) patterns[0]);
	}
}
