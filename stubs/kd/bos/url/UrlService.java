// Plain stand-in for the platform: the platform's urls.
package kd.bos.url;

import kd.bos.mvc.FormHost;

public class UrlService {
	public static String getDomainContextUrl() {
		return FormHost.data.getString("domainUrl");
	}
}
