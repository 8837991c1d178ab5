/*
 * Stand-in for AliPlayerFactory of the Aliyun ApsaraVideo player SDK (not served by any registry).
 * See AliPlayer.
 */
package com.aliyun.player;

import android.content.Context;

public class AliPlayerFactory {
    public static AliPlayer createAliPlayer(Context context) {
        return new AliPlayer();
    }
}
