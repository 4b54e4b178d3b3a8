/*
 * Holds one play record's uuid and counters and converts it to and from a JsonObject with the keys
 * uuid, skipped_plays and play_order_index. playCount is not part of either conversion.
 */
package com.jirbo.adcolony;

import java.io.Serializable;

class PlayState implements Serializable
{
    String uuid = "";
    int skippedPlays;
    int playOrderIndex;
    int playCount;

    PlayState()
    {
    }

    PlayState(String uuid)
    {
        this.uuid = uuid;
    }

    /**
     * Returns false only for null input. A missing uuid becomes "error", and missing counters
     * become 0.
     */
    boolean loadFrom(Json.JsonObject json)
    {
        if (json == null)
            return false;
        uuid = json.getString("uuid", "error");
        skippedPlays = json.getInt("skipped_plays");
        playOrderIndex = json.getInt("play_order_index");
        return true;
    }

    Json.JsonObject toJson()
    {
        Json.JsonObject result = new Json.JsonObject();
        result.putString("uuid", uuid);
        result.putInt("skipped_plays", skippedPlays);
        result.putInt("play_order_index", playOrderIndex);
        return result;
    }
}
