package com.cyrabex.essential.data.entity;

/**
 * One trade (pay) type offered in the trade list filter: its code and its shown name.
 */
public class TradeConfigEntity {

    private String code;
    private String name;

    public TradeConfigEntity() {
    }

    public TradeConfigEntity(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
