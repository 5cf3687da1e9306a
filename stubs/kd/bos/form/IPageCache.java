// Plain stand-in for the platform: a page's cache, kept across the page's requests.
package kd.bos.form;

import java.util.HashMap;
import java.util.Map;

public class IPageCache {
	private final Map<String, String> cache = new HashMap<>();

	public String get(String key) {
		return cache.get(key);
	}

	public void put(String key, String value) {
		cache.put(key, value);
	}

	public Map<String, String> getAll() {
		return cache;
	}
}
