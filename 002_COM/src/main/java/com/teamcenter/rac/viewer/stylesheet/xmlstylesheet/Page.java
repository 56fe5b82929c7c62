package com.teamcenter.rac.viewer.stylesheet.xmlstylesheet;

import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.l10n.StylesheetTextSubstitutionHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.util.ICustomPanel;
import com.teamcenter.rac.viewer.stylesheet.beans.AbstractPropertyBean;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;
import com.teamcenter.rac.viewer.stylesheet.viewer.XMLStylesheetHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.w3c.dom.Node;

/**
 * The Class Page represents a set of display elements to be rendered on a SWT
 * Composite.
 * 
 * <p>
 * <b>Syntax </b>
 * 
 * <pre>
 * <CODE>
 *    <span class="NEWSTUFF"><b>&lt;page</b> 
 *          textsubstitutions={0,1,2,3..n} 
 *          title={title on tab, header of viewer} 
 *          titleKey={lookup key} 
 *          visibleWhen={propertyName[==|!=]constantValue} <b>&gt;</b></span>
 *  		<span class="DEPRECATED"><b>&lt;page</b>
 *          text={title on tab, header of viewer} 
 *          textsubstitutions={0,1,2,3..n}  <b>&gt;</b></span>
 *        <i>display elements</i>
 *    <b>&lt;/page></b>
 * </CODE>
 * </pre>
 * <dl>
 * <dt>
 * <b>titleKey</b></dt>
 * <dd>
 * The titleKey is searched first and used to look up the title to be displayed
 * on the tab or in the title of the viewer using TCUtilities. If text
 * substitutions are defined, substitutions are done if the title is looked
 * up from TCUtilities. If no title is found, the key enclosed in exclamation
 * points ('!') will be shown</dd>
 * <dt>
 * <b>title</b></dt>
 * <dd>
 * If the titleKey attribute is not found or does not yield a title, the title
 * attribute is used as the title</dd>
 * <dt>
 * <b>text</b></dt>
 * <dd>
 * If the title and titleKey attributes are not found or empty, the text
 * attribute will be used to lookup a default title and attempt text
 * substitutions. The attribute is deprecated and should not be used.</dd>
 * 
 * <dt><b>display elements</b>
 * <dd>
 * display elements are any elements which provides information shown on the
 * composite.</dd> </dd>
 * <dt>
 * <b>visibleWhen</b></dt>
 * <dd>
 * A conditional expression for displaying the page. Format is property
 * name ==/!= constant value.
 * </dl>
 * 
 * </p>
 * 
 * 
 */
public class Page extends ContainerElement
{

    private String                      textAttribute;
    private String                      titleAttribute;
    private String                      titleKeyAttribute;
    private String                      title;
    private boolean                     propertiesLoaded        = false;
    private Composite                   pageComposite           = null;
    private ArrayList<UIPropertyDescriptor>       properties;
    private String                      visibleCondition;
    private String                      conditionName;
    private String                      conditionValue;
    /**
     * true for "==", false for "!="; set together with conditionName and conditionValue by
     * parseCondition.
     */
    private boolean                     conditionOp;
    private boolean                     m_isPrefCondition       = false;
    private boolean                     isVisible;
    private boolean                     isLoaded                = false;

    private final static int    LEFT_MARGIN             = 5;
    private final static int    HORIZONTAL_SPACING      = 3;
    private final static int    VERTICAL_SPACING        = 5;
    /**
     * Marks a visibleWhen operand that names a preference rather than a property.
     */
    private final static String PREF_CONDITION_PREFIX   = "{pref:";

    @Override
    public String toString()
    {
        return "Page (XML): '" + getTitle() + "'";
    }

