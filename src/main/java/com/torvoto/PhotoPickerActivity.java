/*
 * Lists every image on external storage, newest first, in a grid backed by PhotoAdapter. When the
 * submit button is pressed, the activity returns the selected paths. onCreate runs the media query
 * once, copies each path into imagePaths and hands that list to the adapter; the submit handler
 * reads the selection from the adapter and finishes with RESULT_OK.
 */
package com.torvoto;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * Picks photos from the device's gallery: a grid of every image, each with a check box; Done
 * returns the chosen paths as "imagesURL".
 */
public class PhotoPickerActivity extends BaseActivity {
    ArrayList<String> imagePaths = new ArrayList<String>();
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory().build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_picker);
        // Only the DATA column, the file path, is requested, so index 0 in the loop below is that
        // path. Sorting by DATE_ADDED in descending order puts the newest image first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves imagePaths empty and the grid shows nothing.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                imagePaths.add(cursor.getString(0));
            }
            cursor.close();
        }
        final PhotoAdapter adapter = new PhotoAdapter(this, getApplicationContext(), imagePaths);
        ((GridView) findViewById(R.id.grid)).setAdapter(adapter);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result holds only what the adapter reports as selected; with nothing
                // checked, an empty list is returned.
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("imagesURL", adapter.getSelectedPaths()));
                finish();
            }
        });
    }
}
