/*
 * Drives a mixed book-store feed in one RecyclerView, where section headers, linear book rows,
 * grid book cells and a settings entry all come from one BookData list. getItemViewType turns each
 * item into one of the four type constants from sentinel novel ids and the item's mType. getViewId
 * maps that type to a layout, and initView fills the shared Hold by the same type. pageType, fixed
 * at construction, decides which badge book rows and cells can show, and taps open a module list,
 * book details, the preference screen or login by ARouter path.
 */
package com.app.bimo.home.mvp.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.GlideImagSetUtil;
import com.app.bimo.base.util.LoginService;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.commonui.view.VerificationCountDownTimer;
import com.app.bimo.commonui.view.recyclerview.RecycleAdapterImpl;
import com.app.bimo.commonui.view.recyclerview.RecyclerViewHolder;
import com.app.bimo.db.BookData;
import com.app.bimo.home.R;
import com.app.bimo.home.R2;
import com.app.bimo.home.util.UiUtil;

import java.util.List;

import butterknife.BindView;

public class BookStoreListAdapter extends RecycleAdapterImpl<BookData> {
    /**
     * View-type constants produced by getItemViewType(BookData) and mapped to layouts by
     * getViewId.
     */
    public static final int HEAD_DATA = 1;
    public static final int ALL_TYPE = 2;
    public static final int GRID_TYPE = 3;
    public static final int SETTING_TYPE = 4;
    private VerificationCountDownTimer timer;
    /**
     * Only 2 and 3 change binding. With 2 the badge shows for items whose promotionType is 1, with
     * 3 it reads VIP for items whose isVip is 1, and any other value hides it.
     */
    private int pageType = 1;// 2，限免；3，VIP


    public BookStoreListAdapter(List<BookData> list, Context context, int pageType) {
        super(list, context);
        this.pageType = pageType;
    }

    /**
     * Receives a view type. HEAD_DATA, ALL_TYPE and GRID_TYPE get their own layouts, and every
     * other value, SETTING_TYPE included, falls through to the settings layout.
     */
    @Override
    public int getViewId(int index) {
        if (index == HEAD_DATA) {
            return R.layout.home_bookstore_list_adapter_head;
        } else if (index == ALL_TYPE) {
            return R.layout.home_bookstore_list_adapter_lin;
        } else if (index == GRID_TYPE) {
            return R.layout.home_bookstor_list_adapter_grid;
        } else {
            return R.layout.home_bookstor_list_adapter_setting;
        }
    }

    /**
     * One Hold class serves all four layouts; each branch of initView reads only the fields of its
     * own layout.
     */
    @Override
    public RecyclerViewHolder getHold(int index) {
        return new BookStoreListAdapter.Hold(index, context);
    }

