package com.dalvedor.server;

/** Thrown by a route to refuse a request: sent as the route's envelope with ok false and this message. */
public final class Failure extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public Failure(String message) {
        super(message);
    }
}
