/*
 * Sends SOAP 1.1 requests with ksoap2 and returns the response object. The plain getSoapObject
 * sends a call with no parameters, and getSoapObjectS sends named parameters in .NET mode. The
 * application overload also adds a ServiceSoaps header carrying a token, an app name and a user
 * id. It then reads the nested Code value through getInt and turns a 403 into LoginErrorException.
 * Each call uses webSite as the namespace and webSite plus methodName as the SOAP action, posted
 * to urlSite.
 */
package com.renletra.util;

import com.renletra.application.ZPBApplication;
import com.renletra.exception.LoginErrorException;

import java.io.IOException;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

public class WebService
{
	/**
	 * Element names of the header fields added to the authenticated request.
	 */
	private static String TOKEN = "Token";
	private static String APPNAME = "AppName";
	private static String UID = "UID";

	/**
	 * 该方法是调用WebService的方法 并返回一个SOAP对象
	 * 
	 * @param methodName
	 *            方法名
	 * @return SoapObject 对象
	 * @throws IOException
	 */
	public static SoapObject getSoapObject(String webSite, String urlSite, String methodName) throws IOException,
			XmlPullParserException {
		SoapObject soapObject = new SoapObject(webSite, methodName);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = soapObject;
		MarshalBase64 marshal = new MarshalBase64();
		// Registering the base64 marshaller lets byte array values be serialized as base64
		// content.
		marshal.register(envelope);
		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(urlSite);
		// Debug mode keeps the raw request and response text on the transport object.
		androidHttpTransport.debug = true;
		androidHttpTransport.call(webSite + methodName, envelope);
		SoapObject object = (SoapObject) envelope.getResponse();
		return object;
	}

	/**
	 * .net 新接口 传输 返回结果（带Token、AppName、UID头）
	 * 
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws LoginErrorException 
	 */
	public static SoapObject getSoapObject(ZPBApplication application, String webSite, String urlSite, String methodName, Map<String, Object> params) throws IOException,
			XmlPullParserException, LoginErrorException
	{
		SoapObject request = new SoapObject(webSite, methodName);
		if (params != null)
		{
			// Parameters are added in the map's key iteration order, and each becomes a child
			// element named by its key.
			for (String paraName : params.keySet())
			{
				request.addProperty(paraName, params.get(paraName));
			}
		}

		Element[] header = new Element[1];
		header[0] = new Element().createElement(webSite, "ServiceSoaps");

		Element token = header[0].createElement(webSite, TOKEN);
		try
		{
			// If reading the token throws for any reason, such as a null userInfo, the placeholder
			// x is sent instead; the user id below gets the same treatment.
			token.addChild(Node.TEXT, application.userInfo.getToken());
		} catch (Exception e)
		{
			token.addChild(Node.TEXT, "x");
		}
		header[0].addChild(Node.ELEMENT, token);
		Element appname = header[0].createElement(webSite, APPNAME);
		appname.addChild(Node.TEXT, "zygw");
		header[0].addChild(Node.ELEMENT, appname);
		Element uid = header[0].createElement(webSite, UID);
		try
		{
			uid.addChild(Node.TEXT, application.userInfo.getUid());
		} catch (Exception e)
		{
			uid.addChild(Node.TEXT, "x");
		}
		header[0].addChild(Node.ELEMENT, uid);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.headerOut = header;
		envelope.bodyOut = request;
		// dotNet mode makes ksoap2 format the body in the style that .NET services expect.
		envelope.dotNet = true;
		MarshalBase64 marshal = new MarshalBase64();
		marshal.register(envelope);
		AndroidHttpTransport httpTransport = new AndroidHttpTransport(urlSite);
		httpTransport.debug = true;
		httpTransport.call(webSite + methodName, envelope);
		SoapObject soapObject = (SoapObject) envelope.getResponse();
		try
		{
			// The status is read two levels down, from the first child of the first child. If a
			// level is missing or is not a SoapObject, the catch keeps the deepest object reached,
			// and getInt then gives 0 for an absent Code.
			soapObject = (SoapObject) soapObject.getProperty(0);
			soapObject = (SoapObject) soapObject.getProperty(0);
		} catch (Exception e)
		{
		}
		if (getInt("Code", soapObject) == 403)
		{
			throw new LoginErrorException();
		} else
		{
			// Returns the top-level response again, not the nested object used for the Code check.
			return (SoapObject) envelope.getResponse();
		}
	}

	/**
	 * .net 新接口 传输 返回结果
	 * 
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public static SoapObject getSoapObjectS(String webSite, String urlSite, String methodName, Map<String, Object> params) throws IOException,
			XmlPullParserException
	{
		SoapObject request = new SoapObject(webSite, methodName);
		if (params != null)
		{
			for (String paraName : params.keySet())
			{
				request.addProperty(paraName, params.get(paraName));
			}
		}

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		MarshalBase64 marshal = new MarshalBase64();
		marshal.register(envelope);
		AndroidHttpTransport httpTransport = new AndroidHttpTransport(urlSite);
		httpTransport.debug = true;
		httpTransport.call(webSite + methodName, envelope);
		return (SoapObject) envelope.getResponse();
	}

	/**
	 * 读取SOAP属性的整数值，失败时返回0
	 */
	public static int getInt(String property, SoapObject soap)
	{
		int returnValue = 0;
		try
		{
			String temp = soap.getProperty(property).toString();
			// anyType{} is how ksoap2 prints an empty element, and it is treated as 0. A decimal
			// keeps only its integer part: 12.50 is cut at the dot to 12. A missing property, a
			// null soap or non-numeric text also gives 0.
			if (!"anyType{}".equals(temp))
			{
				if (temp.indexOf(".") < 0)
				{
					returnValue = Integer.parseInt(temp.trim());
				} else
				{
					returnValue = Integer.parseInt(temp.trim().substring(0, temp.indexOf(".")));
				}
			}
		} catch (Exception ex)
		{
			returnValue = 0;
		}
		return returnValue;
	}
}
