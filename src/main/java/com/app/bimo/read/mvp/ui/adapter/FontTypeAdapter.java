/*
 * Binds font choices to rows whose button and size text follow each item's status, and forwards
 * button taps to a FontTypeClick listener. Full binds go through initView, which sets the button,
 * size text and preview image. refreshFontTypeData starts a partial rebind that passes the changed
 * item as payload, and the payload branch of onBindViewHolder updates only the size text.
 */
package com.app.bimo.read.mvp.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.bimo.base.util.GlideImagSetUtil;
import com.app.bimo.base.util.UiUtil;
import com.app.bimo.commonui.view.recyclerview.RecycleAdapterImpl;
import com.app.bimo.commonui.view.recyclerview.RecyclerViewHolder;
import com.app.bimo.db.FontTypeData;
import com.app.bimo.read.R;
import com.app.bimo.read.minterface.FontTypeClick;

import java.util.List;

public class FontTypeAdapter extends RecycleAdapterImpl<FontTypeData> {

    /**
     * Receives the item whose button was tapped; while null, taps do nothing.
     */
    private FontTypeClick listener;

    public FontTypeAdapter(List<FontTypeData> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int viewType) {
        return R.layout.r_adapter_dialog_fonttype;
    }

    /**
     * Finds the row with List.indexOf, which relies on FontTypeData equality and gives -1 for an
     * object not in the list. The same object is sent as payload so only the size text is redrawn.
     */
    public void refreshFontTypeData(FontTypeData data) {
        notifyItemChanged(list.indexOf(data), data);
    }

    public void setListener(FontTypeClick listener) {
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        Hold hold = (Hold) holder;
        // Only the first payload is read. Status 1 with progress 40 shows the downloading text
        // ending in 40%; the button keeps whatever initView last set.
        if (payloads.size() > 0) {
            FontTypeData data = (FontTypeData) payloads.get(0);
            if (data.getStatus() == 1) {
                hold.fontSize.setText("正在下载"+data.getProgress() + "%");
            }else if (data.getStatus() == 2 || data.getStatus() == 3){
                hold.fontSize.setText("");
            }else {
                hold.fontSize.setText(data.getFileSize());
            }
        }
    }

    @Override
    public void initView(RecyclerViewHolder holder, int position) {
        Hold hold = (Hold) holder;
        FontTypeData item = getItem(position);
        // Every branch sets text, top drawable and background, so a recycled holder keeps nothing
        // from its previous row. Status 3 turns the background transparent and shows a choose icon
        // in place of a label.
        if (item.getStatus() == 1) {
            hold.btn.setText("取消");
            UiUtil.setImgToTextView(context, 0, hold.btn, UiUtil.Top);
            hold.fontSize.setText("正在下载"+item.getProgress() + "%");
            hold.btn.setBackground(context.getResources().getDrawable(R.drawable.bg_green_00bc7e_r_12dp));
        }  else if (item.getStatus() == 2) {
            hold.btn.setText("使用");
            hold.fontSize.setText("");
            UiUtil.setImgToTextView(context, 0, hold.btn, UiUtil.Top);
            hold.btn.setBackground(context.getResources().getDrawable(R.drawable.bg_green_00bc7e_r_12dp));
        } else if (item.getStatus() == 3) {
            hold.btn.setText("");
            hold.fontSize.setText("");
            hold.btn.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            UiUtil.setImgToTextView(context, R.drawable.r_font_choose, hold.btn, UiUtil.Top);
        } else {
            hold.btn.setText("下载");
            hold.fontSize.setText(item.getFileSize());
            UiUtil.setImgToTextView(context, 0, hold.btn, UiUtil.Top);
            hold.btn.setBackground(context.getResources().getDrawable(R.drawable.bg_green_00bc7e_r_12dp));
        }
        // Status 3 loads the selected image and any other status the normal one. When the id
        // equals the FontTypeData class name, the image field holds a drawable resource id as
        // decimal text, parsed with Integer.parseInt, which throws on non-numeric text; other
        // items pass the string straight to the loader.
        if (item.getStatus() == 3) {
            if (item.getId().equals(FontTypeData.class.getName())) {
                GlideImagSetUtil.loadImageCenterInside(Integer.parseInt(item.getImageSelected()), hold.typeNameImg);
            } else {
                GlideImagSetUtil.loadImageCenterInside(item.getImageSelected(), hold.typeNameImg);
            }
        } else {
            if (item.getId().equals(FontTypeData.class.getName())) {
                GlideImagSetUtil.loadImageCenterInside(Integer.parseInt(item.getImageNormal()), hold.typeNameImg);
            } else {
                GlideImagSetUtil.loadImageCenterInside(item.getImageNormal(), hold.typeNameImg);
            }
        }
        // The lambda captures the item bound here and reads listener only at tap time, so
        // setListener may come after rows are bound.
        hold.btn.setOnClickListener(v -> {
            if (listener != null) {
                listener.onclick(item);
            }
        });
    }

    @Override
    public RecyclerViewHolder getHold(int viewType) {
        return new Hold(viewType, context);
    }

    class Hold extends RecyclerViewHolder {

        TextView btn;
        TextView fontSize;
        ImageView typeNameImg;

        public Hold(int position, Context context) {
            super(position, context);
        }
    }
}
