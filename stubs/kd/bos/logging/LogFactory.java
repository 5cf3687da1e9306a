// Plain stand-in for the platform: makes logs.
package kd.bos.logging;

public class LogFactory {
	public static Log getLog(Class<?> type) {
		return new Log(type.getSimpleName());
	}
}
