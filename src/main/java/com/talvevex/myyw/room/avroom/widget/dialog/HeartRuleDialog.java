/*
 * Dialog that writes three numbered rules into a single text view from the heart value passed in.
 * The rules give the draw price and the current meter value, and the last line adds an
 * encouragement for anyone but the owner. A tap on the text or outside the dialog closes it.
 */
package com.talvevex.myyw.room.avroom.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelridor.xchat_core.room.bean.HeartValueBean;
import com.talvevex.myyw.R;

/**
 * The lucky-heart rules: what a draw costs and how the room's heart meter fills; the owner is
 * told what the meter brings him. A tap closes it.
 */
public class HeartRuleDialog extends Dialog {
    private final boolean isOwner;
    private final HeartValueBean heartValue;

    public HeartRuleDialog(Context context, boolean isOwner, HeartValueBean heartValue) {
        super(context, R.style.dialog);
        this.isOwner = isOwner;
        // heartValue is read only in onCreate, so it must be non-null by the time the dialog is
        // shown.
        this.heartValue = heartValue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_heart_rule);
        TextView text = findViewById(R.id.tv_heart_rule);
        StringBuilder rule = new StringBuilder();
        // Price and value are appended as the bean returns them, and the value is followed by a
        // percent sign; a value of 30 reads as 30%.
        rule.append("1. 每次幸运爱心抽奖花费").append(heartValue.getHeartPrice()).append("金币，随机获得礼物；\n");
        rule.append("2. 每次抽奖为房间爱心动力值增加10%，当前").append(heartValue.getValue()).append("%；\n");
        // The owner gets the plain third line; everyone else gets the same line plus a request to
        // help fill the meter.
        rule.append(isOwner ? "3. 爱心动力值达到50%与100%时，房主获得额外奖励。"
                : "3. 爱心动力值达到50%与100%时，房主获得额外奖励，快来帮TA加油吧。");
        text.setText(rule);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Together with the text's click listener, this lets a tap inside or outside close the
        // dialog.
        setCanceledOnTouchOutside(true);
    }
}
