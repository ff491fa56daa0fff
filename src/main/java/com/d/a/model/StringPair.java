/*
 * Mutable pair of strings, a key and a value, in public fields.
 */
package com.d.a.model;

public final class StringPair {
   public String key;
   public String value;
}
