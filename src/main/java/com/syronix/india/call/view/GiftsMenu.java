/*
 * Shows a bottom-sheet gift picker: a two-row horizontal grid of gifts paged six at a time, a dot
 * indicator per page and the current balance. show() rebuilds the sheet from scratch and binds the
 * views, and the grid's touch listener keeps one selected gift in selectedPosition and
 * selectedGift. Confirm checks the selection against the user's live balance before passing it to
 * the listener. Dismissing, by any route, clears every checked flag and the selection, and
 * setBalance updates the balance label only while the sheet is showing.
 */
package com.syronix.india.call.view;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syronix.india.app.UserManager;
import com.syronix.india.call.adapter.GiftAdapter;
import com.syronix.india.model.entity.GiftInfo;
import com.caishi.astraealib.adapter.BaseQuickAdapter;
import com.caishi.astraealib.adapter.listener.OnItemClickListener;
import com.caishi.astraealib.util.ToastUtil;
import com.live.hola.chat.R;

import java.util.List;

public class GiftsMenu {
	private final Context context;
	final GiftsMenuListener listener;
	@BindView(R.id.rv) RecyclerView mRecyclerView;
	@BindView(R.id.tv_rest_money) TextView mTvRestMoney;
	/**
	 * Created once and reused by every show(), so gift data set by setGifts survives dismiss and
	 * re-show.
	 */
	final GiftAdapter adapter;
	/**
	 * Adapter position of the checked gift, or -1 when nothing is checked.
	 */
	int selectedPosition = -1;
	@BindView(R.id.tv_confirm) TextView mConfirm;
	@BindView(R.id.lv_container) LinearLayout mContainer;
	private BottomSheetDialog dialog;
	GiftInfo selectedGift;
	private long balance;

	public GiftsMenu(Context context, GiftsMenuListener listener) {
		this.context = context;
		this.listener = listener;
		adapter = new GiftAdapter(null);
		// Balance is captured from the current user at construction and changes afterwards only
		// through setBalance.
		balance = UserManager.getUser().total_balance;
	}

	public void setGifts(List<GiftInfo> gifts) {
		adapter.setNewData(gifts);
	}

	public boolean isEmpty() {
		return adapter.getData().size() == 0;
	}

	// six gifts per page
	public int getPageCount() {
		// Rounds up: 13 gifts give 13 / 6 = 2 plus 1 for the remainder, so 3 pages; 12 give 2; an
		// empty list gives 0.
		return adapter.getData().size() % 6 == 0
				? adapter.getData().size() / 6
				: adapter.getData().size() / 6 + 1;
	}

