/*
 * Supplies ViewPager pages, one per FeedItem, each showing a doctor's photo, name and service.
 * Pages are inflated when the pager asks for them, added to the pager, and removed again when
 * destroyed. Both isViewFromObject and destroyItem cast the page object to CardView, so the page
 * layout's root must be a CardView.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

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

public class Appointment_doctor_details_adapter extends PagerAdapter {

    private List<FeedItem> feedItemList;
    Context mContext;
    private LayoutInflater mLayoutInflater;


    public Appointment_doctor_details_adapter(Context mContext,List<FeedItem> feedItemList){
        this.mContext=mContext;
        this.feedItemList=feedItemList;

    }

    @Override
    public int getCount() {
        return feedItemList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page key returned by instantiateItem is the inflated view itself, so a page matches
        // only when the same object comes back.
        return view == ((CardView) o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflater is fetched again for every page. Inflating with a null parent leaves the
        // root's layout parameters unresolved until the pager adds the view.
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = mLayoutInflater.inflate(R.layout.doctor_appointment_details, null);
        FeedItem feedItem=feedItemList.get(position);
        CircleImageView doctor_image=(CircleImageView)itemView.findViewById(R.id.doctor_image);
        TextView doctor_name=(TextView)itemView.findViewById(R.id.doctor_name);
        TextView doctor_service=(TextView)itemView.findViewById(R.id.doctor_service);
        // Loading goes through Util with a placeholder drawable for photos that are missing or
        // still loading.
        Util.loadImage(doctor_image,feedItem.getProfile_photo(),R.drawable.user_placeholder);
        doctor_name.setText(feedItem.getDoctor_name());
        doctor_service.setText(feedItem.getService_name());
        ((ViewPager)container).addView(itemView, 0);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((CardView)object);

    }
}
