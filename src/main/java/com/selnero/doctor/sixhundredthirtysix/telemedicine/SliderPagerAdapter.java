/*
 * Feeds a ViewPager slider: for each position it inflates one image page and shows the image for
 * that list entry. instantiateItem adds the page to the container and returns the view itself as
 * the page key, isViewFromObject matches a page by identity with that key, and destroyItem removes
 * it again.
 */
package com.selnero.doctor.sixhundredthirtysix.telemedicine;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selnero.doctor.sixhundredthirtysix.R;

import java.util.ArrayList;

public class SliderPagerAdapter extends PagerAdapter {

    Activity activity;
    private LayoutInflater layoutInflater;
    ArrayList<String> image_arraylist;

    public SliderPagerAdapter(Activity activity, ArrayList<String> image_arraylist) {
        this.activity = activity;
        this.image_arraylist = image_arraylist;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflater comes from the activity given to the constructor and is fetched again for
        // every page.
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.tele_layout_slider, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.im_slider);
        // each entry holds a drawable resource id as text
        imageView.setImageResource(Integer.parseInt(image_arraylist.get(position)));
        // Adds the page to the container here; instantiateItem has to do this itself, and
        // destroyItem undoes it.
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        // One page per list entry; an empty list gives a slider with no pages.
        return image_arraylist.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
