/*
 * Binds a multi-type commodity detail list. Type 1 is the header: an image carousel built from
 * comma-separated main pictures, the coupon and original prices, a shop-type badge placed in front
 * of the title, the coupon value and dates, and shop info. Type 2 is a description block whose
 * marketing image is added to a LinearLayout. The type-2 row stores that image in a tag so a
 * recycled row swaps its old image instead of stacking another. bindItem does all the work;
 * convert only forwards to it.
 */
package com.talvevex.myyw.ui.market.adapter;

import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.myyw.R;
import com.talvevex.myyw.ui.widget.Banner;
import com.talvevex.myyw.utils.ImageLoader2;
import com.pelridor.xchat_core.home.BannerInfo;
import com.pelridor.xchat_core.market.bean.CommodityItemBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class CommodityDetailDepictAdapter extends BaseMultiItemQuickAdapter<CommodityItemBean, BaseViewHolder> {

    /**
     * Badge size in pixels, set to 24dp again on every bind and read by the Glide target in the
     * type-1 branch.
     */
    private int imageSize;
    public CommodityDetailDepictAdapter(List<CommodityItemBean> data) {
        super(data);
        addItemType(1, R.layout.adapter_commodtiy_detail_baby_item_layout);
        addItemType(2, R.layout.adapter_commodtiy_detail_depict_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommodityItemBean item) {
        bindItem(helper, item);
    }

    /**
     * Drops a trailing ".0" from whole numbers: "12.0" gives "12" and "12.5" stays "12.5". Text
     * that is not numeric throws NumberFormatException from parseDouble.
     */
    public static String formatPrice(String price) {
        double priceValue = Double.parseDouble(price);
        // Math.round yields a long stored as a double, so the difference below is zero only when
        // the value was already whole.
        double longValue = Math.round(priceValue);
        if ((priceValue - longValue) == 0) {
            return String.valueOf((long) longValue);
        } else {
            return String.valueOf(priceValue);
        }
    }

    protected void bindItem(BaseViewHolder holder, CommodityItemBean item) {
        imageSize = AutoSizeUtils.dp2px(mContext, 24f);
        switch (holder.getItemViewType()) {
            // View types other than 1 and 2 bind nothing.
            default:
                break;
            case 2:
                holder.setText(R.id.tv_commodity_detail_depict_desc, item.getDesc());
                LinearLayout linearLayout = holder.getView(R.id.ll_commodity_detail_depict_layout);
                // The tag holds the ImageView that an earlier bind added to this recycled row.
                // Removing it keeps exactly one marketing image per row.
                Object oldIv = linearLayout.getTag(R.id.ll_commodity_detail_depict_layout);
                if (oldIv instanceof ImageView) {
                    linearLayout.removeView((ImageView) oldIv);
                }
                ImageView iv = new ImageView(mContext);
                iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ImageLoader2.loadImage(mContext, item.getMarketingMainPic(),
                        iv, R.drawable.sy_ic_logo_default_img_square, R.drawable.sy_ic_logo_default_img_square);
                linearLayout.addView(iv);
                // Remember the new image so the next rebind of this row can remove it.
                linearLayout.setTag(R.id.ll_commodity_detail_depict_layout, iv);
                break;
            case 1:
                Banner banner = holder.getView(R.id.banner_commodity_detail_baby);
                List<BannerInfo> mImages = new ArrayList<>();
                if (item.getMainPic() != null) {
                    List<String> imageList = Arrays.asList(item.getMainPic().split(","));
                    for (int i = 0; i < imageList.size(); i++) {
                        BannerInfo banner_bean = new BannerInfo();
                        String url = imageList.get(i);
                        StringBuilder bannerUrl = new StringBuilder("");

                        if (null != url) {
                            if (!url.startsWith("http")) {
                                bannerUrl.append("https:");
                            }
                            bannerUrl.append(url);
                        }

                        banner_bean.setBannerPic(bannerUrl.toString());
                        mImages.add(banner_bean);
                    }
                } else {
                    // With no main picture, one empty BannerInfo still gives the carousel a single
                    // page, which shows the placeholder.
                    mImages.add(new BannerInfo());
                }

                // A new page adapter is built on every bind, so the pages always match the current
                // item.
                banner.setAdapter(new CommodityBannerAdapter(banner, mContext, mImages));
                // Passing null removes the pager's built-in indicator; each page shows its own "n
                // / total" label instead.
                banner.setHintView(null);
                showCouponPrice(holder.getView(R.id.tv_commodity_detail_platform_price), item.getActualPrice());
                showOriginalPrice(holder.getView(R.id.tv_commodity_detail_original_price), item.getOriginalPrice());
                // When the badge bitmap arrives, the title is rebuilt as the badge image followed
                // by the title text. post queues this work on the title view. Unlike the list
                // adapter, this callback does not check whether the row was rebound in the
                // meantime.
                SimpleTarget glideTarget = new SimpleTarget<Bitmap>(imageSize, imageSize) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        holder.getView(R.id.tv_commodity_detail_name).post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != resource)
                                    SpanUtils.with(holder.getView(R.id.tv_commodity_detail_name)).appendImage(resource, 3).append("   " + item.getTitle()).create();
                                else
                                    holder.setText(R.id.tv_commodity_detail_name, item.getTitle());
                            }
                        });
                    }
                };
                // Shop type 1 selects one badge drawable; every other value selects the second.
                Glide.with(mContext).asBitmap().load(item.getShopType() == 1 ? R.drawable.sy_ic_maket_view_shop_type_cat : R.drawable.sy_ic_maket_view_shop_type_catbao).into(glideTarget);

                SpanUtils.with(holder.getView(R.id.tv_commodity_detail_coupon_value)).append(" ¥ ").setFontSize(20, true).setForegroundColor(getColor(R.color.color_E83D27)).setBold()
                        .append(formatPrice(String.valueOf(item.getCouponPrice()))).setFontSize(36, true).setForegroundColor(getColor(R.color.color_E83D27)).setBold().create();
                // Both coupon timestamps are epoch millis formatted as yyyy-MM-dd and shown on two
                // lines.
                holder.setText(R.id.tv_commodity_detail_coupon_time, "开始日期：" + TimeUtils.millis2String(item.getCouponStartTime(), "yyyy-MM-dd") + "\n截止日期：" + TimeUtils.millis2String(item.getCouponEndTime(), "yyyy-MM-dd"));
                ImageLoader2.loadImage(mContext, item.getShopLogo(),
                        holder.getView(R.id.iv_commodity_detail_shop_logo), R.drawable.sy_ic_logo_default_img_square, R.drawable.sy_ic_logo_default_img_square);
                holder.setText(R.id.tv_commodity_detail_shop_name, item.getShopName());
                holder.setText(R.id.iv_commodity_detail_monthly_sales, "月销 " + item.getMonthSales());
                // Taps on the exchange button reach the adapter's child-click listener rather than
                // the row's item-click listener.
                holder.addOnClickListener(R.id.tv_commodity_detail_coupon_exchange);
                break;
        }
    }

    /**
     * Builds three styled segments, the label, the currency sign and the price, each with its own
     * size and colour; each setter applies to the segment appended just before it.
     */
    private void showCouponPrice(TextView textView, String price) {
        SpanUtils.with(textView).append("券后价").setFontSize(14, true).setForegroundColor(getColor(R.color.color_333333)).setBold()
                .append(" ¥ ").setFontSize(20, true).setForegroundColor(getColor(R.color.color_333333)).setBold()
                .append(price).setFontSize(26, true).setForegroundColor(getColor(R.color.color_200E32)).setBold().create();
    }

    /**
     * Without a context this returns -1, which as an ARGB colour is opaque white.
     */
    private int getColor(int color) {
        if (mContext != null) {
            return ContextCompat.getColor(mContext, color);
        } else {
            return -1;
        }
    }

    /**
     * The strikethrough is set after the last append, so it covers only the price digits.
     */
    private void showOriginalPrice(TextView textView, String price) {
        SpanUtils.with(textView).append("原价").setFontSize(12, true).setForegroundColor(getColor(R.color.color_999999))
                .append(" ¥ ").setFontSize(12, true).setForegroundColor(getColor(R.color.color_999999)).setBold()
                .append(price).setFontSize(14, true).setForegroundColor(getColor(R.color.color_999999)).setStrikethrough().create();
    }

}
