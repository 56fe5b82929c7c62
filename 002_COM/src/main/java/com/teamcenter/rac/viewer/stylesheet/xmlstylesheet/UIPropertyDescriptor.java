/*
 * Represents one stylesheet property both as an Eclipse property descriptor and as a renderable
 * stylesheet element. initialize reads the node's attributes into a parameter table and resolves a
 * TCPropertyDescriptor in this order: the source types of the enclosing objectSet, then the
 * component's own type, then the create definition. It also picks up the viewer's form provider.
 * render and buildPropertyWidget then choose a label or a titled group, and either draw a
 * read-only text control (flat mode) or obtain a property bean, load it and register it with the
 * form provider. m_paramTable is shared state: buildPropertyWidget writes defaulted hints and
 * flags into it before handing it to beans. initialize or setViewer must run before render,
 * because render does nothing until a form provider is set.
 */
package com.teamcenter.rac.viewer.stylesheet.xmlstylesheet;

import com.teamcenter.rac.aif.binding.AIFPropertyDataBean;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.viewedit.ViewEditHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.services.ISSRenderingHintService;
import com.teamcenter.rac.stylesheet.XMLRendering;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.viewer.Activator;
import com.teamcenter.rac.viewer.beanbehavior.IAntlrExpressionService;
import com.teamcenter.rac.viewer.beanbehavior.IBeanBehaviorService;
import com.teamcenter.rac.viewer.expression.IExpression;
import com.teamcenter.rac.viewer.stylesheet.beans.AbstractPropertyBean;
import com.teamcenter.rac.viewer.stylesheet.beans.factory.PropertyBeanFactory;
import com.teamcenter.rac.viewer.stylesheet.viewer.IFormProvider;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingFormProvider;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;
import com.teamcenter.rac.viewer.stylesheet.viewer.XMLStylesheetHelper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.TableWrapLayout;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.w3c.dom.Node;

public class UIPropertyDescriptor extends XMLStylesheetElement implements IPropertyDescriptor
{
    /**
     * Taken from the node's "name" attribute, or from the descriptor's name. It is the key for the
     * value map, the hint map, property info and create definition lookups, and the basis of
     * equals and hashCode.
     */
    private String m_id;

    /**
     * Derived from m_id by XMLStylesheetHelper.getPropName. Used to fetch the TCProperty from the
     * component and in the special-case hint checks.
     */
    private String m_propName;

    private String m_iconStr;

    private String m_displayName;

    /**
     * Comes from the node's "style" attribute and is applied only to the label built by
     * buildLabel.
     */
    private String m_fontStyle;

    private String m_category;

    private String[] m_filterFlags;

    /**
     * Resolved in initialize. It stays null when neither a type nor the create definition knows
     * the id; render then treats the property as displayable.
     */
    private TCPropertyDescriptor m_propDesc;

    /**
     * Set only when the viewer's provider is a StylesheetRenderingFormProvider. render returns
     * immediately while this is null.
     */
    private StylesheetRenderingFormProvider m_formProvider;

    private static final Logger logger = Logger.getLogger(UIPropertyDescriptor.class);

    private static final int VALUE_MARGIN_HEIGHT = 1;
    private static final int LABEL_MARGIN_RIGHT = 2;
    private static final int LABEL_MARGIN_HEIGHT = 1;
    /**
     * Pixel minimum width of the label composite, applied only while m_option_MinimumEnabled is
     * true.
     */
    private static final int LABEL_MINIMUM_WIDTH = 120;
    /**
     * Tab stop for the StyledText that buildTextLabel uses when a read-only value contains a tab
     * character.
     */
    private static final int[] TAB_STOPS = new int[] { 20 };

    // RenderFlat is used across propertyBeans: set for sortaggregate/navigate
    // use in ObjectlinkPropertyBean
    // use in SingleLinePropertyBean
    private boolean m_renderFlat = false;

    // IsInHeader is shared among propertyBeans: set in AggregatePropertyBean.
    // use in ObjectlinkPropertyBean
    private boolean m_isInHeader = false;

    /**
     * Horizontal alignment given to the label composite's GridData in buildLabel.
     */
    private int m_labelAlignment = SWT.LEFT;

