/*
 * Serializable type that carries no data beyond its version id.
 */
package com.ixsarex.cootalk.card.bean;

import java.io.Serializable;

public class PayResultInfo implements Serializable{
	
	private static final long serialVersionUID = 23232323232321L;
	
	
}
