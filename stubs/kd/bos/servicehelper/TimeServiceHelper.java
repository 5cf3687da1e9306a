// Plain stand-in for the platform: the clock.
package kd.bos.servicehelper;

import java.util.Date;

public class TimeServiceHelper {
	public static Date now() {
		return new Date();
	}
}
