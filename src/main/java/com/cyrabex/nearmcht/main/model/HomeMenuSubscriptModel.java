/*
 * Menu badge data: whether to show it, its text, the menu it belongs to and an operation id. Only
 * operateId has a setter in this class; showable, text and menuId can only be read here.
 */
package com.cyrabex.nearmcht.main.model;

public class HomeMenuSubscriptModel {
    private boolean showable;
    private String text;
    private String menuId;
    private String operateId;

    public String getOperateId() {
        return operateId;
    }

    public void setOperateId(String operateId) {
        this.operateId = operateId;
    }

    public boolean isShowable() {
        return showable;
    }

    public String getText() {
        return text;
    }

    public String getMenuId() {
        return menuId;
    }

    /**
     * The output labels showable as isShow and names the class HomeMenuSubscript.
     */
    @Override
    public String toString() {
        return "HomeMenuSubscript{" +
                "isShow=" + showable +
                ", text='" + text + '\'' +
                ", menuId='" + menuId + '\'' +
                ", operateId='" + operateId + '\'' +
                '}';
    }
}
