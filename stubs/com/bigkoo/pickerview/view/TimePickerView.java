// Stand-in for Android-PickerView (com.contrarywind, not served by any registry): shows a date
// picker (within the range, unless it ends before it starts, at the start date), with the hour and
// minute below it where the type asks for them, in a dialog; 确定 hands the picked time to the
// listener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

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
        final boolean withTime = options.type != null && (options.type[3] || options.type[4]);
        final TimePicker clock = new TimePicker(options.context);
        clock.setIs24HourView(true);
        clock.setHour(start.get(Calendar.HOUR_OF_DAY));
        clock.setMinute(start.get(Calendar.MINUTE));
        LinearLayout wheels = new LinearLayout(options.context);
        wheels.setOrientation(LinearLayout.VERTICAL);
        wheels.addView(picker);
        if (withTime) {
            wheels.addView(clock);
        }
        AlertDialog dialog = new AlertDialog.Builder(options.context)
                .setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    Calendar picked = Calendar.getInstance();
                    picked.clear();
                    picked.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth(),
                            withTime ? clock.getHour() : 0, withTime ? clock.getMinute() : 0);
                    options.listener.onTimeSelect(picked.getTime(), picker);
                })
                .create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(options.submitColor);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(options.cancelColor);
    }
}
