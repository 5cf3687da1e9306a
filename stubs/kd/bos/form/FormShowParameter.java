// Plain stand-in for the platform: what a form is opened with.
package kd.bos.form;

import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.annotation.JSONField;

public class FormShowParameter {
	private final OpenStyle openStyle = new OpenStyle();
	private Map<String, Object> customParams = new HashMap<>();
	private String formId;
	private String caption;
	private String appId;

	public String getFormId() {
		return formId;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public Map<String, Object> getCustomParams() {
		return customParams;
	}

	public void setCustomParams(Map<String, Object> customParams) {
		this.customParams = customParams;
	}

	public OpenStyle getOpenStyle() {
		return openStyle;
	}

	@JSONField(serialize = false)
	public FormConfig getFormConfig() {
		return FormMetadataCache.getFormConfig(formId);
	}
}
