/*
 * Fetches and changes an agent's clients and client questions over HTTP. Each public method builds
 * an ordered parameter map and passes it, with an endpoint address and a name constant, to
 * HttpURLConnectionUtil.Connection using the app field from BaseBll. It then hands the returned
 * JSON text to a private parser. The list calls append to a list the caller supplies and return
 * the server's total, 0 or -1. The delete, save and reply calls return 99 on success and 100
 * otherwise.
 */
package com.renletra.bll;

import android.content.Context;

import com.renletra.model.Client;
import com.renletra.model.CusMessage;
import com.renletra.util.HttpURLConnectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientBll extends BaseBll {

	public ClientBll(Context context) {
		super(context);
	}

	/**
	 * 客户列表
	 * 
	 * @param pageSize
	 * @param startIndex
	 * @param resList
	 * @return
	 */
	public int getClientList(int pageSize, int startIndex,
			ArrayList<Client> resList) {
		// A LinkedHashMap keeps insertion order, so the parameters reach Connection in the order
		// they are put here.
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("pageSize", pageSize);
		params.put("startindex", startIndex);

		// A null body returns -1, the same value the parser returns for malformed JSON, so callers
		// see both cases as one failure.
		String json = HttpURLConnectionUtil.Connection(app, params,
				METHOD_CLIENT_LIST, CLIENT_LIST_NAME);
		if (json != null) {
			return parseJson4List(json, resList, startIndex);
		} else {
			return -1;
		}

	}

	/**
	 * Expects root.ret, root.errorcode, root.msg and root.data.total/item. Returns data.total when
	 * ret is 0, 0 when ret is 5, and -1 for any other ret or any parse failure. resList is only
	 * appended to and never cleared, so successive pages accumulate in it.
	 */
	private int parseJson4List(String json, ArrayList<Client> resList,
			int startIndex) {

		int ret = -1;
		try {
			JSONObject jsonObjs = new JSONObject(json).getJSONObject("root");

			// getString throws when either key is absent, so both keys must be present or the
			// whole response ends in -1.
			String errorcode = jsonObjs.getString("errorcode");
			String msg = jsonObjs.getString("msg");
			// ret arrives as a string and is parsed, so a non-numeric value raises
			// NumberFormatException and the method returns -1.
			ret = Integer.parseInt(jsonObjs.getString("ret"));
			if (ret == 0) {
				JSONObject jsonObj = jsonObjs.getJSONObject("data");
				int total = jsonObj.getInt("total");
				JSONArray clientlist = new JSONArray();
				// item is read as a single object when total is 1 or equals startIndex, and as an
				// array otherwise. For example, total 25 with startIndex 10 takes the array path,
				// while total 10 with startIndex 10 takes the object path.
				if (total != 1 && total != startIndex) {
					clientlist = jsonObj.getJSONArray("item");
				} else {
					// optJSONObject yields null instead of throwing when item is missing or is not
					// an object.
					JSONObject Obj = jsonObj.optJSONObject("item");
					clientlist.put(Obj);
				}
				for (int i = 0; i < clientlist.length(); i++) {
					JSONObject clientObj = clientlist.getJSONObject(i);
					Client client = new Client();
					// Every get call is required. One missing or mistyped key throws and ends the
					// loop, so clients already appended stay in resList while the method returns
					// -1.
					client.setCid(clientObj.getInt("SID"));
					client.setName(clientObj.getString("UserName"));
					client.setSex(clientObj.getInt("Sex"));
					client.setIntent(clientObj.getString("Prices"));
					client.setTime(clientObj.getString("creationdate"));
					client.setGroup(clientObj.getInt("isgroupbuy"));
					// Remark uses optString, so an absent remark takes the default value instead
					// of failing the item.
					client.setComment(clientObj.optString("Remark"));
					client.setPhone(clientObj.getString("CellPhone"));
					int isDeleted = clientObj.getInt("IsDeleted");
					// Items flagged IsDeleted 1 are skipped, but the returned total is still the
					// server's count. resList can therefore grow by fewer entries than the page
					// holds.
					if (isDeleted != 1) {
						resList.add(client);
					}
				}
				return total;
			} else if (ret == 5) {
				// ret 5 returns 0 with nothing appended, so callers see an empty result rather
				// than an error.
				return 0;
			}
		} catch (NumberFormatException e) {
			e.getStackTrace();
		} catch (JSONException e) {
			e.getStackTrace();
		} catch (Exception e) {
			e.getStackTrace();
		}
		return -1;
	}

	/**
	 * 客户消息列表
	 * 
	 * @param pageSize
	 * @param startindex
	 * @param resList
	 * @param type
	 * @return
	 */
	public int getClientMsg(int pageSize, int startindex,
			ArrayList<CusMessage> resList, int type) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("startindex", startindex);
		params.put("pageSize", pageSize);
		params.put("type", type);

		String json = HttpURLConnectionUtil.Connection(app, params,
				METHOD_CLIENT_MSG, CLIENT_MSG_NAME);
		if (json != null) {
			return parseJson4Msg(json, resList, startindex);
		} else {
			return -1;
		}
	}

	/**
	 * Uses the same envelope and return values as parseJson4List but builds CusMessage entries. It
	 * catches only NumberFormatException and JSONException, so any other runtime exception reaches
	 * the caller.
	 */
	private int parseJson4Msg(String json, ArrayList<CusMessage> resList,
			int startindex) {
		int ret = -1;
		try {
			JSONObject jsonObjs = new JSONObject(json).getJSONObject("root");
			String errorcode = jsonObjs.getString("errorcode");
			String msg = jsonObjs.getString("msg");
			ret = Integer.parseInt(jsonObjs.getString("ret"));
			if (ret == 0) {
				JSONObject jsonObj = jsonObjs.getJSONObject("data");
				int total = jsonObj.getInt("total");
				JSONArray msglist = new JSONArray();
				if (total != 1 && total != startindex) {
					msglist = jsonObj.getJSONArray("item");
				} else {
					// getJSONObject throws when item is not an object, so on the single-item path
					// a malformed item ends in -1.
					JSONObject Obj = jsonObj.getJSONObject("item");
					msglist.put(Obj);
				}
				for (int i = 0; i < msglist.length(); i++) {
					JSONObject msgObj = msglist.getJSONObject(i);
					CusMessage m = new CusMessage();
					m.setMid(msgObj.getInt("QuestionID"));
					// Every message gets the same fixed display name and avatar path; neither is
					// read from the response.
					m.setName("游客");
					m.setMsg(msgObj.getString("Q_title"));
					m.setContent(msgObj.optString("Q_content"));
					m.setAvater(getImagePath("http://ucenter.homes.example/uc/data/avatar/000/00/00/01_avatar_middle.jpg"));
					// Create_date goes through BaseBll's getformarDTime before it is stored, while
					// Q_answerdate is stored as received.
					m.setTime(getformarDTime(msgObj.getString("Create_date")));
					m.setUpdataTime(msgObj.getString("Q_answerdate"));
					m.setAnswer(msgObj.optString("A_content"));
					// optInt leaves AnswerID at 0 when the key is absent.
					m.setAnswerId(msgObj.optInt("AnswerID"));
					resList.add(m);
				}
				return total;
			} else if (ret == 5) {
				return 0;
			}
		} catch (NumberFormatException e) {
			e.getStackTrace();
		} catch (JSONException e) {
			e.getStackTrace();
		}
		return -1;
	}

	/**
	 * 删除客户
	 * 
	 * @param isGroup
	 * @param ClientID
	 * @return
	 */
	public int deleteClient(int isGroup, int ClientID) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("ClientID", ClientID);
		params.put("isGroup", isGroup);

		String json = HttpURLConnectionUtil.Connection(app, params,
				METHOD_CLIENT_DELETE, CLIENT_DELETE_NAME);
		if (json != null) {
			return parseJson4Del(json);
		} else {
			return 100;
		}

	}

	/**
	 * Returns 99 only when root.ret is 0, and 100 for any other ret, a missing key or bad JSON, so
	 * the server's specific code is not passed on.
	 */
	private int parseJson4Del(String json) {
		int code = 100;
		try {
			JSONObject object = new JSONObject(json);
			JSONObject objectroot = object.getJSONObject("root");
			int ret = objectroot.getInt("ret");
			if (ret == 0) {
				code = 99;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * 保存客户
	 */
	public int saveClient(Client client) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		// groupBuyDate is sent from the client's time field, the same field the list parser fills
		// from creationdate.
		params.put("isGroup", client.getGroup());
		params.put("clientID", client.getCid());
		params.put("fullName", client.getName());
		params.put("cellPhone", client.getPhone());
		params.put("Sex", client.getSex());
		params.put("intentionModel", client.getIntent());
		params.put("remark", client.getComment());
		params.put("groupBuyDate", client.getTime());

		String json = HttpURLConnectionUtil.Connection(app, params,
				METHOD_CLIENT_SAVE, CLIENT_SAVE_NAME);
		if (json != null) {
			return parseJson4Save(json);
		} else {
			return 100;
		}

	}

	private int parseJson4Save(String json) {
		int code = 100;
		try {
			JSONObject object = new JSONObject(json);
			JSONObject objectroot = object.getJSONObject("root");
			int ret = objectroot.getInt("ret");
			if (ret == 0) {
				code = 99;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * 回复客户
	 */
	public int sendMsg(int AnswerID, int QuestionID, String Content) {
		// The keys match the AnswerID and QuestionID fields that parseJson4Msg reads into each
		// CusMessage.
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("AnswerID", AnswerID);
		params.put("QuestionID", QuestionID);
		params.put("Content", Content);

		String json = HttpURLConnectionUtil.Connection(app, params,
				METHOD_CLIENT_SEND, CLIENT_SEND_NAME);
		if (json != null) {
			return parseJson4Send(json);
		} else {
			return 100;
		}

	}

	private int parseJson4Send(String json) {
		int code = 100;
		try {
			JSONObject object = new JSONObject(json);
			JSONObject objectroot = object.getJSONObject("root");
			int ret = objectroot.getInt("ret");
			if (ret == 0) {
				code = 99;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * Each endpoint address is paired with a name constant, and both are passed together to
	 * Connection.
	 */
	private static final String METHOD_CLIENT_LIST = "http://api.realty.example/api/zygw/Center/getClientList";
	private static final String METHOD_CLIENT_DELETE = "http://api.realty.example/api/zygw/Center/DeleteClient";
	private static final String METHOD_CLIENT_SAVE = "http://api.realty.example/api/zygw/Center/SavePersonalClient";
	private static final String METHOD_CLIENT_MSG = "http://api.realty.example/api/zygw/Center/getQuestionList";
	private static final String METHOD_CLIENT_SEND = "http://api.realty.example/api/zygw/Center/ReplyQuestion";
	private static final String CLIENT_SAVE_NAME = "SavePersonalClient";
	private static final String CLIENT_SEND_NAME = "ReplyQuestion";
	private static final String CLIENT_MSG_NAME = "getQuestionList";
	private static final String CLIENT_LIST_NAME = "getClientList";
	private static final String CLIENT_DELETE_NAME = "DeleteClient";
}
