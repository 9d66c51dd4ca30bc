/*
 * Plain data holder for one home banner: its id, name, picture and tap target, with a getter and
 * setter for each field and no other logic. Unset ints stay 0 and unset strings stay null.
 */
package com.pelridor.xchat_core.home;

/** One banner: its picture, name, and where a tap leads (skipType with skipUri). */
public class BannerInfo {
    private int bannerId;
    private String bannerName;
    private String bannerPic;
    /**
     * Read together with skipUri; nothing here checks that the two agree.
     */
    private int skipType;
    private String skipUri;

    public int getBannerId() { return bannerId; }
    public void setBannerId(int bannerId) { this.bannerId = bannerId; }
    public String getBannerName() { return bannerName; }
    public void setBannerName(String bannerName) { this.bannerName = bannerName; }
    public String getBannerPic() { return bannerPic; }
    public void setBannerPic(String bannerPic) { this.bannerPic = bannerPic; }
    public int getSkipType() { return skipType; }
    public void setSkipType(int skipType) { this.skipType = skipType; }
    public String getSkipUri() { return skipUri; }
    public void setSkipUri(String skipUri) { this.skipUri = skipUri; }
}
