// Stand-in for Android-PickerView (com.contrarywind, not served by any registry): shows a date
// picker (within the range, unless it ends before it starts, at the start date) in a dialog; 确定
// hands the picked date to the listener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {
    private final TimePickerBuilder options;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
    }

    /** show (shortened name kept as called) */
    public void d() {
        show();
    }

    public void show() {
        final DatePicker picker = new DatePicker(options.context);
        picker.setBackgroundColor(options.bgColor);
        // A range that ends before it starts is left out: the wheels keep their own years.
        boolean forwards = options.startDate == null || options.endDate == null || !options.startDate.after(options.endDate);
        if (options.startDate != null && forwards) {
            picker.setMinDate(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null && forwards) {
            picker.setMaxDate(options.endDate.getTimeInMillis());
        }
        Calendar start = options.date != null ? options.date : Calendar.getInstance();
        picker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        AlertDialog dialog = new AlertDialog.Builder(options.context)
                .setView(picker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    Calendar picked = Calendar.getInstance();
                    picked.clear();
                    picked.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                    options.listener.onTimeSelect(picked.getTime(), picker);
                })
                .create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(options.submitColor);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(options.cancelColor);
    }
}
