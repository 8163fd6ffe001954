/*
 * Callback that receives the ExchangeResult of an SDK operation.
 */
package com.sytalor.libcoobill;

public abstract interface ICooBillSDKResult
{
  public abstract void deal(ExchangeResult result);
}
