/*
 * A password-reset page. The view fields must be bound before onSetListener runs, because every
 * listener reads them. "Get code" asks the auth core for an SMS code, and confirm checks the four
 * inputs in order and then asks the auth core to reset the password. The results come back through
 * the two CoreEvent methods, not as return values.
 */
package com.talvevex.myyw.ui.login.fragment;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.R;
import com.talvevex.myyw.base.fragment.BaseFragment;

/**
 * Resetting the password as a page: the phone gets a code (SMS type 3), then the new password,
 * typed twice, is set with the code.
 */
public class ResetPwFragment extends BaseFragment {
    TextView tvConfirm;
    EditText etPhone;
    EditText etAuthCode;
    EditText etPw;
    EditText etRepeatPw;
    TextView tvGetCode;
    ImageView ivPwIsShow;
    ImageView ivPwIsShowRepeat;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_reset_pw;
    }

    @Override
    protected void onSetListener() {
        tvGetCode.setOnClickListener(v -> {
            String phone = etPhone.getText().toString().trim();
            // Only the length is checked: exactly 11 characters after trimming, with no check that
            // they are digits.
            if (phone.length() != 11) {
                toast("请输入正确的手机号");
                return;
            }
            // Nothing here reacts to the result of the code request, and the button is not
            // disabled, so repeated taps send repeated requests.
            CoreManager.getCore(IAuthCore.class).requestSMSCode(phone, 3);
        });
        ivPwIsShow.setOnClickListener(v -> toggle(ivPwIsShow, etPw));
        ivPwIsShowRepeat.setOnClickListener(v -> toggle(ivPwIsShowRepeat, etRepeatPw));
        tvConfirm.setOnClickListener(v -> {
            String phone = etPhone.getText().toString().trim();
            String code = etAuthCode.getText().toString().trim();
            String pwd = etPw.getText().toString().trim();
            // The checks run in order and only the first failure is shown. For example, an empty
            // code together with a 4-character password shows only the code message.
            if (phone.length() != 11) {
                toast("请输入手机号");
            } else if (TextUtils.isEmpty(code)) {
                toast("请输入验证码");
            } else if (pwd.length() < 6) {
                toast("密码位数有误，请输入6-16位的密码");
            } else if (!pwd.equals(etRepeatPw.getText().toString().trim())) {
                toast("密码不一致，请重新输入");
            } else {
                CoreManager.getCore(IAuthCore.class).requestResetPsw(phone, code, pwd);
            }
        });
    }

    private static void toggle(ImageView icon, EditText field) {
        // The current state is read from the field itself, so the icon and the masking stay in
        // step whatever the field started with.
        boolean hidden = field.getTransformationMethod() instanceof PasswordTransformationMethod;
        field.setTransformationMethod(hidden ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        icon.setImageResource(hidden ? R.drawable.sy_ic_login_act_pwd_show : R.drawable.sy_ic_login_act_pwd_hide);
        // Puts the caret back at the end of the text after the display mode changes.
        field.setSelection(field.length());
    }

    /**
     * Called through CoreManager when the reset succeeds; the back press then leaves this page.
     */
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onModifyPsw() {
        toast("密码已修改");
        // getActivity is null once the fragment is detached, and then only the toast is shown.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onModifyPswFail(String error) {
        toast(error);
    }
}