    @Override
    public void initView(RecyclerViewHolder recycleViewHolder, int position) {
        final BookStoreListAdapter.Hold hold = ((BookStoreListAdapter.Hold) recycleViewHolder);
        final BookData item = getItem(position);
        // Branches on the type computed from the bound item, by the same rule
        // getItemViewType(BookData) applies when the layout is chosen.
        int type = getItemViewType(item);
        if (type == HEAD_DATA) {
            hold.title.setText(item.getModuleName());
            // Headers with isShowMore 1 get a grey label, a right arrow and a click through to the
            // full module list. The else branch resets each of these, because a recycled header
            // may still carry them.
            if (item.getIsShowMore() == 1) {
                hold.more.setTextColor(context.getResources().getColor(R.color.g757b8a));
                hold.more.setText("\u66f4\u591a");
                UiUtil.setImgToTextView(context, R.drawable.right_arrow_9px, hold.more, UiUtil.Right);
                hold.more.setOnClickListener(v -> {
                    if (item != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("moduleid", item.getModuleid());
                        bundle.putString("moduleName", item.getModuleName());
                        bundle.putInt("type", 1);
                        // The module id and name, plus type 1, go to the other-list screen; the
                        // header row's view is used for navigation.
                        ARUtil.navigationFragment("/home/otherListFragment", hold.itemView, bundle);
                    }
                });
            } else {
                // Called with drawable id 0 in place of the arrow that the show-more branch sets.
                UiUtil.setImgToTextView(context, 0, hold.more, UiUtil.Right);
                // Without show-more, the right side of the header shows the module description, or
                // empty text when there is none.
                if (!DataUtil.isEmpty(item.getDescription())){
                    hold.more.setTextColor(context.getResources().getColor(R.color.g757b8a));
                    hold.more.setText(item.getDescription());
                } else {
                    hold.more.setText("");
                }
                // Clearing the listener stops a recycled header from opening the module list of
                // the item it showed before.
                hold.more.setOnClickListener(null);
            }
        } else if (type == ALL_TYPE) {
            if (item != null) {
                hold.bookName.setText(item.getNovelName());
                // Category names are joined with " | ", so A and B give "A | B"; no names give "",
                // and the category view is then hidden.
                String classData = "";
                for (int i = 0; i < item.getCategoryNames().size(); i++) {
                    if (i == 0) {
                        classData = item.getCategoryNames().get(i).getClassName();
                    } else {
                        classData = classData + " | " + item.getCategoryNames().get(i).getClassName();
                    }
                }

                if (DataUtil.isEmpty(classData)) {
                    hold.bookClass.setVisibility(View.GONE);
                } else {
                    hold.bookClass.setText(classData);
                    hold.bookClass.setVisibility(View.VISIBLE);
                }

                if (DataUtil.isEmpty(item.getSummary())) {
                    hold.bookDescribe.setVisibility(View.GONE);
                } else {
                    hold.bookDescribe.setText(item.getSummary());
                    hold.bookDescribe.setVisibility(View.VISIBLE);
                }

                if (DataUtil.isEmpty(item.getAuthorName())) {
                    hold.auther.setVisibility(View.GONE);
                } else {
                    hold.auther.setText(item.getAuthorName());
                    UiUtil.setImgToTextView(context, R.drawable.res_search_auther_icon, hold.auther, UiUtil.Left);
                    hold.auther.setVisibility(View.VISIBLE);
                }

                // The cover gets a fixed width before loading; the cast requires ConstraintLayout
                // params.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) hold.book.getLayoutParams();
                layoutParams.width = SystemUtil.getImgW122(context);
                hold.book.setLayoutParams(layoutParams);
                GlideImagSetUtil.loadImgRoundedCornersCenterCrop(item.getCover(), hold.book, SystemUtil.dip2px(context, 3f));

                // The badge is shown or hidden on every path, so a recycled row never keeps
                // another book's badge. For example, pageType 3 with isVip 0 hides it, and
                // pageType 1 hides it whatever the item holds.
                if (pageType == 2) {
                    if (item.getPromotionType() == 1) {
                        hold.bookTop.setText("\u9650\u514d");
                        hold.bookTop.setVisibility(View.VISIBLE);
                    } else {
                        hold.bookTop.setVisibility(View.GONE);
                    }
                } else if (pageType == 3) {
                    if (item.getIsVip() == 1) {
                        hold.bookTop.setText("VIP");
                        hold.bookTop.setVisibility(View.VISIBLE);
                    } else {
                        hold.bookTop.setVisibility(View.GONE);
                    }
                } else {
                    hold.bookTop.setVisibility(View.GONE);
                }
            }

            // The listener navigates only when the item exists, passing its id as "Novelid".
            hold.itemView.setOnClickListener(v -> {
                if (item != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Novelid", item.getNovelid());
                    ARUtil.navigationFragment("/read/bookDetailFragment", v, bundle);
                }
            });
        } else if (type == GRID_TYPE) {

            // Grid cells set name and author directly, without hiding empty fields, and use the
            // same cover sizing and badge rules as linear rows.
            hold.bookName.setText(item.getNovelName());
            hold.auther.setText(item.getAuthorName());

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) hold.book.getLayoutParams();
            layoutParams.width = SystemUtil.getImgW122(context);
            hold.book.setLayoutParams(layoutParams);
            GlideImagSetUtil.loadImgRoundedCornersCenterCrop(item.getCover(), hold.book, SystemUtil.dip2px(context, 3f));

            if (pageType == 2) {
                if (item.getPromotionType() == 1) {
                    hold.bookTop.setText("\u9650\u514d");
                    hold.bookTop.setVisibility(View.VISIBLE);
                } else {
                    hold.bookTop.setVisibility(View.GONE);
                }
            }else if (pageType == 3) {
                if (item.getIsVip() == 1) {
                    hold.bookTop.setText("VIP");
                    hold.bookTop.setVisibility(View.VISIBLE);
                } else {
                    hold.bookTop.setVisibility(View.GONE);
                }
            } else {
                hold.bookTop.setVisibility(View.GONE);
            }

            hold.itemView.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putString("Novelid", item.getNovelid());
                ARUtil.navigationFragment("/read/bookDetailFragment", v, bundle);
            });
        } else {
            // Login state is read at click time from the account service that ARouter looks up at
            // /account/Account.
            hold.itemView.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                LoginService loginService = (LoginService) ARouter.getInstance().build("/account/Account").navigation();
                // When logged in, an "isGotoPreference" flag is stored in shared preferences
                // before the preference screen opens with PreferenceHaveTop true. Otherwise login
                // opens, carrying the home activity route under ChangeUserData.
                if (loginService.isLogin()) {
                    SharedPreUtils.getInstance(context).putString("isGotoPreference", "goto");
                    bundle.putBoolean("PreferenceHaveTop", true);
                    ARUtil.navigationFragment("/account/PreferenceFragment", v, bundle);
                } else {
                    bundle.putString("ChangeUserData", "/home/HomeActivity");
                    ARUtil.navigationFragment("/account/LoginActivity", v, bundle);
                }
            });
        }
    }

    /**
     * Non-zero types from the base class are returned unchanged. For a normal item, the data index
     * is one less than the position when a custom header view is set: with a header, position 3
     * reads item 2.
     */
    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        // 0 marks a normal list item; resolve its concrete type from the data
        if (type == 0) {
            return getItemViewType(getItem(customHeaderView != null ? (position - 1) : position));
        }

        return type;
    }

    /**
     * The sentinel ids "head" and "setting" mark header and settings entries placed in the book
     * list, and they are checked before mType. A null item counts as a linear row. A real book is
     * a linear row when mType is 2 and a grid cell for any other mType.
     */
    public int getItemViewType(BookData item) {
        if (item == null) {
            return ALL_TYPE;
        }

        if (item.getNovelid().equals("head")) {
            return HEAD_DATA;
        }
        if (item.getNovelid().equals("setting")) {
            return SETTING_TYPE;
        }

        if (item.getmType() == 2) {
            return ALL_TYPE;
        } else {
            return GRID_TYPE;
        }
    }

    /**
     * Union of the views of all four layouts; initView touches only the fields that belong to the
     * type being bound.
     */
    class Hold extends RecyclerViewHolder {

        @BindView(R2.id.home_bookstore_item_head_title)
        TextView title;

        @BindView(R2.id.home_bookstore_item_head_more)
        TextView more;

        @BindView(R2.id.item_img_bounds)
        ImageView book;

        @BindView(R2.id.item_book_name)
        TextView bookName;

        @BindView(R2.id.item_book_describe)
        TextView bookDescribe;

        @BindView(R2.id.item_book_auther)
        TextView auther;

        @BindView(R2.id.item_book_class)
        TextView bookClass;

        @BindView(R2.id.item_book_top)
        TextView bookTop;

        // setting
        @BindView(R2.id.home_bookstore_item_setting_img)
        ImageView userImg;

        public Hold(int index, Context context) {
            super(index, context);
        }
    }
}
