/*
 * Turns the body text of one reverse-channel event into the result that VideoInfoParser gives, and
 * passes it to the task's callback.
 */
package com.hpplay.link;

import com.ali.fixHelper;
import com.hpplay.callback.RefreshUIInterface;
import com.hpplay.device.VideoInfoParser;
import com.hpplay.task.UiRefreshTask;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/**
 * Holds the StringBuffer by reference, so edits made to it after construction are visible to
 * compute().
 */
class StringBufferTask extends UiRefreshTask {
    final ReverseSessionManager manager;
    final StringBuffer buffer;

    static {
        fixHelper.fixfunc(new int[]{1035, 1});
    }

    StringBufferTask(ReverseSessionManager manager,RefreshUIInterface callback,int action,StringBuffer buffer) {
        super(callback,action);
        this.manager = manager;
        this.buffer = buffer;
    }

    @Override
    public Object compute() {
        // The text is read when compute() runs, encoded as UTF-8 and wrapped in a byte stream,
        // which is the form parseVideoInfo takes.
        return VideoInfoParser.parseVideoInfo(new ByteArrayInputStream(buffer.toString().getBytes(StandardCharsets.UTF_8)));
    }
}
