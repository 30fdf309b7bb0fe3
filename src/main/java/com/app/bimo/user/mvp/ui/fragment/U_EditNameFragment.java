/*
 * Lets the user change their nickname. The stored user record is loaded before the view is built,
 * so the edit box can be prefilled, and the box is capped at MAX characters by a filter that shows
 * a toast at the cap. Submitting non-empty text sends it through the presenter. On success,
 * editSucNotify writes the new nickname into the local record and goes back to "/user/setting"
 * with a bundle holding the "ChangeUserData" key, which U_MineFragment reads through its autowired
 * field.
 */
package com.app.bimo.user.mvp.ui.fragment;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.LengthFilter;
import com.app.bimo.base.util.UiUtil;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.user.R;
import com.app.bimo.user.mvp.contract.U_EdieNameContract;
import com.app.bimo.user.mvp.model.model.U_EditNameModel;
import com.app.bimo.user.mvp.presenter.U_EditNamePresenter;

/**
 * 编辑昵称
 */
@Route(path = "/user/editUserName")
public class U_EditNameFragment extends BaseFragment<U_EditNamePresenter> implements U_EdieNameContract.View, View.OnClickListener {

    private EditText userNameEdit;
    private TextView title;
    private TextView hint;
    private UserData userData;
    private LengthFilter lengthFilter;
    /**
     * Stays empty until an edit succeeds, so a plain back press carries no "ChangeUserData" key.
     */
    private Bundle bundle = new Bundle();
    /**
     * One value drives both the filter cap and the number shown in the limit toast.
     */
    private int MAX = 15;

    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();
        // Runs before initView, so userData is ready by the time the edit box is prefilled.
        userData = UserHelper.getsInstance().findUser();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPresenter = new U_EditNamePresenter(new U_EditNameModel(), this);
        lengthFilter = new LengthFilter(MAX);
        // The filter calls this listener; the toast text is built from MAX, for example "最多输入15字".
        lengthFilter.setListener(() -> showMessage("最多输入"+MAX+"字"));
        initToolbar();
        getView().setBackgroundColor(getResources().getColor(R.color.white));
        getView(R.id.submitBtn).setOnClickListener(this);
        userNameEdit = getView(R.id.userNameEdit);
        userNameEdit.setFilters(new InputFilter[]{lengthFilter});
        if (userData != null) {
            userNameEdit.setText(userData.getNickname());
        } else {
            userNameEdit.setText("");
        }
        hideLoading();

    }

    private void initToolbar() {
        title = getView(R.id.title);
        title.setText("昵称");
        toolbar.setNavigationOnClickListener(view -> {
            onBackPressed();
        });
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.u_fragment_edit_name;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id==R.id.submitBtn){
            String s = userNameEdit.getText().toString();
            // Empty text sends nothing and leaves the keyboard open.
            if(!DataUtil.isEmpty(s)){
                mPresenter.editUser(s);
                UiUtil.isHideInpout(userNameEdit, true);
            }
        }
    }

    @Override
    public void editSucNotify(String data) {
        showMessage("修改成功");
        if (userData != null) {
            // The local record takes whatever text is in the box when the success reply arrives.
            userData.setNickname(userNameEdit.getText().toString());
            UserHelper.getsInstance().updateUser(userData);
        }
        bundle.putString("ChangeUserData","/user/mineFragment");
        onBackPressed();
    }

    @Override
    public boolean onBackPressed() {
        // Every back press, whether from the toolbar arrow or after a successful save, goes to
        // "/user/setting" with the shared bundle. Returning true marks the press as handled.
        ARUtil.navigationUp(getView(),bundle,"/user/setting");
        return true;
    }
}
