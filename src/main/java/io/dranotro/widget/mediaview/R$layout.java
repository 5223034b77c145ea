/*
 * Holds one non-final static int identifier named for the media view layout.
 */
package io.dranotro.widget.mediaview;

public final class R$layout {
  public static int view_media = 0x7f0d014a;
}
