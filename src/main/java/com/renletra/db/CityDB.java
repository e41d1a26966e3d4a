/*
 * Stores the city list in the local "city" table and reads it back as City objects. All access
 * goes through the connecter's synchronized callbacks. Saving writes only into an empty table, so
 * a refresh needs deleteAll first and then saveCity.
 */
package com.renletra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renletra.model.City;

import java.util.ArrayList;

public class CityDB extends BaseDB {

    public static final String TABLE_NAME = "city";

    public static final String ROW_ID = "siteid";

    public static final String ROW_LATITUDE = "latitude";

    public static final String ROW_LONGITUDE = "longitude";

    public static final String ROW_NAME = "sitename";


    public CityDB(Context context) {
        super(context);
    }

    /**
     * Returns true when the rows were inserted or the table already had data. Returns false for an
     * empty list or a failed insert.
     */
    public boolean saveCity(ArrayList<City> cityList) {
        return connecter.queryForBoolean(new SaveCityListCB(cityList));
    }

    private class SaveCityListCB implements DataBaseConnecter.QueryForBooleanCB {
        private ArrayList<City> cityList;

        private SaveCityListCB(ArrayList<City> citylList) {
            this.cityList = citylList;
        }

        @Override
        public boolean query(SQLiteDatabase db) {
            // If the table already holds rows, nothing is written and the call still succeeds.
            if (!isDataExist(db)) {
                if (!cityList.isEmpty()) {
                    db.beginTransaction();
                    for (City city : cityList) {
                        // insert returns -1 on failure. Ending the transaction without
                        // setTransactionSuccessful rolls back every city inserted so far.
                        if (db.insert(TABLE_NAME, null, city2ContentValues(city))< 0) {
                            db.endTransaction();
                            return false;
                        }
                    }
                    db.setTransactionSuccessful();
                    db.endTransaction();
                } else {
                    // An empty list on an empty table counts as failure, so callers can tell that
                    // nothing was cached.
                    return false;
                }
            }
            return true;
        }
    }

    private boolean isDataExist(SQLiteDatabase db) {
        final String sql = "select count(*) from " + TABLE_NAME;
        final Cursor cursor = db.rawQuery(sql, null);
        return cursorToCount(cursor) > 0;
    }

    private ContentValues city2ContentValues(City city) {
        final ContentValues cv = new ContentValues();
        cv.put(ROW_ID, city.getCityId());
        cv.put(ROW_NAME, city.getCityName());
        cv.put(ROW_LATITUDE, city.getLatitude());
        cv.put(ROW_LONGITUDE, city.getLongitude());
        return cv;
    }

    public ArrayList<City> loadCityList() {
        // The callback returns Object, so the result is cast back to ArrayList<City>.
        return (ArrayList<City>)connecter.queryForObject(new DataBaseConnecter.QueryForObjectCB() {
            @Override
            public ArrayList<City> query(SQLiteDatabase db) {
                return cursor2CityList(db.query(TABLE_NAME, null, null, null, null, null, null));
            }
        });
    }


    private ArrayList<City> cursor2CityList(Cursor cursor) {
        final ArrayList<City> cityList = new ArrayList<City>();
        final int indexOfId = cursor.getColumnIndexOrThrow(ROW_ID);
        final int indexOfName = cursor.getColumnIndexOrThrow(ROW_NAME);
        final int indexOfLatitude = cursor.getColumnIndexOrThrow(ROW_LATITUDE);
        final int indexOfLongitude = cursor.getColumnIndexOrThrow(ROW_LONGITUDE);
        // Rows come back in the table's natural order, because the query sets no ORDER BY. An
        // empty table gives an empty list, not null.
        while (cursor.moveToNext()) {
            final City city = new City();
            city.setCityId(cursor.getInt(indexOfId));
            city.setCityName(cursor.getString(indexOfName));
            city.setLatitude(cursor.getDouble(indexOfLatitude));
            city.setLongitude(cursor.getDouble(indexOfLongitude));
            cityList.add(city);

        }
        return cityList;
    }

    public boolean deleteAll() {
        return connecter.queryForBoolean(new DataBaseConnecter.QueryForBooleanCB() {
            @Override
            public boolean query(SQLiteDatabase db) {
                // Returns false when the table was already empty, because zero rows were deleted.
                return db.delete(TABLE_NAME, null, null) > 0;
            }
        });
    }
}
