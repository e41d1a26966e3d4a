/*
 * Mutable option: the text is fixed at construction, while the tick can be flipped with
 * setChecker, so one instance tracks its list entry's state in place.
 */
package com.renletra.main.model;

/**
 * One option of a check list: its text and whether it is ticked.
 */
public class CheckModel {

    private String name;
    private boolean checker;

    public CheckModel(String name, boolean checker) {
        this.name = name;
        this.checker = checker;
    }

    public String getName() {
        return name;
    }

    public boolean isChecker() {
        return checker;
    }

    public void setChecker(boolean checker) {
        this.checker = checker;
    }
}
