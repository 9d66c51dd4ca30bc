/*
 * Plain data holders for the home gift ticker: an outer object holding the list of recent gift
 * records, and a nested static class for one record with sender, receiver, gift name, picture and
 * count. Neither holds any logic.
 */
package com.pelridor.xchat_core.home.view;

import java.util.List;

/** The latest gifts sent, for the home page's gift ticker. */
public class HomeGiftRecord {
    /**
     * Null when absent from the data, not an empty list; check before iterating.
     */
    private List<RecordListDTO> recordList;

    public List<RecordListDTO> getRecordList() { return recordList; }
    public void setRecordList(List<RecordListDTO> recordList) { this.recordList = recordList; }

    /** One gift sent: who to whom, which gift and how many. */
    public static class RecordListDTO {
        private String srcNick;
        private String targetNick;
        private String giftName;
        private String giftPict;
        /**
         * Number of the gift sent in this one record; an unset value reads 0.
         */
        private int giftNum;

        public String getSrcNick() { return srcNick; }
        public void setSrcNick(String srcNick) { this.srcNick = srcNick; }
        public String getTargetNick() { return targetNick; }
        public void setTargetNick(String targetNick) { this.targetNick = targetNick; }
        public String getGiftName() { return giftName; }
        public void setGiftName(String giftName) { this.giftName = giftName; }
        public String getGiftPict() { return giftPict; }
        public void setGiftPict(String giftPict) { this.giftPict = giftPict; }
        public int getGiftNum() { return giftNum; }
        public void setGiftNum(int giftNum) { this.giftNum = giftNum; }
    }
}
