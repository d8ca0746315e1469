package com.selnero.doctor.sixhundredthirtysix.tabmodule;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.print.PrintHelper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMD_closed_book_appointment;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.printer.observers.Observer;
import com.selnero.doctor.sixhundredthirtysix.printer.services.PrintCompleteService;
import com.selnero.doctor.sixhundredthirtysix.printer.services.PrintFragmentCommunicator;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

public class TabPrescriptionFragment extends Fragment implements WSEventListener, PrintCompleteService , Observer, PrintFragmentCommunicator {


    TabMainPrescriptionAdapter TabMainPrescriptionAdapter;

    boolean back_pressed = true;
    Dialog steps_dialog;
    RelativeLayout prescription_layout_main;

    SharedPreferences mSharedPrefs;
    Toast toast;

    public void closeStepDialog() {

        back_pressed = false;
        prescription_layout_main.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                steps_dialog.cancel();
                back_pressed = true;
            }
        }, 100);
    }


    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException e) {
            AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
            Toast.makeText(getActivity(),
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 100: {
                if (resultCode == Activity.RESULT_OK && null != data) {


                    try {

                        ArrayList<String> result = data
                                .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                        Toast.makeText(getActivity(), result.get(0), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
                    }

                }
                break;
            }

        }
    }


    public String getDatabasePath() {

        File f2 = getContext().getDatabasePath("selneRo" + ".db");
        File f = f2.getParentFile();
        if (f != null && !f.exists()) {
            f.mkdirs();
        }

        String dbPath = f2.getAbsolutePath();

        // Copy the db when the file does not exist: from the former external storage location if present, otherwise from the assets
        if (!f2.exists()) {


            try {
                File legacyDb = new File(Environment.getExternalStorageDirectory() + "/Tablet" + "/Database/" + "/selneRo" + ".db");
                boolean fromLegacy = legacyDb.exists();
                InputStream myInput = fromLegacy ? new FileInputStream(legacyDb) : getContext().getAssets().open("selneRo" + ".db");
                String outFileName = dbPath;
                OutputStream myOutput = new FileOutputStream(outFileName);

                byte[] buffer = new byte[1024];
                int length;
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }
                myOutput.flush();
                myOutput.close();
                myInput.close();
                if (fromLegacy) {
                    legacyDb.delete();
                }
            } catch (IOException e) {
                e.printStackTrace();
                AppGlobals.logger.error(Log.getStackTraceString(e),getActivity());
            }

        }
        return dbPath;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void doPhotoPrint(Bitmap bmp) {
        PrintHelper photoPrinter = new PrintHelper(getActivity());
        photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        photoPrinter.printBitmap("Prescription", bmp, new PrintHelper.OnPrintFinishCallback() {
            @Override
            public void onFinish() {

            }
        });
    }


    public void closed_book_appointment() {

        Util.showProDialog(getActivity());

        Cmd cmd = new CMD_closed_book_appointment();
        cmd.addData("appointment_id", AppGlobals.appointment_id);
        cmd.addData("appointment_user_role", "ADMIN");

        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }


    private void setHeaderPrint(View layout_view, View layout_view2, boolean increase) {
        int height = 4;
        if (layout_view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout_view.getLayoutParams();


            if (increase) {
                if (params.height >= 360 && params.height <= 720) {
                    params.height += height;

                }

            } else {
                if (params.height >= 360)
                    params.height -= height;

            }
            mSharedPrefs.edit().putString("HeaderPrint1", String.valueOf(params.height)).commit();


            layout_view.requestLayout();
        }
        if (layout_view2.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout_view2.getLayoutParams();


            if (increase) {
                if (params.height >= 360 && params.height <= 720) {
                    params.height += height;

                }

            } else {
                if (params.height >= 360)
                    params.height -= height;

            }
            mSharedPrefs.edit().putString("HeaderPrint2", String.valueOf(params.height)).commit();


            layout_view2.requestLayout();
        }
    }

    private void setFooterPrint(View layout_view, View layout_view2, boolean increase) {


        double height = 3.27;
        if (layout_view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout_view.getLayoutParams();


            if (increase) {
                if (params.height >= 85 && params.height <= 170) {
                    params.height = (int) (params.height + height);
                }

            } else {
                if (params.height >= 85)
                    params.height = (int) (params.height - height);

            }
            mSharedPrefs.edit().putString("FooterPrint1", String.valueOf(params.height)).commit();


            layout_view.requestLayout();
        }

        if (layout_view2.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout_view2.getLayoutParams();


            if (increase) {
                if (params.height >= 85 && params.height <= 170) {
                    params.height = (int) (params.height + height);

                }

            } else {
                if (params.height >= 85)
                    params.height = (int) (params.height - height);

            }
            mSharedPrefs.edit().putString("FooterPrint2", String.valueOf(params.height)).commit();


            layout_view2.requestLayout();
        }
    }

    private void setHeaderPreview(View layout_view, View layout_view2, boolean increase) {

        int height = 1;
        if (layout_view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout_view.getLayoutParams();

            if (increase) {
                if (params.height >= 60 && params.height <= 180) {
                    params.height += height;
                    setHeaderPrint(TabMainPrescriptionAdapter.prescription_header2, TabMainPrescriptionAdapter.header_print, true);

                } else {
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(getActivity(), getString(R.string.limit_exceeded_pres), Toast.LENGTH_SHORT);
                    toast.show();
                }
            } else {
                if (params.height > 60) {
                    params.height -= height;
                    setHeaderPrint(TabMainPrescriptionAdapter.prescription_header2, TabMainPrescriptionAdapter.header_print, false);
                } else {
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(getActivity(), getString(R.string.limit_exceeded_pres), Toast.LENGTH_SHORT);
                    toast.show();
                }

            }
            mSharedPrefs.edit().putString("HeaderPreview1", String.valueOf(params.height)).commit();


            layout_view.requestLayout();
        }
        if (layout_view2.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout_view2.getLayoutParams();


            if (increase) {
                if (params.height >= 60 && params.height <= 180) {
                    params.height += height;
                } else {
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(getActivity(), getString(R.string.limit_exceeded_pres), Toast.LENGTH_SHORT);
                    toast.show();
                }
            } else {
                if (params.height > 60)
                    params.height -= height;
                else {
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(getActivity(), getString(R.string.limit_exceeded_pres), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
            mSharedPrefs.edit().putString("HeaderPreview2", String.valueOf(params.height)).commit();


            layout_view2.requestLayout();
        }
    }

    private void setFooterPreview(View layout_view, View layout_view2, boolean increase) {


        int height = 1;

        if (layout_view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout_view.getLayoutParams();


            if (increase) {
                if (params.height >= 26 && params.height <= 100) {
                    params.height += height;
                    setFooterPrint(TabMainPrescriptionAdapter.presc_bottom2, TabMainPrescriptionAdapter.footer_print, true);
                } else {
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(getActivity(), getString(R.string.limit_exceeded_pres), Toast.LENGTH_SHORT);
                    toast.show();
                }
            } else {
                if (params.height > 26) {
                    params.height -= height;
                    setFooterPrint(TabMainPrescriptionAdapter.presc_bottom2, TabMainPrescriptionAdapter.footer_print, false);
                } else {
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(getActivity(), getString(R.string.limit_exceeded_pres), Toast.LENGTH_SHORT);
                    toast.show();
                }

            }
            mSharedPrefs.edit().putString("FooterPreview1", String.valueOf(params.height)).commit();


            layout_view.requestLayout();
        }

        if (layout_view2.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout_view2.getLayoutParams();


            if (increase) {
                if (params.height >= 26 && params.height <= 100) {
                    params.height += height;
                } else {
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(getActivity(), getString(R.string.limit_exceeded_pres), Toast.LENGTH_SHORT);
                    toast.show();
                }
            } else {
                if (params.height > 26)
                    params.height -= height;
                else {
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(getActivity(), getString(R.string.limit_exceeded_pres), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
            mSharedPrefs.edit().putString("FooterPreview2", String.valueOf(params.height)).commit();


            layout_view2.requestLayout();
        }

    }


    public void setPrescriptionHeaderFooter() {

        if (TabMainPrescriptionAdapter.prescription_header != null && TabMainPrescriptionAdapter.prescription_header_print != null &&
                TabMainPrescriptionAdapter.presc_bottom != null && TabMainPrescriptionAdapter.pres_footer_print != null &&
                TabMainPrescriptionAdapter.prescription_header2 != null && TabMainPrescriptionAdapter.header_print != null &&
                TabMainPrescriptionAdapter.presc_bottom2 != null && TabMainPrescriptionAdapter.footer_print != null) {
            RelativeLayout.LayoutParams lay_params_h1 = (RelativeLayout.LayoutParams) TabMainPrescriptionAdapter.prescription_header.getLayoutParams();
            RelativeLayout.LayoutParams lay_params_h2 = (RelativeLayout.LayoutParams) TabMainPrescriptionAdapter.prescription_header_print.getLayoutParams();
            RelativeLayout.LayoutParams lay_params_f1 = (RelativeLayout.LayoutParams) TabMainPrescriptionAdapter.presc_bottom.getLayoutParams();
            RelativeLayout.LayoutParams lay_params_f2 = (RelativeLayout.LayoutParams) TabMainPrescriptionAdapter.pres_footer_print.getLayoutParams();


            RelativeLayout.LayoutParams lay_params_pri_h1 = (RelativeLayout.LayoutParams) TabMainPrescriptionAdapter.prescription_header2.getLayoutParams();
            RelativeLayout.LayoutParams lay_params_pri_h2 = (RelativeLayout.LayoutParams) TabMainPrescriptionAdapter.header_print.getLayoutParams();
            RelativeLayout.LayoutParams lay_params_pri_f1 = (RelativeLayout.LayoutParams) TabMainPrescriptionAdapter.presc_bottom2.getLayoutParams();
            RelativeLayout.LayoutParams lay_params_pri_f2 = (RelativeLayout.LayoutParams) TabMainPrescriptionAdapter.footer_print.getLayoutParams();


            int h1 = Integer.parseInt(mSharedPrefs.getString("HeaderPreview1", String.valueOf(lay_params_h1.height)));
            int h2 = Integer.parseInt(mSharedPrefs.getString("HeaderPreview2", String.valueOf(lay_params_h2.height)));
            int f1 = Integer.parseInt(mSharedPrefs.getString("FooterPreview1", String.valueOf(lay_params_f1.height)));
            int f2 = Integer.parseInt(mSharedPrefs.getString("FooterPreview2", String.valueOf(lay_params_f2.height)));

            int pri_h1 = Integer.parseInt(mSharedPrefs.getString("HeaderPrint1", String.valueOf(lay_params_pri_h1.height)));
            int pri_h2 = Integer.parseInt(mSharedPrefs.getString("HeaderPrint2", String.valueOf(lay_params_pri_h2.height)));
            int pri_f1 = Integer.parseInt(mSharedPrefs.getString("FooterPrint1", String.valueOf(lay_params_pri_f1.height)));
            int pri_f2 = Integer.parseInt(mSharedPrefs.getString("FooterPrint2", String.valueOf(lay_params_pri_f2.height)));

            lay_params_h1.height = h1;
            lay_params_h2.height = h2;
            lay_params_f1.height = f1;
            lay_params_f2.height = f2;

            lay_params_pri_h1.height = pri_h1;
            lay_params_pri_h2.height = pri_h2;
            lay_params_pri_f1.height = pri_f1;
            lay_params_pri_f2.height = pri_f2;

            TabMainPrescriptionAdapter.prescription_header.setLayoutParams(lay_params_h1);
            TabMainPrescriptionAdapter.prescription_header_print.setLayoutParams(lay_params_h1);
            TabMainPrescriptionAdapter.presc_bottom.setLayoutParams(lay_params_f1);
            TabMainPrescriptionAdapter.pres_footer_print.setLayoutParams(lay_params_f2);

            TabMainPrescriptionAdapter.prescription_header2.setLayoutParams(lay_params_pri_h1);
            TabMainPrescriptionAdapter.header_print.setLayoutParams(lay_params_pri_h2);
            TabMainPrescriptionAdapter.presc_bottom2.setLayoutParams(lay_params_pri_f1);
            TabMainPrescriptionAdapter.footer_print.setLayoutParams(lay_params_pri_f2);

        } else {
            setPrescriptionHeaderFooter();
        }
    }
}
