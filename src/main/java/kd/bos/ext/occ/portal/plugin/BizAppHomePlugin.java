/*
 * Form plugin for a business-app home page: it lets the user pick an app number from a listbox or
 * buttons, builds the navigation tree for that app, and opens the clicked menu's form in a tab.
 * Building the tree runs loadMenus, then getMenuArray/getAppItems and getQingMenuArray, then
 * renderNavigation, createTreeMenu and finally the recursive getMenuTreeNode. The current app
 * lives in the app field and is also passed to OeAppIdCache, which treeMenuClick and the favourite
 * toggle read. The page cache carries the full qing menu list for treeMenuClick and the
 * new-feature URL for click. Help, team-work and insight panels are filled on the server and sent
 * to the browser as IClientViewProxy actions.
 */
package kd.bos.ext.occ.portal.plugin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.OrmLocaleValue;
import kd.bos.dataentity.metadata.dynamicobject.DynamicPropertyCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.dc.api.model.Account;
import kd.bos.dc.mc.LoginMCService;
import kd.bos.dc.utils.AccountUtils;
import kd.bos.entity.AppInfo;
import kd.bos.entity.AppMenuInfo;
import kd.bos.entity.AppMetadataCache;
import kd.bos.entity.ListboxItem;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.param.AppParam;
import kd.bos.entity.tree.TreeMenuNode;
import kd.bos.ext.form.control.Listbox;
import kd.bos.form.FormConfig;
import kd.bos.form.FormMetadataCache;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.container.Tab;
import kd.bos.form.control.Control;
import kd.bos.form.control.Label;
import kd.bos.form.control.TreeMenu;
import kd.bos.form.control.events.ClickEvent;
import kd.bos.form.control.events.ListboxClickListener;
import kd.bos.form.control.events.ListboxEvent;
import kd.bos.form.control.events.TabCloseEvent;
import kd.bos.form.control.events.TabCloseListener;
import kd.bos.form.control.events.TabSelectEvent;
import kd.bos.form.control.events.TabSelectListener;
import kd.bos.form.control.events.TreeMenuClickListener;
import kd.bos.form.control.events.TreeNodeEvent;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.form.events.ClientCallBackEvent;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.license.api.ILicenseService;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.login.utils.ParametersUtils;
import kd.bos.mvc.SessionManager;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.query.QFilter;
import kd.bos.portal.pluginnew.CardUtils;
import kd.bos.portal.util.DateUtils;
import kd.bos.portal.util.DevportalUtil;
import kd.bos.service.ServiceFactory;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.TimeServiceHelper;
import kd.bos.servicehelper.devportal.BizAppServiceHelp;
import kd.bos.servicehelper.operation.DeleteServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.servicehelper.parameter.SystemParamServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.bos.servicehelper.user.UserServiceHelper;
import kd.bos.sysint.cache.AppFeaturesCache;
import kd.bos.sysint.servicehelper.SysIntegrationServiceHelper;
import kd.bos.sysint.servicehelper.constant.LocationConst;
import kd.bos.sysint.servicehelper.dto.SearchParams;
import kd.bos.url.UrlService;

public class BizAppHomePlugin extends AbstractFormPlugin implements TabSelectListener, TreeMenuClickListener, TabCloseListener, ListboxClickListener {
	
	/**
	 * Control keys, parameter names and client action names shared by the handlers below; the
	 * help, team-work and insight actions and the tab metadata map all use these strings as keys.
	 */
	public static final String SUBMAINTAB = "tabap";
	public static final String VIEWFEATURE = "viewfeature";
	public static final String APPFEATUREFLEXPANEL = "appfeatureflexpanel";
	public static final String SHOW_TEAM_WORK = "showTeamWork";
	public static final String APPID = "appid";
	public static final String TITLE = "title";
	public static final String BOS_PORTAL_PLUGIN = "bos-portal-plugin";
	public static final String PICTUREFIELD = "picturefield";
	public static final String PAGE_ID = "pageId";
	public static final String QING = "&qing";
	public static final String QING_MENU_ID = "qingMenuId";
	public static final String QING_MENU_NAME = "qingMenuName";
	public static final String IMAGE_URL = "imageUrl";
	public static final String PARENT_ID = "parentId";
	public static final String SHOW_INSIGHT = "showInsight";
	public static final String IS_ENABLE_AI_INSIGHT = "is_enable_ai_insight";
	public static final String CONTROL_KEY = "controlKey";
	public static final String APPMIANTAB = "appmiantab";
	public static final String BILL_FORM_ID = "billFormId";
	public static final String BILL_NAME = "billName";
	public static final String USERNAME = "username";
	public static final String TYPE_NAME = "typeName";

	/**
	 * The current business app number. Every new instance starts at oeoms. The app buttons change
	 * it and also store it in OeAppIdCache, which is where treeMenuClick and the favourites read it.
	 */
	public String app = "oeoms";

	/**
	 * One logger per plugin instance; feature-panel errors are logged at info level and menu or
	 * favourite errors at error level.
	 */
	private Log logger = LogFactory.getLog(BizAppHomePlugin.class);
	/**
	 * Compared with the license mode type in getHelpInfo to choose which productId is put into the
	 * more-results URL.
	 */
	private static int ORG_MANAGE_MODE_SINGLE = 1;
	private static final String CONS_NAVIGATIONBAR ="navigationbar";

	/**
	 * Wires every event source this plugin handles: tree clicks on the navigation bar, select,
	 * click and close events on the tab control, toolbar items, the feature-panel buttons and the
	 * app listbox. The listbox may be absent from the form, so it is only hooked up when found.
	 */
	@Override
	public void registerListener(EventObject e) {
		TreeMenu navigationBar = this.getView().getControl(CONS_NAVIGATIONBAR);
		navigationBar.addTreeMenuClickListener(this);
		Tab otherAppTabs = this.getView().getControl(SUBMAINTAB);
		otherAppTabs.addTabSelectListener(this);
		otherAppTabs.addClickListener(this);
		this.addClickListeners(new String[]{CONS_NAVIGATIONBAR});  //一级菜单的事件
		super.registerListener(e);
		addItemClickListeners("toolbarap");
		otherAppTabs.addTabCloseListener(this);
		this.addClickListeners(new String[]{VIEWFEATURE});
		this.addClickListeners(new String[]{"closeAppFeature"});

		Listbox box=this.getView().getControl("listboxap");
		if(box!=null) {
			box.addListboxClickListener(this);
		}
	}


