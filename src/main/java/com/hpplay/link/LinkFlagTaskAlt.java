/*
 * Background task that sets whether web-push text sits at the bottom. It yields true only when the
 * TV answers 200.
 */
package com.hpplay.link;

import com.ali.fixHelper;
import com.hpplay.callback.RefreshUIInterface;
import com.hpplay.task.UiRefreshTask;

class LinkFlagTaskAlt extends UiRefreshTask {
    final CastSessionManager link;
    final boolean flag;

    static {
        fixHelper.fixfunc(new int[]{1095, 1});
    }

    LinkFlagTaskAlt(CastSessionManager link, RefreshUIInterface callback, int action, boolean flag) {
        super(callback, action);
        this.link = link;
        this.flag = flag;
    }

    @Override
    public Object compute() {
        // true posts /webpush?bottom=1 and false posts bottom=0. A null answer yields false.
        return "200".equals(CastSessionManager.post(link, "/webpush?bottom=" + (flag ? 1 : 0), ""));
    }
}
