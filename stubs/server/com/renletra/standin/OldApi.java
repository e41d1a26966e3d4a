/*
 * Answers the old app's JSON paths from the in-memory store: register adds handlers to the given
 * Api, and the Api constructor calls it after setting the store, so each handler can capture that
 * store. Each handler reads parameters from the request and looks up, adds or changes store
 * records in place. It returns the {"root":{...}} envelope built by Api's helpers, often through
 * page, which cuts the matching rows to the requested window. Api.dispatch runs handlers inside
 * its synchronized block on the store, so they need no locking of their own. Most handlers that
 * write find the caller with Api.me and give an error envelope when there is none. mineById lets a
 * handler touch a record only when its owner field equals the caller's uid.
 */
package com.renletra.standin;

import static com.renletra.standin.Api.all;
import static com.renletra.standin.Api.err;
import static com.renletra.standin.Api.fill;
import static com.renletra.standin.Api.first;
import static com.renletra.standin.Api.ids;
import static com.renletra.standin.Api.list;
import static com.renletra.standin.Api.km;
import static com.renletra.standin.Api.match;
import static com.renletra.standin.Api.now;
import static com.renletra.standin.Api.num;
import static com.renletra.standin.Api.o;
import static com.renletra.standin.Api.ok;
import static com.renletra.standin.Api.one;
import static com.renletra.standin.Api.oneOrMany;
import static com.renletra.standin.Api.page;
import static com.renletra.standin.Api.pick;
import static com.renletra.standin.Api.root;
import static com.renletra.standin.Api.sorted;
import static com.renletra.standin.Store.put;
import static com.renletra.standin.Store.s;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * The old app's JSON API, answered from the store in the
 * {"root":{...}} envelope, with the fields the bll classes read.
 */
final class OldApi {
	private OldApi() {
	}

	static final String HOT = "area,commendid,communityname,dropqy,floor,floorcount,imgurl,orders,parlor,price,refreshtime,room,saleid,fid,title";
	static final String SEARCH = "area,areaid,areaname,c_name,communityaddress,createdate,currentrefreshdate=refreshtime,decorationcircs,communityname,distance,"
			+ "housetype,huxing,imgurl,latitude,longitude,louceng,piccount,price,propertyfees,saleid,sell_endtime,title,toward,types,uid,views";
	static final String DETAIL = "area,avatar,balcony,communityaddress,createdate,decorationcircs,description,floor,floorcount,room,parlor,toilet,kitchen,"
			+ "infrastructure,intermediaryorder,latitude,longitude,mobilephone,piccount,price,propertyfees,propertyright,refreshtime,saleid,fid,"
			+ "sell_endtime,store,storeorder,tag,taxation,title,todeploy,toward,uid,updatedate,updateuser,usertypeid,views,websiteid,websitename,year,"
			+ "communityname,company,communityid,housetype,House_type_id,areaids,imgurls";
	static final String NEWHOUSE = "areaname,NewHouse01,NewHouse02,NewHouse31,personalid,PersonalName,shoparea,ShopPrice,ShopPriceFavorable,ShopPriceUnit,"
			+ "sourcearea,SourceBuilding,SourceDiscount,SourceDiscountUnit,SourceHall,sourceid,SourceLayerNum,SourceMarketPrice,SourceMarketPriceUnit,"
			+ "SourceModelImg,sourcename,SourceRoom,SourceRoomNum,SourceToilet,SourceUnitNum,SourceView,tel,types,WebsiteID";

