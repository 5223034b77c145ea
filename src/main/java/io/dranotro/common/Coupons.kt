package io.dranotro.common

private val X_FOR_Y = Regex("""\b\d+\s*for\s*\d+\b""", RegexOption.IGNORE_CASE)

/** True for a coupon text of the "X for Y" kind, e.g. "3 for 2". */
fun String.isXforY(): Boolean = X_FOR_Y.containsMatchIn(this)
