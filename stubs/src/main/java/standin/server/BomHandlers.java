// Part of the stand-in for the PLM server (a host program, not part of this project): product
// structures through the object interface (ICT-BOMWindow, ICT-BOMLine). A structure is kept as
// an item revision's BOM view revision (structure_revisions) whose occurrences (ps_children)
// name the child item, its find number, quantity and substitutes. A BOM window shows it as BOM
// lines: runtime objects of the store, one per occurrence, built with their properties when the
// window's top line is set and changed with the structure when lines are added or cut.
package standin.server;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soaictstubs.uidSeqValue_u;

import java.util.ArrayList;
import java.util.List;

final class BomHandlers
{
    private BomHandlers()
    {
    }

    /**
     * @return the revision of the item that the window shows: the one its revision rule
     *         configures (null when the rule configures none), else the latest
     */
    static ServerObject configured(Store store, ServerObject window, ServerObject item) throws ServiceException
    {
        ServerObject rule = (ServerObject) window.first("revision_rule");
        if (rule != null)
        {
            return ConfigurationHandlers.configured(store, rule, item);
        }
        List<ServerObject> revisions = IcctHandlers.related(store, item, "revision_list");
        if (revisions.isEmpty())
        {
            throw new ServiceException("The item " + Marshal.display(item) + " has no revision.", DataHandlers.NOT_FOUND, 3);
        }
        return revisions.get(revisions.size() - 1);
    }

    /**
     * Configures the window's lines anew (after its revision rule changed): the top line keeps
     * its UID and revision, the lines below it are made anew.
     */
    static void reconfigure(Store store, ServerObject window) throws ServiceException
    {
        ServerObject top = (ServerObject) window.first("top_line");
        if (top != null)
        {
            fill(store, top, window, null, (ServerObject) top.first("bl_item"), (ServerObject) top.first("bl_revision"), null, false);
        }
    }

    /**
     * @return the store's view type, which a BOM view made here carries (the structure dialogs list it by its name)
     */
    static ServerObject viewType(Store store)
    {
        for (ServerObject o : store.objects.values())
        {
            if (o.type.name.equals("PSViewType"))
            {
                return o;
            }
        }
        return null;
    }

    /**
     * @return the revision's BOM view revision, or null when it has no structure
     */
    private static ServerObject bvr(ServerObject revision)
    {
        return revision == null ? null : (ServerObject) revision.first("structure_revisions");
    }

    /**
     * Makes a BOM line of the window for the item (its revision given, or the configured one)
     * placed by the occurrence (none for the top line) under the parent line, with its child
     * lines; substitute lines show an occurrence's substitute item.
     */
    static ServerObject line(Store store, ServerObject window, ServerObject parent, ServerObject item, ServerObject revision, ServerObject occ,
            boolean substitute) throws ServiceException
    {
        ServerObject line = store.create(store.type("BOMLine"), null, null);
        fill(store, line, window, parent, item, revision, occ, substitute);
        return line;
    }

    /**
     * Sets the line's properties (and builds its child lines anew) for the item it shows.
     */
    private static void fill(Store store, ServerObject line, ServerObject window, ServerObject parent, ServerObject item, ServerObject revision,
            ServerObject occ, boolean substitute) throws ServiceException
    {
        ServerObject rev = revision != null ? revision : configured(store, window, item);
        for (Object child : new ArrayList<Object>(line.get("bl_all_child_lines")))
        {
            dropLine(store, (ServerObject) child);
        }
        ServerObject bvr = bvr(rev);
        int level = parent == null ? 0 : ((Integer) parent.first("bl_level_starting_0")).intValue() + 1;
        line.set("bl_window", window);
        put(line, "bl_parent", parent);
        put(line, "bl_visible_parent", parent);
        line.set("bl_item", item);
        put(line, "bl_revision", rev);
        put(line, "bl_line_object", rev);
        put(line, "bl_occurrence", occ);
        line.set("bl_occurrence_uid", occ == null ? "" : occ.uid);
        // the stand-in's occurrences carry no names
        line.set("bl_occurrence_name", "");
        put(line, "bl_bomview_rev", bvr);
        put(line, "bl_bomview", bvr == null ? null : bvr.first("bom_view"));
        ServerObject viewType = bvr == null ? null : (ServerObject) ((ServerObject) bvr.first("bom_view")).first("view_type");
        line.set("bl_view_type", viewType == null ? "" : viewType.string("name"));
        line.set("bl_item_item_id", item.string("item_id"));
        line.set("bl_item_object_name", item.string("object_name"));
        // a line whose revision the rule does not configure shows its item only
        line.set("bl_rev_item_revision_id", rev == null ? "" : rev.string("item_revision_id"));
        String title = rev == null ? Marshal.display(item) : item.string("item_id") + "/" + rev.string("item_revision_id") + ";1-" + rev.string("object_name");
        line.set("bl_indented_title", title);
        line.set("bl_formatted_title", title);
        line.set("bl_line_name", title);
        line.set("object_string", title);
        line.set("bl_level_starting_0", Integer.valueOf(level));
        line.set("bl_pending_edit_status", "0");
        line.set("bl_load_state", Integer.valueOf(0));
        line.set("fnd0bl_is_substitute", Boolean.valueOf(substitute));
        line.set("bl_has_substitutes", Boolean.valueOf(occ != null && !substitute && !occ.get("substitutes").isEmpty()));
        for (String flag : new String[] { "bl_is_packed", "bl_is_variant", "bl_is_vi", "bl_is_orphan", "bl_is_all_history_line", "bl_has_module",
                "bl_has_global_alternates" })
        {
            line.set(flag, Boolean.FALSE);
        }
        List<Object> children = new ArrayList<Object>();
        if (!substitute && bvr != null)
        {
            for (Object o : bvr.get("ps_children"))
            {
                ServerObject child = (ServerObject) o;
                // an occurrence whose variant condition the window's variant configuration does not meet shows no line
                if (!ConfigurationHandlers.configures(store, window, line, child))
                {
                    continue;
                }
                children.add(line(store, window, line, (ServerObject) child.first("child_item"), (ServerObject) child.first("child_rev"), child, false));
            }
        }
        setChildren(line, children);
        show(store, line);
    }

    /** A line's properties that are its occurrence's, with the occurrence's names for them. */
    private static final String[][] OCC_PROPS = { { "bl_quantity", "qty_value" }, { "bl_sequence_no", "seq_no" } };

    static String occProperty(String lineProperty)
    {
        for (String[] p : OCC_PROPS)
        {
            if (p[0].equals(lineProperty))
            {
                return p[1];
            }
        }
        return null;
    }

    /**
     * @return the occurrences from the line up to the context line (the line's own first), or
     *         null when the context is not the line or one of its parents
     */
    private static List<Object> path(ServerObject context, ServerObject line)
    {
        List<Object> path = new ArrayList<Object>();
        for (ServerObject l = line; l != null; l = (ServerObject) l.first("bl_parent"))
        {
            if (l == context)
            {
                return path;
            }
            path.add(l.first("bl_occurrence"));
        }
        return null;
    }

    /**
     * @return the absolute occurrence data of the property for the path below a line of the
     *         context revision, or null
     */
    private static ServerObject absOcc(Store store, ServerObject contextRev, List<Object> path, String property)
    {
        for (ServerObject o : store.objects.values())
        {
            if (o.type.name.equals("AbsOccData") && o.first("context_rev") == contextRev && o.get("occ_path").equals(path)
                    && o.string("property_name").equals(property))
            {
                return o;
            }
        }
        return null;
    }

