/*
 * Holds an IntermediaryID, a Name and a Logo in a plain bean whose setters store values unchecked;
 * an unset ID reads 0 and unset Strings read null.
 */
package com.renletra.main.model.home;

public class CompanyModel {
    private int IntermediaryID;
    private String Name;
    private String Logo;

    public int getIntermediaryID() {
        return IntermediaryID;
    }

    public void setIntermediaryID(int intermediaryID) {
        IntermediaryID = intermediaryID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }
}