    /**
     * Creates the display elements specified in the PageXML element passed in,
     * and stores the rendering properties. Called when the viewer is built out.
     * 
     * {@inheritDoc}
     */
    @Override
    public void initialize(StylesheetRenderingViewer m_viewer, TCComponent m_model, 
            IBOCreateDefinition ibocreatedefinition, Node node)
    {
        // initialize these because they may be needed for the visibleWhen test
        component = m_model;
        visibleCondition = XMLStylesheetHelper.getAttribute(node, "visibleWhen");

        // parse condition for min rendering
        parseCondition(visibleCondition);

        isVisible = conditionMet();

        // Invisible pages return before super.initialize, so their children are not built. title,
        // titleKeyAttribute and titleAttribute stay null.
        if ( !isVisible )
        {
            // don't process any further attributes if invisible because can slow
            // down
            // TabFolderXMLElement which has to iterate through all children to
            // find ones
            // with visibleWhen=false attribute
            return;
        }

        //
        // initialize base class, always call the base class processing before
        // looking for child elements
        //
        super.initialize(m_viewer, m_model, ibocreatedefinition, node);

        // pick up the old text attribute for backward compatibility
        textAttribute = XMLStylesheetHelper.getAttribute(node, "text");
        titleKeyAttribute = XMLStylesheetHelper.getAttribute(node, "titleKey");
        titleAttribute = XMLStylesheetHelper.getAttribute(node, "title");

        String substitutions = XMLStylesheetHelper.getAttribute(node, "textsubstitutions");
        boolean needSubstitution=false;
        // Title resolution order: titleKey lookup, then the literal title, then the deprecated
        // text lookup, then a "!key!" placeholder. Only looked-up or placeholder titles get text
        // substitutions; a literal title attribute is used as written.
        title = "";
        String missingTitleKeyTitle = "";
        
        //use new titleKey
        if(titleKeyAttribute != null && !titleKeyAttribute.isEmpty()){            
        	title = TCUtilities.getXRTValue(titleKeyAttribute);
        	if(missingTitleKeyTitle.isEmpty()){
        	    // Example: titleKey "abc" with no matching value leads to the placeholder "!abc!",
        	    // if neither title nor text yields anything.
        	    missingTitleKeyTitle = new StringBuilder(String.valueOf('!')).append(titleKeyAttribute).append('!').toString();
        	}
        	needSubstitution=true;
        }
        	
        //use title if titleKey is empty, or titleKey points to non-existing key in properties
        if(title == null || title.isEmpty()){					
        	if(titleAttribute != null && !titleAttribute.isEmpty() ){  
        		title = titleAttribute;
        		// A literal title cancels the substitution requested by the titleKey path.
        		needSubstitution=false;
        	}
        }
        //use deprecated text attribute if titleKey and title are all empty
        if(title == null || title.isEmpty()){
            
            // it is deprecated
            if( textAttribute != null && !textAttribute.isEmpty() )
            {
                String tcTypeName="";
                if( component != null )
                {
                    tcTypeName = component.getTypeComponent().toString();
                }
                else if (ibocreatedefinition != null )
                {
                    tcTypeName = ibocreatedefinition.getTypeName();
                }

                String logMessage = "text attribute on <page> tag is deprecated, please use titleKey and/or title attribute instead. This attribute is found on <page> [" +
                                    textAttribute + "], for component type [" + tcTypeName + "].";
                Logger.getLogger(Page.class).info(logMessage);

                title = TCUtilities.getXRTValue(textAttribute);
                // This placeholder replaces any placeholder from titleKey, since text is the last
                // source tried.
                missingTitleKeyTitle = new StringBuilder(String.valueOf('!')).append(textAttribute).append('!').toString();
                needSubstitution=true;
            }
            
        }
        
        //if title has no text
        if( title == null || title.isEmpty() ){
        	// With none of titleKey, title or text set, the placeholder is the empty string and so
        	// is the title.
        	title = missingTitleKeyTitle;
        	needSubstitution=true;
        }
        
        if( needSubstitution ){
        	//do substitution if needed
            if( substitutions != null && !substitutions.isEmpty())
            {
                title = StylesheetTextSubstitutionHelper.formatDisplayText(title, substitutions);
            }
        }
        
    }

    /**
     * Gets the page name.
     * 
     * @return name of the page as described in the XML of the stylesheet.
     */
    public String getPageName()
    {
        // The page name is the deprecated text attribute, not the resolved title.
        return textAttribute;
    }

    /**
     * Sets the page name.
     * 
     * @param stringPageName
     *            new name of the page
     */
    public void setPageName(String stringPageName)
    {
        textAttribute = stringPageName;
    }

    /**
     * Gets the title.
     * 
     * @return title of the tab or displayed in viewer
     */
    public String getTitle()
    {
        return title;
    }
    
