/*
 * Builds the real-name form in code, with no layout resource: a title, name and ID number fields,
 * and a start button stacked vertically. The button passes both trimmed values to
 * FaceLivenesExpActivity.Launcher.launch, and this page does not finish itself.
 */
package com.talvevex.myyw.ui.me.authenticate;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvevex.myyw.base.activity.BaseActivity;

/**
 * 实名认证: the name and id number, then the face check (FaceLivenesExpActivity), which uploads
 * them. The screen is the plainest that hands on to the check.
 */
public class RealNameActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("实名认证");
        EditText name = new EditText(this);
        name.setHint("真实姓名");
        EditText idNumber = new EditText(this);
        idNumber.setHint("身份证号");
        Button start = new Button(this);
        start.setText("开始人脸认证");
        start.setOnClickListener(v -> {
            String n = name.getText().toString().trim();
            String id = idNumber.getText().toString().trim();
            // If either field is empty after trimming, a toast is shown and nothing is launched.
            if (TextUtils.isEmpty(n) || TextUtils.isEmpty(id)) {
                toast("请填写姓名和身份证号");
                return;
            }
            FaceLivenesExpActivity.Launcher.launch(n, id);
        });
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // Padding is in raw pixels, not dp.
        page.setPadding(32, 32, 32, 32);
        page.addView(title);
        page.addView(name);
        page.addView(idNumber);
        page.addView(start);
        setContentView(page);
    }
}
