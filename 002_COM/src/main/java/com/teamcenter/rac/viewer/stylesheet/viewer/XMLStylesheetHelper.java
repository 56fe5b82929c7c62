/*
 * Turns a parsed rendering XML document into stylesheet model objects and applies presentation
 * details to widgets, all through static methods. Page and header lists come from the XPath-style
 * queries "/rendering/page" and "/rendering/header", run through the rendering service that is
 * looked up from the bundle on each call. Each matched node is initialised against either a
 * component or a create definition. The attribute readers wrap DOM access with defaults, and the
 * two key builders walk the element parent chain to form identifiers. Other helpers resolve
 * colon-qualified property paths against create definitions, register popup menus with a workbench
 * site, and parse CSS-like font strings into SWT fonts; the only shared state is the logger.
 */
package com.teamcenter.rac.viewer.stylesheet.viewer;

import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.kernel.BOCreatePropertyDescriptor;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.viewer.Activator;
import com.teamcenter.rac.viewer.stylesheet.StylesheetRenderingService;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.Column;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.Page;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.SectionElement;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.SummaryHeader;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.XMLStylesheetElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.wb.swt.SWTResourceManager;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLStylesheetHelper
{

    public XMLStylesheetHelper() {}

    /**
     * Builds one Page per page node, initialised against the component with no create definition.
     * Every page is kept whatever its visibility, and a null document yields an empty list.
     */
    public static List<Page> getPageList(StylesheetRenderingViewer ssViewer, Document document, TCComponent tccomponent, boolean bImportLog)
    {
        List<Page> empty = new ArrayList(0);
        if(document == null)
            return empty;
        NodeList nodeList = getPageNodeList(document);
        List pageList = new ArrayList();
        // A null node list from the service counts as zero pages rather than failing.
        int numPages = nodeList == null ? 0 : nodeList.getLength();
        for(int i = 0; i < numPages; i++)
        {
            Node pageNode = null;
            pageNode = nodeList.item(i);
            Page page = new Page();
            page.initialize(ssViewer, tccomponent, null, pageNode);
            pageList.add(page);
        }

        return pageList;
    }

    /**
     * In this create-definition variant, pages are initialised with no component, and only pages
     * that report themselves visible after initialize are kept. A document whose pages are all
     * hidden gives an empty list, as does a null document or a null node list.
     */
    public static List<Page> getPageList(StylesheetRenderingViewer ssViewer, Document document, IBOCreateDefinition createDef)
    {
        List<Page> empty = new ArrayList(0);
        if(document == null)
            return empty;
        NodeList nodeList = getPageNodeList(document);
        if(nodeList == null)
            return empty;
        List pageList = new ArrayList();
        int numPages = nodeList.getLength();
        for(int i = 0; i < numPages; i++)
        {
            Node pageNode = null;
            pageNode = nodeList.item(i);
            Page page = new Page();
            page.initialize(ssViewer, null, createDef, pageNode);
            // Filtering by visibility happens only here; the component-based overloads keep hidden
            // pages.
            if(page.getIsVisible())
                pageList.add(page);
        }

        return pageList;
    }

    /**
     * Works like the component overload of getPageList, except that the document is not checked
     * for null before it is passed to the query.
     */
    public static List<Page> getDefaultSummaryPageList(StylesheetRenderingViewer ssViewer, Document document, TCComponent target)
    {
        NodeList nodeList = getPageNodeList(document);
        List pageList = new ArrayList();
        int numPages = nodeList == null ? 0 : nodeList.getLength();
        for(int i = 0; i < numPages; i++)
        {
            Node pageNode = null;
            pageNode = nodeList.item(i);
            Page page = new Page();
            page.initialize(ssViewer, target, null, pageNode);
            pageList.add(page);
        }

        return pageList;
    }

    /**
     * Returns a header only when exactly one header node exists. Zero or several matches yield
     * null, as does a null document.
     */
    public static SummaryHeader getSummaryHeader(StylesheetRenderingViewer ssViewer, Document document, TCComponent target)
    {
        SummaryHeader summaryHeader = null;
        if(document == null)
            return summaryHeader;
        StylesheetRenderingService renderingService = OSGIUtil.getService(Activator.getDefault(), StylesheetRenderingService.class);
        NodeList nodeList = renderingService.getNodes(document, "/rendering/header");
        if(nodeList != null && nodeList.getLength() == 1)
        {
            summaryHeader = new SummaryHeader();
            summaryHeader.initialize(ssViewer, target, null, nodeList.item(0));
        }
        return summaryHeader;
    }

    /**
     * Only "true" or "false", in any letter case, override the default, so "TRUE" gives true and
     * "yes" gives defaultValue. A null node yields a null value and a missing attribute yields "",
     * and both keep the default.
     */
    public static boolean readFlag(Node node, String attributeName, boolean defaultValue)
    {
        boolean result;
// The labelled block lets each branch leave early while the method keeps a single return.
label0:
        {
            result = defaultValue;
            String value = getAttribute(node, attributeName);
            if(value == null)
                break label0;
            if(value.equalsIgnoreCase("true"))
            {
                result = true;
                break label0;
            }
            if(value.equalsIgnoreCase("false"))
            {
                result = false;
                break label0;
            }
        }
        return result;
    }

    /**
     * Parses the attribute as a decimal int. A null node or an absent attribute (read as "") keeps
     * the default. Text that will not parse, such as "12px", is logged as a warning and also keeps
     * the default.
     */
    public static int readInt(Node node, String attributeName, int defaultValue)
    {
        int intValue = defaultValue;
        String value = getAttribute(node, attributeName);
        if(value != null && value.length() > 0)
            try
            {
                intValue = Integer.parseInt(value);
            }
            catch(Exception e)
            {
                logger.warn(e.getLocalizedMessage(), e);
            }
        return intValue;
    }

    /**
     * Unlike the other readers, an absent attribute returns "" rather than defaultStr, because
     * getAttribute maps a missing attribute to "". Only a null node yields defaultStr.
     */
    public static String readString(Node node, String attributeName, String defaultStr)
    {
        String stringValue = defaultStr;
        String value = getAttribute(node, attributeName);
        stringValue = value != null ? value : defaultStr;
        return stringValue;
    }

    private static NodeList getPageNodeList(Document document)
    {
        NodeList nodeList = null;
        StylesheetRenderingService renderingService = OSGIUtil.getService(Activator.getDefault(), StylesheetRenderingService.class);
        nodeList = renderingService.getNodes(document, "/rendering/page");
        return nodeList;
    }

    /**
     * Returns the segment after the last colon, so "ItemRevision:item_id" gives "item_id", and a
     * name without a colon comes back unchanged. A trailing colon as in "abc:" splits into a
     * single part, so that input is returned whole.
     */
    public static String getPropName(String prop)
    {
        String result = prop;
        if(prop.indexOf(':') >= 0)
        {
            String parts[] = prop.split(":");
            if(parts != null && parts.length > 1)
                result = parts[parts.length - 1];
        }
        return result;
    }

    /**
     * Walks the leading colon-separated type names down the secondary create definitions, taking
     * the first child of the current definition at each step. It then searches the final
     * definition's property descriptors for the last segment. The result is a single-entry map
     * from the matching descriptor to the chain of definitions visited, starting with parentCD. It
     * returns null when parentCD is null or no descriptor matches.
     */
    public static Map<TCPropertyDescriptor, List<IBOCreateDefinition>> getCreatePropDesc(IBOCreateDefinition parentCD, String prop)
    {
        if(parentCD == null)
            return null;
        IBOCreateDefinition createDef = parentCD;
        String parts[] = null;
        String propName = prop;
        // Leading segments of a "type:type:prop" path select secondary create definitions
        if(prop.indexOf(':') >= 0)
        {
            String allParts[] = prop.split(":");
            if(allParts != null && allParts.length > 1)
            {
                int numParts = allParts.length;
                propName = allParts[numParts - 1];
                parts = new String[numParts - 1];
                for(int i = 0; i < numParts - 1; i++)
                    parts[i] = allParts[i];

            }
        }
        List createDefList = new ArrayList();
        createDefList.add(createDef);
        if(parts != null && parts.length > 0)
        {
            String types[];
            int numTypes = (types = parts).length;
            for(int i = 0; i < numTypes; i++)
            {
                String strType = types[i];
                List children = createDef.getSecondaryCreateDefinition(strType);
                // A type with no secondary definition is skipped, so the walk stays where it is
                // and the chain omits that level. For example, with "A:B:prop" where A has no
                // secondary definition, B is resolved from parentCD.
                if(children == null || children.isEmpty())
                    continue;
                createDef = (IBOCreateDefinition)children.get(0);
                createDefList.add(createDef);
            }

        } else
        {
            createDef = parentCD;
        }
        List propDesc = createDef.getCreatePropertyDescriptors();
        BOCreatePropertyDescriptor desc;
        for(Iterator iterator = propDesc.iterator(); iterator.hasNext();)
        {
            BOCreatePropertyDescriptor crDesc = (BOCreatePropertyDescriptor)iterator.next();
            desc = crDesc;
            if(!desc.getPropertyDescriptor().getName().equals(propName))
                continue;
            // The first descriptor whose name equals the last segment wins, and any later
            // duplicates are ignored.
            Map retVal = new HashMap();
            retVal.put(desc.getPropertyDescriptor(), createDefList);
            return retVal;
        }

        return null;
    }

    private static NamedNodeMap getAttributes(Node node)
    {
        if(node == null)
            return null;
        else
            return node.getAttributes();
    }

    /**
     * Returns null only for a null node and "" for an attribute that is not present, so callers
     * can tell a missing node from a missing attribute.
     */
    public static String getAttribute(Node node, String name)
    {
        if(node == null)
        {
            return null;
        } else
        {
            Node value = getAttributes(node).getNamedItem(name);
            return value == null ? "" : value.getNodeValue();
        }
    }

    /**
     * Copies each attribute name and value into a new map. It returns null for a null node, for a
     * node without an attribute map, or for one with zero attributes, so callers never receive an
     * empty map.
     */
    public static Map<String, String> getAttributesMap(Node node)
    {
        if(node == null)
            return null;
        NamedNodeMap att = getAttributes(node);
        if(att != null)
        {
            int count = att.getLength();
            if(count > 0)
            {
                Map map = new HashMap(count);
                for(int i = 0; i < count; i++)
                {
                    Node entry = att.item(i);
                    map.put(entry.getNodeName(), entry.getNodeValue());
                }

                return map;
            }
        }
        return null;
    }

    /**
     * Builds a dot-separated key from the component UID followed by the names of the enclosing
     * section, column and page, read from the given element upward, so the innermost name comes
     * first. A section "Props" in page "General" gives "uid.Props.General". Elements of other
     * types add nothing, and a null source leaves the key starting with a dot.
     */
    public static String constructKey(TCComponent source, XMLStylesheetElement node)
    {
        StringBuffer sb = new StringBuffer(64);
        if(source != null)
            sb.append(source.getUid());
        if(node != null)
        {
            for(XMLStylesheetElement _node = node; _node != null; _node = _node.getParentElement())
            {
                if(_node instanceof SectionElement)
                    sb.append(".").append(((SectionElement)_node).getSectionTitle());
                if(_node instanceof Column)
                    sb.append(".").append(((Column)_node).getColumnName());
                if(_node instanceof Page)
                    sb.append(".").append(((Page)_node).getTitle());
            }

        }
        return sb.toString();
    }

    /**
     * Builds a positional key by climbing from the element until it reaches a SummaryHeader, a
     * Page or the root. Each level prepends its index in its parent's child list, then the page
     * title and UID are prepended with no separators. With UID "U" and page "Main", a property at
     * index 0 in a section at index 2 gives "0", then "20", then "Main20", then "UMain20". An
     * element absent from its parent's list contributes -1.
     */
    public static String constructKey2(TCComponent source, XMLStylesheetElement node)
    {
        StringBuffer sb = new StringBuffer(64);
        XMLStylesheetElement lastNode = node;
        XMLStylesheetElement _node;
        for(_node = node; _node != null && !(_node instanceof SummaryHeader) && !(_node instanceof Page); _node = _node.getParentElement())
        {
            lastNode = _node;
            XMLStylesheetElement parent = _node.getParentElement();
            if(parent != null)
            {
                List children = parent.getChildElements();
                if(children != null)
                    sb.insert(0, children.indexOf(lastNode));
            }
        }

        // Stopping at a SummaryHeader or at the root adds no title.
        if(_node instanceof Page)
            sb.insert(0, ((Page)_node).getTitle());
        if(source != null)
            sb.insert(0, source.getUid());
        return sb.toString();
    }

    /**
     * Looks up the session service by class name and asks it for the session. Any Throwable,
     * including a failed cast, is logged and turned into null.
     */
    public static TCSession getTCSession()
    {
        try
        {
            ISessionService service = (ISessionService)OSGIUtil.getService(Activator.getDefault(), ISessionService.class.getName());
            return (TCSession)service.getSession(TCSession.class.getName());
        }
        catch(Throwable e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
        return null;
    }

    /**
     * Registers the menu with the site of the view part holding the stylesheet viewer when there
     * is one. Otherwise it falls back to the active part of the current workbench page.
     */
    public static void addContextMenuToViewer(StructuredViewer outlineViewer, StylesheetRenderingViewer ssViewer)
    {
        if(ssViewer != null && ssViewer.getContainingViewPart() != null)
            registerContextMenuUsingViewSite(outlineViewer, ssViewer.getContainingViewPart().getSite());
        else
            addContextMenuToViewer(outlineViewer);
    }

    /**
     * With no current page or no active part, nothing is registered and the viewer gets no menu.
     */
    public static void addContextMenuToViewer(StructuredViewer outlineViewer)
    {
        IWorkbenchPage workbenchPage = PlatformHelper.getCurrentPage();
        if(workbenchPage != null)
        {
            IWorkbenchPart part = workbenchPage.getActivePart();
            if(part != null)
                registerContextMenuUsingViewSite(outlineViewer, part.getSite());
        }
    }

    /**
     * Installs a popup menu on the viewer's control and registers its manager under the site id,
     * so workbench menu contributions for that id can appear in it. The menu must exist on the
     * control before registration for those contributions to show.
     */
    private static void registerContextMenuUsingViewSite(StructuredViewer outlineViewer, IWorkbenchPartSite iworkbenchpartsite)
    {
        MenuManager menumanager = new MenuManager("#PopupMenu");
        Menu contextMenu = menumanager.createContextMenu(outlineViewer.getControl());
        outlineViewer.getControl().setMenu(contextMenu);
        iworkbenchpartsite.registerContextMenu(iworkbenchpartsite.getId(), menumanager, outlineViewer);
    }

    /**
     * Scans a CSS-like style string for font-family, font-size, font-style and font-weight and
     * sets a matching SWT font on the control. Each value runs from after the colon to the next
     * semicolon or the end of the string. "font-family:Arial;font-size:10pt;font-weight:bold"
     * gives Arial, size 10, style 1. A null control or an empty style leaves the font untouched.
     */
    public static void applyFontStyle(String style, String defaultFontName, int defaultFontSize, Control ctrl)
    {
        String fontName = defaultFontName;
        int fontSize = defaultFontSize;
        if(ctrl != null)
        {
            int weight = ctrl.getFont().getFontData()[0].getStyle();
            if(style == null || style.length() == 0)
                return;
            String _fontName = "";
            String _fontSize = "";
            String _fontStyle = "";
            String _fontWeight = "";
            // Each property is found by its first occurrence anywhere in the string.
            int fontStart = style.indexOf("font-family");
            if(fontStart >= 0)
            {
                int index1 = style.indexOf(":", fontStart);
                int index2 = style.indexOf(";", index1);
                try
                {
                    _fontName = style.substring(index1 + 1, index2 < 0 ? style.length() : index2);
                }
                catch(Exception e)
                {
                    logger.error(e.getLocalizedMessage(), e);
                    // When extracting a value throws, family and size fall back to their defaults
                    // and weight falls back to "BOLD"; style is left empty.
                    _fontName = defaultFontName;
                }
            }
            fontStart = style.indexOf("font-size");
            if(fontStart >= 0)
            {
                int index1 = style.indexOf(":", fontStart);
                int index2 = style.indexOf(";", index1);
                try
                {
                    _fontSize = style.substring(index1 + 1, index2 < 0 ? style.length() : index2);
                }
                catch(Exception e)
                {
                    logger.error(e.getLocalizedMessage(), e);
                    _fontSize = Integer.toString(defaultFontSize);
                }
            }
            fontStart = style.indexOf("font-style");
            if(fontStart >= 0)
            {
                int index1 = style.indexOf(":", fontStart);
                int index2 = style.indexOf(";", index1);
                try
                {
                    _fontStyle = style.substring(index1 + 1, index2 < 0 ? style.length() : index2);
                }
                catch(Exception e)
                {
                    logger.error(e.getLocalizedMessage(), e);
                }
            }
            fontStart = style.indexOf("font-weight");
            if(fontStart >= 0)
            {
                int index1 = style.indexOf(":", fontStart);
                int index2 = style.indexOf(";", index1);
                try
                {
                    _fontWeight = style.substring(index1 + 1, index2 < 0 ? style.length() : index2);
                }
                catch(Exception e)
                {
                    logger.error(e.getLocalizedMessage(), e);
                    _fontWeight = "BOLD";
                }
            }
            // An absent family falls back to the default name, and an absent size keeps the
            // defaultFontSize assigned at the start.
            fontName = _fontName.length() == 0 ? defaultFontName : _fontName;
            if(_fontSize != null && _fontSize.length() > 0)
            {
                // A "pt" suffix is stripped, so "12pt" and "12" both give 12. Other units such as
                // "12px" fail to parse and use the default size.
                if(_fontSize.endsWith("pt"))
                    _fontSize = _fontSize.substring(0, _fontSize.length() - 2);
                try
                {
                    fontSize = Integer.valueOf(Integer.parseInt(_fontSize)).intValue();
                }
                catch(NumberFormatException e)
                {
                    fontSize = defaultFontSize;
                }
            }
            // Style and weight are joined as "style|weight" so that one keyword scan covers both;
            // "italic|bold" gives 3.
            int fontWeight = calculateFontandWeight((new StringBuilder(String.valueOf(_fontStyle))).append("|").append(_fontWeight).toString());
            Font font = SWTResourceManager.getFont(fontName, fontSize, fontWeight);
            ctrl.setFont(font);
        }
    }

    /**
     * Maps case-insensitive keywords to SWT style bits: BOLD sets 1 (SWT.BOLD) and ITALIC adds 2
     * (SWT.ITALIC), while NORMAL adds nothing. Null or empty input gives 0. Matching is by
     * substring, so any text containing "BOLD" counts.
     */
    public static int calculateFontandWeight(String propertyValue)
    {
        int retVal = 0;
        if(propertyValue != null && propertyValue.length() > 0)
        {
            String value = propertyValue.toUpperCase();
            if(value.contains("BOLD"))
                retVal = 1;
            if(value.contains("NORMAL"))
                retVal |= 0;
            if(value.contains("ITALIC"))
                retVal |= 2;
        }
        return retVal;
    }

    private static final Logger logger = Logger.getLogger(XMLStylesheetHelper.class);

}