	/**
	 * Four item ids switch the app, store it through OeAppIdCache, rebuild the menu nodes and
	 * refresh the navigation bar; six other ids only show a "service not opened" message; any
	 * other id does nothing.
	 */
	@Override
	public void listboxClick(ListboxEvent listboxEvent) {
		if(StringUtils.equals("wmsbtn",listboxEvent.getItemId())){
				this.app="oewms";
				OeAppIdCache.putAppIdCache(this.getView(), app);
				this.loadMenus();
				this.getView().updateView(CONS_NAVIGATIONBAR);
		}else if(StringUtils.equals("omsbtn",listboxEvent.getItemId())){
				this.app="oeoms";
				OeAppIdCache.putAppIdCache(this.getView(), app);
				this.loadMenus();
				this.getView().updateView(CONS_NAVIGATIONBAR);
		}else if(StringUtils.equals("purchasebtn",listboxEvent.getItemId())){
				this.app="oebs";
				OeAppIdCache.putAppIdCache(this.getView(), app);
				this.loadMenus();
				this.getView().updateView(CONS_NAVIGATIONBAR);
		}else if (StringUtils.equals("drpbtn",listboxEvent.getItemId())) {
				this.app="oeods";
				OeAppIdCache.putAppIdCache(this.getView(), app);
				this.loadMenus();
				this.getView().updateView(CONS_NAVIGATIONBAR);
		}else if(StringUtils.equals("prmbtn",listboxEvent.getItemId())||StringUtils.equals("orderMallbtn",listboxEvent.getItemId())
		||StringUtils.equals("drpCenterbtn",listboxEvent.getItemId())||StringUtils.equals("retailbtn",listboxEvent.getItemId())
		||StringUtils.equals("posbtn",listboxEvent.getItemId())||StringUtils.equals("vipmakbtn",listboxEvent.getItemId())	){
			this.getView().showMessage("未开通服务");
		}
	}


	/**
	 * Fills the listbox with ten fixed items in display order, then hides the new-feature panel
	 * until handleAppFeature decides to show it. The registered client callback makes the browser
	 * call back with "handleAppFeature", which clientCallBack routes to that method. Menus are
	 * loaded for the default app before it is stored through OeAppIdCache, so later tree clicks
	 * find an app number.
	 */
	@Override
	public void afterCreateNewData(EventObject e) {
		Listbox box = this.getView().getControl("listboxap");
		List<ListboxItem> itemlist = new ArrayList<ListboxItem>();
		ListboxItem omsId = new ListboxItem("omsbtn","OMS");
		itemlist.add(omsId);
		ListboxItem wmsId =new ListboxItem("wmsbtn","WMS");
		itemlist.add(wmsId);
		ListboxItem purchaseId =new ListboxItem("purchasebtn","轻采购");
		itemlist.add(purchaseId);
		ListboxItem drpId =new ListboxItem("drpbtn","轻分销");
		itemlist.add(drpId);
		ListboxItem prmId =new ListboxItem("prmbtn","PRM");
		itemlist.add(prmId);
        ListboxItem orderMallId =new ListboxItem("orderMallbtn","订货商城");
        itemlist.add(orderMallId);
        ListboxItem drpCenterId =new ListboxItem("drpCenterbtn","渠道中心");
        itemlist.add(drpCenterId);
        ListboxItem retailId =new ListboxItem("retailbtn","零售开单");
        itemlist.add(retailId);
        ListboxItem posId =new ListboxItem("posbtn","零售POS");
        itemlist.add(posId);
        ListboxItem vipmakId =new ListboxItem("vipmakbtn","会员营销");
        itemlist.add(vipmakId);
		if(box!=null) {
			box.addItems(itemlist);
		}

		getView().addClientCallBack("handleAppFeature");
		getView().setVisible(false,new String[]{APPFEATUREFLEXPANEL});
		this.loadMenus();
		OeAppIdCache.putAppIdCache(this.getView(), app);

	}

	/**
	 * Runs after data binding: it marks the user's favourite menus for the current app on the
	 * tree, then pushes a flag map (help, team work, insight) into the tab control's metadata so
	 * the browser knows which side tools to offer.
	 */
	@Override
	public void afterBindData(EventObject e){
		super.afterBindData(e);

		String userIdStr=RequestContext.get().getUserId();
		// A user id that is not numeric throws NumberFormatException here and aborts the rest of
		// this handler.
		long userId=Long.parseLong(userIdStr);
		String appNum=this.app;
		List<String> markedMenuList=loadUserMarkedMenus(userId, appNum);
		TreeMenu treeMenu=this.getControl(CONS_NAVIGATIONBAR);
		if(treeMenu!=null) {
			treeMenu.setTreeMenusMarked(markedMenuList);
		}
		Map map=new HashMap();
		map.put("showHelp",true);


		/** 小助手是否启用 */
		Account currentCenter = AccountUtils.getAccountById(RequestContext.get().getAccountId());
		Map<String, Object> params = ParametersUtils.getCommonParameters(currentCenter);
		logger.info(String.valueOf(params));
		// Both flags start false, so when no common parameters are found neither team work nor
		// insight is offered.
		map.put(SHOW_TEAM_WORK, false);
		map.put(SHOW_INSIGHT, false);
		if (params != null) {
			if (params.get("is_enable_team_work") instanceof Boolean && (Boolean) params.get("is_enable_team_work")) {
				map.put(SHOW_TEAM_WORK, true);
			}

			// Only a missing value or a Boolean true turns insight on; for example Boolean.FALSE
			// or the string "true" leave it false.
			if (params.get(IS_ENABLE_AI_INSIGHT) == null || (params.get(IS_ENABLE_AI_INSIGHT) instanceof Boolean && (Boolean) params.get(IS_ENABLE_AI_INSIGHT))) {
				//AI洞察默认开启，老环境没有这个参数也默认开启
				map.put(SHOW_INSIGHT, true);
			}
		}
		try {
			// Forms opened with app id "ssc" never show insight, whatever the parameter says; a
			// failure while reading the show parameter is only logged.
			if(null!=getView().getFormShowParameter() && "ssc".equals(getView().getFormShowParameter().getAppId())){
				map.put(SHOW_INSIGHT, false);
			}
		} catch (Exception e1) {
			logger.error(e1);
		}

		getView().updateControlMetadata(SUBMAINTAB, map);
	}


	@Override
	public void clientCallBack(ClientCallBackEvent e) {
		if("helpInfo_article".equals(e.getName())){
			this.getHelpInfo("article");
		}else if("helpInfo_course".equals(e.getName())){
			this.getHelpInfo("course");
		}else if("handleAppFeature".equals(e.getName())){
			this.handleAppFeature();
		}

	}

	private void handleAppFeature(){
		//控制新特性面板的显示
		try{

			// Looks up the app, asks the feature cache whether this user still has the new-feature
			// flag for it, and if so sets the title label, stores the feature URL and shows the
			// panel. Any failure, such as no AppInfo for the id, is logged and leaves the panel
			// hidden.
			FormShowParameter showParameter = getView().getFormShowParameter();
			String appId = this.app;
			// 进入应用首页的的appid是空的，先按配置的样子来展示
			if(StringUtils.isEmpty(appId)){
				String entityTypeId = showParameter.getFormConfig().getEntityTypeId();
				appId = BizAppServiceHelp.getAppIdByFormNum(entityTypeId);
			}
			AppInfo app = AppMetadataCache.getAppInfo(appId);
			String appNumber = app.getNumber();
			Long userID =  Long.valueOf(RequestContext.get().getUserId());
			AppFeaturesCache appFeaturesCache = new AppFeaturesCache();

			boolean flag = appFeaturesCache.getUserAppFeatureFlag(userID,appNumber);
			if(flag) {
				Map<String,String> appFeature = appFeaturesCache.getAppFeatrue(appNumber);
				String url = appFeature.get("url");
				String title = appFeature.get(TITLE);

				Label label = this.getView().getControl("featuretitle");
				label.setText(title);

				// The key joins the page id with "viewfeature"; click reads the same key when the
				// view-feature button is pressed, so the two must stay in step.
				this.getPageCache().put(this.getView().getPageId() + VIEWFEATURE, url);

				getView().setVisible(true,new String[]{APPFEATUREFLEXPANEL});
			}
		}catch (Exception e){
			logger.info("handleAppFeature error:"+e.getMessage());
		}

	}

