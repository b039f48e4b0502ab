package com.quanovex.kmairport.operations.pojo;

/**
 * An entry of dic/list, such as a car type. selected is the choice in the car dialog.
 */
public class Dictionary {
    private Long id;
    private String dicName;
    private boolean selected;

    public Long getId() {
        return id;
    }

    public String getDicName() {
        return dicName;
    }

    public boolean isSelected() {
        return selected;
    }

    public Dictionary setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }
}
