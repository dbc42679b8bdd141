/*
 * Shows cities as rows of a name and, unless the type is 1, an area code, reusing a recycled row
 * when one is given. setData swaps the list and redraws; getItem and getCity read the current list
 * by position, and the count is zero while the list is null.
 */
package com.syronix.india.ui.citylist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.live.hola.chat.R;
import com.syronix.india.model.entity.City;

import java.util.List;

/**
 * The search results of the city pickers, in the order given; the host list view handles the
 * item clicks.
 */
public class CitySearchAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final boolean showAreaCode;
    private List<City> cities;

    public CitySearchAdapter(Context context, List<City> cities) {
        // 0 is not 1, so rows built this way show the area code.
        this(context, cities, 0);
    }

    /** type 1 shows city names only (SelectCityActivity); otherwise rows also show the area code. */
    public CitySearchAdapter(Context context, List<City> cities, int type) {
        inflater = LayoutInflater.from(context);
        this.cities = cities;
        showAreaCode = type != 1;
    }

    /**
     * The list is kept as passed, not copied, so it is the one read by later redraws.
     */
    public void setData(List<City> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    public City getCity(int position) {
        return cities.get(position);
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public City getItem(int position) {
        return getCity(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_city, parent, false);
        // Positions come from the list view, which asks only for rows below getCount, so a null
        // list leads to no call here.
        City city = cities.get(position);
        ((TextView) view.findViewById(R.id.tv_city_name)).setText(city.getName());
        TextView codeView = (TextView) view.findViewById(R.id.tv_city_code);
        codeView.setText(city.getAreacode());
        codeView.setVisibility(showAreaCode ? View.VISIBLE : View.GONE);
        return view;
    }
}
