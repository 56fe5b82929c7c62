// Part of the stand-in for the PLM server (a host program, not part of this project): vendor
// management. A vendor revision holds its roles (VendorRole objects, named by the role type: the
// stand-in has no VendorRoles list of values, so the display name is the type) in vendor_role_list;
// a commercial part revision reaches its vendor parts through VMRepresents relations.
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
    }
}
