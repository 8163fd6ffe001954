package com.sytalor.libcoobill.entity;

/**
 * One pay method of the cashier screen; a method whose account cannot cover the amount is
 * deselected.
 */
public class PayMethodItem {
    private String name;
    private boolean selected = true;

    public PayMethodItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
