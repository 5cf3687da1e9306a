package kd.bos.ext.occ.portal.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.mvc.FormHost;

public class BizAppHomePluginTest {

	private static FormHost open(Consumer<JSONObject> change) throws Exception {
		JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/host-data.json")), StandardCharsets.UTF_8));
		change.accept(data);
		Path file = Files.createTempFile("host-data", ".json");
		file.toFile().deleteOnExit();
		Files.write(file, data.toJSONString().getBytes(StandardCharsets.UTF_8));
		return new FormHost(file.toString());
	}

	/** The data of the first line that the name starts, or null. */
	private static Object find(List<String> lines, String name) {
		for (String line : lines) {
			if (line.startsWith(name + " ")) {
				return JSON.parse(line.substring(name.length() + 1));
			}
		}
		return null;
	}

	/** The ids of the nodes, each followed by its children's ids in brackets. */
	private static String tree(Object nodes) {
		List<String> ids = new ArrayList<>();
		for (Object o : (JSONArray) nodes) {
			JSONObject node = (JSONObject) o;
			ids.add(node.getString("id") + (node.containsKey("children") ? tree(node.get("children")) : ""));
		}
		return ids.toString();
	}

	@Test
	public void openShowsAppsMenusMarksTabMetadataAndFeature() throws Exception {
		FormHost host = open(data -> data.getJSONObject("data").put("portal_usermarkedmenu",
				JSON.parseArray("[{\"id\": 1, \"user\": 1001, \"bizapp\": \"oeoms\", \"menu\": \"m-orderlist\"}]")));
		List<String> lines = host.opened;
		assertEquals(10, ((JSONArray) find(lines, "listboxap.addItems")).size());
		assertEquals("[m-order[m-saleorder, m-orderlist, q-nested&qing], m-base[m-gated, m-noform], q-top&qing, m-help#hpce]",
				tree(find(lines, "navigationbar.addNodes")));
		assertEquals("[\"m-orderlist\"]", find(lines, "navigationbar.setTreeMenusMarked").toString());
		assertEquals("[\"tabap\",{\"showHelp\":true,\"showInsight\":true,\"showTeamWork\":true}]",
				find(lines, "updateControlMetadata").toString());
		assertEquals("订单中心新特性", find(lines, "featuretitle.setText"));
		assertEquals("setVisible [true,[\"appfeatureflexpanel\"]]", lines.get(lines.size() - 1));
	}
}
