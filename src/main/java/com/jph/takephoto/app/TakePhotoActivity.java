package com.jph.takephoto.app;

import android.content.Intent;

import com.jph.takephoto.model.TResult;
import com.talvevex.myyw.base.activity.BaseActivity;

/**
 * The app's own TakePhotoActivity: a BaseActivity screen that can take or pick a photo through
 * getTakePhoto(); the result arrives in takeSuccess / takeFail / takeCancel.
 */
public class TakePhotoActivity extends BaseActivity implements TakePhoto.TakeResultListener {
    private TakePhoto takePhoto;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }
}
