// Plain stand-in for the platform: a form's configuration.
package kd.bos.form;

public class FormConfig {
	private final String entityTypeId;

	public FormConfig(String entityTypeId) {
		this.entityTypeId = entityTypeId;
	}

	public String getEntityTypeId() {
		return entityTypeId;
	}
}
