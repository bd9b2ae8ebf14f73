package com.hpplay.link;

import com.ali.fixHelper;
import com.hpplay.callback.RefreshUIInterface;

/**
 * Refresh callback holding a LinkHandler; onRefresh gets the result together with its action code.
 */
class LinkHandlerRefreshCallBack implements RefreshUIInterface {
    final LinkHandler handler;

    static {
        fixHelper.fixfunc(new int[]{775, 1});
    }

    LinkHandlerRefreshCallBack(LinkHandler handler) {
        this.handler = handler;
    }

    @Override
    public native void onRefresh(Object result,int action);
}
