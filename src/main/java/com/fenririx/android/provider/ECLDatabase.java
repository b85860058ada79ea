/*
 * Gathers, for each table a content provider exposes, the constants callers need to query it: a
 * content URI, the MIME type(s), an SQL ordering clause and the column names. Each table is a
 * nested final class that implements BaseColumns, so it also inherits the _ID and _COUNT column
 * names. A caller typically passes CONTENT_URI to a ContentResolver, column constants as the
 * projection or selection, and DEFAULT_SORT_ORDER as the sort order. Nothing here holds mutable
 * state or needs calls in a set order, because every member is a static final constant.
 */
package com.fenririx.android.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Holds the content URIs, MIME types and column names for each table under the com.fenririx.android
 * authority. Its only members are the nested table classes.
 */
public final class ECLDatabase {
	/**
	 * The private constructor keeps the holder from being instantiated, since it only groups the
	 * nested classes.
	 */
	private ECLDatabase() {

	}

	public static final class Inventory implements BaseColumns {
		/**
		 * All tables share the com.fenririx.android authority, which must be the one the provider
		 * registers. Only the last path segment selects the table.
		 */
		public static final Uri CONTENT_URI = Uri
				.parse("content://com.fenririx.android/inventory");

		/**
		 * A MIME type beginning with vnd.android.cursor.dir marks a result that holds many rows.
		 * Inventory defines no single-row item type.
		 */
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.ecl.android.inventory";

		/**
		 * This is the text of an SQL ORDER BY clause. The word "time" must match the UPDATE_TIME
		 * column below, so that rows come back newest first.
		 */
		public static final String DEFAULT_SORT_ORDER = "time DESC";

		public static final String INVENTORY_ID = "inventory_id";

		public static final String LATITUDE = "latitude";

		public static final String LONGITUDE = "longitude";

		public static final String STREET = "street";

		public static final String CITY = "city";

		public static final String STATE = "state";

		public static final String ZIP = "zip";

		public static final String MAKE_NAME = "make_name";

		public static final String MODEL_NAME = "model_name";

		public static final String YEAR = "year";

		public static final String COLOR = "color";

		/**
		 * The stored column name is spelled "milage" here, while Searches uses "mileage". Pair
		 * each constant with its own table's URI and do not swap them.
		 */
		public static final String MILAGE = "milage";

		public static final String DEALER_NAME = "dealer_name";

		public static final String TRIM_NAME = "trim_name";

		public static final String PRICE = "price";

		public static final String SUPER_DEAL = "super_deal";

		public static final String THUMBNAIL_URL = "thumbnail_url";

		public static final String CONDITION = "condition";

		/**
		 * The constant is named UPDATE_TIME, but the column itself is "time", which is the name
		 * the sort order relies on.
		 */
		public static final String UPDATE_TIME = "time";

		public static final String SG_LISTING = "sg_listing";
	}

	/**
	 * Searches shares most of its location and vehicle column names with Inventory. It adds
	 * URL-part, dealer, radius and search-type columns.
	 */
	public static final class Searches implements BaseColumns {
		public static final Uri CONTENT_URI = Uri
				.parse("content://com.fenririx.android/searches");

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.ecl.android.searches";

		public static final String DEFAULT_SORT_ORDER = "time DESC";

		public static final String LATITUDE = "latitude";

		public static final String LONGITUDE = "longitude";

		public static final String STREET = "street";

		public static final String CITY = "city";

		public static final String STATE = "state";

		public static final String ZIP = "zip";

		public static final String MAKE_NAME = "make_name";

		public static final String MODEL_NAME = "model_name";
		
		/**
		 * These two columns hold their own values, apart from the MAKE_NAME and MODEL_NAME display
		 * columns above.
		 */
		public static final String MAKE_URL_PART="make_url_part";
		
		public static final String MODEL_URL_PART="model_url_part";

		public static final String YEAR = "year";

		public static final String DEALER_ID = "dealer_id";

		public static final String MILEAGE = "mileage";

		public static final String CONDITION = "condition";

		public static final String SUPER_DEAL = "super_deal";

		public static final String CSG = "csg";

		public static final String PRICE = "price";

		public static final String UPDATE_TIME = "time";

		public static final String SEARCH_TYPE = "search_type";

		public static final String RADIUS = "radius";

		/**
		 * SEARCH_TYPE_VEHICLE and SEARCH_TYPE_DEALER are int values, not column names like the
		 * other constants, and the two must stay distinct so they can be told apart.
		 */
		public static final int SEARCH_TYPE_VEHICLE = 0;

