package com.teamcenter.rac.dialogs.login;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The consent asked after login. For a user whose organisation asks for consent (TC_Org_GDPRUserConsent, which
 * the login dialog reads), the organisation service hands the statement that GDPRLoginDialog shows; once the dialog's
 * Agree has recorded the consent, no statement is handed any more, so the dialog is shown once.
 */
public class GDPRPostLoginServiceTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    /**
     * The client keeps the preferences it read until it is asked to refresh them, also across logins: read them again
     * for a user whose organisation asks no consent, so that a later test's login is not asked for it.
     */
    @After
    public void logOut() throws Exception
    {
        RunningClient.logOut();
        RunningClient.logIn("engineer", "engineer", "", "");
        call(call(call(RunningClient.sessions(), "getDefaultSession"), "getPreferenceService"), "refresh");
        RunningClient.logOut();
    }

    @Test
    public void statementIsHandedUntilTheUserAgrees() throws Exception
    {
        RunningClient.logOut();
        Object status = RunningClient.logIn("visitor", "visitor", "", "");
        assertEquals((String) call(status, "getMessage"), 0, call(status, "getSeverity"));
        Object session = call(RunningClient.sessions(), "getDefaultSession");
        Object preferences = call(session, "getPreferenceService");
        call(preferences, "refresh");
        assertEquals(true, call(preferences, "getLogicalValue", "TC_Org_GDPRUserConsent"));

        Object service = RunningClient.type("com.teamcenter.services.loose.administration.OrganizationManagementService")
                .getMethod("getService", RunningClient.type("com.teamcenter.soa.client.Connection")).invoke(null, call(session, "getSoaConnection"));
        String statement = statement(service);
        assertTrue(statement, statement.contains("Consent"));

        service.getClass().getMethod("recordUserConsent", boolean.class).invoke(service, true);
        assertEquals("", statement(service));
    }

    private static String statement(Object service) throws Exception
    {
        Object response = call(service, "getUserConsentStatement");
        return (String) response.getClass().getField("consentStatement").get(response);
    }
}
