/*
 * BOM line for a remotely owned object. It switches off most editing and navigation operations by
 * logging, returning null, false or an empty array, or throwing in replace. Its children come from
 * the "rbl_child_objects" relation rather than a BOM window, which is always null here. Property
 * reads are limited to values that are already cached.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.log.Debug;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class TCComponentRemoteBOMLine extends TCComponentBOMLine
{
	private static final Logger logger = Logger.getLogger(TCComponentRemoteBOMLine.class);

	static
	{
		// Raises the logger to DEBUG only when it is not already debug-enabled and the
		// "bomline,remotebomline" debug flag is on.
		if (!logger.isDebugEnabled())
		{
			boolean boolDebugIsOn = Debug.isOn("bomline,remotebomline");
			if (boolDebugIsOn)
			{
				logger.setLevel(Level.DEBUG);
			}
		}
	}

	static public String PROP_RBL_OBJECT_STRING  = "rbl_object_string";
	static public String PROP_RBL_OBJECT_CLASS   = "rbl_object_class";
	static public String PROP_RBL_OBJECT_PARENT  = "rbl_parent_object_tag";
	/**
	 * PROP_RBL_SYNC_STATE holds the same name that getChildren prefetches as a literal.
	 */
	static public String PROP_RBL_SYNC_STATE     = "rbl_replica_status";


	public TCComponentRemoteBOMLine()
	{
		super();
	}

	@Override
    public TCComponentBOMLine add(TCComponentItem compitem, TCComponentItemRevision compitemrev,
                                  TCComponent comp, boolean flag) throws TCException
	{
		logger.debug("Adding a new Item line under a RemoteBOMLine is not allowed");
		// Returns null instead of a new line; callers must handle null rather than expect an
		// exception.
		return null;
	}

	@Override
    public TCProperty getPropertyInContext() throws TCException
	{
		// Returns null, so this line never has an in-context property.
		return null;
	}

	@Override
    public TCComponentBOMLine add(TCComponentItem compitem, TCComponentItemRevision compitemrev,
                                  TCComponent comp, boolean flag1, String s) throws TCException
	{
		logger.debug("Adding a new Item line under a RemoteBOMLine is not allowed");
		return null;
	}

	@Override
    public TCComponentBOMLine add(TCComponentBOMLine compbl, boolean flag) throws TCException
	{
		logger.debug("Adding a new Item line under a RemoteBOMLine is not allowed");
		return null;
	}

	@Override
    public void addPredecessor(TCComponentBOMLine compbomline) throws TCException
	{
		logger.debug("This functionality is not supported for a RemoteBOMLine");
	}

	@Override
    public void removePredecessor(TCComponentBOMLine compbomline) throws TCException
	{
		logger.debug("This functionality is not supported for a RemoteBOMLine");
	}

	@Override
    public boolean isReplaceable() throws TCException
	{
		logger.debug("This functionality is not supported for a RemoteBOMLine");
		return false;
	}

	@Override
    public void replace(TCComponentItem compitemFroReplacement, TCComponentItemRevision compitemrevForReplacement,
                        TCComponent compsubstitute) throws TCException
	{
		logger.debug("This functionality is not supported for a RemoteBOMLine");
		// Unlike the other disabled operations, replace throws, so callers see a TCException
		// rather than a silent no-op.
		throw handleException("This functionality is not supported for a RemoteBOMLine");
	}

	 @Override
	 public void pack() throws TCException
	 {
		 logger.debug("This functionality is not supported for a RemoteBOMLine");
	 }

	 @Override
	 public void unpack() throws TCException
	 {
		 logger.debug("This functionality is not supported for a RemoteBOMLine");
	 }

	 @Override
	 public TCComponentBOMLine[] listSubstitutes() throws TCException
	 {
		 logger.debug("This functionality is not supported for a RemoteBOMLine");
		// Returns an empty array rather than null, so callers can iterate the result without a
		// null check.
		return new TCComponentBOMLine[0];
	 }

	 @Override
    public TCComponentItem getItem() throws TCException
	 {
		logger.debug("This functionality is not supported for a RemoteBOMLine");
		return null;
	 }

	 @Override
    public TCComponentItemRevision getItemRevision() throws TCException
	 {
		logger.debug("This functionality is not supported for a RemoteBOMLine");
		return null;
	 }

	 @Override
    public TCComponentBOMLine getPackMaster()  throws TCException
	 {
		logger.debug("This functionality is not supported for a RemoteBOMLine");
		return null;
	 }

	 @Override
    public boolean hasSubstitutes()
	 {
		logger.debug("This functionality is not supported for a RemoteBOMLine");
		return false;
	 }

     @Override
    public boolean isVariant()
	 {
		 logger.debug("This functionality is not supported for a RemoteBOMLine");
		 return false;
     }

	 @Override
    public boolean hasGlobalAlternates()
	 {
		 logger.debug("This functionality is not supported for a RemoteBOMLine");
		 return false;
	}

     @Override
     public TCComponentBOMWindow window() throws TCException
     {
         // Always null; these lines do not belong to a BOM window.
         return null;
     }

     @Override
     public boolean hasChildren()
     {
    	 int nChildren = 0;
    	 try
    	 {
    		 // Any failure while counting is logged and treated as zero children, so the line
    		 // shows as a leaf instead of propagating the error.
    		 nChildren = getChildrenCount();
    	 }
    	 catch (Exception e)
    	 {
    		 logger.error("hasChildren()", e);
    	 }

    	 if (nChildren > 0)
    	 {
    		 return true;
    	 }
    	return false;
     }


     @Override
     public AIFComponentContext[] getChildren() throws TCException
     {
		// Only the component types are inspected here. The array that is returned is fetched from
		// the relation again at the end.
		AIFComponentContext[] children = getRelated("rbl_child_objects");

		try
		{
			// Prefetch the remote properties of each child remote line
			for (AIFComponentContext context : children)
			{
				InterfaceAIFComponent iifaccomponent = context.getComponent();
				if (iifaccomponent instanceof TCComponentRemoteBOMLine)
				{
					// Reads five remote properties on each remote child up front so that they are
					// already loaded when the children are shown. A failure stops the prefetch but
					// still lets the children be returned.
					iifaccomponent.getProperty(PROP_RBL_OBJECT_STRING);
					iifaccomponent.getProperty("rbl_owning_site");
					iifaccomponent.getProperty("rbl_replica_status");
					iifaccomponent.getProperty("rbl_master_lmd");
					iifaccomponent.getProperty("rbl_replica_lmd");
				}
			}
		}
		catch (Exception e)
		{
			logger.error("getChildren()", e);
		}

		return getRelated("rbl_child_objects");
     }

     @Override
     public int getChildrenCount() throws TCException
     {
		// Counts by fetching the full related array, so each call does a full relation read.
		AIFComponentContext[] rbls = getRelated("rbl_child_objects");
		return rbls.length;
     }

     @Override
     public boolean isOrphan()
     {
         // Always true for remote lines, whatever their parent.
         return true;
     }

	 @Override
	public TCProperty getTCProperty(String propertyName) throws TCException
	{
		TCProperty property = null;
		// Only properties already cached on this component are returned. Any other name yields
		// null without a server fetch, so callers must prefetch first, as getChildren does for the
		// remote properties.
		if (hasTCPropertyCached(propertyName))
		{
			property = super.getTCProperty(propertyName);
		}
		return property;
	}
}
