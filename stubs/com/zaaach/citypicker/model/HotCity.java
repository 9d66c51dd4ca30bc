// Stand-in for the CityPicker library's (zaaach) hot city item; the library is not served by the registry.
package com.zaaach.citypicker.model;

public class HotCity extends City {
    public HotCity(String name, String province, String code) {
        super(name, province, "热门城市", code);
    }
}
