/*
 * Shows a child's growth data in two ways: as three line graphs (height, weight, head) drawn with
 * GraphView, or as three expandable tables. The graph command returns comma-separated row strings,
 * which onWSResultEvent parses and hands to drawGraph1, drawGraph2 and drawGraph3. The table
 * command returns typed lists, which prepareListData binds to VaccineTableListAdapter. The shared
 * field year holds the chosen range in months: the spinner sets it, the draw methods use it as a
 * row count and to pick axis labels, and the table tab turns it back into a year count. Sharing
 * renders the graph panel or one table list into a bitmap and passes it to Util.shareImage after a
 * short delay.
 */
package com.selnero.doctor.sixhundredthirtysix.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.LegendRenderer;
import com.jjoe64.graphview.helper.StaticLabelsFormatter;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.jjoe64.graphview.series.OnDataPointTapListener;
import com.jjoe64.graphview.series.Series;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.RecyclerAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ChildrenListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseVaccineTableList;
import com.selnero.doctor.sixhundredthirtysix.datamodels.TableListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.VAccine_Table_Main_List_Model;
import com.selnero.doctor.sixhundredthirtysix.datamodels.VaccineMainModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDget_child_graph;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDget_child_graph_table;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.selnero.doctor.sixhundredthirtysix.views.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own WSEventListener. Both request methods pass this as the listener, so the results
 * of both commands arrive in onWSResultEvent and are told apart by response.action.
 */
public class GrothChartFragment extends Fragment implements WSEventListener {
    GraphView heightgraph;
    GraphView weightgraph;
    /**
     * Overwritten with year/12 on every row of drawGraph1's filling pass, for example 3 for a
     * 36-month range.
     */
    int flag=0;
    GraphView CIRCUMFERENCEGraph;
    private AnimatedExpandableListView weightlistview;
private String name;
String subtitle;
    private AnimatedExpandableListView headlist;


    /**
     * Holds the spinner's last selected label text, such as "3 YEAR", not a position. It is
     * written only on selections that followed a touch.
     */
    public String selectedIndex;
    /**
     * Set by the spinner's touch listener and cleared after one selection is handled. Selections
     * not preceded by a touch, such as the one Spinner reports after an adapter is set, are
     * therefore ignored.
     */
    boolean istouchtype;
    ArrayList<ChildrenListModel> childlist = new ArrayList<>();

    RecyclerAdapter mAdapter;
    LinearLayout llmain;
    /**
     * Chart range in months. The spinner only ever writes 12 times a year count from 1 to 18 (12
     * to 216). It is also the number of leading rows each draw method reads from its data list, so
     * every list must hold at least this many rows. The default of 12 matches a one-year range.
     */
    public int year = 12;
    Spinner spinner;
    /**
     * Set to true just before the height and weight tap popups open.
     */
    boolean isdialogVisible;
    private LinearLayout llgraph;
    private LinearLayout llheight;
    private LinearLayout llweight;
    private LinearLayout llhead;
    private TextView growthchart;
    private TextView tablechart;
    private TextView txthead;
    private TextView txtheight;
    private TextView txtweight;
    private TextView share_height;
    private TextView share_weight;
    private TextView share_head;
    private AnimatedExpandableListView heightlistview;
    private LinearLayout lltable;
    /**
     * Table lists for height, weight and head. onWSResultEvent clears the old lists and then
     * points these fields at the lists from the table response.
     */
    private ArrayList<VaccineMainModel> height_table_list = new ArrayList<>();
    private ArrayList<VaccineMainModel> weight_table_list = new ArrayList<>();
    private ArrayList<VaccineMainModel> head_tablelist = new ArrayList<>();
    int x,y;
    private TextView shareHeight;
    private CardView heightCrd;
    private CardView weightCrd;
    private CardView headCrd;
    private ArrayList<TableListModel> heightList = new ArrayList<>();
    private ArrayList<TableListModel> weightlist = new ArrayList<>();
    private ArrayList<TableListModel> headl = new ArrayList<>();
    private CardView maincard;
    private RelativeLayout rlh;
    /**
     * The child whose data is requested. It comes from the ID argument and is rewritten by each
     * request method, so later spinner and tab actions reuse it.
     */
    private int child_id;
    View view;
    /**
     * Set from the folder_data object of each successful graph response.
     */
    String allow_add_file;
    int folder_id;
    String folder_name;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The graph request below is sent before any view field is looked up, so its result
        // handler relies on those fields being assigned by the time the response is delivered.
        view = inflater.inflate(R.layout.graph_activity_layout, container, false);
        // A missing argument bundle or FROM value throws a NullPointerException inside this try.
        // It is only logged, no request is sent, and name, subtitle and child_id keep their
        // current values (null and 0 on a fresh fragment).
        try {
            if (getArguments().getString("FROM").equalsIgnoreCase("GRAPH")) {
               name=getArguments().getString("NAME");
              subtitle=getArguments().getString("SUBTITLE");
                child_id= getArguments().getInt("ID");


                // Only the GRAPH entry point loads data at creation. Any other FROM value leaves
                // the screen empty until a tab or the spinner sends a request.
                getGraphList(child_id);
            }
            else {
                name=name;
                subtitle=subtitle;
                child_id=child_id;
            }
        }
        catch (Exception e)
        {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
            name=name;
            subtitle=subtitle;
            child_id=child_id;
        }



        heightgraph = view.findViewById(R.id.heightgraph);
        heightCrd=view.findViewById(R.id.heightCrd);
        weightCrd=view.findViewById(R.id.weightCrd);
        headCrd=view.findViewById(R.id.headCrd);
        maincard=view.findViewById(R.id.cardmain);
        growthchart=view.findViewById(R.id.growthchart);
        shareHeight=view.findViewById(R.id.shareHeight);
        lltable=view.findViewById(R.id.lltable);
        llgraph=view.findViewById(R.id.llgraph);
        llheight=view.findViewById(R.id.llheight);
        llweight=view.findViewById(R.id.llweight);
        rlh=view.findViewById(R.id.rlh);
        llhead=view.findViewById(R.id.llhead);
        tablechart=view.findViewById(R.id.tablechart);
        txthead=view.findViewById(R.id.txthead);
        txtweight=view.findViewById(R.id.txtweight1);
        txtheight=view.findViewById(R.id.txtheight);
        share_height=view.findViewById(R.id.share_height);
        share_weight=view.findViewById(R.id.share_weight);
        share_head=view.findViewById(R.id.share_head);
        heightlistview=view.findViewById(R.id.heightlist);
        weightlistview=view.findViewById(R.id.weightlist);
        headlist=view.findViewById(R.id.headlist);
        // Clears any touch listener on the height list, leaving its default touch handling in
        // place.
        heightlistview.setOnTouchListener(null);


