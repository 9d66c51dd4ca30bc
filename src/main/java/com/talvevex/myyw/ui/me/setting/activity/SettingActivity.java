/*
 * Settings screen that inflates activity_setting through data binding, sends the layout's clicks
 * to onClick and reacts to auth and version results that arrive later as CoreEvent callbacks. Two
 * switches keep their own state: the float-window flag in PreferenceUtils and chat voice in
 * ChatVoiceSettings, and each change repaints the switch background. The phone-related rows share
 * a two-step flow. queryPhoneBinding records which row started the query in bindPhoneMode and
 * level2PwdMode, then asks IAuthCore about the current uid. onIsPhone or onIsphoneFail later reads
 * those flags to pick the next screen.
 */
package com.talvevex.myyw.ui.me.setting.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CompoundButton;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.talvevex.myyw.R;
import com.talvevex.myyw.base.activity.BaseActivity;
import com.talvevex.myyw.service.FloatWindowService;
import com.talvevex.myyw.ui.floatwindow.FloatWindowUtils;
import com.talvevex.myyw.ui.me.setting.debug.DebugSettingsDialog;
import com.talvevex.myyw.ui.me.wallet.activity.BinderPhoneActivity;
import com.talvevex.myyw.ui.me.wallet.activity.ConfirmPhoneActivity;
import com.talvevex.myyw.ui.web.CommonWebViewActivity;
import com.talvevex.myyw.ui.widget.dialog.VersionUpdateDialog;
import com.talvevex.myyw.utils.AppLinkUtils;
import com.talvevex.myyw.utils.ClickUtils;
import com.talvevex.myyw.utils.NotificationSettingUtils;
import com.pelridor.erban.binding.SettingsBindingBase;
import com.pelridor.erban.libcommon.prefs.ChatVoiceSettings;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.user.VersionsCoreClient;
import com.pelridor.xchat_core.user.bean.CheckUpdataBean;
import com.pelridor.xchat_core.utils.MediaNotifyUtil;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.PreferenceUtils;

