/*
 * Banner image loader: each banner item must be an ADData, and its image URL is loaded into a
 * plain ImageView stretched to fill the slot, with corners rounded by 5 dp converted to pixels.
 */
package com.app.bimo.home.util;

import android.content.Context;
import android.widget.ImageView;

import com.app.bimo.base.util.GlideImagSetUtil;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.home.mvp.model.entiy.ADData;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The banner's data object is cast directly, so any item that is not an ADData throws
        // ClassCastException.
        ADData adData= (ADData) path;
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        GlideImagSetUtil.loadImgRoundedCornersCenterInside(adData.getImgurl(),imageView, SystemUtil.dip2px(context,5));//加载图片
    }

    // 提供createImageView 方法，如果不用可以不重写这个方法，主要是方便自定义ImageView的创建
    @Override
    public ImageView createImageView(Context context) {
        // A plain ImageView is enough because displayImage sets the scale type itself.
        return new ImageView(context);
    }
}
