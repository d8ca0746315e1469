package com.selnero.doctor.sixhundredthirtysix.utilities;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfDocument;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.balysv.materialripple.MaterialRippleLayout;
import com.epson.epos2.printer.Printer;
import com.epson.epos2.printer.PrinterStatusInfo;
import com.epson.epos2.printer.ReceiveListener;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.Appointment.NewQuickAppointmentModel;
import com.selnero.doctor.sixhundredthirtysix.activities.FindPeopleFragment;
import com.selnero.doctor.sixhundredthirtysix.clipboard.ClipboardActivity;
import com.selnero.doctor.sixhundredthirtysix.database.OfflineMessages;
import com.selnero.doctor.sixhundredthirtysix.datamodels.OfflineMessageModel;
import com.selnero.doctor.sixhundredthirtysix.firebase.Message;
import com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.model.ChatModel;
import com.selnero.doctor.sixhundredthirtysix.miniPrinter.DiscoveryActivity;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkMgr;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.speech.SpeechDataModel;
import com.selnero.doctor.sixhundredthirtysix.tabmodule.TabDataModal;
import com.selnero.doctor.sixhundredthirtysix.views.PhotoViewAttacherNew;
import com.smart.pen.core.model.Coordinates;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shared helpers of the app: fragments, progress dialogs, toasts, validation, JSON mapping,
 * files and images, S3, notifications, the receipt printer and the locally kept prescription
 * lists.
 */
public class Util {

	private static final String TAG = "Util";

	/** Preferences file of the lists kept on the device (prescriptions, keywords, templates). */
	private static final String LOCAL_LISTS = "local_lists";
	private static final String KEY_TAB_OFFLINE_DATA = "tab_save_prescription_offline_data";
	private static final String KEY_TAB_PRESCRIPTION_FILE = "tab_prescription_file";
	private static final String KEY_VOICE_PRESCRIPTION_FILE = "voice_prescription_file";
	private static final String KEY_CATEGORY_KEYWORDS = "tab_category_keywords_";

	private static final String NOTIFICATION_CHANNEL = "selnero_default";
	private static final int MESSAGE_NOTIFICATION_ID = 4101;
	private static final int DEVICE_NOTIFICATION_ID = 4102;

	/** Minutes after a call's start time during which its notification may still ring. */
	private static final int CALL_RING_MINUTES = 1;

	private static ProgressDialog progressDialog, progressDialog1, progressDialog2, progressDialog3;
	private static ProgressDialog reconnectionDialog;
	private static Toast centeredToast;
	private static long lastClickTime = 0;

	/** The receipt printer of the current print job; the print result listener clears it. */
	public static Printer mPrinter;

	/* ---------------------------------------------------------------- fragments and screens */

