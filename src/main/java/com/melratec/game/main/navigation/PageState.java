package com.melratec.game.main.navigation;

/**
 * A request for one page; the presenter whose getStateClass() is this class shows it.
 */
public abstract class PageState {
    PageState result;

    /**
     * The state that was navigated to from this one, or null.
     */
    public PageState getResult() {
        return result;
    }
}
