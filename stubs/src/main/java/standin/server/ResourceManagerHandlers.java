// Part of the stand-in for the PLM server (a host program, not part of this project): the vendor
// catalogs of the resource manager. The catalogs of the server's GTC package directory are objects
// of type GTCVendorCatalog (their description and their class hierarchy: class ids, names, parent
// ids); a catalog's hierarchy counts as imported when its root class exists (type ICSClass), and
// importing it makes the root class under GTC_Root and the catalog's classes below it.
package standin.server;

import com.teamcenter.soaictstubs.BooleanHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ResourceManagerHandlers
{
    /** The request of getVendorCatalogInfo3 for the catalogs whose hierarchy is imported. */
    private static final int WITH_HIERARCHY = 1;

    private ResourceManagerHandlers()
    {
    }

    private static ServerObject icsClass(Store store, String cid)
    {
        for (ServerObject o : store.objects.values())
        {
            if (o.type.isA("ICSClass") && cid.equals(o.string("cid")))
            {
                return o;
            }
        }
        return null;
    }

    private static void newClass(Store store, Request r, String cid, String name, String parent)
    {
        ServerObject c = store.create(store.type("ICSClass"), r.session.user, r.session.group);
        c.set("cid", cid);
        c.set("class_name", name);
        c.set("name", name);
        c.set("parent_cid", parent);
        c.set("object_string", name);
    }

    static void register(StandInServer server)
    {
        final Store store = server.store;
        server.register("ICT-Service", "classExists", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (service, class id, exists)
                ((BooleanHolder) r.args[2]).value = icsClass(store, Marshal.text(r.args[1])) != null;
                return new Reply();
            }
        });
        server.register("Manufacturing-ResourceManagement", "getVendorCatalogInfo3", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (request): all catalogs of the package directory, or those whose hierarchy is imported
                boolean imported = ((Number) r.in(0, "request")).intValue() == WITH_HIERARCHY;
                List<Map<String, Object>> infos = new ArrayList<Map<String, Object>>();
                for (ServerObject o : store.objects.values())
                {
                    if (o.type.isA("GTCVendorCatalog") && (!imported || icsClass(store, o.string("root_class_id")) != null))
                    {
                        infos.add(Marshal.struct("gtcPackageId", o.string("gtc_package_id"), "vendorAcronym", o.string("vendor_acronym"),
                                "vendorName", o.string("vendor_name"), "vendorCatalogVersion", o.string("catalog_version"),
                                "vendorCatalogLanguage", o.string("catalog_language"), "vendorCatalogDescription", o.string("catalog_description"),
                                "vendorCatalogShortDescription", o.string("object_name"), "vendorCatalogId", o.string("catalog_id"),
                                "vendorCatalogRootClassId", o.string("root_class_id"), "vendorCatalogRootDir", o.string("root_dir"),
                                "gtcPackageCreationDate", o.string("package_date"), "gtcHierarchyVersion", o.string("gtc_version"),
                                "gtcVersion", o.string("gtc_version"), "vendorHierarchyVersion", o.string("catalog_version")));
                    }
                }
                return new Reply().put("catalogInfo", infos);
            }
        });
        server.register("Manufacturing-ResourceManagement", "importVendorCatalogHierarchy", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (catalog root directory, mode): the catalog's root class under GTC_Root and its classes
                Reply reply = new Reply();
                String dir = Marshal.text(r.in(0, "vendorCatalogRootDir"));
                for (ServerObject o : store.objects.values())
                {
                    if (!o.type.isA("GTCVendorCatalog") || !dir.equals(o.string("root_dir")))
                    {
                        continue;
                    }
                    String root = o.string("root_class_id");
                    if (icsClass(store, root) != null)
                    {
                        reply.data.error(DataHandlers.NOT_FOUND, "The hierarchy of " + o.string("object_name") + " is imported already.", null, null);
                        return reply;
                    }
                    newClass(store, r, root, o.string("vendor_name"), "GTC_Root");
                    List<Object> ids = o.get("class_ids"), names = o.get("class_names"), parents = o.get("class_parents");
                    for (int i = 0; i < ids.size(); i++)
                    {
                        newClass(store, r, ids.get(i).toString(), names.get(i).toString(), parents.get(i).toString());
                    }
                    return reply.put("logFileTicket", Marshal.struct("fileName", "", "ticket", ""));
                }
                reply.data.error(DataHandlers.NOT_FOUND, "No vendor catalog is in " + dir + ".", null, null);
                return reply;
            }
        });
    }
}
