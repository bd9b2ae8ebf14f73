package com.hpplay.mirr.config;

/**
 * The settings that MirrorThread sends the stream with.
 */
public class MirrorSettings {
}
