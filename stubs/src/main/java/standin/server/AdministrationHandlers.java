// Part of the stand-in for the PLM server (a host program, not part of this project): the organisation's
// consent statement, which a user whose organisation asks for consent (preference TC_Org_GDPRUserConsent)
// accepts once after login.
package standin.server;

import java.util.Arrays;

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
    }

    private static boolean consented(Store store, Session s)
    {
        java.util.List<String> v = store.preferences("user:" + s.user.uid).get(CONSENT_RECORDED);
        return v != null && v.contains("true");
    }
}
