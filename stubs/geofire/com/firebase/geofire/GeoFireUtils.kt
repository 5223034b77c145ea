// Stand-in for GeoFire's common module (not served by any registry): geohash ranges that cover a circle; see the README.
package com.firebase.geofire

import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.min

class GeoLocation(val latitude: Double, val longitude: Double)

class GeoQueryBounds(val startHash: String, val endHash: String)

object GeoFireUtils {
    private const val BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz"
    private const val EARTH_RADIUS_IN_METERS = 6_371_000.0

    /**
     * Ranges of geohashes (for startAt/endAt on the stored hashes) that together hold every point within [radius]
     * metres of [center]: the cells, as fine as still hold the circle's bounding box, at the box's four corners.
     */
    @JvmStatic
    fun getGeoHashQueryBounds(center: GeoLocation, radius: Double): List<GeoQueryBounds> {
        val latitudeDelta = Math.toDegrees(radius / EARTH_RADIUS_IN_METERS).coerceAtMost(90.0)
        val widest = cos(Math.toRadians(min(abs(center.latitude) + latitudeDelta, 90.0)))
        val longitudeDelta = if (widest > 0) (latitudeDelta / widest).coerceAtMost(180.0) else 180.0
        // geohash bits alternate longitude, latitude, longitude, ...: with b bits a cell spans 360/2^ceil(b/2) by 180/2^floor(b/2) degrees
        val bits = (1..60).takeWhile { b ->
            360.0 / (1L shl (b + 1) / 2) >= 2 * longitudeDelta && 180.0 / (1L shl b / 2) >= 2 * latitudeDelta
        }.lastOrNull() ?: 0
        return listOf(-1, 1).flatMap { y -> listOf(-1, 1).map { x ->
            bounds(center.latitude + y * latitudeDelta, center.longitude + x * longitudeDelta, bits)
        } }.distinctBy { it.startHash }
    }

    /** The range of geohashes that begin with the first [bits] bits of the point's geohash. */
    private fun bounds(latitude: Double, longitude: Double, bits: Int): GeoQueryBounds {
        val point = doubleArrayOf((longitude + 540) % 360 - 180, latitude.coerceIn(-90.0, 90.0))
        val low = doubleArrayOf(-180.0, -90.0)
        val high = doubleArrayOf(180.0, 90.0)
        val hash = StringBuilder()
        var value = 0
        for (i in 0 until (bits + 4) / 5 * 5) {
            val axis = i % 2
            val middle = (low[axis] + high[axis]) / 2
            val upper = point[axis] >= middle
            if (upper) low[axis] = middle else high[axis] = middle
            value = value * 2 + if (upper && i < bits) 1 else 0
            if (i % 5 == 4) hash.append(BASE32[value]).also { value = 0 }
        }
        // the last character's unused bits run from all zeros to all ones
        val unused = (5 - bits % 5) % 5
        val end = if (hash.isEmpty()) "" else hash.substring(0, hash.length - 1) + BASE32[BASE32.indexOf(hash.last()) or (1 shl unused) - 1]
        return GeoQueryBounds(hash.toString(), "$end~")
    }
}
