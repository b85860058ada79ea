/*
 * Serves nine SQLite tables in one database file through a single ContentProvider, and a static
 * UriMatcher maps each incoming URI to a table. The nested helper creates the schema on first open
 * and rebuilds it from scratch when the version rises. Each CRUD method resolves the match code
 * and picks the table, plus an optional row id for makes and models. It then runs the operation on
 * the helper's shared database and notifies the content resolver, so cursors returned by query,
 * which are bound to their URI, can refresh. Class loading runs the static block that fills the
 * matcher and projection maps before any request arrives.
 */
package com.fenririx.android.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

/**
   Content provider for ECL data (makes, models, inventory,
   dealers, searches and value lookups).
*/
public class ECLProvider extends ContentProvider {
	
	// Final/static variables
	private static final String DATABASE_NAME = "ecl.db";
	/**
	 * Package-private, so it is visible to the whole package; within this class only onUpgrade
	 * logs with it.
	 */
	static final String TAG = "ECLProvider";
    private static final String MAKES_TABLE_NAME = "makes";
    private static final String MODELS_TABLE_NAME = "models";
    private static final String INVENTORY_TABLE_NAME = "inventory";
    private static final String DEALERS_TABLE_NAME = "dealers";
    private static final String SEARCHES_TABLE_NAME = "searches";
    private static final String VALUE_YEARS_TABLE_NAME = "valueyears";
    private static final String VALUE_MAKES_TABLE_NAME = "valuemakes";
    private static final String VALUE_MODELS_TABLE_NAME = "valuemodels";
    private static final String VALUE_TRIMS_TABLE_NAME = "valuetrims";
    /**
     * Raising this number makes the helper call onUpgrade on an existing database file, which
     * drops and recreates every table, so any schema change here costs all stored rows.
     */
    private static final int DATABASE_VERSION = 2;
    
    // URI match codes
    private static final int MAKES = 1;
    /**
     * These codes are compared in getType, query, insert, delete and update, so each must stay
     * distinct. A new table needs a case in every one of those switches, or its URI falls to the
     * default there and throws IllegalArgumentException.
     */
    private static final int MAKE_ID = 2;
    private static final int MODELS = 3;
    private static final int MODEL_ID = 4;
    private static final int INVENTORY = 5;
    private static final int DEALERS = 6;
    private static final int SEARCHES = 7;
    private static final int VALUE_YEARS = 8;
    private static final int VALUE_MAKES = 9;
    private static final int VALUE_MODELS = 10;
    private static final int VALUE_TRIMS = 11;
    /**
     * NO_MATCH (-1) is the code for the root, so an unregistered path matches as -1 and lands in
     * each switch's default.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    
	// Projection maps
	private static HashMap<String, String> sMakesProjectionMap;
	/**
	 * The static block fills each map with every column of its table mapped to itself.
	 * SQLiteQueryBuilder uses the map to expand a null projection into all columns, and it rejects
	 * a requested column that is absent from the map.
	 */
	private static HashMap<String, String> sModelsProjectionMap;
	private static HashMap<String, String> sInventoryProjectionMap;
	private static HashMap<String, String> sDealersProjectionMap;
	private static HashMap<String, String> sSearchesProjectionMap;
	private static HashMap<String, String> sValueYearsProjectionMap;
	private static HashMap<String, String> sValueMakesProjectionMap;
	private static HashMap<String, String> sValueModelsProjectionMap;
	private static HashMap<String, String> sValueTrimsProjectionMap;
 
	
	// Inner class to handle DB helper methods...   	
    private static class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * Uses the default cursor factory; the ecl.db file is not opened or created until
         * getReadableDatabase or getWritableDatabase is first called.
         */
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs when the database file does not yet exist, and again from onUpgrade. Every
            // table has its own _id INTEGER PRIMARY KEY, which SQLite uses as the rowid, so insert
            // gets that value back as the new row id.
            db.execSQL("CREATE TABLE " + MAKES_TABLE_NAME + " (_id INTEGER NOT NULL PRIMARY KEY,"
 					+ "name TEXT NOT NULL,"
 					+ "url_part TEXT NOT NULL,"
 					+ "time TEXT DEFAULT 0"
 					+ ");");
            
