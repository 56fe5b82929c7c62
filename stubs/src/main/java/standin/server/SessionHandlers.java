// Part of the stand-in for the PLM server (a host program, not part of this project): the
// operations of the Session service: login and logout, the session's user, group and role,
// preferences, type descriptions and object property policies.
package standin.server;

import com.teamcenter.schemas.soa._2006_03.exceptions.InvalidCredentialsException;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class SessionHandlers
{
    /** The operations a client may call before it logged in. */
    static final Set<String> OPEN = new HashSet<String>(Arrays.asList("login", "loginSSO", "sponsoredLogin", "sponsoredLoginSSO", "connect",
            "getAvailableServices", "logout"));

    /** The code of a refused login: wrong user or password. */
    static final int LOGIN_REFUSED = 515143;

    /**
     * A fixed version string reported by every login and by the session info; a real server
     * reports the release it actually runs.
     */
    private static final String SERVER_VERSION = "V13000.1.0";

    /** The session states the client sets, by the user session's property that holds each. */
    private static final Map<String, String> SESSION_STATES = Map.of("curentProject", "project", "workContext", "workcontext", "volume", "volume",
            "local_volume", "fnd0LocalVolume", "currentOrganization", "fnd0organization", "bypassFlag", "fnd0bypassflag");

    private SessionHandlers()
    {
    }

    static void register(StandInServer server)
    {
        final Store store = server.store;
        StandInServer.Handler login = new StandInServer.Handler()
        {
            public Reply handle(Request r) throws Exception
            {
                return login(store, r);
            }
        };
        server.register("Core-Session", "login", login);
        server.register("Core-Session", "loginSSO", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws Exception
            {
                // the sign-on's key is the secret the user signed on with; the answer is the login's response
                return login(store, r).put("@class", "com.teamcenter.schemas.core._2011_06.session.LoginResponse");
            }
        });
        server.register("Core-Session", "logout", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                Reply reply = new Reply();
                if (r.session.userSession != null)
                {
                    store.delete(r.session.userSession);
                    reply.data.deleted.add(r.session.userSession.uid);
                }
                server.endSession(r.session);
                return reply;
            }
        });
        server.register("Core-Session", "getTCSessionInfo", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                return sessionInfo(store, r.session);
            }
        });
        server.register("Core-Session", "getAvailableServices", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // The list of service names is always empty here, whereas the real server answers
                // with the names of the services it offers.
                return new Reply().put("serviceNames", new ArrayList<String>());
            }
        });
        server.register("Core-Session", "connect", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws Exception
            {
                // connect(feature, "check") asks for a feature licence: a licence is never
                // available here, so the answer is always 0 (not licensed).
                if (!"check".equals(r.in(1, "action")))
                {
                    throw new ServiceException("The connect action " + r.in(1, "action") + " is not served.", 214001, 3);
                }
                return new Reply().put("outputVal", 0);
            }
        });
        server.register("Core-Session", "getGroupMembership", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                List<ServerObject> members = memberships(store, r.session.user);
                Reply reply = new Reply().put("groupMembers", members);
                reply.data.plain.addAll(members);
                return reply;
            }
        });
        server.register("Core-Session", "getSessionGroupMember", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                Reply reply = new Reply().put("groupMember", r.session.groupMember);
                reply.data.plain(r.session.groupMember);
                return reply;
            }
        });
        server.register("Core-Session", "setSessionGroupMember", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                ServerObject gm = r.marshal.object(r.in(0, "groupMember"));
                if (gm == null || gm.first("user") != r.session.user)
                {
                    throw new ServiceException("The user is no member of that group.");
                }
                enter(store, r.session, gm);
                Reply reply = new Reply();
                reply.data.updated.add(r.session.userSession);
                return reply;
            }
        });
        StandInServer.Handler getPreferences = new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                return preferences(store, r);
            }
        };
        server.register("Core-Session", "getPreferences", getPreferences);
        server.register("Core-Session", "getPreferences2", getPreferences);
        server.register("Core-Session", "setPreferences", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                for (Object setting : Marshal.list(r.in(0, "prefSettings")))
                {
                    List<String> values = new ArrayList<String>();
                    for (Object v : Marshal.list(Marshal.get(setting, "values")))
                    {
                        values.add(Marshal.text(v));
                    }
                    store.preferences("user:" + r.session.user.uid).put(Marshal.str(setting, "name"), values);
                }
                return new Reply();
            }
        });
        StandInServer.Handler types = new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                return typeDescriptions(store, r);
            }
        };
        server.register("Core-Session", "getTypeDescriptions", types);
        server.register("Core-Session", "getTypeDescriptions2", types);
        StandInServer.Handler policy = new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // The server keeps no policy: every property of an object is sent with it.
                Object name = r.in(0, "policyName");
                if (name == null)
                {
                    // an update keeps the id of the policy it changes
                    name = r.in(0, "policyID");
                }
                if (name == null)
                {
                    name = r.in(0, "objectPropertyPolicy");
                }
                String id = name instanceof String ? (String) name : "policy-" + r.session.clientId;
                Reply reply = new Reply().put("out", id).put("policyId", id);
                if (r.input != null && r.input.getClass().getName().contains("._2012_02."))
                {
                    // the named policy's form answers its id with the (here empty) policy
                    reply.put("@class", "com.teamcenter.schemas.core._2012_02.session.SetPolicyResponse");
                    reply.put("objectPropertyPolicy", new java.util.LinkedHashMap<String, Object>());
                }
                return reply;
            }
        };
        server.register("Core-Session", "setObjectPropertyPolicy", policy);
        server.register("Core-Session", "updateObjectPropertyPolicy", policy);
        StandInServer.Handler noOp = new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                return new Reply().put("out", "");
            }
        };
        for (String op : new String[] { "startOperation", "stopOperation", "refreshPOMCachePerRequest", "registerState", "unregisterState" })
        {
            server.register("Core-Session", op, noOp);
        }
        server.register("Core-Session", "getClientCacheData", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // The server keeps no cache files of its type descriptions: the client loads the
                // types it needs one by one.
                Reply reply = new Reply().put("cacheTickets", new ArrayList<Object>());
                reply.fields.put("@class", "com.teamcenter.schemas.core._2011_06.session.ClientCacheInfo");
                return reply;
            }
        });
        server.register("Core-Session", "setAndEvaluateIdDisplayRule", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // The session's id display rule names which ids the objects show; the server knows
                // one rule only (its own ids), so the objects asked for come back unchanged.
                r.session.userSession.set("fnd0displayrule", Marshal.str(r.input, "currentRule"));
                Reply reply = new Reply();
                for (Object ref : Marshal.list(Marshal.get(r.input, "objects")))
                {
                    reply.data.plain(r.marshal.object(ref));
                }
                reply.data.updated.add(r.session.userSession);
                return reply;
            }
        });
        server.register("Administration-Authorization", "checkAuthorizationAccess", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // A rule lets the members of its groups through; a name without a rule restricts
                // nobody.
                ServerObject group = r.marshal.object(r.in(1, "group"));
                List<Object> output = new ArrayList<Object>();
                for (Object info : Marshal.list(r.in(3, "nameInfos")))
                {
                    List<String> groups = store.authorizations.get(Marshal.str(info, "name"));
                    boolean verdict = groups == null || (group != null && groups.contains(group.string("name")));
                    output.add(Marshal.struct("name", Marshal.str(info, "name"), "ruleDomain", Marshal.str(info, "ruleDomain"), "verdict",
                            Boolean.valueOf(verdict)));
                }
                return new Reply().put("output", output);
            }
        });
        server.register("Core-Session", "setUserSessionState", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                for (Object pair : Marshal.list(r.in(0, "pairs")))
                {
                    r.session.userSession.set(Marshal.str(pair, "name"), Marshal.str(pair, "value"));
                    String property = SESSION_STATES.get(Marshal.str(pair, "name"));
                    if (property != null)
                    {
                        // a state the client sets by its own name is kept in the session's property the client reads
                        TypeDef.PropDef def = r.session.userSession.type.prop(property);
                        String value = Marshal.str(pair, "value");
                        r.session.userSession.set(property, def.valueType == TypeDef.REF ? store.get(value) : store.parseValue(def, value));
                    }
                }
                Reply reply = new Reply();
                reply.data.updated.add(r.session.userSession);
                return reply;
            }
        });
    }

    /**
     * Logs the user in: the password must match, the group and role (when given) must be one of
     * the user's memberships, else the user's default group and its default role.
     */
    static Reply login(Store store, Request r) throws InvalidCredentialsException
    {
        Object cred = r.in(0, "credentials");
        String user;
        String password;
        String group;
        String role;
        String locale;
        if (cred instanceof String)
        {
            user = (String) cred;
            password = Marshal.text(r.in(1, null));
            group = Marshal.text(r.in(2, null));
            role = Marshal.text(r.in(3, null));
            locale = "";
        }
        else
        {
            Object c = cred != null ? cred : r.input;
            user = first(Marshal.str(c, "user"), Marshal.str(c, "username"));
            password = Marshal.str(c, "password");
            group = Marshal.str(c, "group");
            role = Marshal.str(c, "role");
            locale = Marshal.str(c, "locale");
        }
        ServerObject u = null;
        for (ServerObject o : store.objects.values())
        {
            if (o.type.isA("User") && o.string("user_id").equals(user))
            {
                u = o;
                break;
            }
        }
        String secret = store.passwords.get(user);
        if (u == null || secret == null || !secret.equals(password))
        {
            throw new InvalidCredentialsException("The login attempt failed: either the user ID or the password is invalid.", LOGIN_REFUSED, 3);
        }
        ServerObject member = null;
        for (ServerObject gm : memberships(store, u))
        {
            ServerObject g = (ServerObject) gm.first("group");
            ServerObject rl = (ServerObject) gm.first("role");
            boolean groupOk = group.isEmpty() ? g == u.first("default_group") : g != null && g.string("name").equals(group);
            boolean roleOk = role.isEmpty() ? (gm.first("default_role") == Boolean.TRUE || member == null) : rl != null && rl.string("role_name").equals(role);
            if (groupOk && roleOk)
            {
                if (member == null || gm.first("default_role") == Boolean.TRUE)
                {
                    member = gm;
                }
            }
        }
        if (member == null)
        {
            throw new InvalidCredentialsException("The login attempt failed: the user " + user + " is not a member of the group " + group
                    + (role.isEmpty() ? "" : " with the role " + role) + ".", LOGIN_REFUSED + 1, 3);
        }
        Session s = r.session;
        s.user = u;
        if (!locale.isEmpty())
        {
            s.locale = locale;
        }
        if (s.userSession == null)
        {
            s.userSession = store.create(store.type("UserSession"), u, null);
        }
        enter(store, s, member);
        Reply reply = new Reply();
        reply.put("user", u).put("groupMember", member);
        reply.data.plain(u).plain(member).plain(s.userSession);
        List<Map<String, Object>> info = new ArrayList<Map<String, Object>>();
        info.add(Marshal.struct("key", "UserID", "value", user));
        info.add(Marshal.struct("key", "Version", "value", SERVER_VERSION));
        info.add(Marshal.struct("key", "DisplayVersion", "value", SERVER_VERSION));
        // HostName is always localhost here, whatever machine runs the process; a real server
        // names its own host.
        info.add(Marshal.struct("key", "HostName", "value", "localhost"));
        info.add(Marshal.struct("key", "TcServerID", "value", "standin-" + s.clientId));
        info.add(Marshal.struct("key", "Locale", "value", s.locale));
        info.add(Marshal.struct("key", "SiteLocale", "value", "en_US"));
        info.add(Marshal.struct("key", "LogFile", "value", ""));
        reply.put("serverInfo", info);
        reply.put("partialErrors", Marshal.struct());
        return reply;
    }

    private static String first(String a, String b)
    {
        return a.isEmpty() ? b : a;
    }

    /**
     * Makes the membership the session's: its group and role, kept in the user's session object.
     */
    static void enter(Store store, Session s, ServerObject member)
    {
        s.groupMember = member;
        s.group = (ServerObject) member.first("group");
        s.role = (ServerObject) member.first("role");
        ServerObject us = s.userSession;
        us.set("user", s.user);
        us.set("group", s.group);
        us.set("role", s.role);
        us.set("fnd0groupmember", member);
        us.set("fnd0locale", s.locale);
        us.set("user_id", s.user.string("user_id"));
        us.set("group_name", s.group == null ? "" : s.group.string("name"));
        us.set("role_name", s.role == null ? "" : s.role.string("role_name"));
        us.set("object_string", s.user.string("user_name"));
    }

    static List<ServerObject> memberships(Store store, ServerObject user)
    {
        List<ServerObject> list = new ArrayList<ServerObject>();
        for (ServerObject o : store.objects.values())
        {
            if (o.type.isA("GroupMember") && o.first("user") == user)
            {
                list.add(o);
            }
        }
        return list;
    }

    static Reply sessionInfo(Store store, Session s)
    {
        Reply reply = new Reply();
        reply.put("serverVersion", SERVER_VERSION);
        reply.put("transientVolRootDir", System.getProperty("java.io.tmpdir"));
        reply.put("moduleNumber", BigInteger.ZERO);
        reply.put("user", s.user).put("group", s.group).put("role", s.role);
        reply.put("userSession", s.userSession);
        reply.put("bypass", Boolean.valueOf(Boolean.TRUE.equals(s.userSession.first("fnd0bypassflag"))));
        // the volume the session's files go to: the one set in the session, else the seed's first one
        ServerObject volume = (ServerObject) s.userSession.first("volume");
        for (ServerObject o : store.objects.values())
        {
            if (volume == null && o.type.isA("ImanVolume"))
            {
                volume = o;
            }
        }
        s.userSession.set("volume", volume);
        reply.put("tcVolume", volume);
        // the session's site: the seed's first one
        ServerObject site = null;
        for (ServerObject o : store.objects.values())
        {
            if (site == null && o.type.isA("POM_imc"))
            {
                site = o;
            }
        }
        reply.put("site", site);
        reply.data.plain(site);
        List<Map<String, Object>> extra = new ArrayList<Map<String, Object>>();
        extra.add(Marshal.struct("key", "TCServerLocale", "value", s.locale));
        extra.add(Marshal.struct("key", "TcServerID", "value", "standin-" + s.clientId));
        extra.add(Marshal.struct("key", "hostName", "value", "localhost"));
        extra.add(Marshal.struct("key", "systemType", "value", "standin"));
        extra.add(Marshal.struct("key", "DisplayVersion", "value", SERVER_VERSION));
        // the current country page after login, for the users whose preference displayCurrentCountryPage is true
        List<String> country = store.preferences("user:" + s.user.uid).get("displayCurrentCountryPage");
        extra.add(Marshal.struct("key", "displayCurrentCountryPage", "value", String.valueOf(country != null && country.contains("true"))));
        reply.put("extraInfo", extra);
        reply.data.plain(s.user).plain(s.group).plain(s.role).plain(s.userSession).plain(volume);
        return reply;
    }

    /**
     * The values of the asked preferences (all, for none asked): the user's, else the group's,
     * else the site's.
     */
    static Reply preferences(Store store, Request r)
    {
        List<String> names = new ArrayList<String>();
        for (Object o : Marshal.list(r.param("prefNames")))
        {
            names.add(Marshal.text(o));
        }
        for (Object o : Marshal.list(r.param("preferenceNames")))
        {
            if (o instanceof String)
            {
                names.add((String) o);
            }
            else
            {
                for (Object n : Marshal.list(Marshal.get(o, "names")))
                {
                    names.add(Marshal.text(n));
                }
            }
        }
        Map<String, List<String>> values = new LinkedHashMap<String, List<String>>();
        String[] scopes = { "site", r.session.group == null ? "" : "group:" + r.session.group.uid, "user:" + r.session.user.uid };
        for (String scope : scopes)
        {
            Map<String, List<String>> m = store.preferences.get(scope);
            if (m == null)
            {
                continue;
            }
            for (Map.Entry<String, List<String>> e : m.entrySet())
            {
                if (names.isEmpty() || names.contains(e.getKey()))
                {
                    values.put(e.getKey(), e.getValue());
                }
            }
        }
        List<Map<String, Object>> prefs = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, List<String>> e : values.entrySet())
        {
            // Every preference is reported with scope site here, even one whose value came from
            // the group or user scope; the real server reports the scope the value belongs to.
            prefs.add(Marshal.struct("name", e.getKey(), "values", e.getValue(), "definition", Marshal.struct("name", e.getKey()), "scope", "site"));
        }
        return new Reply().put("preferences", prefs);
    }

    /**
     * The descriptions of the asked types and of their parents.
     */
    static Reply typeDescriptions(Store store, Request r)
    {
        List<Object> wanted = Marshal.list(r.in(0, "typeNames"));
        Map<String, TypeDef> types = new LinkedHashMap<String, TypeDef>();
        for (Object n : wanted)
        {
            for (TypeDef t = store.type(Marshal.text(n)); t != null; t = t.parent)
            {
                types.put(t.name, t);
            }
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (TypeDef t : types.values())
        {
            List<Map<String, Object>> props = new ArrayList<Map<String, Object>>();
            // a type's description lists all its properties, its parents' too; each may be modified and edited
            for (TypeDef.PropDef p : t.allProps().values())
            {
                // a create input's compound property (property type 5) names the create input type
                // of the object it makes
                props.add(Marshal.struct("name", p.name, "displayName", p.displayName, "valueType", BigInteger.valueOf(p.valueType), "anArray", p.array,
                        "maxLength", BigInteger.valueOf(p.valueType == TypeDef.STRING ? 128 : 0), "maxArraySize", BigInteger.valueOf(-1),
                        "propertyType", BigInteger.valueOf(p.compoundType != null ? 5 : p.valueType == TypeDef.REF ? 2 : 1), "compoundObjType",
                        p.compoundType == null ? "" : p.compoundType, "lovs",
                        p.lov == null ? Arrays.asList() : Arrays.asList(Marshal.struct("lovUid", p.lov, "conditionName", "isTrue")), "constants",
                        Arrays.asList(Marshal.struct("name", "modifiable", "value", "1"), Marshal.struct("name", "displayable", "value", "1"),
                                Marshal.struct("name", "editable", "value", "1"),
                                Marshal.struct("name", "required", "value", t.requires(p.name) ? "1" : "0"),
                                Marshal.struct("name", "localizable", "value", t.localizes(p.name) ? "1" : "0"))));
            }
            List<Object> constants = new ArrayList<Object>();
            Map<String, String> typeConstants = new LinkedHashMap<String, String>(t.constants);
            if (!t.constants.containsKey("OwningType") && Store.createInputName(t) != null)
            {
                typeConstants.put("CreateInput", Store.createInputName(t));
            }
            for (String suffix : new String[] { Store.SAVE_AS_INPUT, Store.REVISE_INPUT })
            {
                if (!t.constants.containsKey("OwningType") && Store.operationInputName(t, suffix) != null)
                {
                    typeConstants.put(suffix, Store.operationInputName(t, suffix));
                }
            }
            for (Map.Entry<String, String> c : typeConstants.entrySet())
            {
                constants.add(Marshal.struct("name", c.getKey(), "value", c.getValue()));
            }
            // Every type is reported as not abstract here, while the real schema marks its
            // abstract types as abstract.
            list.add(Marshal.struct("name", t.name, "uid", t.uid, "className", t.name, "displayName", t.displayName, "parentTypeName",
                    t.parent == null ? "" : t.parent.name, "abstract", Boolean.FALSE, "propertyDescriptors", props, "constants",
                    constants));
        }
        Reply reply = new Reply().put("types", list);
        reply.fields.remove("serviceData");
        reply.fields.put("@class", "com.teamcenter.schemas.soa._2011_06.metamodel.TypeSchema");
        return reply;
    }
}
