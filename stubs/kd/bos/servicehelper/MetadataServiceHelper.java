// Plain stand-in for the platform: the forms' entity metadata.
package kd.bos.servicehelper;

import java.util.Collections;

import kd.bos.entity.MainEntityType;
import kd.bos.mvc.FormHost;

public class MetadataServiceHelper {
	public static MainEntityType getDataEntityType(String number) {
		return FormHost.section("forms").containsKey(number) ? new MainEntityType(number, Collections.emptySet()) : null;
	}
}
