/*
 * Drives the app home page through a host that loads a JSON data file, plays requests such as list
 * box clicks, tree clicks and tab closes, and returns the output lines each request produced, each
 * a call name followed by its JSON data. Each call of open builds a host from its own changed copy
 * of the shared data. find picks one call out of those lines, and tree flattens a navigation tree
 * into nested id lists for short comparisons. Tests that send several requests to one host depend
 * on their order, because page numbers count up per session and the current app, favourites and
 * current tab carry over between requests.
 */
package kd.bos.ext.occ.portal.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import kd.bos.form.container.Tab;
import kd.bos.mvc.FormHost;
import kd.bos.mvc.SessionManager;

public class BizAppHomePluginTest {

	private static FormHost open(Consumer<JSONObject> change) throws Exception {
		// The relative path resolves against the working directory, so the tests must run with the
		// project root as working directory.
		JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/host-data.json")), StandardCharsets.UTF_8));
		// The change applies to the parsed copy only; the shared file on disk stays as it was for
		// the next test.
		change.accept(data);
		Path file = Files.createTempFile("host-data", ".json");
		// deleteOnExit removes the file when the JVM ends, not when the test ends, so temp files
		// remain until the whole run finishes.
		file.toFile().deleteOnExit();
		Files.write(file, data.toJSONString().getBytes(StandardCharsets.UTF_8));
		return new FormHost(file.toString());
	}

	/** The data of the first line that the name starts, or null. */
	private static Object find(List<String> lines, String name) {
		for (String line : lines) {
			// Matching the name plus a space stops a shorter name from matching a longer call, so
			// close does not match closeWindow.
			if (line.startsWith(name + " ")) {
				// OrderedField keeps keys in the order they were written, so toString of a parsed
				// object can be compared with expected JSON text; a JSON string comes back as a
				// plain Java string.
				return JSON.parse(line.substring(name.length() + 1), Feature.OrderedField);
			}
		}
		// Null means the call never happened, which the feature test uses to check that no title
		// was set.
		return null;
	}

	/** The ids of the nodes, each followed by its children's ids in brackets. */
	private static String tree(Object nodes) {
		List<String> ids = new ArrayList<>();
		for (Object o : (JSONArray) nodes) {
			JSONObject node = (JSONObject) o;
			// A node with children gets its children's bracketed list right after its id, so [a[b,
			// c], d] means a has children b and c and d has none.
			ids.add(node.getString("id") + (node.containsKey("children") ? tree(node.get("children")) : ""));
		}
		// List.toString joins with a comma and space inside square brackets, which is the form the
		// assertions spell out.
		return ids.toString();
	}

	/**
	 * Opening with one favourite seeded checks the list box, tree, marks, cached app id, tab
	 * metadata and feature panel together.
	 */
	@Test
	public void openShowsAppsMenusMarksTabMetadataAndFeature() throws Exception {
		// One favourite for user 1001 in app oeoms, so opening is expected to mark m-orderlist.
		FormHost host = open(data -> data.getJSONObject("data").put("portal_usermarkedmenu",
				JSON.parseArray("[{\"id\": 1, \"user\": 1001, \"bizapp\": \"oeoms\", \"menu\": \"m-orderlist\"}]")));
		List<String> lines = host.opened;
		assertEquals(10, ((JSONArray) find(lines, "listboxap.addItems")).size());
		// With the default data m-base shows m-gated and m-noform but not m-appstarted, and ids
		// such as q-top&qing and m-help#hpce stay whole.
		assertEquals("[m-order[m-saleorder, m-orderlist, q-nested&qing], m-base[m-gated, m-noform], q-top&qing, m-help#hpce]",
				tree(find(lines, "navigationbar.addNodes")));
		assertEquals("[\"m-orderlist\"]", find(lines, "navigationbar.setTreeMenusMarked").toString());
		// The home page's cache is expected to hold oeoms after opening, read back through
		// OeAppIdCache.
		assertEquals("oeoms", OeAppIdCache.getAppIdCache(SessionManager.getCurrent().getViewNoPlugin("home")));
		assertEquals("[\"tabap\",{\"showHelp\":true,\"showInsight\":true,\"showTeamWork\":true}]",
				find(lines, "updateControlMetadata").toString());
		assertEquals("订单中心新特性", find(lines, "featuretitle.setText"));
		// Showing the feature panel is expected as the very last line of opening.
		assertEquals("setVisible [true,[\"appfeatureflexpanel\"]]", lines.get(lines.size() - 1));
	}