		public static final int SEARCH_TYPE_DEALER = 1;
	}

	public static final class Dealers implements BaseColumns {
		public static final Uri CONTENT_URI = Uri
				.parse("content://com.fenririx.android/dealers");

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.ecl.android.dealers";

		/**
		 * Dealers, like Inventory and Searches, sorts by its "time" column in descending order.
		 */
		public static final String DEFAULT_SORT_ORDER = "time DESC";

		public static final String DEALER_ID = "dealer_id";

		public static final String LATITUDE = "latitude";

		public static final String LONGITUDE = "longitude";

		public static final String STREET = "street";

		public static final String CITY = "city";

		public static final String STATE = "state";

		public static final String ZIP = "zip";

		public static final String NAME = "name";

		public static final String UPDATE_TIME = "time";
	}

	public static final class Makes implements BaseColumns {
		public static final Uri CONTENT_URI = Uri
				.parse("content://com.fenririx.android/makes");

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.ecl.android.make";

		/**
		 * The vnd.android.cursor.item type describes a single row, while CONTENT_TYPE covers a set
		 * of rows. Makes and Models are the only tables here that define both.
		 */
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.ecl.android.make";

		/**
		 * This clause sorts rows by the NAME column in ascending order.
		 */
		public static final String DEFAULT_SORT_ORDER = "name ASC";

		public static final String NAME = "name";

		/**
		 * The name MODEL_UPDATE_TIME stands for the plain "time" column of this table.
		 */
		public static final String MODEL_UPDATE_TIME = "time";

		public static final String URL_PART = "url_part";

	}

	public static final class Models implements BaseColumns {
		public static final Uri CONTENT_URI = Uri
				.parse("content://com.fenririx.android/models");

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.ecl.android.model";

		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.ecl.android.model";

		public static final String DEFAULT_SORT_ORDER = "name ASC";

		/**
		 * This column, "make", holds a make value for each model row.
		 */
		public static final String MAKE = "make";

		public static final String NAME = "name";

		public static final String URL_PART = "url_part";
	}

	/**
	 * ValueMakes is keyed by a YEAR column as well as NAME, which Makes is not.
	 */
	public static final class ValueMakes implements BaseColumns {
		public static final Uri CONTENT_URI = Uri
				.parse("content://com.fenririx.android/valuemakes");

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.ecl.android.valuemakes";

		public static final String DEFAULT_SORT_ORDER = "name ASC";
		
		public static final String YEAR = "year";

		public static final String NAME = "name";

		public static final String MODEL_UPDATE_TIME = "time";

		public static final String URL_PART = "url_part";
	}

	public static final class ValueModels implements BaseColumns {
		public static final Uri CONTENT_URI = Uri
				.parse("content://com.fenririx.android/valuemodels");

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.ecl.android.valuemodels";

		public static final String DEFAULT_SORT_ORDER = "name ASC";
		
		public static final String YEAR = "year";

		public static final String NAME = "name";

		/**
		 * Here the "time" column is exposed under the name TRIM_UPDATE_TIME. It is the same column
		 * name that other tables expose as UPDATE_TIME or MODEL_UPDATE_TIME.
		 */
		public static final String TRIM_UPDATE_TIME = "time";

		public static final String URL_PART = "url_part";

		public static final String MAKE = "make";
	}

	/**
	 * ValueTrims carries the YEAR, MAKE and MODEL columns together, plus SERIES and STYLE, so a
	 * row can be matched on all of them.
	 */
	public static final class ValueTrims implements BaseColumns {
		public static final Uri CONTENT_URI = Uri
				.parse("content://com.fenririx.android/valuetrims");

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.ecl.android.valuetrims";

		public static final String DEFAULT_SORT_ORDER = "name ASC";
		
		public static final String YEAR = "year";

		public static final String NAME = "name";

		public static final String SERIES = "series";

		public static final String STYLE = "style";

		public static final String URL_PART = "url_part";

		public static final String MODEL = "model";

		public static final String MAKE = "make";
	}

	public static final class ValueYears implements BaseColumns {
		public static final Uri CONTENT_URI = Uri
				.parse("content://com.fenririx.android/valueyears");

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.ecl.android.valueyears";

		/**
		 * Years are ordered by the NAME column, the only data column this table declares apart
		 * from "time" and the inherited ones.
		 */
		public static final String DEFAULT_SORT_ORDER = "name ASC";

		public static final String NAME = "name";

		/**
		 * The constant is named MAKE_UPDATE_TIME, but the column it names is again just "time".
		 */
		public static final String MAKE_UPDATE_TIME = "time";
	}
}
