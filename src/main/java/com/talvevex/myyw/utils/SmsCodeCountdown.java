/*
 * Turns a TextView into a 60-second resend countdown for a verification code. start disables the
 * view and applies the disabled styling. An RxJava interval then ticks once a second on an IO
 * scheduler and updates the text on the main thread. On completion, reset disposes the
 * subscription, shows the resend text and re-enables the view. cancel only disposes, so the view
 * stays disabled and keeps its last count. Instances are made through the Builder, whose build
 * returns null when no TextView was set.
 */
package com.talvevex.myyw.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.TextView;

import com.talvevex.myyw.R;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 验证码倒计时器
 *
 */
public class SmsCodeCountdown {

    private TextView textView;
    private int enabledTextColor;
    private int disabledTextColor;
    private int enabledBackground;
    private int disabledBackground;
    /**
     * Set in onSubscribe so that reset and cancel can stop the running countdown. It is
     * overwritten on every start.
     */
    private Disposable disposable;
    private Context context;

    /**
     * Copies the builder's fields. The colour IDs are resolved only when setButtonState runs.
     */
    public SmsCodeCountdown(Builder builder) {
        this.context = builder.context;
        this.textView = builder.textView;
        this.enabledTextColor = builder.enabledTextColor;
        this.disabledTextColor = builder.disabledTextColor;
        this.enabledBackground = builder.enabledBackground;
        this.disabledBackground = builder.disabledBackground;
    }

    public void start() {
        // Disables the view before the first tick, so it cannot be tapped again while the
        // countdown runs.
        setButtonState(false);

        // Emits 0 to 59, the first value at once and then one per second. The text therefore runs
        // from 59S down to 0S, and completion comes about 59 seconds after start.
        Observable
                .intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onComplete() {
                        reset();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long value) {
                        updateCountdown(value);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    public void updateCountdown(Long value) {
                        textView.setText((59 - value) + "S");
                    }

                });
    }

    /**
     * Text colours are colour resource IDs resolved through ContextCompat, and backgrounds are
     * drawable IDs. By default both background states use the same drawable, so only the enabled
     * flag and the text colour change.
     */
    private void setButtonState(boolean clickable) {
        textView.setEnabled(clickable);
        textView.setTextColor(ContextCompat.getColor(context, clickable ? this.enabledTextColor : this.disabledTextColor));
        textView.setBackgroundResource(clickable ? this.enabledBackground : this.disabledBackground);
    }


    /**
     * Called from onComplete. It can also be called directly to end the countdown early and
     * restore the clickable state.
     */
    public void reset() {
        if (disposable != null) {
            disposable.dispose();
        }
        textView.setText("重新获取");
        setButtonState(true);
    }


    public void cancel() {
        if (disposable != null) {
            disposable.dispose();
        }
    }


    /**
     * Only the text view, the enabled text colour and the enabled background can be changed. The
     * disabled colour and the disabled background keep their defaults.
     */
    public static class Builder {
        private TextView textView;
        private Context context;
        private int enabledTextColor = R.color.color_FCA9C3;
        private int disabledTextColor = R.color.color_CCCCCC;
        private int enabledBackground = R.drawable.bg_code_send;
        private int disabledBackground = R.drawable.bg_code_send;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTextView(TextView textView) {
            this.textView = textView;
            return this;
        }

        public Builder setEnabledTextColor(int enabledTextColor) {
            this.enabledTextColor = enabledTextColor;
            return this;
        }

        public Builder setEnabledBackground(int enabledBackground) {
            this.enabledBackground = enabledBackground;
            return this;
        }

        public SmsCodeCountdown build() {
            // Without a text view there is nothing to update, so build returns null and callers
            // must check for it.
            if (textView == null) {
                Log.e("RxCodeHelper", "codeBt is null");
                return null;
            }
            return new SmsCodeCountdown(this);
        }
    }


}
