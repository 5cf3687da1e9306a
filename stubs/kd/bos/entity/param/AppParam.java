// Plain stand-in for the platform: which app parameters to load.
package kd.bos.entity.param;

public class AppParam {
	private String appId;
	private long orgId;
	private String viewType;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setOrgId(long orgId) {
		this.orgId = orgId;
	}

	public void setViewType(String viewType) {
		this.viewType = viewType;
	}
}
