/*
 * Tests LocalizablePrice. format() shows the currency symbol with that currency's fraction digits.
 * The +, - and * operators keep the left operand's currency and treat a null operand as zero.
 * Comparison looks only at the amount, so 500 CHF equals 500 EUR.
 */
package io.dranotro.model.menu

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Locale

class LocalizablePriceTest {
    @Test
    fun formatsWithTheCurrencysFractionDigits() {
        val locale = Locale.getDefault()
        // The symbol and decimal separator follow the default locale, so it is pinned to US and
        // restored in finally for other tests.
        Locale.setDefault(Locale.US)
        try {
            // Amounts are minor units: 1250 with EUR's two digits shows 12.50, while JPY has none
            // and 500 stays 500.
            assertEquals("€12.50", LocalizablePrice(1250, "EUR").format())
            assertEquals("¥500", LocalizablePrice(500, "JPY").format())
            assertEquals("€2.30", LocalizablePrice(2.3).format())
        } finally {
            Locale.setDefault(locale)
        }
    }

    @Test
    fun arithmeticKeepsTheCurrencyAndTakesNullAsZero() {
        val price = LocalizablePrice(500, "CHF")
        assertEquals(LocalizablePrice(750, "CHF"), price + LocalizablePrice(250))
        assertEquals(LocalizablePrice(300, "CHF"), price - LocalizablePrice(200))
        assertEquals(price, price + null)
        assertEquals(price, price - null)
        assertEquals(LocalizablePrice(1500, "CHF"), price * 3)
        assertTrue(price > LocalizablePrice(499, "USD"))
        assertEquals(0, price.compareTo(LocalizablePrice(500, "EUR")))
    }
}