	@Test
	public void treeRulesFollowAppParameterAdminAndGrayEnvironment() throws Exception {
		// m-gated is expected only with the default admin list and grayEnvironment true: an empty
		// admin list, false or a missing key each leave m-base with m-noform alone.
		assertTrue(tree(find(open(data -> data.put("adminUsers", new JSONArray())).opened, "navigationbar.addNodes")).contains("m-base[m-noform]"));
		assertTrue(tree(find(open(data -> data.put("grayEnvironment", false)).opened, "navigationbar.addNodes")).contains("m-base[m-noform]"));
		assertTrue(tree(find(open(data -> data.remove("grayEnvironment")).opened, "navigationbar.addNodes")).contains("m-base[m-noform]"));
		// Removing appParameters brings m-appstarted back, so with the default parameters that
		// menu is hidden.
		assertTrue(tree(find(open(data -> data.remove("appParameters")).opened, "navigationbar.addNodes")).contains("m-base[m-appstarted, m-gated, m-noform]"));
		// Without qingMenus both q- entries vanish, the nested one under m-order and the top-level
		// one.
		assertTrue(tree(find(open(data -> data.remove("qingMenus")).opened, "navigationbar.addNodes")).contains("[m-order[m-saleorder, m-orderlist], m-base[m-gated, m-noform], m-help#hpce]"));
	}

	@Test
	public void switchAppLoadsItsTreeAndMenusOpenInIt() throws Exception {
		FormHost host = open(data -> { });
		// Each row holds a list box button, the first top-level menu of that app, its first child
		// and the app id that opening the child should carry.
		String[][] apps = {{"wmsbtn", "w-stock", "w-inventory", "oewms"}, {"purchasebtn", "b-purchase", "b-purorder", "oebs"},
				{"drpbtn", "d-distribute", "d-order", "oeods"}, {"omsbtn", "m-order", "m-saleorder", "oeoms"}};
		for (String[] app : apps) {
			List<String> lines = host.send("listbox " + app[0]);
			// startsWith checks only the first menu and its first child, not the whole tree.
			assertTrue(tree(find(lines, "navigationbar.addNodes")).startsWith("[" + app[1] + "[" + app[2]));
			assertEquals("navigationbar", find(lines, "updateView"));
			// showForm data is [pageId, parameter], so index 1 is the show parameter.
			assertEquals(app[3], ((JSONArray) find(host.send("tree " + app[2]), "showForm")).getJSONObject(1).getString("appId"));
		}
		host.send("listbox wmsbtn");
		// After switching to wms, each of these buttons is expected to give only the not-opened
		// message and no other output.
		for (String button : new String[]{"prmbtn", "orderMallbtn", "drpCenterbtn", "retailbtn", "posbtn", "vipmakbtn"}) {
			assertEquals("[showMessage \"未开通服务\"]", host.send("listbox " + button).toString());
		}
		// The failed switches leave oewms as the current app, so its menus still open under it.
		assertEquals("oewms", ((JSONArray) find(host.send("tree w-inventory"), "showForm")).getJSONObject(1).getString("appId"));
	}

