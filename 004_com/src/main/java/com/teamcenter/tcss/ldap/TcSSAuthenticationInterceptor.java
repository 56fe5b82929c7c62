/*
 * Builds one default password policy from JVM system properties when the class is first
 * initialized. It registers that policy in a public static container, which is then shared, under
 * a fixed configuration DN and marks that DN as the default. The lock-notification users and
 * e-mails come from ';'-separated lists, and the mail server comes from a single property.
 */
package com.teamcenter.tcss.ldap;

import org.apache.directory.api.ldap.model.exception.LdapInvalidDnException;
import org.apache.directory.api.ldap.model.name.Dn;
import org.apache.directory.server.core.authn.AuthenticationInterceptor;
import org.apache.directory.server.core.authn.ppolicy.PpolicyConfigContainer;

/**
 * The authentication interceptor of the sign-on directory. It owns the password policies the
 * directory's interceptors share; the default policy is read from the settings
 * tcss.pwd.lock.notify.users (DNs, separated by ';'), tcss.pwd.lock.notify.emails (separated by
 * ';') and tcss.pwd.notify.email.server.
 */
public class TcSSAuthenticationInterceptor extends AuthenticationInterceptor
{
    public static final String DEFAULT_POLICY_DN = "cn=default,ou=passwordPolicies,ads-interceptorId=authenticationInterceptor,ou=interceptors,ads-directoryServiceId=default,ou=config";

    public static final PpolicyConfigContainer PASSWORD_POLICY_CONTAINER = new PpolicyConfigContainer();

    static
    {
        TcSSPasswordPolicyConfiguration policy = new TcSSPasswordPolicyConfiguration();
        // Splitting an empty string gives one empty element, which the trim check skips, so an
        // unset property leaves the list empty; "a; b;;c" yields a, b and c.
        for (String user : System.getProperty("tcss.pwd.lock.notify.users", "").split(";"))
        {
            if (user.trim().length() > 0)
                policy.getPwdLockNotifyUsers().add(user.trim());
        }
        for (String email : System.getProperty("tcss.pwd.lock.notify.emails", "").split(";"))
        {
            if (email.trim().length() > 0)
                policy.getPwdLockNotifyEmails().add(email.trim());
        }
        // This read has no default, so an unset property stores null as the server.
        policy.setPwdNotifyEmailServer(System.getProperty("tcss.pwd.notify.email.server"));
        try
        {
            Dn dn = new Dn(DEFAULT_POLICY_DN);
            PASSWORD_POLICY_CONTAINER.addPolicy(dn, policy);
            PASSWORD_POLICY_CONTAINER.setDefaultPolicyDn(dn);
        }
        catch (LdapInvalidDnException e)
        {
            // Thrown from the static block, this reaches the caller as ExceptionInInitializerError
            // on the class's first use.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
