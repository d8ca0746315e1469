/*
 * Lists the entries of one speech-data template list in a RecyclerView, labelling each row with
 * the medicine name when request_for is "Medicine" and with the title otherwise. The update button
 * hands the row's position, request_for and the whole list to
 * Voice_Replace_Commands_List.setTitleItemUpdate. The delete button goes through
 * setTitleItemRemove, which edits the stored "main_manage_data_list" and then this adapter's own
 * list, using the same row index for both, so the two must stay in the same order.
 */
package com.selnero.doctor.sixhundredthirtysix.speech;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

public class Voice_manage_data_list_adapter extends RecyclerView.Adapter<Voice_manage_data_list_adapter.ViewHolder> {
    public  int item_position = 0;
    /**
     * Same list object the caller passed in, not a copy, so removals made here are seen by the
     * caller too.
     */
    public ArrayList<SpeechDataModel> data;
    private Context context;
    private LayoutInflater layoutInflater;
    String request_for;
    TextView add,list;
    /**
     * Index of the parent entry in the stored "main_manage_data_list" whose medicine or other
     * template list these rows show.
     */
    int main_position;
    Dialog manage_dialog;
    Voice_Replace_Commands_List voice_replace_commands_list;


    public Voice_manage_data_list_adapter(Context context, int main_position, ArrayList<SpeechDataModel> items, String request_for, Voice_Replace_Commands_List voice_replace_commands_list){
        this.data = items;
        this.context = context;
        this.request_for = request_for;
        this.main_position = main_position;
        layoutInflater = LayoutInflater.from(context);
        this.voice_replace_commands_list = voice_replace_commands_list;
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.voice_manage_data_list_adapter,parent,false);
        LinearLayout.LayoutParams layoutParams =  new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
          // setTitleItemRemove makes the same request_for test to pick its sublist, so a row's
          // label and what delete removes come from the same kind of template.
          if(request_for.equalsIgnoreCase("Medicine")){
              holder.title.setText(data.get(position).getMedicine_name());
          }else{
              holder.title.setText(data.get(position).getTitle());
          }
            holder.titles_commands_layout.setVisibility(View.VISIBLE);
                holder.update_title_commands.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        voice_replace_commands_list.setTitleItemUpdate(position,request_for,data);
                    }
                });
                holder.delete_title_commands.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setTitleItemRemove(main_position,position,request_for);
                    }
                });

        }catch (Exception e){
            // A failure while binding is logged and leaves the row partly filled instead of
            // crashing the list.
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), context);
        }
    }


    /**
     * Reads the stored list fresh, removes index position from entry main_position's medicine or
     * other template list, writes the whole list back, then drops the same index from data. For
     * example main_position 2, position 0 and "Medicine" remove the first medicine template of the
     * third stored entry and the first row here; an index out of range throws before anything is
     * saved.
     */
    public void setTitleItemRemove(int main_position,int position,String request_for){

        ArrayList<SpeechDataModel> template_list  = Util.get_string_to_list("main_manage_data_list",
                new TypeToken<ArrayList<SpeechDataModel>>(){}.getType(), context);

        if (request_for.equalsIgnoreCase("Medicine")){
            template_list.get(main_position).getMedicine_template_list().remove(position);
            Util.set_list_to_string("main_manage_data_list", template_list,
                    new TypeToken<ArrayList<SpeechDataModel>>(){}.getType(), context);

        }else{

            template_list.get(main_position).getOther_template_list().remove(position);
            Util.set_list_to_string("main_manage_data_list", template_list,
                    new TypeToken<ArrayList<SpeechDataModel>>(){}.getType(), context);

        }

        // Done after the write so the rows shown match what was saved.
        data.remove(position);
        // Rebinds every row, so the rows after this index get their new positions in their handlers.
        notifyDataSetChanged();
    }


    /**
     * Holds a row's views, found once when the row is created so binding only sets text and
     * listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        RelativeLayout titles_commands_layout;
        CardView update_title_commands,delete_title_commands;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);

            update_title_commands = itemView.findViewById(R.id.update_title_commands);
            delete_title_commands = itemView.findViewById(R.id.delete_title_commands);
            titles_commands_layout = itemView.findViewById(R.id.titles_commands_layout);

        }
    }


}
