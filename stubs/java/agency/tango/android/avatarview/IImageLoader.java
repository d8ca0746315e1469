// Stand-in for agency.tango.android.avatarview.IImageLoader (AvatarView, not served).
package agency.tango.android.avatarview;

import agency.tango.android.avatarview.views.AvatarView;

public interface IImageLoader {
    /** Shows the picture at avatarUrl in avatarView; until it comes, or if it fails, name's initial. */
    void loadImage(AvatarView avatarView, String avatarUrl, String name);
}
