/*
 * Tests the Moshi instance held by Lexi on ScanDetails. A receipt with positions, returns, VAT
 * totals and payment methods parses into the model types and comes back equal after a toJson and
 * fromJson round trip. JSON without the Transaction key fails with a JsonDataException.
 */
package io.dranotro.model.transaction

import com.squareup.moshi.JsonDataException
import io.dranotro.moshi.Lexi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import java.time.Instant
import java.util.Date

class ScanDetailsJsonTest {
    private val adapter = Lexi.Moshi.adapter(ScanDetails::class.java)

    @Test
    fun roundTripsThroughLexi() {
        val json = """{"Transaction":{"Positions":[{"ProductId":"A1","Name":"Soup","Amount":2,"CurrentGrossPrice":3.5,"VatInPercent":7.0}],
            "Returns":[{"ProductId":"B2","Name":"Cup","Timestamp":"2024-03-01T12:30:00Z","RefundValue":1.0}],
            "TotalValue":6.0,"TotalVat":[{"VatInPercent":7.0,"Value":0.39}],"PaymentMethods":[{"Name":"Card","Amount":6.0}]}}"""
        val details = adapter.fromJson(json)!!
        val transaction = details.Transaction
        // The position has no keys for the third and fourth arguments, so both come out null.
        assertEquals(Position("A1", "Soup", null, null, 2, 3.5, 7.0), transaction.Positions.single())
        // The ISO-8601 UTC string becomes a java.util.Date at that same instant.
        assertEquals(Return("B2", "Cup", null, Date.from(Instant.parse("2024-03-01T12:30:00Z")), 1.0), transaction.Returns!!.single())
        assertEquals(listOf(Vat(7.0, 0.39)), transaction.TotalVat)
        assertEquals(details, adapter.fromJson(adapter.toJson(details)))
    }

    @Test
    fun missingRequiredKeyIsAnError() {
        val error = assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"Other":1}""") }
        // The message names the property Transaction_ and its JSON name Transaction, and $ is the
        // JSON path of the root object.
        assertEquals("Required value 'Transaction_' (JSON name 'Transaction') missing at $", error.message)
    }
}
