/*
 * Previews a video file passed in the file_path extra, with a caption field and cancel, back and
 * send buttons. init binds the views, sets fonts, loads the path into the VideoView and attaches a
 * MediaController; onClick then routes taps by the view that was touched.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.utilities.FontTypeface;

public class VideoPreviewActivity extends Activity implements View.OnClickListener {

    private TextView btn_cancel,btn_send,txtHeaderImage;
    private ImageButton imbBack;
    private EditText et_caption;
    private String filePath;
    private VideoView video_send_preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mb_video_preview);
        init();
    }

    private void init() {
        imbBack = (ImageButton) findViewById(R.id.imbBack);
        txtHeaderImage=(TextView)findViewById(R.id.txtHeaderImage);
        video_send_preview = (VideoView) findViewById(R.id.vv_uploaded_video);
        et_caption = (EditText) findViewById(R.id.et_caption);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        btn_send = (TextView) findViewById(R.id.btn_send);

        btn_cancel.setOnClickListener(VideoPreviewActivity.this);
        btn_send.setOnClickListener(VideoPreviewActivity.this);

        imbBack.setOnClickListener(VideoPreviewActivity.this);

        et_caption.setTypeface(FontTypeface.getTypeFace(this,"Roboto-Light.ttf"));
        txtHeaderImage.setTypeface(FontTypeface.getTypeFace(this,"Roboto-Medium.ttf"));
        btn_send.setTypeface(FontTypeface.getTypeFace(this,"Roboto-Regular.ttf"));
        btn_cancel.setTypeface(FontTypeface.getTypeFace(this,"Roboto-Regular.ttf"));


        filePath = getIntent().getStringExtra("file_path");


        System.out.println("PATH............."+filePath);
        // Starting, seeking to 2000 ms and pausing leaves the frame at two seconds on screen as a
        // still preview until the user plays it.
        video_send_preview.setVideoPath(filePath);
        video_send_preview.start();
        video_send_preview.seekTo(2000);
        video_send_preview.pause();
        video_send_preview.canPause();
        video_send_preview.canSeekBackward();
        MediaController mc = new MediaController(this);
        mc.setAnchorView(video_send_preview);
        video_send_preview.setMediaController(mc);
        video_send_preview.setOnClickListener(VideoPreviewActivity.this);

    }

    @Override
    public void onClick(View v) {
        // The buttons and the video are matched by reference to the fields bound in init; the back
        // image is matched by its id instead.
        if(v == btn_cancel) {
            finish();
        } else if(v == btn_send) {
            uploadSelectedVideo();
        } else if(v == video_send_preview) {
            if(video_send_preview.isPlaying()) {
                video_send_preview.pause();
            } else {
                video_send_preview.start();
            }
        }else if (v.getId()==R.id.imbBack)
        {
            finish();
        }
    }

    private void uploadSelectedVideo() {

    }

}
