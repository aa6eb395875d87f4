// Stand-in for the Cashfree Payment Gateway SDK (com.cashfree.pg:api 2.x): a payment session.
package com.cashfree.pg.core.api;

public class CFSession {
    public enum Environment { SANDBOX, PRODUCTION }

    private final String orderId;

    private CFSession(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public static class CFSessionBuilder {
        private String orderId;

        /**
         * The environment and the payment session id are ignored here, and only the order id is
         * kept, while the real session uses both to reach the gateway.
         */
        public CFSessionBuilder setEnvironment(Environment environment) {
            return this;
        }

        public CFSessionBuilder setPaymentSessionID(String paymentSessionId) {
            return this;
        }

        public CFSessionBuilder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public CFSession build() {
            return new CFSession(orderId);
        }
    }
}
