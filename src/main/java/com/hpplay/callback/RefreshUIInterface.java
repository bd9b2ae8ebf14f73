/*
 * Receives a computed result and an integer code; UiHandler calls it on the main thread.
 */
package com.hpplay.callback;

/***
 * 线程中回调数据时使用
 *
 */
public interface RefreshUIInterface {
    void onRefresh(Object resulte, int stateCode);
}
