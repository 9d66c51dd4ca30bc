/*
 * A dialog fragment whose content is built once, in onCreateView, from the located city, hot city
 * and all-city lists given by the setters, so those setters must run before the view is created.
 * Two parallel lists back the ListView: texts holds what each row shows, and rows holds the City
 * behind it or null for a header. locationChanged may arrive at any time and only refreshes the
 * located label when the view exists. pick and the cancel button dismiss the dialog before they
 * notify the listener.
 */
package com.talvevex.myyw.ui.friends;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talvevex.myyw.R;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

/**
 * The city picker CitySelectActivity shows: the located city on top (tap it to pick it, or to ask
 * for the location while there is none), then the hot cities, then every city under its pinyin
 * letter, all from the lists given. A pick, the cancel button and the locate request go to the
 * OnPickListener.
 */
public class CityPickerDialog extends DialogFragment {
    /** LocateState: located. */
    public static final int SUCCESS = 132;

    /**
     * Null until it is set or a location arrives, and it decides what a tap on the located label
     * does: pick this city, or ask for a location.
     */
    private LocatedCity locatedCity;
    private List<HotCity> hotCities = new ArrayList<>();
    private List<City> allCities = new ArrayList<>();
    private OnPickListener onPickListener;
    private TextView tvLocated;
    /** The rows shown: a city, or null for a header. */
    private final List<City> rows = new ArrayList<>();

    public static CityPickerDialog newInstance(boolean enableAnim) {
        CityPickerDialog dialog = new CityPickerDialog();
        Bundle args = new Bundle();
        args.putBoolean("cp_enable_anim", enableAnim);
        dialog.setArguments(args);
        return dialog;
    }

    public void setLocatedCity(LocatedCity locatedCity) {
        this.locatedCity = locatedCity;
    }

    /**
     * A null argument becomes an empty list, so onCreateView can iterate without null checks; a
     * non-null list is kept as given, not copied.
     */
    public void setHotCities(List<HotCity> hotCities) {
        this.hotCities = hotCities == null ? new ArrayList<>() : hotCities;
    }

    public void setAllCities(List<City> allCities) {
        this.allCities = allCities == null ? new ArrayList<>() : allCities;
    }

    public void setOnPickListener(OnPickListener onPickListener) {
        this.onPickListener = onPickListener;
    }

    /** The located city, once the location answer comes in (state SUCCESS). */
    public void locationChanged(LocatedCity city, int state) {
        // Any other state keeps the previous located city. The label is still refreshed, which
        // replaces the "locating" text with the old city or with the locate prompt.
        if (state == SUCCESS) {
            locatedCity = city;
        }
        showLocated();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog uses a light theme with no title bar.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_city_picker, container, false);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
            if (onPickListener != null) {
                onPickListener.onCancel();
            }
        });
        // Kept in a field so that showLocated, called from locationChanged, can update the label
        // after the view is built.
        tvLocated = view.findViewById(R.id.tv_located_city);
        tvLocated.setOnClickListener(v -> {
            if (locatedCity != null) {
                // Position -1 marks the located city, which is not a row of the list.
                pick(-1, locatedCity);
            } else if (onPickListener != null) {
                // The "locating" text stays until locationChanged calls showLocated.
                tvLocated.setText(R.string.f_city_locating);
                onPickListener.onLocate();
            }
        });
        showLocated();
        List<String> texts = new ArrayList<>();
        // The view can be created again for the same fragment; clearing keeps rows aligned
        // index-for-index with the fresh texts list.
        rows.clear();
        if (!hotCities.isEmpty()) {
            texts.add(getString(R.string.f_city_hot));
            rows.add(null);
            for (HotCity city : hotCities) {
                texts.add(city.getName());
                rows.add(city);
            }
        }
        String section = null;
        // A header is added each time the section differs from the previous city's, so allCities
        // is expected to be grouped by section. For example, sections A, A, B give header A, two
        // cities, header B and one city, which is 5 rows.
        for (City city : allCities) {
            if (!city.getSection().equals(section)) {
                section = city.getSection();
                texts.add(section);
                rows.add(null);
            }
            texts.add(city.getName());
            rows.add(city);
        }
        ListView list = view.findViewById(R.id.lv_cities);
        list.setAdapter(new ArrayAdapter<String>(view.getContext(), android.R.layout.simple_list_item_1, texts) {
            @Override
            public boolean isEnabled(int position) {
                // Header rows are disabled, so the list does not treat them as clickable.
                return rows.get(position) != null;
            }
        });
        list.setOnItemClickListener((parent, v, position, id) -> {
            if (rows.get(position) != null) {
                pick(position, rows.get(position));
            }
        });
        return view;
    }

    private void showLocated() {
        // Before onCreateView runs, tvLocated is null, so an early locationChanged only stores the
        // city, and onCreateView shows it later.
        if (tvLocated != null) {
            tvLocated.setText(locatedCity != null ? getString(R.string.f_city_located, locatedCity.getName())
                    : getString(R.string.f_city_locate));
        }
    }

    private void pick(int position, City city) {
        // The dialog is dismissed before onPick, so the listener sees it already closing.
        dismiss();
        if (onPickListener != null) {
            onPickListener.onPick(position, city);
        }
    }
}
