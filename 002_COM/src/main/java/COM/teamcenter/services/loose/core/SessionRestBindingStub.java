package com.teamcenter.services.loose.core;
import com.teamcenter.schemas.core._2006_03.session.GetPreferencesInput;
import com.teamcenter.schemas.core._2006_03.session.SetPreferencesInput;
import com.teamcenter.schemas.soa._2006_03.base.ObjectFactory;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.core._2006_03.Session;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.client.model.PopulateModel;
import com.teamcenter.soa.internal.common.Monitor;
import java.util.List;

/**
 * Client-side binding for the Core Session service. Local request values are converted into wire
 * objects, sent through the connection's Sender, and the wire replies are converted back into
 * local response types through the connection's PopulateModel.
 */
public class SessionRestBindingStub extends SessionService {
    private PopulateModel modelManager;
    private Connection localConnection;
    private Sender restSender;
    /**
     * Each context path is a colon-separated list of schema packages used to bind that port's
     * messages. The paths for 2006-03 through 2010-04 are identical. From 2011-06 on, the
     * soa._2011_06.metamodel package is inserted just before the base package.
     */
    static final String SESSION_200701_CONTEXT_PATH = "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base";
    static final String SESSION_200603_CONTEXT_PATH = "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base";
    static final String SESSION_200706_PORT_NAME = "Core-2007-06-Session";
    static final String SESSION_200706_CONTEXT_PATH = "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base";
    static final String SESSION_200712_PORT_NAME = "Core-2007-12-Session";
    static final String SESSION_200712_CONTEXT_PATH = "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base";
    static final String SESSION_200803_PORT_NAME = "Core-2008-03-Session";
    static final String SESSION_200803_CONTEXT_PATH = "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base";
    static final String SESSION_200603_PORT_NAME = "Core-2006-03-Session";
    static final String SESSION_200701_PORT_NAME = "Core-2007-01-Session";
    static final String SESSION_200806_PORT_NAME = "Core-2008-06-Session";
    static final String SESSION_200806_CONTEXT_PATH = "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base";
    /**
     * These factories are static, so every stub instance in the JVM shares them. Wire objects are
     * only ever created through them, never with constructors.
     */
    static com.teamcenter.schemas.core._2006_03.session.ObjectFactory Session_200603Factory = new com.teamcenter.schemas.core._2006_03.session.ObjectFactory();
    static ObjectFactory base_Factory = new ObjectFactory();
    static final String SESSION_201004_PORT_NAME = "Core-2010-04-Session";
    static final String SESSION_201004_CONTEXT_PATH = "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base";
    static com.teamcenter.schemas.core._2010_04.session.ObjectFactory Session_201004Factory = new com.teamcenter.schemas.core._2010_04.session.ObjectFactory();
    static final String SESSION_201106_PORT_NAME = "Core-2011-06-Session";
    static final String SESSION_200904_PORT_NAME = "Core-2009-04-Session";
    static final String SESSION_200904_CONTEXT_PATH = "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base";
    static final String SESSION_201106_CONTEXT_PATH = "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base";
    static final String SESSION_201202_PORT_NAME = "Core-2012-02-Session";
    static final String SESSION_201202_CONTEXT_PATH = "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base";
    static final String SESSION_201510_PORT_NAME = "Core-2015-10-Session";
    static final String SESSION_201510_CONTEXT_PATH = "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base";
    static com.teamcenter.schemas.core._2009_04.session.ObjectFactory Session_200904Factory = new com.teamcenter.schemas.core._2009_04.session.ObjectFactory();
    static com.teamcenter.schemas.core._2008_06.session.ObjectFactory Session_200806Factory = new com.teamcenter.schemas.core._2008_06.session.ObjectFactory();
    static com.teamcenter.schemas.core._2008_03.session.ObjectFactory Session_200803Factory = new com.teamcenter.schemas.core._2008_03.session.ObjectFactory();
    static com.teamcenter.schemas.core._2007_12.session.ObjectFactory Session_200712Factory = new com.teamcenter.schemas.core._2007_12.session.ObjectFactory();
    static com.teamcenter.schemas.core._2007_06.session.ObjectFactory Session_200706Factory = new com.teamcenter.schemas.core._2007_06.session.ObjectFactory();
    static com.teamcenter.schemas.core._2007_01.session.ObjectFactory Session_200701Factory = new com.teamcenter.schemas.core._2007_01.session.ObjectFactory();
    static com.teamcenter.schemas.core._2012_02.session.ObjectFactory Session_201202Factory = new com.teamcenter.schemas.core._2012_02.session.ObjectFactory();
    static com.teamcenter.schemas.core._2011_06.session.ObjectFactory Session_201106Factory = new com.teamcenter.schemas.core._2011_06.session.ObjectFactory();
    static com.teamcenter.schemas.core._2015_10.session.ObjectFactory Session_201510Factory = new com.teamcenter.schemas.core._2015_10.session.ObjectFactory();

