/*
 * Pages through a list of doctor feed items, one card per item, showing the photo, name,
 * education, service, years and months of experience, and price. ViewPager calls instantiateItem
 * to inflate and bind a page, then uses the returned view as that page's key. isViewFromObject
 * matches pages by identity, and destroyItem removes the same view.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.FeedItem;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class RecyclerviewPagerAdapter extends PagerAdapter {
    Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<FeedItem> feedItemList;

    public RecyclerviewPagerAdapter(Context mContext, List<FeedItem> feedItemList) {
        this.mContext=mContext;
        this.feedItemList = feedItemList;
    }
    @Override
    public int getCount() {
        return feedItemList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the inflated root view itself, so the doctor_details_list layout must
        // have a CardView root for these casts to succeed.
        return view == ((CardView) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated without a parent and attached by hand below, which is how
        // PagerAdapter expects pages to be added.
        View itemView = mLayoutInflater.inflate(R.layout.doctor_details_list, null);
        FeedItem feedItem = feedItemList.get(position);
        CircleImageView doctor_image = (CircleImageView)itemView.findViewById(R.id.doctor_image);
        TextView doctor_name = (TextView)itemView.findViewById(R.id.doctor_name);
        TextView doctor_education = (TextView)itemView.findViewById(R.id.doctor_education);
        TextView doctor_service = (TextView)itemView.findViewById(R.id.doctor_service);
        TextView exp_year_count = (TextView)itemView.findViewById(R.id.exp_year_count);
        TextView exp_month_count = (TextView)itemView.findViewById(R.id.exp_month_count);
        TextView price = (TextView)itemView.findViewById(R.id.price);


        Util.loadImage(doctor_image,feedItem.getProfile_photo(),R.drawable.placeholder);
        doctor_name.setText(feedItem.getDoctor_name());
        doctor_education.setText(feedItem.getEducation());
        doctor_service.setText(feedItem.getService_name());
        exp_year_count.setText(feedItem.getYear());
        exp_month_count.setText(feedItem.getMonth());
        // The price is shown as the raw service amount followed by " /-".
        price.setText(feedItem.getService_amount()+" /-");



       ViewPager viewPager = (ViewPager) container;
        // Inserting at index 0 only affects the child order inside the pager. ViewPager positions
        // pages by the returned key, not by this index.
        viewPager.addView(itemView, 0);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager viewPager = (ViewPager) container;
        View view = (CardView) object;
        viewPager.removeView(view);
    }

}
