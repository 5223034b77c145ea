package io.dranotro.model.licenses

/** The libraries (names) that share a group, and their licences. */
data class LicenseGroup(
    val group: String,
    val names: List<String>,
    val licenses: List<License>,
)
