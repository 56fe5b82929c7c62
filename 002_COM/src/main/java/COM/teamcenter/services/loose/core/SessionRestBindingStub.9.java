package com.teamcenter.services.loose.core;
import com.teamcenter.schemas.core._2012_02.session.UnregisterStateInput;
import com.teamcenter.schemas.core._2012_02.session.UnregisterStateOutput;
import com.teamcenter.schemas.core._2015_10.session.GetTypeDescriptions2Input;
import com.teamcenter.schemas.core._2015_10.session.SetUserSessionStateAndUpdateDefaultsInput;
import com.teamcenter.schemas.core._2015_10.session.SponsoredLoginInput;
import com.teamcenter.schemas.core._2015_10.session.SponsoredLoginSSOInput;
import com.teamcenter.schemas.core._2015_10.session.TypeDescriptionOptions;
import com.teamcenter.schemas.soa._2006_03.exceptions.InvalidCredentialsException;
import com.teamcenter.schemas.soa._2011_06.metamodel.TypeSchema;
import com.teamcenter.services.loose.core._2006_03.Session;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.client.model.PopulateModel;
import com.teamcenter.soa.internal.common.Monitor;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * REST binding for the Session service.
 */
public class SessionRestBindingStub extends SessionService
{
    /**
     * Every operation dereferences these three fields, so they must be set before any service
     * method is called.
     */
    private Sender restSender;
    private PopulateModel modelManager;
    private Connection localConnection;

