// Stand-in for Android-PickerView (com.contrarywind, not served by any registry): collects the date
// picker's settings for TimePickerView.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
    public final Context context;
    public final OnTimeSelectListener listener;
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    /**
     * Text sizes, centre text colour and title background are stored here but never applied by
     * TimePickerView, unlike the library.
     */
    public int textColorCenter = 0xFF333333;
    public int bgColor = 0xFFFFFFFF;
    public int titleBgColor = 0xFFFFFFFF;
    public int submitColor = 0xFF333333;
    public int cancelColor = 0xFF333333;
    public int contentTextSize = 18;
    public int titleSize = 18;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setContentTextSize(int size) {
        contentTextSize = size;
        return this;
    }

    public TimePickerBuilder setTextColorCenter(int color) {
        textColorCenter = color;
        return this;
    }

    public TimePickerBuilder setTitleSize(int size) {
        titleSize = size;
        return this;
    }

    public TimePickerBuilder setTitleBgColor(int color) {
        titleBgColor = color;
        return this;
    }

    public TimePickerBuilder setBgColor(int color) {
        bgColor = color;
        return this;
    }

    public TimePickerBuilder setSubmitColor(int color) {
        submitColor = color;
        return this;
    }

    public TimePickerBuilder setCancelColor(int color) {
        cancelColor = color;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(this);
    }
    // Shortened names kept as called (the create-event screen's picker).
    public boolean[] type;
    /**
     * TimePickerView here reads none of these fields except type, so cancel, submit and title
     * texts, divider and title colours, cyclic wheels, labels, dialog mode and outside cancel have
     * no effect, unlike the library.
     */
    public String cancelText = "取消";
    public String submitText = "确定";
    public String titleText = "";
    public int dividerColor;
    public int titleColor;
    public boolean cyclic;
    public boolean outSideCancelable = true;
    public boolean centerLabel;
    public boolean dialog;
    public String[] labels;

    /** setType */
    public TimePickerBuilder a(boolean[] type) {
        this.type = type;
        return this;
    }

    /** setCancelText */
    public TimePickerBuilder b(String text) {
        cancelText = text;
        return this;
    }

    /** setSubmitText */
    public TimePickerBuilder a(String text) {
        submitText = text;
        return this;
    }

    /** setContentTextSize */
    public TimePickerBuilder i(int size) {
        return setContentTextSize(size);
    }

    /** setTitleSize */
    public TimePickerBuilder h(int size) {
        return setTitleSize(size);
    }

    /** setTitleText */
    public TimePickerBuilder c(String text) {
        titleText = text;
        return this;
    }

    /** setOutSideColor (alpha of the cover) */
    public TimePickerBuilder a(int color) {
        // The colour is ignored here, while the library's outside-colour setting tints the area
        // around the picker.
        return this;
    }

    /** setDividerColor */
    public TimePickerBuilder j(int color) {
        dividerColor = color;
        return this;
    }

    /** isCyclic */
    public TimePickerBuilder d(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    /** setOutSideCancelable */
    public TimePickerBuilder c(boolean cancelable) {
        outSideCancelable = cancelable;
        return this;
    }

    /** setTitleColor */
    public TimePickerBuilder f(int color) {
        titleColor = color;
        return this;
    }

    /** setSubmitColor */
    public TimePickerBuilder b(int color) {
        return setSubmitColor(color);
    }

    /** setCancelColor */
    public TimePickerBuilder c(int color) {
        return setCancelColor(color);
    }

    /** setTitleBgColor */
    public TimePickerBuilder e(int color) {
        return setTitleBgColor(color);
    }

    /** setBgColor */
    public TimePickerBuilder d(int color) {
        return setBgColor(color);
    }

    /** setDate */
    public TimePickerBuilder a(Calendar date) {
        return setDate(date);
    }

    /** setRangDate */
    public TimePickerBuilder a(Calendar startDate, Calendar endDate) {
        return setRangDate(startDate, endDate);
    }

    /** setLabel */
    public TimePickerBuilder a(String year, String month, String day, String hours, String mins, String seconds) {
        labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    /** isCenterLabel */
    public TimePickerBuilder e(boolean center) {
        centerLabel = center;
        return this;
    }

    /** isDialog */
    public TimePickerBuilder a(boolean dialog) {
        this.dialog = dialog;
        return this;
    }

    /** build */
    public TimePickerView a() {
        return build();
    }
}
