/*
 * Declares one deprecated operation that takes an array of UpdateWorksetSubsetContentInfo and
 * returns a response holding RealizedContent entries plus a ServiceData. Each RealizedContent
 * groups added, updated and removed Mdl0ModelElement arrays, all empty by default, with a
 * realization reference and a flag that defaults to false.
 */
package com.quarevo.services.strong.cpdcore._2011_06;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Cpd0DesignSubsetElement;
import com.teamcenter.soa.client.model.strong.Mdl0ModelElement;
import com.teamcenter.soa.client.model.strong.Rlz0Realization;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://quarevo.com/Schemas/CpdCore/2011-06/Realization")
public interface Realization {



    public static class RealizedContent {
        public Rlz0Realization                   realization = null;
        public Mdl0ModelElement[]               addedContent = new Mdl0ModelElement[0];
        public Mdl0ModelElement[]               updatedContent = new Mdl0ModelElement[0];
        public boolean                          unmappedEffectivityConditionsEncountered;
        public Mdl0ModelElement[]               removedContent = new Mdl0ModelElement[0];
    }

    /**
     * reuseModelElement defaults to null and executeRecipe to false.
     */
    public static class UpdateWorksetSubsetContentInfo {
        public Cpd0DesignSubsetElement          reuseModelElement = null;
        public boolean                          executeRecipe;
    }

    /**
     * The annotation's single name, input, differs from the Java parameter name
     * reuseModelElements.
     */
    @Deprecated
    @InputParam (names={"input"})
    UpdateWorksetSubsetContentResponse  updateWorksetSubsetContent(UpdateWorksetSubsetContentInfo[] reuseModelElements);

    public static class UpdateWorksetSubsetContentResponse {
        public RealizedContent[]                realizedContent = new RealizedContent[0];
        public ServiceData                      serviceData;
    }
    
}
