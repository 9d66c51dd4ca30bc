/*
 * A horizontal bar of five tabs inflated from main_tab_layout: four MainTab views and a
 * MainRedPointTab for messages. A click maps the tab's id to an index from 0 to 4 and calls
 * selectTab. selectTab checks the matching tab, unchecks the rest and tells the registered
 * listener. selectedIndex holds the last index handled, so selecting the same tab again does
 * nothing. setMsgNum passes an unread count to the message tab.
 */
package com.talvevex.myyw.ui.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talvevex.myyw.R;
import com.pelridor.xchat_framework.util.util.NetworkUtils2;

/**
 * <p> 首页按钮栏 </p>
 */
public class MainTabLayout extends LinearLayout implements View.OnClickListener {

    private MainTab homeTab;
    private MainTab friendTab;
    private MainTab attentionTab;
    private MainRedPointTab msgTab;
    private MainTab meTab;

    /**
     * -1 matches no tab, so the first selectTab call with any index from 0 to 4 is carried
     * through.
     */
    private int selectedIndex = -1;
    private MainTabLayout.OnTabSelectedListener tabSelectedListener;

    public MainTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public MainTabLayout(Context context) {
        this(context, null);
    }

    public MainTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.setOrientation(LinearLayout.HORIZONTAL);
        // The inflated layout must hold all five ids looked up below, each with the view type its
        // field expects.
        inflate(context, R.layout.main_tab_layout, this);

        homeTab = findViewById(R.id.main_home_tab);
        friendTab = findViewById(R.id.main_friend_tab);
        attentionTab = findViewById(R.id.main_attention_tab);
        msgTab = findViewById(R.id.main_msg_tab);
        meTab = findViewById(R.id.main_me_tab);

        homeTab.setOnClickListener(this);
        friendTab.setOnClickListener(this);
        attentionTab.setOnClickListener(this);
        msgTab.setOnClickListener(this);
        meTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_home_tab:
                selectTab(0);
                break;
            case R.id.main_friend_tab:
                selectTab(1);
                break;
            case R.id.main_attention_tab:
                selectTab(2);
                break;
            case R.id.main_msg_tab:
                selectTab(3);
                break;
            case R.id.main_me_tab:
                selectTab(4);
                break;
        }
    }

    public void setMsgNum(int totalUnReadNum) {
        // When NetworkUtils2.isRestricted reports true for this context, the count is dropped and
        // the message tab is not updated.
        if (NetworkUtils2.isRestricted(getContext())) {
            return;
        }
        msgTab.setNumber(totalUnReadNum);
    }

    /**
     * 选择
     */
    public void selectTab(int index) {
        // Skipping a repeat keeps the listener from firing twice for the same tab, for example
        // when the tab already shown is tapped again.
        if (selectedIndex == index) {
            return;
        }
        // An index outside 0 to 4 leaves every tab unchecked, but it is still passed to the
        // listener and stored.
        homeTab.setChecked(index == 0);
        friendTab.setChecked(index == 1);
        attentionTab.setChecked(index == 2);
        msgTab.setTabSelected(index == 3);
        meTab.setChecked(index == 4);
        // The listener runs before selectedIndex takes the new value.
        if (tabSelectedListener != null) {
            tabSelectedListener.onTabSelected(index);
        }
        selectedIndex = index;
    }

    public void setOnTabClickListener(MainTabLayout.OnTabSelectedListener onTabSelectedListener) {
        this.tabSelectedListener = onTabSelectedListener;
    }

    /**
     * click listener
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

    @Override
    protected Parcelable onSaveInstanceState() {

        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }
}
