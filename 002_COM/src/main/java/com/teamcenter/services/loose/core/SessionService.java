/*
 * Declares the client-side session operations (login and logout, preferences, session state,
 * object property policy, favorites, type descriptions and similar) as abstract methods, and
 * chooses the implementation for a connection in getService. Only the REST binding yields an
 * instance, a SessionRestBindingStub built around the connection; any other binding throws. Many
 * operations come as overloads whose parameters and return types come from different dated
 * packages. For example, getPreferences exists for a scope with names and for an array of
 * ScopedPreferenceNames, login for five or six strings and for a Credentials object, and
 * setObjectPropertyPolicy for a name, a name with a flag, and an ObjectPropertyPolicy.
 */
package com.teamcenter.services.loose.core;

import com.teamcenter.schemas.core._2006_03.session.GetAvailableServicesInput;
import com.teamcenter.schemas.core._2006_03.session.GetGroupMembershipInput;
import com.teamcenter.schemas.core._2006_03.session.GetPreferencesInput;
import com.teamcenter.schemas.core._2006_03.session.GetSessionGroupMemberInput;
import com.teamcenter.schemas.core._2006_03.session.LoginInput;
import com.teamcenter.schemas.core._2006_03.session.LoginSSOInput;
import com.teamcenter.schemas.core._2006_03.session.LogoutInput;
import com.teamcenter.schemas.core._2006_03.session.SetPreferencesInput;
import com.teamcenter.schemas.core._2006_03.session.SetSessionGroupMemberInput;
import com.teamcenter.schemas.core._2007_01.session.ExtraInfo;
import com.teamcenter.schemas.core._2007_01.session.GetTCSessionInfoInput;
import com.teamcenter.schemas.core._2007_01.session.SetObjectPropertyPolicyInput;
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
import com.teamcenter.schemas.core._2011_06.session.UpdateObjectPropertyPolicyInput;
import com.teamcenter.schemas.core._2011_06.session.UpdateObjectPropertyPolicyOutput;
import com.teamcenter.schemas.core._2012_02.session.RegisterStateInput;
import com.teamcenter.schemas.core._2012_02.session.UnregisterStateInput;
import com.teamcenter.schemas.core._2012_02.session.UnregisterStateOutput;
import com.teamcenter.schemas.core._2015_10.session.GetTypeDescriptions2Input;
import com.teamcenter.schemas.core._2015_10.session.SetUserSessionStateAndUpdateDefaultsInput;
import com.teamcenter.schemas.core._2015_10.session.SponsoredLoginInput;
import com.teamcenter.schemas.core._2015_10.session.SponsoredLoginSSOInput;
import com.teamcenter.schemas.core._2015_10.session.TypeDescriptionOptions;
import com.teamcenter.schemas.soa._2006_03.base.ObjectFactory;
import com.teamcenter.schemas.soa._2006_03.exceptions.InvalidCredentialsException;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.schemas.soa._2011_06.metamodel.TypeSchema;
import com.teamcenter.services.loose.core._2006_03.Session;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.common.ObjectPropertyPolicy;
import com.teamcenter.soa.common.PolicyType;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.client.model.PopulateModel;
import com.teamcenter.soa.internal.common.Monitor;
import com.teamcenter.soa.internal.common.PolicyMarshaller;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SessionService
{
    /**
     * Only the REST binding is served.
     */
    public static SessionService getService(Connection connection)
    {
        // The match ignores case, so "rest" or "Rest" also selects the stub. Connection's shown
        // constructors already throw for any binding other than REST, so with their getBinding
        // this test passes.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new SessionRestBindingStub(connection);
        // The message repeats the binding as given, for example "The SOAP binding is not
        // supported."
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    /**
     * Reads the named preferences within one scope and returns the _2006_03 PreferencesResponse.
     * The overload at the array-taking getPreferences returns the _2007_01
     * MultiPreferencesResponse instead.
     */
    public abstract Session.PreferencesResponse getPreferences(String scope, String[] prefNames) throws ServiceException;

    public abstract Session.PreferencesResponse setPreferences(Session.PrefSetting[] prefSettings) throws ServiceException;

    /**
     * Declares no checked exception, unlike its neighbours, so callers need not catch
     * ServiceException here.
     */
    public abstract Session.GetAvailableServicesResponse getAvailableServices();

    public abstract Session.GetGroupMembershipResponse getGroupMembership() throws ServiceException;

    public abstract Session.GetSessionGroupMemberResponse getSessionGroupMember() throws ServiceException;

    /**
     * The five-string login has no locale. The six-string overload below inserts locale before the
     * discriminator, and Java picks between them by argument count alone.
     */
    public abstract Session.LoginResponse login(String username, String password, String group, String role, String sessionDiscriminator) throws InvalidCredentialsException;

    public abstract Session.LoginResponse loginSSO(String username, String ssoCredentials, String group, String role, String sessionDiscriminator) throws InvalidCredentialsException;

    public abstract ServiceData logout() throws ServiceException;

    public abstract ServiceData setSessionGroupMember( ModelObject groupMember ) throws ServiceException;

    /**
     * Takes any number of scope and name pairs in one call. getPreferences2 takes the same input
     * type but returns the _2010_04 MultiPreferenceResponse2.
     */
    public abstract com.teamcenter.services.loose.core._2007_01.Session.MultiPreferencesResponse getPreferences( com.teamcenter.services.loose.core._2007_01.Session.ScopedPreferenceNames[] AllScopedPreferences ) throws ServiceException;

    public abstract com.teamcenter.services.loose.core._2007_01.Session.GetTCSessionInfoResponse getTCSessionInfo() throws ServiceException;

    /**
     * This setObjectPropertyPolicy returns a boolean. The ObjectPropertyPolicy overload returns a
     * String, and the name-plus-useRefCounting overload returns a SetPolicyResponse, so the
     * argument list decides which result the caller gets.
     */
    public abstract boolean setObjectPropertyPolicy( String policyName ) throws ServiceException;

    public abstract boolean refreshPOMCachePerRequest(boolean refresh);

    /**
     * The C-style pairs[] is an ordinary array parameter. setUserSessionStateAndUpdateDefaults
     * takes the same StateNameValue array type.
     */
    public abstract ServiceData setUserSessionState(com.teamcenter.services.loose.core._2007_12.Session.StateNameValue pairs[]);

    /**
     * Takes the objects to evaluate, the rule, and whether the rule is also made current in the
     * database.
     */
    public abstract ServiceData setAndEvaluateIdDisplayRule(ModelObject identifiableObjects[], ModelObject displayRule, boolean setRuleAsCurrentInDB);

    public abstract com.teamcenter.services.loose.core._2008_03.Session.ConnectResponse connect(String featureKey, String Action);

    public abstract com.teamcenter.services.loose.core._2008_03.Session.FavoritesResponse getFavorites() throws ServiceException;

    public abstract ServiceData setFavorites(com.teamcenter.services.loose.core._2008_03.Session.FavoritesInfo input) throws ServiceException;

    public abstract com.teamcenter.services.loose.core._2008_06.Session.GetDisplayStringsResponse getDisplayStrings(String[] names);

    /**
     * The locale-bearing overload, distinguished from the five-string login only by its sixth
     * String.
     */
    public abstract Session.LoginResponse login(String userID, String password, String group, String role, String locale, String discriminator) throws InvalidCredentialsException;

    public abstract Session.LoginResponse loginSSO(String userID, String ssoCredentials, String groupName, String roleName, String locale, String discriminator) throws InvalidCredentialsException;

    /**
     * Declares no checked exception, unlike the String-name overload, which throws
     * ServiceException.
     */
    public abstract String setObjectPropertyPolicy( final ObjectPropertyPolicy in );

    public abstract String startOperation();

    /**
     * Takes a String id, the same type startOperation returns, and reports the outcome as a
     * boolean.
     */
    public abstract boolean stopOperation( final String opId );

    public abstract com.teamcenter.services.loose.core._2010_04.Session.MultiPreferenceResponse2 getPreferences2( com.teamcenter.services.loose.core._2007_01.Session.ScopedPreferenceNames[] localPs);

    /**
     * The Map is raw, so the compiler checks no key or value types. A caller must supply what the
     * implementing stub expects.
     */
    public abstract com.teamcenter.services.loose.core._2010_04.Session.GetShortcutsResponse getShortcuts( Map localSis) throws ServiceException;

    public abstract com.teamcenter.services.loose.core._2011_06.Session.ClientCacheInfo getClientCacheData( String[] localFeatureNames);

    public abstract com.teamcenter.schemas.soa._2011_06.metamodel.TypeSchema getTypeDescriptions( String[] localTypeNames);

    /**
     * This Credentials-based login returns the _2011_06 LoginResponse, while the string-based
     * overloads return the _2006_03 one.
     */
    public abstract com.teamcenter.services.loose.core._2011_06.Session.LoginResponse login( com.teamcenter.services.loose.core._2011_06.Session.Credentials credentials) throws InvalidCredentialsException;

    public abstract com.teamcenter.services.loose.core._2011_06.Session.LoginResponse loginSSO( com.teamcenter.services.loose.core._2011_06.Session.Credentials credentials) throws InvalidCredentialsException;

    public abstract String updateObjectPropertyPolicy(String policyID, PolicyType[] addProperties, PolicyType[] removeProperties) throws ServiceException;

    /**
     * Returns a RegisterIndex object. unregisterState takes a plain int index and answers with a
     * boolean.
     */
    public abstract com.teamcenter.services.loose.core._2012_02.Session.RegisterIndex registerState( java.lang.String level);

    public abstract com.teamcenter.services.loose.core._2012_02.Session.SetPolicyResponse setObjectPropertyPolicy(java.lang.String policyName, boolean useRefCounting) throws ServiceException;

    public abstract boolean unregisterState(int index);

    /**
     * Raw Map again: options are unchecked at compile time, and typeNames uses array syntax after
     * the name.
     */
    public abstract TypeSchema getTypeDescriptions2(String typeNames[], Map options);

    public abstract ServiceData setUserSessionStateAndUpdateDefaults(com.teamcenter.services.loose.core._2007_12.Session.StateNameValue[] pairs);

    /**
     * Seven strings: the sponsoring user and password, then the sponsored user, group and role,
     * locale and session discriminator. Only InvalidCredentialsException is declared.
     */
    public abstract Session.LoginResponse sponsoredLogin(String sponsoringUser, String password, String sponsoredUser, String sponsoredGroup, String sponsoredRole, String locale, String sessionDiscriminator) throws InvalidCredentialsException;

    /**
     * Same shape as sponsoredLogin, with ssoCredentials in place of the password.
     */
    public abstract Session.LoginResponse sponsoredLoginSSO(String sponsoringUser, String ssoCredentials, String sponsoredUser, String sponsoredGroup, String sponsoredRole, String locale, String sessionDiscriminator) throws InvalidCredentialsException;
}
