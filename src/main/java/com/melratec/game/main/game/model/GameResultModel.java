package com.melratec.game.main.game.model;

/**
 * The result a game reports at the end of a PK: {"result":{...}}.
 */
public class GameResultModel {
    private ResultInfoModel result;

    public ResultInfoModel getResult() {
        return result;
    }
}
