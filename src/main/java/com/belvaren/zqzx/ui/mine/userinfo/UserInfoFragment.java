/*
 * Shows the signed-in user's profile (avatar, nickname, verification status, signature) and sends
 * edits to other screens or to the presenter. Each time the page becomes visible, it binds the
 * cached user from UserManager at once. It then asks the presenter to reload, which comes back
 * through onUserInfoLoaded; that method writes the result back to the cache and binds it again.
 * Tapping the nickname or signature opens ChangeCommonFragmentAbstract for "sname" or "perDesc",
 * but only for unverified users. Tapping the avatar opens an upload dialog whose cropped result
 * reaches the presenter through onActivityResult. The presenter is created in onCreate and
 * unsubscribed in onDestroyView.
 */
package com.belvaren.zqzx.ui.mine.userinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.image.ImageLoader;
import app.util2.KeyboardUtils;
import app.throttle.Throttle;
import app.lifecycle.ToastUtils;
import app.user.UserManager;

import com.belvaren.zqzx.App;
import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.BaseFragment;
import com.belvaren.zqzx.bean.ImageObject;
import com.belvaren.zqzx.bean.MineUsers;
import com.belvaren.zqzx.bean.MineUsersData;
import com.belvaren.zqzx.bean.UserInfo;
import com.belvaren.zqzx.ui.dialog.upload.UploadImageDialog;
import com.belvaren.zqzx.ui.mine.userinfo.change.ChangeCommonFragmentAbstract;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;
import com.yalantis.ucrop.UCrop;

public class UserInfoFragment extends BaseFragment implements UserInfoContract.UserInfoView {
    /**
     * Given to setTargetFragment so that the upload dialog's result is sent back to this
     * fragment's onActivityResult.
     */
    public static final int REQUEST_CODE_AVATAR = 100;

    public TextView        titleView;
    public Button          submitButton;
    public RelativeLayout  contentLayout;
    public FrameLayout     loadingLayout;
    public ImageView       iconView;
    public TextView        nicknameView;
    public ImageView       avatarView;
    public TextView        authStatusView;
    public TextView        signatureView;
    public View backView;
    public View nicknameRow;

    /**
     * Latest known user, taken from the UserManager cache or from a server reload. It stays null
     * until one of them supplies a user, so every click handler checks it first.
     */
    public UserInfo                    userInfo;
    /**
     * Created in onCreate, so it exists before any view callback calls doSubscribe or
     * uploadAvatar.
     */
    public UserInfoContract.Presenter  presenter;

