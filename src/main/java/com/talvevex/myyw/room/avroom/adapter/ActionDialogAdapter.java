/*
 * Backs a ViewPager banner with one ImageView page per ActionDialogInfo. instantiateItem builds
 * each page, loads the info's alert picture into it and adds it to the container. A tap on a page
 * goes to openAction, which shows the info's skip URL in a WebDialogFragment on the host activity.
 * destroyItem removes the page view again.
 */
package com.talvevex.myyw.room.avroom.adapter;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo;
import com.talvevex.myyw.R;
import com.talvevex.myyw.ui.web.WebDialogFragment;
import com.talvevex.myyw.utils.ImageLoader2;

import java.util.List;

/**
 * Pages of the room's activity banner: each shows an activity's picture and opens its page in
 * the room's web dialog when tapped.
 */
public class ActionDialogAdapter extends PagerAdapter {
    private final List<ActionDialogInfo> infos;
    private final Activity activity;

    public ActionDialogAdapter(List<ActionDialogInfo> infos, Activity activity) {
        this.infos = infos;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so instantiateItem is never asked for an item.
        return infos == null ? 0 : infos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity comparison
        // is enough to match the two.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ActionDialogInfo info = infos.get(position);
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader2.loadImage(container.getContext(), info.getAlertWinPic(), imageView, R.drawable.sy_ic_logo_default_img_square);
        // Each page's listener captures its own info, so a tap opens that page's activity.
        imageView.setOnClickListener(v -> openAction(info));
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    private void openAction(ActionDialogInfo info) {
        // A tap does nothing without a skip URL. It also does nothing when the activity is not a
        // FragmentActivity, since the dialog needs a support FragmentManager.
        if (TextUtils.isEmpty(info.getSkipUrl()) || !(activity instanceof FragmentActivity)) {
            return;
        }
        WebDialogFragment.Companion.newInstance(info.getSkipUrl())
                .show(((FragmentActivity) activity).getSupportFragmentManager(), "action");
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added and returned as the key.
        container.removeView((View) object);
    }
}
