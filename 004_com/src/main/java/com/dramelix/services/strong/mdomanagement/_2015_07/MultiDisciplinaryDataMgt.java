/*
 * Declares a service interface for querying, searching and updating multi-disciplinary
 * notifications and data objects, along with the public-field structures that carry its requests
 * and replies. Each operation takes an array of input structures and returns one response object.
 * Most responses hold an output array plus a ServiceData, and most inputs carry a clientId string.
 * Constructors give strings empty text, arrays zero length and nested structures fresh instances,
 * while object references start null and booleans keep their false default. A newly built response
 * therefore has a null serviceData.
 */
package com.dramelix.services.strong.mdomanagement._2015_07;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.ImanType;
import com.teamcenter.soa.client.model.strong.POM_object;
import com.teamcenter.soa.client.model.strong.WorkspaceObject;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * The namespace carries a date-stamped version segment; the 2017-05 interface later in this
 * program has the same simple name, so only the package and namespace tell the two apart.
 */
@XMLNamespace("http://dramelix.com/Schemas/MDOManagement/2015-07/MultiDisciplinaryDataMgt")
public interface MultiDisciplinaryDataMgt
{
    /**
     * Results nest three levels deep: QryOutputByDesignOrProject, then
     * QryNotificationOutputByDesign pairing a designObject with its notifications, then
     * MDOInitialNotification entries.
     */
    @InputParam(names="inputs")
    public QryNotificationByDesignResponse qryNotificationsByDesignOrProject(QryInputByDesignOrProject[] inputs);

    /**
     * Shares both its input type and its response type with qryNotificationsByOriginDesign; the
     * two differ only in which operation is called.
     */
    @InputParam(names="inputs")
    public QueryNotificationResponse qryNotificationsByImpactedDesign(NotificationQueryInput[] inputs);

    @InputParam(names="inputs")
    public QueryNotificationResponse qryNotificationsByOriginDesign(NotificationQueryInput[] inputs);

    /**
     * Returns the same SearchMDO2Response type as searchMDO2, so callers can read both kinds of
     * result with one code path.
     */
    @InputParam(names="inputs")
    public SearchMDO2Response searchForArtifactsUsingInstances2(SearchForDesignArtifactInput2[] inputs);

    /**
     * The annotation names the input "searchInputs2", which differs from the Java parameter name
     * searchInputs.
     */
    @InputParam(names="searchInputs2")
    public SearchMDO2Response searchMDO2(SearchInput2[] searchInputs);

    /**
     * Each input wraps one MDONotificationUpdateData; the outputs pair a clientId with a
     * notificationObject and an instanceThread.
     */
    @InputParam(names="inputs")
    public UpdateMDONotificationResponse updateMDONotification(MDONotificationUpdateInput[] inputs);

    /**
     * Holds a single trigger notification, where ModifyNotificationOutput holds an array of them.
     * The constructor builds createTriggerNotification, so it is non-null, while instanceThread
     * starts null.
     */
    public static class CreateNotificationOutput
    {
        public MDOInitialNotification createTriggerNotification;
        public POM_object instanceThread;
        public POM_object[] linkedInstances;
        public MDOOutput2[] mdoOutput;
        public CreateNotificationOutput()
        {
            this.createTriggerNotification = new MDOInitialNotification();
            this.instanceThread = null;
            this.linkedInstances = new POM_object[0];
            this.mdoOutput = new MDOOutput2[0];
        }
    }

    /**
     * The no-arg constructor sets nothing, so both Calendar bounds are null until assigned.
     */
    public static class DateInput
    {
        public Calendar fromDate;
        public Calendar toDate;

        public DateInput() {}
    }

    /**
     * domain starts as an empty string rather than null, so it can be read without a null check.
     */
    public static class DesignArtifactInfo
    {
        public WorkspaceObject designArtifact;
        public String domain;
        public DesignArtifactInfo()
        {
            this.designArtifact = null;
            this.domain = "";
        }
    }

    /**
     * attributeValues maps each string key to an array, so one key can list several values;
     * typeObj starts null.
     */
    public static class FilterForSearch
    {
        public ImanType typeObj;
        public Map<String, String[]> attributeValues;
        public String domain;
        public FilterForSearch()
        {
            this.typeObj = null;
            this.attributeValues = new HashMap<String, String[]>();
            this.domain = "";
        }
    }

