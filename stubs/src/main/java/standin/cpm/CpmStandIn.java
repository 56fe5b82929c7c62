// Stand-in for the compliance grading server (CPM, a service outside this project) that Export Compliance to Service
// asks: it answers at the addresses of the MDS_CPM_SERVER_REGULATIONS, MDS_CPM_SERVER_GRADE and MDS_CPM_SERVER_BOM
// settings. "regulations" lists the regulations of standin/cpm/regulations.xml; "grade" keeps the posted BOM under a
// new identifier and answers it; "bom/<identifier>" answers that BOM graded. The rule: for each regulation the BOM
// names, a commercial part is FAIL when a substance of its vendor parts' materials (by CAS number or name) is one
// the regulation lists, NO_DATA when its vendor parts have no material, else PASS; a regulation not in the file
// gives UNKNOWN.
package standin.cpm;

import standin.HttpStandIn;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class CpmStandIn
{
    private static final String MODEL = "http://pe-international.com/cpm/model";

    private static final String LIST = "http://pe-international.com/cpm/regulationlist";

    private static final Map<String, String> BOMS = new LinkedHashMap<String, String>();

    private static final Set<Integer> PORTS = new HashSet<Integer>();

    private CpmStandIn()
    {
    }

    /** Serves at the URL's port; where another process on this machine serves it already, that one answers. */
    public static synchronized void serve(String url)
    {
        URI uri = URI.create(url);
        if (!PORTS.add(uri.getPort()))
        {
            return;
        }
        HttpStandIn.serve(uri.getPort(), "/", (exchange, text) -> {
            String path = exchange.getRequestURI().getPath();
            return answer(path.substring(path.lastIndexOf('/', path.length() - 2) + 1), path, text);
        });
    }

    static synchronized String answer(String last, String path, String posted) throws Exception
    {
        Document regulations = parse(CpmStandIn.class.getResourceAsStream("/standin/cpm/regulations.xml"));
        if (last.equals("regulations"))
        {
            Document list = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = list.createElementNS(LIST, "RegulationList");
            root.setAttribute("xmlns:m", MODEL);
            list.appendChild(root);
            for (Element r : elements(regulations.getDocumentElement(), null, "regulation"))
            {
                Element e = list.createElementNS(LIST, "regulations");
                for (String a : new String[] { "id", "name", "version" })
                {
                    e.setAttributeNS(MODEL, "m:" + a, r.getAttribute(a));
                }
                root.appendChild(e);
            }
            return text(list);
        }
        if (!posted.isEmpty())
        {
            String identifier = String.valueOf(BOMS.size() + 1);
            BOMS.put(identifier, posted);
            return identifier;
        }
        String bomText = BOMS.get(last);
        if (bomText == null || !path.contains("/bom/"))
        {
            throw new IllegalArgumentException("No BOM " + last);
        }
        Document bom = parse(new ByteArrayInputStream(bomText.getBytes(StandardCharsets.UTF_8)));
        Element root = bom.getDocumentElement();
        String prefix = root.getPrefix() == null ? "" : root.getPrefix() + ":";
        Map<String, String> names = new LinkedHashMap<String, String>();
        for (Element s : elements(root, MODEL, "substance"))
        {
            names.put(s.getAttributeNS(MODEL, "casNumber"), s.getAttributeNS(MODEL, "name"));
        }
        for (Element part : elements(root, MODEL, "commercialPart"))
        {
            Set<String> substances = new HashSet<String>();
            boolean materials = false;
            for (Element vendorPartId : elements(part, MODEL, "vendorPartIds"))
            {
                for (Element vendorPart : elements(root, MODEL, "vendorPart"))
                {
                    if (vendorPart.getAttributeNS(MODEL, "id").equals(vendorPartId.getTextContent().trim()))
                    {
                        for (Element material : elements(vendorPart, MODEL, "material"))
                        {
                            materials = true;
                            for (Element entry : elements(material, MODEL, "substance"))
                            {
                                String id = entry.getAttributeNS(MODEL, "substanceId");
                                substances.add(id.toLowerCase());
                                substances.add(String.valueOf(names.get(id)).toLowerCase());
                            }
                        }
                    }
                }
            }
            for (Element old : elements(part, MODEL, "complianceStates"))
            {
                part.removeChild(old);
            }
            Node first = part.getFirstChild();
            for (Element state : elements(root, MODEL, "complianceStates"))
            {
                if (state.getParentNode() != root)
                {
                    continue;
                }
                Element regulation = elements(state, MODEL, "regulation").get(0);
                String value = "UNKNOWN";
                for (Element listed : elements(regulations.getDocumentElement(), null, "regulation"))
                {
                    if (listed.getAttribute("id").equals(regulation.getAttributeNS(MODEL, "id")))
                    {
                        value = materials ? "PASS" : "NO_DATA";
                        for (Element s : elements(listed, null, "substance"))
                        {
                            if (substances.contains(s.getAttribute("casNumber").toLowerCase()) || substances.contains(s.getAttribute("name").toLowerCase()))
                            {
                                value = "FAIL";
                            }
                        }
                    }
                }
                Element graded = bom.createElementNS(MODEL, prefix + "complianceStates");
                graded.appendChild(regulation.cloneNode(true));
                Element valueElement = bom.createElementNS(MODEL, prefix + "value");
                valueElement.setTextContent(value);
                graded.appendChild(valueElement);
                part.insertBefore(graded, first);
            }
        }
        return text(bom);
    }

    private static Document parse(InputStream in) throws Exception
    {
        try (InputStream input = in)
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().parse(input);
        }
    }

    private static List<Element> elements(Element parent, String namespace, String name)
    {
        List<Element> list = new ArrayList<Element>();
        NodeList nodes = namespace == null ? parent.getElementsByTagName(name) : parent.getElementsByTagNameNS(namespace, name);
        for (int i = 0; i < nodes.getLength(); i++)
        {
            list.add((Element) nodes.item(i));
        }
        return list;
    }

    private static String text(Document doc) throws Exception
    {
        StringWriter text = new StringWriter();
        javax.xml.transform.Transformer out = TransformerFactory.newInstance().newTransformer();
        out.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        out.transform(new DOMSource(doc), new StreamResult(text));
        return text.toString();
    }
}
