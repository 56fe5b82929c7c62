// Part of the stand-in for the PLM server (a host program, not part of this project): the
// operations of the object interface (ICT- ports): the object's UID comes first among the
// arguments, results go into the holders (objects with a public field value) that follow.
package standin.server;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soaictstubs.stringSeqValue_u;
import com.teamcenter.soaictstubs.uidSeqValue_u;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class IcctHandlers
{
    private IcctHandlers()
    {
    }

    /**
     * Puts the value into the holder argument at the index.
     */
    static void hold(Request r, int index, Object value)
    {
        if (index >= 0 && index < r.args.length && r.args[index] != null && r.args[index].getClass().getSimpleName().endsWith("Holder"))
        {
            r.marshal.set(r.args[index], "value", value);
        }
    }

    /**
     * Puts the object's UID and its type's name into the holder arguments at the index and the next.
     */
    static void holdObject(Request r, int index, ServerObject o)
    {
        hold(r, index, o.uid);
        hold(r, index + 1, o.type.name);
    }

    /**
     * The type UIDs of the objects of the UIDs, in their order.
     */
    static String[] typeUids(Store store, Object uids) throws ServiceException
    {
        List<Object> list = Marshal.list(uids);
        String[] types = new String[list.size()];
        for (int i = 0; i < types.length; i++)
        {
            types[i] = existing(store, list.get(i)).type.uid;
        }
        return types;
    }

    /**
     * @return the object of the UID
     * @throws ServiceException when there is none
     */
    static ServerObject existing(Store store, Object uid) throws ServiceException
    {
        ServerObject o = store.get(Marshal.text(uid));
        if (o == null)
        {
            throw new ServiceException("The object " + uid + " does not exist.", DataHandlers.NOT_FOUND, 3);
        }
        return o;
    }

    private static boolean isRelation(Store store, String name)
    {
        TypeDef t = store.type(name);
        return t != null && t.isA("ImanRelation");
    }

    /**
     * @return the objects the object relates by the relation type (as primary), or holds in the
     *         reference property of that name
     */
    static List<ServerObject> related(Store store, ServerObject o, String relation)
    {
        if (o.type.isA("EPMTask") && relation.matches("root_(target|reference)_attachments") && o.first("parent_process") instanceof ServerObject)
        {
            // a task's root targets and references are those of its process
            return related(store, (ServerObject) o.first("parent_process"), relation);
        }
        List<ServerObject> list = new ArrayList<ServerObject>();
        if (isRelation(store, relation))
        {
            // a reply is built outside the server's lock (Marshal.wireObject) while other requests add objects
            synchronized (StandInServer.getInstance())
            {
                for (ServerObject rel : store.objects.values())
                {
                    if (rel.type.name.equals(relation) && rel.first("primary_object") == o && rel.first("secondary_object") != null)
                    {
                        list.add((ServerObject) rel.first("secondary_object"));
                    }
                }
            }
            return list;
        }
        for (Object v : o.get(relation))
        {
            if (v instanceof ServerObject)
            {
                list.add((ServerObject) v);
            }
        }
        return list;
    }

    /**
     * @return the property's values as a user sees them, separated by commas
     */
    private static String display(ServerObject o, String property)
    {
        if (property.equals("item_id") && o.type.isA("ItemRevision") && o.first("items_tag") instanceof ServerObject)
        {
            // a revision's item ID is its item's (as Marshal.wireObject hands it out)
            return display((ServerObject) o.first("items_tag"), property);
        }
        if (property.equals("current_revision_id"))
        {
            // a revision's current revision ID is its revision ID (as Marshal.wireObject hands it out)
            return display(o, "item_revision_id");
        }
        StringBuilder sb = new StringBuilder();
        for (Object v : o.get(property))
        {
            sb.append(sb.length() > 0 ? "," : "").append(Marshal.display(v));
        }
        return sb.toString();
    }

    /**
     * Puts the objects' UIDs, their types and the names they are related by into the three holders
     * from the index on.
     */
    private static void holdList(Request r, int index, List<ServerObject> objects, List<String> contexts)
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
        stringSeqValue_u c = new stringSeqValue_u();
        c.seqValue(contexts.toArray(new String[contexts.size()]));
        hold(r, index, u);
        hold(r, index + 1, t);
        hold(r, index + 2, c);
    }

    /**
     * @return the reservation (check-out) of the object, or null
     */
    static ServerObject reservation(Store store, ServerObject o)
    {
        for (ServerObject res : store.objects.values())
        {
            if (res.type.isA("ImanReservation") && res.first("reserved_object") == o)
            {
                return res;
            }
        }
        return null;
    }

    static void register(StandInServer server)
    {
        final Store store = server.store;
        server.register("ICT-*", "create", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // The object interface of a type: (name, description, type, ...) for a folder,
                // form or dataset, (item id, revision id, type, name, ...) for an item; the last
                // two holders take the new object's UID and type name (a form's: type and UID).
                List<String> texts = new ArrayList<String>();
                for (int i = 1; i < r.args.length && (r.args[i] == null || r.args[i] instanceof String); i++)
                {
                    texts.add(Marshal.text(r.args[i]));
                }
                while (texts.size() < 4)
                {
                    texts.add("");
                }
                TypeDef portType = store.type(r.port.substring("ICT-".length()));
                boolean item = portType != null && portType.isA("Item");
                String typeName = texts.get(2);
                TypeDef type = store.type(typeName);
                if (type == null)
                {
                    type = portType;
                }
                if (type == null)
                {
                    throw new ServiceException("The type " + r.port.substring("ICT-".length()) + " does not exist.", DataHandlers.NOT_FOUND, 3);
                }
                ServerObject o;
                if (item)
                {
                    o = DataHandlers.createItem(store, r.session, type, texts.get(0), texts.get(1), texts.get(3), "");
                }
                else
                {
                    o = store.create(type, r.session.user, r.session.group);
                    o.set("object_name", texts.get(0));
                    o.set("object_desc", texts.get(1));
                    o.set("object_string", texts.get(0));
                }
                // the form interface answers in the other order: type, then UID
                boolean form = o.type.isA("Form");
                hold(r, r.args.length - 2, form ? o.type.name : o.uid);
                hold(r, r.args.length - 1, form ? o.uid : o.type.name);
                return new Reply();
            }
        });
        server.register("ICT-*", "createCAEAnalysis", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (type, item id, revision id, type name, name, description, the master form and
                // its properties, the revision form and its properties, then holders for the
                // item's UID and type and the revision's UID and type)
                TypeDef type = store.type(Marshal.text(r.args[3]));
                if (type == null)
                {
                    type = store.type(r.port.substring("ICT-".length()));
                }
                if (type == null || !type.isA("Item"))
                {
                    throw new ServiceException("The type " + r.args[3] + " is no item type.", DataHandlers.NOT_FOUND, 3);
                }
                String itemId = Marshal.text(r.args[1]);
                if (!itemId.isEmpty() && DataHandlers.findItem(store, itemId) != null)
                {
                    throw new ServiceException("The item " + itemId + " exists already.", 515046, 3);
                }
                ServerObject item = DataHandlers.createItem(store, r.session, type, itemId, Marshal.text(r.args[2]), Marshal.text(r.args[4]), Marshal.text(r.args[5]));
                ServerObject rev = (ServerObject) item.first("revision_list");
                int last = r.args.length - 1;
                hold(r, last - 3, item.uid);
                hold(r, last - 2, item.type.name);
                hold(r, last - 1, rev.uid);
                hold(r, last, rev.type.name);
                return new Reply();
            }
        });
        server.register("ICT-*", "revise", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // revise(item, revision id, name, description, new revision's UID, its type)
                ServerObject item = store.get(Marshal.text(r.args[1]));
                if (item == null || !item.type.isA("Item"))
                {
                    throw new ServiceException("Only an item can be revised here.", DataHandlers.NOT_FOUND, 3);
                }
                ServerObject rev = DataHandlers.revise(store, r.session, item, Marshal.text(r.args[2]));
                if (!Marshal.text(r.args[3]).isEmpty())
                {
                    rev.set("object_name", Marshal.text(r.args[3]));
                }
                rev.set("object_desc", Marshal.text(r.args[4]));
                rev.set("object_string", DataHandlers.shownAs(rev));
                holdObject(r, 5, rev);
                return new Reply();
            }
        });
        server.register("ICT-*", "find", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // find(name, UID, type): the object of the port's type with that name (a saved
                // query by its query_name, an item by its id, a user by its user_id, a project by its project_id, a group or
                // role by its name, a group also by its full name and a ".", as the organisation tree names it, else by
                // object_name)
                String name = Marshal.text(r.args[1]);
                TypeDef type = store.type(r.port.substring("ICT-".length()));
                for (ServerObject o : store.objects.values())
                {
                    if ((type == null || o.type.isA(type.name))
                            && (o.string("query_name").equals(name) || o.string("item_id").equals(name) || o.string("user_id").equals(name)
                                    || o.string("project_id").equals(name)
                                    || o.string("name").equals(name) || o.string("object_name").equals(name)
                                    || o.type.isA("Group") && !o.string("full_name").isEmpty() && (o.string("full_name") + ".").equals(name)))
                    {
                        // into the first two holders (a task template's find takes its type first)
                        int h = 2;
                        while (h < r.args.length && !(r.args[h] != null && r.args[h].getClass().getSimpleName().endsWith("Holder")))
                        {
                            h++;
                        }
                        hold(r, h, o.uid);
                        hold(r, h + 1, o.type.name);
                        return new Reply();
                    }
                }
                throw new ServiceException("No " + r.port.substring("ICT-".length()) + " " + name + " exists.", DataHandlers.NOT_FOUND, 3);
            }
        });
        server.register("ICT-*", "findAll", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // findAll(name, UIDs, types): every object of the port's type with that object_name (the style
                // sheet datasets a rendering preference names), none when no object has it
                String name = Marshal.text(r.args[1]);
                TypeDef type = store.type(r.port.substring("ICT-".length()));
                List<ServerObject> found = new ArrayList<ServerObject>();
                for (ServerObject o : store.objects.values())
                {
                    if (type != null && o.type.isA(type.name) && o.string("object_name").equals(name))
                    {
                        found.add(o);
                    }
                }
                holdList(r, 2, found, new ArrayList<String>());
                return new Reply();
            }
        });
        StandInServer.Handler findByClass = new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // findByClass(UID, class, attribute, value) / findByClassMulti(UID, class,
                // attributes, values): the objects of the class whose attributes all match their
                // values (* and ? as wildcards); an empty value matches anything
                TypeDef type = store.type(Marshal.text(r.args[1]));
                List<Object> names = Marshal.list(r.args[2]);
                List<Object> values = Marshal.list(r.args[3]);
                List<ServerObject> found = new ArrayList<ServerObject>();
                for (ServerObject o : store.objects.values())
                {
                    boolean match = type != null && o.type.isA(type.name);
                    for (int i = 0; match && i < names.size(); i++)
                    {
                        String value = Marshal.text(values.get(i));
                        match = value.isEmpty() || ApplicationHandlers.matches(o, Marshal.text(names.get(i)), value);
                    }
                    if (match)
                    {
                        found.add(o);
                    }
                }
                holdList(r, 4, found, new ArrayList<String>());
                return new Reply();
            }
        };
        server.register("ICT-ClassService", "findByClass", findByClass);
        server.register("ICT-ClassService", "findByClassMulti", findByClass);
        StandInServer.Handler execute = new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // execute(query, clause names, values[, objects to search in], result UIDs)
                ServerObject query = store.get(Marshal.text(r.args[1]));
                if (query == null)
                {
                    throw new ServiceException("The query " + r.args[1] + " does not exist.", DataHandlers.NOT_FOUND, 3);
                }
                List<Object> within = r.args.length > 5 ? Marshal.list(Marshal.get(r.args[4], "seqValue")) : null;
                List<String> uids = new ArrayList<String>();
                for (ServerObject o : ApplicationHandlers.run(store, query, Marshal.list(r.args[2]), Marshal.list(r.args[3])))
                {
                    if (within == null || within.contains(o.uid))
                    {
                        uids.add(o.uid);
                    }
                }
                uidSeqValue_u result = new uidSeqValue_u();
                result.seqValue(uids.toArray(new String[uids.size()]));
                hold(r, r.args.length - 1, result);
                return new Reply();
            }
        };
        server.register("ICT-*", "execute", execute);
        server.register("ICT-*", "execute_on_list", execute);
        StandInServer.Handler insert = new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // insertRelated(object, relation or property, children, position, all children's
                // UIDs, their types)
                ServerObject o = existing(store, r.args[1]);
                String relation = Marshal.text(r.args[2]);
                List<Object> children = new ArrayList<Object>();
                for (Object uid : Marshal.list(r.args[3]))
                {
                    children.add(existing(store, uid));
                }
                List<ServerObject> all = related(store, o, relation);
                int at = Math.min(Math.max(-1, ((Number) r.args[4]).intValue()), all.size());
                if (isRelation(store, relation))
                {
                    for (Object child : children)
                    {
                        DataHandlers.attach(store, o, (ServerObject) child, relation, new Reply());
                    }
                }
                else
                {
                    List<Object> values = new ArrayList<Object>(o.get(relation));
                    // a child the object already holds stays where it is, once (a folder lists an object once)
                    children.removeAll(values);
                    values.addAll(at < 0 ? values.size() : at, children);
                    o.set(relation, values);
                }
                all = related(store, o, relation);
                String[] uids = new String[all.size()];
                String[] types = new String[all.size()];
                for (int i = 0; i < uids.length; i++)
                {
                    uids[i] = all.get(i).uid;
                    types[i] = all.get(i).type.name;
                }
                uidSeqValue_u u = new uidSeqValue_u();
                u.seqValue(uids);
                uidSeqValue_u t = new uidSeqValue_u();
                t.seqValue(types);
                hold(r, 5, u);
                hold(r, 6, t);
                return new Reply();
            }
        };
        server.register("ICT-*", "insertRelated", insert);
        server.register("ICT-*", "insertRelatedChunk", insert);
        server.register("ICT-*", "removeRelated", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // removeRelated(object, relation or property, children)
                ServerObject o = existing(store, r.args[1]);
                String relation = Marshal.text(r.args[2]);
                for (Object uid : Marshal.list(r.args[3]))
                {
                    ServerObject child = existing(store, uid);
                    if (isRelation(store, relation))
                    {
                        for (ServerObject rel : new ArrayList<ServerObject>(store.objects.values()))
                        {
                            if (rel.type.name.equals(relation) && rel.first("primary_object") == o && rel.first("secondary_object") == child)
                            {
                                store.delete(rel);
                            }
                        }
                    }
                    else
                    {
                        List<Object> values = new ArrayList<Object>(o.get(relation));
                        values.remove(child);
                        o.set(relation, values);
                    }
                }
                return new Reply();
            }
        });
        server.register("ICT-*", "setRelated", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // setRelated(object, relation or property, children): the children replace those the object had
                ServerObject o = existing(store, r.args[1]);
                String relation = Marshal.text(r.args[2]);
                List<Object> children = new ArrayList<Object>();
                for (Object uid : Marshal.list(r.args[3]))
                {
                    children.add(existing(store, uid));
                }
                if (!isRelation(store, relation))
                {
                    o.set(relation, children);
                    return new Reply();
                }
                for (ServerObject rel : new ArrayList<ServerObject>(store.objects.values()))
                {
                    if (rel.type.name.equals(relation) && rel.first("primary_object") == o)
                    {
                        store.delete(rel);
                    }
                }
                for (Object child : children)
                {
                    DataHandlers.attach(store, o, (ServerObject) child, relation, new Reply());
                }
                return new Reply();
            }
        });
        server.register("ICT-*", "setProperty", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                ServerObject o = existing(store, r.args[1]);
                String refused = DataHandlers.emptyRequired(o, Marshal.text(r.args[2]), java.util.Collections.<Object>singletonList(r.args[3]));
                if (refused != null)
                {
                    throw new ServiceException(refused, DataHandlers.REQUIRED, 3);
                }
                DataHandlers.setValues(store, o, Marshal.text(r.args[2]), java.util.Collections.<Object>singletonList(r.args[3]), r.marshal);
                return new Reply();
            }
        });
        server.register("ICT-*", "setProperties", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                ServerObject o = existing(store, r.args[1]);
                List<Object> names = Marshal.list(r.args[2]);
                List<Object> values = Marshal.list(r.args[3]);
                for (int i = 0; i < names.size() && i < values.size(); i++)
                {
                    String refused = DataHandlers.emptyRequired(o, Marshal.text(names.get(i)), java.util.Collections.<Object>singletonList(values.get(i)));
                    if (refused != null)
                    {
                        throw new ServiceException(refused, DataHandlers.REQUIRED, 3);
                    }
                }
                for (int i = 0; i < names.size() && i < values.size(); i++)
                {
                    DataHandlers.setValues(store, o, Marshal.text(names.get(i)), java.util.Collections.<Object>singletonList(values.get(i)), r.marshal);
                }
                return new Reply();
            }
        });
        server.register("ICT-*", "getProperty", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                hold(r, 3, display(existing(store, r.args[1]), Marshal.text(r.args[2])));
                return new Reply();
            }
        });
        server.register("ICT-*", "getProperties", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                ServerObject o = existing(store, r.args[1]);
                List<String> values = new ArrayList<String>();
                for (Object name : Marshal.list(r.args[2]))
                {
                    values.add(display(o, Marshal.text(name)));
                }
                hold(r, 3, values.toArray(new String[values.size()]));
                return new Reply();
            }
        });
        server.register("ICT-*", "getAllProperties", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (object, the names, the values): every property of the object that holds a value
                ServerObject o = existing(store, r.args[1]);
                List<String> names = new ArrayList<String>(o.values.keySet());
                List<String> values = new ArrayList<String>();
                for (String name : names)
                {
                    values.add(display(o, name));
                }
                hold(r, 2, names.toArray(new String[names.size()]));
                hold(r, 3, values.toArray(new String[values.size()]));
                return new Reply();
            }
        });
        server.register("ICT-*", "getPropertiesSet", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (objects, property names, the values): a row an object, a value a name
                List<Object> uids = Marshal.list(r.args[1]);
                List<Object> names = Marshal.list(r.args[2]);
                String[][] rows = new String[uids.size()][names.size()];
                for (int i = 0; i < rows.length; i++)
                {
                    ServerObject o = existing(store, uids.get(i));
                    for (int j = 0; j < names.size(); j++)
                    {
                        rows[i][j] = display(o, Marshal.text(names.get(j)));
                    }
                }
                hold(r, 3, rows);
                return new Reply();
            }
        });
        StandInServer.Handler exists = new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // The stand-in keeps every change at once: saving or refreshing an object only
                // asks that it still exists.
                existing(store, r.args[1]);
                return new Reply();
            }
        };
        StandInServer.Handler latest = new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (item, [revision rule,] revision's UID, its type): the revision the rule
                // configures, else the latest revision
                List<ServerObject> revisions = related(store, existing(store, r.args[1]), "revision_list");
                if (revisions.isEmpty())
                {
                    throw new ServiceException("The item " + r.args[1] + " has no revision.", DataHandlers.NOT_FOUND, 3);
                }
                ServerObject rule = r.args.length > 4 ? store.get(Marshal.text(r.args[2])) : null;
                ServerObject last = rule != null && rule.type.isA("RevisionRule") ? ConfigurationHandlers.configured(store, rule, existing(store, r.args[1]))
                        : revisions.get(revisions.size() - 1);
                if (last == null)
                {
                    throw new ServiceException("The rule " + Marshal.display(rule) + " configures no revision of " + r.args[1] + ".", DataHandlers.NOT_FOUND, 3);
                }
                hold(r, r.args.length - 2, last.uid);
                hold(r, r.args.length - 1, last.type.name);
                return new Reply();
            }
        };
        server.register("ICT-*", "getConfiguredItemRevision", latest);
        server.register("ICT-*", "getLatestItemRevision", latest);
        StandInServer.Handler byRelease = new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (item, UIDs, types): its revisions with a release status, or those without
                boolean released = r.operation.equals("getReleasedItemRevisions");
                List<ServerObject> revisions = new ArrayList<ServerObject>();
                for (ServerObject rev : related(store, existing(store, r.args[1]), "revision_list"))
                {
                    if (rev.get("release_status_list").isEmpty() != released)
                    {
                        revisions.add(rev);
                    }
                }
                holdList(r, 2, revisions, new ArrayList<String>());
                return new Reply();
            }
        };
        server.register("ICT-*", "getReleasedItemRevisions", byRelease);
        server.register("ICT-*", "getWorkingItemRevisions", byRelease);
        StandInServer.Handler newId = new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (item or none, type, may the user change it, the proposed id): the next free
                // item id, or the revision id after the item's last
                ServerObject item = store.get(Marshal.text(r.args[1]));
                String id = r.operation.equals("getNewItemId") ? DataHandlers.nextItemId(store) : item == null ? "A" : DataHandlers.nextRevisionId(item);
                hold(r, 3, Boolean.TRUE);
                hold(r, 4, id);
                return new Reply();
            }
        };
        server.register("ICT-*", "getNewItemId", newId);
        server.register("ICT-*", "getNewRevisionId", newId);
        server.register("ICT-*", "reserve", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (object, comment, change id, type): checks the object out to the session's user
                ServerObject o = existing(store, r.args[1]);
                if (reservation(store, o) != null)
                {
                    throw new ServiceException(Marshal.display(o) + " is already checked out by " + Marshal.display(o.first("checked_out_user")) + ".",
                            515101, 3);
                }
                ServerObject res = store.create(store.type("ImanReservation"), r.session.user, r.session.group);
                res.set("reserved_object", o);
                res.set("user", r.session.user);
                res.set("comment", Marshal.text(r.args[2]));
                res.set("change_id", Marshal.text(r.args[3]));
                res.set("reservation_type", Integer.valueOf(((Number) r.args[4]).intValue()));
                // reserved at this site, not for another one
                res.set("site_reserved", Boolean.FALSE);
                o.set("checked_out", "Y");
                o.set("checked_out_user", r.session.user);
                o.set("checked_out_date", java.util.Calendar.getInstance());
                return new Reply();
            }
        });
        StandInServer.Handler release = new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // unreserve (check in) and cancelReservation: only who checked it out, or the
                // owner, may
                ServerObject o = existing(store, r.args[1]);
                ServerObject res = reservation(store, o);
                if (res == null)
                {
                    throw new ServiceException(Marshal.display(o) + " is not checked out.", 515102, 3);
                }
                if (res.first("user") != r.session.user && o.first("owning_user") != r.session.user)
                {
                    throw new ServiceException(Marshal.display(o) + " is checked out by " + Marshal.display(res.first("user")) + ".", 515101, 3);
                }
                store.delete(res);
                o.set("checked_out", "");
                o.set("checked_out_user", (Object) null);
                o.set("checked_out_date", (Object) null);
                return new Reply();
            }
        };
        server.register("ICT-*", "unreserve", release);
        server.register("ICT-*", "cancelReservation", release);
        server.register("ICT-*", "getAvailableRelationInfo", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (type, relations): the relation types of the server, their names and display names
                List<Object> relations = new ArrayList<Object>();
                for (TypeDef t : store.types.values())
                {
                    if (t.isA("ImanRelation") && t.parent != null)
                    {
                        relations.add(Marshal.struct("displayName", t.displayName, "realName", t.name));
                    }
                }
                hold(r, 1, relations);
                return new Reply();
            }
        });
        server.register("ICT-*", "isReserved", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                hold(r, 2, Boolean.valueOf(reservation(store, existing(store, r.args[1])) != null));
                return new Reply();
            }
        });
        server.register("ICT-*", "getReservation", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                ServerObject res = reservation(store, existing(store, r.args[1]));
                hold(r, 2, res == null ? "" : res.uid);
                return new Reply();
            }
        });
        server.register("ICT-*", "getRelatedInfo", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (object, relation or property names - all when none, UIDs, types, names)
                ServerObject o = existing(store, r.args[1]);
                List<Object> names = Marshal.list(r.args[2] == null ? null : ((stringSeqValue_u) r.args[2]).seqValue());
                if (names.isEmpty())
                {
                    for (Map.Entry<String, TypeDef.PropDef> e : o.type.allProps().entrySet())
                    {
                        if (e.getValue().valueType == TypeDef.REF && e.getValue().array)
                        {
                            names.add(e.getKey());
                        }
                    }
                    for (ServerObject rel : store.objects.values())
                    {
                        if (rel.type.isA("ImanRelation") && rel.first("primary_object") == o && !names.contains(rel.type.name))
                        {
                            names.add(rel.type.name);
                        }
                    }
                }
                List<ServerObject> objects = new ArrayList<ServerObject>();
                List<String> contexts = new ArrayList<String>();
                for (Object name : names)
                {
                    for (ServerObject other : related(store, o, Marshal.text(name)))
                    {
                        objects.add(other);
                        contexts.add(Marshal.text(name));
                    }
                }
                holdList(r, 3, objects, contexts);
                return new Reply();
            }
        });
        StandInServer.Handler primaryOrSecondary = new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (object, UIDs, types, relation names): the objects that relate it as primary
                // (getPrimaryRelatedInfo), or that it relates as primary (the secondary ones)
                ServerObject o = existing(store, r.args[1]);
                boolean primaries = r.operation.equals("getPrimaryRelatedInfo");
                List<ServerObject> objects = new ArrayList<ServerObject>();
                List<String> contexts = new ArrayList<String>();
                for (ServerObject rel : store.objects.values())
                {
                    Object other = rel.first(primaries ? "primary_object" : "secondary_object");
                    if (rel.type.isA("ImanRelation") && rel.first(primaries ? "secondary_object" : "primary_object") == o && other instanceof ServerObject)
                    {
                        objects.add((ServerObject) other);
                        contexts.add(rel.type.name);
                    }
                }
                holdList(r, 2, objects, contexts);
                return new Reply();
            }
        };
        server.register("ICT-*", "getPrimaryRelatedInfo", primaryOrSecondary);
        server.register("ICT-*", "getSecondaryRelatedInfo", primaryOrSecondary);
        StandInServer.Handler whereReferenced = new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (object, [types, relation or property names,] UIDs, types, names): the objects
                // that hold it in a property, and the primaries of the relations to it
                ServerObject o = existing(store, r.args[1]);
                boolean filtered = r.operation.equals("whereReferencedByTypeRelation");
                List<Object> types = filtered && r.args[2] != null ? Marshal.list(((stringSeqValue_u) r.args[2]).seqValue()) : new ArrayList<Object>();
                List<Object> names = filtered && r.args[3] != null ? Marshal.list(((stringSeqValue_u) r.args[3]).seqValue()) : new ArrayList<Object>();
                List<ServerObject> objects = new ArrayList<ServerObject>();
                List<String> contexts = new ArrayList<String>();
                for (ServerObject by : store.referencers(o))
                {
                    boolean relation = by.type.isA("ImanRelation");
                    ServerObject referencer = relation ? (ServerObject) by.first("primary_object") : by;
                    String name = relation ? by.type.name : null;
                    for (Map.Entry<String, List<Object>> e : by.values.entrySet())
                    {
                        name = name == null && e.getValue().contains(o) ? e.getKey() : name;
                    }
                    if (referencer != null && referencer != o && (!relation || by.first("secondary_object") == o)
                            && (types.isEmpty() || types.stream().anyMatch(t -> referencer.type.isA(Marshal.text(t)))) && (names.isEmpty() || names.contains(name)))
                    {
                        objects.add(referencer);
                        contexts.add(name);
                    }
                }
                holdList(r, filtered ? 4 : 3, objects, contexts);
                return new Reply();
            }
        };
        server.register("ICT-*", "whereReferencedInfo", whereReferenced);
        server.register("ICT-*", "getUIAltidRules", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // The alternate ID rules (IdContextRule objects): per rule its context, the type it
                // identifies and the identifier type, each as UIDs and type names in holder pairs
                String[] refs = { "idcontext", "identifiable_type", "identifier_type" };
                for (int k = 0; k < refs.length; k++)
                {
                    List<String> uids = new ArrayList<String>();
                    List<String> types = new ArrayList<String>();
                    for (ServerObject o : store.objects.values())
                    {
                        if (o.type.isA("IdContextRule") && o.first(refs[k]) instanceof ServerObject)
                        {
                            uids.add(((ServerObject) o.first(refs[k])).uid);
                            types.add(((ServerObject) o.first(refs[k])).type.name);
                        }
                    }
                    hold(r, 2 * k, uids.toArray(new String[uids.size()]));
                    hold(r, 2 * k + 1, types.toArray(new String[types.size()]));
                }
                return new Reply();
            }
        });
        server.register("ICT-*", "whereReferencedByTypeRelation", whereReferenced);
        server.register("ICT-*", "getPreferredPasteRelationOnArray", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (child UIDs, relation names): under an object of the port's type a child goes
                // into a folder's contents, else into the relation the site preference
                // <parent type>_<child type>_default_relation names, else the first relation type;
                // under a pseudo folder none (the client takes the folder's own property)
                TypeDef parent = store.type(r.port.substring("ICT-".length()));
                String first = null;
                for (TypeDef t : store.types.values())
                {
                    first = first == null && t.isA("ImanRelation") && !t.name.equals("ImanRelation") ? t.name : first;
                }
                List<String> names = new ArrayList<String>();
                for (Object uid : Marshal.list(r.args[1]))
                {
                    List<String> preferred = parent == null ? null
                            : store.preferences("site").get(parent.name + "_" + existing(store, uid).type.name + "_default_relation");
                    names.add(parent != null && parent.isA("PseudoFolder") ? "" : parent != null && parent.isA("Folder") ? "contents" : preferred != null && !preferred.isEmpty() ? preferred.get(0) : first);
                }
                hold(r, 2, names.toArray(new String[names.size()]));
                return new Reply();
            }
        });
        server.register("ICT-*", "getReadFileTickets", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (application, file UIDs, a code per file, the messages of the failed ones, the
                // tickets): a ticket names the file's local copy in the volume
                List<Object> uids = Marshal.list(r.args[2]);
                int[] codes = new int[uids.size()];
                String[] tickets = new String[uids.size()];
                List<String> messages = new ArrayList<String>();
                for (int i = 0; i < codes.length; i++)
                {
                    ServerObject f = store.get(Marshal.text(uids.get(i)));
                    java.io.File local = f == null ? null : new java.io.File(f.string("file_path"));
                    if (local == null || !local.isFile())
                    {
                        codes[i] = DataHandlers.NOT_FOUND;
                        tickets[i] = "";
                        messages.add("The file " + uids.get(i) + " is not in the volume.");
                        continue;
                    }
                    tickets[i] = store.ticket(local);
                }
                stringSeqValue_u m = new stringSeqValue_u();
                m.seqValue(messages.toArray(new String[messages.size()]));
                stringSeqValue_u t = new stringSeqValue_u();
                t.seqValue(tickets);
                hold(r, 3, codes);
                hold(r, 4, m);
                hold(r, 5, t);
                return new Reply();
            }
        });
        server.register("ICT-*", "getSecuredFiles", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (dataset UID, named reference names, the file names, their named references, the files' UIDs,
                // which the client trades for read tickets, relative paths, original names): the dataset's files
                // that are in the volume; the one name asked for, if any, is their named reference
                List<Object> asked = Marshal.list(r.args[2]);
                String refName = asked.size() == 1 ? Marshal.text(asked.get(0)) : "";
                List<String> names = new ArrayList<String>(), refs = new ArrayList<String>(), tickets = new ArrayList<String>(),
                        paths = new ArrayList<String>(), originals = new ArrayList<String>();
                for (Object ref : existing(store, r.args[1]).get("ref_list"))
                {
                    java.io.File local = ref instanceof ServerObject ? new java.io.File(((ServerObject) ref).string("file_path")) : null;
                    if (local != null && local.isFile())
                    {
                        names.add(local.getName());
                        refs.add(refName);
                        tickets.add(((ServerObject) ref).uid);
                        paths.add("");
                        originals.add(((ServerObject) ref).string("original_file_name"));
                    }
                }
                hold(r, 3, seq(names));
                hold(r, 4, seq(refs));
                uidSeqValue_u t = new uidSeqValue_u();
                t.seqValue(tickets.toArray(new String[tickets.size()]));
                hold(r, 5, t);
                hold(r, 6, seq(paths));
                hold(r, 7, seq(originals));
                return new Reply();
            }

            private stringSeqValue_u seq(List<String> values)
            {
                stringSeqValue_u v = new stringSeqValue_u();
                v.seqValue(values.toArray(new String[values.size()]));
                return v;
            }
        });
        server.register("ICT-*", "getSecuredFilesByTool", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (tool UID, dataset UID, tool type, the file names, their named references, the files' UIDs,
                // relative paths, original names): as getSecuredFiles, the dataset's files that are in the volume,
                // each under the first named reference of its type's definition
                ServerObject dataset = existing(store, r.args[2]);
                ServerObject d = DatasetHandlers.definition(store, dataset.type.name);
                List<String> names = new ArrayList<String>(), refs = new ArrayList<String>(), uids = new ArrayList<String>(),
                        paths = new ArrayList<String>(), originals = new ArrayList<String>();
                for (Object ref : dataset.get("ref_list"))
                {
                    java.io.File local = ref instanceof ServerObject ? new java.io.File(((ServerObject) ref).string("file_path")) : null;
                    if (local != null && local.isFile())
                    {
                        names.add(local.getName());
                        refs.add(d == null ? "" : d.string("ref_names"));
                        uids.add(((ServerObject) ref).uid);
                        paths.add("");
                        originals.add(((ServerObject) ref).string("original_file_name"));
                    }
                }
                String[][] values = { names.toArray(new String[0]), refs.toArray(new String[0]), null,
                        paths.toArray(new String[0]), originals.toArray(new String[0]) };
                for (int i = 0; i < values.length; i++)
                {
                    if (values[i] == null)
                    {
                        continue;
                    }
                    stringSeqValue_u v = new stringSeqValue_u();
                    v.seqValue(values[i]);
                    hold(r, 4 + i, v);
                }
                uidSeqValue_u t = new uidSeqValue_u();
                t.seqValue(uids.toArray(new String[uids.size()]));
                hold(r, 6, t);
                return new Reply();
            }
        });
        server.register("ICT-*", "getDatasetRevs", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (dataset UID, its versions' UIDs): the store keeps no earlier versions of a dataset, so the
                // dataset is its only version
                uidSeqValue_u v = new uidSeqValue_u();
                v.seqValue(new String[] { existing(store, r.args[1]).uid });
                hold(r, 2, v);
                return new Reply();
            }
        });
        server.register("ICT-*", "getSecuredFile", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (file UID, its name as the client saves it, its name in the volume, its relative path): the
                // file's original name; a file that is not in the volume is refused
                ServerObject f = existing(store, r.args[1]);
                java.io.File local = new java.io.File(f.string("file_path"));
                if (!local.isFile())
                {
                    throw new ServiceException("The file " + f.uid + " is not in the volume.", DataHandlers.NOT_FOUND, 3);
                }
                String original = f.string("original_file_name");
                hold(r, 2, original.isEmpty() ? local.getName() : original);
                hold(r, 3, local.getName());
                hold(r, 4, "");
                return new Reply();
            }
        });
        server.register("ICT-*", "isValidUid", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (UID): whether the store still holds the object
                return Reply.of(Boolean.valueOf(store.get(Marshal.text(r.args[1])) != null));
            }
        });
        server.register("ICT-*", "isValid", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (type's UID, the object's UID): whether the store still holds the object
                return Reply.of(Boolean.valueOf(store.get(Marshal.text(r.args[1])) != null));
            }
        });
        server.register("ICT-*", "okToModify", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (UID): its owner, or anyone when it has none, may modify it (as destroy asks);
                // a schedule and its tasks also a coordinator of the schedule
                ServerObject o = existing(store, r.args[1]);
                return Reply.of(Boolean.valueOf(o.first("owning_user") == null || o.first("owning_user") == r.session.user
                        || ScheduleHandlers.coordinates(o, r.session.user)));
            }
        });
        server.register("ICT-AccessControlService", "checkPrivilege", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (UID, privilege, holder): anyone may read an object; every other privilege is
                // the modifier's (as okToModify)
                ServerObject o = existing(store, r.args[1]);
                boolean owner = o.first("owning_user") == null || o.first("owning_user") == r.session.user;
                hold(r, 3, Boolean.valueOf(owner || "READ".equals(Marshal.text(r.args[2]))));
                return new Reply();
            }
        });
        server.register("ICT-*", "save", exists);
        server.register("ICT-*", "refresh", exists);
        server.register("ICT-*", "destroy", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (type, object): the object's UID follows its type's (a stub of the object
                // itself names it first)
                ServerObject o = store.get(Marshal.text(r.args.length > 1 && store.get(Marshal.text(r.args[1])) != null ? r.args[1] : r.args[0]));
                if (o == null)
                {
                    throw new ServiceException("The object " + r.args[r.args.length - 1] + " does not exist.");
                }
                if (o.first("owning_user") != null && o.first("owning_user") != r.session.user)
                {
                    throw new ServiceException("You have no write access to " + Marshal.display(o) + ".");
                }
                // a revision that a structure uses, or an item any of whose revisions one uses, stays (as cutItems)
                List<ServerObject> users = DataHandlers.usedIn(store, o, null);
                if (!users.isEmpty())
                {
                    throw new ServiceException(DataHandlers.stillUsed(o, users));
                }
                StructureEditHandlers.markupDeleted(store, r, o, DataHandlers.delete(store, o, new Reply.Data()));
                return new Reply();
            }
        });
        server.register("ICT-ClassService", "getTCClassFactory", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // the UID of the factory of the classes (the types, by getTypeInfoHierarchy)
                return Reply.of("CLASSFACTORY");
            }
        });
        server.register("ICT-TypeService", "getTypeInfoHierarchy", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (class name, with the types, holder): the class and the classes below it, each
                // with the indexes of its direct subclasses in the list
                TypeDef top = store.type(Marshal.text(r.args[1]));
                if (top == null)
                {
                    throw new ServiceException("The class " + r.args[1] + " does not exist.", DataHandlers.NOT_FOUND, 3);
                }
                List<TypeDef> classes = new ArrayList<TypeDef>();
                classes.add(top);
                for (int i = 0; i < classes.size(); i++)
                {
                    for (TypeDef t : store.types.values())
                    {
                        if (t.parent == classes.get(i))
                        {
                            classes.add(t);
                        }
                    }
                }
                boolean withTypes = Boolean.TRUE.equals(r.args[2]);
                com.teamcenter.soaictstubs.TypeInfoHierarchy_s[] infos = new com.teamcenter.soaictstubs.TypeInfoHierarchy_s[classes.size()];
                for (int i = 0; i < infos.length; i++)
                {
                    TypeDef t = classes.get(i);
                    List<Integer> children = new ArrayList<Integer>();
                    for (int j = 0; j < classes.size(); j++)
                    {
                        if (classes.get(j).parent == t)
                        {
                            children.add(j);
                        }
                    }
                    com.teamcenter.soaictstubs.longSeqValue_u index = new com.teamcenter.soaictstubs.longSeqValue_u();
                    index.seqValue(children.stream().mapToInt(Integer::intValue).toArray());
                    infos[i] = new com.teamcenter.soaictstubs.TypeInfoHierarchy_s();
                    infos[i].childrenIndex = index;
                    infos[i].className = t.name;
                    infos[i].classUid = "CLASS::" + t.name;
                    infos[i].typeName = withTypes ? t.name : "";
                    infos[i].type = withTypes ? t.uid : "";
                    infos[i].typeType = "";
                }
                hold(r, 3, infos);
                return new Reply();
            }
        });
        server.register("ICT-TypeService", "getObjectType", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (object, its type's UID)
                hold(r, 2, existing(store, r.args[1]).type.uid);
                return new Reply();
            }
        });
        server.register("ICT-ImanQuery", "find", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (name, UID, type): the saved query of that name, or no UID when there is none
                // (its callers tell a saved query's name from a free one by a null query)
                for (ServerObject q : store.objects.values())
                {
                    if (q.type.isA("ImanQuery") && q.string("query_name").equals(Marshal.text(r.args[1])))
                    {
                        holdObject(r, 2, q);
                        return new Reply();
                    }
                }
                hold(r, 2, "");
                hold(r, 3, "");
                return new Reply();
            }
        });
        server.register("ICT-TypeService", "find", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (class name, its primary type's name): each stand-in type is its own class
                TypeDef t = store.type(Marshal.text(r.args[1]));
                if (t == null)
                {
                    throw new ServiceException("No class " + r.args[1] + " exists.", DataHandlers.NOT_FOUND, 3);
                }
                hold(r, 2, t.name);
                return new Reply();
            }
        });
        server.register("ICT-TypeService", "getObjectTypes", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (objects, their types' UIDs)
                uidSeqValue_u u = new uidSeqValue_u();
                u.seqValue(typeUids(store, r.args[1]));
                hold(r, 2, u);
                return new Reply();
            }
        });
        server.register("ICT-TypeService", "getObjectTypesForQueryResult", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (UIDs of a query's results, the query, their type UIDs): one type UID per
                // object, in the order asked
                hold(r, 3, typeUids(store, r.args[1]));
                return new Reply();
            }
        });
        server.register("ICT-ItemRevision", "originalsaveAs", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (revision, new revision id, the copy's UID): the revision copied as a new
                // revision of its item (the next id when none is given), with its relations
                ServerObject base = existing(store, r.args[1]);
                ServerObject item = (ServerObject) base.first("items_tag");
                if (item == null)
                {
                    throw new ServiceException("Only an item revision can be saved as a revision.", 515046, 3);
                }
                String revId = Marshal.text(r.args[2]);
                for (Object other : item.get("revision_list"))
                {
                    if (((ServerObject) other).string("item_revision_id").equals(revId))
                    {
                        throw new ServiceException("The revision " + revId + " of " + item.string("item_id") + " exists already.", 515046, 3);
                    }
                }
                ServerObject rev = DataHandlers.revise(store, r.session, item, revId);
                rev.set("object_name", base.string("object_name"));
                rev.set("object_desc", base.string("object_desc"));
                rev.set("object_string", DataHandlers.shownAs(rev));
                for (ServerObject rel : new ArrayList<ServerObject>(store.objects.values()))
                {
                    if (rel.type.isA("ImanRelation") && rel.first("primary_object") == base && rel.first("secondary_object") instanceof ServerObject)
                    {
                        DataHandlers.attach(store, rev, (ServerObject) rel.first("secondary_object"), rel.type.name, new Reply());
                    }
                }
                hold(r, 3, rev.uid);
                return new Reply();
            }
        });
        server.register("ICT-Session", "heartbeat", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                return new Reply();
            }
        });
        server.register("ICT-Session", "getSessionCookie", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                hold(r, 1, r.session.clientId);
                return new Reply();
            }
        });
        server.register("ICT-Session", "isInV7Mode", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // The stand-in keeps its data in the current model, never in the old one.
                return Reply.of(Boolean.FALSE);
            }
        });
        server.register("ICT-Session", "isUserSystemMember", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                boolean member = false;
                for (ServerObject gm : SessionHandlers.memberships(store, r.session.user))
                {
                    ServerObject g = (ServerObject) gm.first("group");
                    member |= g != null && g.string("name").equals("dba");
                }
                hold(r, 1, Boolean.valueOf(member));
                return new Reply();
            }
        });
        server.register("ICT-Session", "getStringFromObj", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                ServerObject o = store.get(Marshal.text(r.args[1]));
                if (o == null)
                {
                    throw new ServiceException("The object " + r.args[1] + " does not exist.");
                }
                hold(r, 2, o.uid);
                return new Reply();
            }
        });
        server.register("ICT-Session", "getObjFromString", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                ServerObject o = store.get(Marshal.text(r.args[1]));
                if (o == null)
                {
                    throw new ServiceException("No object is known by " + r.args[1] + ".");
                }
                hold(r, 2, o.uid);
                return new Reply();
            }
        });
        // a new architecture (NewArchitectureOperation): (type's UID, item id, revision id,
        // type, name, generic component id, description, consistent, hierarchical variability, partial
        // breakdown and shared named variant expressions, then holders for the item's UID and type)
        server.register("ICT-*", "createArchWithStructInfo", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                TypeDef type = store.type(Marshal.text(r.args[3]));
                if (type == null || !type.isA("Architecture"))
                {
                    throw new ServiceException("The type " + r.args[3] + " is no architecture type.", DataHandlers.NOT_FOUND, 3);
                }
                String itemId = Marshal.text(r.args[1]);
                if (!itemId.isEmpty() && DataHandlers.findItem(store, itemId) != null)
                {
                    throw new ServiceException("The item " + itemId + " exists already.", 515046, 3);
                }
                ServerObject item = DataHandlers.createItem(store, r.session, type, itemId, Marshal.text(r.args[2]), Marshal.text(r.args[4]), Marshal.text(r.args[6]));
                item.set("generic_component_id", Marshal.text(r.args[5]));
                item.set("has_shared_nves", Boolean.valueOf(Boolean.TRUE.equals(r.args[10])));
                hold(r, 11, item.uid);
                hold(r, 12, item.type.name);
                return new Reply();
            }
        });
        server.register("ICT-*", "isTopLevel", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (type's UID, the architecture's UID, holder): a breakdown of its own, that is one
                // made without a generic component id, is a top-level architecture
                ServerObject o = existing(store, r.args[1]);
                hold(r, 2, Boolean.valueOf(o.string("generic_component_id").isEmpty()));
                return new Reply();
            }
        });
        // the product context key of a revision (PastePrimeArchitectureCommand): (service,
        // object's UID, count, property names, count holder, values holder): each property's value as a
        // user sees it, a name with dots followed through the references ("" where there is none)
        server.register("ICT-RDVService", "askCompositeProperties", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                ServerObject o = existing(store, r.args[1]);
                List<Object> names = Marshal.list(r.args[3]);
                String[] values = new String[names.size()];
                for (int i = 0; i < values.length; i++)
                {
                    Object v = o;
                    for (String p : Marshal.text(names.get(i)).split("\\."))
                    {
                        v = v instanceof ServerObject ? ((ServerObject) v).first(p) : null;
                    }
                    values[i] = v == null ? "" : Marshal.display(v);
                }
                hold(r, 4, Integer.valueOf(values.length));
                hold(r, 5, values);
                return new Reply();
            }
        });
        server.register("ICT-Session", "getObjsFromStrings", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (the objects' strings, their UIDs in that order): a string is the object's UID
                List<String> uids = new ArrayList<String>();
                for (Object id : Marshal.list(r.args[1]))
                {
                    ServerObject o = store.get(Marshal.text(id));
                    if (o == null)
                    {
                        throw new ServiceException("No object is known by " + id + ".");
                    }
                    uids.add(o.uid);
                }
                uidSeqValue_u v = new uidSeqValue_u();
                v.seqValue(uids.toArray(new String[uids.size()]));
                hold(r, 2, v);
                return new Reply();
            }
        });
        // the strings of several objects (TCSession.componentToString of an array: a copy of
        // two or more objects puts their web URLs and XML on the system clipboard, AIFClipboard.passURLToSysClip):
        // (their UIDs, holder of the strings in that order); a string is the object's UID, as getStringFromObj
        server.register("ICT-Session", "getStringsFromObjs", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                List<Object> uids = Marshal.list(r.args[1]);
                String[] strings = new String[uids.size()];
                for (int i = 0; i < strings.length; i++)
                {
                    strings[i] = existing(store, uids.get(i)).uid;
                }
                hold(r, 2, strings);
                return new Reply();
            }
        });
    }
}
