/*
 * Empty abstract base for the payload types that HttpRequestBean carries.
 */
package com.ixsarex.cootalk.http.parser;

public abstract class BaseData {
}
