// Plain stand-in for the platform: the management centre's login service.
package kd.bos.dc.mc;

import kd.bos.mvc.FormHost;

public class LoginMCService {
	public static LoginMCService create() {
		return new LoginMCService();
	}

	public Boolean getGrayEnvironmentInfo() {
		return FormHost.data.getBoolean("grayEnvironment");
	}
}