	@Override
	public void click(EventObject evt) {	
		// Only ClickEvent carries the params map and source control this handler needs; other
		// events are dropped.
		if (!(evt instanceof ClickEvent)) {
			return;
		}
		ClickEvent clickEvent = (ClickEvent) evt;
		Map<String, Object> paramsMap = clickEvent.getParamsMap();
		Control c=(Control) evt.getSource();
		String clickKey=c.getKey();
		// The three tab checks are separate ifs: the tab's controlKey parameter picks the help,
		// team-work or insight panel to send to the browser.
		if (SUBMAINTAB.equals(clickKey) && null != paramsMap && paramsMap.get(CONTROL_KEY).equals("pageHelp")) {
			this.getHelpInfo("knowledge");
		}

		if (SUBMAINTAB.equals(clickKey) && null != paramsMap && paramsMap.get(CONTROL_KEY).equals("pageTeamWork")) {
			this.showTeamWork();
		}

		if (SUBMAINTAB.equals(clickKey) && null != paramsMap && paramsMap.get(CONTROL_KEY).equals("pageInsight")) {
			this.showInsight();
		}

		if (VIEWFEATURE.equals(clickKey)) {
			// The URL was stored by handleAppFeature; closing the panel first also clears the
			// user's feature flag, then the URL opens. The return stops the favourite and
			// app-switch checks below.
			String viewfeature_url =  this.getPageCache().get(this.getView().getPageId() + VIEWFEATURE);
			try {
				//关闭新特性面板
				closeAppFeature();
				getView().openUrl(viewfeature_url);
			}catch (Exception e){
				logger.info("新特性跳转链接异常:"+viewfeature_url+e.getMessage());
			}
			return;
		}

		if("closeappfeature".equals(clickKey)){
			//关闭新特性面板
			closeAppFeature();
			return;
		}

		// A click that carries "isMark" toggles a menu favourite: true adds a
		// portal_usermarkedmenu record, false deletes it. The app number comes from OeAppIdCache,
		// matching what treeMenuClick uses.
		if (null != paramsMap && null !=paramsMap.get("isMark")) {
			boolean isMark = (boolean) paramsMap.get("isMark");
			String menuId = paramsMap.get("menuId")==null?null:paramsMap.get("menuId").toString();

			//帮助中心菜单，不允许设置为常用菜单
			if(menuId!=null && menuId.endsWith("#hpce")){
				this.getView().showTipNotification(ResManager.loadKDString("帮助中心菜单不允许设置为常用菜单", "BizAppHomePlugin_13", BOS_PORTAL_PLUGIN, new Object[0]));
				this.logger.info("菜单ID为"+menuId+"的菜单不允许设为收藏菜单");
				return;
			}

			String userIdStr=RequestContext.get().getUserId();
			long userId=Long.parseLong(userIdStr);
			// The existing favourites are read first so that marking an already marked menu saves
			// nothing and shows no message.
			String appNum=OeAppIdCache.getAppIdCache(this.getView());
			//先查一遍
			List<String> markedMenuList=loadUserMarkedMenus(userId,appNum);
			try {
				if(isMark){
					if (!markedMenuList.contains(menuId)) {
						DynamicObject objForSave = BusinessDataServiceHelper.newDynamicObject("portal_usermarkedmenu");
						objForSave.set("user", userId);
						objForSave.set("bizapp", appNum);
						objForSave.set("menu", menuId);
						objForSave.set("createtime", TimeServiceHelper.now());
						SaveServiceHelper.save(new DynamicObject[]{objForSave});
						// The list is only changed after the save or delete returns, so if either
						// throws, the tree is re-marked with the list as loaded.
						markedMenuList.add(menuId);
						this.getView().showSuccessNotification(ResManager.loadKDString("收藏成功", "BizAppHomePlugin_11", BOS_PORTAL_PLUGIN, new Object[0]));
					}
				}else {
					//真实取消收藏
					DeleteServiceHelper.delete("portal_usermarkedmenu",
							new QFilter[]{new QFilter("user", "=", userId), new QFilter("menu", "=", menuId)});
					markedMenuList.remove(menuId);
					this.getView().showSuccessNotification(ResManager.loadKDString("取消收藏", "BizAppHomePlugin_12", BOS_PORTAL_PLUGIN, new Object[0]));
				}
			}catch (Exception e){
				this.logger.error("收藏/取消收藏有误", e);
				this.getView().showErrorNotification(ResManager.loadKDString("收藏/取消收藏有误", "BizAppHomePlugin_0", BOS_PORTAL_PLUGIN, new Object[0]));
			}
			// The tree is re-marked on every toggle, including after a failure, so it always
			// reflects the list held here.
			TreeMenu treeMenu=this.getControl(CONS_NAVIGATIONBAR);
			treeMenu.setTreeMenusMarked(markedMenuList);
		}
		// Same app switching as listboxClick, for clicks whose source control key is one of these
		// button ids.
		if(StringUtils.equals("wmsbtn",clickKey)){
				this.app="oewms";
				OeAppIdCache.putAppIdCache(this.getView(), app);
				this.loadMenus();
				this.getView().updateView(CONS_NAVIGATIONBAR);
		}else if(StringUtils.equals("omsbtn",clickKey)){
				this.app="oeoms";
				OeAppIdCache.putAppIdCache(this.getView(), app);
				this.loadMenus();
				this.getView().updateView(CONS_NAVIGATIONBAR);
		}else if(StringUtils.equals("purchasebtn",clickKey)){
				this.app="oebs";
				OeAppIdCache.putAppIdCache(this.getView(), app);
				this.loadMenus();
				this.getView().updateView(CONS_NAVIGATIONBAR);
		}else if (StringUtils.equals("drpbtn",clickKey)) {
				this.app="oeods";
				OeAppIdCache.putAppIdCache(this.getView(), app);
				this.loadMenus();
				this.getView().updateView(CONS_NAVIGATIONBAR);
		}
	}

	/**
	 * Renders nothing only when both lists are empty or null. menus is null only when the app
	 * number is blank, and then getQingMenuArray also returns null, so renderNavigation never
	 * receives a null menus array. An empty qing list is passed on as null.
	 */
	private void loadMenus() {
		JSONArray menus = this.getMenuArray();
		JSONArray qingMenus = this.getQingMenuArray();
		if(menus== null || menus.isEmpty()) {
			if(qingMenus == null || qingMenus.isEmpty()) {
				return;
			}else{
				this.renderNavigation(menus,qingMenus);
			}
		}else {
			if(qingMenus == null || qingMenus.isEmpty()) {
				this.renderNavigation(menus,null);
			}else{
				this.renderNavigation(menus,qingMenus);
			}
		}
	}

