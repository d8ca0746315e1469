/*
 * Pages through a list of files as full-size images in a ViewPager, with one inflated layout per
 * page. instantiateItem builds each page, loads the item's file path into it with a default
 * drawable, and makes the image zoomable. It returns the layout itself as the page key, and
 * isViewFromObject and destroyItem then rely on that key.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.FileListModel;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.selnero.doctor.sixhundredthirtysix.views.PhotoViewAttacherNew;

import java.util.ArrayList;

public class SlidingImage_Adapter extends PagerAdapter {

    ArrayList<FileListModel> data;

    private LayoutInflater inflater;

    private Context context;


    public SlidingImage_Adapter(Context context, ArrayList<FileListModel> data) {
        this.context = context;
        this.data=data;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the layout returned by instantiateItem, so it can be cast to View and
        // removed directly.
        container.removeView((View) object);
    }


    @Override
    public int getCount() {
        return data.size();
    }


    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);


        ImageView imageView = (ImageView) imageLayout
                .findViewById(R.id.image);

        // splash_bg is the default drawable handed to Util.loadImage for this page.
        Util.loadImage(imageView,data.get(position).getFile_path(),R.drawable.splash_bg);

        // The attacher is created only for its effect on imageView; no reference to it is kept
        // here.
        new PhotoViewAttacherNew(imageView);


        view.addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches only its own layout, since that layout is the key instantiateItem
        // returned.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager stores no state for this adapter, and restoreState above
        // ignores whatever it is given.
        return null;
    }

}