    /**
     * Attributes of the stylesheet node. Later code also writes renderingHint, renderingStyle,
     * modifiable and useModifyButton into it, and reads border, column and visibleWhen from it.
     */
    private Map<String, String> m_paramTable;

    /**
     * Bean created by the latest non-flat buildPropertyWidget call. dispose releases it, and
     * getVisibilityExpression attaches behavior to it.
     */
    private AbstractPropertyBean m_bean;

    /**
     * SWT style shared by the label composite, the label and the titled Group; SWT.NONE draws no
     * border.
     */
    private int m_debug_CompositeBorderSwtStyle = SWT.NONE;
    private boolean m_option_MinimumEnabled = true;

    /**
     * Hints that force non-flat rendering when the property is not in a header, even if
     * m_renderFlat is set.
     */
    private static List<String> nonFlatHints = Arrays.asList(new String[] { "localizabletextfield", "localizabletextarea", "localizablelongtextpanel",
            "condvalidationpanel", "objectlink", "propertyformattedtextfield" });

    // adding object link button requires the whole label to be a composite
    private Composite m_labelComposite;

    /**
     * Stays null until buildLabel runs with a non-headless style.
     */
    public Composite getLabelComposite()
    {
        return m_labelComposite;
    }

    public UIPropertyDescriptor()
    {
    }

    @Override
    public String toString()
    {
        return getPropertyName();
    }

