package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.services.loose.core.DataManagementService;
import com.teamcenter.services.loose.core._2007_06.DataManagement;

import java.util.ArrayList;

public class TCComponentChangeItemRevision extends TCComponentItemRevision {
    
    private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentChangeItemRevision.class);
     /**
     * Name of the preference that controls BOM change tracking
     */
     private static final String CM_SET_GENEALOGY = "CM_set_genealogy";
     
     /**
      * Used when the preference has no value.
      */
     private static final String DEFAULT_GENEALOGY_PREF = "ON";
     /**
      * Read once and then shared by every session for the life of the class.
      */
     private static String setGenPrefValue = null;
     
    /**
	 * Get the contents (secondary objects) with a given relation type name.
     * 
     * @param	relation		Name of the relation type. 
     * @return	TCComponent[]	Array of secondary objects with that relation.
	 * 
     * @exception	TCException
	 */
    public TCComponent[] getContents(String relation) throws TCException {
        TCComponent single[] = null;
        ArrayList list = new ArrayList();

        // Returns an empty array when nothing is related; order follows getRelated.
        AIFComponentContext aaifcomponentcontext[] = getRelated(relation);
        for(int i=0, n=aaifcomponentcontext.length; i < n; i++) {
            list.add((TCComponent)aaifcomponentcontext[i].getComponent());
        }

        single = new TCComponent[list.size()];
        list.toArray(single);
        return single;
    }
    
    /**
     * @return true if the relation CMImpactedItems is set to the given component
     */
    public boolean isImpactedRelnSet(TCComponent item )
    {
        return isRelationSet("CMImpactedItems", item);
    }
   
    /**
     * Test to see if the given relation is set to given item.
     * @param relation
     * @param item
     * @return true if the item is related through the given relation
     */
    public boolean isRelationSet(String relation, TCComponent item)
    {
        boolean isSet = false;

        AIFComponentContext comps[] = null;
        try
        {
            // A failed lookup is logged and treated as no relation, so this returns false rather
            // than throwing.
            comps = getRelated(relation);
        }
        catch(TCException e)
        {
        	m_tcLogger.error(e.getClass().getName(), e);
        }
        
        if(comps != null && comps.length != 0)
        {
            // Matches by equals and scans every entry, even after a hit.
            for(int i = 0; i < comps.length; i++)
                if(item.equals(comps[i].getComponent()))
                    isSet = true;
        }
        
        return isSet;
    }
    
    /**
     * Find the change item revision for which the given item revision is a 
     * solution item in the general relationship.
     * @param item A item revision
     * @return null if an error occurs or if change item revision could not be found.
     */
    public static TCComponentChangeItemRevision findAssociatedChange(TCComponentItemRevision item)
    {
    
        TCComponentChangeItemRevision changeRevision = null;
        try
        {
            DataManagement.RelationAndTypesFilter filter = new DataManagement.RelationAndTypesFilter();
            filter.relationTypeName = "CMHasSolutionItem";
            com.teamcenter.services.loose.core._2007_09.DataManagement.ExpandGRMRelationsPref2 pref = new com.teamcenter.services.loose.core._2007_09.DataManagement.ExpandGRMRelationsPref2();
            pref.expItemRev = false;
            pref.returnRelations = false;
            pref.info = new DataManagement.RelationAndTypesFilter[] { filter };

            // Secondary relations are expanded for this single revision, so only the first output
            // entry is read.
            TCComponent[] objects = new TCComponent[1];
            objects[0] = item;
            
            com.teamcenter.services.loose.core._2007_09.DataManagement.ExpandGRMRelationsResponse2 result = DataManagementService.getService(item.getSession().getSoaConnection())
                    .expandGRMRelationsForSecondary(objects, pref);
            // Any partial error yields null without reading the response.
            if (result.serviceData.sizeOfPartialErrors() != 0)
            { 
                return changeRevision;
            }

            com.teamcenter.services.loose.core._2007_09.DataManagement.ExpandGRMRelationship relationList[] = result.output[0].relationshipData[0].relationshipObjects;
            if (relationList.length > 0)
            {
               // Only the first CMHasSolutionItem relation is used; other change revisions related
               // the same way are ignored.
               changeRevision = relationList[0].otherSideObject;
            }
        }
        catch(Exception ex)
        {
        	// Any failure, including a cast of an unexpected object type, is logged and yields
        	// null.
        	m_tcLogger.error(ex.getClass().getName(), ex);
        }
           
        return changeRevision;
        

    }
    
    
    /**
     * Determine whether BOM change tracking is enabled.
     * 
     * @return - true if the CM_set_genealogy preference is "ON" (the default); false otherwise.
     */
    public static boolean bomChangeTrackingEnabled(TCSession session)
    {
        String temp = "ON";  //$NON-NLS-N$
        
        if ( setGenPrefValue == null )
        {
            setGenPrefValue = session.getPreferenceService().getStringValue(
                    CM_SET_GENEALOGY);
            
            // A missing preference counts as ON.
            if ( setGenPrefValue == null )
            {
                // default is ON
                setGenPrefValue = DEFAULT_GENEALOGY_PREF;
            }
        }
        
        // The comparison is case-sensitive, so only the exact value ON enables tracking.
        if ((setGenPrefValue != null) && temp.equals(setGenPrefValue))
        {
            return true;
        }
        
        return false;
    }
    
}
