package com.teamcenter.rac.viewer.stylesheet.xmlstylesheet;

import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;
import com.teamcenter.rac.viewer.stylesheet.viewer.XMLStylesheetHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XML stylesheet element.
 *
 */
public abstract class XMLStylesheetElement
{

    /**
     * The parent stylesheet element. May be <code>null</code>.
     */
    protected XMLStylesheetElement parentElement;

    /**
     * The child stylesheet elements for this stylesheet element.
     */
    protected List<XMLStylesheetElement> childElements;

    /**
     * The TcComponent root element for this element. may be <code>null</code> if underlying create
     * definition is provided.
     */
    protected TCComponent component;

    /**
     * The IBOCreateDefinition for this element. May be <code>null</code> if a component is provided.
     */
    protected IBOCreateDefinition createDef;

    /**
     * The resource registry for this stylesheet element.
     */
    private final Registry registry;
	private StylesheetRenderingViewer m_viewer;

	protected int numColumns;

    /**
     * Constructor.
     */
    public XMLStylesheetElement()
    {
        childElements = new ArrayList<XMLStylesheetElement>();
        registry = Registry.getRegistry(this);
        this.numColumns = 1;
    }

    /**
     * Initialize this element.
     *
     * @param viewer - the stylesheet rendering viewer to which this element will be added.
     * @param component - the root TCComponent for this element.
     * @param createDef - the root IBOCreateDefinition for this element.
     * @param node - the node for this element.
     */
    public void initialize(StylesheetRenderingViewer viewer, TCComponent component, IBOCreateDefinition createDef, Node node)
    {
    	// The viewer is set before child nodes are processed, because processChildNodes reads it
    	// and passes it to each new child.
    	setViewer(viewer);
        this.component = component;
        this.createDef = createDef;
        if (node != null)
        {
            // With a null node no children are built, so the element renders nothing of its own.
            this.processChildNodes(node);
        }
    }

    /**
     * Process the child nodes of the given node.
     *
     * @param node - the node for which to process the children.
     */
    private void processChildNodes(Node node)
    {
        NodeList nodes = node.getChildNodes();
        int size = nodes.getLength();
        if (size > 0)
        {
        	StylesheetRenderingViewer viewer = this.getViewer();
            for (int i = 0; i < size; ++i)
            {
                Node child = nodes.item(i);
                // Only element nodes become children; text, comment and other node types are
                // skipped.
                if (child.getNodeType() == Node.ELEMENT_NODE)
                {
                    String nodeName = child.getNodeName();
                    XMLStylesheetElement xmlElement = null;

                    // The deprecated tags are only logged here; they are still instantiated
                    // through the registry like any other tag.
                    if(nodeName != null && (nodeName.equalsIgnoreCase("firstcolumn") || nodeName.equalsIgnoreCase("secondcolumn")))
                    {
                    	// Stays empty in the log message when neither a component nor a create
                    	// definition is set.
                    	String cdType = "";
                    	if(component != null)
                    	{
                    		cdType = component.getTypeComponent().toString();
                    	}
                    	else if(createDef != null)
                    	{
                    		cdType = createDef.getTypeName();
                    	}

                    	String pageName = null;
                    	// The page name is resolved only when the parent node is a page,
                    	// preferring titleKey, then title, then text. Otherwise it is appended as
                    	// null.
                    	if(node.getNodeName().equals("page"))
                    	{
                    		String text = XMLStylesheetHelper.getAttribute(node, "text");
                    		String titleKey = XMLStylesheetHelper.getAttribute(node, "titleKey");
                    		String title = XMLStylesheetHelper.getAttribute(node, "title");

                    		if(titleKey != null && !titleKey.isEmpty())
                    		{
                    			pageName = titleKey;
                    		}
                    		else if(title != null && !title.isEmpty())
                    		{
                    			pageName = title;
                    		}
                    		else if(text != null && !text.isEmpty())
                    		{
                    			pageName = text;
                    		}
                    	}

                    	StringBuilder sb = new StringBuilder();
                    	sb.append("<firstcolumn> and <secondcolumn> tags are deprecated, please use <column> instead. This tag is found on <page> [");
                    	sb.append(pageName);
                    	sb.append("], for component type [");
                    	sb.append(cdType);
                    	sb.append("].");

                    	Logger.getLogger(XMLStylesheetElement.class).info(sb.toString());
                    }

                    try
                    {
                        // The class comes from the registry key nodeName + ".CLASS", for example
                        // "page.CLASS". Any failure here, including a missing key, a failed load
                        // or a wrong type, logs a warning and skips only this child.
                        xmlElement = (XMLStylesheetElement) Instancer.newInstanceEx(registry.getString(nodeName + ".CLASS"));
                    }
                    catch (Exception e)
                    {
                        Logger.getLogger(XMLStylesheetElement.class).warn(registry.getString("invalidXMLNode") + ": " + nodeName);
                        continue;
                    }
                    if (xmlElement != null)
                    {
                        // The child is attached before it is initialized, so its parentElement is
                        // already set while its own child nodes are processed.
                        addChildElement(xmlElement);
                        xmlElement.initialize(viewer, component, createDef, child);
                    }
                }
            }
        }
    }

