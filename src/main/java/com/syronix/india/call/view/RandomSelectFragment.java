/*
 * Lets the user pick a gender filter for a random call and then start the call. The filter comes
 * from the fragment arguments, else from the cached call_choice.json, else a new default. Gender
 * codes 0, 1 and 2 map to all, male and female, and also to indices in mGenderViews. Each menu
 * entry updates the filter and toggles the animated menu. The start button checks login, the
 * remaining random count and the balance, then saves the filter and sends CALL_RANDOM to the host
 * activity. A share dialog and a popup menu are built once in onCreate and are driven by the
 * package's small listener classes.
 */
package com.syronix.india.call.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.syronix.india.app.UserManager;
import com.syronix.india.authentication.view.LoginActivity;
import com.syronix.india.call.bean.RandomInfo;
import com.syronix.india.call.bean.RandomSelection;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.net.ApiClient;
import com.syronix.india.net.ServiceLocator;
import com.syronix.india.pay.RechargeActivity;
import com.syronix.india.ui.widgets.PopupMenu;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.net.ResponseCallback;
import com.caishi.astraealib.util.AccountUtils;
import com.caishi.astraealib.util.FileCache;
import com.caishi.astraealib.util.JsonUtils;
import com.caishi.astraealib.util.ToastUtil;
import com.live.hola.chat.R;

import java.util.List;

/** 随机交友选择页 */
public class RandomSelectFragment extends CallBaseFragment {

  /**
   * Non-null after onCreate; read when the view is built and written to call_choice.json before a
   * call starts.
   */
  private RandomSelection selection;
  /**
   * Order matters: index i must equal the gender code (0 all, 1 male, 2 female), because
   * updateGenderSelection compares i with selection.gender.
   */
  @BindViews({R.id.sel_all, R.id.sel_male, R.id.sel_female}) List<View> mGenderViews;
  @BindView(R.id.selection_menu) View mMenu;
  /**
   * Full open height of the menu in pixels; toggleMenu animates between 0 and this value.
   */
  @BindDimen(yueke.camera.R.dimen.y536) int mSelectionMenuHeight;
  @BindView(R.id.tv_rest_random) TextView mTvRestRandom;
  @BindView(R.id.tv_selected) TextView mTvSelected;

  /**
   * Holds the state reached at the end of the last menu animation; it is flipped only in
   * onAnimationEnd.
   */
  private boolean menuOpen = false;
  private ValueAnimator menuAnimator;
  /**
   * Pending random-info request; it is replaced on each fetch and unsubscribed when the view is
   * destroyed.
   */
  private rx.Subscription subscription;
  PopupMenu shareMenu;
  Dialog shareDialog;

  @Override protected int getLayoutId() {
    return R.layout.call_random_select_view;
  }

  public static RandomSelectFragment newInstance(RandomSelection choice) {
    Bundle args = new Bundle();
    args.putParcelable("call_choice", choice);
    RandomSelectFragment fragment = new RandomSelectFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    selection = getArguments().getParcelable("call_choice");
    // A missing choice argument falls back to the filter that startRandomCall saved, then to a new
    // RandomSelection if parsing yields null.
    if (selection == null) {
      String json = FileCache.read(getContext(), "call_choice.json");
      selection = JsonUtils.fromJson(json, RandomSelection.class);
      if (selection == null) selection = new RandomSelection();
    }
    // Invite link used by ShareMenuCallback, built from the API host and the current user's id;
    // UserManager.getUser() must be non-null here.
    shareUrl = "http://"+ ApiClient.getHostName()+"/static/share.html?userId=" + UserManager.getUser().user_id;
    shareMenu = new PopupMenu(getActivity(), ShareMenuCallback.create(this));
    shareDialog = new Dialog(getContext(), R.style.Theme_AudioDialog);
    shareDialog.setContentView(R.layout.dialog_share_call);
    shareDialog.findViewById(R.id.ok).setOnClickListener(ShareOkClickListener.create(this));
    Window window = shareDialog.getWindow();
    // A transparent window background leaves only the dialog layout's own drawing visible.
    if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    shareDialog.findViewById(R.id.cancel).setOnClickListener(ShareCancelClickListener.create(this));
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    updateGenderSelection();
    RandomInfo info = UserManager.getUser().random_info;
    // Until fetchRandomInfo stores real data, 3 is shown as the remaining count.
    mTvRestRandom.setText(getString(R.string.random_rest, info == null ? 3L : info.limit));
    // On the first visit the intro dialog is shown once and the flag is saved; on later visits the
    // selection menu opens instead.
    if (!AccountUtils.isRandomIntroShown(getContext())) {
      showXindongDialog();
      AccountUtils.setRandomIntroShown(getContext(), true);
    } else {
      toggleMenu();
    }
  }