    public String getTitleKey()
    {
        return titleKeyAttribute;
    }
    
    public String getTitleAttribute()
    {
        return titleAttribute;
    }

    /**
     * Sets the title.
     * 
     * @param stringTitle
     *            new title of the page
     */
    public void setTitle(String stringTitle)
    {
        title = stringTitle;
    }

    /**
     * Sets the condition for displaying the page.
     * 
     * @param stringVisibleWhen
     *            the visible when condition for the page
     * @param updateConditionName
     *            whether to parse the new condition
     */
    public void setVisibleCondition(String stringVisibleWhen, boolean updateConditionName)
    {
        visibleCondition = stringVisibleWhen;
        // Passing false keeps the previously parsed name, value and operator, so conditionMet
        // still tests the old condition.
        if ( updateConditionName ) parseCondition(visibleCondition);
    }

    /**
     * Gets the condition for displaying the page.
     * 
     * @return the visible when condition for the page
     */
    public String getVisibleCondition()
    {
        return visibleCondition;
    }

    /**
     * Find all display elements of a page associated with properties
     * 
     * @return list of display properties
     */
    public List<UIPropertyDescriptor> getProperties()
    {
        // The list and the bulk property cache are built once and reused until addChildElement
        // clears the flag.
        if ( !propertiesLoaded )
        {
            properties = new ArrayList<UIPropertyDescriptor>();
            findPropertyElements( properties );

            // Load the properties in bulk so it isn't done individually when
            // the property is processed
            Set propertySet = new HashSet();

            for ( UIPropertyDescriptor p : properties )
            {
                // Duplicate property ids collapse in the set, so each name is cached once.
                propertySet.add((String) p.getId());
            }

            TCComponentType.cacheTCPropertiesSet(new TCComponent[] { component }, (String[]) propertySet
                .toArray(new String[propertySet.size()]), false);
            
            propertiesLoaded = true;
        }

        return properties;
    }

    /**
     * Method getCustomPanels.
     * 
     * @return List<ICustomPanel>
     */
    public List<ICustomPanel> getCustomPanels()
    {
        // Walks the element tree depth first with an explicit stack, and a CustomPanel's own
        // children are not searched. Panels nested at different depths come out in stack order,
        // not document order.
        List<ICustomPanel> customPanels = new ArrayList<ICustomPanel>();

        Stack stack = new Stack();
        stack.push(this);
        while (!stack.empty())
        {
            XMLStylesheetElement elem = (XMLStylesheetElement) stack.pop();
            List<XMLStylesheetElement> children = elem.getChildElements();
            if ( children != null )
            {
                for (XMLStylesheetElement child : children )
                {
                    if ( child instanceof CustomPanel )
                    {
                        CustomPanel customPanel = (CustomPanel) child;
                        customPanels.add(customPanel.getCustomPanel());
                    }
                    else
                    {
                        stack.push(child);
                    }
                }
            }
        }

        return customPanels;
    }

    /**
     * Called to display the current object on the given content pane. We'll
     * draw the page on the given Composite
     */
    @Override
    public void render(FormToolkit toolkit, Composite parent)
    {
        pageComposite = toolkit.createComposite(parent, SWT.NONE);
        pageComposite.setBackgroundMode(SWT.INHERIT_FORCE);
        pageComposite.setLayoutData(getPageCompositeLayoutData());

        GridLayout layout = createTightGridLayout(getNumColumns(), false);
        layout.marginLeft = LEFT_MARGIN;
        layout.verticalSpacing = VERTICAL_SPACING;
        layout.horizontalSpacing = HORIZONTAL_SPACING;

        pageComposite.setLayout(layout);

        //
        // Ask all child elements to re-render themselves in the composite we've
        // just created
        //
        for (XMLStylesheetElement child : childElements )
        {
            child.render(toolkit, pageComposite);
        }

        // The parent layout is skipped while the viewer is in a UI render pass.
        if( !getViewer().isUIRenderInProgress() ) parent.layout(true);
        
        // Set even when the layout was skipped; isPageLoaded reports it.
        isLoaded = true;
    }


    @Override
    public void addChildElement( XMLStylesheetElement child)
    {
        super.addChildElement(child);
        // A new child may add properties, so the list from getProperties is rebuilt on its next
        // call.
        propertiesLoaded = false;
    }

