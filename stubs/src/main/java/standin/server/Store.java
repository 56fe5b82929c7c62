// Part of the stand-in for the PLM server (a host program, not part of this project): the
// stand-in's data, in memory: types, objects with their properties (references and relations
// among them), users' passwords, preferences and the files behind file tickets. Seeded from
// standin/server/seed.txt.
package standin.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store
{
    final Map<String, TypeDef> types = new LinkedHashMap<String, TypeDef>();
    final Map<String, ServerObject> objects = new LinkedHashMap<String, ServerObject>();
    final Map<String, String> passwords = new HashMap<String, String>();
    /** Preferences by scope ("site", "user:<uid>", "group:<uid>"), then by name. */
    final Map<String, Map<String, List<String>>> preferences = new HashMap<String, Map<String, List<String>>>();
    /** Preference definitions by name: type (0 string, 1 logical, 2 integer, 3 double, 4 date), protection scope, category, description. */
    final Map<String, List<String>> preferenceDefinitions = new HashMap<String, List<String>>();
    final Map<String, File> tickets = new HashMap<String, File>();
    /** The server's display strings (its text values) by their ids. */
    final Map<String, String> texts = new HashMap<String, String>();
    /** The global constants by name: their values. */
    final Map<String, List<String>> constants = new HashMap<String, List<String>>();
    /** Access rules by name: the groups whose members the rule lets through. */
    final Map<String, List<String>> authorizations = new HashMap<String, List<String>>();
    /** The values of localized properties, by "<UID>/<property>", then by locale: name, locale, values, master, status. */
    final Map<String, Map<String, Object>> localized = new HashMap<String, Map<String, Object>>();
    /** The create input types by the name of their owning type, made on demand (createInputType). */
    private final Map<String, TypeDef> inputTypes = new HashMap<String, TypeDef>();
    private File volume;
    private int nextUid = 1;
    private int nextTicket = 1;

    /**
     * Reads the seed: lines of "type", "object", "password", "preference", "text", "constant" ...
     * (see seed.txt).
     */
    void load(InputStream in) throws IOException
    {
        BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        List<String[]> objectLines = new ArrayList<String[]>();
        List<List<String>> contentLines = new ArrayList<List<String>>();
        String line;
        int no = 0;
        while ((line = r.readLine()) != null)
        {
            no++;
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#"))
            {
                continue;
            }
            List<String> t = tokens(line);
            String kind = t.get(0);
            if (kind.equals("type"))
            {
                TypeDef parent = t.get(2).equals("-") ? null : types.get(t.get(2));
                if (parent == null && !t.get(2).equals("-"))
                {
                    throw new IOException("seed line " + no + ": unknown parent type " + t.get(2));
                }
                TypeDef type = new TypeDef(t.get(1), parent, t.get(3));
                for (String p : t.subList(4, t.size()))
                {
                    String[] np = p.split(":");
                    boolean many = np[1].endsWith("*");
                    String kindName = many ? np[1].substring(0, np[1].length() - 1) : np[1];
                    type.props.put(np[0], new TypeDef.PropDef(np[0], valueType(kindName, no), many, np.length > 2 ? np[2].replace('_', ' ') : np[0]));
                }
                types.put(type.name, type);
            }
            else if (kind.equals("object"))
            {
                t.add(0, String.valueOf(no));
                objectLines.add(t.toArray(new String[t.size()]));
            }
            else if (kind.equals("authorization"))
            {
                List<String> groups = new ArrayList<String>();
                for (String g : t.get(2).split("\\|"))
                {
                    groups.add(g);
                }
                authorizations.put(t.get(1), groups);
            }
            else if (kind.equals("content") || kind.equals("contentfile"))
            {
                contentLines.add(t);
            }
            else if (kind.equals("text"))
            {
                texts.put(t.get(1), t.get(2));
            }
            else if (kind.equals("constant"))
            {
                List<String> values = new ArrayList<String>();
                for (String v : t.size() > 2 ? t.get(2).split("\\|", -1) : new String[0])
                {
                    values.add(v);
                }
                constants.put(t.get(1), values);
            }
            else if (kind.equals("typeconstant"))
            {
                types.get(t.get(1)).constants.put(t.get(2), t.get(3));
            }
            else if (kind.equals("localizable"))
            {
                types.get(t.get(1)).localizable.add(t.get(2));
            }
            else if (kind.equals("required"))
            {
                types.get(t.get(1)).required.add(t.get(2));
            }
            else if (kind.equals("lov"))
            {
                types.get(t.get(1)).prop(t.get(2)).lov = t.get(3);
            }
            else if (kind.equals("password"))
            {
                passwords.put(t.get(1), t.get(2));
            }
            else if (kind.equals("preference"))
            {
                List<String> values = new ArrayList<String>();
                for (String v : t.get(3).split("\\|", -1))
                {
                    values.add(v);
                }
                preferences(t.get(2)).put(t.get(1), values);
            }
            else if (kind.equals("preferencedefinition"))
            {
                preferenceDefinitions.put(t.get(1), new ArrayList<String>(t.subList(2, 6)));
            }
            else
            {
                throw new IOException("seed line " + no + ": unknown kind " + kind);
            }
        }
        // Objects after all types, so an object may be of a type a later line declares; properties
        // last, so references may name objects of later lines.
        for (int i = 0; i < objectLines.size(); i++)
        {
            String[] t = objectLines.get(i);
            TypeDef type = types.get(t[3]);
            if (type == null)
            {
                throw new IOException("seed line " + t[0] + ": unknown type " + t[3]);
            }
            objects.put(t[2], new ServerObject(t[2], type));
            objectLines.set(i, java.util.Arrays.copyOfRange(t, 1, t.length));
        }
        for (String[] t : objectLines)
        {
            ServerObject o = objects.get(t[1]);
            for (int i = 3; i < t.length; i++)
            {
                int eq = t[i].indexOf('=');
                String name = t[i].substring(0, eq);
                List<Object> values = new ArrayList<Object>();
                String raw = t[i].substring(eq + 1);
                TypeDef.PropDef def = o.type.prop(name);
                if (!raw.isEmpty())
                {
                    // a single-valued property keeps a "|" in its value (a material class path)
                    for (String v : def != null && !def.array ? new String[] { raw } : raw.split("\\|", -1))
                    {
                        values.add(parseValue(def, v));
                    }
                }
                o.set(name, values);
            }
            o.set("object_type", o.type.name);
            // a seeded object was made and last changed by its owner: on the seed's date, else at the load
            made(o, o.first("creation_date") != null ? (Calendar) o.first("creation_date") : Calendar.getInstance(), (ServerObject) o.first("owning_user"));
        }
        for (List<String> t : contentLines)
        {
            ServerObject file = objects.get(t.get(1));
            if (file == null)
            {
                throw new IOException("seed: content for unknown object " + t.get(1));
            }
            File local = volumeFile(file.string("original_file_name"));
            if (t.get(0).equals("contentfile"))
            {
                InputStream bytes = Store.class.getResourceAsStream(t.get(2));
                if (bytes == null)
                {
                    throw new IOException("seed: no file " + t.get(2) + " beside the seed");
                }
                try
                {
                    java.nio.file.Files.copy(bytes, local.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
                finally
                {
                    bytes.close();
                }
            }
            else
            {
                java.nio.file.Files.write(local.toPath(), t.get(2).getBytes(StandardCharsets.UTF_8));
            }
            file.set("file_path", local.getAbsolutePath());
        }
    }

    /**
     * @return a new file in the volume directory, a directory under the temporary directory of
     *         this process
     */
    File volumeFile(String name) throws IOException
    {
        if (volume == null)
        {
            volume = java.nio.file.Files.createTempDirectory("standin-volume").toFile();
            volume.deleteOnExit();
        }
        File dir = new File(volume, Integer.toString(nextTicket++));
        if (!dir.mkdirs())
        {
            throw new IOException("The volume directory " + dir + " cannot be made.");
        }
        File f = new File(dir, name.isEmpty() ? "file" : name);
        f.deleteOnExit();
        dir.deleteOnExit();
        return f;
    }

    private static int valueType(String kind, int line) throws IOException
    {
        if (kind.equals("string"))
        {
            return TypeDef.STRING;
        }
        if (kind.equals("int"))
        {
            return TypeDef.INT;
        }
        if (kind.equals("double"))
        {
            return TypeDef.DOUBLE;
        }
        if (kind.equals("bool"))
        {
            return TypeDef.BOOL;
        }
        if (kind.equals("date"))
        {
            return TypeDef.DATE;
        }
        if (kind.equals("char"))
        {
            return TypeDef.CHAR;
        }
        if (kind.equals("ref"))
        {
            return TypeDef.REF;
        }
        throw new IOException("seed line " + line + ": unknown value kind " + kind);
    }

    /**
     * Splits at blanks; "..." keeps blanks in a token.
     */
    private static List<String> tokens(String line)
    {
        List<String> t = new ArrayList<String>();
        StringBuilder cur = new StringBuilder();
        boolean quoted = false;
        boolean escaped = false;
        for (char c : line.toCharArray())
        {
            if (escaped || c == '\\')
            {
                // a backslash takes the next character as it is (a quote inside a quoted value)
                if (escaped)
                {
                    cur.append(c);
                }
                escaped = !escaped;
            }
            else if (c == '"')
            {
                quoted = !quoted;
            }
            else if (c == ' ' && !quoted)
            {
                if (cur.length() > 0)
                {
                    t.add(cur.toString());
                    cur.setLength(0);
                }
            }
            else
            {
                cur.append(c);
            }
        }
        if (cur.length() > 0)
        {
            t.add(cur.toString());
        }
        return t;
    }

    /**
     * @return the value of its property's type from its text: a reference "@uid", a date
     *         yyyy-MM-dd (with a local time: yyyy-MM-dd HH:mm), a number, a boolean, else the text
     */
    Object parseValue(TypeDef.PropDef def, String v)
    {
        if (v.startsWith("@"))
        {
            return objects.get(v.substring(1));
        }
        int kind = def == null ? TypeDef.STRING : def.valueType;
        switch (kind)
        {
            case TypeDef.INT:
                return Integer.valueOf(v);
            case TypeDef.DOUBLE:
                return Double.valueOf(v);
            case TypeDef.BOOL:
                return Boolean.valueOf(v.equals("1") || v.equalsIgnoreCase("true"));
            case TypeDef.DATE:
                Calendar c = Calendar.getInstance();
                String[] ymd = v.split("-");
                c.clear();
                if (ymd.length < 3 || ymd[2].length() > 2)
                {
                    // a date and time as the client sends it, as Java writes it (Date.toString), or local (yyyy-MM-dd HH:mm)
                    String pattern = ymd.length < 3 ? "EEE MMM dd HH:mm:ss zzz yyyy" : v.contains("T") ? "yyyy-MM-dd'T'HH:mm:ssZ" : "yyyy-MM-dd HH:mm";
                    try
                    {
                        c.setTime(new java.text.SimpleDateFormat(pattern, java.util.Locale.US).parse(v));
                        return c;
                    }
                    catch (java.text.ParseException e)
                    {
                        throw new IllegalArgumentException("The date " + v + " cannot be read.", e);
                    }
                }
                c.set(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
                return c;
            default:
                return v;
        }
    }

    Map<String, List<String>> preferences(String scope)
    {
        Map<String, List<String>> m = preferences.get(scope);
        if (m == null)
        {
            m = new LinkedHashMap<String, List<String>>();
            preferences.put(scope, m);
        }
        return m;
    }

    /**
     * @return the type of the name, or of the UID
     */
    TypeDef type(String name)
    {
        TypeDef t = types.get(name);
        for (TypeDef byUid : t == null && name != null && name.startsWith("T") ? types.values() : java.util.Collections.<TypeDef>emptySet())
        {
            t = byUid.uid.equals(name) ? byUid : t;
        }
        for (TypeDef byUid : t == null && name != null && name.startsWith("T") ? inputTypes.values() : java.util.Collections.<TypeDef>emptySet())
        {
            t = byUid.uid.equals(name) ? byUid : t;
        }
        for (String suffix : new String[] { SAVE_AS_INPUT, REVISE_INPUT })
        {
            TypeDef of = t == null && name != null && name.endsWith(suffix) ? types.get(name.substring(0, name.length() - suffix.length())) : null;
            if (of != null && operationInputName(of, suffix) != null)
            {
                return operationInputType(of, suffix);
            }
        }
        TypeDef owner = t == null && name != null && name.endsWith(CREATE_INPUT) ? types.get(name.substring(0, name.length() - CREATE_INPUT.length())) : null;
        return owner != null && createInputName(owner) != null ? createInputType(owner) : t;
    }

    /** The ends of the names of a type's save as and revise input types (the type constants SaveAsInput, ReviseInput). */
    static final String SAVE_AS_INPUT = "SaveAsInput", REVISE_INPUT = "ReviseInput";

    /**
     * @return the name of the type's save as input type (workspace objects) or revise input type (item
     *         revisions), or null when the type has none
     */
    static String operationInputName(TypeDef t, String suffix)
    {
        return (SAVE_AS_INPUT.equals(suffix) ? t.isA("WorkspaceObject") : t.isA("ItemRevision")) ? t.name + suffix : null;
    }

    /**
     * The save as or revise input type of a type: the properties its create input gives beside the compound
     * ones; a revision's revise input leaves out what the revision keeps of its item.
     */
    TypeDef operationInputType(TypeDef owner, String suffix)
    {
        TypeDef in = inputTypes.get(owner.name + suffix);
        if (in == null)
        {
            in = new TypeDef(owner.name + suffix, null, owner.displayName + (SAVE_AS_INPUT.equals(suffix) ? " Save As Input" : " Revise Input"));
            in.constants.put("OwningType", owner.name);
            TypeDef item = types.get("Item");
            for (TypeDef.PropDef p : createInputType(owner).props.values())
            {
                boolean ofItem = REVISE_INPUT.equals(suffix) && item != null && item.props.containsKey(p.name);
                if (p.compoundType == null && p.valueType != TypeDef.REF && !ofItem)
                {
                    in.props.put(p.name, p);
                }
            }
            inputTypes.put(owner.name + suffix, in);
        }
        return in;
    }

    /** The end of a create input type's name: the name of its owning type, then this. */
    static final String CREATE_INPUT = "CreI";

    /**
     * @return the name of the create input type of the type, or null for runtime and system types
     *         (not made by a create input)
     */
    static String createInputName(TypeDef t)
    {
        return t.isA("POM_application_object") ? t.name + CREATE_INPUT : null;
    }

    /**
     * The create input type of a persistent type: the properties given on creation (the type's
     * own and inherited ones, not the system's nor the lists of references the server keeps), the
     * constants OwningType and Fnd0EnableUsageOfDialog, for an item the compound "revision"
     * made by its revision type's create input, and for a revision the compound datasets
     * "IMAN_specification".
     */
    TypeDef createInputType(TypeDef owner)
    {
        TypeDef in = inputTypes.get(owner.name);
        if (in != null)
        {
            return in;
        }
        in = new TypeDef(owner.name + CREATE_INPUT, null, owner.displayName + " Create Input");
        in.constants.put("OwningType", owner.name);
        in.constants.put("Fnd0EnableUsageOfDialog", "true");
        TypeDef workspaceObject = types.get("WorkspaceObject");
        for (TypeDef.PropDef p : owner.allProps().values())
        {
            boolean system = types.get("POM_object").props.containsKey(p.name)
                    || (workspaceObject != null && workspaceObject.props.containsKey(p.name) && !p.name.startsWith("object_"));
            // an item's part identifier is a runtime property (its ID), not given on creation
            system |= p.name.equals("fnd0PartIdentifier");
            if (!system && !(p.valueType == TypeDef.REF && (p.array || p.name.equals("items_tag"))))
            {
                in.props.put(p.name, p);
            }
        }
        // a workspace object is made with a name (a revision takes its item's)
        if (in.props.containsKey("object_name") && !owner.isA("ItemRevision"))
        {
            in.required.add("object_name");
        }
        if (owner.isA("Item"))
        {
            TypeDef revisionType = types.get(owner.name + "Revision");
            TypeDef.PropDef revision = new TypeDef.PropDef("revision", TypeDef.REF, false, "Revision");
            revision.compoundType = (revisionType != null ? revisionType.name : "ItemRevision") + CREATE_INPUT;
            in.props.put(revision.name, revision);
        }
        // a revision's specifications: the datasets made with it (the files attached on creation)
        if (owner.isA("ItemRevision"))
        {
            TypeDef.PropDef specification = new TypeDef.PropDef("IMAN_specification", TypeDef.REF, true, "Specifications");
            specification.compoundType = "Dataset" + CREATE_INPUT;
            in.props.put(specification.name, specification);
        }
        inputTypes.put(owner.name, in);
        return in;
    }

    ServerObject get(String uid)
    {
        return uid == null ? null : objects.get(uid);
    }

    /**
     * Creates an object of the type with a new UID.
     */
    /**
     * @return the revision type of the item type: "<type>Revision" or "<type> Revision", null when there is none
     */
    TypeDef revisionType(TypeDef itemType)
    {
        return type(itemType.name + "Revision") != null ? type(itemType.name + "Revision") : type(itemType.name + " Revision");
    }

    ServerObject create(TypeDef type, ServerObject owner, ServerObject group)
    {
        String uid;
        do
        {
            uid = "S" + Integer.toString(nextUid++, 36) + type.name.hashCode();
        }
        while (objects.containsKey(uid));
        ServerObject o = new ServerObject(uid, type);
        o.set("object_type", type.name);
        made(o, Calendar.getInstance(), owner);
        if (group != null)
        {
            o.set("owning_group", group);
        }
        objects.put(uid, o);
        return o;
    }

    /**
     * An object made at the time by the user (its owner, when there is one): created and last
     * modified then by the user, where the seed gives no other date or last modifying user.
     */
    private static void made(ServerObject o, Calendar when, ServerObject user)
    {
        o.set("creation_date", when);
        if (o.first("last_mod_date") == null)
        {
            o.set("last_mod_date", when);
        }
        if (user != null)
        {
            o.set("owning_user", user);
            o.set("last_mod_user", o.first("last_mod_user") != null ? o.first("last_mod_user") : user);
        }
    }

    /**
     * Deletes the object and drops the references to it from the other objects.
     */
    void delete(ServerObject o)
    {
        objects.remove(o.uid);
        for (ServerObject other : objects.values())
        {
            for (List<Object> values : other.values.values())
            {
                while (values.remove(o))
                {
                    // all references
                }
            }
        }
    }

    /**
     * @return the objects that refer to the object in a property
     */
    List<ServerObject> referencers(ServerObject target)
    {
        List<ServerObject> list = new ArrayList<ServerObject>();
        for (ServerObject o : objects.values())
        {
            for (List<Object> values : o.values.values())
            {
                if (values.contains(target))
                {
                    list.add(o);
                    break;
                }
            }
        }
        return list;
    }

    /**
     * @return a new ticket for the local file
     */
    String ticket(File file)
    {
        String t = "ticket-" + (nextTicket++) + "-" + Integer.toHexString(file.getAbsolutePath().hashCode());
        tickets.put(t, file);
        return t;
    }
}
