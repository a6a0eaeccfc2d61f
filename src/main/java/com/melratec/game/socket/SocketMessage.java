/*
 * Immutable pair of a socket message's payload and type. equals compares both fields and treats
 * two nulls as equal, and hashCode mixes the same two fields, so equal messages land together in
 * sets and maps.
 */
package com.melratec.game.socket;

/**
 * One socket message. Equal by value, so a parked message is not parked twice.
 */
public final class SocketMessage {

    public final String data;
    public final String type;

    public SocketMessage(String data, String type) {
        this.data = data;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SocketMessage)) {
            return false;
        }
        SocketMessage other = (SocketMessage) o;
        return (data == null ? other.data == null : data.equals(other.data))
                && (type == null ? other.type == null : type.equals(other.type));
    }

    @Override
    public int hashCode() {
        // Example: data null and type "99" hash to "99".hashCode(), the same as any other message
        // holding those two values.
        return 31 * (data == null ? 0 : data.hashCode()) + (type == null ? 0 : type.hashCode());
    }
}