    /**
     * The three response arrays hold MDONotificationDetails entries and each starts empty, so
     * iterating over them needs no null check.
     */
    public static class MDOInitialNotification
    {
        public POM_object notificationObject;
        public String notificationQualifier;
        public POM_object designInstance;
        public MDONotificationDetails[] acceptedResponses;
        public MDONotificationDetails[] rejectedResponses;
        public MDONotificationDetails[] ignoredResponses;
        public MDOInitialNotification()
        {
            this.notificationObject = null;
            this.notificationQualifier = "";
            this.designInstance = null;
            this.acceptedResponses = new MDONotificationDetails[0];
            this.rejectedResponses = new MDONotificationDetails[0];
            this.ignoredResponses = new MDONotificationDetails[0];
        }
    }

    public static class MDONotificationDetails
    {
        public String notificationQualifier;
        public POM_object triggeringComponent;
        public POM_object model;
        public String objectName;
        public MDONotificationDetails()
        {
            this.notificationQualifier = "";
            this.triggeringComponent = null;
            this.model = null;
            this.objectName = "";
        }
    }

    /**
     * Reaction entries sent back through MDONotificationUpdateData.reactedResponses.
     */
    public static class MDONotificationReactionData
    {
        public String notificationQualifier;
        public POM_object reactedObject;
        public String objectName;
        public MDONotificationReactionData()
        {
            this.notificationQualifier = "";
            this.reactedObject = null;
            this.objectName = "";
        }
    }

    /**
     * ignoreNotification is not set in the constructor, so it stays false unless a caller sets it.
     */
    public static class MDONotificationUpdateData
    {
        public POM_object notificationObject;
        public String notificationQualifier;
        public MDONotificationReactionData[] reactedResponses;
        public boolean ignoreNotification;
        public MDONotificationUpdateData()
        {
            this.notificationObject = null;
            this.notificationQualifier = "";
            this.reactedResponses = new MDONotificationReactionData[0];
        }
    }

    /**
     * notificationUpdateData is built here, so callers can assign its nested fields directly.
     */
    public static class MDONotificationUpdateInput
    {
        public String clientId;
        public MDONotificationUpdateData notificationUpdateData;
        public MDONotificationUpdateInput()
        {
            this.clientId = "";
            this.notificationUpdateData = new MDONotificationUpdateData();
        }
    }

    /**
     * clientId lives on each output entry here, because MDOSearchOutput2 has no clientId of its
     * own.
     */
    public static class MDOOutput2
    {
        public String clientId;
        public WorkspaceObject mdoObject;
        public DesignArtifactInfo[] associatedDesignArtifact;
        public MDOOutput2()
        {
            this.clientId = "";
            this.mdoObject = null;
            this.associatedDesignArtifact = new DesignArtifactInfo[0];
        }
    }

    public static class MDOSearchOutput2
    {
        public MDOOutput2[] mdoOutput;
        public MDOSearchOutput2()
        {
            this.mdoOutput = new MDOOutput2[0];
        }
    }

    /**
     * Holds an array of trigger notifications plus the same instanceThread and linkedInstances
     * fields as CreateNotificationOutput.
     */
    public static class ModifyNotificationOutput
    {
        public MDOInitialNotification[] modifyTriggerNotifications;
        public POM_object instanceThread;
        public POM_object[] linkedInstances;
        public ModifyNotificationOutput()
        {
            this.modifyTriggerNotifications = new MDOInitialNotification[0];
            this.instanceThread = null;
            this.linkedInstances = new POM_object[0];
        }
    }

    /**
     * The three references and both ImanType filters start null, and filterByDomain starts empty.
     */
    public static class NotificationQueryInput
    {
        public String clientId;
        public POM_object designInstance;
        public POM_object projectContext;
        /**
         * A primitive with no assignment in the constructor, so it is false by default.
         */
        public boolean performCreateNotificationQueryAlso;
        public ImanType filterCompatibleArtifactByType;
        public ImanType filterModifyTriggerNotificationByType;
        public POM_object filterByDesign;
        public String filterByDomain;
        public NotificationQueryInput()
        {
            this.clientId = "";
            this.designInstance = null;
            this.projectContext = null;
            this.filterCompatibleArtifactByType = null;
            this.filterModifyTriggerNotificationByType = null;
            this.filterByDesign = null;
            this.filterByDomain = "";
        }
    }