    /**
     * The schema factories are static and shared by all stub instances. Each operation creates a
     * fresh input object from them per call.
     */
    static com.teamcenter.schemas.core._2012_02.session.ObjectFactory Session_201202Factory = new com.teamcenter.schemas.core._2012_02.session.ObjectFactory();
    static com.teamcenter.schemas.core._2015_10.session.ObjectFactory Session_201510Factory = new com.teamcenter.schemas.core._2015_10.session.ObjectFactory();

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
        try
        {
            // The request id is pushed before any other work so the finally block always has a
            // matching entry to pop.
            restSender.pushRequestId();
            // The outer span covers the whole call. The nested localToWire and wireToLocal spans
            // time request encoding and response decoding separately.
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.unregisterState");
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.unregisterState.localToWire");
            UnregisterStateInput rInput = null;

            rInput = Session_201202Factory.createUnregisterStateInput();

            // Any int converts exactly through its decimal string, including negatives; -5 becomes
            // BigInteger -5.
            rInput.setIndex(new BigInteger(Integer.toString(index)));

            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.unregisterState.localToWire");

            // unregisterState goes to the 2012-02 service because its input type comes from the
            // 2012-02 schema factory. The other operations use the 2015-10 service and factory.
            Object result = restSender.invoke2(
                "Core-2012-02-Session", "unregisterState",
                rInput,
                "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base",
                "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base"
            );

            modelManager.lockModel();
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.unregisterState.wireToLocal");
            UnregisterStateOutput wireRet = (UnregisterStateOutput)result;
            boolean rdata = wireRet.isOut();
            // Unless OPT_CACHE_MODEL_OBJECTS is exactly the string "true" (the comparison is
            // case-sensitive), the client data model is emptied after every call. This runs after
            // the result has been read, so the returned value is already built.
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
            // Pops the request id pushed at the top of the try block, so the id stack stays
            // balanced whether the call returns or throws.
            restSender.popRequestId();
            modelManager.unlockModel();
        }
    }

    /**
     * Converts an option map of String[] values into wire TypeDescriptionOptions entries and
     * appends them to l. Existing entries in l are kept. An empty map adds nothing. For example,
     * {"a" -> ["x","y"]} appends one entry with key "a" and value list [x, y].
     */
    public static void toWireTypeDescriptionOptions(Map map, List l)
    {
        // Keys and values are taken from two separate views and paired by position. This relies on
        // keySet and values iterating in the same order, so the map must not change between these
        // two calls.
        Object keys[] = map.keySet().toArray();
        Object values[] = map.values().toArray();
        for(int idx=0; idx<map.size(); idx++)
        {
            TypeDescriptionOptions sr = Session_201510Factory.createTypeDescriptionOptions();
            // The key is taken through toString, so non-String keys are accepted and sent as their
            // string form.
            sr.setKey(new String(keys[idx].toString()).toString());

            List l2 = sr.getValue();
            // Every value must be a String[]; any other value type fails here with
            // ClassCastException. An empty array produces an entry with an empty value list.
            String sp[] = (String[])values[idx];
            for(int idx2=0; idx2<sp.length; idx2++)
            {
                l2.add(sp[idx2]);
            }
            l.add(sr);
        }
    }

    /**
     * Inverse of toWireTypeDescriptionOptions: builds a map from key to String[] out of wire
     * entries. An empty list gives an empty map. The modelManager parameter is not read.
     */
    public static Map toLocalTypeDescriptionOptions(List sr, PopulateModel modelManager)
    {
        Map map = new HashMap();

        for(int idx=0; idx<sr.size(); idx++)
        {
            TypeDescriptionOptions sp = (TypeDescriptionOptions)sr.get(idx);

            String key = sp.getKey();
            List l = sp.getValue();

            // The array size matches the wire list. For example, an entry with values [x, y]
            // becomes a two-element String[] under its key.
            String result[] = new String[l.size()];
            for(int idx2=0; idx2<l.size(); idx2++)
            {
                result[idx2] = ((String)l.get(idx2)).toString();
            }
            // If two wire entries share a key, the later one replaces the earlier one in the
            // result.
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
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getTypeDescriptions2");
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getTypeDescriptions2.localToWire");
            GetTypeDescriptions2Input rInput = null;

            rInput = Session_201510Factory.createGetTypeDescriptions2Input();

            List l = rInput.getTypeNames();
            // typeNames must be non-null, and names are sent in array order. An empty array sends
            // an empty name list.
            for(int idx=0; idx<typeNames.length; idx++)
            {
                l.add(new String(typeNames[idx]));
            }

            // options is passed straight to the converter, so a null map fails there. Each value
            // must be a String[].
            toWireTypeDescriptionOptions(options, rInput.getOptions());

            Monitor.markEnd("com.teamcenter.services.loose.core.SessionRestBindingStub.getTypeDescriptions2.localToWire");

            Object result = restSender.invoke2(
                "Core-2015-10-Session", "getTypeDescriptions2",
                rInput,
                "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base",
                "com.teamcenter.schemas.core._2006_03.session:com.teamcenter.schemas.core._2007_01.session:com.teamcenter.schemas.core._2007_06.session:com.teamcenter.schemas.core._2007_12.session:com.teamcenter.schemas.core._2008_03.session:com.teamcenter.schemas.core._2008_06.session:com.teamcenter.schemas.core._2009_04.session:com.teamcenter.schemas.core._2010_04.session:com.teamcenter.schemas.core._2011_06.session:com.teamcenter.schemas.core._2012_02.session:com.teamcenter.schemas.core._2015_10.session:com.teamcenter.schemas.soa._2011_06.metamodel:com.teamcenter.schemas.soa._2006_03.base"
            );

            // The model lock is taken only after the server call returns. It covers decoding the
            // response and the optional cache clear, but not the network round trip.
            modelManager.lockModel();
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.getTypeDescriptions2.wireToLocal");
            // The wire TypeSchema is the same class this method returns, so the result is handed
            // back without conversion.
            com.teamcenter.schemas.soa._2011_06.metamodel.TypeSchema wireRet = (com.teamcenter.schemas.soa._2011_06.metamodel.TypeSchema)result;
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
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.setUserSessionStateAndUpdateDefaults");
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.setUserSessionStateAndUpdateDefaults.localToWire");
            SetUserSessionStateAndUpdateDefaultsInput rInput = null;
            com.teamcenter.schemas.core._2007_12.session.StateNameValue data;

            rInput = Session_201510Factory.createSetUserSessionStateAndUpdateDefaultsInput();

            List l = rInput.getPairs();
            // pairs must be non-null. Each StateNameValue is converted by toWire and sent in array
            // order. An empty array sends no pairs.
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
            // loadServiceData must stay ahead of the cache clear below. Moving the clear above it
            // would empty the client data model before the response is loaded into it.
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
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.sponsoredLogin");
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.sponsoredLogin.localToWire");
            SponsoredLoginInput rInput = null;

            rInput = Session_201510Factory.createSponsoredLoginInput();

            // All seven strings are copied onto the request as given. No null or empty check is
            // made here, so validation is left to the server.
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
            // The sender returns a credentials fault as the result object instead of throwing it.
            // It must be checked and rethrown before the cast to LoginResponse below, which would
            // otherwise fail with ClassCastException. The model lock is already held at this point
            // and is released by the finally block.
            if(result instanceof InvalidCredentialsException)
                throw (InvalidCredentialsException) result;

            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.sponsoredLogin.wireToLocal");
            com.teamcenter.schemas.core._2006_03.session.LoginResponse wireRet = (com.teamcenter.schemas.core._2006_03.session.LoginResponse)result;
            // The wire LoginResponse is converted through toLocal while the model lock is held,
            // before the optional cache clear.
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
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.sponsoredLoginSSO");
            Monitor.markStart("com.teamcenter.services.loose.core.SessionRestBindingStub.sponsoredLoginSSO.localToWire");
            SponsoredLoginSSOInput rInput = null;

            rInput = Session_201510Factory.createSponsoredLoginSSOInput();

            // Fields are copied as given, with the SSO credentials taking the place of the
            // password used in sponsoredLogin.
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
            // Same rule as in sponsoredLogin: a returned InvalidCredentialsException must be
            // rethrown before the cast to LoginResponse. The finally block releases the lock taken
            // just above.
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
