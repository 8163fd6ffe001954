/*
 * Contract for a progress dialog that can start, stop and report cancellation.
 */
package com.sytalor.libcoobill;

public abstract interface ICustomProgressDialog
{
  public abstract void CallBackForCancelProgressDialog();

  public abstract void startProgressDialog();

  public abstract void stopProgressDialog();
}
