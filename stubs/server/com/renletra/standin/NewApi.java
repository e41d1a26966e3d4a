package com.renletra.standin;

import static com.renletra.standin.Api.fill;
import static com.renletra.standin.Api.first;
import static com.renletra.standin.Api.ids;
import static com.renletra.standin.Api.now;
import static com.renletra.standin.Api.num;
import static com.renletra.standin.Api.o;
import static com.renletra.standin.Api.pick;
import static com.renletra.standin.Api.root;
import static com.renletra.standin.Api.sorted;
import static com.renletra.standin.Store.put;
import static com.renletra.standin.Store.s;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The new app's API, on the same store: bare JSON arrays and
 * objects whose field names are the models' own, JSON strings that the app compares with their
 * quotes ("没有数据", "删除成功", ...), quoted JSON that it unquotes, page numbers for paging.
 */
final class NewApi {
	private NewApi() {
	}

	/** Listing kinds by the new app's typeID / types: 1 second-hand, 2 new, 3 rental. */
	static String kind(String typeId) {
		return typeId.equals("2") ? "new" : typeId.equals("3") ? "rent" : "sale";
	}

	static final String USER = "apptoken,UserTypeID,CreateDate,Name,WebsiteID,AreaID,AreaName,status,token=apptoken,Uid=uid,P_uid,Telephone,Email,NetName,LastLogin,Photo";
	static final String MANAGER = "SaleID#,UID#,WebsiteID#,CommunityID#,AreaID#,House_type_id#,Room#,Parlor#,Toilet#,Kitchen#,Balcony#,Area#,PropertyFees#,"
			+ "Price#,Taxation?,Floor#,FloorCount#,Ear=year,ToWard,DecorationCircs,PropertyRight,Title,Description,Tag,ToDeploy,Infrastructure,ImgUrl,"
			+ "CommunityName,CommunityAddress,PicCount#,StoreOrder#,CurrentRefreshDate=refreshtime,RefreshTime,CreateDate,UpdateDate,Views#,sell_endTime,"
			+ "mobilePhone,username,rownumber#,Longitude,Latitude,exceedTime,fttext,newCreateDate=createdate,newCurrentRefreshDate=refreshtime";
	static final String REVAMP = "uid#,UserTypeID#=usertypeid,title,decorationcircs,price#,todeploy,floor#,floorcount#,area#,room#,parlor#,kitchen#,toilet#,"
			+ "balcony#,userid#=uid,saleid#,name=username,username,fid#,phone=mobilephone,mobilephone,websiteid#,websitename,tag,communityid#,areaids=areanamelist,"
			+ "housetype,communityname,communityaddress,refreshtime,intermediaryorder#,storeorder#,store,createdate,updatedate,views#,infrastructure,"
			+ "sell_endtime,taxation?,year,propertyfees#,propertyright,toward,piccount#,description,House_type_id#,longitude,latitude,imgurls=imgpathlist";
	static final String SALE = "ID#,SaleID#,txtXq,Room#,Parlor#,toilet#,txtSj#,dropqy,Area#,RefreshTime,ImgUrl,Title";
	static final String COLLECT = "floor#,floorcount#,txtXq,Room#,Parlor#,toilet#,dropqy,title,Area#,refreshtime,ImgUrl,orders#,commendid#,communityname,"
			+ "rownumber#,fid#,saleid#,txtSj";
	static final String WANT = "id#,types#,UID#,Title,AreaID,AreaName,House_type_id#,WebsiteID#,CommunityID,CommunityName,CommunityAddress,area,Price,sp_dsjy,"
			+ "Room,Parlor#,Toilet#,zhuangxiu,chaoxiang,louceng,fangling,peitao,shuoming,zulinfangshi,zu_ruzutime,Views,username,mobilePhone,Longitude,"
			+ "Latitude,CreateIP,CreateDate,UpdateDate,CurrentRefreshDate,sp_xzl_types";
	static final String PLACE = "Disabled?,Selected?,Text,Value#";