	private void showTeamWork() {
		// Collects details of the form in the current tab and sends them to the browser as the
		// "showTeamWork" action. If the tab control is missing, an empty data map is still sent.
		Tab otherAppTabs = this.getView().getControl(SUBMAINTAB);
		Map<String, Object> parseResult = new HashMap<String, Object>(8);
		if (otherAppTabs != null) {
			String billFormId = null;
			String currentTab = otherAppTabs.getCurrentTab();
			String bizDataId = null;
			String appId = System.getProperty("YZJAppID");
			String domainUrl = UrlService.getDomainContextUrl();
			// A trailing "/" is removed so that the "/index.html" added for billLink does not
			// produce a double slash.
			if (kd.bos.util.StringUtils.isNotEmpty(domainUrl) && domainUrl.endsWith("/")) {
				domainUrl = domainUrl.substring(0, domainUrl.length() - 1);
			}

			StringBuilder authCode = new StringBuilder();
			//切换到首页时
			if (APPMIANTAB.equals(currentTab)) {
				// On the home tab no data is loaded; the tab key itself stands in as the form id,
				// and authCode is built further down.
				billFormId = APPMIANTAB;
			} else {
				// The tab key is used as a page id; if no view exists for it, the method returns
				// without sending any action.
				IFormView formView = this.getView().getViewNoPlugin(currentTab);
				if (formView == null) {
					return;
				}
				//列表切换
				if (formView instanceof ListView) {
					ListView listView = (ListView) formView;
					billFormId = listView.getBillFormId();
				} else {
					// A billFormId custom parameter takes precedence over the form's own id, for
					// forms that show another entity's data.
					billFormId = (String) formView.getFormShowParameter().getCustomParams().get(BILL_FORM_ID);
					if (billFormId == null) {
						billFormId = formView.getFormShowParameter().getFormId();

					}
					//单据名称设置
					MainEntityType mainEntityType = MetadataServiceHelper.getDataEntityType(billFormId);
					if (mainEntityType != null && mainEntityType.getDisplayName() != null
							&& StringUtils.isNotEmpty(mainEntityType.getDisplayName().getLocaleValue())) {
						parseResult.put(BILL_NAME, mainEntityType.getDisplayName().getLocaleValue());
					}

					//dataID
					if (null != formView.getModel().getDataEntity().getPkValue()
							&& !"0".equals(formView.getModel().getDataEntity().getPkValue().toString())) {
						// A primary key of "0" counts as an unsaved record and is treated as
						// having no data id, so no bill link or creator data is added.
						bizDataId = formView.getModel().getDataEntity().getPkValue().toString();
						authCode.append(bizDataId);

						//查询单据创建者、时间
						DynamicObject obj = BusinessDataServiceHelper.loadSingle(bizDataId,billFormId);
						// authCode is appended in order: primary key, creation time in
						// milliseconds, then creator master id, each only when present.
						if (obj != null) {
							String billno=null;
							DynamicPropertyCollection property = obj.getDataEntityType().getProperties();
							Date createTime = obj.getDate("createtime");
							DynamicObject creator = obj.getDynamicObject("creator");
							if (property.containsKey("billno")) {
								billno = obj.getString("billno");
							}

							if (createTime != null) {
								authCode.append(createTime.getTime());
								parseResult.put("createDate",DateUtils.formatDate(createTime, new Object[]{"yyyyMMdd"}));
								parseResult.put("createTime",DateUtils.formatDate(createTime, new Object[]{"HHmmss"}));
							}
							if (creator != null) {
								authCode.append(creator.get("masterid"));
								parseResult.put("creatorId", creator.get("masterid"));
								OrmLocaleValue nameLocalVal = (OrmLocaleValue) creator.get("name");
								// The creator name is always read in the zh_CN locale, whatever
								// the user's language.
								String name = nameLocalVal.get("zh_CN");
								parseResult.put(USERNAME, name);
								parseResult.put("creatorName", name);
							}
							if(kd.bos.util.StringUtils.isNotEmpty(billno)) {
								// The bill number is joined to the display name with "-", for
								// example "Order" and "SO-001" give "Order-SO-001".
								parseResult.put(BILL_NAME, parseResult.get(BILL_NAME)+"-"+billno);
							}

						}
						parseResult.put("billLink",
								domainUrl + "/index.html?pkId=" + bizDataId + "&formId=" + billFormId + "&appId=" + appId);

					}
				}

				// List views can return a null bill form id, so the view's own form id is the last
				// fallback.
				if (billFormId == null) {
					billFormId = formView.getFormShowParameter().getFormId();
				}
			}

			String dataCenterId = RequestContext.get().getAccountId();
			List<Long> userIds = new ArrayList<Long>(1);
			userIds.add(Long.parseLong(RequestContext.get().getUserId()));
			List<Map<String, Object>> userInfoList = UserServiceHelper.get(userIds,
					new String[]{"id", "eid", "username", PICTUREFIELD, "name"}, null);
			// Without a real data id the key is built from form id plus account id. For example,
			// on the home tab with account "100", authCode becomes "appmiantab100" and bizDataId
			// becomes "appmiantab".
			if (StringUtils.isEmpty(bizDataId) || "0".equals(bizDataId)) {
				StringBuilder temp = new StringBuilder(billFormId).append(dataCenterId);
				authCode.append(temp);
				bizDataId = billFormId;
			}

			parseResult.put("bizDataId", bizDataId);
			parseResult.put("dataCenterId", dataCenterId);
			parseResult.put("oid", RequestContext.get().getUserOpenId());
			parseResult.put("appId", appId);
			// Only the current user is queried, so at most the first entry matters; its zh_CN name
			// replaces any creator name stored earlier under the same key.
			if (null != userInfoList && userInfoList.size() > 0) {
				parseResult.put("userId", userInfoList.get(0).get("id"));
				parseResult.put("eid", userInfoList.get(0).get("eid"));
				OrmLocaleValue nameLocalVal = (OrmLocaleValue) userInfoList.get(0).get("name");
				String name = nameLocalVal.get("zh_CN");
				parseResult.put(USERNAME, name);
				//用户头像获取
				Map<Long, String> photoUrlMap = UserServiceHelper.getUserAvatarPath(userIds, true);
				// A null avatar map yields an empty picture value rather than leaving the key out.
				if (photoUrlMap != null) {
					parseResult.put(PICTUREFIELD, photoUrlMap.get(userIds.get(0)));
				} else {
					parseResult.put(PICTUREFIELD, "");
				}
			}

			parseResult.put("authCode", authCode);

		}


		IClientViewProxy proxy = this.getView().getService(IClientViewProxy.class);

		Map<String, Object> params = new HashMap<>();

		params.put(PAGE_ID, this.getView().getPageId());
		params.put("data", parseResult);

		proxy.addAction(SHOW_TEAM_WORK, params);

	}

