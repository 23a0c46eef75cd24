/*
 * Data card for the "actv" card type: adds an activity name, icon and description to the base card
 * fields. HomeDataCardMapper fills these from the entity's actv_info.
 */
package com.cyrabex.nearmcht.main.model;

public class HomeActDataCardModelModel extends HomeDataCardModel{
    private String actName;
    private String actIcon;
    private String actDesc;

    /**
     * The mapper passes "actv"; the parent stores the value as the fixed card type.
     */
    public HomeActDataCardModelModel(String cardType) {
        super(cardType);
    }

    public String getActName() {
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public String getActIcon() {
        return actIcon;
    }

    public void setActIcon(String actIcon) {
        this.actIcon = actIcon;
    }

    public String getActDesc() {
        return actDesc;
    }

    public void setActDesc(String actDesc) {
        this.actDesc = actDesc;
    }

    /**
     * The parent's text is appended right after actDesc with no separator, giving output such as
     * actDesc='x'HomeDataCardModel{...}}.
     */
    @Override
    public String toString() {
        return "HomeActDataCardModelModel{" +
                "actName='" + actName + '\'' +
                ", actIcon='" + actIcon + '\'' +
                ", actDesc='" + actDesc + '\'' +
                super.toString() +
                '}';
    }
}