 			// A model's make is stored as text rather than as a makes _id, and no foreign key ties
 			// the two tables, so deleting a make leaves its models in place.
 			db.execSQL("CREATE TABLE " + MODELS_TABLE_NAME + " (_id INTEGER NOT NULL PRIMARY KEY,"
 					+ "name TEXT NOT NULL,"
 					+ "url_part TEXT NOT NULL,"
 					+ "make TEXT NOT NULL"
 					+ ");");
           
 			// inventory_id is UNIQUE, so a second row with the same inventory_id makes db.insert
 			// return -1, and the provider's insert then throws SQLException.
 			db.execSQL("CREATE TABLE " + INVENTORY_TABLE_NAME + " (_id INTEGER NOT NULL PRIMARY KEY,"
 					+ "inventory_id INTEGER NOT NULL UNIQUE,"
 					+ "make_name TEXT NOT NULL,"
 					+ "model_name TEXT NOT NULL,"
 					+ "trim_name TEXT,"
 					+ "year TEXT,"
 					+ "price TEXT,"
 					+ "milage TEXT,"
 					+ "thumbnail_url TEXT,"
 					+ "color TEXT,"
 					+ "condition TEXT,"
 					+ "dealer_name TEXT,"
 					+ "sg_listing TEXT DEFAULT 0,"
 					+ "super_deal TEXT DEFAULT false,"
 					+ "time TEXT DEFAULT 0,"
 					+ "latitude TEXT,"
 					+ "longitude TEXT,"
 					+ "street TEXT,"
 					+ "city TEXT,"
 					+ "state TEXT,"
 					+ "zip TEXT"
 					+ ");");
 	
 			// dealer_id is UNIQUE in the same way, and latitude and longitude are NOT NULL with no
 			// default, so a dealer row without coordinates is rejected.
 			db.execSQL("CREATE TABLE " + DEALERS_TABLE_NAME + " (_id INTEGER NOT NULL PRIMARY KEY,"
 					+ "dealer_id INTEGER NOT NULL UNIQUE,"
 					+ "name TEXT NOT NULL,"
 					+ "time TEXT DEFAULT 0,"
 					+ "latitude TEXT NOT NULL,"
 					+ "longitude TEXT NOT NULL,"
 					+ "street TEXT,"
 					+ "city TEXT,"
 					+ "state TEXT,"
 					+ "zip TEXT"
 					+ ");");
 			
 			// search_type, make_name, radius, latitude and longitude are NOT NULL with no default,
 			// so each must be present in the ContentValues or the insert fails.
 			db.execSQL("CREATE TABLE " + SEARCHES_TABLE_NAME + " (_id INTEGER NOT NULL PRIMARY KEY,"
 					+ "search_type INTEGER NOT NULL,"
 					+ "condition TEXT,"
 					+ "make_name TEXT NOT NULL,"
 					+ "make_url_part TEXT,"
 					+ "model_name TEXT,"
 					+ "model_url_part TEXT,"
 					+ "trim_url_part TEXT,"
 		 			+ "year TEXT,"
 		 			+ "price TEXT,"
 		 			+ "mileage TEXT,"
 		 			+ "dealer_id TEXT,"
 		 			+ "super_deal TEXT DEFAULT false,"
 		 			+ "csg TEXT,"
 		 			+ "radius INTEGER NOT NULL,"
 		 			+ "time TEXT DEFAULT 0,"
 					+ "latitude TEXT NOT NULL,"
 					+ "longitude TEXT NOT NULL,"
 					+ "street TEXT,"
 					+ "city TEXT,"
 					+ "state TEXT,"
 					+ "zip TEXT"
 		 			+ ");");
 			
