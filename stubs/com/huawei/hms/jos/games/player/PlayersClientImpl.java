/*
 * Stand-in for Huawei's game players client: the current player is the one of the signed-in
 * account, signed over its id and time. A test's own call can hold the next query, which then
 * answers only when the test releases it.
 */
package com.huawei.hms.jos.games.player;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.StandInSigner;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class PlayersClientImpl {

    public static final int NOT_SIGNED_IN = 7018;
    private static final int NEW_PLAYER_LEVEL = 1;

    private static boolean holdNext = false;
    private static Task<Player> heldQuery;

    public Task<Player> getCurrentPlayer() {
        if (holdNext) {
            holdNext = false;
            heldQuery = new Task<>();
            return heldQuery;
        }
        return currentPlayer();
    }

    private static Task<Player> currentPlayer() {
        AuthHuaweiId account = HuaweiIdAuthManager.getAuthResult();
        if (account == null) {
            return Task.failed(new ApiException(new Status(NOT_SIGNED_IN, "no account signed in")));
        }
        String playerId = account.getOpenId();
        long ts = System.currentTimeMillis();
        return Task.succeeded(new Player(account.getDisplayName(), playerId, ts, NEW_PLAYER_LEVEL,
                StandInSigner.sign(playerId + ts)));
    }

    public static void holdNextQuery() {
        holdNext = true;
    }

    /** The held query answers now, for the account signed in now. */
    public static void releaseHeldQuery() {
        Task<Player> held = heldQuery;
        heldQuery = null;
        currentPlayer().addOnSuccessListener(held::setResult).addOnFailureListener(held::setException);
    }

    public static void reset() {
        holdNext = false;
        heldQuery = null;
    }
}
