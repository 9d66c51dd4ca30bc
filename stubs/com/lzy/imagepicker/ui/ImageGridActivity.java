// Stand-in for ImagePicker (com.lzy.widget, not served by any registry): the picture grid is a host
// screen; this one closes at once and returns no pictures.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.os.Bundle;

public class ImageGridActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
