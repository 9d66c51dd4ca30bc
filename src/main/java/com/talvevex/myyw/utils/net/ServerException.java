/*
 * A checked exception that carries only a message and adds no fields of its own.
 */
package com.talvevex.myyw.utils.net;

public class ServerException extends Exception {
    public ServerException(String message) {
        super(message);
    }
}
