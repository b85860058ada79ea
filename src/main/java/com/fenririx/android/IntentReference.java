/*
 * Defines the keys for extras passed between activities in Intents and Bundles. Every key below is
 * the package name followed by a dot and a short suffix, which keeps the keys distinct from those
 * of other applications that share an Intent. They are static constants on an abstract class, so
 * callers use them without creating an instance.
 */
package com.fenririx.android;

public abstract class IntentReference {

    /**
     * Prefix of every key, so changing it changes all of them; sender and receiver must be built
     * from the same constant to find each other's extras.
     */
    public static final String PACKAGE_NAME = "com.fenririx.android";

    /**
     * E.g. this one is "com.fenririx.android.gameType".
     */
    public static final String GAME_TYPE = PACKAGE_NAME + ".gameType";
    public static final String SEARCH_FILTERS = PACKAGE_NAME + ".searchFilters";
    public static final String SEARCH_SORT_BY = PACKAGE_NAME + ".searchSortBy";
    public static final String SEARCH_FILTER_TYPE = PACKAGE_NAME + ".filterType";

    /**
     * MapViewActivity reads this as a Parcelable Address and finishes when it is absent; the map
     * title and distance keys below are optional strings.
     */
    public static final String EXTRA_ADDRESS = PACKAGE_NAME + ".address";

    public static final String DEALER_DATA = PACKAGE_NAME + ".dealer";
    public static final String DEALER_COMMAND = PACKAGE_NAME + ".dealerCommand";

    public static final String MAKE_DATA = PACKAGE_NAME + ".make";

    public static final String YEAR = PACKAGE_NAME + ".year";
    public static final String MAKE_URL_PART = PACKAGE_NAME + ".makeUrlPart";
    public static final String MAKE_NAME = PACKAGE_NAME + ".makeName";

    public static final String MODEL_URL_PART = PACKAGE_NAME + ".modelUrlPart";
    public static final String MODEL_NAME = PACKAGE_NAME + ".modelName";
    public static final String TRIM_NAME = PACKAGE_NAME + ".trimName";
    public static final String TRIM_URL_PART = PACKAGE_NAME + ".trimUrlPart";

    public static final String VALUE_COMMAND = PACKAGE_NAME + ".valueCommand";
    public static final String VALUE_ONLY = PACKAGE_NAME + ".valueOnly";
    public static final String CAR_PRICE = PACKAGE_NAME + ".carPrice";
    public static final String MILEAGE = PACKAGE_NAME + ".mileage";

    public static final String INVENTORY_COMMAND = PACKAGE_NAME + ".inventoryCommand";
    public static final String INVENTORY_POSITION = PACKAGE_NAME + ".inventoryPosition";
    public static final String INVENTORY_DATA = PACKAGE_NAME + ".inventory";

    public static final String STATUS_MSG = PACKAGE_NAME + ".statusMsg";

    public static final String SEARCH_CONDITION = PACKAGE_NAME + ".searchCondition";

    // ECL Map data
    public static final String EXTRA_SP_MAP_TITLE = PACKAGE_NAME + ".spMaptitle";
    /**
     * Sent as a string; MapViewActivity passes it to MapHelper unchanged, together with the title.
     */
    public static final String EXTRA_SP_MAP_DISTANCE = PACKAGE_NAME + ".spMapDistance";

    // ECL WEB VIEW
    public static final String EXTRA_URL = PACKAGE_NAME + ".url";
    public static final String WEB_TITLE = PACKAGE_NAME + ".webTitle";
    public static final String WEB_HIDE_NAVBAR = PACKAGE_NAME + ".showWebNavBar";

    // CarFax
    public static final String CARFAX_DATA = PACKAGE_NAME + ".carfax";

    // Vin
    public static final String VIN = PACKAGE_NAME + ".vin";

    public static final String BUNDLE_KEY_IS_LOADING = PACKAGE_NAME + ".isLoading";

    public static final String EXTRA_STATUS_RECEIVER = PACKAGE_NAME + ".statusReveiver";

}
