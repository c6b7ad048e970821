package com.bj.xd.util.rx;

/**
 * Work for {@link RXScheduler#doOnUiThread}.
 */
public interface UITask<T> {

    void doOnUIThread();
}