    /**
     * Sets the line's occurrence properties from its occurrence, overridden in the context of
     * its parent lines (the topmost context wins), and names the overridden properties with
     * their context lines.
     */
    private static void show(Store store, ServerObject line)
    {
        ServerObject occ = (ServerObject) line.first("bl_occurrence");
        List<String> names = new ArrayList<String>();
        List<Object> contexts = new ArrayList<Object>();
        List<Object> types = new ArrayList<Object>();
        for (String[] p : OCC_PROPS)
        {
            String value = occ == null ? "" : occ.string(p[1]);
            ServerObject context = null;
            for (ServerObject a = (ServerObject) line.first("bl_parent"); a != null; a = (ServerObject) a.first("bl_parent"))
            {
                ServerObject data = absOcc(store, (ServerObject) a.first("bl_revision"), path(a, line), p[0]);
                if (data != null)
                {
                    value = data.string("property_value");
                    context = a;
                }
            }
            line.set(p[0], value);
            if (context != null)
            {
                names.add(p[0]);
                contexts.add(context);
                types.add(Integer.valueOf(0));
            }
        }
        List<Object> notes = new ArrayList<Object>();
        for (String type : noteTypes(store))
        {
            String note = occ == null ? "" : occ.string(type);
            line.set(type, note);
            if (!note.isEmpty())
            {
                notes.add(type);
            }
        }
        line.set("bl_note_types", notes);
        // its variant condition: the variant expressions of its occurrence, the first one standing for them
        List<ServerObject> condition = ConfigurationHandlers.expressions(store, occ);
        ServerObject clauses = new ServerObject(line.uid + "-condition", store.type("VariantClauseList"));
        clauses.set("clause_joins", condition.stream().map(e -> e.first("clause_join") == null ? Integer.valueOf(10) : e.first("clause_join")).collect(java.util.stream.Collectors.toList()));
        clauses.set("clause_options", condition.stream().map(e -> e.first("option")).collect(java.util.stream.Collectors.toList()));
        clauses.set("clause_ops", condition.stream().map(e -> e.first("clause_op") == null ? Integer.valueOf(5) : e.first("clause_op")).collect(java.util.stream.Collectors.toList()));
        clauses.set("clause_values", condition.stream().map(e -> e.first("value")).collect(java.util.stream.Collectors.toList()));
        line.set("bl_condition_tag", condition.isEmpty() ? null : condition.get(0));
        // (a modular condition, MVL, where it has no classic one)
        String classic = String.join(" ", ConfigurationHandlers.clauseText(clauses));
        line.set("bl_variant_condition", classic.isEmpty() && occ != null ? occ.string("mvl_condition") : classic);
        // the line's box as the spatial search reads it: xmin,ymin,zmin,xmax,ymax,zmax
        double[] box = box(line);
        line.set("bl_bounding_boxes", box == null ? "" : box[0] + "," + box[2] + "," + box[4] + "," + box[1] + "," + box[3] + "," + box[5]);
        // a module: its item has modular options
        line.set("bl_has_module", Boolean.valueOf(!ModularVariantHandlers.optionsOf(store, line.first("bl_item")).isEmpty()));
        line.set("bl_has_unified_occ_effectivity", Boolean.valueOf(occ != null && !ConfigurationHandlers.ofOccurrence(store, occ).isEmpty()));
        line.set("bl_has_legacy_occ_effectivity", Boolean.FALSE);
        line.set("bl_properties_in_context", String.join(",", names));
        line.set("bl_property_context_tags", contexts);
        line.set("bl_property_ic_context_types", types);
        StructureEditHandlers.showMarkup(store, line);
    }

    /**
     * @return the names of the note types (a line shows an occurrence's note of a type in the
     *         property of that name)
     */
    private static List<String> noteTypes(Store store)
    {
        List<String> names = new ArrayList<String>();
        for (ServerObject o : store.objects.values())
        {
            if (o.type.name.equals("NoteType"))
            {
                names.add(o.string("name"));
            }
        }
        return names;
    }

    /**
     * Every line shows its occurrence anew (after occurrence data changed).
     */
    static void showAll(Store store)
    {
        for (ServerObject o : new ArrayList<ServerObject>(store.objects.values()))
        {
            if (live(o))
            {
                show(store, o);
            }
        }
    }

    /**
     * A property of the line was set: a note goes to the occurrence; an occurrence property goes
     * to the occurrence too, or, while its window edits absolute occurrences in the context of a
     * parent line, into the absolute occurrence data of that context. Every line then shows the
     * change.
     */
    static void lineEdited(Store store, ServerObject line, String property, String value)
    {
        String occProperty = occProperty(property);
        ServerObject occ = (ServerObject) line.first("bl_occurrence");
        if (occ != null && property.equals("bl_condition_tag"))
        {
            // the line's variant condition is its occurrence's
            ConfigurationHandlers.setCondition(store, occ, (ServerObject) line.first("bl_condition_tag"));
            showAll(store);
            return;
        }
        // the value the line showed before the edit (the caller may have set the line's property already)
        show(store, line);
        String before = line.string(property);
        if (occ != null && noteTypes(store).contains(property))
        {
            // a note is the occurrence's; an empty one is none
            occ.set(property, value.isEmpty() ? null : value);
            showAll(store);
            pended(line, property, before);
            return;
        }
        if (occProperty == null || occ == null)
        {
            return;
        }
        ServerObject window = (ServerObject) line.first("bl_window");
        ServerObject context = Boolean.TRUE.equals(window.first("absocc_specific_edit_mode")) ? (ServerObject) window.first("absocc_ctxtline") : null;
        List<Object> path = context == null ? null : path(context, line);
        if (path != null && !path.isEmpty())
        {
            ServerObject data = absOcc(store, (ServerObject) context.first("bl_revision"), path, property);
            if (data == null)
            {
                data = store.create(store.type("AbsOccData"), null, null);
                data.set("context_rev", context.first("bl_revision"));
                data.set("occ_path", path);
                data.set("property_name", property);
            }
            data.set("property_value", value);
        }
        else
        {
            occ.set(occProperty, value);
        }
        showAll(store);
        pended(line, property, before);
    }

    /**
     * In a window that shows pending edits (in_pending_edit_mode, as the client sets it) an edited occurrence
     * property of a line is a pending edit until the line has the value from before its first edit again: the line
     * keeps those values (pended_properties, pended_values, the stand-in's own names) and its
     * bl_pending_edit_status is 2 (an attribute edit) while it has any, else 0.
     */
    private static void pended(ServerObject line, String property, String before)
    {
        ServerObject window = (ServerObject) line.first("bl_window");
        if (window == null || !Boolean.TRUE.equals(window.first("in_pending_edit_mode")))
        {
            return;
        }
        List<Object> names = new ArrayList<Object>(line.get("pended_properties"));
        List<Object> values = new ArrayList<Object>(line.get("pended_values"));
        int at = names.indexOf(property);
        String now = line.string(property);
        if (at < 0 && !now.equals(before))
        {
            names.add(property);
            values.add(before);
        }
        else if (at >= 0 && now.equals(Marshal.text(values.get(at))))
        {
            names.remove(at);
            values.remove(at);
        }
        line.set("pended_properties", names);
        line.set("pended_values", values);
        line.set("bl_pending_edit_status", names.isEmpty() ? "0" : "2");
    }

    /**
     * Sets a single value; no value leaves the property out (a scalar is sent with one value).
     */
    private static void put(ServerObject o, String property, Object value)
    {
        if (value == null)
        {
            o.values.remove(property);
        }
        else
        {
            o.set(property, value);
        }
    }

