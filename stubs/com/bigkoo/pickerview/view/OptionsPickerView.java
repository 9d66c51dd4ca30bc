// Stand-in for Android-PickerView (com.contrarywind, not served by any registry): shows the options
// (with their label) in a number picker in a dialog; 确定 hands the picked index to the listener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

public class OptionsPickerView {
    private final OptionsPickerBuilder options;
    private List<?> items;

    public OptionsPickerView(OptionsPickerBuilder options) {
        this.options = options;
    }

    public void setPicker(List<?> items) {
        this.items = items;
    }

    public void show() {
        final NumberPicker picker = new NumberPicker(options.context);
        String[] shown = new String[items.size()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = items.get(i) + (options.label == null ? "" : options.label);
        }
        picker.setDisplayedValues(shown);
        picker.setMinValue(0);
        picker.setMaxValue(shown.length - 1);
        picker.setValue(Math.min(options.selectOption, shown.length - 1));
        picker.setBackgroundColor(options.bgColor);
        // There is only one wheel here, so the listener always gets 0 for the second and third
        // options, where the library passes those wheels' picks.
        AlertDialog dialog = new AlertDialog.Builder(options.context)
                .setView(picker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> options.listener.onOptionsSelect(picker.getValue(), 0, 0, picker))
                .create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(options.submitColor);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(options.cancelColor);
    }
}
