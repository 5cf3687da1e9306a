// Plain stand-in for the platform: app parameters, by app id.
package kd.bos.servicehelper.parameter;

import com.alibaba.fastjson.JSONObject;

import kd.bos.entity.param.AppParam;
import kd.bos.mvc.FormHost;

public class SystemParamServiceHelper {
	public static Object loadAppParameterFromCache(AppParam param, String name) {
		JSONObject parameters = FormHost.section("appParameters").getJSONObject(param.getAppId());
		return parameters == null ? null : parameters.get(name);
	}
}
