/*
 * Pairs an attribute-id array with constants giving each entry's index within it.
 */
package io.dranotro.common;

public final class R$styleable {
  public static int[] RatioHelper = new int[] { 0x7f04022c, 0x7f04051c };

  public static int RatioHelper_heightRatio = 0;

  public static int RatioHelper_widthRatio = 1;
}
