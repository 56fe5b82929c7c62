// Part of the stand-in for the PLM server (a host program, not part of this project): the
// configuration of structures: the extent of a type (all revision rules of the site ...), revision
// rules, effectivities (TcEffectivityService, requests of the object-interface form) and classic
// variant rules. A revision rule (type RevisionRule) lists its entries in rule_entries, tried in
// order: "Working" (the latest revision without a release status), "Status" (the latest released
// one), "Latest" (the latest one); the first that finds a revision configures the item. An
// effectivity (type Effectivity) keeps its id, end item, unit range text and units or dates, their
// open end and its protection; a release status lists its effectivities in "effectivities", and
// several statuses may share one; an effectivity of occurrences names them in "occurrences" (the
// occurrences of BOM lines, bl_occurrence). Classic variants: an option (type VariantOption) of an
// item (parent_item) allows the values option_values; a variant rule (type VariantRule) of a window
// (rule_window) gives options (rule_options) values (rule_values, in the same order); the window's
// rule is the one applied last.
package standin.server;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soaictstubs.stringSeqValue_u;
import com.teamcenter.soaictstubs.uidSeqValue_u;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ConfigurationHandlers
{
    /** Range types of an effectivity: units, dates, both. */
    private static final int UNIT = 1;
    private static final int DATE = 2;
    private static final int UNIT_AND_DATE = 3;

    private static final Pattern NUMBER = Pattern.compile("\\d+");

    private ConfigurationHandlers()
    {
    }

    /**
     * @return the object named by the argument's UID
     * @throws ServiceException when there is none or it is not of the type
     */
    private static ServerObject argument(Store store, Request r, String name, String typeName) throws ServiceException
    {
        ServerObject o = store.get(ApplicationHandlers.argument(r, name));
        if (o == null || !o.type.isA(typeName))
        {
            throw new ServiceException("The " + name + " " + ApplicationHandlers.argument(r, name) + " is no " + typeName + ".", DataHandlers.NOT_FOUND, 3);
        }
        return o;
    }

    /**
     * @return the entries of an array argument of the object-interface form, as text
     */
    private static List<String> array(Request r, String name)
    {
        List<String> values = new ArrayList<String>();
        for (Object a : Marshal.list(Marshal.get(r.input, "args")))
        {
            if (name.equals(Marshal.str(a, "name")))
            {
                for (Object e : Marshal.list(Marshal.get(a, "array.entries")))
                {
                    values.add(Marshal.str(e, "val"));
                }
            }
        }
        return values;
    }

    /**
     * Sets the effectivity's values from the request's arguments (effectivityId, endItem,
     * endItemRev, unitRangeText, dateRange, dateRangeOpenEndedStatus, isProtected): a unit range
     * "1-10, 20 to UP" keeps its text and its numbers, open upwards (UP) or to stock out (SO).
     */
    private static void fill(Store store, Request r, ServerObject eff)
    {
        String id = ApplicationHandlers.argument(r, "effectivityId");
        String units = ApplicationHandlers.argument(r, "unitRangeText").trim();
        List<Object> dates = new ArrayList<Object>();
        for (String d : array(r, "dateRange"))
        {
            Calendar c = Property.parseDate(d);
            if (c != null)
            {
                dates.add(c);
            }
        }
        List<Object> numbers = new ArrayList<Object>();
        Matcher m = NUMBER.matcher(units);
        while (m.find())
        {
            numbers.add(Integer.valueOf(m.group()));
        }
        eff.set("effectivity_id", id);
        eff.set("end_item", store.get(ApplicationHandlers.argument(r, "endItem")));
        eff.set("end_item_rev", store.get(ApplicationHandlers.argument(r, "endItemRev")));
        eff.set("unit_range_text", units);
        eff.set("range_text", units);
        eff.set("effectivity_units", numbers);
        eff.set("unit_open_ended_status", Integer.valueOf(units.endsWith("UP") ? 1 : units.endsWith("SO") ? 2 : 0));
        eff.set("effectivity_dates", dates);
        eff.set("date_open_ended_status", Integer.valueOf(ApplicationHandlers.number(ApplicationHandlers.argument(r, "dateRangeOpenEndedStatus"))));
        eff.set("range_type", Integer.valueOf(units.isEmpty() ? DATE : dates.isEmpty() ? UNIT : UNIT_AND_DATE));
        eff.set("effectivity_protection", Boolean.valueOf(ApplicationHandlers.argument(r, "isProtected")));
        eff.set("object_string", id.isEmpty() ? units : id);
    }

    /**
     * @return the reply of the object-interface form that returns the objects (and names the
     *         created ones); the client loads them by their UIDs
     */
    private static Reply objects(List<ServerObject> returned, List<ServerObject> created)
    {
        List<Object> refs = new ArrayList<Object>();
        for (ServerObject o : returned)
        {
            refs.add(Marshal.struct("uid", o.uid));
        }
        List<Object> creates = new ArrayList<Object>();
        for (ServerObject o : created)
        {
            creates.add(Marshal.struct("uid", o.uid));
        }
        return new Reply().put("@class", "com.ugsplm.tc.codegen.parser.newreqresp.TcResponse").put("tcBizObjs",
                Marshal.struct("tcObjects", Marshal.struct("tcObjReves", refs), "tcCreates", Marshal.struct("tcObjReves", creates)));
    }

    private static List<ServerObject> effectivities(ServerObject status)
    {
        List<ServerObject> list = new ArrayList<ServerObject>();
        for (Object o : status.get("effectivities"))
        {
            list.add((ServerObject) o);
        }
        return list;
    }

    /**
     * @return the revision of the item that the rule configures, or null
     */
    static ServerObject configured(Store store, ServerObject rule, ServerObject item)
    {
        List<ServerObject> revisions = IcctHandlers.related(store, item, "revision_list");
        // Only the entry words Latest, Working and Status can pick a revision here; any other word
        // finds nothing, and the next entry is tried. The real server's revision rules also have
        // entries such as Date, Unit, Override and Precise, which configure by those settings.
        for (Object entry : rule.get("rule_entries"))
        {
            // Each entry walks the revisions from the end of revision_list, so the stub's "latest"
            // is simply the last one in that list. The real Latest entry orders revisions by
            // creation date or by revision id, as its configuration says.
            for (int i = revisions.size() - 1; i >= 0; i--)
            {
                boolean released = !revisions.get(i).get("release_status_list").isEmpty();
                // The stub's Status entry takes a revision with any release status and ignores the
                // rule's date, unit and the statuses' effectivities. Its Working entry ignores
                // owning user and group. The real server can limit a Status entry to one status
                // type and configure it by effectivity or release date, and it can qualify a
                // Working entry by owning user or group.
                if (entry.equals("Latest") || entry.equals("Working") && !released || entry.equals("Status") && released)
                {
                    return revisions.get(i);
                }
            }
        }
        return null;
    }

    /**
     * @return the rule the preference TC_config_rule_name names for the session (the user's, else
     *         the group's, else the site's), else the first rule
     */
    static ServerObject defaultRule(Store store, Session session)
    {
        String name = null;
        for (String scope : new String[] { "user:" + session.user.uid, session.group == null ? "" : "group:" + session.group.uid, "site" })
        {
            List<String> values = store.preferences(scope).get("TC_config_rule_name");
            if (name == null && values != null && !values.isEmpty())
            {
                name = values.get(0);
            }
        }
        ServerObject first = null;
        for (ServerObject o : store.objects.values())
        {
            if (o.type.isA("RevisionRule"))
            {
                if (o.string("object_name").equals(name))
                {
                    return o;
                }
                first = first == null ? o : first;
            }
        }
        return first;
    }

    /**
     * @return the occurrences of the BOM lines named by the argument (an array, or one UID)
     * @throws ServiceException for a line that has no occurrence (the top line)
     */
    private static List<ServerObject> occurrences(Store store, Request r, String name) throws ServiceException
    {
        List<String> uids = array(r, name);
        if (uids.isEmpty())
        {
            uids.add(ApplicationHandlers.argument(r, name));
        }
        List<ServerObject> occs = new ArrayList<ServerObject>();
        for (String uid : uids)
        {
            ServerObject line = store.get(uid);
            Object occ = line == null ? null : line.first("bl_occurrence");
            if (!(occ instanceof ServerObject))
            {
                throw new ServiceException("The line " + (line == null ? uid : Marshal.display(line)) + " has no occurrence.", DataHandlers.NOT_FOUND, 3);
            }
            occs.add((ServerObject) occ);
        }
        return occs;
    }

    /**
     * @return the effectivities of the occurrence
     */
    static List<ServerObject> ofOccurrence(Store store, ServerObject occ)
    {
        List<ServerObject> list = new ArrayList<ServerObject>();
        for (ServerObject o : store.objects.values())
        {
            if (o.type.isA("Effectivity") && o.get("occurrences").contains(occ))
            {
                list.add(o);
            }
        }
        return list;
    }

    /**
     * Makes the effectivity one of the occurrence's.
     */
    private static void applyTo(ServerObject eff, ServerObject occ)
    {
        List<Object> occs = new ArrayList<Object>(eff.get("occurrences"));
        if (!occs.contains(occ))
        {
            occs.add(occ);
            eff.set("occurrences", occs);
        }
    }

    /**
     * @return the window's applied variant rule, or null
     */
    private static ServerObject appliedRule(Store store, ServerObject window)
    {
        for (ServerObject o : store.objects.values())
        {
            if (o.type.isA("VariantRule") && o.first("rule_window") == window && Boolean.TRUE.equals(o.first("applied")))
            {
                return o;
            }
        }
        return null;
    }

    /**
     * @return whether the value set for an option meets the clause "option operator value"
     *         (numbers compare as numbers, other values as text); an option without a value
     *         meets every clause
     */
    static boolean meets(String set, String operator, String value)
    {
        if (set.isEmpty())
        {
            return true;
        }
        int c;
        try
        {
            c = Double.compare(Double.parseDouble(set), Double.parseDouble(value));
        }
        catch (NumberFormatException e)
        {
            c = set.compareTo(value);
        }
        switch (operator)
        {
        case "=":
            return c == 0;
        case "!=":
            return c != 0;
        case "<":
            return c < 0;
        case ">":
            return c > 0;
        case "<=":
            return c <= 0;
        default:
            return c >= 0;
        }
    }

    /**
     * @return whether the clauses hold, each after the first joined to the one before by OR
     *         (ors) or else by AND, which binds first; no clauses hold
     */
    static boolean holds(List<Boolean> clauses, List<Boolean> ors)
    {
        boolean any = false;
        boolean all = true;
        for (int i = 0; i < clauses.size(); i++)
        {
            if (i > 0 && ors.get(i).booleanValue())
            {
                any = any || all;
                all = true;
            }
            all = all && clauses.get(i).booleanValue();
        }
        return any || all;
    }

    /**
     * @return whether the window's applied variant rule and option set configure the occurrence
     *         under the parent line: its classic condition (its variant expressions) and its
     *         modular condition both hold
     */
    static boolean configures(Store store, ServerObject window, ServerObject parent, ServerObject occ)
    {
        ServerObject rule = appliedRule(store, window);
        List<Boolean> clauses = new ArrayList<Boolean>();
        List<Boolean> ors = new ArrayList<Boolean>();
        for (ServerObject e : expressions(store, occ))
        {
            String set = rule == null ? "" : value(rule, (ServerObject) e.first("option"));
            clauses.add(Boolean.valueOf(meets(set, operator(e.first("clause_op")), e.string("value"))));
            ors.add(Boolean.valueOf(e.first("clause_join") != null && ((Number) e.first("clause_join")).intValue() == 11));
        }
        return holds(clauses, ors) && ModularVariantHandlers.holds(store, window, parent, occ.string("mvl_condition"));
    }

    /**
     * @return the operator of a clause's code (5 =, 6 !=, 14 <, 13 >, 16 <=, 15 >=; none is =)
     */
    private static String operator(Object code)
    {
        int[] tokens = { 5, 6, 14, 13, 16, 15 };
        String[] words = { "=", "!=", "<", ">", "<=", ">=" };
        String word = "=";
        for (int k = 0; code != null && k < tokens.length; k++)
        {
            word = tokens[k] == ((Number) code).intValue() ? words[k] : word;
        }
        return word;
    }

    /**
     * @return the window's applied variant rule; a new, empty one when it has none
     */
    static ServerObject variantRule(Store store, Request r, ServerObject window)
    {
        ServerObject applied = appliedRule(store, window);
        if (applied != null)
        {
            return applied;
        }
        ServerObject rule = store.create(store.type("VariantRule"), r.session.user, r.session.group);
        rule.set("rule_window", window);
        rule.set("applied", Boolean.TRUE);
        return rule;
    }

    /**
     * @return the classic options of the items of the window's lines (all for a rule without a
     *         window)
     */
    static List<ServerObject> options(Store store, ServerObject window)
    {
        List<Object> items = new ArrayList<Object>();
        for (ServerObject o : store.objects.values())
        {
            if (o.type.isA("BOMLine") && o.first("bl_window") == window)
            {
                items.add(o.first("bl_item"));
            }
        }
        List<ServerObject> list = new ArrayList<ServerObject>();
        for (ServerObject o : store.objects.values())
        {
            if (o.type.isA("VariantOption") && !ModularVariantHandlers.isModular(o) && (window == null || items.contains(o.first("parent_item"))))
            {
                list.add(o);
            }
        }
        return list;
    }

    /**
     * The saved rule takes the rule's values (its contents: option = value), and the rule is tied to it.
     */
    private static void saveRule(ServerObject rule, ServerObject saved)
    {
        saved.set("rule_options", rule.get("rule_options"));
        saved.set("rule_values", rule.get("rule_values"));
        List<Object> contents = new ArrayList<Object>();
        for (int i = 0; i < rule.get("rule_options").size(); i++)
        {
            contents.add(((ServerObject) rule.get("rule_options").get(i)).string("option_name") + " = " + Marshal.text(rule.get("rule_values").get(i)));
        }
        saved.set("contents", contents);
        rule.set("saved_rule", saved);
    }

    /**
     * The target takes the clauses of a clause list, or those of the occurrence of a variant
     * expression (its expressions, an AND of option = value where no join or operator is kept).
     */
    private static void copyClauses(Store store, ServerObject from, ServerObject to)
    {
        String[] names = { "clause_joins", "clause_options", "clause_ops", "clause_values" };
        if (from.type.isA("VariantClauseList"))
        {
            for (String name : names)
            {
                to.set(name, from.get(name));
            }
            return;
        }
        List<List<Object>> clauses = List.of(new ArrayList<Object>(), new ArrayList<Object>(), new ArrayList<Object>(), new ArrayList<Object>());
        for (ServerObject e : expressions(store, (ServerObject) from.first("occurrence")))
        {
            clauses.get(0).add(e.first("clause_join") == null ? Integer.valueOf(10) : e.first("clause_join"));
            clauses.get(1).add(e.first("option"));
            clauses.get(2).add(e.first("clause_op") == null ? Integer.valueOf(5) : e.first("clause_op"));
            clauses.get(3).add(e.string("value"));
        }
        for (int k = 0; k < names.length; k++)
        {
            to.set(names[k], clauses.get(k));
        }
    }

    /**
     * @return the variant expressions of the occurrence (its condition's clauses), in their order
     */
    static List<ServerObject> expressions(Store store, ServerObject occurrence)
    {
        List<ServerObject> list = new ArrayList<ServerObject>();
        for (ServerObject o : store.objects.values())
        {
            if (occurrence != null && o.type.isA("VariantExpression") && o.first("occurrence") == occurrence)
            {
                list.add(o);
            }
        }
        return list;
    }

    /**
     * @return a line of text per clause of the clause list, e.g. "AND color = red"
     */
    static List<String> clauseText(ServerObject list)
    {
        List<String> text = new ArrayList<String>();
        for (int i = 0; i < list.get("clause_options").size(); i++)
        {
            String word = operator(list.get("clause_ops").get(i));
            String join = i == 0 ? "" : ((Number) list.get("clause_joins").get(i)).intValue() == 11 ? "OR " : "AND ";
            text.add(join + ((ServerObject) list.get("clause_options").get(i)).string("option_name") + " " + word + " " + Marshal.text(list.get("clause_values").get(i)));
        }
        return text;
    }

    /**
     * The occurrence's condition becomes the clauses of the condition (its variant expressions
     * are replaced); a variant expression of the occurrence itself leaves it as it is.
     */
    static void setCondition(Store store, ServerObject occurrence, ServerObject condition)
    {
        if (condition != null && condition.type.isA("VariantExpression"))
        {
            return;
        }
        for (ServerObject e : expressions(store, occurrence))
        {
            store.delete(e);
        }
        for (int i = 0; condition != null && i < condition.get("clause_options").size(); i++)
        {
            ServerObject e = store.create(store.type("VariantExpression"), null, null);
            e.set("occurrence", occurrence);
            e.set("option", condition.get("clause_options").get(i));
            e.set("value", condition.get("clause_values").get(i));
            e.set("clause_join", condition.get("clause_joins").get(i));
            e.set("clause_op", condition.get("clause_ops").get(i));
        }
    }

    /**
     * @return the value the rule gives the option, "" for none
     */
    static String value(ServerObject rule, ServerObject option)
    {
        int at = rule.get("rule_options").indexOf(option);
        return at < 0 ? "" : Marshal.text(rule.get("rule_values").get(at));
    }

    /**
     * Gives the option the value in the rule (none for null).
     */
    private static void setValue(ServerObject rule, ServerObject option, String value)
    {
        List<Object> options = new ArrayList<Object>(rule.get("rule_options"));
        List<Object> values = new ArrayList<Object>(rule.get("rule_values"));
        int at = options.indexOf(option);
        if (at >= 0)
        {
            options.remove(at);
            values.remove(at);
        }
        if (value != null)
        {
            options.add(option);
            values.add(value);
        }
        rule.set("rule_options", options);
        rule.set("rule_values", values);
    }

    static void register(StandInServer server)
    {
        final Store store = server.store;
        StandInServer.Handler extent = new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (only the type itself, UIDs, types): the objects of the port's type
                TypeDef type = store.type(r.port.substring("ICT-".length()));
                if (type == null)
                {
                    throw new ServiceException("The type " + r.port.substring("ICT-".length()) + " does not exist.", DataHandlers.NOT_FOUND, 3);
                }
                boolean direct = Boolean.TRUE.equals(r.args[1]);
                List<String> uids = new ArrayList<String>();
                List<String> types = new ArrayList<String>();
                for (ServerObject o : store.objects.values())
                {
                    if (direct ? o.type == type : o.type.isA(type.name))
                    {
                        uids.add(o.uid);
                        types.add(o.type.name);
                    }
                }
                uidSeqValue_u u = new uidSeqValue_u();
                u.seqValue(uids.toArray(new String[uids.size()]));
                uidSeqValue_u t = new uidSeqValue_u();
                t.seqValue(types.toArray(new String[types.size()]));
                IcctHandlers.hold(r, 2, u);
                IcctHandlers.hold(r, 3, t);
                return new Reply();
            }
        };
        server.register("ICT-*", "extent", extent);
        server.register("ICT-*", "extentPersistent", extent);
        server.register("ICT-RevisionRule", "defaultRule", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (UID, type)
                ServerObject rule = defaultRule(store, r.session);
                if (rule == null)
                {
                    throw new ServiceException("There is no revision rule.", DataHandlers.NOT_FOUND, 3);
                }
                IcctHandlers.holdObject(r, 1, rule);
                return new Reply();
            }
        });
        server.register("ICT-RevisionRule", "configuredRevision", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (rule, item, revision's UID, its type, how it was found)
                ServerObject rule = IcctHandlers.existing(store, r.args[1]);
                ServerObject item = IcctHandlers.existing(store, r.args[2]);
                ServerObject rev = configured(store, rule, item);
                if (rev == null)
                {
                    throw new ServiceException("The rule " + Marshal.display(rule) + " configures no revision of " + Marshal.display(item) + ".", DataHandlers.NOT_FOUND, 3);
                }
                IcctHandlers.holdObject(r, 3, rev);
                IcctHandlers.hold(r, 5, (rev.get("release_status_list").isEmpty() ? "Working" : "Released") + " (" + Marshal.display(rule) + ")");
                return new Reply();
            }
        });
        server.register("ICT-RevisionRule", "getEntries", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (rule, entry UIDs, their types, their kinds): an entry object of the store per
                // word of rule_entries, made when first asked for
                ServerObject rule = IcctHandlers.existing(store, r.args[1]);
                List<Object> words = rule.get("rule_entries");
                String[] uids = new String[words.size()];
                String[] types = new String[words.size()];
                int[] kinds = new int[words.size()];
                for (int i = 0; i < uids.length; i++)
                {
                    String word = String.valueOf(words.get(i));
                    ServerObject entry = store.get(rule.uid + "-entry-" + i);
                    if (entry == null || !entry.type.name.equals("CFM" + word + "Entry"))
                    {
                        entry = new ServerObject(rule.uid + "-entry-" + i, store.type("CFM" + word + "Entry"));
                        entry.set("object_type", entry.type.name);
                        entry.set("entry_text", word.equals("Working") ? "Working( )" : word.equals("Status") ? "Has Status( Any Status )" : "Latest( Creation Date )");
                        store.objects.put(entry.uid, entry);
                    }
                    uids[i] = entry.uid;
                    types[i] = entry.type.name;
                    kinds[i] = word.equals("Working") ? 0 : word.equals("Status") ? 1 : 7;
                }
                IcctHandlers.hold(r, 2, uids);
                IcctHandlers.hold(r, 3, types);
                IcctHandlers.hold(r, 4, kinds);
                return new Reply();
            }
        });
        server.register("ICT-BOMWindow", "setRevisionRule", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (window, rule): the window's lines are configured by the rule from now on
                ServerObject window = IcctHandlers.existing(store, r.args[1]);
                ServerObject rule = IcctHandlers.existing(store, r.args[2]);
                if (!rule.type.isA("RevisionRule"))
                {
                    throw new ServiceException(Marshal.display(rule) + " is no revision rule.", DataHandlers.NOT_FOUND, 3);
                }
                window.set("revision_rule", rule);
                BomHandlers.reconfigure(r, store, window, 1003);
                return new Reply();
            }
        });
        server.register("Structuremanagement-EffectivitiesManagement", "setEndItemEffectivityGroups", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (inputs: window, effectivity group revisions): the window keeps its groups
                for (Object in : Marshal.list(r.args[0]))
                {
                    ServerObject window = r.marshal.object(Marshal.get(in, "bomWindow"));
                    List<Object> groups = new ArrayList<Object>();
                    for (Object g : Marshal.list(Marshal.get(in, "effGrpRevisions")))
                    {
                        groups.add(r.marshal.object(g));
                    }
                    if (window != null)
                    {
                        window.set("effectivity_groups", groups);
                    }
                }
                return new Reply();
            }
        });
        server.register("Structuremanagement-VariantManagement", "getBOMVariantRules2", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (inputs: window, action, rule): per window its applied rule with the options
                // of its lines' items and the values the rule gives them
                Reply reply = new Reply();
                List<Object> out = new ArrayList<Object>();
                for (Object in : Marshal.list(r.in(0, "inputs")))
                {
                    ServerObject window = r.marshal.object(Marshal.get(in, "window"));
                    if (window == null)
                    {
                        continue;
                    }
                    ServerObject rule = variantRule(store, r, window);
                    List<Object> entries = new ArrayList<Object>();
                    for (ServerObject option : options(store, window))
                    {
                        List<Object> values = new ArrayList<Object>();
                        String set = value(rule, option);
                        List<Object> allowed = option.get("option_values");
                        for (int i = 0; i < allowed.size(); i++)
                        {
                            String v = Marshal.text(allowed.get(i));
                            values.add(Marshal.struct("value", v, "index", Integer.valueOf(i), "isConfiguredOptionValue", Boolean.valueOf(v.equals(set)),
                                    "howSet", v.equals(set) ? "user" : "", "howSetInt", Integer.valueOf(v.equals(set) ? 1 : 0), "whereSet", ""));
                        }
                        entries.add(Marshal.struct("option", option, "optionName", option.string("option_name"), "optionDesc", option.string("description"),
                                "owningItem", option.first("parent_item"), "variantOptionValue", values));
                        reply.data.plain(option);
                    }
                    reply.data.plain(rule);
                    out.add(Marshal.struct("window", window, "rules", java.util.Arrays.asList(Marshal.struct("variantRule", rule, "svr", null,
                            "isSVRModified", Boolean.FALSE, "bomVariantOptionValueEntry", entries))));
                }
                return reply.put("variantRuleData", out);
            }
        });
        server.register("ICT-VariantService", "editItemRevVeb", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (revision, window, edit object's UID, its type): an edit object of the variant
                // data of the revision in the window
                ServerObject veb = store.create(store.type("ItemRevVEB"), r.session.user, r.session.group);
                veb.set("veb_revision", IcctHandlers.existing(store, r.args[1]));
                veb.set("veb_window", IcctHandlers.existing(store, r.args[2]));
                IcctHandlers.holdObject(r, 3, veb);
                return new Reply();
            }
        });
        server.register("ICT-VariantService", "oveValidateBomLine", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (line, whole window, errors, their lines' UIDs, their options): each variant
                // condition of the line's occurrence (a VariantExpression: option, value) whose
                // option no item above the line defines is out of scope (error 3), with the
                // option's number
                ServerObject line = IcctHandlers.existing(store, r.args[1]);
                List<String> lines = new ArrayList<String>();
                List<Integer> numbers = new ArrayList<Integer>();
                for (ServerObject o : store.objects.values())
                {
                    if (o.type.isA("VariantExpression") && o.first("occurrence") != null && o.first("occurrence") == line.first("bl_occurrence"))
                    {
                        boolean inScope = false;
                        for (ServerObject p = (ServerObject) line.first("bl_parent"); p != null; p = (ServerObject) p.first("bl_parent"))
                        {
                            inScope = inScope || ((ServerObject) o.first("option")).first("parent_item") == p.first("bl_item");
                        }
                        if (!inScope)
                        {
                            lines.add(line.uid);
                            numbers.add((Integer) ((ServerObject) o.first("option")).first("option_id"));
                        }
                    }
                }
                long[] errors = new long[lines.size()];
                java.util.Arrays.fill(errors, 3L);
                IcctHandlers.hold(r, 3, errors);
                IcctHandlers.hold(r, 4, lines.toArray(new String[lines.size()]));
                long[] options = new long[numbers.size()];
                for (int i = 0; i < options.length; i++)
                {
                    options[i] = numbers.get(i) == null ? 0 : numbers.get(i).intValue();
                }
                IcctHandlers.hold(r, 5, options);
                return new Reply();
            }
        });
        server.register("ICT-VariantService", "describeOption", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (option number, item, name, description, visibility, option type, value type,
                // based on, has default): the option of that number, a normal option (a classic
                // one public, of string values, without default)
                ServerObject option = ModularVariantHandlers.option(store, r.args[1]);
                ServerObject item = (ServerObject) option.first("parent_item");
                IcctHandlers.hold(r, 2, item == null ? "" : item.string("item_id"));
                IcctHandlers.hold(r, 3, option.string("option_name"));
                IcctHandlers.hold(r, 4, option.string("description"));
                IcctHandlers.hold(r, 5, option.first("visibility") == null ? Integer.valueOf(0) : option.first("visibility"));
                IcctHandlers.hold(r, 6, Integer.valueOf(0));
                IcctHandlers.hold(r, 7, Integer.valueOf(ModularVariantHandlers.valueType(option)));
                IcctHandlers.hold(r, 8, Integer.valueOf(0));
                IcctHandlers.hold(r, 9, Boolean.valueOf(!option.string("default_value").isEmpty()));
                return new Reply();
            }
        });
        server.register("ICT-VariantService", "listOptions", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (edit object, UIDs, types): the options the revision's item defines
                ServerObject veb = IcctHandlers.existing(store, r.args[1]);
                ServerObject item = (ServerObject) ((ServerObject) veb.first("veb_revision")).first("items_tag");
                List<String> uids = new ArrayList<String>();
                List<String> types = new ArrayList<String>();
                for (ServerObject option : options(store, null))
                {
                    if (option.first("parent_item") == item)
                    {
                        uids.add(option.uid);
                        types.add(option.type.name);
                    }
                }
                IcctHandlers.hold(r, 2, uids.toArray(new String[uids.size()]));
                IcctHandlers.hold(r, 3, types.toArray(new String[types.size()]));
                return new Reply();
            }
        });
        StandInServer.Handler ofItem = new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // listFixedDefaults, listDerivedDefaults, listRuleChecks (edit object, UIDs,
                // types): the classic defaults and rule checks of the revision's item (objects of
                // VariantFixedDefault, VariantDerivedDefault, VariantRuleCheck with parent_item)
                String kind = "Variant" + r.operation.substring(4, r.operation.length() - 1);
                ServerObject veb = IcctHandlers.existing(store, r.args[1]);
                ServerObject item = (ServerObject) ((ServerObject) veb.first("veb_revision")).first("items_tag");
                List<String> uids = new ArrayList<String>();
                List<String> types = new ArrayList<String>();
                for (ServerObject o : store.objects.values())
                {
                    if (o.type.isA(kind) && o.first("parent_item") == item)
                    {
                        uids.add(o.uid);
                        types.add(o.type.name);
                    }
                }
                IcctHandlers.hold(r, 2, uids.toArray(new String[uids.size()]));
                IcctHandlers.hold(r, 3, types.toArray(new String[types.size()]));
                return new Reply();
            }
        };
        server.register("ICT-VariantService", "listFixedDefaults", ofItem);
        server.register("ICT-VariantService", "listDerivedDefaults", ofItem);
        server.register("ICT-VariantService", "listRuleChecks", ofItem);
        server.register("ICT-VariantService", "isModified", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (edit object, modified): each edit of variant data the stand-in serves is
                // written at once, so an edit object never holds edits to commit
                IcctHandlers.existing(store, r.args[1]);
                IcctHandlers.hold(r, 2, Boolean.FALSE);
                return new Reply();
            }
        });
        // a variant condition being edited is a clause list (VariantClauseList: joins, options,
        // operators, values); as a line's condition its clauses are the variant expressions of the
        // line's occurrence
        server.register("ICT-VariantService", "createClauseList", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (window, list's UID, its type): an empty list
                IcctHandlers.holdObject(r, 2, store.create(store.type("VariantClauseList"), r.session.user, r.session.group));
                return new Reply();
            }
        });
        StandInServer.Handler conditionToClauseList = new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (window or a revision's variant data, condition, list's UID, its type): a list of
                // the condition's clauses
                ServerObject list = store.create(store.type("VariantClauseList"), r.session.user, r.session.group);
                copyClauses(store, IcctHandlers.existing(store, r.args[2]), list);
                IcctHandlers.holdObject(r, 3, list);
                return new Reply();
            }
        };
        server.register("ICT-VariantService", "conditionToClauseList", conditionToClauseList);
        server.register("ICT-VariantService", "editConditionToClauseList", conditionToClauseList);
        server.register("ICT-VariantService", "clauseListToCondition", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (list, condition's UID, its type): a condition with the list's clauses
                ServerObject condition = store.create(store.type("VariantClauseList"), r.session.user, r.session.group);
                copyClauses(store, IcctHandlers.existing(store, r.args[1]), condition);
                IcctHandlers.holdObject(r, 2, condition);
                return new Reply();
            }
        });
        server.register("ICT-VariantService", "deleteClauseList", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                store.delete(IcctHandlers.existing(store, r.args[1]));
                return new Reply();
            }
        });
        server.register("ICT-VariantService", "setClauseListVebContext", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (list, variant data of a revision): the stand-in's options are found by their items
                IcctHandlers.existing(store, r.args[1]);
                return new Reply();
            }
        });
        server.register("ICT-VariantService", "clauseListSize", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                IcctHandlers.hold(r, 2, Integer.valueOf(IcctHandlers.existing(store, r.args[1]).get("clause_options").size()));
                return new Reply();
            }
        });
        server.register("ICT-VariantService", "clauseListText", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (list, text): a line per clause, e.g. "AND color = red"
                stringSeqValue_u text = new stringSeqValue_u();
                text.seqValue(clauseText(IcctHandlers.existing(store, r.args[1])).toArray(new String[0]));
                IcctHandlers.hold(r, 2, text);
                return new Reply();
            }
        });
        server.register("ICT-VariantService", "askClauseDetails", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (list, index, join, option's UID, its type, operator, value)
                ServerObject list = IcctHandlers.existing(store, r.args[1]);
                int i = ((Number) r.args[2]).intValue();
                ServerObject option = (ServerObject) list.get("clause_options").get(i);
                IcctHandlers.hold(r, 3, list.get("clause_joins").get(i));
                IcctHandlers.holdObject(r, 4, option);
                IcctHandlers.hold(r, 6, list.get("clause_ops").get(i));
                IcctHandlers.hold(r, 7, list.get("clause_values").get(i));
                return new Reply();
            }
        });
        StandInServer.Handler putClause = new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // append (list, join, option, operator, value), insert and replace (list, index,
                // join, option, operator, value): the option's value must be one it allows
                ServerObject list = IcctHandlers.existing(store, r.args[1]);
                int at = r.args.length > 6 ? 1 : 0;
                ServerObject option = IcctHandlers.existing(store, r.args[3 + at]);
                String value = Marshal.text(r.args[5 + at]);
                if (!option.get("option_values").contains(value))
                {
                    throw new ServiceException("The option " + option.string("option_name") + " has no value " + value + ".", 515180, 3);
                }
                int size = list.get("clause_options").size();
                int index = at == 0 ? size : ((Number) r.args[2]).intValue();
                boolean replace = r.operation.equals("replaceClause");
                Object[] clause = { r.args[2 + at], option, r.args[4 + at], value };
                String[] names = { "clause_joins", "clause_options", "clause_ops", "clause_values" };
                for (int k = 0; k < names.length; k++)
                {
                    List<Object> values = new ArrayList<Object>(list.get(names[k]));
                    if (replace)
                    {
                        values.set(index, clause[k]);
                    }
                    else
                    {
                        values.add(Math.min(index, values.size()), clause[k]);
                    }
                    list.set(names[k], values);
                }
                return new Reply();
            }
        };
        server.register("ICT-VariantService", "appendClause", putClause);
        server.register("ICT-VariantService", "insertClause", putClause);
        server.register("ICT-VariantService", "replaceClause", putClause);
        StandInServer.Handler moveClauses = new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (list, count, indexes): delete the clauses, or move each one place up or down
                ServerObject list = IcctHandlers.existing(store, r.args[1]);
                int[] indexes = ((int[]) r.args[3]).clone();
                java.util.Arrays.sort(indexes);
                boolean down = r.operation.equals("moveClauseDown");
                for (String name : new String[] { "clause_joins", "clause_options", "clause_ops", "clause_values" })
                {
                    List<Object> values = new ArrayList<Object>(list.get(name));
                    for (int n = 0; n < indexes.length; n++)
                    {
                        int i = indexes[down ? indexes.length - 1 - n : n];
                        if (r.operation.equals("deleteClause"))
                        {
                            values.remove(i - n);
                        }
                        else if (down ? i + 1 < values.size() : i > 0)
                        {
                            values.add(down ? i + 1 : i - 1, values.remove(i));
                        }
                    }
                    list.set(name, values);
                }
                return new Reply();
            }
        };
        server.register("ICT-VariantService", "deleteClause", moveClauses);
        server.register("ICT-VariantService", "moveClauseUp", moveClauses);
        server.register("ICT-VariantService", "moveClauseDown", moveClauses);
        StandInServer.Handler noBrackets = new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (list, count, indexes, allowed): the stand-in's conditions are flat, without brackets
                IcctHandlers.existing(store, r.args[1]);
                IcctHandlers.hold(r, 4, Boolean.FALSE);
                return new Reply();
            }
        };
        server.register("ICT-VariantService", "bracketsCanBeAdded", noBrackets);
        server.register("ICT-VariantService", "bracketsCanBeRemoved", noBrackets);
        StandInServer.Handler inWindow = new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // listOptionRevisionsInWindow, listOptionsInWindow (a revision's variant data,
                // UIDs, types): the (revisions of the) options of the items in its window
                ServerObject veb = IcctHandlers.existing(store, r.args[1]);
                List<String> uids = new ArrayList<String>();
                for (ServerObject option : options(store, (ServerObject) veb.first("veb_window")))
                {
                    ServerObject o = r.operation.contains("Revisions") ? (ServerObject) option.first("revision") : option;
                    if (o != null)
                    {
                        uids.add(o.uid);
                    }
                }
                IcctHandlers.hold(r, 2, uids.toArray(new String[uids.size()]));
                IcctHandlers.hold(r, 3, IcctHandlers.typeUids(store, uids));
                return new Reply();
            }
        };
        server.register("ICT-VariantService", "listOptionRevisionsInWindow", inWindow);
        server.register("ICT-VariantService", "listOptionsInWindow", inWindow);
        server.register("ICT-VariantService", "askOptionComponent", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (option of the variant data, UID, type): the stand-in lists an item's options
                // themselves as its variant data, so each is its own option component
                IcctHandlers.holdObject(r, 2, IcctHandlers.existing(store, r.args[1]));
                return new Reply();
            }
        });
        server.register("ICT-VariantService", "askOptionName", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                IcctHandlers.hold(r, 2, IcctHandlers.existing(store, r.args[1]).string("option_name"));
                return new Reply();
            }
        });
        StandInServer.Handler optionValues = new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // listOptionValues (option, values), listValues (option, window, values): the values it allows
                ServerObject option = IcctHandlers.existing(store, r.args[1]);
                stringSeqValue_u values = new stringSeqValue_u();
                values.seqValue(option.get("option_values").stream().map(Marshal::text).toArray(String[]::new));
                IcctHandlers.hold(r, r.args.length - 1, values);
                return new Reply();
            }
        };
        server.register("ICT-VariantService", "listOptionValues", optionValues);
        server.register("ICT-VariantOption", "listValues", optionValues);
        server.register("ICT-Variant", "listValues", optionValues);
        server.register("ICT-VariantOption", "findItems", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (option name, window, UIDs, types): the items of the window that define an
                // option of the name
                List<String> uids = new ArrayList<String>();
                for (ServerObject option : options(store, IcctHandlers.existing(store, r.args[2])))
                {
                    ServerObject item = (ServerObject) option.first("parent_item");
                    if (option.string("option_name").equals(Marshal.text(r.args[1])) && item != null && !uids.contains(item.uid))
                    {
                        uids.add(item.uid);
                    }
                }
                IcctHandlers.hold(r, 3, uids.toArray(new String[uids.size()]));
                IcctHandlers.hold(r, 4, IcctHandlers.typeUids(store, uids));
                return new Reply();
            }
        });
        server.register("ICT-VariantOption", "findOptionsInItem", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (item, window, UIDs, types): the options the item defines
                ServerObject item = IcctHandlers.existing(store, r.args[1]);
                List<String> uids = new ArrayList<String>();
                for (ServerObject option : options(store, null))
                {
                    if (option.first("parent_item") == item)
                    {
                        uids.add(option.uid);
                    }
                }
                IcctHandlers.hold(r, 3, uids.toArray(new String[uids.size()]));
                IcctHandlers.hold(r, 4, IcctHandlers.typeUids(store, uids));
                return new Reply();
            }
        });
        // the same, asked of the option type by the name the condition editor uses
        server.register("ICT-Variant", "findItems", server.handler("ICT-VariantOption", "findItems"));
        server.register("ICT-Variant", "findOptionsInItem", server.handler("ICT-VariantOption", "findOptionsInItem"));
        server.register("ICT-BOMWindow", "askVariantRules", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (window, UIDs, types)
                ServerObject rule = variantRule(store, r, IcctHandlers.existing(store, r.args[1]));
                IcctHandlers.hold(r, 2, new String[] { rule.uid });
                IcctHandlers.hold(r, 3, new String[] { rule.type.name });
                return new Reply();
            }
        });
        server.register("ICT-VariantRule", "copy", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (rule, window or none, the copy's UID, its type): a rule of the window that is
                // not applied yet
                ServerObject rule = IcctHandlers.existing(store, r.args[1]);
                ServerObject window = store.get(Marshal.text(r.args[2]));
                ServerObject copy = store.create(rule.type, r.session.user, r.session.group);
                copy.set("rule_window", window != null ? window : rule.first("rule_window"));
                copy.set("rule_options", rule.get("rule_options"));
                copy.set("rule_values", rule.get("rule_values"));
                copy.set("applied", Boolean.FALSE);
                IcctHandlers.holdObject(r, 3, copy);
                return new Reply();
            }
        });
        server.register("ICT-VariantRule", "apply", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // the rule becomes its window's rule, which configures its lines
                ServerObject rule = IcctHandlers.existing(store, r.args[1]);
                for (ServerObject o : store.objects.values())
                {
                    if (o.type.isA("VariantRule") && o.first("rule_window") == rule.first("rule_window"))
                    {
                        o.set("applied", Boolean.valueOf(o == rule));
                    }
                }
                if (rule.first("rule_window") != null)
                {
                    BomHandlers.reconfigure(r, store, (ServerObject) rule.first("rule_window"), 1004);
                }
                return new Reply();
            }
        });
        server.register("ICT-VariantRule", "askVRule", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (rule, saved rule's UID, its type, modified): the saved rule the rule was saved
                // as or loaded from, if any, and whether their values differ
                ServerObject rule = IcctHandlers.existing(store, r.args[1]);
                ServerObject saved = (ServerObject) rule.first("saved_rule");
                saved = saved != null && store.objects.containsKey(saved.uid) ? saved : null;
                IcctHandlers.hold(r, 2, saved == null ? "" : saved.uid);
                IcctHandlers.hold(r, 3, saved == null ? "" : saved.type.name);
                IcctHandlers.hold(r, 4, Boolean.valueOf(saved != null && !(saved.get("rule_options").equals(rule.get("rule_options"))
                        && saved.get("rule_values").equals(rule.get("rule_values")))));
                return new Reply();
            }
        });
        server.register("ICT-VariantRule", "saveNewRule", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (rule, name, description, objects, revision, relation): a saved rule (a
                // StoredOptionSet) of the revision with the rule's values, which the rule is tied to
                ServerObject rule = IcctHandlers.existing(store, r.args[1]);
                ServerObject saved = store.create(store.type("StoredOptionSet"), r.session.user, r.session.group);
                saved.set("object_name", Marshal.text(r.args[2]));
                saved.set("object_desc", Marshal.text(r.args[3]));
                saved.set("object_string", Marshal.text(r.args[2]));
                saved.set("rule_revision", IcctHandlers.existing(store, r.args[5]));
                saveRule(rule, saved);
                return new Reply();
            }
        });
        server.register("ICT-VariantRule", "saveExistingRule", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (rule, saved rule, ...): the saved rule takes the rule's values
                saveRule(IcctHandlers.existing(store, r.args[1]), IcctHandlers.existing(store, r.args[2]));
                return new Reply();
            }
        });
        server.register("ICT-VariantRule", "applyFullVRule", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (rule, saved rule, done): the rule takes the saved rule's values and is tied to it
                ServerObject rule = IcctHandlers.existing(store, r.args[1]);
                ServerObject saved = IcctHandlers.existing(store, r.args[2]);
                rule.set("rule_options", saved.get("rule_options"));
                rule.set("rule_values", saved.get("rule_values"));
                rule.set("saved_rule", saved);
                IcctHandlers.hold(r, 3, Boolean.TRUE);
                return new Reply();
            }
        });
        server.register("ICT-VariantRule", "listOptionRevValues", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (option revision, values): the values its option allows
                ServerObject rev = IcctHandlers.existing(store, r.args[1]);
                ServerObject option = rev.type.isA("VariantOption") ? rev : (ServerObject) rev.first("option");
                List<String> values = new ArrayList<String>();
                for (Object v : option == null ? List.of() : option.get("option_values"))
                {
                    values.add(String.valueOf(v));
                }
                stringSeqValue_u u = new stringSeqValue_u();
                u.seqValue(values.toArray(new String[values.size()]));
                IcctHandlers.hold(r, 2, u);
                return new Reply();
            }
        });
        server.register("ICT-VariantRule", "listVRules", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (revision, UIDs, types): the rules saved for the revision (StoredOptionSet, rule_revision)
                ServerObject revision = IcctHandlers.existing(store, r.args[1]);
                List<String> uids = new ArrayList<String>();
                List<String> types = new ArrayList<String>();
                for (ServerObject o : store.objects.values())
                {
                    if (o.type.isA("StoredOptionSet") && o.first("rule_revision") == revision)
                    {
                        uids.add(o.uid);
                        types.add(o.type.name);
                    }
                }
                IcctHandlers.hold(r, 2, uids.toArray(new String[uids.size()]));
                IcctHandlers.hold(r, 3, types.toArray(new String[types.size()]));
                return new Reply();
            }
        });
        server.register("ICT-VariantRule", "destroyRule", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                store.delete(IcctHandlers.existing(store, r.args[1]));
                return new Reply();
            }
        });
        server.register("ICT-VariantRule", "setOptionValue", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (rule, option, value): only a value the option allows
                ServerObject rule = IcctHandlers.existing(store, r.args[1]);
                ServerObject option = IcctHandlers.existing(store, r.args[2]);
                String value = Marshal.text(r.args[3]);
                if (!option.get("option_values").contains(value))
                {
                    throw new ServiceException("The option " + option.string("option_name") + " has no value " + value + ".", 515180, 3);
                }
                setValue(rule, option, value);
                return new Reply();
            }
        });
        server.register("ICT-VariantRule", "unsetOptionValue", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                setValue(IcctHandlers.existing(store, r.args[1]), IcctHandlers.existing(store, r.args[2]), null);
                return new Reply();
            }
        });
        server.register("ICT-VariantRule", "clearOptionValues", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                ServerObject rule = IcctHandlers.existing(store, r.args[1]);
                rule.set("rule_options", new ArrayList<Object>());
                rule.set("rule_values", new ArrayList<Object>());
                return new Reply();
            }
        });
        server.register("ICT-VariantRule", "askOptionValue", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (rule, option, option revision's UID, its type, value, how set as code and as
                // text, where set)
                ServerObject rule = IcctHandlers.existing(store, r.args[1]);
                ServerObject option = IcctHandlers.existing(store, r.args[2]);
                ServerObject rev = (ServerObject) option.first("revision");
                String value = value(rule, option);
                IcctHandlers.hold(r, 3, rev == null ? "" : rev.uid);
                IcctHandlers.hold(r, 4, rev == null ? "" : rev.type.name);
                IcctHandlers.hold(r, 5, value);
                IcctHandlers.hold(r, 6, Integer.valueOf(value.isEmpty() ? 0 : 1));
                IcctHandlers.hold(r, 7, value.isEmpty() ? "" : "Set by user");
                IcctHandlers.hold(r, 8, "");
                return new Reply();
            }
        });
        server.register("ICT-VariantRule", "getCompleteOptionsData", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (rule, then per option of the window's items: option, its type, revision, its
                // type, item id, name, description, value, how set, where set, how set as code)
                ServerObject rule = IcctHandlers.existing(store, r.args[1]);
                List<ServerObject> options = options(store, (ServerObject) rule.first("rule_window"));
                int n = options.size();
                String[][] columns = new String[10][n];
                int[] how = new int[n];
                for (int i = 0; i < n; i++)
                {
                    ServerObject option = options.get(i);
                    ServerObject rev = (ServerObject) option.first("revision");
                    ServerObject item = (ServerObject) option.first("parent_item");
                    String value = value(rule, option);
                    String[] row = { option.uid, option.type.name, rev == null ? "" : rev.uid, rev == null ? "" : rev.type.name,
                            item == null ? "" : item.string("item_id"), option.string("option_name"), option.string("description"), value,
                            value.isEmpty() ? "" : "Set by user", "" };
                    for (int c = 0; c < row.length; c++)
                    {
                        columns[c][i] = row[c];
                    }
                    how[i] = value.isEmpty() ? 0 : 1;
                }
                for (int c = 0; c < columns.length; c++)
                {
                    IcctHandlers.hold(r, 2 + c, columns[c]);
                }
                IcctHandlers.hold(r, 12, how);
                return new Reply();
            }
        });
        server.register("ICT-ReleaseStatus", "getEffectivities", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (status, UIDs, types)
                List<ServerObject> effs = effectivities(IcctHandlers.existing(store, r.args[1]));
                String[] uids = new String[effs.size()];
                String[] types = new String[effs.size()];
                for (int i = 0; i < uids.length; i++)
                {
                    uids[i] = effs.get(i).uid;
                    types[i] = effs.get(i).type.name;
                }
                IcctHandlers.hold(r, 2, uids);
                IcctHandlers.hold(r, 3, types);
                return new Reply();
            }
        });
        server.register("ICT-Effectivity", "removeFromReleaseStatus", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (type, status, effectivity): an effectivity that no other status or occurrence shares goes with it
                ServerObject status = IcctHandlers.existing(store, r.args[1]);
                ServerObject eff = IcctHandlers.existing(store, r.args[2]);
                List<Object> listed = new ArrayList<Object>(status.get("effectivities"));
                listed.remove(eff);
                status.set("effectivities", listed);
                if (store.referencers(eff).isEmpty() && eff.get("occurrences").isEmpty())
                {
                    store.delete(eff);
                }
                return new Reply();
            }
        });
        server.register("TcEffectivityService", "createReleaseStatusEffectivity", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                ServerObject status = argument(store, r, "releaseStatus", "ReleaseStatus");
                ServerObject eff = store.create(store.type("Effectivity"), r.session.user, r.session.group);
                fill(store, r, eff);
                List<Object> listed = new ArrayList<Object>(status.get("effectivities"));
                listed.add(eff);
                status.set("effectivities", listed);
                List<ServerObject> one = new ArrayList<ServerObject>();
                one.add(eff);
                return objects(one, one);
            }
        });
        server.register("TcEffectivityService", "editReleaseStatusEffectivity", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                ServerObject status = argument(store, r, "releaseStatus", "ReleaseStatus");
                ServerObject eff = argument(store, r, "eff", "Effectivity");
                if (!status.get("effectivities").contains(eff))
                {
                    throw new ServiceException(Marshal.display(eff) + " is no effectivity of " + Marshal.display(status) + ".", DataHandlers.NOT_FOUND, 3);
                }
                fill(store, r, eff);
                List<ServerObject> one = new ArrayList<ServerObject>();
                one.add(eff);
                return objects(one, new ArrayList<ServerObject>());
            }
        });
        server.register("TcEffectivityService", "applySharedEffectivityToReleaseStatus", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                ServerObject status = argument(store, r, "releaseStatus", "ReleaseStatus");
                ServerObject eff = argument(store, r, "sharedEff", "Effectivity");
                List<Object> listed = new ArrayList<Object>(status.get("effectivities"));
                if (!listed.contains(eff))
                {
                    listed.add(eff);
                    status.set("effectivities", listed);
                }
                return objects(effectivities(status), new ArrayList<ServerObject>());
            }
        });
        server.register("TcEffectivityService", "removeReleaseStatusEffectivity", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // an effectivity that no other status or occurrence shares goes with it
                ServerObject status = argument(store, r, "releaseStatus", "ReleaseStatus");
                ServerObject eff = argument(store, r, "effToRemove", "Effectivity");
                List<Object> listed = new ArrayList<Object>(status.get("effectivities"));
                listed.remove(eff);
                status.set("effectivities", listed);
                if (store.referencers(eff).isEmpty() && eff.get("occurrences").isEmpty())
                {
                    store.delete(eff);
                }
                return objects(effectivities(status), new ArrayList<ServerObject>());
            }
        });
        server.register("TcEffectivityService", "askReleaseStatusEffectivities", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                return objects(effectivities(argument(store, r, "releaseStatus", "ReleaseStatus")), new ArrayList<ServerObject>());
            }
        });
        server.register("TcEffectivityService", "createOccurrenceEffectivities", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // a new effectivity for each line's occurrence
                List<ServerObject> created = new ArrayList<ServerObject>();
                for (ServerObject occ : occurrences(store, r, "bomLines"))
                {
                    ServerObject eff = store.create(store.type("Effectivity"), r.session.user, r.session.group);
                    fill(store, r, eff);
                    applyTo(eff, occ);
                    created.add(eff);
                }
                BomHandlers.showAll(store);
                return objects(created, created);
            }
        });
        server.register("TcEffectivityService", "createSharedOccurrenceEffectivity", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // one effectivity that all the lines' occurrences share
                ServerObject eff = store.create(store.type("Effectivity"), r.session.user, r.session.group);
                fill(store, r, eff);
                for (ServerObject occ : occurrences(store, r, "bomLines"))
                {
                    applyTo(eff, occ);
                }
                List<ServerObject> one = new ArrayList<ServerObject>();
                one.add(eff);
                BomHandlers.showAll(store);
                return objects(one, one);
            }
        });
        server.register("TcEffectivityService", "applySharedEffectivityToOccurrences", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                ServerObject eff = argument(store, r, "sharedEff", "Effectivity");
                for (ServerObject occ : occurrences(store, r, "bomLines"))
                {
                    applyTo(eff, occ);
                }
                List<ServerObject> one = new ArrayList<ServerObject>();
                one.add(eff);
                BomHandlers.showAll(store);
                return objects(one, new ArrayList<ServerObject>());
            }
        });
        server.register("TcEffectivityService", "askOccurrenceEffectivities", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                return objects(ofOccurrence(store, occurrences(store, r, "bomLine").get(0)), new ArrayList<ServerObject>());
            }
        });
        server.register("TcEffectivityService", "editOccurrenceEffectivity", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                ServerObject occ = occurrences(store, r, "bomLine").get(0);
                ServerObject eff = argument(store, r, "eff", "Effectivity");
                if (!eff.get("occurrences").contains(occ))
                {
                    throw new ServiceException(Marshal.display(eff) + " is no effectivity of the line.", DataHandlers.NOT_FOUND, 3);
                }
                fill(store, r, eff);
                List<ServerObject> one = new ArrayList<ServerObject>();
                one.add(eff);
                return objects(one, new ArrayList<ServerObject>());
            }
        });
        server.register("TcEffectivityService", "removeOccurrenceEffectivities", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // an effectivity that no other occurrence or status keeps goes with it
                ServerObject occ = occurrences(store, r, "bomLine").get(0);
                for (String uid : array(r, "effsToRemove"))
                {
                    ServerObject eff = store.get(uid);
                    if (eff == null || !eff.type.isA("Effectivity"))
                    {
                        throw new ServiceException("The effectivity " + uid + " does not exist.", DataHandlers.NOT_FOUND, 3);
                    }
                    List<Object> occs = new ArrayList<Object>(eff.get("occurrences"));
                    occs.remove(occ);
                    eff.set("occurrences", occs);
                    if (occs.isEmpty() && store.referencers(eff).isEmpty())
                    {
                        store.delete(eff);
                    }
                }
                BomHandlers.showAll(store);
                return objects(ofOccurrence(store, occ), new ArrayList<ServerObject>());
            }
        });
        server.register("TcEffectivityService", "findEffectivityForId", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                String id = ApplicationHandlers.argument(r, "effectivityId");
                List<ServerObject> found = new ArrayList<ServerObject>();
                for (ServerObject o : store.objects.values())
                {
                    if (!id.isEmpty() && o.type.isA("Effectivity") && o.string("effectivity_id").equals(id))
                    {
                        found.add(o);
                    }
                }
                return objects(found, new ArrayList<ServerObject>());
            }
        });
    }
}
