/*
 * Declares a single batch operation that creates or updates subset items. Each SubsetItemInfo in
 * the input array describes one item. The response returns SubsetItemData entries in siData
 * alongside ServiceData. These holders are a reduced form of the 2015_07 subset types.
 * Constructors give empty strings, arrays and maps and leave model references null.
 */
package com.quarevo.services.loose.cpdcore._2017_05;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://quarevo.com/Schemas/CpdCore/2017-05/DataManagement")
public interface DataManagement {
    @InputParam(names = "subsetItemInfos")
    public SubsetItemsResponse createOrUpdateSubsetItems(
            SubsetItemInfo[] subsetItemInfos);

    /**
     * Holds the item, revision and instance references, which stay null until filled, plus
     * appended and removed source lists that start empty.
     */
    class SubsetItemData {
        public SubsetItemData() {
            this.clientID = "";
            this.subsetItem = null;
            this.subsetItemRevision = null;
            this.subsetItemInstance = null;
            this.appendedSourceElementList = new ModelObject[0];
            this.removedSourceElementList = new ModelObject[0];
        }

        public String clientID;
        public ModelObject subsetItem;
        public ModelObject subsetItemRevision;
        public ModelObject subsetItemInstance;
        public ModelObject[] appendedSourceElementList;
        public ModelObject[] removedSourceElementList;
    }

    /**
     * Compared with DesignSubsetsInfo in the 2015_07 package, it drops modelObject, the
     * subordinate list, the replacement map and the auxiliary objects, and its subset reference is
     * named subsetDef.
     */
    class SubsetItemInfo {
        public SubsetItemInfo() {
            this.clientId = "";
            this.element = null;
            this.boType = "";
            this.viewType = "";
            this.sourceModel = null;
            this.transform = new double[0];
            this.attrInfo = new HashMap();
            this.applyTargetPropertiesToElements = new ModelObject[0];
            this.appendSourceElements = new ModelObject[0];
            this.removeSourceElements = new ModelObject[0];
            this.subsetDef = null;
        }

        public String clientId;
        public ModelObject element;
        public String boType;
        public String viewType;
        public ModelObject sourceModel;
        public double[] transform;
        public Map<String, String[]> attrInfo;
        public ModelObject[] applyTargetPropertiesToElements;
        public ModelObject[] appendSourceElements;
        public ModelObject[] removeSourceElements;
        /**
         * The constructor leaves out the three booleans and objLastModifiedDateGuard, so they
         * default to false and null until the caller assigns them.
         */
        public boolean updateRecipeForAppendsAndRemoves;
        public ModelObject subsetDef;
        public boolean removeChildrenAutomatically;
        public boolean guardObjLastModifiedDate;
        public Calendar objLastModifiedDateGuard;
    }

    /**
     * siData starts as an empty array, never null, on a new response.
     */
    class SubsetItemsResponse {
        public SubsetItemsResponse() {
            this.siData = new SubsetItemData[0];
        }

        public SubsetItemData[] siData;
        public ServiceData serviceData;
    }
}
