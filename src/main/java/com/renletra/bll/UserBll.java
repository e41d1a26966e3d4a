/*
 * Wraps the house-service HTTP API for two kinds of agent profile: it loads and saves a 置业顾问
 * profile, and it loads, applies for and edits a 经纪人 profile one field at a time. Each public
 * method builds an ordered parameter map when it has one, sends it through
 * HttpURLConnectionUtil.Connection with the `app` field inherited from BaseBll, and passes any
 * non-null body to a parser. The parsers unwrap the "root" object and look at "ret", where 0 means
 * success. The int methods answer 99 for success and 100 for everything else. The info loaders
 * also copy the "data.item" fields into the caller's User.
 */
package com.renletra.bll;

import android.content.Context;

import com.renletra.model.User;
import com.renletra.util.HttpURLConnectionUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBll extends BaseBll {

    /** 经纪人 */
    private static final String METHOD_ESF_INFO = "http://api.house-service.example/"
            + "api/esf/agent/agentinfo";// 接口的地址
    private static final String METHOD_SAVE_NAME = "http://api.house-service.example/"
            + "api/esf/agent/updatename";// 更新姓名
    private static final String METHOD_SAVE_PHONE = "http://api.house-service.example/"
            + "api/esf/agent/updatetel";// 更新电话
    private static final String METHOD_SAVE_DIC = "http://api.house-service.example/"
            + "api/esf/agent/updatebulletin";// 更新公告
    private static final String METHOD_SAVE_AVATER = "http://api.house-service.example/"
            + "api/esf/agent/updateavatar";// 更新头像
    private static final String METHOD_ESF_SAVE = "http://api.house-service.example/"
            + "api/esf/agent/apply";// 申请经纪人
    private static final String METHOD_SAVE_AREA = "http://api.house-service.example/"
            + "api/esf/agent/updatearea";// 更新服务区域

    /** 置业顾问 */
    private static final String METHOD_ZYGW_INFO = "http://api.house-service.example/"
            + "api/zygw/Center/GetPersonalInfo";// 置业顾问接口的地址
    private static final String ZYGW_INFO_NAME = "GetPersonalInfo";// 置业顾问签名的名字

    /** 置业顾问申请(保存个人资料) */
    private static final String METHOD_ZYGW_SAVE = "http://api.house-service.example/"
            + "api/zygw/Center/save_user";
    private static final String ZYGW_SAVE_NAME = "save_user";

    /**
     * Status prefixes for the strings that applyForESF returns. The first three characters carry
     * the status and the rest carries the message.
     */
    public static final String FAILED = "000";
    public static final String SUCCESS = "111";

    public UserBll(Context context) {
        super(context);
    }

    /**
     * Fills `user` in place and returns 99 on success. It returns 100 when there is no response,
     * the JSON is malformed, or ret is not 0.
     */
    public int getZUserInfo(User user) {
        // 申请置业顾问获得个人信息
        String json = HttpURLConnectionUtil.Connection(app, METHOD_ZYGW_INFO,
                ZYGW_INFO_NAME);
        if (json != null) {
            // On a 99 result every setter below has run. On a 100 result from a missing field,
            // `user` may already hold some of the values written before the throw.
            return parseJson4Info(json, user);
        } else {
            return 100;
        }
    }

    /**
     * Fields read with getString must be present, and a missing one throws JSONException, which
     * becomes 100. Fields read with optString fall back to an empty string.
     */
    private int parseJson4Info(String json, User user) {
        try {
            // Every response is expected as {"root":{"ret":...,"data":{"item":{...}}}}. Without
            // "root", the whole parse fails with 100.
            JSONObject jsonObjs = new JSONObject(json).getJSONObject("root");
            int ret = jsonObjs.getInt("ret");
            if (ret == 0) {
                JSONObject data = jsonObjs.getJSONObject("data");
                JSONObject Obj = data.getJSONObject("item");

                user.setUserAvatar(getImagePath(Obj.getString("personallogo")));
                user.setUserName(Obj.getString("personalname"));
                user.setUserSex(Obj.optString("sex"));
                user.setUserWorkAge(Obj.optString("personalworkyear"));
                user.setUserPoint(Obj.getString("score"));
                user.setUserCompany(Obj.getString("personalenterprise"));
                user.setUserBelongHouse(Obj.optString("NewHouse02"));
                user.setUserPhone(Obj.getString("personalmobile"));
                // The credentials field is set to a fixed label and is not read from the response.
                user.setUserCredentials("置业顾问相关证书");
                // The server can send the literal text "null" for an empty introduction, and this
                // line maps it to "".
                user.setUserDis("null".equals(Obj.getString("personalintroduction")) ? ""
                        : Obj.getString("personalintroduction"));
                user.setPersonalExamineFront(getImagePath(Obj.getString("PersonalExamineFront")));
                user.setPersonalExamineBack(getImagePath(Obj.optString("PersonalExamineBack")));
                return 99;
            } else {
                return 100;
            }
        } catch (JSONException e) {
            return 100;
        }
    }

    /**
     * 保存置业顾问资料
     */
    public int saveUserInfo(User user) {
        // LinkedHashMap keeps the keys in the order they are put, so the parameters reach
        // Connection in this order.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("PersonalName", user.getUserName());
        // Only exactly "男" maps to 1. "女", an empty string or any other value maps to 0.
        params.put("PersonalSex", "男".equals(user.getUserSex()) ? 1 : 0);
        params.put("PersonalMobile", user.getUserPhone());
        params.put("PersonalBelongHouse", user.getUserBelongHouse());
        params.put("PersonalEnterprise", user.getUserCompany());
        // A work age that is empty or not numeric, for example an empty optString result from
        // getZUserInfo, makes the save answer 100.
        try {
            params.put("PersonalWorkYear", Integer.parseInt(user.getUserWorkAge()));
        } catch (NumberFormatException e) {
            return 100;
        }
        params.put("PersonalExamineFront", user.getPersonalExamineFront());
        params.put("PersonalExamineBack", user.getPersonalExamineBack());
        params.put("PersonalIntroduction", user.getUserDis());
        // An avatar equal to the image host's "null" path is sent as a JSON-style null instead of
        // that URL.
        params.put("PersonalLogo", user.getUserAvatar().equals("http://img.house-service.example/null")?null:user.getUserAvatar());
        // joinZYGW is sent as the User's boolean flag.
        params.put("joinZYGW", user.isJoinZYGW());
        // The extra final argument (ZYGW_SAVE_NAME) is passed here, while the 经纪人 calls pass null
        // in that place.
        String json = HttpURLConnectionUtil.Connection(app, params,
                METHOD_ZYGW_SAVE, ZYGW_SAVE_NAME);
        if (json != null) {
            return parseJson4Save(json);
        } else {
            return 100;
        }
    }

    /**
     * Shared result check for every save and update call. It returns 99 only when root.ret is 0,
     * and 100 for any other ret or for unparseable JSON.
     */
    private int parseJson4Save(String json) {
        try {
            JSONObject jsonObjs = new JSONObject(json).getJSONObject("root");
            int ret = jsonObjs.getInt("ret");
            if (ret == 0) {
                return 99;
            } else {
                return 100;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 100;
        }
    }

    /**
     * 申请经纪人返回一个字符串
     */
    public String applyForESF(User user) {
        // Submits a 经纪人 application. The company id, store name, phone, web id, area id and avatar
        // all come from `user`.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("intermediaryid", user.getCompanyId());
        params.put("storename", user.getUserName());
        params.put("MobilePhone", user.getUserPhone());
        params.put("webid", user.getWebid());
        params.put("areaid", user.getAreaid());
        params.put("avatar", user.getUserAvatar());
        String json = HttpURLConnectionUtil.Connection(app, params,
                METHOD_ESF_SAVE, null);
        if (json != null) {
            return parseJson4Save2(json);
        } else {
            // The literal "000" is the same value as FAILED.
            return "000"+"内部错误";
        }
    }

    /**
     * Example: ret 0 gives "111申请成功", and ret 1 with msg "已申请" gives "000已申请".
     */
    private String parseJson4Save2(String json) {
        String retrnData = null;
        try {
            JSONObject jsonObjs = new JSONObject(json).getJSONObject("root");
            int ret = jsonObjs.getInt("ret");
            // msg is read before ret is tested. A response with no "msg" key therefore returns
            // FAILED+"内部错误" even when ret is 0.
            String msg = jsonObjs.getString("msg");
            if (ret == 0) {
                retrnData = SUCCESS + "申请成功";
            }else{
                retrnData = FAILED + msg;
            }
            return retrnData;
        } catch (JSONException e) {
            e.printStackTrace();
            return FAILED+"内部错误";
        }
    }

    /**
     * 经纪人 version of getZUserInfo, filling `user` from the agent-info endpoint with the same 99
     * and 100 answers.
     */
    public int getJUserInfo(User user) {
        String json = HttpURLConnectionUtil.Connection(app, METHOD_ESF_INFO,
                null);
        if (json != null) {
            return parseJson4Info2(json, user);
        } else {
            return 100;
        }
    }

    private int parseJson4Info2(String json, User user) {
        try {
            JSONObject jsonObjs = new JSONObject(json).getJSONObject("root");
            // Here ret is read as a string and then parsed, unlike parseJson4Info, which calls
            // getInt.
            int ret = Integer.parseInt(jsonObjs.getString("ret"));
            if (ret == 0) {
                JSONObject data = jsonObjs.getJSONObject("data");
                JSONObject Obj = data.getJSONObject("item");
                user.setUserAvatar(getImagePath(Obj.optString("avatar")));
                user.setUserName(Obj.getString("storename"));
                user.setUserPoint(Obj.getString("integral"));
                // A literal "null" company name marks an agent with no intermediary, shown as
                // "独立经纪人".
                user.setUserCompany("null".equals(Obj.getString("intermediaryname")) ? "独立经纪人"
                        : Obj.getString("intermediaryname"));
                // Joins the parent area and the area with two spaces, e.g. parentname "A" and
                // areaname "B" give "A  B". Two missing keys give just the two spaces.
                user.setUserServerArea(Obj.optString("parentname") + "  "
                        + Obj.optString("areaname"));
                user.setUserPhone(Obj.optString("mobilephone"));
                user.setUserDis("null".equals(Obj.optString("bulletin")) ? ""
                        : Obj.optString("bulletin"));
                user.setAreaid(Obj.getString("areaid"));
                // mobile_explain is kept in the User's msg field for the caller to show.
                user.setMsg(Obj.optString("mobile_explain"));
                return 99;
            } else {
                return 100;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 100;
        }
    }

    /**
     * 更新头像
     */
    public int updateAvater(String uri,String areaid) {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        // Only the avatar uri is sent. The areaid argument is not put into the request.
        params.put("avatar", uri);
        String json = HttpURLConnectionUtil.Connection(app, params,
                METHOD_SAVE_AVATER, null);
        if (json != null) {
            return parseJson4Save(json);
        } else {
            return 100;
        }
    }

    /**
     * 更新用户名称
     */
    public int updateName(String name) {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        // Each single-field updater sends one key and reuses parseJson4Save for the 99 or 100
        // result.
        params.put("storename", name);
        String json = HttpURLConnectionUtil.Connection(app, params,
                METHOD_SAVE_NAME, null);
        if (json != null) {
            return parseJson4Save(json);
        } else {
            return 100;
        }
    }

    /**
     * 更新手机号码
     */
    public int updatePhone(String phone) {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        // The key here is "mobilePhone", while applyForESF sends "MobilePhone".
        params.put("mobilePhone", phone);
        String json = HttpURLConnectionUtil.Connection(app, params,
                METHOD_SAVE_PHONE, null);
        if (json != null) {
            return parseJson4Save(json);
        } else {
            return 100;
        }
    }

    /**
     * 更新公告
     */
    public int updateDic(String dic) {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("bulletin", dic);
        String json = HttpURLConnectionUtil.Connection(app, params,
                METHOD_SAVE_DIC, null);
        if (json != null) {
            return parseJson4Save(json);
        } else {
            return 100;
        }
    }

    /**
     * 更新服务区域
     */
    public int updataArea(String areaid) {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        // Sets the service area by id alone. A later getJUserInfo reads back the resulting area
        // names.
        params.put("areaid", areaid);
        String json = HttpURLConnectionUtil.Connection(app, params,
                METHOD_SAVE_AREA, null);
        if (json != null) {
            return parseJson4Save(json);
        } else {
            return 100;
        }
    }
}
