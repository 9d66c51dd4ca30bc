/*
 * Supplies pages to a looping RollPagerView from a list of BannerInfo. Each page inflates a
 * commodity image layout, loads the banner picture with a square placeholder, and shows an "n /
 * total" counter. Taps on the image go through onItemClick.
 */
package com.talvevex.myyw.ui.market.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hncxco.library_ui.widget.DrawableTextView;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.talvevex.myyw.R;
import com.talvevex.myyw.ui.home.adpater.BannerPagerAdapter;
import com.talvevex.myyw.utils.ImageLoader2;
import com.pelridor.xchat_core.home.BannerInfo;

import java.util.List;

public class CommodityBannerAdapter extends LoopPagerAdapter {
    private Context context;
    private List<BannerInfo> banners;
    private LayoutInflater inflater;
    /**
     * No setter is shown; while this is null, onItemClick ignores taps.
     */
    private BannerPagerAdapter.BannerClickListener itemListener;

    public CommodityBannerAdapter(RollPagerView viewPager, Context context, List<BannerInfo> banners) {
        super(viewPager);
        this.context = context;
        this.banners = banners;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(ViewGroup container, int position) {
        final BannerInfo bannerInfo = banners.get(position);
        ConstraintLayout itemView = (ConstraintLayout) inflater.inflate(R.layout.banner_page_commodity_detail_item, container, false);
        ImageView imageView = itemView.findViewById(R.id.iv_commodity);
        DrawableTextView tvIndicator = itemView.findViewById(R.id.tv_indicator);
        // The position is used as the index into banners, so with three banners the first page
        // reads "1 / 3".
        tvIndicator.setText((position + 1) + " / " + getRealCount());
        ImageLoader2.loadImage(context, bannerInfo.getBannerPic(), imageView, R.drawable.sy_ic_logo_default_img_square, R.drawable.sy_ic_logo_default_img_square);
        // The lambda captures bannerInfo for this page, so each page reports its own banner when
        // tapped.
        imageView.setOnClickListener(view -> onItemClick(bannerInfo, view));
        return itemView;
    }

    private void onItemClick(BannerInfo item, View view) {
        if (itemListener != null) {
            itemListener.itemClick(item);
        }
    }

    @Override
    public int getRealCount() {
        // A null list counts as zero pages.
        return banners == null ? 0 : banners.size();
    }

}
