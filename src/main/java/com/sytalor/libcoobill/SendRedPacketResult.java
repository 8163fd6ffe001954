/*
 * Outcome codes by ordinal, from PAY_SUCCESS at 0 to OTHER_FAILED at 6; MD5_CHECK_FAILED is 5.
 */
package com.sytalor.libcoobill;

public enum SendRedPacketResult
{
  PAY_SUCCESS, PAY_FAILED, SOCKET_TIMEOUT_EXCEPTION, CONNECT_TIMEOUT_EXCEPTION, HTTP_HOST_CONNECT_EXCEPTION, MD5_CHECK_FAILED, OTHER_FAILED;

  public byte toByte()
  {
    return (byte)ordinal();
  }

  public int toInt()
  {
    return ordinal();
  }
}
