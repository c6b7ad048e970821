package com.bj.xd.util.rx;

/**
 * Work for {@link RXScheduler#doOnIOThread}.
 */
public interface IOTask<T> {

    void doOnIOThread();
}
