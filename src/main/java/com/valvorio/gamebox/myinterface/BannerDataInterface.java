/*
 * String accessors a banner item supplies: its game id and its url.
 */
package com.valvorio.gamebox.myinterface;

public interface BannerDataInterface {

    String getGameIdContent();

    String getUrlContent();
}
