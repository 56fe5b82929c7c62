/*
 * Binds the client Session service API to the server's REST transport. Each public instance method
 * turns its Java arguments into schema-generated wire objects made by static per-date factories,
 * sends them with Sender.invoke2 to a dated port such as Core-2008-06-Session, and turns the reply
 * back into local Session types. Every call runs the same sequence: push a request id, start
 * monitor markers, build the input, invoke, lock the PopulateModel, rethrow a returned exception
 * where the method checks for one, convert, clear the client data model unless
 * OPT_CACHE_MODEL_OBJECTS is "true", and in finally pop the request id and unlock. The static
 * toWire and toLocal overloads, chosen by the compile-time type of their argument, convert fields,
 * lists and maps and are shared by several operations. The connection, its sender and its model
 * manager are captured once in the constructor and shared by every call on an instance.
 */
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
import com.teamcenter.schemas.core._2006_03.session.GetAvailableServicesInput;
import com.teamcenter.schemas.core._2006_03.session.GetGroupMembershipInput;
import com.teamcenter.schemas.core._2006_03.session.GetSessionGroupMemberInput;
import com.teamcenter.schemas.core._2006_03.session.LoginInput;
import com.teamcenter.schemas.core._2006_03.session.LoginSSOInput;
import com.teamcenter.schemas.core._2006_03.session.LogoutInput;
import com.teamcenter.schemas.soa._2006_03.exceptions.InvalidCredentialsException;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.schemas.core._2006_03.session.SetSessionGroupMemberInput;
import com.teamcenter.schemas.core._2007_01.session.ExtraInfo;
import com.teamcenter.schemas.core._2007_01.session.GetTCSessionInfoInput;
import com.teamcenter.schemas.core._2007_01.session.SetObjectPropertyPolicyInput;
import java.util.HashMap;
import java.util.Map;
import com.teamcenter.schemas.core._2007_06.session.RefreshPOMCachePerRequestInput;
import com.teamcenter.schemas.core._2007_12.session.SetAndEvaluateIdDisplayRuleInput;
import com.teamcenter.schemas.core._2007_12.session.SetUserSessionStateInput;
import com.teamcenter.schemas.core._2008_03.session.ConnectInput;
import com.teamcenter.schemas.core._2008_03.session.GetFavoritesInput;
import com.teamcenter.schemas.core._2008_03.session.SetFavoritesInput;
import com.teamcenter.schemas.core._2008_06.session.GetDisplayStringsInput;
import com.teamcenter.schemas.core._2009_04.session.StartOperationInput;
import com.teamcenter.schemas.core._2009_04.session.StartOperationOutput;
import com.teamcenter.schemas.core._2009_04.session.StopOperationInput;
import com.teamcenter.schemas.core._2009_04.session.StopOperationOutput;
import com.teamcenter.schemas.core._2010_04.session.LHNNonTcObjectSectionComponentMap;
import com.teamcenter.schemas.core._2010_04.session.LHNSectionComponentDetails;
import com.teamcenter.schemas.core._2010_04.session.LHNSectionComponentsMap;
import com.teamcenter.schemas.core._2010_04.session.LHNShortcutInputs;
import com.teamcenter.soa.common.ObjectPropertyPolicy;
import com.teamcenter.soa.internal.common.PolicyMarshaller;
import java.math.BigInteger;
import com.teamcenter.schemas.core._2011_06.session.UpdateObjectPropertyPolicyInput;
import com.teamcenter.schemas.core._2011_06.session.UpdateObjectPropertyPolicyOutput;
import com.teamcenter.schemas.core._2012_02.session.RegisterStateInput;
import com.teamcenter.soa.common.PolicyType;
import com.teamcenter.schemas.core._2012_02.session.UnregisterStateInput;
import com.teamcenter.schemas.core._2012_02.session.UnregisterStateOutput;
import com.teamcenter.schemas.core._2015_10.session.GetTypeDescriptions2Input;
import com.teamcenter.schemas.core._2015_10.session.SetUserSessionStateAndUpdateDefaultsInput;
import com.teamcenter.schemas.core._2015_10.session.SponsoredLoginInput;
import com.teamcenter.schemas.core._2015_10.session.SponsoredLoginSSOInput;
import com.teamcenter.schemas.core._2015_10.session.TypeDescriptionOptions;
import com.teamcenter.schemas.soa._2011_06.metamodel.TypeSchema;

/**
 * One instance serves one Connection. All of its operations go through that connection's sender
 * and model manager, so request-id pushes and model locks from calls on the same instance meet in
 * the same two objects. The static converters hold no instance state and can be called without an
 * instance; the instance methods call them to build inputs and convert replies.
 */
public class SessionRestBindingStub extends SessionService {
    /**
     * PopulateModel taken from the connection in the constructor. Each operation locks it once
     * invoke2 has returned and unlocks it in finally. The static toLocal converters receive it to
     * turn wire ServiceData, ModelObjects, preferences and partial errors into client objects, so
     * conversion always happens while the calling operation holds the lock.
     */
    private PopulateModel modelManager;
    /**
     * Read after every conversion for the OPT_CACHE_MODEL_OBJECTS option. It also supplies the
     * client data model that is emptied when that option is anything other than the exact string
     * "true".
     */
    private Connection localConnection;
    /**
     * Transport for every invoke2 call. Each operation's pushRequestId at the top of its try block
     * is matched by a popRequestId in its finally block, so the pairs stay balanced even when an
     * operation throws part way through.
     */
    private Sender restSender;
    /**
     * Colon-separated lists of the generated schema packages, one entry per dated session schema
     * plus the base package. Each operation passes such a list to invoke2 twice, once for the
     * input side and once for the output side; the lists written out in the calls below carry the
     * same packages for each port date.
     */
    static final String SESSION_200701_CONTEXT_PATH = "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base";
    static final String SESSION_200603_CONTEXT_PATH = "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base";
    /**
     * Port names follow the pattern Core-<year>-<month>-Session. Each operation is sent to the
     * port whose date matches the schema package of its input type; for example,
     * refreshPOMCachePerRequest builds a _2007_06 input and sends it to Core-2007-06-Session.
     */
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
     * Static factories, one per dated schema package, shared by all instances. Each converter
     * creates its wire object with the factory of the package that defines that type, so a
     * converter for a type from another dated package has to use that package's factory.
     */
    static com.teamcenter.schemas.core._2006_03.session.ObjectFactory Session_200603Factory = new com.teamcenter.schemas.core._2006_03.session.ObjectFactory();
    /**
     * Builds base-package ModelObject references. Every converter that sends a client ModelObject
     * creates one here and sets nothing on it but the UID.
     */
    static ObjectFactory base_Factory = new ObjectFactory();
    static final String SESSION_201004_PORT_NAME = "Core-2010-04-Session";
    static final String SESSION_201004_CONTEXT_PATH = "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base";
    static com.teamcenter.schemas.core._2010_04.session.ObjectFactory Session_201004Factory = new com.teamcenter.schemas.core._2010_04.session.ObjectFactory();
    static final String SESSION_201106_PORT_NAME = "Core-2011-06-Session";
    static final String SESSION_200904_PORT_NAME = "Core-2009-04-Session";
    static final String SESSION_200904_CONTEXT_PATH = "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base";
    /**
     * From the 2011-06 list onward, the soa._2011_06.metamodel package sits before the base
     * package. The invoke2 calls for the 2011-06, 2012-02 and 2015-10 ports pass lists that
     * contain it, and the two type-description operations among them return the metamodel
     * TypeSchema.
     */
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
     * Takes the sender and the model manager from the connection once. The cast requires the
     * connection's model manager to be a PopulateModel; any other implementation makes the
     * constructor throw ClassCastException before the stub can be used.
     */
    public SessionRestBindingStub(Connection conn) {
        this.localConnection = conn;
        this.restSender = conn.getSender();
        this.modelManager = (PopulateModel)this.localConnection.getModelManager();
    }

    /**
     * Fills, in place, the list returned by the new wire response's getServiceNames, one copy per
     * name in array order. An empty array gives an empty list; a null array throws
     * NullPointerException at the length read, and a null element throws it from the String copy
     * constructor.
     */
    public static com.teamcenter.schemas.core._2006_03.session.GetAvailableServicesResponse toWire(Session.GetAvailableServicesResponse response) {
        Object unused = null;
        com.teamcenter.schemas.core._2006_03.session.GetAvailableServicesResponse wireResponse = Session_200603Factory.createGetAvailableServicesResponse();
        List serviceNames = wireResponse.getServiceNames();
        for (int i = 0; i < response.serviceNames.length; i++) {
            serviceNames.add(new String(response.serviceNames[i]));
        }
        return wireResponse;
    }

    /**
     * Sizes the result array from the wire list before copying, so an empty wire list yields a
     * zero-length array rather than null. Each entry is copied through toString, so a null entry
     * throws NullPointerException part way through the loop.
     */
    public static Session.GetAvailableServicesResponse toLocal(com.teamcenter.schemas.core._2006_03.session.GetAvailableServicesResponse response,
            PopulateModel model) {
        Session.GetAvailableServicesResponse localResponse = new Session.GetAvailableServicesResponse();
        List serviceNames = response.getServiceNames();
        localResponse.serviceNames = new String[serviceNames.size()];
        for (int i = 0; i < serviceNames.size(); i++) {
            localResponse.serviceNames[i] = new String(serviceNames.get(i).toString()).toString();
        }
        return localResponse;
    }

    /**
     * Loads the ServiceData first, then resolves each wire ModelObject through loadObjectData in
     * list order; a reply naming three members gives a three-element array in the server's order.
     * Callers reach it only after lockModel, so this population of the model happens under the
     * lock.
     */
    public static Session.GetGroupMembershipResponse toLocal(com.teamcenter.schemas.core._2006_03.session.GetGroupMembershipResponse response,
            PopulateModel model) {
        Session.GetGroupMembershipResponse localResponse = new Session.GetGroupMembershipResponse();
        localResponse.serviceData = model.loadServiceData(response.getServiceData());
        List groupMembers = response.getGroupMembers();
        localResponse.groupMembers = new ModelObject[groupMembers.size()];
        for (int i = 0; i < groupMembers.size(); i++) {
            localResponse.groupMembers[i] = model.loadObjectData((com.teamcenter.schemas.soa._2006_03.base.ModelObject)groupMembers.get(i));
        }
        return localResponse;
    }

    /**
     * Loads the reply's ServiceData and then its single group member through the same
     * PopulateModel, returning both in one local response object.
     */
    public static Session.GetSessionGroupMemberResponse toLocal(com.teamcenter.schemas.core._2006_03.session.GetSessionGroupMemberResponse response,
            PopulateModel model) {
        Session.GetSessionGroupMemberResponse localResponse = new Session.GetSessionGroupMemberResponse();
        localResponse.serviceData = model.loadServiceData(response.getServiceData());
        localResponse.groupMember = model.loadObjectData(response.getGroupMember());
        return localResponse;
    }

    /**
     * Shared by the 2006-03 and 2008-06 login and loginSSO operations and by both sponsored
     * logins, all of which cast their reply to this 2006-03 LoginResponse type. It loads the
     * service data, then the user, then the group member, each through the model manager.
     */
    public static Session.LoginResponse toLocal(com.teamcenter.schemas.core._2006_03.session.LoginResponse response,
            PopulateModel model) {
        Session.LoginResponse localResponse = new Session.LoginResponse();
        localResponse.serviceData = model.loadServiceData(response.getServiceData());
        localResponse.user = model.loadObjectData(response.getUser());
        localResponse.groupMember = model.loadObjectData(response.getGroupMember());
        return localResponse;
    }

    /**
     * The preference payload is handed to loadPreferences as a whole instead of being converted
     * entry by entry here. This converter serves the replies of both getPreferences and
     * setPreferences on the 2006-03 port.
     */
    public static Session.PreferencesResponse toLocal(com.teamcenter.schemas.core._2006_03.session.PreferencesResponse response,
            PopulateModel model) {
        Session.PreferencesResponse localResponse = new Session.PreferencesResponse();
        localResponse.serviceData = model.loadServiceData(response.getServiceData());
        localResponse.preferences = model.loadPreferences(response.getPreferences());
        return localResponse;
    }

    /**
     * Scope and name are copied as they are; values are appended to the wire list in array order,
     * so a setting with values {"a","b"} becomes the list ["a","b"]. A null values array throws
     * NullPointerException at the length read.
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
     * Inverse of the PrefSetting toWire: the values array is sized from the wire list and filled
     * through toString, so an empty list gives a zero-length array and a null entry throws
     * NullPointerException.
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
     * Single-scope preference query on the 2006-03 port: one scope plus a list of names goes out,
     * and the PreferencesResponse converter builds the result under the model lock.
     */
    @Override
    @Deprecated
    public Session.PreferencesResponse getPreferences(String scope, String[] prefNames) throws ServiceException {
        try {
            // Pushed first so the popRequestId in finally always has a matching push, even when
            // building the input throws, for example on a null prefNames array.
            this.restSender.pushRequestId();
            // The outer marker spans the whole operation, and the nested localToWire and
            // wireToLocal markers span the two conversion phases. When an exception leaves the try
            // block, the markEnd calls after the throw point are not reached.
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getPreferences");
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getPreferences.localToWire");
            Object unused = null;
            GetPreferencesInput input = Session_200603Factory.createGetPreferencesInput();
            input.setPrefScope(scope);
            List wirePrefNames = input.getPrefNames();
            // Names keep their array order in the wire list; an empty array sends a query with no
            // names, and a null element throws NullPointerException from the String copy
            // constructor.
            for (int i = 0; i < prefNames.length; i++) {
                wirePrefNames.add(new String(prefNames[i]));
            }
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getPreferences.localToWire");
            // invoke2 hands back either the reply object or an exception object instead of
            // throwing, which is why the result is typed Object and checked with instanceof before
            // it is cast.
            Object result = this.restSender.invoke2("Core-2006-03-Session", "getPreferences", input, "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base", "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base");
            // Locked only once the reply is in hand, so the network round trip runs without the
            // lock while the model population done by the converter runs under it.
            this.modelManager.lockModel();
            // A returned ServiceException is thrown from inside the try, so the finally block
            // still pops the request id and unlocks the model.
            if (result instanceof ServiceException) {
                throw (ServiceException)result;
            }
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getPreferences.wireToLocal");
            // The cast fixes the compile-time type and so selects the PreferencesResponse overload
            // out of the many toLocal overloads in this class.
            Session.PreferencesResponse resp = toLocal((com.teamcenter.schemas.core._2006_03.session.PreferencesResponse)result, this.modelManager);
            // Drop cached model objects unless caching is enabled
            if (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                // The comparison is case-sensitive: only the exact value "true" keeps the objects,
                // while "TRUE", "false" or any other string clears them. The clear runs after
                // conversion, so the returned response still references the objects that were
                // loaded into it.
                this.localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getPreferences.wireToLocal");
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getPreferences");
            return resp;
        } finally {
            // Runs on normal return and on every exception path, so popRequestId and unlockModel
            // run once per call however the try block exits.
            this.restSender.popRequestId();
            this.modelManager.unlockModel();
        }

    }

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
            // Array order is kept in the wire list. An empty array sends a request with no
            // settings, and a null element throws NullPointerException inside toWire after the
            // request id has been pushed.
            for (int i = 0; i < prefSettings.length; i++) {
                wireSettings.add(toWire(prefSettings[i]));
            }
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.setPreferences.localToWire");
            Object result = this.restSender.invoke2("Core-2006-03-Session", "setPreferences", input, "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base", "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base");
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

	/**
	 * The input carries no fields. The reply holds only service names as strings, so its converter
	 * loads no model objects, yet the cache-clear step still runs as in every other operation.
	 */
	@Override
	public Session.GetAvailableServicesResponse getAvailableServices() {

		try {
			// Push a request ID
			restSender.pushRequestId();

			Object wireResponse = null;
			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getAvailableServices");
			GetAvailableServicesInput localInput = null;
			Monitor.markStart(
					"com.teamcenter.services.loose.core.SessionRestBindingStub.getAvailableServices.localToWire");
			// The factory-made input is sent as created; the localToWire phase around it times
			// only this creation.
			localInput = Session_200603Factory.createGetAvailableServicesInput();
			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getAvailableServices.localToWire");
			wireResponse = restSender
					.invoke2("Core-2006-03-Session", "getAvailableServices", localInput,
							"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base",
							"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base");

			// Convert response
			Session.GetAvailableServicesResponse localResponse = null;
			// Taken before conversion, like in every operation here; unlockModel in the finally
			// block releases it whether or not the conversion succeeds.
			modelManager.lockModel();
			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getAvailableServices.wireToLocal");
			// The cast picks the GetAvailableServicesResponse overload, which copies the wire name
			// list into a String array of the same length.
			localResponse = toLocal(
					(com.teamcenter.schemas.core._2006_03.session.GetAvailableServicesResponse) wireResponse,
					modelManager);

			// If caching is turned off, clear the client data model
			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
				localConnection.getClientDataModel().removeAllObjects();
			}

			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getAvailableServices.wireToLocal");
			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getAvailableServices");
			return localResponse;
		} finally {
			restSender.popRequestId();
			modelManager.unlockModel();
		}
	}

