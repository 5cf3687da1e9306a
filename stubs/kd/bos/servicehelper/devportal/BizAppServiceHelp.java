// Plain stand-in for the platform: finds the app that holds a form in its menus.
package kd.bos.servicehelper.devportal;

import com.alibaba.fastjson.JSONObject;

import kd.bos.entity.AppMenuInfo;
import kd.bos.entity.AppMetadataCache;
import kd.bos.mvc.FormHost;

public class BizAppServiceHelp {
	public static String getAppIdByFormNum(String formNum) {
		for (Object app : FormHost.data.getJSONArray("apps")) {
			String appId = ((JSONObject) app).getString("id");
			for (AppMenuInfo menu : AppMetadataCache.getAppMenusInfoByAppId(appId)) {
				if (formNum.equals(menu.getFormId())) {
					return appId;
				}
			}
		}
		return null;
	}
}
