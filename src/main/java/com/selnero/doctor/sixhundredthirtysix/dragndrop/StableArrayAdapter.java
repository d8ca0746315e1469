/*
 * Shows each PollQuestionData's choices text as one list row. The constructor maps every item to
 * its index at that moment, and getItemId returns that stored index. An item therefore keeps the
 * id it was given at construction even if the list it shares with the caller is reordered later.
 */
package com.selnero.doctor.sixhundredthirtysix.dragndrop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.PollQuestionData;

import java.util.ArrayList;
import java.util.HashMap;

public class StableArrayAdapter extends BaseAdapter  {

    Context context;
    LayoutInflater inflter;
    ArrayList<PollQuestionData> data ;
    final int INVALID_ID = -1;
    HashMap<PollQuestionData, Integer> mIdMap = new HashMap<PollQuestionData, Integer>();

    public StableArrayAdapter(Context applicationContext, ArrayList<PollQuestionData> datares) {
        this.context=applicationContext;
        this.data=datares;

        inflter = (LayoutInflater.from(applicationContext));
        for (int i = 0; i < data.size(); i++) {
            // The map is keyed by the items' own equals and hashCode, so equal items share one
            // entry and the later index wins.
            mIdMap.put(data.get(i), i);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }
    @Override
    public PollQuestionData getItem(int position) {
       return  data.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Positions outside 0 to map size minus one return -1 without touching the list.
        if (position < 0 || position >= mIdMap.size()) {
            return INVALID_ID;
        }
        PollQuestionData item = getItem(position);
        return mIdMap.get(item);
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call; the view passed in is ignored.
        view = inflter.inflate(R.layout.custom_spinner, null); // inflate the layout

        TextView textView = view.findViewById(R.id.textView);  // get the reference of TextView
        textView.setText(data.get(i).getChoices());

        return view;
    }

}
