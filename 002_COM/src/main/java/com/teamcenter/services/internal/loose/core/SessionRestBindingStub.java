/*
 * Sends session and type-initialization requests through the connection's sender and turns each
 * reply into a client-side value. Every operation method runs the same steps. It pushes a request
 * id, fills a fresh wire input object made by a static factory, and calls invoke2 with a port name
 * and an operation name. It then locks the model manager, converts the reply, and clears the
 * client data model unless caching is switched on. A finally block pops the request id and unlocks
 * the model. The sender, model manager and connection come once from the Connection given to the
 * constructor and are shared by every call on an instance.
 */
package com.teamcenter.services.internal.loose.core;

import com.teamcenter.schemas.internal.core._2006_03.types.InitTypeByNamesInput;
import com.teamcenter.schemas.internal.core._2006_03.types.InitTypeByUidsInput;
import com.teamcenter.schemas.internal.core._2007_05.session.RefreshPOMCachePerRequestInput;
import com.teamcenter.schemas.internal.core._2007_05.session.RefreshPOMCachePerRequestOutput;
import com.teamcenter.schemas.internal.core._2007_12.session.GetPropertiesInput;
import com.teamcenter.schemas.internal.core._2008_03.session.DisableUserSessionStateInput;
import com.teamcenter.schemas.internal.core._2008_06.session.CancelOperationInput;
import com.teamcenter.schemas.internal.core._2008_06.session.CancelOperationOutput;
import com.teamcenter.schemas.internal.core._2014_11.session.GetSecurityTokenInput;
import com.teamcenter.schemas.internal.core._2014_11.session.GetSecurityTokenOutput;
import com.teamcenter.schemas.soa._2006_03.base.ModelSchema;
import com.teamcenter.schemas.soa._2006_03.base.ObjectFactory;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.client.model.PopulateModel;
import com.teamcenter.soa.internal.common.Monitor;

import java.math.BigInteger;
import java.util.List;

/**
 * Each method overrides the matching SessionService operation, so callers work through the base
 * type while this class supplies the request transport.
 */
public class SessionRestBindingStub extends SessionService {
    /**
     * Sender taken from the connection; each call pushes a request id on it before invoking and
     * pops it in a finally block, so pushes and pops stay paired even when the call throws.
     */
    private Sender restSender;
    /**
     * Model manager cast to PopulateModel in the constructor; it is locked after each reply
     * arrives, unlocked in each finally block, and it converts wire ServiceData into client
     * ServiceData.
     */
    private PopulateModel modelManager;
    /**
     * Connection kept for reading the OPT_CACHE_MODEL_OBJECTS option and reaching the client data
     * model after each reply.
     */
    private Connection localConnection;

    /**
     * Static factory shared by all instances, used here only by getProperties to build the wire
     * ModelObject entries.
     */
    static ObjectFactory base_Factory = new ObjectFactory();

    // ----------- com.teamcenter.services.internal.core._2006_03.Types -------------
    static com.teamcenter.schemas.internal.core._2006_03.types.ObjectFactory Types_200603Factory = new com.teamcenter.schemas.internal.core._2006_03.types.ObjectFactory();

    /**
     * Port name passed as the first argument to invoke2 for the two type-initialization calls;
     * each later group pairs a factory with a port name in the same way.
     */
    final static String TYPES_200603_PORT_NAME = "Internal-Core-2006-03-Types";
    /**
     * Colon-separated list of schema packages; every call in this class passes this constant for
     * both context-path arguments of invoke2, and the other context-path constants hold the same
     * list.
     */
    final static String TYPES_200603_CONTEXT_PATH = "com.teamcenter.schemas.internal.core._2006_03.types:com.teamcenter.schemas.internal.core._2007_05.session:com.teamcenter.schemas.internal.core._2007_12.session:com.teamcenter.schemas.internal.core._2008_03.session:com.teamcenter.schemas.internal.core._2008_06.session:com.teamcenter.schemas.internal.core._2014_11.session:com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.soa._2006_03.base";

    // ----------- com.teamcenter.services.internal.core._2007_05.Session -------------
    static com.teamcenter.schemas.internal.core._2007_05.session.ObjectFactory Session_200705Factory = new com.teamcenter.schemas.internal.core._2007_05.session.ObjectFactory();