public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private SettingsBindingBase binding;
    /**
     * The debug dialog opened from the toolbar title; showPrivacyDialog dismisses any existing one
     * before showing a new instance.
     */
    private DebugSettingsDialog privacyDialog;
    /**
     * True when the phone query came from rly_binder. On success this routes to
     * BinderPhoneActivity, and on failure it is passed inverted as the last flag.
     */
    private boolean bindPhoneMode;
    /**
     * Selects the level-2 password launch in onIsPhone. queryPhoneBinding clears it, so
     * tv_level2_pwd must set it after that call.
     */
    private boolean level2PwdMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting);
        // Registers this activity as the layout's click handler so the bound rows reach onClick.
        binding.setClickHandler(this);
        initViews();
    }

    private void initViews() {
        binding.toolbar.setTitlePrivacyListener(this::showPrivacyDialog);
        binding.toolbar.enableTitlePrivacy();
        binding.toolbar.setOnBackBtnListener(this::onBackClick);
        // Shows "V" followed by the local version name; onVersionLongClick later appends the
        // channel to this same text.
        binding.tvVersion.setText("V" + BasicConfig.getLocalVersionName(getApplicationContext()));
        try {
            // Any exception while attaching the long-click is printed and the screen still
            // finishes setting up.
            binding.rltEighthItem.setOnLongClickListener(this::onVersionLongClick);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no stored value the float window counts as on (default true).
        boolean floatWindowOpen = (Boolean) PreferenceUtils.get(this, "is_open_float_window_switch", true);
        binding.switchBtnFloatWindow.setChecked(floatWindowOpen);
        // The listener is attached after setChecked so restoring the saved state does not write
        // prefs or start or stop the service.
        binding.switchBtnFloatWindow.setOnCheckedChangeListener(this);
        binding.switchBtnFloatWindow.setBackColor(floatWindowOpen ? ContextCompat.getColorStateList(getApplicationContext(), R.color.color_7550FF) :
                ContextCompat.getColorStateList(getApplicationContext(), R.color.color_CCCCCC));
        boolean chatVoiceOn = ChatVoiceSettings.isChatVoiceOn();
        binding.swChatVoiceSwitch.setChecked(chatVoiceOn);
        // The chat-voice switch gets its own listener instead of the activity-level
        // onCheckedChanged, which only handles the float-window switch.
        binding.swChatVoiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (compoundButton.getId() == R.id.sw_chat_voice_switch) {
                    if (isChecked) {
                        ChatVoiceSettings.setChatVoiceOn(true);
                    } else {
                        ChatVoiceSettings.setChatVoiceOn(false);
                    }
                    // Runs after the setting is written so the notifier picks up the new value.
                    MediaNotifyUtil.getInstance().synchronizeChatVoiceSwitchFlag();
                    binding.swChatVoiceSwitch.setBackColor(isChecked ? ContextCompat.getColorStateList(getApplicationContext(), R.color.color_FF378E) :
                            ContextCompat.getColorStateList(getApplicationContext(), R.color.color_AEAEAE));
                }
            }
        });
        // Sets the initial color here because setChecked ran before the listener existed, so the
        // listener did not paint it.
        binding.swChatVoiceSwitch.setBackColor(chatVoiceOn ? ContextCompat.getColorStateList(getApplicationContext(), R.color.color_FF378E) :
                ContextCompat.getColorStateList(getApplicationContext(), R.color.color_AEAEAE));
        try {
            // Identity 1 shows identityOnlyItem and any other value hides it. If the lookup
            // throws, the error is printed and the item keeps its layout visibility.
            if (CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getIdentity() == 1) {
                binding.identityOnlyItem.setVisibility(View.VISIBLE);
            } else {
                binding.identityOnlyItem.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPrivacyDialog() {
        // Any existing dialog is always dismissed and cleared, so the check below always passes
        // and a fresh dialog is shown on every tap.
        if (privacyDialog != null) {
            privacyDialog.dismiss();
            privacyDialog = null;
        }
        if (privacyDialog == null) {
            // Also toasts whether the device is rooted each time the dialog opens.
            ToastUtils.showShort(DeviceUtils.isDeviceRooted() ? "已经root" : "没有root");
            privacyDialog = new DebugSettingsDialog();
            privacyDialog.show(getSupportFragmentManager(), "PrivacyDialog");
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private boolean onVersionLongClick(View v) {
        // Rewrites the label as "V" + version name + "(" + channel + ")".
        binding.tvVersion.setText("V" + BasicConfig.getLocalVersionName(getApplicationContext())
                + "("
                + BasicConfig.INSTANCE.getChannel()
                + ")");
        // Returning true consumes the long press, so a normal click does not also fire.
        return true;
    }

    /**
     * Starts the phone query. The progress dialog shown here is dismissed by whichever result
     * callback arrives.
     */
    private void queryPhoneBinding(boolean r) {
        bindPhoneMode = r;
        level2PwdMode = false;
        getDialogManager().showProgressDialog(this, "正在查询请稍后...");
        CoreManager.getCore(IAuthCore.class).isPhone(CoreManager.getCore(IAuthCore.class).getCurrentUid());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The fast double-click guard runs after super.onClick, so the base class still sees every
        // click and only this switch is skipped.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rly_lab:
                startActivity(new Intent(getApplicationContext(), LabActivity.class));
                break;
            case R.id.rly_check:
                CoreManager.getCore(VersionsCore.class).checkVersion();
                break;
            case R.id.rly_notification_setting:
                NotificationSettingUtils.openNotificationSettings(this);
                break;
            case R.id.rly_help:
                AppLinkUtils.openHelp(this);
                break;
            case R.id.tv_feedback:
                CommonWebViewActivity.start(this, WebUrl.getFeedback_MH());
                break;
            case R.id.rly_update:
                startActivity(new Intent(getApplicationContext(), AboutActivity.class));
                break;
            case R.id.rly_binder:
                // rly_binder passes true and rly_bind_phone passes false; only that flag sets
                // their outcomes apart in the result handlers.
                queryPhoneBinding(true);
                break;
            case R.id.rly_bind_phone:
                queryPhoneBinding(false);
                break;
            case R.id.rly_logout:
                CommonWebViewActivity.start(this, WebUrl.getLogoutAcount_MH());
                break;
            case R.id.rly_teenager:
                CommonWebViewActivity.start(this, WebUrl.getTeenagerModelUrl());
                break;
            case R.id.btn_login_out:
                // Logs out through IAuthCore and then closes this screen.
                CoreManager.getCore(IAuthCore.class).logout();
                finish();
                break;
            case R.id.rly_system_app_info:
                PermissionUtils.launchAppDetailsSettings();
                break;
            case R.id.rly_personal_settings:
                CommonWebViewActivity.start(this, WebUrl.getPersonalSetting());
                break;
            case R.id.tv_level2_pwd:
                queryPhoneBinding(false);
                // Must follow queryPhoneBinding, which resets level2PwdMode to false.
                level2PwdMode = true;
                break;
            default:
                break;
        }
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onIsPhone() {
        getDialogManager().dismissDialog();
        if (bindPhoneMode) {
            BinderPhoneActivity.start(this, true);
        } else {
            if (!level2PwdMode) {
                ConfirmPhoneActivity.launcher.start(this);
            } else {
                ConfirmPhoneActivity.launcher.startForLevel2Password(this, true);
            }
        }
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onSetPassWordFail(String msg) {
        getDialogManager().dismissDialog();
        toast(msg);
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onSetPassWord(boolean isNotPwd) {
        getDialogManager().dismissDialog();
        ConfirmPhoneActivity.launcher.start(this);
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onIsphoneFail(String error) {
        getDialogManager().dismissDialog();
        BinderPhoneActivity.startWithFlags(this, false, false, !bindPhoneMode);
    }


    @CoreEvent(coreClientClass = VersionsCoreClient.class)
    public void onVersionUpdataDialog(CheckUpdataBean checkUpdataBean) {
        // A null result is ignored. Status 1 toasts the up-to-date message and disables
        // rltEighthItem, and any other status opens VersionUpdateDialog.
        if (checkUpdataBean == null) {
            return;
        }
        if (checkUpdataBean.getStatus() == 1) {
            toast("已经是最新版本");
            binding.rltEighthItem.setEnabled(false);
        } else {
            VersionUpdateDialog.Companion.newInstance(checkUpdataBean).show(getSupportFragmentManager(), "UpdateDialog");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Turning the switch on saves true and then either requests the float-window permission
        // or, if it is already granted, sends "action_init". Turning it off saves false and stops
        // the service.
        if (compoundButton.getId() == R.id.switch_btn_float_window) {
            if (b) {
                PreferenceUtils.put(this, "is_open_float_window_switch", true);
                if (!FloatWindowUtils.hasPermission(this)) {
                    FloatWindowService.Companion.requestPermission(this);
                } else {
                    FloatWindowService.Companion.sendAction("action_init");
                }
            } else {
                PreferenceUtils.put(this, "is_open_float_window_switch", false);
                FloatWindowService.Companion.stop();
            }
            binding.switchBtnFloatWindow.setBackColor(b ? ContextCompat.getColorStateList(getApplicationContext(), R.color.color_7550FF) :
                    ContextCompat.getColorStateList(getApplicationContext(), R.color.color_CCCCCC));
        }
    }
}
