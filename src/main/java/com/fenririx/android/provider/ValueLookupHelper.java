/*
 * Caches a chain of vehicle lookup values in provider tables reached through the content resolver:
 * years, makes per year, models per year and make, and trims per year, make and model. Each
 * level's update method replaces every child row under one parent key, and its load method reads
 * those rows back sorted by name. The get and set time methods keep a refresh-time string on the
 * parent row: make times on the year row, model times on the make row, and trim times on the model
 * row. A parent row must already exist before its time can be set, since the set methods only
 * update. Every method except the constructor catches Exception and logs it, so callers get an
 * empty list, false or "0" instead of an exception.
 */
package com.fenririx.android.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.fenririx.service.model.Make;
import com.fenririx.service.model.Model;
import com.fenririx.service.model.Trim;

import java.util.ArrayList;
import java.util.List;

public class ValueLookupHelper {

	private final static String TAG = "ECL:ValueLookupHelper";
	/**
	 * Used only to reach the content resolver, and held for the helper's whole lifetime.
	 */
	private Context mContext;
	
	public ValueLookupHelper(Context context) {
		mContext = context;
	}
	
	/**
	 * Inserts only the years not yet stored, so existing year rows keep their time values. For
	 * example, with {2012} stored and [2012, 2013] passed in, only 2013 is inserted. An exception
	 * stops the loop, so later years in the list are skipped.
	 */
	public void updateYearsInDB(ArrayList<String> years) {
		try {
			for (String year : years) {
				// Costs one query per year before each insert.
				if(!hasYearInDB(year)) {
					ContentValues values = new ContentValues();
					values.put("name", year);
					mContext.getContentResolver().insert(ECLDatabase.ValueYears.CONTENT_URI, values);		
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "exception loadModelsFromDB() : ", e);
		}
	}
	
	public ArrayList<String> loadYearsFromDB() {
		ArrayList<String> years = new ArrayList<String>();
		try {			
			// The names are compared as text in ascending order, because the column is read back
			// as a string.
			Cursor cursor = mContext.getContentResolver().query(ECLDatabase.ValueYears.CONTENT_URI, new String[] {
						"name"
					}, null, null, "name ASC");
			// The count check keeps moveToFirst off an empty result. The do-while reads the first
			// row before advancing and stops when moveToNext returns false.
			if(cursor != null && cursor.getCount() > 0) {
				String year;
				cursor.moveToFirst();
				do {
					year = cursor.getString(cursor.getColumnIndexOrThrow("name"));
					years.add(year);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			Log.e(TAG, "exception loadMakesFromDB() : ", e);
		}
		return years;
	}
	
	/**
	 * Returns true when at least one row's name equals year exactly. It returns false when nothing
	 * matches or when the query throws.
	 */
	public boolean hasYearInDB(String year) {
		boolean hasRecord = false;
		try {
			String selection = "name = ? ";
			String[] selectionArgs = new String[]{ year };
			Cursor cursor = mContext.getContentResolver().query(ECLDatabase.ValueYears.CONTENT_URI, null, selection, selectionArgs, null);
			if(cursor != null && cursor.getCount() > 0) {
				hasRecord = true;
			}
			cursor.close();
		} catch (Exception e) {
			Log.e(TAG, "exception hasYearInDB() : ", e);
		}
		return hasRecord;
	}
	
	/**
	 * Returns the time string from the year's row, or "0" when there is no row or an error occurs.
	 * If several rows share the name, the first row in name order wins.
	 */
	public String getMakeUpdateTime(String year) {
		String lastTimeCheck = "0";
		try {
			String selection = "name = ? ";
			String[] selectionArgs = new String[]{ year };
			Cursor cursor = mContext.getContentResolver().query(ECLDatabase.ValueYears.CONTENT_URI,
					new String[] {"time"},
					selection, selectionArgs, "name ASC");
			if(cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				lastTimeCheck = cursor.getString(cursor.getColumnIndexOrThrow("time"));
			}
			cursor.close();
		} catch (Exception e) {
			Log.e(TAG, "exception getMakeUpdateTime() : ", e);
		}
		return lastTimeCheck;		
	}
	
	/**
	 * Stores the time as a decimal string, so 1700000000000 becomes "1700000000000", on every row
	 * whose name equals year. When no such row exists, the update changes nothing and no row is
	 * created.
	 */
	public void setMakeUpdateTime(String year, long currentTimeMillis) {
		try {
        	String selection = "name = ? ";
        	String[] selectionArgs = new String[]{ year };
			ContentValues values = new ContentValues();
			values.put("time", Long.toString(currentTimeMillis));
			mContext.getContentResolver().update(ECLDatabase.ValueYears.CONTENT_URI, values, selection, selectionArgs);
		} catch (Exception e) {
			Log.e(TAG, "exception setModelUpdateTime()");
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces all makes for one year by deleting and then bulk-inserting, as two separate
	 * resolver calls. If the insert fails, the year is left with no makes. The inserted rows set
	 * no time, so any model refresh time stored on the old make rows is lost.
	 */
	public void updateMakesInDB(ArrayList<Make> makes, String year) {
		try {		
			String selection = "year = ? ";
			String[] selectionArgs = new String[]{ year };
			mContext.getContentResolver().delete(ECLDatabase.ValueMakes.CONTENT_URI, selection, selectionArgs);
		
			List<ContentValues> valuesList = new ArrayList<ContentValues>();
			for (Make make : makes) {
				ContentValues values = new ContentValues();
				values.put("name", make.getName());
				values.put("url_part", make.getUrlPart());
				values.put("year", year);
				valuesList.add(values);
			}
			// The array is sized to the list. An empty makes list still deletes the year's rows
			// and then inserts nothing.
			mContext.getContentResolver().bulkInsert(ECLDatabase.ValueMakes.CONTENT_URI, valuesList.toArray(new ContentValues[valuesList.size()]));
		} catch (Exception e) {
			Log.e(TAG, "exception updateMakesInDB() : ", e);
		}
	}	
	
	/**
	 * Rebuilds Make objects from name and url_part only, filtered by year and sorted by name. It
	 * returns an empty list when nothing matches or on error.
	 */
	public ArrayList<Make> loadMakesFromDB(String year) {
		ArrayList<Make> makes = new ArrayList<Make>();
		try {
			String selection = "year = ? ";
			String[] selectionArgs = new String[]{ year };		
			
			Cursor cursor = mContext.getContentResolver().query(ECLDatabase.ValueMakes.CONTENT_URI, new String[] {
					"name",
					"url_part"
				}, selection, selectionArgs, "name ASC");
			if(cursor != null && cursor.getCount() > 0) {
				Make make;
				cursor.moveToFirst();
				do {
					make = new Make();
					make.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
					make.setUrlPart(cursor.getString(cursor.getColumnIndexOrThrow("url_part")));
					makes.add(make);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			Log.e(TAG, "exception loadMakesFromDB() : ", e);
		}
		return makes;
	}
	
	/**
	 * The make is matched through the url_part column of the makes table. The models and trims
	 * tables store the same value in their make column instead.
	 */
	public String getModelUpdateTime(String year, String makeUrlPart) {
		String lastTimeCheck = "0";
		try {
			String selection = "year = ? AND url_part = ?";
			String[] selectionArgs = new String[]{ year, makeUrlPart };
			Cursor cursor = mContext.getContentResolver().query(ECLDatabase.ValueMakes.CONTENT_URI,
					new String[] {"time"},
					selection, selectionArgs, "name ASC");
			if(cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				lastTimeCheck = cursor.getString(cursor.getColumnIndexOrThrow("time"));
			}
			cursor.close();

		} catch (Exception e) {
			Log.e(TAG, "exception getModelUpdateTime() : ", e);
		}
		return lastTimeCheck;
	}
	
	/**
	 * Stamps the single make row for this year and url part; when that row is missing, nothing is
	 * written.
	 */
	public void setModelUpdateTime(String year, String makeUrlPart, long currentTimeMillis) {
		try {
        	String selection = "year = ? AND url_part = ?";
        	String[] selectionArgs = new String[]{ year, makeUrlPart };
			ContentValues values = new ContentValues();
			values.put("time", Long.toString(currentTimeMillis));
			mContext.getContentResolver().update(ECLDatabase.ValueMakes.CONTENT_URI, values, selection, selectionArgs);
		} catch (Exception e) {
			Log.e(TAG, "exception setModelUpdateTime()");
			e.printStackTrace();
		}
	}
	
	/**
	 * Models belong to one year and one make url part. Reloading them wipes any trim times held on
	 * the old model rows.
	 */
	public void updateModelsInDB(ArrayList<Model> models, String year, String makeUrlPart) {
		try {		
			String selection = "year = ? AND make = ?";
			String[] selectionArgs = new String[]{ year, makeUrlPart };
			mContext.getContentResolver().delete(ECLDatabase.ValueModels.CONTENT_URI, selection, selectionArgs);
		
			List<ContentValues> valuesList = new ArrayList<ContentValues>();
			for (Model model : models) {
				ContentValues values = new ContentValues();
				values.put("name", model.getName());
				values.put("url_part", model.getUrlPart());
				values.put("year", year);
				values.put("make", makeUrlPart);
				valuesList.add(values);
			}
			mContext.getContentResolver().bulkInsert(ECLDatabase.ValueModels.CONTENT_URI, valuesList.toArray(new ContentValues[valuesList.size()]));
		} catch (Exception e) {
			Log.e(TAG, "exception updateModelsInDB() : ", e);
		}
	}
	
	/**
	 * Reads back the rows that updateModelsInDB wrote, using the same year and make filter.
	 */
	public ArrayList<Model> loadModelsFromDB(String year, String makeUrlPart) {
		ArrayList<Model> models = new ArrayList<Model>();
		try {
			String selection = "year = ? AND make = ?";
			String[] selectionArgs = new String[]{ year, makeUrlPart };		
			
			Cursor cursor = mContext.getContentResolver().query(ECLDatabase.ValueModels.CONTENT_URI, new String[] {
					"name",
					"url_part"
				}, selection, selectionArgs, "name ASC");
			if(cursor != null && cursor.getCount() > 0) {
				Model model;
				cursor.moveToFirst();
				do {
					model = new Model();
					model.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
					model.setUrlPart(cursor.getString(cursor.getColumnIndexOrThrow("url_part")));
					models.add(model);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			Log.e(TAG, "exception loadModelsFromDB() : ", e);
		}
		return models;
	}
	
	/**
	 * The model row is found by year, make and its own url_part. This is the row that
	 * setTrimUpdateTime writes.
	 */
	public String getTrimUpdateTime(String year, String makeUrlPart, String modelUrlPart) {
		String lastTimeCheck = "0";
		try {
			String selection = "year = ? AND make = ? AND url_part = ?";
			String[] selectionArgs = new String[]{ year, makeUrlPart, modelUrlPart };
			Cursor cursor = mContext.getContentResolver().query(ECLDatabase.ValueModels.CONTENT_URI,
					new String[] {"time"},
					selection, selectionArgs, "name ASC");
			if(cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				lastTimeCheck = cursor.getString(cursor.getColumnIndexOrThrow("time"));
			}
			cursor.close();
		} catch (Exception e) {
			Log.e(TAG, "exception getTrimUpdateTime() : ", e);
		}
		return lastTimeCheck;		
	}
	
	/**
	 * Updates only an existing model row; when no row matches, no time is recorded.
	 */
	public void setTrimUpdateTime(String year, String makeUrlPart, String modelUrlPart, long currentTimeMillis) {
		try {
        	String selection = "year = ? AND make = ? AND url_part = ?";
        	String[] selectionArgs = new String[]{ year, makeUrlPart, modelUrlPart };
			ContentValues values = new ContentValues();
			values.put("time", Long.toString(currentTimeMillis));
			mContext.getContentResolver().update(ECLDatabase.ValueModels.CONTENT_URI, values, selection, selectionArgs);
		} catch (Exception e) {
			Log.e(TAG, "exception setTrimUpdateTime()");
			e.printStackTrace();
		}
	}
	
	/**
	 * Trims are keyed by year, make url part and model url part. The delete uses the same
	 * three-column filter that loadTrimsFromDB reads with.
	 */
	public void updateTrimsInDB(ArrayList<Trim> trims, String year, String makeUrlPart, String modelUrlPart) {
		try {
			String selection = "year = ? AND make = ? AND model = ?";
			String[] selectionArgs = new String[]{ year, makeUrlPart, modelUrlPart };
			mContext.getContentResolver().delete(ECLDatabase.ValueTrims.CONTENT_URI, selection, selectionArgs);
		
			List<ContentValues> valuesList = new ArrayList<ContentValues>();
			for(Trim trim : trims) {
				ContentValues values = new ContentValues();
				values.put("name", trim.getName());
				values.put("url_part", trim.getUrlPart());
				values.put("year", year);
				values.put("make", makeUrlPart);
				values.put("model", modelUrlPart);
				valuesList.add(values);
			}
			mContext.getContentResolver().bulkInsert(ECLDatabase.ValueTrims.CONTENT_URI, valuesList.toArray(new ContentValues[valuesList.size()]));
		} catch (Exception e) {
			Log.e(TAG, "exception updateTrimsInDB() : ", e);
		}
	}

	/**
	 * Series and style are read here, but updateTrimsInDB never writes them, so rows inserted by
	 * this helper carry whatever the table holds for those columns.
	 */
	public ArrayList<Trim> loadTrimsFromDB(String year, String makeUrlPart, String modelUrlPart) {
		ArrayList<Trim> trims = new ArrayList<Trim>();
		try {
			String selection = "year = ? AND make = ? AND model = ?";
			String[] selectionArgs = new String[]{ year, makeUrlPart, modelUrlPart };
			
			Cursor cursor = mContext.getContentResolver().query(ECLDatabase.ValueTrims.CONTENT_URI, 
					new String[] { "name", "url_part", "series", "style" }, 
					selection, selectionArgs, "name ASC");
			if(cursor != null && cursor.getCount() > 0) {
				Trim trim;
				cursor.moveToFirst();
				do {
					trim = new Trim();
					trim.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
					trim.setUrlPart(cursor.getString(cursor.getColumnIndexOrThrow("url_part")));
					trim.setSeries(cursor.getString(cursor.getColumnIndexOrThrow("series")));
					trim.setStyle(cursor.getString(cursor.getColumnIndexOrThrow("style")));
					trims.add(trim);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			Log.e(TAG, "exception loadTrimsFromDB() : ", e);
		}
		return trims;
	}
}
