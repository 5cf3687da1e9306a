// Plain stand-in for the platform: the knowledge search over the host data's knowledge entries.
package kd.bos.sysint.servicehelper;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.mvc.FormHost;
import kd.bos.sysint.servicehelper.dto.SearchParams;

public class SysIntegrationServiceHelper {
	/** Keeps the entries that match each field named in restrictIn whose value is not empty, one page of them. */
	public static String knowledgeSearch(SearchParams params) {
		JSONObject knowledge = FormHost.section("knowledge");
		JSONArray entries = knowledge.getJSONArray("content");
		List<Object> found = new ArrayList<>();
		for (Object entry : entries == null ? new JSONArray() : entries) {
			boolean match = true;
			for (String field : String.valueOf(params.get("restrictIn")).split(",")) {
				String value = (String) params.get(field);
				match &= value == null || value.isEmpty() || value.equals(((JSONObject) entry).getString(field));
			}
			if (match) {
				found.add(entry);
			}
		}
		int pageSize = (Integer) params.get("pageSize");
		int from = Math.min(((Integer) params.get("page") - 1) * pageSize, found.size());
		JSONObject result = new JSONObject();
		result.put("totalPages", (found.size() + pageSize - 1) / pageSize);
		result.put("moreUrl", knowledge.getString("moreUrl"));
		result.put("content", found.subList(from, Math.min(from + pageSize, found.size())));
		return result.toJSONString();
	}
}
