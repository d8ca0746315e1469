/*
 * Shows one consent fetched by id and lets the receiver agree with a drawn signature or disagree.
 * onCreate requests the detail, and send_consent_dialog then binds the views, sets their
 * visibility from the role id and the consent's action type, and may report the consent as SEEN.
 * Agreeing with a signature runs getImageFromCamera, cameraViewResultHandler and beginUpload,
 * which stores the bitmap in S3. UploadListener then calls updateConsentListItem with AGREE. The
 * status field records the last action sent, so onWSResultEvent knows how to update the screen
 * when the server replies.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ResponseConsentDetail;
import com.selnero.doctor.sixhundredthirtysix.datamodels.SentConsentListModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDget_consent_detail;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDupdate_consent_action;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings("deprecation")
public class ConsentDetailActivity extends BaseActivity implements
		WSEventListener {
	/**
	 * Assigned in send_consent_dialog, so an upload can only start after the consent detail has
	 * arrived.
	 */
	TransferUtility transferUtility;

	private FrameLayout ffimg;
	private ImageView signimg;

	/**
	 * status is written by updateConsentListItem and read in onWSResultEvent to choose how the
	 * screen reacts to an update_consent_action reply.
	 */
	private String compressedRealPath, filePath, status;
	private File tempImageHolder;

	private CheckBox checkread;

	private ImageView agreeimg;
	private LinearLayout llsignature, llmain2;
	private TextView detail, title;

	private Paint mPaint;
	DrawingView dv;

	String fileName;
	RadioButton rdagree, rddisaqree;
	RelativeLayout action_date_time;
	RelativeLayout bottombutton;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.consent_detail_dialog);
			// Falls back to 0 when the intent carries no "ID" extra; the id is sent to the server
			// as given.
			int consent_id = getIntent().getIntExtra("ID", 0);
			getconsentdetail(consent_id);
		} catch (Exception e) {
			e.printStackTrace();
			AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
		}
	}

	@SuppressWarnings("deprecation")
	private void init() {
		// Adds the signature view to llsignature, so this must run after send_consent_dialog has
		// looked up llsignature, which is why init is called from there.
		dv = new DrawingView(this);
		llsignature.addView(dv);

		// This paint is shared with DrawingView, which uses it both for the stroke being drawn and
		// for strokes committed to the bitmap.
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(Color.BLACK);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(2);
	}

	/**
	 * Created by DrawingView.onSizeChanged and drawn on by touch_up; cameraViewResultHandler turns
	 * this bitmap into the file that is uploaded.
	 */
	private Bitmap mBitmap;

	/**
	 * Reports the S3 transfer started in beginUpload, and on completion records the consent as
	 * AGREE on the server.
	 */
	private class UploadListener implements TransferListener {

		SentConsentListModel consent_model;

		UploadListener(SentConsentListModel consent_model) {
			this.consent_model = consent_model;
		}

		@Override
		public void onError(int id, Exception e) {
			Util.dimissProDialog();
			Toast.makeText(ConsentDetailActivity.this,
					"Error while file uploading !", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
		}

		@Override
		public void onStateChanged(int id, TransferState newState) {
			// Only COMPLETED leads to the server update; progress and other state changes do
			// nothing here.
			if (newState.name().equals("COMPLETED")) {
				Toast.makeText(ConsentDetailActivity.this,
						"Uploaded successfully", Toast.LENGTH_SHORT).show();
				Util.dimissProDialog();
				// fileName still holds the key set in beginUpload, and updateConsentListItem turns
				// it into the signature URL.
				updateConsentListItem(consent_model.getConsent_id(), "AGREE");
			}
		}
	}

	private void beginUpload(final String filePath,
			final SentConsentListModel consent_model) {
		try {
			if (filePath == null) {
				Util.dimissProDialog();
				Toast.makeText(this,
						"Could not find the filepath of the selected file",
						Toast.LENGTH_LONG).show();
				return;
			}
			File file = new File(filePath);
			SimpleDateFormat dataformat = new SimpleDateFormat(
					"dd_MM_yyyy_HH_mm_ss");
			String randomCode = dataformat.format(new Date());

			// Appends Math.random() to the formatted time, giving a key such as "<time>_0.4817…";
			// the random part keeps two uploads in the same second apart.
			randomCode = randomCode + "_" + String.valueOf(Math.random());
			// The extension is the text after the last dot, so "x.jpg" gives "jpg". A name with no
			// dot is not split, so the whole name becomes the extension.
			String[] singlename = file.getName().split("\\.");
			fileName = "image/" + randomCode + "." + singlename[singlename.length - 1];

			if (fileName == null) {
				Toast.makeText(this, "Not Valid File", Toast.LENGTH_LONG)
						.show();
				return;
			}
			ObjectMetadata metadata = new ObjectMetadata();
			metadata.addUserMetadata("key", fileName);
			System.out.println("Content type is========"
					+ metadata.getContentType());
			// The object goes to the "selnero" bucket under the generated key, which
			// updateConsentListItem later turns into the public URL.
			TransferObserver observer = this.transferUtility.upload("selnero",
					fileName, file, metadata.clone());
			// The listener keeps consent_model so that the id is still available when the transfer
			// finishes.
			observer.setTransferListener(new UploadListener(consent_model));
		} catch (Exception e) {
			Util.dimissProDialog();
			Toast.makeText(this, "Error while file uploading !",
					Toast.LENGTH_SHORT).show();
			AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
			e.printStackTrace();
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void getImageFromCamera(SentConsentListModel consent_model) {
		Util.hideKeyBordOnStartup(this);
		SimpleDateFormat dateformat = new SimpleDateFormat(
				"dd_MM_yyyy_HH_mm_ss");
		String randomCode = "image_"
				+ dateformat.format(new Date());
		// Creates the mBroadcast/Sent folder under external storage if needed and builds a
		// time-stamped .jpg name in it.
		File folder = new File(Environment.getExternalStorageDirectory()
				.toString() + File.separator + "mBroadcast/Sent");
		if (!folder.exists()) {
			folder.mkdirs();
		}
		tempImageHolder = new File(folder, randomCode + ".jpg");
		cameraViewResultHandler(consent_model);
	}

	private void cameraViewResultHandler(SentConsentListModel consent_model) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 3;
		BitmapFactory.decodeFile(
				tempImageHolder.toString(), options);

		// The signature bitmap drawn by DrawingView is what gets uploaded
		Uri tempUri = Util.getImageUri(this, mBitmap,
				this.getContentResolver());
		// The upload path comes from the content URI that Util.getImageUri returns for mBitmap,
		// not from tempImageHolder.
		compressedRealPath = Util.getRealPathFromURI(tempUri, this);
		System.out.println("COMPRESSED PATH : " + compressedRealPath);
		filePath = compressedRealPath;

		@SuppressWarnings("unused")
		Intent intent = new Intent();
		tempImageHolder = null;
		// mX and mY hold the last touch point and are reset to 0 by clear. If their sum is below 2
		// the pad counts as unsigned: for example, 0.5 plus 1.0 gives 1.5, which shows "Please
		// signature" and cancels the upload.
		if (dv.mX + dv.mY < 2) {
			Util.dimissProDialog();
			Toast.makeText(ConsentDetailActivity.this, "Please signature", Toast.LENGTH_SHORT)
					.show();
		} else {
			beginUpload(filePath, consent_model);
		}
	}

	public void updateConsentListItem(int consentId, String status) {
		this.status = status;
		Cmd cmd;
		// Only AGREE carries a signature URL, which is the S3 address of fileName, or null when
		// fileName has no text; every other status sends an empty string.
		if (status.equalsIgnoreCase("AGREE")) {
			String imagePath = "https://selnero.s3.amazonaws.com/" + fileName;
			if (Util.hasText(fileName)) {
			} else {
				imagePath = null;
			}
			cmd = new CMDupdate_consent_action();
			cmd.addData("consent_id", consentId);
			cmd.addData("signature_image", imagePath);
			cmd.addData("action_type", status);
			WSInteraction asyncWebServiceCall = WSInteraction.getInstance(
					"post", cmd.getJsonData(), cmd.getCmd(), null, this);
			asyncWebServiceCall.execute();

		} else {
			// Dismissing and then showing keeps exactly one progress dialog up during this
			// request, even if one was already showing.
			Util.dimissProDialog();
			Util.showProDialog(this);
			cmd = new CMDupdate_consent_action();
			cmd.addData("consent_id", consentId);
			cmd.addData("signature_image", "");
			cmd.addData("action_type", status);
			WSInteraction asyncWebServiceCall = WSInteraction.getInstance(
					"post", cmd.getJsonData(), cmd.getCmd(), null, this);
			asyncWebServiceCall.execute();
		}

	}


	public void getconsentdetail(int consent_id) {
		Util.showProDialog(this);
		Cmd cmd = new CMDget_consent_detail();
		cmd.addData("consent_id", consent_id);
		cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
		WSInteraction asyncWebServiceCall = WSInteraction.getInstance("post",
				cmd.getJsonData(), cmd.getCmd(), ResponseConsentDetail.class,
				this);
		asyncWebServiceCall.execute();
	}

	@Override
	public void onWSResultEvent(NetworkResponse response) {

		try {
			// The dialog is dismissed for every response, success or failure.
			Util.dimissProDialog();
			if (response.isSuccess()) {
				if (response.action.equals("update_consent_action")) {
					try {
						AppPreferences.getInstance(ConsentDetailActivity.this)
								.getRoleId();

						// AGREE and DISAGREE show the result badge and close the screen. SEEN,
						// sent automatically on opening, keeps the screen open and shows the
						// action buttons instead.
						if (status.equalsIgnoreCase("AGREE")) {
							agreeimg.setVisibility(View.VISIBLE);
							agreeimg.setImageResource(R.drawable.agree);

							bottombutton.setVisibility(View.GONE);
							finish();

						} else if (status.equalsIgnoreCase("DISAGREE")) {
							agreeimg.setVisibility(View.VISIBLE);
							bottombutton.setVisibility(View.GONE);
							agreeimg.setImageResource(R.drawable.disagree);
							finish();

						} else if (status.equalsIgnoreCase("SEEN")) {
							agreeimg.setVisibility(View.GONE);
							bottombutton.setVisibility(View.VISIBLE);
							agreeimg.setImageResource(R.drawable.disagree);
						}
					} catch (Exception e) {
						AppGlobals.logger.error(""
								+ Log.getStackTraceString(e), this);
					}

				} else if (response.action.equals("get_consent_detail")) {
					try {
						// The parsed detail is a SentConsentListModel, and send_consent_dialog
						// builds the whole screen from it.
						ResponseConsentDetail responseconsentDetail = (ResponseConsentDetail) response.data;
						send_consent_dialog(responseconsentDetail
								.getConsent_detail());

					} catch (Exception e) {
						AppGlobals.logger.error(""
								+ Log.getStackTraceString(e), this);

						e.printStackTrace();
					}

				}
			}
		} catch (Exception e) {
			AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
			e.printStackTrace();
		}

	}

	@SuppressWarnings("unused")
	private void resetdata() {
		mPaint.reset();
		fileName = null;
		filePath = null;
		tempImageHolder = null;
		compressedRealPath = null;
	}

	private void remove_path() {
		mPaint.reset();
	}

	/**
	 * A finger-drawing pad. Each stroke is kept as a Path while the finger moves and is then
	 * painted onto mBitmap when the finger lifts. A 30-pixel circle follows the finger while it
	 * moves.
	 */
	public class DrawingView extends View {

		public int width;
		public int height;
		private int screenW = 100, screenH = 100;

		Context context;
		private Path mPath;
		private Canvas mCanvas;
		private Paint mBitmapPaint;
		private Paint circlePaint;
		private Path circlePath;
		Button save;

		public DrawingView(Context c) {
			super(c);
			context = c;
			mPath = new Path();
			save = new Button(context);
			mBitmapPaint = new Paint(Paint.DITHER_FLAG);
			circlePaint = new Paint();
			circlePath = new Path();
			circlePaint.setAntiAlias(true);
			circlePaint.setColor(Color.BLACK);
			circlePaint.setStyle(Paint.Style.STROKE);
			circlePaint.setStrokeJoin(Paint.Join.MITER);
			circlePaint.setStrokeWidth(2f);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// The bitmap matches the view's current size and starts white, so each resize creates
			// a blank bitmap and discards any earlier strokes.
			mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(mBitmap);
			mCanvas.drawColor(Color.WHITE);
		}

		private void remove() {
			mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.MULTIPLY);
			mPaint.reset();
			mPath.lineTo(mX, mY);
			// commit the path to our offscreen
			circlePath.reset();
			mCanvas.drawPath(mPath, mPaint);
			// kill this so we don't double draw
			mPath.reset();
		}

		public void clear() {

			// Also clears the activity's fileName and filePath. Setting mX and mY to 0 makes the
			// unsigned-pad check in cameraViewResultHandler fail until the user draws again.
			fileName = null;
			filePath = null;
			if (mCanvas != null) {
				mCanvas.drawColor(Color.WHITE);
				mPath.reset();
				mX = mY = 0;
				invalidate();
			}

		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			try {
				// Draws in layers: the committed bitmap first, then the stroke in progress, then
				// the cursor circle on top.
				canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
				canvas.drawPath(mPath, mPaint);
				canvas.drawPath(circlePath, circlePaint);
			} catch (Exception e) {
				AppGlobals.logger.error("" + Log.getStackTraceString(e),
						ConsentDetailActivity.this);
				e.printStackTrace();
			}
		}

		@SuppressWarnings("unused")
		private float mX, mY;
		/**
		 * Movements shorter than 4 pixels on both axes are skipped, which keeps small jitters out
		 * of the path.
		 */
		private static final float TOUCH_TOLERANCE = 4;

		private void touch_start(float x, float y) {

			mPath.reset();
			mPath.moveTo(x, y);
			mX = x;
			mY = y;
			llmain2.getParent().requestDisallowInterceptTouchEvent(true);
		}

		private void touch_move(float x, float y) {
			float dx = Math.abs(x - mX);
			float dy = Math.abs(y - mY);
			if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
				// Uses the previous point as the control point and the midpoint as the end. From
				// (10,10) to (20,14) this curves to (15,12), which smooths the line between touch
				// samples.
				mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
				mX = x;
				mY = y;
				circlePath.reset();
				circlePath.addCircle(mX, mY, 30, Path.Direction.CW);
				llmain2.getParent().requestDisallowInterceptTouchEvent(true);
			}
		}

		private void touch_up() {
			mPath.lineTo(mX, mY);
			circlePath.reset();
			// Lifting the finger paints the finished stroke onto mBitmap with mPaint, then resets
			// the path so the stroke is not drawn twice.
			mCanvas.drawPath(mPath, mPaint);
			mPath.reset();
			llmain2.getParent().requestDisallowInterceptTouchEvent(true);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX();
			float y = event.getY();

			// Stops the parent of llmain2 from taking over the touch, so drawing inside a
			// scrolling layout does not scroll it. llmain2 is bound in send_consent_dialog.
			llmain2.getParent().requestDisallowInterceptTouchEvent(true);

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touch_start(x, y);
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				touch_move(x, y);
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				touch_up();
				invalidate();
				break;
			}
			// Returning true keeps this view receiving the MOVE and UP events that follow a DOWN.
			return true;
		}
	}

	private void send_consent_dialog(
			final SentConsentListModel consent_model) {
		// Gets the transfer client here, once the detail has arrived and before any agree tap can
		// start an upload.
		transferUtility = Util.getTransferUtility(this);
		TextView agree = (TextView) findViewById(R.id.agree);
		TextView erase = (TextView) findViewById(R.id.erase);
		TextView date = (TextView) findViewById(R.id.date);
		TextView time = (TextView) findViewById(R.id.time);
		final TextView txt = (TextView) findViewById(R.id.txt);
		TextView mobile = (TextView) findViewById(R.id.mobile);
		mobile.setText(consent_model.getReceiver_mobile());
		TextView action_date = (TextView) findViewById(R.id.givendate);
		TextView action_time = (TextView) findViewById(R.id.giventime);
		agreeimg = (ImageView) findViewById(R.id.agreeimg);
		signimg = (ImageView) findViewById(R.id.signimg);
		checkread = (CheckBox) findViewById(R.id.checkread);
		
		String user_name = "";
		// The username is chosen only when hasText returns true, and the mobile number
		// otherwise.
		if (Util.hasText(consent_model.getUsername())) {
			user_name = consent_model.getUsername();
		} else {
			user_name = consent_model.getReceiver_mobile();
		}
		llsignature = (LinearLayout) findViewById(R.id.llsignature);
		LinearLayout llagree = (LinearLayout) findViewById(R.id.llagree);
		bottombutton = (RelativeLayout) findViewById(R.id.bottombutton);
		action_date_time = (RelativeLayout) findViewById(R.id.action_date_time);
		rdagree = (RadioButton) findViewById(R.id.rdagree);
		rddisaqree = (RadioButton) findViewById(R.id.rddisagree);
		ffimg = (FrameLayout) findViewById(R.id.ffimg);
		RelativeLayout rlsign = (RelativeLayout) findViewById(R.id.rlsign);
		llmain2 = (LinearLayout) findViewById(R.id.llmain);

		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		TextView signature = (TextView) findViewById(R.id.txt_signature);
		TextView consenttext = (TextView) findViewById(R.id.consenttextfrom);
		consenttext.setText("Consent From :" + getResources().getString(R.string.app_name));
		signature.setText(Html.fromHtml("<u>Signature</u>"));
		erase.setText(Html.fromHtml("<u>Erase</u> "));
		erase.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dv.clear();
			}
		});
		date.setText(consent_model.getSent_date());
		time.setText(consent_model.getSent_time());
		// Runs after llsignature is bound, because init adds the drawing view to it.
		init();

		title = (TextView) findViewById(R.id.title);
		detail = (TextView) findViewById(R.id.detail);
		title.setText("" + consent_model.getConsent_title());
		detail.setText("" + consent_model.getConsent_message());
		action_date.setText("" + consent_model.getAction_date());
		action_time.setText("" + consent_model.getAction_time());
		AppPreferences appPreferences = AppPreferences
				.getInstance(ConsentDetailActivity.this);
		// Role 1 with a pending consent gets the agree controls, the eraser and the signature pad.
		// Anyone else sees the stored signature image, or the empty_signature drawable as its
		// fallback.
		if (appPreferences.getRoleId() == 1
				&& consent_model.getAction_type().equalsIgnoreCase("PENDING")) {
			llagree.setVisibility(View.VISIBLE);
			signimg.setVisibility(View.GONE);
			erase.setVisibility(View.VISIBLE);
			llsignature.setVisibility(View.VISIBLE);
		} else {
			llagree.setVisibility(View.GONE);
			signimg.setVisibility(View.VISIBLE);
			llsignature.setVisibility(View.GONE);
			erase.setVisibility(View.GONE);
			Util.loadImage(signimg, consent_model.getSignature_image(),
					R.drawable.empty_signature);
		}

		// The action type sets the status line: agreed or disagreed show the action date and a
		// badge. For pending, role 5 sees the view date only if the receiver has seen the consent.
		// Any other type gets the "did not seen" text.
		if (consent_model.getAction_type().equalsIgnoreCase("AGREE")) {
			action_date_time.setVisibility(View.VISIBLE);
			txt.setText(user_name + " has agreed for this consent on");
			txt.setTextColor(getResources().getColor(R.color.lightGreen));
			agreeimg.setVisibility(View.VISIBLE);

			agreeimg.setImageResource(R.drawable.agree);

		} else if (consent_model.getAction_type().equalsIgnoreCase("DISAGREE")) {
			action_date_time.setVisibility(View.VISIBLE);
			txt.setText(user_name + " has disagreed for this consent on");
			txt.setTextColor(getResources().getColor(R.color.red));
			agreeimg.setVisibility(View.VISIBLE);
			agreeimg.setImageResource(R.drawable.disagree);
		} else {
			if (consent_model.getAction_type().equalsIgnoreCase("Pending")) {
				if (appPreferences.getRoleId() == 5) {
					if (consent_model.getReceiver_view_status().equalsIgnoreCase("SEEN")) {
						txt.setText(user_name + " has seen this consent on");
						action_date.setText(consent_model.getView_date());
						action_time.setText(consent_model.getView_time());
						txt.setTextColor(getResources().getColor(R.color.lightGreen));
						action_date_time.setVisibility(View.VISIBLE);
					} else {
						action_date_time.setVisibility(View.GONE);
					}
				} else {
					action_date_time.setVisibility(View.GONE);
				}
			} else {

				txt.setText(user_name + " did not seen this consent");
				action_date_time.setVisibility(View.GONE);
			}
			txt.setTextColor(getResources().getColor(R.color.lightGreen));
			agreeimg.setVisibility(View.GONE);
		}
       if(appPreferences.getRoleId()==5){
    	   bottombutton.setVisibility(View.GONE);
       }else if(appPreferences.getRoleId()==1){
			// The badge is hidden only in the pending and other non-final branches, so role 1 gets
			// the action buttons only while the consent is undecided. Role 5 never gets them.
			if (agreeimg.getVisibility() == View.GONE) {
				bottombutton.setVisibility(View.VISIBLE);
			} else {
				bottombutton.setVisibility(View.GONE);
			}
		}
       //// send Seen 
       if (!consent_model.getReceiver_view_status().equalsIgnoreCase("SEEN") &&
    		   (appPreferences.getRoleId()==1)) {
		// For role 1 an unseen consent is reported as SEEN at once; the reply takes the SEEN
		// branch of onWSResultEvent, which keeps the screen open.
		updateConsentListItem(consent_model.getConsent_id(), "SEEN");
       }
        
		agree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Agreeing needs the read checkbox and then starts the signature upload;
				// disagreeing updates the server directly with no image. With neither radio button
				// checked, the tap does nothing.
				if (rdagree.isChecked()) {
					if(checkread.isChecked()){
					Util.showProDialog(ConsentDetailActivity.this);
					getImageFromCamera(consent_model);

				}else{
					Toast.makeText(ConsentDetailActivity.this,"Please click on check box",Toast.LENGTH_SHORT).show();
				}}
				else if (rddisaqree.isChecked()) {
					updateConsentListItem(consent_model.getConsent_id(),
							"DISAGREE");
				}
			}
		});
	}

	

}
