/*
 * Builds one process-wide, disk-backed media cache and the ProgressiveMediaSource factory that
 * MediaView uses for every video. init must run before any video load, because reading
 * exoPlayerMediaSource earlier throws for an uninitialized lateinit property. The size cap is
 * fixed when the object is first touched.
 */
package io.dranotro.widget

import android.content.Context
import android.os.Environment
import android.os.StatFs
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import java.io.File

object MediaViewCache {

  internal lateinit var exoPlayerMediaSource: ProgressiveMediaSource.Factory

  private val stats = StatFs(Environment.getDataDirectory().path)
  /**
   * The cap is the smaller of the free bytes on the data partition and 1 GiB; for example, 300 MiB
   * free gives a 300 MiB cap.
   */
  private val availableSpace = stats.availableBlocksLong * stats.blockSizeLong
  private val leastRecentlyUsedCacheEvictor =
    LeastRecentlyUsedCacheEvictor(minOf(availableSpace, 1024L * 1024 * 1024))
  private var isSetUp = false
  private var exoPlayerCache: SimpleCache? = null
  private var exoPlayerCacheFactory: CacheDataSource.Factory? = null

  internal fun init(context: Context) {
    // Later calls are ignored, so only the first context's cacheDir is used.
    if (isSetUp) return
    isSetUp = true
    val dir = File(context.cacheDir, "media")
    val cache = SimpleCache(
      dir,
      leastRecentlyUsedCacheEvictor,
      StandaloneDatabaseProvider(context)
    )
    exoPlayerCache = cache
    // Reads are served from the cache first and fall back upstream to a DefaultDataSource backed
    // by HTTP. FLAG_IGNORE_CACHE_ON_ERROR bypasses the cache after a cache error.
    val cacheDataSourceFactory = CacheDataSource.Factory()
      .setCache(cache)
      .setUpstreamDataSourceFactory(
        DefaultDataSource.Factory(
          context,
          DefaultHttpDataSource.Factory()
        )
      )
      .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
    this.exoPlayerCacheFactory = cacheDataSourceFactory
    this.exoPlayerMediaSource = ProgressiveMediaSource.Factory(cacheDataSourceFactory)
  }
}
