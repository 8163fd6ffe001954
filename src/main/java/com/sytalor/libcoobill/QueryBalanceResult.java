/*
 * Result codes taken from ordinals: Query_SUCCESS is 0, Query_FAILED is 1.
 */
package com.sytalor.libcoobill;

public enum QueryBalanceResult
{
  Query_SUCCESS, Query_FAILED;

  public byte toByte()
  {
    return (byte)ordinal();
  }

  public int toInt()
  {
    return ordinal();
  }
}
