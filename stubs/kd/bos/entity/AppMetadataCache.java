// Plain stand-in for the platform: the business apps and their menus, found by app id or number.
package kd.bos.entity;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

import kd.bos.mvc.FormHost;

public class AppMetadataCache {
	public static AppInfo getAppInfo(String app) {
		JSONObject info = find(app);
		return info == null ? null : new AppInfo(info);
	}

	public static List<AppMenuInfo> getAppMenusInfoByAppId(String app) {
		JSONObject info = find(app);
		if (info == null) {
			return null;
		}
		List<AppMenuInfo> menus = new ArrayList<>();
		for (Object menu : info.getJSONArray("menus")) {
			menus.add(new AppMenuInfo((JSONObject) menu));
		}
		return menus;
	}

	public static AppMenuInfo getAppMenuInfo(String app, String menuId) {
		List<AppMenuInfo> menus = getAppMenusInfoByAppId(app);
		for (AppMenuInfo menu : menus == null ? new ArrayList<AppMenuInfo>() : menus) {
			if (menu.getId().equals(menuId)) {
				return menu;
			}
		}
		return null;
	}

	private static JSONObject find(String app) {
		for (Object o : FormHost.data.getJSONArray("apps")) {
			JSONObject info = (JSONObject) o;
			if (info.getString("id").equals(app) || info.getString("number").equals(app)) {
				return info;
			}
		}
		return null;
	}
}
