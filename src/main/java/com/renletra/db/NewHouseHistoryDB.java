/*
 * Keeps a history of new-house listings in one SQLite table, so a listing can be saved once,
 * checked for, read back in full or by page, counted and removed. Each public method wraps its SQL
 * in a small callback and hands it to the inherited connecter, which runs it against a
 * SQLiteDatabase and returns a boolean, int or object. NewHouseList fields are flattened to
 * columns by newhouse2ContentValues and rebuilt by currsor2NewhouseList, so a column added to one
 * must also be added to the other.
 */
package com.renletra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renletra.model.NewHouseList;

import java.util.ArrayList;

public class NewHouseHistoryDB extends BaseDB
{

	public final static String TABLE_NAME = "newhouse_history";
	/**
	 * Holds the listing's source id; saves, existence checks and deletes all match rows on this
	 * column.
	 */
	private final static String ROW_ID = "id";
	private final static String ROW_IMG = "img";
	private final static String ROW_BUILDING = "building";
	private final static String ROW_UNIT = "unit";
	private final static String ROW_LAYER = "layer";
	private final static String ROW_AREA = "area";
	private final static String ROW_ROOM = "room";
	private final static String ROW_FAVPRICE = "favor_price";
	private final static String ROW_MARKPRICE = "mark_price";
	private final static String ROW_HOUSE = "houseName";
	private final static String ROW_SOURCENAME = "sourcename";
	private final static String ROW_AREANAME = "areaname";

	public NewHouseHistoryDB(Context context)
	{
		super(context);
	}

	/**
	 * Returns true both when the listing is newly inserted and when a row with its source id is
	 * already there; an existing row is left as it was, not refreshed.
	 */
	public boolean addHistory(NewHouseList newhouse)
	{
		return connecter.queryForBoolean(new SaveHistoryCB(newhouse));
	}

	public boolean isExist(int sourceId)
	{
		return connecter.queryForBoolean(new CheckIsExistCB(sourceId));
	}

	/**
	 * Page size and index of 0 and 0 select the unpaged branch of LoadHistoryCB, which returns
	 * every row in the table.
	 */
	public ArrayList<NewHouseList> getHistory()
	{
		return (ArrayList<NewHouseList>) connecter.queryForObject(new LoadHistoryCB(0, 0));
	}

	/**
	 * pageIndex counts from 1, and both values must be positive to get rows; any other pair gives
	 * an empty list rather than an error.
	 */
	public ArrayList<NewHouseList> getHistory(int pageSize, int pageIndex)
	{
		return (ArrayList<NewHouseList>) connecter.queryForObject(new LoadHistoryCB(pageSize, pageIndex));
	}

	public int getHistoryCount()
	{
		return connecter.queryForInt(new DataBaseConnecter.QueryForIntCB()
		{
			@Override
			public int query(SQLiteDatabase db)
			{
				Cursor cursor = db.rawQuery("select count(*) from " + TABLE_NAME, null);
				return cursorToCount(cursor);
			}
		});
	}

	/**
	 * All-or-nothing: if any listing in the list has no stored row, nothing is deleted and false
	 * is returned.
	 */
	public boolean delete(ArrayList<NewHouseList> houseList)
	{
		return connecter.queryForBoolean(new DeleteHistoryCB(houseList));
	}

	/**
	 * Returns false when the table was already empty, because the result is whether delete removed
	 * at least one row.
	 */
	public boolean deleteAll()
	{
		return connecter.queryForBoolean(new DataBaseConnecter.QueryForBooleanCB()
		{
			@Override
			public boolean query(SQLiteDatabase db)
			{
				return db.delete(TABLE_NAME, null, null) > 0;
			}
		});
	}

