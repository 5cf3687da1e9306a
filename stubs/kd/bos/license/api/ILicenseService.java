// Plain stand-in for the platform: the licence service; it only reports the organisation mode.
package kd.bos.license.api;

public interface ILicenseService {
	int getModeType();
}