	private void showInsight() {
		// Sends the "showInsight" action with the current tab's entity number and primary key;
		// both stay null on the home tab or when the tab control is missing. Unlike showTeamWork,
		// a primary key of "0" is passed on as-is.
		Tab otherAppTabs = this.getView().getControl(SUBMAINTAB);
		Map<String, Object> params = new HashMap<>(8);
		Map<String, Object> result = new HashMap<>(8);

		String entityNumber = null;
		String bizDataId = null;

		if (otherAppTabs != null) {
			String currentTab = otherAppTabs.getCurrentTab();
			//非首页时取当前页签的单据信息
			if (!APPMIANTAB.equals(currentTab)) {
				IFormView formView = this.getView().getViewNoPlugin(currentTab);
				if (formView == null) {
					return;
				}
				//列表切换
				if (formView instanceof ListView) {
					ListView listView = (ListView) formView;
					entityNumber = listView.getBillFormId();
				} else {
					entityNumber = (String) formView.getFormShowParameter().getCustomParams().get(BILL_FORM_ID);
					if (entityNumber == null) {
						entityNumber = formView.getFormShowParameter().getFormId();
					}
					//dataID
					if (null != formView.getModel().getDataEntity().getPkValue()) {
						bizDataId = formView.getModel().getDataEntity().getPkValue().toString();
					}
				}
			}
		}

		result.put("entityNumber", entityNumber);
		result.put("bizDataId", bizDataId);
		IClientViewProxy proxy = this.getView().getService(IClientViewProxy.class);

		params.put(PAGE_ID, this.getView().getPageId());
		params.put("data", result);

		//获取洞察的表单形态
		Account currentCenter = AccountUtils.getAccountById(RequestContext.get().getAccountId());
		Map<String, Object> sysParams = ParametersUtils.getCommonParameters(currentCenter);
		logger.info(String.valueOf(sysParams));
		// Defaults to "idi_float_layer"; a non-null ai_insight_form common parameter replaces it.
		String aiInsightForm = "idi_float_layer";
		if (sysParams != null && sysParams.get("ai_insight_form")!=null) {
			aiInsightForm = sysParams.get("ai_insight_form").toString();
		}
		params.put("formId", aiInsightForm);

		proxy.addAction(SHOW_INSIGHT, params);

	}

	private void closeAppFeature(){
		// The panel is hidden before the cache update so it disappears even when that update
		// throws. The user's flag is then set to false with the feature's last update time.
		this.getView().setVisible(false,new String[]{APPFEATUREFLEXPANEL});
		try {
			String appId = this.app;
			AppInfo app = AppMetadataCache.getAppInfo(appId);
			String appNumber = app.getNumber();
			Long userID =  Long.valueOf(RequestContext.get().getUserId());
			AppFeaturesCache appFeaturesCache = new AppFeaturesCache();
			Date updateTime = appFeaturesCache.getAppFeatureLastUpdateTime(appNumber);
			appFeaturesCache.updateUserAppFeatureFlag(userID,appNumber,false,updateTime);
		}catch (Exception e){
			logger.info("关闭新特性特性面板异常:"+e.getMessage());
		}
	}

	/**
	 * 查询指定用户与应用的收藏菜单
	 */
	private List<String> loadUserMarkedMenus(long userId,String appNum){
		// Returns a mutable list that click adds to and removes from. A failed query is logged,
		// shown as an error and yields an empty list, so callers never receive null.
		List<String> markedMenuList=new ArrayList<>();
		//查当前用户该应用下的菜单收藏信息
		try {
			DynamicObject[] userMarkedMenus = BusinessDataServiceHelper.load("portal_usermarkedmenu",
					"menu", new QFilter[]{new QFilter("user", "=", userId),new QFilter("bizapp", "=", appNum)});

			if(userMarkedMenus!=null && userMarkedMenus.length>0){
				for(DynamicObject userMarkedMenu:userMarkedMenus){
					markedMenuList.add(userMarkedMenu.getString("menu"));
				}
			}
		}catch (Exception e){
			this.logger.error("查询用户收藏菜单信息有误", e);
			this.getView().showErrorNotification(ResManager.loadKDString("查询用户收藏菜单信息有误", "BizAppHomePlugin_1", BOS_PORTAL_PLUGIN, new Object[0]));
		}
		return markedMenuList;
	}

	/**
	 * Opens the form behind a clicked tree node in a tab, using the app number stored through
	 * OeAppIdCache rather than the app field.
	 */
	public void treeMenuClick(TreeNodeEvent evt) {
		CardUtils.getMainViewFormId(this.getView());
		String appID = OeAppIdCache.getAppIdCache(this.getView());

		String checkedNodeID = evt.getNodeId().toString();
		// Qing node ids were built as id plus "&qing", so splitting on "&" recovers the raw id,
		// for example "123&qing" gives "123". The full qing list comes from the page cache written
		// by getQingMenuArray, because createTreeMenu removes entries from the in-memory array.
		if (checkedNodeID.endsWith(QING)) { //如果是轻分析菜单
			checkedNodeID = checkedNodeID.split("&")[0];
			JSONArray qingMenus = JSONArray.parseArray(this.getPageCache().get("qingmenus"));
			if (StringUtils.isNotBlank(qingMenus)) {
				for (int i = 0; i < qingMenus.size(); ++i) {
					JSONObject qingObj = qingMenus.getJSONObject(i);
					String formNumber = qingObj.getString("formNumber");
					String qingMenuId = qingObj.getString(QING_MENU_ID);//轻分析菜单id
					String qingMenuName = qingObj.getString(QING_MENU_NAME);
					String formParams = qingObj.getString("formParams");
					// The loop has no break, so every qing entry carrying the matching id is
					// opened.
					if (StringUtils.isNotBlank(qingMenuId) && checkedNodeID.equals(qingMenuId)) {
						if (StringUtils.isBlank(formNumber)) {
							this.getView().showTipNotification(ResManager.loadKDString("没有设置轻分析菜单对应的页面，请前往轻分析菜单管理中维护", "BizAppHomePlugin_5", BOS_PORTAL_PLUGIN, new Object[0]));
							return;
						}
						FormConfig formConfig = FormMetadataCache.getFormConfig(formNumber);
						if (formConfig == null) {
							this.getView().showTipNotification(ResManager.loadKDString("没有找到轻分析动态编码为 ", "BizAppHomePlugin_3", BOS_PORTAL_PLUGIN, new Object[0]) + formNumber + ResManager.loadKDString(" 的动态表单，请前往轻分析动态表单管理中维护", "BizAppHomePlugin_4", BOS_PORTAL_PLUGIN, new Object[0]));
							return;
						}

						Map<String, Object> map = new HashMap();
						map.put("view", this.getView());
						map.put("formnumber", formNumber);
						map.put("parameter", formParams);
						map.put("menuname", qingMenuName);
						map.put("parametertype", null);
						map.put("openType", null);
						map.put("permItem", null);

						OpenOnTabPageUtils.openApp(appID, checkedNodeID, map, this.getView());

					}
				}
			}
		} else {
			// Ordinary menus are resolved from app metadata; a missing menu or a menu with no
			// bound form stops with a tip.
			AppMenuInfo menu = AppMetadataCache.getAppMenuInfo(appID, checkedNodeID);
			if (menu == null) {
				this.getView().showTipNotification(ResManager.loadKDString("查询菜单信息失败", "BizAppHomePlugin_6", BOS_PORTAL_PLUGIN, new Object[0]));
				return;
			}

			String formId = menu.getFormId();
			if (StringUtils.isBlank(formId)) {
				this.getView().showTipNotification(ResManager.loadKDString("没有绑定菜单对应的页面，请前往开发者门户菜单管理中设置！", "BizAppHomePlugin_7", BOS_PORTAL_PLUGIN, new Object[0]));
				return;
			}
			Map<String, Object> map = new HashMap();
			map.put("view", this.getView());
			map.put("formnumber", formId);
			map.put("parametertype", menu.getParamType());
			// The menu's stored parameters are parsed from JSON text into an object before being
			// handed to openApp.
			map.put("parameter", JSONArray.parseObject(menu.getParams()));
			map.put("menuname", menu.getName());
			map.put("openType", menu.getOpenType());
			map.put("permItem", menu.getPermission());
			map.put("appname", "");
			map.put("appmainnumber", "");

			OpenOnTabPageUtils.openApp(appID, checkedNodeID, map, this.getView());

		}
	}


