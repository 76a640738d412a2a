package com.valvorio.gamebox.ui.h5;

import com.valvorio.gamebox.domain.AllGameResult;
import com.valvorio.gamebox.network.OkHttpClientManager;

/**
 * Server calls of the played-games screen: the user's played client games or H5 games, handed on to
 * network.NetWork.
 */
public class NetWork {

    private static final NetWork instance = new NetWork();

    public static NetWork getInstance() {
        return instance;
    }

    /** gameType 1: H5 games, else client games */
    public void getPlayedGame(int gameType, int page, OkHttpClientManager.ResultCallback<AllGameResult> callback) {
        com.valvorio.gamebox.network.NetWork.getInstance().getPlayedGame(gameType, page, callback);
    }
}
