/*
 * Loads one poll question from the server, shows the input widget that matches its answer type,
 * and posts the user's answer back. onCreate reads the question and channel ids from the intent
 * and sends the fetch request. onWSResultEvent handles both the fetch reply and the submit reply:
 * it fills the shared data list with the question's options and records action_name,
 * action_type_id and poll_publish. The submit button picks a submit method by action_name; each
 * builds a JSON object keyed by option id and posts it with the same channel, question, mobile and
 * action type fields. After a successful submit, poll_publish and the stored role id decide which
 * screen opens next.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.CustomGrid;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Channel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.PollQuestionData;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Poll_List;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponsePollQuestion;
import com.selnero.doctor.sixhundredthirtysix.dragndrop.DynamicListView;
import com.selnero.doctor.sixhundredthirtysix.dragndrop.StableArrayAdapter;
import com.selnero.doctor.sixhundredthirtysix.network.CMD_submit_poll_response;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDcreate_poll_question_screen;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.FontTypeface;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each request this screen sends passes the activity itself as listener, so both the fetch reply
 * and the submit reply come back through onWSResultEvent.
 */
public class PollResponseActivity extends BaseActivity  implements WSEventListener
{

	EditText etQuestion,etShortans,etLongans;
	private TextView txtquestoin;
	Button btnCalendar,btnTimePicker;
	/**
	 * Containers, one per answer type; onWSResultEvent makes at most one of them visible, chosen
	 * by the action name in the fetch reply.
	 */
	LinearLayout llshortans,lllongans,llrating,llscaling,llmultiplechoice,lldate,llyesno,lldropdown,dragndrop;
	LinearLayout llshare,llsubmit,llmultipleInputs;
	CheckBox cbox;
	/**
	 * Publish mode text from the fetch reply, compared against PRIVATE and PUBLIC after a submit;
	 * it stays null until the fetch reply has been parsed.
	 */
	String poll_publish;
	/**
	 * Both come from intent extras and fall back to 0 when an extra is missing; both are sent with
	 * every submit.
	 */
	int question_id,channel_id;
	
	EditText answer;
	private ImageButton imgBtnAMSBack;

	EditText txtTime,txtDate;
	RatingBar ratingBar;
	TextView submit;
	/**
	 * Answer type id from the fetch reply, echoed back in each submit request.
	 */
	int action_type_id;
	CustomGrid adapter;
	Channel channel;
	/**
	 * Filled with the current date or time just before a picker dialog opens and used as that
	 * dialog's starting value.
	 */
	private int mYear, mMonth, mDay, mHour, mMinute;

	/**
	 * Options of the loaded question in server order; index i lines up with the i-th radio button,
	 * check box or edit text built for it, and the submit methods depend on that alignment.
	 */
	ArrayList<PollQuestionData> data = new ArrayList<PollQuestionData>();
	/**
	 * Options shown in the drag-and-drop list; the order of this list at submit time is the
	 * ranking that gets sent.
	 */
	ArrayList<PollQuestionData> list = new ArrayList<PollQuestionData>();
	ArrayList<Poll_List> polllist = new ArrayList<Poll_List>();
	private ArrayList<Channel> channelList = new ArrayList<Channel>();

