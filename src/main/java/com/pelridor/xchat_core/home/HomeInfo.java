package com.pelridor.xchat_core.home;

import java.util.List;

/** One page of the home lists: the rooms of the page, the hot rooms and the purpose rooms. */
public class HomeInfo {
    public List<HomeRoom> listRoom;
    public List<HomeRoom> hotRooms;
    public List<HomePurposeRoom> roomRecommTagList;
}