    private static void setChildren(ServerObject line, List<Object> children)
    {
        line.set("bl_all_child_lines", children);
        line.set("bl_child_lines", children);
        line.set("bl_quick_num_children", Integer.valueOf(children.size()));
        line.set("bl_has_children", Boolean.valueOf(!children.isEmpty()));
    }

    /**
     * Deletes the line with the lines below it.
     */
    private static void dropLine(Store store, ServerObject line)
    {
        for (Object child : new ArrayList<Object>(line.get("bl_all_child_lines")))
        {
            dropLine(store, (ServerObject) child);
        }
        store.delete(line);
    }

    /**
     * Posts the session's BOM event (reason delete) of a line cut from below its parent, read by the
     * client's window with getBulletinBoardEvents.
     */
    private static void cutEvent(Request r, ServerObject line, ServerObject parent)
    {
        r.session.bomEvents.add(Marshal.struct("id", "BOMEvent", "type", "1", "tcPseudoProps", List.of(Marshal.struct("name", "bomline", "value", line.uid),
                Marshal.struct("name", "parent", "value", parent == null ? "" : parent.uid))));
    }

    /**
     * Removes the occurrence from its parent's structure, and the lines that show it from every
     * window (their cut events posted), as a cut of one of them does.
     */
    static void cutOccurrence(Store store, Request r, ServerObject occ)
    {
        for (ServerObject l : linesOf(store, occ))
        {
            ServerObject parent = (ServerObject) l.first("bl_parent");
            List<Object> children = new ArrayList<Object>(parent.get("bl_all_child_lines"));
            children.remove(l);
            setChildren(parent, children);
            cutEvent(r, l, parent);
            dropLine(store, l);
        }
        store.delete(occ);
    }

    /**
     * Posts the session's BOM event of the reason (its code: 0 add, 1 delete, 1003 revision rule
     * changed ...) for the line under its parent, or for the window when the line is null.
     */
    static void event(Request r, int reason, ServerObject line, ServerObject parent, ServerObject window)
    {
        r.session.bomEvents.add(Marshal.struct("id", "BOMEvent", "type", String.valueOf(reason), "tcPseudoProps", line == null
                ? List.of(Marshal.struct("name", "window", "value", window.uid))
                : List.of(Marshal.struct("name", "bomline", "value", line.uid), Marshal.struct("name", "parent", "value", parent == null ? "" : parent.uid))));
    }

    /**
     * Configures the window's lines anew and posts their events: the top line's former child
     * lines deleted, its new ones added, the window's rule changed (the reason: 1003 its revision
     * rule, 1004 its variant rule).
     */
    static void reconfigure(Request r, Store store, ServerObject window, int reason) throws ServiceException
    {
        ServerObject top = (ServerObject) window.first("top_line");
        List<Object> before = top == null ? List.of() : new ArrayList<Object>(top.get("bl_all_child_lines"));
        for (Object line : before)
        {
            event(r, 1, (ServerObject) line, top, null);
        }
        reconfigure(store, window);
        for (Object line : top == null ? List.of() : top.get("bl_all_child_lines"))
        {
            event(r, 0, (ServerObject) line, top, null);
        }
        event(r, reason, null, null, window);
    }

    /**
     * @return the lines of all windows that show the occurrence (substitute lines left out)
     */
    private static List<ServerObject> linesOf(Store store, ServerObject occ)
    {
        List<ServerObject> lines = new ArrayList<ServerObject>();
        for (ServerObject o : store.objects.values())
        {
            if (live(o) && o.first("bl_occurrence") == occ && !Boolean.TRUE.equals(o.first("fnd0bl_is_substitute")))
            {
                lines.add(o);
            }
        }
        return lines;
    }

    /**
     * @return true for a line of a window that is still open (a window deleted otherwise than by
     *         its close leaves its lines without one)
     */
    /**
     * @return the line's box {xmin, xmax, ymin, ymax, zmin, zmax} in its window: its occurrence's
     *         box (bbox) in its parent line's frame, whose origin is the parent's box minimum (the
     *         top line's is 0); null when the occurrence has no box
     */
    static double[] box(ServerObject line)
    {
        ServerObject occ = (ServerObject) line.first("bl_occurrence");
        if (occ == null || occ.get("bbox").size() != 6)
        {
            return null;
        }
        ServerObject parent = (ServerObject) line.first("bl_parent");
        double[] origin = parent == null ? null : box(parent);
        double[] box = new double[6];
        for (int i = 0; i < 6; i++)
        {
            box[i] = ((Number) occ.get("bbox").get(i)).doubleValue() + (origin == null ? 0 : origin[i - i % 2]);
        }
        return box;
    }

    /**
     * @return whether the boxes {xmin, xmax, ymin, ymax, zmin, zmax} come within the distance of
     *         each other on every axis
     */
    private static boolean near(double[] a, double[] b, double distance)
    {
        for (int i = 0; i < 6; i += 2)
        {
            if (a[i] > b[i + 1] + distance || b[i] > a[i + 1] + distance)
            {
                return false;
            }
        }
        return true;
    }

    private static boolean live(ServerObject o)
    {
        return o.type.name.equals("BOMLine") && o.first("bl_window") != null;
    }

    /**
     * @return the object of the UID, or null when the UID is empty
     */
    private static ServerObject optional(Store store, Object uid) throws ServiceException
    {
        return Marshal.text(uid).isEmpty() ? null : IcctHandlers.existing(store, uid);
    }

    private static ServerObject lineArg(Store store, Object uid) throws ServiceException
    {
        ServerObject line = IcctHandlers.existing(store, uid);
        if (!line.type.name.equals("BOMLine"))
        {
            throw new ServiceException(Marshal.display(line) + " is no BOM line.", DataHandlers.NOT_FOUND, 3);
        }
        return line;
    }

    /**
     * @return the parent line's BOM view revision, made with its BOM view when the revision has
     *         no structure yet
     */
    private static ServerObject structureOf(Store store, Request r, ServerObject parentLine) throws ServiceException
    {
        ServerObject rev = (ServerObject) parentLine.first("bl_revision");
        if (rev == null)
        {
            throw new ServiceException(Marshal.display(parentLine) + " shows no configured revision to add to.", DataHandlers.NOT_FOUND, 3);
        }
        ServerObject bvr = bvr(rev);
        if (bvr == null)
        {
            ServerObject item = (ServerObject) parentLine.first("bl_item");
            ServerObject bv = store.create(store.type("PSBOMView"), r.session.user, r.session.group);
            bv.set("object_name", item.string("item_id") + "-view");
            bv.set("bom_item", item);
            bv.set("view_type", viewType(store));
            item.set("bom_view_tags", bv);
            bvr = store.create(store.type("PSBOMViewRevision"), r.session.user, r.session.group);
            bvr.set("object_name", item.string("item_id") + "/" + rev.string("item_revision_id") + "-view");
            bvr.set("bom_view", bv);
            rev.set("structure_revisions", bvr);
            for (ServerObject line : new ArrayList<ServerObject>(store.objects.values()))
            {
                if (live(line) && line.first("bl_revision") == rev)
                {
                    put(line, "bl_bomview_rev", bvr);
                    put(line, "bl_bomview", bv);
                }
            }
        }
        return bvr;
    }

