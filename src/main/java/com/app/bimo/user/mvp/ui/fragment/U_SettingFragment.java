/*
 * Drives the user settings screen: profile display, avatar change, links to other screens, and
 * logout. The avatar flow starts at a choose-photo dialog and runs through the TakePhoto instance
 * from getTakePhoto. Its takeSuccess hands the compressed image file to the presenter, and
 * upLoadPhotosNotify then saves the new avatar locally and redraws it. One shared bundle collects
 * the "ChangeUserData" marker and other extras and is passed along on onBackPressed. The onCreate,
 * state-saving, activity-result and permission-result callbacks are all forwarded to TakePhoto.
 */
package com.app.bimo.user.mvp.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.GlideImagSetUtil;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.commonui.view.DialogUtil;
import com.app.bimo.db.AppData;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.AppDataHelper;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.user.R;
import com.app.bimo.user.mvp.contract.U_SettingContract;
import com.app.bimo.user.mvp.model.entiy.OtherResult;
import com.app.bimo.user.mvp.model.model.U_SettingModel;
import com.app.bimo.user.mvp.presenter.U_SettingPresenter;
import com.app.bimo.user.util.CustomHelper;

import java.io.File;
import java.util.ArrayList;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

@Route(path = "/user/setting")
public class U_SettingFragment extends BaseFragment<U_SettingPresenter> implements U_SettingContract.View,
        View.OnClickListener,
        TakePhoto.TakeResultListener, InvokeListener {

    private TextView title, mid, userName;
    private UserData userData;
    private TakePhoto takePhoto;
    private InvokeParam invokeParam;
    private ImageView userImg, appUpLoad;
    private Dialog choosePhoto;
    /**
     * Filled from the route argument; a non-empty value makes onResume put it in the back bundle
     * and reload the user.
     */
    @Autowired(name = "ChangeUserData")
    String changeUserData;
    /**
     * One bundle is reused for all outgoing navigation that takes a bundle, so a key put for one
     * target, such as url, stays in it for later ones.
     */
    Bundle bundle;

    public U_SettingFragment() {
        bundle = new Bundle();
    }


    @Override
    public void onLazyBeforeView() {
        super.onLazyBeforeView();
        // Reads the stored user ahead of setData, which shows empty text and the default avatar
        // when this is null.
        userData = UserHelper.getsInstance().findUser();

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The presenter is created here with this fragment as its view; showImg calls it when an
        // image is picked.
        mPresenter = new U_SettingPresenter(new U_SettingModel(), this);
        initToolbar();
        initDialog();
        mid = getView(R.id.mid);
        userName = getView(R.id.userName);
        appUpLoad = getView(R.id.appUpLoad);
        userImg = getView(R.id.userImg);
        getView(R.id.userImg).setOnClickListener(this);
        getView(R.id.userImgHint).setOnClickListener(this);
        getView(R.id.bindingHint).setOnClickListener(this);
        getView(R.id.cleanHint).setOnClickListener(this);
        getView(R.id.aboutHint).setOnClickListener(this);
        getView(R.id.helpHint).setOnClickListener(this);
        getView(R.id.exitBtn).setOnClickListener(this);
        getView(R.id.userNameHint).setOnClickListener(this);

        setData();


        hideLoading();


    }

    private void initDialog() {
        choosePhoto = DialogUtil.initChoosePhoto(getContext());


        choosePhoto.findViewById(R.id.cancel).setOnClickListener(v -> choosePhoto.dismiss());
        choosePhoto.findViewById(R.id.takePhoto).setOnClickListener(v -> {
            choosePhoto.dismiss();
            // The boolean is true for the take-photo button and false for the gallery button; both
            // run against the same TakePhoto instance from getTakePhoto.
            new CustomHelper(getTakePhoto(), 1, true);
        });
        choosePhoto.findViewById(R.id.toPhotos).setOnClickListener(v -> {
            choosePhoto.dismiss();
            new CustomHelper(getTakePhoto(), 1, false);
        });

    }

    private void initToolbar() {
        title = getView(R.id.title);
        title.setText("设置");

        // The toolbar back arrow goes through onBackPressed so the bundle is delivered the same
        // way as for a system back press.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    public void upLoadPhotosNotify(Object o) {
        // The presenter's result is cast to OtherResult; any other type throws ClassCastException
        // here, before any message is shown.
        OtherResult result = (OtherResult) o;
        showMessage("头像上传成功");
        // The local user record is updated only when one exists, but the image view is refreshed
        // in either case.
        if (userData != null) {
            userData.setAvatar(result.getAvatar());
            UserHelper.getsInstance().updateUser(userData);
        }
        GlideImagSetUtil.loadCicleCenterCrop(result.getAvatar(), userImg, R.drawable.default_user_img);
        // Puts a changed-data marker in the bundle that onBackPressed passes along.
        bundle.putString("ChangeUserData", "/user/mineFragment");
    }

    /**
     * Shows the update badge in two cases. One is when no version has been saved under red_version
     * and the app data has isUpgrade 1. The other is when the saved version differs from the
     * current one: a saved "1.0" against a current "1.1" shows it, while equal values hide it.
     */
    private void setRedView() {
        AppData appData = AppDataHelper.getsInstance().findAppData();
        // With no app data stored, the method returns early and leaves the badge's visibility
        // unchanged.
        if (appData == null) {
            return;
        }
        String appOldVersion = SharedPreUtils.getInstance(getContext()).getString("red_version");

        if (DataUtil.isEmpty(appOldVersion)) {
            if (appData.getIsUpgrade() == 1) {
                appUpLoad.setVisibility(View.VISIBLE);
            } else {
                appUpLoad.setVisibility(View.GONE);
            }
        } else {
            if (!appOldVersion.equals(appData.getVersion())) {
                appUpLoad.setVisibility(View.VISIBLE);
            } else {
                appUpLoad.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setRedView();
        // Only a non-empty route argument triggers this: the marker is carried into the back
        // bundle and the user is read again for display.
        if (!DataUtil.isEmpty(changeUserData)) {
            bundle.putString("ChangeUserData", changeUserData);
            userData = UserHelper.getsInstance().findUser();
            setData();
        }


    }

    private void setData() {
        if (userData == null) {
            userName.setText("");
            mid.setText("");
            GlideImagSetUtil.loadCicleCenterCrop(null, userImg, R.drawable.default_user_img);

        } else {
            userName.setText(userData.getNickname());
            mid.setText(userData.getUuid());
            GlideImagSetUtil.loadCicleCenterCrop(userData.getAvatar(), userImg, R.drawable.default_user_img);

        }

    }

    @Override
    public boolean onBackPressed() {
        // Returning true reports the back press as handled here.
        ARUtil.navigationUp(getView(), bundle, "/user/mineFragment");
        return true;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.u_fragment_setting;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The checks are separate ifs, but the ids differ, so each click matches at most one
        // action.
        if (id == R.id.userImgHint || id == R.id.userImg) {
            choosePhoto.show();
        }
        if (id == R.id.userNameHint) {

            ARUtil.navigationFragment("/user/editUserName", getView());
        }
        if (id == R.id.bindingHint) {
            ARUtil.navigationFragment("/user/binding", getView());
        }
        if (id == R.id.cleanHint) {

        }
        if (id == R.id.aboutHint) {
            ARUtil.navigationFragment("/user/about", getView());
        }
        if (id == R.id.helpHint) {
            bundle.putString("url", "https://h5.reader.example/help");
            ARUtil.navigationFragment("/user/webFragment", getView(), bundle);
        }
        if (id == R.id.exitBtn) {

            // Logout clears the in-memory user, the stored user, the token header on the HTTP
            // client and the saved token, then redraws the screen as logged out.
            userData = null;
            UserHelper.getsInstance().removeUser();
            RetrofitServiceManager.getInstance().removeAllHead("client-token");
            SharedPreUtils.getInstance(getContext()).putString("client-token", "");
            setData();
            // The back bundle carries "back" so the previous screen can see the logout; the up
            // navigation runs before the login screen is opened.
            bundle.putString("ChangeUserData", "back");
            onBackPressed();
            ARUtil.navigationFragment("/account/LoginActivity", getView());
        }


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Forwarded before the superclass call; getTakePhoto creates the instance on first use, so
        // it exists from onCreate on.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The raw result is turned into a permission type and handed back with the invokeParam
        // saved in invoke, so TakePhoto can resume the pending call.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(getActivity(), type, invokeParam, this);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Wrapped by the invocation handler so that TakePhoto calls go through invoke below
            // for a permission check.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }

        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        showImg(result.getImages());
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {


    }

    private void showImg(ArrayList<TImage> result) {

        try {
            // Only the first image's compressed path is used; an empty list or a null path throws,
            // and the exception is caught and printed, so no upload happens.
            String path = result.get(0).getCompressPath();
            File image = new File(path);

            mPresenter.upLoadPhotos(image);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // Only a WAIT result stores the parameter, which onRequestPermissionsResult later needs to
        // finish the call.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }


}
