/*
 * One entry of the gift list. GiftCoreImpl keeps these in its cache, finds them by giftId and
 * reads giftName from them to name a lucky gift in its room message.
 */
package com.pelridor.xchat_core.gift;

/** A gift of the gift list: giftType 999 lucky gift, 6 friend gift; userGiftPurseNum is how many the user holds in his backpack. */
public class GiftInfo {
    /**
     * The key findGiftInfoById matches on; if the list repeats an id, the first entry wins.
     */
    private int giftId;
    private String giftName;
    private String giftUrl;
    private int goldPrice;
    private int giftType;
    /**
     * A count, not a flag; the cached copy changes only when the gift list is loaded again, which
     * GiftCoreImpl does after a whole-backpack send.
     */
    private int userGiftPurseNum;
    private String vggUrl;
    private boolean hasEffect;
    private boolean magicGift;

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public int getGoldPrice() {
        return goldPrice;
    }

    public void setGoldPrice(int goldPrice) {
        this.goldPrice = goldPrice;
    }

    public int getGiftType() {
        return giftType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public int getUserGiftPurseNum() {
        return userGiftPurseNum;
    }

    public void setUserGiftPurseNum(int userGiftPurseNum) {
        this.userGiftPurseNum = userGiftPurseNum;
    }

    public String getVggUrl() {
        return vggUrl;
    }

    public void setVggUrl(String vggUrl) {
        this.vggUrl = vggUrl;
    }

    public boolean isHasEffect() {
        return hasEffect;
    }

    public void setHasEffect(boolean hasEffect) {
        this.hasEffect = hasEffect;
    }

    public boolean isMagicGift() {
        return magicGift;
    }

    public void setMagicGift(boolean magicGift) {
        this.magicGift = magicGift;
    }
}