  @OnClick public void onClick(View view) {
    switch (view.getId()) {
      case R.id.share:
        shareDialog.show();
        break;
      case R.id.root:
        // A tap on the background only closes an open menu and never opens one.
        if (menuOpen) toggleMenu();
        break;
      case R.id.iv_back:
        dispatchCallAction(CallAction.CALL_HANGUP, null);
        break;
      case R.id.iv_info:
        showXindongDialog();
        break;
      case R.id.selection:
        toggleMenu();
        break;
      case R.id.sel_male:
        // Each gender entry stores its code, refreshes the label and the enabled states, and then
        // toggles the menu.
        selection.gender = 1;
        updateGenderSelection();
        toggleMenu();
        break;
      case R.id.sel_all:
        selection.gender = 0;
        updateGenderSelection();
        toggleMenu();
        break;
      case R.id.sel_female:
        selection.gender = 2;
        updateGenderSelection();
        toggleMenu();
        break;
      case R.id.btn_start:
        if (UserManager.isGuest()) {
          // login first, the random info is fetched on return
          startActivityForResult(new Intent(getContext(), LoginActivity.class), 106);
          break;
        }
        // With no random info yet, this tap only fetches it, and the user must tap again to start.
        if (UserManager.getUser().random_info == null) {
          fetchRandomInfo();
        } else if (UserManager.getUser().random_info.limit <= 0L && UserManager.getUser().total_balance <= 100 * 2) {
          startActivity(new Intent(getContext(), RechargeActivity.class));
          break;
        } else {
          startRandomCall();
        }
        break;
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful return from the login started with code 106 triggers a fetch.
    if (resultCode == Activity.RESULT_OK && requestCode == 106) {
      fetchRandomInfo();
    }
  }

  private void fetchRandomInfo() {
    // Cancels any earlier in-flight request so that only one callback updates the user.
    RxUtils.unsubscribe(subscription);
    subscription = ServiceLocator.getUserApi().getRandomCallInfo()
        .compose(RxUtils.transformer())
        .subscribe(new ResponseCallback<Messages.RANDOM_OBJ>() {
          @Override public void onResponse(Messages.RANDOM_OBJ response, int status) {
            // A null response shows a generic error, and a missing data or result shows the
            // server's message. Only a full result changes state.
            if (response == null) {
              showMessage(getString(R.string.server_error_msg));
            } else if (response.data == null || response.data.result == null) {
              showMessage(response.message);
            } else {
              // Updates the shared user object, whose random_info and total_balance the start
              // button checks on its next tap.
              UserManager.getUser().random_info = (RandomInfo) response.data.result;
              UserManager.getUser().total_balance = ((RandomInfo) response.data.result).balance;
              mTvRestRandom.setText(getString(R.string.random_rest, ((RandomInfo) response.data.result).limit));
            }
          }
        });
  }

  private void updateGenderSelection() {
    // Any gender code other than 0 or 1 shows the female label.
    String selText =
        (selection.gender == 0) ? getString(R.string.all_text)
            : (selection.gender == 1) ? getString(R.string.male) : getString(R.string.female);
    mTvSelected.setText(selText);

    for (int i = 0; i < mGenderViews.size(); i++) {
      ViewGroup container = (ViewGroup) mGenderViews.get(i);
      // The first child of the selected entry is disabled and all other entries' children are
      // enabled. For example, gender 1 disables the male child and enables the all and female
      // ones.
      container.getChildAt(0).setEnabled(i != selection.gender);
    }
  }

  Dialog xindongDialog;

  private void showXindongDialog() {
    // Built once and reused; its close and confirm buttons dismiss it through the helper
    // listeners.
    if (xindongDialog == null) {
      View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_xindong, null);
      xindongDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
      view.findViewById(R.id.btn_close).setOnClickListener(XindongCloseClickListener.create(this));
      view.findViewById(R.id.iv_confirm).setOnClickListener(XindongConfirmClickListener.create(this));
      xindongDialog.setOwnerActivity(getActivity());
      xindongDialog.setContentView(view);
    }
    xindongDialog.show();
  }

  String shareUrl;

  private void toggleMenu() {
    // Cancelling runs the old animator's end listener, which flips menuOpen before start and end
    // are computed below.
    if (menuAnimator != null && menuAnimator.isRunning()) menuAnimator.cancel();

    // With a menu height of 400 px, a closed menu animates 0 to 400 and an open one 400 to 0.
    int start = menuOpen ? mSelectionMenuHeight : 0;
    int end = mSelectionMenuHeight - start;

    menuAnimator = ValueAnimator.ofInt(start, end);
    menuAnimator.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        menuOpen = !menuOpen;
        // After closing, GONE takes the collapsed menu out of the layout entirely.
        mMenu.setVisibility(menuOpen ? View.VISIBLE : View.GONE);
      }

      @Override public void onAnimationStart(Animator animation) {
        // Made visible at the start so that an opening menu can grow from height 0.
        mMenu.setVisibility(View.VISIBLE);
      }
    });
    menuAnimator.setDuration(300).addUpdateListener(MenuAnimatorUpdateListener.create(this));
    menuAnimator.start();
  }

  @Override public void tryLoadData() {
    ToastUtil.show(getActivity(), getString(R.string.zayctsxd), Toast.LENGTH_SHORT);
  }

  private void startRandomCall() {
    // The filter is saved before dispatch so that onCreate can restore it when a later instance
    // gets no choice argument.
    String json = JsonUtils.toJson(selection);
    FileCache.write(getContext(), "call_choice.json", json);
    dispatchCallAction(CallAction.CALL_RANDOM, selection);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Drops the pending fetch so its callback no longer sets mTvRestRandom after the view is
    // destroyed.
    RxUtils.unsubscribe(subscription);
  }
}