	@Test
	public void favouritesAreSavedDeletedAndMarked() throws Exception {
		FormHost host = open(data -> { });
		// isMark true adds and false removes; each change answers with the full marked list in
		// marking order.
		List<String> lines = host.send("click navigationbar isMark=true menuId=m-saleorder");
		assertEquals("收藏成功", find(lines, "showSuccessNotification"));
		assertEquals("[\"m-saleorder\"]", find(lines, "navigationbar.setTreeMenusMarked").toString());
		lines = host.send("click navigationbar isMark=true menuId=m-orderlist");
		assertEquals("[\"m-saleorder\",\"m-orderlist\"]", find(lines, "navigationbar.setTreeMenusMarked").toString());
		lines = host.send("click navigationbar isMark=false menuId=m-saleorder");
		assertEquals("取消收藏", find(lines, "showSuccessNotification"));
		assertEquals("[\"m-orderlist\"]", find(lines, "navigationbar.setTreeMenusMarked").toString());
		// Help menus, with the #hpce suffix, are refused with a tip and no other output.
		assertEquals("[showTipNotification \"帮助中心菜单不允许设置为常用菜单\"]", host.send("click navigationbar isMark=true menuId=m-help#hpce").toString());
		// Marking a menu that is already marked leaves the list unchanged, with no duplicate.
		assertEquals("[\"m-orderlist\"]", find(host.send("click navigationbar isMark=true menuId=m-orderlist"), "navigationbar.setTreeMenusMarked").toString());
		host.send("listbox wmsbtn");
		// After switching to wms the marked list sent back holds only w-inventory, not the oeoms
		// marks.
		assertEquals("[\"w-inventory\"]", find(host.send("click navigationbar isMark=true menuId=w-inventory"), "navigationbar.setTreeMenusMarked").toString());
	}

	@Test
	public void menusOpenTheirFormsAsNewTabs() throws Exception {
		FormHost host = open(data -> { });
		JSONArray shown = (JSONArray) find(host.send("tree m-saleorder"), "showForm");
		// The first form opened in a fresh host gets page1.
		assertEquals("page1", shown.getString(0));
		// Custom params come from the menu parameters, and the open style targets the tab control
		// tabap as a new tab.
		assertEquals(JSON.parseObject("{\"appId\":\"oeoms\",\"caption\":\"销售订单\",\"customParams\":{\"pkId\":5001},\"formId\":\"ocbsoc_saleorder\","
				+ "\"openStyle\":{\"showType\":\"NewTabPage\",\"targetKey\":\"tabap\"}}"), shown.getJSONObject(1));
		// Opening makes the new page the current tab of tabap on the home view.
		assertEquals("page1", ((Tab) SessionManager.getCurrent().getViewNoPlugin("home").getControl("tabap")).getCurrentTab());
		shown = (JSONArray) find(host.send("tree q-nested&qing"), "showForm");
		assertEquals("{\"schemaId\":\"s2\"}", shown.getJSONObject(1).getString("customParams"));
		assertEquals("qing_orders", shown.getJSONObject(1).getString("formId"));
		// An unknown menu id and a menu with no form each give one tip and nothing else.
		assertEquals("[showTipNotification \"查询菜单信息失败\"]", host.send("tree m-none").toString());
		assertEquals("[showTipNotification \"没有绑定菜单对应的页面，请前往开发者门户菜单管理中设置！\"]", host.send("tree m-noform").toString());
		// Without the qing_sales form, q-nested still opens qing_orders while q-top fails with a
		// tip naming qing_sales.
		host = open(data -> data.getJSONObject("forms").remove("qing_sales"));
		assertEquals("qing_orders", ((JSONArray) find(host.send("tree q-nested&qing"), "showForm")).getJSONObject(1).getString("formId"));
		assertTrue(find(host.send("tree q-top&qing"), "showTipNotification").toString().contains("qing_sales"));
	}

	@Test
	public void tabMetadataFollowsCommonParameters() throws Exception {
		// Team work stays off even with the string "true" as its value, insight follows its
		// boolean, and help is on in each case.
		assertEquals("{\"showHelp\":true,\"showInsight\":false,\"showTeamWork\":false}", metadata(data -> data.put("commonParameters",
				JSON.parseObject("{\"is_enable_team_work\": \"true\", \"is_enable_ai_insight\": false}"))));
		assertEquals("{\"showHelp\":true,\"showInsight\":true,\"showTeamWork\":false}", metadata(data -> data.put("commonParameters",
				JSON.parseObject("{\"is_enable_ai_insight\": true}"))));
		// With no common parameters only help stays on, where the default data turns all three on.
		assertEquals("{\"showHelp\":true,\"showInsight\":false,\"showTeamWork\":false}", metadata(data -> data.remove("commonParameters")));
	}

