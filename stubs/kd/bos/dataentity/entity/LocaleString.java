// Plain stand-in for the platform: a text by language.
package kd.bos.dataentity.entity;

import java.util.HashMap;
import java.util.Map;

import kd.bos.context.RequestContext;

public class LocaleString extends HashMap<String, String> {
	public LocaleString(Map<String, Object> texts) {
		texts.forEach((lang, text) -> put(lang, String.valueOf(text)));
	}

	public String getLocaleValue() {
		return get(RequestContext.get().getLang());
	}

	public String getLocaleValue_zh_CN() {
		return get("zh_CN");
	}
}
