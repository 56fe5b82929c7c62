// Part of the stand-in for the PLM server (a host program, not part of this project): vendor
// management. A vendor revision holds its roles (VendorRole objects, named by the role type: the
// stand-in has no VendorRoles list of values, so the display name is the type) in vendor_role_list;
// a commercial part revision reaches its vendor parts through VMRepresents relations, a vendor part its vendor through
// a TC_vendor_part_rel (the part its primary). The vendor part selection rules are Condition objects: equalities
// <property> = <value> of the VMRepresents relation (else of the vendor part), joined by OR; "true" takes all.
package standin.server;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

import java.util.ArrayList;
import java.util.List;

final class VendorHandlers
{
    /** The error of a role that is added twice or removed without being there. */
    static final int ROLE_ERROR = 233102;

    private VendorHandlers()
    {
    }

    private static ServerObject role(ServerObject vendorRev, String roleType)
    {
        for (Object o : vendorRev.get("vendor_role_list"))
        {
            if (o instanceof ServerObject && ((ServerObject) o).string("vendor_role_name").equals(roleType))
            {
                return (ServerObject) o;
            }
        }
        return null;
    }

    static void register(StandInServer server)
    {
        final Store store = server.store;
        server.register("Vendormanagement-VendorManagement", "addRemoveVendorRoles", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // addRemoveVendorRoles(role data, vendor revision): each entry adds a role of its
                // type (with its description) or removes it
                Reply reply = new Reply();
                ServerObject rev = r.marshal.object(r.in(1, "vendorRevision"));
                if (rev == null || !rev.type.isA("VendorRevision"))
                {
                    throw new ServiceException("Roles belong to a vendor revision.", DataHandlers.NOT_FOUND, 3);
                }
                List<Object> roles = new ArrayList<Object>(rev.get("vendor_role_list"));
                for (Object data : Marshal.list(r.in(0, "vendorRoleData")))
                {
                    String type = Marshal.str(data, "roleType");
                    String clientId = Marshal.text(Marshal.get(data, "clientId"));
                    ServerObject existing = role(rev, type);
                    if (Marshal.bool(data, "remove"))
                    {
                        if (existing == null)
                        {
                            reply.data.error(ROLE_ERROR, "The vendor has no role " + type + ".", clientId, rev);
                            continue;
                        }
                        roles.remove(existing);
                        rev.set("vendor_role_list", roles);
                        store.delete(existing);
                        reply.data.deleted.add(existing.uid);
                    }
                    else if (existing != null)
                    {
                        reply.data.error(ROLE_ERROR, "The vendor already has the role " + type + ".", clientId, rev);
                    }
                    else
                    {
                        ServerObject role = store.create(store.type("VendorRole"), r.session.user, r.session.group);
                        role.set("vendor_role_name", type);
                        role.set("object_name", type);
                        role.set("object_desc", Marshal.text(Marshal.get(data, "description")));
                        role.set("object_string", type);
                        // the stand-in keeps no role information form
                        role.set("vendor_role_info", (Object) null);
                        roles.add(role);
                        rev.set("vendor_role_list", roles);
                        reply.data.created.add(role);
                    }
                }
                reply.data.updated.add(rev);
                return reply;
            }
        });
        server.register("Vendormanagement-VendorManagement", "changeVendor", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // changeVendor(inputs): each vendor part gets its like for the new vendor: a new vendor part of
                // the same name (beside it in its folders) that stands for the commercial parts the old one
                // stands for, with the same preferred statuses
                Reply reply = new Reply();
                List<Object> statuses = new ArrayList<Object>();
                for (Object in : Marshal.list(r.in(0, "changeVendorInputInfos")))
                {
                    ServerObject vendor = r.marshal.object(Marshal.get(in, "newVendor"));
                    List<Object> changed = new ArrayList<Object>();
                    for (Object ref : Marshal.list(Marshal.get(in, "vendorParts")))
                    {
                        ServerObject part = r.marshal.object(ref);
                        if (vendor == null || !vendor.type.isA("Vendor") || part == null || !part.type.isA("ManufacturerPart"))
                        {
                            reply.data.error(DataHandlers.NOT_FOUND, "The vendor of " + (part == null ? ref : part.string("object_string"))
                                    + " cannot be changed to " + (vendor == null ? "" : vendor.string("object_string")) + ".", null, part);
                            continue;
                        }
                        if (part.first("vm0vendor_ref") == vendor)
                        {
                            changed.add(Marshal.struct("oldPartStr", part.string("object_string"), "newPartStr", "", "notes",
                                    "The part is a part of " + vendor.string("object_name") + " already."));
                            continue;
                        }
                        ServerObject copy = DataHandlers.createItem(store, r.session, part.type, "", "", part.string("object_name"), part.string("object_desc"));
                        copy.set("vm0vendor_ref", vendor);
                        reply.data.created.add(copy);
                        reply.data.created.add((ServerObject) copy.first("revision_list"));
                        reply.data.created.add(relate(store, r, "TC_vendor_part_rel", copy, vendor, null));
                        int represented = 0;
                        for (ServerObject rep : new ArrayList<ServerObject>(store.objects.values()))
                        {
                            if (rep.type.isA("VMRepresents") && rep.first("secondary_object") == part)
                            {
                                reply.data.created.add(relate(store, r, "VMRepresents", (ServerObject) rep.first("primary_object"), copy, rep.string("preferred_status")));
                                reply.data.updated.add((ServerObject) rep.first("primary_object"));
                                represented++;
                            }
                        }
                        for (ServerObject folder : new ArrayList<ServerObject>(store.objects.values()))
                        {
                            if (folder.type.isA("Folder") && folder.get("contents").contains(part))
                            {
                                DataHandlers.attach(store, folder, copy, "contents", reply);
                            }
                        }
                        changed.add(Marshal.struct("oldPartStr", part.string("object_string"), "newPartStr", copy.string("object_string"), "notes",
                                "A part of " + vendor.string("object_name") + " for " + represented + " commercial part(s)."));
                    }
                    statuses.add(Marshal.struct("changedStatus", changed));
                }
                return reply.put("statuses", statuses);
            }
        });
        server.register("Vendormanagement-VendorManagement", "getVPSRConditions", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                List<Object> conditions = new ArrayList<Object>();
                for (ServerObject c : store.objects.values())
                {
                    if (c.type.isA("Condition"))
                    {
                        conditions.add(Marshal.struct("condName", c.string("condition_name"), "condExpress", c.string("condition_expression")));
                    }
                }
                return new Reply().put("condData", conditions);
            }
        });
        server.register("Vendormanagement-VendorManagement", "getVendorPartsWithSelRule", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // the vendor parts of each commercial part revision that the condition takes: the one asked
                // for, else the one the preference VMS_vendor_part_selection_rule names for the session
                Reply reply = new Reply();
                List<Object> partData = new ArrayList<Object>();
                for (Object in : Marshal.list(r.in(0, "getVendorPartsWithSelRuleInputInfos")))
                {
                    ServerObject rev = r.marshal.object(Marshal.get(in, "comPartRev"));
                    String expression = expression(store, r.session, Marshal.str(in, "conditionName"));
                    List<Object> partAndRel = new ArrayList<Object>();
                    for (ServerObject rep : store.objects.values())
                    {
                        if (rev != null && rep.type.isA("VMRepresents") && rep.first("primary_object") == rev
                                && takes(expression, rep, (ServerObject) rep.first("secondary_object")))
                        {
                            partAndRel.add(Marshal.struct("vendorPart", rep.first("secondary_object"), "vmRepresentRel", rep));
                            reply.data.plain((ServerObject) rep.first("secondary_object")).plain(rep);
                        }
                    }
                    partData.add(Marshal.struct("partAndRel", partAndRel));
                }
                return reply.put("partData", partData);
            }
        });
    }

    private static ServerObject relate(Store store, Request r, String type, ServerObject primary, ServerObject secondary, String status)
    {
        ServerObject rel = store.create(store.type(type), r.session.user, r.session.group);
        rel.set("primary_object", primary);
        rel.set("secondary_object", secondary);
        rel.set("relation_type", type);
        if (status != null)
        {
            rel.set("preferred_status", status);
        }
        return rel;
    }

    /**
     * @return the expression of the condition of that name, else of the one the session's preference
     *         VMS_vendor_part_selection_rule names; "true" when there is none
     */
    private static String expression(Store store, Session session, String name)
    {
        for (String scope : new String[] { "user:" + session.user.uid, "group:" + (session.group == null ? "" : session.group.uid), "site" })
        {
            List<String> values = store.preferences(scope).get("VMS_vendor_part_selection_rule");
            if (name.isEmpty() && values != null && !values.isEmpty())
            {
                name = values.get(0);
            }
        }
        for (ServerObject c : store.objects.values())
        {
            if (c.type.isA("Condition") && c.string("condition_name").equals(name))
            {
                return c.string("condition_expression");
            }
        }
        return "true";
    }

    /**
     * @return whether one of the expression's equalities holds for the relation, else for the vendor part
     */
    private static boolean takes(String expression, ServerObject relation, ServerObject part)
    {
        for (String term : expression.split(" OR "))
        {
            String[] pv = term.split("=", 2);
            if (term.trim().equals("true")
                    || pv.length == 2 && (relation.string(pv[0].trim()).equals(pv[1].trim()) || part != null && part.string(pv[0].trim()).equals(pv[1].trim())))
            {
                return true;
            }
        }
        return false;
    }
}
