/*
 * A checked exception that carries only a message and adds no fields of its own.
 */
package com.talvevex.myyw.utils.net;

public class AlreadyOpenExeption extends Exception {
    public AlreadyOpenExeption(String message) {
        super(message);
    }
}
