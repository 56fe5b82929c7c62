/*
 * Declares the 2007-12 Application Interface operations that build scoped structure output from
 * groups of object references, each group carrying its own configuration. The input types reuse
 * the 2006-03 ApplicationRef and RequestDetail. Constructors start string, list and reference
 * fields as empty values rather than null, except the request handle.
 */
package com.teamcenter.services.loose.ai._2007_12;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/** 
 * This operation interface represents service operations related to Application Interface business objects such as in-context PLMXML generation.
 */
@XMLNamespace(value="http://teamcenter.com/Schemas/Ai/2007-12/Ai")
public interface Ai {

    /**
     * Deprecated, and takes the same ObjectsWithConfig groups as generateScopedSyncRequest, but
     * returns a file ID string instead of a request object.
     */
    @Deprecated
    @InputParam(names={"aiObject", "objectsToProcess", "exportTransferMode", "serverMode"})
    public GenerateScopedMultipleStructureResponse generateScopedMultipleStructure( ModelObject aiObject,  ObjectsWithConfig[] objectsToProcess,  String exportTransferMode,  int serverMode) throws ServiceException;

    /**
     * Returns the created request as a ModelObject, where the 2006-03 generateFullSyncRequest
     * returns a file ticket.
     */
    @InputParam(names={"aiObject", "objectsToProcess", "requestDetail"})
    public GenerateScopedSyncRequestResponse generateScopedSyncRequest( ModelObject aiObject,  ObjectsWithConfig[] objectsToProcess,  com.teamcenter.services.loose.ai._2006_03.Ai.RequestDetail requestDetail) throws ServiceException;

    /**
     * Names its revision rule by a string or the default flag, and names its variant rule,
     * configuring object and related contexts by ApplicationRef rather than ModelObject.
     */
    public class Configuration2 {

        /** 
         * Indicates whether to use default revision rule.
         */
        public boolean useDefaultRevisionRule;

        /** 
         * The name of the revision rule to be used for the structure being tranferred.
         */
        public String revRuleName;

        public com.teamcenter.services.loose.ai._2006_03.Ai.ApplicationRef variantRule;

        public com.teamcenter.services.loose.ai._2006_03.Ai.ApplicationRef configuringObject;

        public com.teamcenter.services.loose.ai._2006_03.Ai.ApplicationRef[] relatedContexts;

        /**
         * The nested references start as empty ApplicationRef instances and relatedContexts as a
         * zero-length array, so a caller can set their fields without first creating them.
         */
        public Configuration2() {
            this.revRuleName = "";
            this.variantRule = new com.teamcenter.services.loose.ai._2006_03.Ai.ApplicationRef();
            this.configuringObject = new com.teamcenter.services.loose.ai._2006_03.Ai.ApplicationRef();
            this.relatedContexts = new com.teamcenter.services.loose.ai._2006_03.Ai.ApplicationRef[0];
        }
    }

    public class GenerateScopedMultipleStructureResponse {

        /** 
         * The file ID used with getFileReadTickets to acquire a read ticket for the generated PLMXML structure  intermediate file.
         */
        public String ticket;

        public ServiceData data;

        public GenerateScopedMultipleStructureResponse() {
            this.ticket = "";
        }
    }

    public class GenerateScopedSyncRequestResponse {

        public ModelObject request;

        public ServiceData data;

        public GenerateScopedSyncRequestResponse() {
            // Stays null until the response is filled in; unlike the ticket strings elsewhere, it
            // has no empty default.
            this.request = null;
        }
    }

    /**
     * One processing group, in which every reference in apprefs shares the single config.
     */
    public class ObjectsWithConfig {

        public com.teamcenter.services.loose.ai._2006_03.Ai.ApplicationRef[] apprefs;

        public Ai.Configuration2 config;

        public ObjectsWithConfig() {
            this.apprefs = new com.teamcenter.services.loose.ai._2006_03.Ai.ApplicationRef[0];
            this.config = new Ai.Configuration2();
        }
    }
}
