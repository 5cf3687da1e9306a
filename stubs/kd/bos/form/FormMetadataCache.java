// Plain stand-in for the platform: the forms of the host data.
package kd.bos.form;

import kd.bos.mvc.FormHost;

public class FormMetadataCache {
	public static FormConfig getFormConfig(String formId) {
		return FormHost.section("forms").containsKey(formId) ? new FormConfig(formId) : null;
	}
}
