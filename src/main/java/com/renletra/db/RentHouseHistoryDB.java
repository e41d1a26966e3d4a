/*
 * Keeps a history of rental listings in its own SQLite table, keyed by each listing's sale id.
 * Public methods add a listing once, check for it, load the whole table, count rows and delete a
 * batch, each by passing a callback to the inherited connecter that runs it against a
 * SQLiteDatabase. SecondRentHouses objects are written column by column in renthouse2ContentValues
 * and rebuilt in currsor2renthouseList, so the two must list the same nine columns.
 */
package com.renletra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renletra.model.SecondRentHouses;

import java.util.ArrayList;

public class RentHouseHistoryDB extends BaseDB
{

	public final static String TABLE_NAME = "renthand_history";
	/**
	 * The sale id is stored here and is the key for existence checks and deletes.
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

	public RentHouseHistoryDB(Context context)
	{
		super(context);
	}

	/**
	 * True when the listing was inserted or a row with its sale id already existed; an existing
	 * row keeps its old values.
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
	 * The only public read; 0 and 0 make LoadHistoryCB return every row, so its paged branch
	 * cannot be reached from outside.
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
	 * Returns false for an empty list or when any sale id has no stored row, and in the latter
	 * case nothing at all is removed.
	 */
	public boolean delete(ArrayList<SecondRentHouses> houseList)
	{
		return connecter.queryForBoolean(new DeleteHistoryCB(houseList));
	}

	/**
	 * The id is an int, so building the SQL by concatenation cannot alter the statement; the
	 * cursor is closed in finally on every path.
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
	 * Every value is taken from the model as is; the sale id goes in the key column used by
	 * isExist and delete.
	 */
	private ContentValues renthouse2ContentValues(SecondRentHouses house)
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
	 * Unlike the other history tables, this method closes the cursor itself, so callers must not
	 * use it after passing it in.
	 */
	private ArrayList<SecondRentHouses> currsor2renthouseList(Cursor c)
	{
		ArrayList<SecondRentHouses> renthourseList = new ArrayList<SecondRentHouses>();
		if (c != null)
		{
			// The finally closes the cursor even when getColumnIndexOrThrow throws for a missing
			// column.
			try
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

					renthourseList.add(rentHouse);
				}
			}
			finally
			{
				c.close();
			}
		}
		return renthourseList;
	}

	/**
	 * Returns the count of removed rows; DeleteHistoryCB treats 0 as failure.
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
			// The insert is skipped when the row exists; insert returns -1 on failure, so any row
			// id counts as success.
			return isExist(db, house.getSaleid()) || db.insert(TABLE_NAME, null, renthouse2ContentValues(house)) > -1;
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
				// With pageSize 5 and pageIndex 2, start is 5 and "limit 5,5" returns rows 6 to
				// 10; pageIndex counts from 1.
				int start = pageSize * (pageIndex - 1);
				int end = pageSize;
				String sql = "select * from " + TABLE_NAME + " limit ?,?";
				Cursor c = db.rawQuery(sql, new String[] { String.valueOf(start), String.valueOf(end) });
				// No close here because currsor2renthouseList closes the cursor.
				cache = currsor2renthouseList(c);
			}
			else if (pageSize == 0 && pageIndex == 0)
			{
				Cursor c = db.query(TABLE_NAME, null, null, null, null, null, null);
				cache = currsor2renthouseList(c);
			}
			else
			{
				// Any pair other than two positives or two zeros yields an empty list.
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
			// An empty list returns false without starting a transaction.
			if (!houseList.isEmpty())
			{
				db.beginTransaction();
				for (SecondRentHouses h : houseList)
				{
					// Ending without setTransactionSuccessful rolls back the deletes already done
					// in this batch; a repeated sale id also lands here because its second delete
					// finds nothing.
					if (delete(db, h.getSaleid()) == 0)
					{
						db.endTransaction();
						return false;
					}
				}
				// Marks the batch successful only after every id removed a row, so all deletes
				// commit together.
				db.setTransactionSuccessful();
				db.endTransaction();
				return true;
			}
			return false;
		}

	}
}
