// Plain stand-in for the platform: finds a platform service.
package kd.bos.service;

import kd.bos.license.api.ILicenseService;
import kd.bos.mvc.FormHost;

public class ServiceFactory {
	public static Object getService(Class<?> type) {
		if (type == ILicenseService.class) {
			return (ILicenseService) () -> FormHost.data.getIntValue("licenseModeType");
		}
		throw new IllegalArgumentException("no service " + type.getName());
	}
}
