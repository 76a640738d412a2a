/*
 * Models convert to and from JSONObject and report a short name.
 */
package com.valvorio.gamebox.myinterface;

import android.content.Context;

import org.json.JSONObject;

public interface JsonParseInterface {

    JSONObject buildJson(Context mContext);

    void parseJson(JSONObject mJsonObject);

    String getShotName();
}
