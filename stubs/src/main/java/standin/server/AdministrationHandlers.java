// Part of the stand-in for the PLM server (a host program, not part of this project): the organisation's
// consent statement, which a user whose organisation asks for consent (preference TC_Org_GDPRUserConsent)
// accepts once after login; the current country page, which the users that the seed's preference
// displayCurrentCountryPage names fill in after login.
package standin.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AdministrationHandlers
{
    /** The user preference under which the server keeps that the user has given consent. */
    static final String CONSENT_RECORDED = "Fnd0UserConsentRecorded";

    private AdministrationHandlers()
    {
    }

    static void register(StandInServer server)
    {
        final Store store = server.store;
        server.register("Administration-OrganizationManagement", "getUserConsentStatement", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // the statement (the server's text GDPRUserConsentStatement) until the user has accepted it,
                // then none: the client asks no more
                String statement = consented(store, r.session) ? "" : store.texts.get("GDPRUserConsentStatement");
                return new Reply().put("consentStatement", statement == null ? "" : statement);
            }
        });
        server.register("Administration-OrganizationManagement", "recordUserConsent", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                store.preferences("user:" + r.session.user.uid).put(CONSENT_RECORDED,
                        Arrays.asList(String.valueOf(Boolean.TRUE.equals(r.args[0]))));
                return new Reply();
            }
        });
        registerCountryPage(server);
    }

    /**
     * The current country page (PostLoginDialog): the countries of the list of values of the user's declared
     * geography (display name to code), the country the user declared last and the server's confidentiality
     * statement; Agree saves the chosen code, which must be one of the list.
     */
    private static void registerCountryPage(StandInServer server)
    {
        final Store store = server.store;
        server.register("Administration-UserManagement", "getCurrentCountryPageInfo", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                Map<String, String> countries = new LinkedHashMap<String, String>();
                ServerObject lov = geographies(store);
                List<Object> codes = lov == null ? new ArrayList<Object>() : lov.get("lov_values");
                for (int i = 0; i < codes.size(); i++)
                {
                    List<Object> names = lov.get("lov_value_displays");
                    countries.put(i < names.size() ? Marshal.text(names.get(i)) : Marshal.text(codes.get(i)), Marshal.text(codes.get(i)));
                }
                Map<String, String> extra = new LinkedHashMap<String, String>();
                extra.put("initialCountry", r.session.user.string(GEOGRAPHY));
                String statement = store.texts.get("ConfidentialityStatement");
                extra.put("confidentialityStatement", statement == null ? "" : statement);
                return new Reply().put("displayCountries", countries).put("extraInfoOut", extra);
            }
        });
        server.register("Administration-UserManagement", "saveAndValidateCurrentCountry", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                Reply reply = new Reply();
                ServerObject lov = geographies(store);
                String code = Marshal.text(r.args[0]);
                if (lov == null || !lov.get("lov_values").contains(code))
                {
                    reply.data.error(DataHandlers.NOT_FOUND, "\"" + code + "\" is no country of the list.", null, r.session.user);
                    return reply;
                }
                r.session.user.set(GEOGRAPHY, code);
                reply.data.updated.add(r.session.user);
                return reply;
            }
        });
    }

    /** The user's declared country (a code of the list of values attached to it). */
    static final String GEOGRAPHY = "fnd0UserDeclaredGeography";

    private static ServerObject geographies(Store store)
    {
        String lov = store.type("User").prop(GEOGRAPHY).lov;
        return lov == null ? null : store.objects.get(lov);
    }

    private static boolean consented(Store store, Session s)
    {
        java.util.List<String> v = store.preferences("user:" + s.user.uid).get(CONSENT_RECORDED);
        return v != null && v.contains("true");
    }
}
