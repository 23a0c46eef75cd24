package com.cyrabex.essential.data.entity.wrapper;

/**
 * The server envelope (respcd/respmsg/resperr) with its payload in {@link #data}.
 */
public class ResponseDataWrapper<T> extends ResponseContainer {

    public T data;
}
