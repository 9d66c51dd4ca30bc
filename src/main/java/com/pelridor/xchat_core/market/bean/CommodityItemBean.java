/*
 * Holds one shop good as parsed from the server, with accessors only. getItemType returns
 * viewType, which the multi-type list adapter uses to pick a row layout. viewType is the only
 * field with a setter, so clone followed by setViewType gives a copy with another row type while
 * the original stays unchanged. The clone is shallow, but every field is a primitive or a String,
 * so the two copies share nothing that can change.
 */
package com.pelridor.xchat_core.market.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One shop good as the server sends it: prices, coupon, shop and pictures (mainPic may hold
 * several comma-separated URLs). viewType picks its row in the detail list.
 */
public class CommodityItemBean implements MultiItemEntity, Cloneable {
    private String goodsId;
    private String title;
    private String desc;
    private String mainPic;
    private String marketingMainPic;
    /**
     * Prices are kept as server strings; couponPrice alone is an int.
     */
    private String actualPrice;
    private String originalPrice;
    private int couponPrice;
    private long couponStartTime;
    private long couponEndTime;
    private String shopName;
    private String shopLogo;
    private int shopType;
    private String monthSales;
    /**
     * 0 until setViewType is called.
     */
    private int viewType;

    @Override
    public int getItemType() { return viewType; }

    @Override
    public CommodityItemBean clone() {
        // Cannot fail because the class implements Cloneable, so the AssertionError only marks an
        // unreachable path.
        try {
            return (CommodityItemBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public String getGoodsId() { return goodsId; }
    public String getTitle() { return title; }
    public String getDesc() { return desc; }
    public String getMainPic() { return mainPic; }
    public String getMarketingMainPic() { return marketingMainPic; }
    public String getActualPrice() { return actualPrice; }
    public String getOriginalPrice() { return originalPrice; }
    public int getCouponPrice() { return couponPrice; }
    public long getCouponStartTime() { return couponStartTime; }
    public long getCouponEndTime() { return couponEndTime; }
    public String getShopName() { return shopName; }
    public String getShopLogo() { return shopLogo; }
    public int getShopType() { return shopType; }
    public String getMonthSales() { return monthSales; }
    public int getViewType() { return viewType; }
    public void setViewType(int viewType) { this.viewType = viewType; }
}