	/**
	 * Concatenating sourceId into the SQL is harmless here only because it is an int; the cursor
	 * is closed in finally even when moveToNext throws.
	 */
	private boolean isExist(SQLiteDatabase db, int sourceId)
	{
		String sql = "select * from " + TABLE_NAME + " where " + ROW_ID + "=" + sourceId;
		Cursor cursor = db.rawQuery(sql, null);
		try
		{
			return (cursor != null && cursor.moveToNext());
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
	}

	/**
	 * The inverse of currsor2NewhouseList; the same twelve columns must appear in both.
	 */
	private ContentValues newhouse2ContentValues(NewHouseList newhouse)
	{
		ContentValues cv = new ContentValues();
		cv.put(ROW_ID, newhouse.getSourceid());
		cv.put(ROW_IMG, newhouse.getSourceModelImg());
		cv.put(ROW_BUILDING, newhouse.getSourceBuilding());
		cv.put(ROW_UNIT, newhouse.getSourceUnitNum());
		cv.put(ROW_LAYER, newhouse.getSourceLayerNum());
		cv.put(ROW_AREA, newhouse.getSourcearea());
		cv.put(ROW_ROOM, newhouse.getSourceRoomNum());
		cv.put(ROW_FAVPRICE, newhouse.getSourceDiscount());
		cv.put(ROW_MARKPRICE, newhouse.getSourceMarketPrice());
		cv.put(ROW_HOUSE, newhouse.getNewHouse02());
		cv.put(ROW_SOURCENAME, newhouse.getSourcename());
		cv.put(ROW_AREANAME, newhouse.getAreaname());
		return cv;
	}

	/**
	 * Does not close the cursor, so each caller closes it; a null cursor gives an empty list, and
	 * a missing column makes getColumnIndexOrThrow throw before any row is read.
	 */
	private ArrayList<NewHouseList> currsor2NewhouseList(Cursor c)
	{
		ArrayList<NewHouseList> newhosueList = new ArrayList<NewHouseList>();
		if (c != null)
		{
			int ROW_ID_INDEX = c.getColumnIndexOrThrow(ROW_ID);
			int ROW_IMG_INDEX = c.getColumnIndexOrThrow(ROW_IMG);
			int ROW_BUILDING_INDEX = c.getColumnIndexOrThrow(ROW_BUILDING);
			int ROW_UNIT_INDEX = c.getColumnIndexOrThrow(ROW_UNIT);
			int ROW_LAYER_INDEX = c.getColumnIndexOrThrow(ROW_LAYER);
			int ROW_AREA_INDEX = c.getColumnIndexOrThrow(ROW_AREA);
			int ROW_ROOM_INDEX = c.getColumnIndexOrThrow(ROW_ROOM);
			int ROW_FAVPRICE_INDEX = c.getColumnIndexOrThrow(ROW_FAVPRICE);
			int ROW_MARKPRICE_INDEX = c.getColumnIndexOrThrow(ROW_MARKPRICE);

			int ROW_HOUSE_INDEX = c.getColumnIndexOrThrow(ROW_HOUSE);
			int ROW_SOURCENAME_INDEX = c.getColumnIndexOrThrow(ROW_SOURCENAME);
			int ROW_AREANAME_INDEX = c.getColumnIndexOrThrow(ROW_AREANAME);

			NewHouseList newhouse = null;
			while (c.moveToNext())
			{
				newhouse = new NewHouseList();
				newhouse.setSourceid(c.getInt(ROW_ID_INDEX));
				newhouse.setSourceModelImg(c.getString(ROW_IMG_INDEX));
				newhouse.setSourceBuilding(c.getString(ROW_BUILDING_INDEX));
				newhouse.setSourceUnitNum(c.getString(ROW_UNIT_INDEX));
				newhouse.setSourceLayerNum(c.getInt(ROW_LAYER_INDEX));
				newhouse.setSourcearea(c.getFloat(ROW_AREA_INDEX));
				newhouse.setSourceRoomNum(c.getString(ROW_ROOM_INDEX));
				// A stored discount of 0 comes back as Double.NaN, so a listing saved with 0 does
				// not read back equal to the one written.
				newhouse.setSourceDiscount(c.getDouble(ROW_FAVPRICE_INDEX) == 0 ? Double.NaN
						: c.getDouble(ROW_FAVPRICE_INDEX));
				newhouse.setSourceMarketPrice(c.getInt(ROW_MARKPRICE_INDEX));

				newhouse.setNewHouse02(c.getString(ROW_HOUSE_INDEX));
				newhouse.setSourcename(c.getString(ROW_SOURCENAME_INDEX));
				newhouse.setAreaname(c.getString(ROW_AREANAME_INDEX));

				newhosueList.add(newhouse);
			}
		}
		return newhosueList;
	}

	/**
	 * Returns the number of rows removed; 0 means no row had this id, which DeleteHistoryCB treats
	 * as failure.
	 */
	private int delete(SQLiteDatabase db, int sourceId)
	{
		return db.delete(TABLE_NAME, ROW_ID + "=?", new String[] { String.valueOf(sourceId) });
	}

	private class SaveHistoryCB implements DataBaseConnecter.QueryForBooleanCB
	{

		private NewHouseList newhouse;

		public SaveHistoryCB(NewHouseList newhouse)
		{
			this.newhouse = newhouse;
		}

		@Override
		public boolean query(SQLiteDatabase db)
		{
			// Short-circuit: the insert runs only when isExist is false; insert returns -1 on
			// failure and a row id otherwise, so any id counts as success.
			return isExist(db, newhouse.getSourceid()) || db.insert(TABLE_NAME, null, newhouse2ContentValues(newhouse)) > -1;
		}
	}

	private class LoadHistoryCB implements DataBaseConnecter.QueryForObjectCB
	{

		private int pageSize;
		private int pageIndex;

		public LoadHistoryCB(int pageSize, int pageIndex)
		{
			this.pageSize = pageSize;
			this.pageIndex = pageIndex;
		}

		@Override
		public Object query(SQLiteDatabase db)
		{
			ArrayList<NewHouseList> cache = null;
			// Example: pageSize 10 and pageIndex 3 give start 20, so "limit 20,10" returns rows 21
			// to 30; with no order by, row order is whatever SQLite yields.
			if (pageSize > 0 && pageIndex > 0)
			{
				int start = pageSize * (pageIndex - 1);
				int end = pageSize;
				String sql = "select * from " + TABLE_NAME + " limit ?,?";
				Cursor c = db.rawQuery(sql, new String[] { String.valueOf(start), String.valueOf(end) });
				try
				{
					cache = currsor2NewhouseList(c);
				}
				finally
				{
					if (c != null)
					{
						c.close();
					}
				}
			}
			else if (pageSize == 0 && pageIndex == 0)
			{
				// Passing null for every clause selects all columns of all rows.
				Cursor c = db.query(TABLE_NAME, null, null, null, null, null, null);
				try
				{
					cache = currsor2NewhouseList(c);
				}
				finally
				{
					if (c != null)
					{
						c.close();
					}
				}
			}
			else
			{
				// Mixed or negative arguments, such as 0 and 2, end up here.
				cache = new ArrayList<NewHouseList>();
			}
			return cache;
		}
	}

	private class CheckIsExistCB implements DataBaseConnecter.QueryForBooleanCB
	{

		private int sourceId;

		public CheckIsExistCB(int sourceId)
		{
			this.sourceId = sourceId;
		}

		@Override
		public boolean query(SQLiteDatabase db)
		{
			return isExist(db, sourceId);
		}

	}

	private class DeleteHistoryCB implements DataBaseConnecter.QueryForBooleanCB
	{

		private ArrayList<NewHouseList> houseList;

		public DeleteHistoryCB(ArrayList<NewHouseList> houseList)
		{
			this.houseList = houseList;
		}

		@Override
		public boolean query(SQLiteDatabase db)
		{
			// An empty list returns false without opening a transaction.
			if (!houseList.isEmpty())
			{
				db.beginTransaction();
				for (NewHouseList h : houseList)
				{
					// Ending the transaction without setTransactionSuccessful rolls back every
					// delete made earlier in this batch; a duplicate id in the list also ends up
					// here, since its second delete finds no row.
					if (delete(db, h.getSourceid()) == 0)
					{
						db.endTransaction();
						return false;
					}
				}
				// Only reached when every id deleted at least one row, so all the deletes are
				// committed together.
				db.setTransactionSuccessful();
				db.endTransaction();
				return true;
			}
			return false;
		}

	}
}
