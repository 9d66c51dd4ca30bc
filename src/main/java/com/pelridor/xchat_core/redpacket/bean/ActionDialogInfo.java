/*
 * Plain mutable holder for one room activity pop-up: an id, a name, the picture to show and the
 * URL it leads to, each with a getter and a setter that store values as given.
 */
package com.pelridor.xchat_core.redpacket.bean;

/** A room activity banner: its picture and the page it opens. */
public class ActionDialogInfo {
    /**
     * An int here, while the user ids in these beans are long.
     */
    private int actId;
    private String actName;
    private String alertWinPic;
    private String skipUrl;

    public int getActId() {
        return actId;
    }

    public void setActId(int actId) {
        this.actId = actId;
    }

    public String getActName() {
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public String getAlertWinPic() {
        return alertWinPic;
    }

    public void setAlertWinPic(String alertWinPic) {
        this.alertWinPic = alertWinPic;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }
}
