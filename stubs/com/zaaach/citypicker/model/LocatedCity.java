// Stand-in for the CityPicker library's (zaaach) located city item; the library is not served by the registry.
package com.zaaach.citypicker.model;

public class LocatedCity extends City {
    public LocatedCity(String name, String province, String code) {
        super(name, province, "定位城市", code);
    }
}
