/*
 * Shows the details of one stored file whose fields arrive as Intent extras. The TYPE extra picks
 * the layout, the preview (image, paused video or type icon) and where taps lead. Downloads go
 * through S3 TransferUtility into an app folder on external storage, and DownloadListener drives
 * the DonutProgress ring. Whether that local copy exists decides if the download button shows and
 * whether taps open ZoomActivity on the file or the remote URL. Unsharing sends a delete_share
 * command after a confirmation dialog, and onWSResultEvent handles that reply and also merges
 * pages of a subscriber list that SpinnerAdapterSubscriber shows and filters.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.FileListAdapter;
import com.selnero.doctor.sixhundredthirtysix.adapters.Time_line_adapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.DocumentDetailListModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseSubscriberListForDropdown;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Subscriber;
import com.selnero.doctor.sixhundredthirtysix.datamodels.SubscriberModelDropdown;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDdelete_share;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import com.mukesh.countrypicker.fragments.CountryPicker;
import com.mukesh.countrypicker.interfaces.CountryPickerListener;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements WSEventListener so that requests started through WSInteraction with this activity as
 * listener report back in onWSResultEvent.
 */
public class DocumentFileDetailActivity extends BaseActivity implements
		WSEventListener {
	TransferUtility transferUtility;
	ImageView image, share, download, unshare, clearEdtPreview,
			codebtn, oldpin, menu, copy;
	TextView caption, date;
	Dialog dialog;
	private String strDate;
	private String strcaption;
	VideoView videoViewMsg;
	RelativeLayout rlPreview;
	/**
	 * type comes from the TYPE extra and is compared case-insensitively everywhere to choose
	 * layout, preview and click routing.
	 */
	private String type, typeFlag, pin, is_locked;
	/**
	 * drive_id comes from the ID extra and is sent as drive_share_id when unsharing.
	 * download_count and sharecnt are not read from the Intent, so they still hold their default 0
	 * when onCreate writes them to the count labels.
	 */
	private int drive_id, download_count, sharecnt, filecnt, pos;
	private TextView filecount, sharecount, foldername2,
			txtNosharedfiles, tvtype, lockunlock, description, edit, delete,
			txtfilesize;
	FileListAdapter mAdapter3;
	int progress;
	private Dialog dialog3;
	TextView countrycode;
	private ImageView tree, imgtype, video_tag;
	String staticPath;
	private CountryPicker mCountryPicker;
	private String image_url, title;
	LinearLayout cardview, llmain, lldocx;
	ImageView back;
	public DonutProgress dProgress;
	/**
	 * offset equal to 0 marks the first page of the subscriber list in onWSResultEvent, which then
	 * replaces the list instead of appending to it.
	 */
	int flag = 0,offset;
	SpinnerAdapterSubscriber albumdataAdaptersub;
	/**
	 * Backs mAdapter3 and is edited in place by remove().
	 */
	ArrayList<DocumentDetailListModel> documentdetaillist = new ArrayList<DocumentDetailListModel>();
	private Handler mHandler = new Handler();
	RecyclerView folderlisting, spinnerSub;
	LinearLayout inputnumber, lleditnumber, pickcontact,
			llgroupSub;
	EditText edtPreview;
	Dialog deleteDialog;
	String key;
	int flagSearch = 0;
	/**
	 * subscriberList is the list handed to SpinnerAdapterSubscriber, so items added here are the
	 * ones the dropdown shows; tempdetaillist holds only the page from the latest response.
	 */
	ArrayList<SubscriberModelDropdown> subscriberList = new ArrayList<>();
	ArrayList<SubscriberModelDropdown> tempdetaillist = new ArrayList<>();
	SubscriberModelDropdown model;
	/**
	 * Paging counters for the subscriber list; resetData puts all of them back to their first-page
	 * values.
	 */
	int lastitemcount = 0;
	int initailCount = 20;
	int page;
	LinearLayoutManager mLayoutManager1;
	ArrayList<Integer> calledPages = new ArrayList<>();
	/**
	 * Replaced by the "list" extra returned under request code 1245 in onActivityResult.
	 */
	public ArrayList<Subscriber> selectedContacts = new ArrayList<Subscriber>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The TYPE extra is required, because equalsIgnoreCase is called on it directly.
		type = getIntent().getStringExtra("TYPE");
		// IMAGE and VIDEO use the media layout. Every other type uses the document layout, which
		// is stretched to full height, turned light gray, and has its divider and delete icon
		// hidden.
		if (type.equalsIgnoreCase("IMAGE")
				| type.equalsIgnoreCase("VIDEO")) {
			setContentView(R.layout.document_file_detail);
		} else {
			setContentView(R.layout.document_detail_docx);
			lldocx = (LinearLayout) findViewById(R.id.lldocx);
			View view=findViewById(R.id.v1);
			view.setVisibility(View.GONE);
			lldocx.setBackgroundResource(R.color.lightGray);
			ViewGroup.LayoutParams params = lldocx.getLayoutParams();
			params.height = LinearLayout.LayoutParams.MATCH_PARENT;
			lldocx.setLayoutParams(params);
			ImageView imgDelete =(ImageView)findViewById(R.id.delete);
			imgDelete.setVisibility(View.GONE);
			
		}
		
		
		// These lookups run after setContentView, so they resolve in whichever layout was chosen.
		// Ids such as image, video_tag and filesize are used without null checks, so both layouts
		// must contain them.
		videoViewMsg = (VideoView) findViewById(R.id.videoViewMsg);
		image = (ImageView) findViewById(R.id.image);
		video_tag = (ImageView) findViewById(R.id.video_tag);
		txtfilesize = (TextView) findViewById(R.id.filesize);
		typeFlag = getIntent().getStringExtra("FLAG");
		filesize = getIntent().getStringExtra("SIZE");
		txtfilesize.setText("" + filesize);
		// VIDEO shows the video view and its play tag. An IMAGE type reaches the last branch,
		// which shows the image and hides both video views.
		if (type.equalsIgnoreCase("IAMGE")) {
			image.setVisibility(View.VISIBLE);
			videoViewMsg.setVisibility(View.GONE);
		} else if (type.equalsIgnoreCase("VIDEO")) {
			image.setVisibility(View.GONE);
			videoViewMsg.setVisibility(View.VISIBLE);
			video_tag.setVisibility(View.VISIBLE);

		} else {
			image.setVisibility(View.VISIBLE);
			videoViewMsg.setVisibility(View.GONE);
			video_tag.setVisibility(View.GONE);
		}
		llmain = (LinearLayout) findViewById(R.id.llmain);
		llmain.setVisibility(View.VISIBLE);
		// image_url must not be null, because the check further down calls equals on it.
		pin = getIntent().getStringExtra("PIN");
		is_locked = getIntent().getStringExtra("IS_LOCKED");
		staticPath = getIntent().getStringExtra("URL");
		image_url = getIntent().getStringExtra("IMAGE_URL");

		pos = getIntent().getIntExtra("POS", 0);
		drive_id = getIntent().getIntExtra("ID", 0);
		title = getIntent().getStringExtra("title");
		strcaption = getIntent().getStringExtra("CAPTION");
		strDate = getIntent().getStringExtra("DATE");
		key = getIntent().getStringExtra("KEY");
		TextView foldername = (TextView) findViewById(R.id.foldername);
		caption = (TextView) findViewById(R.id.txtMessage);
		date = (TextView) findViewById(R.id.date);
		// The caption row is hidden when the caption is null or empty.
		if (strcaption != null && strcaption.length() > 0) {
			caption.setVisibility(View.VISIBLE);
			caption.setText(strcaption);
		} else {
			caption.setVisibility(View.GONE);
		}
		date.setText("" + strDate);
		cardview = (LinearLayout) findViewById(R.id.card_view);
		imgtype = (ImageView) findViewById(R.id.imgtype);
		back = (ImageView) findViewById(R.id.back);
		tree = (ImageView) findViewById(R.id.tree);
		txtNosharedfiles = (TextView) findViewById(R.id.txtNosharedfiles);
		sharecount = (TextView) findViewById(R.id.sharecount);
		foldername2 = (TextView) findViewById(R.id.foldername2);
		filecount = (TextView) findViewById(R.id.downloadcount);
		tvtype = (TextView) findViewById(R.id.type);
		unshare = (ImageView) findViewById(R.id.unshare);
		
		unshare.setVisibility(View.VISIBLE);
		
		dProgress = (DonutProgress) findViewById(R.id.dProgress);
		copy = (ImageView) findViewById(R.id.link);
		share = (ImageView) findViewById(R.id.share);
		download = (ImageView) findViewById(R.id.download);
		transferUtility = Util.getTransferUtility(this);

		// The picker does nothing on selection until setListener attaches its callback.
		mCountryPicker = CountryPicker.newInstance("Select Country");

		// Each non-video type gets its own placeholder while loadImage fetches image_url. VIDEO
		// instead starts the player, seeks to 2000 ms and pauses there, with an anchored
		// MediaController for play and seek controls.
		if (type.equalsIgnoreCase("IMAGE")) {
			Util.loadImage(image, image_url, R.drawable.file_placeholder);
		} else if (type.equalsIgnoreCase("AUDIO")) {
			Util.loadImage(image, image_url, R.drawable.mp3);
		} else if (type.equalsIgnoreCase("VIDEO")) {
			videoViewMsg.setVisibility(View.VISIBLE);
			image.setVisibility(View.GONE);
			videoViewMsg.setVideoPath(image_url);
			videoViewMsg.start();
			videoViewMsg.seekTo(2000);
			videoViewMsg.pause();
			videoViewMsg.canPause();
			videoViewMsg.canSeekBackward();
			MediaController mediaController = new MediaController(this);
			mediaController.setAnchorView(videoViewMsg);
			mediaController.setFitsSystemWindows(true);
			videoViewMsg.setMediaController(mediaController);
		} else if (type.equalsIgnoreCase("DOCUMENT")) {
			Util.loadImage(image, image_url, R.drawable.doc);
		} else if (type.equalsIgnoreCase("PDF")) {
			Util.loadImage(image, image_url, R.drawable.pdf);

		} else if (type.equalsIgnoreCase("APK")) {
			Util.loadImage(image, image_url, R.drawable.apk);
		} else {
			Util.loadImage(image, image_url, R.drawable.other);

		}

		filecount.setText("" + download_count);
		sharecount.setText("" + sharecnt);

		foldername.setText(key);
		foldername2.setText(key);
		tvtype.setText(type);

		// The local copy lives at external storage/mBroadcast/<app_name>/<title>, the same path
		// beginDownload writes to. If it already exists, or the URL is empty, the download button
		// is hidden.
		if (!image_url.equals("")) {
			final File outputfile = new File(Environment
					.getExternalStorageDirectory()
					+ File.separator
					+ "mBroadcast/"
					+ getResources().getString(R.string.app_name)
					+ "/"
					+ title);
			if (outputfile.exists()) {
				download.setVisibility(View.GONE);
			} else {
				download.setVisibility(View.VISIBLE);
			}
		} else {
			download.setVisibility(View.GONE);
		}

		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		unshare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				deletDialog(drive_id);
			}
		});

		// Non-media types shrink the card to 120 dp, converted to pixels with the display metrics
		// (at density 2.0 that is 240 px), and show an icon in place of the type text. AUDIO and
		// OTHER both fall through to the generic icon.
		if (type.equalsIgnoreCase("DOCUMENT") | type.equalsIgnoreCase("PDF")
				| type.equalsIgnoreCase("AUDIO")
				| type.equalsIgnoreCase("OTHER")
				| type.equalsIgnoreCase("APK")) {
			Resources r = getResources();
			int px = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 120, r.getDisplayMetrics());
			ViewGroup.LayoutParams params = cardview.getLayoutParams();
			params.height = px;
			cardview.setLayoutParams(params);

			tvtype.setVisibility(View.GONE);
			imgtype.setVisibility(View.VISIBLE);

			if (type.equalsIgnoreCase("DOCUMENT")) {
				imgtype.setBackgroundResource(R.drawable.doc);
			} else if (type.equalsIgnoreCase("PDF")) {
				imgtype.setBackgroundResource(R.drawable.pdf);
			} else if (type.equalsIgnoreCase("APK")) {
				imgtype.setBackgroundResource(R.drawable.apk);
			} else {
				imgtype.setBackgroundResource(R.drawable.other);
			}

		}
		// Copies the link and opens the share sheet, through copyLink.
		copy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				copyLink(drive_id);
			}
		});

		// Does nothing while offline. The progress ring and button are swapped only if
		// beginDownload returns; if it throws, the stack trace is printed and the button stays
		// visible.
		download.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Util.isDeviceOnline(
						DocumentFileDetailActivity.this)) {
					try {

						beginDownload(title);
						dProgress.setVisibility(View.VISIBLE);
						download.setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (Util.isDeviceOnline(
						DocumentFileDetailActivity.this)) {
					if (type.equalsIgnoreCase("IMAGE")) {
						final File outputfile = new File(
								Environment.getExternalStorageDirectory()
										.toString()
										+ File.separator
										+ "mBroadcast/"
										+ getResources().getString(R.string.app_name)
										+ "/" + title);
						if (outputfile.exists()) {
							Intent intent1 = new Intent();
							intent1.setClass(
									DocumentFileDetailActivity.this,
									ZoomActivity.class);
							intent1.putExtra("TYPE", "IMAGE");
							String path = "file://"
									+ outputfile.getAbsolutePath();
							intent1.putExtra("Pos", pos);
							intent1.putExtra("IMAGE", path);
							startActivity(intent1);
						} else {
							Util.showFullImage(image_url, image,
									DocumentFileDetailActivity.this,
									"clipboard", null);
						}

					} else if (type.equalsIgnoreCase("DOCUMENT")
							|| type.equalsIgnoreCase("PDF")
							|| type.equalsIgnoreCase("OTHER")) {

						Intent intent = new Intent(
								DocumentFileDetailActivity.this,
								BrowserActivity.class);
						intent.putExtra("URL", image_url);
						startActivity(intent);

					} else {
						String url = image_url;
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(url));
						startActivity(i);
					}

				}
			}
		});
		video_tag.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type.equalsIgnoreCase("VIDEO")) {
					final File outputfile = new File(
							Environment.getExternalStorageDirectory()
									.toString()
									+ File.separator
									+ "mBroadcast/"
									+ getResources().getString(R.string.app_name)
									+ "/" + title);
					if (outputfile.exists()) {
						Intent intent1 = new Intent();
						intent1.putExtra("TYPE", "VIDEO");
						intent1.putExtra("Pos", 0);
						intent1.setClass(
								DocumentFileDetailActivity.this,
								ZoomActivity.class);
						intent1.putExtra("IMAGE",
								Environment.getExternalStorageDirectory()
										.toString()
										+ File.separator
										+ "mBroadcast/"
										+ getResources().getString(R.string.app_name)
										+ "/" + title);
						startActivity(intent1);
					} else {
						String url = image_url;
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(url));
						startActivity(i);
					}
				}
			}
		});

		// Uses the same routing as the play tag. Returning false leaves the touch unconsumed, so
		// the VideoView still handles the event itself.
		videoViewMsg.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (type.equalsIgnoreCase("VIDEO")) {
					final File outputfile = new File(
							Environment.getExternalStorageDirectory()
									.toString()
									+ File.separator
									+ "mBroadcast/"
									+ getResources().getString(R.string.app_name)
									+ "/" + title);
					if (outputfile.exists()) {
						Intent intent1 = new Intent();
						intent1.putExtra("TYPE", "VIDEO");
						intent1.putExtra("Pos", 0);
						intent1.setClass(
								DocumentFileDetailActivity.this,
								ZoomActivity.class);
						intent1.putExtra("IMAGE",
								Environment.getExternalStorageDirectory()
										.toString()
										+ File.separator
										+ "mBroadcast/"
										+ getResources().getString(R.string.app_name)
										+ "/" + title);
						startActivity(intent1);
					} else {
						String url = image_url;
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(url));
						startActivity(i);
					}
				}
				return false;
			}
		});
	}

	/**
	 * Builds the unshare confirmation. Only the submit button sends the request, and dismissing
	 * the cancelable dialog any other way sends nothing. Sizing and transparency are applied to
	 * the window after show().
	 */
	private void deletDialog(final int drive_id) {

		deleteDialog = new Dialog(DocumentFileDetailActivity.this);
		deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		deleteDialog.setContentView(R.layout.unsharedialog);
		deleteDialog.setCancelable(true);
		TextView txtpositive = (TextView) deleteDialog
				.findViewById(R.id.submit);
		TextView txtHead = (TextView) deleteDialog.findViewById(R.id.txthead);
		txtHead.setText(getString(R.string.sure_unshare_file));
		txtpositive.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				deleteDialog.dismiss();
				unshaerfolder(drive_id);

			}
		});

		deleteDialog.show();
		deleteDialog.getWindow();
		deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		deleteDialog.getWindow().setLayout(android.app.ActionBar.LayoutParams.MATCH_PARENT,
				android.app.ActionBar.LayoutParams.WRAP_CONTENT);

	}

	/**
	 * drive_id is ignored. position must be a valid index in documentdetaillist, and mAdapter3
	 * must already be assigned before this is called.
	 */
	public void remove(int position, int drive_id) {
		documentdetaillist.remove(position);
		mAdapter3.notifyDataSetChanged();
	}

	/**
	 * Only empties the selection list; it starts no picker.
	 */
	public void selectContact() {

		selectedContacts.clear();
	}

	/**
	 * On a country pick, writes the dial code into countrycode, the flag into codebtn, closes the
	 * picker and shows dialog again. All three fields must be assigned before a selection arrives.
	 */
	private void setListener() {
		mCountryPicker.setListener(new CountryPickerListener() {
			@Override
			public void onSelectCountry(String name, String code,
					String dialCode, int flagDrawableResID) {
				countrycode.setText(dialCode);
				codebtn.setImageResource(flagDrawableResID);
				mCountryPicker.dismiss();
				dialog.show();
			}
		});
	}

	/**
	 * The drive_id argument is not used. image_url is copied as plain text labelled "Message", and
	 * the share text is built as "<user name> has shared file <title> link <url>".
	 */
	public void copyLink(int drive_id) {

		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

		ClipData clipData = ClipData.newPlainText("Message", image_url);
		clipboard.setPrimaryClip(clipData);

		Util.shareDocumaent(
				DocumentFileDetailActivity.this,
				AppPreferences.getInstance(
						DocumentFileDetailActivity.this)
						.getUserName()
						+ " has shared file "
						+ title
						+ " link "
						+ image_url);
	}

	/**
	 * Creates the target folder if it is missing. The file name is used both as the object key in
	 * the bucket and as the local file name, so the file lands where onCreate and the click
	 * handlers look for it.
	 */
	public void beginDownload(String file_name) {
		// Location to download files
		File file = new File(Environment.getExternalStorageDirectory()
				.toString()
				+ File.separator
				+ "mBroadcast/"
				+ getResources().getString(R.string.app_name));
		if (!file.exists()) {
			file.mkdirs();
		}
		File file1 = new File(file + "/" + file_name);

		TransferObserver transferObserver = transferUtility.download(
				"selnero", file_name, file1);

		// Progress and state callbacks from the transfer reach DownloadListener, which updates the
		// ring and the download button.
		transferObserver.setTransferListener(new DownloadListener());
	}

	// Listener to get notified when download state changes.
	private class DownloadListener implements TransferListener {
		/**
		 * Shows a toast only; hiding the ring is left to onStateChanged.
		 */
		@Override
		public void onError(int id, Exception e) {
			Toast.makeText(DocumentFileDetailActivity.this, "error",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onProgressChanged(int id, long current, long total) {
			// The percentage is computed in long arithmetic before the int cast, so 3,500,000 of
			// 7,000,000 bytes gives 50. A total of 0 skips the update, which avoids dividing by
			// zero and leaves the ring unchanged.
			int done = 0;
			if (total > 0) {
				done = (int) ((current * 100) / total);
				progress = done;
				dProgress.setProgress(progress);
				if (progress >= 100) {
				}
			}
		}

		@Override
		public void onStateChanged(int id, TransferState state) {
			// COMPLETED hides the ring and shows the toast. FAILED or CANCELED hides the ring and
			// brings the download button back so the user can retry.
			if (state.name().equals("COMPLETED")) {
				// The download button stays hidden after completion, matching onCreate, which
				// hides it once the local file exists.
				dProgress.setVisibility(View.GONE);
				Toast.makeText(DocumentFileDetailActivity.this,
						"Download Complete", Toast.LENGTH_SHORT).show();
			} else if (state == TransferState.FAILED
					|| state == TransferState.CANCELED) {
				dProgress.setVisibility(View.GONE);
				download.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Converts each contact with Util.getClassObjectToJson. An exception stops the loop, and the
	 * array built so far is returned.
	 */
	private JSONArray getMultipleSelectSubscribers(
			ArrayList<Subscriber> selectedContacts) {
		JSONArray array = new JSONArray();
		try {
			for (Subscriber contacts : selectedContacts) {
				JSONObject jsonObject = Util.getClassObjectToJson(contacts);

				array.put(jsonObject);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return array;
	}

	/**
	 * The progress dialog shown here is dismissed at the start of onWSResultEvent. The share id is
	 * posted as drive_share_id.
	 */
	public void unshaerfolder(int drive_id) {
		
		Util.showProDialog(DocumentFileDetailActivity.this);
		final Cmd cmd = new CMDdelete_share();
		cmd.addData("drive_share_id", drive_id);
		WSInteraction.getInstance("post",
				cmd.getJsonData(), cmd.getCmd(), null, this).execute();
	}

	/**
	 * Set from the SIZE extra in onCreate and shown in the file size label.
	 */
	private String filesize;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request 1245 with RESULT_OK, the old selection is cleared before the null check, so
		// a null result leaves it empty. An empty returned list makes setContactPreview throw, and
		// the catch swallows that.
		if (requestCode == 1245) {
			if (resultCode == RESULT_OK) {
				try {
					selectedContacts.clear();
					if (data != null) {
						selectedContacts = (ArrayList<Subscriber>) data
								.getSerializableExtra("list");
						setContactPreview(selectedContacts);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * More than one contact shows the first entry plus a count, so three contacts give "A-123 And
	 * 2 more..". Exactly one shows name-mobile, or only the mobile when the name is null. An empty
	 * list throws IndexOutOfBoundsException, and edtPreview must already be assigned.
	 */
	public void setContactPreview(ArrayList<Subscriber> selectedContacts) {
		if (selectedContacts.size() > 1) {
			if (selectedContacts.get(0).getName() != null) {
				edtPreview.setText(selectedContacts.get(0).getName() + "-"
						+ selectedContacts.get(0).getMobile() + " And "
						+ (selectedContacts.size() - 1) + " more..");
			} else {
				edtPreview.setText(selectedContacts.get(0).getMobile()
						+ " And " + (selectedContacts.size() - 1) + " more..");
			}
		} else {
			if (selectedContacts.get(0).getName() != null) {
				edtPreview.setText(selectedContacts.get(0).getName() + "-"
						+ selectedContacts.get(0).getMobile());
			} else {
				edtPreview.setText(selectedContacts.get(0).getMobile() + "");
			}
		}
	}

	/**
	 * Returns paging to the first page. With offset 0, the next subscriber response replaces the
	 * list instead of appending.
	 */
	private void resetData() {
		tempdetaillist.clear();
		calledPages.clear();
		initailCount = 20;
		page = 0;
		offset = 0;
		lastitemcount = 0;
	}

	/**
	 * The adapter gets subscriberList itself, so later addAll plus notifyItemRangeInserted calls
	 * reach it. Inflation uses the static Time_line_adapter.mContext.
	 */
	public void setSubList() {
		spinnerSub.setLayoutManager(mLayoutManager1);
		albumdataAdaptersub = new SpinnerAdapterSubscriber(
				Time_line_adapter.mContext, subscriberList);
		spinnerSub.setAdapter(albumdataAdaptersub);
	}

	/**
	 * data is the list currently displayed and mArrayList is the full list the filter searches.
	 * Both start as the same list passed in.
	 */
	public class SpinnerAdapterSubscriber extends RecyclerView.Adapter<SpinnerAdapterSubscriber.ViewHolder> implements Filterable {
		ArrayList<SubscriberModelDropdown> data;
		Context context;
		LayoutInflater inflter;
		ArrayList<SubscriberModelDropdown> mArrayList = new ArrayList<SubscriberModelDropdown>();
		public SpinnerAdapterSubscriber(Context applicationContext,
				ArrayList<SubscriberModelDropdown> albums) {
			this.context = applicationContext;
			this.data = albums;
			mArrayList = albums;
			inflter = (LayoutInflater.from(applicationContext));
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View row = LayoutInflater.from(context).inflate(R.layout.subscriber_item, parent, false);
			return new ViewHolder(row);
		}

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Shows username and mobile, unless the username is null, the literal "null" or empty;
            // then only the mobile is shown.
            if (data.get(position).getUsername() != null && !data.get(position).getUsername().equals("null") && !data.get(position).getUsername().equals("")) {
                holder.textView.setText(data.get(position).getUsername() + " " + data.get(position).getMobile());
            } else {
                holder.textView.setText(data.get(position).getMobile());
            }
        }

		@Override
		public int getItemCount() {
			return data.size();
		}

        public class ViewHolder extends RecyclerView.ViewHolder{
            private TextView textView;

			private CardView card_view;

            public ViewHolder(View itemView) {

                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.textView);
				card_view = (CardView) itemView.findViewById(R.id.card_view);
				// A tap stores the entry in model, writes the same text the row shows into
				// edtPreview, and hides the llgroupSub dropdown.
				card_view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						model = data.get(ViewHolder.this
								.getAdapterPosition());
						if (data.get(ViewHolder.this
								.getAdapterPosition()).getUsername() != null
								&& !data.get(ViewHolder.this
								.getAdapterPosition()).getUsername()
								.equals("null") && !data.get(ViewHolder.this
								.getAdapterPosition()).getUsername().equals("")) {
							edtPreview.setText(data.get(ViewHolder.this
									.getAdapterPosition()).getUsername() + " " + data.get(ViewHolder.this
									.getAdapterPosition()).getMobile());
						} else {
							edtPreview.setText(data.get(ViewHolder.this
									.getAdapterPosition()).getMobile());
						}

						llgroupSub.setVisibility(View.GONE);

					}
				});
            }
        }
		@Override
		public Filter getFilter() {
			// An empty constraint returns the full list. Otherwise an entry matches when its
			// lowercased mobile or username contains the constraint string, and null fields are
			// skipped; "98" matches mobile "9876543210".
			return new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					String charString = constraint.toString();
					ArrayList<SubscriberModelDropdown> result;
					if (charString.isEmpty()) {
						result = mArrayList;
					} else {
						ArrayList<SubscriberModelDropdown> filteredList = new ArrayList<>();
						for (SubscriberModelDropdown model : mArrayList) {
							if ((model.getMobile()!=null&&model.getMobile().toLowerCase().contains(charString))||(model.getUsername()!=null&&model.getUsername().toLowerCase().contains(charString))) {
								filteredList.add(model);
							}
						}
						result = filteredList;
					}
					FilterResults filterResults = new FilterResults();
					filterResults.values = result;
					return filterResults;
				}

				@Override
				protected void publishResults(CharSequence constraint,
						FilterResults results) {
					// Only data is swapped, while mArrayList keeps the full list, so clearing the
					// query restores every entry.
					data = (ArrayList<SubscriberModelDropdown>) results.values;
					notifyDataSetChanged();
				}
			};


		}


	}

	/**
	 * The progress dialog is dismissed before dispatching on the action. A successful delete_share
	 * closes the screen. Subscriber pages are merged into the dropdown list. Failures clear the
	 * list on a first-page request, or show the server message for other actions.
	 */
	@Override
	public void onWSResultEvent(NetworkResponse networkResponse) {
		Util.dimissProDialog();
		if (networkResponse.isSuccess()) {
			if (networkResponse.action.equals("delete_file")) {
			} else if(networkResponse.action.equals("delete_share")) {
                finish();

			} else if (networkResponse.action.equals("get_subscriber_list_for_dropdown")) {

                // A first-page response discards everything fetched before.
                if (offset == 0) {
                    tempdetaillist.clear();
                    subscriberList.clear();
                }

                // Cleared on every response, so tempdetaillist holds only this page.
                tempdetaillist.clear();

                ResponseSubscriberListForDropdown responseSubscribedlist = ((ResponseSubscriberListForDropdown) networkResponse.data);
                for (SubscriberModelDropdown subscriberModeldropdown : responseSubscribedlist.getSubscriber_list()) {
                    tempdetaillist.add(subscriberModeldropdown);
                }

                // On the first page, its size becomes initailCount and a new adapter is built over
                // the refreshed list.
                if (offset == 0) {
                    subscriberList.addAll(tempdetaillist);
                    initailCount = tempdetaillist.size();
                    setSubList();

                }

                // Later pages are appended only when lastitemcount is at least 10. diff = 20 minus
                // the page size. A full page of 20 (diff 0) or a partial page of 1 to 19 is
                // appended; a page of 7 gives diff 13 and is appended. An empty page (diff 20) or
                // one larger than 20 (negative diff) adds nothing.
                if (lastitemcount >= 10) {
                    // fetched ends up referring to tempdetaillist itself, not a copy.
                    ArrayList<SubscriberModelDropdown> fetched = new ArrayList<>();
                    fetched = tempdetaillist;
                    int diff = 20 - tempdetaillist.size();
                    if (diff == 0) {
                        // size is read before addAll, so it is the start of the inserted range:
                        // with 40 rows shown and 20 arriving, rows 40 to 59 are announced.
                        int size = subscriberList.size();
                        subscriberList.addAll(fetched);
                        // initailCount grows by the rows received, and they are announced as
                        // inserted after the rows already shown.
                        initailCount += fetched.size();
                        spinnerSub.getAdapter().notifyItemRangeInserted(size, fetched.size());

                    } else if (diff > 0 && diff < 20) {

                        int size = subscriberList.size();
                        subscriberList.addAll(fetched);
                        initailCount += fetched.size();
                        spinnerSub.getAdapter().notifyItemRangeInserted(size, fetched.size());
                    }
                }

            }
		} else {
			// A failed first-page subscriber request empties the list. Failures of any other
			// action show the server message through Time_line_adapter.mContext.
			if (networkResponse.action
					.equals("get_subscriber_list_for_dropdown") ) {
				if (offset == 0)
					subscriberList.clear();
			} else {
				Util.showCenteredToast(Time_line_adapter.mContext,
						networkResponse.getMessage());
			}

		}
	}
}