    final static String SESSION_200705_PORT_NAME = "Internal-Core-2007-05-Session";
    final static String SESSION_200705_CONTEXT_PATH = "com.teamcenter.schemas.internal.core._2006_03.types:com.teamcenter.schemas.internal.core._2007_05.session:com.teamcenter.schemas.internal.core._2007_12.session:com.teamcenter.schemas.internal.core._2008_03.session:com.teamcenter.schemas.internal.core._2008_06.session:com.teamcenter.schemas.internal.core._2014_11.session:com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.soa._2006_03.base";

    // ----------- com.teamcenter.services.internal.core._2007_12.Session -------------
    static com.teamcenter.schemas.internal.core._2007_12.session.ObjectFactory Session_200712Factory = new com.teamcenter.schemas.internal.core._2007_12.session.ObjectFactory();

    final static String SESSION_200712_PORT_NAME = "Internal-Core-2007-12-Session";
    final static String SESSION_200712_CONTEXT_PATH = "com.teamcenter.schemas.internal.core._2006_03.types:com.teamcenter.schemas.internal.core._2007_05.session:com.teamcenter.schemas.internal.core._2007_12.session:com.teamcenter.schemas.internal.core._2008_03.session:com.teamcenter.schemas.internal.core._2008_06.session:com.teamcenter.schemas.internal.core._2014_11.session:com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.soa._2006_03.base";

    // ----------- com.teamcenter.services.internal.core._2008_03.Session -------------
    static com.teamcenter.schemas.internal.core._2008_03.session.ObjectFactory Session_200803Factory = new com.teamcenter.schemas.internal.core._2008_03.session.ObjectFactory();

    final static String SESSION_200803_PORT_NAME = "Internal-Core-2008-03-Session";
    final static String SESSION_200803_CONTEXT_PATH = "com.teamcenter.schemas.internal.core._2006_03.types:com.teamcenter.schemas.internal.core._2007_05.session:com.teamcenter.schemas.internal.core._2007_12.session:com.teamcenter.schemas.internal.core._2008_03.session:com.teamcenter.schemas.internal.core._2008_06.session:com.teamcenter.schemas.internal.core._2014_11.session:com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.soa._2006_03.base";

    // ----------- com.teamcenter.services.internal.core._2008_06.Session -------------
    static com.teamcenter.schemas.internal.core._2008_06.session.ObjectFactory Session_200806Factory = new com.teamcenter.schemas.internal.core._2008_06.session.ObjectFactory();

    final static String SESSION_200806_PORT_NAME = "Internal-Core-2008-06-Session";
    final static String SESSION_200806_CONTEXT_PATH = "com.teamcenter.schemas.internal.core._2006_03.types:com.teamcenter.schemas.internal.core._2007_05.session:com.teamcenter.schemas.internal.core._2007_12.session:com.teamcenter.schemas.internal.core._2008_03.session:com.teamcenter.schemas.internal.core._2008_06.session:com.teamcenter.schemas.internal.core._2014_11.session:com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.soa._2006_03.base";

    // ----------- com.teamcenter.services.internal.core._2014_11.Session -------------
    static com.teamcenter.schemas.internal.core._2014_11.session.ObjectFactory Session_201411Factory = new com.teamcenter.schemas.internal.core._2014_11.session.ObjectFactory();

    /**
     * Port used only by getSecurityToken, the one call here that checks its reply for a
     * ServiceException.
     */
    final static String SESSION_201411_PORT_NAME = "Internal-Core-2014-11-Session";
    final static String SESSION_201411_CONTEXT_PATH = "com.teamcenter.schemas.internal.core._2006_03.types:com.teamcenter.schemas.internal.core._2007_05.session:com.teamcenter.schemas.internal.core._2007_12.session:com.teamcenter.schemas.internal.core._2008_03.session:com.teamcenter.schemas.internal.core._2008_06.session:com.teamcenter.schemas.internal.core._2014_11.session:com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.soa._2006_03.base";

    /**
     * Reads the sender and model manager from the connection once; if the model manager is not a
     * PopulateModel, the cast throws ClassCastException and no stub is built.
     */
    public SessionRestBindingStub(Connection connection)
    {
        // Initialize the stub
        this.localConnection = connection;
        this.restSender = connection.getSender();
        this.modelManager = (PopulateModel) this.localConnection.getModelManager();
    }

