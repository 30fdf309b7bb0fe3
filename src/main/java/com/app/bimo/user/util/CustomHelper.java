/*
 * Starts a photo pick from the camera or gallery through TakePhoto, configuring compression and
 * cropping first. The constructor does all the work, so creating an instance launches the pick.
 * The result is written to a timestamp-named jpg in a temp folder under external storage.
 */
package com.app.bimo.user.util;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;

/**
 * 压缩和裁剪使用示例
 */
public class CustomHelper {

    /**
     * @param takePhoto
     * @param fromCamera  true 拍照，false 从相册选择
     */
    public CustomHelper(TakePhoto takePhoto, int maxSize, boolean fromCamera) {
        getImg(takePhoto, maxSize, fromCamera);
    }

    private void getImg(TakePhoto takePhoto, int maxSize, boolean fromCamera) {

        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");

        if (!file.getParentFile().exists()) {

            file.getParentFile().mkdirs();
        }

        Uri imageUri = Uri.fromFile(file);

        // Compression is set before the pick call. With 800 by 800 the longer side, and so the max
        // pixel side, is 800.
        configCompress(takePhoto, 800, 800);

        if (fromCamera) {

            takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions(800, 800));

        } else {

            takePhoto.onPickFromGalleryWithCrop(imageUri, getCropOptions(800, 800));
        }
    }

    private void configCompress(TakePhoto takePhoto, int width, int height) {

        int maxSide = width;

        if (width < height) maxSide = height;

        // Caps output at 1024000 bytes and keeps the raw uncompressed file as well.
        CompressConfig config = new CompressConfig.Builder().setMaxSize(1024000).setMaxPixel(maxSide).enableReserveRaw(true).create();

        takePhoto.onEnableCompress(config, true);
    }

    private CropOptions getCropOptions(int width, int height) {

        CropOptions.Builder builder = new CropOptions.Builder();

        // Aspect X takes the height and Y the width; with 800 by 800 both are 800, giving a square
        // crop.
        builder.setAspectX(height).setAspectY(width);

        builder.setWithOwnCrop(false);

        return builder.create();
    }
}
