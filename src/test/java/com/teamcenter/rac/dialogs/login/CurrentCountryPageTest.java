package com.teamcenter.rac.dialogs.login;

import static com.teamcenter.rac.kernel.RunningClient.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teamcenter.rac.kernel.RunningClient;

import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The current country page after login (PostLoginDialog). The login of a user the server asks it of (the seed's
 * traveller) tells the session to show it; the user management service hands the countries of the user's declared
 * geography and saves the chosen one, refusing a code outside the list, and the page then starts on it.
 */
public class CurrentCountryPageTest
{
    @BeforeClass
    public static void startClient() throws Exception
    {
        RunningClient.start();
    }

    @After
    public void logOut() throws Exception
    {
        RunningClient.logOut();
    }

    @Test
    public void chosenCountryIsSavedForTheUser() throws Exception
    {
        RunningClient.logOut();
        Object status = RunningClient.logIn("traveller", "traveller", "", "");
        assertEquals((String) call(status, "getMessage"), 0, call(status, "getSeverity"));
        Object session = call(RunningClient.sessions(), "getDefaultSession");
        assertEquals(true, call(session, "getDisplayCurrentCountryPage"));

        Object service = RunningClient.type("com.teamcenter.services.loose.administration.UserManagementService")
                .getMethod("getService", RunningClient.type("com.teamcenter.soa.client.Connection")).invoke(null, call(session, "getSoaConnection"));
        assertEquals("DE", page(service, "displayCountries").get("Germany"));
        assertEquals("", page(service, "extraInfoOut").get("initialCountry"));

        Object refused = call(service, "saveAndValidateCurrentCountry", "XX");
        assertTrue((Integer) call(refused, "sizeOfPartialErrors") > 0);
        call(service, "saveAndValidateCurrentCountry", "DE");
        assertEquals("DE", page(service, "extraInfoOut").get("initialCountry"));
    }

    private static Map<?, ?> page(Object service, String field) throws Exception
    {
        Object response = call(service, "getCurrentCountryPageInfo");
        return (Map<?, ?>) response.getClass().getField(field).get(response);
    }
}
