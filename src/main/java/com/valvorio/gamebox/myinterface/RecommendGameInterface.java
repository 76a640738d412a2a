/*
 * String accessors a recommended-game item supplies: image url, game id, name and welfare text.
 */
package com.valvorio.gamebox.myinterface;

public interface RecommendGameInterface {

    String getImageUrlContent();

    String getGameIdContent();

    String getGameNameContent();

    String getWelfareContent();

}
