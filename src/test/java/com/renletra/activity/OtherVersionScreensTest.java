/*
 * Drives the house, picture, customer, message, user info, more and group buy screens against the
 * StandIn server and checks both the screens' texts and the rows StandIn's store holds afterwards.
 * Each test launches a screen through Host, clicks views found by id or shown text, and follows
 * every activity it opens with Host.next. Each child screen's result is passed back by hand with
 * back, so the caller can refresh. setUp logs the consultant in first and tearDown stops the
 * server, so each test starts from the data file's rows.
 */
package com.renletra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.renletra.PicLibrary.NetPictureDisplayActivity;
import com.renletra.PicLibrary.PictureLibraryChoseActivity;
import com.renletra.application.ZPBApplication;
import com.renletra.bll.LoginPassportBll;
import com.renletra.host.Host;
import com.renletra.main.R;
import com.renletra.model.House;
import com.renletra.service.UpdateVersionService;
import com.renletra.standin.StandIn;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The other old version's screens (family B), started by intent after the consultant's login as
 * nothing in the launcher's flow reaches them: houses and pictures, customers and messages,
 * user info, more and group buy, each against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionScreensTest {

    /**
     * The running application, read after the login so that its newHouse and login state are the
     * ones the screens use.
     */
    private ZPBApplication app;

    @Before
    public void setUp() throws Exception {
        // The server must be up before the login below, since the login and every screen read
        // their data from it; the JSON file seeds the rows each test then changes.
        StandIn.start("stubs/server/data.json");
        app = (ZPBApplication) RuntimeEnvironment.getApplication();
        // The login must return "0" before any test runs; a different answer would leave the
        // screens without a consultant or an estate.
        assertEquals("0", new LoginPassportBll(app).getUserInfo("13800000001", "123456"));
        // the B screens work on the consultant's estate, read at the login
        assertEquals("翡翠花园", app.newHouse.getHouseName());
    }

    @After
    public void tearDown() throws Exception {
        // Stops the server after every test, so the next setUp starts it again from the same data
        // file.
        StandIn.stop();
    }

    @Test
    public void houseIsEditedWithPicturesFromTheCameraTheAlbumAndBothLibraries() throws Exception {
        Robolectric.setupContentProvider(Host.MediaScanner.class, MediaStore.AUTHORITY);
        addPictures("{uid:'0',pic_type:'4',pic_name:'实景'}", "{uid:'1001',pic_type:'5',pic_name:'效果图'}");
        Activity manage = Host.launch(new Intent(app, HouseManageActivity.class));
        AdapterView<?> list = (AdapterView<?>) manage.findViewById(android.R.id.list);
        until(() -> list.getCount() == 4); // the pull-down header, two houses, the footer
        String rows = String.join(" ", Host.texts(manage)); // each row's price per ㎡, and the one discount
        assertTrue(rows, rows.contains("8栋603 价格： 18000 元/平 76") && rows.contains("1202 价格： 15000 元/平 优惠价： 14500 元/平 98"));
        // Position 2 is the second house, because position 0 is the pull-down header; the edit
        // screen below confirms it is the 1202 house.
        list.performItemClick(list.getChildAt(2), 2, 0);
        Activity detail = Host.next(1000);
        until(() -> Host.texts(detail).contains("查看翡翠花园更多房源"));
        detail.findViewById(R.id.Button_foot_right2).performClick();
        Activity edit = Host.next(1000);
        assertTrue(Host.texts(edit).contains("3栋1单元1202室"));

        // An empty building number must block the save with a toast, so nothing reaches the store
        // before the valid value is typed.
        type(edit, R.id.EditText_building_number, "");
        edit.findViewById(R.id.Button_foot_right2).performClick();
        assertEquals("请输入正确的楼栋", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.EditText_building_number, "5");
        // Option 1 of the wuye type list and option 4 of the orientation list are saved as the 公寓
        // and 东南 checked below.
        pick(edit, R.id.TextView_wuye_type_title, 1);
        pick(edit, R.id.TextView_face_direction_title, 4);
        edit.findViewById(R.id.TextView_discount_end_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 5 is the sixth month and the saved end date
        // reads 06.
        picker.updateDate(2030, 5, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(100);

        addLocalPicture(edit, R.id.GridView_img_huxing, "拍照", "南向主卧");
        addLocalPicture(edit, R.id.GridView_img_other, "从相册选择", "小区花园");
        addLibraryPicture(edit, "网站图库");
        addLibraryPicture(edit, "我的图库");
        // Saving finishes the edit screen; waiting on isFinishing makes sure the upload has ended
        // before the store is read.
        edit.findViewById(R.id.Button_foot_right2).performClick();
        until(edit::isFinishing);

        // The edited house keeps id 1, and its name now carries building 5 instead of 3.
        JSONObject house = StandIn.store().find("source", "sourceid", "1");
        assertEquals("翡翠花园 5栋1202", house.getString("sourcename"));
        assertEquals("公寓 东南 2030-06-30", house.getString("SourcePropertyType") + " " + house.getString("SourceOrientation")
                + " " + house.getString("SourceDiscountEndDate"));
        // the old floor plan, the two uploads, then the site's and my library's pictures
        assertEquals("1,5,6,3,4", house.getString("pics"));
        assertEquals("南向主卧", StandIn.store().find("pic", "picid", "5").getString("pic_name"));
        // Passes the edit screen's result to the detail screen, which must then show the new
        // building number without being relaunched.
        back(detail, edit);
        assertTrue(Host.texts(detail).contains("5栋1单元1202室"));
        detail.findViewById(R.id.Button_leftbutton).performClick();
        // The detail screen's left button ends it, and its result tells the list to show the
        // changed house.
        back(manage, detail);
        Host.run(100);
        assertTrue(Host.texts(manage).contains("5栋1单元1202室"));
    }

    @Test
    public void houseIsPublishedAfterItsPreviewThenRefreshedAndDeleted() throws Exception {
        Robolectric.setupContentProvider(Host.MediaScanner.class, MediaStore.AUTHORITY);
        // Started with no extras, the edit screen creates a new house rather than editing one.
        Activity edit = Host.launch(new Intent(app, HouseEditActivity.class));
        int[] fields = { R.id.EditText_building_number, R.id.EditText_units, R.id.EditText_house_number, R.id.EditText_floors,
            R.id.EditText_floors_count, R.id.EditText_rooms_count, R.id.EditText_halls_count, R.id.EditText_bathrooms_count,
            R.id.EditText_balconys_count, R.id.EditText_building_area, R.id.EditText_inner_area, R.id.EditText_mark_price,
            R.id.EditText_house_description };
        // Each value is typed into the field at the same index, so the two arrays must stay the
        // same length and in the same order.
        String[] values = { "7", "2", "801", "8", "18", "2", "1", "1", "1", "89.5", "75", "12000", "近地铁" };
        for (int i = 0; i < fields.length; i++) {
            type(edit, fields[i], values[i]);
        }
        pick(edit, R.id.TextView_wuye_type_title, 0);
        pick(edit, R.id.TextView_face_direction_title, 1);
        edit.findViewById(R.id.Button_foot_right2).performClick();
        // Saving without a floor plan picture is refused, even though every text field is filled.
        assertEquals("请添加至少1张户型图片", ShadowToast.getTextOfLatestToast());
        addLocalPicture(edit, R.id.GridView_img_huxing, "拍照", "户型");
        addLocalPicture(edit, R.id.GridView_img_other, "拍照", "客厅");

        // The left foot button opens a preview; its expected total 107.40万 equals the area 89.5
        // times the price 12000, counted in ten thousands.
        edit.findViewById(R.id.Button_foot_left).performClick();
        List<String> preview = Host.texts(Host.next(1000));
        assertTrue(preview.toString(), preview.containsAll(java.util.Arrays.asList("7栋2单元801室", "107.40万", "合肥市蜀山区潜山路100号")));
        edit.findViewById(R.id.Button_foot_right2).performClick();
        // Publishing opens a tip screen; asking for it within 5 seconds fails the test at once if
        // it never appears.
        Activity tip = nextWithin(5000);
        click(tip, "返回房源列表");
        back(edit, tip);
        assertTrue(edit.isFinishing());
        assertEquals("翡翠花园 7栋801", StandIn.store().find("source", "sourceid", "3").getString("sourcename"));
        // the list is handed the new house with its id
        assertEquals(3, ((House) shadowOf(edit).getResultIntent().getSerializableExtra("data")).getId());

        Activity manage = Host.launch(new Intent(app, HouseManageActivity.class));
        AdapterView<?> list = (AdapterView<?>) manage.findViewById(android.R.id.list);
        // Five rows: the header, the three houses and the footer.
        until(() -> list.getCount() == 5);
        // Row 1 is the new house; ticking its CheckBox refreshes it on the server, which sets its
        // RefreshTime.
        list.getChildAt(1).findViewById(R.id.CheckBox).performClick();
        until(() -> StandIn.store().find("source", "sourceid", "3").optString("RefreshTime").length() > 0);
        // The right foot button first switches the list into delete mode; the second click below
        // deletes what was chosen.
        manage.findViewById(R.id.Button_foot_right2).performClick();
        assertTrue(Host.texts(manage).contains("删除房源"));
        // Row 3 is house 1, which disappears from the store once the deletion is confirmed.
        list.performItemClick(list.getChildAt(3), 3, 0);
        manage.findViewById(R.id.Button_foot_right2).performClick();
        until(() -> list.getCount() == 4);
        assertEquals(null, StandIn.store().find("source", "sourceid", "1"));
    }

    @Test
    public void imageLibraryShowsThePicturesOneAfterAnother() throws Exception {
        // Each pass adds one row to the site library (uid 0) and one to the consultant's own
        // library (uid 1001).
        for (int i = 0; i < 2; i++) { // three in each library, fewer than the preview's five
            addPictures("{uid:'0',pic_type:'4',pic_name:'实景'}", "{uid:'1001',pic_type:'5',pic_name:'效果图'}");
        }
        Activity library = Host.launch(new Intent(app, ImageLibraryActivity.class));
        // The content layout turns visible only after the library data has loaded, so clicking
        // earlier could miss it.
        until(() -> library.findViewById(R.id.layout_content).getVisibility() == View.VISIBLE);
        library.findViewById(R.id.linearLayout_zpwtuku).performClick();
        Activity details = Host.next(1000);
        ViewPager pager = (ViewPager) details.findViewById(R.id.ViewPager_imagelibrary_picture);
        until(() -> pager.getAdapter().getCount() == 3);
        assertTrue(Host.texts(details).contains("网站图库"));
        // Next, next, then previous moves the pager from page 0 to 1, to 2 and back to 1.
        click(details, "下一张");
        Host.run(100);
        click(details, "下一张");
        Host.run(100);
        click(details, "上一张");
        Host.run(100);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void customersAreEditedAddedAndTheirMessagesAnswered() throws Exception {
        Activity manage = Host.launch(new Intent(app, CustomerManagementActivity.class));
        AdapterView<?> list = (AdapterView<?>) manage.findViewById(android.R.id.list);
        // Four rows: the header, two customers and the footer.
        until(() -> list.getCount() == 4);
        list.performItemClick(list.getChildAt(1), 1, 0);
        Activity view = Host.next(1000);
        assertTrue(Host.texts(view).contains("钱女士"));
        view.findViewById(R.id.Button_rightbutton).performClick();
        Activity edit = Host.next(1000);
        // Clearing the name must raise the empty-name toast and keep the edit screen open.
        type(edit, R.id.editviewcustomer_nameedit_id, "");
        edit.findViewById(R.id.Button_rightbutton).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.editviewcustomer_nameedit_id, "钱小姐");
        edit.findViewById(R.id.editviewcustomer_seximg_id).performClick();
        // Sex option 2 is saved as -1, as the assertion below shows; option 1 is saved as 0.
        pickSex(edit, 2);
        edit.findViewById(R.id.Button_rightbutton).performClick();
        until(edit::isFinishing);
        assertEquals("钱小姐 -1", customer("2"));
        back(view, edit);
        view.findViewById(R.id.Button_leftbutton).performClick();
        back(manage, view);
        Host.run(100);
        assertTrue(Host.texts(manage).contains("钱小姐"));

        // A long press on row 2, the customer with SID 1, opens a menu screen instead of the
        // detail screen.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 0);
        Activity menu = Host.next(1000);
        menu.findViewById(R.id.long_custeditbut_id).performClick();
        Activity longEdit = Host.next(1000);
        longEdit.findViewById(R.id.long_editviewcustomer_seximg_id).performClick();
        pickSex(longEdit, 1);
        type(longEdit, R.id.long_editviewcustomer_remarkedit_id, "周末看房");
        longEdit.findViewById(R.id.Button_rightbutton).performClick();
        until(longEdit::isFinishing);
        assertEquals("赵先生 0", customer("1"));
        assertEquals("周末看房", StandIn.store().find("customer", "SID", "1").getString("Remark"));

        manage.findViewById(R.id.Button_foot_right2).performClick();
        Activity add = Host.next(1000);
        type(add, R.id.addviewcustomer_nameedit_id, "孙小姐");
        add.findViewById(R.id.Button_rightbutton).performClick();
        // With only a name typed, the toast reports both the phone and the name, in that order.
        assertEquals("电话号码,姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(add, R.id.addviewcustomer_phone_edit_id, "13700000003");
        add.findViewById(R.id.addviewcustomer_seximg_id).performClick();
        pickSex(add, 1);
        add.findViewById(R.id.Button_rightbutton).performClick();
        until(add::isFinishing);
        assertEquals("孙小姐 0", customer("3"));
        // Restarting the list screen makes it load again, so the new customer shows as a fifth
        // row.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnRestart(manage);
        until(() -> list.getCount() == 5);

        // Switches the list to the messages, and the wait holds until the customer's question has
        // loaded.
        manage.findViewById(R.id.customer_leavemesge_id).performClick();
        until(() -> Host.texts(manage).contains("3栋1202还能优惠吗？"));
        // Each message row holds its own 回复 button; the one in row 1 opens the answer field for
        // question 1.
        find(list.getChildAt(1), "回复").performClick();
        type(manage, R.id.customre_editleave_id, "还有九五折");
        manage.findViewById(R.id.customeer_edbut_id).performClick();
        until(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("还有九五折", StandIn.store().find("question", "QuestionID", "1").getString("A_content"));
    }

    @Test
    public void userInfoRebindsThePhoneWithTheSmsCode() throws Exception {
        Activity info = Host.launch(new Intent(app, UserInfoActivity.class));
        // The phone number shows only once the user info has loaded from the server.
        until(() -> Host.texts(info).contains("13800000001"));
        assertTrue(Host.texts(info).contains("翡翠花园"));
        click(info, "绑定手机");
        Activity bind = Host.next(1000);
        // Seven digits fail the number check before any code is asked for.
        type(bind, R.id.edt_userinfo_mobilephone, "1380000");
        click(bind, "获取验证码");
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.edt_userinfo_mobilephone, "13800000009");
        // The server prints the SMS code to standard output, so the output is captured while the
        // code is requested and restored in finally even if the wait times out.
        PrintStream console = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sms, true, "UTF-8"));
        try {
            click(bind, "获取验证码");
            until(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setOut(console);
        }
        // The code is the six digits that follow "verification code" in the captured text.
        Matcher code = Pattern.compile("verification code (\\d{6})").matcher(sms.toString("UTF-8"));
        assertTrue(code.find());
        type(bind, R.id.edt_userinfo_password, "123456");
        // Types a code that always differs from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        type(bind, R.id.edt_userinfo_code, code.group(1).equals("000000") ? "111111" : "000000");
        click(bind, "绑定");
        until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(bind, R.id.edt_userinfo_code, code.group(1));
        click(bind, "绑定");
        until(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13800000009", StandIn.store().find("user", "uid", "1001").getString("personalmobile"));
        // After the phone is rebound, the application no longer counts the user as logged in.
        assertTrue(!app.isLogined());
    }

    @Test
    public void moreSendsFeedbackStartsTheUpdateAndLogsOut() throws Exception {
        Activity more = Host.launch(new Intent(app, MoreActivity.class));
        more.findViewById(R.id.btn_more_advice).performClick();
        Activity feedback = Host.next(1000);
        // Sending empty feedback only raises a toast and keeps the screen open.
        feedback.findViewById(R.id.Button_rightbutton).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.edt_more_feedback, "希望多些楼盘");
        feedback.findViewById(R.id.Button_rightbutton).performClick();
        until(feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈！", ShadowToast.getTextOfLatestToast());
        // The stored message starts with the typed text followed by a comma.
        assertTrue(StandIn.store().table("feedback").get(0).getString("msg").startsWith("希望多些楼盘,"));

        more.findViewById(R.id.btn_more_about).performClick();
        assertTrue(Host.next(1000) instanceof AboutUsActivity);
        more.findViewById(R.id.btn_more_recommendapp).performClick();
        assertTrue(Host.next(1000) instanceof RecommendAppActivity);
        more.findViewById(R.id.btn_more_update).performClick();
        // The update check shows a dialog; its left button starts UpdateVersionService.
        until(() -> Host.texts(more).contains("是否下载并安装新版本？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.Button_left).performClick();
        assertEquals(UpdateVersionService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        more.findViewById(R.id.btn_more_logout).performClick();
        // The left button of the confirm dialog logs out and opens the login screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.Button_left).performClick();
        assertTrue(Host.next(1000) instanceof LoginActivity);
        assertEquals("已注销", ShadowToast.getTextOfLatestToast());
        assertTrue(!app.isLogined());
        // Logging out also resets the estate read at the login, so its id falls back to 0.
        assertEquals(0, app.newHouse.getId());
    }

    @Test
    public void groupBuyIsPublishedWithItsEndDate() throws Exception {
        Activity group = Host.launch(new Intent(app, PublishGroupBuyActivity.class));
        // The estate's existing group buy must be shown before the right button is used.
        until(() -> Host.texts(group).contains("翡翠花园五月团购"));
        // The first click opens the form with the estate's name as its title; the second click,
        // with no details, is refused.
        group.findViewById(R.id.Button_rightbutton).performClick();
        assertEquals("翡翠花园", ((TextView) group.findViewById(R.id.edt_groupbuy_title)).getText().toString());
        group.findViewById(R.id.Button_rightbutton).performClick();
        assertEquals("请输入团购详情", ShadowToast.getTextOfLatestToast());
        type(group, R.id.edt_groupbuy_content, "九折");
        click(group, "选择结束日期");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2030, 0, 31);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(100);
        group.findViewById(R.id.Button_rightbutton).performClick();
        until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // A new group buy gets GroupID 2; its end date is stored as a full timestamp at midnight
        // and IsRelease is 1.
        JSONObject saved = StandIn.store().find("groupbuy", "GroupID", "2");
        assertEquals("翡翠花园 九折 2030-01-31T00:00:00 1", saved.getString("Title") + " " + saved.getString("Discount") + " "
                + saved.getString("TimeOut") + " " + saved.getString("IsRelease"));
        assertTrue(Host.texts(group).contains("团购信息"));
        group.findViewById(R.id.Button_foot_left).performClick(); // 编辑 changes the group buy shown
        type(group, R.id.edt_groupbuy_content, "八八折");
        group.findViewById(R.id.Button_rightbutton).performClick();
        until(() -> "八八折".equals(StandIn.store().find("groupbuy", "GroupID", "2").getString("Discount")));
        // Group buy 1 is unchanged and the table still holds two rows, so the edit changed row 2
        // rather than adding one.
        assertEquals("9.5折 2", StandIn.store().find("groupbuy", "GroupID", "1").getString("Discount") + " " + StandIn.store().table("groupbuy").size());
    }


    /**
     * Each picture is tied to estate NewHouse01 "1", and its URL is built from its name, so 实景
     * gets "upload/zygw/实景.png".
     */
    private static void addPictures(String... pictures) throws Exception {
        for (String picture : pictures) {
            JSONObject pic = new JSONObject(picture).put("NewHouse01", "1");
            StandIn.store().add("pic", "picid", pic.put("pic_url", "upload/zygw/" + pic.getString("pic_name") + ".png"));
        }
    }

    /** Adds a picture taken by the camera or picked from the album, named in the upload screen. */
    private static void addLocalPicture(Activity edit, int grid, String source, String name) throws Exception {
        // Opens the source screen, picks camera or album, and hands that screen's result back
        // before the edit screen starts the chosen intent.
        Activity type = openPictureSource(edit, grid);
        click(type, source);
        back(edit, type);
        // The camera or album intent the edit screen started for a result once the source screen
        // closed.
        IntentForResult asked = shadowOf(edit).getNextStartedActivityForResult();
        // For the camera, a 40 by 30 PNG is written to the file named in EXTRA_OUTPUT and the
        // result carries no data; for the album, the result carries the file's Uri.
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.intent.getAction())) {
            Uri output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(output.getPath()));
            shadowOf(edit).receiveResult(asked.intent, Activity.RESULT_OK, null);
        } else {
            // The album picture is written under DCIM with the name given, creating the folder
            // first if it is missing.
            File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name + ".png");
            photo.getParentFile().mkdirs();
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
            shadowOf(edit).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        }
        // Either result must lead to the upload screen, where the name is typed and saved back to
        // the edit screen.
        Activity upload = Host.next(1000);
        assertTrue(upload instanceof UploadPictureEditActivity);
        type(upload, R.id.EditText, name);
        upload.findViewById(R.id.Button_foot_right2).performClick();
        back(edit, upload);
        Host.run(100);
    }

    /** Adds an "other" picture from a library: the site's (its real views) or the consultant's own. */
    private static void addLibraryPicture(Activity edit, String library) throws Exception {
        // Library pictures always go into the "other" grid, never the floor plans.
        Activity type = openPictureSource(edit, R.id.GridView_img_other);
        click(type, library);
        // If the chosen library leaves the source screen open, its 实景图 option must be picked too
        // before the library opens.
        if (!type.isFinishing()) {
            click(type, "实景图");
        }
        back(edit, type);
        Activity chose = Host.next(1000);
        assertTrue(chose instanceof PictureLibraryChoseActivity);
        AdapterView<?> shown = (AdapterView<?>) chose.findViewById(R.id.GridView_show);
        // The grid must show exactly one picture before it is clicked.
        until(() -> shown.getCount() == 1);
        shown.performItemClick(shown.getChildAt(0), 0, 0);
        Activity display = Host.next(1000);
        assertTrue(display instanceof NetPictureDisplayActivity);
        // Inserting ends the display screen; then the chooser's right button confirms and hands
        // the picture to the edit screen.
        display.findViewById(R.id.Button_insert).performClick();
        back(chose, display);
        chose.findViewById(R.id.Button_rightbutton).performClick();
        back(edit, chose);
        Host.run(100);
    }

    /**
     * The last cell of the grid is the one that opens the picture source screen.
     */
    private static Activity openPictureSource(Activity edit, int grid) throws Exception {
        ViewGroup thumbs = (ViewGroup) edit.findViewById(grid);
        thumbs.getChildAt(thumbs.getChildCount() - 1).findViewById(R.id.ImageView).performClick();
        Activity type = Host.next(1000);
        assertTrue(type instanceof PictureTypeSelectActivity);
        return type;
    }

    /** Picks the wuye type or the orientation (the row holding the title) in the select dialog. */
    private static void pick(Activity edit, int title, int position) throws Exception {
        ((View) edit.findViewById(title).getParent()).performClick();
        // The select dialog opens as its own activity; the position is passed as both the item's
        // position and its id.
        Activity select = Host.next(1000);
        AdapterView<?> options = (AdapterView<?>) select.findViewById(R.id.ListView);
        options.performItemClick(options.getChildAt(position), position, position);
        back(edit, select);
    }

    /** Picks 男, 女 or 无 in the sex dialog the screen has just opened. */
    private static void pickSex(Activity screen, int position) throws Exception {
        // The dialog was opened by the click just before, so it must be the next activity started.
        Activity select = Host.next(1000);
        assertTrue(select instanceof ViewCustSexSelectDialogActivity);
        AdapterView<?> options = (AdapterView<?>) select.findViewById(R.id.ListView);
        options.performItemClick(options.getChildAt(position), position, position);
        back(screen, select);
    }

    /**
     * Returns the customer's name and sex as one string, for example "钱小姐 -1".
     */
    private static String customer(String id) throws Exception {
        JSONObject c = StandIn.store().find("customer", "SID", id);
        return c.getString("UserName") + " " + c.getString("Sex");
    }

    /** Hands the finished activity's result to the one that started it, as the system does. */
    private static void back(Activity caller, Activity done) {
        // Uses the finished activity's own intent as the request, together with the result code
        // and data it set, so the caller's onActivityResult runs as if the system had delivered
        // it.
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /**
     * Fails at once when no new activity starts within the time given.
     */
    private static Activity nextWithin(long millis) throws Exception {
        Activity next = Host.next(millis);
        assertTrue(next != null);
        return next;
    }

    /**
     * Every wait has a 10 second limit; when it runs out the test fails with "timed out".
     */
    private static void until(Callable<Boolean> done) throws Exception {
        assertTrue("timed out", Host.until(10000, done));
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given one; buttons
     * count too, since they are TextViews; returns null when none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Clicks the first view that shows the text; it throws a NullPointerException if no view shows
     * it.
     */
    private static void click(Activity activity, String text) {
        find(activity.getWindow().getDecorView(), text).performClick();
    }

    /**
     * Replaces the field's whole text, so "" clears it; the view with the id must be an EditText.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