    @Override
    public void dispose()
    {
        super.dispose();
        if ( pageComposite != null ) pageComposite.dispose();
    }

    /**
     * Return whether or not this element matches the criteria for the page
     * context, i.e. pageName
     * 
     * @param name
     *            - the name of the page to match to this element
     * @return boolean - true if this element matches the context
     * 
     */
    @Override
    public boolean matchPageContext(String name)
    {
        // A title match is checked before the base class criteria.
        if ( title != null && title.equals(name) )
        {
            return true;
        }
        else
        {
            // override base class to add checking against the page title
            return super.matchPageContext(name);
        }
    }

    //
    // This method parses the visibleWhen condition.
    // The condition has the format:
    //     op1 (==|!=) op2
    // where
    //     op1 is a property name or a preference reference {pref:name},
    //     op2 is the value to compare against.
    //
    public void parseCondition( String condition)
    {
        // If no condition, nothing to parse
        if ( condition == null || condition.isEmpty() ) return;

        boolean op = true;               // The default for op is "==" 
        // "==" is searched first, so a condition holding both operators is split at "==".
        int indexOfOp = condition.indexOf("==");

        if ( indexOfOp < 0 )
        {
            indexOfOp = condition.indexOf("!=");  // ...or "!="
            op = false;
            // With no operator at all nothing changes, including values from an earlier call.
            if ( indexOfOp < 0 ) return;
        }

        // Check for a preference condition in the form ${pref:xyz}
        //
        int indexPref = condition.indexOf(PREF_CONDITION_PREFIX);
        int indexSuffix = condition.indexOf("}");

        // Example: "{pref:abc}==true" has the prefix at 0 and "}" at 9, which is greater than 6.
        // This gives name "abc" and value "true".
        if ( indexPref >= 0 &&
             indexSuffix > PREF_CONDITION_PREFIX.length() )
        {
            m_isPrefCondition = true;
            conditionName = condition.substring(indexPref + PREF_CONDITION_PREFIX.length(),
                                                indexSuffix).trim();
            conditionValue = condition.substring(indexOfOp + 2).trim();
        }
        else
        {
            if ( indexPref >= 0 )
            {
                Logger.getLogger(Page.class).error("Syntax error on visibleWhen condition.");
            }
            // Property condition: the name is the text before the operator and the value is
            // everything after it, both trimmed.
            m_isPrefCondition = false;
            conditionName = condition.substring(0, indexOfOp).trim();
            conditionValue = condition.substring(indexOfOp + 2).trim();
        }
        // m_isPrefCondition is set for each parsed condition, so a later property condition
        // clears it.
        conditionOp = op;
    }

    public String getConditionName()
    {
        return conditionName;
    }

    public String getConditionValue()
    {
        return conditionValue;
    }

    public boolean getConditionOp()
    {
        return conditionOp;
    }

    public boolean isPrefCondition()
    {
        return m_isPrefCondition;
    }

    /**
     * Returns the layout data for the page composite.
     * 
     * @return GridData
     */
    protected GridData getPageCompositeLayoutData()
    {
        // Fills width and grabs space both ways while aligning to the top.
        return new GridData(SWT.FILL, SWT.TOP, true, true);

    }

    public void setIsVisible( boolean visible )
    {
        isVisible = visible;
    }

    public boolean getIsVisible()
    {
        return isVisible;
    }

    /**
     * Delegates to TCUtilities with the parsed parts. initialize calls it only after component has
     * been assigned.
     */
    protected boolean conditionMet()
    {
        boolean op = getConditionOp();
        String conditionName  = getConditionName();
        String conditionValue = getConditionValue();

        boolean isPrefCondition = isPrefCondition();

        boolean retValue = TCUtilities.conditionMet( conditionName, conditionValue, op, isPrefCondition, component);

        return retValue;

    }

    public boolean isPageLoaded()
    {
        return isLoaded;
    }

    public void generateVisibleExpressions(List<AbstractPropertyBean> mvlBeans)
    {
        // Reads the list built by getProperties, which has to run first, since that is the only
        // place the field is assigned.
        for (UIPropertyDescriptor p : properties )
        {
            p.getVisibilityExpression(mvlBeans);
        }

    }


}
