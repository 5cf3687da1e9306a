// Plain stand-in for the platform: the apps' new features and each user's flag for them.
package kd.bos.sysint.cache;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import com.alibaba.fastjson.JSONObject;

import kd.bos.mvc.FormHost;

public class AppFeaturesCache {
	private JSONObject feature(String appNumber) {
		return FormHost.section("appFeatures").getJSONObject(appNumber);
	}

	public Map<String, String> getAppFeatrue(String appNumber) {
		Map<String, String> feature = new HashMap<>();
		feature(appNumber).forEach((name, value) -> feature.put(name, String.valueOf(value)));
		return feature;
	}

	public Date getAppFeatureLastUpdateTime(String appNumber) {
		return feature(appNumber).getDate("updateTime");
	}

	/** Set while the app has a feature and the user has not cleared it for that feature's update time. */
	public boolean getUserAppFeatureFlag(Long userId, String appNumber) {
		JSONObject feature = feature(appNumber);
		JSONObject flag = FormHost.section("appFeatureFlags").getJSONObject(userId + "/" + appNumber);
		return feature != null && (flag == null || flag.getBooleanValue("flag")
				|| !Objects.equals(flag.getDate("updateTime"), feature.getDate("updateTime")));
	}

	public void updateUserAppFeatureFlag(Long userId, String appNumber, boolean flag, Date updateTime) {
		JSONObject userFlag = new JSONObject();
		userFlag.put("flag", flag);
		userFlag.put("updateTime", updateTime);
		FormHost.section("appFeatureFlags").put(userId + "/" + appNumber, userFlag);
	}
}
