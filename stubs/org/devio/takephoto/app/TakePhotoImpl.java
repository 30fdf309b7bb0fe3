// Stand-in for TakePhoto 4.1.x (not served): camera or gallery through the Fragment, crop to the asked aspect, compress as configured, paths to the listener.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {
    static final int RC_CAPTURE = 1001;
    static final int RC_GALLERY = 1002;

    private final Fragment fragment;
    private final TakeResultListener listener;
    private Uri outPutUri;
    private File captureFile;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        Activity activity = fragment.getActivity();
        File dir = new File(activity.getCacheDir(), "takephoto");
        dir.mkdirs();
        captureFile = new File(dir, System.currentTimeMillis() + ".jpg");
        // the camera app writes the photo through the app's FileProvider
        Uri capture = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", captureFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, capture)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        fragment.startActivityForResult(intent, RC_CAPTURE);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        Intent intent = new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        fragment.startActivityForResult(intent, RC_GALLERY);
    }

    /**
     * showCompressDialog is ignored in this stub, while TakePhoto shows a progress dialog during
     * compression when it is true.
     */
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable("outPutUri");
            captureFile = (File) savedInstanceState.getSerializable("captureFile");
            cropOptions = (CropOptions) savedInstanceState.getSerializable("cropOptions");
            compressConfig = (CompressConfig) savedInstanceState.getSerializable("compressConfig");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("outPutUri", outPutUri);
        outState.putSerializable("captureFile", captureFile);
        outState.putSerializable("cropOptions", cropOptions);
        outState.putSerializable("compressConfig", compressConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_CAPTURE && requestCode != RC_GALLERY) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        TImage image;
        try {
            Uri source = requestCode == RC_CAPTURE ? Uri.fromFile(captureFile) : data.getData();
            // The crop is a fixed centred cut with no screen shown, unlike TakePhoto, which opens
            // a crop screen (its own or the system's) where the user frames the picture.
            File cropped = crop(source, new File(outPutUri.getPath()));
            // Compression runs at once on the thread that delivered the result, while TakePhoto
            // compresses on a worker thread.
            image = new TImage(compressConfig == null ? null : compress(cropped).getPath());
        } catch (IOException | RuntimeException e) {
            listener.takeFail(TResult.of(null), e.getMessage());
            return;
        }
        listener.takeSuccess(TResult.of(image));
    }

    /** Cuts the largest centred part with the asked aspect out of the picture. */
    private File crop(Uri source, File out) throws IOException {
        Bitmap picture;
        try (InputStream in = fragment.getActivity().getContentResolver().openInputStream(source)) {
            picture = BitmapFactory.decodeStream(in);
        }
        if (picture == null) {
            throw new IOException("not a picture: " + source);
        }
        int w = picture.getWidth(), h = picture.getHeight(), cw = w, ch = h;
        int ax = cropOptions.getAspectX(), ay = cropOptions.getAspectY();
        if (ax > 0 && ay > 0) {
            if ((long) w * ay > (long) h * ax) {
                cw = (int) ((long) h * ax / ay);
            } else {
                ch = (int) ((long) w * ay / ax);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(picture, (w - cw) / 2, (h - ch) / 2, cw, ch);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        cropped.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        write(bytes, out);
        return out;
    }

    /** Scales the longer side down to maxPixel, then lowers the JPEG quality until it fits in maxSize bytes. */
    private File compress(File file) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight()), maxPixel = compressConfig.getMaxPixel();
        if (maxPixel > 0 && longer > maxPixel) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * maxPixel / longer,
                    bitmap.getHeight() * maxPixel / longer, true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 100;
        do {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            quality -= 5;
        } while (bytes.size() > compressConfig.getMaxSize() && quality > 0);
        File out = compressConfig.isEnableReserveRaw() ? new File(file.getParentFile(), "compress_" + file.getName()) : file;
        write(bytes, out);
        return out;
    }

    private static void write(ByteArrayOutputStream bytes, File out) throws IOException {
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bytes.writeTo(os);
        }
    }
}