	/**
	 * Replaces the content of the container with the fragment, optionally on the back stack.
	 */
	public static void loadFragment(FragmentActivity activity, int containerId, Fragment fragment, boolean addToBackStack) {
		FragmentManager manager = activity.getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(containerId, fragment, fragment.getClass().getSimpleName());
		if (addToBackStack)
			transaction.addToBackStack(fragment.getClass().getSimpleName());
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Adds the fragment on top of the container's content (the splash over the sign-up screens),
	 * so it can be popped later without replacing what lies below.
	 */
	public static void loadFragment2(FragmentActivity activity, int containerId, Fragment fragment, boolean addToBackStack) {
		FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
		transaction.add(containerId, fragment, fragment.getClass().getSimpleName());
		if (addToBackStack)
			transaction.addToBackStack(fragment.getClass().getSimpleName());
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Opens a page of the app's sites in the in-app web page screen with the title on top.
	 */
	public static void openWebViewActivity(String title, String url) {
		Context context = AppGlobals.currentActivityContext != null ? AppGlobals.currentActivityContext : AppGlobals.appContext;
		Intent intent = new Intent(context, FindPeopleFragment.class);
		intent.putExtra("HEADER", title);
		intent.putExtra("DESCRIPTION", NetworkMgr.resolve(url));
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void statusBarColorChange(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = activity.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
		}
	}

	/**
	 * Reports the screen to Google Analytics.
	 */
	public static void callGoogleAnalytics(Activity activity, String screenName) {
		try {
			Tracker tracker = ((AppGlobals) activity.getApplication()).getTracker(AppGlobals.TrackerName.APP_TRACKER);
			tracker.setScreenName(screenName);
			tracker.send(new HitBuilders.ScreenViewBuilder().build());
		} catch (Exception e) {
			Log.w(TAG, "analytics: " + e);
		}
	}

	/* ---------------------------------------------------------------- progress dialogs */

	private static ProgressDialog showDialog(ProgressDialog dialog, Context context) {
		try {
			if (dialog != null && dialog.isShowing())
				return dialog;
			dialog = new ProgressDialog(context);
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} catch (Exception e) {
			// a context that cannot carry a window (application, finished activity)
			Log.w(TAG, "progress dialog: " + e);
		}
		return dialog;
	}

	private static void dismissDialog(ProgressDialog dialog) {
		try {
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
		} catch (Exception e) {
			Log.w(TAG, "progress dialog: " + e);
		}
	}

	public static void showProDialog(Context context) {
		progressDialog = showDialog(progressDialog, context);
	}

	public static void dimissProDialog() {
		dismissDialog(progressDialog);
		progressDialog = null;
	}

	public static void dimissProDialog1() {
		dismissDialog(progressDialog1);
		progressDialog1 = null;
	}

	/**
	 * A second dialog, for a load that runs beside the one of showProDialog.
	 */
	public static void showProDialog2(Context context) {
		progressDialog2 = showDialog(progressDialog2, context);
	}

	public static void dimissProDialog2() {
		dismissDialog(progressDialog2);
		progressDialog2 = null;
	}

	public static void dimissProDialog3() {
		dismissDialog(progressDialog3);
		progressDialog3 = null;
	}

	/**
	 * Whether the dialog of showProDialog is on screen.
	 */
	public static boolean progressVisible() {
		return progressDialog != null && progressDialog.isShowing();
	}

	/* ---------------------------------------------------------------- toasts, snackbars, tips */

	public static void showCenteredToast(Context context, String message) {
		cancelCenteredToast();
		centeredToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		centeredToast.setGravity(Gravity.CENTER, 0, 0);
		centeredToast.show();
	}

	public static void cancelCenteredToast() {
		if (centeredToast != null) {
			centeredToast.cancel();
			centeredToast = null;
		}
	}

	public static void showSnackBar(View view, String message) {
		if (view == null)
			return;
		Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
	}

	/**
	 * A dialog with the title and one bullet line per text.
	 */
	public static void ShowToolTip(Context context, String title, ArrayList<String> lines) {
		StringBuilder text = new StringBuilder();
		for (String line : lines) {
			if (text.length() > 0)
				text.append("\n");
			text.append("\u2022 ").append(line);
		}
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(text.toString())
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}

	/* ---------------------------------------------------------------- keyboard */

	public static void hideKeyBordOnStartup(Context context) {
		if (!(context instanceof Activity))
			return;
		Activity activity = (Activity) context;
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public static void showKeyBordOnStartup(Activity activity) {
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	/**
	 * True when the visible part of the window is shorter than the screen by more than a
	 * keyboard's height (a sixth of the screen).
	 */
	public static boolean isKeyboardVisible(Activity activity) {
		View root = activity.getWindow().getDecorView().getRootView();
		Rect visible = new Rect();
		root.getWindowVisibleDisplayFrame(visible);
		int screenHeight = root.getHeight();
		return screenHeight > 0 && (screenHeight - visible.bottom) > screenHeight / 6;
	}

	/* ---------------------------------------------------------------- validation */

	/**
	 * True when the text has content: not null, not blank and not the text "null".
	 */
	public static boolean hasText(String text) {
		return text != null && text.trim().length() > 0 && !text.trim().equalsIgnoreCase("null");
	}

	/**
	 * True when the field is empty: it then shows the message as the field's error and a toast.
	 */
	public static boolean eTextValidation(Context context, EditText editText, String message) {
		if (editText.getText() == null || editText.getText().toString().trim().length() == 0) {
			editText.setError(message);
			editText.requestFocus();
			showCenteredToast(context, message);
			return true;
		}
		return false;
	}

	/**
	 * True when nothing has been chosen for the field (the chosen id is empty or "0"): it then
	 * shows the message as the field's error and a toast.
	 */
	public static boolean TextValidation(Context context, String selectedId, TextView field, String message) {
		if (selectedId == null || selectedId.trim().length() == 0 || selectedId.trim().equals("0")) {
			if (field != null) {
				field.setError(message);
				field.requestFocus();
			}
			showCenteredToast(context, message);
			return true;
		}
		return false;
	}

	/**
	 * True when the text is a well-formed e-mail address.
	 */
	public static boolean emailValidator(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
	}

	/**
	 * True when the last call was less than the given milliseconds ago; taps closer together than
	 * that are ignored by the callers.
	 */
	public static boolean isClickedLately(int milliseconds) {
		long now = SystemClock.elapsedRealtime();
		if (now - lastClickTime < milliseconds)
			return true;
		lastClickTime = now;
		return false;
	}

	/* ---------------------------------------------------------------- JSON */

	/**
	 * Maps the JSON text onto a new instance of the class, field by field name. Without a class
	 * the text itself is returned.
	 */
	public static Object getJsonToClassObject(String json, Class<?> cls) {
		if (json == null)
			return null;
		if (cls == null)
			return json;
		try {
			return new Gson().fromJson(json, cls);
		} catch (Exception e) {
			Log.e(TAG, "json to " + cls.getSimpleName() + ": " + e);
			return null;
		}
	}

	/**
	 * The object's fields as a JSON object, by field name.
	 */
	public static JSONObject getClassObjectToJson(Object object) {
		try {
			return new JSONObject(new Gson().toJson(object));
		} catch (Exception e) {
			Log.e(TAG, "object to json: " + e);
			return new JSONObject();
		}
	}

	/* ---------------------------------------------------------------- lists kept on the device */

	private static SharedPreferences lists(Context context) {
		return context.getSharedPreferences(LOCAL_LISTS, Context.MODE_PRIVATE);
	}

	private static ArrayList<TabDataModal> readTabList(Context context, String key) {
		ArrayList<TabDataModal> list = convert_string_to_list(lists(context).getString(key, ""), context);
		return list;
	}

	private static void writeTabList(Context context, String key, ArrayList<TabDataModal> list) {
		lists(context).edit().putString(key, convert_list_to_string(list, context)).commit();
	}

	/**
	 * Keeps the prescription being written, so it survives leaving the screen.
	 */
	public static void tab_save_prescription_offline_data(ArrayList<TabDataModal> list, Context context) {
		writeTabList(context, KEY_TAB_OFFLINE_DATA, list);
	}

	public static ArrayList<TabDataModal> get_tab_save_prescription_offline_data(Context context) {
		return readTabList(context, KEY_TAB_OFFLINE_DATA);
	}

	/**
	 * Keeps the tablet prescriptions whose files still wait for upload.
	 */
	public static void tab_prescription_file(ArrayList<TabDataModal> list, Context context) {
		writeTabList(context, KEY_TAB_PRESCRIPTION_FILE, list);
	}

	public static ArrayList<TabDataModal> get_tab_prescription_file(Context context) {
		return readTabList(context, KEY_TAB_PRESCRIPTION_FILE);
	}

	/**
	 * Keeps the voice prescriptions whose files still wait for upload.
	 */
	public static void voice_prescription_file(ArrayList<TabDataModal> list, Context context) {
		writeTabList(context, KEY_VOICE_PRESCRIPTION_FILE, list);
	}

	public static ArrayList<TabDataModal> get_voice_prescription_file(Context context) {
		return readTabList(context, KEY_VOICE_PRESCRIPTION_FILE);
	}

	/**
	 * Adds the keywords of a prescription category to those already kept for it.
	 */
	public static void tab_category_add_keywords(ArrayList<String> keywords, Context context, String categoryId) {
		ArrayList<String> kept = tab_get_category_key_list(categoryId, context);
		for (String keyword : keywords) {
			if (keyword != null && !kept.contains(keyword))
				kept.add(keyword);
		}
		lists(context).edit().putString(KEY_CATEGORY_KEYWORDS + categoryId, new Gson().toJson(kept)).commit();
	}

	public static ArrayList<String> tab_get_category_key_list(String categoryId, Context context) {
		ArrayList<String> list = fromJson(lists(context).getString(KEY_CATEGORY_KEYWORDS + categoryId, ""),
				new TypeToken<ArrayList<String>>() {
				}.getType());
		return list != null ? list : new ArrayList<String>();
	}

	/**
	 * How many keywords are kept for the category.
	 */
	public static int tab_category_key_count(String categoryId, Context context) {
		return tab_get_category_key_list(categoryId, context).size();
	}

	/**
	 * Reads a list kept under the key, or null when none is kept.
	 */
	public static ArrayList<SpeechDataModel> get_string_to_list(String key, Type type, Context context) {
		return fromJson(lists(context).getString(key, ""), type);
	}

	public static void set_list_to_string(String key, ArrayList<SpeechDataModel> list, Type type, Context context) {
		lists(context).edit().putString(key, new Gson().toJson(list, type)).commit();
	}

	private static <T> T fromJson(String json, Type type) {
		if (json == null || json.length() == 0)
			return null;
		try {
			return new Gson().fromJson(json, type);
		} catch (Exception e) {
			Log.e(TAG, "stored list: " + e);
			return null;
		}
	}

	public static String convert_list_to_string(ArrayList<TabDataModal> list, Context context) {
		return new Gson().toJson(list);
	}

	/**
	 * The prescription entries of the JSON text; an empty list for empty or unreadable text.
	 */
	public static ArrayList<TabDataModal> convert_string_to_list(String json, Context context) {
		ArrayList<TabDataModal> list = fromJson(json, new TypeToken<ArrayList<TabDataModal>>() {
		}.getType());
		return list != null ? list : new ArrayList<TabDataModal>();
	}

	public static ArrayList<SpeechDataModel> convert_string_to_list_speech(String json, Context context) {
		ArrayList<SpeechDataModel> list = fromJson(json, new TypeToken<ArrayList<SpeechDataModel>>() {
		}.getType());
		return list != null ? list : new ArrayList<SpeechDataModel>();
	}

	public static String convert_list_to_string_appointment(ArrayList<NewQuickAppointmentModel> list, Context context) {
		return new Gson().toJson(list);
	}

	public static String convert_list_to_string_notification(ArrayList<Message> list, Context context) {
		return new Gson().toJson(list);
	}

	public static String convert_list_to_string_smartpen(ArrayList<String> list, Context context) {
		return new Gson().toJson(list);
	}

	public static ArrayList<String> convert_string_to_list_smartpen(String json, Context context) {
		ArrayList<String> list = fromJson(json, new TypeToken<ArrayList<String>>() {
		}.getType());
		return list != null ? list : new ArrayList<String>();
	}

	public static String convert_list_to_string_smartpen_path(ArrayList<ArrayList<Coordinates>> list, Context context) {
		return new Gson().toJson(list);
	}

	public static ArrayList<ArrayList<Coordinates>> convert_string_to_list_smartpen_path(String json, Context context) {
		ArrayList<ArrayList<Coordinates>> list = fromJson(json, new TypeToken<ArrayList<ArrayList<Coordinates>>>() {
		}.getType());
		return list != null ? list : new ArrayList<ArrayList<Coordinates>>();
	}

	public static String convert_list_to_string_smartpen_path_live(ArrayList<Coordinates> list, Context context) {
		return new Gson().toJson(list);
	}

	public static ArrayList<Coordinates> convert_string_to_list_smartpen_path_live(String json, Context context) {
		ArrayList<Coordinates> list = fromJson(json, new TypeToken<ArrayList<Coordinates>>() {
		}.getType());
		return list != null ? list : new ArrayList<Coordinates>();
	}

	/**
	 * Keeps a chat message read from the server in the local message table, once per message id.
	 */
	public static void add_message_to_db(Context context, long dateTime, ChatModel chatModel, String chatReference,
										 String uniqueMsgId, String msgFromStatus, String msgToStatus, String messageStatus,
										 String firebaseKey, String isOpen, String doctorId, String patientId) {
		OfflineMessages messages = OfflineMessages.getInstance(context);
		if (messages.isMessageExistUniqueid(uniqueMsgId, chatReference))
			return;
		OfflineMessageModel model = new OfflineMessageModel();
		model.setChat_reference(chatReference);
		model.setDate_time(dateTime);
		model.setMessage_string(new Gson().toJson(chatModel));
		model.setUnique_msg_id(uniqueMsgId);
		model.setMsg_from_status(msgFromStatus);
		model.setMsgToStatus(msgToStatus);
		model.setMessage_status(messageStatus);
		model.setFirebase_key(firebaseKey);
		model.setIsOpen(isOpen);
		model.setDoctor_id(doctorId);
		model.setPatient_id(patientId);
		messages.addNotification(model);
	}

	/* ---------------------------------------------------------------- resources and colours */

	/**
	 * The string resource of that name, or "" when the app has none.
	 */
	public static String getStringResourceByName(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return id == 0 ? "" : context.getString(id);
	}

	private static final int[] LETTER_COLORS = {
			0xFFE57373, 0xFFF06292, 0xFFBA68C8, 0xFF9575CD, 0xFF7986CB, 0xFF64B5F6, 0xFF4FC3F7,
			0xFF4DD0E1, 0xFF4DB6AC, 0xFF81C784, 0xFFAED581, 0xFFFF8A65, 0xFFD4E157, 0xFFFFD54F,
			0xFFFFB74D, 0xFFA1887F, 0xFF90A4AE
	};

	/**
	 * A colour picked from the text, the same for the same text.
	 */
	public static int getTextColorCode(String text) {
		int hash = text == null ? 0 : text.hashCode();
		return LETTER_COLORS[Math.abs(hash % LETTER_COLORS.length)];
	}

	/**
	 * Tints a timeline row's shapes and icons in the row's colour.
	 */
	public static void ColorCode(ImageView likeCircle, ImageView shareCircle, ImageView halfCircle, ImageView messageTitle,
								 ImageView likeIcon, ImageView shareIcon, ImageView colorArrow, int color, TextView childName) {
		ImageView[] views = {likeCircle, shareCircle, halfCircle, messageTitle, likeIcon, shareIcon, colorArrow};
		for (ImageView view : views) {
			if (view != null)
				view.setColorFilter(color, PorterDuff.Mode.SRC_IN);
		}
		if (childName != null)
			childName.setTextColor(color);
	}

	public static void ColorCode2(ImageView messageTitle, ImageView likeIcon, ImageView shareIcon, int color) {
		ImageView[] views = {messageTitle, likeIcon, shareIcon};
		for (ImageView view : views) {
			if (view != null)
				view.setColorFilter(color, PorterDuff.Mode.SRC_IN);
		}
	}

	/**
	 * Wraps the view in a ripple shown on touch.
	 */
	public static void applyRippleEffect(View view) {
		if (view == null || view.getParent() == null)
			return;
		MaterialRippleLayout.on(view)
				.rippleColor(Color.parseColor("#80FFFFFF"))
				.rippleAlpha(0.2f)
				.rippleHover(true)
				.create();
	}

	/**
	 * A short press-in animation of the button.
	 */
	public static void objectAnimator(View view) {
		ObjectAnimator x = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.9f, 1f);
		ObjectAnimator y = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.9f, 1f);
		x.setDuration(200);
		y.setDuration(200);
		x.start();
		y.start();
	}

	/* ---------------------------------------------------------------- network and S3 */

	public static boolean isDeviceOnline(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null)
			return false;
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * The S3 transfer client. When the server setting is set its endpoint is that server, with
	 * path-style addresses (server/bucket/key).
	 */
	public static TransferUtility getTransferUtility(Context context) {
		AmazonS3Client s3 = new AmazonS3Client(new AnonymousAWSCredentials());
		String server = NetworkMgr.serverAddress();
		if (server != null) {
			s3.setEndpoint(server);
			s3.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
		}
		return new TransferUtility(s3, context.getApplicationContext());
	}

	/**
	 * The object key of an S3 URL: the text after the last "/".
	 */
	public static String getFileNameFromAwsUrl(String url) {
		if (url == null)
			return "";
		String path = url;
		int query = path.indexOf('?');
		if (query >= 0)
			path = path.substring(0, query);
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * Files a crash report on the issue tracker (basic authentication).
	 */
	public static void lockBugOnJira(String url, String json, String user, String password) {
		NetworkResponse response = NetworkMgr.httpPost(url, json, user, password);
		if (response == null)
			Log.w(TAG, "crash report not sent");
	}

	/**
	 * The city (else the first address line) at the coordinates; "" when none is found.
	 */
	public static String getLocationCityName(double latitude, double longitude) {
		try {
			Geocoder geocoder = new Geocoder(AppGlobals.appContext, Locale.getDefault());
			List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
			if (addresses != null && !addresses.isEmpty()) {
				Address address = addresses.get(0);
				if (address.getLocality() != null)
					return address.getLocality();
				if (address.getMaxAddressLineIndex() >= 0)
					return address.getAddressLine(0);
			}
		} catch (Exception e) {
			Log.w(TAG, "geocoder: " + e);
		}
		return "";
	}

	/* ---------------------------------------------------------------- images */

	/**
	 * Loads the image at the URL into the view, showing the placeholder while loading, on error
	 * and when there is no URL.
	 */
	public static void loadImage(ImageView imageView, String url, int placeholder) {
		if (imageView == null)
			return;
		if (!hasText(url)) {
			imageView.setImageResource(placeholder);
			return;
		}
		String source = url.startsWith("/") ? Uri.fromFile(new File(url)).toString() : NetworkMgr.resolve(url);
		Picasso.with(imageView.getContext())
				.load(source)
				.placeholder(placeholder)
				.error(placeholder)
				.into(imageView);
	}

	/**
	 * Shows the image full screen in a dialog with pinch zoom; the bitmap, when given, is shown
	 * instead of the URL.
	 */
	public static void showFullImage(String url, ImageView source, Context context, String from, Bitmap bitmap) {
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		ImageView image = new ImageView(context);
		image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		image.setBackgroundColor(Color.BLACK);
		dialog.setContentView(image);
		Drawable current = source != null ? source.getDrawable() : null;
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
		} else if (hasText(url)) {
			String path = url.startsWith("/") ? Uri.fromFile(new File(url)).toString() : NetworkMgr.resolve(url);
			if (current != null)
				Picasso.with(context).load(path).placeholder(current).into(image);
			else
				Picasso.with(context).load(path).into(image);
		} else if (current != null) {
			image.setImageDrawable(current);
		}
		new PhotoViewAttacherNew(image);
		dialog.show();
	}

	/**
	 * Writes the bitmap as a JPEG into the app's image folder and returns its file URI.
	 */
	public static Uri getImageUri(Context context, Bitmap bitmap, ContentResolver resolver) {
		try {
			File file = new File(getAppDirectory("IMAGE", context), "IMG_" + System.currentTimeMillis() + ".jpg");
			OutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			return Uri.fromFile(file);
		} catch (Exception e) {
			Log.e(TAG, "image uri: " + e);
			return null;
		}
	}

	/**
	 * The file path behind a URI: the path of a file URI, the media store's file of a content
	 * URI, or else a copy of the content in the app's cache.
	 */
	public static String getRealPathFromURI(Uri uri, Activity activity) {
		if (uri == null)
			return null;
		if ("file".equalsIgnoreCase(uri.getScheme()) || uri.getScheme() == null)
			return uri.getPath();
		Cursor cursor = null;
		try {
			cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
				if (index >= 0 && cursor.getString(index) != null)
					return cursor.getString(index);
			}
		} catch (Exception e) {
			Log.w(TAG, "media path: " + e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return copyToCache(uri, activity);
	}

	private static String copyToCache(Uri uri, Context context) {
		String name = "file_" + System.currentTimeMillis();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
			if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null)
				name = cursor.getString(0);
		} catch (Exception e) {
			Log.w(TAG, "display name: " + e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			if (in == null)
				return null;
			File file = new File(context.getCacheDir(), name);
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1)
					out.write(buffer, 0, n);
			} finally {
				in.close();
				out.close();
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			Log.e(TAG, "copy of " + uri + ": " + e);
			return null;
		}
	}

	/**
	 * The file path of a picked image.
	 */
	public static String getPath(Uri uri, Activity activity) throws URISyntaxException {
		if (uri == null)
			throw new URISyntaxException("null", "no uri");
		return getRealPathFromURI(uri, activity);
	}

	/**
	 * The file path of a picked video or document.
	 */
	public static String getPaths(Uri uri, Activity activity) throws URISyntaxException {
		return getPath(uri, activity);
	}

	/**
	 * Scales the picture down to at most 816x612 and writes it as a JPEG (quality 80) into the
	 * app's image folder; returns the new path, or the given one when it cannot be read.
	 */
	public static String compressImage(Activity activity, String filePath) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, options);
			if (options.outWidth <= 0 || options.outHeight <= 0)
				return filePath;
			int maxHeight = 816, maxWidth = 612;
			options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
			options.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
			if (bitmap == null)
				return filePath;
			File file = new File(getAppDirectory("IMAGE", activity), "IMG_" + System.currentTimeMillis() + ".jpg");
			OutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			} finally {
				out.close();
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			Log.e(TAG, "compress: " + e);
			return filePath;
		}
	}

	/**
	 * The largest power of two that keeps the decoded image at least the requested size.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			int halfHeight = height / 2;
			int halfWidth = width / 2;
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth)
				inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/**
	 * The image file decoded at most about 1024 pixels on its longer side; null if unreadable.
	 */
	public static Bitmap decodeFile(File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		options.inSampleSize = calculateInSampleSize(options, 1024, 1024);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	/**
	 * The view as drawn, in a bitmap of its size.
	 */
	public static Bitmap getScreenShot(View view) {
		int width = Math.max(view.getWidth(), 1), height = Math.max(view.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Drawable background = view.getBackground();
		if (background != null)
			background.draw(canvas);
		else
			canvas.drawColor(Color.WHITE);
		view.draw(canvas);
		return bitmap;
	}

	public static Bitmap getViewPgerScreenShot(View view) {
		return getScreenShot(view);
	}

	/**
	 * The row at the position, bound and drawn on its own.
	 */
	public static Bitmap getRecyclerViewScreenshot(RecyclerView view, int position) {
		RecyclerView.Adapter adapter = view.getAdapter();
		RecyclerView.ViewHolder holder = adapter.createViewHolder(view, adapter.getItemViewType(position));
		adapter.onBindViewHolder(holder, position);
		View item = holder.itemView;
		item.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		item.layout(0, 0, item.getMeasuredWidth(), item.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(Math.max(item.getMeasuredWidth(), 1), Math.max(item.getMeasuredHeight(), 1),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		item.draw(canvas);
		return bitmap;
	}

	/**
	 * Every row of the list, drawn one below the other, in one bitmap.
	 */
	public static Bitmap getWholeListViewItemsToBitmap(ListView listView) {
		Adapter adapter = listView.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		int width = Math.max(listView.getWidth(), 1);
		List<Bitmap> rows = new ArrayList<>();
		int height = 0;
		for (int i = 0; i < count; i++) {
			View row = adapter.getView(i, null, listView);
			row.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
			Bitmap bitmap = Bitmap.createBitmap(width, Math.max(row.getMeasuredHeight(), 1), Bitmap.Config.ARGB_8888);
			row.draw(new Canvas(bitmap));
			rows.add(bitmap);
			height += bitmap.getHeight();
		}
		Bitmap whole = Bitmap.createBitmap(width, Math.max(height, 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(whole);
		canvas.drawColor(Color.WHITE);
		int top = 0;
		for (Bitmap row : rows) {
			canvas.drawBitmap(row, 0, top, null);
			top += row.getHeight();
			row.recycle();
		}
		return whole;
	}

	/**
	 * Shares the bitmap (a chart, a collage) with another app.
	 */
	public static void shareImage(String packageName, Bitmap bitmap, Activity activity) {
		try {
			Uri uri = getImageUri(activity, bitmap, activity.getContentResolver());
			String media = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "share", null);
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/*");
			share.putExtra(Intent.EXTRA_STREAM, media != null ? Uri.parse(media) : uri);
			share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + packageName);
			activity.startActivity(Intent.createChooser(share, "Share via"));
		} catch (Exception e) {
			Log.e(TAG, "share image: " + e);
		}
	}

	/**
	 * Shares the text with another app.
	 */
	public static void shareDocumaent(Context context, String text) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, text);
		Intent chooser = Intent.createChooser(share, "Share via");
		if (!(context instanceof Activity))
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}

	/**
	 * Opens the dialler with the number.
	 */
	public static void call(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static boolean appInstalledOrNot(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/* ---------------------------------------------------------------- files */

	/**
	 * A folder of the app's storage, created when missing: "root" is the app's own folder, any
	 * other type a folder of that name inside it.
	 */
	public static File getAppDirectory(String type, Context context) {
		File base = context.getExternalFilesDir(null);
		if (base == null)
			base = context.getFilesDir();
		File dir = "root".equalsIgnoreCase(type) ? base : new File(base, type);
		if (!dir.exists())
			dir.mkdirs();
		return dir;
	}

	public static boolean isFileExists(String path) {
		return path != null && path.length() > 0 && new File(path).exists();
	}

	/**
	 * The size in bytes of the file, or of everything in the folder.
	 */
	public static long getFolderSize(File file) {
		if (file == null || !file.exists())
			return 0;
		if (file.isFile())
			return file.length();
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children)
				size += getFolderSize(child);
		}
		return size;
	}

	/**
	 * Writes the images as the pages of one PDF, folder/fileName.pdf in the app's storage, and
	 * returns that file (null on failure).
	 */
	public static File createPdf(ArrayList<String> imagePaths, Context context, String folder, String fileName) {
		PdfDocument document = new PdfDocument();
		try {
			int pageNumber = 1;
			for (String path : imagePaths) {
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				if (bitmap == null)
					continue;
				PdfDocument.PageInfo info = new PdfDocument.PageInfo.Builder(bitmap.getWidth(), bitmap.getHeight(), pageNumber++).create();
				PdfDocument.Page page = document.startPage(info);
				page.getCanvas().drawBitmap(bitmap, 0, 0, null);
				document.finishPage(page);
				bitmap.recycle();
			}
			File file = new File(getAppDirectory(folder, context), fileName + ".pdf");
			OutputStream out = new FileOutputStream(file);
			try {
				document.writeTo(out);
			} finally {
				out.close();
			}
			return file;
		} catch (Exception e) {
			Log.e(TAG, "pdf: " + e);
			return null;
		} finally {
			document.close();
		}
	}

	/* ---------------------------------------------------------------- dates */

	/**
	 * A date of the date strip ("dd##EEE##MMM##yyyy...") or a server date ("yyyy-MM-dd HH:mm:ss",
	 * "yyyy-MM-dd" or "dd-MM-yyyy") in the booking form dd-MMM-yyyy, the form the screens build
	 * from a tapped date; other text is returned unchanged.
	 */
	public static String set_appointment_date(String date) {
		if (date == null)
			return "";
		String[] strip = date.split("##");
		if (strip.length >= 4)
			return strip[0] + "-" + strip[2] + "-" + strip[3];
		String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "dd-MM-yyyy", "dd/MM/yyyy"};
		for (String pattern : patterns) {
			try {
				SimpleDateFormat in = new SimpleDateFormat(pattern, Locale.ENGLISH);
				in.setLenient(false);
				Date parsed = in.parse(date.trim());
				return new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(parsed);
			} catch (Exception ignored) {
			}
		}
		return date;
	}

	/**
	 * A time in the sortable form kept in the channel table, yyyy-MM-dd HH:mm:ss; other text is
	 * returned unchanged.
	 */
	public static String timeInModifiedFormat(String time) {
		if (time == null)
			return "";
		String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy HH:mm:ss", "MM-dd-yyyy HH:mm:ss"};
		for (String pattern : patterns) {
			try {
				SimpleDateFormat in = new SimpleDateFormat(pattern, Locale.ENGLISH);
				in.setLenient(false);
				return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(in.parse(time.trim()));
			} catch (Exception ignored) {
			}
		}
		return time;
	}

	public static Calendar toCalendar(Date date) {
		Calendar calendar = Calendar.getInstance();
		if (date != null)
			calendar.setTime(date);
		return calendar;
	}

	/**
	 * The time plus the minutes a call may ring, in the given format.
	 */
	public static String addNMinutesToTime(Calendar calendar, SimpleDateFormat format) {
		Calendar later = (Calendar) calendar.clone();
		later.add(Calendar.MINUTE, CALL_RING_MINUTES);
		return format.format(later.getTime());
	}

	/* ---------------------------------------------------------------- user */

	/**
	 * True for the clinic's side (admin, doctor, staff, reception), false for a patient (role
	 * USER) or before the app's role is known.
	 */
	public static boolean is_staff() {
		String role = AppGlobals.appointment_user_role;
		return role != null && role.length() > 0 && !role.equalsIgnoreCase("USER");
	}

	/* ---------------------------------------------------------------- notifications */

	private static NotificationManager notificationManager(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(NOTIFICATION_CHANNEL) == null) {
			manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL, "Notifications",
					NotificationManager.IMPORTANCE_DEFAULT));
		}
		return manager;
	}

	private static int iconOf(Context context) {
		int icon = context.getApplicationInfo().icon;
		return icon != 0 ? icon : android.R.drawable.ic_dialog_info;
	}

	/**
	 * Posts (or updates) the message notification listing every message received so far; tapping
	 * it opens the app.
	 */
	public static void generateNotification(Context context, Message message, ArrayList<Message> messages) {
		Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		PendingIntent pending = open == null ? null
				: PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationCompat.InboxStyle inbox = new NotificationCompat.InboxStyle();
		for (Message item : messages)
			inbox.addLine(item.getTitle() + ": " + item.getMessage());
		inbox.setSummaryText(messages.size() + " new");
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL)
				.setSmallIcon(iconOf(context))
				.setContentTitle(message.getTitle())
				.setContentText(message.getMessage())
				.setStyle(inbox)
				.setNumber(messages.size())
				.setAutoCancel(true);
		if (pending != null)
			builder.setContentIntent(pending);
		notificationManager(context).notify(MESSAGE_NOTIFICATION_ID, builder.build());
	}

	/**
	 * Shows the unread count on the launcher icon where the launcher supports it.
	 */
	public static void setBadge(Context context, int count) {
		Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (open == null || open.getComponent() == null)
			return;
		Intent badge = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		badge.putExtra("badge_count", count);
		badge.putExtra("badge_count_package_name", context.getPackageName());
		badge.putExtra("badge_count_class_name", open.getComponent().getClassName());
		context.sendBroadcast(badge);
	}

	/**
	 * The ongoing notification of the ink device's state (battery level).
	 */
	public static void CreateDeviceStatusNotification(String title, String text) {
		Context context = AppGlobals.appContext;
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL)
				.setSmallIcon(iconOf(context))
				.setContentTitle(title)
				.setContentText(text)
				.setOngoing(true)
				.setOnlyAlertOnce(true);
		notificationManager(context).notify(DEVICE_NOTIFICATION_ID, builder.build());
	}

	public static void closeDeviceNotify() {
		notificationManager(AppGlobals.appContext).cancel(DEVICE_NOTIFICATION_ID);
	}

	/* ---------------------------------------------------------------- ink device */

	/**
	 * Opens the ink-device screen, which connects the paired device (or pairs one) and then
	 * opens the patient folder given here ("" for none).
	 */
	public static void deviceReconnection(String folderId, String folderName, String patientName, String patientMobile, Context context) {
		Intent intent = new Intent(context, ClipboardActivity.class);
		intent.putExtra("folder_id", folderId);
		intent.putExtra("folder_name", folderName);
		intent.putExtra("patient_name", patientName);
		intent.putExtra("patient_mobile", patientMobile);
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Shows (show true) or closes the "connecting" dialog while the ink device reconnects.
	 */
	public static void ReconnectionDialog(Activity activity, boolean show, String title, String message) {
		try {
			if (!show) {
				if (reconnectionDialog != null && reconnectionDialog.isShowing())
					reconnectionDialog.dismiss();
				reconnectionDialog = null;
				return;
			}
			if (reconnectionDialog != null && reconnectionDialog.isShowing())
				reconnectionDialog.dismiss();
			reconnectionDialog = new ProgressDialog(activity);
			reconnectionDialog.setTitle(title);
			reconnectionDialog.setMessage(TextUtils.isEmpty(message) ? "Connecting to the device..." : message);
			reconnectionDialog.setCancelable(true);
			reconnectionDialog.show();
		} catch (Exception e) {
			Log.w(TAG, "reconnection dialog: " + e);
		}
	}

	/* ---------------------------------------------------------------- receipt printer */

	/**
	 * Prints an appointment receipt on the connected receipt printer; the listener gets the print
	 * result. Without a connected printer the printer search opens instead.
	 */
	public static void createReceiptData(Context context, String clinicName, String clinicAddress, String paymentMode,
										 String date, String time, String tokenNumber, String doctorName, String department,
										 String patientName, String gender, String age, String mobile, String patientId,
										 String address, String serviceName, String amount, String paymentStatus,
										 ReceiveListener listener, ReceiveListener fragmentListener) {
		if (AppGlobals.miniPrinter == null) {
			showCenteredToast(context, "Please connect a receipt printer");
			Intent intent = new Intent(context, DiscoveryActivity.class);
			if (!(context instanceof Activity))
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return;
		}
		mPrinter = AppGlobals.miniPrinter;
		try {
			mPrinter.setReceiveEventListener(listener != null ? listener : fragmentListener);
			mPrinter.addTextAlign(Printer.ALIGN_CENTER);
			if (hasText(clinicName))
				mPrinter.addText(clinicName + "\n");
			if (hasText(clinicAddress))
				mPrinter.addText(clinicAddress + "\n");
			mPrinter.addText("APPOINTMENT RECEIPT\n");
			if (hasText(tokenNumber))
				mPrinter.addText("Token No: " + tokenNumber + "\n");
			mPrinter.addFeedLine(1);
			mPrinter.addTextAlign(Printer.ALIGN_LEFT);
			StringBuilder body = new StringBuilder();
			line(body, "Date", date);
			line(body, "Time", time);
			line(body, "Doctor", doctorName);
			line(body, "Department", department);
			line(body, "Patient", patientName);
			line(body, "Gender", gender);
			line(body, "Age", age);
			line(body, "Mobile", mobile);
			line(body, "Patient ID", patientId);
			line(body, "Address", address);
			line(body, "Service", serviceName);
			line(body, "Amount", amount);
			line(body, "Payment", paymentMode);
			line(body, "Status", paymentStatus);
			mPrinter.addText(body.toString());
			mPrinter.addFeedLine(2);
			mPrinter.addCut(Printer.CUT_FEED);
			try {
				mPrinter.beginTransaction();
			} catch (Exception alreadyInTransaction) {
				// the connection keeps its transaction between receipts
			}
			mPrinter.sendData(Printer.PARAM_DEFAULT);
		} catch (Exception e) {
			Log.e(TAG, "receipt: " + e);
			showCenteredToast(context, "Printing failed, please reconnect the printer");
			try {
				mPrinter.clearCommandBuffer();
				mPrinter.setReceiveEventListener(null);
			} catch (Exception ignored) {
			}
			mPrinter = null;
		}
	}

	private static void line(StringBuilder body, String label, String value) {
		if (hasText(value))
			body.append(label).append(": ").append(value).append("\n");
	}

	/**
	 * True when the printer is connected and online.
	 */
	public static boolean isPrintable(PrinterStatusInfo status) {
		if (status == null)
			return false;
		if (status.getConnection() == Printer.FALSE)
			return false;
		return status.getOnline() != Printer.FALSE;
	}

	/**
	 * Tells the user about paper running low or out.
	 */
	public static void dispPrinterWarnings(PrinterStatusInfo status, Context context) {
		if (status == null)
			return;
		if (status.getPaper() == Printer.PAPER_NEAR_END)
			showCenteredToast(context, "Printer paper is running out");
		else if (status.getPaper() == Printer.PAPER_EMPTY)
			showCenteredToast(context, "Printer is out of paper");
	}
}
