// Stand-in for the Cashfree Payment Gateway SDK (com.cashfree.pg:api 2.x): checkout colours. The
// stand-in shows no checkout screen, so they are not kept.
package com.cashfree.pg.core.api;

public class CFTheme {
    public static class CFThemeBuilder {
        public CFThemeBuilder setNavigationBarBackgroundColor(String color) {
            return this;
        }

        public CFThemeBuilder setNavigationBarTextColor(String color) {
            return this;
        }

        public CFThemeBuilder setButtonBackgroundColor(String color) {
            return this;
        }

        public CFThemeBuilder setButtonTextColor(String color) {
            return this;
        }

        public CFThemeBuilder setPrimaryTextColor(String color) {
            return this;
        }

        public CFThemeBuilder setSecondaryTextColor(String color) {
            return this;
        }

        public CFTheme build() {
            return new CFTheme();
        }
    }
}
