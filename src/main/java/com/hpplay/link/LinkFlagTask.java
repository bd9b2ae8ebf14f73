/*
 * Background task that turns background play on or off. It yields true only when the TV answers
 * 200.
 */
package com.hpplay.link;

import com.ali.fixHelper;
import com.hpplay.callback.RefreshUIInterface;
import com.hpplay.task.UiRefreshTask;

class LinkFlagTask extends UiRefreshTask {
    final CastSessionManager link;
    final boolean flag;

    static {
        fixHelper.fixfunc(new int[]{1146, 1});
    }

    LinkFlagTask(CastSessionManager link, RefreshUIInterface callback, int action, boolean flag) {
        super(callback, action);
        this.link = link;
        this.flag = flag;
    }

    @Override
   public Object compute() {
       // true posts /background?value=1 and false posts value=0. A null answer yields false.
       return "200".equals(CastSessionManager.post(link, "/background?value=" + (flag ? 1 : 0), ""));
   }
}
