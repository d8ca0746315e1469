/*
 * Hosts a staff-settings screen for one staff id taken from the launching Intent, with a tabbed
 * pager whose tab set is chosen from AppGlobals flags, and lets the user replace the profile
 * photo. When a tab is selected, the code finds that page's fragment by its FragmentPagerAdapter
 * tag and asks it to reload its data, while showing or hiding the header block and the help menu
 * item. A photo comes either from the camera, which writes to a FileProvider file, or from the
 * gallery, whose URI getPath turns into a filesystem path. The result is shown in imgVCCProfile
 * and uploaded to S3 through TransferUtility, and a progress dialog stays open until
 * UploadListener reports completion or an error. A first-run help dialog walks through the tabs
 * one tap at a time.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.fragments.AppointmentBreak;
import com.selnero.doctor.sixhundredthirtysix.fragments.StaffAddressFragment;
import com.selnero.doctor.sixhundredthirtysix.fragments.StaffDetailFragment;
import com.selnero.doctor.sixhundredthirtysix.fragments.StaffHoursFragment;
import com.selnero.doctor.sixhundredthirtysix.fragments.StaffServiceFragment;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppointmentAddStaff extends BaseActivity {

    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to send
     * the camera and gallery results to their handlers, so the two values must stay distinct.
     */
    final int REQUEST_CAMERA = 1888;
    final int SELECT_FILE = 1234;
    TabLayout tabLayout;
    ViewPager viewPager;
    String[] title;
    Toolbar toolbar;
    public ImageView imgVCCProfile;
    /**
     * The file the camera writes to. It is set in getImageFromCamera, then read and cleared in
     * cameraViewResultHandler, so it is only valid between those two calls.
     */
    private File tempImageHolder;
    /**
     * filePath holds the local path of the latest chosen image; compressedRealPath holds the path
     * of the last bitmap re-saved through Util.getImageUri.
     */
    private String filePath, compressedRealPath;
    /**
     * S3 object key of the latest upload: "image/" plus a timestamp, a random number and the file
     * extension. It is reset to null whenever a new photo choice starts.
     */
    public String fileName;
    private TransferUtility transferUtility;
    /**
     * Icons for the first tabs, applied by index in setupTabIcons.
     */
    private int[] tabIcons = {
            R.drawable.setting_contact_img,
            R.drawable.setting_tell_friend_img,
            R.drawable.setting_gullak,
            R.drawable.setting_ask_review
    };
    private Menu optionsMenu;
    /**
     * Staff id from the launching Intent. It is static, so it outlives this instance and can be
     * read through the class by any other code.
     */
    public static int staffid;
    private LinearLayout llMain;
    public EditText edtname, subtitle;
    MenuItem help;
    SharedPreferences sharedPref;
    /**
     * DocDetail is the help dialog; cnt counts taps on it and picks which tab's hint is shown.
     */
    Dialog DocDetail;
    int cnt = 0;

    /**
     * Order matters here. Views and the action bar are bound first, then the one-time help dialog
     * may be shown, then setupViewPager sets AppGlobals.for_hospital, which the last block reads.
     * A missing "ID" extra gives a staff id of 0.
     */
    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.appointmentaddstaff);

        Intent intent = getIntent();
        staffid = intent.getIntExtra("ID", 0);
        AppGlobals.staff_id = staffid;

        title = getResources().getStringArray(R.array.titles);
        imgVCCProfile = (ImageView) findViewById(R.id.imgVCCProfile);
        transferUtility = Util.getTransferUtility(this);
        imgVCCProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
        llMain = (LinearLayout) findViewById(R.id.llMain);
        edtname = (EditText) findViewById(R.id.edtname);
        subtitle = (EditText) findViewById(R.id.subtitle);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setActionBar();

        // The flag is written and committed before the dialog opens, so the help appears only on
        // the first visit for as long as the preference file keeps the flag; later visits reach it
        // through the help menu item.
        sharedPref = AppointmentAddStaff.this.getSharedPreferences("firsthelp", Context.MODE_PRIVATE);
        try {
            if (!sharedPref.getBoolean("Appointment_doctor_detail_first_help", false)) {
                SharedPreferences.Editor editor1 = sharedPref.edit();
                editor1.putBoolean("Appointment_doctor_detail_first_help", true);
                editor1.commit();
                DoctorDetailDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
        }

        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        AppGlobals.stafftabCount = 1;
        // ViewPagerOnTabSelectedListener is subclassed so the pager follows the selected tab, and
        // onTabSelected adds a data refresh for the fragment now shown.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    viewPager.setCurrentItem(tab.getPosition());
                    // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<item
                    // id>", and this adapter's item id is the position, so the tag finds the
                    // fragment created for the current page. If that page was never instantiated,
                    // the lookup gives null and no branch runs.
                    Fragment fragmentTab = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + viewPager.getCurrentItem());
                    // Only the details tab shows llMain and the help item; every other tab hides
                    // both. help is assigned in onCreateOptionsMenu, so a selection made before
                    // the menu exists throws, and the catch logs it.
                    if (fragmentTab instanceof StaffDetailFragment) {
                        llMain.setVisibility(View.VISIBLE);
                        help.setVisible(true);
                        StaffDetailFragment staffDetailFragment = (StaffDetailFragment) fragmentTab;
                        staffDetailFragment.get_appointment_staff_profile();
                    } else if (fragmentTab instanceof StaffHoursFragment) {
                        llMain.setVisibility(View.GONE);
                        help.setVisible(false);
                        StaffHoursFragment staffHoursFragment = (StaffHoursFragment) fragmentTab;
                        staffHoursFragment.get_appointment_staff_profile();
                    } else if (fragmentTab instanceof StaffServiceFragment) {
                        llMain.setVisibility(View.GONE);
                        help.setVisible(false);
                        StaffServiceFragment staffServiceFragment = (StaffServiceFragment) fragmentTab;
                        staffServiceFragment.get_appointment_staff_services();
                    } else if (fragmentTab instanceof AppointmentBreak) {
                        llMain.setVisibility(View.GONE);
                        help.setVisible(false);
                        AppointmentBreak appointmentBreak = (AppointmentBreak) fragmentTab;
                        appointmentBreak.get_appointment_staff_breaks();
                    } else if (fragmentTab instanceof StaffAddressFragment) {
                        llMain.setVisibility(View.GONE);
                        help.setVisible(false);
                        StaffAddressFragment staffAddressFragment = (StaffAddressFragment) fragmentTab;
                        staffAddressFragment.get_appointment_staff_services();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        // for_hospital is true only in the receptionist layout, whose first tab is hours, so the
        // profile header stays hidden there.
        if (AppGlobals.for_hospital) {
            viewPager.setCurrentItem(0);
            llMain.setVisibility(View.GONE);
        }

    }

    /**
     * Keeps a reference to the help item so tab selection can show or hide it later.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;
        getMenuInflater().inflate(R.menu.doctor_detail_menu, menu);
        help = menu.findItem(R.id.help);
        help.setVisible(true);
        return true;
    }

    /**
     * Builds a full-screen overlay in which each tap on llmain advances cnt and shows only one
     * tab's hint panel and arrow image. Example: taps 1 to 4 show hours, address, breaks and
     * services; tap 5 resets cnt to 0 and dismisses the dialog. cnt must be 0 when this is called,
     * as onOptionsItemSelected ensures, or the tour starts partway through.
     */
    private void DoctorDetailDialog() {
        DocDetail = new Dialog(this);
        DocDetail.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DocDetail.setContentView(R.layout.appointment_doctor_detail_help_dialog);
        DocDetail.setCancelable(true);
        LinearLayout llmain = (LinearLayout) DocDetail.findViewById(R.id.llmain);
        LinearLayout llhours = (LinearLayout) DocDetail.findViewById(R.id.llhours);
        LinearLayout lladdress = (LinearLayout) DocDetail.findViewById(R.id.lladdress);
        LinearLayout llbreaks = (LinearLayout) DocDetail.findViewById(R.id.llbreaks);
        LinearLayout llservices = (LinearLayout) DocDetail.findViewById(R.id.llservices);
        LinearLayout lldetails = (LinearLayout) DocDetail.findViewById(R.id.lldetails);

        final ImageView imgdetail = (ImageView) DocDetail.findViewById(R.id.imgdetail);
        final ImageView imghours = (ImageView) DocDetail.findViewById(R.id.imghours);
        final ImageView imgaddress = (ImageView) DocDetail.findViewById(R.id.imgaddress);
        final ImageView imgbreaks = (ImageView) DocDetail.findViewById(R.id.imgbreaks);
        final ImageView imgservices = (ImageView) DocDetail.findViewById(R.id.imgservices);


        llmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    cnt = cnt + 1;
                    if (cnt == 1) {
                        lldetails.setVisibility(View.INVISIBLE);
                        imgdetail.setVisibility(View.INVISIBLE);
                        llhours.setVisibility(View.VISIBLE);
                        imghours.setVisibility(View.VISIBLE);
                        lladdress.setVisibility(View.INVISIBLE);
                        imgaddress.setVisibility(View.INVISIBLE);
                        llbreaks.setVisibility(View.INVISIBLE);
                        imgbreaks.setVisibility(View.INVISIBLE);
                        llservices.setVisibility(View.INVISIBLE);
                        imgservices.setVisibility(View.INVISIBLE);
                    } else if (cnt == 2) {
                        lldetails.setVisibility(View.INVISIBLE);
                        imgdetail.setVisibility(View.INVISIBLE);
                        llhours.setVisibility(View.INVISIBLE);
                        imghours.setVisibility(View.INVISIBLE);
                        lladdress.setVisibility(View.VISIBLE);
                        imgaddress.setVisibility(View.VISIBLE);
                        llbreaks.setVisibility(View.INVISIBLE);
                        imgbreaks.setVisibility(View.INVISIBLE);
                        llservices.setVisibility(View.INVISIBLE);
                        imgservices.setVisibility(View.INVISIBLE);
                    } else if (cnt == 3) {
                        llbreaks.setVisibility(View.VISIBLE);
                        imgbreaks.setVisibility(View.VISIBLE);
                        lldetails.setVisibility(View.INVISIBLE);
                        imgdetail.setVisibility(View.INVISIBLE);
                        llhours.setVisibility(View.INVISIBLE);
                        imghours.setVisibility(View.INVISIBLE);
                        lladdress.setVisibility(View.INVISIBLE);
                        imgaddress.setVisibility(View.INVISIBLE);
                        llservices.setVisibility(View.INVISIBLE);
                        imgservices.setVisibility(View.INVISIBLE);
                    } else if (cnt == 4) {
                        llbreaks.setVisibility(View.INVISIBLE);
                        imgbreaks.setVisibility(View.INVISIBLE);
                        lldetails.setVisibility(View.INVISIBLE);
                        imgdetail.setVisibility(View.INVISIBLE);
                        llhours.setVisibility(View.INVISIBLE);
                        imghours.setVisibility(View.INVISIBLE);
                        lladdress.setVisibility(View.INVISIBLE);
                        imgaddress.setVisibility(View.INVISIBLE);
                        llservices.setVisibility(View.VISIBLE);
                        imgservices.setVisibility(View.VISIBLE);
                    } else if (cnt == 5) {
                        cnt = 0;
                        DocDetail.dismiss();
                    } else {
                        cnt = 0;
                        DocDetail.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
                }
            }
        });
        DocDetail.show();
        // These are applied after show(). The transparent background lets the layout draw its own
        // backdrop, and MATCH_PARENT makes the overlay cover the whole screen.
        Window window = DocDetail.getWindow();
        DocDetail.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DocDetail.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Sets icons by index on tabs 0 to 2, so the pager needs at least three tabs; getTabAt returns
     * null for a tab that does not exist.
     */
    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
    }

    /**
     * Item id 16908332 is treated as back navigation through back(), and the help item reopens the
     * tour from step 0. Every path except help falls through to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId != 16908332) {
            if (itemId == R.id.help) {
                cnt = 0;
                DoctorDetailDialog();
                return true;
            }
        } else {
            back();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reports RESULT_OK to the caller whether or not anything changed, then closes the screen.
     */
    public void back() {
        setResult(RESULT_OK);
        this.finish();
    }

    /**
     * Styles the support action bar with a coloured background, a back indicator and a title
     * carrying a TypefaceSpan over the whole string. Only Resources.NotFoundException is caught
     * here.
     */
    private void setActionBar() {
        try {
            SpannableString s = new SpannableString(getString(R.string.doctor_setting));
            s.setSpan(new TypefaceSpan("sans-serif-medium"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.appointmentactionbar)));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.back_white));
            getSupportActionBar().setTitle(s);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
        }
    }

    /**
     * Picks the tab set from AppGlobals. A hospital receptionist with
     * SHOW_RECEPTIONIST_TO_MANAGE_DOCTOR set to "NO" gets only Hours and Breaks, and for_hospital
     * becomes true. Otherwise appointment_setting_for "OLD" gives Details, Hours, Address, Breaks
     * and Service, and any other value gives Details alone. Example: a non-receptionist hospital
     * user with a setting other than "OLD" sees one Details tab. A null AppGlobals string throws,
     * the exception is logged, and the pager is left with no adapter.
     */
    private void setupViewPager(ViewPager viewPager) {
        try {
            if (AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")) {
                if (AppGlobals.appointment_user_role.equalsIgnoreCase("RECEPTIONIST")) {
                    if (AppGlobals.SHOW_RECEPTIONIST_TO_MANAGE_DOCTOR.equalsIgnoreCase("NO")) {
                        AppointmentAddStaff.ViewPagerAdapter adapter = new AppointmentAddStaff.ViewPagerAdapter(getSupportFragmentManager());
                        Fragment staffDetailFragment = new StaffDetailFragment();
                        adapter.addFrag(new StaffHoursFragment(), getString(R.string.hours));
                        adapter.addFrag(new AppointmentBreak(), getString(R.string.breaks));
                        viewPager.setAdapter(adapter);
                        AppGlobals.for_hospital = true;
                    } else {
                        if (AppGlobals.appointment_setting_for.equalsIgnoreCase("OLD")) {
                            AppointmentAddStaff.ViewPagerAdapter adapter = new AppointmentAddStaff.ViewPagerAdapter(getSupportFragmentManager());
                            adapter.addFrag(new StaffDetailFragment(), getString(R.string.details));
                            adapter.addFrag(new StaffHoursFragment(), getString(R.string.hours));
                            adapter.addFrag(new StaffAddressFragment(), getString(R.string.addresss));
                            adapter.addFrag(new AppointmentBreak(), getString(R.string.breaks));
                            adapter.addFrag(new StaffServiceFragment(), getString(R.string.service));
                            viewPager.setAdapter(adapter);
                            AppGlobals.for_hospital = false;
                        } else {
                            AppointmentAddStaff.ViewPagerAdapter adapter = new AppointmentAddStaff.ViewPagerAdapter(getSupportFragmentManager());
                            adapter.addFrag(new StaffDetailFragment(), getString(R.string.details));
                            viewPager.setAdapter(adapter);
                            AppGlobals.for_hospital = false;
                        }
                    }
                } else {
                    if (AppGlobals.appointment_setting_for.equalsIgnoreCase("OLD")) {
                        AppointmentAddStaff.ViewPagerAdapter adapter = new AppointmentAddStaff.ViewPagerAdapter(getSupportFragmentManager());
                        adapter.addFrag(new StaffDetailFragment(), getString(R.string.details));
                        adapter.addFrag(new StaffHoursFragment(), getString(R.string.hours));
                        adapter.addFrag(new StaffAddressFragment(), getString(R.string.addresss));
                        adapter.addFrag(new AppointmentBreak(), getString(R.string.breaks));
                        adapter.addFrag(new StaffServiceFragment(), getString(R.string.service));
                        viewPager.setAdapter(adapter);
                        AppGlobals.for_hospital = false;
                    } else {
                        AppointmentAddStaff.ViewPagerAdapter adapter = new AppointmentAddStaff.ViewPagerAdapter(getSupportFragmentManager());
                        adapter.addFrag(new StaffDetailFragment(), getString(R.string.details));
                        viewPager.setAdapter(adapter);
                        AppGlobals.for_hospital = false;
                    }
                }
            } else if (AppGlobals.appointment_setting_for.equalsIgnoreCase("OLD")) {
                AppointmentAddStaff.ViewPagerAdapter adapter = new AppointmentAddStaff.ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFrag(new StaffDetailFragment(), getString(R.string.details));
                adapter.addFrag(new StaffHoursFragment(), getString(R.string.hours));
                adapter.addFrag(new StaffAddressFragment(), getString(R.string.addresss));
                adapter.addFrag(new AppointmentBreak(), getString(R.string.breaks));
                adapter.addFrag(new StaffServiceFragment(), getString(R.string.service));
                viewPager.setAdapter(adapter);
                AppGlobals.for_hospital = false;
            } else {
                AppointmentAddStaff.ViewPagerAdapter adapter = new AppointmentAddStaff.ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFrag(new StaffDetailFragment(), getString(R.string.details));
                viewPager.setAdapter(adapter);
                AppGlobals.for_hospital = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
        }
    }

    @Override
    public void onBackPressed() {
        back();
        super.onBackPressed();
    }

    /**
     * fileName is cleared first so the key from an earlier upload is not kept. The chosen option
     * is matched by its localized label text.
     */
    private void selectImage() {

        fileName = null;
        final CharSequence[] options = {getString(R.string.take_photo), getString(R.string.choose_from_gallery), getString(R.string.cancel)};

        AlertDialog.Builder builder = new AlertDialog.Builder(AppointmentAddStaff.this);
        builder.setTitle(getString(R.string.add_photo));
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals(getString(R.string.take_photo)))
                    getImageFromCamera();
                else if (options[item].equals(getString(R.string.choose_from_gallery)))
                    getImageToUpload();
                else if (options[item].equals(getString(R.string.cancel)))
                    dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * The picker's result comes back with SELECT_FILE and is handled by galleryViewResultHandler.
     */
    private void getImageToUpload() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, SELECT_FILE);
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
        }
    }

    /**
     * Names the capture file by timestamp in a Sent folder under external storage, creating the
     * folder if needed, and gives the camera a FileProvider URI for it. The image is processed
     * only when the camera returns RESULT_OK for REQUEST_CAMERA.
     */
    @SuppressLint("SimpleDateFormat")
    private void getImageFromCamera() {
        try {
            Util.hideKeyBordOnStartup(this);
            String CURRENTDATETIME = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
            String file_name = "image_" + CURRENTDATETIME;
            File sdIconStorageDir = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/Sent");
            if (!sdIconStorageDir.exists()) {
                sdIconStorageDir.mkdirs();
            }
            tempImageHolder = new File(sdIconStorageDir, file_name + ".jpg");
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri photoURI = FileProvider.getUriForFile(AppointmentAddStaff.this, "com.selnero.doctor.sixhundredthirtysix.provider", tempImageHolder);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(cameraIntent, REQUEST_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
        }
    }

    /**
     * Each handler checks the result code itself. For SELECT_FILE, a null data Intent makes
     * data.getData() throw, and this catch only prints the error. Other request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            switch (requestCode) {
                case SELECT_FILE:
                    galleryViewResultHandler(data.getData(), resultCode);
                    break;
                case REQUEST_CAMERA:
                    cameraViewResultHandler(resultCode);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the picked URI into a path. Above API level 23 that path is used as is; on older
     * versions it goes through compressImage, and filePath becomes whatever that returns. The
     * preview is set and the progress dialog opened before the upload starts, so UploadListener is
     * what closes the dialog.
     */
    private void galleryViewResultHandler(Uri data, int resultCode) {
        if (resultCode == RESULT_OK) {
            try {
                try {
                    String Image = getPath(data);
                    if (Image == null) {
                        Toast.makeText(this, getString(R.string.could_not_find_file_path), Toast.LENGTH_LONG).show();
                        return;
                    }
                    filePath = Image;
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        try {
                            filePath = getPath(data);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    } else {
                        filePath = compressImage(filePath, "IMAGE");
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                imgVCCProfile.setImageURI(Uri.parse(filePath));
                Util.showProDialog(this);
                if (filePath != null && filePath.toString().length() > 0)
                    beginUpload(filePath);
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
            }
        }
    }

    /**
     * Each of these three checks compares the URI authority with a system documents provider's
     * authority; getPath uses them to choose how to decode the document id.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    @SuppressLint("NewApi")
    private String getPath(Uri uri) throws URISyntaxException {
        try {
            final boolean needToCheckUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
            String selection = null;
            String[] selectionArgs = null;
            // Document URIs (API 19+) are first resolved to a content or file URI
            if (needToCheckUri && DocumentsContract.isDocumentUri(getApplicationContext(), uri)) {
                if (isExternalStorageDocument(uri)) {
                    final String docId = DocumentsContract.getDocumentId(uri);
                    final String[] split = docId.split(":");
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                } else if (isDownloadsDocument(uri)) {
                    final String id = DocumentsContract.getDocumentId(uri);
                    // A non-numeric downloads id makes Long.valueOf throw NumberFormatException,
                    // which the outer catch logs before null is returned.
                    uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                } else if (isMediaDocument(uri)) {
                    final String docId = DocumentsContract.getDocumentId(uri);
                    final String[] split = docId.split(":");
                    final String type = split[0];
                    if ("image".equals(type)) {
                        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    // Media types other than image, video and audio keep the document URI but are
                    // still filtered on _id.
                    selection = "_id=?";
                    selectionArgs = new String[]{split[1]};
                }
            }
            // A content URI is looked up through its DATA column. Any query failure, including a
            // null cursor or a missing column, is logged, and the method returns null. A file
            // URI gives its path directly; any other scheme gives null.
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                final String[] projection = {MediaStore.Images.Media.DATA};
                Cursor cursor = null;
                try {
                    cursor = getContentResolver().query(uri, projection, selection, selectionArgs, null);
                    final int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    if (cursor.moveToFirst()) {
                        return cursor.getString(column_index);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
        }
        return null;
    }

    //Below method is use to get original file path from Uri
    //We send the Uri as input to this method and it returns the original path of file.
    private String getRealPathFromURI(String contentURI) {
        // The string is parsed as a URI and queried. If the resolver returns no cursor, the URI's
        // own path is the result.
        Uri contentUri = Uri.parse(contentURI);
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        String result;
        if (cursor == null) {
            result = contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = cursor.getString(idx);
        }
        return result;
    }


    //This method defines the amount of compression to be done.
    //Based on the requirement you can change the below method
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        int height = 0;
        int width = 0;
        try {
            height = options.outHeight;
            width = options.outWidth;
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
            return 0;
        }
        // Starts from the smaller of the rounded height and width ratios, then raises the sample
        // size until the decoded pixel count is at most twice the requested area. Example: a
        // 4000x3000 source with a 612x459 target gives ratios of 7 and 7, so 7. Then 12,000,000 /
        // 49 is about 244,898, under the cap of 561,816, so 7 is returned.
        int inSampleSize = 1;
        try {
            if (height > reqHeight || width > reqWidth) {
                final int heightRatio = Math.round((float) height / (float) reqHeight);
                final int widthRatio = Math.round((float) width / (float) reqWidth);
                inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            }
            final float totalPixels = width * height;
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
        }
        return inSampleSize;
    }


    /**
     * Writes a scaled, EXIF-rotated JPEG copy at quality 80 to a timestamped file in the Sent
     * folder. The returned value is not that file's path. It is compressedRealPath, taken from the
     * URI Util.getImageUri gives for the same bitmap, and it keeps its previous value if opening
     * the output file fails. type only picks the extension: ".mp4" for "VIDEO", ".jpg" otherwise.
     */
    public String compressImage(String mCurrentPhotoPath, String type) {
        //Get the file path using method
        String filePath = getRealPathFromURI(mCurrentPhotoPath);
        Bitmap scaledBitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();

//      by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
//      you try the use the bitmap here, you will get null.
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

        // These are the source dimensions from the bounds-only decode.
        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;

        //max Height and width values of the compressed image is taken as 816x612
        float maxHeight = 4 * 204.0f;
        float maxWidth = 3 * 204.0f;

//      width and height values are set maintaining the aspect ratio of the image
        float imgRatio = (float) actualWidth / actualHeight;
        // Only images wider than 612 or taller than 816 are resized, and the aspect ratio is
        // compared with 612/816 = 0.75. Example: 4000x3000 is wider than 0.75, so height becomes
        // 612/4000*3000 = 459 and width becomes 612. 2000x4000 is narrower, so width becomes
        // 816/4000*2000 = 408 and height becomes 816.
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            if (imgRatio < maxWidth / maxHeight) {
                actualWidth = (int) ((maxHeight / actualHeight) * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > maxWidth / maxHeight) {
                actualHeight = (int) ((maxWidth / actualWidth) * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;
            }
        }
//      setting inSampleSize value allows to load a scaled down version of the original image
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);
//      inJustDecodeBounds set to false to load the actual bitmap
        options.inJustDecodeBounds = false;
//      this options allow android to claim the bitmap memory if it runs low on memory
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];
        try {
//          load the bitmap from its path
            bmp = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }
        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }
        // After the full decode, options.outWidth and outHeight hold the sampled bitmap's size, so
        // these ratios stretch it exactly to the target. Scaling about the centre, and drawing the
        // bitmap centred on that same point, keeps it aligned with the canvas.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
//      check the rotation of the image and display it properly
        ExifInterface exif;
        try {
            exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            // Any other orientation leaves the identity matrix. The rotated copy swaps width and
            // height for 90 and 270. If the EXIF read fails, the unrotated bitmap is kept.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
                Log.d("EXIF", "Exif: " + orientation);
            }
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream out = null;
        String CURRENTDATETIME = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
        String filename = "image_" + CURRENTDATETIME;
        if (type.equalsIgnoreCase("VIDEO")) {
            filename = filename + ".mp4";
        } else {
            filename = filename + ".jpg";
        }

        File sdIconStorageDir = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/Sent");
        if (!sdIconStorageDir.exists()) {
            sdIconStorageDir.mkdirs();
        }
        // The output goes into the same Sent folder that camera captures use.
        File newFile = new File(sdIconStorageDir, filename);
        try {
            out = new FileOutputStream(newFile);
//          write the compressed bitmap at the destination specified by filename.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            compressedRealPath = Util.getRealPathFromURI(Util.getImageUri(this, scaledBitmap, getContentResolver()), this);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return compressedRealPath;
    }


    /**
     * Decodes the captured file at inSampleSize 3 instead of going through compressImage. It then
     * re-saves the bitmap through Util.getImageUri and uploads the path that
     * Util.getRealPathFromURI gives for it. tempImageHolder is cleared afterwards, so each result
     * needs a new capture.
     */
    private void cameraViewResultHandler(int resultCode) {
        if (resultCode == RESULT_OK) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 3;
                Bitmap image = BitmapFactory.decodeFile(tempImageHolder.toString(), options);
                Uri ImageUri = Util.getImageUri(this, image, getContentResolver());
                compressedRealPath = Util.getRealPathFromURI(ImageUri, this);
                System.out.println("COMPRESSED PATH : " + compressedRealPath);
                filePath = compressedRealPath;
                tempImageHolder = null;
                imgVCCProfile.setImageURI(Uri.parse(filePath));
                Util.showProDialog(this);
                if (filePath != null && filePath.toString().length() > 0)
                    beginUpload(filePath);
            } catch (Exception e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e), getApplicationContext());
            }
        }
    }

    /**
     * Builds the S3 key from a timestamp, Math.random() and the last dot-separated part of the
     * local file name. Example: "pic.jpg" becomes "image/<timestamp>_<random>.jpg", and a name
     * with no dot uses the whole name as the extension. The key is also stored as user metadata
     * "key", and progress goes to a new UploadListener. A null path only shows a toast.
     */
    private void beginUpload(String filePath) {

        if (filePath == null) {
            Toast.makeText(this, getString(R.string.could_not_find_file_path), Toast.LENGTH_LONG).show();
            return;
        }
        File file = new File(filePath);
        String CURRENTDATETIME = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(new Date());
        String number = String.valueOf(Math.random());
        String[] arr = file.getName().split("\\.");
        String name = CURRENTDATETIME + "_" + number + "." + arr[arr.length - 1];
        fileName = "image/" + name;

        if (fileName == null) {
            Toast.makeText(this, "Not Valid File", Toast.LENGTH_LONG).show();
            return;
        }
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.addUserMetadata("key", fileName);
        System.out.println("Content type is========" + metadata.getContentType());
        transferUtility.upload("example-bucket", fileName, file, metadata.clone()).setTransferListener(new UploadListener());
    }

    /**
     * Reports the upload outcome on screen. onError and a COMPLETED state both close the progress
     * dialog opened before the upload; other states and progress updates are ignored.
     */
    private class UploadListener implements TransferListener {
        @Override
        public void onError(int id, Exception e) {
            Toast.makeText(AppointmentAddStaff.this, getString(R.string.error_while_uploading), Toast.LENGTH_SHORT).show();
            Util.dimissProDialog();
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

        }

        @Override
        public void onStateChanged(int id, TransferState newState) {
            // The state is matched by its enum name, so only COMPLETED triggers the success toast.
            if (newState.name().equals("COMPLETED")) {
                Toast.makeText(AppointmentAddStaff.this, getString(R.string.uploaded_successfully), Toast.LENGTH_SHORT).show();
                Util.dimissProDialog();
            }
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists whose indexes must match; addFrag is the
     * only way to add entries, so both lists grow together. getItemId is not overridden, so the
     * position is the item id, and the "android:switcher" tag lookup in the tab listener depends
     * on that.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
