/*
 * Tells, per backend type and store, whether a pre-auth variant is enabled, using a nested map
 * parsed once from JSON.
 */
package io.dranotro.common

import io.dranotro.api.Backend
import io.dranotro.moshi.Lexi
import io.dranotro.moshi.adapterMapStringMapStringListLong
import io.dranotro.moshi.fromJsonNonNull

enum class PreAuthVariant {
	Scanner, OtpCode;

	companion object {
		private val config: Map<String, Map<String, List<Long>>> =
			Lexi.Moshi.adapterMapStringMapStringListLong().fromJsonNonNull("{}")
	}

	/**
	 * Lookup goes lowercase backend type name, then lowercase variant name; a missing level or a
	 * null store id gives false.
	 */
	fun isEnabled(storeId: Long?, backendType: Backend.Type): Boolean =
		config[backendType.name.lowercase()]?.get(name.lowercase())?.contains(storeId) == true
}
