package com.syronix.india.ui.base;

/**
 * Super-interface of the contract views. A presenter hands itself to its view through
 * onResult, which by default installs it with setPresenter.
 */
public interface ResultCallback<T> {
    void setPresenter(T presenter);

    default void onResult(T presenter) {
        setPresenter(presenter);
    }
}
