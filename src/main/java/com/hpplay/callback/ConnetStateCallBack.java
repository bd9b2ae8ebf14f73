/*
 * Callback interface for the four changes in connection state with the controlling end.
 */
package com.hpplay.callback;

/***
 * 与控制端连接状态变化回调
 *
 */
public interface ConnetStateCallBack {
    void onConnectOcupy();

    void onConnected();

    void onDisConnect();

    void onConnectError();

}
