/*
 * Sends a string body to a URL as an HTTP POST and returns the response body as text, or null when
 * a caught exception stops it first. PostRegisterData opens and configures the connection, writes
 * the body, closes the request stream, and then hands the response stream to inputStream2String.
 * inputStream2String buffers the whole response in memory before decoding it.
 */
package com.renletra.httpclient;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpPost {
    /**
     * 上传给服务器信息，并接收服务器返回信息
     */
    public static String PostRegisterData(String post_url, String param) {
        System.out.println("请求url:" + post_url);
        HttpURLConnection httpURLConnection = null;
        String httpUrl = post_url;
        DataOutputStream outputStream;
        URL url = null;
        String resultString = null;
        try {
            url = new URL(httpUrl);
            try {
                httpURLConnection = (HttpURLConnection) url.openConnection();
                // Connect and read each time out after 15 seconds; a read timeout is an
                // IOException caught by the outer handler, so the method returns null.
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setReadTimeout(15000);
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setUseCaches(false);
                httpURLConnection.setInstanceFollowRedirects(true);
                // Marks the body as XML text, but param is sent as given without any check of its
                // form.
                httpURLConnection.setRequestProperty("Content-Type", "text/xml");
                // Chunked mode sends the body in 1024-byte pieces with no Content-Length, so its
                // size need not be known in advance; this must be set before connect.
                httpURLConnection.setChunkedStreamingMode(1024);
                httpURLConnection.connect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            outputStream = new DataOutputStream(httpURLConnection.getOutputStream());
            System.out.println("======================连接服务器中=================");
            // param is encoded as UTF-8, so non-ASCII text in param reaches the server intact.
            outputStream.write(param.getBytes("UTF-8"));
            outputStream.flush();
            // Closing the output stream ends the chunked request body, so the server can answer
            // before the response is read.
            outputStream.close();
            // For HTTP error statuses getInputStream throws IOException, so such responses also
            // give null instead of the error body.
            resultString = inputStream2String(httpURLConnection.getInputStream());
            httpURLConnection.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultString;
    }

    /**
     * Reads one byte at a time until read returns -1 and decodes all bytes with the platform
     * default charset. An IOException during reading gives null, and the stream is not closed
     * here.
     */
    public static String inputStream2String(InputStream inputStream){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int temp = -1;
        String returnString = null;
        try {
            while((temp = inputStream.read()) != -1){
                baos.write(temp);
            }
            returnString = baos.toString();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return returnString;
    }
}
