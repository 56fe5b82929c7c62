/*
 * Recognises session login calls and pulls a Credentials record out of a login request, whichever
 * of the four session schema versions produced it. isLoginOperation checks a service and operation
 * name pair. The String form of getUserCredentials unmarshals the request XML against all four
 * schema packages and hands the resulting object to the Object form. That form picks a branch by
 * the object's runtime type and maps that version's fields onto Credentials. No state is kept, so
 * the methods can be called in any order.
 */
package com.teamcenter.soa.internal.common;

import com.teamcenter.schemas.core._2011_06.session.Credentials;
import com.teamcenter.soa.common.utils.JaxBUtilities;
import com.teamcenter.soa.common.utils.XmlMarshalException;

public class AuthUtils
{
    /**
     * Service names accepted by isLoginOperation; a call counts as a login only when its service
     * is one of these four and its operation is one of the four names below.
     */
    private static final String SESSION_0603_SERVICE = "Core-2006-03-Session";
    private static final String SESSION_0806_SERVICE = "Core-2008-06-Session";
    private static final String SESSION_1106_SERVICE = "Core-2011-06-Session";
    private static final String SESSION_1510_SERVICE = "Core-2015-10-Session";

    private static final String LOGIN_METHOD_NAME = "login";
    private static final String SSOLOGIN_METHOD_NAME = "loginSSO";
    private static final String SPONSORED_LOGIN_METHOD_NAME = "sponsoredLogin";
    private static final String SPONSORED_SSOLOGIN_METHOD_NAME = "sponsoredLoginSSO";

    /**
     * Package names of one generated class per schema version, resolved once when the class loads;
     * getUserCredentials(String) joins them so that one unmarshal call covers inputs from any of
     * the versions.
     */
    static final String SESSION_SCHEMA_PACKAGE = com.teamcenter.schemas.core._2006_03.session.LoginInput.class.getPackage()
            .getName();

    static final String SESSION_SCHEMA_PACKAGE_08 = com.teamcenter.schemas.core._2008_06.session.LoginInput.class.getPackage()
            .getName();

    static final String SESSION_SCHEMA_PACKAGE_11 = com.teamcenter.schemas.core._2011_06.session.LoginInput.class.getPackage()
            .getName();
    
    static final String SESSION_SCHEMA_PACKAGE_15 = com.teamcenter.schemas.core._2015_10.session.SponsoredLoginInput.class
            .getPackage().getName();

    /**
     * Every service name is paired with every operation name, so ("Core-2008-06-Session",
     * "sponsoredLogin") returns true and ("Core-2011-06-Session", "logout") returns false. A null
     * service throws NullPointerException from equals; a null operation throws only when the
     * service matched, because the && stops before the operation checks otherwise.
     */
    public static boolean isLoginOperation(String _service, String _operation) {
        if (((_service.equals(SESSION_0603_SERVICE)) || (_service.equals(SESSION_0806_SERVICE))
                || (_service.equals(SESSION_1106_SERVICE)) || (_service.equals(SESSION_1510_SERVICE)))
                && (((_operation.equals(LOGIN_METHOD_NAME)) || (_operation.equals(SSOLOGIN_METHOD_NAME)))
                        || ((_operation.equals(SPONSORED_LOGIN_METHOD_NAME))
                                || (_operation.equals(SPONSORED_SSOLOGIN_METHOD_NAME)))))
        {
            return true;
        }

        return false;
    }

    /**
     * A parse failure surfaces as XmlMarshalException, while XML that unmarshals to an object of
     * no recognised login type still yields an empty Credentials from the Object overload rather
     * than an error.
     */
    public static Credentials getUserCredentials(String loginObjXml) throws XmlMarshalException {
        Object loginObj;
        StringBuilder pkgs = new StringBuilder();
        pkgs.append(SESSION_SCHEMA_PACKAGE);
        pkgs.append(":").append(SESSION_SCHEMA_PACKAGE_08);
        pkgs.append(":").append(SESSION_SCHEMA_PACKAGE_11);
        pkgs.append(":").append(SESSION_SCHEMA_PACKAGE_15);
        // The packages are colon-separated, the form a JAXB context path takes.
        loginObj = JaxBUtilities.deserialize(pkgs.toString(), loginObjXml);

        return getUserCredentials(loginObj);
    }

