/*
 * Carries the code and msg shared by every response. Subclasses declare their own data field and
 * override getData.
 */
package com.garvolix.mall.main.model;

/**
 * 接口返回的公共部分：code 200 为成功；data 由各子类按自己的类型给出
 */
public class BaseModel {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns null here. Only subclasses that hold data return it.
     */
    public Object getData() {
        return null;
    }
}
