/*
 * Builds one ViewPager page per FeedItem describing a doctor. A page shows the photo, education,
 * service, experience, validity, registration number and consulting fees. instantiateItem inflates
 * doctor_details_list, fills and shows or hides sections from the item's string flags, adds the
 * page and returns the view as its key. The convenience-fee values come from the constructor and
 * are the same on every page. As in RecyclerviewAddressAdapter, the layout root must be a CardView
 * for isViewFromObject and destroyItem to work.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.FeedItem;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class RecyclerviewPagerAdapter extends PagerAdapter {

    private LayoutInflater mLayoutInflater;
    Context mContext;
    /**
     * booking_convenience_fee is shown as the token price only when take_booking_convenience_fee
     * equals YES, ignoring case.
     */
    String booking_convenience_fee,take_booking_convenience_fee;
    private List<FeedItem> feedItemList;

    public RecyclerviewPagerAdapter(Context context, List<FeedItem> feedItemList,String booking_convenience_fee,String take_booking_convenience_fee) {
        this.mContext = context;
        this.feedItemList = feedItemList;
        this.booking_convenience_fee = booking_convenience_fee;
        this.take_booking_convenience_fee = take_booking_convenience_fee;
    }

    @Override
    public int getCount() {
        return feedItemList.size();
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((CardView) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = mLayoutInflater.inflate(R.layout.doctor_details_list, null);
        FeedItem feedItem = feedItemList.get(position);
        LinearLayout ac_charge_ll = (LinearLayout) itemView.findViewById(R.id.ac_charge_ll);
        LinearLayout vc_charge_ll = (LinearLayout) itemView.findViewById(R.id.vc_charge_ll);
        LinearLayout cc_charge_ll = (LinearLayout) itemView.findViewById(R.id.cc_charge_ll);
        LinearLayout show_fee_layout = (LinearLayout) itemView.findViewById(R.id.show_fee_layout);
        LinearLayout show_token_fee_layout = (LinearLayout)itemView.findViewById(R.id.show_token_fee_layout);
        CircleImageView doctor_image = (CircleImageView)itemView.findViewById(R.id.doctor_image);
        TextView doctor_name = (TextView)itemView.findViewById(R.id.doctor_name);
        TextView show_validity = (TextView)itemView.findViewById(R.id.show_validity);
        TextView doctor_education = (TextView)itemView.findViewById(R.id.doctor_education);
        TextView doctor_service = (TextView)itemView.findViewById(R.id.doctor_service);
        TextView exp_year_count = (TextView)itemView.findViewById(R.id.exp_year_count);
        TextView exp_month_count = (TextView)itemView.findViewById(R.id.exp_month_count);
        TextView exp_month_text = (TextView)itemView.findViewById(R.id.exp_month_text);
        TextView exp_year_text = (TextView)itemView.findViewById(R.id.exp_year_text);
        TextView ac_price = (TextView)itemView.findViewById(R.id.ac_price);
        TextView vc_price = (TextView)itemView.findViewById(R.id.vc_price);
        TextView cc_price = (TextView)itemView.findViewById(R.id.cc_price);
        TextView price = (TextView)itemView.findViewById(R.id.price);
        TextView token_price = (TextView) itemView.findViewById(R.id.token_price);
        TextView price_text = (TextView)itemView.findViewById(R.id.price_text);
        TextView regn_no = (TextView)itemView.findViewById(R.id.regn_no);
        TextView txt_regn = (TextView)itemView.findViewById(R.id.txt_regn);


        // Util.loadImage is given user_placeholder as the fallback image.
        Util.loadImage(doctor_image, feedItem.getProfile_photo(), R.drawable.user_placeholder);

        // Year, month and validity values must be integer strings; Integer.parseInt throws
        // NumberFormatException for text such as "" or "2.5". Only values above 1 take the plural,
        // so "0" and "1" both show the singular year string and "3" shows years.
        if (Integer.parseInt(feedItem.getYear())>1){
            exp_year_text.setText(mContext.getResources().getString(R.string.years));
        }else{
            exp_year_text.setText(mContext.getResources().getString(R.string.year));

        }

        if (Integer.parseInt(feedItem.getMonth())>1){
            exp_month_text.setText(mContext.getResources().getString(R.string.months));
        }else {
            exp_month_text.setText(mContext.getResources().getString(R.string.month));
        }
        String show_fees = feedItem.getShow_fees();
        // The number is shown as given, followed by the day or days string. For example, "7" takes
        // days and "1" takes day.
        if (Integer.parseInt(feedItem.getService_validity_time())>1){
            show_validity.setText(feedItem.getService_validity_time() +" " + mContext.getString(R.string.days));

        }else {
            show_validity.setText(feedItem.getService_validity_time() +" "+mContext.getString(R.string.day));
        }
        // Registration details are shown only when Util.hasText returns true, the same rule
        // RecyclerAdapter uses for its fields.
        if (Util.hasText(feedItem.getRegistration_number())) {
            regn_no.setVisibility(View.VISIBLE);
            txt_regn.setVisibility(View.VISIBLE);
            regn_no.setText("" + feedItem.getRegistration_number());


        } else {
            regn_no.setVisibility(View.GONE);
            txt_regn.setVisibility(View.GONE);
        }

        doctor_name.setText(feedItem.getDoctor_name());
        doctor_education.setText(feedItem.getEducation());
        doctor_service.setText(feedItem.getService_name());
        exp_year_count.setText(feedItem.getYear());
        exp_month_count.setText(feedItem.getMonth());
        // Amounts are shown as received, with " /-" appended, for example "500 /-".
        price.setText(feedItem.getService_amount()+" /-");
        ac_price.setText(feedItem.getAudio_consulting_amount()+" /-");
        vc_price.setText(feedItem.getVideo_consulting_amount()+" /-");
        cc_price.setText(feedItem.getChat_consulting_amount()+" /-");
        if (take_booking_convenience_fee.equalsIgnoreCase("YES")){
            show_token_fee_layout.setVisibility(View.VISIBLE);
            token_price.setText(booking_convenience_fee);
        }else {
            show_token_fee_layout.setVisibility(View.GONE);
        }

        // The offline-consulting check that follows repeats this flag, so show_fee_layout is shown
        // only when neither show_fees nor getIs_offline_consulting() is NO.
        if (show_fees.equalsIgnoreCase("NO")) {
            show_fee_layout.setVisibility(View.GONE);
        }else {
            show_fee_layout.setVisibility(View.VISIBLE);
        }

        if (show_fees.equalsIgnoreCase("NO") || feedItem.getIs_offline_consulting().equalsIgnoreCase("NO")){
            show_fee_layout.setVisibility(View.GONE);
        }else {
            show_fee_layout.setVisibility(View.VISIBLE);
        }

        // Each channel's fee row is hidden only when its flag is NO, ignoring case. Any other
        // value, including an empty string, shows it.
        if (feedItem.getIs_audio_consulting().equalsIgnoreCase("NO")){
            ac_charge_ll.setVisibility(View.GONE);
        }else {
            ac_charge_ll.setVisibility(View.VISIBLE);
        }

        if (feedItem.getIs_online_consulting().equalsIgnoreCase("NO")){
            vc_charge_ll.setVisibility(View.GONE);
        }else {
            vc_charge_ll.setVisibility(View.VISIBLE);
        }
        if (feedItem.getIs_chat_consulting().equalsIgnoreCase("NO")){
            cc_charge_ll.setVisibility(View.GONE);
        }else {
            cc_charge_ll.setVisibility(View.VISIBLE);
        }

        ((ViewPager) container).addView(itemView, 0);

        // Returned as the page key passed back to isViewFromObject and destroyItem.
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((CardView) object);
    }
}
