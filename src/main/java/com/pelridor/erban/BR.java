package com.pelridor.erban;

/**
 * Ids of the bindable variables of the binding classes in com.pelridor.erban.binding, as their
 * setVariable and notifyPropertyChanged use them. 0 stands for all properties.
 */
public class BR {
    public static final int _all = 0;
    public static final int isCharm = 1;
    public static final int clickListener = 4;
    public static final int clickHandler = 4;
    public static final int userLevelInfo = 6;
    public static final int imAttachment = 8;
    public static final int chatRoomMessage = 9;
    public static final int isMember = 10;
    public static final int showButton = 12;
    public static final int familyInfo = 13;
    public static final int userInfo = 14;
}
