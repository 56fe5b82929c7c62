package com.teamcenter.rac.kernel;

import java.util.ArrayList;
import java.util.List;

/**
 * An object of this class encapsulates the status, target type and referenced
 * BOM lines of the result of running a validation rule.
 */

public class TCComponentCondValResult extends TCComponentValidationResult {

    /**
     * The result of the rule: Pass, Fail, ...etc.
     */
    private int status = 0;
    /**
     * Status values run from 1 to 10. The initial value 0 matches none of them until setStatus is
     * called.
     */
    public static final int STATUS_PASS = 1;
    public static final int STATUS_FAIL = 2;
    public static final int STATUS_NODATA = 3;
    public static final int STATUS_NODATAPASS = 4;
    public static final int STATUS_NODATAFAIL = 5;
    public static final int STATUS_OVERRIDEPASS = 6;
    public static final int STATUS_OVERRIDEFAIL = 7;
    /**
     * Values from STATUS_DUMMY upward are treated as dummy results by isDummyResult.
     */
    public static final int STATUS_DUMMY = 8;
    public static final int STATUS_DUMMYPASS = 9;
    public static final int STATUS_DUMMYFAIL = 10;

    /**
     * Target Type of BOMLine.
     */
    public static final int TARGET_TYPE_BOMLINE = 1;

    /**
     * Target Type of ItemRevision.
     */
    public static final int TARGET_TYPE_ITEMREV = 2;

    /**
     * Target Type of GDE.
     */
    public static final int TARGET_TYPE_GDE = 3;
    /**
     * Target Type of Unconfigured BOMLine.
     */
    public static final int TARGET_TYPE_UNCONFIGURED = 4;

    /**
     * Target Type of Unreadable BOMLine.
     */
    public static final int TARGET_TYPE_UNREADABLE = 5;

    /**
     * Target Type of Remote Object.
     */
    public static final int TARGET_TYPE_REMOTEOBJECT = 6;

    /**
     * The target Type, set it when run validation rule.
     */
    private int targetType = 0;
    /**
     * current TCComponent of this result.
     */
    private TCComponent currentComponent;

    private String displayName;

    /**
     * BOM lines referenced by this result.
     */
    private List<TCComponentBOMLine> referencedBOMLineList = null;
    /**
     * Session used when the result is a dummy result.
     */
    private TCSession currentSession;

    /**
     * Construct a result with an item revision target type.
     * 
     */
    public TCComponentCondValResult() {
        // New results start with an empty referenced list and the item revision target type.
        // Callers change the target type with setTargetType.
        referencedBOMLineList = new ArrayList<TCComponentBOMLine>();
        targetType = TARGET_TYPE_ITEMREV;
    }

    /**
     * Returns current Component.
     * 
     */
    public TCComponent getCurrentComponent() {
        return (currentComponent);
    }

    /**
     * Sets current Component.
     * 
     * @param tccomponent
     *            current Component
     */
    public void setCurrentComponent(final TCComponent tccomponent) {
        currentComponent = tccomponent;
    }

    /**
     * Sets the Status of this result.
     * 
     * @param result
     *            result
     */
    public void setStatus(final int result) {
        status = result;
    }

    /**
     * Returns current status.
     * 
     */
    public int getStatus() {
        return (status);
    }

    /**
     * Return true if the status is one of the Dummy Result.
     * 
     */
    @Override
    public boolean isDummyResult() {
        // True for 8, 9 and 10 (STATUS_DUMMY, STATUS_DUMMYPASS, STATUS_DUMMYFAIL) and for any
        // larger value.
        return 8 <= status ? true : false;
    }

    /**
     * Get the stored TCSession when the status is STATUS_DUMMY, otherwise the
     * component's session.
     */
    @Override
    public TCSession getSession() {

        // Only the exact STATUS_DUMMY uses the stored session. STATUS_DUMMYPASS and
        // STATUS_DUMMYFAIL fall back to the component's session.
        if (STATUS_DUMMY == status)
            return currentSession;
        else
            return super.getSession();
    }

    /**
     * Set the TCSession; only stored when the status is STATUS_DUMMY.
     */
    public void setSession(final TCSession session) {

        // The session is dropped unless the status is already STATUS_DUMMY, so setStatus must be
        // called first.
        if (STATUS_DUMMY == status)
            currentSession = session;
    }

    /**
     * Return the BOM lines referenced by this result.
     * 
     */
    public List<TCComponentBOMLine> getReferencedBOMLines() {
        // Returns the live list, so changes made by the caller alter this result.
        return referencedBOMLineList;
    }

    /**
     * Add a BOMLine to current ReferencedBOMLines.
     * 
     * @param tccomponentbomline
     *            BOMLine
     */
    public void addReferencedBOMLine(final TCComponentBOMLine tccomponentbomline) {
        referencedBOMLineList.add(tccomponentbomline);
    }

    /**
     * Clear the list of referenced BOM lines.
     */
    public void removeReferencedBOMLine() {
        // Empties the whole list. No single line can be removed.
        referencedBOMLineList.clear();
    }

    /**
     * Sets the target type of this result.
     * 
     * @param type
     *            one of the TARGET_TYPE_ constants
     */
    public void setTargetType(final int type) {
        targetType = type;
    }

    /**
     * Returns the target type.
     * 
     * @return the target type.
     */
    public int getTargetType() {
        return (targetType);
    }

    public void setDisplayName(final String name) {
        displayName = name;
    }

    public String getDisplayName() {
        return displayName;
    }

}