        // The three cards act as tabs inside the table panel. Each shows its own panel, hides the
        // other two, and marks its label lightGreen while the other two labels go back to
        // circleblue2.
        heightCrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llheight.setVisibility(View.VISIBLE);
                llweight.setVisibility(View.GONE);
                llhead.setVisibility(View.GONE);
                txtheight.setTextColor(getActivity().getResources().getColor(R.color.lightGreen));
                txtweight.setTextColor(getActivity().getResources().getColor(R.color.circleblue2));
                txthead.setTextColor(getActivity().getResources().getColor(R.color.circleblue2));

            }
        });
        weightCrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llheight.setVisibility(View.GONE);
                llweight.setVisibility(View.VISIBLE);
                llhead.setVisibility(View.GONE);
                txtweight.setTextColor(getActivity().getResources().getColor(R.color.lightGreen));
                txtheight.setTextColor(getActivity().getResources().getColor(R.color.circleblue2));
                txthead.setTextColor(getActivity().getResources().getColor(R.color.circleblue2));

            }
        });
        headCrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llheight.setVisibility(View.GONE);
                llweight.setVisibility(View.GONE);
                llhead.setVisibility(View.VISIBLE);
                txtweight.setTextColor(getActivity().getResources().getColor(R.color.circleblue2));
                txtheight.setTextColor(getActivity().getResources().getColor(R.color.circleblue2));
                txthead.setTextColor(getActivity().getResources().getColor(R.color.lightGreen));

            }
        });
        // Only the height list gets this handler. Returning true consumes the click, so
        // ExpandableListView does not also toggle the group without animation. The weight and head
        // lists keep the default toggle.
        heightlistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent,
                                        View v, int groupPosition, long id) {
                if (heightlistview.isGroupExpanded(groupPosition)) {
                    heightlistview.collapseGroupWithAnimation(groupPosition);
                } else {

                    heightlistview.expandGroupWithAnimation(groupPosition);
                }
                return true;
            }
        });

        weightgraph = view.findViewById(R.id.weightgraph);
        CIRCUMFERENCEGraph = view.findViewById(R.id.CIRCUMFERENCE);

       ImageView back = view.findViewById(R.id.back);

        llmain = view.findViewById(R.id.llmain);
        spinner = view.findViewById(R.id.typespinner);
        // Returning false lets the spinner still process the touch; the listener only records that
        // the next selection came from the user.
        spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                istouchtype = true;
                return false;
            }
        });
        // Spinner items come from R.array.growth_chart_year. Their text must match the "N YEAR"
        // strings tested below, ignoring case.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                getActivity(), R.array.growth_chart_year, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each label "N YEAR" sets year to N*12 months; for example, "5 YEAR" gives 60.
                // The table is refetched with N only while the table panel is visible. That
                // request runs first, and its start() call hides the graph panel, so a selection
                // made while the table shows sends only the table request. A label matching no
                // branch leaves year unchanged but still refetches the graph if the graph panel is
                // shown.
                if (istouchtype) {
                    selectedIndex = parent.getItemAtPosition(position).toString();
                    if (selectedIndex.equalsIgnoreCase("1 YEAR")) {
                        year = 12;
                        if (lltable.getVisibility()==View.VISIBLE)
                        {
                            get_child_graph_table(1, child_id);
                        }

                    } else if (selectedIndex.equalsIgnoreCase("2 YEAR")) {
                        year = 24;
                        if (lltable.getVisibility()==View.VISIBLE)
                        {
                            get_child_graph_table(2, child_id);
                        }

                    } else if (selectedIndex.equalsIgnoreCase("3 YEAR")) {
                        year = 36;

                        if (lltable.getVisibility()==View.VISIBLE)
                        {
                            get_child_graph_table(3, child_id);
                        }
                    }
                    else if (selectedIndex.equalsIgnoreCase("4 YEAR")) {
                        year = 48;
                        if (lltable.getVisibility()==View.VISIBLE)
                        {
                            get_child_graph_table(4, child_id);
                        }

                    }
                    else if (selectedIndex.equalsIgnoreCase("5 YEAR")) {
                        year = 60;
                        if (lltable.getVisibility()==View.VISIBLE)
                        {
                            get_child_graph_table(5, child_id);
                        }

                    }  else if (selectedIndex.equalsIgnoreCase("6 YEAR")) {
                        year = 72;
                        if (lltable.getVisibility()==View.VISIBLE)
                        {
                            get_child_graph_table(6, child_id);
                        }
                    } else if (selectedIndex.equalsIgnoreCase("7 YEAR")) {
                        year = 84;
                        if (lltable.getVisibility()==View.VISIBLE)
                        {
                            get_child_graph_table(7, child_id);
                        }
                    }  else if (selectedIndex.equalsIgnoreCase("8 YEAR")) {
                        year = 96;
                        if (lltable.getVisibility()==View.VISIBLE)
                        {
                            get_child_graph_table(8, child_id);
                        }
                    }  else if (selectedIndex.equalsIgnoreCase("9 YEAR")) {
                        year = 108;
                        if (lltable.getVisibility()==View.VISIBLE)
                        {
                            get_child_graph_table(9, child_id);
                        }
                    }  else if (selectedIndex.equalsIgnoreCase("10 YEAR")) {
                        year = 120;
                        if (lltable.getVisibility()==View.VISIBLE)
                        {
                            get_child_graph_table(10, child_id);
                        }
                    }  else if (selectedIndex.equalsIgnoreCase("11 YEAR")) {
                        year = 132;
                        if (lltable.getVisibility()==View.VISIBLE)
                        {
                            get_child_graph_table(11, child_id);
                        }
                    }  else if (selectedIndex.equalsIgnoreCase("12 YEAR")) {
                        year = 144;
                        if (lltable.getVisibility()==View.VISIBLE)
                        {
                            get_child_graph_table(12, child_id);
                        }
                    }  else if (selectedIndex.equalsIgnoreCase("13 YEAR")) {
                        year = 156;
                        if (lltable.getVisibility()==View.VISIBLE)
                        {
                            get_child_graph_table(13, child_id);
                        }
                    }
                    else if (selectedIndex.equalsIgnoreCase("14 YEAR")) {
                        year = 168;
                        if (lltable.getVisibility()==View.VISIBLE)
                        {
                            get_child_graph_table(14, child_id);
                        }
                    } else if (selectedIndex.equalsIgnoreCase("15 YEAR")) {
                        year = 180;
                        if (lltable.getVisibility()==View.VISIBLE)
                        {
                            get_child_graph_table(15, child_id);
                        }
                    } else if (selectedIndex.equalsIgnoreCase("16 YEAR")) {
                        year = 192;
                        if (lltable.getVisibility()==View.VISIBLE)
                        {
                            get_child_graph_table(16, child_id);
                        }
                    } else if (selectedIndex.equalsIgnoreCase("17 YEAR")) {
                        year = 204;
                        if (lltable.getVisibility()==View.VISIBLE)
                        {
                            get_child_graph_table(17, child_id);
                        }
                    } else if (selectedIndex.equalsIgnoreCase("18 YEAR")) {
                        year = 216;
                        if (lltable.getVisibility()==View.VISIBLE)
                        {
                            get_child_graph_table(18, child_id);
                        }
                    }

                    // Cleared before the graph request, so later programmatic selections are
                    // ignored until the next touch.
                    istouchtype = false;
                    if (llgraph.getVisibility()==View.VISIBLE) {
                        getGraphList(child_id);

                    }
                }
                }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // Switches to the graph panel: shows the graph share button and the rlh row, hides the
        // table card, and refetches the graph for the current child. The refetch is needed because
        // each draw reads the current year.
        growthchart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llgraph.setVisibility(View.VISIBLE);
                lltable.setVisibility(View.GONE);
                growthchart.setBackground(getResources().getDrawable(R.drawable.borderchatgreen));
                tablechart.setBackground(getResources().getDrawable(R.drawable.borderviewgray));
                rlh.setVisibility(View.VISIBLE);
                shareHeight.setVisibility(View.VISIBLE);
                llheight.setVisibility(View.GONE);
                maincard.setVisibility(View.GONE);

                getGraphList(child_id);
            }
        });
        // Switches to the table panel with the height tab selected, then requests the table for
        // year/12 years; for example, year 84 maps to get_child_graph_table(7, child_id). Only
        // multiples of 12 from 12 to 216 match a branch, and those are the only values the spinner
        // writes. get_child_graph_table also calls start(), which repeats these visibility steps.
        tablechart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llgraph.setVisibility(View.GONE);
                lltable.setVisibility(View.VISIBLE);
                shareHeight.setVisibility(View.GONE);
                rlh.setVisibility(View.GONE);
                llheight.setVisibility(View.VISIBLE);
                maincard.setVisibility(View.VISIBLE);
                growthchart.setBackground(getResources().getDrawable(R.drawable.borderviewgray));
                tablechart.setBackground(getResources().getDrawable(R.drawable.borderchatgreen));
                llheight.setVisibility(View.VISIBLE);
                llweight.setVisibility(View.GONE);
                llhead.setVisibility(View.GONE);
                txtheight.setTextColor(getActivity().getResources().getColor(R.color.lightGreen));
                txtweight.setTextColor(getActivity().getResources().getColor(R.color.circleblue2));
                txthead.setTextColor(getActivity().getResources().getColor(R.color.circleblue2));
                if (year==12)
                {
                    get_child_graph_table(1, child_id);
                    }
                else if (year==24)
                {
                    get_child_graph_table(2, child_id);
                 }
                else if (year==36)
                {
                    get_child_graph_table(3, child_id);
                 }
                 else if (year==48)
                {
                    get_child_graph_table(4, child_id);
                   }
                else if (year==60)
                {
                    get_child_graph_table(5, child_id);
                  }
                  else if (year==72)
                {
                    get_child_graph_table(6, child_id);
                   }
                  else if (year==84)
                {
                    get_child_graph_table(7, child_id);
                    }
                  else if (year==96)
                {
                    get_child_graph_table(8, child_id);
                    }
                  else if (year==108)
                {
                    get_child_graph_table(9, child_id);
                   }
                  else if (year==120)
                {
                    get_child_graph_table(10, child_id);
                }
                  else if (year==132)
                {
                    get_child_graph_table(11, child_id);
                 }
                  else if (year==144)
                {
                    get_child_graph_table(12, child_id);
                  }
                  else if (year==156)
                {
                    get_child_graph_table(13, child_id);
                }
                  else if (year==168)
                {
                    get_child_graph_table(14, child_id);
                }
                  else if (year==180)
                {
                    get_child_graph_table(15, child_id);
                }
                  else if (year==192)
                {
                    get_child_graph_table(16, child_id);
                }
                  else if (year==204)
                {
                    get_child_graph_table(17, child_id);
                    }
                  else if (year==216)
                {
                    get_child_graph_table(18, child_id);
                }

            }
        });
        // Shares only while the graph panel is visible. The bitmap is captured at once at the
        // panel's current size; the 500 ms delay applies only to the share call. The runnable
        // reads getActivity() when it runs, so the fragment must still be attached then.
        shareHeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                if (llgraph.getVisibility()==View.VISIBLE) {

                    final Bitmap b = loadBitmapFromView(llgraph, llgraph.getWidth(), llgraph.getHeight());

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Util.shareImage(getActivity().getPackageName(), b, getActivity());

                        }
                    }, 500);
                }
                }
        });

        // Each table share button renders its own list through Util.getWholeListViewItemsToBitmap
        // and shares it after the same 500 ms delay. These buttons do not check which panel is
        // visible.
        share_height.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {


                final Bitmap b = Util.getWholeListViewItemsToBitmap(heightlistview);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Util.shareImage(getActivity().getPackageName(), b, getActivity());

                    }
                }, 500);
            }

        });
        share_weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {


                final Bitmap b = Util.getWholeListViewItemsToBitmap(weightlistview);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Util.shareImage(getActivity().getPackageName(), b, getActivity());

                    }
                }, 500);
            }
        });

        share_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {


                final Bitmap b = Util.getWholeListViewItemsToBitmap(headlist);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Util.shareImage(getActivity().getPackageName(), b, getActivity());

                    }
                }, 500);
            }
        });
        return view;
    }


    /**
     * Puts the screen into table mode with the height table selected: the graph panel, graph share
     * button and rlh row are hidden and the table card is shown. get_child_graph_table calls this
     * first, so every table request, including those from the spinner, leaves the table panel on
     * screen.
     */
    private void start() {
        llgraph.setVisibility(View.GONE);
        lltable.setVisibility(View.VISIBLE);
        shareHeight.setVisibility(View.GONE);
        rlh.setVisibility(View.GONE);
        llheight.setVisibility(View.VISIBLE);
        maincard.setVisibility(View.VISIBLE);
        growthchart.setBackground(getResources().getDrawable(R.drawable.borderviewgray));
        tablechart.setBackground(getResources().getDrawable(R.drawable.borderchatgreen));
        llheight.setVisibility(View.VISIBLE);
        llweight.setVisibility(View.GONE);
        llhead.setVisibility(View.GONE);
        txtheight.setTextColor(getActivity().getResources().getColor(R.color.lightGreen));
        txtweight.setTextColor(getActivity().getResources().getColor(R.color.circleblue2));
        txthead.setTextColor(getActivity().getResources().getColor(R.color.circleblue2));
    }

    /**
     * Draws v into a new bitmap of the given size. RGB_565 uses 2 bytes per pixel and has no alpha
     * channel. Bitmap.createBitmap throws if width or height is zero or less, which happens when
     * the caller passes getWidth and getHeight of a view that has not been laid out yet.
     */
    public static Bitmap loadBitmapFromView(View v, int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }


    /**
     * Dismisses any open progress dialog before showing a new one; onWSResultEvent dismisses it
     * again when the reply arrives. The response class is null, so the handler parses
     * response.respStr as raw JSON instead of reading response.data.
     */
    public void getGraphList(int child_id) {

        Util.dimissProDialog();
        this.child_id = child_id;
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDget_child_graph();
        cmd.addData("child_id", child_id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    /**
     * Sends child_id and year_count (1 to 18) to the table command. Unlike the graph request, it
     * passes ResponseVaccineTableList.class, and the handler casts response.data to that type.
     * start() runs first, so the table panel is already visible before the reply arrives.
     */
    public void get_child_graph_table(int year_count, int child_id) {
start();
        Util.dimissProDialog();
        this.child_id = child_id;
        Util.showProDialog(getActivity());
        Cmd cmd = new CMDget_child_graph_table();
        cmd.addData("child_id", child_id);
        cmd.addData("year_count", year_count);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ResponseVaccineTableList.class, this).execute();
    }

    /**
     * Each data row is a comma string read by position: column 0 is the month, column 1 the
     * measured value, columns 2 to 6 five reference curves, and column 7 an integer day. Only the
     * first year rows are read. A first pass counts rows to size dpActual. The second pass builds
     * the five curves from every row and adds one measured point for each non-zero column 1.
     */
    public void drawGraph1(List data) {
        try {
            // Old series are removed first, so a redraw with a new range does not lay new curves
            // over the previous ones.
            heightgraph.removeAllSeries();

            LineGraphSeries<DataPoint> seriesSD3neg = new LineGraphSeries<>();
            LineGraphSeries<DataPoint> seriesSD2neg = new LineGraphSeries<>();
            LineGraphSeries<DataPoint> seriesSD1neg = new LineGraphSeries<>();
            LineGraphSeries<DataPoint> seriesSD0 = new LineGraphSeries<>();
            LineGraphSeries<DataPoint> seriesSD1 = new LineGraphSeries<>();
            LineGraphSeries<DataPoint> seriesSD2 = new LineGraphSeries<>();
            DataPoint[] dpH3neg = new DataPoint[year];
            DataPoint[] dpH2neg = new DataPoint[year];
            DataPoint[] dpH1neg = new DataPoint[year];
            DataPoint[] dpHO = new DataPoint[year];
            DataPoint[] dpHP1 = new DataPoint[year];
            DataPoint[] dpActual;

            int j = 0;
            List<Float> actualheight= new ArrayList<>();
            List<Integer> actualhight=new ArrayList<>();

            // Example: with year 12 and column 1 non-zero only in rows 0, 1 and 2, dpActual gets
            // length 3. actualhight stores month*31 + day for each counted row; month 3 and day 10
            // give 103.
            for (int i = 0; i <year; i++) {
                try {
                    String hint = (String) data.get(i);
                    // A row is counted here only when Util.hasText returns true for it. The
                    // filling pass below does not call it and tests only column 1.
                    if (Util.hasText(hint)) {
                        String[] hintSplit = hint.split(",");
                        float hv = Float.parseFloat(hintSplit[1]);
                        if (hv!=0.0) {
                            actualheight.add(hv);
                            actualhight.add(Integer.parseInt(hintSplit[0]) * 31 + Integer.parseInt(hintSplit[7]));

                        }
                    }
                } catch (Exception e) {
                    AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
                    e.printStackTrace();
                }

            }
            dpActual = new DataPoint[actualheight.size()];
                // This loop has no per-row try. A list shorter than year, a row with fewer than
                // eight fields, or a non-number aborts the whole drawing through the outer catch,
                // after the old series were already removed. Each curve array gets exactly year
                // points, one per row, with x taken from column 0.
                for (int   i= 0; i < year; i++) {
                flag=year/12;
                String hint = (String) data.get(i);
                String[] hintSplit = hint.split(",");
                float hvM3sd = Float.parseFloat(hintSplit[1]);
                float hvM2sd = Float.parseFloat(hintSplit[2]);
                float hvM1sd = Float.parseFloat(hintSplit[3]);
                float hvSd = Float.parseFloat(hintSplit[4]);
                float hvP1sd = Float.parseFloat(hintSplit[5]);
                float hvP2sd = Float.parseFloat(hintSplit[6]);
                int month1 = Integer.parseInt(hintSplit[0]);
                int day = Integer.parseInt(hintSplit[7]);
            // The array names do not follow the columns: dpH3neg takes column 2, dpH2neg column 3,
            // dpH1neg column 4, dpHO column 5 and dpHP1 column 6. Column 1, read into hvM3sd, is
            // the measured value.
            dpH3neg[i] = new DataPoint(month1, hvM2sd);

                dpH2neg[i] = new DataPoint(month1, hvM1sd);
                dpH1neg[i] = new DataPoint(month1, hvSd);
                dpHO[i] = new DataPoint(month1, hvP1sd);
                dpHP1[i] = new DataPoint(month1, hvP2sd);


                    // only measured (non-zero) values are plotted as actual points
                    if ( (hvM3sd!=0.0)) {
                            // j stays below dpActual.length only while this pass finds no more
                            // non-zero rows than the first pass counted. Otherwise the array write
                            // throws and drawing stops in the outer catch.
                            dpActual[j]= new DataPoint(month1, hvM3sd);
                         j++;

                    }

            }
            // Reference curves use radius 0, so only their lines show. Colours run from m2sd_color
            // for column 2 up to p2sd_color for column 6.
            seriesSD3neg = new LineGraphSeries<>(dpH3neg);
            heightgraph.addSeries(seriesSD3neg);
            seriesSD3neg.setDrawDataPoints(true);
            seriesSD3neg.setDataPointsRadius(0);
            seriesSD3neg.setColor(getActivity().getResources().getColor(R.color.m2sd_color));

            seriesSD2neg = new LineGraphSeries<>(dpH2neg);
            heightgraph.addSeries(seriesSD2neg);
            seriesSD2neg.setDrawDataPoints(true);
            seriesSD2neg.setDataPointsRadius(0);
            seriesSD2neg.setColor(getResources().getColor(R.color.m1sd_color));

            seriesSD1neg = new LineGraphSeries<>(dpH1neg);
            heightgraph.addSeries(seriesSD1neg);
            seriesSD1neg.setDrawDataPoints(true);
            seriesSD1neg.setDataPointsRadius(0);
            seriesSD1neg.setColor(getActivity().getResources().getColor(R.color.sd_color));

            seriesSD0 = new LineGraphSeries<>(dpHO);
            heightgraph.addSeries(seriesSD0);
            seriesSD0.setDrawDataPoints(true);
            seriesSD0.setDataPointsRadius(0);
            seriesSD0.setColor(getActivity().getResources().getColor(R.color.p1sd_color));

            seriesSD1 = new LineGraphSeries<>(dpHP1);
            heightgraph.addSeries(seriesSD1);
            seriesSD1.setDrawDataPoints(true);
            seriesSD1.setDataPointsRadius(0);
            seriesSD1.setColor(getActivity().getResources().getColor(R.color.p2sd_color));

            // Measured points use radius 4 so they are visible and can be tapped. Only this series
            // gets a tap listener.
            LineGraphSeries<DataPoint>  seriesActual = new LineGraphSeries<>(dpActual);
            heightgraph.addSeries(seriesActual);
            seriesActual.setDrawDataPoints(true);
            seriesActual.setDataPointsRadius(4);
            seriesActual.setColor(getActivity().getResources().getColor(R.color.actual_color));

            heightgraph.getViewport().setScrollable(true); // enables horizontal scrolling

            heightgraph.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
            // Each label set has 13 entries, from 0 to year in steps of year/12; for example, year
            // 24 gives 0, 2, 4 and so on up to 24.
            StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(heightgraph);

         String s[]=new String[year];
            // Fixed labels exist only for one to five years. For any other year the formatter is
            // installed without horizontal labels. The 36 and 48 month arrays end at the range
            // in steps of 3 and 4.
            if (year==12) {
                String s1[] = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11","12"};
                    staticLabelsFormatter.setHorizontalLabels(s1);
            }

            else if (year==24) {
                String s1[] = {"0", "2", "4", "6", "8", "10", "12", "14", "16", "18", "20", "22","24"};
                    staticLabelsFormatter.setHorizontalLabels(s1);
            }

            else if (year==36) {
                String s1[] = {"0", "3", "6", "9", "12", "15", "18", "21", "24", "27", "30", "33","36"};
                staticLabelsFormatter.setHorizontalLabels(s1);
            }
            else if (year==48) {
                String s1[] = {"0", "4", "8", "12", "16", "20", "24", "28", "32", "36", "40", "44","48"};
                staticLabelsFormatter.setHorizontalLabels(s1);
            }
            else if (year==60) {
                String s1[] = {"0", "5", "10", "15", "20", "25", "30", "35", "40","45","50","55","60"};
                staticLabelsFormatter.setHorizontalLabels(s1);
            }

            heightgraph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
            // create a legend
            LegendRenderer legendRenderer = new LegendRenderer(heightgraph);
            heightgraph.setLegendRenderer(legendRenderer);
            // The tapped point's x is the month and its y the measured value; both go to
            // showDialog with type "H".
            seriesActual.setOnDataPointTapListener(new OnDataPointTapListener() {
                @Override
                public void onTap(Series series, DataPointInterface dataPoint) {

                        double x = dataPoint.getX();
                    double y = dataPoint.getY();
                    isdialogVisible = true;
                    showDialog("H", x, y);

                }
            });
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
            e.printStackTrace();
        }
    }

    /**
     * Opens a small untitled, cancelable popup with the month on one line and the value on the
     * other. Type "H" labels the value Height, "W" labels it Weight, and any other string labels
     * it Head, which is how drawGraph3's "HEAD" is handled. x prints as a double, for example
     * "Month : 6.0".
     */
    public void showDialog(String type, double x, double y) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.tooltipdialog);
        dialog.setCancelable(true);
        dialog.setTitle("my dialog");

        TextView low = (TextView) dialog.findViewById(R.id.low);
        TextView high = (TextView) dialog.findViewById(R.id.high);

        low.setText("Month : " + x);

        if (type.equalsIgnoreCase("H"))
            high.setText("Height : " + y);
        else if (type.equalsIgnoreCase("W"))
            high.setText("Weight : " + y);
        else
            high.setText("Head : " + y);

        // With gravity TOP|LEFT, wmlp.x and wmlp.y are offsets from the top-left corner, so the
        // popup's own top-left corner lands at the screen centre. On a 1080 by 1920 display the
        // offsets are 540 and 960. The transparent background and wrap-content size are applied
        // after show().
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

        wmlp.gravity = Gravity.TOP | Gravity.LEFT;
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();  // deprecated
        int height = display.getHeight();  // deprecated
        wmlp.x = width / 2;
        wmlp.y = height / 2;

        dialog.show();
        dialog.getWindow();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Follows the same pipeline as drawGraph1 for weight, with two differences. Column 0 is parsed
     * as a float and used directly as x. There is no try, so a short list or a bad row throws out
     * to onWSResultEvent's outer catch, and drawGraph3 is then skipped. The guard year<125 draws
     * only ranges up to 120 months; for larger ranges the graph keeps whatever series it already
     * had.
     */
    public void drawGraph2(List data1) {
        if (year<125) {
            weightgraph.removeAllSeries();
            LineGraphSeries<DataPoint> series0 = new LineGraphSeries<>();
            LineGraphSeries<DataPoint> seriesHint = new LineGraphSeries<>();
            LineGraphSeries<DataPoint> series1 = new LineGraphSeries<>();
            LineGraphSeries<DataPoint> seriesHP1 = new LineGraphSeries<>();
            LineGraphSeries<DataPoint> seriesHP2 = new LineGraphSeries<>();
            LineGraphSeries<DataPoint> seriesActual;

            DataPoint[] dpH3neg = new DataPoint[year];
            DataPoint[] dpH2neg = new DataPoint[year];
            DataPoint[] dpH1neg = new DataPoint[year];
            DataPoint[] dpHO = new DataPoint[year];
            DataPoint[] dpHP1 = new DataPoint[year];
            DataPoint[] dpActual;



            List<Float> actualheight1= new ArrayList<>();
            // This first pass has no text check, so both passes test the same non-zero condition
            // on the same rows, and j ends exactly at dpActual.length.
            for (int i = 0; i < year; i++) {
                String hint = (String) data1.get(i);
                String[] hintSplit = hint.split(",");

                float hv = Float.parseFloat(hintSplit[1]);
                if (hv != 0.0) {

                    actualheight1.add(hv);

                }
            }
            dpActual = new DataPoint[actualheight1.size()];
            int j=0;

            for (int i = 0; i < year; i++) {
                String hint = (String) data1.get(i);
                String[] hintSplit = hint.split(",");
                    float hvM3sd = Float.parseFloat(hintSplit[0]);
                    float hv = Float.parseFloat(hintSplit[1]);
                    float hvM2sd = Float.parseFloat(hintSplit[2]);
                    float hvM1sd = Float.parseFloat(hintSplit[3]);
                    float hvSd = Float.parseFloat(hintSplit[4]);
                    float hvP1sd = Float.parseFloat(hintSplit[5]);
                    float hvP2sd = Float.parseFloat(hintSplit[6]);

            // Example row "6,7.9,5.7,6.4,7.3,8.2,9.2": the five curves get points from (6.0, 5.7)
            // through (6.0, 9.2), and the measured series gets (6.0, 7.9). A row whose column 1 is
            // 0 adds no measured point.
            dpH3neg[i] = new DataPoint(hvM3sd,hvM2sd);

            dpH2neg[i] = new DataPoint(hvM3sd,hvM1sd);
            dpH1neg[i] = new DataPoint(hvM3sd,hvSd);
            dpHO[i] = new DataPoint(hvM3sd,hvP1sd);
            dpHP1[i] = new DataPoint(hvM3sd,hvP2sd);

                if ( (hv!=0.0)) {
                        dpActual[j]= new DataPoint( hvM3sd,hv);
                    j++;

                }
            }

            seriesHint = new LineGraphSeries<>(dpH3neg);
            weightgraph.addSeries(seriesHint);
            seriesHint.setDrawDataPoints(true);
            seriesHint.setDataPointsRadius(0);
            seriesHint.setColor(getResources().getColor(R.color.m2sd_color));

            seriesHP2 = new LineGraphSeries<>(dpH2neg);
            weightgraph.addSeries(seriesHP2);
            seriesHP2.setDrawDataPoints(true);
            seriesHP2.setDataPointsRadius(0);
            seriesHP2.setColor(getResources().getColor(R.color.m1sd_color));

            series1 = new LineGraphSeries<>(dpH1neg);
            weightgraph.addSeries(series1);
            series1.setDrawDataPoints(true);
            series1.setDataPointsRadius(0);
            series1.setColor(getResources().getColor(R.color.sd_color));

            series0 = new LineGraphSeries<>(dpHO);
            weightgraph.addSeries(series0);
            series0.setDrawDataPoints(true);
            series0.setDataPointsRadius(0);
            series0.setColor(getResources().getColor(R.color.p1sd_color));

            seriesHP1 = new LineGraphSeries<>(dpHP1);
            weightgraph.addSeries(seriesHP1);
            seriesHP1.setDrawDataPoints(true);
            seriesHP1.setDataPointsRadius(0);
            seriesHP1.setColor(getResources().getColor(R.color.p2sd_color));

            seriesActual = new LineGraphSeries<>(dpActual);
            weightgraph.addSeries(seriesActual);
                seriesActual.setDrawDataPoints(true);
                seriesActual.setDataPointsRadius(4);
                seriesActual.setColor(getResources().getColor(R.color.actual_color));

            weightgraph.getViewport().setScrollable(true); // enables horizontal scrolling

            weightgraph.setBackgroundColor(getResources().getColor(R.color.white));
            StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(weightgraph);

            // Uses the same 13-label sets as the height graph. For ranges from 72 to 120 months
            // the formatter is installed with no horizontal labels set.
            if (year==12) {
                String s1[] = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11","12"};
                staticLabelsFormatter.setHorizontalLabels(s1);
            }

            else if (year==24) {
                String s1[] = {"0", "2", "4", "6", "8", "10", "12", "14", "16", "18", "20", "22","24"};
                staticLabelsFormatter.setHorizontalLabels(s1);
            }

            else if (year==36) {
                String s1[] = {"0", "3", "6", "9", "12", "15", "18", "21", "24", "27", "30", "33","36"};
                staticLabelsFormatter.setHorizontalLabels(s1);
            }
            else if (year==48) {
                String s1[] = {"0", "4", "8", "12", "16", "20", "24", "28", "32", "36", "40", "44","48"};
                staticLabelsFormatter.setHorizontalLabels(s1);
            }
            else if (year==60) {
                String s1[] = {"0", "5", "10", "15", "20", "25", "30", "35", "40","45","50","55","60"};
                staticLabelsFormatter.setHorizontalLabels(s1);
            }

            weightgraph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
            // Taps on measured weight points show the month and value with type "W".
            seriesActual.setOnDataPointTapListener(new OnDataPointTapListener() {
                @Override
                public void onTap(Series series, DataPointInterface dataPoint) {

                    double x = dataPoint.getX();
                    double y = dataPoint.getY();
                    isdialogVisible = true;
                    showDialog("W", x, y);

                }
            });
        }
    }

    /**
     * Head version of drawGraph2 with a tighter guard: year<65 limits drawing to ranges up to 60
     * months, so every range that passes has a label set below. Column 0 is x and column 1 the
     * measured value, as in drawGraph2. With no try here, a bad row or a short list propagates to
     * the caller.
     */
    public void drawGraph3(List data1) {
        if (year<65 )
        {CIRCUMFERENCEGraph.removeAllSeries();
            LineGraphSeries<DataPoint> series0 = new LineGraphSeries<>();
            LineGraphSeries<DataPoint> seriesHint = new LineGraphSeries<>();
            LineGraphSeries<DataPoint> series1 = new LineGraphSeries<>();
            LineGraphSeries<DataPoint> seriesHP1 = new LineGraphSeries<>();
            LineGraphSeries<DataPoint> seriesHP2 = new LineGraphSeries<>();
            LineGraphSeries<DataPoint> seriesActual;

            DataPoint[] dpH3neg = new DataPoint[year];
            DataPoint[] dpH2neg = new DataPoint[year];
            DataPoint[] dpH1neg = new DataPoint[year];
            DataPoint[] dpHO = new DataPoint[year];
            DataPoint[] dpHP1 = new DataPoint[year];
            DataPoint[] dpActual;


            // Counting and filling test the same non-zero condition, so dpActual is filled exactly
            // to its length.
            List<Float> actualheight2= new ArrayList<>();
            for (int i = 0; i < year; i++) {
                String hint = (String) data1.get(i);
                String[] hintSplit = hint.split(",");

                float hv = Float.parseFloat(hintSplit[1]);
                if (hv != 0.0) {

                    actualheight2.add(hv);

                }
            }
            dpActual = new DataPoint[actualheight2.size()];
            int j=0;

            for (int i = 0; i < year; i++) {
                String hint = (String) data1.get(i);
                String[] hintSplit = hint.split(",");
                    float hvM3sd = Float.parseFloat(hintSplit[0]);
                    float hv = Float.parseFloat(hintSplit[1]);
                    float hvM2sd = Float.parseFloat(hintSplit[2]);
                    float hvM1sd = Float.parseFloat(hintSplit[3]);
                    float hvSd = Float.parseFloat(hintSplit[4]);
                    float hvP1sd = Float.parseFloat(hintSplit[5]);
                    float hvP2sd = Float.parseFloat(hintSplit[6]);

                    dpH3neg[i] = new DataPoint(hvM3sd, hvM2sd);

                        dpH2neg[i] = new DataPoint(hvM3sd, hvM1sd);
                        dpH1neg[i] = new DataPoint(hvM3sd, hvSd);
                        dpHO[i] = new DataPoint(hvM3sd, hvP1sd);
                        dpHP1[i] = new DataPoint(hvM3sd, hvP2sd);

                 if ( (hv!=0.0)) {
                     dpActual[j]= new DataPoint( hvM3sd,hv);
                        j++;
                    }
            }

            // Colours and radii follow the same order as in the other two graphs, so a given
            // column gets the same colour in all three.
            seriesHint = new LineGraphSeries<>(dpH3neg);
            CIRCUMFERENCEGraph.addSeries(seriesHint);
            seriesHint.setDrawDataPoints(true);
            seriesHint.setDataPointsRadius(0);
            seriesHint.setColor(getResources().getColor(R.color.m2sd_color));

            seriesHP2 = new LineGraphSeries<>(dpH2neg);
            CIRCUMFERENCEGraph.addSeries(seriesHP2);
            seriesHP2.setDrawDataPoints(true);
            seriesHP2.setDataPointsRadius(0);
            seriesHP2.setColor(getResources().getColor(R.color.m1sd_color));

            series1 = new LineGraphSeries<>(dpH1neg);
        CIRCUMFERENCEGraph.addSeries(series1);
            series1.setDrawDataPoints(true);
            series1.setDataPointsRadius(0);
            series1.setColor(getResources().getColor(R.color.sd_color));

            series0 = new LineGraphSeries<>(dpHO);
            CIRCUMFERENCEGraph.addSeries(series0);
            series0.setDrawDataPoints(true);
            series0.setDataPointsRadius(0);
            series0.setColor(getResources().getColor(R.color.p1sd_color));

            seriesHP1 = new LineGraphSeries<>(dpHP1);
            CIRCUMFERENCEGraph.addSeries(seriesHP1);
            seriesHP1.setDrawDataPoints(true);
            seriesHP1.setDataPointsRadius(0);
            seriesHP1.setColor(getResources().getColor(R.color.p2sd_color));

            seriesActual = new LineGraphSeries<>(dpActual);
            CIRCUMFERENCEGraph.addSeries(seriesActual);
            seriesActual.setDrawDataPoints(true);
            seriesActual.setDataPointsRadius(4);
            seriesActual.setColor(getResources().getColor(R.color.actual_color));
            CIRCUMFERENCEGraph.getViewport().setScrollable(true); // enables horizontal scrolling

            CIRCUMFERENCEGraph.setBackgroundColor(getResources().getColor(R.color.white));
            StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(CIRCUMFERENCEGraph);

            if (year==12) {
                String s1[] = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11","12"};
                staticLabelsFormatter.setHorizontalLabels(s1);
            }

            else if (year==24) {
                String s1[] = {"0", "2", "4", "6", "8", "10", "12", "14", "16", "18", "20", "22","24"};
                staticLabelsFormatter.setHorizontalLabels(s1);
            }

            else if (year==36) {
                String s1[] = {"0", "3", "6", "9", "12", "15", "18", "21", "24", "27", "30", "33","36"};
                staticLabelsFormatter.setHorizontalLabels(s1);
            }
            else if (year==48) {
                String s1[] = {"0", "4", "8", "12", "16", "20", "24", "28", "32", "36", "40", "44","48"};
                staticLabelsFormatter.setHorizontalLabels(s1);
            }
            else if (year==60) {
                String s1[] = {"0", "5", "10", "15", "20", "25", "30", "35", "40","45","50","55","60"};
                staticLabelsFormatter.setHorizontalLabels(s1);
            }

            CIRCUMFERENCEGraph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
            // No legend is set for this graph. The tap sets no flag before opening the popup.
            seriesActual.setOnDataPointTapListener(new OnDataPointTapListener() {
                @Override
                public void onTap(Series series, DataPointInterface dataPoint) {

                    double x = dataPoint.getX();
                    double y = dataPoint.getY();

                    showDialog("HEAD", x, y);

                }
            });
        }
    }

    /**
     * The progress dialog is dismissed first for every response, failed or not; failed responses
     * are otherwise ignored. Replies are routed by response.action: get_child_graph is parsed from
     * raw JSON, and get_child_graph_table is read from the typed response.data.
     */
    @Override
    public void onWSResultEvent(NetworkResponse response) {
        try {
            Util.dimissProDialog();
            if (response.isSuccess()) {
                if (response.action.equals("get_child_graph")) {
                    childlist.clear();

                    // The graph panel is made visible as soon as a graph reply succeeds, whatever
                    // the table panel's state.
                    llgraph.setVisibility(View.VISIBLE);
                    List hintData = new ArrayList();
                    List hintData1 = new ArrayList();
                    List hintData2 = new ArrayList();
                    try {
                        // Expected shape: data.graph_data holds HEIGHT, WEIGHT and CIRCUMFERENCE
                        // arrays of row strings, and data.folder_data holds folder_name,
                        // allow_add_file and folder_id. All six reads happen before any drawing,
                        // so a missing key throws JSONException and no graph is redrawn.
                        JSONObject object = new JSONObject(response.respStr);

                        JSONArray hintArray = object.getJSONObject("data").getJSONObject("graph_data").getJSONArray("HEIGHT");
                        JSONArray hintArray1 = object.getJSONObject("data").getJSONObject("graph_data").getJSONArray("WEIGHT");
                        JSONArray hintArray2 = object.getJSONObject("data").getJSONObject("graph_data").getJSONArray("CIRCUMFERENCE");
                        hintData.clear();
                        hintData1.clear();
                        folder_name=object.getJSONObject("data").getJSONObject("folder_data").getString("folder_name");
                        allow_add_file=object.getJSONObject("data").getJSONObject("folder_data").getString("allow_add_file");
                        folder_id=object.getJSONObject("data").getJSONObject("folder_data").getInt("folder_id");
                        hintData2.clear();
                        // optString converts each element to its string form, which the draw
                        // methods then split on commas.
                        for (int i = 0; i < hintArray.length(); i++) {
                            hintData.add(hintArray.optString(i).toString());
                        }
                        for (int i = 0; i < hintArray1.length(); i++) {
                            hintData1.add(hintArray1.optString(i).toString());
                        }

                        for (int i = 0; i < hintArray2.length(); i++) {
                            hintData2.add(hintArray2.optString(i).toString());
                        }

                        // The three draws run in this order. drawGraph1 catches its own errors,
                        // but an exception escaping drawGraph2 skips drawGraph3 and lands in the
                        // outer catch.
                        drawGraph1(hintData);
                        drawGraph2(hintData1);
                        drawGraph3(hintData2);
                        if (lltable.getVisibility()==View.VISIBLE)
                        {

                        }
                    } catch (JSONException e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
                        e.printStackTrace();
                    }

                }
                else  if (response.action.equals("get_child_graph_table")) {

                    try {


                        // clear() empties the previous lists before the fields are pointed at the
                        // lists from the response.
                        height_table_list.clear();
                        weight_table_list.clear();
                        head_tablelist.clear();
                        // response.data is cast to ResponseVaccineTableList because
                        // get_child_graph_table requested that class. A null list from the
                        // response makes prepareListData throw on size(); the catch logs it, and
                        // any table not yet rebound keeps its previous adapter.
                        VAccine_Table_Main_List_Model responsev = ((ResponseVaccineTableList) response.data).getMain_list();
                        height_table_list = responsev.getHeight_list();
                        weight_table_list = responsev.getWeight_list();
                        head_tablelist = responsev.getCircumference_list();

                        prepareListData(height_table_list,weight_table_list,head_tablelist);


                    } catch (Exception e) {
                        AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
                        e.printStackTrace();
                    }

                }
            }
        }
        catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), getActivity());
            e.printStackTrace();
        }

    }

    /**
     * Binds one VaccineTableListAdapter per measure and expands every group, so all rows show
     * without tapping. A list is bound only when it is non-empty; an empty list leaves that view's
     * previous adapter and rows in place. The height adapter is built before its size check, the
     * other two inside theirs.
     */
    public void prepareListData(List<VaccineMainModel> _listDataHeader,List<VaccineMainModel> _listDataChild_weight,List<VaccineMainModel> _listDataChild_head) {
        VaccineTableListAdapter listAdapter = new VaccineTableListAdapter(getActivity(), _listDataHeader);

        if(_listDataHeader.size()>0) {
            heightlistview.setAdapter(listAdapter);

            // expandGroup is used rather than the animated variant, so the initial expansion is
            // instant.
            for(int i=0; i < listAdapter.getGroupCount(); i++)
                heightlistview.expandGroup(i);
        }

        if(_listDataChild_weight.size()>0) {
            VaccineTableListAdapter listAdapter1 = new VaccineTableListAdapter(getActivity(), _listDataChild_weight);

            weightlistview.setAdapter(listAdapter1);
            for(int i=0; i < listAdapter1.getGroupCount(); i++)
                weightlistview.expandGroup(i);
        }

        if(_listDataChild_head.size()>0) {
            VaccineTableListAdapter listAdapter2 = new VaccineTableListAdapter(getActivity(), _listDataChild_head);
            headlist.setAdapter(listAdapter2);
            for(int i=0; i < listAdapter2.getGroupCount(); i++)
                headlist.expandGroup(i);
        }

    }

  /**
   * Sizes a list view to show every row without scrolling, and returns false without changing
   * anything when no adapter is set. Example: three rows of 100 px, a 2 px divider and 10 px top
   * and bottom padding give 300 + 4 + 20 = 324 px. With zero rows the divider term is minus one
   * divider height.
   */
  public static boolean setListViewHeightBasedOnItems(AnimatedExpandableListView listView) {

        android.widget.ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                View item = listAdapter.getView(itemPos, null, listView);

                // Each row is measured with a width of at most 500 dp converted to pixels by
                // display density (1500 px at density 3.0) and an unbounded height, so each row
                // reports its full natural height.
                item.measure(View.MeasureSpec.makeMeasureSpec((int)(500 *
                                listView.getResources().getDisplayMetrics().density), View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                    totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() *
                    (numberOfItems - 1);

            // Get padding
            int totalPadding = listView.getPaddingTop() + listView.getPaddingBottom();

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // The height is written to the existing layout params, then setLayoutParams and
            // requestLayout make the parent re-measure the list at that size.
            params.height = totalItemsHeight + totalDividersHeight + totalPadding;
            listView.setLayoutParams(params);
            listView.requestLayout();

            return true;

        } else {
            return false;
        }

    }

    /**
     * Adds up the heights of all group rows plus the child rows of expanded groups, and writes the
     * total to linearLayout's layout params, not the list's. Divider height is added once per
     * group. Example: two 50 px groups, the first expanded with three 40 px children, and a 1 px
     * divider give 100 + 120 + 2 = 222 px. Any exception, such as a missing adapter, is swallowed
     * and leaves the layout unchanged.
     */
    public void setExpandableListViewHeight(ExpandableListView listView, LinearLayout linearLayout ) {
        try {
            ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
            int totalHeight = 0;
            // The width spec carries the list's current width in UNSPECIFIED mode; before layout
            // that width is 0.
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                    View.MeasureSpec.UNSPECIFIED);

            for (int i = 0; i < listAdapter.getGroupCount(); i++) {
                View groupItem = listAdapter.getGroupView(i, false, null, listView);
                groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

                totalHeight += groupItem.getMeasuredHeight();

                if (listView.isGroupExpanded(i)) {
                    for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                        View listItem = listAdapter.getChildView(i, j, false, null, listView);
                        listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, 0));

                        listItem.measure(View.MeasureSpec.makeMeasureSpec(
                                View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0,
                                        View.MeasureSpec.UNSPECIFIED));

                        totalHeight += listItem.getMeasuredHeight();

                    }
                }
            }

            ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
            int height = totalHeight + (listAdapter.getGroupCount() * listView.getDividerHeight());
            params.height = height;
            // requestLayout on linearLayout applies the height just written to its params.
            linearLayout.requestLayout();


        } catch (Exception e) {

        }
    }


    /**
     * Adapter for one measure's table: each group is a VaccineMainModel, and its getList()
     * supplies the group's rows. It is an inner class because getRealChildView reads colour
     * resources through the fragment's getResources(), so the fragment must be attached when rows
     * are bound.
     */
    public class VaccineTableListAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
        int child_id;
        private Context _context;
        private List<VaccineMainModel> _listDataHeader; // header titles


        public VaccineTableListAdapter(Context context, List<VaccineMainModel> listDataHeader
                ) {
            this._context = context;
            this._listDataHeader = listDataHeader;

        }

        @Override
        public Object getChild(int groupPosition, int childPosititon) {
            // Looks up the row by both positions with no bounds check.
            return this._listDataHeader.get(groupPosition).getList().get(childPosititon);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are positions only, unique within a group but repeated across groups, which
            // matches hasStableIds returning false.
            return childPosition;
        }

        @Override
        public View getRealChildView(int groupPosition, final int childPosition,
                                     boolean isLastChild, View convertView, ViewGroup parent) {

            // A recycled row view is reused as is. Every text and colour below is reset on each
            // bind, so no value carries over from the row the view showed before.
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.nested_graph_item, null);
            }
            TextView dob = convertView.findViewById(R.id.dob);
            TextView min = convertView.findViewById(R.id.min);
            TextView max = convertView.findViewById(R.id.max);
            TextView avg = convertView.findViewById(R.id.avg);
            TextView actual = convertView.findViewById(R.id.actual);

            // Views are filled from the row model by getter: dob from getDate, max from getM3sd,
            // min from getValue, actual from getP3sd and avg from getSd.
            dob.setText(_listDataHeader.get(groupPosition).getList().get(childPosition).getDate());
            max.setText(_listDataHeader.get(groupPosition).getList().get(childPosition).getM3sd());
            // A value of exactly "0" shows as "-", while "0.0" or any other text shows unchanged.
            // getValue must not return null here.
            if(!_listDataHeader.get(groupPosition).getList().get(childPosition).getValue().equalsIgnoreCase("0")){
            min.setText(_listDataHeader.get(groupPosition).getList().get(childPosition).getValue());
            }else{
            min.setText("-");
            }
            actual.setText(_listDataHeader.get(groupPosition).getList().get(childPosition).getP3sd());
            avg.setText(_listDataHeader.get(groupPosition).getList().get(childPosition).getSd());

            // The min column is coloured by getColor_label: RED gives red, GREEN gives
            // green_color, and anything else gives black. The else branch matters because a reused
            // row view would otherwise keep the colour of the row it showed before.
            if (_listDataHeader.get(groupPosition).getList().get(childPosition).getColor_label().equalsIgnoreCase("RED")){
                min.setTextColor(getResources().getColor(R.color.red));
            }else if (_listDataHeader.get(groupPosition).getList().get(childPosition).getColor_label().equalsIgnoreCase("GREEN")){
                min.setTextColor(getResources().getColor(R.color.green_color));
            }else {
                min.setTextColor(getResources().getColor(R.color.black));
            }


            return convertView;
        }

        @Override
        public int getRealChildrenCount(int groupPosition) {
            // The row count per group comes straight from the group's list, so a null list throws
            // here.
            return this._listDataHeader.get(groupPosition).getList().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return this._listDataHeader.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            // The group count is the size of the list passed to the constructor; prepareListData
            // binds the adapter only when this is above zero.
            return this._listDataHeader.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // The arrow icon is chosen from isExpanded on every bind, so it follows both animated
            // and instant expansion. The subtitle view is hidden, and the title is set in bold
            // from getTitle().
            VaccineMainModel headerTitle = (VaccineMainModel) getGroup(groupPosition);
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.list_group, null);
            }

            ImageView imageView = (ImageView) convertView.findViewById(R.id.arrow);
            if (isExpanded) {
                imageView.setImageResource(R.drawable.up_blue);
            } else {
                imageView.setImageResource(R.drawable.down_blue);
            }

            TextView lblListHeader = (TextView) convertView
                    .findViewById(R.id.lblListHeader);
            TextView subtitle = convertView.findViewById(R.id.subtitle);
            subtitle.setVisibility(View.GONE);
            lblListHeader.setTypeface(null, Typeface.BOLD);
            lblListHeader.setText(headerTitle.getTitle());

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Rows report as selectable, though no child click listener is set in this class.
            return true;
        }
    }
    /**
     * Only defers to Fragment. Data loading happens in onCreateView and in the tab and spinner
     * handlers, not on each start.
     */
    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Only defers to Fragment; delayed share runnables that are still pending are not cancelled
     * here.
     */
    @Override
    public void onStop() {
        super.onStop();
    }



}
