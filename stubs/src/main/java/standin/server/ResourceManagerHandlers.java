// Part of the stand-in for the PLM server (a host program, not part of this project): the vendor
// catalogs of the resource manager. The catalogs of the server's GTC package directory are objects
// of type GTCVendorCatalog (their description and their class hierarchy: class ids, names, parent
// ids); a catalog's hierarchy counts as imported when its root class exists (type ICSClass), and
// importing it makes the root class under GTC_Root and the catalog's classes below it. The resource
// manager's operations on classification instances (type icm0) put their holder data, setup sheets
// and 3D models as datasets beside the objects they classify.
package standin.server;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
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

    /** The classification instance of the id, or null. */
    private static ServerObject ico(Store store, Object id)
    {
        for (ServerObject o : store.objects.values())
        {
            if (o.type.isA("icm0") && o.string("ico_id").equals(Marshal.text(id)))
            {
                return o;
            }
        }
        return null;
    }

    /** The object the instance classifies; else the instance is refused in the reply (why: the reason) and null. */
    private static ServerObject classified(Reply reply, ServerObject ico, Object id, String why)
    {
        Object classified = ico == null ? null : ico.first("classified_object");
        if (!(classified instanceof ServerObject))
        {
            reply.data.error(DataHandlers.NOT_FOUND, ico == null ? "There is no classification instance " + id + "."
                    : "The instance " + id + " classifies no object: " + why + ".", null, null);
            return null;
        }
        return (ServerObject) classified;
    }

    /** An item's latest revision, else the object itself (null for none). */
    private static ServerObject revision(ServerObject o)
    {
        List<Object> revisions = o == null ? new ArrayList<Object>() : o.get("revision_list");
        return revisions.isEmpty() ? o : (ServerObject) revisions.get(revisions.size() - 1);
    }

    /** A dataset of the type and name with one file of the content, related to the object as its specification. */
    private static void attach(Store store, Request r, Reply reply, ServerObject to, String type, String name, String fileName, byte[] content)
            throws java.io.IOException
    {
        File kept = store.volumeFile(fileName);
        java.nio.file.Files.write(kept.toPath(), content);
        ServerObject file = store.create(store.type("ImanFile"), r.session.user, r.session.group);
        file.set("original_file_name", kept.getName());
        file.set("file_name", kept.getName());
        file.set("file_path", kept.getAbsolutePath());
        ServerObject dataset = store.create(store.type(type), r.session.user, r.session.group);
        dataset.set("object_name", name);
        dataset.set("object_string", name);
        dataset.set("ref_list", file);
        ServerObject rel = store.create(store.type("IMAN_specification"), r.session.user, r.session.group);
        rel.set("primary_object", to);
        rel.set("secondary_object", dataset);
        rel.set("relation_type", "IMAN_specification");
        reply.data.created.add(dataset);
        reply.data.created.add(rel);
        reply.data.updated.add(to);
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
        // Extract Holder Data: for each classification instance id, its holder data (the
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
                    ServerObject ico = ico(store, id);
                    ServerObject rev = revision(classified(reply, ico, id, "there is no holder model to extract its data from"));
                    if (rev == null)
                    {
                        continue;
                    }
                    List<String> accuracy = store.preferences("user:" + r.session.user.uid).get("MRMHolderDataAccuracy");
                    StringBuilder data = new StringBuilder("instance=" + id + "\nclass=" + ico.string("cid") + "\naccuracy="
                            + (accuracy == null || accuracy.isEmpty() ? "default" : accuracy.get(0)) + "\n");
                    List<Object> ids = ico.get("attribute_ids"), values = ico.get("attribute_values");
                    for (int i = 0; i < ids.size() && i < values.size(); i++)
                    {
                        data.append(Marshal.text(ids.get(i))).append('=').append(Marshal.text(values.get(i))).append('\n');
                    }
                    attach(store, r, reply, rev, "Text", id + " holder data", id + "_holder_data.txt", data.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
                }
                return reply;
            }
        });
        // Create Setup Sheets: for each instance id, its setup sheet (the tool, its class and
        // the instance's attribute values by their names) goes into a text dataset "<id> setup sheet" of the revision
        // of the classified object; an instance classifying no object has no tool to set up and is refused
        server.register("Manufacturing-ResourceManagement", "createSetupSheets", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws Exception
            {
                Reply reply = new Reply();
                for (Object id : Marshal.list(r.args[0]))
                {
                    ServerObject ico = ico(store, id);
                    ServerObject rev = revision(classified(reply, ico, id, "there is no tool to make its setup sheet of"));
                    if (rev == null)
                    {
                        continue;
                    }
                    ServerObject c = icsClass(store, ico.string("cid"));
                    StringBuilder sheet = new StringBuilder("Setup sheet of " + rev.string("object_string") + "\ninstance=" + id + "\nclass="
                            + (c == null ? ico.string("cid") : c.string("class_name")) + "\n");
                    List<Object> ids = ico.get("attribute_ids"), values = ico.get("attribute_values");
                    for (int i = 0; i < ids.size() && i < values.size(); i++)
                    {
                        int at = c == null ? -1 : c.get("attribute_ids").indexOf(ids.get(i));
                        sheet.append(at < 0 || at >= c.get("attribute_names").size() ? Marshal.text(ids.get(i)) : Marshal.text(c.get("attribute_names").get(at)))
                                .append('=').append(Marshal.text(values.get(i))).append('\n');
                    }
                    attach(store, r, reply, rev, "Text", id + " setup sheet", id + "_setup_sheet.txt", sheet.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
                }
                return reply;
            }
        });
        // Import 3D to ICO: for each instance id, the STEP model of its vendor product in the GTC
        // package directory (type GTCProductModel: product id, model file) goes into a DirectModel dataset "<id> 3D
        // model" of the revision of the classified object; an instance with no model there, or classifying no object,
        // is refused
        server.register("Manufacturing-ResourceManagement", "importStep3DModels", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws Exception
            {
                Reply reply = new Reply();
                for (Object id : Marshal.list(r.args[0]))
                {
                    ServerObject model = null;
                    for (ServerObject o : store.objects.values())
                    {
                        model = o.type.isA("GTCProductModel") && o.string("product_id").equals(Marshal.text(id)) ? o : model;
                    }
                    Object file = model == null ? null : model.first("model_file");
                    ServerObject target = revision(classified(reply, ico(store, id), id, "there is no object to import its 3D model to"));
                    if (target != null && !(file instanceof ServerObject))
                    {
                        reply.data.error(DataHandlers.NOT_FOUND, "The GTC package directory holds no STEP model of the instance " + id + ".", null, null);
                    }
                    else if (target != null)
                    {
                        ServerObject step = (ServerObject) file;
                        attach(store, r, reply, target, "DirectModel", id + " 3D model", step.string("original_file_name"),
                                java.nio.file.Files.readAllBytes(new File(step.string("file_path")).toPath()));
                    }
                }
                return reply;
            }
        });
        // Map ICO on several instances (MRMMapMultipleICOsJob): mapClassificationObject (source instance
        // id, item id, name, item type, revision id, description, target class, copy datasets) maps the instance as
        // Map ICO does for one (ClassificationHandlers.mapInstance); the item's id is assigned when none is given
        server.register("Manufacturing-ResourceManagement", "mapClassificationObject", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                ServerObject source = ico(store, r.args[0]);
                if (source == null)
                {
                    throw new ServiceException("There is no classification instance " + r.args[0] + ".", DataHandlers.NOT_FOUND, 3);
                }
                String[] t = new String[7];
                for (int i = 1; i < t.length; i++)
                {
                    t[i] = Marshal.text(r.args[i]).trim();
                }
                ServerObject ico = ClassificationHandlers.mapInstance(store, r.session, source, t[6], t[1], t[4], t[2], t[3], t[5]);
                // the new instance classifies the item's new revision, which the job names by item and revision id
                List<Object> revisions = ((ServerObject) ico.first("classified_object")).get("revision_list");
                ico.set("classified_object", revisions.get(revisions.size() - 1));
                return new Reply().put("targetIcoUid", ico.uid).put("targetWsoUid", ((ServerObject) ico.first("classified_object")).uid);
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
