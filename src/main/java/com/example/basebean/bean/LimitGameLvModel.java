/*
 * Plain holder for two integer levels, game_level and msg_level, each zero until set; unlike the
 * two classes above, it is not Serializable.
 */
package com.example.basebean.bean;

public class LimitGameLvModel {

    private int game_level;
    private int msg_level;

    public int getGame_level() {
        return game_level;
    }

    public void setGame_level(int game_level) {
        this.game_level = game_level;
    }

    public int getMsg_level() {
        return msg_level;
    }

    public void setMsg_level(int msg_level) {
        this.msg_level = msg_level;
    }
}
