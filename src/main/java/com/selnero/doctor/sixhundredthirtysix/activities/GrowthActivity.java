/*
 * Shows milestone content for six age groups: each tappable age panel asks for milestone data by a
 * numeric age id, and the reply fills a header with growth entries and a scrolling list of
 * articles. At startup baby() runs, and each panel tap runs its own handler; both resize the
 * panels, swap their images and call getChildAgeMilestone, which posts a command. onWSResultEvent
 * takes the reply, rebuilds both lists and returns the header to entry 0. The next and back
 * buttons and the three category labels then read from growth_and_development_list, and currenttab
 * records which entry the header shows. The expand button switches the description between six
 * lines and no limit, and toggle records which of the two is active.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.MilestoneAdaper;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MilestoneModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_getChildAgeMilestone;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.ResponseMilestone;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

import org.json.JSONObject;

public class GrowthActivity extends BaseActivity implements WSEventListener {
    /**
     * Views are bound once in onCreate, and every handler and callback below relies on onCreate
     * having done so.
     */
    ImageView cancel,expand,back1,next1;
    LinearLayout llbaby,lltoddler,llpresch,llteen,llgrad,lladult,rltop;
    ImageView babyimg,toddlerimg,preschimg,teenimg,gradimg,adultimg,imgHead;
    TextView subhead,subtitle,toptitle,category1,category2,category3;
    RecyclerView recMain;
    LinearLayoutManager managerMain;
    MilestoneAdaper adapter;
    ArrayList<String> list = new ArrayList<>();
    /**
     * Articles from the latest successful reply. Each reply that has any is handed to a new
     * MilestoneAdaper for recMain.
     */
    ArrayList<MilestoneModel> articleList = new ArrayList<>();
    /**
     * Growth entries from the latest reply, in reply order. The header, next1, back1 and the
     * category labels only ever read positions 0 to 2.
     */
    ArrayList<MilestoneModel> growth_and_development_list = new ArrayList<>();
    /**
     * toggle is 0 while subhead is capped at six lines and 1 while it is expanded. currenttab is
     * the position in growth_and_development_list of the entry shown in the header; the buttons
     * keep it between 0 and 2, and each successful reply sets it back to 0.
     */
    int toggle = 0,currenttab = 0;
    ImageView imgtop;
    CardView crd;
    /**
     * Puts the panels into the baby state used at startup. llbaby gets weight 25 and the other
     * five get 20, so llbaby takes a larger share of the row, and only babyimg uses its big
     * drawable. It then requests age id 2. The steps match the llbaby tap handler, except that
     * imgtop is left unchanged here.
     */
    private void baby() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 25.0f;
        llbaby.setLayoutParams(params);
        // One params object is used for all five other panels because they take the same weight
        // and gravity.
        params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 20.0f;
        params.gravity = Gravity.BOTTOM;
        lltoddler.setLayoutParams(params);
        llpresch.setLayoutParams(params);
        llteen.setLayoutParams(params);
        llgrad.setLayoutParams(params);
        lladult.setLayoutParams(params);

        babyimg.setImageResource(R.drawable.baby_big);
        toddlerimg.setImageResource(R.drawable.toddler_small);
        preschimg.setImageResource(R.drawable.preschool_small);
        teenimg.setImageResource(R.drawable.teen_small);
        gradimg.setImageResource(R.drawable.gradsch_small);
        adultimg.setImageResource(R.drawable.adult_small);
        getChildAgeMilestone(2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.growth_activity);

        crd = findViewById(R.id.crd);
        llbaby = findViewById(R.id.llbaby);
        lltoddler = findViewById(R.id.lltoddler);
        llpresch = findViewById(R.id.llpresch);
        llteen = findViewById(R.id.llteen);
        llgrad = findViewById(R.id.llgrad);
        lladult = findViewById(R.id.lladult);

        babyimg = findViewById(R.id.babyimg);
        toddlerimg = findViewById(R.id.toddlerimg);
        preschimg = findViewById(R.id.preschimg);
        teenimg = findViewById(R.id.teenimg);
        gradimg = findViewById(R.id.gradimg);
        adultimg = findViewById(R.id.adultimg);
        cancel = findViewById(R.id.cancel);
        subhead = findViewById(R.id.subhead);
        subtitle = findViewById(R.id.subtitle);
        toptitle = findViewById(R.id.toptitle);
        imgHead = findViewById(R.id.imgHead);
        expand = findViewById(R.id.expand);
        next1 = findViewById(R.id.next1);
        back1 = findViewById(R.id.back1);
        imgtop = findViewById(R.id.imgtop);
        rltop = findViewById(R.id.rltop);
        category1 = findViewById(R.id.category1);
        category2 = findViewById(R.id.category2);
        category3 = findViewById(R.id.category3);

        recMain = findViewById(R.id.recMain);
        // The manager is kept in a field and only attached to recMain in onWSResultEvent, once a
        // reply brings articles.
        managerMain = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        // baby() both selects the first panel and sends the first request, so the screen starts on
        // age id 2. The content itself only appears once onWSResultEvent handles the reply.
        baby();
        currenttab = 0;

        next1.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Moves forward only when an entry exists at currenttab+1. Example with
                        // two entries: at 0 the test is 2>1, so currenttab becomes 1 and entry 1
                        // shows. A second tap tests 2>2, which fails, so nothing changes even
                        // though next1 is still visible. With three entries the second tap reaches
                        // 2 and hides next1.
                        if (growth_and_development_list.size()>currenttab+1){
                            currenttab = currenttab +1;
                            // Leaving entry 0 shows back1 again; both onWSResultEvent and back1
                            // hide it at entry 0.
                            if (currenttab == 1){
                                back1.setVisibility(View.VISIBLE);
                                subhead.setText(Html.fromHtml(growth_and_development_list.get(1).getDescription()));
                                subtitle.setText(Html.fromHtml(growth_and_development_list.get(1).getTitle()));
                                Glide.with(GrowthActivity.this)
                                        .load(growth_and_development_list.get(1).getImage())
                                        .centerCrop()
                                        .placeholder(R.drawable.user_placeholder)
                                        .fitCenter()
                                        .into(imgHead);
                            }else if (currenttab == 2){
                                // Entry 2 is the last one the header can show, so next1 is hidden
                                // here; back1 makes it visible again.
                                if (growth_and_development_list.size()>2) {
                                    next1.setVisibility(View.GONE);
                                    subhead.setText(Html.fromHtml(growth_and_development_list.get(2).getDescription()));
                                    subtitle.setText(Html.fromHtml(growth_and_development_list.get(2).getTitle()));
                                    Glide.with(GrowthActivity.this)
                                            .load(growth_and_development_list.get(2).getImage())
                                            .centerCrop()
                                            .placeholder(R.drawable.user_placeholder)
                                            .fitCenter()
                                            .into(imgHead);
                                }
                            }

                        }


                    }
                }
        );
        // Moves the header back one entry. This only responds when at least two entries are
        // loaded. Going from 2 to 1 brings next1 back, and reaching 0 hides back1.
        back1.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With fewer than two entries currenttab cannot leave 0, so a tap here has
                        // nothing to step back to.
                        if (growth_and_development_list.size()>1){
                            if (currenttab == 2){
                                currenttab = currenttab -1;
                                next1.setVisibility(View.VISIBLE);
                                subhead.setText(Html.fromHtml(growth_and_development_list.get(1).getDescription()));
                                subtitle.setText(Html.fromHtml(growth_and_development_list.get(1).getTitle()));
                                Glide.with(GrowthActivity.this)
                                        .load(growth_and_development_list.get(1).getImage())
                                        .centerCrop()
                                        .placeholder(R.drawable.user_placeholder)
                                        .fitCenter()
                                        .into(imgHead);
                            }else if (currenttab == 1){
                                currenttab = currenttab -1;
                                back1.setVisibility(View.GONE);
                                subhead.setText(Html.fromHtml(growth_and_development_list.get(0).getDescription()));
                                subtitle.setText(Html.fromHtml(growth_and_development_list.get(0).getTitle()));
                                Glide.with(GrowthActivity.this)
                                        .load(growth_and_development_list.get(0).getImage())
                                        .centerCrop()
                                        .placeholder(R.drawable.user_placeholder)
                                        .fitCenter()
                                        .into(imgHead);
                            }

                        }


                    }
                }
        );
        expand.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switches the description between six lines and no limit, and swaps the
                        // arrow icon to match. Every successful reply puts it back to six lines
                        // with toggle 0, so a newly loaded group always starts collapsed.
                        if (toggle == 0){
                            subhead.setMaxLines(Integer.MAX_VALUE);
                            expand.setImageResource(R.drawable.slide_up);
                            toggle = 1;
                        }
                        else {
                            subhead.setMaxLines(6);
                            expand.setImageResource(R.drawable.slide_down);
                            toggle = 0;
                        }

                    }
                }
        );
        // Turns off nested scrolling for the list, so it does not send nested scroll events to its
        // parent.
        recMain.setNestedScrollingEnabled(false);
        cancel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );
        // Every panel handler below follows the same steps. The tapped panel gets weight 25 and
        // the others 20. The tapped panel's image changes to its big drawable and imgtop to its
        // small one. A request then goes out for that panel's age id: 2 baby, 3 toddler, 4
        // preschool, 5 grad, 6 teen, 7 adult.
        llbaby.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.weight = 25.0f;
                        llbaby.setLayoutParams(params);
                        params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.weight = 20.0f;
                        params.gravity = Gravity.BOTTOM;
                        lltoddler.setLayoutParams(params);
                        llpresch.setLayoutParams(params);
                        llteen.setLayoutParams(params);
                        llgrad.setLayoutParams(params);
                        lladult.setLayoutParams(params);

                        babyimg.setImageResource(R.drawable.baby_big);
                        imgtop.setImageResource(R.drawable.baby_small);
                        toddlerimg.setImageResource(R.drawable.toddler_small);
                        preschimg.setImageResource(R.drawable.preschool_small);
                        teenimg.setImageResource(R.drawable.teen_small);
                        gradimg.setImageResource(R.drawable.gradsch_small);
                        adultimg.setImageResource(R.drawable.adult_small);
                        getChildAgeMilestone(2);

                    }
                }
        );
        // From this handler on, the selected panel gets BOTTOM gravity and the others get none.
        // The llbaby handler and baby() do the opposite.
        lltoddler.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.weight = 25.0f;
                        params.gravity = Gravity.BOTTOM;
                        lltoddler.setLayoutParams(params);
                        params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.weight = 20.0f;
                        llbaby.setLayoutParams(params);
                        llpresch.setLayoutParams(params);
                        llteen.setLayoutParams(params);
                        llgrad.setLayoutParams(params);
                        lladult.setLayoutParams(params);

                        babyimg.setImageResource(R.drawable.baby_small);
                        toddlerimg.setImageResource(R.drawable.toddler_big);
                        imgtop.setImageResource(R.drawable.toddler_small);
                        preschimg.setImageResource(R.drawable.preschool_small);
                        teenimg.setImageResource(R.drawable.teen_small);
                        gradimg.setImageResource(R.drawable.gradsch_small);
                        adultimg.setImageResource(R.drawable.adult_small);
                        getChildAgeMilestone(3);

                    }
                }
        );
        llpresch.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.weight = 25.0f;
                        params.gravity = Gravity.BOTTOM;
                        llpresch.setLayoutParams(params);
                        params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.weight = 20.0f;
                        llbaby.setLayoutParams(params);
                        lltoddler.setLayoutParams(params);
                        llteen.setLayoutParams(params);
                        llgrad.setLayoutParams(params);
                        lladult.setLayoutParams(params);

                        babyimg.setImageResource(R.drawable.baby_small);
                        toddlerimg.setImageResource(R.drawable.toddler_small);
                        preschimg.setImageResource(R.drawable.preschool_big);
                        imgtop.setImageResource(R.drawable.preschool_small);
                        teenimg.setImageResource(R.drawable.teen_small);
                        gradimg.setImageResource(R.drawable.gradsch_small);
                        adultimg.setImageResource(R.drawable.adult_small);
                        getChildAgeMilestone(4);
                    }
                }
        );
        // The panel handlers differ only in which panel is enlarged, which drawables are swapped
        // and which age id is sent.
        llgrad.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.weight = 25.0f;
                        params.gravity = Gravity.BOTTOM;
                        llgrad.setLayoutParams(params);
                        params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.weight = 20.0f;
                        llbaby.setLayoutParams(params);
                        lltoddler.setLayoutParams(params);
                        llteen.setLayoutParams(params);
                        llpresch.setLayoutParams(params);
                        lladult.setLayoutParams(params);

                        babyimg.setImageResource(R.drawable.baby_small);
                        toddlerimg.setImageResource(R.drawable.toddler_small);
                        preschimg.setImageResource(R.drawable.preschool_small);
                        teenimg.setImageResource(R.drawable.teen_small);
                        gradimg.setImageResource(R.drawable.gradsch_big);
                        imgtop.setImageResource(R.drawable.gradsch_small);
                        adultimg.setImageResource(R.drawable.adult_small);
                        getChildAgeMilestone(5);
                    }
                }
        );
        llteen.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.weight = 25.0f;
                        params.gravity = Gravity.BOTTOM;
                        llteen.setLayoutParams(params);
                        params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.weight = 20.0f;
                        llbaby.setLayoutParams(params);
                        lltoddler.setLayoutParams(params);
                        llgrad.setLayoutParams(params);
                        llpresch.setLayoutParams(params);
                        lladult.setLayoutParams(params);

                        babyimg.setImageResource(R.drawable.baby_small);
                        toddlerimg.setImageResource(R.drawable.toddler_small);
                        preschimg.setImageResource(R.drawable.preschool_small);
                        teenimg.setImageResource(R.drawable.teen_big);
                        imgtop.setImageResource(R.drawable.teen_small);
                        gradimg.setImageResource(R.drawable.gradsch_small);
                        adultimg.setImageResource(R.drawable.adult_small);
                        getChildAgeMilestone(6);

                    }
                }
        );
        lladult.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.weight = 25.0f;
                        params.gravity = Gravity.BOTTOM;
                        lladult.setLayoutParams(params);
                        params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.weight = 20.0f;
                        llbaby.setLayoutParams(params);
                        lltoddler.setLayoutParams(params);
                        llgrad.setLayoutParams(params);
                        llpresch.setLayoutParams(params);
                        llteen.setLayoutParams(params);

                        babyimg.setImageResource(R.drawable.baby_small);
                        toddlerimg.setImageResource(R.drawable.toddler_small);
                        preschimg.setImageResource(R.drawable.preschool_small);
                        teenimg.setImageResource(R.drawable.teen_small);
                        gradimg.setImageResource(R.drawable.gradsch_small);
                        adultimg.setImageResource(R.drawable.adult_big);
                        imgtop.setImageResource(R.drawable.adult_small);
                        getChildAgeMilestone(7);
                    }
                }
        );
        // The three category labels show the descriptions of growth entries 0, 1 and 2, and
        // highlight whichever label was tapped. They do not change currenttab or the header image.
        // A label whose entry the shown group lacks is empty and does nothing.
        category1.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The handler returns before any color changes, so tapping an empty label
                        // leaves the current highlight where it is.
                        if (growth_and_development_list.size() < 1) return;
                        // The tapped label turns colorAccentSetting and the other two turn
                        // colorFAB2. onWSResultEvent clears the label text but leaves these
                        // colors, so the last highlight stays when the next group loads.
                        category1.setTextColor(getResources().getColor(R.color.colorAccentSetting));
                        category2.setTextColor(getResources().getColor(R.color.colorFAB2));
                        category3.setTextColor(getResources().getColor(R.color.colorFAB2));
                        // Only subhead changes here; subtitle and imgHead still show the entry at
                        // currenttab.
                        subhead.setText(Html.fromHtml(growth_and_development_list.get(0).getDescription()));
                    }
                }
        );
        category2.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (growth_and_development_list.size() < 2) return;
                        category2.setTextColor(getResources().getColor(R.color.colorAccentSetting));
                        category1.setTextColor(getResources().getColor(R.color.colorFAB2));
                        category3.setTextColor(getResources().getColor(R.color.colorFAB2));
                        subhead.setText(Html.fromHtml(growth_and_development_list.get(1).getDescription()));
                    }
                }
        );
        category3.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (growth_and_development_list.size() < 3) return;
                        category3.setTextColor(getResources().getColor(R.color.colorAccentSetting));
                        category2.setTextColor(getResources().getColor(R.color.colorFAB2));
                        category1.setTextColor(getResources().getColor(R.color.colorFAB2));
                        subhead.setText(Html.fromHtml(growth_and_development_list.get(2).getDescription()));
                    }
                }
        );
    }

    /**
     * Sends one milestone request for the given age id. The progress dialog is shown first, and
     * onWSResultEvent dismisses it before looking at the result. The command carries the id under
     * child_age_milestone_age_id and is posted with ResponseMilestone as the class to parse the
     * reply into, with this activity as the listener. Each panel tap sends a new request and each
     * handled reply replaces all content, so the last reply handled decides what is shown.
     */
    private void getChildAgeMilestone(int id) {
        Util.showProDialog(GrowthActivity.this);
        final Cmd cmd = new CMD_getChildAgeMilestone();
        cmd.addData("child_age_milestone_age_id", id);
        WSInteraction.getInstance("post", cmd.getJsonData(),
                cmd.getCmd(), ResponseMilestone.class, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        // Both progress dialogs are dismissed whether or not the reply succeeded. Only a
        // successful reply whose action is getChildAgeMilestone changes the screen; any other
        // reply leaves the previous group's content in place.
        Util.dimissProDialog();
        Util.dimissProDialog2();
        if (response.isSuccess() && response.action.equals("getChildAgeMilestone")) {
            try {
                // The description goes back to its collapsed state and the previous group's lists
                // and labels are cleared before the new group is filled in, so nothing from the
                // last age id is left in them.
                toggle = 0;
                subhead.setMaxLines(6);
                expand.setImageResource(R.drawable.slide_down);
                articleList.clear();
                growth_and_development_list.clear();
                category1.setText("");
                category2.setText("");
                category3.setText("");
                // response.data holds the object parsed as ResponseMilestone, the class passed
                // with the request.
                ResponseMilestone responseMilesStone = (ResponseMilestone)response.data;
                // A new adapter is built for each group that has articles. When a group has none,
                // recMain keeps whatever adapter it had before.
                if (responseMilesStone.getArticles_list().size()>0){
                    for (MilestoneModel model : responseMilesStone.getArticles_list()){
                        articleList.add(model);
                    }
                    adapter = new MilestoneAdaper(GrowthActivity.this, articleList);
                    // recMain gets its layout manager only here, so it has none until the first
                    // reply that brings articles.
                    recMain.setLayoutManager(managerMain);
                    recMain.setAdapter(adapter);
                }
                if (responseMilesStone.getGrowth_and_development_list().size() > 0){
                    rltop.setVisibility(View.VISIBLE);
                    for (MilestoneModel model : responseMilesStone.getGrowth_and_development_list()){
                        growth_and_development_list.add(model);
                    }
                    // Only the first three growth entries get a category label. Any further
                    // entries are kept in the list but have no label; labels past the group's
                    // entries stay empty.
                    for (int i=0;i<growth_and_development_list.size();i++){
                        if (i == 0)
                            category1.setText(growth_and_development_list.get(i).getTitle());
                        if (i == 1)
                            category2.setText(growth_and_development_list.get(i).getTitle());
                        if (i == 2)
                            category3.setText(growth_and_development_list.get(i).getTitle());
                    }
                    // The header starts at entry 0 with back1 hidden. next1 is shown even when
                    // there is a single entry; a tap on it then does nothing, because its size
                    // check fails.
                    currenttab = 0;
                    back1.setVisibility(View.GONE);
                    next1.setVisibility(View.VISIBLE);
                    subhead.setText(Html.fromHtml(growth_and_development_list.get(0).getDescription()));
                    subtitle.setText(Html.fromHtml(growth_and_development_list.get(0).getTitle()));
                    Glide.with(GrowthActivity.this)
                            .load(growth_and_development_list.get(0).getImage())
                            .centerCrop()
                            .placeholder(R.drawable.user_placeholder)
                            .fitCenter()
                            .into(imgHead);
                    if (growth_and_development_list.size() == 0){
                        rltop.setVisibility(View.GONE);
                    }
                    // top_title is read by parsing the raw reply text a second time, not from
                    // ResponseMilestone. If the parse fails or the data object or key is missing,
                    // the exception ends the try block here. The lists and header are already
                    // filled by then, and toptitle keeps its old text.
                    JSONObject jo = new JSONObject(response.respStr);
                    toptitle.setText(jo.getJSONObject("data").getString("top_title"));
                } else {
                    // With no growth entries the whole header area is hidden, while articles from
                    // this reply can still show in recMain. toptitle is only set in the branch
                    // above, so here it keeps the previous group's title.
                    rltop.setVisibility(View.GONE);
                }
            } catch (Exception e) {

            }
        }
    }
}
