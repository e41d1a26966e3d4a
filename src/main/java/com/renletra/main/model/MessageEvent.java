/*
 * Immutable event carrying one int flag, set in the constructor; receivers branch on its value.
 */
package com.renletra.main.model;

/**
 * EventBus event of the listing screens' batch mode: 1 select, 2 select all, 3 cancel.
 */
public class MessageEvent {

    private int flag;

    public MessageEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
