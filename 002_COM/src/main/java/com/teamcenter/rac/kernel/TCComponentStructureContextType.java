package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCTStructureContext;
import com.teamcenter.soaictstubs.StringHolder;

/** Structure context type, {@code StructureContextType}, in business object model hierarchy.
 * @see com.teamcenter.rac.kernel.TCComponentStructureContext
 * @see com.teamcenter.rac.kernel.TCComponentBOMViewRevision
 * @see com.teamcenter.rac.kernel.TCComponentBOMViewRevisionType
 * @see com.teamcenter.rac.kernel.TCComponentBOMView
 * @see com.teamcenter.rac.kernel.TCComponentBOMViewType
 * @see com.teamcenter.rac.kernel.TCComponentBOMWindow
 * @see com.teamcenter.rac.kernel.TCComponentBOMWindowType
 * @see TCComponentItem
 * @see com.teamcenter.rac.kernel.TCComponentItemType
 * @see com.teamcenter.rac.kernel.TCComponentItemRevision
 * @see com.teamcenter.rac.kernel.TCComponentItemRevisionType
 */
public class TCComponentStructureContextType extends TCComponentType
{

	public TCComponentStructureContextType()
	{
	}

    /**  Create a structure context.
     * @param  name    Name to assign to the structure context.
     * @param  remark  Description to assign to the structure context.
     * @param  wspObject The object to store under the structure context.
     * @return the created structure context.
     */
	public TCComponentStructureContext create(String name, String remark, String wspObject) throws TCException
	{
		StringHolder tccomponentHolder = new StringHolder();
		StringHolder uidHolder = new StringHolder();
		ICCTStructureContext remote = (ICCTStructureContext) getStub();

		try
		{
			// The remote call takes the remark before the name, the reverse of this method's
			// parameter order.
			remote.create(remark, name, wspObject, tccomponentHolder, uidHolder);
		}
		catch(Exception e)
		{
			// Any failure, checked or not, is converted to a TCException.
			throw TCComponent.handleException(e);
		}
		// Resolves the new object from the type and UID strings the server filled in.
		return (TCComponentStructureContext) getTCComponent(tccomponentHolder, uidHolder);
	}

	/**
	 * marker api for item to know if this is composition
     * @param  isComposition {@code true} to set the marker.
	 * @throws TCException
	 */
	public void setIsComposition(boolean isComposition) throws TCException
	{
		try
		{
			ICCTStructureContext remote = (ICCTStructureContext) getStub();
			// The UID sent is this type component's own, not that of a structure context instance.
			remote.setIsComposition(getUid(), isComposition);
		}
		catch(Exception e)
		{
			throw TCComponent.handleException(e);
		}
	}


    /** Determine if the structure contents is a composition or not.
     * @return {@code true} the stucture contents is a composition.
     * @throws TCException
     */
	public boolean askIsComposition() throws TCException
	{
		try
		{
			BooleanHolder value = new BooleanHolder();
			ICCTStructureContext remote = (ICCTStructureContext) getStub();
			// The server fills the holder; its value is read only after the call returns.
			remote.askIsComposition(getUid(), value);
			return value.value;
		}
		catch(Exception e)
		{
			throw TCComponent.handleException(e);
		}
	}

	/**
	 * marker api for item to know if this is a single end item
     * @param  isSingleEndItem {@code true} to set the marker.
	 * @throws TCException
	 */
	public void setIsSingleEndItem(boolean isSingleEndItem) throws TCException
	{
		try
		{
			ICCTStructureContext remote = (ICCTStructureContext) getStub();
			remote.setIsSingleEndItem(getUid(), isSingleEndItem);
		}
		catch(Exception e)
		{
			throw TCComponent.handleException(e);
		}
	}


    /** Determine if the structure contents is marked as a single-end item or not.
     * @throws TCException
     */
	public boolean askIsSingleEndItem() throws TCException
	{
		try
		{
			BooleanHolder value = new BooleanHolder();
			ICCTStructureContext remote = (ICCTStructureContext) getStub();
			remote.askIsSingleEndItem(getUid(), value);
			return value.value;
		}
		catch(Exception e)
		{
			throw TCComponent.handleException(e);
		}
	}

    /** Delete a typed structure context marker.
     * @return {@code true} once the server has deleted it; a failure throws.
     * @throws TCException
     */
	public boolean deleteScType() throws TCException
	{
		try
		{
			ICCTStructureContext remote = (ICCTStructureContext) getStub();
			// Only the UID is sent; the server reports a failure by an exception, not a result.
			remote.deleteScType(getUid());
			return true;
		}
		catch(Exception e)
		{
			throw TCComponent.handleException(e);
		}
	}

	/**
	 * Save a structure context under a new name.
     * @param  ctx       Context to save.
     * @param  name      The name for the new structure context.
     * @param  remark    The description for the new structure context.
     * @return  new structure context.
	 * @throws TCException
	 */
	TCComponentStructureContext saveAs(TCComponentStructureContext ctx, String name, String remark) throws TCException
	{
		StringHolder uidHolder = new StringHolder();
		ICCTStructureContext remote = (ICCTStructureContext) getStub();
		try
		{
			// Sends the source context's UID; the server returns only the new UID.
			remote.saveAs(ctx.getUid(), name, remark, uidHolder);
		}
		catch(Exception e)
		{
			throw TCComponent.handleException(e);
		}
		// Looks up the new context by the returned UID, passing this type's UID along with it.
		return(TCComponentStructureContext) getComponentManager().getTCComponentGivenUid(uidHolder.value, getUid());
	}

}
