/*
 * Static helpers that turn manufacturing find-in-context responses into maps and lists, and that
 * add cross-probing relation settings from user preferences to a find request. extractFindResults
 * and extractFindSearchResults build maps from a searched node to its found nodes;
 * getFindResultsAsList flattens such a map, getFindResultsAsListRootContext picks one entry, and
 * extractFoundLines chains extraction and flattening into a TCComponent array. Nothing is kept
 * between calls.
 */
package com.teamcenter.rac.multistructures.util;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.services.rac.manufacturing._2010_09.Core;
import com.teamcenter.services.rac.manufacturing._2013_05.Core.FindNodeInContextInputInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FindInStructureUtil {

    /**
     * Maps each NodeInfo's originalNode to its foundNodes as a list. Null or empty input gives
     * null rather than an empty map, and when two entries share an originalNode the later one
     * replaces the earlier.
     */
    public static Map<Object, List<? extends Object>> extractFindResults(
            Core.FoundNodesInfo[] results) {

        Map<Object, List<? extends Object>> vResultData = null;

        if (results != null && results.length > 0) {
            vResultData = new HashMap<>(results.length);
            for (int i = 0; i < results.length; i++) {
                Core.NodeInfo[] resultNodes = results[i].resultNodes;
                if (resultNodes != null && resultNodes.length > 0) {
                    for (Core.NodeInfo nodeInfo : resultNodes) {
                        vResultData.put(nodeInfo.originalNode,
                                Arrays.asList(nodeInfo.foundNodes));
                    }
                }
            }
        }

        return vResultData;
    }

    /**
     * Groups found nodes by search root: a FoundNodesInfo whose clientID equals a root's UID maps
     * that root to the deduplicated union of its found nodes. A null response, or null or empty
     * roots, gives null.
     */
    public static Map<Object, List<? extends Object>> extractFindSearchResults(
            Core.FindNodeInContextResponse response, Object[] searchRootNodes) {

        Map<Object, List<? extends Object>> vResultData = null;
        if (response != null && searchRootNodes != null
                && searchRootNodes.length > 0) {
            vResultData = new HashMap<>();
            for (Core.FoundNodesInfo foundNode : response.resultInfo) {
                Core.NodeInfo[] nodeInfoList = foundNode.resultNodes;
                if (nodeInfoList != null && nodeInfoList.length > 0) {
                    List<Object> searchResultAsList = new ArrayList<>();
                    for (Core.NodeInfo nodeInfo : nodeInfoList) {
                        TCComponent[] foundNodes = nodeInfo.foundNodes;
                        if (foundNodes != null && foundNodes.length > 0) {
                            Collections.addAll(searchResultAsList, foundNodes);
                        }
                    }
                    // remove duplicates
                    Set<Object> unique = new HashSet<>(searchResultAsList);
                    searchResultAsList.clear();
                    searchResultAsList.addAll(unique);
                    String clientID = foundNode.clientID;
                    // Roots that do not adapt to TCComponent have no UID and never match; results
                    // whose clientID matches no root are dropped, and roots sharing a UID all
                    // receive the same list instance.
                    for (Object searchRoot : searchRootNodes) {
                        TCComponent component = AdapterUtil
                                .getAdapter(searchRoot, TCComponent.class);
                        String searchRootUID = null;
                        if (component != null) {
                            searchRootUID = component.getUid();
                        }
                        if (clientID.equals(searchRootUID)) {
                            vResultData.put(searchRoot, searchResultAsList);
                        }
                    }
                }
            }
        }

        return vResultData;
    }

    /**
     * Concatenates every value list into one list in the map's iteration order, keeping duplicates
     * across entries; a null or empty map gives null.
     */
    public static List<? extends Object> getFindResultsAsList(
            Map<Object, List<? extends Object>> results) {

        List<? extends Object> findResults = null;

        if (results != null && results.size() > 0) {
            findResults = new ArrayList<Object>(results.size());
            for (Object vResultList : results.values()) {
                if (vResultList instanceof List<?>) {
                    ((List) findResults).addAll((List<?>) vResultList);
                }
            }
        }

        return findResults;
    }

    /**
     * Returns the context's list only when it is non-empty, so callers check for null alone and
     * never get an empty list.
     */
    public static List<? extends Object> getFindResultsAsListRootContext(
            Object context, Map<Object, List<? extends Object>> results) {

        List<? extends Object> findResults = null;

        if (results != null && results.size() > 0 && context != null) {
            findResults = results.get(context);
            if (findResults != null && findResults.size() > 0) {
                return findResults;
            }
        }

        return null;
    }

    /**
     * Preference names read by addRelationCriteriaInSearchMechanism; the two int constants are the
     * depth and direction used when those preferences have no definition.
     */
    private static final String CROSS_PROBING_SELECTED_RELATIONS_PREF = "CrossProbing_SelectedRelationTypes"; //$NON-NLS-1$
    private static final String CROSS_PROBING_RELATION_DIRECTION_PREF = "CrossProbing_RelationTraversalType"; //$NON-NLS-1$
    private static final String CROSS_PROBING_RELATION_DEPTH_PREF = "CrossProbing_RelationDepthTraversal"; //$NON-NLS-1$
    private static final int CROSS_PROBING_RELATION_DEPTH_PREF_VALUE = 1;
    private static final int CROSS_PROBING_RELATION_DIRECTION_PREF_VALUE = 0;

    public static FindNodeInContextInputInfo addRelationCriteriaInSearchMechanism(
            TCSession tcSession, FindNodeInContextInputInfo inputInfo) {

        TCPreferenceService localPrefService = tcSession
                .getPreferenceService();
        String[] values = localPrefService
                .getStringValues(CROSS_PROBING_SELECTED_RELATIONS_PREF);
        // Relation fields are set only when the relation-types preference has values; otherwise
        // inputInfo comes back untouched. Example: types set but no depth or direction definition
        // gives depth 1 and direction 0.
        if (values != null && values.length > 0) {
            inputInfo.relationTypes = values;
            int relationDirection = CROSS_PROBING_RELATION_DIRECTION_PREF_VALUE;

            if (localPrefService
                    .isDefinitionExistForPreference(CROSS_PROBING_RELATION_DIRECTION_PREF)) {
                relationDirection = localPrefService
                        .getIntegerValue(CROSS_PROBING_RELATION_DIRECTION_PREF);
            }
            inputInfo.relationDirection = relationDirection;

            int relationDepth = CROSS_PROBING_RELATION_DEPTH_PREF_VALUE;
            if (localPrefService
                    .isDefinitionExistForPreference(CROSS_PROBING_RELATION_DEPTH_PREF)) {
                relationDepth = localPrefService
                        .getIntegerValue(CROSS_PROBING_RELATION_DEPTH_PREF);
            }
            inputInfo.relationDepth = relationDepth;
        }

        // The same object passed in is changed and returned.
        return inputInfo;
    }

    public static TCComponent[] extractFoundLines(
            Core.FoundNodesInfo[] foundNodesInfo) {
        // Null or empty input yields a null map, then a null list, so this method returns null.
        List<? extends Object> findResults = getFindResultsAsList(extractFindResults(foundNodesInfo));
        if (findResults != null) {
            List<TCComponent> foundLines = new ArrayList<>(findResults.size());
            for (Object object : findResults) {
                // Entries that are not TCComponent instances are left out of the array.
                if (object instanceof TCComponent) {
                    foundLines.add((TCComponent) object);
                }
            }

            return foundLines.toArray(new TCComponent[foundLines.size()]);
        }

        return null;
    }
}
