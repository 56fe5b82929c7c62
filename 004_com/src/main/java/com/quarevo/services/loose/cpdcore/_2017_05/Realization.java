/*
 * Declares one operation that updates subset content. It takes one SubsetContentInfo per subset
 * and returns realized content, typed by the 2011_06 Realization package, alongside ServiceData.
 */
package com.quarevo.services.loose.cpdcore._2017_05;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://quarevo.com/Schemas/CpdCore/2017-05/Realization")
public interface Realization {
    @InputParam(names = "subsetContentInfos")
    public SubsetContentsResponse updateSubsetsContent(
            SubsetContentInfo[] subsetContentInfos);

    /**
     * executeRecipe is a primitive boolean, so it is false unless the caller sets it. subset
     * starts null.
     */
    class SubsetContentInfo {
        public SubsetContentInfo() {
            this.subset = null;
        }

        public ModelObject subset;
        public boolean executeRecipe;
    }

    class SubsetContentsResponse {
        public SubsetContentsResponse() {
            this.realizedContent =
                    new com.quarevo.services.loose.cpdcore._2011_06.Realization.RealizedContent[0];
        }

        public com.quarevo.services.loose.cpdcore._2011_06.Realization.RealizedContent[] realizedContent;
        public ServiceData serviceData;
    }
}
