/*
 * Variant of UnbindingQQActivity that reuses its screen and bound views, changes only the toolbar
 * title and sends verification codes through UnbindingWechatPresenter with type 1.
 */
package com.talvevex.myyw.ui.me.setting.activity;

import android.app.Activity;
import android.content.Intent;

import com.talvevex.myyw.ui.me.setting.presenter.UnbindingWechatPresenter;
import com.talvevex.myyw.ui.me.setting.view.UnbindingView;
import com.pelridor.erban.libcommon.base.presenter.PresenterBinding;

@PresenterBinding(UnbindingWechatPresenter.class)
public class UnbindingWechatActivity extends UnbindingQQActivity implements UnbindingView {


    public static void start(Activity context, int requestCode) {
        // The caller gets requestCode back in its onActivityResult when this screen finishes.
        Intent intent = new Intent(context, UnbindingWechatActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initTitle() {
        // Calls super first so the parent's toolbar setup runs before the title is overridden.
        super.initTitle();
        appToolBar.setTitle("解绑微信");
    }

    @Override
    protected void sendVerificationCode(String phone) {
        getMvpPresenter().requestVerificationCode(phone, 1);
    }
}
