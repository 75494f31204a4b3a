/*
 * Integer ids for binding variables, which the mapper turns back into names.
 */
package com.solvarex;

public class BR {
  public static final int _all = 0;

  public static final int data = 1;
}
