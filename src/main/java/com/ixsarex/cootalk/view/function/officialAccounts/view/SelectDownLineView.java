/*
 * Empty interface, declaring no methods, for the downline selection view.
 */
package com.ixsarex.cootalk.view.function.officialAccounts.view;

public interface SelectDownLineView {
}
