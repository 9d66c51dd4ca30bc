/*
 * A text view used as one tab button. It reads a label, a normal and a selected icon, and a normal
 * and a selected text colour from the MainTab styled attributes, then starts unselected.
 * setChecked swaps both the colour and the top icon between the two sets.
 */
package com.talvevex.myyw.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.pelridor.erban.R;

public class MainTab extends AppCompatTextView {
    private static final int DEFAULT_COLOR = Color.parseColor("#333333");
    /**
     * Kept from construction so that setIcon can resolve drawables later.
     */
    private Context context;

    private int normalIconRes;
    private int selectedIconRes;
    private int normalTextColor;
    private int selectedTextColor;
    private String text;

    public MainTab(Context context) {
        this(context, null);
    }

    public MainTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * 初始化参数
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        setGravity(Gravity.CENTER);
        // Attributes are read by position: 0 normal icon, 1 selected icon, 2 label, 3 normal
        // colour, 4 selected colour. A missing icon falls back to the home tab drawables, and a
        // missing colour falls back to DEFAULT_COLOR.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MainTab);
        normalIconRes = typedArray.getResourceId(0, com.talvevex.myyw.R.drawable.sy_ic_main_view_tab_home);
        selectedIconRes = typedArray.getResourceId(1, com.talvevex.myyw.R.drawable.sy_ic_main_view_tab_home_pressed);
        normalTextColor = typedArray.getColor(3, DEFAULT_COLOR);
        selectedTextColor = typedArray.getColor(4, DEFAULT_COLOR);
        text = typedArray.getString(2);
        typedArray.recycle();

        // Runs after the fields are filled, so the first icon and colour come from the parsed
        // attributes.
        setChecked(false);
        setText(text);
    }

    public void setIcon(int resResId) {
        Drawable drawable = ContextCompat.getDrawable(context, resResId);
        // setCompoundDrawables draws only inside bounds already set on the drawable, so the bounds
        // are fixed here from its minimum width and intrinsic height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getIntrinsicHeight());
        setCompoundDrawables(null, drawable, null, null);
    }

    public void setChecked(boolean isChecked) {
        setTextColor(isChecked ? selectedTextColor : normalTextColor);
        setIcon(isChecked ? selectedIconRes : normalIconRes);
    }
}
