/*
 * VIP plan cards. Each card shows title, subtitle, an optional badge chosen by extend's
 * superscript value, and a button labelled with the price plus 开通 or 续费. A tap on the button hands
 * the plan to the optional VipClick. The renewal label depends on userData, so setUserData must
 * come before binding for the label to match the user.
 */
package com.app.bimo.user.mvp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bimo.commonui.view.recyclerview.RecycleAdapterImpl;
import com.app.bimo.commonui.view.recyclerview.RecyclerViewHolder;
import com.app.bimo.db.UserData;
import com.app.bimo.user.R;
import com.app.bimo.user.minterface.VipClick;
import com.app.bimo.user.mvp.model.entiy.VipData;

import java.util.List;

public class U_VipAdapter extends RecycleAdapterImpl<VipData> {
    private VipClick listener;
    private UserData userData;

    public U_VipAdapter(List<VipData> lists, Context context) {
        super(lists, context);


    }
    public void setUserData(UserData userData){
        this.userData=userData;
    }

    public void setListener(VipClick listener) {
        this.listener = listener;
    }

    @Override
    public int getViewId(int viewType) {
        return R.layout.u_adapter_vip;
    }

    @Override
    public RecyclerViewHolder getHold(int viewType) {
        return new Hold(viewType, context);
    }

    @Override
    public void initView(RecyclerViewHolder viewHolder, int position) {
        Hold hold = (Hold) viewHolder;
        VipData data = getItem(position);
        hold.cardName.setText(data.getTitle());
        hold.cardHint.setText(data.getSubtitle());
        String money = "￥" + data.getPriceStr() + " 开通 ";
        // getExtend is read without a null check, so every plan needs an extend. A superscript of
        // 0 hides the badge, while 1 and 2 pick a badge drawable. Any other value shows the icon
        // with whatever drawable the reused holder last had.
        if (data.getExtend().getSuperscript() == 0) {

            hold.vipRecommendIcon.setVisibility(View.GONE);
        } else {
            if (data.getExtend().getSuperscript() == 1) {
                hold.vipRecommendIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.u_recomment_vip_icon));
            } else if (data.getExtend().getSuperscript() == 2) {
                hold.vipRecommendIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.u_recomment_year_vip_icon));
            }
            hold.vipRecommendIcon.setVisibility(View.VISIBLE);
        }
        // Only isVip == 1 switches the label. For example, price "30" gives "￥30 续费 ". A null
        // userData or any other value keeps "￥30 开通 ".
        if (userData!=null) {
            if (userData.getIsVip() == 1) {
                money = "￥"+ data.getPriceStr() + " 续费 ";
            }
        }
        hold.cardBtn.setText(money);


        // The lambda captures this bind's plan, so a reused holder always reports the plan it
        // currently shows.
        hold.cardBtn.setOnClickListener(v -> {
            if (listener != null) {
                listener.click(data);
            }
        });
    }

    class Hold extends RecyclerViewHolder {
        private ImageView vipRecommendIcon;
        private TextView cardName, cardHint, cardBtn;


        public Hold(int viewType, Context context) {
            super(viewType, context);
        }
    }
}