    /**
     * The connection's model manager is cast to PopulateModel, so construction throws
     * ClassCastException if the connection supplies any other kind.
     */
    public SessionRestBindingStub(Connection conn) {
        this.localConnection = conn;
        this.restSender = conn.getSender();
        this.modelManager = (PopulateModel)this.localConnection.getModelManager();
    }

    /**
     * Copies each service name into the wire response in the same order. A null serviceNames array
     * throws NullPointerException, and an empty one gives an empty list.
     */
    public static com.teamcenter.schemas.core._2006_03.session.GetAvailableServicesResponse toWire(Session.GetAvailableServicesResponse response) {
        Object unused = null;
        com.teamcenter.schemas.core._2006_03.session.GetAvailableServicesResponse wireResponse = Session_200603Factory.createGetAvailableServicesResponse();
        // The list returned by the getter is filled and never set back, so this relies on it being
        // the list the wire object holds.
        List serviceNames = wireResponse.getServiceNames();
        for (int i = 0; i < response.serviceNames.length; i++) {
            // new String(String) throws NullPointerException on a null element, so a null name
            // aborts the whole conversion.
            serviceNames.add(new String(response.serviceNames[i]));
        }
        return wireResponse;
    }

    /**
     * model is not used here. The result array has exactly the wire list's size and keeps its
     * order, so an empty list gives a zero-length array.
     */
    public static Session.GetAvailableServicesResponse toLocal(com.teamcenter.schemas.core._2006_03.session.GetAvailableServicesResponse response,
            PopulateModel model) {
        Session.GetAvailableServicesResponse localResponse = new Session.GetAvailableServicesResponse();
        List serviceNames = response.getServiceNames();
        localResponse.serviceNames = new String[serviceNames.size()];
        for (int i = 0; i < serviceNames.size(); i++) {
            // Each element is turned into a string with toString(), so a null element throws
            // NullPointerException.
            localResponse.serviceNames[i] = new String(serviceNames.get(i).toString()).toString();
        }
        return localResponse;
    }

    public static Session.GetGroupMembershipResponse toLocal(com.teamcenter.schemas.core._2006_03.session.GetGroupMembershipResponse response,
            PopulateModel model) {
        Session.GetGroupMembershipResponse localResponse = new Session.GetGroupMembershipResponse();
        localResponse.serviceData = model.loadServiceData(response.getServiceData());
        List groupMembers = response.getGroupMembers();
        localResponse.groupMembers = new ModelObject[groupMembers.size()];
        for (int i = 0; i < groupMembers.size(); i++) {
            // Each wire member must be a base-schema ModelObject, otherwise this throws
            // ClassCastException. The resolved objects keep the wire order.
            localResponse.groupMembers[i] = model.loadObjectData((com.teamcenter.schemas.soa._2006_03.base.ModelObject)groupMembers.get(i));
        }
        return localResponse;
    }

    public static Session.GetSessionGroupMemberResponse toLocal(com.teamcenter.schemas.core._2006_03.session.GetSessionGroupMemberResponse response,
            PopulateModel model) {
        Session.GetSessionGroupMemberResponse localResponse = new Session.GetSessionGroupMemberResponse();
        localResponse.serviceData = model.loadServiceData(response.getServiceData());
        localResponse.groupMember = model.loadObjectData(response.getGroupMember());
        return localResponse;
    }

    public static Session.LoginResponse toLocal(com.teamcenter.schemas.core._2006_03.session.LoginResponse response,
            PopulateModel model) {
        Session.LoginResponse localResponse = new Session.LoginResponse();
        localResponse.serviceData = model.loadServiceData(response.getServiceData());
        localResponse.user = model.loadObjectData(response.getUser());
        localResponse.groupMember = model.loadObjectData(response.getGroupMember());
        return localResponse;
    }

    public static Session.PreferencesResponse toLocal(com.teamcenter.schemas.core._2006_03.session.PreferencesResponse response,
            PopulateModel model) {
        Session.PreferencesResponse localResponse = new Session.PreferencesResponse();
        localResponse.serviceData = model.loadServiceData(response.getServiceData());
        localResponse.preferences = model.loadPreferences(response.getPreferences());
        return localResponse;
    }

    /**
     * Scope and name are passed to the wire setting unchanged. Values are copied in order. A null
     * prefValues array or a null value throws NullPointerException.
     */
    public static com.teamcenter.schemas.core._2006_03.session.PrefSetting toWire(Session.PrefSetting setting) {
        Object unused = null;
        com.teamcenter.schemas.core._2006_03.session.PrefSetting wireSetting = Session_200603Factory.createPrefSetting();
        wireSetting.setPrefScope(setting.prefScope);
        wireSetting.setPrefName(setting.prefName);
        List prefValues = wireSetting.getPrefValues();
        for (int i = 0; i < setting.prefValues.length; i++) {
            prefValues.add(new String(setting.prefValues[i]));
        }
        return wireSetting;
    }