 			// Among the value tables, makes rows carry a year, models rows a year and make, and
 			// trims rows a year, make and model, all as plain text with no foreign keys between
 			// them.
 			db.execSQL("CREATE TABLE " + VALUE_YEARS_TABLE_NAME + " (_id INTEGER NOT NULL PRIMARY KEY,"
 					+ "name TEXT NOT NULL,"
 					+ "time TEXT DEFAULT 0"
 		 			+ ");");
 			
 			db.execSQL("CREATE TABLE " + VALUE_MAKES_TABLE_NAME + " (_id INTEGER NOT NULL PRIMARY KEY,"
 					+ "name TEXT NOT NULL,"
 					+ "url_part TEXT NOT NULL,"
 		 			+ "time TEXT DEFAULT 0,"
 		 			+ "year TEXT NOT NULL"
 		 			+ ");");
 			
 			db.execSQL("CREATE TABLE " + VALUE_MODELS_TABLE_NAME + " (_id INTEGER NOT NULL PRIMARY KEY,"
 					+ "name TEXT NOT NULL,"
 					+ "url_part TEXT NOT NULL,"
 		 			+ "time TEXT DEFAULT 0,"
 		 			+ "year TEXT NOT NULL,"
 					+ "make TEXT NOT NULL"
 		 			+ ");");
 			
