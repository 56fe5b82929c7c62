// Part of the stand-in for the PLM server (a host program, not part of this project): requests
// written as JSON documents (the JSON tunnel of hosted pages): the document's body is the
// operation's input, the reply goes back as a JSON document with its objects and their
// properties.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class JsonDocuments
{
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private JsonDocuments()
    {
    }

    /**
     * @return the input of a document: its body, else the whole document
     */
    static Object input(String document)
    {
        Object doc = GSON.fromJson(document, Object.class);
        if (doc instanceof Map && ((Map<?, ?>) doc).containsKey("body"))
        {
            return ((Map<?, ?>) doc).get("body");
        }
        return doc;
    }

    static String reply(Reply reply)
    {
        Map<String, Object> objects = new LinkedHashMap<String, Object>();
        Object out = reply.value != null ? json(reply.value, objects) : json(reply.fields, objects);
        Map<String, Object> doc = new LinkedHashMap<String, Object>();
        doc.put("output", out);
        doc.put("modelObjects", objects);
        return GSON.toJson(doc);
    }

    static String error(String qname, int code, String message)
    {
        Map<String, Object> doc = new LinkedHashMap<String, Object>();
        doc.put(".QName", qname);
        doc.put("code", code);
        doc.put("level", 3);
        doc.put("message", message);
        return GSON.toJson(doc);
    }

    /**
     * @return the value as JSON data; objects are written as their UIDs, and themselves into the
     *         objects of the document
     */
    private static Object json(Object v, Map<String, Object> objects)
    {
        if (v == null || v instanceof String || v instanceof Number || v instanceof Boolean)
        {
            return v;
        }
        if (v instanceof ServerObject)
        {
            ServerObject o = (ServerObject) v;
            if (!objects.containsKey(o.uid))
            {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("uid", o.uid);
                m.put("type", o.type.name);
                Map<String, Object> props = new LinkedHashMap<String, Object>();
                objects.put(o.uid, m);
                for (Map.Entry<String, List<Object>> e : o.values.entrySet())
                {
                    List<String> db = new ArrayList<String>();
                    List<String> ui = new ArrayList<String>();
                    for (Object x : e.getValue())
                    {
                        db.add(Marshal.text(x));
                        ui.add(Marshal.display(x));
                    }
                    Map<String, Object> p = new LinkedHashMap<String, Object>();
                    p.put("dbValues", db);
                    p.put("uiValues", ui);
                    props.put(e.getKey(), p);
                }
                m.put("props", props);
            }
            return o.uid;
        }
        if (v instanceof Reply.Data)
        {
            Reply.Data d = (Reply.Data) v;
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("created", json(d.created, objects));
            m.put("updated", json(d.updated, objects));
            m.put("plain", json(d.plain, objects));
            m.put("deleted", d.deleted);
            List<Object> errors = new ArrayList<Object>();
            for (Reply.Error e : d.errors)
            {
                Map<String, Object> em = new LinkedHashMap<String, Object>();
                em.put("code", e.code);
                em.put("message", e.message);
                em.put("clientId", e.clientId);
                em.put("uid", e.object == null ? null : e.object.uid);
                errors.add(em);
            }
            m.put("partialErrors", errors);
            return m;
        }
        if (v instanceof Map)
        {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet())
            {
                if (!String.valueOf(e.getKey()).startsWith("@"))
                {
                    m.put(String.valueOf(json(e.getKey(), objects)), json(e.getValue(), objects));
                }
            }
            return m;
        }
        if (v instanceof Iterable || v.getClass().isArray())
        {
            List<Object> l = new ArrayList<Object>();
            for (Object x : Marshal.list(v))
            {
                l.add(json(x, objects));
            }
            return l;
        }
        return Marshal.text(v);
    }
}
