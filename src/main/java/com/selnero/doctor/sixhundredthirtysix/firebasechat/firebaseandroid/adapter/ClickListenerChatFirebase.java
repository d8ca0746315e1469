/*
 * Callbacks for taps in a chat list: one passes the view, position, user name and photo strings,
 * the other passes coordinates as strings.
 */
package com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.adapter;

import android.view.View;

public interface ClickListenerChatFirebase {
    void clickImageChat(View view, int position,
                        String nameUser, String urlPhotoClick, String fileOriginPhotoClick, String fileResizePhotoClick);
    void clickImageMapChat(View view, int position, String latitude, String longitude);
}
