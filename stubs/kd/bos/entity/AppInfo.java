// Plain stand-in for the platform: a business app.
package kd.bos.entity;

import com.alibaba.fastjson.JSONObject;

public class AppInfo {
	private final JSONObject app;

	public AppInfo(JSONObject app) {
		this.app = app;
	}

	public String getId() {
		return app.getString("id");
	}

	public String getNumber() {
		return app.getString("number");
	}

	public String getCloudNum() {
		return app.getString("cloudNum");
	}
}
