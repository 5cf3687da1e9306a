// Plain stand-in for the platform: admin users and menus without permission.
package kd.bos.servicehelper.permission;

import java.util.List;

import kd.bos.mvc.FormHost;

public class PermissionServiceHelper {
	public static boolean isAdminUser(long userId) {
		return FormHost.strings(FormHost.data.getJSONArray("adminUsers")).contains(String.valueOf(userId));
	}

	public static List<String> getAllNoPermMenuIdsByAppId(Long userId, String appId) {
		return FormHost.strings(FormHost.section("noPermMenus").getJSONArray(appId));
	}
}
