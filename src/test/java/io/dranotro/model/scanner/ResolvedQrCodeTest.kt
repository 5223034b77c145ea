/*
 * Tests decoding of ResolvedQrCode with kotlinx.serialization, where the JSON Type field picks the
 * subclass: 0 gives Unlock, 1 gives GetVicki with a store's payment options, and 2 gives Coges
 * with an amount and code. An unknown Type such as 5 makes decoding throw.
 */
package io.dranotro.model.scanner

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class ResolvedQrCodeTest {
    private fun decode(json: String) = Json.decodeFromString(ResolvedQrCode.serializer(), json)

    @Test
    fun typeSelectsTheKind() {
        assertEquals(ResolvedQrCode.Unlock(0), decode("""{"Type":0}"""))

        val getVicki = decode("""{"Type":1,"Payload":{"StoreId":5,"PaymentOptions":[{"Identifier":3,"Name":"Card","Type":4,"PaymentOptionId":9}]}}""")
        val option = (getVicki as ResolvedQrCode.GetVicki).Payload.PaymentOptions.single()
        assertEquals(9L to 4, option.PaymentOptionId to option.Type)

        val coges = decode("""{"Type":2,"Payload":{"Amount":250,"Code":7}}""")
        assertEquals(7, (coges as ResolvedQrCode.Coges).Payload.Code)

        assertThrows(Exception::class.java) { decode("""{"Type":5}""") }
    }
}
