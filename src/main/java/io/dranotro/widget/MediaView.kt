/*
 * Shows a Media item either as a cropped image or as a muted, looping video, depending on its
 * type, and clears whichever view is not used. For video, the PlayerView's ExoPlayer is reused or
 * built here, with its source taken from MediaViewCache, so MediaViewCache.init must run first.
 * The focus and detach hooks pause, resume and release that player, and the media and wasPlaying
 * fields carry state between calls.
 */
package io.dranotro.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.ColorRes
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.squareup.picasso.Transformation
import io.dranotro.common.clearUrl
import io.dranotro.common.loadCroppedUrl
import io.dranotro.model.content.Media
import io.dranotro.widget.mediaview.databinding.ViewMediaBinding
import kotlin.time.Duration.Companion.seconds

class MediaView(context: Context, set: AttributeSet?) :
  RelativeLayout(context, set) {

  private companion object {
    private val STARTUP_DELAY_SECONDS = 1.seconds
  }

  private val binding = ViewMediaBinding.inflate(LayoutInflater.from(context), this)
  private val ratioHelper = RatioHelper(context, set)
  private var media: Media? = null
  private var wasPlaying = false
  private var onPlay: (() -> Unit)? = null

  init {
    // Tapping the surface toggles play and pause, but only while the surface is clickable, which
    // is the case when the controller is hidden.
    binding.video.videoSurfaceView?.setOnClickListener {
      if (binding.video.player?.isPlaying == true) {
        binding.video.player?.pause()
      } else {
        binding.video.player?.play()
      }
    }
  }

  override fun onDetachedFromWindow() {
    clearMedia(binding.video)
    // Released with its codecs and threads; a later loadMedia builds a new one.
    binding.video.player?.release()
    // With the player cleared, the next video load builds a fresh ExoPlayer instead of reusing the
    // released one.
    binding.video.player = null
    // Forgetting media stops the equality check in loadMedia from skipping the same item after a
    // reattach.
    media = null
    super.onDetachedFromWindow()
  }

  override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
    if (!hasWindowFocus) {
      // This records the playing state, so that regaining focus resumes only a video that was
      // playing when focus was lost.
      wasPlaying = binding.video.player?.isPlaying ?: false
      binding.video.player?.pause()
    } else if (wasPlaying) {
      binding.video.player?.play()
    }
    super.onWindowFocusChanged(hasWindowFocus)
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    ratioHelper.onMeasure(this, widthMeasureSpec, heightMeasureSpec) { w, h ->
      super.onMeasure(w, h)
    }
  }

  fun loadMedia(
    media: Media?,
    @ColorRes placeholderColor: Int = android.R.color.transparent,
    vararg transformations: Transformation,
    showController: Boolean = false,
    onPlay: (() -> Unit)? = null
  ) {
    // The callback is replaced even when the media is unchanged, and the player's listener reads
    // this field, so the latest callback is the one invoked.
    this.onPlay = onPlay
    if (this.media == media) return
    this.media = media

    when (media?.type) {
      // image
      0 -> {
        binding.image.visibility = View.VISIBLE
        loadCroppedUrl(binding.image, ratioHelper.getUrl(media), placeholderColor, null, *transformations)
        binding.video.visibility = View.GONE
        clearMedia(binding.video)
      }

      // video
      1 -> {
        binding.image.visibility = View.GONE
        clearUrl(binding.image)
        binding.video.visibility = View.VISIBLE
        loadMedia(binding.video, media, showController)
      }

      else -> {
        binding.image.visibility = View.GONE
        clearUrl(binding.image)
        binding.video.visibility = View.GONE
        clearMedia(binding.video)
      }
    }
  }

  fun pauseVideo() {
    binding.video.player?.pause()
  }

  private fun loadMedia(
    view: PlayerView,
    media: Media,
    showController: Boolean
  ) {
    val mediaSource =
      MediaViewCache.exoPlayerMediaSource.createMediaSource(MediaItem.fromUri(media.url))
    // An existing player is stopped and reused; otherwise a new one is built muted, set to repeat,
    // and attached to the view.
    val player: ExoPlayer = view.player?.apply { stop() } as ExoPlayer? ?: ExoPlayer.Builder(
      view.context
    ).build().also { ex ->
      ex.volume = 0f
      ex.repeatMode = Player.REPEAT_MODE_ALL
      ex.addListener(object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
          if (ex.isPlaying) onPlay?.invoke()
        }
      })
      view.player = ex
    }
    player.setMediaSource(mediaSource, STARTUP_DELAY_SECONDS.inWholeMilliseconds)
    // When the controller is shown, taps on the surface go to it rather than to the toggle set up
    // in init.
    view.videoSurfaceView?.isClickable = showController.not()
    view.useController = showController
    player.playWhenReady = media.autoplay
    wasPlaying = player.isPlaying
    player.prepare()
  }

  private fun clearMedia(view: PlayerView) {
    // The player is stopped but kept, so a later video load can reuse it.
    view.videoSurfaceView?.isClickable = false
    view.player?.stop()
  }
}
