package com.cyrabex.essential.model.operator;

import java.io.Serializable;

/**
 * An operator as the filter lists show it; a null id stands for "all operators".
 */
public class OperatorModel implements Serializable {

    private String id;
    private String name;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
