// Plain stand-in for the platform: a menu of a business app.
package kd.bos.entity;

import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.LocaleString;

public class AppMenuInfo {
	private final JSONObject menu;

	public AppMenuInfo(JSONObject menu) {
		this.menu = menu;
	}

	public String getId() {
		return menu.getString("id");
	}

	public String getParentId() {
		return menu.getString("parentId");
	}

	public LocaleString getName() {
		JSONObject name = menu.getJSONObject("name");
		return name == null ? null : new LocaleString(name);
	}

	public String getFormId() {
		return menu.getString("formId");
	}

	public String getNaviVector() {
		return menu.getString("naviVector");
	}

	public String getParamType() {
		return menu.getString("paramType");
	}

	public String getParams() {
		return menu.getString("params");
	}

	public String getOpenType() {
		return menu.getString("openType");
	}

	public String getPermission() {
		return menu.getString("permission");
	}
}
