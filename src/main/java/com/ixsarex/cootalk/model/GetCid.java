package com.ixsarex.cootalk.model;

import com.ixsarex.cootalk.http.parser.BaseData;

/**
 * Reply of the cid lookup after login; only its result code is read.
 */
public class GetCid extends BaseData {
}
