// Part of the stand-in for the PLM server (a host program, not part of this project): modular
// variants. A modular option is a VariantOption of an item (parent_item) marked modular, with its
// number (option_id), visibility (0 public, 1 private), value type (1 logical, 2 integer, 3 real,
// 4 string), allowed values (option_values: strings, or numbers and ranges such as 1..5) and
// default (default_value); an item with modular options is a module (its lines' bl_has_module).
// A line defines or changes an option with its MVL text: <public|private> <name> <type>
// ["description"] [= value, ...] [default value]. The values a window is configured by: its
// applied classic variant rule and its applied selected option set (BOMSos: options, values, how
// each was set); the option set dialog edits a copy (getSos) that a variant configuration
// (VariantConfig: a rule and option sets) or applySos applies to the window; a configuration is
// saved for the window's top revision as a StoredOptionSet (its rule's and option set's values), as
// a saved classic rule is. A line's modular condition (mvl_condition of its occurrence) is clauses
// [module:]option operator value joined by and / or.
package standin.server;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ModularVariantHandlers
{
    private static final String[] TYPES = { "", "logical", "integer", "real", "string" };

    /** An MVL token: a quoted name, a quoted string, = or , or a word. */
    private static final Pattern TOKEN = Pattern.compile("'(?:[^'\\\\]|\\\\.)*'|\"(?:[^\"\\\\]|\\\\.)*\"|[=,]|[^\\s=,'\"]+");

    /** A numeric allowed value: >=, <=, >, < a number, a range a..b, or a number. */
    private static final Pattern RANGE = Pattern.compile("(>=|<=|>|<)?\\s*(-?[\\d.]*\\d)(?:\\s*\\.\\.\\s*(-?[\\d.]*\\d))?");

    /** A clause of a condition: ['module':]option operator value. */
    private static final Pattern CLAUSE = Pattern.compile("(?:('[^']*'|[\\w-]+):)?('[^']*'|\\w+)\\s*(!=|<=|>=|=|<|>)\\s*(\"(?:[^\"\\\\]|\\\\.)*\"|'[^']*'|\\S+)");

    /** The join of two clauses of a condition. */
    private static final Pattern JOIN = Pattern.compile("\\s+(and|or)\\s+");

    private ModularVariantHandlers()
    {
    }

    static boolean isModular(ServerObject option)
    {
        return option.type.isA("VariantOption") && Boolean.TRUE.equals(option.first("modular"));
    }

    /**
     * @return the modular options of the item
     */
    static List<ServerObject> optionsOf(Store store, Object item)
    {
        List<ServerObject> list = new ArrayList<ServerObject>();
        for (ServerObject o : store.objects.values())
        {
            if (isModular(o) && item != null && o.first("parent_item") == item)
            {
                list.add(o);
            }
        }
        return list;
    }

    /**
     * @return the option (modular or classic) of the number
     */
    static ServerObject option(Store store, Object number) throws ServiceException
    {
        for (ServerObject o : store.objects.values())
        {
            if (o.type.isA("VariantOption") && o.first("option_id") != null && ((Number) o.first("option_id")).intValue() == ((Number) number).intValue())
            {
                return o;
            }
        }
        throw new ServiceException("The option " + number + " does not exist.", DataHandlers.NOT_FOUND, 3);
    }

    /** The value type of an option (a classic option has string values). */
    static int valueType(ServerObject option)
    {
        Object t = option.first("value_type");
        return t == null ? 4 : ((Number) t).intValue();
    }

    private static String unquote(String token)
    {
        if (token.length() >= 2 && (token.charAt(0) == '\'' || token.charAt(0) == '"'))
        {
            return token.substring(1, token.length() - 1).replaceAll("\\\\(.)", "$1");
        }
        return token;
    }

    /**
     * @return the ranges of a numeric value as { type, min, max } (types 1 value, 2 range, 3 at
     *         least, 4 at most, 5 above, 6 below)
     */
    private static double[] range(String value) throws ServiceException
    {
        Matcher m = RANGE.matcher(value.trim());
        if (!m.matches())
        {
            throw new ServiceException("The value " + value + " is no number or range.", 515180, 3);
        }
        double a = Double.parseDouble(m.group(2));
        if (m.group(3) != null)
        {
            return new double[] { 2, a, Double.parseDouble(m.group(3)) };
        }
        int type = m.group(1) == null ? 1 : 3 + java.util.Arrays.asList(">=", "<=", ">", "<").indexOf(m.group(1));
        return new double[] { type, a, a };
    }

    private static boolean allows(double[] r, double v)
    {
        switch ((int) r[0])
        {
        case 1:
            return v == r[1];
        case 2:
            return v >= r[1] && v <= r[2];
        case 3:
            return v >= r[1];
        case 4:
            return v <= r[1];
        case 5:
            return v > r[1];
        default:
            return v < r[1];
        }
    }

    /**
     * Sets the option's definition from its MVL text; refuses a name the item defines already
     * (other than the option itself), a type it does not know and a default it does not allow.
     */
    static void define(Store store, ServerObject option, ServerObject item, String mvl) throws ServiceException
    {
        List<String> t = new ArrayList<String>();
        Matcher m = TOKEN.matcher(mvl);
        while (m.find())
        {
            t.add(m.group());
        }
        int type = t.size() < 3 ? -1 : java.util.Arrays.asList(TYPES).indexOf(t.get(2));
        if (t.size() < 3 || !t.get(0).matches("public|private") || type < 1)
        {
            throw new ServiceException("The option is not understood: " + mvl + " (write: public|private name string|logical|integer|real [\"description\"] [= values] [default value]).",
                    515180, 3);
        }
        String name = unquote(t.get(1));
        for (ServerObject other : optionsOf(store, item))
        {
            if (other != option && other.string("option_name").equals(name))
            {
                throw new ServiceException("The option " + name + " is defined already in " + item.string("item_id") + ".", 515180, 3);
            }
        }
        int i = 3;
        String desc = "";
        if (i < t.size() && t.get(i).startsWith("\""))
        {
            desc = unquote(t.get(i++));
        }
        List<Object> values = new ArrayList<Object>();
        if (i < t.size() && t.get(i).equals("="))
        {
            for (i++; i < t.size() && !t.get(i).equals("default"); i++)
            {
                if (!t.get(i).equals(","))
                {
                    values.add(unquote(t.get(i)));
                }
            }
        }
        String def = i + 1 < t.size() && t.get(i).equals("default") ? unquote(t.get(i + 1)) : "";
        boolean allowed = values.isEmpty() || def.isEmpty() || type == 4 && values.contains(def);
        if (type == 2 || type == 3)
        {
            for (Object v : values)
            {
                allowed = allowed || allows(range((String) v), range(def)[1]);
            }
            if (!def.isEmpty())
            {
                range(def);
            }
        }
        if (!allowed)
        {
            throw new ServiceException("The default " + def + " is not one of the allowed values of " + name + ".", 515180, 3);
        }
        option.set("option_name", name);
        option.set("name", name);
        option.set("extended_name", name);
        option.set("description", desc);
        option.set("visibility", Integer.valueOf(t.get(0).equals("public") ? 0 : 1));
        option.set("value_type", Integer.valueOf(type));
        option.set("option_values", values);
        option.set("default_value", type == 1 && !def.isEmpty() ? Boolean.toString(def.equals("true")) : def);
        option.set("object_string", name);
    }

    /**
     * @return the option a clause of a modular condition names (['module':]option): the module's
     *         named option of the line or a line above it (the nearest of that name when no module
     *         is named), or null
     */
    private static ServerObject moduleOption(Store store, ServerObject from, Matcher clause)
    {
        String module = clause.group(1) == null ? null : unquote(clause.group(1));
        String name = unquote(clause.group(2));
        ServerObject found = null;
        for (ServerObject l = from; l != null && found == null; l = (ServerObject) l.first("bl_parent"))
        {
            ServerObject item = (ServerObject) l.first("bl_item");
            for (ServerObject o : optionsOf(store, item))
            {
                if (o.string("option_name").equals(name) && (module == null || item.string("item_id").equals(module)))
                {
                    found = o;
                }
            }
        }
        return found;
    }

    /**
     * @return whether the window's applied option set (for an option it does not set, the
     *         option's default) meets the modular condition of a line under the parent line; a
     *         clause of an option without a value, or of none above the line, holds
     */
    static boolean holds(Store store, ServerObject window, ServerObject parent, String condition)
    {
        ServerObject sos = appliedSos(store, window);
        List<Boolean> clauses = new ArrayList<Boolean>();
        List<Boolean> ors = new ArrayList<Boolean>();
        Matcher join = JOIN.matcher(condition);
        for (String clause : condition.isEmpty() ? new String[0] : JOIN.split(condition))
        {
            ors.add(Boolean.valueOf(!clauses.isEmpty() && join.find() && join.group(1).equals("or")));
            Matcher m = CLAUSE.matcher(clause.trim());
            ServerObject option = m.matches() ? moduleOption(store, parent, m) : null;
            int at = option == null || sos == null ? -1 : sos.get("sos_options").indexOf(option);
            String set = option == null ? "" : at >= 0 ? Marshal.text(sos.get("sos_values").get(at)) : option.string("default_value");
            clauses.add(Boolean.valueOf(option == null || ConfigurationHandlers.meets(set, m.group(3), unquote(m.group(4)))));
        }
        return ConfigurationHandlers.holds(clauses, ors);
    }

    /**
     * A line's modular condition is clauses [module:]option operator value joined by and / or; each
     * option is one of a module above the line (the nearest of that name when no module is named),
     * and a string value is one it allows.
     */
    static void checkCondition(Store store, ServerObject line, String condition) throws ServiceException
    {
        if (condition.isEmpty())
        {
            return;
        }
        for (String clause : JOIN.split(condition))
        {
            Matcher m = CLAUSE.matcher(clause.trim());
            if (!m.matches())
            {
                throw new ServiceException("The condition is not understood: " + clause.trim() + " (write: [module:]option = value, joined by and / or).", 515180, 3);
            }
            String module = m.group(1) == null ? null : unquote(m.group(1));
            String name = unquote(m.group(2));
            ServerObject found = moduleOption(store, (ServerObject) line.first("bl_parent"), m);
            if (found == null)
            {
                throw new ServiceException("No module above the line defines the option " + (module == null ? "" : module + ":") + name + ".", 515180, 3);
            }
            String value = unquote(m.group(4));
            if (valueType(found) == 4 && !found.get("option_values").isEmpty() && !found.get("option_values").contains(value))
            {
                throw new ServiceException("The option " + name + " does not allow the value " + value + ".", 515180, 3);
            }
        }
    }

    /**
     * @return the ranges of the option's allowed numbers: { types, mins, maxs }
     */
    private static double[][] ranges(ServerObject option) throws ServiceException
    {
        List<Object> values = option.get("option_values");
        double[][] r = new double[3][values.size()];
        for (int i = 0; i < values.size(); i++)
        {
            double[] one = range(Marshal.text(values.get(i)));
            r[0][i] = one[0];
            r[1][i] = one[1];
            r[2][i] = one[2];
        }
        return r;
    }

    private static int[] ints(double[] d)
    {
        int[] n = new int[d.length];
        for (int i = 0; i < d.length; i++)
        {
            n[i] = (int) d[i];
        }
        return n;
    }

    /**
     * @return the option as the variant management service describes a modular option (a logical
     *         default as 1 or 0)
     */
    private static Object modularOption(ServerObject o) throws ServiceException
    {
        int type = valueType(o);
        double[][] ranges = type == 2 || type == 3 ? ranges(o) : new double[3][0];
        String def = o.string("default_value");
        return Marshal.struct("optionId", o.first("option_id"), "optionName", o.string("option_name"), "optionDescription", o.string("description"),
                "optionScope", o.first("visibility"), "optionType", Integer.valueOf(0), "optionValueType", Integer.valueOf(type), "allowedValues",
                type == 4 ? o.get("option_values") : new ArrayList<Object>(), "defaultValue", type == 1 && !def.isEmpty() ? (def.equals("true") ? "1" : "0") : def,
                "operationTypes", ints(ranges[0]), "minValues", ranges[1], "maxValues", ranges[2], "basedOnOption",
                Marshal.struct("basedOptionId", Integer.valueOf(0)));
    }

    /**
     * @return the window's applied option set, or null
     */
    private static ServerObject appliedSos(Store store, Object window)
    {
        for (ServerObject o : store.objects.values())
        {
            if (o.type.isA("BOMSos") && o.first("sos_window") == window && Boolean.TRUE.equals(o.first("applied")))
            {
                return o;
            }
        }
        return null;
    }

    /**
     * The target (a variant configuration: its rule and first option set; or a saved option set)
     * takes the classic and modular values of the source (the same kinds); a saved one lists them
     * as its contents.
     */
    private static void copyConfiguration(ServerObject from, ServerObject to)
    {
        ServerObject[] parts = new ServerObject[4];
        ServerObject[] ends = { from, to };
        for (int i = 0; i < 2; i++)
        {
            boolean config = ends[i].type.isA("VariantConfig");
            parts[2 * i] = config ? (ServerObject) ends[i].first("config_rule") : ends[i];
            parts[2 * i + 1] = !config ? ends[i] : ends[i].get("config_soses").isEmpty() ? null : (ServerObject) ends[i].get("config_soses").get(0);
        }
        parts[2].set("rule_options", parts[0].get("rule_options"));
        parts[2].set("rule_values", parts[0].get("rule_values"));
        for (String name : new String[] { "sos_options", "sos_values", "sos_howset" })
        {
            if (parts[1] != null && parts[3] != null)
            {
                parts[3].set(name, parts[1].get(name));
            }
        }
        if (to.type.isA("StoredOptionSet"))
        {
            List<Object> contents = new ArrayList<Object>();
            for (String kind : new String[] { "rule", "sos" })
            {
                for (int i = 0; i < to.get(kind + "_options").size(); i++)
                {
                    contents.add(((ServerObject) to.get(kind + "_options").get(i)).string("option_name") + " = " + Marshal.text(to.get(kind + "_values").get(i)));
                }
            }
            to.set("contents", contents);
        }
    }

    /**
     * The option set's entry of the option becomes the value, set as the how (none for null).
     */
    private static void setEntry(ServerObject sos, ServerObject option, String value, Object how)
    {
        List<Object> options = new ArrayList<Object>(sos.get("sos_options"));
        List<Object> values = new ArrayList<Object>(sos.get("sos_values"));
        List<Object> hows = new ArrayList<Object>(sos.get("sos_howset"));
        int at = options.indexOf(option);
        if (at >= 0)
        {
            options.remove(at);
            values.remove(at);
            hows.remove(at);
        }
        if (value != null)
        {
            options.add(option);
            values.add(value);
            hows.add(how);
        }
        sos.set("sos_options", options);
        sos.set("sos_values", values);
        sos.set("sos_howset", hows);
    }

    /**
     * The option set (with its rule) configures its window from now on.
     */
    private static void apply(Store store, ServerObject sos)
    {
        for (ServerObject o : store.objects.values())
        {
            if (o.type.isA("BOMSos") && o.first("sos_window") == sos.first("sos_window"))
            {
                o.set("applied", Boolean.valueOf(o == sos));
            }
        }
    }

    static void register(StandInServer server)
    {
        final Store store = server.store;
        server.register("Structuremanagement-VariantManagement", "getModularOptionsForBom", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (inputs: window, lines): per input, per line its item's options and the module's
                // MVL (the stand-in keeps no constraints: empty)
                List<Object> out = new ArrayList<Object>();
                for (Object in : Marshal.list(r.in(0, "inputs")))
                {
                    List<Object> infos = new ArrayList<Object>();
                    for (Object l : Marshal.list(Marshal.get(in, "bomLines")))
                    {
                        ServerObject line = r.marshal.object(l);
                        List<Object> options = new ArrayList<Object>();
                        for (ServerObject o : optionsOf(store, line == null ? null : line.first("bl_item")))
                        {
                            options.add(modularOption(o));
                        }
                        infos.add(Marshal.struct("bomLine", line, "options", Marshal.struct("mvl", "", "options", options)));
                    }
                    out.add(Marshal.struct("optionsInfo", infos));
                }
                return new Reply().put("optionsOutput", out);
            }
        });
        server.register("ICT-VariantService", "lineDefineOption", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (line, MVL): a new option of the line's item, numbered after the highest number
                ServerObject item = (ServerObject) IcctHandlers.existing(store, r.args[1]).first("bl_item");
                int number = 0;
                for (ServerObject o : store.objects.values())
                {
                    if (o.type.isA("VariantOption") && o.first("option_id") != null)
                    {
                        number = Math.max(number, ((Number) o.first("option_id")).intValue());
                    }
                }
                ServerObject created = store.create(store.type("VariantOption"), r.session.user, r.session.group);
                try
                {
                    define(store, created, item, Marshal.text(r.args[2]));
                }
                catch (ServiceException e)
                {
                    store.delete(created);
                    throw e;
                }
                created.set("option_id", Integer.valueOf(number + 1));
                created.set("parent_item", item);
                created.set("modular", Boolean.TRUE);
                BomHandlers.showAll(store);
                return new Reply();
            }
        });
        server.register("ICT-VariantService", "lineChangeOption", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (line, option number, MVL)
                ServerObject option = option(store, r.args[2]);
                define(store, option, (ServerObject) option.first("parent_item"), Marshal.text(r.args[3]));
                return new Reply();
            }
        });
        server.register("ICT-VariantService", "lineDeleteOption", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (line, option number)
                store.delete(option(store, r.args[2]));
                BomHandlers.showAll(store);
                return new Reply();
            }
        });
        server.register("ICT-VariantService", "askLineMvlCondition", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (line, condition): its occurrence's modular condition
                ServerObject occ = (ServerObject) IcctHandlers.existing(store, r.args[1]).first("bl_occurrence");
                IcctHandlers.hold(r, 2, occ == null ? "" : occ.string("mvl_condition"));
                return new Reply();
            }
        });
        server.register("ICT-VariantService", "setLineMvlCondition", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (line, condition): the occurrence's modular condition ("" removes it)
                ServerObject line = IcctHandlers.existing(store, r.args[1]);
                ServerObject occ = (ServerObject) line.first("bl_occurrence");
                if (occ == null)
                {
                    throw new ServiceException("The top line has no condition.", 515180, 3);
                }
                String condition = Marshal.text(r.args[2]).trim();
                checkCondition(store, line, condition);
                occ.set("mvl_condition", condition.isEmpty() ? null : condition);
                BomHandlers.showAll(store);
                return new Reply();
            }
        });
        server.register("ICT-VariantService", "listModuleOptions", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (window, module's item UID, numbers)
                List<ServerObject> options = optionsOf(store, store.get(Marshal.text(r.args[2])));
                int[] numbers = new int[options.size()];
                for (int i = 0; i < numbers.length; i++)
                {
                    numbers[i] = ((Number) options.get(i).first("option_id")).intValue();
                }
                IcctHandlers.hold(r, 3, numbers);
                return new Reply();
            }
        });
        server.register("ICT-VariantService", "askOptionAllowedStrings", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (option number, values, default)
                ServerObject option = option(store, r.args[1]);
                IcctHandlers.hold(r, 2, option.get("option_values").stream().map(Marshal::text).toArray(String[]::new));
                IcctHandlers.hold(r, 3, option.string("default_value"));
                return new Reply();
            }
        });
        StandInServer.Handler numbers = new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // askOptionAllowedInts, askOptionAllowedReals (option number, mins, maxs, types, default)
                ServerObject option = option(store, r.args[1]);
                double[][] ranges = ranges(option);
                String def = option.string("default_value");
                boolean ints = r.operation.endsWith("Ints");
                IcctHandlers.hold(r, 2, ints ? ints(ranges[1]) : ranges[1]);
                IcctHandlers.hold(r, 3, ints ? ints(ranges[2]) : ranges[2]);
                IcctHandlers.hold(r, 4, ints(ranges[0]));
                double d = def.isEmpty() ? 0 : Double.parseDouble(def);
                IcctHandlers.hold(r, 5, ints ? (Object) Integer.valueOf((int) d) : Double.valueOf(d));
                return new Reply();
            }
        };
        server.register("ICT-VariantService", "askOptionAllowedInts", numbers);
        server.register("ICT-VariantService", "askOptionAllowedReals", numbers);
        server.register("ICT-VariantService", "askOptionDefaultLogical", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (option number, default)
                IcctHandlers.hold(r, 2, Boolean.valueOf(option(store, r.args[1]).string("default_value").equals("true")));
                return new Reply();
            }
        });
        server.register("ICT-VariantService", "askOptionPath", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (option number, path): the stand-in's options present no option of a child
                // module, so none has a path
                option(store, r.args[1]);
                IcctHandlers.hold(r, 2, "");
                return new Reply();
            }
        });
        server.register("ICT-VariantService", "getSos", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (line, UID): an option set to edit, holding the values of the line's window
                ServerObject window = (ServerObject) IcctHandlers.existing(store, r.args[1]).first("bl_window");
                ServerObject applied = appliedSos(store, window);
                ServerObject sos = store.create(store.type("BOMSos"), r.session.user, r.session.group);
                sos.set("sos_window", window);
                for (String name : new String[] { "sos_options", "sos_values", "sos_howset" })
                {
                    sos.set(name, applied == null ? new ArrayList<Object>() : applied.get(name));
                }
                IcctHandlers.hold(r, 2, sos.uid);
                return new Reply();
            }
        });
        server.register("ICT-VariantService", "getSosEntries", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (option set, option numbers, paths): the options it holds a value of, none with a path (askOptionPath)
                List<Object> options = IcctHandlers.existing(store, r.args[1]).get("sos_options");
                int[] numbers = new int[options.size()];
                String[] paths = new String[numbers.length];
                for (int i = 0; i < numbers.length; i++)
                {
                    numbers[i] = ((Number) ((ServerObject) options.get(i)).first("option_id")).intValue();
                    paths[i] = "";
                }
                IcctHandlers.hold(r, 2, numbers);
                IcctHandlers.hold(r, 3, paths);
                return new Reply();
            }
        });
        server.register("ICT-VariantService", "applySos", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (option set, apply changes): with the changes applied, it configures its window's lines
                ServerObject sos = IcctHandlers.existing(store, r.args[1]);
                apply(store, sos);
                if (Boolean.TRUE.equals(r.args[2]))
                {
                    BomHandlers.reconfigure(r, store, (ServerObject) sos.first("sos_window"), 1004);
                }
                return new Reply();
            }
        });
        StandInServer.Handler setEntry = new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // sosSetEntryString, ...Int, ...Double, ...Logical (option set, option number,
                // path, value, how set), sosUnsetEntry (option set, option number, path): a value
                // the option allows
                ServerObject sos = IcctHandlers.existing(store, r.args[1]);
                ServerObject option = option(store, r.args[2]);
                String value = r.args.length > 4 ? Marshal.text(r.args[4]) : null;
                if (value != null && r.operation.endsWith("Int"))
                {
                    value = Integer.toString(((Number) r.args[4]).intValue());
                }
                boolean allowed = value == null || option.get("option_values").isEmpty() || option.get("option_values").contains(value);
                for (Object v : valueType(option) == 2 || valueType(option) == 3 ? option.get("option_values") : new ArrayList<Object>())
                {
                    allowed = allowed || allows(range(Marshal.text(v)), Double.parseDouble(value));
                }
                if (!allowed)
                {
                    throw new ServiceException("The option " + option.string("option_name") + " has no value " + value + ".", 515180, 3);
                }
                setEntry(sos, option, value, value == null ? null : r.args[5]);
                return new Reply();
            }
        };
        for (String type : new String[] { "String", "Int", "Double", "Logical" })
        {
            server.register("ICT-VariantService", "sosSetEntry" + type, setEntry);
        }
        server.register("ICT-VariantService", "sosUnsetEntry", setEntry);
        server.register("ICT-VariantService", "getWindowMessages", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (window, severities, messages, lines): each value is checked as it is set, so a
                // window's configuration holds no errors to report
                IcctHandlers.existing(store, r.args[1]);
                IcctHandlers.hold(r, 2, new int[0]);
                IcctHandlers.hold(r, 3, new String[0]);
                IcctHandlers.hold(r, 4, new String[0]);
                return new Reply();
            }
        });
        server.register("ICT-VariantService", "createVariantConfig", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (classic rule, option sets, UID)
                ServerObject config = store.create(store.type("VariantConfig"), r.session.user, r.session.group);
                config.set("config_rule", IcctHandlers.existing(store, r.args[1]));
                List<Object> soses = new ArrayList<Object>();
                for (Object uid : Marshal.list(r.args[2]))
                {
                    soses.add(IcctHandlers.existing(store, uid));
                }
                config.set("config_soses", soses);
                IcctHandlers.hold(r, 3, config.uid);
                return new Reply();
            }
        });
        server.register("ICT-VariantService", "applyVariantConfig", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (configuration): its rule becomes its window's rule, its option sets apply
                ServerObject config = IcctHandlers.existing(store, r.args[1]);
                ServerObject rule = (ServerObject) config.first("config_rule");
                for (ServerObject o : store.objects.values())
                {
                    if (o.type.isA("VariantRule") && o.first("rule_window") == rule.first("rule_window"))
                    {
                        o.set("applied", Boolean.valueOf(o == rule));
                    }
                }
                for (Object sos : config.get("config_soses"))
                {
                    apply(store, (ServerObject) sos);
                }
                BomHandlers.reconfigure(r, store, (ServerObject) rule.first("rule_window"), 1004);
                return new Reply();
            }
        });
        server.register("ICT-VariantService", "clearVariantConfig", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (configuration): its rule and option sets lose their values (the modular options
                // are back at their defaults)
                ServerObject config = IcctHandlers.existing(store, r.args[1]);
                for (Object sos : config.get("config_soses"))
                {
                    for (String name : new String[] { "sos_options", "sos_values", "sos_howset" })
                    {
                        ((ServerObject) sos).set(name, new ArrayList<Object>());
                    }
                }
                ((ServerObject) config.first("config_rule")).set("rule_options", new ArrayList<Object>());
                ((ServerObject) config.first("config_rule")).set("rule_values", new ArrayList<Object>());
                return new Reply();
            }
        });
        server.register("ICT-VariantService", "writeVariantConfiguration", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (name, configuration, UID): a saved option set (StoredOptionSet) of the window's
                // top revision with the configuration's values
                ServerObject config = IcctHandlers.existing(store, r.args[2]);
                ServerObject window = (ServerObject) ((ServerObject) config.first("config_rule")).first("rule_window");
                ServerObject saved = store.create(store.type("StoredOptionSet"), r.session.user, r.session.group);
                saved.set("object_name", Marshal.text(r.args[1]));
                saved.set("object_string", Marshal.text(r.args[1]));
                saved.set("rule_revision", ((ServerObject) window.first("top_line")).first("bl_revision"));
                copyConfiguration(config, saved);
                IcctHandlers.hold(r, 3, saved.uid);
                return new Reply();
            }
        });
        server.register("ICT-VariantService", "overwriteVariantConfiguration", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (saved option set, configuration): it takes the configuration's values
                copyConfiguration(IcctHandlers.existing(store, r.args[2]), IcctHandlers.existing(store, r.args[1]));
                return new Reply();
            }
        });
        server.register("ICT-VariantService", "readVariantConfiguration", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (saved option set, configuration): the configuration's rule and option set take
                // its values
                copyConfiguration(IcctHandlers.existing(store, r.args[1]), IcctHandlers.existing(store, r.args[2]));
                return new Reply();
            }
        });
        server.register("ICT-VariantService", "askVariantConfigurationValues", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (saved option set, items, options, option types, value types, how set, values):
                // its classic values (set by the user), then its modular ones
                ServerObject saved = IcctHandlers.existing(store, r.args[1]);
                List<Object> options = new ArrayList<Object>(saved.get("rule_options"));
                options.addAll(saved.get("sos_options"));
                List<Object> values = new ArrayList<Object>(saved.get("rule_values"));
                values.addAll(saved.get("sos_values"));
                int classic = saved.get("rule_options").size();
                String[] items = new String[options.size()];
                String[] names = new String[items.length];
                long[] valueTypes = new long[items.length];
                long[] hows = new long[items.length];
                for (int i = 0; i < items.length; i++)
                {
                    ServerObject option = (ServerObject) options.get(i);
                    ServerObject item = (ServerObject) option.first("parent_item");
                    items[i] = item == null ? "" : item.string("item_id");
                    names[i] = option.string("option_name");
                    valueTypes[i] = valueType(option);
                    hows[i] = i < classic ? 4 : ((Number) saved.get("sos_howset").get(i - classic)).longValue();
                }
                IcctHandlers.hold(r, 2, items);
                IcctHandlers.hold(r, 3, names);
                IcctHandlers.hold(r, 4, new long[items.length]);
                IcctHandlers.hold(r, 5, valueTypes);
                IcctHandlers.hold(r, 6, hows);
                IcctHandlers.hold(r, 7, values.stream().map(Marshal::text).toArray(String[]::new));
                return new Reply();
            }
        });
        server.register("ICT-ItemRevision", "getStoredOptionSets", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (revision, relation types, UIDs): the option sets and rules saved for it
                ServerObject revision = IcctHandlers.existing(store, r.args[1]);
                List<String> uids = new ArrayList<String>();
                for (ServerObject o : store.objects.values())
                {
                    if (o.type.isA("StoredOptionSet") && o.first("rule_revision") == revision)
                    {
                        uids.add(o.uid);
                    }
                }
                IcctHandlers.hold(r, 3, uids.toArray(new String[uids.size()]));
                return new Reply();
            }
        });
        server.register("ICT-VariantService", "deleteVariantConfig", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                store.delete(IcctHandlers.existing(store, r.args[1]));
                return new Reply();
            }
        });
        server.register("Structuremanagement-VariantManagement", "getBOMVariantConfigOptions", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws ServiceException
            {
                // (window, line): the classic options of the window's items with the values of its
                // rule, then the modular options of its modules with the values of its option
                // set, else their defaults
                ServerObject window = r.marshal.object(r.in(0, "window"));
                ServerObject rule = ConfigurationHandlers.variantRule(store, r, window);
                List<Object> out = new ArrayList<Object>();
                for (ServerObject o : ConfigurationHandlers.options(store, window))
                {
                    String value = ConfigurationHandlers.value(rule, o);
                    ServerObject item = (ServerObject) o.first("parent_item");
                    out.add(Marshal.struct("variantType", "BOM_LEGACY", "classicOption", Marshal.struct("itemId", item == null ? "" : item.string("item_id"),
                            "optionName", o.string("option_name"), "optionDescription", o.string("description"), "optionValues", o.get("option_values"),
                            "variant", o, "variantRev", o.first("revision")), "valueSet", value, "howSet", Integer.valueOf(value.isEmpty() ? 0 : 4),
                            "whereSet", "", "defaultSet", Boolean.FALSE, "defaultValue", ""));
                }
                ServerObject sos = appliedSos(store, window);
                List<Object> items = new ArrayList<Object>();
                for (ServerObject o : store.objects.values())
                {
                    if (o.type.isA("BOMLine") && o.first("bl_window") == window && !items.contains(o.first("bl_item")))
                    {
                        items.add(o.first("bl_item"));
                    }
                }
                for (Object item : items)
                {
                    for (ServerObject o : optionsOf(store, item))
                    {
                        int at = sos == null ? -1 : sos.get("sos_options").indexOf(o);
                        String def = o.string("default_value");
                        String value = at >= 0 ? Marshal.text(sos.get("sos_values").get(at)) : def;
                        out.add(Marshal.struct("variantType", "BOM_MODULAR", "modularOption", modularOption(o), "valueSet", value, "howSet",
                                at >= 0 ? sos.get("sos_howset").get(at) : Integer.valueOf(def.isEmpty() ? 0 : 3), "whereSet", "", "defaultSet",
                                Boolean.valueOf(at < 0 && !def.isEmpty()), "defaultValue", def));
                    }
                }
                return new Reply().put("output", Marshal.struct("configuredOptions", out, "dbSOSOrSVR", null));
            }
        });
    }
}
