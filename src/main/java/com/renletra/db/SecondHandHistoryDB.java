/*
 * Keeps a history of second-hand sale listings in a SQLite table of its own, storing the same
 * SecondRentHouses fields and columns as the rental history. Each public method passes a callback
 * to the inherited connecter, which runs it on a SQLiteDatabase and returns a boolean, int or
 * object. shhouse2ContentValues flattens a listing into the nine columns and currsor2shhouseList
 * rebuilds listings from them, so changes to one must be matched in the other. A listing is saved
 * at most once per sale id, and batch deletes commit only if every id is found.
 */
package com.renletra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renletra.model.SecondRentHouses;

import java.util.ArrayList;

public class SecondHandHistoryDB extends BaseDB
{
	public final static String TABLE_NAME = "secondhand_history";
	/**
	 * Holds the sale id; saves, existence checks and deletes all key on this column.
	 */
	private final static String ROW_ID = "id";
	private final static String ROW_IMG = "img";
	private final static String ROW_TITLE = "title";
	private final static String ROW_HUXING = "huxing";
	private final static String ROW_AREA = "area";
	private final static String ROW_PRICE = "price";
	private final static String ROW_AREANAME = "area_name";
	private final static String ROW_COMMUNITYNAME = "community_name";
	private final static String ROW_LOUCENG = "louceng";

	public SecondHandHistoryDB(Context context)
	{
		super(context);
	}

	/**
	 * Returns true if the listing was inserted or was already stored; a stored row is never
	 * overwritten.
	 */
	public boolean addHistory(SecondRentHouses house)
	{
		return connecter.queryForBoolean(new SavaHistoryCB(house));
	}

	public boolean isExist(int id)
	{
		return connecter.queryForBoolean(new CheckIsExistCB(id));
	}