	static void register(Api a) {
		Store st = a.store;

		// ---- login, registration, profile ----
		a.on("/Login/UserLogin", r -> {
			JSONObject u = user(st, r.p("username"));
			return u == null || r.p("password").isEmpty() || !s(u, "password").equals(r.p("password")) ? q("账号密码错误") : login(st, u);
		});
		a.on("/api/UserInfo/UserLogin", r -> {
			JSONObject u = user(st, r.p("Phone"));
			return u == null || !s(u, "password").equals(r.p("PassWord")) ? q("账号密码错误") : login(st, u);
		});
		a.on("/Other/GetPhoneCode", r -> {
			String phone = phone(r.p("phone"));
			if (!phone.matches("1\\d{10}")) {
				return q(o("status", "error", "msg", "手机号码格式不正确").toString());
			}
			st.sendCode(phone);
			return q(o("status", "success", "msg", "短信已发送").toString());
		});
		a.on("/Login/LoginAndReg", r -> {
			String phone = r.p("username");
			if (user(st, phone) != null) {
				return q(o("status", "error", "msg", "该手机号已注册，请直接登录").toString());
			}
			if (r.p("password").isEmpty()) {
				return q(o("status", "error", "msg", "请输入密码").toString());
			}
			if (!st.useCode(phone, r.p("vCode"))) {
				return q(o("status", "error", "msg", "验证码错误").toString());
			}
			JSONObject u = st.add("user", "uid", o("passport", phone, "Telephone", phone, "password", r.p("password"), "Name", phone, "NetName", phone,
					"UserTypeID", "1", "isESF", "0", "isZYGW", "0", "CreateDate", now(), "tjPhone", r.p("tjPhone")));
			put(u, "apptoken", st.login(s(u, "uid")));
			return q(o("status", "success", "msg", "注册成功", "code", s(u, "uid")).toString());
		});
		a.on("/Login/Login", r -> {
			String phone = r.p("username");
			if (!st.useCode(phone, r.p("vCode"))) {
				return q(o("status", "error", "msg", "验证码错误").toString());
			}
			JSONObject u = user(st, phone);
			if (u == null) {
				u = st.add("user", "uid", o("passport", phone, "Telephone", phone, "password", r.p("password"), "Name", phone, "NetName", phone,
						"UserTypeID", "1", "isESF", "0", "isZYGW", "0", "CreateDate", now()));
			}
			put(u, "apptoken", st.login(s(u, "uid")));
			return q(o("status", "success", "msg", "登录成功", "code", s(u, "uid")).toString());
		});
		a.on("/Login/GetUserInfo", r -> {
			JSONObject u = st.find("user", "uid", r.p("uid"));
			return u == null || s(u, "apptoken").isEmpty() ? q("账号密码错误") : pick(u, USER);
		});
		a.on("/Agent/GetUserInfo", r -> {
			JSONObject u = st.find("user", "uid", r.p("zpuid"));
			if (u == null) {
				return "{}";
			}
			JSONObject v = pick(u, "ID#=uid,Uid#=uid,P_uid#,Mobile=Telephone,Email,NetName,LastLogin,LoginNum#,addTime=CreateDate,Photo,birthday,ADDRESS");
			put(v, "Sex", s(u, "gender").isEmpty() ? (s(u, "sex").equals("男") ? 1 : 0) : (int) num(s(u, "gender")));
			return new JSONArray().put(v);
		});
		a.on("/Agent/updateUserInfo", r -> {
			JSONObject u = st.find("user", "uid", r.p("zpuid"));
			if (u == null) {
				return q("用户不存在");
			}
			fill(u, r, "zpuid=", "photo=Photo", "netname=NetName", "sex=gender");
			put(u, "Name", s(u, "NetName"));
			return q("修改成功");
		});
		a.on("/UserCenter/my/changpwd", r -> {
			JSONObject me = a.me(r);
			if (me == null) {
				return o("status", 401, "msg", "请先登录");
			}
			if (!s(me, "password").equals(r.p("pwd"))) {
				return o("status", 400, "msg", "原密码错误");
			}
			if (r.p("pwd1").isEmpty() || !r.p("pwd1").equals(r.p("pwd2"))) {
				return o("status", 400, "msg", "两次输入的新密码不一致");
			}
			put(me, "password", r.p("pwd1"));
			return o("status", 200, "msg", "密码修改成功");
		});

		// ---- chat (the IM service's own traffic is the SDK's) ----
		a.api("esf/APPRongClound/GetRongCloundUsersToken", r -> {
			JSONObject u = st.find("user", "uid", st.uidOf(r.p("token")));
			if (u == null) {
				return Api.err(2, "登录已失效，请重新登录");
			}
			if (s(u, "imtoken").isEmpty()) {
				put(u, "imtoken", "im-" + s(u, "uid") + "-" + Long.toHexString(System.nanoTime()));
			}
			return root(0, "", "", o("item", o("token", s(u, "imtoken"))));
		});
		a.api("esf/APPRongClound/GetSeverUser", r -> {
			JSONObject u = st.uidOf(r.header("token")) == null ? null : st.find("user", "uid", r.p("userid"));
			if (u == null) {
				return Api.err(4, "用户不存在");
			}
			String photo = s(u, "Photo");
			return root(0, "", "", o("item", o("userid", s(u, "uid"), "name", first(s(u, "Name"), s(u, "NetName")),
					"portraitUri", photo.isEmpty() || photo.startsWith("http") ? photo : "http://image.homes.example/" + photo)));
		});
		a.api("esf/APPRongClound/SaveChatrecordServer", r -> {
			if (st.uidOf(r.header("token")) == null) {
				return Api.err(2, "登录已失效，请重新登录");
			}
			JSONObject rec = st.add("chat", "id", o("date", now()));
			fill(rec, r);
			return Api.ok("保存成功");
		});

		// ---- cities, areas, options ----
		a.on("/Option/website", r -> arr(st.table("city"), "areaid#,siteid#,sitename,latitude,longitude"));
		a.on("/Option/areabypareaid", r -> arr(st.where("area", x -> s(x, "parentid").equals(r.p("pareaid"))),
				"Areaid#=areaid,areaname,parentid#,areadepth#,websiteid#"));
		a.on("/Option/housetype", r -> arr(st.where("option", x -> s(x, "kind").equals("housetype")), "house_type_id#=id,c_name=name"));
		for (String kind : new String[] { "salets", "getToDeploy", "getSaleInfrastructure", "ward", "propertyright", "decorationcircs" }) {
			// the app shows, sends and matches an option by its id: the option's text
			a.on("/Option/" + kind, r -> arr(st.where("option", x -> s(x, "kind").equals(kind)), "id=name,name"));
		}
		a.on("/Option/Getcommunity", r -> {
			if (r.p("keyword").isEmpty()) {
				return q("请输入您要查询的关键词");
			}
			List<JSONObject> l = st.where("estate", x -> Api.match(r.p("webid"), s(x, "websiteid")) && s(x, "NewHouse02").contains(r.p("keyword")));
			return l.isEmpty() ? q("无数据") : arr(l, "CM_longitude=lng,CM_latitude=lat,CommunityID#=NewHouse01,CM_Name=NewHouse02,CM_Address=NewHouse04");
		});
		a.on("/Map/getPoint", r -> {
			String place = r.p("jwdname");
			List<JSONObject> l = st.where("estate", x -> !place.isEmpty() && (place.contains(s(x, "NewHouse02")) || s(x, "NewHouse04").contains(place)));
			JSONObject city = null;
			for (JSONObject c : st.table("city")) {
				city = !place.isEmpty() && place.contains(s(c, "sitename")) ? c : city;
			}
			// MapModel is read from the unquoted text as it is, so the inner JSON uses single quotes.
			return l.isEmpty() && city == null ? "\"{'status':'error'}\""
					: "\"{'status':'success','lat':" + (l.isEmpty() ? s(city, "latitude") : s(l.get(0), "lat")) + ",'lng':"
							+ (l.isEmpty() ? s(city, "longitude") : s(l.get(0), "lng")) + "}\"";
		});
		a.on("/ZG/GetArea", r -> arr(st.where("area", x -> s(x, "areadepth").equals("1") && s(x, "websiteid").equals(r.p("pid"))), PLACE.replace("Text", "Text=areaname")
				.replace("Value#", "Value#=areaid")));
		a.on("/ZG/GetPlace", r -> arr(st.where("area", x -> s(x, "parentid").equals(r.p("pid"))), PLACE.replace("Text", "Text=areaname").replace("Value#", "Value#=areaid")));

		// ---- home page ----
		a.on("/commend/ESFNewsTJ", r -> arr(top(r, st.where("news", x -> Api.match(r.p("websiteId"), s(x, "websiteid")))),
				"NewsID#,HouseID#,ClassID#,ClassName,OrderNo#,CreateDate,Color,CustomTitle,Title,HtmlTitle,UrlAddress,Descript,TitleColor,parentID#"));
		a.on("/commend/WatchingSell", r -> arr(top(r, sorted(onSale(a, r, "sale"), "views", true)), SALE));
		a.on("/commend/WatchingRent", r -> arr(top(r, sorted(onSale(a, r, "rent"), "views", true)), SALE));
		for (String[] k : new String[][] { { "ESFSaleTJ", "sale" }, { "ESFNewTJ", "new" }, { "ESFRentTJ", "rent" } }) {
			a.on("/commend/" + k[0], r -> arr(top(r, sorted(onSale(a, r, k[1]), "refreshtime", true)), SALE + ",NewTitle=title,titlecolor"));
		}
		a.on("/commend/ESFIntermediaryTJ", r -> {
			List<JSONObject> l = top(r, st.where("company", x -> Api.match(r.p("websiteId"), s(x, "websiteid"))));
			return l.isEmpty() ? q("没有记录") : arr(l, "IntermediaryID#,Name,Logo");
		});
		a.on("/commend/ESFStoreTJ", r -> arr(top(r, a.views(agents(st, r.p("websiteId")), x -> agent(a, x))),
				"StoreID#,uid#,StoreName=storename,WebsiteID#=websiteid,Avatar=avatar,intermediaryName,AreaName=areaname,MobilePhone=mobilephone,countnum#,countyear=userdate"));
		a.on("/Linchpin/Linchpinlist", r -> {
			List<JSONObject> l = st.where("ad", x -> Api.match(r.p("websiteId"), s(x, "websiteid")) && s(x, "typeno").equals(r.p("typeno")));
			return l.isEmpty() ? q("没有记录") : arr(l, "adid#,name,imgpath,url,target,description");
		});

		// ---- agents, companies, certification ----
		a.on("/Agent/agentinfo", r -> {
			JSONObject u = st.find("user", "uid", r.p("zpuid"));
			return u == null || s(u, "storename").isEmpty() ? new JSONArray() : new JSONArray().put(pick(agent(a, u),
					"areaid#,esfuid#,zpuid#=uid,webid#=websiteid,avatar,IDCardPath,CredentialsPath,storename,bulletin,areaname,parentid#,parentname,"
							+ "mobilephone,usertypeid#=UserTypeID,intermediaryname,intermediaryid#,saleNumber#,rentNumber#,CreateDate"));
		});
		a.on("/Agent/getsearchforintermediary", r -> {
			if (r.p("kw").isEmpty()) {
				return q("<dt style='color:#ccc;'>请输入您要查询的关键词！</dt>");
			}
			List<JSONObject> l = st.where("company", x -> Api.match(r.p("webid"), s(x, "websiteid")) && s(x, "Name").contains(r.p("kw")));
			for (int i = 0; i < l.size(); i++) {
				JSONObject c = Api.copy(l.get(i));
				put(c, "BrokerCount", String.valueOf(st.where("user", x -> s(x, "intermediaryid").equals(s(c, "IntermediaryID"))).size()));
				l.set(i, c);
			}
			return l.isEmpty() ? q("{}") : arr(l, "IntermediaryID#,Name,Logo,Contact,ContactPhone,Address,Intro,WebsiteID#=websiteid,AreaID#=areaid,BrokerCount#,Views#,CreateDate");
		});
		a.on("/Agent/apply", r -> {
			JSONObject u = st.find("user", "uid", r.p("zpuid"));
			if (u == null) {
				return q("用户不存在");
			}
			fill(u, r, "zpuid=", "MobilePhone=mobilephone", "webid=websiteid");
			put(u, "isESF", "5");
			put(u, "UserTypeID", "2");
			return q("已经提交申请请耐心等待审核");
		});
		a.on("/Intermediary/apply", r -> {
			if (st.find("user", "uid", r.p("zpuid")) == null) {
				return q("用户不存在");
			}
			if (st.find("companyapply", "zpuid", r.p("zpuid")) != null) {
				return q("您已提交过申请，请耐心等待审核");
			}
			JSONObject rec = st.add("companyapply", "id", o("CreateDate", now(), "state", "0"));
			fill(rec, r);
			return q("已经提交申请请耐心等待审核");
		});
		a.on("/Agent/NewAddShopinfo", r -> {
			JSONObject u = st.find("user", "uid", r.p("zpuid"));
			if (u == null) {
				return new JSONArray();
			}
			JSONObject v = pick(agent(a, u), "StoreID=esfuid,uid#,Avatar=avatar,StoreName=storename,CreateDate,userDate=userdate");
			int views = 0;
			for (String kind : new String[] { "sale", "rent", "new" }) {
				List<JSONObject> all = st.where(kind, x -> s(x, "uid").equals(s(u, "uid")));
				String k = kind.equals("new") ? "New" : kind.equals("sale") ? "Sale" : "Rent";
				put(v, k + "Count", all.stream().filter(x -> s(x, "state").equals("1")).count());
				put(v, "Stock" + (kind.equals("new") ? "new" : k) + "Count", all.stream().filter(x -> s(x, "state").equals("2")).count());
				put(v, k + "AccomplishCount", all.stream().filter(x -> s(x, "state").equals("3")).count());
				put(v, k + "Sum", all.size());
				for (JSONObject x : all) {
					views += (int) num(s(x, "views"));
				}
			}
			put(v, "Views", String.valueOf(views));
			return new JSONArray().put(v);
		});
		a.on("/Agent/getsearchforStore", r -> {
			if (r.p("kw").isEmpty()) {
				return q("<dt style='color:#ccc;'>请输入您要查询的关键词！</dt>");
			}
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject u : agents(st, r.p("webid"))) {
				if (s(u, "storename").contains(r.p("kw"))) {
					l.add(agent(a, u));
				}
			}
			return l.isEmpty() ? q("无数据") : arr(l, "StoreID#=esfuid,uid#,StoreName=storename,WebsiteID#=websiteid,IntermediaryID#,Avatar=avatar,AreaID#=areaid,"
					+ "Tel=mobilephone,Bulletin=bulletin,Views#,CreateDate,userDate=userdate");
		});
		a.on("/Entrust/Edit", r -> {
			JSONObject agent = st.find("user", "uid", r.p("UID"));
			if (agent == null || s(agent, "storename").isEmpty()) {
				return q("请选择您要委托的经纪人");
			}
			if (r.p("Title").isEmpty() || r.p("Contact").isEmpty()) {
				return q("请填写标题和联系方式");
			}
			String type = r.p("eType");
			st.add("entrust", "entrustid", o("uid", s(agent, "uid"), "state", "0", "type", type,
					"typename", type.equals("1") ? "买房" : type.equals("2") ? "寻租" : type.equals("3") ? "卖房" : "出租", "model", r.p("Req"),
					"title", r.p("Title"), "content", r.p("Content"), "area", r.p("Area"), "price", r.p("Price"),
					"areaname", (a.district(r.p("AreaID")) + " " + a.areaName(r.p("AreaID"))).trim(), "decorationcircs", r.p("DecorationCircs"),
					"name", r.p("Name"), "contact", r.p("Contact"), "CreateDate", now()));
			return q("您的委托已成功提交！");
		});

