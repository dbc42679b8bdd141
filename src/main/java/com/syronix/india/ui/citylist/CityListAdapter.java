package com.syronix.india.ui.citylist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.live.hola.chat.R;
import com.syronix.india.model.entity.City;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Cities sorted by their pinyin (Latin spelling), with a letter header over the first city of
 * each letter and the area code at the end of each row. A tap on a row goes to the
 * CityPickListener.
 */
public class CityListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<City> cities;
    /** False in CitySortAdapter, whose cities have no area code of their own. */
    boolean showAreaCode = true;
    private CityPickListener listener;

    public CityListAdapter(Context context, List<City> cities) {
        inflater = LayoutInflater.from(context);
        this.cities = new ArrayList<>(cities);
        Collections.sort(this.cities, (a, b) -> sortKey(a).compareToIgnoreCase(sortKey(b)));
    }

    public void setOnCityPickListener(CityPickListener listener) {
        this.listener = listener;
    }

    /** The position of the first city under letter (a SideLetterBar letter), -1 when none. */
    public int getLetterPosition(String letter) {
        for (int i = 0; i < cities.size(); i++) {
            if (letterOf(cities.get(i)).equals(letter)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public City getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_city, parent, false);
        final City city = cities.get(position);
        String letter = letterOf(city);
        TextView letterView = (TextView) view.findViewById(R.id.tv_letter);
        letterView.setText(letter);
        boolean firstOfLetter = position == 0 || !letter.equals(letterOf(cities.get(position - 1)));
        letterView.setVisibility(firstOfLetter ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.tv_city_name)).setText(city.getName());
        TextView codeView = (TextView) view.findViewById(R.id.tv_city_code);
        codeView.setText(city.getAreacode());
        codeView.setVisibility(showAreaCode ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.city_row).setOnClickListener(v -> {
            if (listener != null) {
                listener.onCityPicked(city);
            }
        });
        return view;
    }

    private static String sortKey(City city) {
        return city.getPinyin() != null ? city.getPinyin() : city.getName();
    }

    /** The upper-case first letter of the pinyin, "#" when that is not a letter A-Z. */
    private static String letterOf(City city) {
        String key = sortKey(city);
        char first = key == null || key.isEmpty() ? '#' : Character.toUpperCase(key.charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    /**
     * onCityPicked(String) is for a choice made by name alone, without a City; the rows of this
     * adapter are all cities, so it only calls onCityPicked(City).
     */
    public interface CityPickListener {
        void onCityPicked(City city);

        void onCityPicked(String name);
    }
}
