/*
 * Runs the QQ unbinding screen by reading the phone and code fields and handing them to
 * UnbindingWechatPresenter, whose replies come back through the UnbindingView callbacks below.
 * Asking for a code sends type 2, and the presenter keeps that type for the later unbind call, so
 * the code must be requested before confirming. The title and the code request sit in their own
 * protected methods, which are the two points a subclass replaces while keeping the rest of the
 * flow.
 */
package com.talvevex.myyw.ui.me.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.hncxco.library_ui.widget.AppToolBar;
import com.pelridor.erban.libcommon.base.presenter.PresenterBinding;
import com.talvevex.myyw.R;
import com.talvevex.myyw.base.activity.BaseMvpActivity;
import com.talvevex.myyw.ui.me.setting.presenter.UnbindingWechatPresenter;
import com.talvevex.myyw.ui.me.setting.view.UnbindingView;

import butterknife.ButterKnife;

/**
 * Unbinds the QQ sign-in: the bound phone, a code sent to it, then confirm. The WeChat screen
 * reuses it with its own title and code type.
 */
@PresenterBinding(UnbindingWechatPresenter.class)
public class UnbindingQQActivity extends BaseMvpActivity<UnbindingView, UnbindingWechatPresenter> implements UnbindingView {
    TextView etPhone;
    EditText etVerficationCode;
    TextView tvGetVerificationCode;
    TextView tvConfirmBinding;
    AppToolBar appToolBar;

    /**
     * Started for a result: the caller gets RESULT_OK only after a successful unbind; the back
     * button finishes with the default cancelled result.
     */
    public static void start(Activity context, int requestCode) {
        context.startActivityForResult(new Intent(context, UnbindingQQActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbinding_qq);
        ButterKnife.bind(this);
        initTitle();
        tvGetVerificationCode.setOnClickListener(v -> sendVerificationCode(etPhone.getText().toString().trim()));
        // Sends the phone and code with whatever type the last code request stored in the
        // presenter; with no request before it, the presenter's starting type 1 is used.
        tvConfirmBinding.setOnClickListener(v -> getMvpPresenter().unbind(
                etPhone.getText().toString().trim(), etVerficationCode.getText().toString().trim()));
    }

    protected void initTitle() {
        appToolBar.setTitle("解绑QQ");
        appToolBar.setOnBackBtnListener(v -> finish());
    }

    protected void sendVerificationCode(String phone) {
        // Type 2 stands for QQ here, and the presenter remembers it for the unbind call.
        getMvpPresenter().requestVerificationCode(phone, 2);
    }

    @Override
    public void onVerificationCodeSent() {
        toast("验证码已发送");
    }

    @Override
    public void onUnbindingSuccess() {
        toast("解绑成功");
        // RESULT_OK tells the activity that called start() that the account is now unbound.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showToast(String message) {
        toast(message);
    }
}
