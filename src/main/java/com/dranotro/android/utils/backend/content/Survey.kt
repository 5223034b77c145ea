package com.dranotro.android.utils.backend.content

/** A survey the user can take: a web page. */
data class Survey(
    val Id: Long,
    val Name: String?,
    val Url: String,
)
