/*
 * Holds an integer error code with its message as public fields.
 */
package com.melratec.game.main.game.bean;

public class GameErrorBean
{
    public int error;
    public String msg;
}
