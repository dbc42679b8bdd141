/*
 * Lets the user pick an area code from a list built out of string and integer resources, either by
 * scrolling with a letter index or by typing a name filter. The choice is returned to the caller.
 * loadCityData must run before setupViews because it creates both adapters that setupViews
 * attaches. Every pick ends in finishWithCity or finishWithCityName, which set the result and
 * finish; the cancel control finishes with no result set.
 */
package com.syronix.india.ui.usercenter.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syronix.india.model.entity.City;
import com.syronix.india.ui.base.BaseTitleActivity;
import com.syronix.india.ui.citylist.CityListAdapter;
import com.syronix.india.ui.citylist.CitySearchAdapter;
import com.syronix.india.ui.citylist.SideLetterBar;
import com.live.hola.chat.R;

import java.util.ArrayList;
import java.util.List;

public class AreaCodeActivity extends BaseTitleActivity implements View.OnClickListener {

    @BindView(R.id.iv_search_clear)
    ImageView mClearBtn;
    @BindView(R.id.tv_letter_overlay)
    TextView mOverlay;

    @BindView(R.id.et_search)
    EditText mSearchBox;

    @BindView(R.id.listview_all_city)
    ListView mListView;

    @BindView(R.id.listview_search_result)
    ListView mResultListView;

    @BindView(R.id.empty_view)
    LinearLayout mEmptyView;

    @BindView(R.id.side_letter_bar)
    SideLetterBar mLetterBar;


    /**
     * Full list in resource order; the search filter scans it on every text change.
     */
    private List<City> cities;

    CityListAdapter allCitiesAdapter;
    CitySearchAdapter searchResultAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        ButterKnife.bind(this);
        setTitleText(getString(R.string.sel_city));
        setMoreText("");
        loadCityData();
        setupViews();
    }

    private void setupViews() {

        mListView.setAdapter(allCitiesAdapter);
        mLetterBar.setOverlay(mOverlay);
        mLetterBar.setOnLetterChangeListener(letter -> {
            // The adapter maps the touched letter to a list position, which the full list then
            // jumps to.
            int position = allCitiesAdapter.getLetterPosition(letter);
            mListView.setSelection(position);
        });
        // listener for search view
        mSearchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String key = editable.toString();
                // Empty text hides the clear button, the no-match view and the result list,
                // leaving the full list in view.
                if (TextUtils.isEmpty(key)) {
                    mClearBtn.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.GONE);
                    mResultListView.setVisibility(View.GONE);
                } else {
                    mClearBtn.setVisibility(View.VISIBLE);
                    mResultListView.setVisibility(View.VISIBLE);

                    List<City> result = new ArrayList<>();
                    for (int i = 0; i < cities.size(); i++) {
                        City city = cities.get(i);
                        String name = city.getName();
                        // Case-insensitive substring match on the name only; for example, typing
                        // "UM" matches "Mumbai".
                        if (name.toLowerCase().contains(key.toLowerCase())) {
                            result.add(city);
                        }
                    }
                    if (result != null && result.size() != 0) {
                        mEmptyView.setVisibility(View.GONE);
                        searchResultAdapter.setData(result);
                    } else {
                        // With no matches the empty view is shown and the adapter's data is left
                        // unchanged.
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        mResultListView.setAdapter(searchResultAdapter);
        // A tapped search result returns the same extras as a City picked from the full list.
        mResultListView.setOnItemClickListener((parent, view, position, id) ->
                finishWithCity(searchResultAdapter.getCity(position)));

        mClearBtn.setOnClickListener(this);

    }


    private void loadCityData() {

        cities = new ArrayList<>();
        // Four parallel arrays are read by the same index. city_name sets the count, so each other
        // array needs at least as many entries.
        String[] citysNames = getResources().getStringArray(R.array.city_name);
        String[] citys = getResources().getStringArray(R.array.citys);
        int[] cityCount = getResources().getIntArray(R.array.city_count);
        String[] cityPinyins = getResources().getStringArray(R.array.city_pinyin);


        for (int i = 0; i < citysNames.length; i++) {
            City city = new City();
            city.setName(citysNames[i]);
            // The province is filled from the name array as well.
            city.setProvince(citysNames[i]);
            city.setAreacode(citys[i]);
            city.setAreacodenumber(cityCount[i]);
            city.setPinyin(cityPinyins[i]);
            cities.add(city);

        }

        allCitiesAdapter = new CityListAdapter(this, cities);
        // Full-list picks arrive either as a City, which returns its area code and count, or as a
        // plain string, which returns only that string.
        allCitiesAdapter.setOnCityPickListener(new CityListAdapter.CityPickListener() {
            @Override
            public void onCityPicked(City city) {
                finishWithCity(city);
            }

            @Override
            public void onCityPicked(String city) {
                finishWithCityName(city);
            }
        });

        // Starts with no data; afterTextChanged fills it on the first match.
        searchResultAdapter = new CitySearchAdapter(this, null);
    }

    private void finishWithCity(City city) {
        Intent intent = new Intent();
        intent.putExtra("city", city.getAreacode());
        intent.putExtra("size", city.getAreacodenumber());
        // -1 is Activity.RESULT_OK; "city" carries the area code and "size" the areacodenumber
        // value.
        setResult(-1, intent);
        finish();
    }

    private void finishWithCityName(String city) {
        Intent intent = new Intent();
        intent.putExtra("city", city);
        // Only "city" is set here, so callers reading "size" get their own default.
        setResult(-1, intent);
        finish();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search_clear:
                // Clearing the text also triggers afterTextChanged, which hides the same views
                // that the calls below hide again.
                mSearchBox.setText("");
                mClearBtn.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);
                mResultListView.setVisibility(View.GONE);
                break;
        }
    }

    @OnClick
    public void onClickCancel() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard the search box may have opened, using the box's window token.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mSearchBox.getWindowToken(), 0);
    }
}
