/*
 * Pages a banner carousel with one page per entry of the resource array. Each page loads a stored
 * image name for its position from the "MyPrefs" shared preferences. Tapping the image records a
 * banner stat through the Dashboard fragment and opens the stored link in a browser. Tapping the
 * edit control passes the page position to the fragment's selectImage. Preferences are read again
 * each time a page is created, and the stored values go into fields that the click handlers read
 * later, when they fire.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.fragments.Dashboard;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

public class ViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private int[] mResources;
    /**
     * Shared by all pages and overwritten with the same five preference values each time a page is
     * created. Click handlers read these fields when tapped, not when the page was built.
     */
    String image1,image2,image3,image4,image5;
    Dashboard fragemnt;

    public ViewPagerAdapter(Context mContext, int[] mResources, Dashboard fragemnt) {
        this.mContext = mContext;
        this.mResources = mResources;
        this.fragemnt = fragemnt;
    }

    @Override
    public int getCount() {
        // Only positions 0 to 4 are given images below, so pages beyond the fifth keep whatever
        // image the layout sets.
        return mResources.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The root of pager_item has to be a RelativeLayout, because this check and destroyItem
        // both cast the page object to it.
        return view == ((RelativeLayout) o);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pager_item, container, false);
        final ImageView imageView = (ImageView) view.findViewById(R.id.img_pager_item);
        TextView edit = (TextView) view.findViewById(R.id.edit);
        // Role id 5 shows the edit control and 1 hides it. Any other role leaves the visibility
        // set by the layout.
        if(AppPreferences.getInstance(mContext).getRoleId() == 5){
            edit.setVisibility(View.VISIBLE);
        }else if(AppPreferences.getInstance(mContext).getRoleId() == 1){
            edit.setVisibility(View.GONE);
        }
        final SharedPreferences sharedPref = mContext.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        image1 = sharedPref.getString("FirstImage",null);
        image2 = sharedPref.getString("SecondImage",null);
        image3 = sharedPref.getString("ThirdImage",null);
        image4 = sharedPref.getString("FourthImage",null);
        image5 = sharedPref.getString("FifthImage",null);
        // Position selects both the preference key and the bundled drawable. For example, position
        // 2 passes the ThirdImage value and banner3 to Util.loadImage.
        if (position == 0) {
            Util.loadImage(imageView,image1,R.drawable.banner1);
        }
        if (position == 1) {
            Util.loadImage(imageView,image2,R.drawable.banner2);
        }
        if (position == 2) {
            Util.loadImage(imageView,image3,R.drawable.banner3);
        }
        if (position == 3) {
            Util.loadImage(imageView,image4,R.drawable.banner4);
        }
        if (position == 4) {
            Util.loadImage(imageView,image5,R.drawable.banner5);
        }
        Util.applyRippleEffect(edit);
        // The page is added to the container here because the pager expects instantiateItem to
        // attach the view it returns.
        container.addView(view);

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the fragment the position of the page whose edit control was tapped, so it
                // knows which banner slot to replace.
                fragemnt.selectImage(position);
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any failure while handling the tap is logged, and the handler then returns
                // without opening anything.
                try {
                    String url = null;
                    if (position == 0) {
                        // A stat is recorded only when the stored image name for this slot is not
                        // empty.
                        if(!image1.equalsIgnoreCase("")){
                            fragemnt.add_banner_stats(image1);
                        }
                        url = sharedPref.getString("FirstImageUrl",null);
                    }
                    if (position == 1) {
                        if(!image2.equalsIgnoreCase("")){
                            fragemnt.add_banner_stats(image2);
                        }
                        url = sharedPref.getString("SecondImageUrl",null);
                    }
                    if (position == 2) {
                        if(!image3.equalsIgnoreCase("")){
                            fragemnt.add_banner_stats(image3);
                        }
                        url = sharedPref.getString("ThirdImageUrl",null);
                    }
                    if (position == 3) {
                        if(!image4.equalsIgnoreCase("")){
                            fragemnt.add_banner_stats(image4);
                        }
                        url = sharedPref.getString("FourthImageUrl",null);
                    }
                    if (position == 4) {
                        if(!image5.equalsIgnoreCase("")){
                            fragemnt.add_banner_stats(image5);
                        }
                        url = sharedPref.getString("FifthImageUrl",null);
                    }
                    if(!url.equalsIgnoreCase("")) {
                        if (!url.startsWith("http://") && !url.startsWith("https://"))
                            url = "http://" + url;
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        mContext.startActivity(i);
                    }
                } catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), mContext);
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the RelativeLayout that instantiateItem added for this position.
        container.removeView((RelativeLayout) object);
    }
}