    /**
     * Branches are tried in order and the first matching instanceof wins; a null or unrecognised
     * object falls through every branch and gets back the freshly created, unfilled Credentials
     * rather than null.
     */
    public static Credentials getUserCredentials(Object loginObj)
    {
        Credentials cred = new Credentials();

        // 2006-03 Login Inputs
        if (loginObj instanceof com.teamcenter.schemas.core._2006_03.session.LoginInput) {
            com.teamcenter.schemas.core._2006_03.session.LoginInput loginInput;
            loginInput = (com.teamcenter.schemas.core._2006_03.session.LoginInput) loginObj;
            cred.setUser(loginInput.getUsername());
            cred.setPassword(loginInput.getPassword());
            cred.setGroup(loginInput.getGroup());
            cred.setRole(loginInput.getRole());
            // The 2006-03 inputs offer no locale getter here, so the locale is set to an empty
            // string.
            cred.setLocale("");
            cred.setDescrimator(loginInput.getSessionDiscriminator());
        } else if (loginObj instanceof com.teamcenter.schemas.core._2006_03.session.LoginSSOInput) {
            com.teamcenter.schemas.core._2006_03.session.LoginSSOInput ssoLoginInput;
            ssoLoginInput = (com.teamcenter.schemas.core._2006_03.session.LoginSSOInput) loginObj;
            cred.setUser(ssoLoginInput.getUsername());
            // For SSO inputs the SSO credential string goes into the password field, so callers
            // read it from getPassword just as for a password login.
            cred.setPassword(ssoLoginInput.getSsoCredentials());
            cred.setGroup(ssoLoginInput.getGroup());
            cred.setRole(ssoLoginInput.getRole());
            cred.setLocale("");
            cred.setDescrimator(ssoLoginInput.getSessionDiscriminator());
        }

        // 2008-06 Login Inputs
        else if (loginObj instanceof com.teamcenter.schemas.core._2008_06.session.LoginInput) {
            com.teamcenter.schemas.core._2008_06.session.LoginInput loginInput;
            loginInput = (com.teamcenter.schemas.core._2008_06.session.LoginInput) loginObj;
            cred.setUser(loginInput.getUsername());
            cred.setPassword(loginInput.getPassword());
            cred.setGroup(loginInput.getGroup());
            cred.setRole(loginInput.getRole());
            cred.setLocale(loginInput.getLocale());
            cred.setDescrimator(loginInput.getSessionDiscriminator());
        } else if (loginObj instanceof com.teamcenter.schemas.core._2008_06.session.LoginSSOInput) {
            com.teamcenter.schemas.core._2008_06.session.LoginSSOInput ssoLoginInput;
            ssoLoginInput = (com.teamcenter.schemas.core._2008_06.session.LoginSSOInput) loginObj;
            cred.setUser(ssoLoginInput.getUsername());
            cred.setPassword(ssoLoginInput.getSsoCredentials());
            cred.setGroup(ssoLoginInput.getGroup());
            cred.setRole(ssoLoginInput.getRole());
            cred.setLocale(ssoLoginInput.getLocale());
            cred.setDescrimator(ssoLoginInput.getSessionDiscriminator());
        }

        // 2011-06 Login Inputs
        else if (loginObj instanceof com.teamcenter.schemas.core._2011_06.session.LoginInput) {
            com.teamcenter.schemas.core._2011_06.session.LoginInput loginInput;
            loginInput = (com.teamcenter.schemas.core._2011_06.session.LoginInput) loginObj;
            // From 2011-06 the input already carries a Credentials object, so it replaces the
            // locally built one instead of being filled field by field.
            cred = loginInput.getCredentials();

        } else if (loginObj instanceof com.teamcenter.schemas.core._2011_06.session.LoginSSOInput) {
            com.teamcenter.schemas.core._2011_06.session.LoginSSOInput ssoLoginInput;
            ssoLoginInput = (com.teamcenter.schemas.core._2011_06.session.LoginSSOInput) loginObj;
            cred = ssoLoginInput.getCredentials();
        }
        // 2015-10 Login Inputs
        else if (loginObj instanceof com.teamcenter.schemas.core._2015_10.session.SponsoredLoginInput) {
            com.teamcenter.schemas.core._2015_10.session.SponsoredLoginInput loginInput;
            loginInput = (com.teamcenter.schemas.core._2015_10.session.SponsoredLoginInput) loginObj;
            String sponsoringUser = loginInput.getSponsoringUser();
            String sponsoredUser = loginInput.getSponsoredUser();
            String delim = ":";
            
            // The user name joins both users with a colon, sponsoring first: sponsoring "alpha"
            // and sponsored "beta" give "alpha:beta", and a null side appears as the text "null",
            // as in "null:beta". Group and role come from the sponsored user.
            cred.setUser(sponsoringUser + delim + sponsoredUser);
            cred.setPassword(loginInput.getPassword());
            cred.setGroup(loginInput.getSponsoredGroup());
            cred.setRole(loginInput.getSponsoredRole());
            cred.setLocale(loginInput.getLocale());
            cred.setDescrimator(loginInput.getSessionDiscriminator());
        }
        else if (loginObj instanceof com.teamcenter.schemas.core._2015_10.session.SponsoredLoginSSOInput) {
            com.teamcenter.schemas.core._2015_10.session.SponsoredLoginSSOInput loginInput;
            loginInput = (com.teamcenter.schemas.core._2015_10.session.SponsoredLoginSSOInput) loginObj;
            String sponsoringUser = loginInput.getSponsoringUser();
            String sponsoredUser = loginInput.getSponsoredUser();
            String delim = ":";
            
            cred.setUser(sponsoringUser + delim + sponsoredUser);
            // Same mapping as the password-based sponsored branch, except that the SSO credentials
            // fill the password field.
            cred.setPassword(loginInput.getSsoCredentials());
            cred.setGroup(loginInput.getSponsoredGroup());
            cred.setRole(loginInput.getSponsoredRole());
            cred.setLocale(loginInput.getLocale());
            cred.setDescrimator(loginInput.getSessionDiscriminator());
 
        }

        return cred;
    }
}
