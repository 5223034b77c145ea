/*
 * Holds one non-final static int identifier named for the toolbar background colour.
 */
package io.dranotro.common;

public final class R$color {
  public static int toolbar_background = 0x7f060346;
}
