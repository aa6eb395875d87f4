// Stand-in for the Cashfree Payment Gateway SDK (com.cashfree.pg:api 2.x): why a payment failed.
package com.cashfree.pg.core.api.utils;

public class CFErrorResponse {
    private final String message;

    public CFErrorResponse(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
