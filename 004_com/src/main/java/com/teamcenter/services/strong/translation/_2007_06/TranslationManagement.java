package com.teamcenter.services.strong.translation._2007_06;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * Defines operations for creating translation requests.
 *
 */
@XMLNamespace("http://teamcenter.com/Schemas/Translation/2007-06/TranslationManagement")
public interface TranslationManagement
{


    /**
     * Input for one translation request. Arrays and strings default to empty and priority to 0, so
     * no field is null unless a caller sets it to null.
     */
    public static class CreateTranslationRequestArgs
    {
        public CreateTranslationRequestArgs()
        {
            primaryObjects = new ModelObject[0];    
            secondaryObjects = new ModelObject[0];
            priority = 0;
            providerName = "";
            translatorName = "";
            trigger = "";
            translatorArgs = new String[0];
        }

        public ModelObject[] primaryObjects;

        public ModelObject[] secondaryObjects;

        public int priority;

        public String providerName;

        public String translatorName;

        public String trigger;

        public String[] translatorArgs;
    }


    /**
     * A return structure containing all the translation requests created.
     *
     */


    public static class CreateTranslationRequestResponse
    {
        public ModelObject[] requestsCreated;

        /**
         * This structure contains output, ServiceData
         */
        public ServiceData svcData;

        /**
         * Only requestsCreated is initialized, to an empty array. svcData stays null until
         * assigned.
         */
        public CreateTranslationRequestResponse()
        {
            this.requestsCreated = new ModelObject[0];
        }

    }

    /**
     * This operation creates a translation request on the specified
     * DatasetRevision using the optional translation provider and translator
     * arguments specified. 
     *
     */
    @Deprecated
    @InputParam(names={"inputs"})
    public CreateTranslationRequestResponse createTranslationRequest ( CreateTranslationRequestArgs[] inputs ) 
        throws ServiceException;

}
