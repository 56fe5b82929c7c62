// Part of the stand-in for the PLM server (a host program, not part of this project): project
// administration. The projects a user may see (findProjects), project copies, the lists of values the
// project definition shows, the organisation of project teams, the site's languages and the
// classification hierarchy (for the data dictionary), and the access manager's rule tree: AM_tree nodes (a condition, its value
// and an access control list) hold their children in order (am_children); moves change that order, a
// save keeps it (am_saved_children) and an unload goes back to the order last saved.
package standin.server;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soaictstubs.ICSChildren_s;
import com.teamcenter.soaictstubs.uidSeqValue_u;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Answers project, organisation, classification and access-rule requests by scanning every object
 * in the store for the wanted type, so results follow the store's iteration order and no index is
 * kept. The ICT operations return their results through holders at fixed argument positions;
 * holdObjects fills two of them, the UIDs and then the matching type names. A rule node's parent
 * is found by searching for the node whose am_children list contains it, and the root is the node
 * with no parent. Moves swap a node with its neighbour in that list, a save copies each node's
 * am_children into am_saved_children, and an unload copies them back.
 */
final class ProjectHandlers
{
    private ProjectHandlers()
    {
    }

    /** The error of a rule that cannot move. */
    static final int RULE_ERROR = 515200;

    /**
     * @return the nodes of the rule tree
     */
    static List<ServerObject> nodes(Store store)
    {
        List<ServerObject> list = new ArrayList<ServerObject>();
        for (ServerObject o : store.objects.values())
        {
            if (o.type.isA("AM_tree"))
            {
                list.add(o);
            }
        }
        return list;
    }

    /**
     * @return the node that holds the node among its children, or null for the root
     */
    static ServerObject parent(Store store, ServerObject node)
    {
        for (ServerObject o : nodes(store))
        {
            if (o.get("am_children").contains(node))
            {
                return o;
            }
        }
        return null;
    }

    /**
     * @return the root of the rule tree: the node no other node holds
     */
    static ServerObject root(Store store) throws ServiceException
    {
        for (ServerObject o : nodes(store))
        {
            if (parent(store, o) == null)
            {
                return o;
            }
        }
        throw new ServiceException("There is no rule tree.", DataHandlers.NOT_FOUND, 3);
    }

