// Stand-in for the Cashfree Payment Gateway SDK (com.cashfree.pg:api 2.x): the payment modes offered.
package com.cashfree.pg.ui.api;

public class CFPaymentComponent {
    public enum CFPaymentModes { CARD, UPI, WALLET, NB }

    public static class CFPaymentComponentBuilder {
        public CFPaymentComponentBuilder add(CFPaymentModes mode) {
            return this;
        }

        public CFPaymentComponent build() {
            return new CFPaymentComponent();
        }
    }
}