    /**
     * model is not used here. prefValues always comes back as a non-null array, with zero length
     * when the wire list is empty.
     */
    public static Session.PrefSetting toLocal(com.teamcenter.schemas.core._2006_03.session.PrefSetting setting,
            PopulateModel model) {
        Session.PrefSetting localSetting = new Session.PrefSetting();
        localSetting.prefScope = setting.getPrefScope();
        localSetting.prefName = setting.getPrefName();
        List prefValues = setting.getPrefValues();
        localSetting.prefValues = new String[prefValues.size()];
        for (int i = 0; i < prefValues.size(); i++) {
            localSetting.prefValues[i] = new String(prefValues.get(i).toString()).toString();
        }
        return localSetting;
    }

    /**
     * The sequence is: push a request id, convert the input, call the 2006-03 port, lock the
     * model, rethrow a server fault, convert the reply, and optionally clear the client data
     * model. The finally block pops the id and unlocks on every exit.
     */
    @Override
    @Deprecated
    public Session.PreferencesResponse getPreferences(String scope, String[] prefNames) throws ServiceException {
        try {
            // Pushed before any other work so that the finally block's pop always has a matching
            // push, even when conversion throws.
            this.restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getPreferences");
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getPreferences.localToWire");
            Object unused = null;
            GetPreferencesInput input = Session_200603Factory.createGetPreferencesInput();
            input.setPrefScope(scope);
            List wirePrefNames = input.getPrefNames();
            // A null prefNames array or a null name throws NullPointerException here, still inside
            // the try, so the finally block runs.
            for (int i = 0; i < prefNames.length; i++) {
                wirePrefNames.add(new String(prefNames[i]));
            }
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getPreferences.localToWire");
            // The port name equals SESSION_200603_PORT_NAME, and both path literals equal
            // SESSION_200603_CONTEXT_PATH. Keep them in step if those constants change. The call
            // returns either the reply object or a ServiceException as a value, not as a thrown
            // exception.
            Object result = this.restSender.invoke2("Core-2006-03-Session", "getPreferences", input, "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base", "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base");
            // The model is locked only after the wire call returns, so it is not held during the
            // round trip. It stays locked through the fault check, the conversion and the cache
            // clearing.
            this.modelManager.lockModel();
            if (result instanceof ServiceException) {
                // A fault returned as a value is rethrown here as the declared checked exception.
                // Callers see it only as a ServiceException.
                throw (ServiceException)result;
            }
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getPreferences.wireToLocal");
            // Any result that is not a ServiceException is cast to PreferencesResponse. A reply of
            // another type throws ClassCastException while the model is still locked, and the
            // finally block then unlocks it.
            Session.PreferencesResponse resp = toLocal((com.teamcenter.schemas.core._2006_03.session.PreferencesResponse)result, this.modelManager);
            // Drop cached model objects unless caching is enabled
            if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                // resp is fully built before the objects are removed, so its fields still hold
                // whatever the conversion produced.
                this.localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getPreferences.wireToLocal");
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getPreferences");
            return resp;
        } finally {
            this.restSender.popRequestId();
            this.modelManager.unlockModel();
        }

    }

    /**
     * Each local setting goes through toWire in array order. An empty array sends an empty
     * settings list. A null array or a null element throws NullPointerException inside the try, so
     * the finally block still pops and unlocks.
     */
    @Override
    @Deprecated
    public Session.PreferencesResponse setPreferences(Session.PrefSetting[] prefSettings) throws ServiceException {
        try {
            this.restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.setPreferences");
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.setPreferences.localToWire");
            Object unused = null;
            SetPreferencesInput input = Session_200603Factory.createSetPreferencesInput();
            List wireSettings = input.getSettings();
            for (int i = 0; i < prefSettings.length; i++) {
                wireSettings.add(toWire(prefSettings[i]));
            }
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.setPreferences.localToWire");
            // Same port and context paths as getPreferences. The reply is also expected to be a
            // PreferencesResponse or a ServiceException.
            Object result = this.restSender.invoke2("Core-2006-03-Session", "setPreferences", input, "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base", "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base");
            // As in getPreferences, the lock is taken only after the call returns and is released
            // in the finally block.
            this.modelManager.lockModel();
            if (result instanceof ServiceException) {
                throw (ServiceException)result;
            }
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.setPreferences.wireToLocal");
            Session.PreferencesResponse resp = toLocal((com.teamcenter.schemas.core._2006_03.session.PreferencesResponse)result, this.modelManager);
            // Drop cached model objects unless caching is enabled
            if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                this.localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.setPreferences.wireToLocal");
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.setPreferences");
            return resp;
        } finally {
            this.restSender.popRequestId();
            this.modelManager.unlockModel();
        }

    }
}