	/**
	 * Returns the metadata map, element 1 of the updateControlMetadata data [key, metadata], as
	 * JSON text.
	 */
	private static String metadata(Consumer<JSONObject> change) throws Exception {
		return ((JSONArray) find(open(change).opened, "updateControlMetadata")).getString(1);
	}

	@Test
	public void pageHelpSendsTheKnowledgeOfThePageAndMoreUrl() throws Exception {
		FormHost host = open(data -> { });
		// With the home tab current, three knowledge entries are expected, one each of question,
		// article and course, with their type names.
		List<String> lines = host.send("click tabap controlKey=pageHelp");
		JSONObject help = ((JSONObject) find(lines, "showHotQuestion")).getJSONObject("data");
		assertEquals("[{\"title\":\"如何录入销售订单\",\"type\":\"Question\",\"typeName\":\"问答\",\"url\":\"/kb/q1\"},"
				+ "{\"title\":\"销售订单说明\",\"type\":\"Article\",\"typeName\":\"知识\",\"url\":\"/kb/a1\"},"
				+ "{\"title\":\"订单中心入门课程\",\"type\":\"Course\",\"typeName\":\"课程\",\"url\":\"/kb/c1\"}]",
				help.getString("list"));
		String moreUrl = help.getString("moreUrl");
		// Only the prefix and the presence of each parameter are checked, so parameter order in
		// the URL does not matter.
		assertTrue(moreUrl.startsWith("http://localhost:8080/knowledge/more?"));
		for (String param : new String[]{"productId=68", "domain=OCC", "module=oeoms"}) {
			assertTrue(moreUrl, moreUrl.contains(param));
		}
		// Both help callbacks are expected to repeat exactly the output of the click.
		assertEquals(lines, host.send("callback helpInfo_article"));
		assertEquals(lines, host.send("callback helpInfo_course"));
		// With the sale order page current, the list shrinks to two entries.
		host.send("tree m-saleorder");
		assertEquals(2, ((JSONObject) find(host.send("click tabap controlKey=pageHelp"), "showHotQuestion")).getJSONObject("data").getJSONArray("list").size());
		// License mode 0 changes the product id in the more URL from 68 to 3; the 120 added
		// entries plus the 3 defaults give 123, so none are dropped.
		host = open(data -> {
			data.put("licenseModeType", 0);
			JSONArray content = data.getJSONObject("knowledge").getJSONArray("content");
			for (int i = 0; i < 120; i++) {
				content.add(JSON.parseObject("{\"title\": \"t" + i + "\", \"entity-type\": \"EcDocument\", \"domain\": \"OCC\", \"module\": \"oeoms\"}"));
			}
		});
		help = ((JSONObject) find(host.send("click tabap controlKey=pageHelp"), "showHotQuestion")).getJSONObject("data");
		assertEquals(123, help.getJSONArray("list").size());
		assertTrue(help.getString("moreUrl").contains("productId=3"));
	}

	@Test
	public void teamWorkSendsTheCurrentRecordAndUser() throws Exception {
		FormHost host = open(data -> { });
		host.send("tree m-saleorder");
		JSONObject work = ((JSONObject) find(host.send("click tabap controlKey=pageTeamWork"), "showTeamWork")).getJSONObject("data");
		// The creation time is parsed in the JVM's default time zone; the expected authCode joins
		// pk id 5001, that time in milliseconds and user id 1001.
		long created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-03-01 09:30:00").getTime();
		assertEquals(JSON.parseObject("{\"authCode\": \"5001" + created + "1001\", \"billName\": \"销售订单-SO-0001\", \"bizDataId\": \"5001\","
				+ "\"billLink\": \"http://localhost:8080/ierp/index.html?pkId=5001&formId=ocbsoc_saleorder&appId=null\","
				+ "\"createDate\": \"20260301\", \"createTime\": \"093000\", \"creatorId\": 1001, \"creatorName\": \"张三\","
				+ "\"dataCenterId\": \"acct01\", \"oid\": \"open1001\", \"userId\": 1001, \"eid\": \"E1001\", \"username\": \"张三\","
				+ "\"picturefield\": \"/images/zhangsan.png\"}"), work);
		// On the app's own main tab the record id is the tab key, the authCode is that key plus
		// the account, appmiantab + acct01 = appmiantabacct01, and there is no bill link.
		host.send("tab appmiantab");
		work = ((JSONObject) find(host.send("click tabap controlKey=pageTeamWork"), "showTeamWork")).getJSONObject("data");
		assertEquals("appmiantab", work.getString("bizDataId"));
		assertEquals("appmiantabacct01", work.getString("authCode"));
		assertFalse(work.containsKey("billLink"));
	}