	private void addPageIndicators() {
		// Page count is recomputed on every pass, and the loop adds one indicator per page with
		// the first one drawn white.
		for (int i = 0; i < getPageCount(); i++) {
			ImageView imageView = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			params.leftMargin = 10;
			params.rightMargin = 10;
			if (i == 0) {
				imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.gift_switchover_white));
			} else {
				imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.gift_switchover_black));
			}
			// Indicators go into the freshly inflated container of this show() call, so repeated
			// shows do not stack duplicates.
			mContainer.addView(imageView, params);
		}
	}

	public void show() {
		// Closes any sheet already open first, which runs its dismiss listener and resets the
		// selection.
		this.dismiss();
		dialog = new BottomSheetDialog(context);
		View sheetView = LayoutInflater.from(context).inflate(R.layout.gifts_menu, null);
		sheetView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Binds the @BindView fields to the new sheet; this must come before initRecyclerView,
		// which uses them.
		ButterKnife.bind(this, sheetView);
		initRecyclerView();
		dialog.setContentView(sheetView);
		// Also fires after a confirmed gift, since onClick calls dismiss(), so the listener gets
		// onDismiss after onGiftConfirmed.
		dialog.setOnDismissListener(dialogInterface -> {
			listener.onDismiss();
			// clear any selection left in the list
			if (adapter.getData().size() > 0) {
				for (GiftInfo gift : adapter.getData()) {
					gift.isChecked = false;
				}
			}
			selectedPosition = -1;
			selectedGift = null;
		});
		((View) sheetView.getParent()).setBackgroundColor(0);
		dialog.show();
	}

	private void initRecyclerView() {
		// Shows the stored balance field, so a setBalance made while hidden appears on the next
		// show.
		mTvRestMoney.setText(String.valueOf(balance));
		mRecyclerView.setLayoutManager(
				new GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false));
		mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
			@Override public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
				GiftInfo gift = (GiftInfo) GiftsMenu.this.adapter.getItem(position);
				// Tapping the checked gift again unchecks it; toggleGift runs before the reset
				// because it refreshes the item at selectedPosition.
				if (selectedPosition == position) {
					toggleGift(gift);
					selectedPosition = -1;
				} else {
					// Another gift was checked: uncheck it while selectedPosition still points at
					// it, then move to the new position and check the new gift.
					if (selectedPosition != -1) {
						GiftInfo gift2 = (GiftInfo) GiftsMenu.this.adapter.getItem(selectedPosition);
						toggleGift(gift2);
					}
					selectedPosition = position;
					toggleGift(gift);
				}
			}
		});
		mRecyclerView.setAdapter(adapter);
		addPageIndicators();
		mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// GridLayoutManager extends LinearLayoutManager, so this cast holds for the
				// manager set above.
				LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
				int lastVisibleItem = 0;
				lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
				// highlight the indicator of the page holding the last fully visible item
				int lastpage = (lastVisibleItem + 1) % 6 == 0
						? (lastVisibleItem + 1) / 6 - 1
						: (lastVisibleItem + 1) / 6;
				for (int i = 0; i < mContainer.getChildCount(); i++) {
					if (i == lastpage) {
						((ImageView) mContainer.getChildAt(i)).setImageDrawable(
								context.getResources().getDrawable(R.drawable.gift_switchover_white));
					} else {
						((ImageView) mContainer.getChildAt(i)).setImageDrawable(
								context.getResources().getDrawable(R.drawable.gift_switchover_black));
					}
				}
			}
		});
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Clears the selection even when the sheet is not showing; the dismiss listener also
		// clears checked flags and selectedPosition.
		selectedGift = null;
	}

	@OnClick({ R.id.btn_top_up, R.id.tv_confirm }) public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_top_up:
				listener.onTopUp();
				break;
			case R.id.tv_confirm:
				if (selectedGift == null) {
					ToastUtil.show(context, context.getString(R.string.gift_limit), 0);
				} else if (selectedGift.price > UserManager.getUser().total_balance) {
					ToastUtil.show(context, context.getString(R.string.not_enough_money), 0);
				} else {
					// Confirm always sends a count of 1, overwriting whatever count the gift held.
					selectedGift.count = 1;
					listener.onGiftConfirmed(selectedGift);
					dismiss();
				}
				break;
		}
	}

	private void toggleGift(GiftInfo gift) {
		if (null != gift) {
			gift.toggle();
			if (gift.isChecked) {
				this.selectedGift = gift;
			} else {
				this.selectedGift = null;
			}
			// Refreshes the row at selectedPosition, shifted by any adapter header rows, so
			// callers must set selectedPosition to the toggled gift's position first.
			adapter.notifyItemChanged(selectedPosition + adapter.getHeaderLayoutCount());
		}
	}

	public void setBalance(long balance) {
		this.balance = balance;
		// While hidden the label is not updated here; initRecyclerView shows the new value on the
		// next show().
		if (dialog != null && dialog.isShowing()) {
			mTvRestMoney.setText(String.valueOf(balance));
		}
	}

	public interface GiftsMenuListener {
		void onTopUp();
		void onGiftConfirmed(GiftInfo giftInfo);
		void onDismiss();
	}
}
