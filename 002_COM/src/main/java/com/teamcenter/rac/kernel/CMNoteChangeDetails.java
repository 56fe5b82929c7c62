/*
 * Holds the details of one note change from a BOM change object: revision strings, EC type, note
 * type name, before and after values, and parallel arrays of form field names and values, each
 * returned unchanged by its getter.
 */
package com.teamcenter.rac.kernel;

public class CMNoteChangeDetails
{

    /**
     * Leaves every field null.
     */
    public CMNoteChangeDetails()
    {
    }

    /**
     * Stores each argument as given; the two arrays are kept by reference, not copied, so later
     * changes a caller makes to them show through the getters.
     */
    public CMNoteChangeDetails(TCComponentBomChange tccomponentbomchange, String ecRev, String ecType, String affRev, String probRev, 
            String noteType, String before, String after, String fieldNames[], String fieldValues[])
    {
        noteChange = null;
        ecRevStr = null;
        ecTypeStr = null;
        affRevStr = null;
        probRevStr = null;
        noteTypeName = null;
        beforeValue = null;
        afterValue = null;
        formFldNames = null;
        formFldValues = null;
        noteChange = tccomponentbomchange;
        ecRevStr = ecRev;
        ecTypeStr = ecType;
        affRevStr = affRev;
        probRevStr = probRev;
        noteTypeName = noteType;
        beforeValue = before;
        afterValue = after;
        formFldNames = fieldNames;
        formFldValues = fieldValues;
    }

    public String toString()
    {
        // String.valueOf and StringBuilder.append both render null as null, so an affected
        // revision B and note type T give B:T, and two nulls give null:null.
        return (new StringBuilder(String.valueOf(affRevStr))).append(":").append(noteTypeName).toString();
    }

    public TCComponentBomChange getNoteChangeObject()
    {
        return noteChange;
    }

    public String getECRevString()
    {
        return ecRevStr;
    }

    public String getECType()
    {
        return ecTypeStr;
    }

    public String getAffRevString()
    {
        return affRevStr;
    }

    public String getProbRevString()
    {
        return probRevStr;
    }

    public String getNoteTypeName()
    {
        return noteTypeName;
    }

    public String getNoteBeforeValue()
    {
        return beforeValue;
    }

    public String getNoteAfterValue()
    {
        return afterValue;
    }

    public String[] getFormFldNames()
    {
        return formFldNames;
    }

    public String[] getFormFldValues()
    {
        return formFldValues;
    }

    private TCComponentBomChange noteChange;
    private String ecRevStr;
    private String ecTypeStr;
    private String affRevStr;
    private String probRevStr;
    private String noteTypeName;
    private String beforeValue;
    private String afterValue;
    private String formFldNames[];
    private String formFldValues[];
}
