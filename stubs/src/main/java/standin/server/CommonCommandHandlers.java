// Part of the stand-in for the PLM server (a host program, not part of this project): what the common object commands
// ask beside the data operations: the privileges of the access dialog (Access on a selected object; the stand-in's
// access rule is the one its other operations keep: anyone may read an object, every other privilege is its
// owner's, unless the object's own ACL, which its owner edits, grants or revokes it), the ACL entries all this
// amounts to (the ACL list of the access dialog) and the entry that decides each privilege (its extra protection), the accessor types and
// accessors (users, groups, roles), the users the access dialog offers, the event types a subscription watches for, the data licences objects are assigned to, and which reserved objects are replicas of another site's (Unreserve); the launch definition that Digital Signing hands to the
// outside signing program.
package standin.server;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

final class CommonCommandHandlers
{
    /** The privileges the server knows, by internal name, with their display names. */
    private static final String[][] PRIVILEGES = { { "READ", "Read" }, { "WRITE", "Write" }, { "DELETE", "Delete" },
            { "CHANGE", "Change" }, { "CHANGE_OWNER", "Change Ownership" }, { "COPY", "Copy" }, { "PROMOTE", "Promote" },
            { "DEMOTE", "Demote" }, { "EXPORT", "Export" }, { "IMPORT", "Import" }, { "SUBSCRIBE", "Subscribe" } };

    private CommonCommandHandlers()
    {
    }

