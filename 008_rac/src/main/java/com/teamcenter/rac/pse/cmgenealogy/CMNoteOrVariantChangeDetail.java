package com.teamcenter.rac.pse.cmgenealogy;

import com.teamcenter.rac.kernel.TCComponentBOMEdit;

/**
 * One row of the note or variant change history of a BOM edit (CMSoaHelper
 * getNoteOrVariantChangeHistoryInfo, shown by CMNoteOrVariantChangeDialog): the change revision and
 * its type, the solution and impacted structures, the note type (empty for variants), the value
 * before and after the change, and the names and values of the change form.
 */
public class CMNoteOrVariantChangeDetail
{
    /** Detail type of a note change. */
    public static final int NOTE_CHANGE = 0;
    /** Detail type of a variant condition change. */
    public static final int VARIANT_CHANGE = 1;

    private final TCComponentBOMEdit bomEdit;
    private final String changeRevString;
    private final String changeType;
    private final String solutionRevString;
    private final String impactedRevString;
    private final String noteTypeName;
    private final String beforeValue;
    private final String afterValue;
    private final String[] formFldNames;
    private final String[] formFldValues;
    private final int detailType;

    public CMNoteOrVariantChangeDetail(TCComponentBOMEdit bomEdit, String changeRevString, String changeType,
            String solutionRevString, String impactedRevString, String noteTypeName, String beforeValue,
            String afterValue, String[] formFldNames, String[] formFldValues, int detailType)
    {
        this.bomEdit = bomEdit;
        this.changeRevString = changeRevString;
        this.changeType = changeType;
        this.solutionRevString = solutionRevString;
        this.impactedRevString = impactedRevString;
        this.noteTypeName = noteTypeName;
        this.beforeValue = beforeValue;
        this.afterValue = afterValue;
        this.formFldNames = formFldNames == null ? new String[0] : formFldNames;
        this.formFldValues = formFldValues == null ? new String[0] : formFldValues;
        this.detailType = detailType;
    }

    public TCComponentBOMEdit getBOMEdit()
    {
        return bomEdit;
    }

    public String getChangeRevString()
    {
        return changeRevString;
    }

    public String getChangeType()
    {
        return changeType;
    }

    public String getSolutionRevString()
    {
        return solutionRevString;
    }

    public String getImpactedRevString()
    {
        return impactedRevString;
    }

    /** The note type of a note change; empty for a variant change. */
    public String getNoteTypeName()
    {
        return noteTypeName;
    }

    public String getBeforeValue()
    {
        return beforeValue;
    }

    public String getAfterValue()
    {
        return afterValue;
    }

    /** Names of the change form's fields (for variants: the option names). */
    public String[] getFormFldNames()
    {
        return formFldNames;
    }

    /** Values of the change form's fields, in the order of {@link #getFormFldNames()}. */
    public String[] getFormFldValues()
    {
        return formFldValues;
    }

    /** {@link #NOTE_CHANGE} or {@link #VARIANT_CHANGE}. */
    public int getDetailType()
    {
        return detailType;
    }

    public boolean isNoteChange()
    {
        return detailType == NOTE_CHANGE;
    }
}
