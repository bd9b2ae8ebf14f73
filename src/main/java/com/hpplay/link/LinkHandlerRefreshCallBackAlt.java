/*
 * Result listener holding a LinkHandler for onRefresh, whose body is native.
 */
package com.hpplay.link;

import com.ali.fixHelper;
import com.hpplay.callback.RefreshUIInterface;

class LinkHandlerRefreshCallBackAlt implements RefreshUIInterface {
    final LinkHandler handler;

    static {
        fixHelper.fixfunc(new int[]{966, 1});
    }

    LinkHandlerRefreshCallBackAlt(LinkHandler handler) {
        this.handler = handler;
    }

    @Override
    public native void onRefresh(Object result,int action);
}
