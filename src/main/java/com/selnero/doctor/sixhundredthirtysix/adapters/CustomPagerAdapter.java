/*
 * Shows a swipeable pager of blog slider images. Each page loads its image from the model's path,
 * opens ZoomActivity when tapped, and shows a download icon if the file is not yet in the app's
 * external-storage folder. Tapping the icon opens a progress dialog that cannot be cancelled and
 * starts an S3 transfer through Util's TransferUtility. UploadListener updates the percentage, and
 * on completion it closes the dialog, flags the model as downloaded and asks the hosting
 * Doctors_blog_description to refresh that page. The fields dialogs, percentcount and
 * download_position carry state from beginDownload to the listener, so they always describe the
 * most recently started download.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.Doctors_blog_description;
import com.selnero.doctor.sixhundredthirtysix.activities.ZoomActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.BlogSliderModel;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.io.File;
import java.util.ArrayList;

public class CustomPagerAdapter extends PagerAdapter {

    Context mContext;
    LayoutInflater mLayoutInflater;
    ArrayList<BlogSliderModel> data;
    private TextView percentcount;
    ImageView download_img;
    File imageStorageFolder;
    Dialog dialogs;
    int[] mResources = {R.drawable.splash_bg, R.drawable.splash_bg, R.drawable.a3, R.drawable.a20, R.drawable.a23, R.drawable.add_camera};
    int download_position;

    public CustomPagerAdapter(Context context, ArrayList<BlogSliderModel> images) {
        mContext = context;
        data = images;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Folder is external storage plus "mBroadcast/" plus the app_name string. instantiateItem
        // checks this folder for existing files, and beginDownload writes into it, so both must
        // agree on this path.
        imageStorageFolder = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "mBroadcast/" + mContext.getResources().getString(R.string.app_name) + "/");


    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the inflated item view as the page key, so this cast and the one
        // in destroyItem require the root of doctors_blog_slider_item to be a CardView; otherwise
        // a ClassCastException is thrown.
        return view == ((CardView) o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = mLayoutInflater.inflate(R.layout.doctors_blog_slider_item, container, false);

        final ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
        // splash_bg is passed as the fallback drawable, and the image is loaded from the model
        // path for this position.
        Util.loadImage(imageView, data.get(position).getPath(), R.drawable.splash_bg);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The "Pos" extra is always 0; the path and TYPE extras identify which image this
                // page shows.
                int pos = 0;
                Intent intr = new Intent();
                intr.putExtra("Pos", pos);
                intr.setClass(mContext, ZoomActivity.class);
                intr.putExtra("IMAGE", data.get(position).getPath());
                intr.putExtra("TYPE","IMAGE");
                mContext.startActivity(intr);
            }
        });

        download_img = (ImageView) itemView.findViewById(R.id.download_img);
        // A file with this model's file name already in the storage folder counts as downloaded,
        // so the download icon is hidden; otherwise it is shown.
        File file = new File(imageStorageFolder + "/" + data.get(position).getFile_name());
        if(!file.exists())
        download_img.setVisibility(View.VISIBLE);
        else
            download_img.setVisibility(View.GONE);

        download_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in a field because the listener gets only a transfer id, and it needs
                // this index to mark the model and refresh the page.
                download_position=position;
                beginDownload(data.get(position).getPath(),data.get(position).getFile_name());

            }
        });

        ((ViewPager) container).addView(itemView, 0);

        return itemView;
    }

    private void beginDownload(String filePath,String file_name) {

        try {

            // Returns before any dialog is created, so a null path leaves nothing open and shows
            // only the toast.
            if(filePath == null){
                Toast.makeText(mContext, "Could not find the filepath of the selected file", Toast.LENGTH_LONG).show();
                return;
            }

            dialogs = new Dialog(mContext);
            dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogs.setContentView(R.layout.progress_download);
            // Non-cancelable, so the dialog closes only through the listener's onError or
            // COMPLETED, FAILED, CANCELED or WAITING_FOR_NETWORK handling.
            dialogs.setCancelable(false);
            dialogs.setTitle("Downloading...");
            percentcount = (TextView) dialogs.findViewById(R.id.percentdd);
            dialogs.show();


            // Takes the text after the last marker; a path without the marker yields the whole
            // path as the single element.
            String[] s=filePath.split("sample-bucket.s3.example/");
            String key=s[s.length-1];

            if (!imageStorageFolder.exists()) {
                imageStorageFolder.mkdirs();
            }

            File file = new File(imageStorageFolder +"/"+ file_name);
            // Downloads the object keyed by file_name into the same file path that instantiateItem
            // checks. Progress arrives asynchronously through the listener set below.
            TransferObserver observer = Util.getTransferUtility(mContext).download("sample-bucket",file_name, file);

            observer.setTransferListener(new UploadListener());

        } catch (Resources.NotFoundException e) {
            // Only Resources.NotFoundException is caught here, such as a missing layout or string;
            // other exceptions propagate to the click handler.
            AppGlobals.logger.error("" +Log.getStackTraceString(e),mContext);
            e.printStackTrace();
        }
    }

    public class UploadListener implements TransferListener{
        // Updates the download progress dialog and refreshes the view when the download completes.
        @Override
        public void onError(int id, Exception e) {
            Toast.makeText(mContext,"Error while file Downloading!",Toast.LENGTH_SHORT).show();
            // Closes whichever dialog was created last, since dialogs is overwritten on every
            // beginDownload.
            dialogs.dismiss();
        }

        @Override
        public void onProgressChanged(int id, long current, long total) {
            // Guards against division by zero before the size is known. Example: current 512 and
            // total 2048 give 51200 / 2048 = 25, shown as "25%".
            if (total != 0) {
                try {
                    long size = (current * 100) / total;
                    percentcount.setText(String.valueOf(size) + "%");

                } catch (Exception e) {
                    AppGlobals.logger.error("" +Log.getStackTraceString(e),mContext);
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onStateChanged(int id, TransferState newState) {
            // COMPLETED refreshes the page; FAILED, CANCELED and WAITING_FOR_NETWORK close the
            // dialog; other states such as IN_PROGRESS are ignored.
            // mContext must be a Doctors_blog_description, or the cast below throws.
            if(newState.name().equals("COMPLETED")){
                dialogs.cancel();
                data.get(download_position).setIs_downloaded(true);
                ((Doctors_blog_description)mContext).refresh_view(download_position);
            } else if (newState == TransferState.FAILED || newState == TransferState.CANCELED
                    || newState == TransferState.WAITING_FOR_NETWORK) {
                dialogs.dismiss();
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((CardView) object);
    }
}