		// ---- listing management: typeID 1 second-hand, 2 new, 3 rental; typeon 1 on sale, 2 stock, 3 done ----
		a.on("/HouseManage/GetHouseManage", r -> {
			String kind = kind(r.p("typeID"));
			List<JSONObject> l = pageNo(r, sorted(a.views(st.where(kind, x -> s(x, "uid").equals(r.p("uid")) && Api.match(r.p("typeon"), s(x, "state"))),
					x -> a.listing(x, kind, null)), "refreshtime", true));
			return l.isEmpty() ? q("没有数据") : arr(l, MANAGER);
		});
		for (String k : new String[] { "Sale", "Rent", "New" }) {
			String kind = k.toLowerCase();
			a.on("/" + k + "/UpdateStatus", r -> {
				JSONObject h = own(st, kind, r.p("saleid"), r.p("zpuid"));
				if (h == null) {
					return q("房源不存在");
				}
				String state = r.p("type").equals("1") ? "2" : r.p("type").equals("2") ? "3" : "1";
				put(h, "state", state);
				put(h, state.equals("2") ? "quashtime" : state.equals("3") ? "accomplishtime" : "refreshtime", now());
				return q(state.equals("2") ? "已转为库存" : state.equals("3") ? "已转为成交" : "已转为在售");
			});
			a.on("/" + k + "/byid", r -> {
				int n = 0;
				for (String id : ids(r.p("houseid"))) {
					JSONObject h = own(st, kind, id, r.p("zpuid"));
					if (h != null) {
						put(h, "refreshtime", now());
						n++;
					}
				}
				return q(n > 0 ? "刷新成功" : "没有可刷新的房源");
			});
			a.on("/" + k + "/del", r -> {
				int n = 0;
				for (String id : ids(r.p("houseid"))) {
					JSONObject h = own(st, kind, id, r.p("zpuid"));
					if (h != null && st.remove(kind, h)) {
						n++;
					}
				}
				return q(n > 0 ? "删除成功" : "房源不存在");
			});
			a.on("/" + k + "/detail", r -> {
				JSONObject h = own(st, kind, r.p("saleid"), r.p("zpuid"));
				return h == null ? new JSONArray() : new JSONArray().put(pick(a.listing(h, kind, st.find("user", "uid", r.p("zpuid"))),
						REVAMP + (kind.equals("rent") ? ",pay,foregift#,ForegiftMonth#,renttype,renttypename" : "")));
			});
		}
		a.on("/Commend/ESFTJInStore", r -> {
			JSONObject me = a.me(r);
			JSONObject h = me == null ? null : own(st, kind(r.p("types")), r.p("saleid"), s(me, "uid"));
			if (h == null) {
				return q("房源不存在");
			}
			put(h, "storeorder", r.p("storeorder"));
			return q("推荐成功");
		});
		for (String k : new String[] { "Sale", "Rent", "New" }) {
			String kind = k.toLowerCase();
			a.on("/" + k + "/savehouse", r -> {
				JSONObject me = st.find("user", "uid", r.p("zpuid"));
				if (me == null) {
					return q("请先登录");
				}
				if (r.p("title").isEmpty()) {
					return q("请填写标题");
				}
				JSONObject h = num(r.p("saleid")) > 0 ? own(st, kind, r.p("saleid"), r.p("zpuid")) : null;
				if (num(r.p("saleid")) > 0 && h == null) {
					return q("房源不存在");
				}
				if (h == null) {
					h = st.add(kind, "saleid", o("uid", s(me, "uid"), "state", "1", "createdate", now(), "views", "0"));
				}
				fill(h, r, "zpuid=", "saleid=", "source=", "img=", "webid=websiteid", "type=House_type_id", "tstag=infrastructure");
				JSONArray imgs = new JSONArray();
				for (String path : ids(r.p("img"))) {
					JSONObject img = st.find("image", "ImgPath", path);
					if (img != null) {
						put(img, "SaleID", s(h, "saleid"));
					}
					imgs.put(o("imageid", img == null ? "" : s(img, "ImageID"), "imgpath", path, "ImageTitle", "", "ImageDescription", ""));
				}
				put(h, "imgs", imgs);
				put(h, "refreshtime", now());
				put(h, "updatedate", now());
				return q("成功");
			});
		}
		a.on("/Option/getUnboundimg", r -> arr(st.where("image", x -> s(x, "uid").equals(r.p("zpuid")) && s(x, "strSource").equals(r.p("strSource"))
				&& (s(x, "SaleID").equals("0") || s(x, "SaleID").equals(r.p("saleid")))), "ImageID,ImageTitle,ImageDescription,ImgPath,CreateDate,SaleID#"));
		a.on("/Option/setdeletImg", r -> {
			JSONObject img = st.find("image", "ImageID", r.p("imgid"));
			return img != null && st.remove("image", img) ? q("删除成功！") : q("图片不存在");
		});

