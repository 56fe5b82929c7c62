// Part of the stand-in for the PLM server (a host program, not part of this project): edits of a
// product structure beside the plain ones of BomHandlers. BOM markups: a markup (Fnd0Markup) is a
// proposed change kept on an occurrence (its property names and values, its kinds as a mask of
// 1 add, 2 remove, 4 substitute, 8 replace, 16 property, 32 comment, 64 revise) until it is
// applied to the structure or deleted; the lines of the occurrence show it as their active
// markup. The stand-in applies property markups; unloading the lines below a line makes them anew.
// Duplicating a structure clones the items its plan names with a new id (an empty id: one made
// by the default naming) and keeps the others, each clone with a revision A and a copy of the
// structure of the revision it clones.
package standin.server;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StructureEditHandlers
{
    /** The markup kind whose changes the stand-in applies: a property of the occurrence. */
    private static final int PROPERTY = 16;

    private StructureEditHandlers()
    {
    }

    /**
     * @return the markup kept on the occurrence, or null
     */
    private static ServerObject markupOf(Store store, ServerObject occ)
    {
        for (ServerObject o : store.objects.values())
        {
            if (occ != null && o.type.name.equals("Fnd0Markup") && o.first("fnd0occurrence") == occ)
            {
                return o;
            }
        }
        return null;
    }

    /**
     * Sets the line's markup properties from its occurrence's markup (called when a line shows
     * its occurrence).
     */
    static void showMarkup(Store store, ServerObject line)
    {
        ServerObject markup = markupOf(store, (ServerObject) line.first("bl_occurrence"));
        line.set("fnd0bl_has_active_markup", Boolean.valueOf(markup != null));
        line.set("fnd0bl_active_markup", markup);
        line.set("fnd0bl_markup_type", markup == null ? Integer.valueOf(0) : markup.first("fnd0markup_type"));
    }

    /**
     * @return the line with the lines below it
     */
    private static List<ServerObject> below(ServerObject line)
    {
        List<ServerObject> lines = new ArrayList<ServerObject>();
        lines.add(line);
        for (Object child : line.get("bl_all_child_lines"))
        {
            lines.addAll(below((ServerObject) child));
        }
        return lines;
    }

    /**
     * Deletes the line with the lines below it.
     */
    private static void drop(Store store, ServerObject line)
    {
        for (ServerObject l : below(line))
        {
            store.delete(l);
        }
    }

    /**
     * @return the item id each item of the plan (DuplicateIdStructure4s) gets, from its entry or
     *         the default naming; an item that keeps its own id is no clone
     */
    private static Map<ServerObject, String[]> plan(Store store, Request r, Object entries, Object naming)
    {
        Map<ServerObject, String[]> plan = new LinkedHashMap<ServerObject, String[]>();
        for (Object e : Marshal.list(entries))
        {
            ServerObject item = r.marshal.object(Marshal.get(e, "oldItemComponent"));
            String id = Marshal.str(e, "newItemInfo.newItemId");
            if (id.isEmpty() && !Marshal.bool(naming, "autogen"))
            {
                String from = Marshal.str(naming, "from");
                String old = item.string("item_id");
                id = Marshal.str(naming, "prefix") + (from.isEmpty() ? old : old.replace(from, Marshal.str(naming, "to"))) + Marshal.str(naming, "suffix");
                id = id.equals(old) ? "" : id;
            }
            plan.put(item, new String[] { id, Marshal.str(e, "newItemInfo.newItemName") });
        }
        return plan;
    }

    /**
     * @return the revision's clone (made once) by the plan, or the revision itself when its item
     *         keeps its id
     */
    private static ServerObject cloneOf(Store store, Request r, ServerObject rev, Map<ServerObject, String[]> plan, Map<ServerObject, ServerObject> clones, Reply reply)
    {
        ServerObject item = (ServerObject) rev.first("items_tag");
        String[] to = plan.get(item);
        if (to == null || to[0].equals(item.string("item_id")))
        {
            return rev;
        }
        if (clones.containsKey(rev))
        {
            return clones.get(rev);
        }
        ServerObject copy = DataHandlers.createItem(store, r.session, item.type, to[0], "A", to[1].isEmpty() ? item.string("object_name") : to[1],
                item.string("object_desc"));
        ServerObject copyRev = (ServerObject) copy.first("revision_list");
        clones.put(rev, copyRev);
        reply.data.created.add(copy);
        reply.data.created.add(copyRev);
        ServerObject bvr = (ServerObject) rev.first("structure_revisions");
        if (bvr != null)
        {
            ServerObject bv = store.create(store.type("PSBOMView"), r.session.user, r.session.group);
            bv.set("object_name", copy.string("item_id") + "-view");
            bv.set("bom_item", copy);
            copy.set("bom_view_tags", bv);
            ServerObject newBvr = store.create(store.type("PSBOMViewRevision"), r.session.user, r.session.group);
            newBvr.set("object_name", copy.string("item_id") + "/A-view");
            newBvr.set("bom_view", bv);
            copyRev.set("structure_revisions", newBvr);
            List<Object> occs = new ArrayList<Object>();
            for (Object o : bvr.get("ps_children"))
            {
                ServerObject occ = (ServerObject) o;
                ServerObject childItem = (ServerObject) occ.first("child_item");
                ServerObject childRev = (ServerObject) occ.first("child_rev");
                List<Object> revs = childItem.get("revision_list");
                ServerObject childClone = cloneOf(store, r, childRev != null ? childRev : (ServerObject) revs.get(revs.size() - 1), plan, clones, reply);
                ServerObject newOcc = store.create(store.type("PSOccurrence"), null, null);
                for (Map.Entry<String, List<Object>> v : occ.values.entrySet())
                {
                    newOcc.set(v.getKey(), v.getValue());
                }
                newOcc.set("parent_bvr", newBvr);
                newOcc.set("child_item", childClone.first("items_tag"));
                if (childRev != null || childClone != (ServerObject) revs.get(revs.size() - 1))
                {
                    newOcc.set("child_rev", childClone);
                }
                occs.add(newOcc);
            }
            newBvr.set("ps_children", occs);
        }
        return copyRev;
    }

    /**
     * @return the revision of the structure to duplicate: its top line's, else the given one
     */
    private static ServerObject topOf(Request r, Object input) throws ServiceException
    {
        ServerObject line = r.marshal.object(Marshal.get(input, "topLine"));
        ServerObject rev = line != null ? (ServerObject) line.first("bl_revision") : r.marshal.object(Marshal.get(input, "topItemRev"));
        if (rev == null)
        {
            throw new ServiceException("No structure is given to duplicate.", DataHandlers.NOT_FOUND, 3);
        }
        return rev;
    }

    static void register(StandInServer server)
    {
        final Store store = server.store;
        server.register("Structuremanagement-Structure", "validateStructureItemIds4", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (inputs: top line, plan, default naming): each new id must be set and unused;
                // the plan comes back with the ids the default naming gives
                Reply reply = new Reply();
                List<Object> out = new ArrayList<Object>();
                for (Object in : Marshal.list(r.args[0]))
                {
                    Map<ServerObject, String[]> plan = plan(store, r, Marshal.get(in, "clonedIdStructure"), Marshal.get(in, "defaultName"));
                    for (Object e : Marshal.list(Marshal.get(in, "clonedIdStructure")))
                    {
                        ServerObject item = r.marshal.object(Marshal.get(e, "oldItemComponent"));
                        String id = plan.get(item)[0];
                        ServerObject holder = id.isEmpty() ? null : DataHandlers.findItem(store, id);
                        if (id.equals("?") || holder != null && holder != item)
                        {
                            reply.data.error(515046, "The item ID " + id + " for " + Marshal.display(item) + " is not valid.", null, item);
                        }
                        Marshal.setField(Marshal.get(e, "newItemInfo"), "newItemId", id);
                        out.add(e);
                    }
                }
                return reply.put("clonedIdStructure", out).put("serviceData", reply.data);
            }
        });
        server.register("Structuremanagement-Structure", "duplicate4", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (inputs: top line or revision, plan, default naming): the clone of the top
                // revision with the structure below it
                Reply reply = new Reply();
                ServerObject top = null;
                for (Object in : Marshal.list(r.args[0]))
                {
                    Map<ServerObject, String[]> plan = plan(store, r, Marshal.get(in, "clonedIdStructure"), Marshal.get(in, "defaultName"));
                    top = cloneOf(store, r, topOf(r, in), plan, new LinkedHashMap<ServerObject, ServerObject>(), reply);
                }
                return reply.put("clonedItemRev", top).put("serviceData", reply.data);
            }
        });
        server.register("Structuremanagement-BOMMarkup", "createBOMMarkup", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (params: line, kind, property name and value, ...): each change joins the
                // markup of the line's occurrence, made when it has none
                Reply reply = new Reply();
                List<Object> markups = new ArrayList<Object>();
                for (Object p : Marshal.list(r.in(0, "createBOMMarkupParams")))
                {
                    ServerObject line = r.marshal.object(Marshal.get(p, "bomLine"));
                    ServerObject occ = line == null ? null : (ServerObject) line.first("bl_occurrence");
                    if (occ == null)
                    {
                        reply.data.error(DataHandlers.NOT_FOUND, "A markup needs a line of an occurrence.", null, line);
                        continue;
                    }
                    ServerObject markup = markupOf(store, occ);
                    if (markup == null)
                    {
                        markup = store.create(store.type("Fnd0Markup"), r.session.user, r.session.group);
                        markup.set("fnd0occurrence", occ);
                        markup.set("fnd0markup_type", Integer.valueOf(0));
                        reply.data.created.add(markup);
                    }
                    int kind = ApplicationHandlers.number(Marshal.get(p, "markupType"));
                    markup.set("fnd0markup_type", Integer.valueOf(((Integer) markup.first("fnd0markup_type")).intValue() | kind));
                    List<Object> names = new ArrayList<Object>(markup.get("fnd0prop_names"));
                    List<Object> values = new ArrayList<Object>(markup.get("fnd0prop_values"));
                    names.add(Marshal.str(p, "propertyName"));
                    values.add(Marshal.str(p, "propertyValue"));
                    markup.set("fnd0prop_names", names);
                    markup.set("fnd0prop_values", values);
                    markups.add(markup);
                }
                BomHandlers.showAll(store);
                return reply.put("createBOMMarkupsList", markups).put("serviceData", reply.data);
            }
        });
        server.register("Structuremanagement-BOMMarkup", "applyBOMMarkup", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (params: line, evaluate, recursive): the markups of the line (and of the lines
                // below it) are checked; unless only evaluated, applied to the structure and
                // dropped. A markup that cannot be applied is a partial error and stays.
                Reply reply = new Reply();
                for (Object p : Marshal.list(r.in(0, "applyBOMMarkupParams")))
                {
                    ServerObject line = r.marshal.object(Marshal.get(p, "bomLine"));
                    List<ServerObject> lines = Marshal.bool(p, "recursive") ? below(line) : List.of(line);
                    for (ServerObject l : lines)
                    {
                        ServerObject markup = markupOf(store, (ServerObject) l.first("bl_occurrence"));
                        if (markup == null)
                        {
                            continue;
                        }
                        if (((Integer) markup.first("fnd0markup_type")).intValue() == PROPERTY)
                        {
                            if (!Marshal.bool(p, "evaluate"))
                            {
                                List<Object> names = markup.get("fnd0prop_names");
                                for (int i = 0; i < names.size(); i++)
                                {
                                    BomHandlers.lineEdited(store, l, (String) names.get(i), (String) markup.get("fnd0prop_values").get(i));
                                }
                                store.delete(markup);
                                reply.data.deleted.add(markup.uid);
                            }
                        }
                        else
                        {
                            reply.data.error(DataHandlers.NOT_FOUND, "The stand-in applies property markups only: " + Marshal.display(l) + ".", null, l);
                        }
                    }
                }
                BomHandlers.showAll(store);
                return reply;
            }
        });
        server.register("Structuremanagement-Structure", "add", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (inputs: parent line, what to add: an item, a revision or a line): a new
                // occurrence under each parent for each item, revision or line given
                Reply reply = new Reply();
                for (Object in : Marshal.list(r.args[0]))
                {
                    ServerObject parent = r.marshal.object(Marshal.get(in, "parent"));
                    for (Object add : Marshal.list(Marshal.get(in, "toBeAdded")))
                    {
                        ServerObject line = r.marshal.object(Marshal.get(add, "line"));
                        ServerObject rev = r.marshal.object(Marshal.get(add, "itemRev"));
                        ServerObject item = r.marshal.object(Marshal.get(add, "item"));
                        ServerObject occ = line == null ? null : (ServerObject) line.first("bl_occurrence");
                        if (line != null)
                        {
                            item = (ServerObject) line.first("bl_item");
                            rev = occ == null ? (ServerObject) line.first("bl_revision") : (ServerObject) occ.first("child_rev");
                        }
                        else if (item == null && rev != null)
                        {
                            item = (ServerObject) rev.first("items_tag");
                        }
                        if (parent == null || item == null)
                        {
                            throw new ServiceException("Nothing is given to add, or no line to add it to.", DataHandlers.NOT_FOUND, 3);
                        }
                        reply.data.created.add(BomHandlers.addOccurrence(store, r, parent, item, rev, "", occ));
                    }
                    reply.data.updated.add(parent);
                }
                return reply.put("serviceData", reply.data);
            }
        });
        server.register("Structuremanagement-Structure", "unloadBelow", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (lines, mode): the lines below each line end (their delete events posted, so the
                // window drops them, as for a cut line); the line shows its structure by new lines,
                // as a later expansion loads them
                Reply reply = new Reply();
                for (Object ref : Marshal.list(r.args[0]))
                {
                    ServerObject line = r.marshal.object(ref);
                    List<Object> fresh = new ArrayList<Object>();
                    for (Object c : new ArrayList<Object>(line.get("bl_all_child_lines")))
                    {
                        ServerObject child = (ServerObject) c;
                        ServerObject occ = (ServerObject) child.first("bl_occurrence");
                        drop(store, child);
                        BomHandlers.event(r, 1, child, line, null);
                        fresh.add(BomHandlers.line(store, (ServerObject) line.first("bl_window"), line, (ServerObject) occ.first("child_item"),
                                (ServerObject) occ.first("child_rev"), occ, false));
                    }
                    line.set("bl_all_child_lines", fresh);
                    line.set("bl_child_lines", fresh);
                    reply.data.updated.add(line);
                }
                return reply;
            }
        });
        server.register("Structuremanagement-Structure", "expandOrUpdateDuplicateItems3", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (inputs: a line to expand or revisions, dependency types; mode): each revision
                // (the line's and those below it, or the given ones) with its related objects of
                // the dependency types; the stand-in's revisions have no CAD dependencies, so none
                Reply reply = new Reply();
                List<Object> out = new ArrayList<Object>();
                for (Object in : Marshal.list(r.args[0]))
                {
                    ServerObject line = r.marshal.object(Marshal.get(in, "bomline"));
                    List<Object> revs = new ArrayList<Object>(Marshal.list(Marshal.get(in, "itemRevs")));
                    for (ServerObject l : line == null ? List.<ServerObject>of() : below(line))
                    {
                        revs.add(l.first("bl_revision"));
                    }
                    for (Object rev : revs)
                    {
                        ServerObject o = rev instanceof ServerObject ? (ServerObject) rev : r.marshal.object(rev);
                        if (o != null)
                        {
                            reply.data.plain(o);
                            out.add(Marshal.struct("object", o, "relatedObjInfo", new ArrayList<Object>()));
                        }
                    }
                }
                return reply.put("outputs", out).put("serviceData", reply.data);
            }
        });
    }
}
