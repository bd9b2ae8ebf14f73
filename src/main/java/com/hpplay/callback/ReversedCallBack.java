/*
 * Single-method callback that hands one untyped Object to the receiver.
 */
package com.hpplay.callback;

/***
 * 预留部分
 *
 */

public interface ReversedCallBack {
     void onReversedCallBack(Object object);
}
