/*
 * Shows a list of service offers fetched from the server, with an empty state that offers a jump
 * to another pager page. getOffersList records the requested offset and posts a
 * get_service_offer_list command. The reply reaches onWSResultEvent, which replaces or extends
 * channelList and calls setChannelList to rebuild the OffersAdapter or show the empty message.
 * onResume redraws whatever channelList already holds, and the progress dialog is dismissed on
 * every reply and on pause and destroy.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.DrawerActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Channel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.OffersListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseOffersList;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDget_service_offer_list;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

public class OffersFragment extends Fragment implements WSEventListener {

    private TextView txtNoChannel;
    private Button mysubscribe;
    private ListView lvChannel;
    /**
     * Shared by reference with the adapter, so removals made by removeItem show after
     * notifyDataSetChanged.
     */
    private ArrayList<OffersListModel> channelList = new ArrayList<>();
    private ArrayList<Channel> searchList = new ArrayList<>();
    private OffersAdapter adapter;
    /**
     * Offset of the last request; the reply handler reads it to choose between replacing and
     * appending.
     */
    int offset;
    public int offsetCounter;
    public String end_list;
    /**
     * Row to scroll near when the list is rebuilt; nothing in this class assigns it.
     */
    public  int listValue;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null root, so layout parameters from the container are not applied to
        // the root view.
        View view = inflater.inflate(R.layout.offerslist, null, false);

        // The ViewPager belongs to the host activity's layout, not to this fragment's view.
        final ViewPager viewPager = (ViewPager) getActivity().findViewById(R.id.home_pager);

        mysubscribe = (Button) view.findViewById(R.id.subscriber);
        mysubscribe.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows page 3 of the home screen's pager; hosted elsewhere (the wallet), opens the
                // home screen on that page.
                if (viewPager != null) {
                    viewPager.setCurrentItem(3);
                } else {
                    AppGlobals.tabnumber = 3;
                    startActivity(new Intent(getActivity(), DrawerActivity.class));
                }
            }
        });

        lvChannel = (ListView) view.findViewById(R.id.ChannelListView1);

        initialize(view);
        return view;
    }


    private void initialize(View view) {

        Util.statusBarColorChange(getActivity());
        Util.callGoogleAnalytics(getActivity(), getString(R.string.My_Channels));
        txtNoChannel = (TextView) view.findViewById(R.id.txtNoChannel);

    }


    @Override
    public void onResume() {
        super.onResume();
        Util.dimissProDialog();
        // Redraws from the cached channelList; no request is sent here.
        setChannelList();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Consumes the home item without acting on it; any other item returns false so other
        // handlers can take it.
        if (id == android.R.id.home) {
            return true;
        }
        return false;
    }


    public void getOffersList(int offset) {
        this.offset = offset;
        // Only the first page shows a progress dialog; later pages load without one.
        if (offset == 0){
            Util.showProDialog(getActivity());
        }
        Cmd chat = new CMDget_service_offer_list();
        chat.addData("offset", offset);
        WSInteraction i = WSInteraction.getInstance("post",chat.getJsonData(),chat.getCmd(), ResponseOffersList.class,OffersFragment.this);
        i.execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        Util.dimissProDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Util.dimissProDialog();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {

        Util.dimissProDialog();
        // Failed replies and other actions only close the dialog.
        if (response.isSuccess()) {
            if (response.action.equals("get_service_offer_list")) {
                setMessageListData(response);
            }
        }
    }

    private void setMessageListData(NetworkResponse response) {

        // Offset 0 replaces the list; any other offset appends the new page after the existing
        // rows. For example, 10 rows plus a 10-row reply give 20.
        if (offset == 0) {
            channelList.clear();
        }
        for (OffersListModel mSms : ((ResponseOffersList)response.data).getOffer_list()) {
            channelList.add(mSms);
        }
        setChannelList();
    }


    /**
     * Sets a new adapter on every call, which returns the list to its top before the listValue
     * check moves the selection. Exceptions are only printed.
     */
    public void setChannelList() {
        try {

            lvChannel.setVisibility(View.VISIBLE);
            if (channelList.size() > 0) {
                mysubscribe.setVisibility(View.GONE);
                txtNoChannel.setVisibility(View.GONE);
                adapter = new OffersAdapter(getActivity(), channelList);
                lvChannel.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // For listValue 5 the list selects row 4 (zero-based); values under 3 leave it at
                // the top.
                if (listValue >= 3){
                    lvChannel.setSelection(listValue - 1);
                }

            } else {
                // The empty state shows the subscribe button and message and hides the list that
                // was just made visible.
                mysubscribe.setVisibility(View.VISIBLE);
                lvChannel.setVisibility(View.GONE);
                txtNoChannel.setVisibility(View.VISIBLE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * index must be within channelList, and adapter must already exist from a setChannelList call
     * with a nonempty list; otherwise this throws.
     */
    public void removeItem(int index){
        channelList.remove(index);
        adapter.notifyDataSetChanged();
    }


    public class OffersAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<OffersListModel> data;
        private LayoutInflater layoutInflater;
        private boolean isFavourite;
        private int channel_id;
        int pos;


        /**
         * Keeps the caller's list rather than a copy, so later changes to channelList appear on
         * the next notify.
         */
        public OffersAdapter(Context context, ArrayList<OffersListModel> dataList) {
            this.context = context;
            this.data = dataList;
            layoutInflater = LayoutInflater.from(context);
        }

        private class ViewHolder {

            private ImageView image,image1;
            private TextView title;
            private TextView price,txtDesc;
            private TextView offerprice;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;

            // Only new rows inflate their views and cache them in a ViewHolder tag; recycled rows
            // reuse the cached views.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.offerslistrow, parent, false);
                View.OnClickListener onclick = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        view.callOnClick();
                    }
                };
                viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
                viewHolder.image1 = (ImageView) convertView.findViewById(R.id.image1);
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.txtDesc = (TextView) convertView.findViewById(R.id.txtDesc);
                viewHolder.price = (TextView) convertView.findViewById(R.id.price);
                viewHolder.offerprice = (TextView) convertView.findViewById(R.id.offerprice);
                convertView.setTag(viewHolder);
            } else
                viewHolder = (ViewHolder) convertView.getTag();

            Util.loadImage(viewHolder.image, data.get(position).getImage(), R.drawable.splash_bg);
            Util.loadImage(viewHolder.image1, data.get(position).getImage(), R.drawable.splash_bg);
            viewHolder.title.setText(data.get(position).getTitle());
            // Fills the [PRICE] and [OFFER] placeholders in the short description with the two
            // prices, each prefixed by a fixed character. For example, "From [PRICE] to [OFFER]"
            // with 500 and 400 gives "From " plus that character plus "500 to " plus that
            // character plus "400".
            String s = data.get(position).getShort_description().replace("[PRICE]", "र" + data.get(position).getPrice());
            String s1 = s.replace("[OFFER]", "र" + data.get(position).getOffer_price());
            viewHolder.txtDesc.setText(s1);
            viewHolder.price.setText(data.get(position).getPrice());
            viewHolder.offerprice.setText(data.get(position).getOffer_price());
            // The scale-up animation runs on every bind, including recycled rows during scrolling.
            convertView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fab_scale_up));
            return convertView;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the ID, so an item's ID changes when rows before it are
            // removed.
            return position;
        }
    }

}
