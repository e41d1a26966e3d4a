package com.renletra.standin;

import static com.renletra.standin.Api.match;
import static com.renletra.standin.Api.pick;
import static com.renletra.standin.Api.sorted;
import static com.renletra.standin.Store.put;
import static com.renletra.standin.Store.s;

import java.io.StringReader;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import okhttp3.mockwebserver.MockResponse;

/**
 * The old app's SOAP 1.1 service (appzygw.asmx, namespace http://tempuri.org/).
 * The ServiceSoaps header's Token must be a session of its UID, else the result
 * carries Code 403. Each result is shaped as util/WebService.java and the SOAP bll classes walk
 * it; empty values are left out, as an absent field reads as "".
 */
final class Soap {
	private Soap() {
	}

	static void register(Api a) {
		a.on("/Webservice/appzygw.asmx", r -> {
			Element env = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(r.body))).getDocumentElement();
			Element call = first(first(env, "Body"), null);
			String method = call.getLocalName() == null ? call.getNodeName().replaceAll(".*:", "") : call.getLocalName();
			for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					r.params.put(n.getNodeName().replaceAll(".*:", ""), n.getTextContent());
				}
			}
			Element head = first(first(env, "Header"), "ServiceSoaps");
			String token = text(head, "Token");
			String uid = a.store.uidOf(token);
			String result;
			if (uid == null || !uid.equals(text(head, "UID"))) {
				result = "<Data><Code>403</Code><Msg>登录已失效，请重新登录</Msg></Data>";
			} else {
				r.params.put("token", token);
				result = call(a, r, method, a.me(r));
			}
			return new MockResponse().setHeader("Content-Type", "text/xml; charset=utf-8")
					.setBody("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
							+ "<soap:Body><" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + result + "</" + method
							+ "Result></" + method + "Response></soap:Body></soap:Envelope>");
		});
	}

	private static String call(Api a, Req r, String method, JSONObject me) {
		switch (method) {
		case "GetPersonalInfo":
			JSONObject info = pick(me, "personalname,personallogo,personalenterprise,personalbelonghouse,personalworkyear,score,sex,personalmobile,level,"
					+ "personalintroduction");
			put(info, "hscount", String.valueOf(a.store.where("source", x -> s(x, "personalid").equals(s(me, "uid"))).size()));
			return "<Data>" + xml("Info", info) + "</Data>";
		case "GetVerify":
			if (!r.p("MobilePhone").matches("1\\d{10}")) {
				return "<Data><Msg>手机号码格式不正确</Msg></Data>";
			}
			a.store.sendCode(r.p("MobilePhone"));
			return "<Data><Msg>验证码已发送，请注意查收</Msg></Data>";
		case "BindMobilePhone":
			if (!s(me, "password").equals(r.p("OldPass"))) {
				return "<Data><Code>400</Code><Msg>密码错误</Msg></Data>";
			}
			if (!a.store.useCode(r.p("MobilePhone"), r.p("VerifyCode"))) {
				return "<Data><Code>400</Code><Msg>验证码错误</Msg></Data>";
			}
			put(me, "Telephone", r.p("MobilePhone"));
			put(me, "personalmobile", r.p("MobilePhone"));
			return "<Data><Code>200</Code><Msg>绑定成功</Msg></Data>";
		case "SavePersonalClient":
			return "<Data><Info><Msg>" + (OldApi.saveClient(a, r) == null ? "保存失败" : "保存成功") + "</Msg></Info></Data>";
		case "ReplyQuestion":
			return "<Data><Info><Msg>" + (OldApi.reply(a, r) == null ? "提交失败" : "提交成功") + "</Msg></Info></Data>";
		case "getClientList":
			return list(r, sorted(a.mine("customer", "uid", me, x -> true), "creationdate", true), "Client",
					"client_id=SID,client_fullname=UserName,client_cellphone=CellPhone,client_sex=Sex,intentionmodel=Prices,remark=Remark,isread,isgroupbuy,creationdate");
		case "getQuestionList":
			List<JSONObject> qs = sorted(a.mine("question", "uid", me, x -> match(r.p("SourceID"), s(x, "SourceID"))
					&& s(x, "Q_title").contains(r.p("title"))), "Create_date", true);
			for (int i = 0; i < qs.size(); i++) {
				JSONObject q = pick(qs.get(i), "questionid=QuestionID,q_title,q_content,create_date,update_date=Q_answerdate,username,photo");
				put(q, "my_answer", pick(qs.get(i), "answerid=AnswerID,a_content"));
				if (s(q.optJSONObject("my_answer"), "answerid").isEmpty()) {
					put(q.optJSONObject("my_answer"), "answerid", "0");
				}
				qs.set(i, q);
			}
			return list(r, qs, "Question", null);
		default:
			return "<Data><Msg>没有此方法</Msg></Data>";
		}
	}

	/** Page CurrentPageIndex (from 1) of PageSize records, then the count. */
	private static String list(Req r, List<JSONObject> rows, String name, String spec) {
		int size = Math.max(1, r.i("PageSize", 10));
		int from = (Math.max(1, r.i("CurrentPageIndex", 1)) - 1) * size;
		StringBuilder sb = new StringBuilder("<List>");
		for (int i = from; i < Math.min(rows.size(), from + size); i++) {
			sb.append(xml(name, spec == null ? rows.get(i) : pick(rows.get(i), spec)));
		}
		return sb.append("<count>").append(rows.size()).append("</count></List>").toString();
	}

	private static String xml(String name, JSONObject rec) {
		StringBuilder sb = new StringBuilder("<").append(name).append('>');
		for (Iterator<String> it = rec.keys(); it.hasNext();) {
			String k = it.next();
			Object v = rec.opt(k);
			if (v instanceof JSONObject) {
				sb.append(xml(k, (JSONObject) v));
			} else if (!String.valueOf(v).isEmpty()) {
				sb.append('<').append(k).append('>').append(String.valueOf(v).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
						.append("</").append(k).append('>');
			}
		}
		return sb.append("</").append(name).append('>').toString();
	}

	/** The first child element (of that local name, when one is given). */
	private static Element first(Element parent, String name) {
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (name == null || n.getNodeName().replaceAll(".*:", "").equals(name))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String text(Element parent, String name) {
		Element e = first(parent, name);
		return e == null ? "" : e.getTextContent().trim();
	}
}