	/**
	 * Returns null when the app number is blank and otherwise the filtered menu list from
	 * getAppItems, which is never null.
	 */
	public JSONArray getMenuArray() {
		String appNumber=this.app;
		JSONArray menus = null;

		if (appNumber == null || "".equals(appNumber.trim())) {
			return menus;
		} else {//获取生效的应用和菜单
			menus = this.getAppItems(appNumber);
			return menus;
		}
	}


	/**
	 * Asks the "qing" BOS service for the app's qing menus, decodes the byte reply as UTF-8 JSON
	 * and parses its "data" field as an array. Returns null for a blank app number, an unknown
	 * app, or any failure such as a missing "data" field.
	 */
	public JSONArray getQingMenuArray() {// 获取轻分析菜单
		String appNumber=this.app;
		JSONArray qingMenus = null;

		if (appNumber == null || "".equals(appNumber.trim())) {
			return qingMenus;
		} else {
			AppInfo appInfo = AppMetadataCache.getAppInfo(appNumber);
			if (appInfo != null && appInfo.getId() != null && !"".equals(appInfo.getId())) {

				try {
					Map<String, String> params = new HashMap();
					String appId = appInfo.getId();
					params.put("appId", appId);
					logger.info("appid = " + appId);
					byte[] result = (byte[]) DispatchServiceHelper.invokeBOSService("qing", "QingService", "doGetAppQingMenu", new Object[]{params});
					String res = new String(result, "UTF-8");
					JSONObject qingObj = JSONObject.parseObject(res);
					String qingMenuStr = qingObj.get("data").toString();
					qingMenus = JSONArray.parseArray(qingMenuStr);
					logger.info("轻分析菜单：" + qingMenuStr);
					// The full list is cached before callers consume or prune it, so treeMenuClick
					// can still find every qing menu.
					this.getPageCache().put("qingmenus", qingMenus.toJSONString());
					return qingMenus;
				} catch (Exception ex) {
					this.logger.error(ex.getMessage());
					return null;
				}
			} else {
				return null;
			}
		}
	}

	/**
	 * render Menu
	 */
	public void renderNavigation(JSONArray menuArray, JSONArray qingArray) {
		// Falls back to the show parameter's app id when the field is blank. The resulting nodes
		// are added to the navigation bar.
		String appId = app;
		if (appId == null || "".equals(appId.trim())) {
			appId = this.getView().getFormShowParameter().getAppId();
		}
		List<TreeMenuNode> nodeList = null;
		if (qingArray != null) {
			nodeList = this.createTreeMenu(menuArray, qingArray, appId);
		} else {
			nodeList = this.createTreeMenu(menuArray, null, appId);
		}
		TreeMenu navigationBar = this.getView().getControl(CONS_NAVIGATIONBAR);
		navigationBar.addNodes(nodeList);
	}


	private JSONArray getAppItems(String bizAppID) {
		// Flattens the app's menu metadata into JSON objects with id, name, formid, imageUrl and
		// parentId, dropping menus that must not appear. A null metadata list gives an empty
		// array.
		JSONArray appMenu = new JSONArray();

		List<AppMenuInfo> menus = AppMetadataCache.getAppMenusInfoByAppId(bizAppID);
		if (menus == null) {
			return appMenu;
		} else {
			AppParam param = new AppParam();
			param.setAppId("83bfebc800003dac");
			param.setOrgId(RequestContext.get().getOrgId());
			param.setViewType("15");
			// A true checkboxfield app parameter hides every menu whose form is bas_appstarted.
			Boolean paramFlag = (Boolean) SystemParamServiceHelper.loadAppParameterFromCache(param, "checkboxfield");

			List<String> hideMenuIdList = CardUtils.getHideMenus();
            List<String> blackMenus = CardUtils.getProductBlackMenus(bizAppID);
            if(blackMenus!=null && !blackMenus.isEmpty()){
                // Product black-list menus join the hidden ids; a menu is dropped when its own id
                // or its direct parent's id is hidden, but grandparents are not checked.
                hideMenuIdList.addAll(blackMenus);
            }
			Iterator<AppMenuInfo> menuIterator = menus.iterator();
			while (menuIterator.hasNext()) {
				AppMenuInfo menu = menuIterator.next();
				String formId = menu.getFormId();
				String menuId = menu.getId();
				if (!hideMenuIdList.contains(menu.getId()) && !hideMenuIdList.contains(menu.getParentId())) {
					if (paramFlag != null && paramFlag && "bas_appstarted".equals(formId)) {
						continue;
					}

					// gated_launch_user menus appear only to admin users in a gray environment. A
					// null gray answer unboxes to a NullPointerException, which the catch turns
					// into a skip.
					if ("gated_launch_user".equals(formId)) {
						try {
							boolean isAdmin = PermissionServiceHelper.isAdminUser(Long.parseLong(RequestContext.get().getUserId()));
							if (!isAdmin) {
								continue;
							}
							Boolean isGray = LoginMCService.create().getGrayEnvironmentInfo();
							if (!isGray) {
								continue;
							}
						} catch (Exception e) {
							logger.error(e);
							continue;
						}


					}
					JSONObject obj = new JSONObject();
					obj.put("id", menuId);
					LocaleString localeName = menu.getName();
					// A menu without a LocaleString name is skipped; a blank name in the current
					// locale falls back to the zh_CN value.
					if (localeName == null) continue;
					String menuName = localeName.getLocaleValue();
					if (StringUtils.isBlank(menuName)) {
						menuName = localeName.getLocaleValue_zh_CN();
					}
					obj.put("name", menuName);
					obj.put("formid", formId);
					obj.put(IMAGE_URL, menu.getNaviVector());
					obj.put(PARENT_ID, menu.getParentId());
					appMenu.add(obj);
				}
			}
			return appMenu;
		}
	}

