/*
 * Serializable pair of an integer type and a text label, so instances can be passed wherever
 * java.io.Serializable is required.
 */
package com.obradex.htwatch.model;

import java.io.Serializable;

public class Tally implements Serializable {

    private int type;
    private String label;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLabel(String label) {
        this.label = label;
    }
    public String getLabel() {
        return label;
    }
}
