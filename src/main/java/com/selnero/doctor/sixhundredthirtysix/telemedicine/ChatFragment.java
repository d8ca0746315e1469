package com.selnero.doctor.sixhundredthirtysix.telemedicine;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseTelemedicineLeadData;
import com.selnero.doctor.sixhundredthirtysix.datamodels.TeleChatModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.TeleResponseChatModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDadd_telemedicine_answer;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDget_telemedicine_lead_data;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

/**
 * The question-and-answer talk of one telemedicine lead, hosted by TelemedicineChatActivity with
 * the arguments ID (the lead id) and ACTION. get_telemedicine_lead_data brings the lead and its
 * questions with the answers given so far. With ACTION "HOME" (the patient's new lead, or one
 * whose questions are not all answered) the first unanswered question is asked below the list and
 * each answer is sent with add_telemedicine_answer, whose reply is the updated list. With any
 * other ACTION ("CONVERSATION": the doctor, or a patient who has answered) the talk is only shown.
 */
public class ChatFragment extends Fragment implements WSEventListener {

    int telemedicine_lead_id;
    String action;
    TextView lead_info, nodata, question;
    ListView list;
    LinearLayout input_bar;
    EditText answer;
    Button send;
    ArrayList<TeleChatModel> chat_list = new ArrayList<>();
    ChatAdapter adapter;
    /**
     * The question being answered, or null when none is open.
     */
    TeleChatModel open_question;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.telechat_fragment, container, false);
        if (getArguments() != null) {
            telemedicine_lead_id = getArguments().getInt("ID", 0);
            action = getArguments().getString("ACTION");
        }
        lead_info = view.findViewById(R.id.telechat_lead_info);
        nodata = view.findViewById(R.id.telechat_empty);
        list = view.findViewById(R.id.telechat_list);
        input_bar = view.findViewById(R.id.telechat_input_bar);
        question = view.findViewById(R.id.telechat_question);
        answer = view.findViewById(R.id.telechat_answer);
        send = view.findViewById(R.id.telechat_send);
        adapter = new ChatAdapter(getActivity(), chat_list);
        list.setAdapter(adapter);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (open_question != null && !Util.eTextValidation(getActivity(), answer, "Please enter your answer")) {
                    add_telemedicine_answer(open_question, answer.getText().toString());
                }
            }
        });
        get_telemedicine_lead_data();
        return view;
    }

    public void get_telemedicine_lead_data() {
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDget_telemedicine_lead_data();
        cmd.addData("telemedicine_lead_id", telemedicine_lead_id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseTelemedicineLeadData.class, this).execute();
    }

    public void add_telemedicine_answer(TeleChatModel model, String text) {
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDadd_telemedicine_answer();
        cmd.addData("telemedicine_lead_id", telemedicine_lead_id);
        cmd.addData("question_id", model.getId());
        cmd.addData("answer", text);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), TeleResponseChatModel.class, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        Util.dimissProDialog();
        if (getActivity() == null) {
            return;
        }
        if (!response.isSuccess()) {
            Util.showCenteredToast(getActivity(), response.getMessage());
            return;
        }
        if (response.action.equals("get_telemedicine_lead_data")) {
            ResponseTelemedicineLeadData data = (ResponseTelemedicineLeadData) response.data;
            if (data != null) {
                TelemedicineLeadsModel lead = data.getLead_data();
                if (lead != null) {
                    lead_info.setText(lead.getTelemedicine_service_type() + "  " + lead.getLead_status() + "\n" + lead.getConsult_time());
                }
                setList(data.getAnswer_list());
            }
        } else if (response.action.equals("add_telemedicine_answer")) {
            answer.setText("");
            TeleResponseChatModel data = (TeleResponseChatModel) response.data;
            if (data != null) {
                setList(data.getList());
            }
        }
    }

    /**
     * Shows the list and, for ACTION "HOME", asks its first unanswered question.
     */
    private void setList(ArrayList<TeleChatModel> new_list) {
        chat_list.clear();
        if (new_list != null) {
            chat_list.addAll(new_list);
        }
        adapter.notifyDataSetChanged();
        nodata.setVisibility(chat_list.isEmpty() ? View.VISIBLE : View.GONE);

        open_question = null;
        if ("HOME".equals(action)) {
            for (TeleChatModel model : chat_list) {
                if (!Util.hasText(model.getAnswer())) {
                    open_question = model;
                    break;
                }
            }
        }
        if (open_question != null) {
            question.setText(open_question.getQuestion());
            input_bar.setVisibility(View.VISIBLE);
        } else {
            input_bar.setVisibility(View.GONE);
        }
    }

    /**
     * One row a question, with its answer under it (empty while unanswered).
     */
    class ChatAdapter extends BaseAdapter {
        ArrayList<TeleChatModel> data;
        LayoutInflater inflater;

        ChatAdapter(Context context, ArrayList<TeleChatModel> data) {
            this.data = data;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = inflater.inflate(R.layout.telechat_row, viewGroup, false);
            }
            TeleChatModel model = data.get(position);
            ((TextView) view.findViewById(R.id.telechat_row_question)).setText(model.getQuestion());
            ((TextView) view.findViewById(R.id.telechat_row_answer)).setText(Util.hasText(model.getAnswer()) ? model.getAnswer() : "");
            return view;
        }
    }
}
