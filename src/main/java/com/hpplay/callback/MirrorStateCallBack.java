/*
 * Callback for the four mirroring events: start, success, failure and disconnect.
 */
package com.hpplay.callback;

/***投屏回调
 *
 */

public interface MirrorStateCallBack {
     void onStartMirror();
     void onSuccessMirror();
     void onFailMirror();
     void onDisConnectMirror();

}