    private static boolean isBelow(Store store, ServerObject node, ServerObject ancestor)
    {
        for (ServerObject p = parent(store, node); p != null; p = parent(store, p))
        {
            if (p == ancestor)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * @return whether the value (or the other) matches the pattern: "*" or empty for any, else equal
     */
    private static boolean matches(String pattern, String value, String other)
    {
        return pattern.isEmpty() || pattern.equals("*") || pattern.equalsIgnoreCase(value) || pattern.equalsIgnoreCase(other);
    }

    private static ServerObject object(Store store, Object uid)
    {
        return uid == null ? null : store.get(Marshal.text(uid));
    }

    /**
     * @return the group members of the user, group and role; null stands for any
     */
    static List<ServerObject> members(Store store, ServerObject user, ServerObject group, ServerObject role)
    {
        List<ServerObject> list = new ArrayList<ServerObject>();
        for (ServerObject gm : store.objects.values())
        {
            if (gm.type.isA("GroupMember") && (user == null || gm.first("user") == user) && (group == null || gm.first("group") == group)
                    && (role == null || gm.first("role") == role))
            {
                list.add(gm);
            }
        }
        return list;
    }

    /**
     * @return the classification nodes (ICSClass) below the node of the id (children), or of the id
     */
    static List<ServerObject> classNodes(Store store, String id, boolean children)
    {
        List<ServerObject> list = new ArrayList<ServerObject>();
        // the classification tree names a node "<node type>;<id>"
        String cid = id.substring(id.lastIndexOf(';') + 1);
        for (ServerObject o : store.objects.values())
        {
            if (o.type.isA("ICSClass") && o.string(children ? "parent_cid" : "cid").equals(cid))
            {
                list.add(o);
            }
        }
        return list;
    }

    /**
     * @return the description of a classification node: its objects and children counted
     */
    static ICSChildren_s classNode(Store store, ServerObject node, boolean numericType)
    {
        ICSChildren_s c = new ICSChildren_s();
        c.childId = node.string("cid");
        c.childName = node.string("class_name");
        c.childtag = node.uid;
        c.childClassChildrenCount = classNodes(store, c.childId, true).size();
        boolean group = ClassificationAdminHandlers.isGroup(store, node);
        c.childtype = numericType ? (group ? "1" : "2") : group ? "Group" : "StorageClass";
        for (ServerObject o : store.objects.values())
        {
            if (o.type.isA("icm0") && o.string("cid").equals(c.childId))
            {
                c.childInstanceCount++;
            }
        }
        c.classImageTicket = "";
        c.iconImageTicket = "";
        return c;
    }

    /**
     * Puts the objects' UIDs and their types' names into the two holders from the index on.
     */
    static void holdObjects(Request r, int index, List<ServerObject> objects)
    {
        String[] uids = new String[objects.size()];
        String[] types = new String[objects.size()];
        for (int i = 0; i < uids.length; i++)
        {
            uids[i] = objects.get(i).uid;
            types[i] = objects.get(i).type.name;
        }
        uidSeqValue_u u = new uidSeqValue_u();
        u.seqValue(uids);
        uidSeqValue_u t = new uidSeqValue_u();
        t.seqValue(types);
        IcctHandlers.hold(r, index, u);
        IcctHandlers.hold(r, index + 1, t);
    }

    static void register(StandInServer server)
    {
        final Store store = server.store;
        server.register("ICT-TC_Project", "findProjects", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // findProjects(user or null, only the user's projects, role or null, UIDs, types):
                // all projects without a user; else those the user is on the team of (as a team
                // administrator for the role "Project Team Administrator")
                ServerObject user = r.args[1] == null ? null : store.get(Marshal.text(r.args[1]));
                String role = r.args[3] == null ? "" : Marshal.text(r.args[3]);
                List<ServerObject> projects = new ArrayList<ServerObject>();
                for (ServerObject p : store.objects.values())
                {
                    if (!p.type.isA("TC_Project"))
                    {
                        continue;
                    }
                    boolean admin = user == null || p.get("project_team_administrators").contains(user);
                    if (role.equals("Project Team Administrator") ? admin
                            : admin || ApplicationHandlers.isMember(store, p, user) || p.get("project_privileged_members").contains(user))
                    {
                        projects.add(p);
                    }
                }
                holdObjects(r, 4, projects);
                return new Reply();
            }
        });
        server.register("ICT-Group", "getRootGroups", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (UIDs, types): the groups that are no other group's child
                List<ServerObject> roots = new ArrayList<ServerObject>();
                for (ServerObject g : store.objects.values())
                {
                    if (g.type.isA("Group") && g.first("parent") == null)
                    {
                        roots.add(g);
                    }
                }
                holdObjects(r, 1, roots);
                return new Reply();
            }
        });
        server.register("ICT-Group", "getRolesAndChildGroups", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (group, UIDs, types): the roles its members have in it, then its child groups
                ServerObject group = IcctHandlers.existing(store, r.args[1]);
                List<ServerObject> found = new ArrayList<ServerObject>();
                for (ServerObject gm : members(store, null, group, null))
                {
                    if (gm.first("role") instanceof ServerObject && !found.contains(gm.first("role")))
                    {
                        found.add((ServerObject) gm.first("role"));
                    }
                }
                for (ServerObject g : store.objects.values())
                {
                    if (g.type.isA("Group") && g.first("parent") == group)
                    {
                        found.add(g);
                    }
                }
                holdObjects(r, 2, found);
                return new Reply();
            }
        });
        server.register("ICT-Group", "getRoles", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (group, UIDs, types): the roles its members have in it
                List<ServerObject> roles = new ArrayList<ServerObject>();
                for (ServerObject gm : members(store, null, IcctHandlers.existing(store, r.args[1]), null))
                {
                    if (gm.first("role") instanceof ServerObject && !roles.contains(gm.first("role")))
                    {
                        roles.add((ServerObject) gm.first("role"));
                    }
                }
                holdObjects(r, 2, roles);
                return new Reply();
            }
        });
        server.register("ICT-Role", "getUsers", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (role, group, UIDs, types): the users who have the role in the group
                List<ServerObject> users = new ArrayList<ServerObject>();
                for (ServerObject gm : members(store, null, IcctHandlers.existing(store, r.args[2]), IcctHandlers.existing(store, r.args[1])))
                {
                    if (gm.first("user") instanceof ServerObject && !users.contains(gm.first("user")))
                    {
                        users.add((ServerObject) gm.first("user"));
                    }
                }
                holdObjects(r, 3, users);
                return new Reply();
            }
        });
        server.register("ICT-GroupMember", "getGroupMembers", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (user, group, role: each may be left out, UIDs, types)
                holdObjects(r, 4, members(store, object(store, r.args[1]), object(store, r.args[2]), object(store, r.args[3])));
                return new Reply();
            }
        });
        server.register("Core-LanguageInformation", "getLanguagesList", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // the site's languages (its preference TC_language_default) for the entry language
                // and the supported ones, with their names; a list the site names itself (e.g. the
                // localization languages) by its own preference
                List<Object> languages = new ArrayList<Object>();
                List<String> codes = store.preferences("site").get(Marshal.text(r.in(0, "scenario")));
                codes = codes != null ? codes : store.preferences("site").get("TC_language_default");
                for (String code : codes == null ? new ArrayList<String>() : codes)
                {
                    languages.add(Marshal.struct("languageCode", code, "languageName",
                            java.util.Locale.forLanguageTag(code.replace('_', '-')).getDisplayName(java.util.Locale.ENGLISH)));
                }
                Reply reply = new Reply().put("languageList", languages);
                reply.fields.remove("serviceData");
                return reply;
            }
        });
        server.register("ICT-Service", "askChildren", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (node id, found count, total count, children, up to date): the classification
                // nodes whose parent is the node, each a group or a class
                List<ICSChildren_s> children = new ArrayList<ICSChildren_s>();
                for (ServerObject c : classNodes(store, Marshal.text(r.args[1]), true))
                {
                    children.add(classNode(store, c, false));
                }
                IcctHandlers.hold(r, 4, children.toArray(new ICSChildren_s[children.size()]));
                IcctHandlers.hold(r, 5, Boolean.TRUE);
                return new Reply();
            }
        });
        server.register("ICT-Service", "describeNode", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (node id, show rules, description): the node's type as a number (1 group, 2 class)
                List<ServerObject> nodes = classNodes(store, Marshal.text(r.args[1]), false);
                if (nodes.isEmpty())
                {
                    throw new ServiceException("There is no classification node " + r.args[1] + ".", DataHandlers.NOT_FOUND, 3);
                }
                IcctHandlers.hold(r, 3, classNode(store, nodes.get(0), true));
                return new Reply();
            }
        });
        server.register("Classification-Classification", "getLibraryHierarchy", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (filters: "<attribute> = *", any value): the classification nodes below the
                // root (ICM), each with its parent, children and objects counted
                List<Object> classes = new ArrayList<Object>();
                List<ServerObject> below = new ArrayList<ServerObject>(classNodes(store, "ICM", true));
                for (int i = 0; i < below.size(); i++)
                {
                    ServerObject node = below.get(i);
                    ICSChildren_s c = classNode(store, node, false);
                    below.addAll(classNodes(store, c.childId, true));
                    classes.add(Marshal.struct("classBO", node, "classDefn", Marshal.struct("id", c.childId, "name", c.childName, "parent",
                            node.string("parent_cid"), "childCount", Integer.valueOf(c.childClassChildrenCount), "instanceCount",
                            Integer.valueOf(c.childInstanceCount), "options", Marshal.struct("isAbstract", Boolean.FALSE, "isGroup",
                                    Boolean.valueOf(c.childtype.equals("Group"))))));
                }
                Reply reply = new Reply().put("clsInfo", classes);
                reply.fields.remove("serviceData");
                return reply;
            }
        });
        server.register("Administration-OrganizationManagement", "getOrganizationGroupMembers", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (group full name, user ID, user name, role name; "*" for any): per group its
                // members by role
                Object in = r.in(0, "organizationMembersInput");
                Map<Object, Object> groups = new java.util.LinkedHashMap<Object, Object>();
                for (ServerObject g : store.objects.values())
                {
                    if (!g.type.isA("Group") || !matches(Marshal.str(in, "groupName"), g.string("full_name"), g.string("name")))
                    {
                        continue;
                    }
                    Map<ServerObject, List<ServerObject>> byRole = new java.util.LinkedHashMap<ServerObject, List<ServerObject>>();
                    for (ServerObject gm : members(store, null, g, null))
                    {
                        ServerObject user = (ServerObject) gm.first("user");
                        ServerObject role = (ServerObject) gm.first("role");
                        if (user != null && role != null && matches(Marshal.str(in, "userID"), user.string("user_id"), null)
                                && matches(Marshal.str(in, "userName"), user.string("user_name"), null)
                                && matches(Marshal.str(in, "roleName"), role.string("role_name"), null))
                        {
                            if (!byRole.containsKey(role))
                            {
                                byRole.put(role, new ArrayList<ServerObject>());
                            }
                            byRole.get(role).add(gm);
                        }
                    }
                    List<Object> roleUsers = new ArrayList<Object>();
                    for (Map.Entry<ServerObject, List<ServerObject>> e : byRole.entrySet())
                    {
                        roleUsers.add(Marshal.struct("role", e.getKey(), "members", e.getValue()));
                    }
                    groups.put(g, Marshal.struct("group", g, "members", roleUsers, "roles", new ArrayList<Object>(byRole.keySet())));
                }
                Reply reply = new Reply().put("groupElementMap", groups);
                reply.fields.remove("serviceData");
                return reply;
            }
        });
        server.register("Core-ProjectLevelSecurity", "copyProjects2", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // a new project with the source's properties and data libraries, then the ID, name,
                // flags and team of the copy's project information
                Reply reply = new Reply();
                List<Object> output = new ArrayList<Object>();
                for (Object in : Marshal.list(r.in(0, "copyProjectsInfo")))
                {
                    ServerObject source = r.marshal.object(Marshal.get(in, "sourceProject"));
                    Object info = Marshal.get(in, "projectInfo");
                    String id = Marshal.str(info, "projectId");
                    String clientId = Marshal.text(Marshal.get(in, "clientId"));
                    if (source == null)
                    {
                        reply.data.error(DataHandlers.NOT_FOUND, "The project to copy does not exist.", clientId, null);
                        continue;
                    }
                    if (id.isEmpty() || ApplicationHandlers.findProject(store, id) != null)
                    {
                        reply.data.error(515046, "The project ID \"" + id + "\" is empty or already used.", clientId, source);
                        continue;
                    }
                    ServerObject copy = store.create(source.type, r.session.user, r.session.group);
                    for (Map.Entry<String, List<Object>> e : source.values.entrySet())
                    {
                        if (!e.getKey().equals("fnd0Children") && !e.getKey().equals("project_team") && !copy.values.containsKey(e.getKey()))
                        {
                            copy.set(e.getKey(), e.getValue());
                        }
                    }
                    ApplicationHandlers.setProject(store, r, copy, info);
                    ApplicationHandlers.setParent(copy, (ServerObject) source.first("fnd0Parent"));
                    reply.data.created.add(copy);
                    output.add(Marshal.struct("clientId", clientId, "project", copy));
                }
                return reply.put("projectOpsOutputs", output);
            }
        });
        server.register("ICT-ListOfValues", "find", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // find(name, UIDs, types): the lists of values of that name
                List<ServerObject> found = new ArrayList<ServerObject>();
                for (ServerObject o : store.objects.values())
                {
                    if (o.type.isA("ListOfValues") && o.string("lov_name").equals(Marshal.text(r.args[1])))
                    {
                        found.add(o);
                    }
                }
                holdObjects(r, 2, found);
                return new Reply();
            }
        });
        server.register("ICT-AM_ACL", "getName", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                IcctHandlers.hold(r, 2, IcctHandlers.existing(store, r.args[1]).string("acl_name"));
                return new Reply();
            }
        });
        server.register("ICT-AccessControlService", "getAMTree", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                IcctHandlers.holdObject(r, 1, root(store));
                return new Reply();
            }
        });
        server.register("ICT-AM_tree", "getRootNode", server.handler("ICT-AccessControlService", "getAMTree"));
        server.register("ICT-AccessControlService", "saveAMTree", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                for (ServerObject node : nodes(store))
                {
                    node.set("am_saved_children", node.get("am_children"));
                }
                return new Reply();
            }
        });
        server.register("ICT-AccessControlService", "unloadAMTree", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                for (ServerObject node : nodes(store))
                {
                    node.set("am_children", node.get("am_saved_children"));
                }
                return new Reply();
            }
        });
        server.register("ICT-AM_tree", "getChildren", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                List<ServerObject> children = new ArrayList<ServerObject>();
                for (Object c : IcctHandlers.existing(store, r.args[1]).get("am_children"))
                {
                    children.add((ServerObject) c);
                }
                holdObjects(r, 2, children);
                return new Reply();
            }
        });
        server.register("ICT-AM_tree", "getParentNode", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                ServerObject parent = parent(store, IcctHandlers.existing(store, r.args[1]));
                IcctHandlers.hold(r, 2, parent == null ? "" : parent.uid);
                IcctHandlers.hold(r, 3, parent == null ? "" : parent.type.name);
                return new Reply();
            }
        });
        server.register("ICT-AM_tree", "getRuleInfo", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (node, condition, value, ACL's UID, its type)
                ServerObject node = IcctHandlers.existing(store, r.args[1]);
                ServerObject acl = (ServerObject) node.first("acl");
                IcctHandlers.hold(r, 2, node.string("rule_name"));
                IcctHandlers.hold(r, 3, node.string("rule_arg"));
                IcctHandlers.hold(r, 4, acl == null ? "" : acl.uid);
                IcctHandlers.hold(r, 5, acl == null ? "" : acl.type.name);
                return new Reply();
            }
        });
        server.register("ICT-AM_tree", "findNodes", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // findNodes(below this node or anywhere, condition, value, UIDs, types); no
                // condition matches any
                ServerObject below = r.args[1] == null ? null : store.get(Marshal.text(r.args[1]));
                String name = r.args[2] == null ? "" : Marshal.text(r.args[2]);
                String arg = r.args[3] == null ? "" : Marshal.text(r.args[3]);
                List<ServerObject> found = new ArrayList<ServerObject>();
                for (ServerObject node : nodes(store))
                {
                    if ((name.isEmpty() || node.string("rule_name").equals(name)) && node.string("rule_arg").equalsIgnoreCase(arg)
                            && (below == null || isBelow(store, node, below)))
                    {
                        found.add(node);
                    }
                }
                holdObjects(r, 4, found);
                return new Reply();
            }
        });
        StandInServer.Handler move = new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // the node changes places with its sibling before (moveUp) or after it (moveDown)
                ServerObject node = IcctHandlers.existing(store, r.args[1]);
                ServerObject parent = parent(store, node);
                if (parent == null)
                {
                    throw new ServiceException("The root of the rule tree cannot be moved.", RULE_ERROR, 3);
                }
                List<Object> children = new ArrayList<Object>(parent.get("am_children"));
                int at = children.indexOf(node);
                int to = r.operation.equals("moveUp") ? at - 1 : at + 1;
                if (to < 0 || to >= children.size())
                {
                    throw new ServiceException("The rule is the " + (to < 0 ? "first" : "last") + " one of its branch already.", RULE_ERROR, 3);
                }
                children.set(at, children.get(to));
                children.set(to, node);
                parent.set("am_children", children);
                return new Reply();
            }
        };
        server.register("ICT-AM_tree", "moveUp", move);
        server.register("ICT-AM_tree", "moveDown", move);
        server.register("ICT-AM_tree", "remove", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                ServerObject node = IcctHandlers.existing(store, r.args[1]);
                ServerObject parent = parent(store, node);
                if (parent != null)
                {
                    List<Object> children = new ArrayList<Object>(parent.get("am_children"));
                    children.remove(node);
                    parent.set("am_children", children);
                }
                return new Reply();
            }
        });
    }
}
