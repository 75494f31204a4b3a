// Stand-in for Firebase Dynamic Links' PendingDynamicLinkData, which cannot be had here (see
// FirebaseDynamicLinks): the deep link an intent carried.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {

    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
