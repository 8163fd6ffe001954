/*
 * Empty abstract base that the reply classes here extend.
 */
package com.sytalor.libcoobill.entity.response;

public abstract class BaseResponse {
	
	
}
