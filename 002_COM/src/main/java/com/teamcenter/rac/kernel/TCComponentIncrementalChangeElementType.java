package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.soaictstubs.ICCTIncrementalChangeElement;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

import java.util.List;

/**
 * TCComponentIncrementalChangeElementType is the type component of
 * <code>TCComponentIncrementalChangeElement</code>.
 * @see TCComponentType
 * @see TCComponentIncrementalChangeElement
 */

public class TCComponentIncrementalChangeElementType extends TCComponentType
{
     
    /**
     * Create a new IncrementalChangeElement in the specified parents's structure for the specified child
     * with the specified changetype.
     * @param sourceBOMLine Specifies the source component
     * @param parentRevision Specifies the parent; a BOM line or another component
     * @param childItem Specifies the ChildOccurence
     * @param changeNumber Specifies the change id
     * @param typeOfChange Specifies the IncrementalChange_Type {Incremental_Change_Add, Incremental_Change_Remove}.
     * @return <code>TCComponentIncrementalChangeElement</code> The newly created IncrementalChangeElement.
     * @exception <code>TCException</code> If the operation is not successful,
     *                          a TCException is thrown.
     */

    public TCComponentIncrementalChangeElement create(TCComponent sourceBOMLine, TCComponent parentRevision, TCComponent childItem, String changeNumber, int typeOfChange)
        throws TCException
    {
        StringHolder sHolder1 = new StringHolder();
        StringHolder sHolder2 = new StringHolder();
        try
        {
            // Null components are sent as null uids.
            String sBOMLineUID = sourceBOMLine == null ? null : sourceBOMLine.getUid();
            String tcCompParentRev = parentRevision == null ? null : parentRevision.getUid();
            String tcCompChildItemUID = childItem == null ? null : childItem.getUid();

            ((ICCTIncrementalChangeElement)getStub()).create(sBOMLineUID, tcCompParentRev, tcCompChildItemUID, changeNumber, typeOfChange, sHolder1, sHolder2);
        }
        catch(Exception ce)
        {
            throw TCComponent.handleException(ce);
        }
        TCComponentIncrementalChangeElement incrCE = (TCComponentIncrementalChangeElement)getTCComponent(sHolder1, sHolder2);
        // A BOM line parent makes its whole window fire a change event. Any other non-null parent
        // fires an incremental change event carrying the child, change number and change type. A
        // null parent fires nothing.
        if(parentRevision instanceof TCComponentBOMLine)
        	((TCComponentBOMLine)parentRevision).window().fireComponentChangeEvent();
        else if(parentRevision!= null)
        	parentRevision.fireComponentIncrementalChangeEvent(childItem, changeNumber, typeOfChange);
        return incrCE;
    }

    /**
     * Find the IncrementalChangeElements for the specified component.
     * @param tccompitem Specifies the component to search for.
     * @return <code>TCComponentIncrementalChangeElement[]</code> The IncrementalChangeElements found.
     * @exception <code>TCException</code> If the operation is not successful,
     *                          a TCException is thrown.
     */

    public TCComponentIncrementalChangeElement[] find(TCComponent tccompitem)
        throws TCException
    {
        uidSeqValue_uHolder uidSeqHolder1 = new uidSeqValue_uHolder();
        uidSeqValue_uHolder uidSeqHolder2 = new uidSeqValue_uHolder();

        // tccompitem must be non-null. A null fails on getUid inside the try and leaves through
        // handleException.
        try
        {
            ((ICCTIncrementalChangeElement)getStub()).find(tccompitem.getUid(), uidSeqHolder1, uidSeqHolder2);
        }
        catch(Exception ce)
        {
            throw TCComponent.handleException(ce);
        }
        List list = componentVector(uidSeqHolder1, uidSeqHolder2);
        // Every element must be a TCComponentIncrementalChangeElement, or toArray throws
        // ArrayStoreException.
        return (TCComponentIncrementalChangeElement[])list.toArray(new TCComponentIncrementalChangeElement[list.size()]);
    }

    /**
     * Find All Parent And Child Components for the specified IncrementalChange
     * @param iceComponent Specifies the ICE Object
     * @return <code>AIFComponentContext</code> The Parent and Child information for the specified ICE.
     * @exception <code>TCException</code> If the operation is not successful,
     *                          a TCException is thrown.
     */

	public AIFComponentContext getParentAndChildComponents(TCComponent iceComponent)
		    throws TCException
    {
        // The stub fills holders in the order parent1, child1, parent2, child2, and they are
        // regrouped into pairs below. Keep the argument order and the pairing in step.
        StringHolder parentHolder1 = new StringHolder();
        StringHolder childHolder1 = new StringHolder();
        StringHolder parentHolder2 = new StringHolder();
        StringHolder childHolder2 = new StringHolder();
        StringHolder changeNumber = new StringHolder();

        try
        {
            ((ICCTIncrementalChangeElement)getStub()).getParentAndChildComponents(iceComponent.getUid(), parentHolder1, childHolder1, parentHolder2, childHolder2, changeNumber);
        }
        catch(Exception ce)
        {
            throw TCComponent.handleException(ce);
        }
        TCComponent parentTCComp = getTCComponent(parentHolder1, parentHolder2);
        TCComponent childTCComp = getTCComponent(childHolder1, childHolder2);
        // The change number becomes the third field of the returned context.
        return new AIFComponentContext(parentTCComp, childTCComp, changeNumber.value);
    }
    
    /**
     * This method moves the given child ICEs from the sourceICE to the targetICE.
     * 
     * @param childICEs childs to be moved from source to target.
     * @param sourceICE - source parent of the childICEs.
     * @param targetICE - target parent of childICEs
     * @throws TCException
     */
    
    public void splitIncrementalChange(TCComponent sourceICE, TCComponent[] childICEs, TCComponent targetICE)
        throws TCException
    {
        try
        {
        	// A null sourceICE or targetICE fails on getUid inside the try and is rethrown through
        	// handleException.
        	String childTCIds[] = componentToUids(childICEs);
            ((ICCTIncrementalChangeElement)getStub()).splitIncrementalChange(sourceICE.getUid(), childTCIds, targetICE.getUid());
        }
        catch(Exception ce)
        {
            throw TCComponent.handleException(ce);
        }
    }
}
