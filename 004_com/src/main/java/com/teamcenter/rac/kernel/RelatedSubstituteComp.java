/*
 * Pairs a substitute item with the occurrence thread it applies to. It also holds the parent BOM
 * view revision, the preferred item's id and a sequence number, all built either from BOM lines or
 * from the properties of a relation object. toDisplayString joins these values, okToRelate asks
 * whether the BOM line's parent BOM view revision may be modified, and compareTo matches two
 * instances by item and thread.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.TcLogger;

public class RelatedSubstituteComp
{
    private static final TcLogger m_tcLogger = TcLogger.getLogger(RelatedSubstituteComp.class);

    private String seqNo;

    private String prefSub;

    private TCComponent occurrenceThread;

    private TCComponent parent;

    private TCComponentBOMLine bomLine;

    private TCComponentItem substituteItem;

    public RelatedSubstituteComp(TCComponent occThread, TCComponent componentItem, TCComponentBOMLine theBomLine,
            TCComponentBOMLine parentBomLine)
    {
        // Any other argument, null included, returns at once and leaves every field null.
        if (!(componentItem instanceof TCComponentItem))
        {
            return;
        }
        occurrenceThread = occThread;
        substituteItem = (TCComponentItem) componentItem;
        try
        {
            bomLine = theBomLine;
            // The parent comes from theBomLine's own parent line, while seqNo and prefSub come
            // from parentBomLine; if a call throws, fields set before it keep their values and the
            // rest stay null.
            parent = bomLine.parent().getTCProperty("bl_bomview_rev").getReferenceValue();
            seqNo = parentBomLine.getProperty("bl_sequence_no");
            prefSub = parentBomLine.getItem().getTCProperty("item_id").toString();
        }
        catch (Exception err)
        {
            m_tcLogger.error(err.getClass().getName(), err);
        }

    }

    public RelatedSubstituteComp(TCComponent alterRel, TCComponentItem preferredSubPram)
    {
        substituteItem = preferredSubPram;
        try
        {
            // All values here are read from the relation's properties; this constructor never sets
            // bomLine.
            occurrenceThread = alterRel.getTCProperty("occ_thread").getReferenceValue();
            parent = alterRel.getTCProperty("parent_bvr").getReferenceValue();
            seqNo = alterRel.getTCProperty("seq_no").getStringValue();
            TCComponent alternateRef = alterRel.getTCProperty("alternate_etc_ref").getReferenceValue();
            // prefSub is the item_id of the item that the alternate reference names as
            // preferred_item.
            prefSub = ((TCComponentItem) alternateRef.getTCProperty("preferred_item").getReferenceValue())
                    .getTCProperty("item_id").toString();
        }
        catch (Exception err)
        {
            m_tcLogger.error(err.getClass().getName(), err);
        }
    }

    @Override
    public String toString()
    {
        return substituteItem.toString();
    }

    public String toDisplayString()
    {
        // For parent "P", prefSub "100", seqNo "10" and substitute "S" this gives "P:100:10-->S".
        return parent.toString() + ":" + prefSub + ":" + seqNo + "-->" + substituteItem.toString();
    }

    public TCComponentItem getChildItem()
    {
        return substituteItem;
    }

    public TCComponent getOccurrenceThread()
    {
        return occurrenceThread;
    }

    public TCComponentBOMLine getBOMLine()
    {
        return bomLine;
    }

    public boolean okToRelate()
    {
        boolean isParentRevModifiable = false;
        try
        {
            TCComponentBOMViewRevision bomViewRev = null;
            // Any exception, including one from a bomLine left unset, is swallowed and leaves the
            // result false; a parent that is not a BOM view revision also gives false.
            Object parentObj = bomLine.getTCProperty("parent_bvr").getReferenceValue();
            if (parentObj != null)
            {
                if (parentObj instanceof TCComponentBOMViewRevision)
                {
                    bomViewRev = (TCComponentBOMViewRevision) parentObj;
                    isParentRevModifiable = bomViewRev.okToModify();
                }
            }
        }
        catch (Exception e)
        {
        }
        return isParentRevModifiable;
    }

    public boolean compareTo(RelatedSubstituteComp other)
    {
        // Uses reference identity, not equals, on both the child item and the occurrence thread.
        return this.getChildItem() == other.getChildItem() && this.getOccurrenceThread() == other.getOccurrenceThread();
    }
}