	/**
	 * Loads every stored listing; 0 and 0 select the unpaged branch of LoadHistoryCB.
	 */
	public ArrayList<SecondRentHouses> getHistory()
	{
		return (ArrayList<SecondRentHouses>) connecter.queryForObject(new LoadHistoryCB(0, 0));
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
	 * False for an empty list or when any sale id is not stored, and in that case no row is
	 * deleted.
	 */
	public boolean delete(ArrayList<SecondRentHouses> houseList)
	{
		return connecter.queryForBoolean(new DeleteHistoryCB(houseList));
	}

	/**
	 * sourceId is an int, so concatenating it into the SQL is harmless; finally closes the cursor
	 * whether or not a row is found.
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
	 * Writes the same column set that currsor2shhouseList reads back.
	 */
	private ContentValues shhouse2ContentValues(SecondRentHouses house)
	{
		ContentValues cv = new ContentValues();
		cv.put(ROW_ID, house.getSaleid());
		cv.put(ROW_IMG, house.getImgurl());
		cv.put(ROW_TITLE, house.getTitle());
		cv.put(ROW_HUXING, house.getHuxing());
		cv.put(ROW_AREA, house.getArea());
		cv.put(ROW_PRICE, house.getPrice());
		cv.put(ROW_AREANAME, house.getAreaname());
		cv.put(ROW_COMMUNITYNAME, house.getCommunityname());
		cv.put(ROW_LOUCENG, house.getLouceng());

		return cv;
	}

	/**
	 * Leaves the cursor open; LoadHistoryCB closes it in finally. A null cursor gives an empty
	 * list, and a missing column throws from getColumnIndexOrThrow.
	 */
	private ArrayList<SecondRentHouses> currsor2shhouseList(Cursor c)
	{
		ArrayList<SecondRentHouses> shhourseList = new ArrayList<SecondRentHouses>();
		if (c != null)
		{
			int ROW_ID_INDEX = c.getColumnIndexOrThrow(ROW_ID);
			int ROW_IMG_INDEX = c.getColumnIndexOrThrow(ROW_IMG);
			int ROW_TITLE_INDEX = c.getColumnIndexOrThrow(ROW_TITLE);
			int ROW_HUXING_INDEX = c.getColumnIndexOrThrow(ROW_HUXING);
			int ROW_AREA_INDEX = c.getColumnIndexOrThrow(ROW_AREA);
			int ROW_PRICE_INDEX = c.getColumnIndexOrThrow(ROW_PRICE);
			int ROW_AREANAME_INDEX = c.getColumnIndexOrThrow(ROW_AREANAME);
			int ROW_COMMUNITYNAME_INDEX = c.getColumnIndexOrThrow(ROW_COMMUNITYNAME);
			int ROW_LOUCENG_INDEX = c.getColumnIndexOrThrow(ROW_LOUCENG);

			SecondRentHouses rentHouse = null;
			while (c.moveToNext())
			{
				rentHouse = new SecondRentHouses();
				rentHouse.setSaleid(c.getInt(ROW_ID_INDEX));
				rentHouse.setImgurl(c.getString(ROW_IMG_INDEX));
				rentHouse.setTitle(c.getString(ROW_TITLE_INDEX));
				rentHouse.setHuxing(c.getString(ROW_HUXING_INDEX));
				rentHouse.setArea(c.getString(ROW_AREA_INDEX));
				rentHouse.setPrice(c.getString(ROW_PRICE_INDEX));
				rentHouse.setAreaname(c.getString(ROW_AREANAME_INDEX));
				rentHouse.setCommunityname(c.getString(ROW_COMMUNITYNAME_INDEX));
				rentHouse.setLouceng(c.getString(ROW_LOUCENG_INDEX));

				shhourseList.add(rentHouse);
			}
		}
		return shhourseList;
	}

	/**
	 * Returns how many rows matched the sale id, 0 if none did.
	 */
	private int delete(SQLiteDatabase db, int sourceId)
	{
		return db.delete(TABLE_NAME, ROW_ID + "=?", new String[] { String.valueOf(sourceId) });
	}

	private class SavaHistoryCB implements DataBaseConnecter.QueryForBooleanCB
	{

		private SecondRentHouses house;

		public SavaHistoryCB(SecondRentHouses house)
		{
			this.house = house;
		}

		@Override
		public boolean query(SQLiteDatabase db)
		{
			// Insert runs only when no row has this sale id; insert returns -1 on failure and a
			// row id otherwise.
			return isExist(db, house.getSaleid()) || db.insert(TABLE_NAME, null, shhouse2ContentValues(house)) > -1;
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
			ArrayList<SecondRentHouses> cache = null;
			if (pageSize > 0 && pageIndex > 0)
			{
				// pageIndex starts at 1: pageSize 20 with pageIndex 1 gives "limit 0,20", the
				// first twenty rows in SQLite's order, since no order by is given.
				int start = pageSize * (pageIndex - 1);
				int end = pageSize;
				String sql = "select * from " + TABLE_NAME + " limit ?,?";
				Cursor c = db.rawQuery(sql, new String[] { String.valueOf(start), String.valueOf(end) });
				try
				{
					cache = currsor2shhouseList(c);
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
				// Null arguments select every column of every row.
				Cursor c = db.query(TABLE_NAME, null, null, null, null, null, null);
				try
				{
					cache = currsor2shhouseList(c);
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
				// Reached for mixed or negative arguments, such as 0 and 3, and returns an empty
				// list.
				cache = new ArrayList<SecondRentHouses>();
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

		private ArrayList<SecondRentHouses> houseList;

		public DeleteHistoryCB(ArrayList<SecondRentHouses> houseList)
		{
			this.houseList = houseList;
		}

		@Override
		public boolean query(SQLiteDatabase db)
		{
			// An empty list skips the transaction and returns false.
			if (!houseList.isEmpty())
			{
				db.beginTransaction();
				for (SecondRentHouses h : houseList)
				{
					// Ending the transaction unmarked rolls back earlier deletes in the batch; a
					// duplicate id in the list triggers this too.
					if (delete(db, h.getSaleid()) == 0)
					{
						db.endTransaction();
						return false;
					}
				}
				// Commits only after every id deleted at least one row.
				db.setTransactionSuccessful();
				db.endTransaction();
				return true;
			}
			return false;
		}
	}
}