    /**
     * Sends the type names to initTypeByNames and returns the reply cast directly to ModelSchema,
     * without passing it through the model manager. A null array throws NullPointerException at
     * the length check inside the try, and the finally block still runs.
     */
    @Override
    public ModelSchema initTypeByNames(String[] inputs)
    {

        try
        {
            // Pushed inside the try, so the matching pop in the finally block runs on every exit
            // path after this point.
            restSender.pushRequestId();
            // Outer timing marker; the two inner markers split the time into building the input
            // and converting the reply.
            Monitor.markStart("com.teamcenter.services.internal.loose.core.SessionRestBindingStub.initTypeByNames");

            // Create the object that is used to invoke the operation.

            Monitor.markStart("com.teamcenter.services.internal.loose.core.SessionRestBindingStub.initTypeByNames.localToWire");
            InitTypeByNamesInput input = null;

            // A new input object is created on each call, so nothing carries over from an earlier
            // request.
            input = Types_200603Factory.createInitTypeByNamesInput();

            // The list comes from the input object and is filled in place, so names go out in
            // array order; an empty array sends an empty list.
            List<String> wireTypeNames = input.getTypeNames();
            for (int i = 0; i < inputs.length; i++)
            {
                // A null element throws NullPointerException from the String copy constructor
                // before any request is sent.
                wireTypeNames.add(new String(inputs[i]));
            }
            Monitor.markEnd("com.teamcenter.services.internal.loose.core.SessionRestBindingStub.initTypeByNames.localToWire");

            // Blocks until the reply arrives; the reply comes back as Object and is cast below to
            // the type this operation expects, so a reply of another type raises
            // ClassCastException.
            Object outputs = restSender.invoke2(TYPES_200603_PORT_NAME, "initTypeByNames", input, TYPES_200603_CONTEXT_PATH, TYPES_200603_CONTEXT_PATH);

            // Taken only after invoke2 returns, so the model is held while the reply is converted
            // and the cache is cleared, not during the remote call.
            modelManager.lockModel(); // Make sure no other calls can update the
                                      // model

            Monitor.markStart("com.teamcenter.services.internal.loose.core.SessionRestBindingStub.initTypeByNames.wireToLocal");
            ModelSchema localReturn = null;
            localReturn = (ModelSchema) outputs;

            // Process the client object manager
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                // Unless the option reads exactly "true", every object in the client data model is
                // dropped after the call, so callers cannot rely on objects staying cached between
                // calls.
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.teamcenter.services.internal.loose.core.SessionRestBindingStub.initTypeByNames.wireToLocal");

            Monitor.markEnd("com.teamcenter.services.internal.loose.core.SessionRestBindingStub.initTypeByNames");
            // The finally block still runs after this value is computed, popping the request id
            // and unlocking the model before the caller gets the schema.
            return localReturn;
        }
        finally
        {
            // Popped before the unlock, the reverse of the order in which the request id and the
            // lock were taken.
            restSender.popRequestId();
            modelManager.unlockModel(); // Allow other calls to update the
                                        // model
        }
    }

