package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.services.loose.core.DataManagementService;
import com.teamcenter.services.loose.core._2007_06.DataManagement;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * A ChangeItemRevision represents a revision of a ChangeItem. It provides
 * methods to test the objects related to it and to find the change associated
 * with an item revision.
 * 
 */
public class TCComponentChangeItemRevision extends TCComponentItemRevision {
    private static final Logger logger = Logger.getLogger(TCComponentChangeItemRevision.class);
    private static final String CM_SET_GENEALOGY = "CM_set_genealogy";
    private static final String DEFAULT_GENEALOGY_PREF = "ON";
    /**
     * Cached for all sessions for the life of the class. Once the first call fills it, the
     * preference service is never read again, whatever session later calls pass.
     */
    private static String setGenPrefValue = null;

    /**
     * Get the children of a relation
     * 
     * 
     * @return TCComponent[] containing children.
     */
    public TCComponent[] getContents(String relationName) throws TCException {
        AIFComponentContext[] contexts = null;
        ArrayList<TCComponent> vector = new ArrayList<TCComponent>();

        contexts = getRelated(relationName);
        // Each related component is cast to TCComponent. An empty relation gives an empty array.
        for (final AIFComponentContext context : contexts) {
            vector.add((TCComponent) context.getComponent());
        }

        final TCComponent[] components = new TCComponent[vector.size()];
        vector.toArray(components);
        return components;
    }

    /**
     * Test if the given Item is the object in the impacted items relation
     * 
     * 
     */
    public boolean isImpactedRelnSet(final TCComponent p_tcComponent) {
        return isRelationSet("CMImpactedItems", p_tcComponent);
    }

    /**
     * Test if the given Item is the object in the given relation
     * 
     * 
     */
    public boolean isRelationSet(final String p_relationName, final TCComponent p_relComponent) {
        AIFComponentContext[] contexts = null;
        try {
            contexts = getRelated(p_relationName);
        } catch (final TCException e) {
            logger.error(e.getClass().getName(), e);
        }

        // A failed lookup is logged and treated the same as an empty relation, so the method
        // answers false rather than throwing.
        if (contexts == null || contexts.length == 0) {
            return false;
        }

        for (final AIFComponentContext context : contexts) {
            // Matching uses p_relComponent.equals, not identity.
            if (p_relComponent.equals(context.getComponent())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Finds the change revision that has the given item revision as a solution
     * item.
     * 
     * @param p_itemRevision
     *            item revision to look up
     * @return the associated change revision, or null if there is none or the
     *         lookup fails
     */
    public static TCComponentChangeItemRevision findAssociatedChange(final TCComponentItemRevision p_itemRevision) {
        try {
            // Filter to get the ItemRevision related by the CMHasSolutionItem
            // relation.
            DataManagement.RelationAndTypesFilter f = new DataManagement.RelationAndTypesFilter();
            f.relationTypeName = "CMHasSolutionItem";
            com.teamcenter.services.loose.core._2007_09.DataManagement.ExpandGRMRelationsPref2 pref = new com.teamcenter.services.loose.core._2007_09.DataManagement.ExpandGRMRelationsPref2();
            pref.expItemRev = false;
            pref.returnRelations = false;
            pref.info = new DataManagement.RelationAndTypesFilter[] { f };

            com.teamcenter.services.loose.core._2007_09.DataManagement.ExpandGRMRelationsResponse2 response = null;
            TCComponent[] objects = new TCComponent[] { p_itemRevision };

            response = DataManagementService.getService(p_itemRevision.getSession().getSoaConnection())
                    .expandGRMRelationsForSecondary(objects, pref);

            // Any partial error from the expansion means no change is reported.
            if (response.serviceData.sizeOfPartialErrors() != 0)
                return null;

            com.teamcenter.services.loose.core._2007_09.DataManagement.ExpandGRMRelationship[] relationShip = null;

            // Only the first input object and the first filter are read. The request sends exactly
            // one of each, so both indexes are 0.
            relationShip = response.output[0].relationshipData[0].relationshipObjects;

            if (relationShip.length > 0)
                return (TCComponentChangeItemRevision) relationShip[0].otherSideObject;
            else
                return null;
        } catch (Exception e) {
            // Any failure, including a cast error on the other side object, is logged and reported
            // as null.
            logger.error(e.getClass().getName(), e);
            return null;
        }
    }

    /**
     * Check the CM_set_genealogy preference value for the session.  If preference
     * is not set defaults to <B>ON</B>.
     * 
     * @param p_session TCSession object reference
     * 
     * @return Returns TRUE if genealogy is to be tracked, FALSE otherwise.
     * 
     */
    public static boolean bomChangeTrackingEnabled(final TCSession p_session) {
        if (setGenPrefValue == null) {
            setGenPrefValue = p_session.getPreferenceService().getStringValue(CM_SET_GENEALOGY);
            if (setGenPrefValue == null) {
                setGenPrefValue = DEFAULT_GENEALOGY_PREF;
            }
        }
        // The comparison is exact and case-sensitive, so only "ON" enables tracking.
        if (setGenPrefValue != null && setGenPrefValue.equals("ON")) {
            return true;
        } else {
            return false;
        }
    }

}
