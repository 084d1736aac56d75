package com.snappydb;

/**
 * Stand-in for SnappyDB's checked exception (the library is not served by Maven Central).
 */
public class SnappydbException extends Exception {

    public SnappydbException(String message) {
        super(message);
    }

    public SnappydbException(String message, Throwable cause) {
        super(message, cause);
    }
}
