// Part of the stand-in for the PLM server (a host program, not part of this project): the server's
// user methods that the materials part calls through the user service (its parameter types, then the
// call with the arguments as text): the material search, the MatML of selected materials, the request to
// the external material database (the server fetches the URL it is given) and the access-manager bypass
// (the stand-in checks no access there); the tags those methods hand objects back by; and preference
// definitions.
package standin.server;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soaictstubs.longSeqValue_u;
import com.teamcenter.soaictstubs.uidSeqValue_u;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class MaterialHandlers
{
    /** The user methods' argument and return types as the client numbers them (100 + type: an array). */
    private static final int LOGICAL = 6, STRING = 8, TAG = 9, ARRAY = 100;

    /** A user method: its argument types, its return type and what it does. */
    private interface Method
    {
        String call(Request r, List<String> args) throws ServiceException;
    }

    private static final Map<String, int[]> SIGNATURES = new HashMap<String, int[]>();
    private static final Map<String, Method> METHODS = new HashMap<String, Method>();

    /** The objects handed out by tag: a tag is the index in this list plus one. */
    private static final List<String> TAGS = new ArrayList<String>();

    private MaterialHandlers()
    {
    }

    private static synchronized int tag(ServerObject o)
    {
        int i = TAGS.indexOf(o.uid);
        if (i < 0)
        {
            TAGS.add(o.uid);
            i = TAGS.size() - 1;
        }
        return i + 1;
    }

    private static synchronized String uidOfTag(int tag)
    {
        return tag > 0 && tag <= TAGS.size() ? TAGS.get(tag - 1) : "";
    }

    /**
     * @return the values as the user service's array text: the count, each value's length in bytes,
     *         then the values, e.g. "2,3,4,abcdefg"
     */
    private static String array(List<String> values)
    {
        StringBuilder head = new StringBuilder().append(values.size()).append(',');
        StringBuilder body = new StringBuilder();
        for (String v : values)
        {
            head.append(v.getBytes(StandardCharsets.UTF_8).length).append(',');
            body.append(v);
        }
        return head.append(body).toString();
    }

    private static boolean like(String value, String pattern)
    {
        StringBuilder re = new StringBuilder();
        for (char c : pattern.toCharArray())
        {
            re.append(c == '*' ? ".*" : c == '?' ? "." : java.util.regex.Pattern.quote(String.valueOf(c)));
        }
        return java.util.regex.Pattern.compile(re.toString(), java.util.regex.Pattern.CASE_INSENSITIVE | java.util.regex.Pattern.DOTALL).matcher(value).matches();
    }

    private static double number(String text)
    {
        return Double.parseDouble(text.trim().replace(',', '.'));
    }

    /**
     * @return the derived unit that the unit alternative name of the symbol names, or null
     */
    private static ServerObject derivedUnit(Store store, String symbol)
    {
        for (ServerObject alt : store.objects.values())
        {
            if (alt.type.isA("Mat1UnitAltName") && alt.string("object_name").equals(symbol))
            {
                return (ServerObject) alt.first("mat1DerivedUnit");
            }
        }
        return null;
    }

    /**
     * @return the value in the unit of the symbol as a value in its base unit (a value in a derived
     *         unit is the base value times the factor plus the offset)
     */
    private static double toBaseUnit(Store store, double value, String symbol)
    {
        ServerObject unit = derivedUnit(store, symbol);
        if (unit == null || !(unit.first("mat1DerivedUnitFactor") instanceof Number))
        {
            return value;
        }
        double factor = ((Number) unit.first("mat1DerivedUnitFactor")).doubleValue();
        double offset = unit.first("mat1DerivedUnitOffset") instanceof Number ? ((Number) unit.first("mat1DerivedUnitOffset")).doubleValue() : 0;
        return factor == 0 ? value : (value - offset) / factor;
    }

    /**
     * @return the material revision's parameters and inherited parameters
     */
    private static List<ServerObject> parameters(ServerObject revision)
    {
        List<ServerObject> list = new ArrayList<ServerObject>();
        for (String property : new String[] { "mat1Parameters", "mat1InheritedParameters" })
        {
            for (Object p : revision.get(property))
            {
                if (p instanceof ServerObject)
                {
                    list.add((ServerObject) p);
                }
            }
        }
        return list;
    }

    /**
     * @return whether the revision holds a parameter of the property descriptor whose value matches:
     *         text by the pattern, a number (in the base unit) in the range min:max or equal to it
     */
    private static boolean hasParameter(Store store, ServerObject revision, String metaUid, String value)
    {
        for (ServerObject p : parameters(revision))
        {
            ServerObject meta = (ServerObject) (p.first("mat1MetaParameter") instanceof ServerObject ? p.first("mat1MetaParameter") : null);
            if (meta == null || !meta.uid.equals(metaUid))
            {
                continue;
            }
            if (!(p.first("mat1Value") instanceof Number))
            {
                if (like(p.string("mat1Value"), value))
                {
                    return true;
                }
                continue;
            }
            String unit = p.string("mat1UnitAliasName");
            double low = toBaseUnit(store, ((Number) p.first("mat1Value")).doubleValue(), unit);
            double high = Boolean.TRUE.equals(p.first("mat1IsInRange")) && p.first("mat1ValueMax") instanceof Number
                    ? toBaseUnit(store, ((Number) p.first("mat1ValueMax")).doubleValue(), unit) : low;
            String[] bounds = value.split(":", -1);
            double min = bounds[0].isEmpty() ? -Double.MAX_VALUE : number(bounds[0]);
            double max = bounds.length < 2 ? min : bounds[1].isEmpty() ? Double.MAX_VALUE : number(bounds[1]);
            if (high >= Math.min(min, max) && low <= Math.max(min, max))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * @return whether the revision uses the substance with a composition (percent) that the operation
     *         and value(s) allow; the operation NOT asks for a revision that does not use it
     */
    private static boolean usesSubstance(Store store, ServerObject revision, String substanceUid, String op, String value)
    {
        for (ServerObject rel : store.objects.values())
        {
            if (!rel.type.isA("Mat1UsesSubstance") || rel.first("primary_object") != revision || !(rel.first("secondary_object") instanceof ServerObject)
                    || !((ServerObject) rel.first("secondary_object")).uid.equals(substanceUid))
            {
                continue;
            }
            if (op.equals("NOT"))
            {
                return false;
            }
            double c = rel.first("mat1composition") instanceof Number ? ((Number) rel.first("mat1composition")).doubleValue() : 0;
            String[] bounds = value.split(":", -1);
            double v = number(bounds[0]);
            if (bounds.length > 1)
            {
                double cMax = Boolean.TRUE.equals(rel.first("mat1composition_in_range")) && rel.first("mat1max_composition") instanceof Number
                        ? ((Number) rel.first("mat1max_composition")).doubleValue() : c;
                return cMax >= v && c <= number(bounds[1]);
            }
            return op.equals("=") ? c == v : op.equals(">") ? c > v : op.equals("<") ? c < v : op.equals("<=") ? c <= v : c >= v;
        }
        return op.equals("NOT");
    }

    /**
     * @return whether the revision meets one line of the search text (MDSSearchService): its name or
     *         ID, description, release status, a property, class path, catalog, parameter or substance
     */
    private static boolean meets(Store store, ServerObject revision, String line)
    {
        String[] f = line.split(";", -1);
        ServerObject item = (ServerObject) (revision.first("items_tag") instanceof ServerObject ? revision.first("items_tag") : null);
        switch (f[0].replaceAll("\\d+$", ""))
        {
            case "MATERIAL_NAME":
                return like(revision.string("object_name"), f[1]) || item != null && like(item.string("item_id"), f[1]);
            case "MATERIAL_DESCRIPTION":
                return like(revision.string("object_desc"), f[1]);
            case "MATERIAL_RELEASESTATUS":
                for (Object s : revision.get("release_status_list"))
                {
                    if (s instanceof ServerObject && like(((ServerObject) s).string("name"), f[1]))
                    {
                        return true;
                    }
                }
                return false;
            case "MATERIAL_CUSTOM_ATTR":
                for (Object v : revision.get(f[2]))
                {
                    if (like(Marshal.text(v), f[3]))
                    {
                        return true;
                    }
                }
                return false;
            case "MATERIAL_CLASS":
                for (Object c : revision.get("mat1MatClassifications"))
                {
                    String path = c instanceof ServerObject ? ((ServerObject) c).string("mat1MatClassPath") : "";
                    if (path.equals(f[1]) || path.startsWith(f[1] + "|"))
                    {
                        return true;
                    }
                }
                return false;
            case "MATERIAL_CATALOG":
                List<Object> catalogRevisions = new ArrayList<Object>(revision.get("mat1MatCatalogRevisions"));
                catalogRevisions.addAll(revision.get("mat1MatCatalogRev"));
                for (Object c : catalogRevisions)
                {
                    Object catalog = c instanceof ServerObject ? ((ServerObject) c).first("items_tag") : null;
                    if (catalog instanceof ServerObject && ((ServerObject) catalog).uid.equals(f[1]))
                    {
                        return true;
                    }
                }
                return false;
            case "MATERIAL_PARA":
                return hasParameter(store, revision, f[1], f[2]);
            case "MATERIAL_SUBS":
                return usesSubstance(store, revision, f[1], f[2], f.length > 3 ? f[3] : "");
            default:
                // test lab criteria (checks, colors) hold for no material here
                return false;
        }
    }

    private static String xml(String text)
    {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    private static String join(List<Object> values)
    {
        StringBuilder s = new StringBuilder();
        for (Object v : values)
        {
            s.append(s.length() > 0 ? "," : "").append(Marshal.text(v));
        }
        return s.toString();
    }

    private static String units(String symbol)
    {
        return symbol.isEmpty() ? "<Unitless/>" : "<Units name=\"" + xml(symbol) + "\"><Unit><Name>" + xml(symbol) + "</Name></Unit></Units>";
    }

    /**
     * @return the MatML document of the material revisions of the lines "item ID;revision ID": per
     *         material its name, classes and a value (a range, a text, or a smart table's curves as a
     *         property over a parameter) per parameter, with the properties' names and units
     */
    private static String matml(Store store, String revisions)
    {
        StringBuilder materials = new StringBuilder();
        StringBuilder metadata = new StringBuilder();
        List<String> details = new ArrayList<String>();
        for (String line : revisions.split("\n"))
        {
            String[] ids = line.split(";", -1);
            for (ServerObject rev : store.objects.values())
            {
                Object item = rev.first("items_tag");
                if (!rev.type.isA("Mat1MaterialRevision") || !(item instanceof ServerObject) || !((ServerObject) item).string("item_id").equals(ids[0])
                        || ids.length > 1 && !rev.string("item_revision_id").equals(ids[1]))
                {
                    continue;
                }
                materials.append("<Material><BulkDetails><Name>").append(xml(rev.string("object_name"))).append("</Name>");
                for (Object c : rev.get("mat1MatClassifications"))
                {
                    materials.append("<Class><Name>").append(xml(((ServerObject) c).string("mat1MatClassPath"))).append("</Name></Class>");
                }
                for (ServerObject p : parameters(rev))
                {
                    String name = p.string("object_name");
                    String id = "p" + Math.abs(name.hashCode());
                    if (!p.get("mat1ListOfCurves").isEmpty())
                    {
                        String x = "x" + Math.abs(p.string("mat1DimensionX").hashCode());
                        for (Object c : p.get("mat1ListOfCurves"))
                        {
                            ServerObject curve = (ServerObject) c;
                            materials.append("<PropertyData property=\"").append(x).append("\"><Data format=\"float\">").append(join(curve.get("mat1ValuesX")))
                                    .append("</Data><ParameterValue parameter=\"").append(id).append("\" format=\"float\"><Data>").append(join(curve.get("mat1ValuesY")))
                                    .append("</Data></ParameterValue></PropertyData>");
                        }
                        if (!details.contains(x))
                        {
                            details.add(x);
                            metadata.append("<PropertyDetails id=\"").append(x).append("\"><Name>").append(xml(p.string("mat1DimensionX"))).append("</Name>")
                                    .append(units(p.string("mat1UnitXAliasName"))).append("</PropertyDetails>");
                        }
                        if (!details.contains(id))
                        {
                            details.add(id);
                            metadata.append("<ParameterDetails id=\"").append(id).append("\"><Name>").append(xml(name)).append("</Name>")
                                    .append(units(p.string("mat1UnitYAliasName"))).append("</ParameterDetails>");
                        }
                        continue;
                    }
                    boolean isNumber = p.first("mat1Value") instanceof Number;
                    String value = p.string("mat1Value") + (isNumber && Boolean.TRUE.equals(p.first("mat1IsInRange")) ? "," + p.string("mat1ValueMax") : "");
                    materials.append("<PropertyData property=\"").append(id).append("\"><Data format=\"").append(isNumber ? "float" : "string").append("\">")
                            .append(xml(value)).append("</Data></PropertyData>");
                    if (!details.contains(id))
                    {
                        details.add(id);
                        metadata.append("<PropertyDetails id=\"").append(id).append("\"><Name>").append(xml(name)).append("</Name>")
                                .append(units(isNumber ? p.string("mat1UnitAliasName") : "")).append("</PropertyDetails>");
                    }
                }
                materials.append("<ExternalIdentifier>").append(xml(((ServerObject) item).string("item_id"))).append("</ExternalIdentifier></BulkDetails></Material>");
            }
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-16\"?>\n<MatML_Doc>" + materials + "<Metadata>" + metadata + "</Metadata></MatML_Doc>\n";
    }

    static void register(StandInServer server)
    {
        final Store store = server.store;
        // the compliance grading server's stand-in answers at the addresses the site's settings name
        for (String setting : new String[] { "MDS_CPM_SERVER_REGULATIONS", "MDS_CPM_SERVER_GRADE", "MDS_CPM_SERVER_BOM" })
        {
            List<String> grading = store.preferences("site").get(setting);
            if (grading != null && !grading.isEmpty())
            {
                standin.cpm.CpmStandIn.serve(grading.get(0));
            }
        }
        SIGNATURES.put("MDS_invoke_material_search", new int[] { STRING, ARRAY + TAG });
        METHODS.put("MDS_invoke_material_search", new Method()
        {
            public String call(Request r, List<String> args)
            {
                // the material revisions that meet every line of the search text
                List<String> tags = new ArrayList<String>();
                for (ServerObject rev : store.objects.values())
                {
                    boolean all = rev.type.isA("Mat1MaterialRevision");
                    for (String line : args.get(0).split("\n"))
                    {
                        all &= line.trim().isEmpty() || meets(store, rev, line.trim());
                    }
                    if (all)
                    {
                        tags.add(String.valueOf(tag(rev)));
                    }
                }
                return array(tags);
            }
        });
        SIGNATURES.put("IMM_GetMatML_for_Selected_Material", new int[] { STRING, STRING, STRING, ARRAY + STRING });
        METHODS.put("IMM_GetMatML_for_Selected_Material", new Method()
        {
            public String call(Request r, List<String> args)
            {
                // (source format, target format, "item ID;revision ID" lines): one MatML document
                List<String> doc = new ArrayList<String>();
                doc.add(matml(store, args.get(2)));
                return array(doc);
            }
        });
        SIGNATURES.put("MDS_HTTP_Call", new int[] { STRING, ARRAY + STRING });
        METHODS.put("MDS_HTTP_Call", new Method()
        {
            public String call(Request r, List<String> args) throws ServiceException
            {
                // the server fetches the URL (the external material database's request) and answers
                // the document it gets; an address that does not answer is the call's error. The
                // database's stand-in answers at the address the site's setting names.
                List<String> database = store.preferences("site").get("IMM_WIAM_SERVER_URL");
                if (database != null && !database.isEmpty())
                {
                    standin.wiam.WiamStandIn.serve(database.get(0));
                }
                try (java.io.InputStream in = new java.net.URL(args.get(0)).openStream())
                {
                    return array(List.of(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
                }
                catch (java.io.IOException e)
                {
                    throw new ServiceException("The request " + args.get(0) + " failed: " + e, DataHandlers.NOT_FOUND, 3);
                }
            }
        });
        SIGNATURES.put("MDS_set_AM_bypass", new int[] { LOGICAL, 5 });
        METHODS.put("MDS_set_AM_bypass", new Method()
        {
            public String call(Request r, List<String> args)
            {
                // the stand-in checks no write access of material revisions: nothing to bypass
                return "0";
            }
        });
        server.register("ICT-UserService", "getMethodParameters", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws Exception
            {
                // (uid, method, its argument types, its return type)
                String name = Marshal.text(r.args[1]);
                int[] signature = SIGNATURES.get(name);
                if (signature == null)
                {
                    throw new ServiceException("The user method " + name + " is not registered.", DataHandlers.NOT_FOUND, 3);
                }
                longSeqValue_u types = new longSeqValue_u();
                types.seqValue(java.util.Arrays.copyOf(signature, signature.length - 1));
                IcctHandlers.hold(r, 2, types);
                IcctHandlers.hold(r, 3, signature[signature.length - 1]);
                return new Reply();
            }
        });
        server.register("ICT-UserService", "callMethod", new StandInServer.Handler()
        {
            public Reply handle(Request r) throws Exception
            {
                // (uid, method, the arguments as text, its result as text)
                String name = Marshal.text(r.args[1]);
                Method m = METHODS.get(name);
                if (m == null)
                {
                    throw new ServiceException("The user method " + name + " is not registered.", DataHandlers.NOT_FOUND, 3);
                }
                List<String> args = new ArrayList<String>();
                for (Object a : Marshal.list(((com.teamcenter.soaictstubs.stringSeqValue_u) r.args[2]).seqValue()))
                {
                    args.add(Marshal.text(a));
                }
                IcctHandlers.hold(r, 3, m.call(r, args));
                return new Reply();
            }
        });
        server.register("ICT-Server", "getServerEncodingName", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // the encoding of the user methods' text (array values are sized in its bytes)
                IcctHandlers.hold(r, 1, StandardCharsets.UTF_8.name());
                return new Reply();
            }
        });
        server.register("ICT-Session", "convertTagsToUids", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                int[] tags = (int[]) r.args[1];
                String[] uids = new String[tags.length];
                for (int i = 0; i < tags.length; i++)
                {
                    uids[i] = uidOfTag(tags[i]);
                }
                uidSeqValue_u u = new uidSeqValue_u();
                u.seqValue(uids);
                IcctHandlers.hold(r, 2, u);
                return new Reply();
            }
        });
        server.register("Administration-PreferenceManagement", "setPreferencesDefinition", new StandInServer.Handler()
        {
            public Reply handle(Request r)
            {
                // A definition that any user protects may be made by any user, others by
                // administrators; its values (if any) hold at the site, else it holds no value yet.
                Reply reply = new Reply();
                boolean admin = false;
                for (ServerObject gm : SessionHandlers.memberships(store, r.session.user))
                {
                    admin |= gm.first("group") instanceof ServerObject && ((ServerObject) gm.first("group")).string("name").equals("dba");
                }
                for (Object in : Marshal.list(r.in(0, "setPreferencesDefinitionIns")))
                {
                    Object definition = Marshal.get(in, "definition");
                    String name = Marshal.str(definition, "name");
                    if (!admin && !Marshal.str(definition, "protectionScope").equals("User"))
                    {
                        reply.data.error(515001, "Only an administrator may define the preference " + name + ".", null, null);
                        continue;
                    }
                    List<String> values = new ArrayList<String>();
                    for (Object v : Marshal.list(Marshal.get(in, "values")))
                    {
                        values.add(Marshal.text(v));
                    }
                    store.preferenceDefinitions.put(name, List.of(Marshal.str(definition, "type"), Marshal.str(definition, "protectionScope"),
                            Marshal.str(definition, "category"), Marshal.str(definition, "description")));
                    if (!values.isEmpty() || !store.preferences("site").containsKey(name))
                    {
                        store.preferences("site").put(name, values);
                    }
                }
                return reply;
            }
        });
    }
}
