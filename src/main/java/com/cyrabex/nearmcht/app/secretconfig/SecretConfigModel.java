package com.cyrabex.nearmcht.app.secretconfig;

/**
 * Holds one menu entry's label and the activity class it opens. A null classType makes
 * SecretAdapter show a not-found toast instead of starting an activity.
 */
public class SecretConfigModel {
    private String name;


    private Class<?> classType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Class<?> getClassType() {
        return classType;
    }

    public void setClassType(Class<?> classType) {
        this.classType = classType;
    }
}