	@Test
	public void insightSendsTheCurrentEntityAndRecord() throws Exception {
		FormHost host = open(data -> { });
		host.send("tree m-saleorder");
		// pageId is home, the page the button sits on, while data names the entity and record of
		// the current tab.
		assertEquals("{\"data\":{\"bizDataId\":\"5001\",\"entityNumber\":\"ocbsoc_saleorder\"},\"formId\":\"idi_float_layer\",\"pageId\":\"home\"}",
				find(host.send("click tabap controlKey=pageInsight"), "showInsight").toString());
		// m-orderlist opens a list page, so only the entity number is sent, here the sale order
		// entity of its bill form.
		host.send("tree m-orderlist");
		assertEquals("{\"entityNumber\":\"ocbsoc_saleorder\"}",
				((JSONObject) find(host.send("click tabap controlKey=pageInsight"), "showInsight")).getString("data"));
		// With a custom insight form and the home tab current, data is empty and formId follows
		// the ai_insight_form parameter.
		host = open(data -> data.getJSONObject("commonParameters").put("ai_insight_form", "idi_insight"));
		JSONObject insight = (JSONObject) find(host.send("click tabap controlKey=pageInsight"), "showInsight");
		assertEquals("{}", insight.getString("data"));
		assertEquals("idi_insight", insight.getString("formId"));
	}

	@Test
	public void featurePanelOpensTheFeatureOrStaysShutOnceCleared() throws Exception {
		FormHost host = open(data -> { });
		// viewfeature hides the panel first, then opens the app's feature page.
		assertEquals("[setVisible [false,[\"appfeatureflexpanel\"]], openUrl \"http://localhost:8080/features/oeoms.html\"]",
				host.send("click viewfeature").toString());
		assertEquals("[setVisible [false,[\"appfeatureflexpanel\"]]]", host.send("click closeAppFeature").toString());
		// After closeAppFeature, the handleAppFeature callback is expected to give no output.
		assertEquals("[]", host.send("callback handleAppFeature").toString());
		// Without appFeatures, opening sets no title and never shows the panel.
		List<String> lines = open(data -> data.remove("appFeatures")).opened;
		assertNull(find(lines, "featuretitle.setText"));
		assertFalse(lines.contains("setVisible [true,[\"appfeatureflexpanel\"]]"));
	}

	@Test
	public void tabCloseClosesThePagesAndTellsTheClient() throws Exception {
		FormHost host = open(data -> { });
		host.send("tree m-saleorder");
		host.send("tree m-orderlist");
		// Each page closes in the given order, then one closeWindow lists them all.
		assertEquals("[close \"page1\", close \"page2\", closeWindow [{\"pageId\":\"page1\"},{\"pageId\":\"page2\"}]]",
				host.send("tabclose page1 page2").toString());
		// Closed pages leave the session, and the home tab control falls back to appmiantab.
		assertNull(SessionManager.getCurrent().getViewNoPlugin("page1"));
		assertNull(SessionManager.getCurrent().getViewNoPlugin("page2"));
		assertEquals("appmiantab", ((Tab) SessionManager.getCurrent().getViewNoPlugin("home").getControl("tabap")).getCurrentTab());
	}

	@Test
	public void closeCountsTheHomePageOffTheMainPage() throws Exception {
		// Closing the home page writes homepage_tabap_count 2 back to the main page cache; with no
		// mainPageCache data the cache stays empty.
		assertEquals("[mainPageCache {\"homepage_tabap_count\":\"2\"}]", open(data -> { }).send("close").toString());
		assertEquals("[mainPageCache {}]", open(data -> data.remove("mainPageCache")).send("close").toString());
	}
}
