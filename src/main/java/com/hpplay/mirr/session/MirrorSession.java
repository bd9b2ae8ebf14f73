package com.hpplay.mirr.session;

/**
 * One mirror connection to a device, as its answer to the stream request left it.
 */
public class MirrorSession {
    /** 200 streams; 401 asks for the screen code. */
    public final int status;

    public MirrorSession(int status) {
        this.status = status;
    }
}
