/*
 * Drives a looping RollPagerView of one-line notices, each a newly inflated
 * adapter_home_header_notify frame. The banner list only sets how many pages exist; the page text
 * comes from TextHelper prefixes, never from the BannerInfo at that position.
 */
package com.talvevex.myyw.ui.home.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.TextHelper;
import com.pelridor.xchat_core.home.BannerInfo;

import java.util.List;

public class NoticeHeaderAdapter extends LoopPagerAdapter {
    private List<BannerInfo> banners;
    private LayoutInflater inflater;
    private TextHelper textHelper = new TextHelper();
    public NoticeHeaderAdapter(RollPagerView rollPagerView, Context context, List<BannerInfo> banners) {
        super(rollPagerView);
        this.banners = banners;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(ViewGroup viewGroup, int i) {
        FrameLayout frameLayout = (FrameLayout) inflater.inflate(R.layout.adapter_home_header_notify, viewGroup, false);
        TextView tv_home_header_notice = frameLayout.findViewById(R.id.tv_home_header_notice);
        // Each append starts a new span, and the color and size calls after it style only that
        // span. Two masked names, each a TextHelper prefix followed by three asterisks, share one
        // color and sit around fixed Chinese phrases in two other colors, all at 12dp.
        SpanUtils builder = SpanUtils.with(tv_home_header_notice)
                .append(" ")
                .append(textHelper.getNamePrefix() + "***").setForegroundColor(ColorUtils.getColor(R.color.color_7550FF)).setFontSize(12, true)
                .append(" 成功添加了 ").setForegroundColor(ColorUtils.getColor(R.color.color_200E32)).setFontSize(12, true)
                .append(textHelper.getNamePrefix() + "***").setForegroundColor(ColorUtils.getColor(R.color.color_7550FF)).setFontSize(12, true)
                .append(" 的微信 ").setForegroundColor(ColorUtils.getColor(R.color.color_2C2C30)).setFontSize(12, true);
        // create applies the built spans to the TextView passed to SpanUtils.with, so no separate
        // setText is needed.
        builder.create();
        return frameLayout;
    }

    @Override
    public int getRealCount() {
        if (banners == null) return 0;
        return banners.size();
    }
}