	private void getMenuTreeNode(JSONArray menus, JSONArray qingMenus, List<String> parentMenuIds, List<TreeMenuNode> parentMenuList, List<String> noPermMenuIds, boolean qingMenuExist) {
		// Builds the tree one level at a time. Each call scans all menus for permitted items whose
		// parent is in parentMenuIds, attaches the new nodes to their parents through
		// DevportalUtil.buildNode, then recurses with the new level as parents, stopping when a
		// level finds nothing. For example, with A at first level, B under A and C under B: call
		// one finds B, call two finds C, call three finds nothing and returns.
		List<String> menuIdsList = new ArrayList<>();
		List<TreeMenuNode> menuNodesList = new ArrayList<>();

		ListIterator menusListIterator = menus.listIterator();

		while (true) {
			String parentMenuId;
			String menuId;
			String menuName;
			String imageUrl;
			// The nested do-while loops advance the iterator past any menu whose own id or parent
			// id is in noPermMenuIds; items that survive are checked against the parent list after
			// the loops.
			do {
				do {
					if (!menusListIterator.hasNext()) {
						// Only the first call (qingMenuExist true) adds qing menus that name an
						// appMenuId. They are added to this level with appMenuId as parent and
						// removed from qingMenus, and their raw ids become parents for the next
						// level.
						if (StringUtils.isNotBlank(qingMenus) && qingMenuExist) {
							ListIterator qingMenuListIterator = qingMenus.listIterator();

							//下级菜单中存在的轻分析节点
							while (qingMenuListIterator.hasNext()) {
								JSONObject qingMenu = (JSONObject) qingMenuListIterator.next();
								String qingMenuId = qingMenu.getString(QING_MENU_ID);
								String qingMenuName = qingMenu.getString(QING_MENU_NAME);
								String appMenuId = qingMenu.getString("appMenuId");
								String qingImgUrl = qingMenu.getString("imgUrl");
								if (StringUtils.isNotBlank(appMenuId)) {
									menuNodesList.add(new TreeMenuNode(appMenuId, qingMenuId + QING, qingMenuName, qingImgUrl, qingImgUrl));
									menuIdsList.add(qingMenuId);
									qingMenuListIterator.remove();
								}
							}
						}

						// Recursion continues only while this level found children; the qing pass
						// is turned off so qing menus are not added twice.
						if (!menuIdsList.isEmpty()) {
							for (int i = 0; i < parentMenuList.size(); i++) {
								TreeMenuNode pNode = parentMenuList.get(i);
								DevportalUtil.buildNode(pNode, menuNodesList);
							}
							this.getMenuTreeNode(menus, qingMenus, menuIdsList, menuNodesList, noPermMenuIds, false);
						}
						return;
					}

					JSONObject childrenMenu = (JSONObject) menusListIterator.next();
					parentMenuId = childrenMenu.getString(PARENT_ID);
					menuId = childrenMenu.getString("id");
					menuName = childrenMenu.getString("name");
					imageUrl = childrenMenu.getString(IMAGE_URL);

				} while (noPermMenuIds.contains(menuId));
			} while (noPermMenuIds.contains(parentMenuId));

			if (parentMenuIds.contains(parentMenuId)) {
				TreeMenuNode menuNode = new TreeMenuNode(parentMenuId, menuId, menuName, imageUrl, imageUrl);
				menuNodesList.add(menuNode);
				menuIdsList.add(menuId);
			}
		}
	}

	/**
	 * 创建树形菜单
	 * @param menus 动态菜单获取到到菜单信息
	 * @param qingMenus 轻分析菜单
	 * @param AppId 当前应用id
	 */
	private List<TreeMenuNode> createTreeMenu(JSONArray menus, JSONArray qingMenus, String AppId) {
		// 获取当前应用信息
		AppInfo app = AppMetadataCache.getAppInfo(AppId);
		//获取无权限的菜单
		List<String> noPermMenuIds = new ArrayList<>();
		// Starts from the menus the user may not open in this app; a menu is also left out when
		// its parent is in that set. An unknown AppId gives a null AppInfo and fails here.
		noPermMenuIds.addAll(PermissionServiceHelper.getAllNoPermMenuIdsByAppId(Long.parseLong(RequestContext.get().getUserId()), app.getId()));

		this.logger.info("没有权限的菜单id为：" + noPermMenuIds.toString());

		List<TreeMenuNode> firMenuNodes = new ArrayList<>();//一级菜单节点
		List<String> menuList = new ArrayList<>(10);
		LinkedList<String> firMenuList = new LinkedList<>();//一级菜单ID
		ListIterator menuListIterator = menus.listIterator();
		TreeMenuNode helpMenuNode = null;
		String helpMenuNodeId = "";
		// First pass: menus with a blank parent or the app id as parent become root nodes and are
		// removed from menus, so getMenuTreeNode only scans the deeper levels. Every permitted id,
		// root or not, is collected in menuList.
		while (menuListIterator.hasNext()) {
			JSONObject menu = (JSONObject) menuListIterator.next();
			String parentMenuId = menu.getString(PARENT_ID);
			String menuId = menu.getString("id");
			String menuName = menu.getString("name");
			String imageUrl = menu.getString(IMAGE_URL);

			if (!noPermMenuIds.contains(menuId) && !noPermMenuIds.contains(parentMenuId)) {
				if (StringUtils.isBlank(parentMenuId) || parentMenuId.equals(app.getId())) { // 找出所有的一级节点，parent_Id为空或者与当前应用Id一致
					// The "#hpce" menu is held back and appended after the qing root nodes, so it
					// ends up as the last root entry.
					if (menuId.endsWith("#hpce")) {
						helpMenuNode = new TreeMenuNode("root", menuId, menuName, imageUrl, imageUrl);//帮助中心菜单不在首次渲染，单独处理
						helpMenuNodeId = menuId;
					} else {
						TreeMenuNode menuNode = new TreeMenuNode("root", menuId, menuName, imageUrl, imageUrl);
						firMenuNodes.add(menuNode);
						firMenuList.add(menuId);
					}
					menuListIterator.remove();
				}
				menuList.add(menuId);
			}

		}

		//TO-DO目前只处理1层轻分析菜单，目前没有配置成多级不做处理
		if (StringUtils.isNotBlank(qingMenus)) {
			// Qing menus without appMenuId become root nodes with "&qing" appended to their id and
			// are removed; those with one stay for getMenuTreeNode to nest. Every qing id goes
			// into menuList.
			ListIterator qingMenusListIterator = qingMenus.listIterator();
			//一级和二级的轻分析节点在第一次渲染
			while (qingMenusListIterator.hasNext()) {
				JSONObject qingObj = (JSONObject) qingMenusListIterator.next();
				String qingMenuId = qingObj.getString(QING_MENU_ID);
				String qingMenuName = qingObj.getString(QING_MENU_NAME);
				String appMenuId = qingObj.getString("appMenuId");
				String imgUrl = qingObj.getString("imgUrl");
				if (StringUtils.isBlank(appMenuId)) {
					TreeMenuNode ecNode = new TreeMenuNode("root", qingMenuId + QING, qingMenuName, imgUrl, imgUrl);
					firMenuNodes.add(ecNode);
					firMenuList.add(qingMenuId);
					qingMenusListIterator.remove();
				}

				menuList.add(qingMenuId);
			}
		}

		if(helpMenuNode!=null && StringUtils.isNotBlank(helpMenuNodeId)){
			if(!firMenuNodes.contains(helpMenuNode)){
				firMenuNodes.add(helpMenuNode);
			}
			if(!firMenuList.contains(helpMenuNodeId)){
				firMenuList.add(helpMenuNodeId);
			}
		}

		//菜单获取
		this.getMenuTreeNode(menus, qingMenus, firMenuList, firMenuNodes, noPermMenuIds, true);

		// The showable ids are saved in the page cache through CardUtils before the root nodes,
		// now carrying their children, are returned.
		CardUtils.setCurShowableMenuList(this.getPageCache(), menuList);
		return firMenuNodes;

	}


	@Override
	public void beforeClosed(BeforeClosedEvent e) {
		// Lowers the homepage_tabap_count counter in the main view's page cache by one, for
		// example "3" becomes "2"; if the counter or the main view is absent, nothing changes.
		IFormView mainView = this.getView().getMainView();

		if (mainView != null) {
			IPageCache mainPageCache = mainView.getService(IPageCache.class);
			String homepage_tabap_count = mainPageCache.get("homepage_tabap_count");
			if (homepage_tabap_count != null) {
				int count = Integer.parseInt(homepage_tabap_count);
				--count;
				mainPageCache.put("homepage_tabap_count", Integer.toString(count));
			}
		}
	}

