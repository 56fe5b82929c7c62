/*
 * Client-side type object for BOM change records. Each method sends a change's or BOM line's uid
 * to the ICCTBomChange stub and reads the results from holder out-parameters. It then either
 * resolves returned uid/type pairs into TCComponent objects or builds CMNoteChangeDetails and
 * CMVariantChangeDetails records from the returned structures. Every stub failure passes through
 * TCComponent.handleException and is rethrown as a TCException. The single-change detail methods
 * attach the caller's component, while the history methods flatten many server records into one
 * array and resolve each record's own change object. getDefaultColor stands apart and reads an RGB
 * colour from session preferences.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTBomChange;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.NoteChangeInfoSeq_tHolder;
import com.teamcenter.soaictstubs.NoteChangeInfo_s;
import com.teamcenter.soaictstubs.NoteChangeInfo_sHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.VariantChangeInfoSeq_tHolder;
import com.teamcenter.soaictstubs.VariantChangeInfo_s;
import com.teamcenter.soaictstubs.VariantChangeInfo_sHolder;
import com.teamcenter.soaictstubs.stringValueSeq_tHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class TCComponentBomChangeType extends TCComponentType
{

    public TCComponentBomChangeType()
    {
    }

    /**
     * Narrows the inherited stub to the BOM-change interface, so every call below expects this
     * type object to be bound to an ICCTBomChange stub.
     */
    protected ICCTBomChange getStub()
    {
        return (ICCTBomChange)super.getStub();
    }

    public TCComponentItem getItem(TCComponentBomChange component)
        throws TCException
    {
        // Stays null unless the resolved component is an item, so a resolved component of any
        // other class gives null instead of a cast failure.
        TCComponentItem comp = null;
        StringHolder type = new StringHolder();
        StringHolder uid = new StringHolder();
        try
        {
            // The stub fills the two holders with the occurrence's type and uid, and
            // getTCComponent below turns that pair into a client component.
            getStub().getOccurrence(component.getUid(), type, uid);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponent item = getTCComponent(type, uid);
        if(item instanceof TCComponentItem)
            comp = (TCComponentItem)item;
        return comp;
    }

    public TCComponentBOMViewRevision getAffectedBvr(TCComponentBomChange component)
        throws TCException
    {
        StringHolder type = new StringHolder();
        StringHolder uid = new StringHolder();
        try
        {
            // Same holder pattern as getItem, but the resolved component is cast straight to a BOM
            // view revision.
            getStub().getAffectedBvr(component.getUid(), type, uid);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return (TCComponentBOMViewRevision)getTCComponent(type, uid);
    }

    public TCComponentEngineeringChange getEC(TCComponentBomChange component)
        throws TCException
    {
        StringHolder type = new StringHolder();
        StringHolder uid = new StringHolder();
        try
        {
            getStub().getECUid(component.getUid(), type, uid);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        // The server returns the EC's item revision rather than the EC itself, and getECComponent
        // on that revision supplies the returned object.
        TCComponentItemRevision rev = (TCComponentItemRevision)getTCComponent(type, uid);
        return rev.getECComponent();
    }

    public short getChangeType(TCComponentBomChange component)
        throws TCException
    {
        IntHolder ichangeType = new IntHolder();
        try
        {
            getStub().getChangeType(component.getUid(), ichangeType);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        // The stub reports an int, and the cast keeps only its low 16 bits, so only values inside
        // the short range come back unchanged.
        return (short)ichangeType.value;
    }

    public short getChangeCategory(TCComponentBomChange component)
        throws TCException
    {
        IntHolder ichangeCategory = new IntHolder();
        try
        {
            getStub().getChangeCategory(component.getUid(), ichangeCategory);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        // Narrowed to short the same way as getChangeType.
        return (short)ichangeCategory.value;
    }

    public TCComponentBomChange[] find(TCComponentBOMLine bl)
        throws TCException
    {
        uidSeqValue_uHolder bomChangeUids = new uidSeqValue_uHolder();
        uidSeqValue_uHolder revOfBomChangeUids = new uidSeqValue_uHolder();
        try
        {
            // The stub returns two uid sequences, the BOM change objects found for this line and a
            // second sequence of revision uids, and componentVector combines both into the
            // component list.
            getStub().find(bl.getUid(), bomChangeUids, revOfBomChangeUids);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        List cmPRevVector = componentVector(bomChangeUids, revOfBomChangeUids);
        // Passing an array sized to the list makes toArray return a typed TCComponentBomChange[]
        // of exactly that length.
        return (TCComponentBomChange[])cmPRevVector.toArray(new TCComponentBomChange[cmPRevVector.size()]);
    }

    public CMNoteChangeDetails[] getNoteChangeDetails(TCComponentBomChange changeRev)
        throws TCException
    {
        // Returned as null when the server sends no note type names, whereas
        // getNoteChangeHistoryInfo returns an array whenever it does not throw.
        CMNoteChangeDetails noteChangeDetailsArray[] = null;
        NoteChangeInfo_sHolder noteChangeInfo = new NoteChangeInfo_sHolder();
        try
        {
            getStub().getNoteChangeDetails(changeRev.getUid(), noteChangeInfo);
            NoteChangeInfo_s noteinfo = noteChangeInfo.value;
            String ecRevStr = noteinfo.ecRevStr;
            String ecTypeStr = noteinfo.ecTypeStr;
            String affectRevStr = noteinfo.affRevStr;
            String probRevStr = noteinfo.probRevStr;
            String noteTypeNames[] = noteinfo.noteTypeNames.seqValue();
            String beforeValues[] = noteinfo.beforeValues.seqValue();
            String afterValues[] = noteinfo.afterValues.seqValue();
            String formFldNames[] = noteinfo.formFldNames.seqValue();
            String formFldValues[] = noteinfo.formFldValues.seqValue();
            if(noteTypeNames != null)
            {
                noteChangeDetailsArray = new CMNoteChangeDetails[noteTypeNames.length];
                // Builds one detail per note type. The i-th before and after values pair with the
                // i-th name, so both value arrays must be at least as long as noteTypeNames. The
                // EC, affected and problem revision strings and both form field arrays are shared
                // by every entry.
                for(int i = 0; i < noteTypeNames.length; i++)
                    noteChangeDetailsArray[i] = new CMNoteChangeDetails(changeRev, ecRevStr, ecTypeStr, affectRevStr, probRevStr, noteTypeNames[i], beforeValues[i], afterValues[i], formFldNames, formFldValues);

            }
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return noteChangeDetailsArray;
    }

    public CMNoteChangeDetails[] getNoteChangeHistoryInfo(TCComponentBOMLine bomline)
        throws TCException
    {
        NoteChangeInfoSeq_tHolder noteChangeInfo = new NoteChangeInfoSeq_tHolder();
        TCComponentBomChange bomChangeRev = null;
        List historyNoteInfo = new ArrayList();
        try
        {
            // The server returns a sequence of records, and each one names its own change object
            // by uid and type.
            getStub().getNoteChangeHistoryInfo(bomline.getUid(), noteChangeInfo);
            NoteChangeInfo_s noteChangeArray[] = noteChangeInfo.value;
            NoteChangeInfo_s infoArray[] = noteChangeArray;
            int length = infoArray.length;
            for(int i = 0; i < length; i++)
            {
                NoteChangeInfo_s noteChangeInfoArray = infoArray[i];
                String ecRevStr = noteChangeInfoArray.ecRevStr;
                String ecTypeStr = noteChangeInfoArray.ecTypeStr;
                String affectRevStr = noteChangeInfoArray.affRevStr;
                String probRevStr = noteChangeInfoArray.probRevStr;
                String bomChangeRevObj = noteChangeInfoArray.noteChangeObj;
                String bomChangeType = noteChangeInfoArray.noteChangeTypeObj;
                // Each record is tied to the change it came from, not to a caller-supplied one;
                // the variable is reassigned on every pass.
                bomChangeRev = (TCComponentBomChange)getComponentManager().getTCComponentGivenUid(bomChangeRevObj, bomChangeType);
                String noteTypeNames[] = noteChangeInfoArray.noteTypeNames.seqValue();
                String beforeValues[] = noteChangeInfoArray.beforeValues.seqValue();
                String afterValues[] = noteChangeInfoArray.afterValues.seqValue();
                String formFldNames[] = noteChangeInfoArray.formFldNames.seqValue();
                String formFldValues[] = noteChangeInfoArray.formFldValues.seqValue();
                if(noteTypeNames != null)
                {
                    // Records are flattened into one list: a record with two note type names adds
                    // two details, and a record whose name array is null adds none.
                    for(int j = 0; j < noteTypeNames.length; j++)
                        historyNoteInfo.add(new CMNoteChangeDetails(bomChangeRev, ecRevStr, ecTypeStr, affectRevStr, probRevStr, noteTypeNames[j], beforeValues[j], afterValues[j], formFldNames, formFldValues));

                }
            }

        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        // A line with no history records gives a zero-length array rather than null.
        return (CMNoteChangeDetails[])historyNoteInfo.toArray(new CMNoteChangeDetails[historyNoteInfo.size()]);
    }

    public List getWatchBoxProperties(TCComponentBomChange bomChangeRev)
        throws TCException
    {
        String propertyValues1[] = null;
        String propertyValues2[] = null;
        List properties = null;
        // The result always has two entries: index 0 is the list copied from the first holder,
        // index 1 the list copied from the second.
        List watchedStrings = new ArrayList(2);
        try
        {
            stringValueSeq_tHolder tHolder1 = new stringValueSeq_tHolder();
            stringValueSeq_tHolder tHolder2 = new stringValueSeq_tHolder();
            getStub().getWatchBoxProperties(bomChangeRev.getUid(), tHolder1, tHolder2);
            propertyValues1 = tHolder1.value;
            propertyValues2 = tHolder2.value;
            // Each stub array is copied into an ArrayList presized to that array's length.
            properties = new ArrayList(propertyValues1.length);
            List values = new ArrayList(propertyValues2.length);
            for(int i = 0; i < propertyValues1.length; i++)
                properties.add(propertyValues1[i]);

            for(int i = 0; i < propertyValues2.length; i++)
                values.add(propertyValues2[i]);

            watchedStrings.add(properties);
            watchedStrings.add(values);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return watchedStrings;
    }

    public Color getDefaultColor(int colorRole)
    {
        // Roles 1 to 7 and 20 each select one CM_color_of_ preference. Any other role reads no
        // preference and leaves rgb at zeros, which gives black.
        String colorCode = "";
        TCSession session = getSession();
        TCPreferenceService ps = session.getPreferenceService();
        if(colorRole == 1)
            colorCode = ps.getStringValue("CM_color_of_add");
        else
        if(colorRole == 2)
            colorCode = ps.getStringValue("CM_color_of_cancel");
        else
        if(colorRole == 3)
            colorCode = ps.getStringValue("CM_color_of_quantity_change");
        else
        if(colorRole == 6)
            colorCode = ps.getStringValue("CM_color_of_notechange");
        else
        if(colorRole == 4)
            colorCode = ps.getStringValue("CM_color_of_moved");
        else
        if(colorRole == 5)
            colorCode = ps.getStringValue("CM_color_of_reshaped");
        else
        if(colorRole == 20)
            colorCode = ps.getStringValue("CM_color_of_common");
        else
        if(colorRole == 7)
            colorCode = ps.getStringValue("CM_color_of_variantchange");
        // The preference is read as comma-separated decimal components in red, green, blue order.
        // For example, "255,128,0" fills rgb with 255, 128 and 0. Components that are missing at
        // the end stay 0, and a non-numeric token makes Integer.valueOf throw
        // NumberFormatException.
        StringTokenizer st = new StringTokenizer(colorCode, ",");
        int rgb[] = new int[3];
        for(int stc = 0; st.hasMoreTokens(); stc++)
            rgb[stc] = Integer.valueOf(st.nextToken()).intValue();

        // java.awt.Color throws IllegalArgumentException if any component lies outside 0 to 255.
        Color color = new Color(rgb[0], rgb[1], rgb[2]);
        return color;
    }

    public CMVariantChangeDetails getVariantChangeDetails(TCComponentBomChange component)
        throws TCException
    {
        VariantChangeInfo_sHolder changeInfo = new VariantChangeInfo_sHolder();
        try
        {
            // Variant data carries a single before value and a single after value, so unlike the
            // note version exactly one details object is built, tied to the caller's component.
            getStub().getVariantChangeDetails(component.getUid(), changeInfo);
            VariantChangeInfo_s variantinfo = changeInfo.value;
            String ecRevStr = variantinfo.ecRevStr;
            String ecTypeStr = variantinfo.ecTypeStr;
            String affectRevStr = variantinfo.affRevStr;
            String probRevStr = variantinfo.probRevStr;
            String beforeValues = variantinfo.beforeValue;
            String afterValues = variantinfo.afterValue;
            String formFlds[] = variantinfo.formFldNames.seqValue();
            String formFldValues[] = variantinfo.formFldValues.seqValue();
            CMVariantChangeDetails tempVariantChInfo = new CMVariantChangeDetails(component, ecRevStr, ecTypeStr, affectRevStr, probRevStr, beforeValues, afterValues, formFlds, formFldValues);
            return tempVariantChInfo;
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    public CMVariantChangeDetails[] getVariantChangeHistoryInfo(TCComponentBOMLine bomline)
        throws TCException
    {
        VariantChangeInfoSeq_tHolder vChangeInfo = new VariantChangeInfoSeq_tHolder();
        TCComponentBomChange bomChangeRev = null;
        List historyChangeInfo = new ArrayList();
        try
        {
            // Adds one CMVariantChangeDetails per server record, each resolved to its own change
            // object by uid and type. Unlike the note history, no record is skipped.
            getStub().getVariantChangeHistoryInfo(bomline.getUid(), vChangeInfo);
            VariantChangeInfo_s vChangeArray[] = vChangeInfo.value;
            VariantChangeInfo_s infoArray[] = vChangeArray;
            int length = infoArray.length;
            for(int i = 0; i < length; i++)
            {
                VariantChangeInfo_s vChangeInfoArray = infoArray[i];
                String ecRevStr = vChangeInfoArray.ecRevStr;
                String ecTypeStr = vChangeInfoArray.ecTypeStr;
                String affectRevStr = vChangeInfoArray.affRevStr;
                String probRevStr = vChangeInfoArray.probRevStr;
                String bomChangeRevObj = vChangeInfoArray.variantChangeObj;
                String bomChangeType = vChangeInfoArray.variantChangeTypeObj;
                bomChangeRev = (TCComponentBomChange)getComponentManager().getTCComponentGivenUid(bomChangeRevObj, bomChangeType);
                String beforeValue = vChangeInfoArray.beforeValue;
                String afterValue = vChangeInfoArray.afterValue;
                String formFlds[] = vChangeInfoArray.formFldNames.seqValue();
                String formFldValues[] = vChangeInfoArray.formFldValues.seqValue();
                historyChangeInfo.add(new CMVariantChangeDetails(bomChangeRev, ecRevStr, ecTypeStr, affectRevStr, probRevStr, beforeValue, afterValue, formFlds, formFldValues));
            }

        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        // Empty history gives a zero-length array rather than null.
        return (CMVariantChangeDetails[])historyChangeInfo.toArray(new CMVariantChangeDetails[historyChangeInfo.size()]);
    }
}
