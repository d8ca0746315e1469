/*
 * Callbacks for taps in a conference list: an image tap passes favorite, salt and user-key
 * strings, and a map tap passes coordinates.
 */
package com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.adapter;

import android.view.View;

public interface ClickListenerConfFirebase {
    void clickImageChat(View view, int position,
                        String favorite, String confSalt, String userSkey);
    void clickImageMapChat(View view, int position, String latitude, String longitude);
}
