// Stand-in for in.myinnos.awesomeimagepicker.activities.AlbumSelectActivity (awesome-image-picker,
// not served): a grid of the pictures in the device's media store, newest first; the user taps up to
// the int extra "limit" of them and presses Done, and the activity returns them as the
// ParcelableArrayList extra "images" (of models.Image) with RESULT_OK. Back returns RESULT_CANCELED.
// Its views are built in code, so it needs no resources; it must be declared in the manifest.
package in.myinnos.awesomeimagepicker.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import in.myinnos.awesomeimagepicker.models.Image;

public class AlbumSelectActivity extends Activity {

    private static final String EXTRA_LIMIT = "limit";
    private static final String EXTRA_IMAGES = "images";
    private static final int DEFAULT_LIMIT = 10;

    private final List<String> paths = new ArrayList<String>();
    private final ArrayList<String> selected = new ArrayList<String>();
    private int limit;
    private TextView title;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        limit = getIntent().getIntExtra(EXTRA_LIMIT, DEFAULT_LIMIT);
        final float density = getResources().getDisplayMetrics().density;
        final int cell = (int) (112 * density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * density);
        bar.setPadding(pad, pad / 2, pad, pad / 2);
        title = new TextView(this);
        title.setTextSize(18);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
        bar.addView(done);
        root.addView(bar);

        final GridView grid = new GridView(this);
        grid.setColumnWidth(cell);
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setVerticalSpacing((int) (2 * density));
        grid.setHorizontalSpacing((int) (2 * density));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        TextView empty = new TextView(this);
        empty.setText("No images on this device");
        empty.setGravity(Gravity.CENTER);
        root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        grid.setEmptyView(empty);

        setContentView(root);
        loadImages();

        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(AlbumSelectActivity.this);
                view.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cell));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String path = paths.get(position);
                Picasso.with(AlbumSelectActivity.this).load(new File(path)).resize(cell, cell).centerCrop().into(view);
                boolean isSelected = selected.contains(path);
                view.setAlpha(isSelected ? 0.5f : 1f);
                view.setBackgroundColor(isSelected ? Color.rgb(0, 150, 136) : Color.TRANSPARENT);
                view.setPadding(isSelected ? 6 : 0, isSelected ? 6 : 0, isSelected ? 6 : 0, isSelected ? 6 : 0);
                return view;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(paths.get(position));
            }
        });
        updateTitle();
    }

    /** The file path of every picture in the media store, newest first. */
    private void loadImages() {
        paths.clear();
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) return;
        try {
            int data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(data);
                if (path != null && new File(path).exists()) paths.add(path);
            }
        } finally {
            cursor.close();
        }
    }

    private void toggle(String path) {
        if (selected.remove(path)) {
            // unselected
        } else if (selected.size() >= limit) {
            Toast.makeText(this, "You can select up to " + limit + " images", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(path);
        }
        adapter.notifyDataSetChanged();
        updateTitle();
    }

    private void updateTitle() {
        title.setText(selected.isEmpty() ? "Select images" : selected.size() + " of " + limit + " selected");
    }

    private void finishWithSelection() {
        ArrayList<Image> images = new ArrayList<Image>();
        for (String path : selected) images.add(new Image(path));
        Intent data = new Intent();
        data.putParcelableArrayListExtra(EXTRA_IMAGES, images);
        setResult(RESULT_OK, data);
        finish();
    }
}
