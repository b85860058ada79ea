// Stand-in for the Facebook sign-in and post service: signs in at once on this device, keeps the
// posts it is given in memory and answers with a local post id. Nothing reaches Facebook.
package com.facebook.android;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Facebook {

    public interface DialogListener {
        void onComplete(Bundle values);

        void onError(String message);
    }

    private static boolean sSignedIn;
    private static final List<Bundle> POSTS = new ArrayList<Bundle>();

    public Facebook(String appId) {
    }

    public boolean isSessionValid() {
        return sSignedIn;
    }

    public void authorize(DialogListener listener) {
        sSignedIn = true;
        listener.onComplete(new Bundle());
    }

    public void logout() {
        sSignedIn = false;
    }

    /**
     * Posts a "link" or "message" to the signed-in user's feed.
     */
    public void post(Bundle params, DialogListener listener) {
        if (!sSignedIn) {
            listener.onError("Not signed in");
        } else if (params.getString("link") == null && params.getString("message") == null) {
            listener.onError("Nothing to share");
        } else {
            Bundle values = new Bundle();
            synchronized (POSTS) {
                POSTS.add(params);
                values.putString("post_id", "local-" + POSTS.size());
            }
            listener.onComplete(values);
        }
    }
}
