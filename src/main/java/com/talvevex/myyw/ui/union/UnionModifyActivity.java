/*
 * Handles creating or editing a union, where the family id in the intent picks the mode. The mode
 * sets the toolbar title, the request URL and whether familyId is sent. The name and notice are
 * shown in two text views; each is edited on UnionModifyInfoActivity and written back in
 * onActivityResult by request code. submit checks the name and posts both texts with the uid and
 * ticket; on success it returns RESULT_OK and closes.
 */
package com.talvevex.myyw.ui.union;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.hncxco.library_ui.widget.AppToolBar;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;
import com.talvevex.myyw.R;
import com.talvevex.myyw.base.activity.BaseActivity;

import java.util.Map;

/**
 * Creating a union (no family id) or, for its owner, editing one: its name and introduction are
 * edited in UnionModifyInfoActivity, then sent; RESULT_OK tells the caller to reload.
 */
public class UnionModifyActivity extends BaseActivity {
    /**
     * Request codes that tell onActivityResult which text view an edited value belongs to.
     */
    private static final int REQUEST_NAME = 1;
    private static final int REQUEST_INTRODUCTION = 2;

    /**
     * Null when creating a union; set from the family_id extra when editing one.
     */
    private String familyId;
    private TextView tvName;
    private TextView tvNotice;

    /**
     * Entry for creating a union: it sends no extras, so familyId stays null.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, UnionModifyActivity.class), requestCode);
    }

    /**
     * Entry for editing a union: the id, name and notice extras set familyId and fill the two text
     * views in onCreate.
     */
    public static void start(Activity activity, int requestCode, String familyId, String name, String notice, String logo) {
        Intent intent = new Intent(activity, UnionModifyActivity.class);
        intent.putExtra("family_id", familyId);
        intent.putExtra("family_name", name);
        intent.putExtra("family_notice", notice);
        intent.putExtra("family_logo", logo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_modify);
        familyId = getIntent().getStringExtra("family_id");
        AppToolBar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(familyId == null ? "创建公会" : "编辑公会");
        toolbar.setOnBackBtnListener(v -> finish());
        tvName = findViewById(R.id.tv_name);
        tvNotice = findViewById(R.id.tv_notice);
        tvName.setText(getIntent().getStringExtra("family_name"));
        tvNotice.setText(getIntent().getStringExtra("family_notice"));
        // The current text is passed along so the editor opens with it.
        tvName.setOnClickListener(v -> UnionModifyInfoActivity.Companion.startForName(this, REQUEST_NAME, tvName.getText().toString()));
        tvNotice.setOnClickListener(v -> UnionModifyInfoActivity.Companion.startForIntroduction(this, REQUEST_INTRODUCTION, tvNotice.getText().toString()));
        findViewById(R.id.tv_submit).setOnClickListener(v -> submit());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or data-less result leaves both texts as they were.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        String value = data.getStringExtra(UnionModifyInfoActivity.Companion.getResultKey());
        // Any other request code is ignored, so results from other screens change neither text.
        if (requestCode == REQUEST_NAME) {
            tvName.setText(value);
        } else if (requestCode == REQUEST_INTRODUCTION) {
            tvNotice.setText(value);
        }
    }

    private void submit() {
        // Only the name is required; an empty notice is sent as an empty string.
        if (TextUtils.isEmpty(tvName.getText())) {
            toast("请输入公会名称");
            return;
        }
        Map<String, String> params = DefaultParams.getParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());
        params.put("familyName", tvName.getText().toString());
        params.put("familyNotice", tvNotice.getText().toString());
        // Sent only when editing, which is also the case that posts to updateUnion below.
        if (familyId != null) {
            params.put("familyId", familyId);
        }
        String url = familyId == null ? UriProvider.Union.createUnion() : UriProvider.Union.updateUnion();
        HttpClient.getInstance().post(url, params, new HttpClient.ResponseCallback<ServiceResult<Object>>() {
            @Override
            public void onError(Exception error) {
                toast(error.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<Object> response) {
                // On success, RESULT_OK is set before finish so the caller can reload; a refusal
                // shows the server's message and keeps the screen open.
                if (response.isSuccess()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    toast(response.getErrorMessage());
                }
            }
        });
    }
}
