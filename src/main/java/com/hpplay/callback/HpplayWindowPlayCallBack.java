/*
 * Callback that reports, as booleans, whether a connection exists and whether playback succeeded.
 */
package com.hpplay.callback;

public interface HpplayWindowPlayCallBack {
    void onIsConnect(boolean isConnect);
    void onIsPlaySuccess(boolean isSuccess);
}
