/*
 * Ordinal codes again: Query_SUCCESS maps to 0, Query_FAILED to 1.
 */
package com.sytalor.libcoobill;

public enum QueryExchangeRateResult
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
