/*
 * Represents a supercedure on the client and hands its queries and edits to its type object,
 * TCComponentSupercedureType. It passes itself as the subject in every case but getProblemBvr.
 * Adds and cancels can be read either as TCComponentBomChange or as TCComponentBOMLine, and are
 * appended or removed one change at a time. A flag set only at construction marks the instance as
 * virtual.
 */
package com.teamcenter.rac.kernel;

import java.util.List;

/**
 * A component which is a supercedure of a component.
 */
public class TCComponentSupercedure extends TCComponent
{
	/**
	 * Assigned only by the one-argument constructor, and there is no setter, so it stays fixed for
	 * the life of the object.
	 */
	private boolean virtual = false;

	public TCComponentSupercedure()
	{
	}
	public TCComponentSupercedure(boolean virtual)
	{
		this.virtual = virtual;
	}

	/**
	 * Is this a virtual supercedure?
	 * @return     true if the supercedure is virtual <br>
	 *             false otherwise
	 */
	public boolean isVirtual()
	{
		return virtual;
	}

    /**
     * Narrows the inherited type object, and every method below relies on it. The cast throws
     * ClassCastException if the type attached to this component is not a
     * TCComponentSupercedureType.
     */
    public TCComponentSupercedureType getTypeComponent()
    {
        return (TCComponentSupercedureType)super.getTypeComponent();
    }
	
    public TCComponentBOMViewRevision getAffectedBvr() throws TCException
    {
    	return getTypeComponent().getAffectedBvr(this);
    }
    public TCComponentBomChange[] getBomAdds() throws TCException
    {
    	return getTypeComponent().getBomAdds(this);
    }
    public TCComponentBOMLine[] getBomLineAdds() throws TCException
    {
    	return getTypeComponent().getBomLineAdds(this);
    }
    public TCComponentBomChange[] getBomCancels() throws TCException
    {
        return getTypeComponent().getBomCancels(this);
    }
    public TCComponentBOMLine[] getBomLineCancels() throws TCException
    {
    	return getTypeComponent().getBomLineCancels(this);
    }
	public boolean isTransfer() throws TCException
	{
		return getTypeComponent().isTransfer(this);
	}
    /**
     * Tests the given BOM line against the add side of this supercedure, while isCancel tests it
     * against the cancel side.
     */
    public boolean isAdd( TCComponentBOMLine bomChange ) throws TCException
    {
    	return getTypeComponent().isAdd( this, bomChange );
    }
    public boolean isCancel( TCComponentBOMLine bomChange ) throws TCException
    {
    	return getTypeComponent().isCancel( this, bomChange );
    }
    public void appendAdd(TCComponentBomChange bomChange) throws TCException
    {
    	getTypeComponent().appendAdd(this, bomChange);
    }
    public void removeAdd(TCComponentBomChange bomChange) throws TCException
    {
    	getTypeComponent().removeAdd(this, bomChange);
    }
    public void appendCancel(TCComponentBomChange bomChange) throws TCException
    {
    	getTypeComponent().appendCancel(this, bomChange);
    }
    public void removeCancel(TCComponentBomChange bomChange) throws TCException
    {
    	getTypeComponent().removeCancel(this, bomChange);
    }
     /**
      * Hands deletion of this supercedure to the type object.
      */
     public void deleteSupercedure() throws TCException
    {
    	getTypeComponent().deleteSupercedure(this);
    }
	 public TCComponentEngineeringChange getEC() throws TCException
    {
    	return getTypeComponent().getEC(this);
    }
	/**
	 * Only bomChange is passed on, not this supercedure, so the result depends on the change
	 * alone.
	 */
	public TCComponentBOMViewRevision getProblemBvr( TCComponentBomChange bomChange ) throws TCException
	{
    	return getTypeComponent().getProblemBvr(bomChange);
	}
	public List<List<String>> getWatchBoxProperties() throws TCException
	{
		return getTypeComponent().getWatchBoxProperties(this);
	}
}
