/*
 * Mutable holder for four edge coordinates and a padding value, all in public fields.
 */
package com.d.a.model;

public final class Bounds {
   public int left;
   public int top;
   public int right;
   public int bottom;
   public int padding;
}