	static void register(Api a) {
		Store st = a.store;

		// ---- passport, login, registration, account (zygw/Center) ----
		a.api("zygw/Center/CheckPassPort", r -> {
			JSONObject u = st.find("user", "passport", r.p("passport"));
			if (u == null || r.p("password").isEmpty() || !s(u, "password").equals(r.p("password"))) {
				return err(2, "通行证或密码错误");
			}
			JSONObject item = pick(u, "UID=uid,NetName,Email,isESF,isZYGW,Telephone");
			put(item, "token", st.login(s(u, "uid")));
			return root(0, "登录成功", "", o("hasnext", "0", "Item", item));
		});
		a.api("zygw/Center/GetUserType", r -> {
			JSONObject u = st.find("user", "uid", r.p("uid"));
			return u == null ? err(4, "没有此用户") : one("Item", pick(u, "isZYGW,isESF"));
		});
		a.api("zygw/Center/sendNum", r -> {
			if (!r.p("passport").matches("1\\d{10}")) {
				return err(2, "请输入正确的手机号码");
			}
			st.sendCode(r.p("passport"));
			return ok("验证码已发送");
		});
		a.api("zygw/Center/regPassPort", r -> {
			String phone = r.p("passport");
			if (st.find("user", "passport", phone) != null) {
				return err(4, "手机号已经被绑定");
			}
			if (r.p("password").isEmpty() || !r.p("password").equals(r.p("password2"))) {
				return err(4, "两次输入的密码不一致");
			}
			if (!st.useCode(phone, r.p("code"))) {
				return err(4, "请填写手机获取到验证码，验证码只能使用一次");
			}
			st.add("user", "uid", o("passport", phone, "password", r.p("password"), "Telephone", phone, "NetName", phone, "Email", "",
					"isESF", "0", "isZYGW", "0", "CreateDate", now()));
			return ok("注册成功");
		});
		a.api("zygw/Center/CheckMemberLogin", r -> {
			JSONObject u = st.find("user", "username", r.p("username"));
			if (u == null || r.p("password").isEmpty() || !s(u, "password").equals(r.p("password"))) {
				return err(2, "用户名或密码错误");
			}
			JSONObject item = pick(u, "gyuid,zpuid=uid,Email,Telephone");
			boolean bound = !s(u, "passport").isEmpty();
			put(item, "Telephone", bound ? s(u, "passport") : "null");
			return root(0, bound ? "您已绑定通行证，请使用通行证登录" : "请绑定通行证", bound ? "455" : "456", o("hasnext", "0", "Item", item));
		});
		a.api("zygw/Center/bindPassPort", r -> {
			JSONObject u = r.p("gyuid").isEmpty() ? null : st.find("user", "gyuid", r.p("gyuid"));
			String phone = r.p("passport");
			if (u == null) {
				return err(2, "没有此会员");
			}
			if (st.find("user", "passport", phone) != null) {
				return err(2, "手机号已经被绑定");
			}
			if (!st.useCode(phone, r.p("code"))) {
				return err(2, "验证码错误");
			}
			put(u, "passport", phone);
			put(u, "Telephone", phone);
			return root(0, "绑定成功", "", o("hasnext", "0", "Item", o("passport", phone, "token", st.login(s(u, "uid")))));
		});
		a.api("zygw/Center/GetVerify", r -> {
			if (!r.p("MobilePhone").matches("1\\d{10}")) {
				return err(2, "请输入正确的手机号码");
			}
			st.sendCode(r.p("MobilePhone"));
			return ok("验证码已发送");
		});
		a.api("zygw/Center/ReBindMobilePhone", r -> {
			JSONObject me = a.me(r);
			if (me == null) {
				return err(4, "请先登录");
			}
			if (!st.useCode(r.p("MobilePhone"), r.p("VerifyCode"))) {
				return err(2, "验证码错误");
			}
			put(me, "Telephone", r.p("MobilePhone"));
			return ok("绑定成功");
		});
		a.api("zygw/Center/ResetPassword", r -> {
			JSONObject u;
			if (r.p("ResetPasswordType").equals("0")) {
				u = a.me(r);
				if (u == null || !s(u, "password").equals(r.p("OldPassWord"))) {
					return err(2, "原密码错误");
				}
			} else {
				u = st.find("user", "passport", r.p("MobilPhone"));
				if (u == null && !r.p("MobilPhone").isEmpty()) {
					u = st.find("user", "Telephone", r.p("MobilPhone"));
				}
				if (u == null) {
					return err(2, "该手机号没有注册");
				}
				if (!st.useCode(r.p("MobilPhone"), r.p("VerifyCode"))) {
					return err(2, "验证码错误");
				}
			}
			if (r.p("NewPassWord").isEmpty()) {
				return err(2, "新密码不能为空");
			}
			put(u, "password", r.p("NewPassWord"));
			return ok("修改成功");
		});

		// ---- the consultant's and the agent's profiles ----
		a.api("zygw/Center/GetPersonalInfo", r -> {
			JSONObject me = a.me(r);
			if (me == null) {
				return err(4, "请先登录");
			}
			JSONObject v = pick(me, "personallogo,personalname,sex,personalworkyear,score,personalenterprise,"
					+ "NewHouse02=PersonalBelongHouse,personalmobile,personalintroduction,PersonalExamineFront,PersonalExamineBack");
			// the estates the consultant is bound to, by name
			if (me.optJSONArray("houses") != null) {
				List<String> names = new ArrayList<>();
				for (String id : ids(me.optJSONArray("houses").join(",").replace("\"", ""))) {
					names.add(s(st.find("estate", "NewHouse01", id), "NewHouse02"));
				}
				put(v, "NewHouse02", String.join(",", names));
			}
			return one("item", v);
		});
		a.api("zygw/Center/save_user", r -> {
			JSONObject me = a.me(r);
			if (me == null) {
				return err(4, "请先登录");
			}
			// an application, a new one after a refusal, or a change of what the review checked goes (back) to review
			boolean review = r.p("joinZYGW").equals("true") || s(me, "isZYGW").equals("2");
			for (String k : new String[] { "PersonalEnterprise=personalenterprise", "PersonalMobile=personalmobile", "PersonalWorkYear=personalworkyear" }) {
				String[] kv = k.split("=");
				review |= s(me, "isZYGW").equals("3") && !r.p(kv[0]).equals(s(me, kv[1]));
			}
			fill(me, r, "PersonalSex=sex", "joinZYGW=", "PersonalLogo=");
			put(me, "sex", r.p("PersonalSex").equals("1") ? "男" : "女");
			if (!r.p("PersonalLogo").isEmpty() && !r.p("PersonalLogo").equals("null")) {
				put(me, "personallogo", r.p("PersonalLogo"));
			}
			if (review) {
				put(me, "isZYGW", "1");
			}
			return ok("保存成功");
		});
		a.api("esf/agent/openesf", r -> {
			JSONObject me = a.me(r);
			if (me == null) {
				return err(4, "请先登录");
			}
			put(me, "storename", r.p("name"));
			put(me, "mobilephone", r.p("MobilePhone"));
			put(me, "websiteid", r.p("webid"));
			put(me, "isESF", "1");
			return ok("开通成功");
		});
		a.api("esf/agent/agentinfo", r -> {
			JSONObject me = a.me(r);
			if (me == null) {
				return err(4, "请先登录");
			}
			JSONObject v = pick(me, "avatar,storename,integral,mobilephone,bulletin,areaid,mobile_explain");
			JSONObject co = st.find("company", "IntermediaryID", s(me, "intermediaryid"));
			put(v, "intermediaryname", co == null ? "null" : s(co, "Name"));
			put(v, "areaname", a.areaName(s(me, "areaid")));
			put(v, "parentname", a.district(s(me, "areaid")));
			return one("item", v);
		});
		a.api("esf/agent/apply", r -> {
			JSONObject me = a.me(r);
			if (me == null) {
				return err(4, "请先登录");
			}
			fill(me, r, "MobilePhone=mobilephone", "webid=websiteid");
			put(me, "isESF", "5");
			return ok("申请已提交，请等待审核");
		});
		String[][] agentFields = { { "updatename", "storename" }, { "updatetel", "mobilePhone" }, { "updatebulletin", "bulletin" },
				{ "updateavatar", "avatar" }, { "updatearea", "areaid" } };
		for (String[] f : agentFields) {
			a.api("esf/agent/" + f[0], r -> {
				JSONObject me = a.me(r);
				if (me == null) {
					return err(4, "请先登录");
				}
				put(me, f[1].toLowerCase(), r.p(f[1]));
				if (f[0].equals("updatetel")) {
					put(me, "mobile_explain", "新号码待审核"); // a changed number is under review, as the app tells
				}
				return ok("修改成功");
			});
		}
		a.api("esf/agent/shopinfo", r -> {
			JSONObject u = r.p("zpuid").isEmpty() ? a.me(r) : st.find("user", "uid", r.p("zpuid"));
			if (u == null) {
				return err(4, "没有此经纪人");
			}
			JSONObject v = pick(u, "websiteid");
			put(v, "esfuid", first(s(u, "esfuid"), s(u, "uid")));
			put(v, "userdate", first(s(u, "userdate"), s(u, "CreateDate"), now()));
			put(v, "sitename", a.cityName(s(u, "websiteid")));
			int views = 0;
			for (String kind : new String[] { "sale", "rent" }) {
				List<JSONObject> all = st.where(kind, x -> s(x, "uid").equals(s(u, "uid")));
				put(v, "current" + kind + "count", String.valueOf(all.stream().filter(x -> s(x, "state").equals("1")).count()));
				put(v, kind + "count", String.valueOf(all.size()));
				put(v, "stock" + kind + "count", String.valueOf(all.stream().filter(x -> s(x, "state").equals("2")).count()));
				for (JSONObject x : all) {
					views += (int) num(s(x, "views"));
				}
			}
			put(v, "StockSale", first(s(u, "StockSale"), "0"));
			put(v, "StockRent", first(s(u, "StockRent"), "0"));
			put(v, "views", String.valueOf(views));
			return one("item", v);
		});

		// ---- cities, areas, options ----
		a.api("zygw/Center/Getwebsite", r -> all(st.table("city"), "siteid,sitename,latitude,longitude"));
		a.api("esf/options/website", r -> page(r, st.table("city"), "siteid,sitename"));
		a.api("zygw/Operation/Getparent", r -> all(st.where("area", x -> s(x, "areadepth").equals("1") && match(r.p("WebsiteID"), s(x, "websiteid"))),
				"AreaName=areaname,AreaCode=areaid"));
		a.api("zygw/Operation/Getarea", r -> all(st.where("area", x -> s(x, "parentid").equals(r.p("parentcode"))), "AreaName=areaname,AreaCode=areaid"));
		a.api("esf/options/areabywebid", r -> page(r, st.where("area", x -> s(x, "areadepth").equals("1") && s(x, "websiteid").equals(r.p("webid"))),
				"areaid,areaname"));
		a.api("esf/options/areabypareaid", r -> page(r, st.where("area", x -> s(x, "parentid").equals(r.p("pareaid"))), "Areaid=areaid,areaname"));
		a.api("esf/options/intermediary", r -> page(r, st.where("company", x -> match(r.p("webid"), s(x, "websiteid"))), "IntermediaryID,Name"));
		a.api("esf/options/housetype", r -> page(r, st.where("option", x -> s(x, "kind").equals("housetype")), "house_type_id=id,c_name=name"));
		for (String kind : new String[] { "ward", "propertyright", "decorationcircs", "saletstag", "renttstag", "sourcestate", "salets", "rentts", "rentway", "paytype" }) {
			a.api("esf/options/" + kind, r -> page(r, st.where("option", x -> s(x, "kind").equals(kind)), "id,name"));
		}
		a.api("esf/options/community", r -> page(r, a.views(st.where("estate", x -> match(r.p("webid"), s(x, "websiteid"))
				&& (s(x, "NewHouse02").contains(r.p("keyword")) || s(x, "NewHouse04").contains(r.p("keyword")))), a::estate),
				"cm_address=NewHouse04,cm_areaid=areaid,areaname,cm_latitude=lat,cm_longitude=lng,communityid,cm_name=NewHouse02,parentareaname,websiteid"));
		a.api("more/ad/adlist", r -> page(r, st.where("ad", x -> match(r.p("webid"), s(x, "websiteid")) && s(x, "typeno").equals(r.p("typeno"))),
				"adid,description,imgpath,name,target,url"));
		a.api("zygw/Center/GetVersion", r -> {
			List<JSONObject> v = sorted(st.table("version"), "zygwVersion", true);
			return v.isEmpty() ? err(5, "没有记录") : one("item", pick(v.get(0), "zygwVersion,zygwVersionNote"));
		});
		// the update's download (R.string.update_app_url): the package file that the newest version's record names in "apk"
		a.on("/app/zpb.apk", r -> {
			List<JSONObject> v = sorted(st.table("version"), "zygwVersion", true);
			File apk = new File(v.isEmpty() ? "" : s(v.get(0), "apk"));
			return apk.isFile() ? new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
					.setBody(new Buffer().write(Files.readAllBytes(apk.toPath()))) : new MockResponse().setResponseCode(404);
		});

		// ---- estates and new-house sources ----
		a.api("zygw/Operation/Search", r -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject src : a.views(st.table("source"), a::source)) {
				JSONObject est = st.find("estate", "NewHouse01", s(src, "NewHouse01"));
				String areaid = est == null ? "" : s(est, "areaid");
				JSONObject area = st.find("area", "areaid", areaid);
				if (match(r.p("parentcode"), area == null || s(area, "areadepth").equals("1") ? areaid : s(area, "parentid")) && match(r.p("areacode"), areaid)
						&& match(r.p("price"), s(src, "totalprice")) && match(r.p("room"), s(src, "SourceRoom"))
						&& match(r.p("acreage"), s(src, "sourcearea")) && match(r.p("lc"), s(src, "SourceLayerNum"))
						&& match(r.p("cx"), s(src, "SourceOrientation"))
						&& (s(src, "sourcename") + s(src, "NewHouse02")).contains(r.p("kw"))) {
					// the order codes sort on the total price and the area
					rows.add(put(put(src, "price", s(src, "totalprice")), "area", s(src, "sourcearea")));
				}
			}
			return page(r, order(rows, r.p("orderby")), NEWHOUSE);
		});
		a.api("zygw/Operation/hotSource", r -> page(r, sorted(a.views(st.where("source", x -> s(x, "IsCommend").equals("1")), a::source), "SourceView", true),
				"CreateDate,NewHouse01,Decorate,EndDate,FreePercent,HouseType,IPercent,isAdminCommend,IsCommend,IsDeleted,IsVerify,OrderIndex,Periods,"
						+ "PersonalID=personalid,RefreshTime,RoomArea,SaleState,SourceModelImg,SaleType,SourceRoom,SourceRoomNum,SourceToilet,SourceUnitNum,"
						+ "SourceView,ShopAddress=address,ShopArea,ShopAreaSum,ShopPrice,ShopPriceFavorable,ShopPriceUnit,ShopType,SourceArea,SourceBadVew,"
						+ "SourceBalcony,Types,SourceBuilding,SourceDis,SourceDiscount,SourceDiscountEndDate,SourceDiscountPrefix,SourceDiscountStartDate,"
						+ "SourceDiscountUnit,SourceFirstPayPercent,SourceGoodView,SourceHall,SourceID,SourceIsLimit,SourceLayerNum,SourceLayerSum,SourceLicense,"
						+ "SourceMarketPrefix,SourceMarketPrice,SourceMarketPriceUnit,SourceName,SourceOrientation,SourcePeriod,SourcePropertyType,"
						+ "SourceStructure,StartDate,TeamMessage,UpdateDate,NewHouse04"));
		String detail = "address,sourceid,Types,tel,housemodel,newhousename,newhouseid,sourcebuilding,sourceunitnum,sourceroomnum,sourceroom,sourcehall,"
				+ "sourcetoilet,sourcebalcony,sourcename,sourcelayersum,sourcelayernum,SourceStructure,sourcepropertytype,sourceorientation,decorate,"
				+ "sourcearea,roomarea,sourcemarketprice,sourcediscount#,sourcediscountstartdate,sourcediscountenddate,sourcedis,personalid,personallogo,"
				+ "personalmobile,personalname,personalworkyear,sourcecount,map04,map03,sourceimgs";
		a.api("zygw/Operation/GetSourceInfo", r -> {
			JSONObject src = st.find("source", "sourceid", r.p("SourceID"));
			if (src == null) {
				return err(4, "房源不存在");
			}
			put(src, "SourceView", String.valueOf((int) num(s(src, "SourceView")) + 1));
			return one("item", pick(a.source(src), detail));
		});
		a.api("zygw/Center/GetHouseSourceDetail", r -> {
			JSONObject src = mineById(a, r, "source", "sourceid", r.p("SourceID"), "personalid");
			return src == null ? err(4, "房源不存在") : one("item", pick(a.source(src), detail));
		});
		a.api("zygw/Center/GetZYGWHouseSource", r -> page(r, sorted(a.views(a.mine("source", "personalid", a.me(r), x -> true), a::source), "sourceid", true),
				"sourceid,sourcemodelimg,newhouse02,housemodel,housesourcename,sourcearea,totalprice,refresh,SourceName,sourcemarketprice,sourcediscount"));
		a.api("zygw/Center/DeleteHouseSource", r -> {
			JSONObject src = mineById(a, r, "source", "sourceid", r.p("SourceID"), "personalid");
			return src != null && st.remove("source", src) ? ok("删除成功") : err(4, "房源不存在");
		});
		a.api("zygw/Center/RefreshHouseSource", r -> {
			JSONObject src = mineById(a, r, "source", "sourceid", r.p("SourceID"), "personalid");
			if (src == null) {
				return err(4, "房源不存在");
			}
			if (s(src, "RefreshTime").startsWith(now().substring(0, 10))) {
				return err(4, "今天已经刷新过了");
			}
			put(src, "RefreshTime", now());
			return ok("刷新成功");
		});
		a.api("zygw/Center/SaveHouseSource", r -> {
			JSONObject me = a.me(r);
			if (me == null) {
				return err(4, "请先登录");
			}
			JSONObject src = num(r.p("sourceId")) > 0 ? mineById(a, r, "source", "sourceid", r.p("sourceId"), "personalid") : null;
			if (num(r.p("sourceId")) > 0 && src == null) {
				return err(4, "房源不存在");
			}
			if (src == null) {
				src = st.add("source", "sourceid", o("personalid", s(me, "uid"), "CreateDate", now(), "SourceView", "0"));
			}
			fill(src, r, "sourceId=", "Pics=pics");
			// the dates come as the screen shows them (2024年06月01日) and are kept as dates
			for (String d : new String[] { "sourceDiscountStartDate", "sourceDiscountEndDate" }) {
				put(src, d, r.p(d).replaceAll("(\\d{4})年(\\d{2})月(\\d{2})日", "$1-$2-$3"));
			}
			put(src, "sourceUnitNum", Api.dec(r.p("sourceUnitNum")));
			// the app sends 0 for no discount; the lists read only an empty one as none
			put(src, "sourceDiscount", num(r.p("sourceDiscount")) == 0 ? "" : r.p("sourceDiscount"));
			put(src, "sourcename", s(st.find("estate", "NewHouse01", r.p("NewHouse01")), "NewHouse02") + " " + s(src, "SourceBuilding") + "栋"
					+ s(src, "sourceRoomNum"));
			return one("Item", o("sourceId", s(src, "sourceid")));
		});
		a.api("zygw/Center/GetNewHouseListByMap", r -> {
			double lat = num(r.p("ey")), lon = num(r.p("ex")), dist = num(r.p("distance"));
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject e : a.views(st.table("estate"), a::estate)) {
				if (dist <= 0 || km(lat, lon, num(s(e, "lat")), num(s(e, "lng"))) <= dist) {
					put(e, "newNum", s(e, "hscount"));
					rows.add(pick(e, "HouseID=NewHouse01,Address=NewHouse04,AreaName=NewHouse02,ImgUrl=ImgPath,newNum,esfNum,RentNum,lat,lng"));
				}
			}
			JSONObject p = page(r, rows, "HouseID,Address,AreaName,ImgUrl,newNum,esfNum,RentNum,lat,lng");
			JSONObject data = p.getJSONObject("root").optJSONObject("data");
			put(data, "AllCount", data.remove("total"));
			return p;
		});
		a.api("zygw/Center/HouseList", r -> page(r, st.where("estate", x -> match(r.p("WebsiteID_01"), s(x, "websiteid"))
				&& s(x, "NewHouse02").contains(r.p("NewHouse02"))), "NewHouse01,NewHouse02"));
		a.api("zygw/Center/MyHouseList", r -> {
			JSONObject me = a.me(r);
			List<String> mine = me == null || me.optJSONArray("houses") == null ? new ArrayList<>() : ids(me.optJSONArray("houses").join(",").replace("\"", ""));
			return page(r, st.where("estate", x -> mine.contains(s(x, "NewHouse01")) && match(r.p("NewHouse01"), s(x, "NewHouse01"))), "NewHouse01,NewHouse02");
		});
		a.api("zygw/Center/insertHouse", r -> bind(a, r, true));
		a.api("zygw/Center/delmyHouse", r -> bind(a, r, false));
		a.api("zygw/Center/GetNewHouseOne", r -> {
			JSONObject e = st.find("estate", "NewHouse01", r.p("hid"));
			if (e == null) {
				return err(4, "楼盘不存在");
			}
			JSONObject v = a.estate(e);
			JSONArray models = e.optJSONArray("models") == null ? new JSONArray() : e.optJSONArray("models");
			JSONArray photos = e.optJSONArray("photos") == null ? new JSONArray() : e.optJSONArray("photos");
			put(v, "model_imgs", o("item", models.length() == 1 ? models.opt(0) : models));
			put(v, "sj_imgs", o("item", photos.length() == 1 ? photos.opt(0) : photos));
			put(v, "xgCount", String.valueOf(images(e, "1").size()));
			return one("item", v);
		});
		a.api("zygw/Center/GetNewhouseOtherInfo", r -> {
			JSONObject e = st.find("estate", "NewHouse01", r.p("hid"));
			return e == null ? err(4, "楼盘不存在") : one("Item", pick(e, "bus,environment,OtherInfo,ProjectInfo"));
		});
		a.api("zygw/Center/GetModelList", r -> {
			JSONObject e = st.find("estate", "NewHouse01", r.p("hid"));
			List<JSONObject> rows = new ArrayList<>();
			JSONArray models = e == null || e.optJSONArray("models") == null ? new JSONArray() : e.optJSONArray("models");
			for (int i = 0; i < models.length() && (r.i("top", 0) <= 0 || i < r.i("top", 0)); i++) {
				JSONObject m = pick(models.getJSONObject(i), "House=ModelName,area=Area,BigImgPath=ModelImg");
				put(m, "BigImgPath", (s(m, "BigImgPath").startsWith("/") ? "" : "/") + s(m, "BigImgPath"));
				rows.add(m);
			}
			return page(r, rows, "House,area,BigImgPath");
		});
		a.api("zygw/Center/GetImageList", r -> {
			JSONObject e = st.find("estate", "NewHouse01", r.p("hid"));
			List<JSONObject> rows = e == null ? new ArrayList<>() : images(e, r.p("typeid"));
			return page(r, rows.subList(0, r.i("top", 0) > 0 ? Math.min(r.i("top", 0), rows.size()) : rows.size()), "Title,BigImgPath");
		});
		a.api("zygw/Center/GetZygwPic", r -> page(r, a.mine("pic", "uid", a.me(r), x -> picType(r.p("picTypeId"), s(x, "pic_type"))
				&& match(r.p("NewHouse01"), s(x, "NewHouse01"))), "picid,pic_name,pic_type,pic_url"));
		a.api("zygw/Center/GetZp365Pic", r -> page(r, st.where("pic", x -> s(x, "uid").equals("0") && picType(r.p("picTypeId"), s(x, "pic_type"))
				&& match(r.p("NewHouse01"), s(x, "NewHouse01"))), "picid,pic_name,pic_type,pic_url"));
		a.api("zygw/Center/UploadImage", r -> {
			JSONObject me = a.me(r);
			if (me == null || r.file == null) {
				return err(3, me == null ? "请先登录" : "没有收到图片");
			}
			JSONObject pic = st.add("pic", "picid", o("uid", s(me, "uid"), "NewHouse01", r.p("NewHouseID"), "pic_type", r.p("pic_type"),
					"pic_name", r.p("imgname"), "pic_info", r.p("imginfo"), "pic_url", a.keep(r, "zygw")));
			return one("Item", o("picid", s(pic, "picid")));
		});
		for (String folder : new String[] { "ZYGWPic", "AgentAvatar", "Sale", "Rent", "New" }) {
			a.api("PicUpLoad/" + folder, r -> {
				if (r.file == null) {
					return err(3, "没有收到图片");
				}
				JSONObject me = a.me(r);
				String path = a.keep(r, folder.toLowerCase());
				st.add("image", "ImageID", o("uid", me == null ? "" : s(me, "uid"), "strSource", folder.toLowerCase(), "ImgPath", path, "SaleID", "0",
						"ImageTitle", "", "ImageDescription", "", "CreateDate", now()));
				return root(0, "上传成功", "", o("hasnext", "0", "fileName", path));
			});
		}

		// ---- favourites of new-house sources ----
		a.api("zygw/Center/GetCollectHouses", r -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject f : a.mine("fav", "uid", a.me(r), x -> s(x, "kind").equals("source"))) {
				JSONObject src = st.find("source", "sourceid", s(f, "houseid"));
				if (src != null) {
					rows.add(a.source(src));
				}
			}
			return page(r, rows, NEWHOUSE);
		});
		a.api("zygw/Center/HasCollect", r -> {
			JSONObject me = a.me(r);
			return me == null ? err(4, "请先登录") : root(0, a.fid(me, "source", r.p("sourceid")).equals("0") ? "未收藏" : "已收藏", "", null);
		});
		a.api("zygw/Center/CollectHouses", r -> {
			JSONObject me = a.me(r);
			if (me == null || st.find("source", "sourceid", r.p("sourceid")) == null) {
				return err(4, me == null ? "请先登录" : "房源不存在");
			}
			String fid = a.fid(me, "source", r.p("sourceid"));
			if (!fid.equals("0")) {
				st.remove("fav", st.find("fav", "fid", fid));
				return ok("已取消收藏");
			}
			st.add("fav", "fid", o("uid", s(me, "uid"), "kind", "source", "houseid", r.p("sourceid")));
			return ok("收藏成功");
		});
		a.api("zygw/Center/DelHouses", r -> {
			String fid = a.fid(a.me(r), "source", r.p("SourceID"));
			return !fid.equals("0") && st.remove("fav", st.find("fav", "fid", fid)) ? ok("删除成功") : err(4, "没有此收藏");
		});

		// ---- second-hand and rental listings ----
		for (String kind : new String[] { "sale", "rent" }) {
			a.api("esf/" + kind + "/hothouse", r -> page(r, sorted(a.views(st.where(kind, x -> s(x, "state").equals("1") && match(r.p("webid"), s(x, "websiteid"))),
					x -> a.listing(x, kind, a.me(r))), "views", true), HOT));
			a.api("esf/" + kind + "/searchhouse", r -> page(r, search(a, r, kind), SEARCH));
			a.api("esf/" + kind + "/detail", r -> {
				JSONObject h = st.find(kind, "saleid", r.p("saleid"));
				if (h == null) {
					return err(4, "房源不存在");
				}
				if (r.p("source").isEmpty()) {
					put(h, "views", String.valueOf((int) num(s(h, "views")) + 1));
				}
				return one("item", pick(a.listing(h, kind, a.me(r)), DETAIL + (kind.equals("rent") ? ",renttypename,renttype,RentType,foregift,pay" : "")));
			});
			a.api("esf/" + kind + "/savehouse", r -> saveListing(a, r, kind));
			a.api("esf/" + kind + "/myhouse", r -> page(r, sorted(a.views(a.mine(kind, "uid", a.me(r), x -> match(r.p("type"), s(x, "state"))),
					x -> a.listing(x, kind, null)), "refreshtime", true),
					"saleid,title,communityname,room,parlor,area,imgurl,createdate,quashtime,accomplishtime,refreshtime,price,views"));
			a.api("esf/" + kind + "/del", r -> {
				JSONObject h = mineById(a, r, kind, "saleid", r.p("houseid"), "uid");
				if (h != null && s(h, "state").equals("3")) {
					return err(4, "已成交的房源不能删除");
				}
				return h != null && st.remove(kind, h) ? ok("删除成功") : err(4, "房源不存在或已删除");
			});
		}
		a.api("esf/other/listingsreport", r -> {
			st.add("feedback", "id", o("type", "report", "SaleID", r.p("SaleID"), "typeId", r.p("typeId"), "Contents", r.p("Contents"), "Tel", r.p("Tel"), "date", now()));
			return ok("举报成功");
		});

		// ---- favourites of listings: typeno 0 sale, 1 rent ----
		a.api("esf/fav/add", r -> {
			JSONObject me = a.me(r);
			String kind = r.p("typeno").equals("1") ? "rent" : "sale";
			if (me == null || st.find(kind, "saleid", r.p("houseid")) == null) {
				return root(4, me == null ? "请先登录" : "房源不存在", "", o("hasnext", "0", "total", "1", "item", o("fid", "0")));
			}
			String fid = a.fid(me, kind, r.p("houseid"));
			if (fid.equals("0")) {
				fid = s(st.add("fav", "fid", o("uid", s(me, "uid"), "kind", kind, "houseid", r.p("houseid"))), "fid");
			}
			return one("item", o("fid", fid));
		});
		a.api("esf/fav/delete", r -> {
			JSONObject f = st.find("fav", "fid", r.p("fid"));
			JSONObject me = a.me(r);
			return f != null && me != null && s(f, "uid").equals(s(me, "uid")) && st.remove("fav", f) ? ok("删除成功") : err(4, "没有此收藏");
		});
		a.api("esf/fav/list", r -> {
			String kind = r.p("typeno").equals("1") ? "rent" : "sale";
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject f : a.mine("fav", "uid", a.me(r), x -> s(x, "kind").equals(kind))) {
				JSONObject h = st.find(kind, "saleid", s(f, "houseid"));
				if (h != null) {
					rows.add(a.listing(h, kind, a.me(r)));
				}
			}
			return page(r, rows, HOT);
		});

		// ---- refresh plans ----
		for (String kind : new String[] { "sale", "rent", "agent" }) {
			a.api("esf/" + kind + "refash/booklist", r -> {
				JSONObject me = a.me(r);
				if (me == null || !list("2", "3", "4").contains(s(me, "isESF"))) {
					return err(2, "非法操作");
				}
				List<JSONObject> rows = new ArrayList<>();
				for (JSONObject b : a.mine("book", "uid", me, x -> s(x, "kind").equals(kind))) {
					List<JSONObject> houses = new ArrayList<>();
					for (String id : ids(s(b, "ids"))) {
						JSONObject h = st.find(kind, "saleid", id);
						if (h != null) {
							houses.add(pick(h, "saleid,title"));
						}
					}
					JSONObject v = pick(b, "bookid,isall");
					put(v, "refreshtime", s(b, "hour").isEmpty() ? "null" : String.format("%02d:%02d", (int) num(s(b, "hour")), (int) num(s(b, "minute"))));
					put(v, "houses", o("house", oneOrMany(houses)));
					rows.add(v);
				}
				return page(r, rows, "bookid,isall,refreshtime,houses");
			});
			a.api("esf/" + kind + "refash/delete", r -> {
				JSONObject b = mineById(a, r, "book", "bookid", r.p("bookid"), "uid");
				return b != null && st.remove("book", b) ? ok("删除成功") : err(4, "没有此预约");
			});
			a.api("esf/" + kind + "refash/addbook", r -> {
				JSONObject me = a.me(r);
				if (me == null) {
					return err(4, "请先登录");
				}
				JSONObject b = num(r.p("bookid")) > 0 ? mineById(a, r, "book", "bookid", r.p("bookid"), "uid") : null;
				if (b == null) {
					b = st.add("book", "bookid", o("uid", s(me, "uid"), "kind", kind, "isall", kind.equals("agent") ? "1" : "0"));
				}
				fill(b, r, "bookid=");
				return one("item", o("bookid", s(b, "bookid")));
			});
		}

		// ---- entrusts to agents, buyers' entrusts of new houses ----
		a.api("esf/entrust/list", r -> page(r, a.mine("entrust", "uid", a.me(r), x -> match(r.p("state"), s(x, "state"))),
				"entrustid,title,typename,type,model,name,contact"));
		a.api("esf/entrust/info", r -> {
			JSONObject e = mineById(a, r, "entrust", "entrustid", r.p("entrustid"), "uid");
			return e == null ? err(4, "委托不存在") : one("item", pick(e, "title,typename,type,model,areaname,area,price,decorationcircs,content,name,contact"));
		});
		a.api("esf/entrust/delete", r -> {
			JSONObject e = mineById(a, r, "entrust", "entrustid", r.p("entrustid"), "uid");
			return e != null && st.remove("entrust", e) ? ok("删除成功") : err(4, "委托不存在");
		});
		a.api("esf/entrust/state", r -> {
			JSONObject e = mineById(a, r, "entrust", "entrustid", r.p("entrustid"), "uid");
			if (e == null) {
				return err(4, "委托不存在");
			}
			put(e, "state", r.p("state"));
			return ok("修改成功");
		});
		a.api("newhouse/entrust/getpurchasenewhouse", r -> {
			double lat = num(r.p("rad_lat")), lon = num(r.p("rad_lon")), dist = num(r.p("distance"));
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject e : a.views(st.where("estate", x -> s(x, "entrust").equals("1")), a::estate)) {
				double d = km(lat, lon, num(s(e, "lat")), num(s(e, "lng")));
				put(e, "distance", lat == 0 && lon == 0 ? "0" : String.format("%.0f", d * 1000));
				if (match(r.p("WebsiteID"), s(e, "websiteid")) && s(e, "NewHouse02").contains(r.p("HouseName"))
						&& match(r.p("AreaCode"), s(e, "areaid")) && match(r.p("PropertyType"), s(e, "NewHouse45"))
						&& match(r.p("HousePrice"), s(e, "price")) && (dist <= 0 || lat == 0 && lon == 0 || d <= dist)) {
					rows.add(e);
				}
			}
			return page(r, order(rows, r.p("orderType")), "newhouse03=ImgPath,Ctitle,AreaName=areaname,NewHouse01,NewHouse02,priceinfo=PriceInfo,shareurl,sort,WebsiteID=websiteid,yh,distance");
		});
		a.api("newhouse/entrust/ShowPurchaseNewhouse", r -> {
			JSONObject e = st.find("estate", "NewHouse01", r.p("newhouse01"));
			if (e == null) {
				return err(4, "楼盘不存在");
			}
			JSONObject v = pick(a.estate(e), "DYNAMIC=Dynamic,huCount,NewHouse01,NewHouse02,NewHouse04,NewHouse31,priceinfo=PriceInfo,pricerate,shareurl,sjCount,"
					+ "Tj_AVGPrice=price,xgCount,ybCount,yh,KF");
			put(v, "Tj_UserCount", String.valueOf(st.where("recommend", x -> s(x, "Newhouseid").equals(s(e, "NewHouse01"))).size()));
			JSONArray models = e.optJSONArray("models") == null ? new JSONArray() : e.optJSONArray("models");
			put(v, "model_imgs", o("Item", models.length() == 1 ? models.opt(0) : models));
			return one("Item", v);
		});
		a.api("newhouse/entrust/add", r -> {
			if (st.find("estate", "NewHouse01", r.p("Newhouseid")) == null) {
				return err(4, "楼盘不存在");
			}
			if (!st.where("recommend", x -> s(x, "Mobilephone").equals(r.p("Mobilephone")) && s(x, "Newhouseid").equals(r.p("Newhouseid"))).isEmpty()) {
				return err(2, "该客户已被推荐过");
			}
			JSONObject rec = st.add("recommend", "id", o("date", now()));
			fill(rec, r);
			return ok("推荐成功");
		});

		// ---- wanted (qiugouzu) posts ----
		a.api("esf/qiugouzu/list", r -> {
			JSONObject me = a.me(r);
			String owner = !r.p("esfuid").isEmpty() ? r.p("esfuid") : me == null ? "" : s(me, "uid");
			return page(r, sorted(st.where("want", x -> (s(x, "UID").equals(owner) || !r.p("mobilephone").isEmpty()
					&& s(x, "mobilePhone").equals(r.p("mobilephone"))) && s(x, "types").equals(r.p("Types"))), "CreateDate", true),
					"id,AreaID,AreaName,CreateDate,mobilePhone,Parlor,typeid=types,Room,Price,shuoming,title,Toilet,username,websiteid");
		});
		a.api("esf/qiugouzu/info", r -> {
			JSONObject w = st.find("want", "id", r.p("id"));
			if (w == null) {
				return err(4, "信息不存在");
			}
			JSONObject v = pick(w, "types,id,house_type_id,websiteid,areaid,areaname,room,parlor,toilet,price,title");
			put(v, "shuoming", new JSONArray().put(s(w, "shuoming")));
			return one("item", v);
		});
		a.api("esf/qiugouzu/delete", r -> {
			JSONObject w = mineById(a, r, "want", "id", r.p("id"), "UID");
			return w != null && st.remove("want", w) ? ok("删除成功") : err(4, "信息不存在");
		});
		a.api("esf/qiugouzu/savehouse", r -> {
			JSONObject me = a.me(r);
			if (me == null) {
				return err(4, "请先登录");
			}
			JSONObject w = num(r.p("Id")) > 0 ? mineById(a, r, "want", "id", r.p("Id"), "UID") : null;
			if (w == null) {
				w = st.add("want", "id", o("UID", s(me, "uid"), "CreateDate", now(), "username", first(s(me, "storename"), s(me, "NetName")),
						"mobilePhone", first(s(me, "mobilephone"), s(me, "Telephone"))));
			}
			fill(w, r, "Id=", "Webid=WebsiteID", "housetype=House_type_id");
			put(w, "UpdateDate", now());
			return one("item", o("id", s(w, "id")));
		});

		// ---- customers and their questions ----
		a.api("zygw/Center/getClientList", r -> page(r, sorted(a.mine("customer", "uid", a.me(r), x -> true), "creationdate", true),
				"SID,UserName,Sex,Prices,creationdate,isgroupbuy,Remark,CellPhone,IsDeleted"));
		a.api("zygw/Center/getQuestionList", r -> page(r, sorted(a.mine("question", "uid", a.me(r), x -> match(r.p("type"), s(x, "type"))), "Create_date", true),
				"QuestionID,Q_title,Q_content,Create_date,Q_answerdate,A_content,AnswerID"));
		a.api("zygw/Center/DeleteClient", r -> {
			JSONObject c = mineById(a, r, "customer", "SID", r.p("ClientID"), "uid");
			return c != null && st.remove("customer", c) ? ok("删除成功") : err(4, "客户不存在");
		});
		a.api("zygw/Center/SavePersonalClient", r -> saveClient(a, r) == null ? err(4, "保存失败") : ok("保存成功"));
		a.api("zygw/Center/ReplyQuestion", r -> reply(a, r) == null ? err(4, "提交失败") : ok("提交成功"));

		// ---- group buys ----
		a.api("zygw/Center/query_Groupbuy", r -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject g : sorted(a.mine("groupbuy", "uid", a.me(r), x -> true), "GroupID", true)) {
				JSONObject v = pick(g, "GroupID,Title,number,Discount,TimeOut,IsRelease,picurl");
				List<String> ids = ids(s(g, "sources"));
				JSONArray sid = new JSONArray(), sname = new JSONArray();
				for (String id : ids) {
					sid.put(id);
					sname.put(s(st.find("source", "sourceid", id), "sourcename"));
				}
				put(v, "SourceCount", String.valueOf(ids.size()));
				put(v, "SourceID", ids.size() == 1 ? sid.opt(0) : sid);
				put(v, "SourceName", ids.size() == 1 ? sname.opt(0) : sname);
				rows.add(v);
			}
			return page(r, rows, "GroupID,Title,number,Discount,TimeOut,IsRelease,picurl,SourceCount,SourceID,SourceName");
		});
		a.api("zygw/Center/add_Groupbuy", r -> {
			JSONObject me = a.me(r);
			if (me == null) {
				return err(4, "请先登录");
			}
			JSONObject g = num(r.p("id")) > 0 ? mineById(a, r, "groupbuy", "GroupID", r.p("id"), "uid") : null;
			if (g == null) {
				g = st.add("groupbuy", "GroupID", o("uid", s(me, "uid"), "number", "0"));
			}
			String end = r.p("stimeout");
			put(g, "Title", r.p("title"));
			put(g, "Discount", r.p("discount"));
			put(g, "TimeOut", end.contains("T") ? end : end.trim().replace(' ', 'T') + (end.contains(":") ? "" : "T00:00:00"));
			put(g, "IsRelease", r.p("isRelease").equals("true") ? "1" : "0");
			put(g, "picurl", r.p("picurl").equals("null") ? "" : r.p("picurl"));
			put(g, "sources", r.p("sources"));
			return ok("保存成功");
		});
		a.api("zygw/Center/update_Groupbuy", r -> {
			JSONObject g = mineById(a, r, "groupbuy", "GroupID", r.p("GroupID"), "uid");
			if (g == null) {
				return err(4, "团购不存在");
			}
			put(g, "IsRelease", r.p("IsRelease"));
			return ok("修改成功");
		});
		a.api("zygw/Center/DeleteGroupBuy", r -> {
			JSONObject g = mineById(a, r, "groupbuy", "GroupID", r.p("GroupID"), "uid");
			return g != null && st.remove("groupbuy", g) ? ok("删除成功") : err(4, "团购不存在");
		});
		a.api("zygw/Operation/tuangouyixiang", r -> {
			st.add("feedback", "id", o("type", "groupbuy", "phone", r.p("phone"), "username", r.p("username"), "content", r.p("content"), "date", now()));
			return ok("您的团购意向已提交，我们会尽快与您联系");
		});

		// ---- feedback and call records ----
		a.api("zygw/Center/UserFeedback", r -> {
			JSONObject me = a.me(r);
			st.add("feedback", "id", o("type", "feedback", "uid", me == null ? "" : s(me, "uid"), "msg", r.p("msg"), "phone", r.p("phone"), "date", now()));
			return ok("提交成功");
		});
		a.api("zygw/Center/AddTel400", r -> {
			st.add("call", "id", o("Tel", r.p("Tel"), "Tel400", r.p("Tel400"), "NewHouseID", r.p("NewHouseID"), "date", now()));
			return ok("记录成功");
		});
	}

	/** The caller's record of a table by its id, or null when there is none or it is someone else's. */
	static JSONObject mineById(Api a, Req r, String table, String idKey, String id, String ownerKey) {
		JSONObject me = a.me(r);
		JSONObject rec = a.store.find(table, idKey, id);
		return me == null || rec == null || !s(rec, ownerKey).equals(s(me, "uid")) ? null : rec;
	}

	/** Orders rows by the app's sort codes: 1/2 price up/down, 3/4 area up/down, else newest first. */
	static List<JSONObject> order(List<JSONObject> rows, String code) {
		switch (code) {
		case "1":
			return sorted(rows, "price", false);
		case "2":
			return sorted(rows, "price", true);
		case "3":
			return sorted(rows, "area", false);
		case "4":
			return sorted(rows, "area", true);
		default:
			return rows;
		}
	}

	/** A library's picture type: 0 (or none) is any type, -1 any but the floor plan (1), as the other old version asks for its other pictures. */
	private static boolean picType(String filter, String type) {
		return filter.equals("-1") ? !type.equals("1") : match(filter, type);
	}

	private static List<JSONObject> images(JSONObject estate, String typeid) {
		List<JSONObject> out = new ArrayList<>();
		JSONArray imgs = estate.optJSONArray("images");
		for (int i = 0; imgs != null && i < imgs.length(); i++) {
			if (match(typeid, s(imgs.optJSONObject(i), "typeid"))) {
				out.add(imgs.optJSONObject(i));
			}
		}
		return out;
	}

	private static Object bind(Api a, Req r, boolean add) throws Exception {
		JSONObject me = a.me(r);
		// several estates come as one list, "1, 2"
		List<String> pids = ids(r.p("NewHouse01"));
		if (me == null || pids.isEmpty() || pids.stream().anyMatch(id -> a.store.find("estate", "NewHouse01", id) == null)) {
			return err(4, me == null ? "请先登录" : "楼盘不存在");
		}
		List<String> houses = me.optJSONArray("houses") == null ? new ArrayList<>() : ids(me.optJSONArray("houses").join(",").replace("\"", ""));
		houses.removeAll(pids);
		if (add) {
			houses.addAll(pids);
		}
		put(me, "houses", new JSONArray(houses));
		return ok(add ? "绑定成功" : "解除绑定成功");
	}

	/** searchhouse: on-sale listings of the city (WebId) filtered by the app's search fields. */
	private static List<JSONObject> search(Api a, Req r, String kind) {
		double lat = num(r.p("rad_lat")), lon = num(r.p("rad_lon")), dist = num(r.p("distance"));
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject h : a.store.where(kind, x -> s(x, "state").equals("1"))) {
			JSONObject v = a.listing(h, kind, a.me(r));
			double d = km(lat, lon, num(s(v, "latitude")), num(s(v, "longitude")));
			put(v, "distance", lat == 0 && lon == 0 ? "" : String.format("%.1f", d));
			String room = r.p("room");
			if (match(r.p("WebId"), s(v, "websiteid")) && (dist <= 0 || lat == 0 && lon == 0 || d <= dist)
					&& match(r.p("htype"), s(v, "house_type_id")) && match(r.p("source"), s(v, "usertypeid"))
					&& (s(v, "title") + s(v, "communityname") + s(v, "communityaddress")).contains(r.p("keyWord"))
					&& match(r.p("price"), s(v, "price")) && match(r.p("area"), s(v, "area"))
					&& (room.equals("5") ? num(s(v, "room")) >= 5 : match(room, s(v, "room")))
					&& match(r.p("decorationcircs"), s(v, "decorationcircs"))
					&& (!r.p("PicCount").equals("1") || num(s(v, "piccount")) > 0)
					&& (r.p("areaIds").isEmpty() || r.p("areaIds").equals("0") || ids(r.p("areaIds")).contains(s(v, "areaid"))
							|| ids(r.p("areaIds")).contains(s(a.store.find("area", "areaid", s(v, "areaid")), "parentid")))) {
				rows.add(v);
			}
		}
		return r.p("orderBy").isEmpty() || r.p("orderBy").equals("0") ? sorted(rows, "refreshtime", true) : order(rows, r.p("orderBy"));
	}

	/** savehouse: a new listing of the caller (saleid 0) or the caller's own one changed; img is "uri|name|desc" joined by ",". */
	private static Object saveListing(Api a, Req r, String kind) throws Exception {
		JSONObject me = a.me(r);
		if (me == null) {
			return err(4, "请先登录");
		}
		Store st = a.store;
		JSONObject h = num(r.p("saleid")) > 0 ? mineById(a, r, kind, "saleid", r.p("saleid"), "uid") : null;
		if (num(r.p("saleid")) > 0 && h == null) {
			return err(4, "房源不存在");
		}
		if (h == null) {
			h = st.add(kind, "saleid", o("uid", s(me, "uid"), "state", "1", "createdate", now(), "views", "0"));
		}
		fill(h, r, "saleid=", "source=", "img=", "webid=websiteid", "type=House_type_id", "tstag=infrastructure", "Foregift=foregift", "rentway=renttype");
		if (st.find("estate", "NewHouse01", r.p("communityid")) != null) {
			h.remove(Store.key(h, "communityname"));
			h.remove(Store.key(h, "communityaddress"));
		}
		JSONArray imgs = new JSONArray();
		for (String img : ids(r.p("img"))) {
			String[] p = (img + "||").split("\\|", -1);
			imgs.put(o("imageid", String.valueOf(imgs.length() + 1), "imgpath", p[0], "ImageTitle", p[1], "ImageDescription", p[2]));
		}
		put(h, "imgs", imgs);
		int state = list("交易中", "库存", "成交").indexOf(r.p("sourcestate"));
		if (state >= 0) {
			put(h, "state", String.valueOf(state + 1));
		}
		put(h, "refreshtime", now());
		put(h, "updatedate", now());
		return root(0, "发布成功", "", o("hasnext", "0", "total", "1", "item", o("saleid", s(h, "saleid"))));
	}

	/** Adds (clientID 0) or changes one of the caller's customers; shared with the SOAP method. */
	static JSONObject saveClient(Api a, Req r) {
		JSONObject me = a.me(r);
		if (me == null || r.p("fullName").isEmpty()) {
			return null;
		}
		JSONObject c = num(r.p("clientID")) > 0 ? mineById(a, r, "customer", "SID", r.p("clientID"), "uid") : null;
		if (num(r.p("clientID")) > 0 && c == null) {
			return null;
		}
		if (c == null) {
			c = a.store.add("customer", "SID", o("uid", s(me, "uid"), "creationdate", now(), "IsDeleted", "0", "isread", "0"));
		}
		put(c, "UserName", r.p("fullName"));
		put(c, "CellPhone", r.p("cellPhone"));
		put(c, "Sex", first(r.p("Sex"), "1"));
		put(c, "Prices", r.p("intentionModel"));
		put(c, "Remark", r.p("remark"));
		put(c, "isgroupbuy", first(r.p("isGroup"), "0"));
		put(c, "groupBuyDate", r.p("groupBuyDate"));
		return c;
	}

	/** Answers (or re-answers) one of the questions put to the caller; shared with the SOAP method. */
	static JSONObject reply(Api a, Req r) {
		JSONObject q = mineById(a, r, "question", "QuestionID", r.p("QuestionID"), "uid");
		if (q == null || r.p("Content").isEmpty()) {
			return null;
		}
		if (num(s(q, "AnswerID")) <= 0) {
			long max = 0;
			for (JSONObject x : a.store.table("question")) {
				max = Math.max(max, (long) num(s(x, "AnswerID")));
			}
			put(q, "AnswerID", String.valueOf(max + 1));
		}
		put(q, "A_content", r.p("Content"));
		put(q, "Q_answerdate", now());
		return q;
	}
}
