package io.dranotro.common

/**
 * Stand-in text of [length] characters that takes the width of real text under a placeholder
 * shimmer.
 */
fun placeholderString(length: Int): String = "x".repeat(length)
