package com.valvorio.gamebox.ui.h5;

import com.valvorio.gamebox.domain.AllGameResult;
import com.valvorio.gamebox.network.HttpUrl;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.util.MyApplication;

/**
 * Server calls of the played-games screen: the user's played client games or H5 games.
 */
public class NetWork {

    private static final NetWork instance = new NetWork();

    public static NetWork getInstance() {
        return instance;
    }

    /** gameType 1: H5 games, else client games */
    public void getPlayedGame(int gameType, int page, OkHttpClientManager.ResultCallback<AllGameResult> callback) {
        OkHttpClientManager.postAsyn(gameType == 1 ? HttpUrl.get_h5_game_played : HttpUrl.get_game_played, callback,
                "uid", MyApplication.id, "page", page + "");
    }
}
