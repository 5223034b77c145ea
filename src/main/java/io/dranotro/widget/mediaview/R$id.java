/*
 * Two non-final static int identifiers, one for image and one for video.
 */
package io.dranotro.widget.mediaview;

public final class R$id {
  public static int image = 0x7f0a020a;

  public static int video = 0x7f0a0487;
}
