/*
 * Play-result listener for the video path. It reports to the app's window callback and then closes
 * the activity or shows a not-playing message.
 */
package com.hpplay.link;

import com.ali.fixHelper;
import com.happly.link.R;
import com.hpplay.callback.HpplayWindowPlayCallBack;
import com.hpplay.callback.RefreshUIInterface;

class LinkHandlerRefreshCallBack implements RefreshUIInterface {
    final LinkHandler handler;

    static {
        fixHelper.fixfunc(new int[]{775, 1});
    }

    LinkHandlerRefreshCallBack(LinkHandler handler) {
        this.handler = handler;
    }

    @Override
    /**
     * The play's result goes to the app's window callback; the window closes once the TV plays.
     */
    public void onRefresh(Object result,int action) {
        // Only Boolean.TRUE counts as playing. A null result or any other value, such as that of a
        // failed request, counts as false.
        boolean playing = Boolean.TRUE.equals(result);
        HpplayWindowPlayCallBack callBack = HpplayLinkControl.getInstance().getHpplayWindowPlayCallBack();
        if (callBack != null) {
            callBack.onIsPlaySuccess(playing);
        }
        if (playing) {
            // handler.activity is the activity the LinkHandler was built with.
            handler.activity.onCallback();
        } else {
            handler.activity.showMessage(handler.activity.getString(R.string.tv_not_playing));
        }
    }
}
