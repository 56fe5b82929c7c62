package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTBOPLine;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;

/**
 * Each method here sends UIDs to the ICCTBOPLine stub and returns results through holders. Any
 * exception, including a null argument or a failed cast inside the try, is rethrown through
 * handleException.
 */
public class TCComponentBOPLineType extends TCComponentBOMLineType
{

    public TCComponentBOPLineType()
    {
    }

	/**
	 * This method is package-private and is reached only through TCComponentBOPLine.add, which
	 * then fires the window change event.
	 */
	TCComponentAppGroupBOPLine addAppearanceGroup(TCComponentBOPLine line, boolean parent, String relationName, TCComponentAppearanceGroup appGroup) throws TCException
    {
        try
        {
            StringHolder appGroupUid = new StringHolder();
            StringHolder appGroupType = new StringHolder();
            ((ICCTBOPLine)getStub()).addAppearanceGroup(line.getUid(), parent, relationName, appGroup.getUid(), appGroupUid, appGroupType);
            // The returned line is built from the UID and type that the stub fills into the
            // holders. A ClassCastException here is caught below and converted like any other
            // failure.
            return (TCComponentAppGroupBOPLine)super.getTCComponent(appGroupUid, appGroupType);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }
	 
    /**
     * Creates all or part of the BOP assembly tree under the current BOP work piece.
     * @param bvLine a BOM line in BV assembly structure whose children shall become immediate 
     *        children of current process work piece.
     * @param isFull <code>true</code> to do full creation mode where BOMView Structure is cleared; </br>
     *        <code>false</code> to do partial creation mode where BOMView Structure is untouched.
     * @param isAssyProductList <code>true</code> to construct assembly structure as product list; </br>
     *        <code>false</code> to construct assembly structure same as BV structure.
     * @param filterOccGroup specifies the occurrence group filter to honor, user can operate on associated 
     *        filtered data only in preview mode. </br>
     *        <code>null</code> if no occurrence filter in context.
     * @throws TCException
     */
    public void createAssemblyTree(TCComponentBOPLine bvLine, boolean isFull, 
			             boolean isAssyProductList, TCComponentAppearanceGroup filterOccGroup) throws TCException
    {
        try
        {
			// A null filter is sent as a null UID, which means no occurrence filter is in context.
			String strOccGrpFilterUid = (filterOccGroup == null) ? null : filterOccGroup.getUid();
            
			((ICCTBOPLine)getStub()).createAssemblyTree(bvLine.getUid(), isFull, isAssyProductList, strOccGrpFilterUid);
            return;
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * @param updateWithBV  If set to true, it will update the process structure for the changes made in BOM View.
     *                      Otherwise, it will just retain the current process structure.  
     * @throws TCException
     */
    public void updateWorkpiece(TCComponentBOPLine updateWorkpiece, boolean updateWithBV) throws TCException 
    {
        try
        {
			((ICCTBOPLine)getStub()).updateWorkpiece(updateWorkpiece.getUid(), updateWithBV);
            return;
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Re-orders the Occurrence Groups found under these Process lines. After this operation the
     * Occurrence Groups associated with the process lines will be re-ordered and their 
     * <b>sequence_no</b> attribute values will be modified to <i>interval * ([1 | 2 | 3 | ...])</i>
     * @param topLine top line for the re-ordering operation
     * @param startCount the start value for re-ordering the process lines
     * @param interval interval between re-numbered process lines
     * @throws TCException on any exception
     */
    public void reSequenceProcess(TCComponentBOPLine topLine, int startCount, int interval) throws TCException {
        try
        {
			((ICCTBOPLine)getStub()).reSequenceProcess(topLine.getUid(), startCount, interval);
            return;
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    public String askActiveRefWindowName(TCComponentBOPLine line) throws TCException
    {
        // The holder is created outside the try and read after it, so a failure never returns a
        // partially filled value.
        StringHolder refWindowName = new StringHolder();
        try
        {
            ((ICCTBOPLine)getStub()).askActiveRefWindowName(line.getUid(), refWindowName);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return refWindowName.value;
    }

    public String askRefWindowName(TCComponentBOPLine line, int refUnique) throws TCException
    {
        StringHolder refWindowName = new StringHolder();
        try
        {
            ((ICCTBOPLine)getStub()).askRefWindowName(line.getUid(), refUnique, refWindowName);
            // The name is read from the holder inside the try, so it is returned only when the
            // stub call succeeded.
            return refWindowName.value;
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    public int askNumRefWindows(TCComponentBOPLine line) throws TCException
    {
        // The count comes back only through the IntHolder filled by the stub.
        try { IntHolder countRefWindows = new IntHolder();
            ((ICCTBOPLine)getStub()).askNumRefWindows(line.getUid(), countRefWindows);
            return countRefWindows.value;
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    public void setRefWindowActive(TCComponentBOPLine line, int refUnique) throws TCException
    {
        try
        {
            ((ICCTBOPLine)getStub()).setRefWindowActive(line.getUid(), refUnique);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }             
    }
    
    /**
     * Switches occurrence Group display mode in context of current BV assembly structure, 
     * user should not directly changes BVR structure neither BV assembly structure in this mode.
     * This operation needs WRITE privilege on both Occurrence Group Window and related BVR.<br>
     * Please use this mode ONLY to view all occurrence groups under current occurrence filter, and 
     * you are not allowed to do any structure changes under this mode.
     * @param bEnable  <code>true</code> to switch to occurrence group view mode;
     *                 <code>false</code> to switch back to normal mode. 
     * @throws TCException on any exception
     */
    public void switchOccGrpViewMode(TCComponentBOPLine line, boolean bEnable) throws TCException
    {
        try
        {
            ((ICCTBOPLine)getStub()).switchOccGrpViewMode(line.getUid(), bEnable);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }
}