    /**
     * Same flow as initTypeByNames, but fills the UID list and sends the initTypeByUids operation;
     * the reply is again cast straight to ModelSchema.
     */
    @Override
    public ModelSchema initTypeByUids(String[] inputs)
    {

        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.loose.core.SessionRestBindingStub.initTypeByUids");

            // Create the object that is used to invoke the operation.

            Monitor.markStart("com.teamcenter.services.internal.loose.core.SessionRestBindingStub.initTypeByUids.localToWire");
            InitTypeByUidsInput input = null;

            input = Types_200603Factory.createInitTypeByUidsInput();

            // UIDs are copied in array order; a null entry throws NullPointerException from the
            // String constructor before the request is sent.
            List<String> wireUids = input.getUids();
            for (int i = 0; i < inputs.length; i++)
            {
                wireUids.add(new String(inputs[i]));
            }
            Monitor.markEnd("com.teamcenter.services.internal.loose.core.SessionRestBindingStub.initTypeByUids.localToWire");

            Object outputs = restSender.invoke2(TYPES_200603_PORT_NAME, "initTypeByUids", input, TYPES_200603_CONTEXT_PATH, TYPES_200603_CONTEXT_PATH);

            modelManager.lockModel(); // Make sure no other calls can update the
                                      // model

            Monitor.markStart("com.teamcenter.services.internal.loose.core.SessionRestBindingStub.initTypeByUids.wireToLocal");
            ModelSchema localReturn = null;
            localReturn = (ModelSchema) outputs;

            // Process the client object manager
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.teamcenter.services.internal.loose.core.SessionRestBindingStub.initTypeByUids.wireToLocal");

            Monitor.markEnd("com.teamcenter.services.internal.loose.core.SessionRestBindingStub.initTypeByUids");
            return localReturn;
        }
        finally
        {
            restSender.popRequestId();
            modelManager.unlockModel(); // Allow other calls to update the
                                        // model
        }
    }

    /**
     * Sends the refresh flag on the 2007-05 session port and returns the boolean carried by the
     * reply object.
     */
    @Override
    @Deprecated
    public boolean refreshPOMCachePerRequest(boolean refresh)
    {

        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.loose.core.SessionRestBindingStub.refreshPOMCachePerRequest");

            // Create the object that is used to invoke the operation.

            Monitor.markStart("com.teamcenter.services.internal.loose.core.SessionRestBindingStub.refreshPOMCachePerRequest.localToWire");
            RefreshPOMCachePerRequestInput input = null;

            input = Session_200705Factory.createRefreshPOMCachePerRequestInput();

            // The flag is the whole input; no other field is set on the request.
            input.setRefresh(refresh);
            Monitor.markEnd("com.teamcenter.services.internal.loose.core.SessionRestBindingStub.refreshPOMCachePerRequest.localToWire");

            // Uses the 2007-05 session port with the same context path as every other call.
            Object outputs = restSender.invoke2(SESSION_200705_PORT_NAME, "refreshPOMCachePerRequest", input, TYPES_200603_CONTEXT_PATH, TYPES_200603_CONTEXT_PATH);

            modelManager.lockModel(); // Make sure no other calls can update the
                                      // model

            Monitor.markStart("com.teamcenter.services.internal.loose.core.SessionRestBindingStub.refreshPOMCachePerRequest.wireToLocal");
            boolean localReturn = false;
            RefreshPOMCachePerRequestOutput wireOut = null;

            wireOut = (RefreshPOMCachePerRequestOutput) outputs;
            // The result is read from the reply object; a reply that is not a
            // RefreshPOMCachePerRequestOutput fails the cast above with ClassCastException.
            localReturn = wireOut.isOut();

            // Process the client object manager
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.teamcenter.services.internal.loose.core.SessionRestBindingStub.refreshPOMCachePerRequest.wireToLocal");

            Monitor.markEnd("com.teamcenter.services.internal.loose.core.SessionRestBindingStub.refreshPOMCachePerRequest");
            return localReturn;
        }
        finally
        {
            restSender.popRequestId();
            modelManager.unlockModel(); // Allow other calls to update the
                                        // model
        }
    }

    /**
     * Sends each object's UID and the attribute names to getProperties, then has the model manager
     * load the reply into a client ServiceData, which is returned.
     */
    @Override
    public ServiceData getProperties(ModelObject[] objects, String[] attributes)
    {

        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.loose.core.SessionRestBindingStub.getProperties");

            // Create the object that is used to invoke the operation.

            Monitor.markStart("com.teamcenter.services.internal.loose.core.SessionRestBindingStub.getProperties.localToWire");
            GetPropertiesInput input = null;

            input = Session_200712Factory.createGetPropertiesInput();

            List<com.teamcenter.schemas.soa._2006_03.base.ModelObject> wireObjects = input.getObjects();
            // One wire ModelObject carrying only a UID is built per input object, in order. A null
            // entry gets a fixed UID string instead of being skipped, so the wire list keeps the
            // array's length and order; objects {a, null, b} give three entries, the middle one
            // with that fixed UID.
            for (int i = 0; i < objects.length; i++)
            {
                com.teamcenter.schemas.soa._2006_03.base.ModelObject wireModelObject = null;
                com.teamcenter.schemas.soa._2006_03.base.ModelObject o = base_Factory.createModelObject();
                if (objects[i] == null)
                    o.setUid("AAAAAAAAAAAAAA");
                else
                    o.setUid(objects[i].getUid());
                wireObjects.add(o);
            }

            List<String> wireAttributes = input.getAttributes();
            // Attribute names go out in array order and are sent once for all objects; an empty
            // array sends an empty list, and a null element throws NullPointerException.
            for (int i = 0; i < attributes.length; i++)
            {
                wireAttributes.add(new String(attributes[i]));
            }
            Monitor.markEnd("com.teamcenter.services.internal.loose.core.SessionRestBindingStub.getProperties.localToWire");

            Object outputs = restSender.invoke2(SESSION_200712_PORT_NAME, "getProperties", input, TYPES_200603_CONTEXT_PATH, TYPES_200603_CONTEXT_PATH);

            modelManager.lockModel(); // Make sure no other calls can update the
                                      // model

            Monitor.markStart("com.teamcenter.services.internal.loose.core.SessionRestBindingStub.getProperties.wireToLocal");
            ServiceData localReturn = null;
            com.teamcenter.schemas.soa._2006_03.base.ServiceData wireReturn = null;

            wireReturn = (com.teamcenter.schemas.soa._2006_03.base.ServiceData) outputs;
            // Loaded while the model is locked, so no other call can update the model while the
            // reply's objects are applied.
            localReturn = modelManager.loadServiceData(wireReturn);

            // Process the client object manager
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                // Clearing happens after loadServiceData, so the ServiceData is built before the
                // client data model is emptied.
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.teamcenter.services.internal.loose.core.SessionRestBindingStub.getProperties.wireToLocal");

            Monitor.markEnd("com.teamcenter.services.internal.loose.core.SessionRestBindingStub.getProperties");
            return localReturn;
        }
        finally
        {
            restSender.popRequestId();
            modelManager.unlockModel(); // Allow other calls to update the
                                        // model
        }
    }

    /**
     * Sends the client UIDs as the input's names list on the 2008-03 session port and loads the
     * reply into a ServiceData, as getProperties does.
     */
    @Override
    @Deprecated
    public ServiceData disableUserSessionState(String[] clientUids)
    {

        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.loose.core.SessionRestBindingStub.disableUserSessionState");

            // Create the object that is used to invoke the operation.

            Monitor.markStart("com.teamcenter.services.internal.loose.core.SessionRestBindingStub.disableUserSessionState.localToWire");
            DisableUserSessionStateInput input = null;

            input = Session_200803Factory.createDisableUserSessionStateInput();

            // Each UID is copied into the names list in array order; a null entry throws
            // NullPointerException before the request is sent.
            List<String> wireNames = input.getNames();
            for (int i = 0; i < clientUids.length; i++)
            {
                wireNames.add(new String(clientUids[i]));
            }
            Monitor.markEnd("com.teamcenter.services.internal.loose.core.SessionRestBindingStub.disableUserSessionState.localToWire");

            Object outputs = restSender.invoke2(SESSION_200803_PORT_NAME, "disableUserSessionState", input, TYPES_200603_CONTEXT_PATH, TYPES_200603_CONTEXT_PATH);

            modelManager.lockModel(); // Make sure no other calls can update the
                                      // model

            Monitor.markStart("com.teamcenter.services.internal.loose.core.SessionRestBindingStub.disableUserSessionState.wireToLocal");
            ServiceData localReturn = null;
            com.teamcenter.schemas.soa._2006_03.base.ServiceData wireReturn = null;

            wireReturn = (com.teamcenter.schemas.soa._2006_03.base.ServiceData) outputs;
            // The returned ServiceData comes from the model manager, not straight from the wire
            // object.
            localReturn = modelManager.loadServiceData(wireReturn);

            // Process the client object manager
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.teamcenter.services.internal.loose.core.SessionRestBindingStub.disableUserSessionState.wireToLocal");

            Monitor.markEnd("com.teamcenter.services.internal.loose.core.SessionRestBindingStub.disableUserSessionState");
            return localReturn;
        }
        finally
        {
            restSender.popRequestId();
            modelManager.unlockModel(); // Allow other calls to update the
                                        // model
        }
    }

    /**
     * Sends the given id on the 2008-06 session port and returns the boolean carried by the reply.
     */
    @Override
    public boolean cancelOperation(String id)
    {

        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.loose.core.SessionRestBindingStub.cancelOperation");

            // Create the object that is used to invoke the operation.

            Monitor.markStart("com.teamcenter.services.internal.loose.core.SessionRestBindingStub.cancelOperation.localToWire");
            CancelOperationInput input = null;

            input = Session_200806Factory.createCancelOperationInput();

            // The id is the only field set on the input and is passed unchanged.
            input.setId(id);
            Monitor.markEnd("com.teamcenter.services.internal.loose.core.SessionRestBindingStub.cancelOperation.localToWire");

            Object outputs = restSender.invoke2(SESSION_200806_PORT_NAME, "cancelOperation", input, TYPES_200603_CONTEXT_PATH, TYPES_200603_CONTEXT_PATH);

            modelManager.lockModel(); // Make sure no other calls can update the
                                      // model

            Monitor.markStart("com.teamcenter.services.internal.loose.core.SessionRestBindingStub.cancelOperation.wireToLocal");
            boolean localReturn = false;
            CancelOperationOutput wireOut = null;

            wireOut = (CancelOperationOutput) outputs;
            // A reply that is not a CancelOperationOutput fails the cast above with
            // ClassCastException.
            localReturn = wireOut.isOut();

            // Process the client object manager
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.teamcenter.services.internal.loose.core.SessionRestBindingStub.cancelOperation.wireToLocal");

            Monitor.markEnd("com.teamcenter.services.internal.loose.core.SessionRestBindingStub.cancelOperation");
            return localReturn;
        }
        finally
        {
            restSender.popRequestId();
            modelManager.unlockModel(); // Allow other calls to update the
                                        // model
        }
    }

    /**
     * Requests a token for the given validity and returns the string from the reply; it is the
     * only method here that declares ServiceException and checks the reply for one.
     */
    @Override
    public String getSecurityToken(int validity) throws ServiceException
    {

        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.loose.core.SessionRestBindingStub.getSecurityToken");

            // Create the object that is used to invoke the operation.

            Monitor.markStart("com.teamcenter.services.internal.loose.core.SessionRestBindingStub.getSecurityToken.localToWire");
            GetSecurityTokenInput input = null;

            input = Session_201411Factory.createGetSecurityTokenInput();

            // The int is turned into a BigInteger through its decimal string, so the value is kept
            // exactly: 3600 becomes "3600" and then 3600, and -5 becomes -5; zero and negative
            // values are passed on as they are.
            input.setDuration(new BigInteger(Integer.toString(validity)));
            Monitor.markEnd("com.teamcenter.services.internal.loose.core.SessionRestBindingStub.getSecurityToken.localToWire");

            Object outputs = restSender.invoke2(SESSION_201411_PORT_NAME, "getSecurityToken", input, TYPES_200603_CONTEXT_PATH, TYPES_200603_CONTEXT_PATH);

            // The lock is taken before the exception check below, so when the reply is a
            // ServiceException it is thrown while the model is locked, and the finally block then
            // unlocks it.
            modelManager.lockModel(); // Make sure no other calls can update the
                                      // model

            if (outputs instanceof com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException)
                throw (com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException) outputs;

            // Reached only when the reply is not a ServiceException; any other reply type fails
            // the cast below with ClassCastException.
            Monitor.markStart("com.teamcenter.services.internal.loose.core.SessionRestBindingStub.getSecurityToken.wireToLocal");
            String localReturn = null;
            GetSecurityTokenOutput wireOut = null;

            wireOut = (GetSecurityTokenOutput) outputs;
            // The token string is taken from the reply as it is.
            localReturn = wireOut.getOut();

            // Process the client object manager
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.teamcenter.services.internal.loose.core.SessionRestBindingStub.getSecurityToken.wireToLocal");

            Monitor.markEnd("com.teamcenter.services.internal.loose.core.SessionRestBindingStub.getSecurityToken");
            return localReturn;
        }
        finally
        {
            // Runs also when a ServiceException was thrown from the reply, so the request id is
            // popped on that path too.
            restSender.popRequestId();
            modelManager.unlockModel(); // Allow other calls to update the
                                        // model
        }
    }

}
