/*
 * Feeds HouseBll.getHouseList canned envelopes from a MockWebServer and checks what ends up in the
 * caller's list and what the call returns. Plain HTTP requests reach the server because setUp
 * points the JVM proxy properties at it; tearDown clears them before shutting the server down.
 * Each test enqueues a response before the call and can read the recorded request afterwards.
 */
package com.renletra.bll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.renletra.application.ZPBApplication;
import com.renletra.model.HouseSimple;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The old JSON envelope rules the list screens page with, through HttpURLConnectionUtil to a test
 * server that the JVM proxy properties point at: one record comes as an object, not an array, and
 * ret 5 means an empty list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZPBApplication.class)
public class OldEnvelopeParsingTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own server and an empty
     * list.
     */
    private final MockWebServer server = new MockWebServer();
    private final ArrayList<HouseSimple> list = new ArrayList<HouseSimple>();
    private ZPBApplication app;

    @Before
    public void setUp() throws IOException {
        server.start();
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        app = (ZPBApplication) RuntimeEnvironment.getApplication();
        // Sent as the Token header, as the first test checks.
        app.userInfo.setToken("t1");
    }

    @After
    public void tearDown() throws IOException {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    @Test
    public void aPageWithOneRecordGivesItAsAnObject() throws Exception {
        server.enqueue(page("0", 1, row(7)));
        // The call returns the envelope's total: 1 here, and 11 below.
        assertEquals(1, HouseBll.getHouseList(app, 10, 1, list));
        assertEquals(1, list.size());
        assertEquals(7, list.get(0).getId());
        assertTrue(list.get(0).isCanRefresh());
        RecordedRequest request = server.takeRequest();
        assertEquals("t1", request.getHeader("Token"));
        // Page 1 starts at index 1; page 2 below starts at (2 − 1) × 10 + 1 = 11.
        assertEquals("PageSize=10&startindex=1", request.getBody().readUtf8());

        server.enqueue(page("0", 11, row(11)));
        assertEquals(11, HouseBll.getHouseList(app, 10, 2, list));
        assertEquals("the last page's single record replaces the first page", 1, list.size());
        assertEquals(11, list.get(0).getId());
        assertEquals("PageSize=10&startindex=11", server.takeRequest().getBody().readUtf8());

        server.enqueue(page("0", 2, "[" + row(1) + "," + row(2) + "]"));
        // The list ends with two rows, not three, so it is cleared before each page is added.
        assertEquals(2, HouseBll.getHouseList(app, 10, 1, list));
        assertEquals(2, list.get(1).getId());
    }

    @Test
    public void ret5IsAnEmptyListAndNoAnswerIsAnError() throws Exception {
        list.add(new HouseSimple());
        // The list holds one row beforehand, so its size of 0 afterwards shows that ret 5 clears
        // it.
        server.enqueue(page("5", 0, "\"\""));
        assertEquals(0, HouseBll.getHouseList(app, 10, 1, list));
        assertEquals(0, list.size());

        // A 500 reaches the caller as an IOException rather than as an empty list.
        server.enqueue(new MockResponse().setResponseCode(500));
        try {
            HouseBll.getHouseList(app, 10, 1, list);
            fail();
        } catch (IOException expected) {
        }
    }

    /**
     * item is inserted as raw JSON, so it can be one object, an array, or the empty string sent
     * with ret 5.
     */
    private static MockResponse page(String ret, int total, String item) {
        return new MockResponse().setBody("{\"root\":{\"ret\":\"" + ret + "\",\"errorcode\":\"\",\"msg\":\"\","
                + "\"data\":{\"hasnext\":\"0\",\"total\":\"" + total + "\",\"item\":" + item + "}}}");
    }

    /**
     * A refresh of "1" is what isCanRefresh reports as true.
     */
    private static String row(int id) {
        return "{\"sourceid\":" + id + ",\"sourcemodelimg\":\"a.jpg\",\"newhouse02\":\"青秀苑\",\"housemodel\":\"3室2厅\","
                + "\"housesourcename\":\"A\",\"sourcearea\":\"90\",\"totalprice\":\"80\",\"refresh\":\"1\",\"SourceName\":\"房源" + id + "\"}";
    }
}
