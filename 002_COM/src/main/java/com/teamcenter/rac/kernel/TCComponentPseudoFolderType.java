/*
 * Type object for pseudo folders that makes changes to a folder also notify its owning object.
 * Each remove, insertRelated and delete call runs the base operation first and then fires a change
 * event on the owner. Refresh clears the folder's children cache and refreshes the owner and its
 * related objects before running the base refresh.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;

public class TCComponentPseudoFolderType extends TCComponentType
{
    void remove(TCComponent comp, String relationType, TCComponent objects)
            throws TCException
    {
        super.remove( comp, relationType, objects );
        fireOwningComponentChangeEvent( comp );
    }

    /**
     * Does nothing for components that are not pseudo folders.
     */
    void fireOwningComponentChangeEvent( TCComponent comp )
    {
        if( comp instanceof TCComponentPseudoFolder )
        {
            TCComponentPseudoFolder pf = (TCComponentPseudoFolder) comp;
            TCComponent owningComp = pf.getOwningComponent();
            owningComp.fireComponentChangeEvent();
        }
    }
    
    /**
     * Override this function to make sure we get change events when children are
     * removed from us.
     */
      void remove( TCComponent comp, String relationType, TCComponent[] objects)
      throws TCException
      {
          super.remove( comp, relationType, objects );
          fireOwningComponentChangeEvent( comp );
      }

    void insertRelated(TCComponent comp, String relation,
            TCComponent[] objects, int remove) throws TCException
    {
        super.insertRelated( comp, relation, objects, remove );
        fireOwningComponentChangeEvent( comp );
    }
    
    /**
     * For a task owner, the root task is refreshed before the owner. For an item revision owner,
     * each BOM view revision under structure_revisions is refreshed first. The change event fires
     * only when refreshProperties is 0.
     */
    protected void refresh(TCComponent comp, int refreshProperties) throws TCException
    {
    	comp.clearChildrenCache();
    	
    	// Also refresh the owner: the root of a task, or the BOM view revisions of an item revision.
    	if( comp instanceof TCComponentPseudoFolder )
    	{
    		TCComponentPseudoFolder folder = (TCComponentPseudoFolder)comp;
    		TCComponent owner = folder.getOwningComponent();

    		if( owner != null )
    		{
    			if( owner instanceof TCComponentTask )
    			{
    				TCComponentTask task = ((TCComponentTask)owner).getRoot();
    				if( task != null )
    				{
    					task.refresh();
    				}
    			}
    			else if( owner instanceof TCComponentItemRevision )
    			{
    				TCComponent[] bvrs = ((TCComponentItemRevision)owner).getRelatedComponents("structure_revisions");
    				for( TCComponent bvr : bvrs )
    				{
    					if( bvr instanceof TCComponentBOMViewRevision )
    					{
    						((TCComponentBOMViewRevision)bvr).refresh();
    					}
    				}
    			}
    			owner.refresh();
    		}
    	}

        if( Debug.isOn("pseudofolder,inbox,cache") )
        {
            Debug.println( "Cleared children cache for TCComponentPseudoFolder " +
                             comp.getUid() + " [" + comp.toString() + "]" );
        }
        
        super.refresh( comp, refreshProperties );
        if (refreshProperties == 0)
          fireOwningComponentChangeEvent( comp );
    }

    protected void delete(TCComponent comp) throws TCException
    {
        super.delete( comp );
        fireOwningComponentChangeEvent( comp );
    }
}
