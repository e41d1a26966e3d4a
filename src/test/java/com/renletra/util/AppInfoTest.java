/*
 * Writes a String, a boolean and a long setting through AppInfo, then reads them back both through
 * AppInfo and directly from the system_setting preferences file. It also checks that absent keys
 * return the given default, in that default's type. Robolectric gives each test a fresh
 * application, so the second test sees none of the first's writes.
 */
package com.renletra.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The settings every screen keeps through AppInfo, in the file ZPBApplication also reads directly. */
// a plain application: ZPBApplication records city_created_date as it starts
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppInfoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachSettingIsKeptWithTheTypeOfItsValue() {
        AppInfo.setSettingToSharedPreferences(context, "cityId", "12");
        AppInfo.setSettingToSharedPreferences(context, "first_setup", false);
        // The long literal must be stored with putLong, since the file is later read with getLong,
        // which throws ClassCastException for a value stored as another type.
        AppInfo.setSettingToSharedPreferences(context, "city_created_date", 1700000000000L);

        assertEquals("12", AppInfo.getSettingFromSharedPreferences(context, "cityId", "1"));
        assertEquals(false, AppInfo.getSettingFromSharedPreferences(context, "first_setup", true));
        SharedPreferences file = context.getSharedPreferences("system_setting", Context.MODE_PRIVATE);
        assertEquals(1700000000000L, file.getLong("city_created_date", 0L));
        assertEquals("12", file.getString("cityId", null));
    }

    @Test
    public void aMissingSettingGivesTheDefaultInTheDefaultsType() {
        assertEquals(true, AppInfo.getSettingFromSharedPreferences(context, "first_setup", true));
        assertEquals("南宁", AppInfo.getSettingFromSharedPreferences(context, "cityName", "南宁"));
        // Long.valueOf selects the Object overload of assertEquals, so the boxed value returned is
        // compared as a Long.
        assertEquals(Long.valueOf(0L), AppInfo.getSettingFromSharedPreferences(context, "city_created_date", 0L));
    }
}