	/**
	 * Required by TreeMenuClickListener; double clicks are ignored.
	 */
	public void treeMenuDoubleClick(TreeNodeEvent evt) {
	}


	/**
	 * Required by TabSelectListener; selecting a tab needs no server work.
	 */
	@Override
	public void tabSelected(TabSelectEvent event) {
	}

	/**
	 * 获取智能搜索库服务获得业务知识列表
	 */
	private void getHelpInfo(String title){
		// Searches the knowledge service for the current app (module) and its cloud number
		// (domain), scoped to the current tab's form; the home tab uses an empty form id. The
		// result goes to the browser as "showHotQuestion". The title argument does not affect the
		// search.
		Tab otherAppTabs = this.getView().getControl(SUBMAINTAB);
		Object result = null;
		if (otherAppTabs != null) {
			String billFormId = null;
			String currentTab = otherAppTabs.getCurrentTab();
			if(APPMIANTAB.equals(currentTab)){ 
				billFormId = "";
			} else {
				IFormView formView = this.getView().getViewNoPlugin(currentTab);
                if(formView == null){
                    return;
                }

				if(formView instanceof ListView){
                    ListView listView = (ListView)formView;
					billFormId = listView.getBillFormId();
				} else {
					billFormId = (String)formView.getFormShowParameter().getCustomParams().get(BILL_FORM_ID);
				}
				if(billFormId == null) {
					billFormId = formView.getFormShowParameter().getFormId();
				}
			}

			String type = "";
			String module = this.app;
			String domain = AppMetadataCache.getAppInfo(module).getCloudNum();
			String bizentity = (billFormId == null) ? "" : billFormId;
			String label = "";
			String restrictIn = "domain,module,bizentity";
			String authcode = "";
			String searchScope="knowledge";
			int page = 1;
			int pageSize = 50;

			SearchParams searchParams = new SearchParams(type, domain, module, bizentity, label, restrictIn, "", authcode, page, pageSize, true, searchScope);
			//页面调用，支持跳转更多业务知识
			searchParams.setLocation(LocationConst.PAGE_HELP.code());
			String knowledgeSource = SysIntegrationServiceHelper.knowledgeSearch(searchParams);
			// Page 1 is fetched first to read totalPages and moreUrl, then pages 2 to totalPages
			// are fetched with the same parameters. For example, totalPages 3 means three calls in
			// all, and 0 or 1 means only the first. If reading page 1 fails, the raw page-1 text
			// is sent instead of the parsed map.
			try {
				JSONObject jason = (JSONObject)JSON.parse(knowledgeSource);
				int totalPages = Integer.parseInt(jason.get("totalPages").toString());
    			String moreUrl = jason.get("moreUrl").toString();
				List<String> sources = new ArrayList<String>(totalPages);
				sources.add(knowledgeSource);
				for(int i=2;i<=totalPages;i++) {
					searchParams.setPage(i);
					String source = SysIntegrationServiceHelper.knowledgeSearch(searchParams);
					sources.add(source);
				}
				Map<String, Object> parseResult = parse(sources);
				// A non-empty moreUrl gets a query string with productId, domain and module.
				if(!"".equals(moreUrl)){
					ILicenseService licenseService = (ILicenseService)ServiceFactory.getService(ILicenseService.class);
                    int modelType = licenseService.getModeType();
                    // productId is 68 when the license mode type equals ORG_MANAGE_MODE_SINGLE and
                    // 3 otherwise.
                    int productId = (modelType == ORG_MANAGE_MODE_SINGLE) ? 68 : 3;
					Map<String, Object> params = new HashMap<String,Object>();
					params.put("productId", productId);
					params.put("domain", domain);
					params.put("module", module);
					String destUrl = getUrlParamsByMap(params);
					parseResult.put("moreUrl", moreUrl+"?" + destUrl);
				}
				result = parseResult;
			} catch (Exception e) {
				logger.error(e);
				result = knowledgeSource;
			}
		}

		IClientViewProxy proxy = this.getView().getService(IClientViewProxy.class);

		Map<String, Object> o = new HashMap<String, Object>();
		o.put(PAGE_ID, this.getView().getPageId());
		o.put("data", result);

		proxy.addAction("showHotQuestion", o);
	}

	/**
	 * Joins the entries as key=value pairs separated by "&" and strips the trailing "&"; values
	 * are not URL-encoded, and the order follows the map's iteration order. For example {module=m}
	 * gives "module=m", and a null or empty map gives "".
	 */
	private String getUrlParamsByMap(Map<String, Object> map) {
        if (map == null) {
                return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
        sb.append(entry.getKey() + "=" + entry.getValue());
        sb.append("&");
        }
        String s = sb.toString();
        if (s.endsWith("&")) {
                s = StringUtils.substringBeforeLast(s, "&");
        }
        return s;
	}
	
	/**
	 * Merges the "content" arrays of every page into one list of maps with type, typeName, title
	 * and url, returned under "list". If a page fails to parse, or one of its items has no
	 * entity-type, the rest of that page is logged and skipped, but items from earlier pages and
	 * items already read are kept.
	 */
	private Map<String, Object> parse(List<String> sources) {
		Map<String, Object> response = new HashMap<String, Object>();
		//返回数据
		List<Map<String, Object>> contentList = new ArrayList<>(); 
		
		Map<String, Object> content = null;

		for(String source : sources) {
			try {
				JSONObject jason = (JSONObject)JSON.parse(source);
				JSONArray contentJason = (JSONArray)jason.get("content");
				for(Object eachContent : contentJason.toArray()) {
					JSONObject eachContentJason = (JSONObject)eachContent;
					String title = (String)eachContentJason.get("title");      
					String url = (String)eachContentJason.get("entityUrl"); 
					String entityType = eachContentJason.get("entity-type").toString();
	
					content = new HashMap<String, Object>();
					//////EcDocument ,Question ,Article ,Course
					content.put("type", entityType);
					// Only Question, Article and Course get a display name; any other type, such
					// as EcDocument, is kept without a typeName.
					switch(entityType) {
						case "Question" : content.put(TYPE_NAME, "问答"); break;
						case "Article" : content.put(TYPE_NAME, "知识"); break;
						case "Course" : content.put(TYPE_NAME, "课程"); break;
					}
					content.put("title", title);
					content.put("url", url);	
					contentList.add(content);		
				}
			} catch(Exception e) {
				logger.error(e);
			}
		}
		
		response.put("list", contentList);
		return response;
	}
	
    
    /**
     * 标签页关闭事件
     */
    @Override
    public void tabClose(TabCloseEvent evt) {
        // Closes the server-side view of each closed tab when one exists, then tells the browser
        // to close every listed page id, including those that had no server view.
        List<String> tabKeys = evt.getTabKeys();
        List<Map<String, String>> tabListClose = new ArrayList<Map<String, String>>(10);
        for(String tabKey : tabKeys) {
            IFormView formView = SessionManager.getCurrent().getViewNoPlugin(tabKey);
            if (formView != null) {
                formView.close();
            }
            //通知浏览器
            HashMap<String, String> arg = new HashMap<String, String>();
            arg.put(PAGE_ID, tabKey);
            tabListClose.add(arg);
        }

        IClientViewProxy clientViewProxy = this.getView().getService(IClientViewProxy.class);
        clientViewProxy.addAction("closeWindow", tabListClose);
    }
	
    
}