		// ---- favourites: typeno 1 second-hand, 2 rental, 3 shops, 4 offices, 5 new ----
		a.on("/Fav/list", r -> {
			List<JSONObject> l = pageNo(r, favs(a, r.p("webuid"), r.p("typeno")));
			return l.isEmpty() ? q("没有数据") : arr(l, COLLECT);
		});
		a.on("/Fav/deleteAll", r -> {
			int n = 0;
			for (JSONObject v : favs(a, r.p("uid"), r.p("typeno"))) {
				n += st.remove("fav", st.find("fav", "fid", s(v, "fid"))) ? 1 : 0;
			}
			return q(n > 0 ? "删除成功" : "没有可删除的收藏");
		});

		// ---- wanted ads: types 0 to buy (求购), 1 to rent (求租) ----
		a.on("/UserCenter/zg/Index", r -> arr(sorted(st.where("want", x -> s(x, "UID").equals(r.p("uid")) && s(x, "types").equals(r.p("type"))
				&& s(x, "Title").contains(r.p("tittle"))), "CreateDate", true), WANT));
		a.on("/UserCenter/zg/DelZG", r -> {
			JSONObject w = st.find("want", "id", r.p("id"));
			return w != null && s(w, "UID").equals(r.p("uid")) && st.remove("want", w) ? o("msgstatus", 200, "msg", "删除成功")
					: o("msgstatus", 400, "msg", "信息不存在");
		});
		a.on("/UserCenter/ZG/GetZGInfo", r -> {
			JSONObject out = o("zds", arr(st.table("city"), "Disabled?,Selected?,Text=sitename,Value#=siteid"));
			JSONObject all = new JSONObject();
			for (String k : new String[] { "spTypes", "xzlTypes", "fwpts", "lcs", "fls", "zxs", "cxs", "zlfss" }) {
				put(all, k, arr(st.where("option", x -> s(x, "kind").equals(k)), "Disabled?,Selected?,Text=name,Value#=id"));
			}
			put(out, "allType", all);
			JSONObject w = st.find("want", "id", r.p("id"));
			if (w != null) {
				put(out, "data", pick(w, WANT));
			}
			return out;
		});
		for (String k : new String[] { "PublishQG", "PublishQZ" }) {
			a.on("/UserCenter/ZG/" + k, r -> {
				JSONObject u = st.find("user", "uid", r.p("UID"));
				if (u == null) {
					return o("msgstatus", 401, "msg", "请先登录");
				}
				if (r.p("Title").isEmpty()) {
					return o("msgstatus", 400, "msg", "请填写标题");
				}
				JSONObject w = num(r.p("id")) > 0 ? st.find("want", "id", r.p("id")) : null;
				if (w != null && !s(w, "UID").equals(r.p("UID"))) {
					return o("msgstatus", 400, "msg", "信息不存在");
				}
				if (w == null) {
					w = st.add("want", "id", o("CreateDate", now(), "Views", "0"));
				}
				fill(w, r, "id=", "CreateDate=", "Views=");
				put(w, "types", k.equals("PublishQG") ? "0" : "1");
				put(w, "UpdateDate", now());
				put(w, "CurrentRefreshDate", now());
				return o("msgstatus", 200, "msg", "发布成功");
			});
		}

