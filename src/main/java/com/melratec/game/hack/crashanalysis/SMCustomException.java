/*
 * Checked exception that carries both a message and its underlying cause.
 */
package com.melratec.game.hack.crashanalysis;

public class SMCustomException extends Exception {
    public SMCustomException(Throwable cause, String message) {
        super(message, cause);
    }
}
