/*
 * Shows one channel's details and subscribers under a collapsing toolbar, and lets the channel
 * owner add subscribers, delete the channel or pick a new channel image. onCreate reads the
 * Channel from the launching intent, builds the list header and footer, then requests the
 * subscriber list. Every web-service reply comes back through onWSResultEvent, which routes on the
 * response action to a list rebuild, channel-deletion cleanup or a toast. The fetched subscribers
 * live in subscriberList, and setSubcriberListData shows a window of them whose size is held in
 * number and grows by ten on each "load more". On leaving, the channel and its list position go
 * back to the caller as the activity result.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.edmodo.cropper.CropActivity;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.SubscriberListAdapter;
import com.selnero.doctor.sixhundredthirtysix.database.ChatDao;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Channel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ReponseSubscriber;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Subscriber;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDAddSubscriberRevised;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDDeleteChannel;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDGetAdminSubscriberList;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.FontTypeface;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.selnero.doctor.sixhundredthirtysix.views.HeaderView;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelDetailActivity extends BaseActivity implements WSEventListener,
    View.OnClickListener, AppBarLayout.OnOffsetChangedListener {

  /**
   * Set in onResume and cleared in onPause, so it is non-null only while this screen is in the
   * foreground.
   */
  public static ChannelDetailActivity instance;
  /**
   * Static and set in initialize from the channel's is_owner value ("YES", any case). It is shared
   * by all instances, so the most recently created screen decides it, and it gates the edit, add,
   * delete and image-pick paths.
   */
  public static Boolean isAdminUser;
  public TextView txtSubsCount;
  public MenuItem action_more_subscriber,edit,grpcontact;
  /**
   * Taken from the "is_owner" key of the get_admin_subscriber_list reply and passed to the
   * adapter. It stays null until the first successful reply arrives.
   */
  String is_owner;
  int pos;
  CollapsingToolbarLayout collapsingToolbar;
  Dialog dialog1;
  @Bind(R.id.toolbar)
  Toolbar toolbar;
  @Bind(R.id.app_bar_layout)
  AppBarLayout appBarLayout;
  @Bind(R.id.collapse_toolbar)
  CollapsingToolbarLayout collapsingToolbarLayout;
  @Bind(R.id.toolbar_header_view)
  HeaderView toolbarHeaderView;
  @Bind(R.id.float_header_view)
  HeaderView floatHeaderView;
  /**
   * Size of the displayed window of subscribers. setSubcriberListData overwrites it with its
   * argument (50 after each fetch), and each load-more click adds 10.
   */
  int  number;
  TextView loadmore;
  private ListView subscriberListView;
  private Channel channel;
  private ImageView img_edit_group;
  private TextView txtChName;
  private TextView txtSubscriber;
  private ImageButton imgBtnCCBack;
  private ArcProgress arcProgress;
  private Button delete_channel_btn;
  private Subscriber subscriber;
  private ImageView groupIcon;
  private TextView groupDesc, imvAddSubscriber;
  /**
   * Holds the subscribers the screen shows. responseSubscriberList below is a scratch buffer that
   * is refilled from each reply before its entries are copied here.
   */
  private ArrayList<Subscriber> subscriberList = new ArrayList<>();
  private ArrayList<Subscriber> responseSubscriberList = new ArrayList<>();
  private int itemPostion = -1;
  /**
   * Replaced by the list returned for request code 1245, then matched by position against the
   * add-subscriber reply.
   */
  private ArrayList<Subscriber> selectedContacts = new ArrayList<>();
  private String imgFilePath;
  /**
   * True while toolbarHeaderView is hidden. Visibility changes only when the collapse state
   * actually flips, not on every scroll frame.
   */
  private boolean isHideToolbarView = false;
  private SubscriberListAdapter adapter;
  TextView subtitle;


  /**
   * Reads a NetworkResponse stored under "Serializable" and redraws a 50-item window. The
   * isSuccess result is not used, so the redraw happens whatever the outcome.
   */
  public Handler viewUpdateHandler = new Handler() {
    public void handleMessage(Message msg) {
      Bundle data = msg.getData();

      NetworkResponse responseObj = (NetworkResponse) data.getSerializable("Serializable");
      responseObj.isSuccess();
      setSubcriberListData(is_owner, 50);
    }
  };


  /**
   * ButterKnife must bind before init, because init uses the bound toolbar and app bar. initialize
   * must load the channel before getsubscriberList reads its id.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.collapsing_layout);
    ButterKnife.bind(this);
    initialize();
    init();
    subtitle = (TextView) findViewById(R.id.header_view_sub_title);


    getsubscriberList();
  }

  public void init() {
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle("Add Subscriber");
    collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);
    // The title is a single space, so the collapsing area draws no visible title text.
    collapsingToolbarLayout.setTitle(" ");
    appBarLayout.addOnOffsetChangedListener(this);

  }


  @Override
  public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    // Converts the offset to a collapse fraction. With a range of 300, an offset of -300 gives 1.0
    // (fully collapsed) and -150 gives 0.5. A range of 0 with offset 0 gives NaN, so neither
    // branch runs.
    int total_scroll_range = appBarLayout.getTotalScrollRange();

    float percentage = (float) Math.abs(verticalOffset) / total_scroll_range;

    if (percentage == 1f && isHideToolbarView) {
      toolbarHeaderView.setVisibility(View.VISIBLE);
      subtitle.setMaxLines(1);
      isHideToolbarView = !isHideToolbarView;

    } else if (percentage < 1f && !isHideToolbarView) {
      toolbarHeaderView.setVisibility(View.GONE);
      subtitle.setMaxLines(2);
      isHideToolbarView = !isHideToolbarView;
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // The items are kept in fields so hidemenuitem, which dereferences them, can run right after.
    // The net result is that edit is always hidden, the group-contact item shows only for admins,
    // and load-more stays visible.
    getMenuInflater().inflate(R.menu.menu_main, menu);
    edit = menu.findItem(R.id.edit);
    action_more_subscriber = menu.findItem(R.id.action_more_subscriber);
    grpcontact=menu.findItem(R.id.grpicn);
    grpcontact.setVisible(true);
    action_more_subscriber.setVisible(true);
    hidemenuitem();


    // The owner's collaborators, where the app has them (IS_COLLABORAOTR).
    menu.findItem(R.id.collaborators).setVisible(isAdminUser && "YES".equalsIgnoreCase(getSharedPreferences("MyPrefs", MODE_PRIVATE).getString("IS_COLLABORAOTR", "")));
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    if (itemId == android.R.id.home) {
      finishActivity();
    } else if (itemId == R.id.grpicn) {
      // Ignores repeat taps within 1000 ms so two popups are not stacked.
      if (Util.isClickedLately(1000)) {
        return true;
      }
      sharefolderDialog();
    } else if (itemId == R.id.edit) {
      goToEditChannelView();
    } else if (itemId == R.id.collaborators) {
      startActivity(new Intent(this, AddCollaborator.class).putExtra("ID", channel.getChannel_id()));
    } else if (itemId == R.id.action_more_subscriber) {  //morebutton
      // Widens the window by ten. For example, 50 becomes 60, and setSubcriberListData then shows
      // the first 60 subscribers if that many exist.
      number = number + 10;
      setSubcriberListData(is_owner, number);
    }
    return super.onOptionsItemSelected(item);
  }


  /**
   * Builds the add-subscriber popup. The pick-contact row hides the number entry, calls
   * selectContact and closes the popup. The input-number row reveals the entry field. Submit wraps
   * the typed number in a single Subscriber and sends an add request for this channel. dialog1 is
   * a field so the inner listeners can dismiss it.
   */
  private void sharefolderDialog() {
    dialog1 = new Dialog(this);
    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog1.setContentView(R.layout.add_subscriber_popup);
    final LinearLayout llpickcontact = (LinearLayout) dialog1.findViewById(R.id.pickcontact);
    LinearLayout llinputnumber = (LinearLayout) dialog1.findViewById(R.id.inputnumber);
    final LinearLayout lleditnumber = (LinearLayout) dialog1.findViewById(R.id.lleditnumber);
    final EditText edtName = (EditText) dialog1.findViewById(R.id.edtName);
    TextView button = (TextView) dialog1.findViewById(R.id.submit);

    llpickcontact.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        lleditnumber.setVisibility(View.GONE);
        selectContact();
        dialog1.dismiss();
      }
    });

    llinputnumber.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        lleditnumber.setVisibility(View.VISIBLE);
      }
    });

    button.setOnClickListener(new View.OnClickListener() {


      @Override
      public void onClick(View v) {


        // A true result from the validator means the field failed, so the popup stays open and
        // nothing is sent.
        if (Util.eTextValidation(ChannelDetailActivity.this, edtName, "Please Enter Mobile Number")) {
          return;
        } else {

          ArrayList<Subscriber> list = new ArrayList<>();
          Subscriber sub = new Subscriber();
          sub.setMobile(edtName.getText().toString());

          list.add(sub);

          addSubscriber(channel.getChannel_id(), list);

          dialog1.dismiss();
        }

      }
    });


    dialog1.show();//showing the dialog
    Window window = dialog1.getWindow();

    // A transparent background lets the popup layout's own shape show, and the width is stretched
    // to the full screen.
    window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
  }

  private void selectContact() {
  }

  private void initialize() {
    Util.statusBarColorChange(this);
    // The launching intent must carry a Channel under "Serializable", because it is dereferenced
    // right away for is_owner. A missing "item_postion" extra yields 0.
    channel = (Channel) getIntent().getSerializableExtra("Serializable");
    itemPostion = getIntent().getIntExtra("item_postion", 0);
    isAdminUser = channel.getIs_owner().equalsIgnoreCase("YES");

    subscriberListView = (ListView) findViewById(R.id.subscriberListView);
    imvAddSubscriber= (TextView) findViewById(R.id.addsubuscriber);
    loadmore = (TextView) findViewById(R.id.loadmore);
    txtChName = (TextView) findViewById(R.id.txtChName);
    imgBtnCCBack = (ImageButton) findViewById(R.id.imgBtnCCBack);

    // Inflated without a parent and added as a list header, so the edit icon, description and
    // progress arc scroll with the subscribers. The footer with the delete button is attached only
    // for admins.
    View headerview = ( (LayoutInflater) getSystemService(
        Context.LAYOUT_INFLATER_SERVICE )).inflate( R.layout.mb_channel_detail_header, null );
    img_edit_group = (ImageView) headerview.findViewById(R.id.img_edit_group);
    groupIcon = (ImageView) findViewById(R.id.group_icon);
    groupDesc = (TextView) headerview.findViewById(R.id.channel_desc);
    txtSubsCount = (TextView) findViewById(R.id.txtSubsCount);
    txtSubscriber = (TextView) findViewById(R.id.txtSubscriber);
    arcProgress = (ArcProgress) headerview.findViewById(R.id.arcEditprogress);
    RelativeLayout rltListview=(RelativeLayout) findViewById(R.id.listview);

    View footerview = ( (LayoutInflater) getSystemService(
        Context.LAYOUT_INFLATER_SERVICE )).inflate( R.layout.mb_channel_detail_footer, null );
    delete_channel_btn = (Button) footerview.findViewById(R.id.delete_channel_btn);


    // The header is added before any adapter is set. setSubcriberListData sets the adapter later,
    // after the first reply.
    subscriberListView.addHeaderView(headerview);


    arcProgress.setVisibility(View.GONE);

    delete_channel_btn.setOnClickListener(this);
    img_edit_group.setOnClickListener(this);
    groupIcon.setOnClickListener(this);
    imgBtnCCBack.setOnClickListener(this);
    imvAddSubscriber.setOnClickListener(this);
    loadmore.setOnClickListener(this);



    txtSubsCount.setTypeface( FontTypeface.getTypeFace( this, "Roboto-Light.ttf"));
    delete_channel_btn.setTypeface( FontTypeface.getTypeFace( this, "Roboto-Regular.ttf"));
    groupDesc.setTypeface( FontTypeface.getTypeFace( this, "Roboto-Regular.ttf"));
    txtChName.setTypeface( FontTypeface.getTypeFace( this, "Roboto-Medium.ttf"));
    txtSubscriber.setTypeface( FontTypeface.getTypeFace( this, "Roboto-Regular.ttf"));



    Util.applyRippleEffect(delete_channel_btn);
    Util.applyRippleEffect(imgBtnCCBack);
    Util.applyRippleEffect(imvAddSubscriber);



    // Only admins see the edit icon, the add-subscriber control, the delete footer and the
    // rltListview container.
    if (isAdminUser) {
      img_edit_group.setVisibility(View.VISIBLE);
      imvAddSubscriber.setVisibility(View.VISIBLE);
      delete_channel_btn.setVisibility(View.VISIBLE);
      rltListview.setVisibility(View.VISIBLE);
      Util.applyRippleEffect(img_edit_group);
      subscriberListView.addFooterView(footerview);


    } else {
      img_edit_group.setVisibility(View.GONE);
      imvAddSubscriber.setVisibility(View.GONE);
      delete_channel_btn.setVisibility(View.GONE);
      rltListview.setVisibility(View.GONE);
    }

    // Prefers a local image file when one exists, and otherwise loads the remote channel image
    // with left_drawer_bg as the fallback.
    if (Util.isFileExists(channel.getImage_path())) {
      groupIcon.setImageURI(Uri.parse(channel.getImage_path()));
    } else {
      Util.loadImage(groupIcon, channel.getChannel_image(), R.drawable.left_drawer_bg);
    }
  }

  /**
   * The edit item is hidden in both branches, and the group-contact item shows only for admins.
   * This needs onCreateOptionsMenu to have filled the item fields first.
   */
  public void hidemenuitem(){

    if (isAdminUser) {
      edit.setVisible(false);
      grpcontact.setVisible(true);
    } else {
      edit.setVisible(false);
      grpcontact.setVisible(false);
    }
  }

  /**
   * Dispatches the header, footer and toolbar clicks. The load-more and add-subscriber cases
   * repeat the matching menu actions, including the 1000 ms debounce.
   */
  @Override
  public void onClick(View view) {

    int id = view.getId();
    if (id == R.id.group_icon) {
      getChannelImage();
    } else if (id == R.id.img_edit_group) {
      goToEditChannelView();
    } else if (id == R.id.delete_channel_btn) {
      deleteChannelDialog();
    }else if(id==R.id.imgBtnCCBack){
      onBackPressed();
    }else if (id==R.id.loadmore){
      number = number + 10;
      setSubcriberListData(is_owner, number);
    }
    else if(id==R.id.addsubuscriber){

      if ( Util.isClickedLately( 1000 ) ) {
        return;
      }

      sharefolderDialog();

    }

  }

  /**
   * Shows the second progress dialog and posts the list command with channel_id. The reply is
   * parsed as ReponseSubscriber and handled in onWSResultEvent under get_admin_subscriber_list.
   * This also runs after every successful add, so the list is reloaded from the server.
   */
  public void getsubscriberList() {
    Util.showProDialog2(this);
    Cmd cmd = new CMDGetAdminSubscriberList();
    cmd.addData("channel_id", channel.getChannel_id());

    WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), ReponseSubscriber.class, this)
        .execute();

  }

  /**
   * Redraws the list with at most numbers entries. With 70 subscribers and numbers 50, the first
   * 50 are shown; after load more, 60 are shown. With numbers 80, all 70 are shown through the
   * first branch.
   */
  public void setSubcriberListData(String is_owner, int numbers) {

    Util.dimissProDialog2();
    number=numbers;



    // Both branches show the total size of subscriberList, whatever the role id, not the size of
    // the displayed window.
    if (AppPreferences.getInstance(this).getRoleId() == 5) {
      txtSubsCount.setText("" + subscriberList.size());
    } else {
      txtSubsCount.setText("" + subscriberList.size());
    }
    // The load-more control appears once at least 50 subscribers are held, whatever the window
    // size.
    if(subscriberList.size()>=50){
      loadmore.setVisibility(View.VISIBLE);
    }
    else loadmore.setVisibility(View.GONE);

    ArrayList<Subscriber> firstSubscribers=new ArrayList<>();

    if(subscriberList.size()<numbers) {
      adapter = new SubscriberListAdapter(this, subscriberList, isAdminUser, is_owner, 10);
      subscriberListView.setAdapter(adapter);
      setListViewHeightBasedOnItems( subscriberListView );
      adapter.notifyDataSetChanged();
    }
    else {
      // Within this branch numbers never exceeds the list size, so the loop copies the first
      // numbers entries. A new adapter is set on each pass, and the last one, holding all of them,
      // is what remains. The trailing 10 is passed to every adapter unchanged.
      for (int i=0; i < numbers && numbers <=subscriberList.size(); i++) {
        firstSubscribers.add( subscriberList.get( i) );
        adapter = new SubscriberListAdapter( this, firstSubscribers, isAdminUser, is_owner, 10 );
        subscriberListView.setAdapter( adapter );
        setListViewHeightBasedOnItems( subscriberListView );
        adapter.notifyDataSetChanged();
      }

    }




  }



  @Override
  protected void onResume() {
    instance = this;
    super.onResume();
  }

  @Override
  protected void onPause() {
    instance = null;
    super.onPause();
  }

  /**
   * Only admins reach the edit screen, which receives the channel under "Serializable".
   */
  private void goToEditChannelView() {
    if (isAdminUser) {
      Intent intent = new Intent(this, EditChannelActivity.class);
      intent.putExtra("Serializable", channel);
      startActivity(intent);
    }
  }

  /**
   * Open image choice activity to select channel picture
   */
  private void getChannelImage() {
    // Admins pick a gallery image (request 1234) when online. Others open ZoomActivity on the
    // cached copy, whose file name is the hashCode of the image URL string inside the image-loader
    // cache directory, and isUrl false marks it as a local path.
    if (isAdminUser) {
      if (AppGlobals.isOnline) {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
            1234);
      } else {
        Util.showCenteredToast(this, getString(R.string.no_internet_access));
      }
    } else {

      /*
       * Launch image zoom activity
       */
      if (channel.getChannel_image() != null) {
        String url = StorageUtils.getCacheDirectory(this).getAbsolutePath() + "/" + String.valueOf(channel.getChannel_image().hashCode());
        Intent intent = new Intent();
        intent.setClass(this, ZoomActivity.class);
        intent.putExtra("IMAGE", url);
        intent.putExtra("isUrl", false);
        startActivity(intent);
      }
    }
  }

  /**
   * Delete channel
   */
  private void deleteChannelDialog() {
    // Asks for confirmation first. Only the positive button sends the delete request, and the
    // negative one just cancels the dialog.
    new AlertDialog.Builder(this)
        .setTitle(getString(R.string.delete_channel))
        .setMessage(getString(R.string.dialog_delete_channel))
        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            deleteChannel();
          }
        })
        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
          }
        })
        .setIcon(android.R.drawable.ic_dialog_alert).setIconAttribute(android.R.attr.alertDialogIcon).show();
  }

  /**
   * Passes no response class. The reply is handled in onWSResultEvent under channel_delete.
   */
  private void deleteChannel() {
    Util.showProDialog(this);
    Cmd cmd = new CMDDeleteChannel();
    cmd.addData("channel_id", channel.getChannel_id());
    WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
  }

  /**
   * Add subscribers
   */
  private void addSubscriber(int channelId, ArrayList<Subscriber> subscribers) {
    Util.showProDialog(this);
    if (subscribers != null) {
      Cmd cmd = new CMDAddSubscriberRevised();
      cmd.addData("channel_id", channelId);
      cmd.addData("status", "INVITED");
      cmd.addData("contacts", getMultipleSelectSubscribers(subscribers));
      WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), Subscriber.class, this).execute();

    }
  }

  /**
   * Returns a one-element array. If conversion throws, the array comes back empty.
   */
  private JSONArray getSelectSubscribers(Subscriber subscriber) {
    JSONArray jsonArray = new JSONArray();

    try {
      jsonArray.put(Util.getClassObjectToJson(subscriber));
    } catch (Exception e) {
      e.printStackTrace();
    }

    return jsonArray;
  }

  /**
   * A conversion failure stops the loop but keeps what was already added. With three subscribers
   * and a failure on the second, the array holds one entry.
   */
  private JSONArray getMultipleSelectSubscribers(ArrayList<Subscriber> subscribers) {

    JSONArray jsonArray = new JSONArray();

    try {
      for (Subscriber subscriber : subscribers) {
        jsonArray.put(Util.getClassObjectToJson(subscriber));
      }

    } catch (Exception e) {
      e.printStackTrace();
    }

    return jsonArray;

  }


  @Override
  public void onWSResultEvent(NetworkResponse response) {
    // Both progress dialogs are dismissed because the caller may have opened either one.
    Util.dimissProDialog();
    Util.dimissProDialog2();
    if (response.isSuccess()) {
			/*
       * Delete channel response callback
			 */
      if (response.action.equals("channel_delete")) {
        // Navigates home first, then removes the stored posts for this channel from the local chat
        // database.
        goToHome();
        ChatDao.getInstance(this).deletePost(channel.getChannel_id());
        Util.showCenteredToast(this, response.getMessage());

			/*
       * Add subscriber response callback
			 */
      } else if (response.action.equals("add_subscriber_revised")) {
        updateSubscriberList(response);
      } else if (response.action.equals("get_admin_subscriber_list")) {

        try {
          JSONObject jsonObject;
          // is_owner is read from the raw reply text. If parsing fails, it keeps its previous
          // value.
          jsonObject = new JSONObject( response.respStr );
          is_owner = jsonObject.getString("is_owner");
        } catch (JSONException e) {
          e.printStackTrace();
        }

        updatesubscriberList( response,is_owner);
      }
    } else {
      // On failure, only the add request shows the server message to the user.
      if (response.action.equals("add_subscriber_revised")) {
        Util.showCenteredToast(this, response.getMessage());
      }
      Util.dimissProDialog();
      Util.dimissProDialog2();
      subscriber = null;
    }
  }

  /**
   * Replaces the displayed list with the server's list, skipping null entries, and redraws a
   * 50-item window. If data is missing or of another type, the buffer ends up empty or partly
   * filled, yet subscriberList is still cleared and redrawn.
   */
  private void updatesubscriberList( NetworkResponse response,String is_owner ) {

    try {
      responseSubscriberList.clear();


      ReponseSubscriber data;
      data = (ReponseSubscriber) response.data;
      for (Subscriber sub : data.getSubscriber_list()) {
        responseSubscriberList.add(sub);
      }


    } catch (Exception e) {
      e.printStackTrace();
    }
    System.out.println("RESPONSE:  " + responseSubscriberList.toString());

    subscriberList.clear();

    for (Subscriber subscribers : responseSubscriberList) {
      System.out.println("RESPONSE:  " + subscriber);
      if (subscribers != null) {
        subscriberList.add(subscribers);
      }
    }

    setSubcriberListData(is_owner, 50);

    subscriber = null;
  }

  /**
   * Move to home screen
   */
  private void goToHome() {
    Intent intent = new Intent(getApplicationContext(), DrawerActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }

  /**
   * Pairs entries by position: the i-th returned subscriber's id is copied onto the i-th selected
   * contact, which is then appended. selectedContacts must be at least as long as the reply.
   * getsubscriberList then reloads the full list, which replaces these appended entries.
   */
  private void updateSubscriberList(NetworkResponse response) {
    responseSubscriberList.clear();
    try {
      ReponseSubscriber data;
      data = (ReponseSubscriber) response.data;
      for (Subscriber sub : data.getSubscriber_list()) {
        responseSubscriberList.add(sub);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    System.out.println("RESPONSE:  " + responseSubscriberList.toString());
    for (int i = 0; i < responseSubscriberList.size(); i++) {
      System.out.println("RESPONSE:  " + subscriber);
      if (selectedContacts != null) {
        selectedContacts.get(i).setSubscriber_id(responseSubscriberList.get(i).getSubscriber_id());
        if (responseSubscriberList.get(i) != null) {
          subscriberList.add(selectedContacts.get(i));
        }
      }
    }
    getsubscriberList();
    subscriber = null;
  }

  /**
   * Matches by substring, so a stored number "5551234" counts as already containing "1234".
   */
  private boolean isAlreadySelected(Subscriber s) {
    for (Subscriber se : subscriberList) {
      if (se.getMobile().contains(s.getMobile())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Chains the image flow: 1234 (gallery pick) starts the crop screen as 1240, and 1240 decodes
   * the cropped file, shows it and calls uploadChannelImage. 1245 returns a contact list to add.
   * 1239 and non-OK results do nothing.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1239) {

    } else if (requestCode == 1234 && resultCode == RESULT_OK) {
      Intent intent = new Intent(this, CropActivity.class);
      intent.setData(data.getData());
      intent.putExtra("save_path", Util.getAppDirectory("IMAGE", this).getAbsolutePath());
      startActivityForResult(intent, 1240);
    } else if (requestCode == 1240 && resultCode == RESULT_OK) {
      File file = new File(data.getData().getPath());
      try {
        if (file.exists()) {
          Bitmap bitmap = Util.decodeFile(file);
          groupIcon.setImageBitmap(bitmap);
          imgFilePath = file.getAbsolutePath();
          uploadChannelImage(channel.getChannel_id(), imgFilePath);
        } else {
          Toast.makeText(getApplicationContext(), "Error while save image", Toast.LENGTH_SHORT).show();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }


    } else if (requestCode == 1245 && resultCode == RESULT_OK) {
      if (data != null) {
        selectedContacts = (ArrayList<Subscriber>) data.getSerializableExtra("list");
        addSubscriber(channel.getChannel_id(), selectedContacts);
      }
    }
  }

  /**
   * Makes the progress arc visible when a path is given, and does nothing else with the image
   * here.
   */
  private void uploadChannelImage(int channelId, String image_path) {

    if (image_path != null) {
      arcProgress.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Calls finishActivity first, so the channel and position are packed into the result before
   * the activity finishes.
   */
  @Override
  public void onBackPressed() {
    finishActivity();
    super.onBackPressed();
  }

  /**
   * Returns the channel, its list position and a fixed "parent" extra to the caller with
   * RESULT_OK.
   */
  private void finishActivity() {

    Intent intent = new Intent();
    intent.putExtra("Serializable", channel);
    intent.putExtra("item_postion", itemPostion);
    intent.putExtra("parent", "hi");
    setResult(RESULT_OK, intent);
    finish();
  }

  /**
   * Sizes the list to its full content so it can sit inside scrolling layouts. Three 100 px items
   * with 2 px dividers give 300 + 4 = 304. The adapter count includes the header and footer, and
   * measure(0, 0) measures each row unconstrained. With zero items, the divider term is negative,
   * for example -2.
   */
  public static boolean setListViewHeightBasedOnItems(ListView listView) {
    ListAdapter listAdapter = listView.getAdapter();
    if (listAdapter != null) {
      int numberOfItems = listAdapter.getCount();
      //Get total height of all items.
      int totalItemsHeight = 0;
      for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
        View item = listAdapter.getView(itemPos, null, listView);
        item.measure(0, 0);
        totalItemsHeight += item.getMeasuredHeight();
      }
      //Get total height of all item dividers.
      int totalDividersHeight = listView.getDividerHeight() * (numberOfItems - 1);
      //Set list height.
      ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
      layoutParams.height = totalItemsHeight + totalDividersHeight;
      listView.setLayoutParams(layoutParams);
      listView.requestLayout();

      return true;

    } else {
      return false;
    }
  }

}
