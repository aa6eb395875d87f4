// Stand-in for Google Play Billing (see BillingClient): the products on sale, read once from
// billing-catalog.json on the class path (id, type, title, price in the currency's units, currency).
package com.android.billingclient.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

final class Catalog {
    static final class Entry {
        final String id;
        final String type;
        final String title;
        final BigDecimal price;
        final String currency;

        Entry(JsonObject o) {
            id = o.get("id").getAsString();
            type = o.get("type").getAsString();
            title = o.get("title").getAsString();
            price = new BigDecimal(o.get("price").getAsString());
            currency = o.get("currency").getAsString();
        }

        long priceAmountMicros() {
            return price.movePointRight(6).longValueExact();
        }

        /** The price as Play shows it, in the device's locale. */
        String formattedPrice() {
            NumberFormat format = NumberFormat.getCurrencyInstance();
            format.setCurrency(Currency.getInstance(currency));
            return format.format(price);
        }

        @Override
        public String toString() {
            return "{id=" + id + ", type=" + type + ", title=" + title + ", price=" + formattedPrice() + "}";
        }
    }

    private static List<Entry> entries;

    private static synchronized List<Entry> entries() {
        if (entries == null) {
            entries = new ArrayList<>();
            try (Reader in = new InputStreamReader(Catalog.class.getClassLoader().getResourceAsStream("billing-catalog.json"), "UTF-8")) {
                for (JsonElement e : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("products")) entries.add(new Entry(e.getAsJsonObject()));
            } catch (Exception e) {
                throw new IllegalStateException("billing-catalog.json is not readable", e);
            }
        }
        return entries;
    }

    /** The product with this id and type, or null: Play leaves out an id it does not sell as that type. */
    static Entry find(String id, String type) {
        for (Entry e : entries()) if (e.id.equals(id) && e.type.equals(type)) return e;
        return null;
    }
}
