/*
 * Hosts a verification flow of three fragment steps, a prepare page and two numbered steps,
 * stacked in one container. The current index lives in step: showStep rebuilds or reuses fragments
 * up to it, events posted to the bus move it forward, and back presses move it backward. Reaching
 * step 3 marks the user's role as pending, returns RESULT_OK and closes. Activity results and taps
 * on the toolbar more view are passed to the fragment of the current step.
 */
package com.syronix.india.ui.usercenter.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syronix.india.app.UserManager;
import com.syronix.india.model.event.StepCompleteEvent;
import com.syronix.india.ui.base.BaseFragment;
import com.syronix.india.ui.base.BaseTitleActivity;
import com.caishi.astraealib.util.EventBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.live.hola.chat.R;

public class VerifyActivity extends BaseTitleActivity {

    /**
     * The tags let showStep find fragments the FragmentManager restored after recreation, instead
     * of adding duplicates.
     */
    private final String[] fragmentTags = {"fragment:prepare", "fragment:one", "fragment:two"};

    /**
     * Indexed by step; an entry stays null until that step is first shown.
     */
    private final BaseFragment[] steps = new BaseFragment[3];

    private FragmentManager fragmentManager;

    /**
     * Restored from the saved state, so recreation resumes at the same step.
     */
    private int step;

    @BindString(R.string.verify)
    String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        ButterKnife.bind(this);
        setTitleText(mTitle);
        setMoreVisible(false);

        if (savedInstanceState != null) {
            step = savedInstanceState.getInt("step");
        }
        fragmentManager = getSupportFragmentManager();
        showStep();
    }

    private void showStep() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Walks steps 0 through step, e.g. step 2 covers all three, adds only those not found by
        // tag, and hides every fragment except the current one.
        for (int i = 0; i < step + 1; i++) {
            steps[i] = (BaseFragment) fragmentManager.findFragmentByTag(fragmentTags[i]);
            if (steps[i] == null) {
                switch (i) {
                    case 0:
                        setTitleText(getString(R.string.verify));
                        steps[i] = VerifyPrepareFragment.newInstance();
                        break;
                    case 1:
                        setTitleText(getString(R.string.verify1));
                        steps[i] = VerifyStepOneFragment.newInstance();
                        break;
                    case 2:
                        setTitleText(getString(R.string.verify2));
                        steps[i] = VerifyStepTwoFragment.newInstance();
                        break;
                    default:
                        break;
                }
                transaction.add(R.id.container, steps[i], fragmentTags[i]);
                // The prepare page is not put on the back stack, so pressing back on it closes the
                // activity.
                if (i != 0) {
                    transaction.addToBackStack(null);
                }
            }
            if (i != step) {
                transaction.hide(steps[i]);
            } else {
                transaction.show(steps[i]);
            }
        }
        transaction.commit();
        updateTitle();
    }

    private void updateTitle() {
        if (step == 1) {
            setMoreVisible(false);
            setMoreText(getString(R.string.edit));
        } else {
            setMoreVisible(false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("step", step);
    }

    @Override
    public void onBackPressed() {
        // popBackStackImmediate returns false when nothing was popped, as on the prepare page;
        // otherwise a step was undone and the index follows it.
        if (!fragmentManager.popBackStackImmediate()) {
            super.onBackPressed();
        } else {
            step--;
        }
        updateTitle();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed, so step events posted while paused do not reach this
        // activity.
        EventBus.get().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.get().unregister(this);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onStepListener(StepCompleteEvent stepCompleteEvent) {
        // A repeated event for the current step is ignored, so the same fragment is not added
        // twice.
        if (stepCompleteEvent.step == step) {
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        int old = step;
        step = stepCompleteEvent.step;
        switch (stepCompleteEvent.step) {
            case 1:
                if (steps[stepCompleteEvent.step] == null) {
                    setTitleText(getString(R.string.verify1));
                    steps[stepCompleteEvent.step] = VerifyStepOneFragment.newInstance();
                }
                break;
            case 2:
                if (steps[stepCompleteEvent.step] == null) {
                    setTitleText(getString(R.string.verify2));
                    steps[stepCompleteEvent.step] = VerifyStepTwoFragment.newInstance();
                }
                break;
            case 3:
                // all steps are done: the verification is now pending
                UserManager.getUser().role_id = -1;
                setResult(Activity.RESULT_OK);
                finish();
                return;
            default:
                break;
        }

        // The new step goes on top with a back-stack entry, so pressing back returns to the old
        // one.
        transaction.hide(steps[old])
                .add(R.id.container, steps[stepCompleteEvent.step], fragmentTags[stepCompleteEvent.step])
                .addToBackStack(null).commit();
        updateTitle();
    }

    @OnClick
    public void onClickNext() {
        // The current fragment must implement NextStepListener, or this cast throws
        // ClassCastException.
        VerifyActivity.NextStepListener fragment = (VerifyActivity.NextStepListener) steps[step];
        fragment.tryLoadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to the current step's fragment, e.g. VerifyPrepareFragment on step 0.
        if (steps[step] != null) {
            steps[step].onActivityResult(requestCode, resultCode, data);
        }
    }

    public interface NextStepListener {
        void tryLoadData();
    }
}
