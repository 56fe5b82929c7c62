/*
 * Client-side REST proxy for the structure-management operations of five interface versions,
 * gathered into one class through its abstract parent. Each public method packs its parameters
 * into an Object array and passes it to the shared Sender's invoke3, together with a versioned
 * port name, the operation name and the interface class, then casts the result to the matching
 * response type. Every call keeps the same order: push a request id, mark a monitor start, invoke,
 * clear the client data model unless caching is enabled, mark the end, and pop the request id in a
 * finally block. The Sender and Connection captured by the constructor are shared by all calls on
 * one instance.
 */
package com.teamcenter.services.internal.strong.visualization;

import com.teamcenter.services.internal.strong.visualization._2008_06.StructureManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class StructureManagementRestBindingStub extends StructureManagementService {

    /**
     * Read from the connection once, in the constructor; every method sends through this same
     * object and pushes and pops its request ids on it.
     */
    private Sender restSender;
    /**
     * Kept so each method can read the OPT_CACHE_MODEL_OBJECTS option and reach the client data
     * model after the server replies.
     */
    private Connection localConnection;
    /**
     * First argument of invoke3, chosen by the interface version a method implements. Four methods
     * share the 2008-06 port, while createVisSC uses 2010-09, the 2011-12 overload of
     * expandPSFromOccurrenceList uses 2011-12, getStructureIdFromRecipe uses 2018-11 and
     * expandPSFromOccurrenceList2 uses 2020-12.
     */
    static final String STRUCTUREMANAGEMENT_200806_PORT_NAME = "Internal-Visualization-2008-06-StructureManagement";
    static final String STRUCTUREMANAGEMENT_201009_PORT_NAME = "Internal-Visualization-2010-09-StructureManagement";
    static final String STRUCTUREMANAGEMENT_201112_PORT_NAME = "Internal-Visualization-2011-12-StructureManagement";
    static final String STRUCTUREMANAGEMENT_201811_PORT_NAME = "Internal-Visualization-2018-11-StructureManagement";
    static final String STRUCTUREMANAGEMENT_202012_PORT_NAME = "Internal-Visualization-2020-12-StructureManagement";

    /**
     * getSender() is read here only once, so the stub keeps the sender the connection had at
     * construction time; StrongObjectFactory.init() then runs before any request can be sent from
     * this instance.
     */
    public StructureManagementRestBindingStub(Connection connection) {
        localConnection = connection;
        restSender = connection.getSender();
        StrongObjectFactory.init();
    }

    /**
     * Sends a single argument, the input array, to the 2008-06 port; the cast expects invoke3 to
     * return an AreRecipesMergableResponse, and any exception from the call or the cast still
     * reaches the finally block.
     */
    public StructureManagement.AreRecipesMergableResponse areRecipesMergable(StructureManagement.AreRecipesMergableInfo[] input) {
        try {
            // Paired with popRequestId in the finally block, so the sender's request-id stack
            // stays balanced whether the call returns or throws.
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.strong.visualization.StructureManagementRestBindingStub.areRecipesMergable");
            // Argument positions must follow the operation's parameter order; here the array holds
            // only the input.
            Object[] args = new Object[1];
            args[0] = (Object)input;
            StructureManagement.AreRecipesMergableResponse out= 
                (StructureManagement.AreRecipesMergableResponse)restSender.invoke3(STRUCTUREMANAGEMENT_200806_PORT_NAME, "areRecipesMergable", args, StructureManagement.class);
            // The comparison is case-sensitive and exact, so only the value "true" keeps objects;
            // any other value, such as "TRUE" or "false", makes every returned object disappear
            // from the client data model once the call ends.
            if (localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") == false)
                localConnection.getClientDataModel().removeAllObjects();
            // Reached only when the call returns normally; if invoke3 or the cast throws, this end
            // mark is skipped while the finally block still pops the request id.
            Monitor.markEnd("com.teamcenter.services.internal.strong.visualization.StructureManagementRestBindingStub.areRecipesMergable");
            return out;

        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Same sequence as areRecipesMergable, with the recipe inputs sent to the 2008-06 port under
     * the operation name createBOMsFromRecipes.
     */
    public StructureManagement.CreateBOMsFromRecipesResponse createBOMsFromRecipes(StructureManagement.CreateBOMsFromRecipesInfo[] input) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.strong.visualization.StructureManagementRestBindingStub.createBOMsFromRecipes");
            Object[] args = new Object[1];
            args[0] = (Object)input;
            StructureManagement.CreateBOMsFromRecipesResponse out= 
                (StructureManagement.CreateBOMsFromRecipesResponse)restSender.invoke3(STRUCTUREMANAGEMENT_200806_PORT_NAME, "createBOMsFromRecipes", args, StructureManagement.class);
            if (localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") == false)
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.teamcenter.services.internal.strong.visualization.StructureManagementRestBindingStub.createBOMsFromRecipes");
            return out;

        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Sends the BOM inputs to the 2008-06 port and casts the reply to
     * CreateVisSCsFromBOMsResponse.
     */
    public StructureManagement.CreateVisSCsFromBOMsResponse createVisSCsFromBOMs(StructureManagement.CreateVisSCsFromBOMsInfo[] input) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.strong.visualization.StructureManagementRestBindingStub.createVisSCsFromBOMs");
            Object[] args = new Object[1];
            args[0] = (Object)input;
            StructureManagement.CreateVisSCsFromBOMsResponse out= 
                (StructureManagement.CreateVisSCsFromBOMsResponse)restSender.invoke3(STRUCTUREMANAGEMENT_200806_PORT_NAME, "createVisSCsFromBOMs", args, StructureManagement.class);
            if (localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") == false)
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.teamcenter.services.internal.strong.visualization.StructureManagementRestBindingStub.createVisSCsFromBOMs");
            return out;

        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * 2008-06 form of the expansion; both the input array and the preference object are sent, in
     * that order, in a two-element array.
     */
    public StructureManagement.ExpandPSFromOccurrenceListResponse expandPSFromOccurrenceList(StructureManagement.ExpandPSFromOccurrenceListInfo[] input, StructureManagement.ExpandPSFromOccurrenceListPref pref) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.strong.visualization.StructureManagementRestBindingStub.expandPSFromOccurrenceList");
            // Index 0 carries the input and index 1 the preference, matching the parameter order;
            // swapping them would send each value in the other's place.
            Object[] args = new Object[2];
            args[0] = (Object)input;
            args[1] = (Object)pref;
            StructureManagement.ExpandPSFromOccurrenceListResponse out= 
                (StructureManagement.ExpandPSFromOccurrenceListResponse)restSender.invoke3(STRUCTUREMANAGEMENT_200806_PORT_NAME, "expandPSFromOccurrenceList", args, StructureManagement.class);
            if (localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") == false)
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.teamcenter.services.internal.strong.visualization.StructureManagementRestBindingStub.expandPSFromOccurrenceList");
            return out;

        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Types are written with full package names because the imported 2008-06 StructureManagement
     * already owns the simple name; the call goes to the 2010-09 port.
     */
    public com.teamcenter.services.internal.strong.visualization._2010_09.StructureManagement.CreateVisSCResponse createVisSC(com.teamcenter.services.internal.strong.visualization._2010_09.StructureManagement.CreateVisSCInfo[] input) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.strong.visualization.StructureManagementRestBindingStub.createVisSC");
            Object[] args = new Object[1];
            args[0] = (Object)input;
            com.teamcenter.services.internal.strong.visualization._2010_09.StructureManagement.CreateVisSCResponse out= 
                (com.teamcenter.services.internal.strong.visualization._2010_09.StructureManagement.CreateVisSCResponse)restSender.invoke3(STRUCTUREMANAGEMENT_201009_PORT_NAME, "createVisSC", args, com.teamcenter.services.internal.strong.visualization._2010_09.StructureManagement.class);
            if (localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") == false)
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.teamcenter.services.internal.strong.visualization.StructureManagementRestBindingStub.createVisSC");
            return out;

        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Overloads the 2008-06 method of the same name; Java picks between them by the parameter
     * types. Both send the operation name expandPSFromOccurrenceList, and only the port, here the
     * 2011-12 one, tells the versions apart.
     */
    public com.teamcenter.services.internal.strong.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListResponse expandPSFromOccurrenceList(com.teamcenter.services.internal.strong.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListInfo[] input, com.teamcenter.services.internal.strong.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListPref pref) {
        try {
            restSender.pushRequestId();
            // Uses the same monitor label as the 2008-06 overload, so timings for the two versions
            // are recorded under one name.
            Monitor.markStart("com.teamcenter.services.internal.strong.visualization.StructureManagementRestBindingStub.expandPSFromOccurrenceList");
            Object[] args = new Object[2];
            args[0] = (Object)input;
            args[1] = (Object)pref;
            com.teamcenter.services.internal.strong.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListResponse out= 
                (com.teamcenter.services.internal.strong.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListResponse)restSender.invoke3(STRUCTUREMANAGEMENT_201112_PORT_NAME, "expandPSFromOccurrenceList", args, com.teamcenter.services.internal.strong.visualization._2011_12.StructureManagement.class);
            if (localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") == false)
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.teamcenter.services.internal.strong.visualization.StructureManagementRestBindingStub.expandPSFromOccurrenceList");
            return out;

        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * The Java method name differs from its response type name; the inputs array goes to the
     * 2018-11 port as the only argument.
     */
    public com.teamcenter.services.internal.strong.visualization._2018_11.StructureManagement.GetProductStructureIdResponse getStructureIdFromRecipe(com.teamcenter.services.internal.strong.visualization._2018_11.StructureManagement.ProductStructureIdInput[] inputs) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.strong.visualization.StructureManagementRestBindingStub.getStructureIdFromRecipe");
            Object[] args = new Object[1];
            args[0] = (Object)inputs;
            com.teamcenter.services.internal.strong.visualization._2018_11.StructureManagement.GetProductStructureIdResponse out= 
                (com.teamcenter.services.internal.strong.visualization._2018_11.StructureManagement.GetProductStructureIdResponse)restSender.invoke3(STRUCTUREMANAGEMENT_201811_PORT_NAME, "getStructureIdFromRecipe", args, com.teamcenter.services.internal.strong.visualization._2018_11.StructureManagement.class);
            if (localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") == false)
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.teamcenter.services.internal.strong.visualization.StructureManagementRestBindingStub.getStructureIdFromRecipe");
            return out;

        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Takes the 2011-12 input and preference types but returns the 2020-12 response, adding an
     * AdditionalInfo value as a third argument sent to the 2020-12 port.
     */
    public com.teamcenter.services.internal.strong.visualization._2020_12.StructureManagement.ExpandPSFromOccurrenceListResponse expandPSFromOccurrenceList2(com.teamcenter.services.internal.strong.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListInfo[] input, com.teamcenter.services.internal.strong.visualization._2011_12.StructureManagement.ExpandPSFromOccurrenceListPref pref, com.teamcenter.services.internal.strong.visualization._2020_12.StructureManagement.AdditionalInfo info) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.strong.visualization.StructureManagementRestBindingStub.expandPSFromOccurrenceList2");
            // Three slots in parameter order: input at 0, pref at 1 and info at 2.
            Object[] args = new Object[3];
            args[0] = (Object)input;
            args[1] = (Object)pref;
            args[2] = (Object)info;
            com.teamcenter.services.internal.strong.visualization._2020_12.StructureManagement.ExpandPSFromOccurrenceListResponse out= 
                (com.teamcenter.services.internal.strong.visualization._2020_12.StructureManagement.ExpandPSFromOccurrenceListResponse)restSender.invoke3(STRUCTUREMANAGEMENT_202012_PORT_NAME, "expandPSFromOccurrenceList2", args, com.teamcenter.services.internal.strong.visualization._2020_12.StructureManagement.class);
            // The same cache check runs here, so with caching off the objects in this expansion's
            // response are also removed from the client data model.
            if (localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") == false)
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.teamcenter.services.internal.strong.visualization.StructureManagementRestBindingStub.expandPSFromOccurrenceList2");
            return out;

        } finally {
            restSender.popRequestId();
        }
    }

}
