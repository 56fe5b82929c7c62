// Part of the stand-in for the PLM server (a host program, not part of this project): the
// operations of the applications above the data: preferences by location, registered session
// states, group membership, saved queries, workflow templates, projects, schedules, deep copy,
// revise, save-as and paste relations. A saved query (type ImanQuery) names the type it searches
// (query_class) and its clauses as "<clause name>=<property>" (query_clauses); a value matches
// with the wildcards * and ?, or, where the property is written after <, <=, > or >=, compares so.
package standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

final class ApplicationHandlers
{
    private ApplicationHandlers()
    {
    }

    /**
     * @return the objects of the query's class whose properties match every clause given a value
     */
    static List<ServerObject> run(Store store, ServerObject query, List<Object> names, List<Object> values)
    {
        Map<String, String> clauses = new LinkedHashMap<String, String>();
        for (Object c : query.get("query_clauses"))
        {
            String[] nameProp = c.toString().split("=", 2);
            clauses.put(nameProp[0], nameProp.length > 1 ? nameProp[1] : nameProp[0]);
        }
        List<ServerObject> found = new ArrayList<ServerObject>();
        for (ServerObject o : store.objects.values())
        {
            if (!o.type.isA(query.string("query_class")))
            {
                continue;
            }
            boolean match = true;
            for (int i = 0; i < names.size() && i < values.size() && match; i++)
            {
                String value = Marshal.text(values.get(i));
                String name = Marshal.text(names.get(i));
                String property = clauses.containsKey(name) ? clauses.get(name) : name;
                String op = property.replaceAll("^([<>]=?)?.*", "$1");
                if (!value.isEmpty())
                {
                    match = op.isEmpty() ? matches(o, property, value) : compares(o, property.substring(op.length()), op, value);
                }
            }
            if (match)
            {
                found.add(o);
            }
        }
        return found;
    }