    /**
     * Adds an occurrence of the item (its revision precise when given) to the structure of the
     * parent line's revision, with the quantity and substitutes of the occurrence copied from, and
     * a line for it below every line of that revision.
     *
     * @return the new line below the parent line
     */
    static ServerObject addOccurrence(Store store, Request r, ServerObject parent, ServerObject item, ServerObject rev, String occType,
            ServerObject from) throws ServiceException
    {
        ServerObject bvr = structureOf(store, r, parent);
        int seq = 0;
        for (Object o : bvr.get("ps_children"))
        {
            try
            {
                seq = Math.max(seq, Integer.parseInt(((ServerObject) o).string("seq_no")));
            }
            catch (NumberFormatException e)
            {
                // a find number that is no number does not count
            }
        }
        ServerObject occ = store.create(store.type("PSOccurrence"), r.session.user, r.session.group);
        occ.set("parent_bvr", bvr);
        occ.set("child_item", item);
        put(occ, "child_rev", rev);
        occ.set("seq_no", String.valueOf(seq / 10 * 10 + 10));
        occ.set("qty_value", from == null ? "1" : from.string("qty_value"));
        occ.set("substitutes", from == null ? new ArrayList<Object>() : from.get("substitutes"));
        occ.set("occ_type", occType);
        List<Object> occs = new ArrayList<Object>(bvr.get("ps_children"));
        occs.add(occ);
        bvr.set("ps_children", occs);
        ServerObject added = null;
        for (ServerObject p : new ArrayList<ServerObject>(store.objects.values()))
        {
            if (live(p) && p.first("bl_revision") == parent.first("bl_revision")
                    && !Boolean.TRUE.equals(p.first("fnd0bl_is_substitute")))
            {
                ServerObject l = line(store, (ServerObject) p.first("bl_window"), p, item, rev, occ, false);
                List<Object> children = new ArrayList<Object>(p.get("bl_all_child_lines"));
                children.add(l);
                setChildren(p, children);
                added = p == parent ? l : added;
            }
        }
        return added;
    }

    /**
     * Sets the window's top line: for the revision, else the item's configured revision, else the
     * revision of a BOM view revision or the item among the other objects.
     */
    private static ServerObject topLine(Store store, ServerObject window, ServerObject item, ServerObject rev, ServerObject[] others)
            throws ServiceException
    {
        for (int i = 0; i < others.length && rev == null && item == null; i++)
        {
            ServerObject o = others[i];
            if (o != null && o.type.isA("ItemRevision"))
            {
                rev = o;
            }
            else if (o != null && o.type.isA("Item"))
            {
                item = o;
            }
            else if (o != null && o.type.name.equals("PSBOMViewRevision"))
            {
                for (ServerObject by : store.referencers(o))
                {
                    rev = by.type.isA("ItemRevision") ? by : rev;
                }
            }
        }
        if (rev != null)
        {
            item = (ServerObject) rev.first("items_tag");
        }
        if (item == null)
        {
            throw new ServiceException("No item or item revision is given for the top line.", DataHandlers.NOT_FOUND, 3);
        }
        ServerObject old = (ServerObject) window.first("top_line");
        if (old != null)
        {
            dropLine(store, old);
        }
        ServerObject top = line(store, window, null, item, rev, null, false);
        window.set("top_line", top);
        // the structure's appearance root (what the structure search runs in): its top item, shared by its windows
        window.set("appearance_root", item);
        return top;
    }

    /**
     * @return a new window of the revision rule (none: the latest revisions)
     */
    private static ServerObject window(Store store, Request r, ServerObject rule)
    {
        ServerObject window = store.create(store.type("BOMWindow"), r.session.user, r.session.group);
        window.set("revision_rule", rule);
        window.set("absocc_specific_edit_mode", Boolean.FALSE);
        window.set("absocc_ctxtline", (Object) null);
        return window;
    }

