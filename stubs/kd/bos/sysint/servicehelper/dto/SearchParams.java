// Plain stand-in for the platform: a knowledge search's parameters, by name.
package kd.bos.sysint.servicehelper.dto;

import java.util.HashMap;
import java.util.Map;

public class SearchParams {
	private final Map<String, Object> values = new HashMap<>();

	public SearchParams(String type, String domain, String module, String bizentity, String label, String restrictIn,
			String keyword, String authcode, int page, int pageSize, boolean paging, String searchScope) {
		values.put("type", type);
		values.put("domain", domain);
		values.put("module", module);
		values.put("bizentity", bizentity);
		values.put("label", label);
		values.put("restrictIn", restrictIn);
		values.put("keyword", keyword);
		values.put("authcode", authcode);
		values.put("page", page);
		values.put("pageSize", pageSize);
		values.put("paging", paging);
		values.put("searchScope", searchScope);
	}

	public Object get(String name) {
		return values.get(name);
	}

	public void setPage(int page) {
		values.put("page", page);
	}

	public void setLocation(String location) {
		values.put("location", location);
	}
}