    /**
     * Set the child elements.
     *
     * @param elements the child elements.
     */
    public void setChildElements(List<? extends XMLStylesheetElement> elements)
    {
        // Clears the existing children first. A null list leaves this element with no children.
        this.childElements.clear();
        if (elements != null)
        {
            for (XMLStylesheetElement element : elements)
            {
                this.addChildElement(element);
            }
        }
    }

    /**
     * Get the child elements
     *
     * @return the child elements.
     */
    public List<XMLStylesheetElement> getChildElements()
    {
        // Returns the live list. Elements added to it directly do not get their parentElement set.
        return this.childElements;
    }

    /**
     * Add a child element.
     *
     * @param childElement the child element to add.
     */
    public void addChildElement(XMLStylesheetElement childElement)
    {
        this.childElements.add(childElement);
        childElement.parentElement = this;
    }

    /**
     * Get the parent element.
     *
     * @return the parent element.
     */
    public XMLStylesheetElement getParentElement()
    {
        return this.parentElement;
    }

    /**
     * Render this element.
     *
     * @param formToolkit the form toolkit.
     * @param parentComp the parent composite.
     */
    public void render(FormToolkit formToolkit, Composite parentComp)
    {
        for (XMLStylesheetElement element : this.childElements)
        {
            element.render(formToolkit, parentComp);
        }
    }

    /**
     * Get the number of columns for the children of this element.
     *
     * @return the number of columns.
     */
    protected int getNumColumns()
    {
        // Starts at 1, so an element without children reports one column. Only direct children
        // count: children with 2 and 3 columns give 3.
        int rslt = 1;
        for (XMLStylesheetElement element : this.childElements)
        {
            rslt = Math.max(rslt, element.numColumns);
        }
        return rslt;
    }

    /**
     * Dispose this element.
     */
    public void dispose()
    {
        for (XMLStylesheetElement child : this.childElements)
        {
            if (child != null)
                child.dispose();
        }
    }

    /**
     * Find all the properties elements associated with this element.
     *
     * @param list the list in which to place the property elements.
     */
    public void findPropertyElements(List<UIPropertyDescriptor> list)
    {
        for (XMLStylesheetElement child : this.childElements)
        {
            // The search stops at a property descriptor and does not look at that descriptor's own
            // children.
            if (child instanceof UIPropertyDescriptor)
            {
                list.add((UIPropertyDescriptor)child);
            }
            else
            {
            	child.findPropertyElements(list);
            }
        }
    }

    /**
     * Determine whether this element or one of its children match the given page context.
     *
     * @param pageContext the page context.
     *
     * @return <code>true</code> if a match is found, <code>false</code> otherwise.
     */
    public boolean matchPageContext(String pageContext)
    {
        // This base version has no context of its own. It is true only if some descendant matches,
        // and it stops at the first match.
        for (XMLStylesheetElement child : this.childElements)
        {
            if (child.matchPageContext(pageContext))
                return true;
        }
        return false;
    }

    /**
     * This specifies the command contexts that should process the command.
     */
    public Map<String, Object> getCommandContext()
    {
        // Null by default, meaning no command context.
        return null;
    }

    /**
     * This specifies the selection for the command.
     */
    public ISelection getCommandSelection()
    {
        // Null by default, meaning no command selection.
        return null;
    }

    /**
     * Set the rendering viewer.
     *
     * @param viewer the viewer.
     */
    public void setViewer(StylesheetRenderingViewer viewer)
    {
        this.m_viewer = viewer;
        // Passes the viewer down recursively, so the whole subtree shares one viewer.
        for (XMLStylesheetElement child : this.childElements)
        {
        	child.setViewer(this.m_viewer);
        }
    }

    /**
     * Get the rendering viewer.
     *
     * @return the viewer.
     */
	public StylesheetRenderingViewer getViewer()
	{
		return this.m_viewer;
	}

	/**
	 * Create a tight grid layout.
	 *
	 * @param columns the number of columns.
	 * @param bEqualWidth whether the columns have equal width.
	 * @return GridLayout
	 */
	protected GridLayout createTightGridLayout(int columns, boolean bEqualWidth) {
		GridLayout layout = SWTUIUtilities.tightGridLayout(columns);
		// Replaces whatever equal-width setting tightGridLayout returned.
		layout.makeColumnsEqualWidth = bEqualWidth;
		return layout;
	}

}
