package com.hpplay.mirr;

/**
 * Mirrors the screen to the chosen device through ScreenCastService.
 */
public class HpplayCast {
}
