/*
 * Holds two independent lists for a room's seats: MagicGiftInfo entries, each pairing a user uid
 * with an ornament url, and MicroFloatBean entries.
 */
package com.pelridor.xchat_core.gift;

import com.pelridor.xchat_core.bean.MicroFloatBean;
import java.util.List;

/** What the seats of a room wear: magic gift ornaments and floating effects. */
public class PublicMicroInfo {
    /**
     * Both lists are null until set, and the getters return them uncopied.
     */
    private List<MagicGiftInfo> magicGiftInfos;
    private List<MicroFloatBean> microFloatBeanList;

    public List<MagicGiftInfo> getMagicGiftInfos() {
        return magicGiftInfos;
    }

    public void setMagicGiftInfos(List<MagicGiftInfo> magicGiftInfos) {
        this.magicGiftInfos = magicGiftInfos;
    }

    public List<MicroFloatBean> getMicroFloatBeanList() {
        return microFloatBeanList;
    }

    public void setMicroFloatBeanList(List<MicroFloatBean> microFloatBeanList) {
        this.microFloatBeanList = microFloatBeanList;
    }
}
