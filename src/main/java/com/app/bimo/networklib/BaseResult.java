/*
 * Generic reply envelope whose payload type T is fixed per call; it has getters only and no
 * setters.
 */
package com.app.bimo.networklib;

/**
 * 后台返回的数据结构 {code, msg, result}；code 200 为成功
 */
public class BaseResult<T> {

    private int code;
    private String msg;
    private T result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
