/*
 * Builds and renders one collapsible, titled section of a stylesheet page, with its child elements
 * stacked in a single-column client area. initialize resolves the title from the node's titleKey,
 * title or text attributes and pushes the commandLayout orientation into child command sets, and
 * render must come after it. The expanded or collapsed state is kept in a static map that every
 * instance shares, keyed by component and element. A section rendered again under the same key
 * therefore opens in the state the user last left it in. Object-set children are told whether they
 * are visible, and they are redrawn when the section expands.
 */
package com.teamcenter.rac.viewer.stylesheet.xmlstylesheet;

import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.l10n.StylesheetTextSubstitutionHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.viewer.stylesheet.viewer.IStyleSheetElementIterator;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;
import com.teamcenter.rac.viewer.stylesheet.viewer.XMLStylesheetHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.FormColors;
import org.eclipse.ui.forms.IFormColors;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.ToggleHyperlink;
import org.eclipse.ui.internal.forms.widgets.FormFonts;
import org.w3c.dom.Node;

public class SectionElement extends ContainerElement
{
    private String m_title;
    private String m_initialState;
    private String m_orientation;
    /**
     * Shared by all SectionElement instances and never cleared here. An entry is written on the
     * first render and on every expand or collapse, and it is read before m_initialState is
     * considered.
     */
    private static Map<String, Boolean> m_stateMap = new HashMap<>();
    /**
     * Text of the required-fields label that goes in the title bar of sections holding mandatory
     * properties in a creation view.
     */
    private static final String titleMandatoryText = Messages.getString("section.requiredText");

    public SectionElement() {
    }

    @Override
	public void initialize( StylesheetRenderingViewer viewer, TCComponent component, IBOCreateDefinition typeDefinition, Node node )
    {
        super.initialize(viewer, component, typeDefinition, node);

        //section title related attributes.
        //We use attribute titleKey for localizable title text, use title
        //attribute for the usage that some section titles are configured as
        //based on some conditions.
        String textIndex = XMLStylesheetHelper.getAttribute(node, "text");
        String titleKey = XMLStylesheetHelper.getAttribute(node, "titleKey");
        String title = XMLStylesheetHelper.getAttribute(node, "title");

        //Other attributes
        m_initialState = XMLStylesheetHelper.getAttribute(node, "initialstate");
        m_orientation = XMLStylesheetHelper.getAttribute(node, "commandLayout");
        // m_title starts empty, so getSectionTitle never returns null even when no title attribute
        // resolves.
        m_title = "";
        String substitutions = XMLStylesheetHelper.getAttribute(node, "textsubstitutions");
        String tmpTitle = "";
        boolean needTextSubstitution = false;
        String defaultTitle = "";
        // A localizable key is tried first. Its looked-up value may still hold substitution
        // placeholders, so substitution is requested. The fallback "!key!" marks a key that has no
        // XRT value.
        if(titleKey != null && !titleKey.isEmpty()) {
            tmpTitle = TCUtilities.getXRTValue(titleKey);
            if(defaultTitle.isEmpty()) {
                defaultTitle = '!' + titleKey + '!';
            }
            needTextSubstitution = true;
        }


        // A literal title is used only when the key gave nothing, and it is shown as written, with
        // no text substitution.
        if((tmpTitle == null || tmpTitle.isEmpty()) && (title != null && !title.isEmpty()))
        {
            tmpTitle = title;
            needTextSubstitution = false;
        }

        // The deprecated text attribute is tried last. Its use is logged at info level, and it is
        // then handled like titleKey.
        if((tmpTitle == null || tmpTitle.isEmpty()) && (textIndex != null ) && !textIndex.isEmpty() )
        {
            String s1 = (component != null) ? component.getTypeComponent().toString() : ((typeDefinition != null) ? typeDefinition.getTypeName() : "");
            StringBuilder msg = new StringBuilder();
            msg.append("text attribute on <section> tag is deprecated, please use titleKey");
            msg.append(" and/or title attribute instead. This attribute is found on <section> [");
            msg.append(textIndex);
            msg.append("], for component type [");
            msg.append(s1);
            msg.append("].");
            Logger.getLogger(SectionElement.class).info(msg.toString());

            tmpTitle = TCUtilities.getXRTValue(textIndex);
            // A defaultTitle already built from titleKey is kept. With titleKey="k" and text="t"
            // both unresolved, the fallback stays "!k!".
            if(defaultTitle.isEmpty()) {
                defaultTitle = '!' + textIndex + '!';
            }
            needTextSubstitution = true;
        }

        // Example: with no titleKey, title or text at all, defaultTitle is "", so tmpTitle is ""
        // and setSectionTitle below leaves m_title as "".
        if(tmpTitle == null || tmpTitle.isEmpty()) {
            tmpTitle = defaultTitle;
            needTextSubstitution = true;
        }

        // Substitutions apply only to key-based, text-based or fallback titles.
        if(needTextSubstitution && substitutions != null && !substitutions.isEmpty())
        {
            tmpTitle = StylesheetTextSubstitutionHelper.formatDisplayText(tmpTitle, substitutions);
        }

        this.setSectionTitle(tmpTitle);

        //commands
        if (childElements != null) {
            for(XMLStylesheetElement child : childElements)
            {
                if (child instanceof CommandSet)
                    ((CommandSet)child).setOrientation(getCommandSetOrientation());
            }
        }
    }

