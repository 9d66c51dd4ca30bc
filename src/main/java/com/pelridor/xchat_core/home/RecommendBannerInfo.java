/*
 * Plain data holder for a server-recommended activity, with a getter and setter per field. Its
 * jump field is skipUrl while BannerInfo's is skipUri, so turning one into the other must copy
 * that value by hand; a copy that matches names would miss it.
 */
package com.pelridor.xchat_core.home;

/** A special activity the server recommends; HomePresenter turns it into a BannerInfo. */
public class RecommendBannerInfo {
    private int actId;
    private String actName;
    private String alertWinPic;
    private int skipType;
    private String skipUrl;

    public int getActId() { return actId; }
    public void setActId(int actId) { this.actId = actId; }
    public String getActName() { return actName; }
    public void setActName(String actName) { this.actName = actName; }
    public String getAlertWinPic() { return alertWinPic; }
    public void setAlertWinPic(String alertWinPic) { this.alertWinPic = alertWinPic; }
    public int getSkipType() { return skipType; }
    public void setSkipType(int skipType) { this.skipType = skipType; }
    public String getSkipUrl() { return skipUrl; }
    public void setSkipUrl(String skipUrl) { this.skipUrl = skipUrl; }
}
