/*
 * Works with the image endpoints: it reads paged picture libraries, uploads image files to several
 * endpoints, and fetches floor-plan and project picture lists. Each public instance method fills a
 * LinkedHashMap of parameters, calls HttpURLConnectionUtil, and hands a non-null reply to a
 * private parser. Each parser unwraps root, checks ret and reads data. The static methods at the
 * end wrap these calls for callers holding a ZPBApplication. They create an ImageBll per call,
 * take the house id from PropertyBll.getNewHouse, and turn 1-based page numbers into start
 * indexes. They also turn failure codes into IOException or null.
 */
package com.renletra.bll;

import android.content.Context;

import com.renletra.application.ZPBApplication;
import com.renletra.exception.LoginErrorException;
import com.renletra.model.Image;
import com.renletra.model.Image2;
import com.renletra.util.HttpURLConnectionUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/*
 * 我的图库的方法
 */
public class ImageBll extends BaseBll
{
    /**
     * Endpoints and call names for the two libraries; these values are the only difference between
     * the two library requests, which share one parser.
     */
    private static final String METHOD_MYLIB_PIC = "http://api.house-portal.example/api/zygw/Center/GetZygwPic";
    private static final String METHOD_ZPWLIB_PIC = "http://api.house-portal.example/api/zygw/Center/GetZp365Pic";
    private static final String MYLIB_PIC_NAME = "GetZygwPic";
    private static final String ZPWLIB_PIC_NAME = "GetZp365Pic";
    public ImageBll(Context context)
    {
    	super(context);
    }
    
    // --------------------------------图片库

    /*
     * 获取本资源顾问的图片列表
     * 
     * @return 图片总数，没有记录为0，失败为-1
     */
    public int getMyPictrueLibraryImages(int type, int pageSize, int startindex,
            ArrayList<Image> resList, String houseId)
    {
    	// houseId is sent under NewHouse01 and type under picTypeId; a missing reply is reported
    	// as -1.
    	String res=null;
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("picTypeId", type);
        params.put("pageSize", pageSize);
        params.put("startindex", startindex);
        params.put("NewHouse01", houseId);
        res = HttpURLConnectionUtil.Connection(app, params, METHOD_MYLIB_PIC,
                MYLIB_PIC_NAME);
        
        if (res != null)
        {
            return parseJson4Img(res, resList, startindex);
        }
        
        return -1;
    }
    
    /**
     * Shared by both library calls. Items are appended to tmplist, and the method returns
     * data.total on success, 0 for ret 5, and -1 for any other ret or a JSONException. getString
     * and getInt throw on a missing field, so one incomplete item ends the parse with -1, and any
     * items appended before it stay in tmplist.
     */
    private int parseJson4Img(String result, ArrayList<Image> tmplist, int startindex)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject jsonObject5 = jsonObject.getJSONObject("root");
            int ret = Integer.parseInt(jsonObject5.getString("ret"));
            
            if (ret == 0)
            {
                JSONObject jsonObject6 = jsonObject5.getJSONObject("data");
                int total = jsonObject6.getInt("total");
                JSONArray imglist = new JSONArray();
                // item is read as one object when total is 1 or equals startindex, and as an array
                // otherwise. Total 41 with startindex 41 means the page starts at the last record,
                // so item is read as one object; total 60 with startindex 41 reads an array.
                if (total == 1 || total == startindex)
                {
                    JSONObject tmpObj = jsonObject6.getJSONObject("item");
                    imglist.put(tmpObj);
                }
                else
                {
                    imglist = jsonObject6.getJSONArray("item");
                }
                for (int i = 0; i < imglist.length(); i++)
                {
                    JSONObject obj = imglist.getJSONObject(i);
                    Image image = new Image();
                    image.setId(obj.getString("picid"));
                    
                    image.setName(obj.getString("pic_name"));
                    image.setType(obj.getInt("pic_type"));
                    // The same pic_url feeds both the full path and the thumbnail path, built by
                    // BaseBll's getImagePath and getThumbImagePath.
                    image.setUri(getImagePath(obj.getString("pic_url")));
                    image.setThumbUri(getThumbImagePath(obj.getString("pic_url")));
                     
                    tmplist.add(image);
                }
                return total;
            }
            else if (ret == 5)
            {
                return 0;
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return -1;
        }
        