 			// Unlike the other value tables, this one has no time column, and series and style may
 			// be null.
 			db.execSQL("CREATE TABLE " + VALUE_TRIMS_TABLE_NAME + " (_id INTEGER NOT NULL PRIMARY KEY,"
 					+ "name TEXT NOT NULL,"
 					+ "url_part TEXT NOT NULL,"
 		 			+ "series TEXT,"
 		 			+ "style TEXT,"
 		 			+ "year TEXT NOT NULL,"
 					+ "make TEXT NOT NULL,"
 					+ "model TEXT NOT NULL"
 		 			+ ");");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            // Any upward version change drops all nine tables before calling onCreate, so after an
            // upgrade the database is empty whatever oldVersion was; going from 1 to 2 keeps no
            // rows.
            db.execSQL("DROP TABLE IF EXISTS " + MAKES_TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + MODELS_TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + INVENTORY_TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + DEALERS_TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + SEARCHES_TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + VALUE_YEARS_TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + VALUE_MAKES_TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + VALUE_MODELS_TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + VALUE_TRIMS_TABLE_NAME);
            onCreate(db);
        }
    }

	@Override
	public String getType(Uri uri) {
        // Only makes and models have an item type for a single row, matching the only id URIs
        // registered in the static block; every other table reports a directory type.
        switch (sUriMatcher.match(uri)) {
        case MAKES:
            return "vnd.android.cursor.dir/vnd.ecl.android.make";
        case MAKE_ID:
        	return "vnd.android.cursor.item/vnd.ecl.android.make";
        case MODELS:
        	return "vnd.android.cursor.dir/vnd.ecl.android.model";
        case MODEL_ID:
        	return "vnd.android.cursor.item/vnd.ecl.android.model";
        case INVENTORY:
        	return "vnd.android.cursor.dir/vnd.ecl.android.inventory";
        case DEALERS:
        	return "vnd.android.cursor.dir/vnd.ecl.android.dealers";
        case SEARCHES:
            return "vnd.android.cursor.dir/vnd.ecl.android.searches";
        case VALUE_YEARS:
            return "vnd.android.cursor.dir/vnd.ecl.android.valueyears";
        case VALUE_MAKES:
            return "vnd.android.cursor.dir/vnd.ecl.android.valuemakes";
        case VALUE_MODELS:
            return "vnd.android.cursor.dir/vnd.ecl.android.valuemodels";
        case VALUE_TRIMS:
            return "vnd.android.cursor.dir/vnd.ecl.android.valuetrims";
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
	}
	
	@Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        // This switch chooses the table and projection map and, for id URIs, a WHERE fragment that
        // the builder later ANDs with the caller's selection.
        switch (sUriMatcher.match(uri)) {
        case MAKES:
            qb.setTables(MAKES_TABLE_NAME);
     		qb.setProjectionMap(sMakesProjectionMap);
     		break;
        case MAKE_ID:
        	qb.setTables(MAKES_TABLE_NAME);
     		qb.setProjectionMap(sMakesProjectionMap);
     		// The matcher accepts makes/# only for a numeric segment, so get(1) is digits; for
     		// .../makes/7 the builder adds _id=7.
     		qb.appendWhere("_id=" + uri.getPathSegments().get(1));
        	break;
        case MODELS:
        	qb.setTables(MODELS_TABLE_NAME);
     		qb.setProjectionMap(sModelsProjectionMap);
     		break;

        case MODEL_ID:
        	qb.setTables(MODELS_TABLE_NAME);
     		qb.setProjectionMap(sModelsProjectionMap);
     		qb.appendWhere("_id=" + uri.getPathSegments().get(1));
        	break;
        case INVENTORY:
        	qb.setTables(INVENTORY_TABLE_NAME);
     		qb.setProjectionMap(sInventoryProjectionMap);
     		break;
        case DEALERS:
        	qb.setTables(DEALERS_TABLE_NAME);
     		qb.setProjectionMap(sDealersProjectionMap);
     		break;
        case SEARCHES:
        	qb.setTables(SEARCHES_TABLE_NAME);
     		qb.setProjectionMap(sSearchesProjectionMap);
     		break;
        case VALUE_YEARS:
        	qb.setTables(VALUE_YEARS_TABLE_NAME);
     		qb.setProjectionMap(sValueYearsProjectionMap);
     		break;
        case VALUE_MAKES:
        	qb.setTables(VALUE_MAKES_TABLE_NAME);
     		qb.setProjectionMap(sValueMakesProjectionMap);
     		break;
        case VALUE_MODELS:
        	qb.setTables(VALUE_MODELS_TABLE_NAME);
     		qb.setProjectionMap(sValueModelsProjectionMap);
     		break;
        case VALUE_TRIMS:
        	qb.setTables(VALUE_TRIMS_TABLE_NAME);
     		qb.setProjectionMap(sValueTrimsProjectionMap);
     		break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        
        String orderBy;
        if (TextUtils.isEmpty(sortOrder)) {
            // The URI is matched a second time to pick a default order: name ASC for makes, models
            // and the value tables, and time DESC for inventory, dealers and searches. A non-empty
            // sortOrder from the caller replaces it entirely.
            switch (sUriMatcher.match(uri)){
            case MAKES:
            	orderBy = "name ASC";
            	break;
            case MAKE_ID:
            	orderBy = "name ASC";
            	break;
            case MODELS:
            	orderBy = "name ASC";
            	break;
            case MODEL_ID:
            	orderBy = "name ASC";
            	break;
            case INVENTORY:
            	orderBy = "time DESC";
            	break;
            case DEALERS:
            	orderBy = "time DESC";
            	break;
            case SEARCHES:
            	orderBy = "time DESC";
            	break;
            case VALUE_YEARS:
            	orderBy = "name ASC";
            	break;
            case VALUE_MAKES:
            	orderBy = "name ASC";
            	break;
            case VALUE_MODELS:
            	orderBy = "name ASC";
            	break;
            case VALUE_TRIMS:
            	orderBy = "name ASC";
            	break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
        } else {
            orderBy = sortOrder;
        }

        // The first call here may run the helper's onCreate or onUpgrade before the query
        // executes.
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();

        // Passes null groupBy and having; the builder joins the table, any appended id filter and
        // the caller's selection into one statement.
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);
        // Insert notifies the URI with the id appended, while update and delete notify their own
        // URI. The cursor's observer also covers descendant URIs, so a cursor on .../makes
        // refreshes after an insert notifies .../makes/12.
        c.setNotificationUri(getContext().getContentResolver(), uri);

        return c;
	}

	@Override
	public boolean onCreate() {
        // Only builds the helper; no database is opened here, so schema creation waits for the
        // first CRUD call. A new expression never yields null, so this returns true.
        mOpenHelper = new DatabaseHelper(getContext());
        return (mOpenHelper == null) ? false : true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
        ContentValues values;
        String table;
        String nullColumnHack;
        Uri contentUri;
        if (initialValues != null) {
            // Works on a copy of the caller's values, and a null argument becomes an empty set.
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }

        // Only collection URIs are accepted here; an id URI such as makes/7 has no case and throws
        // IllegalArgumentException.
        switch (sUriMatcher.match(uri)) {
        case MAKES:
        	table = MAKES_TABLE_NAME;
        	// nullColumnHack names the column SQLiteDatabase.insert writes as NULL when values is
        	// empty, because SQL cannot insert a row with no columns.
        	nullColumnHack = "name";
        	contentUri = ECLDatabase.Makes.CONTENT_URI;
        	break;
        case MODELS:
        	table = MODELS_TABLE_NAME;
        	nullColumnHack = "name";
        	contentUri = ECLDatabase.Models.CONTENT_URI;
           	break;
        case INVENTORY:
        	table = INVENTORY_TABLE_NAME;
        	nullColumnHack = "make_name";
        	contentUri = ECLDatabase.Inventory.CONTENT_URI;
           	break;
        case DEALERS:
        	table = DEALERS_TABLE_NAME;
        	nullColumnHack = "name";
        	contentUri = ECLDatabase.Dealers.CONTENT_URI;
           	break;
        case SEARCHES:
        	table = SEARCHES_TABLE_NAME;
        	nullColumnHack = "search_type";
        	contentUri = ECLDatabase.Searches.CONTENT_URI;
           	break;
        case VALUE_YEARS:
        	table = VALUE_YEARS_TABLE_NAME;
        	nullColumnHack = "name";
        	contentUri = ECLDatabase.ValueYears.CONTENT_URI;
           	break;
        case VALUE_MAKES:
        	table = VALUE_MAKES_TABLE_NAME;
        	nullColumnHack = "name";
        	contentUri = ECLDatabase.ValueMakes.CONTENT_URI;
           	break;
        case VALUE_MODELS:
        	table = VALUE_MODELS_TABLE_NAME;
        	nullColumnHack = "name";
        	contentUri = ECLDatabase.ValueModels.CONTENT_URI;
           	break;
        case VALUE_TRIMS:
        	table = VALUE_TRIMS_TABLE_NAME;
        	nullColumnHack = "name";
        	contentUri = ECLDatabase.ValueTrims.CONTENT_URI;
           	break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // db.insert returns -1 on any failure, including a UNIQUE or NOT NULL violation, so a
        // positive id means success. For example, row id 12 yields contentUri with /12 appended,
        // and that URI is also the one notified.
        long rowId = db.insert(table, nullColumnHack, values);
        if (rowId > 0) {
            Uri newUri = ContentUris.withAppendedId(contentUri, rowId);
            getContext().getContentResolver().notifyChange(newUri, null);
            return newUri;
        }

        throw new SQLException("Failed to insert row into " + uri);
	}
	
	
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values){
    	// Every insert call fetches the writable database from the same helper, which returns the
    	// same instance, so all rows join the transaction begun here and are committed together.
    	int numValues = values.length;
    	SQLiteDatabase db = mOpenHelper.getWritableDatabase();
    	try{
    		db.beginTransaction();
    		for(int i = 0;i < numValues; i++){
    			insert(uri, values[i]);
    		}
    		// Reached only if no insert threw. Each row has still sent its own change notification
    		// from insert, one per value.
    		db.setTransactionSuccessful();
    	} catch(SQLException e){
    		// Failed insert: the transaction is rolled back and no row is counted.
    		numValues = 0;
    	} finally{
    		// Runs on every path. An IllegalArgumentException for an unknown URI is not caught
    		// here, so it propagates, and the transaction ends without being marked successful,
    		// which rolls it back.
    		db.endTransaction();
    	}
    	// Returns the array length when every row went in, or 0 after a rollback; with 5 values
    	// and the third failing, the result is 0 and none of the five rows is kept.
    	return numValues;
    }

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count;
        // On a collection URI, a null or empty where deletes every row in that table.
        switch (sUriMatcher.match(uri)) {
        case MAKES:
            count = db.delete(MAKES_TABLE_NAME, where, whereArgs);
            break;

        case MAKE_ID:
            // For makes/7 with where "name=?", the clause becomes _id=7 AND (name=?). The
            // parentheses keep an OR in the caller's clause from escaping the id filter, and
            // whereArgs bind only the caller's placeholders.
            String makeId = uri.getPathSegments().get(1);
            count = db.delete(MAKES_TABLE_NAME, "_id=" + makeId
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), 
                    whereArgs);
            break;
            
        case MODELS:
            count = db.delete(MODELS_TABLE_NAME, where, whereArgs);
            break;

        case MODEL_ID:
            String modelId = uri.getPathSegments().get(1);
            count = db.delete(MODELS_TABLE_NAME, "_id=" + modelId
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), 
                    whereArgs);
            break;
        case INVENTORY:
            count = db.delete(INVENTORY_TABLE_NAME, where, whereArgs);
            break;
        case DEALERS:
            count = db.delete(DEALERS_TABLE_NAME, where, whereArgs);
            break;
        case SEARCHES:
            count = db.delete(SEARCHES_TABLE_NAME, where, whereArgs);
            break;
        case VALUE_YEARS:
            count = db.delete(VALUE_YEARS_TABLE_NAME, where, whereArgs);
            break;
        case VALUE_MAKES:
            count = db.delete(VALUE_MAKES_TABLE_NAME, where, whereArgs);
            break;
        case VALUE_MODELS:
            count = db.delete(VALUE_MODELS_TABLE_NAME, where, whereArgs);
            break;
        case VALUE_TRIMS:
            count = db.delete(VALUE_TRIMS_TABLE_NAME, where, whereArgs);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Notifies even when count is 0, so observers of this URI may refresh when nothing
        // changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count;
        // Mirrors delete: a collection URI applies values to every row matching where, and an id
        // URI prefixes _id=<id> AND (where).
        switch (sUriMatcher.match(uri)) {
        case MAKES:
            count = db.update(MAKES_TABLE_NAME, values, where, whereArgs);
            break;

        case MAKE_ID:
            String makeId = uri.getPathSegments().get(1);
            count = db.update(MAKES_TABLE_NAME, values, "_id=" + makeId 
            		+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
            break;

        case MODELS:
            count = db.update(MODELS_TABLE_NAME, values, where, whereArgs);
            break;

        case MODEL_ID:
            String modelId = uri.getPathSegments().get(1);
            count = db.update(MODELS_TABLE_NAME, values, "_id=" + modelId 
            		+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
            break;
        case INVENTORY:
            count = db.update(INVENTORY_TABLE_NAME, values, where, whereArgs);
            break;
        case DEALERS:
            count = db.update(DEALERS_TABLE_NAME, values, where, whereArgs);
            break;
        case SEARCHES:
            count = db.update(SEARCHES_TABLE_NAME, values, where, whereArgs);
            break;
        case VALUE_YEARS:
            count = db.update(VALUE_YEARS_TABLE_NAME, values, where, whereArgs);
            break;
        case VALUE_MAKES:
            count = db.update(VALUE_MAKES_TABLE_NAME, values, where, whereArgs);
            break;
        case VALUE_MODELS:
            count = db.update(VALUE_MODELS_TABLE_NAME, values, where, whereArgs);
            break;
        case VALUE_TRIMS:
            count = db.update(VALUE_TRIMS_TABLE_NAME, values, where, whereArgs);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Like delete, this notifies the request URI whatever the count, so a cursor from query on
        // the same URI or on a parent URI is told to refresh.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
	}
	
   /**
     * Registers the provider URIs and builds the projection maps.
     */
 	static {
        // Every URI uses the authority "com.fenririx.android". "#" matches only a numeric segment, so
        // makes/abc gets NO_MATCH and the CRUD methods throw IllegalArgumentException. Only makes
        // and models can be addressed by id; the other tables are addressed through a selection.
        sUriMatcher.addURI("com.fenririx.android", "makes", MAKES);
        sUriMatcher.addURI("com.fenririx.android", "makes/#", MAKE_ID);
        sUriMatcher.addURI("com.fenririx.android", "models", MODELS);
        sUriMatcher.addURI("com.fenririx.android", "models/#", MODEL_ID);
        sUriMatcher.addURI("com.fenririx.android", "inventory", INVENTORY);
        sUriMatcher.addURI("com.fenririx.android", "dealers", DEALERS); 	
        sUriMatcher.addURI("com.fenririx.android", "searches", SEARCHES);
        sUriMatcher.addURI("com.fenririx.android", "valueyears", VALUE_YEARS);
        sUriMatcher.addURI("com.fenririx.android", "valuemakes", VALUE_MAKES);
        sUriMatcher.addURI("com.fenririx.android", "valuemodels", VALUE_MODELS);
        sUriMatcher.addURI("com.fenririx.android", "valuetrims", VALUE_TRIMS);
     
        // The maps must stay in step with the columns created in onCreate, because a column added
        // to a table but not here cannot be requested through query.
        sMakesProjectionMap = new HashMap<String, String>();
        sMakesProjectionMap.put("_id", "_id");
        sMakesProjectionMap.put("name", "name");
        sMakesProjectionMap.put("url_part", "url_part");
        sMakesProjectionMap.put("time", "time");
        
        sModelsProjectionMap = new HashMap<String, String>();
        sModelsProjectionMap.put("_id", "_id");
        sModelsProjectionMap.put("name", "name");
        sModelsProjectionMap.put("url_part", "url_part");
        sModelsProjectionMap.put("make", "make");
        
        sInventoryProjectionMap = new HashMap<String, String>();
        sInventoryProjectionMap.put("_id", "_id");
        sInventoryProjectionMap.put("inventory_id", "inventory_id");
        sInventoryProjectionMap.put("make_name", "make_name");
        sInventoryProjectionMap.put("model_name", "model_name");
        sInventoryProjectionMap.put("trim_name", "trim_name");
        sInventoryProjectionMap.put("thumbnail_url", "thumbnail_url");  
        sInventoryProjectionMap.put("year", "year");
        sInventoryProjectionMap.put("price", "price");
        // Inventory spells this column milage while searches uses mileage; each map matches the
        // spelling of its own table.
        sInventoryProjectionMap.put("milage", "milage"); 
        sInventoryProjectionMap.put("color", "color");
        sInventoryProjectionMap.put("condition", "condition");
        sInventoryProjectionMap.put("dealer_name", "dealer_name");
        sInventoryProjectionMap.put("time", "time");
        sInventoryProjectionMap.put("sg_listing", "sg_listing");
        sInventoryProjectionMap.put("super_deal", "super_deal");
        sInventoryProjectionMap.put("latitude", "latitude");
        sInventoryProjectionMap.put("longitude", "longitude");
        sInventoryProjectionMap.put("street", "street");
        sInventoryProjectionMap.put("city", "city");
        sInventoryProjectionMap.put("state", "state");
        sInventoryProjectionMap.put("zip", "zip");
        
        sDealersProjectionMap = new HashMap<String, String>();
        sDealersProjectionMap.put("_id", "_id");
        sDealersProjectionMap.put("dealer_id", "dealer_id");
        sDealersProjectionMap.put("name", "name");
        sDealersProjectionMap.put("time", "time");
        sDealersProjectionMap.put("latitude", "latitude");
        sDealersProjectionMap.put("longitude", "longitude");
        sDealersProjectionMap.put("street", "street");
        sDealersProjectionMap.put("city", "city");
        sDealersProjectionMap.put("state", "state");
        sDealersProjectionMap.put("zip", "zip");

        sSearchesProjectionMap = new HashMap<String, String>();
        sSearchesProjectionMap.put("_id", "_id");
        sSearchesProjectionMap.put("search_type", "search_type");
        sSearchesProjectionMap.put("condition", "condition");
        sSearchesProjectionMap.put("make_name", "make_name");
        sSearchesProjectionMap.put("make_url_part", "make_url_part");
        sSearchesProjectionMap.put("model_name", "model_name");
        sSearchesProjectionMap.put("model_url_part", "model_url_part");
        sSearchesProjectionMap.put("trim_url_part", "trim_url_part");
        sSearchesProjectionMap.put("year", "year");
        sSearchesProjectionMap.put("price", "price");
        sSearchesProjectionMap.put("mileage", "mileage");
        sSearchesProjectionMap.put("dealer_id", "dealer_id");
        sSearchesProjectionMap.put("super_deal", "super_deal");
        sSearchesProjectionMap.put("csg", "csg");
        sSearchesProjectionMap.put("radius", "radius");
        sSearchesProjectionMap.put("time", "time");
        sSearchesProjectionMap.put("latitude", "latitude");
        sSearchesProjectionMap.put("longitude", "longitude");
        sSearchesProjectionMap.put("street", "street");
        sSearchesProjectionMap.put("city", "city");
        sSearchesProjectionMap.put("state", "state");
        sSearchesProjectionMap.put("zip", "zip");
        
        sValueYearsProjectionMap = new HashMap<String, String>();
        sValueYearsProjectionMap.put("_id", "_id");
        sValueYearsProjectionMap.put("name", "name");
        sValueYearsProjectionMap.put("time", "time");
          
        sValueMakesProjectionMap = new HashMap<String, String>();
        sValueMakesProjectionMap.put("_id", "_id");
        sValueMakesProjectionMap.put("name", "name");
        sValueMakesProjectionMap.put("url_part", "url_part");
        sValueMakesProjectionMap.put("time", "time");
        sValueMakesProjectionMap.put("year", "year");
  
        sValueModelsProjectionMap = new HashMap<String, String>();
        sValueModelsProjectionMap.put("_id", "_id");
        sValueModelsProjectionMap.put("name", "name");
        sValueModelsProjectionMap.put("url_part", "url_part");
        sValueModelsProjectionMap.put("time", "time");
        sValueModelsProjectionMap.put("year", "year");
        sValueModelsProjectionMap.put("make", "make");
  
        // The trims map has no time entry because the table has none, so a query on valuetrims
        // requesting time throws.
        sValueTrimsProjectionMap = new HashMap<String, String>();
        sValueTrimsProjectionMap.put("_id", "_id");
        sValueTrimsProjectionMap.put("name", "name");
        sValueTrimsProjectionMap.put("url_part", "url_part");
        sValueTrimsProjectionMap.put("series", "series");
        sValueTrimsProjectionMap.put("style", "style");
        sValueTrimsProjectionMap.put("year", "year");
        sValueTrimsProjectionMap.put("make", "make");
        sValueTrimsProjectionMap.put("model", "model");  
	}
	
	/**
	 * Set once in onCreate, which the system calls before any query, insert, update or delete, and
	 * shared by all of them.
	 */
	private DatabaseHelper mOpenHelper;

}
