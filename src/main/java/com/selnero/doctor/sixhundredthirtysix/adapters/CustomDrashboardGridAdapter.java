/*
 * Fills dashboard grid cells from DasboardGridModel items, each cell showing an image resource and
 * a text label. Only the last cell shows the totaolcount view. Cells are reused through a
 * ViewHolder stored in the view's tag, so visibility is set on every bind.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DasboardGridModel;
import com.selnero.doctor.sixhundredthirtysix.fragments.Dashboard;

import java.util.ArrayList;

public class CustomDrashboardGridAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * Kept by reference, so getCount and getView read the caller's current list directly.
     */
    ArrayList<DasboardGridModel> data;
    private LayoutInflater layoutInflater;
    TextView textView;
     Dashboard context;

    public CustomDrashboardGridAdapter(Context c, ArrayList<DasboardGridModel> data) {
        mContext = c;
        this.data=data;
        layoutInflater = LayoutInflater.from(mContext);

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();

            view = layoutInflater.inflate(R.layout.griddashboarditem, viewGroup, false);
            holder.img1 = (ImageView) view.findViewById(R.id.img1);
            holder.text = (TextView) view.findViewById(R.id.text);
            holder.totaolcount = (TextView) view.findViewById(R.id.totaolcount);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // getResId must be a drawable resource id, because it is passed to setImageResource.
        holder.img1.setImageResource(data.get(position).getResId());
        holder.text.setText(data.get(position).getText());


        // For example, with 6 items only position 5 shows totaolcount. The else branch hides the
        // view again on a recycled cell that last showed the final item.
        if(position==data.size()-1)
        {
            holder.totaolcount.setVisibility(View.VISIBLE);

        }else
        {
            holder.totaolcount.setVisibility(View.GONE);

        }

        return view;
    }

    public class ViewHolder {

        private ImageView img1;
        private TextView text,totaolcount;

    }
}
