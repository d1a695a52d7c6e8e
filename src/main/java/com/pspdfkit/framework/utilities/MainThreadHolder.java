package com.pspdfkit.framework.utilities;

/**
 * Hands out the framework's background pools.
 */
public final class MainThreadHolder {

    public ThreadPools getRenderPool() {
        return ThreadPools.getRenderPool();
    }

    public ThreadPools getIoPool() {
        return ThreadPools.getIoPool();
    }
}