    public static UserInfoFragment newInstance() {
        Bundle       args     = new Bundle();
        UserInfoFragment fragment = new UserInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        this.titleView = view.findViewById(R.id.am);
        this.submitButton = view.findViewById(R.id.W0);
        this.contentLayout = view.findViewById(R.id.jm);
        this.loadingLayout = view.findViewById(R.id.dm);
        this.iconView = view.findViewById(R.id.Lr);
        this.nicknameView = view.findViewById(R.id.Gr);
        this.avatarView = view.findViewById(R.id.zr);
        this.authStatusView = view.findViewById(R.id.Kr);
        ViewGroup signatureLayout = view.findViewById(R.id.Fd);
        this.signatureView = view.findViewById(R.id.eq);
        backView = view.findViewById(R.id.e0);
        nicknameRow = view.findViewById(R.id.Fr);
        // Each listener runs its handler first and then reports the click to the tracking helper.
        backView.setOnClickListener(v -> {
            onBackClicked();
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        avatarView.setOnClickListener(v -> {
            onAvatarClicked(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        nicknameRow.setOnClickListener(v -> {
            onNicknameClicked();
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        // Handled inline. A throttled tap, or one made before any user is known, is still reported
        // to tracking before returning.
        signatureLayout.setOnClickListener(v -> {
            if (Throttle.isThrottled(v) || userInfo == null) {
                CdpAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Follows the same rule as the nickname: verified users can't edit the field and get a
            // toast instead.
            if (!userInfo.isAuth()) {
                start(ChangeCommonFragmentAbstract.newInstance("perDesc", userInfo.getPerDesc()));
            } else {
                ToastUtils.showToast(R.string.t0);
            }
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The cache is read again on every visibility, so the page shows current data right away,
        // for example after returning from the edit page and before the network reload finishes.
        this.userInfo = UserManager.getUserInfo();
        if (this.userInfo != null) {
            this.bindUserInfo(this.userInfo);
        }
        // With no connection, only a toast is shown and the cached data stays on screen.
        if (App.isNetConnected()) {
            this.presenter.doSubscribe();
        } else {
            ToastUtils.showToast(R.string.t6);
        }
        // The edit page opens the soft keyboard, so it is closed again whenever this page returns.
        KeyboardUtils.hideSoftInputFromActivity(requireActivity());
    }

    @Override
    public int getLayoutId() {
        return R.layout.M2;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        titleView.setText(getResources().getString(R.string.B2));
    }

    @Override
    public void lazyLoad() {
        immersionBar.statusBarDarkFont(true).titleBar(loadingLayout).init();
    }

    @Override
    public void onSaveSuccess() {
        // The toast says the submission succeeded and will take effect after review. The page then
        // reloads so it shows the server's current state.
        ToastUtils.showMessage("提交成功，修改将于审核通过后生效");
        this.presenter.doSubscribe();
    }

    @Override
    public void closePage() {
        getActivity().onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.presenter = new UserInfoPresenter(getContext(), this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.presenter.unSubscribe();
    }

    @Override
    public void onUserInfoLoaded(MineUsers data) {
        // A null response or null payload is ignored and the current display stays as it is.
        if (data != null) {
            MineUsersData usersData = data.getData();
            if (usersData != null) {
                this.userInfo = usersData.getUserInfo();

                // Writing back to the cache means the next onSupportVisible starts from this fresh
                // copy.
                UserManager.updateUserInfo(userInfo);

                this.bindUserInfo(userInfo);
            }
        }
    }

    private void bindUserInfo(UserInfo userInfo) {
        // Both callers pass this.userInfo, so the field and the parameter are the same object
        // here.
        boolean auth = this.userInfo.isAuth();
        authStatusView.setText(getString(!auth ? R.string.y6 : R.string.ic));

        // An empty nickname leaves whatever text the view already shows.
        if (!TextUtils.isEmpty(userInfo.getSname())) {
            nicknameView.setText(userInfo.getSname());
        }
        ImageLoader.getInstance().displayImage(userInfo.getPic(), avatarView, ImageLoader.errorOptions());

        signatureView.setText(userInfo.getPerDesc());
    }

    public void onNicknameClicked() {
        // Throttled per row id, so repeated taps can't push several edit pages.
        if (Throttle.isThrottled(R.id.Fr) || this.userInfo == null) {
            return;
        }
        if (!this.userInfo.isAuth()) {
            this.start(ChangeCommonFragmentAbstract.newInstance("sname", this.userInfo.getSname()));
        } else {
            ToastUtils.showToast(R.string.t0);
        }
    }

    public void onAvatarClicked(View view) {
        if (Throttle.isThrottled(R.id.zr)) {
            return;
        }

        // Verified users can't change their avatar.
        if (this.userInfo != null && this.userInfo.isAuth()) {
            ToastUtils.showToast(R.string.t0);
            return;
        }
        // Opens the dialog only when a fragment manager exists and a user is known; it is
        // pre-filled with the current avatar URL.
        if (getFragmentManager() != null && this.userInfo != null) {
            ImageObject imageObject = new ImageObject();
            imageObject.setUrl(this.userInfo.getPic());

            UploadImageDialog dialog = UploadImageDialog.newInstanceWithImage("user", true, imageObject);
            dialog.setTargetFragment(this, REQUEST_CODE_AVATAR);
            dialog.show(getFragmentManager(), UploadImageDialog.class.getSimpleName());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null Intent, for example when the crop is cancelled, ends here without uploading.
        if (data == null) return;

        // Takes the URI of the cropped image from the UCrop result and gives it to the presenter
        // to upload.
        Uri resultUri = UCrop.getOutput(data);

        this.presenter.uploadAvatar(resultUri);
    }

    public void onBackClicked() {
        // Throttled by the back view's id before leaving the page.
        if (Throttle.isThrottled(R.id.e0)) {
            return;
        }
        getActivity().onBackPressed();
    }
}
