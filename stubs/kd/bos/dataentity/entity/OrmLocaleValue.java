// Plain stand-in for the platform: a stored text by language.
package kd.bos.dataentity.entity;

import java.util.Map;

public class OrmLocaleValue extends LocaleString {
	public OrmLocaleValue(Map<String, Object> texts) {
		super(texts);
	}
}
