/*
 * Waiting screen for a random call. It shows an icon for the gender filter passed in the
 * arguments, and its hangup button sends CALL_CHOICE to the host activity rather than CALL_HANGUP.
 */
package com.syronix.india.call.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.syronix.india.call.bean.RandomSelection;
import com.caishi.astraealib.util.ToastUtil;
import com.live.hola.chat.R;

public class RandomWaitFragment extends CallBaseFragment {

  private RandomSelection selection;
  @BindView(R.id.iv_gender) ImageView mIvGender;

  public static RandomWaitFragment newInstance(RandomSelection selection) {
    RandomWaitFragment fragment = new RandomWaitFragment();
    Bundle args = new Bundle();
    args.putParcelable("sel", selection);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The key "sel" must match newInstance; onViewCreated dereferences selection, so the argument
    // must be non-null.
    selection = getArguments().getParcelable("sel");
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mIvGender.setImageResource(
        selection.gender == 0 ? R.drawable.all_selected : (selection.gender == 1) ? R.drawable.male
            : R.drawable.female);
  }

  @OnClick public void onHangup() {
    dispatchCallAction(CallAction.CALL_CHOICE, null);
  }

  @Override protected int getLayoutId() {
    return R.layout.call_random_view;
  }

  @Override public void tryLoadData() {
    ToastUtil.show(getActivity(), getString(R.string.click_end_call), Toast.LENGTH_SHORT);
  }
}
