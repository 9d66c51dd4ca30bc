// Stand-in for the CityPicker library's (zaaach) pick listener; the library is not served by the registry.
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {
    /** A city was picked (position in the list shown). */
    void onPick(int position, City data);

    /** The user asked for the current location. */
    void onLocate();

    /** The picker was closed without a pick. */
    void onCancel();
}
