// Stand-in for the platform's HTTP API: a refused request.
package com.renlevio.transport.stub.server;

/**
 * Thrown by a handler to refuse a request; answered as {"code": code, "message": message}.
 */
final class ApiError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    static final int BAD_INPUT = 400;
    static final int NOT_LOGGED_IN = 401;
    static final int NOT_FOUND = 404;
    static final int REFUSED = 500;

    final int code;

    ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
