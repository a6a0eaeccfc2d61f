/*
 * Contract for screens that can be closed on request; BaseCocosActivity implements it by
 * finishing.
 */
package com.melratec.game.main.game.cocos2d.ui;

public interface Dismissable {

    void dismiss();
}
