/*
 * Reads a page of questions, each with the current user's answer, and posts replies through SOAP
 * calls. getLeaveMesg fills the caller's list and the total count in map. Its a_content field
 * drives the adapter's choice between editing and replying. referLeaveMsg sends an answer and
 * returns 100 only on the server's exact success message, otherwise -101.
 */
package com.renletra.bll;

import android.util.Log;

import com.renletra.application.ZPBApplication;
import com.renletra.exception.LoginErrorException;
import com.renletra.model.LeaveMesg;
import com.renletra.util.WebService;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

public class LeaveMesgBll extends BaseBll {
	// 获取问题和解答回复
	public static int getLeaveMesg(ZPBApplication app, int SourceID,
			String title, int CurrentPageIndex, int PageSize,
			List<LeaveMesg> list, Map<String, Integer> map) throws IOException,
			XmlPullParserException, LoginErrorException {
		String methodName = "getQuestionList";
		Map<String, Object> paramsMap = new LinkedHashMap<String, Object>();
		paramsMap.put("SourceID", SourceID);
		paramsMap.put("title", title);
		paramsMap.put("CurrentPageIndex", CurrentPageIndex);
		paramsMap.put("PageSize", PageSize);
		SoapObject soapObject = WebService.getSoapObject(app, "http://tempuri.org/",
				"http://api.example/Webservice/appzygw.asmx", methodName, paramsMap);
		if (soapObject != null) {
			// Unwraps the outer result that holds the question records, Msg and count.
			soapObject = (SoapObject) soapObject.getProperty(0);
			String Msg = getString("Msg", soapObject);
			if (!Msg.equals("")) {
				return -108;
			}
			if (soapObject == null)
				return -108;
			int count = soapObject.getPropertyCount();
			// As with the client list, the final property is skipped; with 6 properties, indices 0
			// to 4 are read as questions.
			for (int i = 0; i < count - 1; i++) {
				SoapObject soapDs = (SoapObject) soapObject.getProperty(i);
				LeaveMesg leavemsg = new LeaveMesg();
				leavemsg.setQuestionid(getInt("questionid", soapDs));
				Log.i("Log.i", "leavemsg.Questionid===" + leavemsg.getQuestionid());
				leavemsg.setQ_title(getString("q_title", soapDs));
				leavemsg.setQ_content(getString("q_content", soapDs));
				leavemsg.setCreate_date(getString("create_date", soapDs));
				leavemsg.setUpdate_date(getString("update_date", soapDs));
				leavemsg.setUsername(getString("username", soapDs));
				leavemsg.setPhoto(getString("photo", soapDs));
				// The answer fields sit in a nested my_answer object, so answerid and a_content
				// are read from it rather than from the question record.
				SoapObject sobj = getProperty("my_answer", soapDs);
				leavemsg.setAnswerid(getInt("answerid", sobj));
				Log.i("Log.i", "leavemsg.Anserid===" + leavemsg.getAnswerid());
				leavemsg.setA_content(getString("a_content", sobj));
				Log.i("Log.i", "leavemsg.A_content===" + leavemsg.getA_content());
				list.add(leavemsg);
			}

		}
		// The total count is read from the outer result, not from the records, and stored under
		// "count" for the caller's paging.
		map.put("count", getInt("count", soapObject));
		return 100;
	}

	// 留言回复方法
	public static int referLeaveMsg(ZPBApplication app, int answerID,
			int questionID, String content) throws IOException,
			XmlPullParserException, LoginErrorException {
		String methodName = "ReplyQuestion";
		Map<String, Object> paramsMap = new LinkedHashMap<String, Object>();
		// Parameter names and order match the ReplyQuestion call; LinkedHashMap keeps insertion
		// order.
		paramsMap.put("AnswerID", answerID);
		paramsMap.put("QuestionID", questionID);
		paramsMap.put("Content", content);
		SoapObject soapObject = WebService.getSoapObject(app,"http://tempuri.org/",
				"http://api.example/Webservice/appzygw.asmx", methodName, paramsMap);
		if (soapObject != null) {
			soapObject = (SoapObject) soapObject.getProperty(0);
			// The success message sits two levels down. Only the exact text "提交成功" counts as
			// success; any other Msg, or no response, gives -101.
			SoapObject object = (SoapObject) soapObject.getProperty(0);
			if (getString("Msg", object).equals("提交成功")) {
				return 100;
			}
		}

		return -101;
	}

}
