/*
 * Abstract serializable base for responses, holding the code and msg strings that callers read
 * after each request.
 */
package cn.cysania.api;

import java.io.Serializable;

/**
 * 响应基类
 *
 */
public abstract class SenseResponse implements Serializable {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