    static void register(StandInServer server)
    {
        final Store store = server.store;
        server.register("Administration-IRM", "getPrivilegeNames", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                List<Object> infos = new ArrayList<Object>();
                for (String[] p : PRIVILEGES)
                {
                    infos.add(Marshal.struct("internalName", p[0], "displayName", p[1]));
                }
                return new Reply().put("privNameInfos", infos);
            }
        });
        server.register("Administration-IRM", "getAccessorTypes", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // the accessor types: those of the users, groups and roles the server has
                List<Object> infos = new ArrayList<Object>();
                List<String> seen = new ArrayList<String>();
                for (ServerObject o : store.objects.values())
                {
                    if (accessorId(o) != null && !seen.contains(o.type.name))
                    {
                        seen.add(o.type.name);
                        infos.add(Marshal.struct("internalName", o.type.name, "displayName", o.type.displayName));
                    }
                }
                return new Reply().put("accessorTypeNameInfos", infos);
            }
        });
        server.register("Administration-IRM", "getEffectiveACLInfo2", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // the entries of each object's effective ACL, from the access rule the server keeps: the
                // ACL of the root access rule lets every group read the object (an object with no owner:
                // everything), the owner has every privilege
                Reply reply = new Reply();
                ServerObject rootAcl = null;
                for (ServerObject rule : store.objects.values())
                {
                    boolean child = false;
                    for (ServerObject parent : store.objects.values())
                    {
                        child |= parent.type.isA("AM_tree") && parent.get("am_children").contains(rule);
                    }
                    if (rule.type.isA("AM_tree") && !child && rootAcl == null)
                    {
                        rootAcl = (ServerObject) rule.first("acl");
                    }
                }
                List<Object> all = new ArrayList<Object>();
                for (String[] p : PRIVILEGES)
                {
                    all.add(Marshal.struct("internalName", p[0], "displayName", p[1]));
                }
                List<Object> results = new ArrayList<Object>();
                for (Object ref : Marshal.list(r.args[0]))
                {
                    ServerObject o = r.marshal.object(ref);
                    if (o == null)
                    {
                        continue;
                    }
                    ServerObject owner = (ServerObject) o.first("owning_user");
                    List<Object> entries = new ArrayList<Object>();
                    for (ServerObject ace : store.objects.values())
                    {
                        if (ace.type.isA("AM_ACE") && ace.first("ace_object") == o)
                        {
                            Map<String, Object> entry = aclEntry((ServerObject) ace.first("ace_accessor"), "Object", privileges(ace.get("granted")));
                            entry.put("revokedPrivsInfo", privileges(ace.get("revoked")));
                            entries.add(entry);
                        }
                    }
                    String aclName = rootAcl == null ? "World" : rootAcl.string("acl_name");
                    for (ServerObject g : store.objects.values())
                    {
                        if (g.type.isA("Group"))
                        {
                            entries.add(aclEntry(g, aclName, owner == null ? all : all.subList(0, 1)));
                        }
                    }
                    if (owner != null)
                    {
                        entries.add(aclEntry(owner, "Owning User", all));
                    }
                    reply.data.plain(o);
                    results.add(Marshal.struct("object", o, "aclInfos", entries));
                }
                return reply.put("aclInfosList", results);
            }
        });
        server.register("Administration-IRM", "getExtraProtectionInfo2", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (user, objects): per object, for each privilege, the entry that decides it for the user, by the
                // access rule above: the object's own ACL entry of the user, else the owner's, else the root rule's
                // ACL (an object with no owner: everything; else read only)
                ServerObject user = r.marshal.object(r.args[0]);
                ServerObject rootRule = null;
                for (ServerObject rule : store.objects.values())
                {
                    boolean child = false;
                    for (ServerObject parent : store.objects.values())
                    {
                        child |= parent.type.isA("AM_tree") && parent.get("am_children").contains(rule);
                    }
                    rootRule = rule.type.isA("AM_tree") && !child && rootRule == null ? rule : rootRule;
                }
                Reply reply = new Reply();
                List<Object> reports = new ArrayList<Object>();
                for (Object ref : Marshal.list(r.args[1]))
                {
                    ServerObject o = r.marshal.object(ref);
                    if (o == null)
                    {
                        continue;
                    }
                    Object owner = o.first("owning_user");
                    ServerObject ace = null;
                    for (ServerObject a : store.objects.values())
                    {
                        ace = a.type.isA("AM_ACE") && a.first("ace_object") == o && user != null && a.first("ace_accessor") == user ? a : ace;
                    }
                    List<Object> infos = new ArrayList<Object>();
                    for (String[] p : PRIVILEGES)
                    {
                        boolean own = ace != null && (ace.get("granted").contains(p[0]) || ace.get("revoked").contains(p[0]));
                        boolean owning = !own && owner != null && owner == user;
                        String acl = own ? "Object" : owning ? "Owning User" : rootRule == null ? "World" : ((ServerObject) rootRule.first("acl")).string("acl_name");
                        String accessorType = own || owning ? user.type.name : "Group";
                        List<Object> rules = new ArrayList<Object>();
                        List<Object> evaluations = new ArrayList<Object>();
                        if (!own && !owning && rootRule != null)
                        {
                            rules.add(rootRule.string("rule_name"));
                            evaluations.add(rootRule.string("rule_arg"));
                        }
                        infos.add(Marshal.struct("privilegeNameInfo", Marshal.struct("internalName", p[0], "displayName", p[1]),
                                "verdict", own ? ace.get("granted").contains(p[0]) : owning || owner == null || "READ".equals(p[0]),
                                "aclNameInfo", Marshal.struct("internalName", acl, "displayName", acl),
                                "accessorTypeNameInfo", Marshal.struct("internalName", accessorType, "displayName", accessorType),
                                "rules", rules, "ruleEvaluation", evaluations));
                    }
                    reply.data.plain(o);
                    reports.add(Marshal.struct("object", o, "extraProtectionInfos", infos));
                }
                return reply.put("extraProtectionReports", reports);
            }
        });
        server.register("ICT-AccessControlService", "findAccessor", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (accessor type, accessor id, UID holder, type holder): the user, group or role of the id
                for (ServerObject o : store.objects.values())
                {
                    if (o.type.isA(Marshal.text(r.args[1])) && Marshal.text(r.args[2]).equals(accessorId(o)))
                    {
                        IcctHandlers.holdObject(r, 3, o);
                    }
                }
                return new Reply();
            }
        });
        server.register("ICT-AccessControlService", "getAccessorsByType", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (accessor type, UIDs, types): the users, groups or roles of the type
                List<ServerObject> found = new ArrayList<ServerObject>();
                for (ServerObject o : store.objects.values())
                {
                    if (accessorId(o) != null && o.type.isA(Marshal.text(r.args[1])))
                    {
                        found.add(o);
                    }
                }
                ProjectHandlers.holdObjects(r, 2, found);
                return new Reply();
            }
        });
        // (object, accessor, privileges): the object's own ACL, which its owner edits: an entry per accessor with
        // the privileges granted and revoked; unset takes privileges out of both, removeAccessor the entry
        String[] edits = { "grantPrivilege", "revokePrivilege", "unsetPrivileges", "removeAccessor" };
        for (final String edit : edits)
        {
            server.register("ICT-AccessControlService", edit, new StandInServer.Handler()
            {
                public Reply handle(Request r) throws Exception
                {
                    ServerObject o = store.get(Marshal.text(r.args[1]));
                    ServerObject accessor = store.get(Marshal.text(r.args[2]));
                    if (o == null || accessor == null || !granted(store, r.session.user, o.uid, Marshal.list("CHANGE"))[0])
                    {
                        throw new com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException("You have no privilege to change the access control list of "
                                + (o == null ? Marshal.text(r.args[1]) : o.string("object_string")) + ".", DataHandlers.NOT_FOUND, 3);
                    }
                    ServerObject ace = null;
                    for (ServerObject a : store.objects.values())
                    {
                        if (a.type.isA("AM_ACE") && a.first("ace_object") == o && a.first("ace_accessor") == accessor)
                        {
                            ace = a;
                        }
                    }
                    if ("removeAccessor".equals(edit))
                    {
                        if (ace != null)
                        {
                            store.delete(ace);
                        }
                        return new Reply();
                    }
                    if (ace == null)
                    {
                        ace = store.create(store.type("AM_ACE"), r.session.user, r.session.group);
                        ace.set("ace_object", o);
                        ace.set("ace_accessor", accessor);
                    }
                    List<Object> grantedPrivs = new ArrayList<Object>(ace.get("granted"));
                    List<Object> revokedPrivs = new ArrayList<Object>(ace.get("revoked"));
                    for (Object p : Marshal.list(r.args[3]))
                    {
                        String name = Marshal.text(p);
                        grantedPrivs.remove(name);
                        revokedPrivs.remove(name);
                        ("grantPrivilege".equals(edit) ? grantedPrivs : "revokePrivilege".equals(edit) ? revokedPrivs : new ArrayList<Object>()).add(name);
                    }
                    ace.set("granted", grantedPrivs);
                    ace.set("revoked", revokedPrivs);
                    return new Reply();
                }
            });
        }
        server.register("ICT-AccessControlService", "checkAccessorsPrivilege", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws Exception
            {
                // (accessors: user, group, role; object; privilege; the flag)
                List<Object> accessors = Marshal.list(r.args[1]);
                ServerObject user = accessors.isEmpty() ? null : store.get(Marshal.text(accessors.get(0)));
                IcctHandlers.hold(r, 4, Boolean.valueOf(granted(store, user, Marshal.text(r.args[2]), Marshal.list(r.args[3]))[0]));
                return new Reply();
            }
        });
        server.register("ICT-AccessControlService", "checkAccessorsPrivileges", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws Exception
            {
                // (accessors: user, group, role; object; privileges; the flags)
                List<Object> accessors = Marshal.list(r.args[1]);
                ServerObject user = accessors.isEmpty() ? null : store.get(Marshal.text(accessors.get(0)));
                IcctHandlers.hold(r, 4, granted(store, user, Marshal.text(r.args[2]), Marshal.list(r.args[3])));
                return new Reply();
            }
        });
        server.register("Notification-SubscriptionManagement", "getEventTypes2", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // the event types a subscription on the objects can watch for: every event type the server knows
                Reply reply = new Reply();
                List<ServerObject> events = new ArrayList<ServerObject>();
                for (ServerObject o : store.objects.values())
                {
                    if (o.type.isA("ImanEventType"))
                    {
                        events.add(o);
                        reply.data.plain(o);
                    }
                }
                return reply.put("subscribableEventTypes", events);
            }
        });
        server.register("Authorizeddataaccess-LicenseManagement", "getLicenseIdsAndTypes", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // the licences of the filters' types (ALL: every type) and status (Active: not expired,
                // Inactive: expired, ALL: both)
                List<Object> found = new ArrayList<Object>();
                Calendar now = Calendar.getInstance();
                for (Object filter : Marshal.list(r.in(0, "filters")))
                {
                    String type = Marshal.str(filter, "licType");
                    String status = Marshal.str(filter, "licStatus");
                    for (ServerObject o : store.objects.values())
                    {
                        if (!o.type.isA("ADA_License") || !(type.isEmpty() || "ALL".equalsIgnoreCase(type) || o.type.isA(type)))
                        {
                            continue;
                        }
                        Object expiry = o.first("expiry_date");
                        boolean active = !(expiry instanceof Calendar) || ((Calendar) expiry).after(now);
                        if (status.isEmpty() || "ALL".equalsIgnoreCase(status) || active == "Active".equalsIgnoreCase(status))
                        {
                            found.add(Marshal.struct("licenseId", o.string("id"), "licenseType", o.type.name));
                        }
                    }
                }
                return new Reply().put("licIdType", found);
            }
        });
        server.register("Authorizeddataaccess-LicenseManagement", "attachOrDetachLicensesFromObjects", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // each input's licences (by id) added to or removed from its objects' licence lists, with the
                // authorizing paragraphs of an attachment
                Reply reply = new Reply();
                for (Object in : Marshal.list(r.in(0, "inputs")))
                {
                    license(store, r, reply, Marshal.get(in, "attachLicenseDetails"), true);
                    license(store, r, reply, Marshal.get(in, "detachLicenseDetails"), false);
                }
                return reply;
            }
        });
        server.register("ICT-User", "getUserListByUser", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (user id pattern, * any characters, none: all; the names; the ids) of the users the access
                // dialog offers (UserList takes the names first)
                String pattern = r.args[1] == null ? "*" : Marshal.text(r.args[1]);
                String regex = ("\\Q" + (pattern.isEmpty() ? "*" : pattern) + "\\E").replace("*", "\\E.*\\Q");
                List<String> ids = new ArrayList<String>();
                List<String> names = new ArrayList<String>();
                for (ServerObject o : store.objects.values())
                {
                    if (o.type.isA("User") && o.string("user_id").matches(regex))
                    {
                        ids.add(o.string("user_id"));
                        names.add(o.string("user_name"));
                    }
                }
                com.teamcenter.soaictstubs.stringSeqValue_u idSeq = new com.teamcenter.soaictstubs.stringSeqValue_u();
                idSeq.seqValue(ids.toArray(new String[ids.size()]));
                com.teamcenter.soaictstubs.stringSeqValue_u nameSeq = new com.teamcenter.soaictstubs.stringSeqValue_u();
                nameSeq.seqValue(names.toArray(new String[names.size()]));
                IcctHandlers.hold(r, 2, nameSeq);
                IcctHandlers.hold(r, 3, idSeq);
                return new Reply();
            }
        });
        server.register("ICT-User", "getUserAndIconIdListByUser", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (user id, none: all; the names, the ids, the login ids, icon ids 0) of the users the schedule's
                // member dialogs offer (TCComponentUserType hands the first two to UserNameIconIdStruct as name and id)
                List<String> ids = new ArrayList<String>();
                List<String> names = new ArrayList<String>();
                for (ServerObject o : store.objects.values())
                {
                    if (o.type.isA("User") && (r.args[1] == null || o.string("user_id").equals(Marshal.text(r.args[1]))))
                    {
                        ids.add(o.string("user_id"));
                        names.add(o.string("user_name"));
                    }
                }
                com.teamcenter.soaictstubs.stringSeqValue_u nameSeq = new com.teamcenter.soaictstubs.stringSeqValue_u();
                nameSeq.seqValue(names.toArray(new String[names.size()]));
                com.teamcenter.soaictstubs.stringSeqValue_u idSeq = new com.teamcenter.soaictstubs.stringSeqValue_u();
                idSeq.seqValue(ids.toArray(new String[ids.size()]));
                com.teamcenter.soaictstubs.longSeqValue_u icons = new com.teamcenter.soaictstubs.longSeqValue_u();
                icons.seqValue(new int[ids.size()]);
                IcctHandlers.hold(r, 2, nameSeq);
                IcctHandlers.hold(r, 3, idSeq);
                IcctHandlers.hold(r, 4, idSeq);
                IcctHandlers.hold(r, 5, icons);
                return new Reply();
            }
        });
        server.register("ICT-User", "getGroupMembers", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (user, UIDs, types) of the user's group members: the groups the access dialog offers for the user
                ProjectHandlers.holdObjects(r, 2, ProjectHandlers.members(store, store.get(Marshal.text(r.args[1])), null, null));
                return new Reply();
            }
        });
        server.register("ICT-ReservationService", "isReservedReplica", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (objects, the flags): a replica is an object another site owns; it is reserved when a
                // reservation names it
                List<Object> uids = Marshal.list(r.args[1]);
                boolean[] flags = new boolean[uids.size()];
                for (int i = 0; i < flags.length; i++)
                {
                    ServerObject o = store.get(Marshal.text(uids.get(i)));
                    if (o != null && o.first("owning_site") != null)
                    {
                        for (ServerObject res : store.objects.values())
                        {
                            flags[i] |= res.type.isA("ImanReservation") && res.first("reserved_object") == o;
                        }
                    }
                }
                IcctHandlers.hold(r, 2, flags);
                return new Reply();
            }
        });
        server.register("ICT-AccessControlService", "checkPrivileges", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws Exception
            {
                // (object, privileges, the flags) for the session's user
                IcctHandlers.hold(r, 3, granted(store, r.session.user, Marshal.text(r.args[1]), Marshal.list(r.args[2])));
                return new Reply();
            }
        });
        server.register("Documentmanagement-LaunchDefinition", "getLaunchDefinition", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (operation, the selected inputs, server info, session info, user agent data): the launch
                // definition of the datasets, each under its dataset type with its request mode and files, the
                // tools of their types, and the server the launched program calls back; an input that is no
                // dataset is a partial error
                Reply reply = new Reply();
                StringBuilder tools = new StringBuilder();
                StringBuilder data = new StringBuilder();
                for (Object in : Marshal.list(r.in(1, "inputs")))
                {
                    ServerObject ds = r.marshal.object(Marshal.get(in, "id"));
                    if (ds == null || !ds.type.isA("Dataset"))
                    {
                        reply.data.error(DataHandlers.NOT_FOUND, (ds == null ? "The object" : ds.string("object_string")) + " is not a dataset.", null, ds);
                        continue;
                    }
                    for (ServerObject dt : store.objects.values())
                    {
                        if (dt.type.isA("DatasetType") && dt.string("datasettype_name").equals(ds.type.name))
                        {
                            for (Object tool : dt.get("list_of_tools"))
                            {
                                tools.append("<Tool><Name>").append(ImportExportHandlers.escape(((ServerObject) tool).string("object_name")))
                                        .append("</Name><SupportedTypesList><Type>").append(ImportExportHandlers.escape(ds.type.name)).append("</Type></SupportedTypesList></Tool>");
                            }
                        }
                    }
                    data.append("<DatasetType name=\"").append(ImportExportHandlers.escape(ds.type.name)).append("\"><Dataset name=\"").append(ImportExportHandlers.escape(ds.string("object_name")))
                            .append("\" uid=\"").append(ds.uid).append("\"><RequestMode>").append(ImportExportHandlers.escape(Marshal.text(Marshal.get(in, "requestMode"))))
                            .append("</RequestMode>");
                    for (Object file : ds.get("ref_list"))
                    {
                        data.append("<File name=\"").append(ImportExportHandlers.escape(((ServerObject) file).string("original_file_name"))).append("\" uid=\"").append(((ServerObject) file).uid).append("\"/>");
                    }
                    data.append("</Dataset></DatasetType>");
                    reply.data.plain(ds);
                }
                String definition = data.length() == 0 ? "" : "<?xml version=\"1.0\" encoding=\"UTF-8\"?><LaunchDefinition version=\"1.0\" operation=\""
                        + ImportExportHandlers.escape(Marshal.text(r.in(0, "operation"))) + "\"><ToolList>" + tools + "</ToolList><BusinessData>" + data + "</BusinessData><ServerInfo>"
                        + ImportExportHandlers.escape(Marshal.text(Marshal.get(r.in(2, "serverInfo"), "hostPath"))) + "</ServerInfo></LaunchDefinition>";
                return reply.put("xmlLaunchDef", definition);
            }
        });
    }

    private static void license(Store store, Request r, Reply reply, Object details, boolean attach)
    {
        if (details == null)
        {
            return;
        }
        List<ServerObject> licenses = new ArrayList<ServerObject>();
        for (Object id : Marshal.list(Marshal.get(details, "selectedLicenses")))
        {
            ServerObject found = null;
            for (ServerObject o : store.objects.values())
            {
                if (o.type.isA("ADA_License") && o.string("id").equals(String.valueOf(id)))
                {
                    found = o;
                }
            }
            if (found == null)
            {
                reply.data.error(DataHandlers.NOT_FOUND, "There is no licence " + id + ".", null, null);
            }
            // in the order of the selected licences, which the paragraphs follow
            licenses.add(found);
        }
        for (Object ref : Marshal.list(Marshal.get(details, "objects")))
        {
            ServerObject o = r.marshal.object(ref);
            if (o == null)
            {
                continue;
            }
            // the authorizing paragraphs stand beside the licence list, one a licence (empty for one without); an
            // attachment's paragraphs pair with its selected licences
            List<Object> list = new ArrayList<Object>(o.get("license_list"));
            List<Object> paragraphs = new ArrayList<Object>(o.get("ead_paragraph"));
            List<Object> given = Marshal.list(Marshal.get(details, "eadParagraph"));
            while (paragraphs.size() < list.size())
            {
                paragraphs.add("");
            }
            for (int i = 0; i < licenses.size(); i++)
            {
                int at = list.indexOf(licenses.get(i));
                String paragraph = i < given.size() && given.get(i) != null ? Marshal.text(given.get(i)) : "";
                if (at >= 0 && attach)
                {
                    paragraphs.set(at, paragraph);
                }
                else if (at >= 0)
                {
                    list.remove(at);
                    paragraphs.remove(at);
                }
                else if (attach && licenses.get(i) != null)
                {
                    list.add(licenses.get(i));
                    paragraphs.add(paragraph);
                }
            }
            o.set("license_list", list);
            o.set("ead_paragraph", paragraphs);
            reply.data.updated.add(o);
        }
    }

    /** The id of a user, group or role as an ACL names it; null for another object. */
    private static String accessorId(ServerObject o)
    {
        return o.type.isA("User") ? o.string("user_id") : o.type.isA("Group") ? o.string("name") : o.type.isA("Role") ? o.string("role_name") : null;
    }

    /** The privileges of the names, with their display names. */
    private static List<Object> privileges(List<Object> names)
    {
        List<Object> infos = new ArrayList<Object>();
        for (String[] p : PRIVILEGES)
        {
            if (names.contains(p[0]))
            {
                infos.add(Marshal.struct("internalName", p[0], "displayName", p[1]));
            }
        }
        return infos;
    }

    private static Map<String, Object> aclEntry(ServerObject accessor, String aclName, List<Object> granted)
    {
        return Marshal.struct("accessorTypeNameInfo", Marshal.struct("internalName", accessor.type.name, "displayName", accessor.type.displayName),
                "accessorIdInfo", Marshal.struct("internalName", accessorId(accessor), "displayName", accessorId(accessor)),
                "aclNameInfo", Marshal.struct("internalName", aclName, "displayName", aclName), "grantedPrivsInfo", granted,
                "revokedPrivsInfo", new ArrayList<Object>());
    }

    private static boolean[] granted(Store store, ServerObject user, String uid, List<Object> privileges) throws Exception
    {
        ServerObject o = store.get(uid);
        if (o == null)
        {
            throw new com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException("The object " + uid + " does not exist.", DataHandlers.NOT_FOUND, 3);
        }
        Object owner = o.first("owning_user");
        boolean[] flags = new boolean[privileges.size()];
        for (int i = 0; i < flags.length; i++)
        {
            flags[i] = owner == null || (user != null && owner == user) || "READ".equals(Marshal.text(privileges.get(i)));
        }
        // the object's own ACL: what it grants or revokes the user comes first
        for (ServerObject ace : store.objects.values())
        {
            if (ace.type.isA("AM_ACE") && ace.first("ace_object") == o && user != null && ace.first("ace_accessor") == user)
            {
                for (int i = 0; i < flags.length; i++)
                {
                    String p = Marshal.text(privileges.get(i));
                    flags[i] = ace.get("granted").contains(p) || (flags[i] && !ace.get("revoked").contains(p));
                }
            }
        }
        return flags;
    }
}
