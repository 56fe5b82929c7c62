/*
 * Carries the details of one variant change: the TCComponentBomChange object, strings for the EC
 * revision, EC type, affected and problem revisions, the before and after values, and two
 * form-field arrays. Values are set only through the constructor and read back through getters,
 * since there are no setters.
 */
package com.teamcenter.rac.kernel;

public class CMVariantChangeDetails {

    private TCComponentBomChange variantChange;
    private String ecRevStr;
    private String ecTypeStr;
    private String affRevStr;
    private String probRevStr;
    private String beforeValue;
    private String afterValue;
    private String[] formFldNames;
    private String[] formFldValues;

    /**
     * Leaves every field null, so each getter returns null for an instance built this way.
     */
    public CMVariantChangeDetails() {
    }

    /**
     * The arrays are stored by reference, not copied, and no length check ties formFldNames to
     * formFldValues.
     */
    public CMVariantChangeDetails(TCComponentBomChange variantChange, String ecRevStr, String ecTypeStr, String affRevStr, String probRevStr, String beforeValue, String afterValue, String[] formFldNames, String[] formFldValues) {
        this.variantChange = variantChange;
        this.ecRevStr = ecRevStr;
        this.ecTypeStr = ecTypeStr;
        this.affRevStr = affRevStr;
        this.probRevStr = probRevStr;
        this.beforeValue = beforeValue;
        this.afterValue = afterValue;
        this.formFldNames = formFldNames;
        this.formFldValues = formFldValues;
    }

    public TCComponentBomChange getVariantChangeObject() {
        return this.variantChange;
    }

    public String getECRevString() {
        return this.ecRevStr;
    }

    public String getECType() {
        return this.ecTypeStr;
    }

    public String getAffRevString() {
        return this.affRevStr;
    }

    public String getProbRevString() {
        return this.probRevStr;
    }

    public String getVCBeforeValue() {
        return this.beforeValue;
    }

    public String getVCAfterValue() {
        return this.afterValue;
    }

    public String[] getFormFldNames() {
        return this.formFldNames;
    }

    public String[] getFormFldValues() {
        return this.formFldValues;
    }
}
