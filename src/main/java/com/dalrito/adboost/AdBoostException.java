package com.dalrito.adboost;

public class AdBoostException extends RuntimeException {

    public AdBoostException() {
        super();
    }

    public AdBoostException(String message, Throwable cause) {
        super(message, cause);
    }

    public AdBoostException(String message) {
        super(message);
    }

    public AdBoostException(Throwable cause) {
        super(cause);
    }
}
