/*
 * Base transaction that keeps its payload both as an object and as Gson JSON, so it survives Java
 * serialization.
 */
package com.ixsarex.cootalk.transact.transaction;

import com.google.gson.Gson;

import java.io.Serializable;

public abstract class AbstractTransaction<T> implements Transaction, Serializable {

    private static final long serialVersionUID = -6514594807183439111L;

    /**
     * Transient, so after deserialization it is null and getData rebuilds it from data_str through
     * the subclass's strToData.
     */
    private transient T data;
    private String data_str;

    public AbstractTransaction(T data) {
        if (data == null) {
            throw new NullPointerException("data is null.");
        }
        this.data = data;
        this.data_str = dataToStr(data);
    }

    protected abstract T strToData(String dataStr);

    public T getData() {
        if (data == null) {
            data = strToData(data_str);
        }
        return data;
    }

    private String dataToStr(T data) {
        return new Gson().toJson(data);
    }
}
