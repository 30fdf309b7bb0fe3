/*
 * Thin wrappers around Glide that build RequestOptions for a scale type, corner or circle crop,
 * placeholders and cache policy. They then load a URL or resource into an ImageView using the
 * view's Context, so each request is tied to that Context's lifecycle. Several variants reuse
 * loadImage(options, url, iv) or one another.
 */
package com.app.bimo.base.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class GlideImagSetUtil {

    public static void loadImageCenterCrop(String url, ImageView iv, int width, int height) {
        // Shows black while loading, blue on error and red when the URL is null. The image is
        // decoded at width×height before centerCrop.
        RequestOptions options = new RequestOptions()
                    .placeholder(new ColorDrawable(Color.BLACK))
                    .error(new ColorDrawable(Color.BLUE))
                    .fallback(new ColorDrawable(Color.RED))
                    .override(width,height) // 设置宽高
                    .centerCrop();
        Glide.with(iv.getContext())
                    .load(url)
                    .apply(options)
                    .into(iv);
    }

    public static void loadImageCenterCrop(String url, ImageView iv) {
        RequestOptions options = new RequestOptions()
                .centerCrop();
        // Only centerCrop is applied, with no placeholder, so the view keeps its old content until
        // the load finishes.
        Glide.with(iv.getContext())
                    .load(url)
                    .apply(options)
                    .into(iv);
    }

    public static void loadImage(RequestOptions options, String url, ImageView iv) {
        // Shared final step for callers that build their own options.
        Glide.with(iv.getContext())
                    .load(url)
                    .apply(options)
                    .into(iv);
    }

    public static void loadImage(String url, ImageView iv) {
        // No options are applied, so Glide's defaults decide scaling and caching.
        Glide.with(iv.getContext())
                    .load(url)
                    .into(iv);
    }


    public static void loadImgRoundedCornersCenterInside(String url, ImageView iv, int radius){
        RoundedCorners roundedCorners = new RoundedCorners(radius);
        // Transformations run in order, so the corners are rounded on the centerInside result.
        // RESOURCE disk caching stores the transformed image, and the memory cache stays enabled.
        RequestOptions options = new RequestOptions()
                    .transform( new CenterInside(), roundedCorners)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .skipMemoryCache(false);
        loadImage(options, url, iv);
    }

    public static void loadImgRoundedCornersCenterCrop(String url, ImageView iv, int radius){
        RoundedCorners roundedCorners = new RoundedCorners(radius);
        RequestOptions options = new RequestOptions()
                .transform( new CenterCrop(), roundedCorners)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .skipMemoryCache(false);

        // LOW priority lets these requests wait behind others Glide has queued.
        Glide.with(iv.getContext())
                .load(url)
                .priority(Priority.LOW)
                .apply(options)
                .into(iv);
    }

    /**
     * placeholder is a drawable resource shown both while loading and on error.
     */
    public static void loadImgRoundedCornersCenterCrop(String url, ImageView iv,int placeholder, int radius){
        // A placeholder resource is shown both while loading and on error.
        RoundedCorners roundedCorners = new RoundedCorners(radius);
        RequestOptions options = new RequestOptions()
                .transform( new CenterCrop(), roundedCorners)
                .placeholder(placeholder)
                .error(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .skipMemoryCache(false);

        Glide.with(iv.getContext())
                .load(url)
                .priority(Priority.LOW)
                .apply(options)
                .into(iv);
    }


    public static void loadImgRoundedCornersCenterCropw(String url, ImageView iv, int radius, int width){
        RoundedCorners roundedCorners = new RoundedCorners(radius);
        // The height is width*109/84 in integer arithmetic; for example, width 168 gives 218. The
        // memory cache is skipped, so each load comes from the disk cache or the network.
        RequestOptions options = new RequestOptions()
                .override(width, width * 109 / 84)
                .transform( new CenterCrop(), roundedCorners)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .skipMemoryCache(true);
        Glide.with(iv.getContext())
                .load(url)
                .apply(options)
                .into(iv);
    }


    public static void loadImageCenterInside(String url, ImageView iv) {
        RequestOptions options = new RequestOptions()
                .centerInside();
        Glide.with(iv.getContext())
                    .load(url)
                    .apply(options)
                    .into(iv);
    }



    public static void loadImageCenterInside(int resId, ImageView iv) {
        RequestOptions options = new RequestOptions()
                .centerInside();
        // Loads a drawable resource id instead of a URL.
        Glide.with(iv.getContext())
                    .load(resId)
                    .apply(options)
                    .into(iv);
    }
    public static void loadCicleCenterCrop(String url, ImageView iv, int placeholder) {
        RequestOptions options ;
        // A placeholder of 0 means none, leaving only the circle crop. Otherwise, the same
        // resource covers loading, error and a null URL.
        if(placeholder == 0){
            options = new RequestOptions()
                    .circleCrop();
        }else {
            options = new RequestOptions()
                    .placeholder(placeholder)
                    .error(placeholder)
                    .fallback(placeholder)
                    .circleCrop();
        }
        Glide.with(iv.getContext())
                .load(url)
                .apply(options)
                .into(iv);
    }
    public static void loadCicleCenterCrop(String url, ImageView iv) {
       loadCicleCenterCrop(url,iv,0);
    }

    public static void loadBookSelfAdImg(String url, ImageView iv) {
        // fitCenter scales the whole image to fit inside the view without cropping.
        RequestOptions options = new RequestOptions()
                .fitCenter();
        Glide.with(iv.getContext())
                    .load(url)
                    .apply(options)
                    .into(iv);
    }

    public static void loadBookCenterCrop(String imageUrl, ImageView bookPic) {
        // This gives the same result as loadImageCenterCrop(url, iv).
        RequestOptions options = new RequestOptions()
                .centerCrop();
        Glide.with(bookPic.getContext())
                    .load(imageUrl)
                    .apply(options)
                    .into(bookPic);
    }
}
