// Stand-in for Android-PickerView (com.contrarywind, not served by any registry): collects the
// options picker's settings for OptionsPickerView.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    public final Context context;
    public final OnOptionsSelectListener listener;
    public String label;
    /**
     * OptionsPickerView here reads only the label, selected option, background and button colours,
     * so the other settings are stored without effect, unlike the library, which applies them to
     * its wheels.
     */
    public boolean centerLabel;
    public float lineSpacingMultiplier = 1.6f;
    public int selectOption;
    public int textColorCenter = 0xFF333333;
    public int bgColor = 0xFFFFFFFF;
    public int titleBgColor = 0xFFFFFFFF;
    public int submitColor = 0xFF333333;
    public int cancelColor = 0xFF333333;
    public int contentTextSize = 18;
    public int titleSize = 18;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Only the first label is kept here, while Android-PickerView keeps a label for each of its
     * three wheels.
     */
    public OptionsPickerBuilder setLabels(String label1, String label2, String label3) {
        label = label1;
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int size) {
        contentTextSize = size;
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int color) {
        textColorCenter = color;
        return this;
    }

    public OptionsPickerBuilder setTitleSize(int size) {
        titleSize = size;
        return this;
    }

    public OptionsPickerBuilder isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        return this;
    }

    public OptionsPickerBuilder setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = multiplier;
        return this;
    }

    public OptionsPickerBuilder setTitleBgColor(int color) {
        titleBgColor = color;
        return this;
    }

    public OptionsPickerBuilder setBgColor(int color) {
        bgColor = color;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int color) {
        submitColor = color;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int color) {
        cancelColor = color;
        return this;
    }

    /** The real picker draws into this view; this stand-in shows its own dialog. */
    public OptionsPickerBuilder setDecorView(android.view.ViewGroup decorView) {
        return this;
    }

    public OptionsPickerBuilder setSelectOptions(int option) {
        selectOption = option;
        return this;
    }

    public OptionsPickerView build() {
        return new OptionsPickerView(this);
    }
}
