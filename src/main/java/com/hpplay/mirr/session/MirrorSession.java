package com.hpplay.mirr.session;

/**
 * One mirror connection to a device.
 */
public class MirrorSession {
}