	/**
	 * Requests group membership with an empty 2006-03 input. The reply's group members become
	 * client ModelObjects through loadObjectData, after its service data is loaded.
	 */
	@Override
	public Session.GetGroupMembershipResponse getGroupMembership() throws ServiceException {

		try {
			// Push a request ID
			restSender.pushRequestId();

			Object wireResponse = null;
			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getGroupMembership");
			GetGroupMembershipInput localInput = null;
			Monitor.markStart(
					"com.teamcenter.services.loose.core.SessionRestBindingStub.getGroupMembership.localToWire");
			localInput = Session_200603Factory.createGetGroupMembershipInput();
			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getGroupMembership.localToWire");
			wireResponse = restSender
					.invoke2("Core-2006-03-Session", "getGroupMembership", localInput,
							"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base",
							"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base");

			// Convert response
			Session.GetGroupMembershipResponse localResponse = null;
			modelManager.lockModel();
			// The fully qualified name is the same ServiceException class imported at the top, so
			// this check matches the one the other operations perform.
			if (wireResponse instanceof com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException) {
				throw (com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException) wireResponse;
			}

			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getGroupMembership.wireToLocal");
			// The converter loads the service data before resolving the member list, and both
			// happen under the lock taken above.
			localResponse = toLocal((com.teamcenter.schemas.core._2006_03.session.GetGroupMembershipResponse) wireResponse,
					modelManager);

			// If caching is turned off, clear the client data model
			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
				localConnection.getClientDataModel().removeAllObjects();
			}

			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getGroupMembership.wireToLocal");
			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getGroupMembership");
			return localResponse;
		} finally {
			restSender.popRequestId();
			modelManager.unlockModel();
		}
	}

	/**
	 * Same empty-input pattern as getGroupMembership, but the reply holds a single group member
	 * rather than a list.
	 */
	@Override
	public Session.GetSessionGroupMemberResponse getSessionGroupMember() throws ServiceException {

		try {
			// Push a request ID
			restSender.pushRequestId();

			Object wireResponse = null;
			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getSessionGroupMember");
			GetSessionGroupMemberInput localInput = null;
			Monitor.markStart(
					"com.teamcenter.services.loose.core.SessionRestBindingStub.getSessionGroupMember.localToWire");
			localInput = Session_200603Factory.createGetSessionGroupMemberInput();
			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getSessionGroupMember.localToWire");
			wireResponse = restSender
					.invoke2("Core-2006-03-Session", "getSessionGroupMember", localInput,
							"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base",
							"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base");

			// Convert response
			Session.GetSessionGroupMemberResponse localResponse = null;
			modelManager.lockModel();
			// A returned ServiceException is rethrown only after the lock is taken, and the
			// finally block then releases it.
			if (wireResponse instanceof com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException) {
				throw (com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException) wireResponse;
			}

			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getSessionGroupMember.wireToLocal");
			// The cast selects the GetSessionGroupMemberResponse overload, which loads service
			// data and the one member.
			localResponse = toLocal(
					(com.teamcenter.schemas.core._2006_03.session.GetSessionGroupMemberResponse) wireResponse,
					modelManager);

			// If caching is turned off, clear the client data model
			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
				localConnection.getClientDataModel().removeAllObjects();
			}

			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getSessionGroupMember.wireToLocal");
			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getSessionGroupMember");
			return localResponse;
		} finally {
			restSender.popRequestId();
			modelManager.unlockModel();
		}
	}

	/**
	 * Builds a 2006-03 LoginInput from the five strings and sends it to the 2006-03 port. Only
	 * InvalidCredentialsException is looked for in the reply, matching the throws clause.
	 */
	@Deprecated
	@Override
	public Session.LoginResponse login(String username, String password, String group, String role, String sessionDiscriminator)
			throws InvalidCredentialsException {

		try {
			// Push a request ID
			restSender.pushRequestId();

			Object wireResponse = null;
			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.login");
			LoginInput localInput = null;
			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.login.localToWire");
			localInput = Session_200603Factory.createLoginInput();
			// Values are copied unchanged, nulls included; nothing is validated or defaulted
			// locally before the request is sent.
			localInput.setUsername(username);
			localInput.setPassword(password);
			localInput.setGroup(group);
			localInput.setRole(role);
			localInput.setSessionDiscriminator(sessionDiscriminator);
			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.login.localToWire");
			wireResponse = restSender.invoke2("Core-2006-03-Session",
					"login", localInput,
					"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base",
					"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base");

			// Convert response
			Session.LoginResponse localResponse = null;
			modelManager.lockModel();
			// A credentials failure comes back as an exception object and is thrown here, inside
			// the try, so the request id and the model lock are still released.
			if (wireResponse instanceof com.teamcenter.schemas.soa._2006_03.exceptions.InvalidCredentialsException) {
				throw (com.teamcenter.schemas.soa._2006_03.exceptions.InvalidCredentialsException) wireResponse;
			}

			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.login.wireToLocal");
			// Converted by the 2006-03 LoginResponse overload, which loads the service data, the
			// user and the group member.
			localResponse = toLocal((com.teamcenter.schemas.core._2006_03.session.LoginResponse) wireResponse, modelManager);

			// If caching is turned off, clear the client data model
			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
				localConnection.getClientDataModel().removeAllObjects();
			}

			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.login.wireToLocal");
			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.login");
			return localResponse;
		} finally {
			restSender.popRequestId();
			modelManager.unlockModel();
		}
	}

	/**
	 * Same sequence as the 2006-03 login, with ssoCredentials in place of the password; the reply
	 * type and its converter are the same.
	 */
	@Deprecated
	@Override
	public Session.LoginResponse loginSSO(String username, String ssoCredentials, String group, String role,
			String sessionDiscriminator) throws InvalidCredentialsException {

		try {
			// Push a request ID
			restSender.pushRequestId();

			Object wireResponse = null;
			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.loginSSO");
			LoginSSOInput localInput = null;
			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.loginSSO.localToWire");
			localInput = Session_200603Factory.createLoginSSOInput();
			localInput.setUsername(username);
			// The SSO credential string is passed through untouched into the wire input.
			localInput.setSsoCredentials(ssoCredentials);
			localInput.setGroup(group);
			localInput.setRole(role);
			localInput.setSessionDiscriminator(sessionDiscriminator);
			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.loginSSO.localToWire");
			wireResponse = restSender.invoke2("Core-2006-03-Session",
					"loginSSO", localInput,
					"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base",
					"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base");

			// Convert response
			Session.LoginResponse localResponse = null;
			modelManager.lockModel();
			// As in login, a returned InvalidCredentialsException is rethrown while the finally
			// block still runs.
			if (wireResponse instanceof com.teamcenter.schemas.soa._2006_03.exceptions.InvalidCredentialsException) {
				throw (com.teamcenter.schemas.soa._2006_03.exceptions.InvalidCredentialsException) wireResponse;
			}

			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.loginSSO.wireToLocal");
			localResponse = toLocal((com.teamcenter.schemas.core._2006_03.session.LoginResponse) wireResponse, modelManager);

			// If caching is turned off, clear the client data model
			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
				localConnection.getClientDataModel().removeAllObjects();
			}

			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.loginSSO.wireToLocal");
			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.loginSSO");
			return localResponse;
		} finally {
			restSender.popRequestId();
			modelManager.unlockModel();
		}
	}

	/**
	 * Sends an empty 2006-03 LogoutInput; the reply is a bare wire ServiceData rather than a
	 * response wrapper.
	 */
	@Override
	public ServiceData logout() throws ServiceException {

		try {
			// Push a request ID
			restSender.pushRequestId();

			Object wireResponse = null;
			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.logout");
			LogoutInput localInput = null;
			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.logout.localToWire");
			localInput = Session_200603Factory.createLogoutInput();
			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.logout.localToWire");
			wireResponse = restSender.invoke2("Core-2006-03-Session", "logout", localInput,
					"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base",
					"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base");

			// Convert response
			ServiceData localResponse = null;
			modelManager.lockModel();
			if (wireResponse instanceof ServiceException) {
				throw (ServiceException) wireResponse;
			}

			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.logout.wireToLocal");
			// With no response wrapper, the ServiceData is loaded directly through loadServiceData
			// instead of through a toLocal overload.
			localResponse = modelManager.loadServiceData((com.teamcenter.schemas.soa._2006_03.base.ServiceData) wireResponse);

			// If caching is turned off, clear the client data model
			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
				// Even after logout the client data model is cleared only when caching is off;
				// with OPT_CACHE_MODEL_OBJECTS set to "true" the loaded objects stay.
				localConnection.getClientDataModel().removeAllObjects();
			}

			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.logout.wireToLocal");
			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.logout");
			return localResponse;
		} finally {
			restSender.popRequestId();
			modelManager.unlockModel();
		}
	}



    /**
     * Chooses the session's group member by sending a UID-only reference to the 2006-03 port; the
     * reply is a bare ServiceData.
     */
    @Override
    public ServiceData setSessionGroupMember( ModelObject groupMember ) throws ServiceException
    {
        // Marker prefix for this operation; the phase markers append ".localToWire" and
        // ".wireToLocal", giving names such as ...setSessionGroupMember.localToWire.
        String OPERATION_NAME = "com.teamcenter.services.loose.core.SessionRestBindingStub.setSessionGroupMember";
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( OPERATION_NAME );

            Monitor.markStart( OPERATION_NAME + ".localToWire" );
            SetSessionGroupMemberInput wireInput = null;

            wireInput = Session_200603Factory.createSetSessionGroupMemberInput();
            com.teamcenter.schemas.soa._2006_03.base.ModelObject wireGroupMember = base_Factory.createModelObject();
            // A null argument is still sent as a reference element, carrying the fixed placeholder
            // UID literal instead of being left out. Every converter here that sends a ModelObject
            // follows the same convention.
            if( groupMember == null )
            {
                wireGroupMember.setUid( "AAAAAAAAAAAAAA" );
            }
            else
            {
                // Only the UID crosses the wire; no other state of the client object is sent.
                wireGroupMember.setUid( groupMember.getUid() );
            }
            wireInput.setGroupMember( wireGroupMember );

            Monitor.markEnd( OPERATION_NAME + ".localToWire" );

            Object wireOutput = restSender.invoke2( "Core-2006-03-Session", "setSessionGroupMember", wireInput
                                                    , "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base"
                                                    , "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base" );
            // Holds the converted result as Object until the final return casts it back to
            // ServiceData.
            Object restOutput = null;

            modelManager.lockModel();
            if( wireOutput instanceof ServiceException )
            {
                throw (ServiceException) wireOutput;
            }

            Monitor.markStart( OPERATION_NAME + ".wireToLocal" );
            com.teamcenter.schemas.soa._2006_03.base.ServiceData wireServiceData =
                     (com.teamcenter.schemas.soa._2006_03.base.ServiceData) wireOutput;
            // Loads the reply's ServiceData into the model under the lock taken above.
            ServiceData localOutput = modelManager.loadServiceData( wireServiceData );
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd( OPERATION_NAME + ".wireToLocal" );
            restOutput = localOutput;

            Monitor.markEnd( OPERATION_NAME );
            return (ServiceData) restOutput;
        }
        finally
        {
            restSender.popRequestId();
            modelManager.unlockModel();
        }
    }

    /**
     * Maps the 2007-01 session-info reply: scalar fields are copied, each referenced object is
     * resolved through loadObjectData, text infos are converted in order, and extra info becomes a
     * HashMap through toLocalExtraInfo.
     */
    public static com.teamcenter.services.loose.core._2007_01.Session.GetTCSessionInfoResponse toLocal( com.teamcenter.schemas.core._2007_01.session.GetTCSessionInfoResponse wireObject, PopulateModel modelMgr )
    {
        com.teamcenter.services.loose.core._2007_01.Session.GetTCSessionInfoResponse localObject = new com.teamcenter.services.loose.core._2007_01.Session.GetTCSessionInfoResponse();
        localObject.serviceData = modelMgr.loadServiceData( wireObject.getServiceData() );
        localObject.serverVersion = wireObject.getServerVersion();
        localObject.transientVolRootDir = wireObject.getTransientVolRootDir();
        localObject.isInV7Mode = wireObject.isIsInV7Mode();
        // BigInteger.intValue keeps only the low 32 bits, so a wire value inside the int range
        // passes unchanged while 4294967301 (2^32 + 5) would arrive as 5. A null module number
        // throws NullPointerException.
        localObject.moduleNumber = wireObject.getModuleNumber().intValue();
        // User, group, role, volume, project, work context and site are each looked up through
        // loadObjectData, one call per reference.
        localObject.user = modelMgr.loadObjectData( wireObject.getUser() );
        localObject.group = modelMgr.loadObjectData( wireObject.getGroup() );
        localObject.role = modelMgr.loadObjectData( wireObject.getRole() );
        localObject.tcVolume = modelMgr.loadObjectData( wireObject.getTcVolume() );
        localObject.project = modelMgr.loadObjectData( wireObject.getProject() );
        localObject.workContext = modelMgr.loadObjectData( wireObject.getWorkContext() );
        localObject.site = modelMgr.loadObjectData( wireObject.getSite() );
        localObject.bypass = wireObject.isBypass();
        localObject.journaling = wireObject.isJournaling();
        localObject.appJournaling = wireObject.isAppJournaling();
        localObject.secJournaling = wireObject.isSecJournaling();
        localObject.admJournaling = wireObject.isAdmJournaling();
        localObject.privileged = wireObject.isPrivileged();
        localObject.isPartBOMUsageEnabled = wireObject.isIsPartBOMUsageEnabled();
        localObject.isSubscriptionMgrEnabled = wireObject.isIsSubscriptionMgrEnabled();
        // Each TextInfo is converted by its own toLocal overload. The array length equals the wire
        // list size, so an empty list yields a zero-length array.
        List<com.teamcenter.schemas.core._2007_01.session.TextInfo> wireTextInfo = wireObject.getTextInfos();
        localObject.textInfos =
            new com.teamcenter.services.loose.core._2007_01.Session.TextInfo[wireTextInfo.size()];
        for( int ii = 0; ii < wireTextInfo.size(); ++ii )
        {
            // Construct from a wire object.
            localObject.textInfos[ii] = toLocal( wireTextInfo.get( ii ), modelMgr );
        }
        // The extra-info list becomes a HashMap, so wire order is lost and a repeated key keeps
        // its last value.
        localObject.extraInfo = toLocalExtraInfo( wireObject.getExtraInfo(), modelMgr );
        return localObject;
    }

    /**
     * Loads the service data, then converts each ReturnedPreferences entry in list order into the
     * preferences array, sized from the wire list.
     */
    public static com.teamcenter.services.loose.core._2007_01.Session.MultiPreferencesResponse toLocal( com.teamcenter.schemas.core._2007_01.session.MultiPreferencesResponse wireObject, PopulateModel modelMgr )
    {
        com.teamcenter.services.loose.core._2007_01.Session.MultiPreferencesResponse localObject = new com.teamcenter.services.loose.core._2007_01.Session.MultiPreferencesResponse();
        localObject.serviceData = modelMgr.loadServiceData( wireObject.getServiceData() );
        List<com.teamcenter.schemas.core._2007_01.session.ReturnedPreferences> wirePreferences = wireObject.getPreferences();
        localObject.preferences =
            new com.teamcenter.services.loose.core._2007_01.Session.ReturnedPreferences[wirePreferences.size()];
        for( int ii = 0; ii < wirePreferences.size(); ++ii )
        {
            // Construct from a wire object.
            localObject.preferences[ii] = toLocal( wirePreferences.get( ii ), modelMgr );
        }
        return localObject;
    }

    /**
     * Name and scope are copied; values are appended in array order, so {"1","2"} becomes the wire
     * list ["1","2"]. A null values array throws NullPointerException at the length read.
     */
    public static com.teamcenter.schemas.core._2007_01.session.ReturnedPreferences toWire( com.teamcenter.services.loose.core._2007_01.Session.ReturnedPreferences localObject )
    {
        com.teamcenter.schemas.core._2007_01.session.ReturnedPreferences wireObject = null;
        wireObject = Session_200701Factory.createReturnedPreferences();

        wireObject.setName( localObject.name );
        wireObject.setScope( localObject.scope );
        List<String> wireValues = wireObject.getValues();
        for( int ii = 0; ii < localObject.values.length; ++ii )
        {
            // Construct a wire object from the local object.
            wireValues.add( new String( localObject.values[ii] ) );
        }
        return wireObject;
    }

    /**
     * The values array is sized from the wire list and filled through toString; a null entry
     * throws NullPointerException.
     */
    public static com.teamcenter.services.loose.core._2007_01.Session.ReturnedPreferences toLocal( com.teamcenter.schemas.core._2007_01.session.ReturnedPreferences wireObject, PopulateModel modelMgr )
    {
        com.teamcenter.services.loose.core._2007_01.Session.ReturnedPreferences localObject = new com.teamcenter.services.loose.core._2007_01.Session.ReturnedPreferences();
        localObject.name = wireObject.getName();
        localObject.scope = wireObject.getScope();
        List<String> wireObjects1 = wireObject.getValues();
        localObject.values = new String[wireObjects1.size()];
        for( int ii = 0; ii < wireObjects1.size(); ++ii )
        {
            // Construct from a wire object.
            localObject.values[ii] = new String( wireObjects1.get( ii ).toString() ).toString();
        }
        return localObject;
    }

    /**
     * Used by the 2007-01 getPreferences and by getPreferences2 to send scoped name groups. A
     * scope with names {"x","y"} becomes one wire element whose names list is ["x","y"].
     */
    public static com.teamcenter.schemas.core._2007_01.session.ScopedPreferenceNames toWire( com.teamcenter.services.loose.core._2007_01.Session.ScopedPreferenceNames localObject )
    {
        com.teamcenter.schemas.core._2007_01.session.ScopedPreferenceNames wireObject = null;
        wireObject = Session_200701Factory.createScopedPreferenceNames();

        wireObject.setScope( localObject.scope );
        List<String> wireNames = wireObject.getNames();
        for( int ii = 0; ii < localObject.names.length; ++ii )
        {
            // Construct a wire object from the local object.
            wireNames.add( new String( localObject.names[ii] ) );
        }
        return wireObject;
    }

    /**
     * Inverse of the ScopedPreferenceNames toWire; the names array takes the wire list's length
     * and order.
     */
    public static com.teamcenter.services.loose.core._2007_01.Session.ScopedPreferenceNames toLocal( com.teamcenter.schemas.core._2007_01.session.ScopedPreferenceNames wireObject, PopulateModel modelMgr )
    {
        com.teamcenter.services.loose.core._2007_01.Session.ScopedPreferenceNames localObject = new com.teamcenter.services.loose.core._2007_01.Session.ScopedPreferenceNames();
        localObject.scope = wireObject.getScope();
        List<String> wireObjects1 = wireObject.getNames();
        localObject.names = new String[wireObjects1.size()];
        for( int ii = 0; ii < wireObjects1.size(); ++ii )
        {
            // Construct from a wire object.
            localObject.names[ii] = new String( wireObjects1.get( ii ).toString() ).toString();
        }
        return localObject;
    }

    /**
     * TextInfo carries only the real and display names, copied unchanged.
     */
    public static com.teamcenter.schemas.core._2007_01.session.TextInfo toWire( com.teamcenter.services.loose.core._2007_01.Session.TextInfo localObject )
    {
        com.teamcenter.schemas.core._2007_01.session.TextInfo wireObject = null;
        wireObject = Session_200701Factory.createTextInfo();

        wireObject.setRealName( localObject.realName );
        wireObject.setDisplayName( localObject.displayName );
        return wireObject;
    }

    /**
     * Copies the real and display names back into a new local TextInfo.
     */
    public static com.teamcenter.services.loose.core._2007_01.Session.TextInfo toLocal( com.teamcenter.schemas.core._2007_01.session.TextInfo wireObject, PopulateModel modelMgr )
    {
        com.teamcenter.services.loose.core._2007_01.Session.TextInfo localObject = new com.teamcenter.services.loose.core._2007_01.Session.TextInfo();
        localObject.realName = wireObject.getRealName();
        localObject.displayName = wireObject.getDisplayName();
        return localObject;
    }

    /**
     * Appends one ExtraInfo per entry to the caller's list without clearing it, so elements
     * already there stay ahead of the new ones. keys[i] is paired with values[i], which needs the
     * map's keySet and values views to iterate in matching order, as HashMap and LinkedHashMap do.
     * A null key or value throws NullPointerException at toString.
     */
    public static void toWireExtraInfo( Map<String,String> localObject, List<ExtraInfo> wireObject )
    {        
        Object[] keys = localObject.keySet().toArray();
        Object[] values = localObject.values().toArray();

        // Bounded by the map size, which equals both array lengths as long as the map is not
        // changed during the call.
        for( int ii = 0; ii < localObject.size(); ++ii )
        {
            ExtraInfo wireElement = null;
            wireElement = Session_200701Factory.createExtraInfo();
            wireElement.setKey( new String( keys[ii].toString() ).toString() );
            wireElement.setValue( new String( values[ii].toString() ).toString() );
            wireObject.add( wireElement );
        }
    }
    
    /**
     * Builds a HashMap, so wire order is not kept. A repeated key keeps the value of its last
     * occurrence: the list [(k,"1"), (k,"2")] gives {k="2"}. Null keys and values are stored,
     * since HashMap accepts them, and an empty list gives an empty map.
     */
    public static Map<String,String> toLocalExtraInfo( List<ExtraInfo> wireObject, PopulateModel modelMgr )
    {
        Map<String,String> localObject = new HashMap<String,String>();
    
        String key = null;
        String value = null;
        ExtraInfo element = null;
        for( int ii = 0; ii < wireObject.size(); ++ii )
        {
            element = wireObject.get( ii );
            key = element.getKey();
            value = element.getValue();
            localObject.put( key, value );
        }
        return localObject;
    }

    /**
    * Queries the preferences named in the given scoped preference names.
    */
    @Override
    @Deprecated
    public com.teamcenter.services.loose.core._2007_01.Session.MultiPreferencesResponse getPreferences( com.teamcenter.services.loose.core._2007_01.Session.ScopedPreferenceNames[] AllScopedPreferences ) throws ServiceException
    {
        // 2007-01 overload: several scope groups go out in one request, each converted by the
        // ScopedPreferenceNames toWire, and the MultiPreferencesResponse converter builds the
        // result.
        String OPERATION_NAME = "com.teamcenter.services.loose.core.SessionRestBindingStub.getPreferences";
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( OPERATION_NAME );

            Monitor.markStart( OPERATION_NAME + ".localToWire" );
            com.teamcenter.schemas.core._2007_01.session.GetPreferencesInput wireInput = null;

            wireInput = Session_200701Factory.createGetPreferencesInput();
            List<com.teamcenter.schemas.core._2007_01.session.ScopedPreferenceNames> wirepairNames = wireInput.getRequestedPrefs();
            // Array order is kept. A null array throws NullPointerException after the request id
            // is pushed, and the finally block still pops it.
            for( int ii = 0; ii < AllScopedPreferences.length; ++ii )
            {
                wirepairNames.add( toWire( AllScopedPreferences[ii] ) );
            }

            Monitor.markEnd( OPERATION_NAME + ".localToWire" );

            Object wireOutput = restSender.invoke2( "Core-2007-01-Session", "getPreferences", wireInput
                                                    , "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base"
                                                    , "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base" );
            Object restOutput = null;

            modelManager.lockModel();
            if( wireOutput instanceof ServiceException )
            {
                throw (ServiceException) wireOutput;
            }

            Monitor.markStart( OPERATION_NAME + ".wireToLocal" );
            // The cast selects the MultiPreferencesResponse overload, which loads service data and
            // converts each returned preference.
            com.teamcenter.services.loose.core._2007_01.Session.MultiPreferencesResponse localOutput = toLocal( (com.teamcenter.schemas.core._2007_01.session.MultiPreferencesResponse) wireOutput, modelManager );
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd( OPERATION_NAME + ".wireToLocal" );
            restOutput = localOutput;

            Monitor.markEnd( OPERATION_NAME );
            return (com.teamcenter.services.loose.core._2007_01.Session.MultiPreferencesResponse) restOutput;
        }
        finally
        {
            restSender.popRequestId();
            modelManager.unlockModel();
        }
    }

    /**
    * Fetches information about the current session.
    */
    @Override
    public com.teamcenter.services.loose.core._2007_01.Session.GetTCSessionInfoResponse getTCSessionInfo() throws ServiceException
    {
        // Requests session info with an empty 2007-01 input; the reply is converted by the
        // GetTCSessionInfoResponse overload.
        String OPERATION_NAME = "com.teamcenter.services.loose.core.SessionRestBindingStub.getTCSessionInfo";
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( OPERATION_NAME );

            Monitor.markStart( OPERATION_NAME + ".localToWire" );
            GetTCSessionInfoInput wireInput = null;

            wireInput = Session_200701Factory.createGetTCSessionInfoInput();
            Monitor.markEnd( OPERATION_NAME + ".localToWire" );

            Object wireOutput = restSender.invoke2( "Core-2007-01-Session", "getTCSessionInfo", wireInput
                                                    , "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base"
                                                    , "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base" );
            Object restOutput = null;

            modelManager.lockModel();
            if( wireOutput instanceof ServiceException )
            {
                throw (ServiceException) wireOutput;
            }

            Monitor.markStart( OPERATION_NAME + ".wireToLocal" );
            // Runs under the model lock because the converter resolves the service data and
            // several object references through the model manager.
            com.teamcenter.services.loose.core._2007_01.Session.GetTCSessionInfoResponse localOutput = toLocal( (com.teamcenter.schemas.core._2007_01.session.GetTCSessionInfoResponse) wireOutput, modelManager );
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd( OPERATION_NAME + ".wireToLocal" );
            restOutput = localOutput;

            Monitor.markEnd( OPERATION_NAME );
            return (com.teamcenter.services.loose.core._2007_01.Session.GetTCSessionInfoResponse) restOutput;
        }
        finally
        {
            restSender.popRequestId();
            modelManager.unlockModel();
        }
    }

    /**
    * Sets the object property policy for the session.
    */
    @Override
    public boolean setObjectPropertyPolicy( String policyName ) throws ServiceException
    {
        // 2007-01 form: selects a policy by name and returns the reply's boolean out flag. The
        // overloads of the same name below take a policy object, or a name with a
        // reference-counting flag, instead.
        String OPERATION_NAME = "com.teamcenter.services.loose.core.SessionRestBindingStub.setObjectPropertyPolicy";
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( OPERATION_NAME );

            Monitor.markStart( OPERATION_NAME + ".localToWire" );
            SetObjectPropertyPolicyInput wireInput = null;

            wireInput = Session_200701Factory.createSetObjectPropertyPolicyInput();
            // The name is sent as given; no local check for null or empty names.
            wireInput.setPolicyName( policyName );
            Monitor.markEnd( OPERATION_NAME + ".localToWire" );

            Object wireOutput = restSender.invoke2( "Core-2007-01-Session", "setObjectPropertyPolicy", wireInput
                                                    , "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base"
                                                    , "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base" );
            Object restOutput = null;

            modelManager.lockModel();
            if( wireOutput instanceof ServiceException )
            {
                throw (ServiceException) wireOutput;
            }

            Monitor.markStart( OPERATION_NAME + ".wireToLocal" );
            // No model objects are involved in this reply; the cache-clear step still runs
            // afterwards.
            boolean localOutput = ((com.teamcenter.schemas.core._2007_01.session.SetObjectPropertyPolicyOutput) wireOutput).isOut();
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd( OPERATION_NAME + ".wireToLocal" );
            restOutput = localOutput;

            Monitor.markEnd( OPERATION_NAME );
            // Casting Object to boolean unboxes the Boolean that autoboxing stored in restOutput
            // above.
            return (boolean) restOutput;
        }
        finally
        {
            restSender.popRequestId();
            modelManager.unlockModel();
        }
    }

    /**
     * Sends one boolean to the 2007-06 port and returns the boolean out flag from the reply. The
     * input is held in an Object variable only to be passed to invoke2.
     */
    public boolean refreshPOMCachePerRequest(boolean refresh)
{
     try
     {
        restSender.pushRequestId();
        Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.refreshPOMCachePerRequest");
        Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.refreshPOMCachePerRequest.localToWire");
        Object inputObj = null;
        RefreshPOMCachePerRequestInput client_refreshPOMCachePerRequest_cparam0 = Session_200706Factory.createRefreshPOMCachePerRequestInput();
        client_refreshPOMCachePerRequest_cparam0.setRefresh(refresh);
        inputObj = client_refreshPOMCachePerRequest_cparam0;
        Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.refreshPOMCachePerRequest.localToWire");
        Object response = restSender.invoke2("Core-2007-06-Session", "refreshPOMCachePerRequest", inputObj,
            "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base",
            "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base");
        modelManager.lockModel();
        // Extract the results from the response
        Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.refreshPOMCachePerRequest.wireToLocal");
        // The reply is cast to the 2007-06 RefreshPOMCachePerRequestOutput, and its out flag
        // becomes the return value.
        com.teamcenter.schemas.core._2007_06.session.RefreshPOMCachePerRequestOutput client_refreshPOMCachePerRequest_out_param_0 = (com.teamcenter.schemas.core._2007_06.session.RefreshPOMCachePerRequestOutput)response;
        boolean Value = client_refreshPOMCachePerRequest_out_param_0.isOut();
        if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            localConnection.getClientDataModel().removeAllObjects();
        Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.refreshPOMCachePerRequest.wireToLocal");
        Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.refreshPOMCachePerRequest");
        return Value;
     }
     finally
     {
        restSender.popRequestId();
        modelManager.unlockModel();
     }
}
    /**
     * Shared by setUserSessionState and setUserSessionStateAndUpdateDefaults; name and value are
     * copied unchanged into a 2007-12 wire pair.
     */
    public static com.teamcenter.schemas.core._2007_12.session.StateNameValue toWire(com.teamcenter.services.loose.core._2007_12.Session.StateNameValue src)
{
     Object returnObj = null;
	 com.teamcenter.schemas.core._2007_12.session.StateNameValue dest = Session_200712Factory.createStateNameValue();
	 dest.setName(src.name);
	 dest.setValue(src.value);
	 return dest;
}

    /**
     * Copies name and value back into a new local StateNameValue.
     */
    public static com.teamcenter.services.loose.core._2007_12.Session.StateNameValue toLocal(com.teamcenter.schemas.core._2007_12.session.StateNameValue src, PopulateModel modelManager)
{
     com.teamcenter.services.loose.core._2007_12.Session.StateNameValue dest = new com.teamcenter.services.loose.core._2007_12.Session.StateNameValue();
	 dest.name = src.getName();
	 dest.value = src.getValue();
	 return dest;
}
    /**
     * Converts the name/value pairs in array order into the input's pairs list and sends them to
     * the 2007-12 port; the reply is a bare ServiceData loaded directly.
     */
    public ServiceData setUserSessionState(com.teamcenter.services.loose.core._2007_12.Session.StateNameValue pairs[])
{
     try
     {
        restSender.pushRequestId();
        Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.setUserSessionState");
        Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.setUserSessionState.localToWire");
        Object inputObj = null;
        SetUserSessionStateInput setUserSessionState_cparam0 = Session_200712Factory.createSetUserSessionStateInput();
        {
            // The pairs list belongs to the input object and is filled in place; the surrounding
            // block only scopes this variable.
            List vector = setUserSessionState_cparam0.getPairs();
            for(int i = 0; i < pairs.length; i++)
            {
               vector.add( toWire(pairs[i]) );
            }
        }
        inputObj = setUserSessionState_cparam0;
        Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.setUserSessionState.localToWire");
        Object response = restSender.invoke2("Core-2007-12-Session", "setUserSessionState", inputObj,
            "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base",
            "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base");
        modelManager.lockModel();
        // Extract the results from the response
        Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.setUserSessionState.wireToLocal");
        com.teamcenter.schemas.soa._2006_03.base.ServiceData client_setUserSessionState_out_param_0 = (com.teamcenter.schemas.soa._2006_03.base.ServiceData)response;
        // The reply ServiceData is loaded into the model under the lock.
        ServiceData ClientResult = modelManager.loadServiceData(client_setUserSessionState_out_param_0);
        if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            localConnection.getClientDataModel().removeAllObjects();
        Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.setUserSessionState.wireToLocal");
        Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.setUserSessionState");
        return ClientResult;
     }
     finally
     {
        restSender.popRequestId();
        modelManager.unlockModel();
     }
}
    /**
     * Sends one UID reference per identifiable object, one for the display rule, and the
     * setRuleAsCurrentInDB flag to the 2007-12 port. Each loop pass adds exactly one reference, so
     * the wire list always has the input array's length, nulls included.
     */
    public ServiceData setAndEvaluateIdDisplayRule(ModelObject identifiableObjects[], ModelObject displayRule, boolean setRuleAsCurrentInDB)
{
     try
     {
        restSender.pushRequestId();
        Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.setAndEvaluateIdDisplayRule");
        Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.setAndEvaluateIdDisplayRule.localToWire");
        Object inputObj = null;
        SetAndEvaluateIdDisplayRuleInput setAndEvaluateIdDisplayRule_cparam0 = Session_200712Factory.createSetAndEvaluateIdDisplayRuleInput();
        {
            List vector = setAndEvaluateIdDisplayRule_cparam0.getIdentifiableObjects();
            for(int i = 0; i < identifiableObjects.length; i++)
            {
               com.teamcenter.schemas.soa._2006_03.base.ModelObject dest = null;
                   dest = base_Factory.createModelObject();
                   // A null element becomes a placeholder-UID reference instead of being skipped,
                   // keeping positions aligned with the caller's array.
                   if (identifiableObjects[i] == null)
                      dest.setUid("AAAAAAAAAAAAAA");
                   else
                      dest.setUid( identifiableObjects[i].getUid() );
                   vector.add( dest);
            }
        }
        {
           com.teamcenter.schemas.soa._2006_03.base.ModelObject dest = null;
           dest = base_Factory.createModelObject();
           // The display rule follows the same null convention as the identifiable objects.
           if (displayRule == null)
              dest.setUid("AAAAAAAAAAAAAA");
           else
              dest.setUid( displayRule.getUid() );
           setAndEvaluateIdDisplayRule_cparam0.setDisplayRule(dest);
        }
        // The flag is copied as given; the reply is a bare ServiceData either way.
        setAndEvaluateIdDisplayRule_cparam0.setSetRuleAsCurrentInDB(setRuleAsCurrentInDB);
        inputObj = setAndEvaluateIdDisplayRule_cparam0;
        Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.setAndEvaluateIdDisplayRule.localToWire");
        Object response = restSender.invoke2("Core-2007-12-Session", "setAndEvaluateIdDisplayRule", inputObj,
            "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base",
            "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base");
        modelManager.lockModel();
        // Extract the results from the response
        Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.setAndEvaluateIdDisplayRule.wireToLocal");
        com.teamcenter.schemas.soa._2006_03.base.ServiceData client_setAndEvaluateIdDisplayRule_out_param_0 = (com.teamcenter.schemas.soa._2006_03.base.ServiceData)response;
        // The ServiceData is loaded under the lock, then the cache option decides whether the
        // client data model is cleared.
        ServiceData ClientResult = modelManager.loadServiceData(client_setAndEvaluateIdDisplayRule_out_param_0);
        if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            localConnection.getClientDataModel().removeAllObjects();
        Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.setAndEvaluateIdDisplayRule.wireToLocal");
        Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.setAndEvaluateIdDisplayRule");
        return ClientResult;
     }
     finally
     {
        restSender.popRequestId();
        modelManager.unlockModel();
     }
}
    /**
     * Loads service data and narrows outputVal with BigInteger.intValue, which keeps only the low
     * 32 bits of larger values; a null outputVal throws NullPointerException.
     */
    public static com.teamcenter.services.loose.core._2008_03.Session.ConnectResponse toLocal(com.teamcenter.schemas.core._2008_03.session.ConnectResponse src, PopulateModel modelManager)
{
     com.teamcenter.services.loose.core._2008_03.Session.ConnectResponse dest = new com.teamcenter.services.loose.core._2008_03.Session.ConnectResponse();
	 dest.serviceData = modelManager.loadServiceData(src.getServiceData());
	 dest.outputVal = src.getOutputVal().intValue();
	 return dest;
}
    /**
     * Copies the five string fields of a favorites container unchanged into a 2008-03 wire
     * container.
     */
    public static com.teamcenter.schemas.core._2008_03.session.FavoritesContainer toWire(com.teamcenter.services.loose.core._2008_03.Session.FavoritesContainer src)
{
     Object returnObj = null;
	 com.teamcenter.schemas.core._2008_03.session.FavoritesContainer dest = Session_200803Factory.createFavoritesContainer();
	 dest.setClientId(src.clientId);
	 dest.setId(src.id);
	 dest.setType(src.type);
	 dest.setDisplayName(src.displayName);
	 dest.setParentId(src.parentId);
	 return dest;
}

    /**
     * Copies the five string fields back; no model objects are involved.
     */
    public static com.teamcenter.services.loose.core._2008_03.Session.FavoritesContainer toLocal(com.teamcenter.schemas.core._2008_03.session.FavoritesContainer src, PopulateModel modelManager)
{
     com.teamcenter.services.loose.core._2008_03.Session.FavoritesContainer dest = new com.teamcenter.services.loose.core._2008_03.Session.FavoritesContainer();
	 dest.clientId = src.getClientId();
	 dest.id = src.getId();
	 dest.type = src.getType();
	 dest.displayName = src.getDisplayName();
	 dest.parentId = src.getParentId();
	 return dest;
}
    /**
     * Containers are converted first, then objects, each in array order into the lists owned by
     * the wire FavoritesList. Either array being null throws NullPointerException at its length
     * read; empty arrays give empty lists.
     */
    public static com.teamcenter.schemas.core._2008_03.session.FavoritesList toWire(com.teamcenter.services.loose.core._2008_03.Session.FavoritesList src)
{
     Object returnObj = null;
	 com.teamcenter.schemas.core._2008_03.session.FavoritesList dest = Session_200803Factory.createFavoritesList();
	 List vector1 = dest.getContainers();
	 for(int i=0; i<src.containers.length; i++)
	 {
	    vector1.add( toWire(src.containers[i]) );
	 }
	 List vector2 = dest.getObjects();
	 for(int i=0; i<src.objects.length; i++)
	 {
	    vector2.add( toWire(src.objects[i]) );
	 }
	 return dest;
}

    /**
     * Raw lists are cast element by element to the 2008-03 wire types, which selects the container
     * and object overloads of toLocal; both arrays are sized from their lists.
     */
    public static com.teamcenter.services.loose.core._2008_03.Session.FavoritesList toLocal(com.teamcenter.schemas.core._2008_03.session.FavoritesList src, PopulateModel modelManager)
{
     com.teamcenter.services.loose.core._2008_03.Session.FavoritesList dest = new com.teamcenter.services.loose.core._2008_03.Session.FavoritesList();
	 List vector1 = src.getContainers();
	 dest.containers = new com.teamcenter.services.loose.core._2008_03.Session.FavoritesContainer[vector1.size()];
	 for(int i=0; i < vector1.size(); i++)
	 {
	    dest.containers[i] = toLocal((com.teamcenter.schemas.core._2008_03.session.FavoritesContainer)vector1.get(i), modelManager);
	 }
	 List vector2 = src.getObjects();
	 dest.objects = new com.teamcenter.services.loose.core._2008_03.Session.FavoritesObject[vector2.size()];
	 for(int i=0; i < vector2.size(); i++)
	 {
	    dest.objects[i] = toLocal((com.teamcenter.schemas.core._2008_03.session.FavoritesObject)vector2.get(i), modelManager);
	 }
	 return dest;
}
    /**
     * Both the current and the new favorites lists go through the FavoritesList toWire, so a null
     * list throws NullPointerException inside it.
     */
    public static com.teamcenter.schemas.core._2008_03.session.FavoritesInfo toWire(com.teamcenter.services.loose.core._2008_03.Session.FavoritesInfo src)
{
     Object returnObj = null;
	 com.teamcenter.schemas.core._2008_03.session.FavoritesInfo dest = Session_200803Factory.createFavoritesInfo();
	 dest.setCurFavorites(toWire(src.curFavorites));
	 dest.setNewFavorites(toWire(src.newFavorites));
	 return dest;
}

    /**
     * Converts both lists through the FavoritesList toLocal, loading each favorite object's tag
     * through the model manager.
     */
    public static com.teamcenter.services.loose.core._2008_03.Session.FavoritesInfo toLocal(com.teamcenter.schemas.core._2008_03.session.FavoritesInfo src, PopulateModel modelManager)
{
     com.teamcenter.services.loose.core._2008_03.Session.FavoritesInfo dest = new com.teamcenter.services.loose.core._2008_03.Session.FavoritesInfo();
	 dest.curFavorites = toLocal(src.getCurFavorites(), modelManager);
	 dest.newFavorites = toLocal(src.getNewFavorites(), modelManager);
	 return dest;
}
    /**
     * Copies the client id, display name and parent id, and replaces the client object with a
     * UID-only reference.
     */
    public static com.teamcenter.schemas.core._2008_03.session.FavoritesObject toWire(com.teamcenter.services.loose.core._2008_03.Session.FavoritesObject src)
{
     Object returnObj = null;
	 com.teamcenter.schemas.core._2008_03.session.FavoritesObject dest = Session_200803Factory.createFavoritesObject();
	 dest.setClientId(src.clientId);
	 {
	    com.teamcenter.schemas.soa._2006_03.base.ModelObject _dest = null;
	    _dest = base_Factory.createModelObject();
	    // A null objectTag is sent as a reference carrying the placeholder UID literal.
	    if (src.objectTag == null)
	       _dest.setUid("AAAAAAAAAAAAAA");
	    else
	       _dest.setUid( src.objectTag.getUid() );
	    dest.setObjectTag(_dest );
	 }
	 dest.setDisplayName(src.displayName);
	 dest.setParentId(src.parentId);
	 return dest;
}

    /**
     * The object tag is resolved through loadObjectData; the three strings are copied.
     */
    public static com.teamcenter.services.loose.core._2008_03.Session.FavoritesObject toLocal(com.teamcenter.schemas.core._2008_03.session.FavoritesObject src, PopulateModel modelManager)
{
     com.teamcenter.services.loose.core._2008_03.Session.FavoritesObject dest = new com.teamcenter.services.loose.core._2008_03.Session.FavoritesObject();
	 dest.clientId = src.getClientId();
	 dest.objectTag = modelManager.loadObjectData(src.getObjectTag() );
	 dest.displayName = src.getDisplayName();
	 dest.parentId = src.getParentId();
	 return dest;
}
    /**
     * Loads the service data, then converts the output FavoritesList, whose objects load their
     * tags through the model manager.
     */
    public static com.teamcenter.services.loose.core._2008_03.Session.FavoritesResponse toLocal(com.teamcenter.schemas.core._2008_03.session.FavoritesResponse src, PopulateModel modelManager)
{
     com.teamcenter.services.loose.core._2008_03.Session.FavoritesResponse dest = new com.teamcenter.services.loose.core._2008_03.Session.FavoritesResponse();
	 dest.serviceData = modelManager.loadServiceData(src.getServiceData());
	 dest.output = toLocal(src.getOutput(), modelManager);
	 return dest;
}
    /**
     * Sends the feature key and action strings to the 2008-03 port and converts the reply with the
     * ConnectResponse overload, including the int narrowing of outputVal.
     */
    public com.teamcenter.services.loose.core._2008_03.Session.ConnectResponse connect(String featureKey, String Action)
{
     try
     {
        restSender.pushRequestId();
        Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.connect");
        Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.connect.localToWire");
        Object inputObj = null;
        ConnectInput connect_cparam0 = Session_200803Factory.createConnectInput();
        connect_cparam0.setFeatureKey(featureKey);
        connect_cparam0.setAction(Action);
        inputObj = connect_cparam0;
        Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.connect.localToWire");
        Object response = restSender.invoke2("Core-2008-03-Session", "connect", inputObj,
            "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base",
            "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base");
        modelManager.lockModel();
        // Extract the results from the response
        Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.connect.wireToLocal");
        com.teamcenter.schemas.core._2008_03.session.ConnectResponse client_connect_out_param_0 = (com.teamcenter.schemas.core._2008_03.session.ConnectResponse)response;
        // The cast fixes the ConnectResponse overload of toLocal.
        com.teamcenter.services.loose.core._2008_03.Session.ConnectResponse ClientResult = toLocal(client_connect_out_param_0, modelManager);
        if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            localConnection.getClientDataModel().removeAllObjects();
        Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.connect.wireToLocal");
        Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.connect");
        return ClientResult;
     }
     finally
     {
        restSender.popRequestId();
        modelManager.unlockModel();
     }
}
    
    /**
     * Retrieves favorite objects from the server.
     */
    public @Override @Deprecated com.teamcenter.services.loose.core._2008_03.Session.FavoritesResponse getFavorites()
                throws ServiceException
    {
    	// Sends an empty 2008-03 input; the reply goes through the FavoritesResponse converter,
    	// which walks containers and objects.
    	try
		{
    		this.restSender.pushRequestId();
			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getFavorites");
			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getFavorites.localToWire");
			
    	    GetFavoritesInput localGetFavoritesInput = null;
    	    localGetFavoritesInput = Session_200803Factory.createGetFavoritesInput();
    	    
    	    Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getFavorites.localToWire");
    	    Object obj = this.restSender.invoke2("Core-2008-03-Session", "getFavorites", localGetFavoritesInput, 
    	    		"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base", 
    	    		"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base");
   

    	    this.modelManager.lockModel();

    	    // A returned ServiceException is thrown inside the try, so finally still releases the
    	    // request id and the lock.
    	    if (obj instanceof ServiceException)
    	       throw ((ServiceException)obj);

    	    Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getFavorites.wireToLocal");
    	    com.teamcenter.services.loose.core._2008_03.Session.FavoritesResponse localFavoritesResponse1 = toLocal((com.teamcenter.schemas.core._2008_03.session.FavoritesResponse)obj, this.modelManager);

    	    if (!(this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")))
    	         this.localConnection.getClientDataModel().removeAllObjects();

			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getFavorites.wireToLocal");
    	    Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getFavorites");
    	    return localFavoritesResponse1;
	    }
		finally
    	{
    		this.restSender.popRequestId();
    		this.modelManager.unlockModel();
    	}
    }
    
    /**
     * Saves a list of favorite objects to the server.
     */
    public @Override ServiceData setFavorites(com.teamcenter.services.loose.core._2008_03.Session.FavoritesInfo input)
                throws ServiceException
    {
    	try
    	{
    		this.restSender.pushRequestId();
    		Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.setFavorites");
    		Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.setFavorites.localToWire");
    		
    	    SetFavoritesInput localSetFavoritesInput = null;
    	    localSetFavoritesInput = Session_200803Factory.createSetFavoritesInput();
    	    // The whole FavoritesInfo, current and new lists, is converted before sending; the
    	    // reply is a bare ServiceData.
    	    localSetFavoritesInput.setInput(toWire(input));

    	    Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.setFavorites.localToWire");
    	    Object obj = this.restSender.invoke2("Core-2008-03-Session", "setFavorites", localSetFavoritesInput, 
    	    		"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base", 
    	    		"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base");

    	    this.modelManager.lockModel();

    	    if (obj instanceof ServiceException)
    	       throw ((ServiceException)obj);   
    	    Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.setFavorites.wireToLocal");
    	    // Loaded straight through loadServiceData, since there is no response wrapper.
    	    ServiceData localServiceData = this.modelManager.loadServiceData( (com.teamcenter.schemas.soa._2006_03.base.ServiceData)obj);

    	    if (!(this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")))
    	       this.localConnection.getClientDataModel().removeAllObjects();
   	    
			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.setFavorites.wireToLocal");
    	    Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.setFavorites");
    	    return localServiceData;
	    }
		finally
    	{
    		this.restSender.popRequestId();
    		this.modelManager.unlockModel();
    	}
 }

    //
    // GetDisplayStringsOutput
    //
    static public com.teamcenter.schemas.core._2008_06.session.GetDisplayStringsOutput toWire(com.teamcenter.services.loose.core._2008_06.Session.GetDisplayStringsOutput in) {
        // Copies the key and value strings into a new 2008-06 wire output.
        com.teamcenter.schemas.core._2008_06.session.GetDisplayStringsOutput out = null;
        out = Session_200806Factory.createGetDisplayStringsOutput();
        out.setKey(in.key);
        out.setValue(in.value);
        return out;
    }
    
    static public com.teamcenter.services.loose.core._2008_06.Session.GetDisplayStringsOutput
    toLocal(com.teamcenter.schemas.core._2008_06.session.GetDisplayStringsOutput in, PopulateModel modelManager){
        // Copies key and value back into a new local GetDisplayStringsOutput.
        com.teamcenter.services.loose.core._2008_06.Session.GetDisplayStringsOutput out = new com.teamcenter.services.loose.core._2008_06.Session.GetDisplayStringsOutput();
        out.key = in.getKey();
        out.value = in.getValue();
        return out;
    }

    //
    // GetDisplayStringsResponse
    //
    static public com.teamcenter.services.loose.core._2008_06.Session.GetDisplayStringsResponse 
    toLocal(com.teamcenter.schemas.core._2008_06.session.GetDisplayStringsResponse in,   PopulateModel modelManager){
        // Loads the service data, then converts each output entry in list order; an empty list
        // gives a zero-length array.
        com.teamcenter.services.loose.core._2008_06.Session.GetDisplayStringsResponse out = new com.teamcenter.services.loose.core._2008_06.Session.GetDisplayStringsResponse();

        out.serviceData = modelManager.loadServiceData(in.getServiceData());
        
        List<com.teamcenter.schemas.core._2008_06.session.GetDisplayStringsOutput> outList = in.getOutput();
        out.output = new com.teamcenter.services.loose.core._2008_06.Session.GetDisplayStringsOutput[outList.size()];
        for (int i=0; i<outList.size(); i++) {
            out.output[i] = toLocal(outList.get(i),  modelManager);
        }
        
        return out;
    }
    

    /**
     * Sends the names as the input's info list to the 2008-06 port and returns key/value display
     * strings in the reply's order.
     */
    public @Override com.teamcenter.services.loose.core._2008_06.Session.GetDisplayStringsResponse getDisplayStrings(String[] names)
    {
    	try
		{
    		this.restSender.pushRequestId();
			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getDisplayStrings");
			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getDisplayStrings.localToWire");
			
        GetDisplayStringsInput getDisplayStringsInput = null;
        getDisplayStringsInput = Session_200806Factory.createGetDisplayStringsInput();
        List<String> keys = getDisplayStringsInput.getInfo();
        for (int i=0; i<names.length; i++) {
            // A null name throws NullPointerException from the String copy constructor, inside the
            // try.
            keys.add(new String(names[i]));
        }
        
        Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getDisplayStrings.localToWire");
        Object obj = this.restSender.invoke2("Core-2008-06-Session", "getDisplayStrings", getDisplayStringsInput,
        		"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base", 
 	    		"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base");

        this.modelManager.lockModel();
        Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getDisplayStrings.wireToLocal");
        // The cast selects the GetDisplayStringsResponse overload.
        com.teamcenter.services.loose.core._2008_06.Session.GetDisplayStringsResponse getDisplayStringsResponse = toLocal( (com.teamcenter.schemas.core._2008_06.session.GetDisplayStringsResponse)obj, this.modelManager);

        if (!(this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")))
	         this.localConnection.getClientDataModel().removeAllObjects();
    	    
        Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getDisplayStrings.wireToLocal");
        Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getDisplayStrings");
        return getDisplayStringsResponse;

	    }
		finally
    	{
    		this.restSender.popRequestId();
    		this.modelManager.unlockModel();
    	}
	}

    /**
     * Adds locale to the 2006-03 login fields and goes to the 2008-06 port, yet the reply is cast
     * to the 2006-03 LoginResponse and converted with that overload.
     */
    public @Override Session.LoginResponse login(String userID, String password, String group,
                String role, String locale, String discriminator) 
                throws InvalidCredentialsException
    {
    	try
    	{
    		this.restSender.pushRequestId();
			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.login");
			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.login.localToWire");

    	    com.teamcenter.schemas.core._2008_06.session.LoginInput localLoginInput = null;
    	    localLoginInput = Session_200806Factory.createLoginInput();
    	    localLoginInput.setUsername(userID);
    	    localLoginInput.setPassword(password);
    	    localLoginInput.setGroup(group);
    	    localLoginInput.setRole(role);
    	    localLoginInput.setLocale(locale);
    	    localLoginInput.setSessionDiscriminator(discriminator);
	
			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.login.localToWire");
    	    Object obj = this.restSender.invoke2("Core-2008-06-Session", "login", localLoginInput, 
    	    		"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base", 
    	    		"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base");

    	    this.modelManager.lockModel();

    	    // A returned InvalidCredentialsException is thrown inside the try, so the finally
    	    // block still runs.
    	    if (obj instanceof InvalidCredentialsException)
    	    	throw ((InvalidCredentialsException)obj);
    	    Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.login.wireToLocal");
    	    // Converted by the 2006-03 LoginResponse overload, which loads service data, user and
    	    // group member.
    	    Session.LoginResponse localLoginResponse1 = toLocal( (com.teamcenter.schemas.core._2006_03.session.LoginResponse)obj, this.modelManager);

    	    if (!(this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")))
    	         this.localConnection.getClientDataModel().removeAllObjects();
    	    
    	    Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.login.wireToLocal");
    	    Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.login");
    		return localLoginResponse1;
    	}
		finally
    	{
    		this.restSender.popRequestId();
    		this.modelManager.unlockModel();
    	}
    }

    /**
     * 2008-06 SSO variant: the same fields as login with ssoCredentials in place of the password;
     * the reply uses the 2006-03 LoginResponse converter.
     */
    public @Override Session.LoginResponse loginSSO(String userID, String ssoCredentials, 
                String groupName, String roleName, String locale, String discriminator) 
                throws InvalidCredentialsException
    {
    	try
    	{
    		this.restSender.pushRequestId();
			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.loginSSO");
			Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.loginSSO.localToWire");

    	    com.teamcenter.schemas.core._2008_06.session.LoginSSOInput localLoginSSOInput = null;
    	    localLoginSSOInput = Session_200806Factory.createLoginSSOInput();
    	    localLoginSSOInput.setUsername(userID);
    	    localLoginSSOInput.setSsoCredentials(ssoCredentials);
    	    localLoginSSOInput.setGroup(groupName);
    	    localLoginSSOInput.setRole(roleName);
    	    localLoginSSOInput.setLocale(locale);
    	    localLoginSSOInput.setSessionDiscriminator(discriminator);
    	    
			Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.loginSSO.localToWire");
    	    Object obj = this.restSender.invoke2("Core-2008-06-Session", "loginSSO", localLoginSSOInput, 
    	    		"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base", 
    	    		"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base");

    	    this.modelManager.lockModel();

    	    if (obj instanceof InvalidCredentialsException)
    	    	throw ((InvalidCredentialsException)obj);
    	    Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.loginSSO.wireToLocal");
    	    Session.LoginResponse localLoginResponse1 = toLocal( (com.teamcenter.schemas.core._2006_03.session.LoginResponse)obj, this.modelManager);

    	    if (!(this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")))
    	         this.localConnection.getClientDataModel().removeAllObjects();
    	    
    	    Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.loginSSO.wireToLocal");
    	    Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.loginSSO");
    		return localLoginResponse1;
    	}
		finally
    	{
    		this.restSender.popRequestId();
    		this.modelManager.unlockModel();
    	}
    }
    
    /**
     * Sends a whole client policy, marshalled by PolicyMarshaller.toWire, to the 2008-06 port and
     * returns the reply's string out value unchanged.
     */
    @Override
    public String setObjectPropertyPolicy( final ObjectPropertyPolicy in )
    {
        try
        {
            restSender.pushRequestId();

            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.setObjectPropertyPolicy");
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.setObjectPropertyPolicy.localToWire");
            com.teamcenter.schemas.core._2008_06.session.SetObjectPropertyPolicyInput allWireInputs = null;
            allWireInputs = Session_200806Factory.createSetObjectPropertyPolicyInput();
            // The marshaller builds the complete wire policy before the request is sent.
            allWireInputs.setObjectPropertyPolicy(PolicyMarshaller.toWire(in));
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.setObjectPropertyPolicy.localToWire");

            // Make all Tc calls
            final Object responseObj = restSender.invoke2(
                                                            "Core-2008-06-Session",
                 "setObjectPropertyPolicy",
                allWireInputs,
           		"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:"+
           		"com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:"+
           		"com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:"+
           		"com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:"+
           		"com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:"+
           		"com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base",
         		"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:"+
           		"com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:"+
           		"com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:"+
           		"com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:"+
           		"com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:"+
           		"com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base" ); 
  
            // Lock model so other threads cannot change it while we process response.
            modelManager.lockModel();

            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.setObjectPropertyPolicy.wireToLocal");
            String out = null;
            // Only the string out field of the reply is read; nothing is loaded into the model.
            com.teamcenter.schemas.core._2008_06.session.SetObjectPropertyPolicyOutput allOutput = (com.teamcenter.schemas.core._2008_06.session.SetObjectPropertyPolicyOutput) responseObj;

            // Handle the service return value
            out = allOutput.getOut();

            if( !localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.setObjectPropertyPolicy.wireToLocal");
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.setObjectPropertyPolicy");
            return out;
        }
        finally
        {
            restSender.popRequestId();
            modelManager.unlockModel();
        }
    }

    /**
     * Sends an empty 2009-04 input and returns the string out from the reply as it is.
     */
    @Override
    public String startOperation()
    {
        try
        {
            restSender.pushRequestId();

            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.startOperation");
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.startOperation.localToWire");
            StartOperationInput allWireInputs = null;
            allWireInputs = Session_200904Factory.createStartOperationInput();
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.startOperation.localToWire");

            // Make all Tc calls
            final Object responseObj = restSender.invoke2(
                                                            "Core-2009-04-Session",
                 "startOperation",
                allWireInputs,
           		"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:"+
           		"com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:"+
           		"com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:"+
           		"com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:"+
           		"com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:"+
           		"com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base",
         		"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:"+
           		"com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:"+
           		"com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:"+
           		"com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:"+
           		"com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:"+
           		"com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base" ); 
  
            // Lock model so other threads cannot change it while we process response.
            modelManager.lockModel();

            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.startOperation.wireToLocal");
            String out = null;
            StartOperationOutput allOutput = (StartOperationOutput) responseObj;

            // Handle the service return value
            out = allOutput.getOut();

            if( !localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.startOperation.wireToLocal");
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.startOperation");
            return out;
        }
        finally
        {
            restSender.popRequestId();
            modelManager.unlockModel();
        }
    }

    /**
     * Sends the given operation id to the 2009-04 port and returns the reply's boolean out flag.
     */
    @Override
    public boolean stopOperation( final String opId )
    {
        try
        {
            restSender.pushRequestId();

            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.stopOperation");
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.stopOperation.localToWire");
            StopOperationInput allWireInputs = null;
            allWireInputs = Session_200904Factory.createStopOperationInput();
            // opId is passed unchanged, with no local check on null or empty values.
            allWireInputs.setOpId(opId);
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.stopOperation.localToWire");

            // Make all Tc calls
            final Object responseObj = restSender.invoke2(
                                                            "Core-2009-04-Session",
                 "stopOperation",
                allWireInputs,
           		"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:"+
           		"com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:"+
           		"com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:"+
           		"com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:"+
           		"com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:"+
           		"com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base",
         		"com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:"+
           		"com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:"+
           		"com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:"+
           		"com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:"+
           		"com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:"+
           		"com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base" ); 
  
            // Lock model so other threads cannot change it while we process response.
            modelManager.lockModel();

            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.stopOperation.wireToLocal");
            boolean out = false;
            StopOperationOutput allOutput = (StopOperationOutput) responseObj;

            // Handle the service return value
            out = allOutput.isOut();

            if( !localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.stopOperation.wireToLocal");
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.stopOperation");
            return out;
        }
        finally
        {
            restSender.popRequestId();
            modelManager.unlockModel();
        }
    }

    /**
     * Loads service data, converts the favorites with the toLocal overload matching the static
     * type of getFavorites(), and turns the shortcuts list into a HashMap keyed by the wire key
     * strings.
     */
    public static com.teamcenter.services.loose.core._2010_04.Session.GetShortcutsResponse toLocal( final com.teamcenter.schemas.core._2010_04.session.GetShortcutsResponse res,
                                                final PopulateModel modelManager )
    {
        com.teamcenter.services.loose.core._2010_04.Session.GetShortcutsResponse ret = new com.teamcenter.services.loose.core._2010_04.Session.GetShortcutsResponse();
        ret.serviceData = modelManager.loadServiceData( res.getServiceData() );
        ret.favorites = toLocal(res.getFavorites(), modelManager );
        ret.shortcuts = toLocalLHNSectionComponentsMap(res.getShortcuts(), modelManager );
        return ret;
    }


    /**
     * Converts the detail map into key/value wire elements appended to the list owned by the new
     * wire object.
     */
    public static com.teamcenter.schemas.core._2010_04.session.LHNNonTcObjectSectionComponent toWire(final com.teamcenter.services.loose.core._2010_04.Session.LHNNonTcObjectSectionComponent obj )
    {
        com.teamcenter.schemas.core._2010_04.session.LHNNonTcObjectSectionComponent w = null;
        w = Session_201004Factory.createLHNNonTcObjectSectionComponent();
        toWireLHNSectionComponentDetails(obj.nonTcObjects, w.getNonTcObjects() );
        return w;
    }
    /**
     * Rebuilds the detail map as a HashMap of strings.
     */
    public static com.teamcenter.services.loose.core._2010_04.Session.LHNNonTcObjectSectionComponent toLocal(final com.teamcenter.schemas.core._2010_04.session.LHNNonTcObjectSectionComponent wObj, PopulateModel modelManager )
    {
        com.teamcenter.services.loose.core._2010_04.Session.LHNNonTcObjectSectionComponent newObj = new com.teamcenter.services.loose.core._2010_04.Session.LHNNonTcObjectSectionComponent();
        newObj.nonTcObjects = toLocalLHNSectionComponentDetails(wObj.getNonTcObjects(), modelManager );
        return newObj;
    }

    /**
     * Converts both maps, each keyed by BigInteger, into the matching wire lists of the new
     * element.
     */
    public static com.teamcenter.schemas.core._2010_04.session.LHNSectionComponents toWire(final com.teamcenter.services.loose.core._2010_04.Session.LHNSectionComponents obj )
    {
        com.teamcenter.schemas.core._2010_04.session.LHNSectionComponents w = null;
        w = Session_201004Factory.createLHNSectionComponents();
        toWireLHNNonTcObjectSectionComponentMap(obj.nonTcObjects, w.getNonTcObjects() );
        toWireLHNTcObjectSectionComponentMap(obj.tcObjects, w.getTcObjects() );
        return w;
    }
    /**
     * Rebuilds both maps as HashMaps keyed by BigInteger, converting each value with its own
     * overload.
     */
    public static com.teamcenter.services.loose.core._2010_04.Session.LHNSectionComponents toLocal(final com.teamcenter.schemas.core._2010_04.session.LHNSectionComponents wObj, PopulateModel modelManager )
    {
        com.teamcenter.services.loose.core._2010_04.Session.LHNSectionComponents newObj = new com.teamcenter.services.loose.core._2010_04.Session.LHNSectionComponents();
        newObj.nonTcObjects = toLocalLHNNonTcObjectSectionComponentMap(wObj.getNonTcObjects(), modelManager );
        newObj.tcObjects = toLocalLHNTcObjectSectionComponentMap(wObj.getTcObjects(), modelManager );
        return newObj;
    }

    /**
     * Sends the Tc object as a UID-only reference, using the placeholder UID when it is null,
     * followed by the details map.
     */
    public static com.teamcenter.schemas.core._2010_04.session.LHNTcObjectSectionComponent toWire(final com.teamcenter.services.loose.core._2010_04.Session.LHNTcObjectSectionComponent obj )
    {
        com.teamcenter.schemas.core._2010_04.session.LHNTcObjectSectionComponent w = null;
        w = Session_201004Factory.createLHNTcObjectSectionComponent();
        com.teamcenter.schemas.soa._2006_03.base.ModelObject w3 = null;
        w3 = base_Factory.createModelObject();
        // Same null convention as every other ModelObject reference built here.
        if(obj.tcObject == null)
        {
            w3.setUid("AAAAAAAAAAAAAA");
        }
        else
        {
           w3.setUid(obj.tcObject.getUid());
         }w.setTcObject(w3);

        // Details are appended as string key/value pairs to the element's own list.
        toWireLHNSectionComponentDetails(obj.details, w.getDetails() );
        return w;
    }
    /**
     * Resolves the Tc object through loadObjectData and rebuilds the details as a HashMap.
     */
    public static com.teamcenter.services.loose.core._2010_04.Session.LHNTcObjectSectionComponent toLocal(final com.teamcenter.schemas.core._2010_04.session.LHNTcObjectSectionComponent wObj, PopulateModel modelManager )
    {
        com.teamcenter.services.loose.core._2010_04.Session.LHNTcObjectSectionComponent newObj = new com.teamcenter.services.loose.core._2010_04.Session.LHNTcObjectSectionComponent();
        newObj.tcObject = modelManager.loadObjectData( wObj.getTcObject() );
        newObj.details = toLocalLHNSectionComponentDetails(wObj.getDetails(), modelManager );
        return newObj;
    }

    /**
     * Unlike most responses here, the service data goes into a field named data; preferences are
     * converted in list order.
     */
    public static com.teamcenter.services.loose.core._2010_04.Session.MultiPreferenceResponse2 toLocal( final com.teamcenter.schemas.core._2010_04.session.MultiPreferenceResponse2 res,
                                                final PopulateModel modelManager )
    {
        com.teamcenter.services.loose.core._2010_04.Session.MultiPreferenceResponse2 ret = new com.teamcenter.services.loose.core._2010_04.Session.MultiPreferenceResponse2();
        ret.data = modelManager.loadServiceData( res.getServiceData() );
        {
            List<com.teamcenter.schemas.core._2010_04.session.ReturnedPreferences2> items = res.getPreferences();
            ret.preferences = new com.teamcenter.services.loose.core._2010_04.Session.ReturnedPreferences2[items.size()];
            for(int i = 0; i < items.size(); i++)
                ret.preferences[i] = toLocal(items.get(i), modelManager);
        }

        return ret;
    }
    /**
     * Copies scope, category, description, flags and name; values go into the wire list in array
     * order.
     */
    public static com.teamcenter.schemas.core._2010_04.session.ReturnedPreferences2 toWire(final com.teamcenter.services.loose.core._2010_04.Session.ReturnedPreferences2 obj )
    {
        com.teamcenter.schemas.core._2010_04.session.ReturnedPreferences2 w = null;
        w = Session_201004Factory.createReturnedPreferences2();
        w.setScope(obj.scope);
        w.setCategory(obj.category);
        w.setDescription(obj.description);
        // prefType goes through its decimal string into a BigInteger, so 3 becomes "3" and then 3;
        // negative values keep their sign.
        w.setPrefType(new BigInteger(Integer.toString(obj.prefType)));
        w.setIsArray(obj.isArray);
        w.setIsDisabled(obj.isDisabled);
		{
             List<String> items = w.getValues();
             for(int i = 0; i < obj.values.length; i++)
                  items.add(new String(obj.values[i]));

        }

        w.setName(obj.name);
        return w;
    }
    /**
     * Inverse of the ReturnedPreferences2 toWire; values are sized from the wire list and copied
     * through toString.
     */
    public static com.teamcenter.services.loose.core._2010_04.Session.ReturnedPreferences2 toLocal(final com.teamcenter.schemas.core._2010_04.session.ReturnedPreferences2 wObj, PopulateModel modelManager )
    {
        com.teamcenter.services.loose.core._2010_04.Session.ReturnedPreferences2 newObj = new com.teamcenter.services.loose.core._2010_04.Session.ReturnedPreferences2();
        newObj.scope = wObj.getScope();
        newObj.category = wObj.getCategory();
        newObj.description = wObj.getDescription();
        // intValue keeps the low 32 bits, so values inside the int range come back unchanged,
        // matching the toWire direction.
        newObj.prefType = wObj.getPrefType().intValue();
        newObj.isArray = wObj.isIsArray();
        newObj.isDisabled = wObj.isIsDisabled();
        {
              List<String> items = wObj.getValues();
              newObj.values = new String[items.size()];
              for(int i = 0; i < items.size(); i++)
                  newObj.values[i] = new String(items.get(i).toString()).toString();

        }

        newObj.name = wObj.getName();
        return newObj;
    }


   /**
    * Keys must be BigInteger and values LHNNonTcObjectSectionComponent; any other type makes a
    * cast throw ClassCastException. Elements are appended to the caller's list, pairing keys[i]
    * with values[i] in the map's iteration order.
    */
   public static void toWireLHNNonTcObjectSectionComponentMap(final Map obj, List list )
    {
        Object[] keys = obj.keySet().toArray();
        Object[] values = obj.values().toArray();
        for(int i = 0; i < obj.size(); i++)
        {
           LHNNonTcObjectSectionComponentMap w = null;
           w = Session_201004Factory.createLHNNonTcObjectSectionComponentMap();
           w.setKey(((BigInteger)keys[i]));
           w.setValue(toWire((com.teamcenter.services.loose.core._2010_04.Session.LHNNonTcObjectSectionComponent)values[i] ));
           list.add( w );
        }
    }
    
    /**
     * Later entries with an equal BigInteger key replace earlier ones, since HashMap.put
     * overwrites.
     */
    public static Map toLocalLHNNonTcObjectSectionComponentMap(final List list, PopulateModel modelManager )
    {
        Map map = new HashMap();
        for(int i = 0; i < list.size(); i ++ )
        {
            LHNNonTcObjectSectionComponentMap response = (LHNNonTcObjectSectionComponentMap)list.get(i);
            map.put(response.getKey(), toLocal( response.getValue(),  modelManager ));
         }
         return map;
    }

   /**
    * Keys and values are both stringified with toString, so an Integer key 5 is sent as "5"; null
    * keys or values throw NullPointerException.
    */
   public static void toWireLHNSectionComponentDetails(final Map obj, List list )
    {
        Object[] keys = obj.keySet().toArray();
        Object[] values = obj.values().toArray();
        for(int i = 0; i < obj.size(); i++)
        {
           LHNSectionComponentDetails w = null;
           w = Session_201004Factory.createLHNSectionComponentDetails();
           w.setKey(new String(keys[i].toString()).toString());
           w.setValue(new String(values[i].toString()).toString());
           list.add( w );
        }
    }
    
    /**
     * Values stay strings; a repeated key keeps its last value.
     */
    public static Map toLocalLHNSectionComponentDetails(final List list, PopulateModel modelManager )
    {
        Map map = new HashMap();
        for(int i = 0; i < list.size(); i ++ )
        {
            LHNSectionComponentDetails response = (LHNSectionComponentDetails)list.get(i);
            map.put(response.getKey(), response.getValue());
         }
         return map;
    }

   /**
    * Keys are stringified; values must be LHNSectionComponents, each converted with its own
    * toWire, which converts both nested maps in turn.
    */
   public static void toWireLHNSectionComponentsMap(final Map obj, List list )
    {
        Object[] keys = obj.keySet().toArray();
        Object[] values = obj.values().toArray();
        for(int i = 0; i < obj.size(); i++)
        {
           LHNSectionComponentsMap w = null;
           w = Session_201004Factory.createLHNSectionComponentsMap();
           w.setKey(new String(keys[i].toString()).toString());
           w.setValue(toWire((com.teamcenter.services.loose.core._2010_04.Session.LHNSectionComponents)values[i] ));
           list.add( w );
        }
    }
    
    /**
     * Each value goes through the LHNSectionComponents toLocal, so this builds a map of maps.
     */
    public static Map toLocalLHNSectionComponentsMap(final List list, PopulateModel modelManager )
    {
        Map map = new HashMap();
        for(int i = 0; i < list.size(); i ++ )
        {
            LHNSectionComponentsMap response = (LHNSectionComponentsMap)list.get(i);
            map.put(response.getKey(), toLocal( response.getValue(),  modelManager ));
         }
         return map;
    }

   /**
    * Same string key/value flattening as the details converter, here producing LHNShortcutInputs
    * elements for getShortcuts.
    */
   public static void toWireLHNShortcutInputs(final Map obj, List list )
    {
        Object[] keys = obj.keySet().toArray();
        Object[] values = obj.values().toArray();
        for(int i = 0; i < obj.size(); i++)
        {
           LHNShortcutInputs w = null;
           w = Session_201004Factory.createLHNShortcutInputs();
           w.setKey(new String(keys[i].toString()).toString());
           w.setValue(new String(values[i].toString()).toString());
           list.add( w );
        }
    }
    
    /**
     * Values stay strings; a repeated key keeps its last value.
     */
    public static Map toLocalLHNShortcutInputs(final List list, PopulateModel modelManager )
    {
        Map map = new HashMap();
        for(int i = 0; i < list.size(); i ++ )
        {
            LHNShortcutInputs response = (LHNShortcutInputs)list.get(i);
            map.put(response.getKey(), response.getValue());
         }
         return map;
    }

    /**
     * Keys must be BigInteger; each value is converted by the LHNTcObjectSectionComponent toWire,
     * which sends its Tc object as a UID reference.
     */
    public static void toWireLHNTcObjectSectionComponentMap(Map localMap, List wireMapList)
    {
        Object[] keys = localMap.keySet().toArray();
        Object[] values = localMap.values().toArray();
        for(int i = 0; i < localMap.size(); i++)
        {
            com.teamcenter.schemas.core._2010_04.session.LHNTcObjectSectionComponentMap wireMap = Session_201004Factory.createLHNTcObjectSectionComponentMap();
            wireMap.setKey( (java.math.BigInteger) keys[i]);
            com.teamcenter.services.loose.core._2010_04.Session.LHNTcObjectSectionComponent localValue = (com.teamcenter.services.loose.core._2010_04.Session.LHNTcObjectSectionComponent) values[i];
            com.teamcenter.schemas.core._2010_04.session.LHNTcObjectSectionComponent wireValue = null;
            wireValue = com.teamcenter.services.loose.core.SessionRestBindingStub.toWire(localValue);
            wireMap.setValue( wireValue);
            wireMapList.add(wireMap);
        }
    }

    /**
     * Each value is rebuilt under the model manager, resolving its Tc object; keys stay
     * BigInteger.
     */
    public static Map toLocalLHNTcObjectSectionComponentMap(List wireMapList, PopulateModel popModel)
    {
        Map localMap = new HashMap();
        for(int i = 0; i < wireMapList.size(); i++)
        {
            com.teamcenter.schemas.core._2010_04.session.LHNTcObjectSectionComponentMap wireMap =
 (com.teamcenter.schemas.core._2010_04.session.LHNTcObjectSectionComponentMap) wireMapList.get(i);
            java.math.BigInteger localKey = null;
            localKey = wireMap.getKey();
            com.teamcenter.services.loose.core._2010_04.Session.LHNTcObjectSectionComponent localValue = null;
            localValue = com.teamcenter.services.loose.core.SessionRestBindingStub.toLocal(wireMap.getValue(), popModel);
            localMap.put(localKey, localValue);
        }
        return localMap;
    }
    /**
     * Sends the scope groups to the 2010-04 port using the 2007-01 ScopedPreferenceNames wire
     * type, and converts the reply with the MultiPreferenceResponse2 overload.
     */
    @Override
    @Deprecated
    public com.teamcenter.services.loose.core._2010_04.Session.MultiPreferenceResponse2 getPreferences2( com.teamcenter.services.loose.core._2007_01.Session.ScopedPreferenceNames[] localPs)
    {
        try {
        restSender.pushRequestId();

            Object responseObj = null;
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getPreferences2");

            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getPreferences2.localToWire");
            com.teamcenter.schemas.core._2010_04.session.GetPreferences2Input Input2 = null;
            Input2 = Session_201004Factory.createGetPreferences2Input();
            java.util.List wordInput1 = Input2.getPreferenceNames();
            for(int i = 0; i < localPs.length; i++)
            {
                com.teamcenter.schemas.core._2007_01.session.ScopedPreferenceNames wirePs = null;
                wirePs = com.teamcenter.services.loose.core.SessionRestBindingStub.toWire(localPs[i]);
                wordInput1.add(wirePs);
            }

            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getPreferences2.localToWire");
            // The two named strings hold the same package list; naming them only shortens the
            // invoke2 call.
            String restInputPackages =
             "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base";
            String restOutputPackages =
             "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base";
            responseObj = restSender.invoke2("Core-2010-04-Session", "getPreferences2", Input2, restInputPackages, restOutputPackages);
        modelManager.lockModel();
            // The reply is cast to MultiPreferenceResponse2 before the wireToLocal marker starts.
            com.teamcenter.schemas.core._2010_04.session.MultiPreferenceResponse2 wireResp = (com.teamcenter.schemas.core._2010_04.session.MultiPreferenceResponse2) responseObj;
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getPreferences2.wireToLocal");
            com.teamcenter.services.loose.core._2010_04.Session.MultiPreferenceResponse2 localResp = null;
            localResp = com.teamcenter.services.loose.core.SessionRestBindingStub.toLocal(wireResp,  modelManager);

            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getPreferences2.wireToLocal");
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getPreferences2");
            return localResp;
        } finally {
        restSender.popRequestId();
            modelManager.unlockModel();
        }
    }

    /**
     * Flattens the caller's shortcut-input map to strings, sends it to the 2010-04 port, and
     * converts the reply with the GetShortcutsResponse overload.
     */
    @Override
    public com.teamcenter.services.loose.core._2010_04.Session.GetShortcutsResponse getShortcuts( Map localSis) throws ServiceException
    {
        try {
        restSender.pushRequestId();

            Object responseObj = null;
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getShortcuts");

            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getShortcuts.localToWire");
            com.teamcenter.schemas.core._2010_04.session.GetShortcutsInput Input1 = null;
            Input1 = Session_201004Factory.createGetShortcutsInput();
            java.util.List paramInputList1 = Input1.getShortcutInputs();
            // Appends to the list owned by the input object; a null map throws
            // NullPointerException at keySet.
            toWireLHNShortcutInputs(localSis, paramInputList1);

            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getShortcuts.localToWire");
            String restInputPackages =
             "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base";
            String restOutputPackages =
             "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2006_03.base";
            responseObj = restSender.invoke2("Core-2010-04-Session", "getShortcuts", Input1, restInputPackages, restOutputPackages);
        modelManager.lockModel();
            // A returned ServiceException is rethrown under the lock, which finally releases.
            if (responseObj instanceof com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException)
            {
                throw (com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException) responseObj;
            }

            com.teamcenter.schemas.core._2010_04.session.GetShortcutsResponse wireResp = (com.teamcenter.schemas.core._2010_04.session.GetShortcutsResponse) responseObj;
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getShortcuts.wireToLocal");
            com.teamcenter.services.loose.core._2010_04.Session.GetShortcutsResponse localResp = null;
            localResp = com.teamcenter.services.loose.core.SessionRestBindingStub.toLocal(wireResp,  modelManager);

            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getShortcuts.wireToLocal");
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getShortcuts");
            return localResp;
        } finally {
        restSender.popRequestId();
            modelManager.unlockModel();
        }
    }

    /**
     * Each feature is converted by the Feature toWire, which flattens its cache-ticket map to
     * string pairs.
     */
    public static com.teamcenter.schemas.core._2011_06.session.ClientCacheInfo toWire(com.teamcenter.services.loose.core._2011_06.Session.ClientCacheInfo local)
    {
        com.teamcenter.schemas.core._2011_06.session.ClientCacheInfo wire = null;
        wire = Session_201106Factory.createClientCacheInfo();
        // Convert feature members
        java.util.List wordfeatures = wire.getFeatures();
        for(int i = 0; i < local.features.length; i++)
        {
            com.teamcenter.schemas.core._2011_06.session.Feature fea = null;
            fea = com.teamcenter.services.loose.core.SessionRestBindingStub.toWire(local.features[i]);
            wordfeatures.add(fea);
        }
        return wire;
    }

    /**
     * Features are rebuilt in list order, then partial errors are loaded through the model
     * manager.
     */
    public static com.teamcenter.services.loose.core._2011_06.Session.ClientCacheInfo toLocal(com.teamcenter.schemas.core._2011_06.session.ClientCacheInfo wire, PopulateModel popModel)
    {
        com.teamcenter.services.loose.core._2011_06.Session.ClientCacheInfo local = new com.teamcenter.services.loose.core._2011_06.Session.ClientCacheInfo();
        // Convert feature members
        java.util.List wordfea = wire.getFeatures();
        local.features = new com.teamcenter.services.loose.core._2011_06.Session.Feature[wordfea.size()];
        for(int i = 0; i < wordfea.size(); i++)
        {
            local.features[i] = com.teamcenter.services.loose.core.SessionRestBindingStub.toLocal(
             (com.teamcenter.schemas.core._2011_06.session.Feature) wordfea.get(i),  popModel);
        }

        local.partialErrors = popModel.loadPartialErrors(wire.getPartialErrors());
        return local;
    }

    /**
     * Copies the six credential strings, including descrimator, into the 2011-06 wire type.
     */
    public static com.teamcenter.schemas.core._2011_06.session.Credentials toWire(com.teamcenter.services.loose.core._2011_06.Session.Credentials local)
    {
        com.teamcenter.schemas.core._2011_06.session.Credentials wire = null;
        wire = Session_201106Factory.createCredentials();
        wire.setUser(local.user);
        wire.setPassword(local.password);
        wire.setGroup(local.group);
        wire.setRole(local.role);
        wire.setLocale(local.locale);
        wire.setDescrimator(local.descrimator);
        return wire;
    }

    /**
     * Copies the six strings back into a new local Credentials object.
     */
    public static com.teamcenter.services.loose.core._2011_06.Session.Credentials toLocal(com.teamcenter.schemas.core._2011_06.session.Credentials wire, PopulateModel popModel)
    {
        com.teamcenter.services.loose.core._2011_06.Session.Credentials local = new com.teamcenter.services.loose.core._2011_06.Session.Credentials();
        local.user = wire.getUser();
        local.password = wire.getPassword();
        local.group = wire.getGroup();
        local.role = wire.getRole();
        local.locale = wire.getLocale();
        local.descrimator = wire.getDescrimator();
        return local;
    }

    /**
     * The name is copied; cache tickets are appended as string key/value pairs.
     */
    public static com.teamcenter.schemas.core._2011_06.session.Feature toWire(com.teamcenter.services.loose.core._2011_06.Session.Feature local)
    {
        com.teamcenter.schemas.core._2011_06.session.Feature wire = null;
        wire = Session_201106Factory.createFeature();
        wire.setName(local.name);
        // Convert CacheTickets
        com.teamcenter.services.loose.core.SessionRestBindingStub.toWireCacheTickets(local.cacheTickets, wire.getCacheTickets());
        return wire;
    }

    /**
     * Cache tickets come back as a HashMap of strings.
     */
    public static com.teamcenter.services.loose.core._2011_06.Session.Feature toLocal(com.teamcenter.schemas.core._2011_06.session.Feature wire, PopulateModel popModel)
    {
        com.teamcenter.services.loose.core._2011_06.Session.Feature local = new com.teamcenter.services.loose.core._2011_06.Session.Feature();
        local.name = wire.getName();
        // Convert CacheTickets
        local.cacheTickets = com.teamcenter.services.loose.core.SessionRestBindingStub.toLocalCacheTickets(wire.getCacheTickets(), popModel);
        return local;
    }

    /**
     * toWire sets nothing but the server-info pairs on the new wire response.
     */
    public static com.teamcenter.schemas.core._2011_06.session.LoginResponse toWire(com.teamcenter.services.loose.core._2011_06.Session.LoginResponse local)
    {
        com.teamcenter.schemas.core._2011_06.session.LoginResponse wire = null;
        wire = Session_201106Factory.createLoginResponse();
        // Convert ServerInfo
        com.teamcenter.services.loose.core.SessionRestBindingStub.toWireServerInfo(local.serverInfo, wire.getServerInfo());
        return wire;
    }

    /**
     * Server info becomes a HashMap of strings, and partial errors are loaded through the model
     * manager.
     */
    public static com.teamcenter.services.loose.core._2011_06.Session.LoginResponse toLocal(com.teamcenter.schemas.core._2011_06.session.LoginResponse wire, PopulateModel popModel)
    {
        com.teamcenter.services.loose.core._2011_06.Session.LoginResponse local = new com.teamcenter.services.loose.core._2011_06.Session.LoginResponse();
        // Convert ServerInfo
        local.serverInfo = com.teamcenter.services.loose.core.SessionRestBindingStub.toLocalServerInfo(wire.getServerInfo(), popModel);
        local.partialErrors = popModel.loadPartialErrors(wire.getPartialErrors());
        return local;
    }

    /**
     * Keys and values are stringified, pairing keys[i] with values[i] in the map's iteration
     * order; null keys or values throw NullPointerException.
     */
    public static void toWireCacheTickets(Map localMap, List wireMapList)
    {
        Object[] keys = localMap.keySet().toArray();
        Object[] values = localMap.values().toArray();
        for(int i = 0; i < localMap.size(); i++)
        {
            com.teamcenter.schemas.core._2011_06.session.CacheTickets wireMap = Session_201106Factory.createCacheTickets();
            wireMap.setKey((keys[i].toString()).toString());
            wireMap.setValue((values[i].toString()).toString());

            wireMapList.add(wireMap);
        }
    }

    /**
     * A repeated key keeps its last value.
     */
    public static Map toLocalCacheTickets(List wireMapList, PopulateModel popModel)
    {
        Map localMap = new HashMap();
        for(int i = 0; i < wireMapList.size(); i++)
        {
            com.teamcenter.schemas.core._2011_06.session.CacheTickets wireMap =
 (com.teamcenter.schemas.core._2011_06.session.CacheTickets) wireMapList.get(i);
            localMap.put(wireMap.getKey(), wireMap.getValue());
        }
        return localMap;
    }

    /**
     * Same string flattening as the cache-ticket converter, producing ServerInfo elements.
     */
    public static void toWireServerInfo(Map localMap, List wireMapList)
    {
        Object[] keys = localMap.keySet().toArray();
        Object[] values = localMap.values().toArray();
        for(int i = 0; i < localMap.size(); i++)
        {
            com.teamcenter.schemas.core._2011_06.session.ServerInfo wireMap = Session_201106Factory.createServerInfo();
            wireMap.setKey((keys[i].toString()).toString());
            wireMap.setValue((values[i].toString()).toString());

            wireMapList.add(wireMap);
        }
    }

    /**
     * A repeated key keeps its last value.
     */
    public static Map toLocalServerInfo(List wireMapList, PopulateModel popModel)
    {
        Map localMap = new HashMap();
        for(int i = 0; i < wireMapList.size(); i++)
        {
            com.teamcenter.schemas.core._2011_06.session.ServerInfo wireMap =
 (com.teamcenter.schemas.core._2011_06.session.ServerInfo) wireMapList.get(i);
            localMap.put(wireMap.getKey(), wireMap.getValue());
        }
        return localMap;
    }

    /**
     * Sends feature names to the 2011-06 port and converts the ClientCacheInfo reply, whose
     * features carry cache-ticket maps.
     */
    @Override
    public com.teamcenter.services.loose.core._2011_06.Session.ClientCacheInfo getClientCacheData( String[] localFeatureNames)
    {
        try {
        restSender.pushRequestId();

            Object responseObj = null;
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getClientCacheData");

            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getClientCacheData.localToWire");
            // Convert featureNames
            com.teamcenter.schemas.core._2011_06.session.GetClientCacheDataInput wireInput = null;
            wireInput = Session_201106Factory.createGetClientCacheDataInput();
            java.util.List wordfea = wireInput.getFeatures();
            for(int i = 0; i < localFeatureNames.length; i++)
            {
                java.lang.String wireFeatureNames = null;
                // toString on a String returns the same string, so each name is added unchanged; a
                // null element throws NullPointerException.
                wireFeatureNames = ((localFeatureNames[i].toString()).toString());
                wordfea.add(wireFeatureNames);
            }

            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getClientCacheData.localToWire");
            // Includes the metamodel package, like every 2011-06 call.
            String restInputPackages =
             "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base";
            String restOutputPackages =
             "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base";
            responseObj = restSender.invoke2("Core-2011-06-Session", "getClientCacheData", wireInput, restInputPackages, restOutputPackages);
        modelManager.lockModel();
            // process the response object here
            com.teamcenter.schemas.core._2011_06.session.ClientCacheInfo tmpValue = (com.teamcenter.schemas.core._2011_06.session.ClientCacheInfo) responseObj;
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getClientCacheData.wireToLocal");
            com.teamcenter.services.loose.core._2011_06.Session.ClientCacheInfo localResp = null;
            // The ClientCacheInfo overload rebuilds the features and loads partial errors.
            localResp = com.teamcenter.services.loose.core.SessionRestBindingStub.toLocal(tmpValue,  modelManager);

            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getClientCacheData.wireToLocal");
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getClientCacheData");
            return localResp;
        } finally {
        restSender.popRequestId();
            modelManager.unlockModel();
        }
    }

    /**
     * Sends type names to the 2011-06 port and returns the wire TypeSchema itself, with no
     * conversion into client types.
     */
    @Override
    public com.teamcenter.schemas.soa._2011_06.metamodel.TypeSchema getTypeDescriptions( String[] localTypeNames)
    {
        try {
        restSender.pushRequestId();

            Object responseObj = null;
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getTypeDescriptions");

            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getTypeDescriptions.localToWire");
            // Convert typeNames
            com.teamcenter.schemas.core._2011_06.session.GetTypeDescriptionsInput wireInput = null;
            wireInput = Session_201106Factory.createGetTypeDescriptionsInput();
            java.util.List wordty = wireInput.getTypeNames();
            for(int i = 0; i < localTypeNames.length; i++)
            {
                java.lang.String wireTypeNames = null;
                wireTypeNames = ((localTypeNames[i].toString()).toString());
                wordty.add(wireTypeNames);
            }

            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getTypeDescriptions.localToWire");
            String restInputPackages =
             "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base";
            String restOutputPackages =
             "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base";
            responseObj = restSender.invoke2("Core-2011-06-Session", "getTypeDescriptions", wireInput, restInputPackages, restOutputPackages);
        modelManager.lockModel();
            // convert the response object
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getTypeDescriptions.wireToLocal");
            // No toLocal step: the caller receives the schema object as the sender produced it.
            com.teamcenter.schemas.soa._2011_06.metamodel.TypeSchema localResp = (com.teamcenter.schemas.soa._2011_06.metamodel.TypeSchema) responseObj;

            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getTypeDescriptions.wireToLocal");
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getTypeDescriptions");
            return localResp;
        } finally {
        restSender.popRequestId();
            modelManager.unlockModel();
        }
    }

	/**
	 * 2011-06 login takes one Credentials object, converted by its toWire, and returns the 2011-06
	 * LoginResponse with server info and partial errors.
	 */
	@Override
	public com.teamcenter.services.loose.core._2011_06.Session.LoginResponse login( com.teamcenter.services.loose.core._2011_06.Session.Credentials credentials)
    
            throws InvalidCredentialsException
    {        
    	

        try
        {
        	restSender.pushRequestId();    		
            Monitor.markStart( "com.teamcenter.services.loose.core.SessionRestBindingStub.login" );
            Monitor.markStart( "com.teamcenter.services.loose.core.SessionRestBindingStub.login.localToWire" );
	        com.teamcenter.schemas.core._2011_06.session.LoginInput REST_ROOT = Session_201106Factory.createLoginInput();
	        // A null credentials object throws NullPointerException inside toWire, after the
	        // request id has been pushed.
	        REST_ROOT.setCredentials(toWire(credentials));
	
		    com.teamcenter.services.loose.core._2011_06.Session.LoginResponse local = null;        
            Monitor.markEnd( "com.teamcenter.services.loose.core.SessionRestBindingStub.login.localToWire" );
            
        	Object response = restSender.invoke2( "Core-2011-06-Session", "login",    
                REST_ROOT,
                "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base",
                "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base" );
            

        	// lock model
        	modelManager.lockModel();

            // A credentials failure comes back as an exception object and is thrown here, inside
            // the try.
            if( response instanceof InvalidCredentialsException )
            {
                throw (InvalidCredentialsException)response;
            }
            else
            {
                Monitor.markStart( "com.teamcenter.services.loose.core.SessionRestBindingStub.login.wireToLocal" );
                // this.toLocal calls a static overload through the instance reference; the cast
                // selects the 2011-06 LoginResponse version.
                local = this.toLocal(  (com.teamcenter.schemas.core._2011_06.session.LoginResponse)response , modelManager);
                if( !this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
                	this.localConnection.getClientDataModel().removeAllObjects();
                Monitor.markEnd( "com.teamcenter.services.loose.core.SessionRestBindingStub.login.wireToLocal" );            
            }
        
            Monitor.markEnd( "com.teamcenter.services.loose.core.SessionRestBindingStub.login" );
            return local;
        }
        finally
        {
        	restSender.popRequestId();
        	
        	// unlock model
        	modelManager.unlockModel();
        }
    }
	/**
	 * SSO counterpart of the 2011-06 login; the same Credentials converter builds the input and
	 * the same reply converter is used.
	 */
	@Override
	public com.teamcenter.services.loose.core._2011_06.Session.LoginResponse loginSSO( com.teamcenter.services.loose.core._2011_06.Session.Credentials credentials)
    
            throws InvalidCredentialsException
    {
    	
        try
        {
        	restSender.pushRequestId();    		
            Monitor.markStart( "com.teamcenter.services.loose.core.SessionRestBindingStub.loginSSO" );
            Monitor.markStart( "com.teamcenter.services.loose.core.SessionRestBindingStub.loginSSO.localToWire" );
	        com.teamcenter.schemas.core._2011_06.session.LoginSSOInput REST_ROOT = Session_201106Factory.createLoginSSOInput();
	        REST_ROOT.setCredentials(toWire(credentials));
	
		    com.teamcenter.services.loose.core._2011_06.Session.LoginResponse local = null;        
            Monitor.markEnd( "com.teamcenter.services.loose.core.SessionRestBindingStub.loginSSO.localToWire" );
            
        	Object response = restSender.invoke2( "Core-2011-06-Session", "loginSSO",    
                REST_ROOT,
                "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base",
                "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base" );
            

        	// lock model
        	modelManager.lockModel();

            if( response instanceof InvalidCredentialsException )
            {
                throw (InvalidCredentialsException)response;
            }
            else
            {
                Monitor.markStart( "com.teamcenter.services.loose.core.SessionRestBindingStub.loginSSO.wireToLocal" );
                local = this.toLocal(  (com.teamcenter.schemas.core._2011_06.session.LoginResponse)response , modelManager);
                if( !this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
                	this.localConnection.getClientDataModel().removeAllObjects();
                Monitor.markEnd( "com.teamcenter.services.loose.core.SessionRestBindingStub.loginSSO.wireToLocal" );            
            }
        
            Monitor.markEnd( "com.teamcenter.services.loose.core.SessionRestBindingStub.loginSSO" );
            return local;
        }
        finally
        {
        	restSender.popRequestId();
        	
        	// unlock model
        	modelManager.unlockModel();
        }
    }
    
    
    /**
     * Sends a policy id plus two lists of PolicyType entries to add and remove, each marshalled
     * with PolicyMarshaller.toWire in array order, and returns the reply's string out.
     */
    @Override
    public String updateObjectPropertyPolicy(String policyID, PolicyType[] addProperties, PolicyType[] removeProperties)
    
            throws ServiceException
    {
    	

        try
        {
        	restSender.pushRequestId();    		
            Monitor.markStart( "com.teamcenter.services.loose.core.SessionRestBindingStub.updateObjectPropertyPolicy" );
            Monitor.markStart( "com.teamcenter.services.loose.core.SessionRestBindingStub.updateObjectPropertyPolicy.localToWire" );
	        UpdateObjectPropertyPolicyInput REST_ROOT = Session_201106Factory.createUpdateObjectPropertyPolicyInput();
	        REST_ROOT.setPolicyID(policyID);
	        
	        List addList = REST_ROOT.getAddProperties();
	        for(int i=0; i<addProperties.length; i++)
	        {
	             // A null array throws NullPointerException at the length read; an empty array
	             // sends an empty list.
	             addList.add(PolicyMarshaller.toWire(addProperties[i]));
	        }        
	        
	        List removeList = REST_ROOT.getRemoveProperties();
	        for(int i=0; i<removeProperties.length; i++)
	        {
	             removeList.add(PolicyMarshaller.toWire(removeProperties[i]));
	        }        
	        
		    java.lang.String local = null;        
            Monitor.markEnd( "com.teamcenter.services.loose.core.SessionRestBindingStub.updateObjectPropertyPolicy.localToWire" );
            
        	Object response = restSender.invoke2( "Core-2011-06-Session", "updateObjectPropertyPolicy",    
                REST_ROOT,
                "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base",
                "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base" );
            

        	// lock model
        	modelManager.lockModel();

            if( response instanceof ServiceException )
            {
                throw (ServiceException)response;
            }
            else
            {
                Monitor.markStart( "com.teamcenter.services.loose.core.SessionRestBindingStub.updateObjectPropertyPolicy.wireToLocal" );
                // Only the string out is read; nothing is loaded into the model.
                local = ((UpdateObjectPropertyPolicyOutput)response).getOut();
                if( !this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
                	this.localConnection.getClientDataModel().removeAllObjects();
                Monitor.markEnd( "com.teamcenter.services.loose.core.SessionRestBindingStub.updateObjectPropertyPolicy.wireToLocal" );            
            }
        
            Monitor.markEnd( "com.teamcenter.services.loose.core.SessionRestBindingStub.updateObjectPropertyPolicy" );
            return local;
        }
        finally
        {
        	restSender.popRequestId();
        	
        	// unlock model
        	modelManager.unlockModel();
        }
    }
	/**
	 * registryIndex goes through its decimal string, so 12 becomes BigInteger 12.
	 */
	static public com.teamcenter.schemas.core._2012_02.session.RegisterIndex  toWire( com.teamcenter.services.loose.core._2012_02.Session.RegisterIndex localObj )
    {
    	com.teamcenter.schemas.core._2012_02.session.RegisterIndex wireObj = Session_201202Factory.createRegisterIndex();
        wireObj.setRegistryIndex(  new BigInteger(Integer.toString(localObj.registryIndex)));

        return wireObj;
    }

    /**
     * intValue keeps the low 32 bits of the wire index.
     */
    static public com.teamcenter.services.loose.core._2012_02.Session.RegisterIndex  toLocal( com.teamcenter.schemas.core._2012_02.session.RegisterIndex wireObj, PopulateModel modelManager )
    {
		com.teamcenter.services.loose.core._2012_02.Session.RegisterIndex localObj;
     	localObj = new com.teamcenter.services.loose.core._2012_02.Session.RegisterIndex();
        {
            localObj.registryIndex = wireObj.getRegistryIndex().intValue();
        }
        return localObj;
    }
	/**
	 * The policy id is copied, and the policy is marshalled by PolicyMarshaller.toWire.
	 */
	static public com.teamcenter.schemas.core._2012_02.session.SetPolicyResponse  toWire( com.teamcenter.services.loose.core._2012_02.Session.SetPolicyResponse localObj )
    {
    	com.teamcenter.schemas.core._2012_02.session.SetPolicyResponse wireObj = Session_201202Factory.createSetPolicyResponse();
        wireObj.setPolicyId(  localObj.policyId);
        wireObj.setObjectPropertyPolicy(  PolicyMarshaller.toWire( localObj.policy));

        return wireObj;
    }

    /**
     * The policy is unmarshalled by PolicyMarshaller.toLocal, and the id is copied.
     */
    static public com.teamcenter.services.loose.core._2012_02.Session.SetPolicyResponse  toLocal( com.teamcenter.schemas.core._2012_02.session.SetPolicyResponse wireObj, PopulateModel modelManager )
    {
		com.teamcenter.services.loose.core._2012_02.Session.SetPolicyResponse localObj;
     	localObj = new com.teamcenter.services.loose.core._2012_02.Session.SetPolicyResponse();
        {
            localObj.policyId = wireObj.getPolicyId();
            localObj.policy = PolicyMarshaller.toLocal(wireObj.getObjectPropertyPolicy());
        }
        return localObj;
    }

    
	/**
	 * Sends the level string to the 2012-02 port and converts the RegisterIndex reply into an int
	 * index.
	 */
	@Override
	public com.teamcenter.services.loose.core._2012_02.Session.RegisterIndex registerState( java.lang.String level)
    
    {
    	

        try
        {
        	restSender.pushRequestId();    		
            Monitor.markStart( "com.teamcenter.services.loose.core.SessionRestBindingStub.registerState" );
            Monitor.markStart( "com.teamcenter.services.loose.core.SessionRestBindingStub.registerState.localToWire" );
	        RegisterStateInput REST_ROOT = Session_201202Factory.createRegisterStateInput();
	        REST_ROOT.setLevel(level);
	
		    com.teamcenter.services.loose.core._2012_02.Session.RegisterIndex local = null;        
            Monitor.markEnd( "com.teamcenter.services.loose.core.SessionRestBindingStub.registerState.localToWire" );
            
        	Object response = restSender.invoke2( "Core-2012-02-Session", "registerState",    
                REST_ROOT,
                "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base",
                "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base" );
            

        	// lock model
        	modelManager.lockModel();

            {
                Monitor.markStart( "com.teamcenter.services.loose.core.SessionRestBindingStub.registerState.wireToLocal" );
                // The RegisterIndex overload narrows the index with intValue.
                local = this.toLocal(  (com.teamcenter.schemas.core._2012_02.session.RegisterIndex)response , modelManager);
                if( !this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
                	this.localConnection.getClientDataModel().removeAllObjects();
                Monitor.markEnd( "com.teamcenter.services.loose.core.SessionRestBindingStub.registerState.wireToLocal" );            
            }
        
            Monitor.markEnd( "com.teamcenter.services.loose.core.SessionRestBindingStub.registerState" );
            return local;
        }
        finally
        {
        	restSender.popRequestId();
        	
        	// unlock model
        	modelManager.unlockModel();
        }
    }
    
    
    /**
     * 2012-02 overload: policy name plus the useRefCounting flag; the reply becomes a
     * SetPolicyResponse holding the policy id and the unmarshalled policy.
     */
    @Override
    public com.teamcenter.services.loose.core._2012_02.Session.SetPolicyResponse setObjectPropertyPolicy(java.lang.String policyName, boolean useRefCounting)
    
            throws ServiceException
    {
    	

        try
        {
        	restSender.pushRequestId();    		
            Monitor.markStart( "com.teamcenter.services.loose.core.SessionRestBindingStub.setObjectPropertyPolicy" );
            Monitor.markStart( "com.teamcenter.services.loose.core.SessionRestBindingStub.setObjectPropertyPolicy.localToWire" );
	        com.teamcenter.schemas.core._2012_02.session.SetObjectPropertyPolicyInput REST_ROOT = Session_201202Factory.createSetObjectPropertyPolicyInput();
	        REST_ROOT.setPolicyName(policyName);
	        REST_ROOT.setUseRefCounting(useRefCounting);
	
		    com.teamcenter.services.loose.core._2012_02.Session.SetPolicyResponse local = null;        
            Monitor.markEnd( "com.teamcenter.services.loose.core.SessionRestBindingStub.setObjectPropertyPolicy.localToWire" );
            
        	Object response = restSender.invoke2( "Core-2012-02-Session", "setObjectPropertyPolicy",    
                REST_ROOT,
                "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base",
                "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base" );
            

        	// lock model
        	modelManager.lockModel();

            if( response instanceof ServiceException )
            {
                throw (ServiceException)response;
            }
            else
            {
                Monitor.markStart( "com.teamcenter.services.loose.core.SessionRestBindingStub.setObjectPropertyPolicy.wireToLocal" );
                // The cast selects the SetPolicyResponse overload, which calls
                // PolicyMarshaller.toLocal.
                local = this.toLocal(  (com.teamcenter.schemas.core._2012_02.session.SetPolicyResponse)response , modelManager);
                if( !this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
                	this.localConnection.getClientDataModel().removeAllObjects();
                Monitor.markEnd( "com.teamcenter.services.loose.core.SessionRestBindingStub.setObjectPropertyPolicy.wireToLocal" );            
            }
        
            Monitor.markEnd( "com.teamcenter.services.loose.core.SessionRestBindingStub.setObjectPropertyPolicy" );
            return local;
        }
        finally
        {
        	restSender.popRequestId();
        	
        	// unlock model
        	modelManager.unlockModel();
        }
    }

    /**
     * <P>
     * Unregisters session state that was previously registered with the <code>registerState</code> operation.
     *
     * @param index
     *            The index that was passed to the <code>registerState</code> operation.
     *
     * @return The result reported by the server.
     */
    @Override
    public boolean unregisterState(int index)
    {
        // Sends the index to the 2012-02 port and returns the reply's boolean out flag.
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.unregisterState");
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.unregisterState.localToWire");
            UnregisterStateInput rInput = null;

            rInput = Session_201202Factory.createUnregisterStateInput();

            // The index goes through its decimal string, so 7 becomes BigInteger 7 and negative
            // values keep their sign.
            rInput.setIndex(new BigInteger(Integer.toString(index)));

            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.unregisterState.localToWire");

            Object result = restSender.invoke2(
                "Core-2012-02-Session", "unregisterState",
                rInput,
                "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base",
                "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base"
            );

            modelManager.lockModel();
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.unregisterState.wireToLocal");
            // Only the boolean out flag is read from the reply.
            UnregisterStateOutput wireRet = (UnregisterStateOutput)result;
            boolean rdata = wireRet.isOut();
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.unregisterState.wireToLocal");

            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.unregisterState");
            return rdata;
        }
        finally
        {
            restSender.popRequestId();
            modelManager.unlockModel();
        }
    }

    /**
     * Each value must be a String[]; any other type throws ClassCastException. Keys are
     * stringified, and array elements are appended in order, so {"opt" → ["a","b"]} becomes one
     * element with key "opt" and value list ["a","b"].
     */
    public static void toWireTypeDescriptionOptions(Map map, List l)
    {
        Object keys[] = map.keySet().toArray();
        Object values[] = map.values().toArray();
        for(int idx=0; idx<map.size(); idx++)
        {
            TypeDescriptionOptions sr = Session_201510Factory.createTypeDescriptionOptions();
            sr.setKey(new String(keys[idx].toString()).toString());

            List l2 = sr.getValue();
            // A null array throws NullPointerException at the length read.
            String sp[] = (String[])values[idx];
            for(int idx2=0; idx2<sp.length; idx2++)
            {
                l2.add(sp[idx2]);
            }
            l.add(sr);
        }
    }

    /**
     * Rebuilds each value list as a String[]; a repeated key keeps its last array.
     */
    public static Map toLocalTypeDescriptionOptions(List sr, PopulateModel modelManager)
    {
        Map map = new HashMap();

        for(int idx=0; idx<sr.size(); idx++)
        {
            TypeDescriptionOptions sp = (TypeDescriptionOptions)sr.get(idx);

            String key = sp.getKey();
            List l = sp.getValue();

            String result[] = new String[l.size()];
            for(int idx2=0; idx2<l.size(); idx2++)
            {
                result[idx2] = ((String)l.get(idx2)).toString();
            }
            map.put(key, result);
        }
        return map;
    }

    /**
     * <P>
     * Fetches type descriptions for the given type names.
     *
     * @param typeNames
     *            The names of the types.
     *
     * @param options
     *            Map of option names to lists of option values.
     *
     * @return TypeSchema.
     */
    @Override
    public TypeSchema getTypeDescriptions2(String typeNames[], Map options)
    {
        // Sends type names and the option map to the 2015-10 port and, like getTypeDescriptions,
        // returns the TypeSchema unconverted.
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getTypeDescriptions2");
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getTypeDescriptions2.localToWire");
            GetTypeDescriptions2Input rInput = null;

            rInput = Session_201510Factory.createGetTypeDescriptions2Input();

            List l = rInput.getTypeNames();
            for(int idx=0; idx<typeNames.length; idx++)
            {
                l.add(new String(typeNames[idx]));
            }

            // A null options map throws NullPointerException at keySet, inside the try.
            toWireTypeDescriptionOptions(options, rInput.getOptions());

            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getTypeDescriptions2.localToWire");

            Object result = restSender.invoke2(
                "Core-2015-10-Session", "getTypeDescriptions2",
                rInput,
                "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base",
                "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base"
            );

            modelManager.lockModel();
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getTypeDescriptions2.wireToLocal");
            com.teamcenter.schemas.soa._2011_06.metamodel.TypeSchema wireRet = (com.teamcenter.schemas.soa._2011_06.metamodel.TypeSchema)result;
            // The wire schema object is returned as-is.
            TypeSchema rData = wireRet;
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getTypeDescriptions2.wireToLocal");

            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getTypeDescriptions2");
            return rData;
        }
        finally
        {
            restSender.popRequestId();
            modelManager.unlockModel();
        }
    }

    /**
     * <P>
     * Sets the user session state and updates the defaults with the values provided.
     *
     * @param pairs
     *            StateNameValue[] containing the name and value pairs to be put in the session state of the user.
     *
     * @return ServiceData returned by the server.
     */
    @Override
    public ServiceData setUserSessionStateAndUpdateDefaults(com.teamcenter.services.loose.core._2007_12.Session.StateNameValue[] pairs)
    {
        // Same pair conversion as setUserSessionState, but sent to the 2015-10 port.
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.setUserSessionStateAndUpdateDefaults");
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.setUserSessionStateAndUpdateDefaults.localToWire");
            SetUserSessionStateAndUpdateDefaultsInput rInput = null;
            com.teamcenter.schemas.core._2007_12.session.StateNameValue data;

            rInput = Session_201510Factory.createSetUserSessionStateAndUpdateDefaultsInput();

            List l = rInput.getPairs();
            for(int idx=0; idx<pairs.length; idx++)
            {
                data = toWire(pairs[idx]);
                l.add(data);
            }
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.setUserSessionStateAndUpdateDefaults.localToWire");

            Object result = restSender.invoke2(
                "Core-2015-10-Session", "setUserSessionStateAndUpdateDefaults",
                rInput,
                "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base",
                "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base"
            );

            modelManager.lockModel();
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.setUserSessionStateAndUpdateDefaults.wireToLocal");
            com.teamcenter.schemas.soa._2006_03.base.ServiceData wireRet = (com.teamcenter.schemas.soa._2006_03.base.ServiceData)result;
            ServiceData rData = modelManager.loadServiceData(wireRet);
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.setUserSessionStateAndUpdateDefaults.wireToLocal");

            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.setUserSessionStateAndUpdateDefaults");
            return rData;
        }
        finally
        {
            restSender.popRequestId();
            modelManager.unlockModel();
        }
    }

    /**
     * <P>
     * Creates a new session impersonating a given user, authenticated by the password of the sponsoring user.
     *
     * @param sponsoringUser
     *            The user id of the sponsoring user.
     *
     * @param password
     *            The password for the sponsoring user.
     *
     * @param sponsoredUser
     *            The user id of the user to be impersonated.
     *
     * @param sponsoredGroup
     *            The group of the user to be impersonated.
     *
     * @param sponsoredRole
     *            The role of the user to be impersonated.
     *
     * @param locale
     *            The user session locale.
     *
     * @param sessionDiscriminator
     *            The session discriminator.
     *
     * @return 'LoginResponse' - Contains the client Session object as well as information about the logged in user and group.
     *
     * @throws InvalidCredentialsException
     *             Exception thrown if the credentials were invalid.
     */
    @Override
    public Session.LoginResponse sponsoredLogin(String sponsoringUser, String password, String sponsoredUser, String sponsoredGroup, String sponsoredRole, String locale, String sessionDiscriminator)
        throws InvalidCredentialsException
    {
        // The seven strings are copied unchanged into a 2015-10 input, and the reply is cast to
        // the 2006-03 LoginResponse.
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.sponsoredLogin");
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.sponsoredLogin.localToWire");
            SponsoredLoginInput rInput = null;

            rInput = Session_201510Factory.createSponsoredLoginInput();

            rInput.setSponsoringUser(sponsoringUser);
            rInput.setPassword(password);
            rInput.setSponsoredUser(sponsoredUser);
            rInput.setSponsoredGroup(sponsoredGroup);
            rInput.setSponsoredRole(sponsoredRole);
            rInput.setLocale(locale);
            rInput.setSessionDiscriminator(sessionDiscriminator);

            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.sponsoredLogin.localToWire");

            Object result = restSender.invoke2(
                "Core-2015-10-Session", "sponsoredLogin",
                rInput,
                "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base",
                "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base"
            );

            modelManager.lockModel();
            // A returned InvalidCredentialsException is thrown inside the try, so finally still
            // runs.
            if(result instanceof InvalidCredentialsException)
                throw (InvalidCredentialsException) result;

            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.sponsoredLogin.wireToLocal");
            com.teamcenter.schemas.core._2006_03.session.LoginResponse wireRet = (com.teamcenter.schemas.core._2006_03.session.LoginResponse)result;
            Session.LoginResponse rData = toLocal(wireRet, modelManager);
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.sponsoredLogin.wireToLocal");

            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.sponsoredLogin");
            return rData;
        }
        finally
        {
            restSender.popRequestId();
            modelManager.unlockModel();
        }
    }

    /**
     * <P>
     * Creates a new session impersonating a given user, authenticated by the SSO credentials of the sponsoring user.
     *
     * @param sponsoringUser
     *            The user id of the sponsoring user.
     *
     * @param ssoCredentials
     *            The SSO credentials corresponding to the sponsoring user.
     *
     * @param sponsoredUser
     *            The user id of the user to be impersonated.
     *
     * @param sponsoredGroup
     *            The group of the user to be impersonated.
     *
     * @param sponsoredRole
     *            The role of the user to be impersonated.
     *
     * @param locale
     *            The user session locale.
     *
     * @param sessionDiscriminator
     *            The session discriminator.
     *
     * @return 'LoginResponse' - Contains the client Session object as well as information about the logged in user and group.
     *
     * @throws InvalidCredentialsException
     *             Exception thrown if the credentials were invalid.
     */
    @Override
    public Session.LoginResponse sponsoredLoginSSO(String sponsoringUser, String ssoCredentials, String sponsoredUser, String sponsoredGroup, String sponsoredRole, String locale, String sessionDiscriminator)
        throws InvalidCredentialsException
    {
        // The SSO variant of sponsoredLogin; the reply uses the same 2006-03 LoginResponse
        // converter.
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.sponsoredLoginSSO");
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.sponsoredLoginSSO.localToWire");
            SponsoredLoginSSOInput rInput = null;

            rInput = Session_201510Factory.createSponsoredLoginSSOInput();

            rInput.setSponsoringUser(sponsoringUser);
            rInput.setSsoCredentials(ssoCredentials);
            rInput.setSponsoredUser(sponsoredUser);
            rInput.setSponsoredGroup(sponsoredGroup);
            rInput.setSponsoredRole(sponsoredRole);
            rInput.setLocale(locale);
            rInput.setSessionDiscriminator(sessionDiscriminator);

            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.sponsoredLoginSSO.localToWire");

            Object result = restSender.invoke2(
                "Core-2015-10-Session", "sponsoredLoginSSO",
                rInput,
                "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base",
                "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base"
            );

            modelManager.lockModel();
            // A returned InvalidCredentialsException is rethrown under the lock, which finally
            // releases.
            if(result instanceof InvalidCredentialsException)
                throw (InvalidCredentialsException) result;

            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.sponsoredLoginSSO.wireToLocal");
            com.teamcenter.schemas.core._2006_03.session.LoginResponse wireRet = (com.teamcenter.schemas.core._2006_03.session.LoginResponse)result;
            Session.LoginResponse rData = toLocal(wireRet, modelManager);
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.sponsoredLoginSSO.wireToLocal");

            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.sponsoredLoginSSO");
            return rData;
        }
        finally
        {
            restSender.popRequestId();
            modelManager.unlockModel();
        }
    }
}