    /**
     * Resolves the TC descriptor and display name for the node's property, and caches the form
     * provider; failures during type lookup are logged, not thrown.
     */
    @Override
    public void initialize(StylesheetRenderingViewer viewer, TCComponent component, IBOCreateDefinition definition, Node node)
    {
        super.initialize(viewer, component, definition, node);

        Node objectSetNode = null;

        if (node != null)
        {
            // for navigate part, id=name
            m_paramTable = XMLStylesheetHelper.getAttributesMap(node);
            // With no attribute map the id becomes an empty string, so getPropName and
            // isValidPropertyName get "" rather than null.
            m_id = (m_paramTable == null) ? "" : m_paramTable.get("name");
            m_fontStyle = (m_paramTable == null) ? null : m_paramTable.get("style");
            m_propName = XMLStylesheetHelper.getPropName(m_id);

            // support validableWhen
            objectSetNode = getObjectSetNode(node);
        }

        try
        {
            TCComponentType type = null;

            if (component != null && objectSetNode != null)
            {
                // The source attribute may list several comma-separated entries.
                String attribute = XMLStylesheetHelper.getAttribute(objectSetNode, "source");
                if (!attribute.isEmpty())
                {
                    // use the first source type that knows the property
                    String[] sources = attribute.split(",");

                    for (String source : sources)
                    {
                        // Keeps the text after the first dot: "a.ItemRevision" gives
                        // "ItemRevision". With no dot, indexOf returns -1, so the whole entry is
                        // used.
                        String typeName = source.substring(source.indexOf('.') + 1);

                        type = component.getSession().getTypeComponent(typeName);
                        if (type == null)
                            logger.warn("Fail to find type : " + typeName);

                        // If no source knows the property, type keeps the last looked-up value,
                        // and only a null there falls back to the component's own type below.
                        if (type != null && type.isValidPropertyName(m_id))
                            break;
                    }
                }
            }

            if (type == null && component != null)
                type = component.getTypeComponent();

            // In creation mode the property may not exist on the type yet, so the create
            // definition is consulted instead.
            if (type != null && type.isValidPropertyName(m_id))
            {
                m_propDesc = type.getPropertyDescriptor(m_id);

            }
            else
            // creation mode, can't find prop in TC -> check createDef
            {
                if (createDef != null)
                {
                    Map<TCPropertyDescriptor, List<IBOCreateDefinition>> map = XMLStylesheetHelper.getCreatePropDesc(createDef, m_id);
                    if (map != null)
                    {
                        // Takes the first key in the map's iteration order; with several
                        // descriptors, that order decides which one is used.
                        m_propDesc = map.keySet().iterator().next();
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // Any lookup failure is logged, and m_propDesc keeps whatever value it had.
            Logger.getLogger(UIPropertyDescriptor.class).error(ex.getLocalizedMessage(), ex);
        }

        // Without a descriptor the display name stays null, and render then draws nothing for this
        // property.
        if (m_propDesc != null)
        {
            m_displayName = m_propDesc.getDisplayName();
        }
        IFormProvider formProvider = getViewer().getFormProvider();
        if (formProvider instanceof StylesheetRenderingFormProvider)
        {
            m_formProvider = (StylesheetRenderingFormProvider) formProvider;
        }

        // Two grid columns: one for the label and one for the value.
        numColumns = 2;
    }

    /**
     * Builds a descriptor directly from a TC descriptor with no stylesheet node, so m_paramTable
     * stays null. tcDesc must be non-null.
     */
    public UIPropertyDescriptor(TCPropertyDescriptor tcDesc)
    {
        m_propDesc = tcDesc;
        m_id = m_propDesc.getName();
        m_displayName = m_propDesc.getDisplayName();
        m_category = com.teamcenter.rac.viewer.stylesheet.viewer.Messages.getString("General");
        m_propName = XMLStylesheetHelper.getPropName(m_id);

        numColumns = 2;
    }

    public String getIcon()
    {
        return m_iconStr;
    }

    public void setIcon(String icon)
    {
        this.m_iconStr = icon;
    }

    /**
     * Raw "border" attribute. buildPropertyWidget parses it with Boolean.valueOf, so only a
     * case-insensitive "true" enables the titled group.
     */
    public String getBorder()
    {
        return (m_paramTable == null) ? null : m_paramTable.get("border");
    }

    /**
     * Null is ignored. The table is created on demand so a hint can be stored before any node
     * attributes exist.
     */
    public void setRenderingHint(String renderingHint)
    {
        if (renderingHint != null)
        {
            if (m_paramTable == null)
            {
                m_paramTable = new HashMap<String, String>();
            }
            m_paramTable.put("renderingHint", renderingHint);
        }
    }

    /**
     * No cell editor is offered; value widgets are built by render instead.
     */
    @Override
    public CellEditor createPropertyEditor(Composite parent)
    {
        return null;
    }

    @Override
    public String getCategory()
    {
        return m_category;
    }

    @Override
    public String getDescription()
    {
        return null;
    }

    @Override
    public String getDisplayName()
    {
        return m_displayName;
    }

    public String getPropertyName()
    {
        return m_propName;
    }

    @Override
    public String[] getFilterFlags()
    {
        return m_filterFlags;
    }

    @Override
    public Object getHelpContextIds()
    {
        return null;
    }

    @Override
    public Object getId()
    {
        return m_id;
    }

    @Override
    public ILabelProvider getLabelProvider()
    {
        return null;
    }

    /**
     * Returns false for every other descriptor.
     */
    @Override
    public boolean isCompatibleWith(IPropertyDescriptor anotherProperty)
    {
        return false;
    }

    public void setCategory(String category)
    {
        this.m_category = category;
    }

    public void setFilterFlags(String[] FilterFlags)
    {
        this.m_filterFlags = FilterFlags;
    }

    public TCPropertyDescriptor getTcDesc()
    {
        return m_propDesc;
    }

    /**
     * tcDesc must be non-null, since its display name is read at once.
     */
    public void setTcDesc(TCPropertyDescriptor tcDesc)
    {
        this.m_propDesc = tcDesc;
        m_displayName = m_propDesc.getDisplayName();
    }

    public void setRenderFlat(boolean renderFlat)
    {
        this.m_renderFlat = renderFlat;
    }

    public boolean getRenderFlat()
    {
        return m_renderFlat;
    }

    public void setIsInHeader(boolean isInHeader)
    {
        this.m_isInHeader = isInHeader;
    }

    public boolean getIsInHeader()
    {
        return m_isInHeader;
    }

    @SuppressWarnings("unused")
    @Override
    public void render(FormToolkit toolkit, Composite parent)
    {
        // Read before the form provider check, but only used for the titled/headless column
        // change.
        String renderingStyle = (null == m_paramTable) ? null : m_paramTable.get("renderingStyle");
        if (m_formProvider == null)
            return;

        // A null descriptor counts as displayable.
        if (m_propDesc == null || m_propDesc.isDisplayable())
        {

            String propData = null;
            Map<String, String> propValueMap = m_formProvider.getPropValueMap();
            if (propValueMap != null)
            {
                propData = propValueMap.get(m_id);
            }

            // An empty or null display name suppresses both label and value.
            if (m_displayName != null && (!m_displayName.isEmpty()))
            {
                // titled and headless drop the separate label column, so the parent's layout is
                // switched to a single column for the value.
                if (renderingStyle != null && (renderingStyle.equalsIgnoreCase("titled") || renderingStyle.equalsIgnoreCase("headless")))
                {
                    // hides the label
                    Layout layout = parent.getLayout();
                    if (layout instanceof GridLayout)
                    {
                        ((GridLayout) layout).numColumns = 1;
                    }
                    else if (layout instanceof TableWrapLayout)
                    {
                        ((TableWrapLayout) layout).numColumns = 1;
                    }

                }

                buildPropertyWidget(toolkit, parent, propData, m_formProvider.getRenderingHintMap());
            }
        }
    }

    /**
     * Asks the rendering-hint service for a bean matching the hint. It returns null when the
     * service is missing or its result does not adapt to AbstractPropertyBean.
     */
    private AbstractPropertyBean getPropertyRendering(String renderingStyle, FormToolkit toolkit, Composite parent, boolean renderFlat)
    {
        ISSRenderingHintService service = OSGIUtil.getService(Activator.getDefault(), ISSRenderingHintService.class);

        if (service != null)
        {
            AbstractPropertyBean bean = AdapterUtil.getAdapter(
                    service.getPropertyBean(renderingStyle, new Object[] { toolkit, parent, renderFlat, m_paramTable }), AbstractPropertyBean.class);

            if (bean == null)
                return null;

            bean.setViewer(getViewer());
            return bean;
        }
        return null;
    }

    /*
     * condition: when the property is not showing in main area but rather a popup dialog
     */
    private boolean isNonflatPropertyType()
    {
        boolean isnonflat = false;

        if (m_propDesc.isArray())
        {

            // show the label with object link button without label
            // if the object already contain an array.
            TCProperty arrayProp = null;
            try
            {
                // A TCException is logged and treated the same as a property with no data.
                arrayProp = (component != null) ? component.getTCProperty(this.m_propName) : null;

            }
            catch (TCException e)
            {
                logger.error(e.getLocalizedMessage(), e);

            }

            if (arrayProp != null)
            {
                Object arrayPropData = arrayProp.getPropertyData();
                if (arrayPropData != null && !Utilities.isEmptyArray(arrayPropData))
                {
                    // return true if contain data
                    isnonflat = true;
                }
            }
        }
        else if (TCProperty.isReferenceType(m_propDesc.getType()) && (!m_propDesc.hasLOVAttached()))
        {
            isnonflat = true;
        }

        return isnonflat;
    }

    /**
     * Settles the hint and style, builds the label or titled group, then creates either a
     * read-only text control or a loaded property bean registered with the form provider.
     */
    private void buildPropertyWidget(FormToolkit toolkit, Composite parent, String propData, Map<String, String> renderingHintMap)
    {
        String renderingHint = null;
        String renderingStyle = null;
        Label label = null;

        if (m_paramTable != null)
        {
            renderingHint = m_paramTable.get("renderingHint");
            renderingStyle = m_paramTable.get("renderingStyle");

            // use to return label, will not be editable
            if (XMLRendering.useTextRendering(component, m_propDesc))
            {
                renderingHint = "label";
            }

        }
        else
        {
            m_paramTable = new HashMap<String, String>();
        }

        // Fallback chain: stylesheet hint, then the form provider's hint map for m_id, then
        // "textfield". Only the last default is written back to the table.
        if (renderingHint == null || renderingHint.isEmpty())
        {
            if (renderingHintMap != null)
                renderingHint = renderingHintMap.get(m_id);

            if (renderingHint == null || renderingHint.isEmpty())
            {
                renderingHint = "textfield";
                m_paramTable.put("renderingHint", renderingHint);
            }
        }

        // Defaults the style to "headed" and stores it, so buildLabel reads a non-null style.
        if (renderingStyle == null || renderingStyle.isEmpty())
        {
            renderingStyle = "headed";
            m_paramTable.put("renderingStyle", renderingStyle);
        }

        // Owning group and owning user always render as non-modifiable object links, whatever the
        // stylesheet says.
        if (m_propName.equalsIgnoreCase("owning_group") || m_propName.equalsIgnoreCase("owning_user"))
        {
            renderingHint = "objectlink";
            m_paramTable.put("modifiable", Boolean.toString(false));
        }
        // The occurrence/assignment type property should render as ComboBox
        // rather than Object Link.
        else if (m_propName.equals("bl_occ_type") || m_propName.equals("Mfg0assignment_type"))
        {
            renderingHint = "occtypecombobox";
        }

        String border = getBorder();
        // For example, "TRUE" gives true, while "yes" or a missing attribute gives false.
        boolean border1 = (border != null) ? Boolean.valueOf(border).booleanValue() : false;

        // The Titled composites do not need a label
        // since the name of properties is part of the border.
        Composite tempParent;
        // The Group title carries the display name, so no separate label is built. A titled style
        // without a true border still takes the label path.
        if (border1 && renderingStyle.equals("titled"))
        {
            Group composite = new Group(parent, m_debug_CompositeBorderSwtStyle);
            Layout layout = createTightGridLayout(1, false);
            if (layout instanceof GridLayout)
            {
                ((GridLayout) layout).marginRight = LABEL_MARGIN_RIGHT;
            }
            composite.setLayout(layout);

            // Asterisk sign in titled property for mandatory properties.
            if (getTcDesc() != null && getTcDesc().isMandatory() && !this.m_renderFlat)
            {
                String requiredLabelStr = getDisplayName() + ":" + "*";
                composite.setText(requiredLabelStr);
            }
            else
            {
                composite.setText(getDisplayName() + ":");
            }
            composite.setBackground(toolkit.getColors().getBackground());

            tempParent = composite;

        }
        else
        {
            // This is the default location of label widget.
            label = buildLabel(toolkit, parent);
            tempParent = parent;
        }
        SWTUIUtilities.addMouseDownListener(tempParent);
        // A local copy, so demoting to non-flat affects this rendering only and leaves the field
        // unchanged.
        boolean renderFlat = m_renderFlat;
        // dont render in flat mode when its in header as the prop in
        // header are just labels
        // objectlink propertyBean will check the isInHeader flag
        if (renderingHint.equalsIgnoreCase("objectlink"))
        {
            renderFlat = false;
            // not in header so enable the select button
            m_paramTable.put("useModifyButton", Boolean.toString(!m_isInHeader));
        }
        else if (!m_isInHeader && (isNonflatPropertyType() || nonFlatHints.contains(renderingHint)))
        {
            renderFlat = false;
        }

        // A missing value becomes empty so that buildTextLabel and the beans receive a string.
        if (propData == null)
            propData = "";

        if (renderFlat)
        {
            buildTextLabel(toolkit, tempParent, propData, renderingHint);
        }
        else
        {
            // m_bean is for normal/object link property
            AbstractPropertyBean bean = null;
            // Passes the field m_renderFlat, not the local renderFlat decided above.
            m_bean = getPropertyRendering(renderingHint, toolkit, tempParent, this.m_renderFlat);
            if (m_bean == null)
            {
                // Fallback order: service bean, then the "legacybridge" factory bean, then a plain
                // "textfield" bean.
                m_bean = (AbstractPropertyBean) PropertyBeanFactory.getInstance().getPropertyBean(
                        new Object[] { tempParent, this, renderingHint, renderingStyle, component, createDef, m_id, propData, getViewer() },
                        "legacybridge", renderingStyle);
                if (m_bean == null)
                {
                    m_bean = (AbstractPropertyBean) PropertyBeanFactory.getInstance().getPropertyBean(
                            new Object[] { toolkit, tempParent, this.m_renderFlat, m_paramTable }, "textfield", renderingStyle);
                }
            }

            TCPropertyDescriptor tcDesc = null;
            TCProperty tcProp = null;
            if (m_bean != null)
            {
                bean = m_bean;

                bean.setProperty(this.m_propName);
                bean.processPropertyInfo(m_formProvider.getpropertyInfoMap(m_id));

                // A create definition descriptor takes precedence over m_propDesc.
                Map<TCPropertyDescriptor, List<IBOCreateDefinition>> map = XMLStylesheetHelper.getCreatePropDesc(createDef, m_id);
                if (map != null)
                    tcDesc = map.keySet().iterator().next();
                else if (m_propDesc != null)
                    tcDesc = m_propDesc;

                try
                {
                    if (tcDesc != null)
                    {
                        if (map != null)
                        {
                            List<IBOCreateDefinition> defList = map.get(tcDesc);
                            // Uses the last definition in the list for this descriptor.
                            bean.setCreateDefintion(defList.get(defList.size() - 1));
                        }
                        bean.setFormProvider(m_formProvider);

                        // An existing property is loaded with its value. Otherwise only the
                        // descriptor is loaded, as in creation mode.
                        tcProp = (component != null) ? component.getTCProperty(this.m_propName) : null;
                        if (tcProp != null)
                        {
                            bean.setBeanLabel(label);
                            bean.setLabelComposite(m_labelComposite);
                            bean.load(tcProp);
                        }
                        else
                        {
                            bean.setBeanLabel(label);
                            bean.setLabelComposite(m_labelComposite);
                            bean.load(tcDesc);
                        }
                    }
                    else
                    {
                        // With no descriptor at all, the bean is loaded from the whole component.
                        bean.load(component);
                    }
                }
                catch (Exception ex)
                {
                    logger.error(ex.getLocalizedMessage(), ex);
                }

                // Listeners are attached even when loading failed and was only logged.
                bean.addPropertyChangeListener(m_formProvider);

                bean.addFocusListener();
            }

            if (bean != null)
            {
                // Flat mode always gives false. Otherwise the bean is modifiable unless an
                // existing property reports non-modifiable, and only if the descriptor is enabled
                // (none counts as enabled). For example, with no property and an enabled
                // descriptor the result is true.
                boolean mod = this.m_renderFlat ? false : (!(tcProp != null && !tcProp.isModifiable())) && ((tcDesc == null) ? true : tcDesc.isEnabled());
                bean.setModifiable(mod);

                // Parameters and data binding are set up only when the component is not read-only.
                if (!ViewEditHelper.isReadOnly(component))
                {
                    if (m_paramTable != null)
                        bean.setBeanParamTable(m_paramTable);
                    bean.setupDataBinding(tcProp);
                }

                m_formProvider.addPropertyBean(bean);
            }
        }
    }

    @Override
    public void dispose()
    {

        // Only the latest bean is tracked, so only that one is disposed here.
        if (m_bean != null)
        {
            m_bean.dispose();
        }

        super.dispose();
    }

    // build readonly text control
    private void buildTextLabel(FormToolkit toolkit, Composite parent, final String value, String renderingHint)
    {
        Control control;
        if (value == null)
            return;

        // test if string contains html format text
        if (Utilities.renderLinksInLabel(value, false).equals(value))
        {
            // not html content
            // add styled text support for alignment

            if (value.contains("\t"))
            {
                // StyledText is used only here, because tab stops need it.
                StyledText text = new StyledText(parent, SWT.WRAP);
                text.setTabStops(TAB_STOPS);
                text.setEditable(false);
                text.setText(value);
                control = text;
            }
            else
            {
                Text text = new Text(parent, SWT.WRAP);
                text.setText(value);
                text.setEditable(false);
                control = text;
            }

            // detect control focus
            SWTUIUtilities.addFocusListener(control, true, false);
        }
        else
        {
            // FormText parses the value as markup. Activated links fire a browser launch request
            // carrying the link label.
            FormText text = toolkit.createFormText(parent, true);
            text.setWhitespaceNormalized(false);
            text.setText(value, false, true);

            // set background of formtext and its adapted parent to parent.
            text.setBackground(null);
            // detect control mouse hover
            SWTUIUtilities.addFocusListener(text, true, false);
            text.addHyperlinkListener(new HyperlinkAdapter()
            {
                @Override
                public void linkActivated(HyperlinkEvent event)
                {
                    ClientEventDispatcher.fireEventNow(UIPropertyDescriptor.this, "com/teamcenter/rac/aifrcp/browser/launchRequest",
                            "com/teamcenter/rac/aifrcp/browser/urlToOpen", event.getLabel());
                }
            });

            control = text;

        }

        // we need to decide whether need to truncate the string
        GridData gridData = new GridData(GridData.BEGINNING, GridData.CENTER, true, true);

        // The default is 50 characters. An empty or non-numeric "column" value keeps 50.
        int columnIndex = 50;
        if ((m_paramTable != null) && m_paramTable.containsKey("column"))
        {
            String column = m_paramTable.get("column");
            if (column != null && column.length() > 0)
            {
                try
                {
                    columnIndex = Integer.parseInt(column);
                }
                catch (NumberFormatException ex)
                {
                    // just ignore , may a wrong rendering hint is set in the stylesheet
                    columnIndex = 50;
                }
            }
        }

        // Width is capped at columns times character width. For example, a textfield with 50
        // columns caps at 350 px, so a preferred width of 500 becomes 350, while 200 stays 200.
        int prefferdWidth = control.computeSize(-1, -1).x;

        int charWidth = computeColumnWidth(renderingHint);

        if (prefferdWidth > (columnIndex * charWidth))
        {
            gridData.widthHint = columnIndex * charWidth;
        }
        else
        {
            gridData.widthHint = prefferdWidth;
        }
        control.setLayoutData(gridData);

    }

    // Character width used per rendering hint:
    // TextField, TextArea, LongText: 7
    // Other: 5
    private int computeColumnWidth(String renderHint)
    {
        // Matching ignores case; a null hint gets 5.
        int charWidth = 5;

        if ("textfield".equalsIgnoreCase(renderHint) || "textarea".equalsIgnoreCase(renderHint) || "longtext".equalsIgnoreCase(renderHint))
        {
            charWidth = 7;
        }

        return charWidth;
    }

    /**
     * Returns null for a null or headless style. Otherwise it builds m_labelComposite, holding the
     * label and, for mandatory properties, a red-style asterisk.
     */
    private Label buildLabel(FormToolkit toolkit, Composite parent)
    {
        // text
        String renderingStyle = (m_paramTable == null) ? null : m_paramTable.get("renderingStyle");

        String renderingHint = (m_paramTable == null) ? null : m_paramTable.get("renderingHint");

        if (renderingStyle == null || renderingStyle.equalsIgnoreCase("headless"))
        {
            return null;
        }

        // Using composite helps to make sure that [value] baselines with [label].
        m_labelComposite = new Composite(parent, m_debug_CompositeBorderSwtStyle);
        Layout layout = createTightGridLayout(1, false);
        if (layout instanceof GridLayout)
        {
            ((GridLayout) layout).marginRight = LABEL_MARGIN_RIGHT;
            ((GridLayout) layout).marginHeight = LABEL_MARGIN_HEIGHT;
        }
        m_labelComposite.setLayout(layout);

        GridData gd = new GridData(m_labelAlignment, GridData.CENTER, true, false);

        gd.minimumWidth = (m_option_MinimumEnabled) ? LABEL_MINIMUM_WIDTH : 0;
        m_labelComposite.setLayoutData(gd);

        Label label = new Label(m_labelComposite, m_debug_CompositeBorderSwtStyle);
        // Ampersands are doubled so SWT shows them literally instead of as mnemonics.
        label.setText(getDisplayName().replace("&", "&&") + ":");

        // apply font style if provided in stylesheet
        if (m_fontStyle != null && !m_fontStyle.isEmpty())
        {
            XMLStylesheetHelper.applyFontStyle(m_fontStyle, "", 9, label);
        }

        if (getTcDesc() != null && getTcDesc().isMandatory() && !this.m_renderFlat)
        {
            // A second column lets the asterisk sit beside the label text.
            if (layout instanceof GridLayout)
            {
                ((GridLayout) layout).numColumns = 2;
            }

            Label starLabel = toolkit.createLabel(m_labelComposite, "*");
            starLabel.setForeground(AppThemeHelper.getIsRequiredIndicatorForground());
        }

        GridData labelGD;
        // Object link labels are centered vertically; all other labels are top-aligned.
        if (!"objectlink".equalsIgnoreCase(renderingHint))
        {
            labelGD = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
        }
        else
        {
            labelGD = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        }

        label.setLayoutData(labelGD);

        return label;

    }

    /**
     * Enables or disables the minimum width of the label composite.
     * 
     * @param minimumEnabled
     */
    public void setMinimumWidthEnabled(boolean minimumEnabled)
    {
        m_option_MinimumEnabled = minimumEnabled;
    }

    // according to the given xmlNode in both 'ViewEdit' and 'Navigate' part, return the 'objectSet' node this
    // xmlNode belongs to
    private Node getObjectSetNode(Node xmlNode)
    {
        Node result = null;
        Node objectSetNode = null;
        try
        {
            if (xmlNode != null && xmlNode.getParentNode() != null)
            {
                objectSetNode = xmlNode.getParentNode().getParentNode();
            }

            if (objectSetNode != null && objectSetNode.getNodeName().equalsIgnoreCase("objectSet"))
            {
                result = objectSetNode;
            }
        }
        catch (Exception e)
        {
            Logger.getLogger(UIPropertyDescriptor.class).error(e.getLocalizedMessage(), e);
        }

        return result;
    }

    @Override
    public void setViewer(StylesheetRenderingViewer viewer)
    {
        // Refreshes the cached form provider. A provider of another type leaves the previous one
        // in place.
        super.setViewer(viewer);

        IFormProvider formProvider = getViewer().getFormProvider();
        if (formProvider instanceof StylesheetRenderingFormProvider)
        {
            m_formProvider = (StylesheetRenderingFormProvider) formProvider;
        }
    }

    public void setLabelAlignment(int labelAlignment)
    {
        m_labelAlignment = labelAlignment;
    }

    public int getLabelAlignment()
    {
        return m_labelAlignment;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Equality and hashCode both rest only on getId, so they stay consistent. Two descriptors
        // with the same id are equal, whatever their other fields.
        boolean equal = false;

        if (obj instanceof IPropertyDescriptor)
        {
            IPropertyDescriptor descriptor = (IPropertyDescriptor) obj;
            equal = (this.getId().equals(descriptor.getId()));
        }

        return equal;
    }

    @Override
    public int hashCode()
    {
        return getId().hashCode();
    }

    // support ValidableWhen in Objectset
    public void getVisibilityExpression(List<AbstractPropertyBean> beans)
    {
        // Returns nothing. It builds a visibleWhen expression over the data models of the given
        // beans and attaches it as behavior to this descriptor's own bean.
        AIFPropertyDataBean dataBeans[] = null;
        List<AIFPropertyDataBean> aifDataBeans = new ArrayList<AIFPropertyDataBean>();
        String validableCriteria = null;

        // get the test data beans from other panels
        for (AbstractPropertyBean bean : beans)
        {
            if (bean.getDataBeanViewModel() != null)
                aifDataBeans.add(bean.getDataBeanViewModel());
        }

        if (m_paramTable != null)
            validableCriteria = m_paramTable.get("visibleWhen");

        dataBeans = aifDataBeans.toArray(new AIFPropertyDataBean[aifDataBeans.size()]);

        // Does nothing without criteria, without an own bean, or when none of the given beans has
        // a data model.
        if (validableCriteria != null && validableCriteria.length() > 0 && m_bean != null && dataBeans.length != 0)
        {
            IExpression expression = OSGIUtil.getService(Activator.getDefault(), IAntlrExpressionService.class).getAntlrExpression(
                    m_bean.getDataBeanViewModel(), dataBeans, validableCriteria);

            OSGIUtil.getService(Activator.getDefault(), IBeanBehaviorService.class).addBeanBehavior(m_bean.getDataBeanViewModel(), expression);
        }

    }

    public static InputStream createInputStream(final String input, final String encoding) throws UnsupportedEncodingException
    {
        // Encodes with the named charset; an unknown charset name throws
        // UnsupportedEncodingException.
        final byte[] inputBytes = input.getBytes(encoding);

        return new ByteArrayInputStream(inputBytes);
    }

}