    public void setInitialState(String state)
    {
        m_initialState = state;
    }

    public void setSectionTitle(String title)
    {
        // Null or empty titles are ignored, and the previous title is kept.
        if (null != title && !title.isEmpty())
            m_title = title;
    }

    public String getSectionTitle()
    {
        return m_title;
    }

    protected int getCommandSetOrientation()
    {
        // Only "vertical", in any letter case, yields SWT.VERTICAL. Null, empty or any other value
        // yields SWT.HORIZONTAL.
        if ("vertical".equalsIgnoreCase(m_orientation))
            return SWT.VERTICAL;
        else
            return SWT.HORIZONTAL;
    }

    @Override
	public void render( FormToolkit toolkit, Composite parent )
    {
        // A section with no contents produces no widget at all.
        if ( !hasContents() ) return;

        boolean state = true;
        String key = XMLStylesheetHelper.constructKey(component, this);
        // A stored state for this key wins over the initialstate attribute. The first render
        // stores the attribute-derived state, so later renders read it from the map. Example:
        // initialstate="collapsed" gives false, while a missing or empty value, or "Expanded",
        // gives true.
        Boolean flag = m_stateMap.get(key);
        if (flag != null)
        {
            state = flag.booleanValue();
        } else
        {
            state = m_initialState == null || m_initialState.isEmpty() || m_initialState.equalsIgnoreCase("expanded");
            m_stateMap.put(key, Boolean.valueOf(state));
        }
        // The title bar and twistie make the collapsible header, and EXPANDED is added only when
        // state is true.
        int style = ExpandableComposite.LEFT_TEXT_CLIENT_ALIGNMENT | ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | (state ? ExpandableComposite.EXPANDED : 0);

        Section section = new Section(parent, style);

        toolkit.adapt(section, false, true);

        final FormColors colors = toolkit.getColors();

        FormFonts fonts = FormFonts.getInstance();
        section.setFont(fonts.getBoldFont(colors.getDisplay(), parent.getFont()));

        // Of the section's child controls, only the twistie toggle gets the title-bar toggle
        // colors, for both normal and hover.
        Control children[] = section.getChildren();
        if (children != null && children.length > 0) {
            for (final Control element : children) {
                if ( !(element instanceof ToggleHyperlink) )
                    continue;
                ((ToggleHyperlink) element).setHoverDecorationColor( colors.getColor( IFormColors.TB_TOGGLE_HOVER ) );
                ((ToggleHyperlink) element).setDecorationColor( colors.getColor( IFormColors.TB_TOGGLE ) );
            }
        }

        if ( (style & ExpandableComposite.SHORT_TITLE_BAR) != 0 || (style & ExpandableComposite.TITLE_BAR) != 0 )
        {
            // initializeSectionToolBarColors registers the TB_* colors in FormColors so that the
            // getColor calls below find them.
            colors.initializeSectionToolBarColors();
            section.setTitleBarBackground( colors.getColor( IFormColors.TB_BG ) );
            section.setTitleBarBorderColor( colors.getColor( IFormColors.TB_BORDER ) );
        }

        section.setTitleBarForeground( colors.getColor( IFormColors.TB_TOGGLE ) );
        SWTUIUtilities.addMouseDownListener( section );

        section.setText( getSectionTitle() );

        GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false);
        section.setLayoutData(gd);

        // The client composite holds every child widget. setClient lets the section show or hide
        // it on expand and collapse.
        Composite sectionClient = toolkit.createComposite(section);
        sectionClient.setLayout(createTightGridLayout(1, false));
        sectionClient.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        section.setClient(sectionClient);

        // Captures the state at render time. It sets the initial display state of object sets
        // below, while the listener works from the event's new state.
        final boolean expanded = state;
        section.addExpansionListener( new ExpansionAdapter()
        {
            @Override
			public void expansionStateChanged( ExpansionEvent e )
            {
                // e.data carries the new expanded state.
                boolean s = Boolean.valueOf(e.data.toString()).booleanValue();
                if (s) {
                    List<XMLStylesheetElement> children = getChildElements();
                    if (children != null && !children.isEmpty()) {
                        for (XMLStylesheetElement child : children) {
                            if (child instanceof AbstractObjectSet) {
                                ((AbstractObjectSet)child).setDisplayState(true);
                                ((AbstractObjectSet)child).renderCurrentDisplay();
                            }
                        }
                    }
                }

                saveSectionData(Boolean.valueOf(s));
                SectionElement.this.getViewer().setTheScrollBar();
            }
        });

