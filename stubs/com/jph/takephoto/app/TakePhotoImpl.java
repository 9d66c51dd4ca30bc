// Stand-in for TakePhoto (com.jph.takephoto, not served by any registry): the capture goes to the
// camera app (ACTION_IMAGE_CAPTURE writing to the given file), the pick to the system picker
// (ACTION_GET_CONTENT, image/*); a picked image is cut to its centre square and written to the
// given file; with compression on, the image is scaled to the configured pixels and JPEG-encoded
// under the configured size into "<file>.compress.jpg".
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Capture or pick stores the target file and starts the camera app or picker, and the host must
 * pass its onActivityResult here. Other request codes are ignored, and a result other than OK
 * calls takeCancel. A picked image is cut to its centre square and saved as JPEG at quality 95;
 * the CropOptions and showCompressDialog arguments are ignored. Compression scales the longest
 * side down to maxPixel (3000x2000 becomes 1200x800 at 1200). It then lowers JPEG quality from 90
 * in steps of 10, down to 20 at most, until the output is no larger than maxSize.
 */
public class TakePhotoImpl implements TakePhoto {
    public static final int REQUEST_CAPTURE = 1001;
    public static final int REQUEST_PICK = 1002;

    private final Activity activity;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private File outFile;
    private boolean crop;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        compressConfig = config;
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        outFile = new File(outPutUri.getPath());
        crop = false;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        activity.startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        outFile = new File(outPutUri.getPath());
        crop = true;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        TImage image = new TImage();
        TResult result = new TResult(image);
        try {
            if (requestCode == REQUEST_PICK) {
                if (data == null || data.getData() == null) {
                    listener.takeFail(result, "没有选择图片");
                    return;
                }
                writeCentreSquare(data.getData(), outFile);
            }
            if (!outFile.exists() || outFile.length() == 0) {
                listener.takeFail(result, "没有拍到照片");
                return;
            }
            image.setCompressPath(compressConfig != null ? compress(outFile).getPath() : outFile.getPath());
            listener.takeSuccess(result);
        } catch (IOException e) {
            listener.takeFail(result, "图片处理失败");
        }
    }

    private InputStream open(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        return in;
    }

    private void writeCentreSquare(Uri source, File target) throws IOException {
        Bitmap picked;
        try (InputStream in = open(source)) {
            picked = BitmapFactory.decodeStream(in);
        }
        if (picked == null) {
            throw new IOException("not an image");
        }
        int side = Math.min(picked.getWidth(), picked.getHeight());
        Bitmap square = Bitmap.createBitmap(picked, (picked.getWidth() - side) / 2, (picked.getHeight() - side) / 2, side, side);
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(target)) {
            square.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    private File compress(File source) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath());
        if (bitmap == null) {
            throw new IOException("not an image");
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest > compressConfig.getMaxPixel()) {
            float scale = compressConfig.getMaxPixel() / (float) longest;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        do {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            quality -= 10;
        } while (bytes.size() > compressConfig.getMaxSize() && quality > 10);
        File target = new File(source.getPath() + ".compress.jpg");
        try (FileOutputStream out = new FileOutputStream(target)) {
            bytes.writeTo(out);
        }
        return target;
    }
}
