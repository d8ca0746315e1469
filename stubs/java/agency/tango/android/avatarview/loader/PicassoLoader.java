// Stand-in for agency.tango.android.avatarview.loader.PicassoLoader (avatar-view-picasso, not
// served): loads the avatar with Picasso (served, 2.5.2), the name's initial standing in before and
// on failure.
package agency.tango.android.avatarview.loader;

import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;

import agency.tango.android.avatarview.IImageLoader;
import agency.tango.android.avatarview.views.AvatarView;

public class PicassoLoader implements IImageLoader {

    public PicassoLoader() {
    }

    @Override
    public void loadImage(AvatarView avatarView, String avatarUrl, String name) {
        Drawable initial = avatarView.initialsDrawable(name);
        if (avatarUrl == null || avatarUrl.trim().isEmpty()) {
            Picasso.with(avatarView.getContext()).cancelRequest(avatarView);
            avatarView.setImageDrawable(initial);
            return;
        }
        Picasso.with(avatarView.getContext()).load(avatarUrl).placeholder(initial).error(initial).into(avatarView);
    }
}