        Object uiInfo = getViewer().getInput();
        // The required-fields marker is added only when the viewer input is a creation definition.
        // getTitleControl may return null, which leaves no text client.
        if (uiInfo != null && uiInfo instanceof IBOCreateDefinition)
        {
            section.setTextClient(getTitleControl( section));
        }

        // Object sets in a collapsed section start with display state false and get their full
        // rendering later, through the expansion listener.
        for (XMLStylesheetElement child : childElements) {
            if (child instanceof AbstractObjectSet)
                ((AbstractObjectSet)child).setDisplayState(expanded);
            child.render( toolkit, sectionClient );
        }
    }

    @Override
	public void dispose()
    {
        super.dispose();
    }

    private void saveSectionData( Boolean isOpen )
    {
        // Uses the same key as render, so the next render of this component and element restores
        // this state.
        m_stateMap.put(XMLStylesheetHelper.constructKey(component, this), isOpen);
    }

    @Override
    public boolean matchPageContext( String context )
    {
        // A page context matches when it equals this section's resolved title exactly. Otherwise
        // the inherited rules decide.
        if (m_title != null && m_title.equals(context)) {
            return true;
        }
        return super.matchPageContext(context);
    }

    /**
     * Gets the title control - so far the only control is the label
     * indicating mandatory properties.
     *
     * @param sectionTitle the section the control is created in
     * @return the title control, or null if the section has no mandatory property
     */
    private Control getTitleControl(Section sectionTitle) {

        // Stays null, and is returned as null, when no mandatory property is found.
        Composite controlComp = null;
        boolean showMandatory  = isSectionHasMandatoryProperty();
        if (showMandatory)
        {
            controlComp = new Composite(sectionTitle, SWT.NONE);
            GridLayout layout = SWTUIUtilities.tightGridLayout(1);
            layout.marginRight = 4;
            layout.marginHeight = 1;

            Label mandatoryLabel = new Label(controlComp, SWT.NONE);
            mandatoryLabel.setText(titleMandatoryText);
            mandatoryLabel.setForeground(AppThemeHelper.getIsRequiredIndicatorForground());
            mandatoryLabel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_CENTER));

            controlComp.setLayout(layout);
            int horizontalAlignment = SWT.BEGINNING;
            boolean grabHorizontal = true;
            boolean grabVertical = (showMandatory);
            controlComp.setLayoutData(new GridData(horizontalAlignment, SWT.BEGINNING, grabHorizontal, grabVertical));
        }
        return controlComp;
    }

    /**
     * Checks if is section has mandatory property.
     *
     * @return true, if is section has mandatory property
     */
    private boolean isSectionHasMandatoryProperty() {

        // Hands this section and the collector to the viewer's processNode. The collector keeps
        // each UIPropertyDescriptor the viewer passes to it.
        IC_UIPropertyDescriptorNode iPropertyDescriptorNode = new IC_UIPropertyDescriptorNode();
        getViewer().processNode(this, iPropertyDescriptorNode);
        TCPropertyDescriptor curDesc = null;
        List<UIPropertyDescriptor> uiDescriptors = iPropertyDescriptorNode.getNodes();

        // Returns on the first descriptor whose property descriptor is mandatory, skipping
        // descriptors that have none. An empty list gives false.
        for(UIPropertyDescriptor uiDescriptor : uiDescriptors) {
            curDesc =  uiDescriptor.getTcDesc();
            if (null != curDesc && curDesc.isMandatory())
                return true;
        }
        return false;
    }

    /**
     * This private class is an adaptor to IStyleSheetElementIterator interface.
     * It gets all the nodes matching to UIPropertyDescriptor
     *
     */
    private static class IC_UIPropertyDescriptorNode implements IStyleSheetElementIterator
    {
        /**
         * Filled in the order the nodes are visited, and returned directly rather than copied.
         */
        private List<UIPropertyDescriptor> m_nodes;

        public IC_UIPropertyDescriptorNode()
        {
            m_nodes = new ArrayList<>();
        }

        @Override
		public void processNode(XMLStylesheetElement nodeToProcess)
        {
            if (nodeToProcess instanceof UIPropertyDescriptor)
            {
                m_nodes.add((UIPropertyDescriptor) nodeToProcess);
            }
        }

        /**
         * Gets the nodes.
         *
         * @return the nodes
         */
        public List<UIPropertyDescriptor> getNodes()
        {
            return this.m_nodes;
        }
    }
}
