// Part of the stand-in for the PLM server (a host program, not part of this project): the vendor
// catalogs of the resource manager. The catalogs of the server's GTC package directory are objects
// of type GTCVendorCatalog (their description and their class hierarchy: class ids, names, parent
// ids); a catalog's hierarchy counts as imported when its root class exists (type ICSClass), and
// importing it makes the root class under GTC_Root and the catalog's classes below it.
package standin.server;

import com.teamcenter.soaictstubs.BooleanHolder;

import java.io.File;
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
        // issue 33 (h33): Extract Holder Data (P18): for each classification instance id, its holder data (the
        // instance's attribute values at the user's holder data accuracy, MRMHolderDataAccuracy) goes into a text
        // dataset "<id> holder data" of the revision of the classified object (an item's latest revision); an
        // instance classifying no object has no model to extract from and is refused
        server.register("Manufacturing-ResourceManagement", "extractHolderData", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws java.io.IOException
            {
                Reply reply = new Reply();
                for (Object id : Marshal.list(r.args[0]))
                {
                    ServerObject ico = null;
                    for (ServerObject o : store.objects.values())
                    {
                        ico = o.type.isA("icm0") && o.string("ico_id").equals(Marshal.text(id)) ? o : ico;
                    }
                    Object classified = ico == null ? null : ico.first("classified_object");
                    if (!(classified instanceof ServerObject))
                    {
                        reply.data.error(DataHandlers.NOT_FOUND, ico == null ? "There is no classification instance " + id + "."
                                : "The instance " + id + " classifies no object: there is no holder model to extract its data from.", null, null);
                        continue;
                    }
                    ServerObject rev = (ServerObject) classified;
                    List<Object> revisions = rev.get("revision_list");
                    rev = revisions.isEmpty() ? rev : (ServerObject) revisions.get(revisions.size() - 1);
                    List<String> accuracy = store.preferences("user:" + r.session.user.uid).get("MRMHolderDataAccuracy");
                    StringBuilder data = new StringBuilder("instance=" + id + "\nclass=" + ico.string("cid") + "\naccuracy="
                            + (accuracy == null || accuracy.isEmpty() ? "default" : accuracy.get(0)) + "\n");
                    List<Object> ids = ico.get("attribute_ids"), values = ico.get("attribute_values");
                    for (int i = 0; i < ids.size() && i < values.size(); i++)
                    {
                        data.append(Marshal.text(ids.get(i))).append('=').append(Marshal.text(values.get(i))).append('\n');
                    }
                    File kept = store.volumeFile(id + "_holder_data.txt");
                    java.nio.file.Files.write(kept.toPath(), data.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
                    ServerObject file = store.create(store.type("ImanFile"), r.session.user, r.session.group);
                    file.set("original_file_name", kept.getName());
                    file.set("file_name", kept.getName());
                    file.set("file_path", kept.getAbsolutePath());
                    ServerObject dataset = store.create(store.type("Text"), r.session.user, r.session.group);
                    dataset.set("object_name", id + " holder data");
                    dataset.set("object_string", id + " holder data");
                    dataset.set("ref_list", file);
                    ServerObject rel = store.create(store.type("IMAN_specification"), r.session.user, r.session.group);
                    rel.set("primary_object", rev);
                    rel.set("secondary_object", dataset);
                    rel.set("relation_type", "IMAN_specification");
                    reply.data.created.add(dataset);
                    reply.data.created.add(rel);
                    reply.data.updated.add(rev);
                }
                return reply;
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
