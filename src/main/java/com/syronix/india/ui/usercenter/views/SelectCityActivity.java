/*
 * Shows a list of city names from a string array resource, lets the user jump to a letter or
 * filter by typed text, and returns the chosen name to the caller. onCreate builds the City list
 * and both adapters in loadCities before initViews attaches them to the lists, so that order must
 * hold. The full list and the search result list both draw on the cities field. Picking from
 * either list, or tapping a section in the full list, ends the activity with RESULT_OK and a
 * "city" string extra, while the toolbar cancel view finishes without setting a result.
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
import com.syronix.india.ui.citylist.CitySearchAdapter;
import com.syronix.india.ui.citylist.CitySortAdapter;
import com.syronix.india.ui.citylist.SideLetterBar;
import com.live.hola.chat.R;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends BaseTitleActivity implements View.OnClickListener {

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
     * Every city built in loadCities; the search filter scans this list, so it must be filled
     * before the first text change.
     */
    private List<City> cities;

    /**
     * Both adapters are created in loadCities and stay null until it runs; initViews hands them to
     * the two list views.
     */
    CitySortAdapter cityAdapter;
    CitySearchAdapter searchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        ButterKnife.bind(this);
        setTitleText(getString(R.string.sel_city));
        setMoreText(getString(yueke.camera.R.string.cancel));
        // Must run before initViews, which sets cityAdapter and searchAdapter on the list views.
        loadCities();

        initViews();
    }

    private void initViews() {
        mListView.setAdapter(cityAdapter);

        mLetterBar.setOverlay(mOverlay);
        // jump to the first city of the touched letter
        mLetterBar.setOnLetterChangeListener(letter -> {
            // getLetterPosition maps the letter to a row index in cityAdapter, and setSelection
            // scrolls the full list so that row sits at the top.
            int position = cityAdapter.getLetterPosition(letter);
            mListView.setSelection(position);
        });

        mSearchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides the clear button, the empty view and the result list, leaving
                // only the full list.
                String keyword = s.toString();
                if (TextUtils.isEmpty(keyword)) {
                    mClearBtn.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.GONE);
                    mResultListView.setVisibility(View.GONE);
                } else {
                    mClearBtn.setVisibility(View.VISIBLE);
                    mResultListView.setVisibility(View.VISIBLE);

                    // Case-insensitive substring match over every city: typing "Pu" lowercases to
                    // "pu" and keeps a name such as "Pune", whose lowercase "pune" contains it.
                    // The scan is linear and repeats on every edit.
                    List<City> result = new ArrayList<>();
                    for (int i = 0; i < cities.size(); i++) {
                        City city = cities.get(i);
                        if (city.getName().toLowerCase().contains(keyword.toLowerCase())) {
                            result.add(city);
                        }
                    }
                    // With matches the result list stays visible and gets the new data; with none
                    // it is hidden and the empty view shown instead, so the two never show
                    // together.
                    if (result != null && result.size() != 0) {
                        mEmptyView.setVisibility(View.GONE);
                        searchAdapter.setData(result);
                    } else {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mResultListView.setVisibility(View.GONE);
                    }
                }
            }
        });

        mResultListView.setAdapter(searchAdapter);
        // The position indexes the search adapter's current data, which is the last non-empty
        // filter result set above.
        mResultListView.setOnItemClickListener((parent, view, position, id) ->
                selectCity(searchAdapter.getCity(position)));
        mClearBtn.setOnClickListener(this);
    }

    private void loadCities() {
        cities = new ArrayList<>();
        // One City per array entry; the entry string is put into name, province, areacode and
        // pinyin alike.
        String[] lols = getResources().getStringArray(R.array.city_lol);
        for (int i = 0; i < lols.length; i++) {
            City city = new City();
            city.setName(lols[i]);
            city.setProvince(lols[i]);
            city.setAreacode(lols[i]);
            city.setPinyin(lols[i]);
            cities.add(city);
        }
        cityAdapter = new CitySortAdapter(this, cities);

        // Row taps return the City's name, while section taps return the section string itself
        // through selectCityName.
        cityAdapter.setListener(new CitySortAdapter.CityAdapterListener() {
            @Override
            public void onCitySelected(City city) {
                selectCity(city);
            }

            @Override
            public void onSectionSelected(String section) {
                selectCityName(section);
            }
        });

        // Starts with no data; afterTextChanged supplies each result list through setData.
        searchAdapter = new CitySearchAdapter(this, null, 1);
    }

    /**
     * selectCity and selectCityName both put the result under the same "city" key, so a caller
     * reads one extra either way.
     */
    private void selectCity(City city) {
        Intent data = new Intent();
        data.putExtra("city", city.name);
        setResult(RESULT_OK, data);
        finish();
    }

    private void selectCityName(String cityName) {
        Intent data = new Intent();
        data.putExtra("city", cityName);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search_clear:
                // Setting empty text also fires afterTextChanged with an empty string, which hides
                // the same views as the calls below.
                mSearchBox.setText("");
                mClearBtn.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);
                mResultListView.setVisibility(View.GONE);
                break;
        }
    }

    @OnClick(R.id.toolbar_tv_more)
    public void onClickCancel() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard the search box may have opened, using the box's window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchBox.getWindowToken(), 0);
    }
}
