package com.talvevex.myyw.ui.me.user.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvevex.myyw.R;
import com.talvevex.myyw.base.activity.BaseActivity;
import com.talvevex.myyw.utils.ImageLoader2;

/**
 * Shows one photo of a user's album full screen: "photoJsonData" maps "0", "1", ... to the JSON
 * text of each photo {pid, photoUrl}; "position" is the one shown. A tap on the photo shows the
 * next one, and closes the page after the last.
 */
public class ShowPhotoActivity extends BaseActivity {
    private JsonObject photos;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_photo);
        String data = getIntent().getStringExtra("photoJsonData");
        photos = data == null ? new JsonObject() : JsonParser.parseString(data).getAsJsonObject();
        position = getIntent().getIntExtra("position", 0);
        findViewById(R.id.iv_show_photo).setOnClickListener(v -> {
            if (position + 1 < photos.size()) {
                position++;
                showPhoto();
            } else {
                finish();
            }
        });
        showPhoto();
    }

    private void showPhoto() {
        if (position < 0 || position >= photos.size()) {
            return;
        }
        JsonObject photo = JsonParser.parseString(photos.get(String.valueOf(position)).getAsString()).getAsJsonObject();
        ImageLoader2.loadImage(this, photo.get("photoUrl").getAsString(), (ImageView) findViewById(R.id.iv_show_photo));
        ((TextView) findViewById(R.id.tv_show_photo_index)).setText((position + 1) + "/" + photos.size());
    }
}
