/*
 * Keeps CityListAdapter's sorting, letter headers and row taps, and drops the area code.
 * setListener lets callers use CityAdapterListener by adapting it to the parent's
 * CityPickListener.
 */
package com.syronix.india.ui.citylist;

import android.content.Context;

import com.syronix.india.model.entity.City;

import java.util.List;

/**
 * The city list of SelectCityActivity: a {@link CityListAdapter} whose rows show the name only.
 */
public class CitySortAdapter extends CityListAdapter {

    public CitySortAdapter(Context context, List<City> cities) {
        super(context, cities);
        // Set after super returns; getView reads this flag for each row it draws.
        showAreaCode = false;
    }

    /**
     * Each call replaces the listener set before.
     */
    public void setListener(final CityAdapterListener listener) {
        setOnCityPickListener(new CityPickListener() {
            @Override
            public void onCityPicked(City city) {
                listener.onCitySelected(city);
            }

            @Override
            public void onCityPicked(String name) {
                listener.onSectionSelected(name);
            }
        });
    }

    /** onSectionSelected gets what CityPickListener.onCityPicked(String) gets. */
    public interface CityAdapterListener {
        void onCitySelected(City city);

        void onSectionSelected(String section);
    }
}
