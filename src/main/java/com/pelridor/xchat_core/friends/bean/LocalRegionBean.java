package com.pelridor.xchat_core.friends.bean;

/**
 * The city the server places the user in: its name and region code.
 */
public class LocalRegionBean {
    private String city;
    private long cityCode;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public long getCityCode() {
        return cityCode;
    }

    public void setCityCode(long cityCode) {
        this.cityCode = cityCode;
    }
}
