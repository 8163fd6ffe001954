/*
 * Empty serializable type with only a no-argument constructor; it carries no fields.
 */
package com.ixsarex.cootalk.card.bean;

import java.io.Serializable;

@SuppressWarnings("all")
public class CardResponse implements Serializable {

    public CardResponse() {
    }
}
