package io.dranotro.model.transaction

import com.squareup.moshi.JsonClass

/** The points a transaction brought and where the user's loyalty level stands now. */
@JsonClass(generateAdapter = true)
data class NewLoyaltyPoint(
    val LevelName: String,
    val NewPoints: Int,
    val TotalCollectedPoints: Int,
    val LevelEntryMark: Int,
    val UseProgressBar: Boolean,
    val RedeemedCashback: Double,
    val SpecialType: Int,
    val RecentTransactionVolumes: List<Double>?,
    val RebateInPercent: Double?
)
