/*
 * Butter Knife view binding for UnbindingQQActivity. The constructor looks up each required view
 * by id in source, casts it to the field's type and assigns it to the target. unbind nulls those
 * fields so the activity no longer holds them.
 */
package com.talvevex.myyw.ui.me.setting.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.myyw.R;

public class UnbindingQQActivity_ViewBinding implements Unbinder {
    private UnbindingQQActivity target;

    public UnbindingQQActivity_ViewBinding(UnbindingQQActivity target, View source) {
        this.target = target;

        // The quoted field description appears in the error thrown when a required view is missing
        // or of the wrong type.
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", TextView.class);
        target.etVerficationCode = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'etVerficationCode'", EditText.class);
        target.tvGetVerificationCode = Utils.findRequiredViewAsType(source, R.id.tv_get_verification_code, "field 'tvGetVerificationCode'", TextView.class);
        target.tvConfirmBinding = Utils.findRequiredViewAsType(source, R.id.tv_confirm_binding, "field 'tvConfirmBinding'", TextView.class);
        target.appToolBar = Utils.findRequiredViewAsType(source, R.id.app_tool_bar, "field 'appToolBar'", AppToolBar.class);
    }

    @Override
    public void unbind() {
        UnbindingQQActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPhone = null;
        target.etVerficationCode = null;
        target.tvGetVerificationCode = null;
        target.tvConfirmBinding = null;
        target.appToolBar = null;
    }
}