    /**
     * dateCriteria is built as an empty DateInput, so the holder is non-null even though its two
     * dates are null.
     */
    public static class QryInputByDesignOrProject
    {
        public String clientId;
        public POM_object inputDesign;
        public POM_object project;
        public DateInput dateCriteria;
        public QryInputByDesignOrProject()
        {
            this.clientId = "";
            this.inputDesign = null;
            this.project = null;
            this.dateCriteria = new DateInput();
        }
    }

    /**
     * serviceData is not set by the constructor and stays null until the response is filled.
     */
    public static class QryNotificationByDesignResponse
    {
        public QryOutputByDesignOrProject[] output;
        public ServiceData serviceData;
        public QryNotificationByDesignResponse()
        {
            this.output = new QryOutputByDesignOrProject[0];
        }
    }

    public static class QryNotificationOutputByDesign
    {
        public MDOInitialNotification[] notificationByDesignOutputs;
        public POM_object designObject;
        public QryNotificationOutputByDesign()
        {
            this.notificationByDesignOutputs = new MDOInitialNotification[0];
            this.designObject = null;
        }
    }

    public static class QryOutputByDesignOrProject
    {
        public String clientId;
        public QryNotificationOutputByDesign[] notificationOutputs;
        public QryOutputByDesignOrProject()
        {
            this.clientId = "";
            this.notificationOutputs = new QryNotificationOutputByDesign[0];
        }
    }

    /**
     * Carries create and modify results side by side; either array may stay empty.
     */
    public static class QueryNotificationOutput
    {
        public String clientId;
        public CreateNotificationOutput[] createNotificationOutputs;
        public ModifyNotificationOutput[] modifyNotificationOutputs;
        public QueryNotificationOutput()
        {
            this.clientId = "";
            this.createNotificationOutputs = new CreateNotificationOutput[0];
            this.modifyNotificationOutputs = new ModifyNotificationOutput[0];
        }
    }

    public static class QueryNotificationResponse
    {
        public QueryNotificationOutput[] output;
        public ServiceData serviceData;
        public QueryNotificationResponse()
        {
            this.output = new QueryNotificationOutput[0];
        }
    }

    /**
     * Narrows by a single domain string.
     */
    public static class SearchForDesignArtifactInput2
    {
        public String clientId;
        public POM_object[] designInstances;
        public String filterByDomain;
        public SearchForDesignArtifactInput2()
        {
            this.clientId = "";
            this.designInstances = new POM_object[0];
            this.filterByDomain = "";
        }
    }

    /**
     * The 2014_10 type is named in full because the simple name MultiDisciplinaryDataMgt here
     * resolves to this enclosing interface; both nested inputs are constructed so their fields can
     * be set directly.
     */
    public static class SearchInput2
    {
        public String clientId;
        public Map<String, String[]> mdoCriteria;
        public com.dramelix.services.strong.mdomanagement._2014_10.MultiDisciplinaryDataMgt.DesignArtifactInputsForSearch designArtifactInputs;
        public com.dramelix.services.strong.mdomanagement._2015_07.MultiDisciplinaryDataMgt.FilterForSearch filterCriteria;
        public SearchInput2()
        {
            this.clientId = "";
            this.mdoCriteria = new HashMap<String, String[]>();
            this.designArtifactInputs = new com.dramelix.services.strong.mdomanagement._2014_10.MultiDisciplinaryDataMgt.DesignArtifactInputsForSearch();
            this.filterCriteria = new com.dramelix.services.strong.mdomanagement._2015_07.MultiDisciplinaryDataMgt.FilterForSearch();
        }
    }

    /**
     * Unlike the other responses, this holds a single MDOSearchOutput2 rather than an array, and
     * that output is created non-null.
     */
    public static class SearchMDO2Response
    {
        public MDOSearchOutput2 mdoSearchOutput;
        public ServiceData serviceData;
        public SearchMDO2Response()
        {
            this.mdoSearchOutput = new MDOSearchOutput2();
        }
    }

    /**
     * Both references start null.
     */
    public static class UpdateMDONotificationOutput
    {
        public String clientId;
        public POM_object notificationObject;
        public POM_object instanceThread;
        public UpdateMDONotificationOutput()
        {
            this.clientId = "";
            this.notificationObject = null;
            this.instanceThread = null;
        }
    }

    public static class UpdateMDONotificationResponse
    {
        public UpdateMDONotificationOutput[] output;
        public ServiceData serviceData;
        public UpdateMDONotificationResponse()
        {
            this.output = new UpdateMDONotificationOutput[0];
        }
    }
}
