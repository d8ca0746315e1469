/*
 * Fetches the results of one poll from a web service and shows them either as a bulleted answer
 * list or as a pie chart. onCreate binds the views, reads the QUESTION_ID extra and sends the
 * request through WSInteraction with this activity as listener, so the reply comes back to
 * onWSResultEvent. On a status of 1, onWSResultEvent stores the summary fields, shows them through
 * setdata, then lets action_type pick the list or chart branch. toList, fromJson and toMap
 * recursively turn org.json values into Java lists and maps, mapping JSON null to Java null.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.PollResponseAdapter;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDGetpollResult;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.FontTypeface;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pollchart extends BaseActivity implements WSEventListener {
    /**
     * These values are filled from the response's "data" object in onWSResultEvent and shown by
     * setdata, so they hold real values only after a successful reply.
     */
    int question_id,left_time_int,response_count;
    private String left_time_string,question_text,pollexpiary,action_type;
    private ImageButton imgBtnAMSBack;
    ListView lvresponse;
    LinearLayout pollresult;
    LinearLayout llpiechart;
    PieChart pieChart;
    PollResponseAdapter adapter;
    private TextView txtques;
    TextView type;
    private TextView txtdays;
    private TextView days;
    private TextView chartno;
    private TextView end_time;
    private TextView share;

    private ArrayList<String> key = new ArrayList<String>();
    private ArrayList<String> value = new ArrayList<String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poll_result_chart);
        imgBtnAMSBack = (ImageButton) findViewById(R.id.imgBtnAMSBack);
        lvresponse = (ListView) findViewById(R.id.lvresponse);
        llpiechart = (LinearLayout) findViewById(R.id.llpiechart);
        pieChart = (PieChart) findViewById(R.id.chart);
        txtques = (TextView) findViewById(R.id.txtques);
        txtdays = (TextView) findViewById(R.id.txtdays);
        days = (TextView) findViewById(R.id.days);
        chartno = (TextView) findViewById(R.id.chartno);
        type = (TextView) findViewById(R.id.action_type);
        end_time = (TextView) findViewById(R.id.end_time);

        txtdays.setTypeface(FontTypeface.getTypeFace(this,"Roboto-Bold.ttf"));
        days.setTypeface(FontTypeface.getTypeFace(this,"Roboto-Bold.ttf"));
        txtques.setTypeface(FontTypeface.getTypeFace(this,"Roboto-Bold.ttf"));
        // A missing extra yields 0, which is still sent as question_id.
        question_id = getIntent().getIntExtra("QUESTION_ID",0);
        // onWSResultEvent uses pollresult, which is only looked up further down, so that callback
        // must not run before onCreate has finished.
        get_poll_result(question_id);

        share = (TextView) findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the llpiechart container is captured into the bitmap that Util.shareImage
                // sends out along with the package name.
                Bitmap bmp= Util.getScreenShot(llpiechart);
                Util.shareImage(getPackageName(),bmp,Pollchart.this);
            }
        });

        pollresult = (LinearLayout) findViewById(R.id.pollresult);
        imgBtnAMSBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pollchart.this.onBackPressed();
            }
        });
    }

    /**
     * A new adapter is built on every call, pairing key at each index with value at the same
     * index.
     */
    public void setlist(ArrayList<String> key, ArrayList<String> value){
        adapter = new PollResponseAdapter(getApplicationContext(),key, value);
        lvresponse.setAdapter(adapter);
    }

    /**
     * The progress dialog shown here is dismissed first thing in onWSResultEvent, on both success
     * and failure.
     */
    public void get_poll_result(int question_id){
        Util.showProDialog(this);

        Cmd cmd=new CMDGetpollResult();
        cmd.addData("question_id",question_id);

        // Passing this activity as the listener is what routes the reply to onWSResultEvent.
        WSInteraction wsInteraction=WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(),null,this);
        wsInteraction.execute();
    }
    @Override
    public void onWSResultEvent(NetworkResponse networkResponse) {
        Util.dimissProDialog();

        // A failed reply only shows the server message in a toast. A successful reply for any
        // action other than get_poll_result is ignored.
        if(networkResponse.isSuccess()) {
            if (networkResponse.action.equals("get_poll_result")) {
                try {
                    JSONObject obj = new JSONObject(networkResponse.respStr);
                    ArrayList<String> xVals = new ArrayList<String>();
                    ArrayList<Entry> yVals = new ArrayList<Entry>();

                    // status arrives as a string. A non-numeric value throws
                    // NumberFormatException, which the JSONException catch below does not handle.
                    if (Integer.parseInt(obj.getString("status")) == 1) {
                        // Each element of result is an object whose keys are the labels: answer
                        // arrays for text types, numbers for choice types.
                        JSONArray getdata = obj.getJSONObject("data").getJSONArray("result");

                        JSONObject ques = obj.getJSONObject("data");
                        question_text = ques.getString("question_text");
                        action_type = ques.getString("action_type");
                        left_time_int = ques.getInt("left_time_int");
                        left_time_string = ques.getString("left_time_string");
                        response_count = ques.getInt("response_count");
                        pollexpiary = ques.getString("end_time");

                        // Called before the branch, so the header fields appear in both layouts.
                        setdata();

                        List<Object> objl=toList(getdata);

                        // Free-text answer types are listed; choice types are shown as a pie chart
                        if (action_type.equalsIgnoreCase("MULTIPLE INPUTS") || action_type.equalsIgnoreCase("SHORT ANSWER") || action_type.equalsIgnoreCase("LONG ANSWER") || action_type.equalsIgnoreCase("DATE")) {
                            // The comparison ignores case. Any other action type, including an
                            // unknown one, falls through to the chart branch.
                            pollresult.setVisibility(View.VISIBLE);
                            ArrayList<String> key = new ArrayList<String>();
                            ArrayList<String> value = new ArrayList<String>();
                            String str = "";
                            // Example: result [{"Q1":["a","b"]}] gives key "Q1" and value "* a\n*
                            // b". Key order within one object follows JSONObject.keys().
                            for (int i = 0; i < getdata.length(); i++) {
                                JSONObject object = getdata.getJSONObject(i);
                                Iterator k = object.keys();
                                while (k.hasNext()) {
                                    String key_val = (String) k.next();
                                    key.add(key_val);
                                    JSONArray nm = object.getJSONArray(key_val);
                                    // The elements come from fromJson, so a non-string answer
                                    // fails with ClassCastException in the loop below. An empty
                                    // array leaves the value as "".
                                    ArrayList<String> val = (ArrayList<String>) toList(nm);
                                    // Reset for each key so that answers from the previous key do
                                    // not carry over.
                                    str = "";
                                    for (String values : val) {
                                        if (str == "") {
                                            str = "* " + values;
                                        } else {
                                            String str1 = str + "\n* " + values;
                                            str = str1;
                                        }
                                    }
                                    value.add(str);
                                }
                            }
                            setlist(key, value);
                        } else {
                            llpiechart.setVisibility(View.VISIBLE);

                            // count runs across all result objects, as xVals does, so each
                            // entry's index is its own label's position.
                            int count = 0;
                            for (int i = 0; i < getdata.length(); i++) {
                                JSONObject object = getdata.getJSONObject(i);
                                Iterator k = object.keys();
                                while (k.hasNext()) {
                                    String key_val = (String) k.next();
                                    // The catch covers only object.get. A non-numeric value makes
                                    // the Float constructor throw NumberFormatException, which
                                    // escapes this handler.
                                    try {
                                        Object value = object.get(key_val);
                                        float valu = new Float(value.toString()) * 100 / 100;
                                        // In this chart API the second Entry argument is the x
                                        // index into xVals. Example: {"Yes":3,"No":1} gives (3,0)
                                        // and (1,1) with labels Yes and No, shown as 75% and 25%.
                                        yVals.add(new Entry(valu, count));
                                        xVals.add(key_val);
                                        count++;
                                    } catch (JSONException e) {
                                        // Skip entries that cannot be read
                                    }
                                }
                            }

                            PieDataSet dataSet = new PieDataSet(yVals, "# Choices Of Poll");
                            // xVals and yVals grow together on each successful key, so their
                            // lengths always match.
                            PieData data = new PieData(xVals, dataSet);

                            dataSet.setColors(ColorTemplate.COLORFUL_COLORS);

                            // Together with setUsePercentValues(true), each slice shows its share
                            // of the total rather than the raw count.
                            data.setValueFormatter(new PercentFormatter());
                            pieChart.setDescription("Poll Result");
                            pieChart.setData(data);
                            pieChart.setCenterTextSize(16);
                            pieChart.setUsePercentValues(true);
                            // Animates the slices in over 5000 ms.
                            pieChart.animateY(5000);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else{
            Util.showCenteredToast(this,networkResponse.getMessage());
        }
    }

    public void setdata(){
        // The concatenation with "" turns the ints into Strings. Passing a bare int to setText
        // would be read as a string resource id.
        txtdays.setText(""+left_time_int);
        type.setText(action_type);
        end_time.setText("Poll Expiry "+pollexpiary);
        days.setText(""+left_time_string);
        chartno.setText(""+response_count);
        txtques.setText(question_text);
    }

    /**
     * An empty array gives an empty list. Nested objects and arrays are converted through fromJson
     * at every depth.
     */
    public static List toList(JSONArray array) throws JSONException {
        List list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(fromJson(array.get(i)));
        }
        return list;
    }

    private static Object fromJson(Object json) throws JSONException {
        // JSONObject.NULL is a single sentinel object, so a reference comparison is enough to
        // detect JSON null.
        if (json == JSONObject.NULL) {
            return null;
        } else if(json instanceof JSONObject) {
            return toMap((JSONObject) json);
        } else if (json instanceof JSONArray){
            return toList((JSONArray) json);
        } else {
            return json;
        }
    }

    /**
     * HashMap does not keep the key order of the JSON object. Nested values are converted through
     * fromJson, the same as in toList.
     */
    public static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap();

        Iterator keysItr = object.keys();
        while(keysItr.hasNext()) {
            String key = (String) keysItr.next();
            Object value = object.get(key);

            map.put(key, fromJson(value));
        }
        return map;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
