package com.pelridor.xchat_core.user.bean;

/** A dress-up a user owns: a headwear (type 0) or a car (type 1), with its days left. */
public class DressUpBean {
    private int id;
    private String name;
    private String pic;
    private int days;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public int getDays() {
        return days;
    }
}
