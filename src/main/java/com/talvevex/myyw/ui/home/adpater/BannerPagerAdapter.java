/*
 * Supplies looping banner pages to a RollPagerView. Each page is an inflated image showing one
 * BannerInfo picture, with a placeholder while it loads. Taps go through onBannerClick to the
 * listener registered with setBannerClickListener, which may be set after construction; until then
 * taps do nothing. The list passed in is kept as is, and its size is the real page count.
 */
package com.talvevex.myyw.ui.home.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.ImageLoader2;
import com.pelridor.xchat_core.home.BannerInfo;

import java.util.List;

public class BannerPagerAdapter extends LoopPagerAdapter {
    private List<BannerInfo> banners;
    private LayoutInflater inflater;
    private Context context;
    private BannerClickListener listener;
    public BannerPagerAdapter(RollPagerView rollPagerView, Context context, List<BannerInfo> banners) {
        super(rollPagerView);
        this.context = context;
        this.banners = banners;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // position is used directly as an index into banners, so it must be below getRealCount.
        final BannerInfo bannerInfo = banners.get(position);
        final ImageView imageView = (ImageView) inflater.inflate(
                R.layout.banner_page_item, container, false);
        ImageLoader2.loadImageWithPlaceholder(context,bannerInfo.getBannerPic(), imageView, R.drawable.sy_ic_logo_default_banner);
        imageView.setOnClickListener(view -> onBannerClick(bannerInfo, view));
        return imageView;
    }

    private void onBannerClick(BannerInfo info, View view) {
        if (listener != null) listener.itemClick(info);
    }

    public void setBannerClickListener(BannerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getRealCount() {
        // A null list counts as zero pages instead of failing.
        if (banners == null) return 0;
        return banners.size();
    }

    public interface BannerClickListener {
        void itemClick(BannerInfo bannerInfo);
    }
}