		// ---- the test screen's picture call ----
		a.api("zygw/Operation/GetSourceImg/json", r -> {
			List<JSONObject> pics = new ArrayList<>();
			for (String id : ids(s(st.find("source", "sourceid", r.p("SourceID")), "pics"))) {
				if (st.find("pic", "picid", id) != null) {
					pics.add(pick(st.find("pic", "picid", id), "picid,pic_url,pic_type,pic_name"));
				}
			}
			return o("root", o("data", new JSONArray(pics)));
		});
	}

	/** A JSON string literal: the body the app compares with its quotes, or unquotes. */
	static String q(String text) {
		return JSONObject.quote(text);
	}

	static JSONArray arr(List<JSONObject> rows, String spec) {
		JSONArray a = new JSONArray();
		for (JSONObject r : rows) {
			a.put(pick(r, spec));
		}
		return a;
	}

	/** Page startindex (a page number from 1) of pageSite rows. */
	static List<JSONObject> pageNo(Req r, List<JSONObject> rows) {
		int size = Math.max(1, r.i("pageSite", 10));
		int from = (Math.max(1, r.i("startindex", 1)) - 1) * size;
		List<JSONObject> out = new ArrayList<>();
		for (int i = from; i < Math.min(rows.size(), from + size); i++) {
			out.add(put(rows.get(i), "rownumber", String.valueOf(i + 1)));
		}
		return out;
	}

	private static List<JSONObject> top(Req r, List<JSONObject> rows) {
		int n = r.i("num", rows.size());
		return rows.subList(0, Math.min(Math.max(0, n), rows.size()));
	}

	private static JSONObject user(Store st, String name) {
		for (String key : new String[] { "passport", "Telephone", "username" }) {
			JSONObject u = name.isEmpty() ? null : st.find("user", key, name);
			if (u != null) {
				return u;
			}
		}
		return null;
	}

	private static JSONObject login(Store st, JSONObject u) {
		put(u, "apptoken", st.login(s(u, "uid")));
		put(u, "LastLogin", now());
		put(u, "status", first(s(u, "status"), "1"));
		return pick(u, USER);
	}

	/** The phone number that GetPhoneCode sends, encrypted by main.utils.CryptoUtils (AES/ECB/PKCS5, Base64); a plain number is taken as it is. */
	static String phone(String sent) {
		if (sent.matches("1\\d{10}")) {
			return sent;
		}
		try {
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec("RenletraPhoneKey".getBytes("UTF-8"), "AES"));
			return new String(c.doFinal(Base64.getDecoder().decode(sent.trim())), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static JSONObject own(Store st, String kind, String id, String uid) {
		JSONObject h = st.find(kind, "saleid", id);
		return h == null || !s(h, "uid").equals(uid) ? null : h;
	}

	/** The on-sale listings of the city (websiteId) as views. */
	private static List<JSONObject> onSale(Api a, Req r, String kind) {
		return a.views(a.store.where(kind, x -> s(x, "state").equals("1") && Api.match(r.p("websiteId"), s(x, "websiteid"))), x -> a.listing(x, kind, null));
	}

	/** The agents (second-hand brokers whose account is open) of a city. */
	private static List<JSONObject> agents(Store st, String city) {
		return st.where("user", x -> Api.list("2", "3", "4").contains(s(x, "isESF")) && Api.match(city, s(x, "websiteid")));
	}

	/** An agent's profile with the names and counts the new app shows. */
	private static JSONObject agent(Api a, JSONObject u) {
		JSONObject v = Api.copy(u);
		JSONObject co = a.store.find("company", "IntermediaryID", s(u, "intermediaryid"));
		put(v, "intermediaryname", co == null ? "独立经纪人" : s(co, "Name"));
		put(v, "intermediaryName", s(v, "intermediaryname"));
		put(v, "esfuid", first(s(u, "esfuid"), s(u, "uid")));
		put(v, "StoreID", s(v, "esfuid"));
		put(v, "areaname", a.areaName(s(u, "areaid")));
		JSONObject area = a.store.find("area", "areaid", s(u, "areaid"));
		put(v, "parentid", area == null ? "0" : s(area, "parentid"));
		put(v, "parentname", a.district(s(u, "areaid")));
		int sale = a.store.where("sale", x -> s(x, "uid").equals(s(u, "uid")) && s(x, "state").equals("1")).size();
		int rent = a.store.where("rent", x -> s(x, "uid").equals(s(u, "uid")) && s(x, "state").equals("1")).size();
		put(v, "saleNumber", String.valueOf(sale));
		put(v, "rentNumber", String.valueOf(rent));
		put(v, "countnum", String.valueOf(sale + rent));
		return v;
	}

	/** A user's favourites of a typeno, as collect rows; typeno 3 and 4 are the second-hand favourites of shops and offices. */
	private static List<JSONObject> favs(Api a, String uid, String typeno) {
		String kind = typeno.equals("2") ? "rent" : typeno.equals("5") ? "new" : "sale";
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject f : a.store.where("fav", x -> s(x, "uid").equals(uid) && s(x, "kind").equals(kind))) {
			JSONObject h = a.store.find(kind, "saleid", s(f, "houseid"));
			String type = h == null ? "" : a.option("housetype", s(h, "House_type_id"));
			boolean shop = type.equals("商铺"), office = type.equals("写字楼");
			if (h != null && (typeno.equals("3") ? shop : typeno.equals("4") ? office : !kind.equals("sale") || !shop && !office)) {
				out.add(a.listing(h, kind, a.store.find("user", "uid", uid)));
			}
		}
		return out;
	}
}
