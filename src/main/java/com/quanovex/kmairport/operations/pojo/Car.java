package com.quanovex.kmairport.operations.pojo;

/**
 * A cleaning vehicle of car/list. selected is the choice in the car dialog.
 */
public class Car {
    private String carNo;
    private String typeName;
    private boolean selected;

    public String getCarNo() {
        return carNo;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean isSelected() {
        return selected;
    }

    public Car setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }
}
