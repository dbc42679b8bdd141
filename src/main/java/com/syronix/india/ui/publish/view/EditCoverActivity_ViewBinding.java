/*
 * Binds EditCoverActivity's list and preview views, its confirm click and three resource values in
 * the constructor, in the pattern of ButterKnife's generated bindings. The one-argument
 * constructor binds against the window's decor view. unbind clears the view fields and the click
 * listener and then hands over to the base binding.
 */
package com.syronix.india.ui.publish.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syronix.india.ui.base.BaseTitleActivity_ViewBinding;
import com.facebook.drawee.view.SimpleDraweeView;
import com.live.hola.chat.R;

public class EditCoverActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
    private EditCoverActivity target;
    private View          moreView;

    @UiThread
    public EditCoverActivity_ViewBinding(EditCoverActivity editCoverActivity) {
        this(editCoverActivity, editCoverActivity.getWindow().getDecorView());
    }

    @UiThread
    public EditCoverActivity_ViewBinding(final EditCoverActivity editCoverActivity, View view) {
        super(editCoverActivity, view);
        this.target = editCoverActivity;
        // findRequiredViewAsType throws if the layout lacks the id or the view has another type.
        editCoverActivity.mRv = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.rv, "field 'mRv'", RecyclerView.class);
        editCoverActivity.mCover = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.edit_cover, "field 'mCover'", SimpleDraweeView.class);
        View moreButton = butterknife.internal.Utils.findRequiredView(view, R.id.toolbar_tv_more, "method 'onClick'");
        this.moreView = moreButton;
        // ButterKnife's debouncing listener, which ignores a second click that arrives before the
        // first is handled, so the crop or finish is not started twice.
        moreButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                editCoverActivity.onClick();
            }
        });
        Context context = view.getContext();
        Resources res = context.getResources();
        // These are the same values the activity declares through its BindColor and BindDimen
        // annotations; mBorderWidth stays a float, and mSize is rounded to whole pixels.
        editCoverActivity.mColor = ContextCompat.getColor(context, R.color.selected_cover);
        editCoverActivity.mBorderWidth = res.getDimension(yueke.camera.R.dimen.y6);
        editCoverActivity.mSize = res.getDimensionPixelSize(yueke.camera.R.dimen.x126);
    }

    /**
     * A second unbind throws. The resource values are plain values and stay set.
     */
    @Override
    public void unbind() {
        EditCoverActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the views, so a second call fails at the null check above.
        this.target = null;

        target.mRv = null;
        target.mCover = null;

        // Detaching the listener keeps the button from calling onClick on the activity after
        // unbind.
        moreView.setOnClickListener(null);
        moreView = null;

        super.unbind();
    }
}
