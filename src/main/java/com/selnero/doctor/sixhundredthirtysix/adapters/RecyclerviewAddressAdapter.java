/*
 * Supplies ViewPager pages, one per FeedItem, each showing its place and address. instantiateItem
 * inflates doctor_location_list, adds it to the pager and returns the view itself as the page key.
 * isViewFromObject and destroyItem both cast that key to CardView, so the layout's root must be a
 * CardView or those calls throw ClassCastException.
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

import java.util.List;

public class RecyclerviewAddressAdapter extends PagerAdapter {

    private LayoutInflater mLayoutInflater;
    Context mContext;

    private List<FeedItem> feedItemList;

    public RecyclerviewAddressAdapter(Context context, List<FeedItem> feedItemList) {
        this.mContext = context;
        this.feedItemList = feedItemList;
    }

    @Override
    public int getCount() {
        // The page count follows the list's current size; the pager learns of changes only through
        // notifyDataSetChanged().
        return feedItemList.size();
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((CardView) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflater is fetched again for each page and inflated with no parent, so the root
        // gets default layout params from the pager.
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = mLayoutInflater.inflate(R.layout.doctor_location_list, null);
        FeedItem feedItem = feedItemList.get(position);
        TextView place = (TextView) itemView.findViewById(R.id.place);
        TextView address = (TextView) itemView.findViewById(R.id.address);

        place.setText(feedItem.getPlace());
        address.setText(feedItem.getAddress());



        ((ViewPager) container).addView(itemView, 0);

        // The view doubles as the key that isViewFromObject and destroyItem receive.
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((CardView) object);
    }
}