    static void register(StandInServer server)
    {
        final Store store = server.store;
        server.register("ICT-BOMWindow", "create", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // create(revision rule or none, window's UID, its type)
                ServerObject window = window(store, r, optional(store, r.args[1]));
                IcctHandlers.holdObject(r, 2, window);
                return new Reply();
            }
        });
        server.register("TcApplicationService", "initPSE", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (which structure editor): the stand-in keeps no per-application state to set up
                return new Reply().put("@class", "com.ugsplm.tc.codegen.parser.newreqresp.TcResponse");
            }
        });
        StandInServer.Handler expand = new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // expand(bomline) / expandOneLevel(parents): the lines' child lines (a window
                // builds its lines with the structure, so they are there already)
                List<String> parents = new ArrayList<String>();
                for (Object a : Marshal.list(Marshal.get(r.input, "args")))
                {
                    String name = Marshal.str(a, "name");
                    if (name.equals("bomline"))
                    {
                        parents.add(Marshal.str(a, "val"));
                    }
                    else if (name.equals("parents"))
                    {
                        for (Object e : Marshal.list(Marshal.get(Marshal.get(a, "array"), "entries")))
                        {
                            parents.add(Marshal.str(e, "val"));
                        }
                    }
                }
                List<Object> refs = new ArrayList<Object>();
                for (String uid : parents)
                {
                    ServerObject line = uid.isEmpty() ? null : IcctHandlers.existing(store, uid);
                    for (Object child : line == null ? new ArrayList<Object>() : line.get("bl_child_lines"))
                    {
                        refs.add(Marshal.struct("uid", ((ServerObject) child).uid));
                    }
                }
                return new Reply().put("@class", "com.ugsplm.tc.codegen.parser.newreqresp.TcResponse").put("tcBizObjs",
                        Marshal.struct("tcObjects", Marshal.struct("tcObjReves", refs)));
            }
        };
        server.register("TcBOMService", "expand", expand);
        server.register("TcBOMService", "expandOneLevel", expand);
        server.register("TcBOMService", "getBulletinBoardEvents", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (): the BOM events posted for the session since its last call (each a pseudo
                // object "BOMEvent" of its reason's code with its lines and window), then none
                List<Object> events = new ArrayList<Object>(r.session.bomEvents);
                r.session.bomEvents.clear();
                return new Reply().put("@class", "com.ugsplm.tc.codegen.parser.newreqresp.TcResponse").put("tcNonBizObjs",
                        Marshal.struct("tcPseudoObjs", events));
            }
        });
        server.register("ICT-Item", "isVi", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (item, answer): whether the item is a variant item of a module; the stand-in
                // keeps none (its lines' bl_is_vi is false too)
                IcctHandlers.existing(store, r.args[1]);
                IcctHandlers.hold(r, 2, Boolean.FALSE);
                return new Reply();
            }
        });
        server.register("TcBOMService", "openBOMWindow", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (item, itemRev, bv, bvr, cfmRule, varRule, arrangement): a window of the rule
                // with its top line; both returned
                ServerObject window = window(store, r, optional(store, ApplicationHandlers.argument(r, "cfmRule")));
                ServerObject top = topLine(store, window, optional(store, ApplicationHandlers.argument(r, "item")),
                        optional(store, ApplicationHandlers.argument(r, "itemRev")),
                        new ServerObject[] { optional(store, ApplicationHandlers.argument(r, "bv")), optional(store, ApplicationHandlers.argument(r, "bvr")) });
                List<Object> refs = new ArrayList<Object>();
                refs.add(Marshal.struct("uid", window.uid));
                refs.add(Marshal.struct("uid", top.uid));
                return new Reply().put("@class", "com.ugsplm.tc.codegen.parser.newreqresp.TcResponse").put("tcBizObjs",
                        Marshal.struct("tcObjects", Marshal.struct("tcObjReves", refs)));
            }
        });
        server.register("ICT-BOMWindow", "getAssemblySpatialExtents", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (window, extents): the box {xmin, xmax, ymin, ymax, zmin, zmax} that holds the
                // boxes of the window's lines; none when no line has one
                ServerObject window = IcctHandlers.existing(store, r.args[1]);
                double[] extents = null;
                for (ServerObject o : store.objects.values())
                {
                    double[] box = live(o) && o.first("bl_window") == window ? box(o) : null;
                    for (int i = 0; box != null && i < 6; i++)
                    {
                        extents = extents == null ? box.clone() : extents;
                        extents[i] = i % 2 == 0 ? Math.min(extents[i], box[i]) : Math.max(extents[i], box[i]);
                    }
                }
                IcctHandlers.hold(r, 2, extents);
                return new Reply();
            }
        });
        server.register("ICT-BOMWindow", "setWindowTopLine", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (window, item, revision, BOM view, BOM view revision, top object, line's UID,
                // its type): the top line for the revision, or the item's configured revision,
                // or the revision of the given BOM view revision
                ServerObject window = IcctHandlers.existing(store, r.args[1]);
                ServerObject top = topLine(store, window, optional(store, r.args[2]), optional(store, r.args[3]),
                        new ServerObject[] { optional(store, r.args[4]), optional(store, r.args[5]), optional(store, r.args[6]) });
                IcctHandlers.holdObject(r, 7, top);
                return new Reply();
            }
        });
        server.register("ICT-BOMWindow", "close", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (window): it ends with all its lines, substitute lines included
                ServerObject window = IcctHandlers.existing(store, r.args[1]);
                for (ServerObject line : new ArrayList<ServerObject>(store.objects.values()))
                {
                    if (line.type.name.equals("BOMLine") && line.first("bl_window") == window)
                    {
                        store.delete(line);
                    }
                }
                store.delete(window);
                return new Reply();
            }
        });
        server.register("ICT-BOMWorldService", "getAllBOMWindows", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // (windows, their type): the windows the session's user has open (closed ones are gone)
                List<String> uids = new ArrayList<String>();
                for (ServerObject o : store.objects.values())
                {
                    if (o.type.name.equals("BOMWindow") && o.first("owning_user") == r.session.user)
                    {
                        uids.add(o.uid);
                    }
                }
                IcctHandlers.hold(r, 1, uids.toArray(new String[0]));
                IcctHandlers.hold(r, 2, "BOMWindow");
                return new Reply();
            }
        });
        // (window, flag): whether the window edits for an engineering change; closing a structure view asks it
        server.register("ICT-BOMWindow", "setECFlag", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                IcctHandlers.existing(store, r.args[1]).set("ec_flag", Boolean.valueOf(String.valueOf(r.args[2])));
                return new Reply();
            }
        });
        server.register("ICT-BOMWindow", "askECFlag", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                IcctHandlers.hold(r, 2, Boolean.TRUE.equals(IcctHandlers.existing(store, r.args[1]).first("ec_flag")));
                return new Reply();
            }
        });
        server.register("ICT-RDVService", "mapSearchResultsToBOMLines", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (window, count, occurrence paths such as "//occ/occ" from the top line): the window's
                // lines on those paths; the stand-in has no unconfigured or product item lines
                ServerObject window = IcctHandlers.existing(store, r.args[1]);
                List<String> uids = new ArrayList<String>();
                List<String> types = new ArrayList<String>();
                for (Object path : Marshal.list(r.args[3]))
                {
                    ServerObject line = (ServerObject) window.first("top_line");
                    for (String occ : Marshal.text(path).split("/"))
                    {
                        ServerObject next = null;
                        for (Object child : line == null || occ.isEmpty() ? List.of() : line.get("bl_child_lines"))
                        {
                            ServerObject o = (ServerObject) ((ServerObject) child).first("bl_occurrence");
                            next = o != null && o.uid.equals(occ) ? (ServerObject) child : next;
                        }
                        line = occ.isEmpty() ? line : next;
                    }
                    if (line != null)
                    {
                        uids.add(line.uid);
                        types.add(line.type.name);
                    }
                }
                IcctHandlers.hold(r, 4, Integer.valueOf(uids.size()));
                IcctHandlers.hold(r, 5, uids.toArray(new String[0]));
                IcctHandlers.hold(r, 6, types.toArray(new String[0]));
                IcctHandlers.hold(r, 7, Integer.valueOf(0));
                IcctHandlers.hold(r, 10, Integer.valueOf(0));
                return new Reply();
            }
        });
        server.register("ICT-BOMLine", "add", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // add(parent line, item, revision, occurrence thread, substitute, occurrence
                // type, new line's UID, its type): a new occurrence in the parent's structure,
                // shown by a new line in every window that shows the parent's revision
                ServerObject parent = lineArg(store, r.args[1]);
                ServerObject item = optional(store, r.args[2]);
                ServerObject rev = optional(store, r.args[3]);
                if (item == null && rev != null)
                {
                    item = (ServerObject) rev.first("items_tag");
                }
                if (item == null)
                {
                    throw new ServiceException("No item is given to add.", DataHandlers.NOT_FOUND, 3);
                }
                if (Boolean.TRUE.equals(r.args[5]))
                {
                    // the item becomes a substitute of the parent line's occurrence
                    ServerObject occ = (ServerObject) parent.first("bl_occurrence");
                    if (occ == null)
                    {
                        throw new ServiceException("The top line has no occurrence to take a substitute.", DataHandlers.NOT_FOUND, 3);
                    }
                    List<Object> subs = new ArrayList<Object>(occ.get("substitutes"));
                    subs.add(item);
                    occ.set("substitutes", subs);
                    for (ServerObject l : linesOf(store, occ))
                    {
                        l.set("bl_has_substitutes", Boolean.TRUE);
                    }
                    ServerObject sub = line(store, (ServerObject) parent.first("bl_window"), (ServerObject) parent.first("bl_parent"), item, rev, occ, true);
                    IcctHandlers.holdObject(r, 7, sub);
                    return new Reply();
                }
                ServerObject added = addOccurrence(store, r, parent, item, rev, Marshal.text(r.args[6]), null);
                // the open window shows the new line (its add event), as for addline
                event(r, 0, added, parent, null);
                IcctHandlers.holdObject(r, 7, added);
                return new Reply();
            }
        });
        server.register("ICT-BOMLine", "addline", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // addline(parent line, line, substitute, occurrence type, new line's UID, its
                // type, ...): a new occurrence of the line's item with its occurrence's data
                ServerObject parent = lineArg(store, r.args[1]);
                ServerObject line = lineArg(store, r.args[2]);
                ServerObject occ = (ServerObject) line.first("bl_occurrence");
                ServerObject added = addOccurrence(store, r, parent, (ServerObject) line.first("bl_item"),
                        occ == null ? (ServerObject) line.first("bl_revision") : (ServerObject) occ.first("child_rev"), Marshal.text(r.args[4]), occ);
                event(r, 0, added, parent, null);
                IcctHandlers.holdObject(r, 5, added);
                return new Reply();
            }
        });
        server.register("ICT-BOMLine", "cut", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // cut(line): removes its occurrence from the parent's structure, and the lines
                // that show it from every window
                ServerObject line = lineArg(store, r.args[1]);
                ServerObject occ = (ServerObject) line.first("bl_occurrence");
                if (occ == null)
                {
                    throw new ServiceException("The top line of a window cannot be cut.", DataHandlers.NOT_FOUND, 3);
                }
                if (Boolean.TRUE.equals(line.first("fnd0bl_is_substitute")))
                {
                    List<Object> subs = new ArrayList<Object>(occ.get("substitutes"));
                    subs.remove(line.first("bl_item"));
                    occ.set("substitutes", subs);
                    cutEvent(r, line, (ServerObject) line.first("bl_parent"));
                    store.delete(line);
                    return new Reply();
                }
                cutOccurrence(store, r, occ);
                return new Reply();
            }
        });
        server.register("ICT-BOMLine", "askOccurrenceEffectivity", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (line, effectivity's UID, its type): the legacy effectivity of the line's
                // occurrence; the stand-in's occurrences have none (bl_has_legacy_occ_effectivity)
                lineArg(store, r.args[1]);
                IcctHandlers.hold(r, 2, "");
                IcctHandlers.hold(r, 3, "");
                return new Reply();
            }
        });
        server.register("ICT-BOMLine", "listSubstitutes", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (line, substitute lines' UIDs): a line for each substitute of its occurrence
                ServerObject line = lineArg(store, r.args[1]);
                ServerObject occ = (ServerObject) line.first("bl_occurrence");
                List<String> uids = new ArrayList<String>();
                for (Object sub : occ == null ? new ArrayList<Object>() : occ.get("substitutes"))
                {
                    uids.add(line(store, (ServerObject) line.first("bl_window"), (ServerObject) line.first("bl_parent"), (ServerObject) sub, null, occ, true).uid);
                }
                IcctHandlers.hold(r, 2, uids.toArray(new String[uids.size()]));
                return new Reply();
            }
        });
        server.register("ICT-BOMLine", "listRelatedSubstitutes", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (lines, parents' UIDs, their types, related substitutes' UIDs, their types):
                // the stand-in's occurrences keep their substitutes only, in no group that
                // relates them to substitutes elsewhere, so each list is empty
                for (Object uid : Marshal.list(r.args[1]))
                {
                    lineArg(store, uid);
                }
                for (int i = 2; i <= 5; i++)
                {
                    uidSeqValue_u none = new uidSeqValue_u();
                    none.seqValue(new String[0]);
                    IcctHandlers.hold(r, i, none);
                }
                return new Reply();
            }
        });
        server.register("ICT-BOMLine", "deletePropertyContext", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (line, property, context line): drops the property's absolute occurrence
                // data in that context
                ServerObject line = lineArg(store, r.args[1]);
                ServerObject context = lineArg(store, r.args[3]);
                ServerObject data = absOcc(store, (ServerObject) context.first("bl_revision"), path(context, line), Marshal.text(r.args[2]));
                if (data == null)
                {
                    throw new ServiceException(Marshal.text(r.args[2]) + " of " + Marshal.display(line) + " is not overridden in the context of "
                            + Marshal.display(context) + ".", DataHandlers.NOT_FOUND, 3);
                }
                store.delete(data);
                showAll(store);
                // the client's line shows its values as they are now (its properties held in context)
                r.marshal.clientObject(line);
                event(r, 2, line, (ServerObject) line.first("bl_parent"), null);
                return new Reply();
            }
        });
        server.register("ICT-BOMLine", "preferSubstitute", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (substitute line, done): its item becomes the occurrence's item, the item it
                // replaces a substitute; the lines of the occurrence show the new item
                ServerObject sub = lineArg(store, r.args[1]);
                ServerObject occ = (ServerObject) sub.first("bl_occurrence");
                if (occ == null || !Boolean.TRUE.equals(sub.first("fnd0bl_is_substitute")))
                {
                    IcctHandlers.hold(r, 2, Boolean.FALSE);
                    return new Reply();
                }
                ServerObject item = (ServerObject) sub.first("bl_item");
                List<Object> subs = new ArrayList<Object>(occ.get("substitutes"));
                subs.set(subs.indexOf(item), occ.first("child_item"));
                occ.set("substitutes", subs);
                occ.set("child_item", item);
                put(occ, "child_rev", null);
                for (ServerObject l : linesOf(store, occ))
                {
                    fill(store, l, (ServerObject) l.first("bl_window"), (ServerObject) l.first("bl_parent"), item, null, occ, false);
                    r.marshal.clientObject(l);
                    event(r, 2, l, (ServerObject) l.first("bl_parent"), null);
                }
                store.delete(sub);
                IcctHandlers.hold(r, 2, Boolean.TRUE);
                return new Reply();
            }
        });
        // inserting a level above lines and the baseline of a window's structure
        server.register("Structuremanagement-Restructure", "insertLevel", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (parameters: lines of one parent, item revision, view type): an occurrence of
                // the revision under the lines' parent, the lines' occurrences moved below it
                Reply reply = new Reply();
                for (Object in : Marshal.list(r.args[0]))
                {
                    ServerObject rev = r.marshal.object(Marshal.get(in, "itemRevision"));
                    List<Object> lines = Marshal.list(Marshal.get(in, "bomLines"));
                    ServerObject first = lines.isEmpty() ? null : r.marshal.object(lines.get(0));
                    ServerObject parent = first == null ? null : (ServerObject) first.first("bl_parent");
                    if (rev == null || parent == null)
                    {
                        throw new ServiceException("A level is inserted above lines below a parent line, with an item revision.", DataHandlers.NOT_FOUND, 3);
                    }
                    for (Object ref : lines)
                    {
                        // every line is checked before the structure changes
                        ServerObject line = r.marshal.object(ref);
                        if (line.first("bl_parent") != parent || line.first("bl_occurrence") == null)
                        {
                            throw new ServiceException(Marshal.display(line) + " is no line below " + Marshal.display(parent) + ".", DataHandlers.NOT_FOUND, 3);
                        }
                    }
                    ServerObject level = addOccurrence(store, r, parent, (ServerObject) rev.first("items_tag"), rev, "", null);
                    event(r, 0, level, parent, null);
                    for (Object ref : lines)
                    {
                        ServerObject line = r.marshal.object(ref);
                        ServerObject occ = (ServerObject) line.first("bl_occurrence");
                        addOccurrence(store, r, level, (ServerObject) line.first("bl_item"), (ServerObject) occ.first("child_rev"), occ.string("occ_type"), occ);
                        cutOccurrence(store, r, occ);
                    }
                    reply.data.created.add(level);
                    reply.data.updated.add(parent);
                }
                return reply;
            }
        });
        server.register("Structuremanagement-Restructure", "removeLevel", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (lines below a parent line): the inverse of insertLevel, each line's lines below
                // it become occurrences under its parent and the line's occurrence goes
                Reply reply = new Reply();
                for (Object ref : Marshal.list(r.args[0]))
                {
                    ServerObject line = r.marshal.object(ref);
                    ServerObject parent = line == null ? null : (ServerObject) line.first("bl_parent");
                    ServerObject occ = parent == null ? null : (ServerObject) line.first("bl_occurrence");
                    if (occ == null)
                    {
                        throw new ServiceException("A level is removed from a line below a parent line.", DataHandlers.NOT_FOUND, 3);
                    }
                    for (Object c : new ArrayList<Object>(line.get("bl_all_child_lines")))
                    {
                        ServerObject childOcc = (ServerObject) ((ServerObject) c).first("bl_occurrence");
                        ServerObject added = addOccurrence(store, r, parent, (ServerObject) childOcc.first("child_item"), (ServerObject) childOcc.first("child_rev"),
                                childOcc.string("occ_type"), childOcc);
                        event(r, 0, added, parent, null);
                    }
                    cutOccurrence(store, r, occ);
                    reply.data.updated.add(parent);
                }
                return reply;
            }
        });
        server.register("ICT-BOMWindow", "createBaseline", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // createBaseline(window, baseline revision id, description, procedure, job name,
                // label, job description, UID, type, log file): a new revision of the top line's
                // item (without an id <revision id>.NNN) whose structure holds the window's child
                // lines precisely, each at the revision the window shows
                ServerObject top = (ServerObject) IcctHandlers.existing(store, r.args[1]).first("top_line");
                ServerObject base = top == null ? null : (ServerObject) top.first("bl_revision");
                if (base == null)
                {
                    throw new ServiceException("The window shows no revision to baseline.", DataHandlers.NOT_FOUND, 3);
                }
                ServerObject item = (ServerObject) base.first("items_tag");
                String revId = Marshal.text(r.args[2]);
                for (Object o : item.get("revision_list"))
                {
                    if (!revId.isEmpty() && ((ServerObject) o).string("item_revision_id").equals(revId))
                    {
                        throw new ServiceException("The revision " + revId + " of " + item.string("item_id") + " already exists.", 515023, 3);
                    }
                }
                for (int n = 1; revId.isEmpty(); n++)
                {
                    String id = String.format("%s.%03d", base.string("item_revision_id"), n);
                    revId = item.get("revision_list").stream().anyMatch(o -> ((ServerObject) o).string("item_revision_id").equals(id)) ? "" : id;
                }
                ServerObject rev = DataHandlers.revise(store, r.session, item, revId);
                rev.set("object_name", base.string("object_name"));
                rev.set("object_desc", Marshal.text(r.args[3]));
                ServerObject bvr = store.create(store.type("PSBOMViewRevision"), r.session.user, r.session.group);
                bvr.set("object_name", item.string("item_id") + "/" + revId + "-view");
                bvr.set("bom_view", top.first("bl_bomview"));
                List<Object> occs = new ArrayList<Object>();
                for (Object c : top.get("bl_all_child_lines"))
                {
                    ServerObject line = (ServerObject) c;
                    ServerObject occ = (ServerObject) line.first("bl_occurrence");
                    if (occ == null || Boolean.TRUE.equals(line.first("fnd0bl_is_substitute")))
                    {
                        continue;
                    }
                    ServerObject copy = store.create(store.type("PSOccurrence"), null, null);
                    for (java.util.Map.Entry<String, List<Object>> v : occ.values.entrySet())
                    {
                        copy.set(v.getKey(), v.getValue());
                    }
                    copy.set("parent_bvr", bvr);
                    copy.set("child_rev", line.first("bl_revision"));
                    occs.add(copy);
                }
                bvr.set("ps_children", occs);
                rev.set("structure_revisions", bvr);
                IcctHandlers.holdObject(r, 8, rev);
                return new Reply();
            }
        });
        // Save Window as Structure Context: each configuration context takes the revision
        // rule of the window that shows the line it is based on
        server.register("Manufacturing-DataManagement", "createOrUpdateConfigObjects", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                Reply reply = new Reply();
                for (Object in : Marshal.list(r.in(0, "createConfigInputs")))
                {
                    ServerObject context = r.marshal.object(Marshal.get(in, "modifyObject"));
                    ServerObject line = r.marshal.object(Marshal.get(in, "basedOn"));
                    ServerObject window = line == null ? null : (ServerObject) line.first("bl_window");
                    if (context == null || window == null)
                    {
                        reply.data.error(DataHandlers.NOT_FOUND, "The configuration has no context or window.", null, context);
                        continue;
                    }
                    context.set("revision_rule", window.first("revision_rule"));
                    reply.data.updated.add(context);
                }
                return reply;
            }
        });
        // BOM compare: the modes compare the lines one level below the two lines (lev1) or all
        // levels below them (full), part by part (item id) with their summed quantities; the
        // report (a header and a row per part that differs) and its rows' lines stay with the
        // first line until the next compare
        server.register("ICT-BOMLine", "bomCompareModes", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                IcctHandlers.hold(r, 2, new String[] { "lev1", "full" });
                IcctHandlers.hold(r, 3, new String[] { "Single level", "Multi-level" });
                return new Reply();
            }
        });
        server.register("ICT-BOMLine", "bomCompareExecute", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (source line, target line, mode, output, compared)
                ServerObject source = lineArg(store, r.args[1]);
                boolean full = "full".equals(Marshal.text(r.args[3]));
                List<java.util.Map<String, List<ServerObject>>> sides = new ArrayList<java.util.Map<String, List<ServerObject>>>();
                for (ServerObject top : new ServerObject[] { source, lineArg(store, r.args[2]) })
                {
                    java.util.Map<String, List<ServerObject>> parts = new java.util.LinkedHashMap<String, List<ServerObject>>();
                    List<Object> todo = new ArrayList<Object>(top.get("bl_child_lines"));
                    while (!todo.isEmpty())
                    {
                        ServerObject line = (ServerObject) todo.remove(0);
                        parts.computeIfAbsent(line.string("bl_item_item_id"), k -> new ArrayList<ServerObject>()).add(line);
                        todo.addAll(full ? line.get("bl_child_lines") : List.of());
                    }
                    sides.add(parts);
                }
                java.util.Set<String> ids = new java.util.LinkedHashSet<String>(sides.get(0).keySet());
                ids.addAll(sides.get(1).keySet());
                List<Object> report = new ArrayList<Object>(List.of("Item ID    Name    Left quantity    Right quantity    Change"));
                List<Object> items = new ArrayList<Object>(List.of(""));
                for (String id : ids)
                {
                    String[] qty = { "\\", "\\" };
                    String name = "";
                    for (int i = 0; i < 2; i++)
                    {
                        double sum = 0;
                        for (ServerObject line : sides.get(i).getOrDefault(id, List.of()))
                        {
                            String q = line.string("bl_quantity");
                            sum += q.isEmpty() ? 1 : Double.parseDouble(q);
                            name = line.string("bl_item_object_name");
                            qty[i] = sum == Math.rint(sum) ? String.valueOf((long) sum) : String.valueOf(sum);
                        }
                    }
                    if (!qty[0].equals(qty[1]))
                    {
                        report.add(String.join("    ", id, name, qty[0], qty[1], qty[0].equals("\\") ? "Added" : qty[1].equals("\\") ? "Removed" : "Quantity changed"));
                        ServerObject item = store.create(store.type("RuntimeBusinessObject"), null, null);
                        item.set("cmp_left_lines", new ArrayList<Object>(sides.get(0).getOrDefault(id, List.of())));
                        item.set("cmp_right_lines", new ArrayList<Object>(sides.get(1).getOrDefault(id, List.of())));
                        items.add(item.uid);
                    }
                }
                source.set("cmp_report", report);
                source.set("cmp_items", items);
                IcctHandlers.hold(r, 5, Boolean.TRUE);
                return new Reply();
            }
        });
        server.register("ICT-BOMLine", "bomCompareReport", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (line, report lines, their compare items' UIDs)
                ServerObject line = lineArg(store, r.args[1]);
                IcctHandlers.hold(r, 2, line.get("cmp_report").toArray(new String[0]));
                IcctHandlers.hold(r, 3, line.get("cmp_items").toArray(new String[0]));
                return new Reply();
            }
        });
        server.register("ICT-BOMLine", "bomCompareListBomlines", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (compare item, source lines' UIDs, their types, target lines' UIDs, their types)
                ServerObject item = IcctHandlers.existing(store, r.args[1]);
                for (int i = 0; i < 2; i++)
                {
                    List<String> uids = new ArrayList<String>();
                    for (Object line : item.get(i == 0 ? "cmp_left_lines" : "cmp_right_lines"))
                    {
                        uids.add(((ServerObject) line).uid);
                    }
                    IcctHandlers.hold(r, 2 + 2 * i, uids.toArray(new String[0]));
                    IcctHandlers.hold(r, 3 + 2 * i, IcctHandlers.typeUids(store, uids));
                }
                return new Reply();
            }
        });
        server.register("ICT-BOMLine", "askReceivedSignalsOfDevice", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (device line, signal lines' UIDs, their types): the lines of its window whose
                // signal names the device's item among its receivers
                ServerObject device = lineArg(store, r.args[1]);
                List<String> uids = new ArrayList<String>();
                for (ServerObject o : store.objects.values())
                {
                    ServerObject rev = live(o) && o.first("bl_window") == device.first("bl_window") ? (ServerObject) o.first("bl_revision") : null;
                    if (rev != null && rev.get("signal_receivers").contains(device.first("bl_item")))
                    {
                        uids.add(o.uid);
                    }
                }
                IcctHandlers.hold(r, 2, uids.toArray(new String[0]));
                IcctHandlers.hold(r, 3, IcctHandlers.typeUids(store, uids));
                return new Reply();
            }
        });
        server.register("ICT-BOMLine", "getRealizedBy", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (line, realizing lines' UIDs, their types): the lines of its window whose item
                // its revision names among those that realize it (realized_by)
                ServerObject line = lineArg(store, r.args[1]);
                ServerObject lineRev = (ServerObject) line.first("bl_revision");
                List<String> uids = new ArrayList<String>();
                for (ServerObject o : store.objects.values())
                {
                    if (live(o) && o.first("bl_window") == line.first("bl_window") && lineRev != null
                            && lineRev.get("realized_by").contains(o.first("bl_item")))
                    {
                        uids.add(o.uid);
                    }
                }
                IcctHandlers.hold(r, 2, uids.toArray(new String[0]));
                IcctHandlers.hold(r, 3, IcctHandlers.typeUids(store, uids));
                return new Reply();
            }
        });
        // the structure search (ICT-SearchResult): create (parent line, rule, window, mapped attribute names and
        // values, ..., saved query, its entries and values, ...; the result's UID and type into the last two holders)
        // keeps the lines below the parent line whose item the saved query finds and whose properties match the
        // mapped attributes; the result then counts its lines and hands them out in pages
        server.register("ICT-SearchResult", "create", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                ServerObject query = optional(store, r.args[8]);
                List<ServerObject> items = query == null ? null : ApplicationHandlers.run(store, query, Marshal.list(r.args[9]), Marshal.list(r.args[10]));
                List<Object> names = Marshal.list(r.args[4]);
                List<Object> values = Marshal.list(r.args[5]);
                // the spatial filter: a box given as {xmin, -xmax, ymin, -ymax, zmin, -zmax} (box type 3);
                // proximity: the lines within the distance of the target lines
                double[] given = (double[]) r.args[16];
                double[] zone = Integer.valueOf(3).equals(r.args[14]) ? new double[] { given[0], -given[1], given[2], -given[3], given[4], -given[5] } : null;
                Object targetUids = Marshal.get(r.args[11], "seqValue");
                List<Object> targets = targetUids == null ? List.of() : Marshal.list(targetUids);
                double distance = ((Number) r.args[12]).doubleValue();
                List<Object> found = new ArrayList<Object>();
                List<Object> todo = new ArrayList<Object>(lineArg(store, r.args[1]).get("bl_child_lines"));
                while (!todo.isEmpty())
                {
                    ServerObject line = (ServerObject) todo.remove(0);
                    boolean match = items == null || items.contains(line.first("bl_item"));
                    match = match && (zone == null || box(line) != null && near(box(line), zone, 0));
                    for (Object uid : targets)
                    {
                        double[] target = box(lineArg(store, uid));
                        match = match && !targets.contains(line.uid) && box(line) != null && target != null && near(box(line), target, distance);
                    }
                    for (int i = 0; i < names.size() && match; i++)
                    {
                        String name = Marshal.text(names.get(i));
                        match = name.isEmpty() || ApplicationHandlers.matches(line, name, Marshal.text(values.get(i)));
                    }
                    if (match)
                    {
                        found.add(line);
                    }
                    todo.addAll(line.get("bl_child_lines"));
                }
                ServerObject result = store.create(store.type("SearchResult"), r.session.user, r.session.group);
                result.set("found_lines", found);
                result.set("lines_handed", Integer.valueOf(0));
                IcctHandlers.holdObject(r, r.args.length - 2, result);
                return new Reply();
            }
        });
        StandInServer.Handler foundLines = new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // askBOMLineNumber (result, count holder), askNextBOMLines (result, count, lines holder), askAllBOMLines
                // (result, lines holder)
                ServerObject result = IcctHandlers.existing(store, r.args[1]);
                List<Object> lines = result.get("found_lines");
                int from = ((Integer) result.first("lines_handed")).intValue();
                int to = r.operation.equals("askNextBOMLines") ? Math.min(lines.size(), from + ((Number) r.args[2]).intValue()) : lines.size();
                List<String> uids = new ArrayList<String>();
                for (Object line : lines.subList(r.operation.equals("askNextBOMLines") ? from : 0, to))
                {
                    uids.add(((ServerObject) line).uid);
                }
                if (r.operation.equals("askNextBOMLines"))
                {
                    result.set("lines_handed", Integer.valueOf(to));
                }
                IcctHandlers.hold(r, r.args.length - 1, r.operation.equals("askBOMLineNumber") ? (Object) Integer.valueOf(lines.size())
                        : uids.toArray(new String[0]));
                return new Reply();
            }
        };
        server.register("ICT-SearchResult", "askBOMLineNumber", foundLines);
        server.register("ICT-SearchResult", "askNextBOMLines", foundLines);
        server.register("ICT-SearchResult", "askAllBOMLines", foundLines);
        // expandAndSearch (start lines, conditions: logical and relational operator, property, value): the lines below
        // each start line, loaded or not, whose properties meet the conditions, taken in row order from true as the
        // client's own find takes them ("=" holds the text, "==" is it, wildcards allowed, "!=" does not hold it,
        // the others compare dates and numbers); each found line is an output, the client loads the path down to it
        server.register("Structuremanagement-StructureFilterWithExpand", "expandAndSearch", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                List<Object> conditions = Marshal.list(r.args[1]);
                List<Object> out = new ArrayList<Object>();
                Reply reply = new Reply();
                for (Object start : Marshal.list(r.args[0]))
                {
                    List<Object> todo = new ArrayList<Object>(lineArg(store, r.marshal.object(start).uid).get("bl_child_lines"));
                    while (!todo.isEmpty())
                    {
                        ServerObject line = (ServerObject) todo.remove(0);
                        boolean match = true;
                        for (Object c : conditions)
                        {
                            String property = Marshal.str(c, "propertyName"), op = Marshal.str(c, "relationalOperator");
                            String value = Marshal.str(c, "inputValue");
                            boolean holds = op.equals("=") || op.equals("!=") ? ApplicationHandlers.matches(line, property, "*" + value + "*")
                                    : op.equals("==") ? ApplicationHandlers.matches(line, property, value)
                                            : ApplicationHandlers.compares(line, property, op, value);
                            holds = op.equals("!=") ? !holds : holds;
                            match = Marshal.str(c, "logicalOperator").equals("OR") ? match || holds : match && holds;
                        }
                        if (match)
                        {
                            reply.data.plain(line);
                            out.add(Marshal.struct("resultLine", line));
                        }
                        todo.addAll(line.get("bl_child_lines"));
                    }
                }
                return reply.put("outputLines", out);
            }
        });
    }
}
