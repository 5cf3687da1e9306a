// Plain stand-in for the platform: the request's user, account and organisation, from the host data's context.
package kd.bos.context;

import com.alibaba.fastjson.JSONObject;

import kd.bos.mvc.FormHost;

public class RequestContext {
	public static RequestContext get() {
		return new RequestContext();
	}

	private JSONObject context() {
		return FormHost.section("context");
	}

	public String getUserId() {
		return context().getString("userId");
	}

	public String getAccountId() {
		return context().getString("accountId");
	}

	public long getOrgId() {
		return context().getLongValue("orgId");
	}

	public String getUserOpenId() {
		return context().getString("userOpenId");
	}

	public String getLang() {
		return context().getString("lang");
	}
}