        return -1;
    }

    /**
     * 获取网站图库的图片列表
     * 
     * @return 图片总数，没有记录为0，失败为-1
     */
    public int getZPWPictrueLibraryImages(int type, int pageSize, int startindex,
            ArrayList<Image> resList,String houseId)
    {
        // Same parameters and parser as the personal library; only the endpoint and call name
        // differ.
        String res=null;
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("picTypeId", type);
        params.put("pageSize", pageSize);
        params.put("startindex", startindex);
        params.put("NewHouse01", houseId);
        res = HttpURLConnectionUtil.Connection(app, params, METHOD_ZPWLIB_PIC,
                ZPWLIB_PIC_NAME);
        if (res != null)
        {
            return parseJson4Img(res, resList, startindex);
        }
        
        return -1;
    }

    // 上传图片:
    private static final String METHOD_UPLOAD_IMAGE = "http://api.house-portal.example/api/zygw/Center/UploadImage";
    /**
     * Uploads the file at image.getUri() along with the image's name, description, type and the
     * house id, with hasnext sent as "0". It returns the server's picid, or null when there is no
     * reply or the parse finds no id.
     */
    public String UploadAllImage(Image image, int type, String houseId)
    {
        File file = new File(image.getUri());
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("imgname", image.getName());
        params.put("imginfo", image.getDescription());
        params.put("pic_type", type + "");
        params.put("hasnext","0");
        params.put("NewHouseID",houseId);
        String res = HttpURLConnectionUtil.Connection4UploadImg(app, params, file,
        		METHOD_UPLOAD_IMAGE);
        if (res != null)
        {
            return parseJson4Image(res);
        }
        return null;
    }
    
    /**
     * Reads root.data.Item.picid, where Item is capitalised unlike item in the list replies. A ret
     * other than 0, or a JSONException, leaves the result null.
     */
    private String parseJson4Image(String result)
    {
        System.out.println(result+"--------uploadimg");
        String imageId = null;
        try
        {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject jsonObject5 = jsonObject.getJSONObject("root");
            int ret = jsonObject5.getInt("ret");
            if (ret == 0)
            {
                JSONObject data = jsonObject5.getJSONObject("data");
                JSONObject Item = data.getJSONObject("Item");
                imageId = Item.getString("picid");
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        
        return imageId;
    }

    // 上传图片:
    private static final String METHOD_UPLOAD_PIC = "http://api.house-portal.example/api/PicUpLoad/ZYGWPic";
    /**
     * Sends only the file and hasnext "0", and gets back a file name through parseJson4Result
     * rather than a picid.
     */
    public String UploadPic(Image image)
    {
        File file = new File(image.getUri());
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("hasnext","0");
        String res = HttpURLConnectionUtil.Connection4UploadImg(app, params, file,
        		METHOD_UPLOAD_PIC);
        if (res != null)
        {
            return parseJson4Result(res);
        }
        return null;
    }
    
    /**
     * 修改头像
     */
    private static final String METHOD_UPLOAD_PIC2 = "http://api.house-portal.example/api/PicUpLoad/AgentAvatar";
    /**
     * Same request shape as UploadPic, posted to the avatar endpoint.
     */
    public String UploadPic2(Image image)
    {
        File file = new File(image.getUri());
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("hasnext","0");
        String res = HttpURLConnectionUtil.Connection4UploadImg(app, params, file,
                METHOD_UPLOAD_PIC2);
        if (res != null)
        {

            return parseJson4Result(res);

        }
        return null;
    }
    
    
    
    /**
     * Common parser for the four file-only uploads. It returns root.data.fileName when ret is 0,
     * and null for any other ret, malformed JSON or a missing key.
     */
    private String parseJson4Result(String result)
    {
    	System.out.println(result+"--------------------json");
        try
        {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject jsonobject1 = jsonObject.getJSONObject("root");
            int ret = jsonobject1.getInt("ret");
            if(ret == 0){
            	JSONObject jsonobject2 = jsonobject1.getJSONObject("data");
            	String uri = jsonobject2.getString("fileName");
                return uri;
                
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        
        return null;
    }
    
    
    
    
    // 上传出售图片:
    private static final String MTTHOD_UPLOAD_PIC_SALE = "http://api.house-portal.example/api/PicUpLoad/Sale";
    /**
     * Same request as UploadPic, posted to the sale picture endpoint.
     */
    public String UploadPic_Sale(Image image)
    {
        File file = new File(image.getUri());
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("hasnext","0");
        String res = HttpURLConnectionUtil.Connection4UploadImg(app, params, file,MTTHOD_UPLOAD_PIC_SALE);
        if (res != null)
        {
            return parseJson4Result(res);
        }
        return null;
    }
    
    // 上传出租图片:
    private static final String MTTHOD_UPLOAD_PIC_RENT = "http://api.house-portal.example/api/PicUpLoad/Rent";
    /**
     * Same request as UploadPic, posted to the rent picture endpoint.
     */
    public String UploadPic_Rent(Image image)
    {
        File file = new File(image.getUri());
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("hasnext","0");
        String res = HttpURLConnectionUtil.Connection4UploadImg(app, params, file,MTTHOD_UPLOAD_PIC_RENT);
        if (res != null)
        {
            return parseJson4Result(res);
        }
        return null;
    }
    
    // 户型图
    private static final String METHOD_HUXINGPIC_LIST = "http://api.house-portal.example/api/zygw/Center/GetModelList";
    /**
     * hid and top are sent as strings; the method returns the floor-plan list from parseJson, or
     * null when there is no reply.
     */
    public ArrayList< Image2> getHuXingPicList(int hid, int top){
    	
    	String res=null;
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("hid", String.valueOf(hid));
        params.put("top", String.valueOf(top));
        res = HttpURLConnectionUtil.Connection(app, params, METHOD_HUXINGPIC_LIST, "GetModelList");
        if (res != null)
        {
            return parseJson(res);
        }
        return null;
    }
    /**
     * A list comes back only when ret is 0; ret 5, any other ret and any exception all give null.
     * A ret of 0 with an empty item array gives an empty list.
     */
    private ArrayList<Image2> parseJson(String result)
    {
    	String errorcode2=null;
		String msg2=null;
		int ret2=0;
		int total2=0;
    	 ArrayList<Image2> huxingtulist = new ArrayList<Image2>();
    	JSONObject jsonObject9 ;
        try
        {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject jsonObject5 = jsonObject.getJSONObject("root");
             errorcode2 = jsonObject5.optString("errorcode");
             msg2 = jsonObject5.optString("msg");
             ret2 = Integer.parseInt(jsonObject5.optString("ret"));
            if (ret2 == 0)
            {
            	jsonObject9 = jsonObject5.getJSONObject("data");
            	 total2 = Integer.parseInt(jsonObject9.optString("total"));
            	JSONArray jsonarr = new JSONArray();
            	// Here the shape of item decides the path rather than total: anything that is not
            	// an array is read as one object and wrapped, so both shapes reach the same loop.
            	if(jsonObject9.optJSONArray("item")==null){
            		 JSONObject jsonObject6 = jsonObject9.getJSONObject("item");
                 	 jsonarr.put(jsonObject6);
            	}else{
            		 jsonarr = jsonObject9.getJSONArray("item");
            	}
               
                for (int i = 0; i < jsonarr.length(); i++)
                {
                    JSONObject jsonObject7 = jsonarr.getJSONObject(i);
                    String house = jsonObject7.optString("House");
                    String area = jsonObject7.optString("area");
                    StringBuilder sb = new StringBuilder();
                    //标题中的内容
                    sb.append(house);
                    // The caption is the House text, followed by ";" and the area in ㎡ unless area
                    // is "0.00". For example, House "A" with area "89.50" gives "A;89.50㎡", and
                    // with area "0.00" it gives "A".
                    if(!area.equals("0.00")){
                    	sb.append(";" + area + "㎡");
                    }
                    Image2 image2 = new Image2();
                    image2.setMessage1(sb.toString());
                    //大图
                    String path = "http://image.house-portal.example" + jsonObject7.optString("BigImgPath");
                    image2.setPath(path);
                    huxingtulist.add(image2);
                }
                return huxingtulist;
            }
            else if (ret2 == 5)
            {
            	return null;// 没有记录
            }
        }
        catch (Exception ex)
        {
            return null;
        }
        return null;
        
    }
    
    
    /**
     * 楼盘大图列表
     */
    private static final String METHOD_LOUPANBIGPIC_LIST = "http://api.house-portal.example/api/zygw/Center/GetImageList";
	/**
	 * hid, typeid and top are sent as strings; a missing reply gives null.
	 */
	public ArrayList<Image2> getImageList(int hid, int typeid, int top) {
		String res=null;
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("hid", String.valueOf(hid));
        params.put("typeid", String.valueOf(typeid));
        params.put("top", String.valueOf(top));
        res = HttpURLConnectionUtil.Connection(app, params, METHOD_LOUPANBIGPIC_LIST,
                "GetImageList");
        if (res != null)
        {
            return parseJson4ImageList(res);
        }
        return null;
	}
	/**
	 * 楼盘大图转json
	 * @param result 楼盘大图列表的json
	 * @return 图片列表，没有记录或失败为null
	 */
	private ArrayList<Image2> parseJson4ImageList(String result) {
		String errorcode2=null;
		String msg2=null;
		int ret2=0;
		int total2=0;
		ArrayList<Image2> loupanlist = new ArrayList<Image2>();
		JSONObject jsonObject9 ;
		try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject jsonObject5 = jsonObject.getJSONObject("root");
             errorcode2 = jsonObject5.optString("errorcode");
             msg2 = jsonObject5.optString("msg");
             ret2 = Integer.parseInt(jsonObject5.optString("ret"));
            if (ret2 == 0)
            {
            	jsonObject9 = jsonObject5.getJSONObject("data");
            	 total2 = Integer.parseInt(jsonObject9.optString("total"));
            	JSONArray jsonarr = new JSONArray();
            	// Same single-object wrapping as in the floor-plan parser, decided by whether item
            	// is an array.
            	if(jsonObject9.optJSONArray("item")==null){
            		 JSONObject jsonObject6 = jsonObject9.getJSONObject("item");
                 	 jsonarr.put(jsonObject6);
            	}else{
            		 jsonarr = jsonObject9.getJSONArray("item");
            	}
                for (int i = 0; i < jsonarr.length(); i++)
                {
                    JSONObject jsonObject7 = jsonarr.getJSONObject(i);
                    // Title becomes the caption unchanged, and BigImgPath goes through
                    // getImagePath to form the stored path.
                    String title = jsonObject7.optString("Title"); //标题
                    String path = getImagePath(jsonObject7.optString("BigImgPath")); //大图的地址
                    Image2 image2 = new Image2();
                    image2.setMessage1(title);
                    //大图
                    image2.setPath(path);
                    loupanlist.add(image2);
                    System.out.println("----list:"+loupanlist.size());
                }
                return loupanlist;
            }
            else if (ret2 == 5)
            {
            	return null;// 没有记录
            }
        }
        catch (Exception ex)
        {
            return null;
        }
		return null;
	}

	// ----------------------- 图片库与上传（以app调用的静态方法）

	/** 上传户型图到当前楼盘（app.newHouse），返回上传后的图片，失败时返回null */
	public static Image UploadModelImage(ZPBApplication app, Image image)
			throws IOException, XmlPullParserException, LoginErrorException {
		// Floor-plan uploads use type 1, whereas UploadOtherImage keeps the image's own type.
		return upload(app, image, 1);
	}

	/** 上传其他图片（按图片自身的类型）到当前楼盘，返回上传后的图片，失败时返回null */
	public static Image UploadOtherImage(ZPBApplication app, Image image)
			throws IOException, XmlPullParserException, LoginErrorException {
		return upload(app, image, image.getType());
	}

	/**
	 * Builds a new Image instead of setting fields on the one passed in. The fields are copied
	 * over, then the server picid, the chosen type and from = 1 are set. A null picid from
	 * UploadAllImage makes this return null.
	 */
	private static Image upload(ZPBApplication app, Image image, int type) {
		String picId = new ImageBll(app).UploadAllImage(image, type, String.valueOf(PropertyBll.getNewHouse(app).getId()));
		if (picId == null) {
			return null;
		}
		Image res = new Image();
		res.Copy(image);
		res.setId(picId);
		res.setType(type);
		res.setFrom(1);
		return res;
	}

	/**
	 * 我的图库第pageIndex页（从1开始），放入清空后的resList
	 * @return 图片总数，没有记录为0
	 * @throws IOException 请求或解析失败
	 */
	public static int getMyPictrueLibraryImages(ZPBApplication app, int type, int pageSize, int pageIndex,
			ArrayList<Image> resList) throws IOException, XmlPullParserException, LoginErrorException {
		// resList is cleared first so it holds only this page. pageIndex is 1-based and becomes a
		// 1-based start index: pageIndex 3 with pageSize 20 sends startindex 41, and pageIndex 1
		// sends 1.
		resList.clear();
		return checkCount(new ImageBll(app).getMyPictrueLibraryImages(type, pageSize, (pageIndex - 1) * pageSize + 1,
				resList, String.valueOf(PropertyBll.getNewHouse(app).getId())));
	}

	/** 网站图库第pageIndex页（从1开始），同getMyPictrueLibraryImages */
	public static int getZpwPictrueLibraryImages(ZPBApplication app, int type, int pageSize, int pageIndex,
			ArrayList<Image> resList) throws IOException, XmlPullParserException, LoginErrorException {
		// Same clearing and start-index conversion as above, for the site library.
		resList.clear();
		return checkCount(new ImageBll(app).getZPWPictrueLibraryImages(type, pageSize, (pageIndex - 1) * pageSize + 1,
				resList, String.valueOf(PropertyBll.getNewHouse(app).getId())));
	}

	/**
	 * Turns the -1 failure code into an IOException, while 0 (no records) and positive totals pass
	 * through unchanged.
	 */
	private static int checkCount(int count) throws IOException {
		if (count < 0) {
			throw new IOException("图片列表读取失败");
		}
		return count;
	}
}
