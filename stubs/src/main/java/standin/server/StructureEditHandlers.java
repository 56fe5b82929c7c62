// Part of the stand-in for the PLM server (a host program, not part of this project): edits of a
// product structure beside the plain ones of BomHandlers. BOM markups: a markup (Fnd0Markup) holds
// the proposed changes (Fnd0MarkupChange) of a revision's structure: each of a kind (1 add, 2 remove,
// 4 substitute, 8 replace, 16 property, 32 comment, 64 revise), the occurrence it modifies (a
// property of an added line: the add), until it is applied to the structure or deleted. A line
// shows the markup of its revision's structure and the changes that modify its occurrence (the
// top line: its comments). The stand-in applies add, remove, property and comment changes.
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
    /** Markup change kinds the stand-in applies. */
    private static final int ADD = 1, REMOVE = 2, PROPERTY = 16, COMMENT = 32;

    /**
     * @return the markup of the revision's structure, or null
     */
    private static ServerObject markupOf(Store store, Object revision)
    {
        for (ServerObject o : store.objects.values())
        {
            if (revision != null && o.type.name.equals("Fnd0Markup") && o.first("fnd0markup_object") == revision)
            {
                return o;
            }
        }
        return null;
    }

    /**
     * @return the revision whose structure's markup holds the changes of the line: its parent's,
     *         the top line's own
     */
    private static Object holder(ServerObject line)
    {
        ServerObject parent = (ServerObject) line.first("bl_parent");
        return (parent != null ? parent : line).first("bl_revision");
    }

    /**
     * Sets the line's markup properties: the markup of its revision's structure with its adds, the
     * changes that modify its occurrence (the top line: those that modify nothing), their kinds
     * and proposed property values (called when a line shows its occurrence).
     */
    static void showMarkup(Store store, ServerObject line)
    {
        ServerObject markup = markupOf(store, line.first("bl_revision"));
        ServerObject held = markupOf(store, holder(line));
        Object occ = line.first("bl_occurrence");
        int kinds = 0;
        List<Object> changes = new ArrayList<Object>();
        List<Object> names = new ArrayList<Object>();
        List<Object> values = new ArrayList<Object>();
        for (Object o : held == null ? List.of() : held.get("fnd0changes"))
        {
            ServerObject c = (ServerObject) o;
            int kind = ((Integer) c.first("fnd0markup_type")).intValue();
            if (c.first("fnd0modified_object") == occ && kind != ADD)
            {
                changes.add(c);
                kinds |= kind;
                if (kind == PROPERTY)
                {
                    names.add(c.string("fnd0prop_name"));
                    values.add(c.string("fnd0prop_value"));
                }
            }
        }
        List<Object> adds = new ArrayList<Object>();
        for (Object o : markup == null ? List.of() : markup.get("fnd0changes"))
        {
            if (((ServerObject) o).first("fnd0markup_type").equals(Integer.valueOf(ADD)))
            {
                adds.add(o);
            }
        }
        line.set("fnd0bl_has_active_markup", Boolean.valueOf(markup != null));
        line.set("fnd0bl_active_markup", markup);
        line.set("fnd0bl_markup_type", Integer.valueOf(kinds));
        line.set("fnd0bl_active_changes", changes);
        line.set("fnd0bl_markup_prop_names", names);
        line.set("fnd0bl_markup_prop_values", values);
        line.set("fnd0bl_markup_add_objs", adds);
    }

    /**
     * @return the lines that show the revision or a child of it (their markup properties change
     *         with its markup)
     */
    private static List<ServerObject> linesOf(Store store, Object revision)
    {
        List<ServerObject> lines = new ArrayList<ServerObject>();
        for (ServerObject o : store.objects.values())
        {
            ServerObject parent = (ServerObject) o.first("bl_parent");
            if (o.type.name.equals("BOMLine") && (o.first("bl_revision") == revision || parent != null && parent.first("bl_revision") == revision))
            {
                lines.add(o);
            }
        }
        return lines;
    }

    /**
     * Posts the BOM event of the reason (30: a proposed added line to show, 31: proposed added
     * lines gone) for the lines that show the revision.
     */
    private static void addsChanged(Store store, Request r, Object revision, int reason)
    {
        for (ServerObject l : linesOf(store, revision))
        {
            if (l.first("bl_revision") == revision)
            {
                BomHandlers.event(r, reason, l, (ServerObject) l.first("bl_parent"), null);
            }
        }
    }

    /**
     * A markup or markup change (of the markups that referred to it) was deleted: a markup's
     * changes go with it; the lines show it, their proposed added lines gone.
     */
    static void markupDeleted(Store store, Request r, ServerObject o, List<ServerObject> referencers)
    {
        if (!o.type.name.startsWith("Fnd0Markup"))
        {
            return;
        }
        if (o.type.name.equals("Fnd0Markup"))
        {
            for (Object c : o.get("fnd0changes"))
            {
                store.delete((ServerObject) c);
            }
            referencers.add(o);
        }
        BomHandlers.showAll(store);
        for (ServerObject markup : referencers)
        {
            if (markup.type.name.equals("Fnd0Markup"))
            {
                addsChanged(store, r, markup.first("fnd0markup_object"), 31);
                // the client's lines that held it are sent back as they are now, and their change events posted
                for (ServerObject l : linesOf(store, markup.first("fnd0markup_object")))
                {
                    if (l.first("bl_window") != null)
                    {
                        r.marshal.clientObject(l);
                        BomHandlers.event(r, 2, l, (ServerObject) l.first("bl_parent"), null);
                    }
                }
            }
        }
    }

    /**
     * @return why the change cannot be applied to the structure of the line, or null
     */
    private static String problem(ServerObject line, ServerObject change)
    {
        int kind = ((Integer) change.first("fnd0markup_type")).intValue();
        Object modified = change.first("fnd0modified_object");
        ServerObject bvr = (ServerObject) ((ServerObject) line.first("bl_revision")).first("structure_revisions");
        if ((kind == REMOVE || kind == PROPERTY) && modified instanceof ServerObject && ((ServerObject) modified).type.name.equals("PSOccurrence")
                && (bvr == null || !bvr.get("ps_children").contains(modified)))
        {
            return "The line the change " + change.string("object_string") + " modifies is no longer in " + Marshal.display(line) + ".";
        }
        if (kind == ADD && !(change.first("fnd0input_object") instanceof ServerObject))
        {
            return "The change " + change.string("object_string") + " adds nothing.";
        }
        if (kind != ADD && kind != REMOVE && kind != PROPERTY && kind != COMMENT)
        {
            return "The stand-in applies add, remove, property and comment changes only: " + change.string("object_string") + ".";
        }
        return null;
    }

    /**
     * Makes the change in the structure of the line and drops it (an add with the property
     * changes of the added line).
     */
    private static void apply(Store store, Request r, Reply reply, ServerObject line, ServerObject change) throws ServiceException
    {
        int kind = ((Integer) change.first("fnd0markup_type")).intValue();
        Object modified = change.first("fnd0modified_object");
        if (kind == REMOVE)
        {
            BomHandlers.cutOccurrence(store, r, (ServerObject) modified);
        }
        else if (kind == ADD)
        {
            ServerObject rev = (ServerObject) change.first("fnd0input_object");
            String count = change.string("fnd0prop_value");
            for (int i = 0; i < (count.matches("[0-9]+") ? Integer.parseInt(count) : 1); i++)
            {
                ServerObject added = BomHandlers.addOccurrence(store, r, line, (ServerObject) rev.first("items_tag"), rev, "", null);
                ServerObject occ = (ServerObject) added.first("bl_occurrence");
                occ.set("qty_value", change.string("bl_quantity").isEmpty() ? occ.string("qty_value") : change.string("bl_quantity"));
                occ.set("seq_no", change.string("bl_sequence_no").isEmpty() ? occ.string("seq_no") : change.string("bl_sequence_no"));
                reply.data.created.add(added);
                BomHandlers.event(r, 0, added, line, null);
            }
            for (ServerObject c : new ArrayList<ServerObject>(store.objects.values()))
            {
                if (c.first("fnd0modified_object") == change)
                {
                    store.delete(c);
                    reply.data.deleted.add(c.uid);
                }
            }
        }
        else if (kind == PROPERTY && modified instanceof ServerObject && ((ServerObject) modified).type.name.equals("PSOccurrence"))
        {
            for (Object child : line.get("bl_all_child_lines"))
            {
                if (((ServerObject) child).first("bl_occurrence") == modified)
                {
                    BomHandlers.lineEdited(store, (ServerObject) child, change.string("fnd0prop_name"), change.string("fnd0prop_value"));
                    break;
                }
            }
        }
        store.delete(change);
        reply.data.deleted.add(change.uid);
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
            bv.set("view_type", BomHandlers.viewType(store));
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
                            reply.data.error(515046, "The item ID " + id + " for " + Marshal.display(item)
                                    + (holder != null ? " is in use by " + Marshal.display(holder) + "." : " is not valid."), null, item);
                        }
                        Marshal.setField(Marshal.get(e, "newItemInfo"), "newItemId", id);
                        out.add(e);
                    }
                }
                return reply.put("clonedIdStructure", out).put("serviceData", reply.data);
            }
        });
        server.register("Core-DataManagement", "validateItemIdsAndRevIds", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (infos: item id, type, revision id): per id, "Valid", "Invalid" when empty, or
                // "Duplicate" when an item holds it already
                List<Object> out = new ArrayList<Object>();
                for (Object in : Marshal.list(r.args[0]))
                {
                    String id = Marshal.str(in, "itemId").trim();
                    out.add(Marshal.struct("itemIdStatus", id.isEmpty() ? "Invalid" : DataHandlers.findItem(store, id) != null ? "Duplicate" : "Valid"));
                }
                return new Reply().put("output", out);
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
                // (params: line, kind, input object, note, property name and value): each a change
                // in the markup of the structure that holds the line (an add: the line's own
                // structure), made when it has none; a property change after an add of the same
                // line is one of the added line
                Reply reply = new Reply();
                List<Object> markups = new ArrayList<Object>();
                ServerObject add = null;
                ServerObject addLine = null;
                for (Object p : Marshal.list(r.in(0, "createBOMMarkupParams")))
                {
                    ServerObject line = r.marshal.object(Marshal.get(p, "bomLine"));
                    int kind = ApplicationHandlers.number(Marshal.get(p, "markupType"));
                    boolean ofAdd = kind == PROPERTY && add != null && addLine == line;
                    if (line == null || (kind == REMOVE || kind == PROPERTY) && !ofAdd && line.first("bl_occurrence") == null)
                    {
                        reply.data.error(DataHandlers.NOT_FOUND, "A remove or property change needs a line below the top line.", null, line);
                        continue;
                    }
                    Object revision = kind == ADD ? line.first("bl_revision") : holder(line);
                    ServerObject markup = markupOf(store, revision);
                    if (markup == null)
                    {
                        markup = store.create(store.type("Fnd0Markup"), r.session.user, r.session.group);
                        markup.set("fnd0markup_object", revision);
                        markup.set("fnd0markup_type", Integer.valueOf(0));
                        markup.set("fnd0active", Boolean.TRUE);
                        markup.set("object_string", "Markup of " + Marshal.display(revision));
                        reply.data.created.add(markup);
                    }
                    ServerObject change = store.create(store.type("Fnd0MarkupChange"), r.session.user, r.session.group);
                    ServerObject input = r.marshal.object(Marshal.get(p, "inputObject"));
                    String name = Marshal.str(p, "propertyName");
                    String value = Marshal.str(p, "propertyValue");
                    change.set("fnd0markup_type", Integer.valueOf(kind));
                    change.set("fnd0status", Integer.valueOf(0));
                    change.set("fnd0input_object", input);
                    change.set("fnd0note", Marshal.text(Marshal.get(p, "note")));
                    change.set("fnd0prop_name", name);
                    change.set("fnd0prop_value", value);
                    if (kind == ADD)
                    {
                        add = change;
                        addLine = line;
                        change.set("bl_line_name", Marshal.display(input));
                        change.set("object_string", "Add " + Marshal.display(input) + (value.isEmpty() ? "" : " (" + value + ")"));
                    }
                    else if (ofAdd)
                    {
                        change.set("fnd0modified_object", add);
                        add.set(name, value);
                        change.set("object_string", name + " = " + value);
                    }
                    else
                    {
                        change.set("fnd0modified_object", line.first("bl_occurrence"));
                        change.set("object_string", kind == PROPERTY ? name + " = " + value
                                : kind == REMOVE ? "Remove " + Marshal.display(line) : Marshal.display(line));
                    }
                    List<Object> changes = new ArrayList<Object>(markup.get("fnd0changes"));
                    changes.add(change);
                    markup.set("fnd0changes", changes);
                    reply.data.created.add(change);
                    markups.add(markup);
                    BomHandlers.showAll(store);
                    reply.data.updated.addAll(linesOf(store, revision));
                    if (kind == ADD)
                    {
                        addsChanged(store, r, revision, 30);
                    }
                }
                return reply.put("createBOMMarkupsList", markups).put("serviceData", reply.data);
            }
        });
        server.register("Structuremanagement-BOMMarkup", "applyBOMMarkup", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (params: line, evaluate, recursive): the changes of the markup of the line's
                // structure (and of the structures below it) are checked; unless only evaluated,
                // made in the structure and dropped, the markup with its last change. A change that
                // cannot be made is a partial error and stays.
                Reply reply = new Reply();
                for (Object p : Marshal.list(r.in(0, "applyBOMMarkupParams")))
                {
                    ServerObject line = r.marshal.object(Marshal.get(p, "bomLine"));
                    for (ServerObject l : Marshal.bool(p, "recursive") ? below(line) : List.of(line))
                    {
                        ServerObject markup = markupOf(store, l.first("bl_revision"));
                        if (markup == null || !store.objects.containsKey(l.uid))
                        {
                            continue;
                        }
                        for (Object o : new ArrayList<Object>(markup.get("fnd0changes")))
                        {
                            ServerObject change = (ServerObject) o;
                            String problem = store.objects.containsKey(change.uid) ? problem(l, change) : null;
                            if (problem != null)
                            {
                                reply.data.error(DataHandlers.NOT_FOUND, problem, null, l);
                            }
                            else if (store.objects.containsKey(change.uid) && !Marshal.bool(p, "evaluate"))
                            {
                                apply(store, r, reply, l, change);
                            }
                        }
                        if (markup.get("fnd0changes").isEmpty())
                        {
                            store.delete(markup);
                            reply.data.deleted.add(markup.uid);
                        }
                        BomHandlers.showAll(store);
                        reply.data.updated.addAll(linesOf(store, l.first("bl_revision")));
                        addsChanged(store, r, l.first("bl_revision"), 31);
                    }
                }
                return reply;
            }
        });
        server.register("ICT-BOMLine", "getNewSequenceNumber", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (line, object to add): the find number of a new line under the line, the next
                // ten after the highest of its structure
                ServerObject line = store.objects.get(Marshal.text(r.args[1]));
                ServerObject bvr = line == null ? null : (ServerObject) ((ServerObject) line.first("bl_revision")).first("structure_revisions");
                int seq = 0;
                for (Object o : bvr == null ? List.of() : bvr.get("ps_children"))
                {
                    String no = ((ServerObject) o).string("seq_no");
                    seq = no.matches("[0-9]+") ? Math.max(seq, Integer.parseInt(no)) : seq;
                }
                IcctHandlers.hold(r, 3, String.valueOf(seq / 10 * 10 + 10));
                return new Reply();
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
                        ServerObject added = BomHandlers.addOccurrence(store, r, parent, item, rev, "", occ);
                        // the add dialog's initial values (quantity, find number) are the new occurrence's
                        Map<?, ?> initial = (Map<?, ?>) Marshal.get(add, "initialValues");
                        for (Map.Entry<?, ?> value : (initial == null ? Map.of() : initial).entrySet())
                        {
                            String name = BomHandlers.occProperty(String.valueOf(value.getKey()));
                            if (name != null)
                            {
                                ((ServerObject) added.first("bl_occurrence")).set(name, String.valueOf(value.getValue()));
                                BomHandlers.showAll(store);
                            }
                        }
                        reply.data.created.add(added);
                        // the open window shows the new line (its add event)
                        BomHandlers.event(r, 0, added, parent, null);
                        // a line cut pending its paste (flag 4: the source is cut) is moved: its occurrence goes from
                        // where it was (the paste of a window that shows pending edits)
                        if ((Integer.parseInt(Marshal.text(Marshal.get(in, "flags"))) & 4) != 0 && occ != null
                                && Boolean.TRUE.equals(line.first("bl_is_pending_cut")))
                        {
                            BomHandlers.cutOccurrence(store, r, occ);
                        }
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
        server.register("Structuremanagement-Structure", "cutItems", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (inputs: revisions, the BOM window): each revision is cut from every line of the
                // window's structure that holds it (their delete events posted, so the window drops
                // them) and deleted with its structure; one the user may not delete, or that a
                // structure outside the window still uses, stays in its lines, with a partial error for it
                Reply reply = new Reply();
                for (Object in : Marshal.list(r.args[0]))
                {
                    ServerObject window = r.marshal.object(Marshal.get(in, "parent"));
                    ServerObject top = window == null ? null : (ServerObject) window.first("top_line");
                    for (Object ref : Marshal.list(Marshal.get(in, "objs")))
                    {
                        ServerObject rev = r.marshal.object(ref);
                        if (rev == null)
                        {
                            continue;
                        }
                        if (rev.first("owning_user") != null && rev.first("owning_user") != r.session.user)
                        {
                            reply.data.error(515001, "You have no write access to " + Marshal.display(rev) + ".", null, rev);
                            continue;
                        }
                        // a revision that a structure outside the window uses is not deleted, and its lines stay
                        List<ServerObject> lines = top == null ? List.<ServerObject>of() : below(top);
                        List<ServerObject> users = DataHandlers.usedIn(store, rev, null);
                        users.removeIf(u -> lines.stream().anyMatch(l -> l.first("bl_revision") == u));
                        for (ServerObject l : users.isEmpty() ? lines : List.<ServerObject>of())
                        {
                            ServerObject occ = (ServerObject) l.first("bl_occurrence");
                            if (l.first("bl_revision") == rev && occ != null && store.objects.containsKey(occ.uid)
                                    && !Boolean.TRUE.equals(l.first("fnd0bl_is_substitute")))
                            {
                                BomHandlers.cutOccurrence(store, r, occ);
                            }
                        }
                        users = users.isEmpty() ? DataHandlers.usedIn(store, rev, null) : users;
                        if (!users.isEmpty())
                        {
                            reply.data.error(515002, DataHandlers.stillUsed(rev, users), null, rev);
                            continue;
                        }
                        for (Object bvr : new ArrayList<Object>(rev.get("structure_revisions")))
                        {
                            for (Object occ : new ArrayList<Object>(((ServerObject) bvr).get("ps_children")))
                            {
                                BomHandlers.cutOccurrence(store, r, (ServerObject) occ);
                            }
                            store.delete((ServerObject) bvr);
                        }
                        List<ServerObject> referencers = store.referencers(rev);
                        store.delete(rev);
                        reply.data.deleted.add(rev.uid);
                        reply.data.updated.addAll(referencers);
                    }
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
