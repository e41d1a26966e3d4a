/*
 * Id and name are read-only, while checked can be flipped; checked starts false, so every option
 * begins unchosen until setChecked(true) is called.
 */
package com.renletra.main.model;

/**
 * One entry of an option list (tags, facilities, orientations, ...), and whether it is chosen.
 */
public class OptionModel {

    private String id;
    private String name;
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
