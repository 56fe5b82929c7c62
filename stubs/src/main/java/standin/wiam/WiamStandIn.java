// Stand-in for the external material database (WIAM) that the materials part's search area asks through the
// server (a service outside this project): it answers at the address of the IMM_WIAM_SERVER_URL setting, from
// the VDA 231-200 entries of standin/wiam/materials.xml: the entries matching a search (searchterm and property
// criteria), one entry by "<database>_<material ID>", and the list of its properties.
package standin.wiam;

import standin.HttpStandIn;

import java.io.InputStream;
import java.io.StringWriter;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class WiamStandIn
{
    private static boolean served;

    private WiamStandIn()
    {
    }

    /** Serves at the URL's port and path; where another process on this machine serves it already, that one answers. */
    public static synchronized void serve(String url)
    {
        if (served)
        {
            return;
        }
        URI uri = URI.create(url);
        String base = uri.getPath().endsWith("/") ? uri.getPath() : uri.getPath() + "/";
        // where the address is taken, another stand-in on this machine answers it
        served = HttpStandIn.serve(uri.getPort(), base, (exchange, body) ->
                answer(exchange.getRequestURI().getPath().substring(base.length()), exchange.getRequestURI().getRawQuery()));
    }

    static String answer(String request, String query) throws Exception
    {
        Document doc;
        try (InputStream in = WiamStandIn.class.getResourceAsStream("/standin/wiam/materials.xml"))
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            doc = factory.newDocumentBuilder().parse(in);
        }
        List<Element> entries = children(doc.getDocumentElement(), "VDA_231_200_Entry");
        if (request.startsWith("properties"))
        {
            Map<String, String> names = new LinkedHashMap<String, String>();
            for (Element entry : entries)
            {
                for (Element p : descendants(entry, "Property"))
                {
                    names.put(p.getAttribute("Key"), p.getAttribute("Name") + " [" + p.getAttribute("Unit") + "]");
                }
            }
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, String> name : names.entrySet())
            {
                text.append(name.getKey()).append(':').append(name.getValue()).append('\n');
            }
            return text.toString();
        }
        List<Element> found = new ArrayList<Element>();
        if (request.startsWith("search"))
        {
            for (Element entry : entries)
            {
                if (matches(entry, query))
                {
                    found.add(entry);
                }
            }
        }
        else
        {
            String id = request.substring(request.lastIndexOf('/') + 1);
            for (Element entry : entries)
            {
                Element source = descendants(entry, "SourceEntry").get(0);
                String materialId = descendants(entry, "MaterialEntry").get(0).getAttribute("MaterialEntryId");
                if (id.equals(materialId) || id.equals(source.getAttribute("SourceEntryId").split(":")[0] + "_" + materialId))
                {
                    found.add(entry);
                }
            }
            if (found.isEmpty())
            {
                throw new IllegalArgumentException("No material " + id);
            }
        }
        for (Element entry : entries)
        {
            if (!found.contains(entry))
            {
                doc.getDocumentElement().removeChild(entry);
            }
        }
        StringWriter text = new StringWriter();
        javax.xml.transform.Transformer out = TransformerFactory.newInstance().newTransformer();
        out.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        out.transform(new DOMSource(doc), new StreamResult(text));
        return text.toString();
    }

    /** searchterm: in the description or the material ID ('*' any text); KEY=13_text: the value holds the text; KEY=4_a,b: a number from a to b. */
    private static boolean matches(Element entry, String query) throws Exception
    {
        for (String criterion : query == null ? new String[0] : query.split("&"))
        {
            int eq = criterion.indexOf('=');
            if (eq < 0)
            {
                continue;
            }
            String key = URLDecoder.decode(criterion.substring(0, eq), StandardCharsets.UTF_8);
            String value = URLDecoder.decode(criterion.substring(eq + 1), StandardCharsets.UTF_8);
            if (key.equals("searchterm"))
            {
                String pattern = "(?i).*" + value.replace("*", ".*") + ".*";
                String text = descendants(entry, "SourceEntry").get(0).getAttribute("BriefDescription") + " "
                        + descendants(entry, "MaterialEntry").get(0).getAttribute("MaterialEntryId");
                if (!text.matches(pattern))
                {
                    return false;
                }
                continue;
            }
            String actual = null;
            for (Element v : descendants(entry, "ValueEntry"))
            {
                if (key.equals(v.getAttribute("Key")))
                {
                    actual = v.getTextContent().trim();
                }
            }
            String operation = value.substring(0, value.indexOf('_'));
            String operand = value.substring(value.indexOf('_') + 1);
            if (actual == null)
            {
                return false;
            }
            if (operation.equals("4"))
            {
                String[] range = operand.split(",");
                double number = Double.parseDouble(actual);
                if ((!range[0].isEmpty() && number < Double.parseDouble(range[0].replace(',', '.')))
                        || (range.length > 1 && !range[1].isEmpty() && number > Double.parseDouble(range[1])))
                {
                    return false;
                }
            }
            else if (!actual.toLowerCase().contains(operand.replace("*", "").toLowerCase()))
            {
                return false;
            }
        }
        return true;
    }

    private static List<Element> children(Element parent, String name)
    {
        List<Element> list = new ArrayList<Element>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n instanceof Element && name.equals(n.getLocalName()))
            {
                list.add((Element) n);
            }
        }
        return list;
    }

    private static List<Element> descendants(Element parent, String name)
    {
        List<Element> list = new ArrayList<Element>();
        NodeList nodes = parent.getElementsByTagNameNS("*", name);
        for (int i = 0; i < nodes.getLength(); i++)
        {
            list.add((Element) nodes.item(i));
        }
        return list;
    }
}
