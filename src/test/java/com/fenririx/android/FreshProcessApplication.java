package com.fenririx.android;

import com.fenririx.android.activities.FavoriteBase;
import com.fenririx.android.app.InventoryList;
import com.fenririx.android.provider.FavoriteHelper;

/**
 * The app as a new process starts it. Robolectric keeps static fields from one test to the next,
 * so the app's own process-wide state is cleared before ECLApplication starts.
 */
public class FreshProcessApplication extends ECLApplication {

    @Override
    public void onCreate() {
        ECLPreference.CURRENT_LOCATION = null;
        FavoriteHelper.INSTANCE = null;
        FavoriteBase.s_childActivity = null;
        InventoryList.getInstance().setInventories(null);
        super.onCreate();
    }
}