    /**
     * @return true when one of the property's values, as text or as the name a user sees,
     *         matches the pattern (* any text, ? one character, case ignored)
     */
    static boolean matches(ServerObject o, String property, String pattern)
    {
        StringBuilder re = new StringBuilder();
        for (char c : pattern.toCharArray())
        {
            re.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
        }
        Pattern p = Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        for (Object v : o.get(property))
        {
            if (p.matcher(Marshal.text(v)).matches() || p.matcher(Marshal.display(v)).matches()
                    || v instanceof ServerObject && p.matcher(((ServerObject) v).string("user_id")).matches())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * @return true when one of the property's values (a date, or a number) compares to the value
     *         (a date as the client writes it, d-MMM-yyyy HH:mm or d-MMM-yyyy, or a number) as
     *         the operator says
     */
    static boolean compares(ServerObject o, String property, String op, String value)
    {
        for (Object v : o.get(property))
        {
            int c;
            if (v instanceof java.util.Calendar)
            {
                java.util.Date d = null;
                for (String pattern : new String[] { "d-MMM-yyyy HH:mm", "d-MMM-yyyy" })
                {
                    try
                    {
                        d = d != null ? d : new java.text.SimpleDateFormat(pattern, java.util.Locale.ENGLISH).parse(value);
                    }
                    catch (java.text.ParseException e)
                    {
                        // the next pattern
                    }
                }
                if (d == null)
                {
                    continue;
                }
                c = ((java.util.Calendar) v).getTime().compareTo(d);
            }
            else if (v instanceof Number && value.matches("-?[\\d.]+([eE]-?\\d+)?"))
            {
                c = Double.compare(((Number) v).doubleValue(), Double.parseDouble(value));
            }
            else
            {
                continue;
            }
            if (op.equals(">") ? c > 0 : op.equals(">=") ? c >= 0 : op.equals("<") ? c < 0 : c <= 0)
            {
                return true;
            }
        }
        return false;
    }

    static int number(Object v)
    {
        if (v instanceof String && ((String) v).matches("-?\\d+"))
        {
            return Integer.parseInt((String) v);
        }
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    /**
     * @return the value of the named argument of a request of the object-interface form
     *         (TcRequest), "" for none
     */
    static String argument(Request r, String name)
    {
        for (Object a : Marshal.list(Marshal.get(r.input, "args")))
        {
            if (name.equals(Marshal.str(a, "name")))
            {
                return Marshal.str(a, "val");
            }
        }
        return "";
    }

    /**
     * @return the reply of the object-interface form (TcResponse): its return value, if any
     */
    private static Reply response(String value)
    {
        List<Object> args = new ArrayList<Object>();
        if (value != null)
        {
            args.add(Marshal.struct("name", "_return", "val", value));
        }
        return new Reply().put("@class", "com.ugsplm.tc.codegen.parser.newreqresp.TcResponse").put("tcCorbaResponse", Marshal.struct("args", args));
    }

    /**
     * @return the store's preference scope of a preference location, null where the session may
     *         not write
     */
    private static String scope(Store store, Request r, Object location)
    {
        ServerObject o = r.marshal.object(Marshal.get(location, "object"));
        String where = Marshal.str(location, "location");
        if (o != null && o.type.isA("User") && o == r.session.user || o == null && where.equals("User"))
        {
            return "user:" + r.session.user.uid;
        }
        if (o != null && o.type.isA("Group") && o == r.session.group || o == null && where.equals("Group") && r.session.group != null)
        {
            return "group:" + r.session.group.uid;
        }
        boolean admin = false;
        for (ServerObject gm : SessionHandlers.memberships(store, r.session.user))
        {
            admin |= gm.first("group") instanceof ServerObject && ((ServerObject) gm.first("group")).string("name").equals("dba");
        }
        return o == null && where.equals("Site") && admin ? "site" : null;
    }

    /**
     * @return a preference as the server answers it: its definition (the seed's or one made since,
     *         else a user-protected string in General) and its values with where they come from
     */
    private static Object preference(Store store, String name, List<?> values, Object origin)
    {
        List<String> d = store.preferenceDefinitions.getOrDefault(name, List.of("0", "User", "General", ""));
        return Marshal.struct("definition", Marshal.struct("name", name, "type", Integer.parseInt(d.get(0)), "isArray", values.size() != 1, "protectionScope", d.get(1),
                "category", d.get(2), "description", d.get(3)), "values", Marshal.struct("values", values, "valueOrigination", origin));
    }

    /**
     * @return the schedule notification rule of the target, subscriber and type, or null
     */
    private static ServerObject notificationRule(Store store, ServerObject target, ServerObject subscriber, String ruleType)
    {
        for (ServerObject rule : ofType(store, "SchNotificationRule"))
        {
            if (rule.first("target") == target && rule.first("subscriber") == subscriber && rule.string("rule_type").equals(ruleType))
            {
                return rule;
            }
        }
        return null;
    }

    private static List<ServerObject> ofType(Store store, String typeName)
    {
        List<ServerObject> list = new ArrayList<ServerObject>();
        for (ServerObject o : store.objects.values())
        {
            if (o.type.isA(typeName))
            {
                list.add(o);
            }
        }
        return list;
    }

    static void register(StandInServer server)
    {
        final Store store = server.store;
        server.register("Administration-PreferenceManagement", "getPreferences", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // The asked preferences ("*" for all) with the value that holds for the session:
                // the user's, else the group's, else the site's, and where it comes from.
                List<String> names = new ArrayList<String>();
                for (Object n : Marshal.list(r.in(0, "preferenceNames")))
                {
                    names.add(Marshal.text(n));
                }
                Map<String, Object[]> found = new LinkedHashMap<String, Object[]>();
                String[][] scopes = { { "site", "Site" }, { r.session.group == null ? "" : "group:" + r.session.group.uid, "Group" },
                        { "user:" + r.session.user.uid, "User" } };
                for (String[] scope : scopes)
                {
                    Map<String, List<String>> m = store.preferences.get(scope[0]);
                    for (Map.Entry<String, List<String>> e : m == null ? new LinkedHashMap<String, List<String>>().entrySet() : m.entrySet())
                    {
                        if (names.contains("*") || names.contains(e.getKey()))
                        {
                            found.put(e.getKey(), new Object[] { e.getValue(), scope[1] });
                        }
                    }
                }
                List<Object> response = new ArrayList<Object>();
                for (Map.Entry<String, Object[]> e : found.entrySet())
                {
                    response.add(preference(store, e.getKey(), (List<?>) e.getValue()[0], e.getValue()[1]));
                }
                return new Reply().put("response", response);
            }
        });
        server.register("Administration-PreferenceManagement", "getPreferencesAtLocations", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // The asked preferences ("*" for all) kept at each location itself: a user, group
                // or role object, else the site; each with where its value comes from.
                Reply reply = new Reply();
                List<Object> responses = new ArrayList<Object>();
                for (Object in : Marshal.list(r.args[0]))
                {
                    ServerObject o = r.marshal.object(Marshal.get(in, "location.object"));
                    String origin = o == null ? Marshal.str(in, "location.location") : o.type.isA("User") ? "User" : o.type.isA("Group") ? "Group" : "Role";
                    List<Object> names = Marshal.list(Marshal.get(in, "preferenceNames"));
                    Map<String, List<String>> m = store.preferences.get(o != null ? origin.toLowerCase() + ":" + o.uid : origin.equals("Site") ? "site" : "");
                    for (Map.Entry<String, List<String>> e : m == null ? new LinkedHashMap<String, List<String>>().entrySet() : m.entrySet())
                    {
                        if (names.contains("*") || names.contains(e.getKey()))
                        {
                            responses.add(preference(store, e.getKey(), e.getValue(), origin));
                        }
                    }
                }
                return reply.put("responses", responses);
            }
        });
        StandInServer.Handler atLocations = new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // setPreferencesAtLocations / deletePreferencesAtLocations: the location names
                // the session's user, group or the site (administrators only), or is an object
                Reply reply = new Reply();
                boolean delete = r.operation.startsWith("delete");
                for (Object in : Marshal.list(r.args[0]))
                {
                    Object location = Marshal.get(in, "location");
                    String scope = scope(store, r, location);
                    Object prefs = Marshal.get(in, "preferenceInputs");
                    List<Object> names = delete ? Marshal.list(Marshal.get(in, "preferenceNames")) : List.<Object>of(Marshal.str(prefs, "preferenceName"));
                    if (scope == null)
                    {
                        reply.data.error(515001, "You may not change the preferences at " + Marshal.str(location, "location") + ".", null, null);
                        continue;
                    }
                    for (Object name : names)
                    {
                        if (delete)
                        {
                            store.preferences(scope).remove(Marshal.text(name));
                            continue;
                        }
                        List<String> values = new ArrayList<String>();
                        for (Object v : Marshal.list(Marshal.get(prefs, "values")))
                        {
                            values.add(Marshal.text(v));
                        }
                        store.preferences(scope).put(Marshal.text(name), values);
                    }
                }
                return reply;
            }
        };
        server.register("Administration-PreferenceManagement", "setPreferencesAtLocations", atLocations);
        server.register("Administration-PreferenceManagement", "deletePreferencesAtLocations", atLocations);
        server.register("Administration-PreferenceManagement", "refreshPreferences", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // The stand-in reads its preferences from memory at every request: nothing to
                // reload.
                return new Reply();
            }
        });
        server.register("TcStatefulnessService", "registerState", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // The state level the client keeps on the server; the answer is its id.
                int id = r.session.states.size() + 1;
                while (r.session.states.containsKey(id))
                {
                    id++;
                }
                r.session.states.put(id, argument(r, "levelStr"));
                return response(Integer.toString(id));
            }
        });
        server.register("TcStatefulnessService", "unregister", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                r.session.states.remove(Integer.valueOf(number(argument(r, "regId"))));
                return response(null);
            }
        });
        server.register("Administration-UserManagement", "getUserGroupMembers", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // The groups a user is a member of, each with the user's roles in it.
                Reply reply = new Reply();
                List<Object> outputs = new ArrayList<Object>();
                for (Object in : Marshal.list(r.in(0, "inputObjects")))
                {
                    ServerObject user = r.marshal.object(Marshal.get(in, "user"));
                    Map<ServerObject, List<Object>> byGroup = new LinkedHashMap<ServerObject, List<Object>>();
                    for (ServerObject gm : SessionHandlers.memberships(store, user))
                    {
                        ServerObject group = (ServerObject) gm.first("group");
                        if (!byGroup.containsKey(group))
                        {
                            byGroup.put(group, new ArrayList<Object>());
                        }
                        byGroup.get(group).add(Marshal.struct("role", gm.first("role"), "isDefaultRole", gm.first("default_role"), "groupMember", gm));
                        reply.data.plain(gm);
                    }
                    List<Object> members = new ArrayList<Object>();
                    for (Map.Entry<ServerObject, List<Object>> e : byGroup.entrySet())
                    {
                        members.add(Marshal.struct("group", e.getKey(), "roleUsers", e.getValue()));
                    }
                    outputs.add(Marshal.struct("clientId", Marshal.str(in, "clientId"), "memebrs", members));
                }
                return reply.put("outputs", outputs);
            }
        });
        server.register("Administration-OrganizationManagement", "getOrganizationGroups", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // The groups that have a member in the role.
                Reply reply = new Reply();
                List<Object> outputs = new ArrayList<Object>();
                for (Object in : Marshal.list(r.in(0, "inputs")))
                {
                    ServerObject role = r.marshal.object(Marshal.get(in, "role"));
                    List<ServerObject> groups = new ArrayList<ServerObject>();
                    for (ServerObject gm : ofType(store, "GroupMember"))
                    {
                        if (gm.first("role") == role && !groups.contains(gm.first("group")))
                        {
                            groups.add((ServerObject) gm.first("group"));
                            reply.data.plain((ServerObject) gm.first("group"));
                        }
                    }
                    outputs.add(Marshal.struct("groups", groups));
                }
                return reply.put("outputs", outputs);
            }
        });
        server.register("Query-SavedQuery", "getSavedQueries", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                Reply reply = new Reply();
                List<Object> queries = new ArrayList<Object>();
                for (ServerObject q : ofType(store, "ImanQuery"))
                {
                    queries.add(Marshal.struct("query", q, "name", q.string("query_name"), "description", q.string("query_desc")));
                    reply.data.plain(q);
                }
                return reply.put("queries", queries);
            }
        });
        server.register("Query-SavedQuery", "describeSavedQueryDefinitions3", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // The clauses of each query as its search dialog shows them: the clause name, the
                // property behind it and its value type, joined by AND.
                Reply reply = new Reply();
                List<Object> definitions = new ArrayList<Object>();
                for (Object in : Marshal.list(r.in(0, "inputs")))
                {
                    ServerObject query = r.marshal.object(Marshal.get(in, "query"));
                    if (query == null)
                    {
                        reply.data.error(DataHandlers.NOT_FOUND, "The saved query does not exist.", null, null);
                        continue;
                    }
                    TypeDef searched = store.type(query.string("query_class"));
                    List<Object> clauses = new ArrayList<Object>();
                    for (Object c : query.get("query_clauses"))
                    {
                        String[] nameProp = c.toString().split("=", 2);
                        String property = nameProp.length > 1 ? nameProp[1] : nameProp[0];
                        TypeDef.PropDef def = searched == null ? null : searched.prop(property);
                        clauses.add(Marshal.struct("attributeName", property, "entryL10NKey", nameProp[0], "entryNameDisplay", nameProp[0], "logicalOperator",
                                "AND", "mathOperator", "=", "attributeType", def == null ? TypeDef.STRING : def.valueType));
                    }
                    definitions.add(Marshal.struct("clauses", clauses, "sortAttributes", new ArrayList<Object>()));
                    reply.data.plain(query);
                }
                return reply.put("definitions", definitions);
            }
        });
        server.register("Query-SavedQuery", "executeSavedQueries", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                Reply reply = new Reply();
                List<Object> results = new ArrayList<Object>();
                for (Object in : Marshal.list(r.in(0, "input")))
                {
                    ServerObject query = r.marshal.object(Marshal.get(in, "query"));
                    List<ServerObject> found = new ArrayList<ServerObject>();
                    if (query == null)
                    {
                        reply.data.error(DataHandlers.NOT_FOUND, "The saved query does not exist.", Marshal.str(in, "requestId"), null);
                    }
                    else
                    {
                        List<Object> limit = Marshal.list(Marshal.get(in, "limitList"));
                        int max = Math.max(0, number(Marshal.get(in, "maxNumToReturn")));
                        for (ServerObject o : run(store, query, Marshal.list(Marshal.get(in, "entries")), Marshal.list(Marshal.get(in, "values"))))
                        {
                            if ((limit.isEmpty() || limit.stream().anyMatch(l -> r.marshal.object(l) == o)) && (max == 0 || found.size() < max))
                            {
                                found.add(o);
                            }
                        }
                    }
                    List<String> uids = new ArrayList<String>();
                    for (ServerObject o : found)
                    {
                        uids.add(o.uid);
                        reply.data.plain(o);
                    }
                    results.add(Marshal.struct("objects", found, "objectUIDS", uids, "numOfObjects", found.size()));
                }
                return reply.put("arrayOfResults", results);
            }
        });
        server.register("Query-SavedQuery", "executeBusinessObjectQueries", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // objects of a type (and its subtypes) whose properties match every clause:
                // "==" / "=" with * and ? as wildcards, "!=" its negation
                Reply reply = new Reply();
                List<Object> results = new ArrayList<Object>();
                for (Object in : Marshal.list(r.in(0, "inputs")))
                {
                    int max = Math.max(0, number(Marshal.get(in, "maxNumToReturn")));
                    List<String> uids = new ArrayList<String>();
                    List<ServerObject> found = new ArrayList<ServerObject>();
                    for (ServerObject o : ofType(store, Marshal.str(in, "typeName")))
                    {
                        boolean match = true;
                        for (Object c : Marshal.list(Marshal.get(in, "clauses")))
                        {
                            String op = Marshal.str(c, "mathOperator");
                            if (op.matches("[<>]=?"))
                            {
                                match &= compares(o, Marshal.str(c, "propName"), op, Marshal.str(c, "propValue"));
                                continue;
                            }
                            boolean equal = matches(o, Marshal.str(c, "propName"), Marshal.str(c, "propValue"));
                            match &= op.equals("!=") ? !equal : equal;
                        }
                        if (match && (max == 0 || found.size() < max))
                        {
                            found.add(o);
                            uids.add(o.uid);
                            reply.data.plain(o);
                        }
                    }
                    results.add(Marshal.struct("objects", found, "objectUIDS", uids, "numOfObjects", found.size()));
                }
                return reply.put("arrayOfResults", results);
            }
        });
        server.register("Workflow-Workflow", "getWorkflowTemplates", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // The process templates (no parent template): available ones, and those under
                // construction when asked; filtered, a template that names target types fits only
                // targets of those types.
                Reply reply = new Reply();
                List<Object> output = new ArrayList<Object>();
                for (Object in : Marshal.list(r.in(0, "input")))
                {
                    List<String> targetTypes = new ArrayList<String>();
                    for (Object t : Marshal.list(Marshal.get(in, "objectTypes")))
                    {
                        targetTypes.add(Marshal.text(t));
                    }
                    for (Object t : Marshal.list(Marshal.get(in, "targetObjects")))
                    {
                        ServerObject o = r.marshal.object(t);
                        if (o != null)
                        {
                            targetTypes.add(o.type.name);
                        }
                    }
                    List<ServerObject> templates = new ArrayList<ServerObject>();
                    for (ServerObject t : ofType(store, "EPMTaskTemplate"))
                    {
                        boolean stageFits = t.string("stage").equals("available") || Marshal.bool(in, "includeUnderConstruction");
                        if (t.first("parent_task_template") == null && stageFits && (!Marshal.bool(in, "getFiltered") || fits(store, t, targetTypes)))
                        {
                            templates.add(t);
                            reply.data.plain(t);
                        }
                    }
                    output.add(Marshal.struct("clientId", Marshal.str(in, "clientId"), "workflowTemplates", templates));
                }
                return reply.put("templatesOutput", output);
            }
        });
        server.register("Core-ProjectLevelSecurity", "createProjects2", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                Reply reply = new Reply();
                List<Object> output = new ArrayList<Object>();
                for (Object info : Marshal.list(r.in(0, "projectInfos")))
                {
                    String id = Marshal.str(info, "projectId");
                    if (id.isEmpty() || findProject(store, id) != null)
                    {
                        reply.data.error(515046, "The project ID \"" + id + "\" is empty or already used.", Marshal.str(info, "clientId"), null);
                        continue;
                    }
                    ServerObject p = store.create(store.type("TC_Project"), r.session.user, r.session.group);
                    setProject(store, r, p, info);
                    reply.data.created.add(p);
                    output.add(Marshal.struct("clientId", Marshal.str(info, "clientId"), "project", p));
                }
                return reply.put("projectOpsOutputs", output);
            }
        });
        server.register("Core-ProjectLevelSecurity", "modifyProjects2", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                Reply reply = new Reply();
                List<Object> output = new ArrayList<Object>();
                for (Object in : Marshal.list(r.in(0, "modifyProjectsInfo")))
                {
                    ServerObject p = r.marshal.object(Marshal.get(in, "sourceProject"));
                    if (p == null)
                    {
                        reply.data.error(DataHandlers.NOT_FOUND, "The project does not exist.", Marshal.str(in, "clientId"), null);
                        continue;
                    }
                    setProject(store, r, p, Marshal.get(in, "projectInfo"));
                    reply.data.updated.add(p);
                    output.add(Marshal.struct("clientId", Marshal.str(in, "clientId"), "project", p));
                }
                return reply.put("projectOpsOutputs", output);
            }
        });
        // the older form (ModifyProjectsInfo with ProjectInformation) is read the same way
        server.register("Core-ProjectLevelSecurity", "modifyProjects", server.handler("Core-ProjectLevelSecurity", "modifyProjects2"));
        server.register("Core-ProjectLevelSecurity", "getProjectTeams", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                Reply reply = new Reply();
                List<Object> teams = new ArrayList<Object>();
                for (Object in : Marshal.list(r.in(0, "projectClientIds")))
                {
                    ServerObject p = r.marshal.object(Marshal.get(in, "tcProject"));
                    if (p == null)
                    {
                        continue;
                    }
                    reply.data.plain(p);
                    teams.add(Marshal.struct("project", p, "regularMembers", p.get("project_team_members"), "privMembers",
                            p.get("project_privileged_members"), "projectTeamAdmins", p.get("project_team_administrators")));
                }
                return reply.put("projectTeams", teams);
            }
        });
        server.register("Core-ProjectLevelSecurity", "getUserProjects", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                Reply reply = new Reply();
                List<Object> infos = new ArrayList<Object>();
                for (Object in : Marshal.list(r.in(0, "userProjectsInfoInputs")))
                {
                    ServerObject user = r.marshal.object(Marshal.get(in, "user"));
                    List<Object> projects = new ArrayList<Object>();
                    for (ServerObject p : ofType(store, "TC_Project"))
                    {
                        boolean privileged = p.get("project_privileged_members").contains(user) || p.get("project_team_administrators").contains(user);
                        boolean member = privileged || isMember(store, p, user);
                        if (member && (!Marshal.bool(in, "activeProjectsOnly") || Boolean.TRUE.equals(p.first("is_active")))
                                && (!Marshal.bool(in, "privilegedProjectsOnly") || privileged))
                        {
                            projects.add(Marshal.struct("project", p, "isActive", p.first("is_active"), "isPrivileged", privileged));
                            reply.data.plain(p);
                        }
                    }
                    infos.add(Marshal.struct("user", user, "projectsInfo", projects));
                }
                return reply.put("userProjectInfos", infos);
            }
        });
        server.register("Core-ProjectLevelSecurity", "loadProjectDataForUser", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (user, group, role): the active projects the user is a team member of
                Reply reply = new Reply();
                ServerObject user = r.marshal.object(r.args[0]);
                List<ServerObject> projects = new ArrayList<ServerObject>();
                for (ServerObject p : ofType(store, "TC_Project"))
                {
                    boolean member = isMember(store, p, user) || p.get("project_privileged_members").contains(user)
                            || p.get("project_team_administrators").contains(user);
                    if (member && Boolean.TRUE.equals(p.first("is_active")))
                    {
                        projects.add(p);
                        reply.data.plain(p);
                    }
                }
                return reply.put("applicableProjects", projects);
            }
        });
        // the user's default project for a group and role: the first of those projects
        server.register("Core-ProjectLevelSecurity", "getDefaultProject", server.handler("Core-ProjectLevelSecurity", "loadProjectDataForUser"));
        server.register("Projectmanagement-ScheduleManagement", "loadSchedules", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // A schedule with the objects that name it in schedule_tag: its tasks, their
                // dependencies and assignments, its calendars and their events.
                Reply reply = new Reply();
                List<Object> data = new ArrayList<Object>();
                for (Object in : Marshal.list(r.in(0, "loadScheduleContainers")))
                {
                    for (Object uid : Marshal.list(Marshal.get(in, "scheduleUids")))
                    {
                        ServerObject schedule = store.get(Marshal.text(uid));
                        if (schedule == null || !schedule.type.isA("Schedule"))
                        {
                            reply.data.error(DataHandlers.NOT_FOUND, "The schedule " + uid + " does not exist.", Marshal.text(uid), null);
                            continue;
                        }
                        Map<String, List<ServerObject>> parts = new LinkedHashMap<String, List<ServerObject>>();
                        String[][] kinds = { { "ScheduleTask", "scheduleTasks" }, { "TaskDependency", "taskDependencies" },
                                { "ResourceAssignment", "resourceAssignments" }, { "TCCalendar", "calendars" }, { "TCCalendarEvent", "calendarEvents" } };
                        for (String[] k : kinds)
                        {
                            parts.put(k[1], new ArrayList<ServerObject>());
                        }
                        for (ServerObject o : store.objects.values())
                        {
                            for (String[] k : kinds)
                            {
                                if (o.type.isA(k[0]) && o.first("schedule_tag") == schedule)
                                {
                                    parts.get(k[1]).add(o);
                                    reply.data.plain(o);
                                }
                            }
                        }
                        // a calendar comes with the calendars it is based on
                        List<ServerObject> calendars = parts.get("calendars");
                        for (int i = 0; i < calendars.size(); i++)
                        {
                            Object base = calendars.get(i).first("base_calendar_tag");
                            if (base instanceof ServerObject && !calendars.contains(base))
                            {
                                calendars.add((ServerObject) base);
                                reply.data.plain((ServerObject) base);
                            }
                        }
                        reply.data.plain(schedule);
                        Map<String, Object> d = Marshal.struct("schedule", schedule);
                        d.putAll(parts);
                        data.add(d);
                    }
                }
                return reply.put("scheduleData", data);
            }
        });
        StandInServer.Handler updateObjects = new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // updateSchedules(containers) / updateTasks(schedule, containers): each object's
                // attributes as text; typed updates apply to an object of their type
                Reply reply = new Reply();
                for (Object c : Marshal.list(r.args[r.args.length - 1]))
                {
                    ServerObject o = r.marshal.object(Marshal.get(c, "object"));
                    if (o == null)
                    {
                        reply.data.error(DataHandlers.NOT_FOUND, "The object to update does not exist.", null, null);
                        continue;
                    }
                    List<Object> updates = new ArrayList<Object>(Marshal.list(Marshal.get(c, "updates")));
                    for (Object typed : Marshal.list(Marshal.get(c, "typedUpdates")))
                    {
                        if (Marshal.str(typed, "objectType").isEmpty() || o.type.isA(Marshal.str(typed, "objectType")))
                        {
                            updates.addAll(Marshal.list(Marshal.get(typed, "updates")));
                        }
                        else
                        {
                            reply.data.error(DataHandlers.NOT_FOUND, Marshal.display(o) + " is no " + Marshal.str(typed, "objectType") + ".", null, o);
                        }
                    }
                    String refused = null;
                    for (Object u : updates)
                    {
                        refused = refused != null ? refused : DataHandlers.emptyRequired(o, Marshal.str(u, "attrName"), List.<Object>of(Marshal.str(u, "attrValue")));
                    }
                    if (refused != null)
                    {
                        reply.data.error(DataHandlers.REQUIRED, refused, null, o);
                        continue;
                    }
                    for (Object u : updates)
                    {
                        DataHandlers.setValues(store, o, Marshal.str(u, "attrName"), List.<Object>of(Marshal.str(u, "attrValue")), r.marshal);
                        if (Marshal.str(u, "attrName").equals("wbs_code") && Marshal.str(u, "attrValue").isEmpty())
                        {
                            // a WBS code set empty is generated again
                            o.set("wbs_code", ScheduleHandlers.wbsCode(o));
                        }
                        if (Marshal.str(u, "attrName").equals("complete_percent"))
                        {
                            ScheduleHandlers.progress(o);
                        }
                    }
                    o.set("last_mod_date", java.util.Calendar.getInstance());
                    o.set("last_mod_user", r.session.user);
                    reply.data.updated.add(o);
                }
                return reply;
            }
        };
        server.register("Projectmanagement-ScheduleManagement", "updateSchedules", updateObjects);
        server.register("Projectmanagement-ScheduleManagement", "updateTasks", updateObjects);
        server.register("Projectmanagement-ScheduleManagement", "createTasks", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (schedule, tasks): each task of the schedule, under its parent task if given
                Reply reply = new Reply();
                ServerObject schedule = r.marshal.object(r.args[0]);
                List<ServerObject> created = new ArrayList<ServerObject>();
                for (Object c : Marshal.list(r.args[1]))
                {
                    TypeDef type = store.type(Marshal.str(c, "objectType"));
                    ServerObject task = store.create(type != null && type.isA("ScheduleTask") ? type : store.type("ScheduleTask"), r.session.user, r.session.group);
                    task.set("schedule_tag", schedule);
                    task.set("object_name", Marshal.str(c, "name"));
                    task.set("object_string", Marshal.str(c, "name"));
                    task.set("object_desc", Marshal.str(c, "desc"));
                    task.set("start_date", Marshal.get(c, "start"));
                    task.set("finish_date", Marshal.get(c, "finish"));
                    task.set("work_estimate", Integer.valueOf(number(Marshal.get(c, "workEstimate"))));
                    task.set("fnd0state", "not_started");
                    task.set("fnd0status", "not_started");
                    // the task's revision (the custom properties view reads the task through it)
                    ServerObject revision = store.create(store.type("ScheduleTaskRevision"), r.session.user, r.session.group);
                    revision.set("object_name", Marshal.str(c, "name"));
                    task.set("revision_list", revision);
                    // under its parent, else under the schedule's summary task, after its siblings
                    ServerObject parent = r.marshal.object(Marshal.get(c, "parent"));
                    parent = parent != null ? parent : schedule == null ? null : (ServerObject) schedule.first("fnd0SummaryTask");
                    task.set("fnd0ParentTask", parent);
                    if (parent != null)
                    {
                        List<Object> children = new ArrayList<Object>(parent.get("child_task_taglist"));
                        children.add(task);
                        parent.set("child_task_taglist", children);
                        reply.data.updated.add(parent);
                    }
                    for (Object u : Marshal.list(Marshal.get(c, "otherAttributes")))
                    {
                        // an attribute left empty on the create page stays unset
                        if (!Marshal.str(u, "attrValue").isEmpty())
                        {
                            DataHandlers.setValues(store, task, Marshal.str(u, "attrName"), List.<Object>of(Marshal.str(u, "attrValue")), r.marshal);
                        }
                    }
                    created.add(task);
                    reply.data.created.add(task);
                }
                return reply.put("createdObjects", created);
            }
        });
        server.register("Projectmanagement-ScheduleManagement", "createDependencies", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (schedule, dependencies): predecessor -> successor, its type and lag; the
                // successor is the dependency's primary object, the predecessor its secondary
                Reply reply = new Reply();
                ServerObject schedule = r.marshal.object(r.args[0]);
                List<ServerObject> created = new ArrayList<ServerObject>();
                for (Object c : Marshal.list(r.args[1]))
                {
                    ServerObject pred = r.marshal.object(Marshal.get(c, "predTask"));
                    ServerObject succ = r.marshal.object(Marshal.get(c, "succTask"));
                    if (pred == null || succ == null || pred == succ)
                    {
                        reply.data.error(DataHandlers.NOT_FOUND, "A dependency needs two different tasks.", null, pred);
                        continue;
                    }
                    boolean linked = false;
                    for (ServerObject d : ofType(store, "TaskDependency"))
                    {
                        linked |= d.get("primary_object").contains(succ) && d.get("secondary_object").contains(pred)
                                || d.get("primary_object").contains(pred) && d.get("secondary_object").contains(succ);
                    }
                    if (linked)
                    {
                        reply.data.error(DataHandlers.NOT_FOUND, Marshal.display(pred) + " and " + Marshal.display(succ) + " are linked already.", null, pred);
                        continue;
                    }
                    ServerObject dep = store.create(store.type("TaskDependency"), r.session.user, r.session.group);
                    dep.set("schedule_tag", schedule);
                    dep.set("primary_object", succ);
                    dep.set("secondary_object", pred);
                    dep.set("dependency_type", Integer.valueOf(number(Marshal.get(c, "depType"))));
                    dep.set("lag_time", Integer.valueOf(number(Marshal.get(c, "lagTime"))));
                    created.add(dep);
                    reply.data.created.add(dep);
                }
                return reply.put("createdDependencies", created);
            }
        });
        StandInServer.Handler deleteScheduleObjects = new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // deleteTasks / deleteDependencies (schedule, objects): a task goes with its
                // subtasks and the dependencies on it
                Reply reply = new Reply();
                List<ServerObject> doomed = new ArrayList<ServerObject>();
                for (Object o : Marshal.list(r.args[1]))
                {
                    ServerObject so = r.marshal.object(o);
                    if (so != null && !doomed.contains(so))
                    {
                        doomed.add(so);
                    }
                }
                for (int i = 0; i < doomed.size(); i++)
                {
                    for (ServerObject other : store.objects.values())
                    {
                        boolean below = other.first("fnd0ParentTask") == doomed.get(i);
                        boolean dependency = other.type.isA("TaskDependency")
                                && (other.first("primary_object") == doomed.get(i) || other.first("secondary_object") == doomed.get(i));
                        if ((below || dependency) && !doomed.contains(other))
                        {
                            doomed.add(other);
                        }
                    }
                }
                for (ServerObject so : doomed)
                {
                    store.delete(so);
                    reply.data.deleted.add(so.uid);
                }
                return reply;
            }
        };
        server.register("Projectmanagement-ScheduleManagement", "deleteTasks", deleteScheduleObjects);
        server.register("Projectmanagement-ScheduleManagement", "deleteDependencies", deleteScheduleObjects);
        server.register("Projectmanagement-ScheduleManagement", "createOrUpdateNotificationRules", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (rules): a rule is known by its target, subscriber and type; a known rule is
                // updated, another one created
                Reply reply = new Reply();
                for (Object c : Marshal.list(r.args[0]))
                {
                    ServerObject target = r.marshal.object(Marshal.get(c, "target"));
                    ServerObject subscriber = r.marshal.object(Marshal.get(c, "subscriber"));
                    ServerObject rule = notificationRule(store, target, subscriber, Marshal.str(c, "ruleType"));
                    if (rule == null)
                    {
                        rule = store.create(store.type("SchNotificationRule"), r.session.user, r.session.group);
                        rule.set("target", target);
                        rule.set("subscriber", subscriber);
                        rule.set("rule_type", Marshal.str(c, "ruleType"));
                        reply.data.created.add(rule);
                    }
                    else
                    {
                        reply.data.updated.add(rule);
                    }
                    rule.set("notification_condition", Marshal.str(c, "notificationCondition"));
                    rule.set("notification_subject", Marshal.str(c, "notificationSubject"));
                    rule.set("notification_message", Marshal.str(c, "notificationMessage"));
                    rule.set("additional_emails", Marshal.str(c, "additionalEmails"));
                    rule.set("rule_status", Boolean.valueOf(String.valueOf(Marshal.get(c, "status"))));
                    List<Object> recipients = new ArrayList<Object>();
                    for (Object o : Marshal.list(Marshal.get(c, "recipient")))
                    {
                        recipients.add(r.marshal.object(o));
                    }
                    rule.set("recipients", recipients);
                }
                return reply;
            }
        });
        server.register("Projectmanagement-ScheduleManagement", "getNotificationRules", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (target, subscriber or none): the rules on the target, of the subscriber if one is given
                Reply reply = new Reply();
                List<Object> rules = new ArrayList<Object>();
                for (Object c : Marshal.list(r.args[0]))
                {
                    ServerObject target = r.marshal.object(Marshal.get(c, "target"));
                    ServerObject subscriber = r.marshal.object(Marshal.get(c, "subscriber"));
                    for (ServerObject rule : ofType(store, "SchNotificationRule"))
                    {
                        if (rule.first("target") == target && (subscriber == null || rule.first("subscriber") == subscriber))
                        {
                            reply.data.plain(target).plain((ServerObject) rule.first("subscriber"));
                            rules.add(Marshal.struct("target", target, "subscriber", rule.first("subscriber"), "ruleType", rule.string("rule_type"),
                                    "notificationCondition", rule.string("notification_condition"), "notificationSubject", rule.string("notification_subject"),
                                    "notificationMessage", rule.string("notification_message"), "additionalEmails", rule.string("additional_emails"),
                                    "recipient", rule.get("recipients"), "status", rule.first("rule_status"), "update", Boolean.FALSE));
                        }
                    }
                }
                return reply.put("notificationRules", rules);
            }
        });
        server.register("Projectmanagement-ScheduleManagement", "deleteNotificationRules", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (target, subscriber, rule type): that rule goes
                Reply reply = new Reply();
                for (Object c : Marshal.list(r.args[0]))
                {
                    ServerObject rule = notificationRule(store, r.marshal.object(Marshal.get(c, "target")),
                            r.marshal.object(Marshal.get(c, "subscriber")), Marshal.str(c, "ruleType"));
                    if (rule != null)
                    {
                        store.delete(rule);
                        reply.data.deleted.add(rule.uid);
                    }
                }
                return reply;
            }
        });
        server.register("Projectmanagement-ScheduleManagement", "createScheduleDeliverableTemplates", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (deliverables): each one a deliverable of its schedule, in the schedule's list
                Reply reply = new Reply();
                for (Object c : Marshal.list(r.args[0]))
                {
                    ServerObject schedule = r.marshal.object(Marshal.get(c, "schedule"));
                    ServerObject deliverable = store.create(store.type("SchDeliverable"), r.session.user, r.session.group);
                    deliverable.set("schedule_tag", schedule);
                    deliverable.set("deliverable_name", Marshal.str(c, "deliverableName"));
                    deliverable.set("object_name", Marshal.str(c, "deliverableName"));
                    deliverable.set("deliverable_type", Marshal.str(c, "deliverableType"));
                    reply.data.created.add(deliverable);
                    if (schedule != null)
                    {
                        List<Object> list = new ArrayList<Object>(schedule.get("schedule_deliverable_list"));
                        list.add(deliverable);
                        schedule.set("schedule_deliverable_list", list);
                        reply.data.updated.add(schedule);
                    }
                }
                return reply;
            }
        });
        server.register("Projectmanagement-ScheduleManagement", "createTaskDeliverableTemplates", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (containers): each one a deliverable of its task, made from a deliverable of the schedule, with
                // how it is submitted to the task's workflow, in the task's list
                Reply reply = new Reply();
                for (Object c : Marshal.list(r.args[0]))
                {
                    ServerObject task = r.marshal.object(Marshal.get(c, "scheduleTask"));
                    ServerObject of = r.marshal.object(Marshal.get(c, "scheduleDeliverable"));
                    if (task == null || of == null)
                    {
                        continue;
                    }
                    ServerObject deliverable = store.create(store.type("SchTaskDeliverable"), r.session.user, r.session.group);
                    deliverable.set("schedule_task", task);
                    deliverable.set("schedule_deliverable", of);
                    deliverable.set("submit_type", Integer.valueOf(ApplicationHandlers.number(Marshal.get(c, "submitType"))));
                    deliverable.set("object_string", of.string("deliverable_name"));
                    reply.data.created.add(deliverable);
                    List<Object> list = new ArrayList<Object>(task.get("sch_task_deliverable_list"));
                    list.add(deliverable);
                    task.set("sch_task_deliverable_list", list);
                    reply.data.updated.add(task);
                }
                return reply;
            }
        });
        server.register("Projectmanagement-ScheduleManagement", "deleteSchedulingObjects", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (objects): each one goes, and with it the references to it
                Reply reply = new Reply();
                for (Object c : Marshal.list(r.args[0]))
                {
                    ServerObject o = r.marshal.object(Marshal.get(c, "object"));
                    if (o != null)
                    {
                        reply.data.updated.addAll(store.referencers(o));
                        store.delete(o);
                        reply.data.deleted.add(o.uid);
                    }
                }
                return reply;
            }
        });
        server.register("Projectmanagement-ScheduleManagement", "findCriticalPathTasks", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (schedule): the tasks that drive its finish: the task that finishes last, then
                // back through the dependencies each time the predecessor that finishes last;
                // summary tasks (types 2 and 6) only span their tasks
                Reply reply = new Reply();
                ServerObject schedule = r.marshal.object(r.args[0]);
                ServerObject last = null;
                for (ServerObject t : ofType(store, "ScheduleTask"))
                {
                    int type = number(t.first("task_type"));
                    if (t.first("schedule_tag") == schedule && type != 2 && type != 6 && t.first("finish_date") instanceof java.util.Calendar
                            && (last == null || ((java.util.Calendar) t.first("finish_date")).after(last.first("finish_date"))))
                    {
                        last = t;
                    }
                }
                // This follows one chain only: from the task that finishes last, back through the
                // predecessor that finishes last. The real schedule service's critical path holds
                // every task without slack, so it can take in more than one chain.
                List<ServerObject> critical = new ArrayList<ServerObject>();
                while (last != null && !critical.contains(last))
                {
                    critical.add(0, last);
                    reply.data.plain(last);
                    ServerObject driver = null;
                    for (ServerObject d : ofType(store, "TaskDependency"))
                    {
                        Object pred = d.first("secondary_object");
                        if (d.first("primary_object") == last && pred instanceof ServerObject
                                && ((ServerObject) pred).first("finish_date") instanceof java.util.Calendar
                                && (driver == null || ((java.util.Calendar) ((ServerObject) pred).first("finish_date")).after(driver.first("finish_date"))))
                        {
                            driver = (ServerObject) pred;
                        }
                    }
                    last = driver;
                }
                return reply.put("tasks", critical);
            }
        });
        StandInServer.Handler deepCopy = new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // What a save-as or revise of an object takes along: the objects it relates as
                // primary, each as a reference (the client may choose to copy or leave it).
                Reply reply = new Reply();
                Map<Object, Object> byObject = new LinkedHashMap<Object, Object>();
                List<Object> all = new ArrayList<Object>();
                Object inputs = r.in(0, "deepCopyDataInput");
                for (Object in : Marshal.list(inputs))
                {
                    ServerObject o = r.marshal.object(Marshal.get(in, "object") != null ? Marshal.get(in, "object") : Marshal.get(in, "selectedBO"));
                    if (o == null)
                    {
                        continue;
                    }
                    List<Object> copies = new ArrayList<Object>();
                    // Each relation that has the object as primary is offered here as
                    // CopyAsReference and not required, whatever the operation. The real server
                    // instead answers with the deep copy rules configured for the object's type
                    // and the operation, which can also copy an object, leave it out or make it
                    // required.
                    for (ServerObject rel : ofType(store, "ImanRelation"))
                    {
                        if (rel.first("primary_object") == o && rel.first("secondary_object") != null)
                        {
                            ServerObject other = (ServerObject) rel.first("secondary_object");
                            // the same rule again as the property values of the later form of the data ("1": set)
                            Map<String, Object> values = new LinkedHashMap<String, Object>();
                            String[][] rule = { { "copyAction", "CopyAsReference" }, { "isRequired", "0" }, { "propertyName", rel.type.name },
                                    { "propertyType", "Relation" }, { "isTargetPrimary", "1" }, { "copy_relations", "1" }, { "secondaryIsDuplicated", "0" } };
                            for (String[] v : rule)
                            {
                                values.put(v[0], new String[] { v[1] });
                            }
                            copies.add(Marshal.struct("attachedObject", other, "propertyName", rel.type.name, "propertyType", "Relation", "copyAction",
                                    "CopyAsReference", "isTargetPrimary", Boolean.TRUE, "isRequired", Boolean.FALSE, "copyRelations", Boolean.TRUE,
                                    "operationInputTypeName", other.type.name, "childDeepCopyData", new ArrayList<Object>(), "propertyValuesMap", values));
                            reply.data.plain(other);
                        }
                    }
                    reply.data.plain(o);
                    byObject.put(o, copies);
                    all.addAll(copies);
                }
                return reply.put("deepCopyInfoMap", byObject).put("deepCopyDatas", all);
            }
        };
        server.register("Core-OperationDescriptor", "getDeepCopyData", deepCopy);
        server.register("Core-DataManagement", "getDeepCopyData", deepCopy);
        server.register("Core-DataManagement", "reviseObject", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                Reply reply = new Reply();
                Map<String, Object> out = new LinkedHashMap<String, Object>();
                for (Object in : Marshal.list(r.in(0, "reviseInfo")))
                {
                    ServerObject base = r.marshal.object(Marshal.get(in, "baseItemRevision"));
                    ServerObject item = base == null ? null : (ServerObject) base.first("items_tag");
                    if (item == null)
                    {
                        reply.data.error(DataHandlers.NOT_FOUND, "Only an item revision can be revised.", Marshal.str(in, "clientId"), base);
                        continue;
                    }
                    ServerObject rev = DataHandlers.revise(store, r.session, item, Marshal.str(in, "newRevId"));
                    named(store, r, rev, in);
                    rev.set("object_string", DataHandlers.shownAs(rev));
                    copyRelations(store, r, base, rev, Marshal.get(in, "deepCopyInfo"), reply);
                    reply.data.created.add(rev);
                    reply.data.updated.add(item);
                    out.put(Marshal.str(in, "clientId"), Marshal.struct("newItemRev", rev));
                }
                return reply.put("reviseOutputMap", out);
            }
        });
        server.register("Core-DataManagement", "saveAsObjectAndRelate", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws Exception
            {
                // A copy of each target with the given properties (an item revision's copy is the
                // first revision of a new item), its related objects as the deep copy data asks,
                // related to the paste target when asked.
                Reply reply = new Reply();
                List<Object> trees = new ArrayList<Object>();
                List<Object> relate = Marshal.list(r.in(1, "relateInfo"));
                List<Object> inputs = Marshal.list(r.in(0, "saveAsIn"));
                for (int i = 0; i < inputs.size(); i++)
                {
                    Object in = inputs.get(i);
                    ServerObject target = r.marshal.object(Marshal.get(in, "targetObject"));
                    if (target == null)
                    {
                        reply.data.error(DataHandlers.NOT_FOUND, "The object to save as does not exist.", null, null);
                        continue;
                    }
                    Object saveAs = Marshal.get(in, "saveAsInput");
                    TypeDef type = store.type(Marshal.str(saveAs, "boName"));
                    ServerObject copy;
                    String itemId = Marshal.text(Marshal.get(saveAs, "stringProps.item_id"));
                    if (target.type.isA("ItemRevision") && target.first("items_tag") != null && !itemId.isEmpty()
                            && DataHandlers.findItem(store, itemId) != null)
                    {
                        reply.data.error(515046, "The item ID " + itemId + " is already used.", null, target);
                        continue;
                    }
                    if (target.type.isA("ItemRevision") && target.first("items_tag") != null)
                    {
                        ServerObject item = DataHandlers.createItem(store, r.session, ((ServerObject) target.first("items_tag")).type,
                                itemId, "", target.string("object_name"), "");
                        copy = (ServerObject) item.first("revision_list");
                        reply.data.created.add(item);
                    }
                    else
                    {
                        copy = store.create(type == null ? target.type : type, r.session.user, r.session.group);
                    }
                    for (Map.Entry<String, List<Object>> e : target.values.entrySet())
                    {
                        // a copy starts unreleased; a parameter stays its one owning revision's (the client copies them)
                        if (copy.first(e.getKey()) == null && !e.getKey().equals("release_status_list") && !e.getKey().equals("mat1Parameters"))
                        {
                            copy.set(e.getKey(), e.getValue());
                        }
                    }
                    ServerObject item = (ServerObject) copy.first("items_tag");
                    DataHandlers.setProperties(store, r, copy, saveAs);
                    if (target.type.isA("Schedule"))
                    {
                        ScheduleHandlers.copyPlan(store, r.session, target, copy, reply);
                    }
                    if (item != null)
                    {
                        // a new item's revision left without an ID takes the first one
                        if (copy.string("item_revision_id").isEmpty())
                        {
                            copy.set("item_revision_id", "A");
                        }
                        item.set("object_name", copy.string("object_name"));
                        item.set("object_string", DataHandlers.shownAs(item));
                        copy.set("object_string", DataHandlers.shownAs(copy));
                    }
                    copyRelations(store, r, target, copy, Marshal.get(in, "deepCopyDatas"), reply);
                    reply.data.created.add(copy);
                    Object info = i < relate.size() ? relate.get(i) : null;
                    ServerObject container = r.marshal.object(Marshal.get(info, "target"));
                    if (info != null && Marshal.bool(info, "relate") && container != null)
                    {
                        String relation = Marshal.str(info, "propertyName");
                        DataHandlers.attach(store, container, item != null ? item : copy, relation.isEmpty() ? "contents" : relation, reply);
                    }
                    else if (r.session.user.first("newstuff_folder") != null)
                    {
                        // a copy related to nothing goes to the user's Newstuff folder
                        DataHandlers.attach(store, (ServerObject) r.session.user.first("newstuff_folder"), item != null ? item : copy, "contents",
                                reply);
                    }
                    trees.add(Marshal.struct("originalObject", target, "objectCopy", copy));
                }
                return reply.put("saveAsTrees", trees);
            }
        });
        server.register("Core-DataManagement", "getItemFromAttribute", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // The items whose attributes match all the given ones (wildcards allowed), with
                // their revisions: the asked revision ids, else all.
                Reply reply = new Reply();
                List<Object> output = new ArrayList<Object>();
                for (Object info : Marshal.list(r.in(0, "infos")))
                {
                    Object attributes = Marshal.get(info, "itemAttributes");
                    List<Object> revIds = Marshal.list(Marshal.get(info, "revIds"));
                    for (ServerObject item : ofType(store, "Item"))
                    {
                        boolean match = attributes instanceof Map && !((Map<?, ?>) attributes).isEmpty();
                        for (Map.Entry<?, ?> e : attributes instanceof Map ? ((Map<?, ?>) attributes).entrySet() : new ArrayList<Map.Entry<?, ?>>())
                        {
                            match &= matches(item, Marshal.text(e.getKey()), Marshal.text(e.getValue()));
                        }
                        if (!match)
                        {
                            continue;
                        }
                        List<Object> revs = new ArrayList<Object>();
                        for (Object rev : item.get("revision_list"))
                        {
                            if (revIds.isEmpty() || revIds.contains(((ServerObject) rev).string("item_revision_id")))
                            {
                                // A revision comes here with an empty dataset list, and the
                                // request's dataset filter is never read. The real service lists
                                // the revision's datasets that match that filter.
                                revs.add(Marshal.struct("itemRevision", rev, "datasets", new ArrayList<Object>()));
                                reply.data.plain((ServerObject) rev);
                            }
                        }
                        reply.data.plain(item);
                        output.add(Marshal.struct("item", item, "itemRevOutput", revs));
                    }
                }
                return reply.put("output", output);
            }
        });
        server.register("Core-DataManagement", "getPasteRelations", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // What an object of the child type may be pasted under: a folder's contents, else
                // each relation type; preferred is the one the site preference
                // <parent type>_<child type>_default_relation names, else the first.
                Reply reply = new Reply();
                Map<Object, Object> out = new LinkedHashMap<Object, Object>();
                for (Object in : Marshal.list(r.in(0, "inputs")))
                {
                    ServerObject parent = r.marshal.object(Marshal.get(in, "obj"));
                    if (parent == null)
                    {
                        continue;
                    }
                    List<String> names = new ArrayList<String>();
                    if (parent.type.isA("Folder"))
                    {
                        names.add("contents");
                    }
                    else
                    {
                        for (TypeDef t : store.types.values())
                        {
                            if (t.isA("ImanRelation") && !t.name.equals("ImanRelation"))
                            {
                                names.add(t.name);
                            }
                        }
                    }
                    Map<String, List<String>> site = store.preferences("site");
                    List<String> preferred = site.get(parent.type.name + "_" + Marshal.str(in, "childTypeName") + "_default_relation");
                    List<Object> infos = new ArrayList<Object>();
                    for (String n : names)
                    {
                        infos.add(Marshal.struct("pasteRelationName", n, "isExpandable", Boolean.TRUE));
                    }
                    int index = preferred == null || preferred.isEmpty() ? 0 : Math.max(0, names.indexOf(preferred.get(0)));
                    out.put(parent, Marshal.struct("pasteRelationsInfo", infos, "indexOfPreferred", index));
                    reply.data.plain(parent);
                }
                return reply.put("outputMap", out);
            }
        });
        server.register("Core-DataManagement", "saveAsNewItemObject", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                Reply reply = new Reply();
                Map<String, Object> out = new LinkedHashMap<String, Object>();
                for (Object in : Marshal.list(r.in(0, "saveAsNewItemInfo")))
                {
                    ServerObject base = r.marshal.object(Marshal.get(in, "baseItemRevision"));
                    ServerObject baseItem = base == null ? null : (ServerObject) base.first("items_tag");
                    String id = Marshal.str(in, "newItemId");
                    if (baseItem == null || !id.isEmpty() && DataHandlers.findItem(store, id) != null)
                    {
                        reply.data.error(515046, baseItem == null ? "Only an item revision can be saved as a new item." : "The item ID " + id + " is already used.",
                                Marshal.str(in, "clientId"), base);
                        continue;
                    }
                    ServerObject item = DataHandlers.createItem(store, r.session, baseItem.type, id, Marshal.str(in, "newRevId"), base.string("object_name"), "");
                    ServerObject rev = (ServerObject) item.first("revision_list");
                    named(store, r, item, in);
                    named(store, r, rev, in);
                    item.set("object_string", DataHandlers.shownAs(item));
                    rev.set("object_string", DataHandlers.shownAs(rev));
                    copyRelations(store, r, base, rev, Marshal.get(in, "deepCopyInfo"), reply);
                    reply.data.created.add(item);
                    reply.data.created.add(rev);
                    out.put(Marshal.str(in, "clientId"), Marshal.struct("newItem", item, "newItemRev", rev));
                }
                return reply.put("saveAsOutputMap", out);
            }
        });
    }

    private static void named(Store store, Request r, ServerObject o, Object in)
    {
        if (!Marshal.str(in, "name").isEmpty())
        {
            DataHandlers.setValues(store, o, "object_name", List.<Object>of(Marshal.str(in, "name")), r.marshal);
        }
        if (!Marshal.str(in, "description").isEmpty())
        {
            o.set("object_desc", Marshal.str(in, "description"));
        }
    }

    /**
     * Relates the copy to what the original relates, as the deep copy data asks: a reference
     * relates the same object, a copy relates a copy of it, anything else leaves it.
     */
    private static void copyRelations(Store store, Request r, ServerObject original, ServerObject copy, Object deepCopy, Reply reply)
    {
        for (Object d : Marshal.list(deepCopy))
        {
            ServerObject other = r.marshal.object(Marshal.get(d, "attachedObject"));
            String action = Marshal.str(d, "copyAction");
            TypeDef relType = store.type(Marshal.str(d, "propertyName"));
            if (other == null || relType == null || !relType.isA("ImanRelation") || !action.startsWith("CopyAs"))
            {
                continue;
            }
            if (action.equals("CopyAsObject"))
            {
                ServerObject o = store.create(other.type, r.session.user, r.session.group);
                for (Map.Entry<String, List<Object>> e : other.values.entrySet())
                {
                    if (o.first(e.getKey()) == null)
                    {
                        o.set(e.getKey(), e.getValue());
                    }
                }
                reply.data.created.add(o);
                other = o;
            }
            ServerObject rel = store.create(relType, r.session.user, r.session.group);
            rel.set("primary_object", copy);
            rel.set("secondary_object", other);
            rel.set("relation_type", relType.name);
            reply.data.created.add(rel);
        }
    }

    private static boolean fits(Store store, ServerObject template, List<String> targetTypes)
    {
        List<Object> allowed = template.get("object_types");
        if (allowed.isEmpty())
        {
            return true;
        }
        for (String t : targetTypes)
        {
            TypeDef type = store.type(t);
            for (Object a : allowed)
            {
                if (type != null && type.isA(a.toString()))
                {
                    return true;
                }
            }
        }
        return false;
    }

    static ServerObject findProject(Store store, String id)
    {
        for (ServerObject p : ofType(store, "TC_Project"))
        {
            if (p.string("project_id").equals(id))
            {
                return p;
            }
        }
        return null;
    }

    static boolean isMember(Store store, ServerObject project, ServerObject user)
    {
        for (Object m : project.get("project_team_members"))
        {
            if (m == user)
            {
                return true;
            }
            for (ServerObject gm : SessionHandlers.memberships(store, user))
            {
                if (m == gm.first("group") || m == gm)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sets a project's id, name, description, flags and team from a project information: team
     * member types 0 regular, 1 privileged, 2 team administrator.
     */
    static void setProject(Store store, Request r, ServerObject p, Object info)
    {
        if (!Marshal.str(info, "projectId").isEmpty())
        {
            p.set("project_id", Marshal.str(info, "projectId"));
        }
        p.set("object_name", Marshal.str(info, "projectName"));
        p.set("project_name", Marshal.str(info, "projectName"));
        p.set("object_desc", Marshal.str(info, "projectDescription"));
        p.set("project_desc", Marshal.str(info, "projectDescription"));
        p.set("object_string", p.string("project_id") + "-" + Marshal.str(info, "projectName"));
        p.set("is_active", Boolean.valueOf(Marshal.bool(info, "active")));
        p.set("is_visible", Boolean.valueOf(Marshal.bool(info, "visible")));
        p.set("use_program_security", Boolean.valueOf(Marshal.bool(info, "useProgramContext")));
        String[] lists = { "project_team_members", "project_privileged_members", "project_team_administrators" };
        List<List<Object>> team = new ArrayList<List<Object>>();
        for (int i = 0; i < lists.length; i++)
        {
            team.add(new ArrayList<Object>());
        }
        for (Object m : Marshal.list(Marshal.get(info, "teamMembers")))
        {
            ServerObject member = r.marshal.object(Marshal.get(m, "teamMember"));
            int kind = number(Marshal.get(m, "teamMemberType"));
            if (member != null && kind >= 0 && kind < lists.length)
            {
                team.get(kind).add(member);
            }
        }
        for (int i = 0; i < lists.length; i++)
        {
            p.set(lists[i], team.get(i));
        }
        // the regular members are also those of the project's team object
        if (!(p.first("project_team") instanceof ServerObject) && store.type("ProjectTeam") != null)
        {
            p.set("project_team", store.create(store.type("ProjectTeam"), r.session.user, r.session.group));
        }
        if (p.first("project_team") instanceof ServerObject)
        {
            ((ServerObject) p.first("project_team")).set("project_members", team.get(0));
        }
        Object props = Marshal.get(info, "propertyMap");
        if (props instanceof Map)
        {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) props).entrySet())
            {
                List<Object> values = Marshal.list(e.getValue());
                if (e.getKey().equals("fnd0Parent"))
                {
                    // the parent project by its ID
                    setParent(p, values.isEmpty() ? null : findProject(store, Marshal.text(values.get(0))));
                }
                else
                {
                    DataHandlers.setValues(store, p, (String) e.getKey(), values, r.marshal);
                }
            }
        }
    }

    /**
     * Makes the project a child project of the parent (none: a top-level project).
     */
    static void setParent(ServerObject project, ServerObject parent)
    {
        ServerObject old = (ServerObject) project.first("fnd0Parent");
        if (old != null)
        {
            List<Object> children = new ArrayList<Object>(old.get("fnd0Children"));
            children.remove(project);
            old.set("fnd0Children", children);
        }
        project.set("fnd0Parent", parent == null ? new ArrayList<Object>() : Collections.<Object>singletonList(parent));
        if (parent != null)
        {
            List<Object> children = new ArrayList<Object>(parent.get("fnd0Children"));
            children.add(project);
            parent.set("fnd0Children", children);
        }
    }
}
