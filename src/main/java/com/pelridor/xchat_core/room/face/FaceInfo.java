package com.pelridor.xchat_core.room.face;

import java.util.List;

/**
 * A face: its icon and the pictures it can come out as; a sent face shows resultCount of them,
 * picked at random (one for a plain face, several for dice-like ones).
 */
public class FaceInfo {
    private int id;
    private String name;
    private String icon;
    private List<String> pics;
    private int resultCount;
    /** The face that "play together" sends from every seat. */
    private boolean playTogether;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public int getResultCount() {
        return resultCount;
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    public boolean isPlayTogether() {
        return playTogether;
    }

    public void setPlayTogether(boolean playTogether) {
        this.playTogether = playTogether;
    }

    /** The picture of result index, or the icon when there is no such picture. */
    public String getFacePath(int index) {
        if (pics == null || index < 0 || index >= pics.size()) {
            return icon;
        }
        return pics.get(index);
    }
}