	/**
	 * Radio buttons for yes/no and scaling questions, indexed like data.
	 */
	private RadioButton[] rb,scalingrb;
	private CheckBox[] multipleinputschekbox;
	/**
	 * Edit texts for multiple-input questions, one per option, indexed like data.
	 */
	private EditText[] multipleinputsedittext;
	DynamicListView listView;
	/**
	 * Option last reported by the dropdown's selection listener.
	 */
	PollQuestionData dropdownlist;
	String expiaryTime;
	RadioButton radioprivate,radiopublic;
	/**
	 * Answer type name from the fetch reply; while it is null the submit button does nothing.
	 */
	String action_name;
    @Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poll_response_activity);
		
		// Missing extras give 0, which is then sent to the server as the question id.
		question_id=getIntent().getIntExtra("QUESTION_ID", 0);
		channel_id=getIntent().getIntExtra("CHANNEL_ID",0);

		imgBtnAMSBack = (ImageButton) findViewById(R.id.imgBtnAMSBack);
		 
		 Util.hideKeyBordOnStartup(this);
		 
		 imgBtnAMSBack.setOnClickListener(new View.OnClickListener() 
			{
			
				@Override
				public void onClick(View v) 
				{
					PollResponseActivity.this.onBackPressed();
					PollResponseActivity.this.finish();
					

				}
			});
		 
         // Sends the fetch request; the reply is handled in onWSResultEvent, which uses views
         // bound by initialize() below.
         create_poll_question_screen();
		 
		 // Drag-and-drop list used only for ranking questions.
		 listView = (DynamicListView)findViewById(R.id.listview);

		 listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	           @Override
	           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	        	   PollQuestionData item = (PollQuestionData)parent.getItemAtPosition(position);
	        	                    }

	                });

		
		initialize();


	}

	/**
	 * Binds the answer widgets, wires the date and time picker buttons, and installs the submit
	 * handler that dispatches on action_name.
	 */
	public void initialize()
	{
		
		txtquestoin=(TextView)findViewById(R.id.txtquestoin);
		llshortans=(LinearLayout)findViewById(R.id.llshortans);
		lllongans=(LinearLayout)findViewById(R.id.lllongans);
		llrating=(LinearLayout)findViewById(R.id.llrating);
		llscaling=(LinearLayout)findViewById(R.id.llscaling);
		llmultiplechoice=(LinearLayout)findViewById(R.id.llmultipleChoice);
		lldate=(LinearLayout)findViewById(R.id.lldate);
		llyesno=(LinearLayout)findViewById(R.id.yesno);
		lldropdown=(LinearLayout)findViewById(R.id.lldropdown);
		dragndrop=(LinearLayout)findViewById(R.id.dragndrop);
		
		
	
		llshortans=(LinearLayout)findViewById(R.id.llshortans);
		etShortans=(EditText)findViewById(R.id.etshortans);
		etLongans=(EditText)findViewById(R.id.etlongans);
		ratingBar=(RatingBar)findViewById(R.id.rating);
		submit=(TextView)findViewById(R.id.submit);

		txtTime = (EditText) findViewById(R.id.txtTime);
		txtDate = (EditText) findViewById(R.id.txtDate);
		btnCalendar = (Button) findViewById(R.id.btnCalendar);
		btnTimePicker = (Button) findViewById(R.id.btnTimePicker);
		
			btnCalendar.setOnClickListener(new View.OnClickListener()
			{
					public void onClick(View v) 
					{
						datepicker();
					}
			});
		btnTimePicker.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				timepicker();
			}
		});
		llmultipleInputs=(LinearLayout)findViewById(R.id.llmultipleInputs);
		
		submit.setTypeface(FontTypeface.getTypeFace(this, "Roboto-Bold.ttf"));
	submit.setOnClickListener(new View.OnClickListener()
		{

					@Override
					public void onClick(View v) 
					{
						// action_name is assigned only at the end of a parsed fetch reply, so taps
						// before that point are ignored.
						if(action_name == null)
						{
							return;
						}
						// Matching ignores case, the same way onWSResultEvent matched when it
						// chose which input to show.
						if(action_name.equalsIgnoreCase("SHORT ANSWER"))
						{
							// Empty text shows a toast instead of sending a request.
							if(etShortans.getText().toString()!=null&&etShortans.getText().toString().length()>0)
							{
								submitAnswer(etShortans.getText().toString());
							}
							else
							{
								Util.showCenteredToast(PollResponseActivity.this,"Answer Mandatory");
							}

						}
						else if(action_name.equalsIgnoreCase("LONG ANSWER"))
						{
							if(etLongans.getText().toString()!=null&&etLongans.getText().toString().length()>0)
								submitAnswer(etLongans.getText().toString());
							else
								Util.showCenteredToast(PollResponseActivity.this,"Answer Mandatory");
						}


						else if(action_name.equalsIgnoreCase("RATING"))
						{
							// A rating of zero counts as no answer; the float is cast to int, so
							// 3.5 stars would send 3.
							if(ratingBar.getRating() > 0)
							{
								submitRAtingAnswer((int)ratingBar.getRating());
							}
							else
							{
								Util.showCenteredToast(PollResponseActivity.this, "Please Rate This Poll");
							}

						}

						else if(action_name.equalsIgnoreCase("YES/NO"))
						{
							// These answer types go straight to their submit method without a
							// client-side check.
							submitYEsNoAnswer();
						}
						else if(action_name.equalsIgnoreCase("SCALING"))
						{
							submitScalingAnswer();
						}
						else if(action_name.equalsIgnoreCase("MULTIPLE CHOICES"))
						{
							submitMultipleChoicesAnswer();
						}
						else if(action_name.equalsIgnoreCase("DROPDOWN"))
						{
							submitdropdownanswer();
						}
						else if(action_name.equalsIgnoreCase("RANKING"))
						{
							submitRAnkinganswer();
						}
						else if(action_name.equalsIgnoreCase("MULTIPLE INPUTS"))
						{
							submitMultipleInputsAnswer();
						}
						else if(action_name.equalsIgnoreCase("DATE"))
						{
							// Both the date and the time must be picked; submitdate joins them
							// into one value.
							if(txtDate.getText().toString().length() > 0 && txtTime.getText().toString().length() > 0)
								submitdate();
							else
								Toast.makeText(PollResponseActivity.this, "Please Select Date and Time", Toast.LENGTH_SHORT).show();
						}

					}
		});
	}

	/**
	 * Opens a time dialog with is24HourView false, starting at the current time. The picked time
	 * is written as hour:minute with no zero padding, using the 0-23 hourOfDay value, so five past
	 * nine in the evening becomes "21:5".
	 */
	public void timepicker()
	{
		// Process to get Current Time
		final Calendar c = Calendar.getInstance();
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);

		// Launch Time Picker Dialog
		TimePickerDialog tpd = new TimePickerDialog(this,
				new TimePickerDialog.OnTimeSetListener()
				{

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
										  int minute)
					{

						try
						{
							txtTime.setText(hourOfDay+":"+minute);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}

					}
				}, mHour, mMinute, false);
		tpd.show();

	}
	/**
	 * Opens a date dialog starting at today. The picked date is written as day-month-year; the
	 * picker's month is 0-based, so 1 is added and a picker month of 0 is written as 1.
	 */
	public void datepicker()
	{
		// Process to get Current Date
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		// Launch Date Picker Dialog
		DatePickerDialog dpd = new DatePickerDialog(PollResponseActivity.this,
				new DatePickerDialog.OnDateSetListener()
				{

					@Override
					public void onDateSet(DatePicker view, int year,
										  int monthOfYear, int dayOfMonth)
					{

						try
						{
							txtDate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}, mYear, mMonth, mDay);
		dpd.show();
	}


	/**
	 * Shows the progress dialog and posts question_id to the fetch command; the reply is expected
	 * as ResponsePollQuestion, and onWSResultEvent recognises it by the action name
	 * create_poll_question_screen.
	 */
	public void create_poll_question_screen()
	{
		Util.showProDialog(this);
		Cmd cmd = new CMDcreate_poll_question_screen();
		cmd.addData("question_id",question_id);
		WSInteraction interaction = WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(),ResponsePollQuestion.class, this);
		interaction.execute();
	}

	/**
	 * Sends one entry, keyed by the first option's id, whose value is the date text and time text
	 * joined by a space. data must hold at least one option.
	 */
	public void submitdate()
	{
		JSONObject optionobj = new JSONObject();
		try
		{
			optionobj.put(data.get(0).getId()+"",txtDate.getText().toString()+" "+txtTime.getText().toString());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		// The progress dialog shown here is dismissed at the top of onWSResultEvent.
		Util.showProDialog(this);
		Cmd cmd = new CMD_submit_poll_response();
		cmd.addData("channel_id",channel_id);
		cmd.addData("question_id",question_id);
		cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
		cmd.addData("action_type_id", action_type_id);
		cmd.addData("option",optionobj);

		WSInteraction interaction =  WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(),ResponsePollQuestion.class, this);
		interaction.execute();
	}

	/**
	 * Appends the options to list and gives that same list instance to both the DynamicListView
	 * and its adapter, so submitRAnkinganswer reads the order the list holds at submit time.
	 * Calling this again adds the options a second time.
	 */
	public void adddragndroplist(ArrayList<PollQuestionData> data)
	{
		for (int i = 0; i < data.size(); i++)
		{
			list.add(data.get(i));
		}
		final StableArrayAdapter adapter = new StableArrayAdapter(this, list);
		listView.setCheeseList(list);
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

	}

	/**
	 * Sizes a list view to show every row without scrolling. Each row is measured at up to 500dp
	 * wide with unbounded height, and the sum of row heights is added to the dividers between rows
	 * and the top and bottom padding. With three 48px rows, a 2px divider and 8px padding, the
	 * height is 144 + 4 + 8 = 156. It returns false and leaves the view alone when no adapter is
	 * set.
	 */
	public static boolean setListViewHeightBasedOnItems(ListView listView)
	{
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null)
		{
			int numberOfItems = listAdapter.getCount();
			// Get total height of all items.
			int totalItemsHeight = 0;
			for (int itemPos = 0; itemPos < numberOfItems; itemPos++)
			{
				View item = listAdapter.getView(itemPos, null, listView);
				item.measure(View.MeasureSpec.makeMeasureSpec((int)(listView.getResources().getDisplayMetrics().density*500),View.MeasureSpec.AT_MOST),View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

				totalItemsHeight += item.getMeasuredHeight();
			}
			// Get total height of all item dividers.
			int totalDividersHeight = listView.getDividerHeight() *
					(numberOfItems - 1);
			// Get padding
			int totalPadding = listView.getPaddingTop() +
					listView.getPaddingBottom();

			// Set list height.
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalItemsHeight + totalDividersHeight +
					totalPadding;
			listView.setLayoutParams(params);
			listView.requestLayout();
			return true;

		} else {
			return false;
		}

	}


	/**
	 * Ranks rows by position: k starts at size+1 and is decremented before each put, so the first
	 * row gets size and the last gets 1. With three rows, rows 0, 1 and 2 send 3, 2 and 1 under
	 * their own ids.
	 */
	public void submitRAnkinganswer()
	{
		JSONObject optionobj = new JSONObject();
		// Items higher in the list get a higher rank value
		int k=list.size();
		k++;
		try
		{
			for(int j=0;j<list.size();j++)
			{
				k--;
			optionobj.put(list.get(j).getId()+"",k);
					}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		Util.showProDialog(this);
		Cmd cmd = new CMD_submit_poll_response();
		cmd.addData("channel_id",channel_id);
		cmd.addData("question_id",question_id);
		cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
		cmd.addData("action_type_id", action_type_id);
		cmd.addData("option",optionobj);

		WSInteraction interaction =  WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(),ResponsePollQuestion.class, this);
		interaction.execute();
	}
	/**
	 * Fills the dropdown spinner with one row per option through DropDownAdapter. The selection
	 * listener stores the chosen PollQuestionData in dropdownlist for submitdropdownanswer.
	 */
	public void addListTOdropdown(ArrayList<PollQuestionData> data)
	{
		Spinner spinnerdropdown = (Spinner) findViewById(R.id.dropdown);
		DropDownAdapter dropdown=new DropDownAdapter(this,data);
		spinnerdropdown.setAdapter(dropdown);
		spinnerdropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				dropdownlist = (PollQuestionData) parent.getItemAtPosition(position);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	/**
	 * Sends one entry: the selected option's id mapped to that option's choice text.
	 */
	public void submitdropdownanswer()
	{
		JSONObject optionobj = new JSONObject();
	try
		{
			optionobj.put(dropdownlist.getId()+"",dropdownlist.getChoices());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		Util.showProDialog(this);
		Cmd cmd = new CMD_submit_poll_response();
		cmd.addData("channel_id",channel_id);
		cmd.addData("question_id",question_id);
		cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
		cmd.addData("action_type_id", action_type_id);
		cmd.addData("option",optionobj);

		WSInteraction interaction =  WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(),ResponsePollQuestion.class, this);
		interaction.execute();
	}

	/**
	 * Builds one radio button per option inside a new vertical RadioGroup, which is nested into
	 * the layout's radiogroup; that group makes the buttons exclusive. Each button's id is its
	 * index, 0 to n-1. The first button is left checked, so a submit with no tap sends the first
	 * option. The count must not exceed data.size().
	 */
	public void addRadioButtons(int numberOfRadioButtons)
	{

		RadioGroup rg = (RadioGroup) findViewById(R.id.radiogroup);
		rb = new RadioButton[numberOfRadioButtons];
		RadioGroup rp= new RadioGroup(this);
		rp.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < numberOfRadioButtons; i++)
		{
			rb[i]  = new RadioButton(this);

			rb[0].setChecked(true);
			rb[i].setText( data.get(i).getChoices());
			rb[i].setId(i);
			rp.addView(rb[i]);

		}
		rg.addView(rp);
	}
	/**
	 * Same construction as addRadioButtons, for scaling questions, with the text colour taken from
	 * the title colour resource; the first option also starts checked.
	 */
	public void addScalingRadioButtons(int numberOfRadioButtons)
	{

		RadioGroup rgscaling = (RadioGroup) findViewById(R.id.scalingRadio);
		scalingrb= new RadioButton[numberOfRadioButtons];
		RadioGroup rb= new RadioGroup(this);
		rb.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < numberOfRadioButtons; i++)
		{
			scalingrb[i]  = new RadioButton(this);

			scalingrb[0].setChecked(true);
			scalingrb[i].setTextColor(getResources().getColor(R.color.title_text_color));
			scalingrb[i].setText( data.get(i).getChoices());
			scalingrb[i].setId(i);
			rb.addView(scalingrb[i]);

		}
		rgscaling.addView(rb);
	}
	/**
	 * One check box per option in a new vertical layout; check boxes are not exclusive, so any
	 * subset may be checked. The first box starts checked.
	 */
	public void addmultiplechoicescheckbox(int numberofcheckbox)
	{
		LinearLayout linearlayuot = (LinearLayout) findViewById(R.id.llcheckbox);
		multipleinputschekbox = new CheckBox[numberofcheckbox];
		LinearLayout rp= new LinearLayout(this);
		rp.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < numberofcheckbox; i++)
		{
			multipleinputschekbox[i]  = new CheckBox(this);
			multipleinputschekbox[0].setChecked(true);
			multipleinputschekbox[i].setText( data.get(i).getChoices());
			multipleinputschekbox[i].setId(i);
			rp.addView(multipleinputschekbox[i]);


		}
		linearlayuot.addView(rp);
	}
	/**
	 * One single-line edit text per option, with the option's choice text as its hint.
	 */
	public void addmultipleinputsedittext(int numberofedittext)
	{
		LinearLayout linearlayuot = (LinearLayout) findViewById(R.id.lledittextMltipleInpts);
		multipleinputsedittext = new EditText[numberofedittext];
		LinearLayout rp= new LinearLayout(this);
		rp.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < numberofedittext; i++)
		{
			multipleinputsedittext[i]  = new EditText(this);
			multipleinputsedittext[i].setHint(data.get(i).getChoices());
			multipleinputsedittext[i].setSingleLine(true);
			multipleinputsedittext[i].setId(i);
			rp.addView(multipleinputsedittext[i]);
		}
		linearlayuot.addView(rp);
	}

	/**
	 * Adds an entry for each checked scaling button, keyed by option id with its choice text as
	 * value. It indexes scalingrb by data's size, so both must have the same length; if nothing is
	 * checked, an empty object is sent.
	 */
	public void submitScalingAnswer()
	{
		JSONObject optionobj = new JSONObject();
		//getting selected radio button
		try
		{

			for(int i=0;i<data.size();i++)
			{
				if(scalingrb[i].isChecked())
				{
					optionobj.put(data.get(i).getId()+"",data.get(i).getChoices());
				}
			}

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		Util.showProDialog(this);
		Cmd cmd = new CMD_submit_poll_response();
		cmd.addData("channel_id",channel_id);
		cmd.addData("question_id",question_id);
		cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
		cmd.addData("action_type_id", action_type_id);
		cmd.addData("option",optionobj);

		WSInteraction interaction =  WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(),ResponsePollQuestion.class, this);
		interaction.execute();
	}

	/**
	 * One entry per checked box; for example, boxes 0 and 2 checked send two keys, the ids of
	 * options 0 and 2. The loop runs over data's size, so the check box array must be at least
	 * that long.
	 */
	public void submitMultipleChoicesAnswer()
	{
		JSONObject optionobj = new JSONObject();
		//getting checked checkboxes
		try
		{

			for(int i=0;i<data.size();i++)
			{
				if(multipleinputschekbox[i].isChecked())
				{
					optionobj.put(data.get(i).getId()+"",data.get(i).getChoices());
				}
			}

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		Util.showProDialog(this);
		Cmd cmd = new CMD_submit_poll_response();
		cmd.addData("channel_id",channel_id);
		cmd.addData("question_id",question_id);
		cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
		cmd.addData("action_type_id", action_type_id);
		cmd.addData("option",optionobj);

		WSInteraction interaction =  WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(),ResponsePollQuestion.class, this);
		interaction.execute();
	}
	/**
	 * Sends every edit text's content under its option's id, including empty fields; the loop runs
	 * over the edit text array, so data must have at least as many entries.
	 */
	public void submitMultipleInputsAnswer()
	{
		JSONObject optionobj = new JSONObject();
		//getting entered texts
		try
		{

			for(int i=0;i<multipleinputsedittext.length;i++)
			{
				optionobj.put(data.get(i).getId()+"",multipleinputsedittext[i].getText());
			}

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		Util.showProDialog(this);
		Cmd cmd = new CMD_submit_poll_response();
		cmd.addData("channel_id",channel_id);
		cmd.addData("question_id",question_id);
		cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
		cmd.addData("action_type_id", action_type_id);
		cmd.addData("option",optionobj);

		WSInteraction interaction =  WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(),ResponsePollQuestion.class, this);
		interaction.execute();
	}

	/**
	 * Sends the checked yes/no option, keyed by its id with its choice text as value.
	 */
	public void submitYEsNoAnswer()
	{
		JSONObject optionobj = new JSONObject();
		//getting selected radio button
		try
		{
			for(int i=0;i<data.size();i++)
			{
				if (rb[i].isChecked())
				{
					optionobj.put(data.get(i).getId()+"",data.get(i).getChoices());
				}
			}

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		Util.showProDialog(this);
		Cmd cmd = new CMD_submit_poll_response();
		cmd.addData("channel_id",channel_id);
		cmd.addData("question_id",question_id);
		cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
		cmd.addData("action_type_id", action_type_id);
		cmd.addData("option",optionobj);

		WSInteraction interaction =  WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(),ResponsePollQuestion.class, this);
		interaction.execute();
	}

	/**
	 * Maps the star count to an option by position: rating 4 uses data.get(3)'s id as key and 4 as
	 * value. data must have at least as many options as the number of stars chosen.
	 */
	public void submitRAtingAnswer(int rating)
	{
		JSONObject optionobj = new JSONObject();
		try
		{
			optionobj.put(data.get(rating-1).getId()+"",rating);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		Util.showProDialog(this);
		Cmd cmd = new CMD_submit_poll_response();
		cmd.addData("channel_id",channel_id);
		cmd.addData("question_id",question_id);
		cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
		cmd.addData("action_type_id", action_type_id);
		cmd.addData("option",optionobj);

		WSInteraction interaction =  WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(),ResponsePollQuestion.class, this);
		interaction.execute();
	}
	/**
	 * Used for both short and long answers: the text is sent under the first option's id, so data
	 * must hold at least one option.
	 */
	public void submitAnswer(String answer)
	{
		JSONObject optionobj = new JSONObject();
		try
		{
			optionobj.put(data.get(0).getId()+"",answer);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		Util.showProDialog(this);
		Cmd cmd = new CMD_submit_poll_response();
		cmd.addData("channel_id",channel_id);
		cmd.addData("question_id",question_id);
		cmd.addData("action_type_id", action_type_id);
		cmd.addData("option",optionobj);
		cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());


		WSInteraction interaction =  WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(),ResponsePollQuestion.class, this);
		interaction.execute();

	}


	/**
	 * Dismisses the progress dialog first for every reply. A successful fetch reply appends its
	 * options to data, builds the matching input and sets action_name. A successful submit reply
	 * opens the next screen. Any failure only shows the server's message.
	 */
	@Override
	public void onWSResultEvent(NetworkResponse result) 
	{
		
		Util.dimissProDialog();
		if(result.isSuccess())
		{
			if (result.action.equals("create_poll_question_screen"))
			{
				JSONObject jsonobject;
				jsonobject = null;
				try
				{
					jsonobject = new JSONObject(result.respStr);
				}
				catch (JSONException e1)
				{
					e1.printStackTrace();
				}
				Gson g = new Gson();
				// Gson parses the same JSON text into ResponsePollQuestion to get the option list,
				// while the JSONObject supplies the top-level fields below.
				ResponsePollQuestion model = g.fromJson(jsonobject.toString(), ResponsePollQuestion.class);

				// Options are appended, not replaced, so a second fetch reply would double the
				// entries in data.
				for (PollQuestionData pollquest_response : model.getData())
				{
					data.add(pollquest_response);
				}

			try
			{
				// A missing field throws JSONException, which is caught below: fields read before
				// the failure keep their values, and later ones, including action_name, stay
				// unset, leaving the submit button inert.
				poll_publish = jsonobject.getString("poll_publish");
				String question=jsonobject.getString("question");
				txtquestoin.setText(question);
				action_type_id=jsonobject.getInt("action_type_id");
				// Only the first matching branch runs; an unknown name shows no input, yet
				// action_name is still stored below.
				if(jsonobject.getString("action_name").equalsIgnoreCase("RANKING"))
				{
					adddragndroplist(data);
					dragndrop.setVisibility(View.VISIBLE);
				}
				else if(jsonobject.getString("action_name").equalsIgnoreCase("SHORT ANSWER"))
				{
					llshortans.setVisibility(View.VISIBLE);
				}
				else if(jsonobject.getString("action_name").equalsIgnoreCase("YES/NO"))
				{
					addRadioButtons(data.size());
					llyesno.setVisibility(View.VISIBLE);
				}
				else if(jsonobject.getString("action_name").equalsIgnoreCase("RATING"))
				{
					llrating.setVisibility(View.VISIBLE);
				}
				else if(jsonobject.getString("action_name").equalsIgnoreCase("SCALING"))
				{
					llscaling.setVisibility(View.VISIBLE);
					addScalingRadioButtons(data.size());
				}
				else if(jsonobject.getString("action_name").equalsIgnoreCase("MULTIPLE INPUTS"))
				{
					llmultipleInputs.setVisibility(View.VISIBLE);
					addmultipleinputsedittext(data.size());
				}
				else if(jsonobject.getString("action_name").equalsIgnoreCase("DROPDOWN"))
				{
					lldropdown.setVisibility(View.VISIBLE);
					addListTOdropdown(data);
				}
				else if(jsonobject.getString("action_name").equalsIgnoreCase("MULTIPLE CHOICES"))
				{
					llmultiplechoice.setVisibility(View.VISIBLE);
					addmultiplechoicescheckbox(data.size());
				}
				else if(jsonobject.getString("action_name").equalsIgnoreCase("DATE"))
				{
					lldate.setVisibility(View.VISIBLE);
				}
				else if(jsonobject.getString("action_name").equalsIgnoreCase("LONG ANSWER"))
				{
					lllongans.setVisibility(View.VISIBLE);
				}
				// Assigned after the input is built, so the submit dispatcher never sees a type
				// whose widgets do not yet exist.
				action_name=jsonobject.getString("action_name");

			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

	}
		else if(result.action.equals("submit_poll_response"))
		{
			Util.showCenteredToast(this, result.getMessage());
			// For private polls the role id chooses the target: role 5 opens the chart for this
			// question, role 1 opens the drawer screen and sets the global tab number to 4, and
			// any other role stays on this screen.
			if(poll_publish.equalsIgnoreCase("PRIVATE"))
			{
					if(AppPreferences.getInstance(this).getRoleId()==5)
					{
						Intent intent=new Intent(this,Pollchart.class);
						intent.putExtra("QUESTION_ID",question_id);
						startActivity(intent);
				    }
				  else if(AppPreferences.getInstance(this).getRoleId()==1)
					{
						Intent intent=new Intent(this,DrawerActivity.class);
						startActivity(intent);
						AppGlobals.tabnumber=4;
					}
			}
			else if(poll_publish.equalsIgnoreCase("PUBLIC"))
			{
				Intent intent=new Intent(this,Pollchart.class);
				intent.putExtra("QUESTION_ID",question_id);
				startActivity(intent);
			}
		}
	
		// Runs after either kind of successful reply.
		Util.hideKeyBordOnStartup(this);
		
		}
	else
	{
		// The failure path is the same for the fetch and the submit; no input is shown and no
		// screen is opened.
		Util.showCenteredToast(this, result.getMessage());
	}
		
		
		
	}
	
	
	
		/**
		 * Shows the share bar, hides the submit bar, and plays the pull_out_list animation on the
		 * share bar.
		 */
		public void startAnimation()
		{
			Animation pushOut = AnimationUtils.loadAnimation(this, R.anim.pull_out_list);
			llshare.setVisibility(View.VISIBLE);
			llsubmit.setVisibility(View.GONE);
			llshare.startAnimation(pushOut);

			
			
			
		}

		
		/**
		 * Spinner adapter over a list of options; addListTOdropdown passes the activity's data
		 * list, so both refer to the same entries.
		 */
		class DropDownAdapter extends BaseAdapter
		{
			Context context;
			ArrayList<PollQuestionData> data;
			LayoutInflater inflter;

			public DropDownAdapter(Context applicationContext, ArrayList<PollQuestionData> data1)
			{
				this.context = applicationContext;
				this.data = data1;
				inflter = (LayoutInflater.from(applicationContext));
			}

			@Override
			public int getCount()
			{
				return  data.size();
			}

			@Override
			public Object getItem(int i)
			{
				// Returns the PollQuestionData itself, which the spinner's selection listener
				// casts back.
				return data.get(i);
			}

			/**
			 * Inflates a fresh row on each call without reusing the passed view and shows the
			 * option's choice text.
			 */
			@Override
			public View getView(final int i, View view, ViewGroup viewGroup)
			{
				view = inflter.inflate(R.layout.drop_downon_xml, null);
				TextView textview = (TextView) view.findViewById(R.id.textView);
				textview.setText(data.get(i).getChoices());
				return view;
			}

			/**
			 * Row position doubles as the item id.
			 */
			@Override
			public long getItemId(int position) 
			{
				return  position;
			}

		}
	
	}
