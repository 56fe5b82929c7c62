package com.teamcenter.rac.kernel;

import org.apache.log4j.Logger;

/**
* This class represents the BOMLine component in BOP
*/
public class TCComponentBOPLine extends TCComponentBOMLine
{
    private static final Logger logger = Logger.getLogger(TCComponentBOPLine.class);

	@Override
    public TCComponentBOPLineType getTypeComponent()
    {
        // The cast assumes the type component of a BOP line is always a TCComponentBOPLineType;
        // any other type fails here with a ClassCastException.
        return (TCComponentBOPLineType) super.getTypeComponent();
    }

    /**
     * Adds an appearance group object under this BOP line.
     * @param appGroup appearance group to be added to this BOPLine
     * @param parent to add this appearance group as first relative on
     * @param relationName  relation to match with parentComp
     * @throws TCException
     * @return TCComponentBOMLine
     */
    public TCComponentBOMLine add(TCComponentAppearanceGroup appGroup, boolean parent,
            String relationName) throws TCException
    {
        TCComponentBOMLine compbomline = getTypeComponent().addAppearanceGroup(this, parent,
                relationName, appGroup);
        // The new line is bound to this line's window and to this line as parent before the change
        // event fires, so listeners already see it attached.
        compbomline.setRelatedData(window(), this);
        window().fireComponentChangeEvent();
        return compbomline;
    }

    /**
     * Creates all or part of the BOP assembly tree under the current BOP work piece.
     * @param isFull <code>true</code> to do full creation mode where BOMView Structure is cleared; </br>
     *        <code>false</code> to do partial creation mode where BOMView Structure is untouched.
     * @param isAssyProductList <code>true</code> to construct assembly structure as product list; </br>
     *        <code>false</code> to construct assembly structure same as BV structure.
     * @param filterOccGroup specifies the occurrence group filter to honor, user can operate on associated 
     *        filtered data only in preview mode. </br>
     *        <code>null</code> if no occurrence filter in context.
     * @throws TCException
     */
    public void createAssemblyTree(boolean isFull, boolean isAssyProductList,
            TCComponentAppearanceGroup filterOccGroup) throws TCException
    {
        getTypeComponent().createAssemblyTree(this, isFull, isAssyProductList, filterOccGroup);
        // The change event fires only after the server call returns; if the call throws, listeners
        // are not notified.
        window().fireComponentChangeEvent();
    }
    
    /**
     * Updates current process work piece with the most up-to-date BV assembly structure(Occurrence
     * Group structure, not itemRev structure); Or call this method to clean up all existing Occurrence
     * Group structure which is not in TCComponentBOPWindow Occurrence Group structure scope .
     * @param updateAssyStructure Specifies if the BV assembly structure should be honored in updating
     *        the current workpiece structure. 
     *        <code>true</code> to honor the current BV assembly structure; </br>
     *        <code>false</code> to ignore all current BV assembly structure and clean up all occurrence
     *        groups found.
     * @throws TCException
     */
    public void updateWorkpiece(boolean updateAssyStructure) throws TCException 
    {
        getTypeComponent().updateWorkpiece(this, updateAssyStructure);
        window().fireComponentChangeEvent();
    }

    /**
     * Re-orders the Occurrence Groups found under these Process lines. After this operation the
     * Occurrence Groups associated with the process lines will be re-ordered and their 
     * <b>sequence_no</b> attribute values will be modified to <i>interval * ([1 | 2 | 3 | ...])</i>
     * @param startCount start value for re-ordering the process lines
     * @param interval interval between re-numbered process lines
     * @throws TCException on any exception
     */
    public void reSequenceProcess(int startCount, int interval) throws TCException {
    	getTypeComponent().reSequenceProcess(this, startCount, interval);
        // With startCount 10 and interval 5, the stub receives both values unchanged. No range
        // check is done on this side.
        window().fireComponentChangeEvent();
    }

    /**
     * The reference-window queries and activation below fire no change event, unlike the
     * structure-changing methods above.
     */
    public String askActiveRefWindowName() throws TCException
    {
        return getTypeComponent().askActiveRefWindowName(this);
    }

    public String askRefWindowName(int refUnique) throws TCException
    {
        return getTypeComponent().askRefWindowName(this, refUnique);
    }

    public int askNumRefWindows() throws TCException
    {
        return getTypeComponent().askNumRefWindows(this);
    }

    public void setRefWindowActive(int refUnique) throws TCException
    {
        getTypeComponent().setRefWindowActive(this, refUnique);
    }

    /**
     * Overrides TCComponent's getComponentIdentifierInContext method to return the first linked
     * appearance path node as the identifier in context, falling back to the default identifier
     * when there is none.
     */
    @Override
    public TCComponent getComponentIdentifierInContext()
    {
        try
        {
            TCComponentMEAppearancePathNode appNodes[] = askLinkedAppearances(false);
            if (appNodes == null || appNodes.length == 0) 
            {
               // With no linked appearance, or a null array, the inherited default identifier is
               // used.
               return super.getComponentIdentifierInContext();
            }
            
            // When several appearances are linked, only the first one in the returned array is
            // used as the identifier.
            return appNodes[0];
        }
        catch (TCException te)
        {
            logger.error(te.getClass().getName(), te);
            // On a TCException the error is logged and null is returned, not the default
            // identifier, so callers must handle null.
            return null;
        }
        
    }
    
    /**
     * Switches occurrence Group display mode in context of current BV assembly structure, 
     * user should not directly changes BVR structure neither BV assembly structure in this mode.
     * This operation needs WRITE privilege on both Occurrence Group Window and related BVR. <br>
     * Please use this mode ONLY to view all occurrence groups under current occurrence filter, and 
     * you are not allowed to do any structure changes under this mode.
     * Errors are logged, not thrown.
     * @param bEnable  <code>true</code> to switch to occurrence group view mode;
     *                 <code>false</code> to switch back to normal mode. 
     */
    public void switchOccGrpViewMode(boolean bEnable)
    {
        try
        {
            // Failures are only logged, so a caller cannot tell whether the view mode actually
            // changed.
            getTypeComponent().switchOccGrpViewMode(this, bEnable);
        }
        catch (TCException tce)
        {
            logger.error(tce.getClass().getName(), tce);
        }
    }
    
    /**
     * Checks if this Line is a GDE Line therefore needs specific operation paths.
     * This is a convenience function and will be valid ONLY in BOP context. You shall NOT make
     * use of this function anywhere where there's no BOP data involved in your structure Manager.
     * @return <code>true</code> if this is a GDE BOP Line for BOP;
     *         <code>false</code> for NON-GDE BOP Line under BOP;
     */
    @Override
    public boolean isGDELine()
    {
        // This is an exact match on the type name, so a subtype with any other type name counts as
        // a non-GDE line.
        return "GDEBOPLine".equals(getType());
    }

    /**
     * Performs the default cut and logs that Disconnect SOA should be used for BOP lines.
     * @see com.teamcenter.rac.kernel.TCComponentBOMLine#cut()
     */
    @Override
    public void cut() throws TCException
    {
        // The inherited cut still runs in full. The error message is logged after every successful
        // cut and is not thrown.
        super.cut();
        //in Connect mode we should use Disconnect with all parameters.
        logger.error("TCComponentBOPLine.cut(): Disconnect SOA should be used for TCComponentBOPLine");
        return;
    }
}
