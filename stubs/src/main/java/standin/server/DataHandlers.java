// Part of the stand-in for the PLM server (a host program, not part of this project): the
// operations that create, read, update and delete objects and relations, hand out tickets to
// the local files of datasets and transient files, and unzip uploaded GTC packages.
package standin.server;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DataHandlers
{
    /** The code of a partial error for an object or type that does not exist. */
    static final int NOT_FOUND = 515024;

    /** The code of a partial error for a write over another session's change. */
    static final int OVERWRITE = 38510;

    private DataHandlers()
    {
    }

    static void register(StandInServer server)
    {
        final Store store = server.store;
        server.register("Core-DataManagement", "getProperties", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                Reply reply = new Reply();
                for (Object ref : Marshal.list(r.in(0, "objects")))
                {
                    ServerObject o = r.marshal.object(ref);
                    if (o == null)
                    {
                        reply.data.error(NOT_FOUND, "The object " + Marshal.text(ref) + " does not exist.", null, null);
                    }
                    else
                    {
                        // a property asked for that the object's type has but that was never set
                        // answers empty
                        for (Object name : Marshal.list(r.in(1, "attributes")))
                        {
                            if (o.type.allProps().containsKey(Marshal.text(name)) && !o.values.containsKey(Marshal.text(name)))
                            {
                                o.set(Marshal.text(name), new ArrayList<Object>());
                            }
                        }
                        reply.data.plain(o);
                    }
                }
                return reply;
            }
        });
        server.register("Core-DataManagement", "generateItemIdsAndInitialRevisionIds", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // per input (by its index) as many new item IDs, each with the first revision ID
                Map<java.math.BigInteger, List<Object>> output = new java.util.LinkedHashMap<java.math.BigInteger, List<Object>>();
                List<Object> inputs = Marshal.list(r.in(0, "properties"));
                long next = Long.parseLong(nextItemId(store));
                for (int i = 0; i < inputs.size(); i++)
                {
                    List<Object> ids = new ArrayList<Object>();
                    for (int n = 0; n < Math.max(1, ApplicationHandlers.number(Marshal.get(inputs.get(i), "count"))); n++)
                    {
                        ids.add(Marshal.struct("newItemId", String.format("%06d", next++), "newRevId", "A", "isItemModify", Boolean.TRUE, "isRevModify", Boolean.TRUE));
                    }
                    output.put(java.math.BigInteger.valueOf(i), ids);
                }
                return new Reply().put("outputItemIdsAndInitialRevisionIds", output);
            }
        });
        server.register("Core-DataManagement", "getRevNRAttachDetails", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // the naming rules attached to the revision IDs of the types asked for: the store
                // keeps no naming rule (NameRule) objects, so no type has one and the details are
                // empty (the client then takes the type's own next revision ID); an unknown type is
                // a partial error
                Reply reply = new Reply();
                for (Object in : Marshal.list(r.in(0, "inputs")))
                {
                    String name = Marshal.text(Marshal.get(in, "typeName"));
                    if (store.type(name) == null)
                    {
                        reply.data.error(NOT_FOUND, "The type " + name + " does not exist.", null, null);
                    }
                }
                return reply.put("initRevDetails", new ArrayList<Object>());
            }
        });
        server.register("Core-DataManagement", "getChildren", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // The children of each object under the asked properties; with none asked, under
                // the properties that the site preference <type>_DefaultChildProperties names for
                // its type or the nearest parent type (relation types give the secondary objects).
                Reply reply = new Reply();
                Map<ServerObject, List<Object>> output = new java.util.LinkedHashMap<ServerObject, List<Object>>();
                for (Object in : Marshal.list(r.in(0, "inputData")))
                {
                    ServerObject o = r.marshal.object(Marshal.get(in, "obj"));
                    if (o == null)
                    {
                        reply.data.error(NOT_FOUND, "The object does not exist.", null, null);
                        continue;
                    }
                    List<Object> names = Marshal.list(Marshal.get(in, "propertyNames"));
                    for (TypeDef t = o.type; names.isEmpty() && t != null; t = t.parent)
                    {
                        List<String> pref = store.preferences("site").get(t.name + "_DefaultChildProperties");
                        names = pref == null ? names : new ArrayList<Object>(pref);
                    }
                    // a pseudo folder holds the objects of its owner's property
                    ServerObject owner = o.type.isA("PseudoFolder") && names.isEmpty() ? (ServerObject) o.first("owning_object") : o;
                    if (owner != o)
                    {
                        names = new ArrayList<Object>(o.get("property_name"));
                    }
                    List<Object> outputs = new ArrayList<Object>();
                    for (Object name : names)
                    {
                        List<ServerObject> children = IcctHandlers.related(store, owner, Marshal.text(name));
                        if (owner == o && pseudoFolderProperty(store, o.type, Marshal.text(name)))
                        {
                            children = List.of(pseudoFolder(store, o, Marshal.text(name)));
                        }
                        for (ServerObject c : children)
                        {
                            reply.data.plain(c);
                        }
                        outputs.add(Marshal.struct("children", children, "propertyName", Marshal.text(name)));
                    }
                    reply.data.plain(o);
                    output.put(o, outputs);
                }
                return reply.put("objectWithChildren", output);
            }
        });
        server.register("Core-DataManagement", "loadObjects", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                Reply reply = new Reply();
                for (Object uid : Marshal.list(r.in(0, "uids")))
                {
                    ServerObject o = store.get(Marshal.text(uid));
                    if (o == null)
                    {
                        reply.data.error(NOT_FOUND, "The object " + uid + " does not exist.", Marshal.text(uid), null);
                    }
                    else
                    {
                        reply.data.plain(o);
                    }
                }
                return reply;
            }
        });
        server.register("Core-DataManagement", "setProperties", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                Reply reply = new Reply();
                Object first = r.in(0, "objects");
                if (first instanceof Map || Marshal.list(first).isEmpty() || Marshal.get(Marshal.list(first).get(0), "object") == null)
                {
                    // setProperties(objects[], { name: values[] })
                    Object attrs = r.in(1, "attributes");
                    for (Object ref : Marshal.list(first))
                    {
                        ServerObject o = r.marshal.object(ref);
                        if (o != null && attrs instanceof Map)
                        {
                            String refused = null;
                            for (Map.Entry<?, ?> e : ((Map<?, ?>) attrs).entrySet())
                            {
                                Object vec = Marshal.get(e.getValue(), "stringVec");
                                refused = refused != null ? refused : emptyRequired(o, (String) e.getKey(), Marshal.list(vec != null ? vec : e.getValue()));
                            }
                            if (refused != null)
                            {
                                reply.data.error(REQUIRED, refused, null, o);
                                continue;
                            }
                            for (Map.Entry<?, ?> e : ((Map<?, ?>) attrs).entrySet())
                            {
                                // the values may come as a VecStruct { stringVec }
                                Object vec = Marshal.get(e.getValue(), "stringVec");
                                setValues(store, o, (String) e.getKey(), Marshal.list(vec != null ? vec : e.getValue()), r.marshal);
                            }
                            touch(o, r.session);
                            reply.data.updated.add(o);
                        }
                    }
                }
                else
                {
                    // setProperties(PropInfo[]{ object, timestamp, vecNameVal[]{ name, values[] } })
                    for (Object info : Marshal.list(first))
                    {
                        ServerObject o = r.marshal.object(Marshal.get(info, "object"));
                        if (o == null)
                        {
                            reply.data.error(NOT_FOUND, "The object does not exist.", null, null);
                            continue;
                        }
                        String refused = null;
                        for (Object nv : Marshal.list(Marshal.get(info, "vecNameVal")))
                        {
                            refused = refused != null ? refused : emptyRequired(o, Marshal.str(nv, "name"), Marshal.list(Marshal.get(nv, "values")));
                        }
                        if (refused != null)
                        {
                            reply.data.error(REQUIRED, refused, null, o);
                            continue;
                        }
                        for (Object nv : Marshal.list(Marshal.get(info, "vecNameVal")))
                        {
                            setValues(store, o, Marshal.str(nv, "name"), Marshal.list(Marshal.get(nv, "values")), r.marshal);
                        }
                        touch(o, r.session);
                        reply.data.updated.add(o);
                    }
                }
                return reply;
            }
        });
        server.register("Core-DataManagement", "refreshObjects", server.handler("Core-DataManagement", "getProperties"));
        server.register("Core-DataManagement", "setPropertiesAndDetectOverwrite", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // An object changed since the client read it (its last_mod_date) is not written:
                // its properties come back as overwritten, with a partial error.
                Reply reply = new Reply();
                Map<Object, Object> overwritten = new java.util.LinkedHashMap<Object, Object>();
                for (Object data : Marshal.list(r.in(0, "propData")))
                {
                    ServerObject o = r.marshal.object(Marshal.get(data, "businessObject"));
                    if (o == null)
                    {
                        continue;
                    }
                    Object read = Marshal.get(data, "lastSavedDateExportedToClient");
                    Object changed = o.first("last_mod_date") != null ? o.first("last_mod_date") : o.first("creation_date");
                    List<String> names = new ArrayList<String>();
                    for (Object nv : Marshal.list(Marshal.get(data, "vecPropNameVal")))
                    {
                        names.add(Marshal.str(nv, "propertyName"));
                    }
                    if (read instanceof Calendar && changed instanceof Calendar && ((Calendar) changed).after(read))
                    {
                        overwritten.put(o, names);
                        reply.data.error(OVERWRITE, Marshal.display(o) + " was changed by another session since it was read.", null, o);
                        continue;
                    }
                    String refused = null;
                    for (Object nv : Marshal.list(Marshal.get(data, "vecPropNameVal")))
                    {
                        refused = refused != null ? refused : emptyRequired(o, Marshal.str(nv, "propertyName"), Marshal.list(Marshal.get(nv, "newValues")));
                    }
                    if (refused != null)
                    {
                        reply.data.error(REQUIRED, refused, null, o);
                        continue;
                    }
                    for (Object nv : Marshal.list(Marshal.get(data, "vecPropNameVal")))
                    {
                        setValues(store, o, Marshal.str(nv, "propertyName"), Marshal.list(Marshal.get(nv, "newValues")), r.marshal);
                    }
                    touch(o, r.session);
                    reply.data.updated.add(o);
                }
                return reply.put("overwriteDetectedObjPropMap", overwritten);
            }
        });
        server.register("Core-DataManagement", "changeOwnership", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                Reply reply = new Reply();
                for (Object in : Marshal.list(r.in(0, "input")))
                {
                    ServerObject o = r.marshal.object(Marshal.get(in, "object"));
                    ServerObject owner = r.marshal.object(Marshal.get(in, "owner"));
                    ServerObject group = r.marshal.object(Marshal.get(in, "group"));
                    if (o == null || owner == null)
                    {
                        reply.data.error(NOT_FOUND, "The object or its new owner does not exist.", null, o);
                        continue;
                    }
                    if (o.first("owning_user") != null && o.first("owning_user") != r.session.user)
                    {
                        reply.data.error(515001, "Only the owner can hand " + Marshal.display(o) + " on.", null, o);
                        continue;
                    }
                    o.set("owning_user", owner);
                    if (group != null)
                    {
                        o.set("owning_group", group);
                    }
                    touch(o, r.session);
                    reply.data.updated.add(o);
                }
                return reply;
            }
        });
        server.register("Core-DataManagement", "getSubTypeNames", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // The type and the types below it; BusinessObject stands above all. The types the
                // input's exclusion preference names are left out, each with its display name.
                List<Object> output = new ArrayList<Object>();
                for (Object in : Marshal.list(r.in(0, "inBOTypeNames")))
                {
                    String name = Marshal.str(in, "typeName");
                    String exclusion = Marshal.str(in, "exclusionPreference");
                    List<String> excluded = exclusion == null || exclusion.isEmpty() ? null : store.preferences("site").get(exclusion);
                    List<String> names = new ArrayList<String>();
                    List<String> displayNames = new ArrayList<String>();
                    for (TypeDef t : store.types.values())
                    {
                        if ((name.equals("BusinessObject") || t.isA(name)) && (excluded == null || !excluded.contains(t.name)))
                        {
                            names.add(t.name);
                            displayNames.add(t.displayName);
                        }
                    }
                    output.add(Marshal.struct("typeName", name, "subTypeNames", names, "displayableSubTypeNames", displayNames));
                }
                return new Reply().put("output", output);
            }
        });
        server.register("Core-DataManagement", "findDisplayableSubBusinessObjectsWithDisplayNames", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // The type and the types below it that are made by a create input, but not the
                // excluded types and the types below them; each with its parents up to the type.
                List<Object> output = new ArrayList<Object>();
                for (Object in : Marshal.list(r.in(0, "input")))
                {
                    String name = Marshal.text(Marshal.get(in, "boTypeName"));
                    List<Object> excluded = Marshal.list(Marshal.get(in, "exclusionBOTypeNames"));
                    List<Object> displayable = new ArrayList<Object>();
                    for (TypeDef t : store.types.values())
                    {
                        boolean isExcluded = false;
                        for (Object x : excluded)
                        {
                            isExcluded |= t.isA(Marshal.text(x));
                        }
                        if (t.isA(name) && !isExcluded && Store.createInputName(t) != null)
                        {
                            List<String> parents = new ArrayList<String>();
                            for (TypeDef p = t.parent; p != null && p.isA(name); p = p.parent)
                            {
                                parents.add(p.name);
                            }
                            displayable.add(Marshal.struct("boName", t.name, "boDisplayName", t.displayName, "boParents", parents));
                        }
                    }
                    output.add(Marshal.struct("boTypeName", name, "displayableBOTypeNames", displayable));
                }
                return new Reply().put("output", output);
            }
        });
        server.register("Core-DataManagement", "deleteObjects", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                Reply reply = new Reply();
                for (Object ref : Marshal.list(r.in(0, "objects")))
                {
                    ServerObject o = r.marshal.object(ref);
                    if (o == null)
                    {
                        continue;
                    }
                    // the bypass of a session in group dba passes the owner's access
                    boolean bypass = Boolean.TRUE.equals(r.session.userSession.first("fnd0bypassflag")) && ClassificationAdminHandlers.isDba(r);
                    if (o.first("owning_user") != null && o.first("owning_user") != r.session.user && !bypass)
                    {
                        reply.data.error(515001, "You have no write access to " + Marshal.display(o) + ".", null, o);
                        continue;
                    }
                    // a revision that a structure uses, or an item any of whose revisions one uses, stays (as cutItems)
                    List<ServerObject> users = usedIn(store, o, null);
                    if (!users.isEmpty())
                    {
                        reply.data.error(515002, stillUsed(o, users), null, o);
                        continue;
                    }
                    delete(store, o, reply.data);
                }
                return reply;
            }
        });
        server.register("Core-DataManagement", "createObjects", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                Reply reply = new Reply();
                List<Object> output = new ArrayList<Object>();
                for (Object in : Marshal.list(r.in(0, "input")))
                {
                    Object data = Marshal.get(in, "data");
                    int first = reply.data.created.size();
                    ServerObject o = create(store, r, data == null ? in : data, reply);
                    if (o != null)
                    {
                        // the objects the input made: the object first, then its compound objects (an item's revision)
                        output.add(Marshal.struct("clientId", Marshal.str(in, "clientId"), "objects",
                                new ArrayList<Object>(reply.data.created.subList(first, reply.data.created.size()))));
                    }
                }
                return reply.put("output", output);
            }
        });
        server.register("Core-DataManagement", "createFolders", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                Reply reply = new Reply();
                ServerObject container = r.marshal.object(r.in(1, "container"));
                String relation = Marshal.text(r.in(2, "relationType"));
                List<Object> output = new ArrayList<Object>();
                for (Object in : Marshal.list(r.in(0, "folders")))
                {
                    ServerObject f = store.create(store.type("Folder"), r.session.user, r.session.group);
                    f.set("object_name", Marshal.str(in, "name"));
                    f.set("object_desc", Marshal.str(in, "desc"));
                    f.set("object_string", Marshal.str(in, "name"));
                    reply.data.created.add(f);
                    attach(store, container, f, relation.isEmpty() ? "contents" : relation, reply);
                    output.add(Marshal.struct("clientId", Marshal.str(in, "clientId"), "folder", f));
                }
                return reply.put("output", output);
            }
        });
        server.register("Core-DataManagement", "createRelations", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                Reply reply = new Reply();
                List<Object> output = new ArrayList<Object>();
                for (Object in : Marshal.list(r.in(0, "input")))
                {
                    ServerObject primary = r.marshal.object(Marshal.get(in, "primaryObject"));
                    ServerObject secondary = r.marshal.object(Marshal.get(in, "secondaryObject"));
                    String typeName = Marshal.str(in, "relationType");
                    TypeDef type = store.type(typeName);
                    if (primary == null || secondary == null || type == null || !type.isA("ImanRelation"))
                    {
                        reply.data.error(NOT_FOUND, "The relation " + typeName + " cannot be created.", Marshal.str(in, "clientId"), primary);
                        continue;
                    }
                    ServerObject rel = store.create(type, r.session.user, r.session.group);
                    rel.set("primary_object", primary);
                    rel.set("secondary_object", secondary);
                    rel.set("relation_type", typeName);
                    reply.data.created.add(rel);
                    reply.data.updated.add(primary);
                    output.add(Marshal.struct("clientId", Marshal.str(in, "clientId"), "relation", rel));
                }
                return reply.put("output", output);
            }
        });
        server.register("Core-DataManagement", "createOrUpdateRelations", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (primary, relation type, secondaries): each pair's relation of the type, the one there is or a new one
                Reply reply = new Reply();
                List<Object> output = new ArrayList<Object>();
                for (Object in : Marshal.list(r.in(0, "createOrUpdateRelationsInfos")))
                {
                    ServerObject primary = r.marshal.object(Marshal.get(in, "primaryObject"));
                    String typeName = Marshal.str(in, "relationType");
                    TypeDef type = store.type(typeName);
                    List<Object> relations = new ArrayList<Object>();
                    for (Object data : Marshal.list(Marshal.get(in, "secondaryData")))
                    {
                        ServerObject secondary = r.marshal.object(Marshal.get(data, "secondary"));
                        if (primary == null || secondary == null || type == null || !type.isA("ImanRelation"))
                        {
                            reply.data.error(NOT_FOUND, "The relation " + typeName + " cannot be created.", Marshal.str(in, "clientId"), primary);
                            continue;
                        }
                        ServerObject rel = null;
                        for (ServerObject o : store.objects.values())
                        {
                            if (o.type == type && o.first("primary_object") == primary && o.first("secondary_object") == secondary)
                            {
                                rel = o;
                            }
                        }
                        if (rel == null)
                        {
                            rel = store.create(type, r.session.user, r.session.group);
                            rel.set("primary_object", primary);
                            rel.set("secondary_object", secondary);
                            rel.set("relation_type", typeName);
                            reply.data.created.add(rel);
                        }
                        reply.data.updated.add(primary);
                        relations.add(rel);
                    }
                    output.add(Marshal.struct("clientId", Marshal.str(in, "clientId"), "relations", relations));
                }
                return reply.put("output", output);
            }
        });
        server.register("Core-DataManagement", "deleteRelations", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                Reply reply = new Reply();
                for (Object in : Marshal.list(r.in(0, "input")))
                {
                    ServerObject primary = r.marshal.object(Marshal.get(in, "primaryObject"));
                    ServerObject secondary = r.marshal.object(Marshal.get(in, "secondaryObject"));
                    String typeName = Marshal.str(in, "relationType");
                    for (ServerObject rel : new ArrayList<ServerObject>(store.objects.values()))
                    {
                        if (rel.type.isA("ImanRelation") && rel.first("primary_object") == primary && rel.first("secondary_object") == secondary
                                && (typeName.isEmpty() || rel.type.name.equals(typeName)))
                        {
                            store.delete(rel);
                            reply.data.deleted.add(rel.uid);
                        }
                    }
                    if (primary != null)
                    {
                        reply.data.updated.add(primary);
                    }
                }
                return reply;
            }
        });
        server.register("Core-DataManagement", "whereReferenced", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                Reply reply = new Reply();
                List<Object> output = new ArrayList<Object>();
                for (Object ref : Marshal.list(r.in(0, "objects")))
                {
                    ServerObject o = r.marshal.object(ref);
                    if (o == null)
                    {
                        continue;
                    }
                    List<Object> info = new ArrayList<Object>();
                    // Each referencer comes back at level 1 with an empty relation name, and the
                    // level count that the call passes as its second input is never read. The real
                    // whereReferenced service follows references up to that many levels and names
                    // the relation that links each referencer.
                    for (ServerObject by : store.referencers(o))
                    {
                        info.add(Marshal.struct("referencer", by, "level", 1, "relation", ""));
                        reply.data.plain(by);
                    }
                    output.add(Marshal.struct("inputObject", o, "info", info));
                }
                return reply.put("output", output);
            }
        });
        server.register("Core-DataManagement", "whereUsed", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (inputs, config: numLevels (-1 all), revision_rule (none: every revision)): the
                // revisions whose structures hold the input's item, level by level upwards
                Reply reply = new Reply();
                Object config = r.in(1, "configParams");
                Object levels = Marshal.get(config, "intMap.numLevels");
                int numLevels = levels == null ? 1 : ((Number) levels).intValue();
                ServerObject rule = r.marshal.object(Marshal.get(config, "tagMap.revision_rule"));
                List<Object> output = new ArrayList<Object>();
                for (Object in : Marshal.list(r.in(0, "inputs")))
                {
                    ServerObject o = r.marshal.object(Marshal.get(in, "inputObject"));
                    List<Object> info = new ArrayList<Object>();
                    List<ServerObject> level = new ArrayList<ServerObject>();
                    if (o != null)
                    {
                        level.add(o);
                    }
                    List<ServerObject> seen = new ArrayList<ServerObject>(level);
                    for (int depth = 1; !level.isEmpty() && (numLevels < 0 || depth <= numLevels); depth++)
                    {
                        List<ServerObject> next = new ArrayList<ServerObject>();
                        for (ServerObject child : level)
                        {
                            for (ServerObject parent : usedIn(store, child, rule))
                            {
                                if (!seen.contains(parent))
                                {
                                    seen.add(parent);
                                    next.add(parent);
                                    info.add(Marshal.struct("level", depth, "parentObject", parent));
                                    reply.data.plain(parent);
                                }
                            }
                        }
                        level = next;
                    }
                    output.add(Marshal.struct("info", info));
                }
                return reply.put("output", output);
            }
        });
        server.register("Core-DataManagement", "getViewableData", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (objects, the client's viewer ids, the selected view): per object what a viewer
                // shows (a dataset itself; of another object its first related dataset, else the
                // object), the objects from the input to it (the viewable last) and the viewer: the
                // one named after the viewable's type or a parent type, else DefaultViewer
                Reply reply = new Reply();
                List<Object> viewers = Marshal.list(r.in(1, "viewerIds"));
                List<Object> output = new ArrayList<Object>();
                for (Object ref : Marshal.list(r.in(0, "inputs")))
                {
                    ServerObject o = r.marshal.object(ref);
                    if (o == null)
                    {
                        continue;
                    }
                    ServerObject viewable = o;
                    List<Object> traversal = new ArrayList<Object>();
                    if (!o.type.isA("Dataset"))
                    {
                        for (ServerObject rel : store.referencers(o))
                        {
                            ServerObject secondary = (ServerObject) rel.first("secondary_object");
                            if (rel.type.isA("ImanRelation") && rel.first("primary_object") == o && secondary != null && secondary.type.isA("Dataset"))
                            {
                                viewable = secondary;
                                traversal.add(o);
                                break;
                            }
                        }
                    }
                    traversal.add(viewable);
                    String viewer = viewers.contains("DefaultViewer") ? "DefaultViewer" : viewers.isEmpty() ? "" : Marshal.text(viewers.get(0));
                    for (TypeDef t = viewable.type; t != null; t = t.parent)
                    {
                        if (viewers.contains(t.name))
                        {
                            viewer = t.name;
                            break;
                        }
                    }
                    List<Object> refs = new ArrayList<Object>();
                    for (Object file : viewable.get("ref_list"))
                    {
                        refs.add(((ServerObject) file).string("original_file_name"));
                    }
                    reply.data.plain(o);
                    reply.data.plain(viewable);
                    output.add(Marshal.struct("inputObj", o, "traversal", traversal, "viewableNamedRefs", refs, "viewableObj", viewable, "viewerID", viewer));
                }
                return reply.put("output", output);
            }
        });
        StandInServer.Handler expandPrimary = new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                return expand(store, r, true);
            }
        };
        StandInServer.Handler expandSecondary = new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                return expand(store, r, false);
            }
        };
        server.register("Core-DataManagement", "expandGRMRelationsForPrimary", expandPrimary);
        server.register("Core-DataManagement", "expandGRMRelationsForSecondary", expandSecondary);
        server.register("Core-DataManagement", "setLocalizedProperties", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (object, values by property and locale): each locale's values are kept with their status; the
                // master locale's are the property's own values
                Reply reply = new Reply();
                Object info = r.in(0, "info");
                ServerObject o = r.marshal.object(Marshal.get(info, "object"));
                if (o == null)
                {
                    reply.data.error(NOT_FOUND, "The object to localize does not exist.", null, null);
                    return reply;
                }
                for (Object v : Marshal.list(Marshal.get(info, "propertyValues")))
                {
                    String name = Marshal.str(v, "name");
                    if (!o.type.localizes(name))
                    {
                        reply.data.error(NOT_FOUND, "The property " + name + " of " + Marshal.display(o) + " is not localizable.", null, o);
                        continue;
                    }
                    Map<String, Object> byLocale = store.localized.computeIfAbsent(o.uid + "/" + name, k -> new LinkedHashMap<String, Object>());
                    boolean master = Marshal.bool(v, "master");
                    if (master)
                    {
                        for (Object old : byLocale.values())
                        {
                            ((Map<String, Object>) old).put("master", Boolean.FALSE);
                        }
                        setValues(store, o, name, Marshal.list(Marshal.get(v, "values")), r.marshal);
                    }
                    byLocale.put(Marshal.str(v, "locale"), Marshal.struct("name", name, "locale", Marshal.str(v, "locale"), "values",
                            Marshal.list(Marshal.get(v, "values")), "master", Boolean.valueOf(master), "status", Marshal.list(Marshal.get(v, "status"))));
                }
                touch(o, r.session);
                reply.data.updated.add(o);
                return reply;
            }
        });
        server.register("Core-DataManagement", "getLocalizedProperties", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // per object, the asked properties' values in those of the asked locales that hold any; a property
                // never localized holds its own values, in the session's locale, as the master
                Reply reply = new Reply();
                List<Object> output = new ArrayList<Object>();
                for (Object in : Marshal.list(r.in(0, "info")))
                {
                    ServerObject o = r.marshal.object(Marshal.get(in, "object"));
                    if (o == null)
                    {
                        reply.data.error(NOT_FOUND, "The object does not exist.", null, null);
                        continue;
                    }
                    List<Object> values = new ArrayList<Object>();
                    for (Object p : Marshal.list(Marshal.get(in, "propsToget")))
                    {
                        String name = Marshal.str(p, "name");
                        List<Object> own = new ArrayList<Object>();
                        for (Object v : o.get(name))
                        {
                            own.add(Marshal.text(v));
                        }
                        Map<String, Object> byLocale = store.localized.getOrDefault(o.uid + "/" + name,
                                Map.of(r.session.locale, Marshal.struct("name", name, "locale", r.session.locale, "values", own, "master", Boolean.TRUE)));
                        for (Object locale : Marshal.list(Marshal.get(p, "locales")))
                        {
                            if (byLocale.containsKey(Marshal.text(locale)))
                            {
                                values.add(byLocale.get(Marshal.text(locale)));
                            }
                        }
                    }
                    reply.data.plain(o);
                    output.add(Marshal.struct("object", o, "propertyValues", values));
                }
                return reply.put("output", output);
            }
        });
        server.register("Core-DataManagement", "createItems", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                Reply reply = new Reply();
                ServerObject container = r.marshal.object(r.in(1, "container"));
                String relation = Marshal.text(r.in(2, "relationType"));
                List<Object> output = new ArrayList<Object>();
                for (Object in : Marshal.list(r.in(0, "properties")))
                {
                    String typeName = Marshal.str(in, "type");
                    TypeDef type = store.type(typeName.isEmpty() ? "Item" : typeName);
                    if (type == null || !type.isA("Item"))
                    {
                        reply.data.error(NOT_FOUND, "The item type " + typeName + " does not exist.", Marshal.str(in, "clientId"), null);
                        continue;
                    }
                    String itemId = Marshal.str(in, "itemId");
                    if (itemId.isEmpty())
                    {
                        itemId = nextItemId(store);
                    }
                    else if (findItem(store, itemId) != null)
                    {
                        reply.data.error(515046, "The item ID " + itemId + " is already used.", Marshal.str(in, "clientId"), null);
                        continue;
                    }
                    ServerObject item = createItem(store, r.session, type, itemId, Marshal.str(in, "revId"), Marshal.str(in, "name"), Marshal.str(in, "description"));
                    ServerObject uom = r.marshal.object(Marshal.get(in, "uom"));
                    if (uom != null)
                    {
                        item.set("uom_tag", uom);
                    }
                    ServerObject rev = (ServerObject) item.first("revision_list");
                    reply.data.created.add(item);
                    reply.data.created.add(rev);
                    attach(store, container, item, relation.isEmpty() ? "contents" : relation, reply);
                    output.add(Marshal.struct("clientId", Marshal.str(in, "clientId"), "item", item, "itemRev", rev));
                }
                return reply.put("output", output);
            }
        });
        StandInServer.Handler createDatasets = new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                Reply reply = new Reply();
                List<Object> output = new ArrayList<Object>();
                for (Object in : Marshal.list(r.in(0, "input")))
                {
                    String typeName = Marshal.str(in, "type");
                    TypeDef type = store.type(typeName);
                    if (type == null || !type.isA("Dataset"))
                    {
                        reply.data.error(NOT_FOUND, "The dataset type " + typeName + " does not exist.", Marshal.str(in, "clientId"), null);
                        continue;
                    }
                    ServerObject ds = store.create(type, r.session.user, r.session.group);
                    ds.set("object_name", Marshal.str(in, "name"));
                    ds.set("object_desc", Marshal.str(in, "description"));
                    ds.set("object_string", Marshal.str(in, "name"));
                    reply.data.created.add(ds);
                    ServerObject container = r.marshal.object(Marshal.get(in, "container"));
                    String relation = Marshal.str(in, "relationType");
                    // without a relation a folder holds the dataset in its contents
                    attach(store, container, ds, !relation.isEmpty() ? relation : container != null && container.type.isA("Folder") ? "contents" : "IMAN_reference", reply);
                    output.add(Marshal.struct("clientId", Marshal.str(in, "clientId"), "dataset", ds));
                }
                return reply.put("output", output);
            }
        };
        server.register("Core-DataManagement", "createDatasets", createDatasets);
        server.register("Core-DataManagement", "createDatasets2", createDatasets);
        server.register("Core-FileManagement", "getDatasetWriteTickets", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws java.io.IOException
            {
                Reply reply = new Reply();
                List<Object> commitInfo = new ArrayList<Object>();
                for (Object in : Marshal.list(r.in(0, "inputs")))
                {
                    ServerObject ds = r.marshal.object(Marshal.get(in, "dataset"));
                    if (ds == null)
                    {
                        reply.data.error(NOT_FOUND, "The dataset does not exist.", null, null);
                        continue;
                    }
                    List<Object> ticketInfos = new ArrayList<Object>();
                    for (Object info : Marshal.list(Marshal.get(in, "datasetFileInfos")))
                    {
                        // The ticket names an empty file in the volume, which the file transfer
                        // fills and commitDatasetFiles attaches to the dataset.
                        File local = store.volumeFile(new File(Marshal.str(info, "fileName")).getName());
                        ticketInfos.add(Marshal.struct("datasetFileInfo", info, "ticket", store.ticket(local)));
                    }
                    reply.data.plain(ds);
                    commitInfo.add(Marshal.struct("dataset", ds, "createNewVersion", Marshal.get(in, "createNewVersion"), "datasetFileTicketInfos",
                            ticketInfos));
                }
                return reply.put("commitInfo", commitInfo);
            }
        });
        server.register("Core-FileManagement", "commitDatasetFiles", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                Reply reply = new Reply();
                for (Object in : Marshal.list(r.in(0, "commitInput")))
                {
                    ServerObject ds = r.marshal.object(Marshal.get(in, "dataset"));
                    if (ds == null)
                    {
                        continue;
                    }
                    // The new files are only appended to this same dataset's ref_list. The
                    // createNewVersion flag that getDatasetWriteTickets echoes back in each commit
                    // input is not read, so unlike the real service no new dataset version is ever
                    // made.
                    List<Object> refs = new ArrayList<Object>(ds.get("ref_list"));
                    for (Object ti : Marshal.list(Marshal.get(in, "datasetFileTicketInfos")))
                    {
                        File local = store.tickets.get(Marshal.str(ti, "ticket"));
                        Object info = Marshal.get(ti, "datasetFileInfo");
                        if (local == null || !local.isFile())
                        {
                            reply.data.error(NOT_FOUND, "No file was sent for " + Marshal.str(info, "fileName") + ".", Marshal.str(info, "clientId"), ds);
                            continue;
                        }
                        ServerObject file = store.create(store.type("ImanFile"), r.session.user, r.session.group);
                        file.set("original_file_name", new File(Marshal.str(info, "fileName")).getName());
                        file.set("file_name", local.getName());
                        file.set("file_path", local.getAbsolutePath());
                        file.set("object_string", local.getName());
                        refs.add(file);
                        reply.data.created.add(file);
                    }
                    ds.set("ref_list", refs);
                    touch(ds, r.session);
                    reply.data.updated.add(ds);
                }
                return reply;
            }
        });
        server.register("Core-DataManagement", "reviseObjects", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                Reply reply = new Reply();
                List<Object> trees = new ArrayList<Object>();
                List<Object> output = new ArrayList<Object>();
                for (Object in : Marshal.list(r.in(0, "reviseIn")))
                {
                    ServerObject base = r.marshal.object(Marshal.get(in, "targetObject"));
                    ServerObject item = base == null ? null : (ServerObject) base.first("items_tag");
                    if (item == null)
                    {
                        reply.data.error(NOT_FOUND, "Only an item revision can be revised.", Marshal.str(in, "clientId"), base);
                        continue;
                    }
                    // the revision ID typed in the revise input (none: the next one), which the item must not hold yet
                    Object inputs = Marshal.get(in, "reviseInputs");
                    List<Object> typed = Marshal.list(inputs instanceof Map ? ((Map<?, ?>) inputs).get("item_revision_id") : null);
                    String revId = typed.isEmpty() ? "" : Marshal.text(typed.get(0));
                    boolean used = false;
                    for (Object old : item.get("revision_list"))
                    {
                        used |= ((ServerObject) old).string("item_revision_id").equals(revId);
                    }
                    if (used)
                    {
                        reply.data.error(515046, "The revision ID " + revId + " is already used.", Marshal.str(in, "clientId"), base);
                        continue;
                    }
                    ServerObject rev = revise(store, r.session, item, revId);
                    for (String p : new String[] { "object_name", "object_desc" })
                    {
                        rev.set(p, base.get(p));
                    }
                    if (inputs instanceof Map)
                    {
                        for (Map.Entry<?, ?> e : ((Map<?, ?>) inputs).entrySet())
                        {
                            if (!e.getKey().equals("item_revision_id"))
                            {
                                setValues(store, rev, (String) e.getKey(), Marshal.list(e.getValue()), r.marshal);
                            }
                        }
                    }
                    rev.set("object_string", shownAs(rev));
                    reply.data.created.add(rev);
                    reply.data.updated.add(item);
                    trees.add(Marshal.struct("originalObject", base, "objectCopy", rev, "childReviseNodes", new ArrayList<Object>()));
                    output.add(Marshal.struct("clientId", Marshal.str(in, "clientId"), "objects", List.of(rev)));
                }
                return reply.put("reviseTrees", trees).put("output", output);
            }
        });
        server.register("Core-FileManagement", "getTransientFileTicketsForUpload", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws java.io.IOException
            {
                // Each ticket names an empty file in the volume, which the file transfer fills.
                List<Object> ticketInfos = new ArrayList<Object>();
                for (Object info : Marshal.list(r.in(0, "transientFileInfos")))
                {
                    ticketInfos.add(Marshal.struct("ticket", store.ticket(store.volumeFile(new File(Marshal.str(info, "fileName")).getName()))));
                }
                return new Reply().put("transientFileTicketInfos", ticketInfos);
            }
        });
        server.register("Manufacturing-ResourceManagement", "unzipGTCPackage", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws java.io.IOException
            {
                Reply reply = new Reply();
                File zip = store.tickets.get((String) r.in(0, "fileTicket"));
                if (zip == null || !zip.isFile())
                {
                    reply.data.error(NOT_FOUND, "No GTC package was sent.", null, null);
                    return reply;
                }
                // The package is unzipped into a volume directory named after the zip file.
                File dir = store.volumeFile(zip.getName().replaceFirst("(?i)\\.zip$", ""));
                java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.FileInputStream(zip));
                try
                {
                    for (java.util.zip.ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry())
                    {
                        File f = new File(dir, e.getName());
                        if (e.isDirectory())
                        {
                            f.mkdirs();
                            continue;
                        }
                        f.getParentFile().mkdirs();
                        java.nio.file.Files.copy(in, f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                    }
                }
                finally
                {
                    in.close();
                }
                return reply.put("gtcPackageServerDir", dir.getAbsolutePath());
            }
        });
        server.register("Core-FileManagement", "getFileReadTickets", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                Reply reply = new Reply();
                java.util.Map<ServerObject, String> tickets = new java.util.LinkedHashMap<ServerObject, String>();
                for (Object ref : Marshal.list(r.in(0, "files")))
                {
                    ServerObject f = r.marshal.object(ref);
                    if (f == null)
                    {
                        continue;
                    }
                    File local = new File(f.string("file_path"));
                    if (!local.isFile())
                    {
                        reply.data.error(NOT_FOUND, "The file of " + Marshal.display(f) + " is not in the volume.", null, f);
                        continue;
                    }
                    tickets.put(f, store.ticket(local));
                }
                return reply.put("tickets", tickets);
            }
        });
    }

    /**
     * Creates an item (an id is generated when none is given) with its first revision.
     */
    static ServerObject createItem(Store store, Session session, TypeDef type, String itemId, String revId, String name, String description)
    {
        String id = itemId.isEmpty() ? nextItemId(store) : itemId;
        ServerObject item = store.create(type, session.user, session.group);
        item.set("item_id", id);
        item.set("object_name", name);
        item.set("object_desc", description);
        item.set("object_string", id + "-" + name);
        TypeDef revType = store.revisionType(type);
        ServerObject rev = store.create(revType == null ? store.type("ItemRevision") : revType, session.user, session.group);
        rev.set("item_revision_id", revId.isEmpty() ? "A" : revId);
        rev.set("object_name", name);
        rev.set("object_desc", description);
        rev.set("items_tag", item);
        rev.set("object_string", shownAs(rev));
        item.set("revision_list", rev);
        return item;
    }

    /**
     * Adds a new revision to the item: the given id, else the one after its last revision's; the
     * name and description of its last revision.
     */
    static ServerObject revise(Store store, Session session, ServerObject item, String revId)
    {
        List<Object> revisions = new ArrayList<Object>(item.get("revision_list"));
        ServerObject last = revisions.isEmpty() ? null : (ServerObject) revisions.get(revisions.size() - 1);
        TypeDef revType = last != null ? last.type : store.revisionType(item.type);
        ServerObject rev = store.create(revType == null ? store.type("ItemRevision") : revType, session.user, session.group);
        rev.set("item_revision_id", revId.isEmpty() ? nextRevisionId(item) : revId);
        rev.set("object_name", last == null ? item.string("object_name") : last.string("object_name"));
        rev.set("object_desc", last == null ? "" : last.string("object_desc"));
        rev.set("items_tag", item);
        // a new revision is in no IRDC context (ReviseWizard reads the flag after the revise)
        rev.set("is_IRDC", Boolean.FALSE);
        rev.set("object_string", shownAs(rev));
        revisions.add(rev);
        item.set("revision_list", revisions);
        return rev;
    }

    /**
     * The string an object shows as (its object_string): an item as id-name, a revision of an item
     * as id/revision;1-name, any other object as its name.
     */
    static String shownAs(ServerObject o)
    {
        ServerObject item = o.type.isA("Item") ? o : o.first("items_tag") instanceof ServerObject ? (ServerObject) o.first("items_tag") : null;
        if (item == null)
        {
            return o.string("object_name");
        }
        return item.string("item_id") + (item == o ? "-" : "/" + o.string("item_revision_id") + ";1-") + o.string("object_name");
    }

    static ServerObject findItem(Store store, String itemId)
    {
        for (ServerObject o : store.objects.values())
        {
            if (o.type.isA("Item") && o.string("item_id").equals(itemId))
            {
                return o;
            }
        }
        return null;
    }

    /**
     * @return the revision id after the item's last one: A, B ... Z, AA ...; numeric ids count up
     */
    static String nextRevisionId(ServerObject item)
    {
        String last = "";
        for (Object o : item.get("revision_list"))
        {
            if (o instanceof ServerObject)
            {
                last = ((ServerObject) o).string("item_revision_id");
            }
        }
        if (last.isEmpty())
        {
            return "A";
        }
        if (last.matches("\\d+"))
        {
            return String.format("%0" + last.length() + "d", Long.parseLong(last) + 1);
        }
        char[] c = last.toUpperCase().toCharArray();
        int i = c.length - 1;
        while (i >= 0 && c[i] == 'Z')
        {
            c[i] = 'A';
            i--;
        }
        if (i < 0)
        {
            return "A" + new String(c);
        }
        c[i]++;
        return new String(c);
    }

    /**
     * @return the next free item id: six digits, one more than the highest numeric id in use
     */
    static String nextItemId(Store store)
    {
        long max = 0;
        for (ServerObject o : store.objects.values())
        {
            if (o.type.isA("Item"))
            {
                try
                {
                    max = Math.max(max, Long.parseLong(o.string("item_id")));
                }
                catch (NumberFormatException e)
                {
                    // not a numeric id
                }
            }
        }
        return String.format("%06d", max + 1);
    }

    /**
     * The objects related to each input object (as primary, or as secondary) by relations of the
     * asked types (all types when none are asked).
     */
    static Reply expand(Store store, Request r, boolean asPrimary)
    {
        Reply reply = new Reply();
        List<String> relationNames = new ArrayList<String>();
        for (Object info : Marshal.list(Marshal.get(r.in(1, "pref"), "info")))
        {
            relationNames.add(Marshal.str(info, "relationTypeName"));
        }
        List<Object> output = new ArrayList<Object>();
        for (Object ref : Marshal.list(r.in(0, "primaryObjects")))
        {
            ServerObject o = r.marshal.object(ref);
            if (o == null)
            {
                continue;
            }
            // one relationship data per relation asked for, in their order (empty when none relates)
            java.util.Map<String, List<Object>> byRelation = new java.util.LinkedHashMap<String, List<Object>>();
            for (String name : relationNames)
            {
                byRelation.put(name, new ArrayList<Object>());
            }
            for (ServerObject rel : store.objects.values())
            {
                if (!rel.type.isA("ImanRelation") || rel.first(asPrimary ? "primary_object" : "secondary_object") != o)
                {
                    continue;
                }
                if (!relationNames.isEmpty() && !relationNames.contains(rel.type.name))
                {
                    continue;
                }
                ServerObject other = (ServerObject) rel.first(asPrimary ? "secondary_object" : "primary_object");
                List<Object> list = byRelation.get(rel.type.name);
                if (list == null)
                {
                    list = new ArrayList<Object>();
                    byRelation.put(rel.type.name, list);
                }
                list.add(Marshal.struct("otherSideObject", other, "relation", rel, "userData", null));
                reply.data.plain(other).plain(rel);
            }
            List<Object> data = new ArrayList<Object>();
            for (java.util.Map.Entry<String, List<Object>> e : byRelation.entrySet())
            {
                data.add(Marshal.struct("relationName", e.getKey(), "relationshipObjects", e.getValue()));
            }
            reply.data.plain(o);
            output.add(Marshal.struct("inputObject", o, "relationshipData", data));
        }
        return reply.put("output", output);
    }

    private static void touch(ServerObject o, Session s)
    {
        o.set("last_mod_date", Calendar.getInstance());
        o.set("last_mod_user", s.user);
    }

    /**
     * Sets a property from values given as text or objects, converted to the property's type.
     */
    static void setValues(Store store, ServerObject o, String name, List<Object> values, Marshal marshal)
    {
        TypeDef.PropDef def = o.type.prop(name);
        // a parameter is one of its owning material revision's parameters
        ServerObject owner = name.equals("mat1OwningMaterialRevision") && o.type.isA("Mat1Parameter") ? (ServerObject) o.first(name) : null;
        List<Object> converted = new ArrayList<Object>();
        for (Object v : values)
        {
            if (def != null && def.valueType == TypeDef.REF)
            {
                ServerObject ref = marshal.object(v);
                if (ref != null)
                {
                    converted.add(ref);
                }
            }
            else if (v instanceof String)
            {
                converted.add(store.parseValue(def, (String) v));
            }
            else
            {
                converted.add(v);
            }
        }
        o.set(name, converted);
        if (name.equals("mat1OwningMaterialRevision") && o.type.isA("Mat1Parameter"))
        {
            for (ServerObject rev : new ServerObject[] { owner, (ServerObject) o.first(name) })
            {
                if (rev != null)
                {
                    List<Object> parameters = rev.get("mat1Parameters");
                    if (rev != o.first(name))
                    {
                        parameters.remove(o);
                    }
                    else if (!parameters.contains(o))
                    {
                        parameters.add(o);
                    }
                    rev.set("mat1Parameters", parameters);
                    marshal.clientObject(rev);
                }
            }
        }
        if (name.equals("mat1MetaParameter") && o.type.isA("Mat1Parameter") && o.first(name) instanceof ServerObject)
        {
            // a parameter takes the category and units of its property descriptor where it has none
            ServerObject meta = (ServerObject) o.first(name);
            for (String p : new String[] { "mat1Category", "mat1UnitAliasName", "mat1UnitXAliasName", "mat1UnitYAliasName", "mat1DimensionX", "mat1DimensionY" })
            {
                if (o.type.prop(p) != null && o.string(p).isEmpty())
                {
                    o.set(p, meta.get(p));
                }
            }
        }
        if (name.equals("object_name"))
        {
            o.set("object_string", shownAs(o));
        }
        if (o.type.name.equals("BOMLine"))
        {
            BomHandlers.lineEdited(store, o, name, converted.isEmpty() ? "" : Marshal.text(converted.get(0)));
            // the client's line shows its values as the edit left them (e.g. its properties held in context)
            marshal.clientObject(o);
        }
        if (o.type.name.equals("BOMWindow") && name.equals("absocc_ctxtline"))
        {
            // the window's absolute occurrence context changed: its BOM event (absocc_ctxt_changed)
            marshal.session.bomEvents.add(Marshal.struct("id", "BOMEvent", "type", "1005", "tcPseudoProps", List.of(Marshal.struct("name", "window", "value", o.uid))));
        }
    }

    /** The code of the error for a required property set empty. */
    static final int REQUIRED = 515047;

    /**
     * @return the message that refuses the values when they leave a property the object's type
     *         requires empty (it names the property), else null
     */
    static String emptyRequired(ServerObject o, String name, List<Object> values)
    {
        for (Object v : values)
        {
            if (!Marshal.text(v).isEmpty())
            {
                return null;
            }
        }
        return o.type.requires(name) ? "The " + o.type.prop(name).displayName + " of " + Marshal.display(o) + " is required and cannot be empty." : null;
    }

    /**
     * Creates an object from a create input (boName and the typed property maps); an item gets
     * its first revision; compound inputs create the objects the new one refers to.
     */
    static ServerObject create(Store store, Request r, Object input, Reply reply) throws ServiceException
    {
        String boName = Marshal.str(input, "boName");
        TypeDef type = store.type(boName);
        if (type == null)
        {
            reply.data.error(NOT_FOUND, "The type " + boName + " does not exist.", null, null);
            return null;
        }
        String itemId = Marshal.text(Marshal.get(input, "stringProps.item_id"));
        if (type.isA("Item") && !itemId.isEmpty() && findItem(store, itemId) != null)
        {
            reply.data.error(515046, "The item ID " + itemId + " is already used.", null, null);
            return null;
        }
        ServerObject o = store.create(type, r.session.user, r.session.group);
        // the object holds every property of its type, those not given empty
        for (String name : type.allProps().keySet())
        {
            if (!o.values.containsKey(name))
            {
                o.set(name, new ArrayList<Object>());
            }
        }
        setProperties(store, r, o, input);
        if (o.string("object_string").isEmpty())
        {
            o.set("object_string", o.string("object_name"));
        }
        reply.data.created.add(o);
        Object compound = Marshal.get(input, "compoundCreateInput");
        if (compound instanceof Map)
        {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) compound).entrySet())
            {
                List<Object> refs = new ArrayList<Object>();
                for (Object sub : Marshal.list(e.getValue()))
                {
                    ServerObject s = create(store, r, sub, reply);
                    if (s != null)
                    {
                        refs.add(s);
                    }
                }
                // an item's compound "revision" is its first revision
                o.set(type.isA("Item") && e.getKey().equals("revision") ? "revision_list" : (String) e.getKey(), refs);
            }
        }
        // a saved search shows its criteria's query and clauses as its own
        ServerObject criteria = type.isA("SavedSearch") ? (ServerObject) o.first("saved_search_criteria") : null;
        if (criteria != null)
        {
            o.set("savedsearch_query", criteria.get("saved_query"));
            o.set("savedsearch_attr_names", criteria.get("attribute_names"));
            o.set("savedsearch_attr_values", criteria.get("attribute_values"));
        }
        return createdItem(store, r, o, type, reply);
    }

    /**
     * Sets the properties of a create or save-as input's typed maps (stringProps, intProps ...).
     */
    static void setProperties(Store store, Request r, ServerObject o, Object input)
    {
        for (String map : new String[] { "stringProps", "stringArrayProps", "intProps", "intArrayProps", "doubleProps", "doubleArrayProps",
                "boolProps", "boolArrayProps", "dateProps", "dateArrayProps", "tagProps", "tagArrayProps", "floatProps", "floatArrayProps" })
        {
            Object m = Marshal.get(input, map);
            if (m instanceof Map)
            {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) m).entrySet())
                {
                    setValues(store, o, (String) e.getKey(), Marshal.list(e.getValue()), r.marshal);
                }
            }
        }
    }

    private static ServerObject createdItem(Store store, Request r, ServerObject o, TypeDef type, Reply reply)
    {
        if (type.isA("Item") && o.string("item_id").isEmpty())
        {
            o.set("item_id", nextItemId(store));
        }
        if (type.isA("Item"))
        {
            o.set("object_string", shownAs(o));
        }
        if (type.isA("Item") && o.get("revision_list").isEmpty())
        {
            TypeDef revType = store.revisionType(type);
            if (revType == null)
            {
                revType = store.type("ItemRevision");
            }
            ServerObject rev = store.create(revType, r.session.user, r.session.group);
            rev.set("item_revision_id", "A");
            rev.set("object_name", o.string("object_name"));
            rev.set("object_string", o.string("item_id") + "/A;1-" + o.string("object_name"));
            reply.data.created.add(rev);
            o.set("revision_list", List.<Object>of(rev));
        }
        for (ServerObject rev : new ArrayList<ServerObject>(filter(o.get("revision_list"))))
        {
            rev.set("items_tag", o);
            // a revision made by a compound create input takes the first id and the item's name
            if (rev.string("item_revision_id").isEmpty())
            {
                rev.set("item_revision_id", "A");
            }
            if (rev.string("object_name").isEmpty())
            {
                rev.set("object_name", o.string("object_name"));
            }
            rev.set("object_string", shownAs(rev));
        }
        return o;
    }

    private static List<ServerObject> filter(List<Object> values)
    {
        List<ServerObject> l = new ArrayList<ServerObject>();
        for (Object v : values)
        {
            if (v instanceof ServerObject)
            {
                l.add((ServerObject) v);
            }
        }
        return l;
    }

    /**
     * Puts the object into the container's property of the name (a folder's contents) or relates
     * it by a relation of that type.
     */
    /**
     * @return whether the site preference <type>_PseudoFolder of the type or its nearest parent type that has one
     *         names the property: its objects show in a pseudo folder
     */
    private static boolean pseudoFolderProperty(Store store, TypeDef type, String property)
    {
        for (TypeDef t = type; t != null; t = t.parent)
        {
            List<String> pref = store.preferences("site").get(t.name + "_PseudoFolder");
            if (pref != null)
            {
                return pref.contains(property);
            }
        }
        return false;
    }

    /**
     * @return the pseudo folder that shows the owner's property (made the first time it is asked for), named by the
     *         property's display name
     */
    static ServerObject pseudoFolder(Store store, ServerObject owner, String property)
    {
        for (ServerObject f : store.objects.values())
        {
            if (f.type.isA("PseudoFolder") && f.first("owning_object") == owner && f.string("property_name").equals(property))
            {
                return f;
            }
        }
        ServerObject f = store.create(store.type("PseudoFolder"), (ServerObject) owner.first("owning_user"), (ServerObject) owner.first("owning_group"));
        TypeDef.PropDef def = owner.type.prop(property);
        f.set("owning_object", owner);
        f.set("property_name", property);
        f.set("object_name", def == null ? property : def.displayName);
        f.set("object_string", def == null ? property : def.displayName);
        return f;
    }

    static void attach(Store store, ServerObject container, ServerObject o, String relation, Reply reply)
    {
        if (container == null)
        {
            return;
        }
        TypeDef relType = store.type(relation);
        if (relType != null && relType.isA("ImanRelation"))
        {
            ServerObject rel = store.create(relType, (ServerObject) container.first("owning_user"), (ServerObject) container.first("owning_group"));
            rel.set("primary_object", container);
            rel.set("secondary_object", o);
            rel.set("relation_type", relation);
            reply.data.created.add(rel);
        }
        else
        {
            List<Object> values = new ArrayList<Object>(container.get(relation));
            values.add(o);
            container.set(relation, values);
        }
        reply.data.updated.add(container);
        // its children changed: the client's trees show the new child
        reply.data.childChanged.add(container);
    }

    /**
     * Deletes an object: an item goes with its revisions. The deleted UIDs and the objects that referred to it go
     * into the service data.
     *
     * @return the objects that referred to it
     */
    static List<ServerObject> delete(Store store, ServerObject o, Reply.Data data)
    {
        for (Object rev : new ArrayList<Object>(o.type.isA("Item") ? o.get("revision_list") : List.of()))
        {
            store.delete((ServerObject) rev);
            data.deleted.add(((ServerObject) rev).uid);
        }
        List<ServerObject> referencers = store.referencers(o);
        store.delete(o);
        data.deleted.add(o.uid);
        data.updated.addAll(referencers);
        return referencers;
    }

    /**
     * @return the refusal of a change to the object that the structures of the revisions use
     */
    static String stillUsed(ServerObject o, List<ServerObject> users)
    {
        return Marshal.display(o) + " is still used in " + users.stream().map(Marshal::display).collect(java.util.stream.Collectors.joining(", ")) + ".";
    }

    /**
     * @return the revisions whose BOM view revisions have an occurrence of the item (of an item
     *         revision: of its item, unless the occurrence names another revision); with a rule,
     *         only the parent revisions that it configures
     */
    static List<ServerObject> usedIn(Store store, ServerObject child, ServerObject rule) throws ServiceException
    {
        ServerObject item = child.type.isA("ItemRevision") ? (ServerObject) child.first("items_tag") : child;
        List<ServerObject> parents = new ArrayList<ServerObject>();
        for (ServerObject occ : new ArrayList<ServerObject>(store.objects.values()))
        {
            if (!occ.type.isA("PSOccurrence") || occ.first("child_item") != item
                    || (child != item && occ.first("child_rev") != null && occ.first("child_rev") != child))
            {
                continue;
            }
            for (ServerObject rev : store.referencers((ServerObject) occ.first("parent_bvr")))
            {
                if (rev.type.isA("ItemRevision") && !parents.contains(rev)
                        && (rule == null || ConfigurationHandlers.configured(store, rule, (ServerObject) rev.first("items_tag")) == rev))
                {
                    parents.add(rev);
                }
            }
        }
        return parents;
    }
}
