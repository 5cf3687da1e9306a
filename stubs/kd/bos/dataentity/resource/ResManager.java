// Plain stand-in for the platform: localized resources.
package kd.bos.dataentity.resource;

public class ResManager {
	public static String loadKDString(String text, String resourceId, String systemType, Object... args) {
		return text;
	}
}
