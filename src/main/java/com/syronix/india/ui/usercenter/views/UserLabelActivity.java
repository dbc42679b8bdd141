/*
 * Shows the server's label list for one category, either characters or industries as named by the
 * "page_id" extra, and lets the user pick up to two characters or one industry. onCreate builds a
 * list with a prompt header, then fetches the choices and pre-selects the ones already stored on
 * the current user. Taps update the selection state that the row binder reads, and the binder
 * redraws the check marks. Submitting sends the chosen label strings to the save endpoint and, on
 * success, returns them to the caller under "selection". Both requests are kept so onDestroy can
 * unsubscribe them.
 */
package com.syronix.india.ui.usercenter.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syronix.india.app.UserManager;
import com.syronix.india.common.StoragePaths;
import com.syronix.india.model.entity.Label;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.net.ServiceLocator;
import com.syronix.india.ui.base.BaseTitleActivity;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.adapter.BaseQuickAdapter;
import com.caishi.astraealib.adapter.BaseViewHolder;
import com.caishi.astraealib.adapter.listener.OnItemClickListener;
import com.caishi.astraealib.net.ResponseCallback;
import com.live.hola.chat.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserLabelActivity extends BaseTitleActivity {

    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.toolbar_tv_more)
    TextView tvrigth;

    private TextView headerView;
    private BaseQuickAdapter<String, BaseViewHolder> adapter;

    /**
     * Set once in onCreate from the intent; every branch between character and industry behaviour
     * reads it.
     */
    private StoragePaths.Category pageType;

    /**
     * Index of the chosen industry, with -1 meaning none; submitSelection refuses to save while it
     * is -1.
     */
    private int selectedIndustry = -1;
    /**
     * Chosen character indices in the order they were picked, so the first element is the oldest
     * pick.
     */
    private List<Integer> selectedCharacters = new ArrayList<>();


    /**
     * Slot 0 holds the label fetch and slot 1 the save, so onDestroy can cancel both and their
     * callbacks do not run against a finished activity.
     */
    private rx.Subscription[] requests = new rx.Subscription[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_label);
        ButterKnife.bind(this);
        setMoreVisible(true);
        setMoreText(getString(R.string.submit));

        // valueOf throws if the extra is missing or is not an exact enum constant name, so callers
        // must pass the name of a Category.
        pageType = StoragePaths.Category.valueOf(getIntent().getStringExtra("page_id"));
        mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The row layout is picked once here, so the page type cannot change after creation.
        adapter = new BaseQuickAdapter(pageType == StoragePaths.Category.CHARACTER ? R.layout.item_character : R.layout.item_industry, null) {
            @Override
            protected void convert(BaseViewHolder helper, Object item, int position) {
                bindLabel(helper, (String) item, position);
            }

            protected void bindLabel(BaseViewHolder helper, String item, int position) {
                // the header view occupies the first adapter position
                position = position - 1;
                if (pageType == StoragePaths.Category.CHARACTER) {
                    helper.setChecked(R.id.cb, selectedCharacters.contains(position))
                            .setText(R.id.tv_desc, item);
                } else {
                    // For industries the check box is shown only on the selected row; with
                    // selectedIndustry at -1 every row hides and unchecks it.
                    helper.setVisible(R.id.cb, selectedIndustry != -1 && position == selectedIndustry)
                            .setChecked(R.id.cb, selectedIndustry == -1 ? false : position == selectedIndustry)
                            .setText(R.id.tv_desc, item);

                    if (selectedIndustry != -1 && position == selectedIndustry) {
                        // Binding the selected row also switches the submit text to the highlight
                        // color, so an industry pre-selected from the user's saved labels colors
                        // it as soon as the list loads.
                        tvrigth.setTextColor(Color.parseColor("#BD10E0"));
                    }
                }
            }
        };
        headerView = (TextView) LayoutInflater.from(this).inflate(R.layout.header_label, mRv, false);
        adapter.addHeaderView(headerView);
        mRv.setAdapter(adapter);
        mRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (pageType == StoragePaths.Category.CHARACTER) {
                    if (selectedCharacters.contains(position)) {
                        // The cast makes remove match by value; with a plain int it would remove
                        // by list position instead.
                        selectedCharacters.remove((Integer) position);
                    } else {
                        // keep at most two selected characters
                        if (selectedCharacters.size() > 1) {
                            // Two are already picked, so the oldest is dropped before adding, e.g.
                            // [3, 5] and then a tap on 7 leaves [5, 7].
                            selectedCharacters.remove(0);
                        }
                        selectedCharacters.add(position);
                    }
                } else {
                    selectedIndustry = position;

                }
                tvrigth.setTextColor(Color.parseColor("#BD10E0"));
                // A full refresh is needed because a tap can uncheck rows other than the tapped
                // one, such as the dropped character or the previous industry.
                UserLabelActivity.this.adapter.notifyDataSetChanged();
            }
        });
        if (pageType == StoragePaths.Category.CHARACTER) {
            setTitleText(getString(R.string.character));
            headerView.setText(getString(R.string.choose_character));
        } else {
            setTitleText(getString(R.string.industry));
            headerView.setText(getString(R.string.choose_industry));
        }

        showLoading(true, getString(yueke.camera.R.string.loading));
        requests[0] = ServiceLocator.getContentApi()
                .getLabelPre(UserManager.getUser().user_id)
                .compose(RxUtils.transformer())
                .subscribe(new ResponseCallback<Messages.LABEL_OBJ>() {
                    @Override
                    public void onResponse(Messages.LABEL_OBJ response, int id) {
                        showLoading(false, "");
                        // The payload is used only when handleResponse returns false; the user's
                        // saved labels are then mapped to positions in the fresh list.
                        if (!handleResponse(response)) {
                            Label labels = UserManager.getUser().labels;

                            if (pageType == StoragePaths.Category.CHARACTER) {
                                if (labels != null && labels.character != null && labels.character.size() > 0) {
                                    // Each saved character is located by string equality; names
                                    // the server no longer offers give -1 and are skipped.
                                    for (String s : labels.character) {
                                        int index = response.data.result.character.indexOf(s);
                                        if (index != -1) {
                                            selectedCharacters.add(index);
                                        }
                                    }
                                }
                                // Selections are filled in before setNewData so the first bind
                                // already shows them.
                                adapter.setNewData(response.data.result.character);
                            } else {
                                if (labels != null && labels.industry != null && labels.industry.size() > 0) {
                                    // Only the first saved industry is looked up, since this page
                                    // allows a single industry.
                                    int index = response.data.result.industry.indexOf(labels.industry.get(0));
                                    if (index != -1) {
                                        selectedIndustry = index;
                                    }
                                }
                                adapter.setNewData(response.data.result.industry);
                            }
                        }
                    }
                });
    }

    public void submitSelection() {
        // Final because the save callback returns this same list to the caller.
        final ArrayList selected = new ArrayList();
        if (pageType == StoragePaths.Category.CHARACTER) {
            // With nothing picked, a prompt is shown and no request is sent.
            if (selectedCharacters.size() == 0) {
                showToast(getString(R.string.choose_1));
                return;
            }
            for (Integer i : selectedCharacters) {
                // Stored indices are turned back into label strings from the adapter data.
                selected.add(adapter.getData().get(i));
            }
        } else {
            if (selectedIndustry == -1) {
                showToast(getString(R.string.choose_1));
                return;
            }
            selected.add(adapter.getData().get(selectedIndustry));
        }
        HashMap<String, Object> parameters = new HashMap();
        parameters.put("user_id", UserManager.getUser().user_id);
        // type is the enum constant name, the same form the page was opened with.
        parameters.put("type", pageType.name());
        parameters.put("labels", selected);

        showLoading(true, getString(R.string.saving));
        requests[1] = ServiceLocator.getUserApi().saveUserLabels(parameters)
                .compose(RxUtils.submitTransformer())
                .subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {
                    @Override
                    public void onResponse(Messages.BOOL_OBJ response, int id) {
                        showLoading(false, "");

                        if (response != null) {
                            // Success needs non-null data with result true; any other reply shows
                            // the server's message and leaves the page open.
                            if (response.data != null && response.data.result != null && response.data.result) {

                                showToast(getString(R.string.save_success));
                                Intent intent = new Intent();
                                // The caller receives the saved strings under "selection" together
                                // with RESULT_OK.
                                intent.putStringArrayListExtra("selection", selected);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            } else {
                                showToast(response.message);
                            }
                        } else {
                            showToast(getString(R.string.server_error_msg));
                        }
                    }
                });
    }

    /**
     * Attached to the toolbar more view by the binding class, which filters repeat taps.
     */
    @OnClick
    public void onClickSend() {
        submitSelection();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxUtils.unsubscribe(requests);
    }
}
