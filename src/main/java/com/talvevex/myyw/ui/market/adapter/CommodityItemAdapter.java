/*
 * Binds commodity cards in a single-layout list. Each card gets a cover image, a shop-type badge
 * in front of the title, the shop name, the coupon value and the current and original prices. The
 * badge arrives asynchronously through Glide, so the title view is tagged with the item it was
 * bound for, and the callback redraws only if that tag still matches. imageSize is set when a view
 * holder is created and read when binding.
 */
package com.talvevex.myyw.ui.market.adapter;

import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.ImageLoader2;
import com.pelridor.xchat_core.market.bean.CommodityItemBean;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class CommodityItemAdapter extends BaseQuickAdapter<CommodityItemBean, BaseViewHolder> {

    /**
     * Badge size in pixels; replaced with 13dp in onCreateViewHolder, which runs before any bind
     * of that holder.
     */
    private int imageSize = 1;

    @Override
    protected void convert(BaseViewHolder helper, CommodityItemBean item) {
        bindItem(helper, item);
    }

    public CommodityItemAdapter(List<CommodityItemBean> list) {
        super(R.layout.adapter_commodity_item_layout, list);
    }

    /**
     * Whole numbers lose ".0" ("5.0" gives "5"); other values keep their decimals ("5.5"). Text
     * that is not a number throws from parseDouble.
     */
    public static String formatPrice(String price) {
        double priceValue = Double.parseDouble(price);
        double longValue = Math.round(priceValue);
        if ((priceValue - longValue) == 0) {
            return String.valueOf((long) longValue);
        } else {
            return String.valueOf(priceValue);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        imageSize = AutoSizeUtils.dp2px(mContext, 13f);
        return holder;
    }

    protected void bindItem(BaseViewHolder holder, CommodityItemBean item) {
        holder.getAdapterPosition();

        String str = item.getMainPic();
        StringBuilder bannerUrl = new StringBuilder("");

        if (null != str) {
            if (!str.startsWith("http")) {
                bannerUrl.append("https:");
            }
            bannerUrl.append(str);
        }

        ImageLoader2.loadImage(mContext, bannerUrl.toString(),
                holder.getView(R.id.iv_commodity), R.drawable.sy_ic_logo_default_img_square, R.drawable.sy_ic_logo_default_img_square);
        // This tag records which item the row currently shows, so the Glide callback below can
        // tell whether the row was recycled.
        holder.getView(R.id.tv_commodity_name).setTag(R.id.tv_commodity_name, item);
        SimpleTarget glideTarget = new SimpleTarget<Bitmap>(imageSize, imageSize) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                holder.getView(R.id.tv_commodity_name).post(new Runnable() {
                    @Override
                    public void run() {
                        // If the row has been rebound to another item before the badge loaded,
                        // this stale callback stops so it does not overwrite the newer title.
                        if (holder.getView(R.id.tv_commodity_name).getTag(R.id.tv_commodity_name) != item)
                            return;
                        if (null != resource)
                            SpanUtils.with(holder.getView(R.id.tv_commodity_name)).appendImage(resource, 3).append("   " + item.getTitle()).create();
                        else
                            holder.setText(R.id.tv_commodity_name, item.getTitle());
                    }
                });
            }
        };
        // Shop type 1 selects one badge drawable; every other value selects the other.
        Glide.with(mContext).asBitmap().load(item.getShopType() == 1 ? R.drawable.sy_ic_maket_view_shop_type_cat : R.drawable.sy_ic_maket_view_shop_type_catbao).into(glideTarget);
        holder.setText(R.id.tv_commodity_shopName, item.getShopName());
        holder.setText(R.id.tv_commodity_coupon, formatPrice(String.valueOf(item.getCouponPrice())));
        showPrices(holder.getView(R.id.tv_commodity_price), item.getActualPrice(), item.getOriginalPrice());

    }

    /**
     * Shows the actual and original prices in one TextView. Only the last segment, the original
     * price, gets the strikethrough, because each setter styles the segment appended just before
     * it.
     */
    private void showPrices(TextView textView, String actualPrice, String originalPrice) {
        SpanUtils.with(textView).append("券后").setFontSize(10, true).setForegroundColor(getColor(R.color.color_333333)).append(" ¥ ").setFontSize(18, true).setForegroundColor(getColor(R.color.color_333333)).setBold()
                .append(actualPrice).setFontSize(18, true).setForegroundColor(getColor(R.color.color_200E32)).setBold()
                .append(" ¥ ").setFontSize(12, true).setForegroundColor(getColor(R.color.color_999999)).append(originalPrice).setFontSize(12, true).setForegroundColor(getColor(R.color.color_999999))
                .setStrikethrough().create();
    }


    /**
     * Without a context this returns -1, which is opaque white as an ARGB colour.
     */
    private int getColor(int color) {
        if (mContext != null) {
            return ContextCompat.getColor(mContext, color);
        } else {
            return -1;
        }
    }

}
