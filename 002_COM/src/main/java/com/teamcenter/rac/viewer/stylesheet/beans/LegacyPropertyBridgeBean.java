/*
 * Hosts a Swing property editor inside an SWT stylesheet form and makes it behave as a property
 * bean. The constructor builds an embedded composite and sizes it by rendering hint. It then
 * embeds a Swing component from StylesheetRenderingService, loaded from the component's TCProperty
 * or from a descriptor. Swing property changes are re-fired as bean changes on the SWT display
 * thread, while load, setModifiable and setUIFValue are posted to the Swing event thread. Saving
 * and modification checks delegate to the Swing component when it implements the property
 * component interfaces, and focus on nested text or list widgets toggles one workbench context
 * shared through a static field.
 */
package com.teamcenter.rac.viewer.stylesheet.beans;

import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.stylesheet.InterfaceBufferedPropertyComponent;
import com.teamcenter.rac.stylesheet.InterfaceLegacyPropertyComponent;
import com.teamcenter.rac.stylesheet.InterfacePropertyComponent;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.viewer.Activator;
import com.teamcenter.rac.viewer.stylesheet.StylesheetRenderingService;
import com.teamcenter.rac.viewer.stylesheet.viewer.XMLStylesheetHelper;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.UIPropertyDescriptor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class LegacyPropertyBridgeBean extends AbstractPropertyBean implements PropertyChangeListener, InterfaceLegacyPropertyComponent
{
    /**
     * Assigned only in loadComponent, so it stays null until the embed facade asks for the
     * component; the instanceof checks throughout therefore do nothing before then.
     */
    private Component swingComponent;
    /**
     * Component whose property save() reads and writes; null when the bean is built through the
     * map constructor.
     */
    private TCComponent tcComp;
    private static final Logger logger;
    /**
     * Workbench context id that IC_FocusListener activates while a nested Swing text or list
     * widget has focus.
     */
    public static final String SWING_TEXT_CONTEXT_NAME = "com.teamcenter.rac.aifrcp.swingtext"; //$NON-NLS-1$

    /**
     * Reads renderingHint, renderingStyle and name from parms through toString, so a missing key
     * throws NullPointerException; no component, descriptor or create definition is passed, and
     * the label is empty.
     */
    public LegacyPropertyBridgeBean(final FormToolkit toolkit, final Composite parent, final boolean disabled, final Map parms) 
    {
        this(parent, null, parms.get("renderingHint").toString(), parms.get("renderingStyle").toString(), null, parms.get("name").toString(), "", null);
    }

    public LegacyPropertyBridgeBean(final Composite parent, final UIPropertyDescriptor uiPropertyDescriptor, final String renderingHint, final String renderingStyle, final TCComponent comp, final String id, final String label,
            Object formInfo)
    {
        this(parent, uiPropertyDescriptor, renderingHint, renderingStyle, comp, null, id, label, formInfo);

    }

    /**
     * The property id, component and create definition are stored before buildUI, because
     * buildUI's embed path reaches loadComponent, which reads and may replace both the property
     * name and the create definition.
     */
    public LegacyPropertyBridgeBean(final Composite parent, final UIPropertyDescriptor uiPropertyDescriptor, final String renderingHint, final String renderingStyle, final TCComponent comp, final IBOCreateDefinition ibo,
            final String id, final String label, Object formInfo)
    {
        super(null);
        this.property = id;
        this.tcComp = comp;
        setCreateDefintion(ibo);
        buildUI(parent, uiPropertyDescriptor, renderingHint, renderingStyle, comp, ibo, id, label, formInfo);
    }

    /**
     * Creates an embedded composite whose size hints depend on the rendering hint, compared
     * case-insensitively, so a null hint throws. A hint matching no branch keeps a GridData with
     * fill alignment and grab flags but no width or height hint.
     */
    @SuppressWarnings("rawtypes")
    private void buildUI(final Composite parent, final UIPropertyDescriptor uiPropertyDescriptor, final String renderingHint, final String renderingStyle, final TCComponent comp, final IBOCreateDefinition ibo,
            final String id, final String label, Object formInfo)
    {

        Composite composite = new Composite(parent, SWT.EMBEDDED);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 1;
        composite.setLayout(gridLayout);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        // Fetched once here only for the array hints; loadComponent looks the service up again on
        // its own.
        StylesheetRenderingService renderingService = OSGIUtil.getService(Activator.getDefault(), StylesheetRenderingService.class);
        if (renderingHint.equalsIgnoreCase("datebutton")) //$NON-NLS-1$
        {
            gridData.heightHint = 20;
            gridData.widthHint = 250;
        }
        else if (renderingHint.equalsIgnoreCase("checkbox") || renderingHint.equalsIgnoreCase("radiobutton") || renderingHint.equalsIgnoreCase("togglebutton")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        {
            gridData.heightHint = 20;
            gridData.widthHint = 250;
        }
        else if (renderingHint.equalsIgnoreCase("checkboxoptionlov") || renderingHint.equalsIgnoreCase("radiobuttonoptionlov") || renderingHint.equalsIgnoreCase("togglebuttonoptionlov")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        {
            // calculate height
            TCPropertyDescriptor tcPropDesc = null;
            if (uiPropertyDescriptor != null)
            {
                tcPropDesc = uiPropertyDescriptor.getTcDesc();
            }
            int lovSize = getLOVSize(tcPropDesc);
            // One row of 30 pixels per LOV entry; for example a four-value LOV gives 4 * 30 = 120,
            // while a null descriptor, no LOV or a lookup error gives size 0 and a height of 30.
            gridData.heightHint = lovSize == 0 ? 30 : lovSize * 30;
            gridData.widthHint = 250;
        }
        else if (renderingHint.equalsIgnoreCase("array") || renderingHint.equalsIgnoreCase("hexarray")) //$NON-NLS-1$ //$NON-NLS-2$
        {
            int arraySize = renderingService.getPropArraySize(comp, id);
            // More than five elements gets the taller box; for example 6 elements gives 200x320
            // and 5 elements gives 120x320.
            if (arraySize != 0 && arraySize > 5)
            {
                gridData.heightHint = 200;
                gridData.widthHint = 320;
            }
            else
            {
                gridData.heightHint = 120;
                gridData.widthHint = 320;
            }
        }
        else if (renderingHint.equalsIgnoreCase("localizablearray")) //$NON-NLS-1$ //$NON-NLS-2$
        {
            int arraySize = renderingService.getPropArraySize(comp, id);
            if (arraySize != 0 && arraySize > 5)
            {
                gridData.heightHint = 200;
                gridData.widthHint = 320;
            }
            else
            {
                // Same rule as plain arrays, but the small case is 140 high instead of 120.
                gridData.heightHint = 140;
                gridData.widthHint = 320;
            }
        }
        else if (renderingHint.equalsIgnoreCase("lovuicomp")) //$NON-NLS-1$
        {
            gridData.heightHint = 20;
            gridData.widthHint = 250;
        }
        else if (renderingHint.equalsIgnoreCase("lovbutton")) //$NON-NLS-1$
        {
            gridData.heightHint = 20;
            gridData.widthHint = 250;
        }
        else if (renderingHint.equalsIgnoreCase("longtext") || renderingHint.equalsIgnoreCase("localizablelongtextpanel")) //$NON-NLS-1$ //$NON-NLS-2$
        {
            gridData.heightHint = 100;
            gridData.widthHint = 380;

        }
        else if (renderingHint.equalsIgnoreCase("validationparametertable")) //$NON-NLS-1$ //$NON-NLS-2$
        {
            gridData.heightHint = 200;
            gridData.widthHint = 360;
        }
        else if (renderingHint.equalsIgnoreCase("gdtpanel")) { //$NON-NLS-1$ 
            gridData.heightHint = 200;
            gridData.widthHint = 410;
        }
        else if (renderingHint.toLowerCase().contains("titled")) {
            gridData.heightHint = 40;
            gridData.widthHint = 250;
        }
        composite.setLayoutData(gridData);
        composite.setBackground(parent.getBackground());

        if (!composite.isDisposed())
        {
            // The facade's getComponent calls loadComponent, which is where swingComponent gets
            // assigned and the Swing editor is loaded.
            SWTUIUtilities.embed(new SWTUIUtilities.IEmbedFacade()
            {

                @Override
                public JComponent getComponent()
                {
                    JComponent component = loadComponent(uiPropertyDescriptor, renderingHint, renderingStyle, comp, ibo, id, formInfo);
                    return component;
                }

                @Override
                public Composite getParent()
                {
                    return composite;
                }

                @Override
                public Layout getLayout()
                {
                    // FillLayout lets the embedded Swing frame take the whole composite sized
                    // above.
                    return new FillLayout();
                }

                @Override
                public void done(RootPaneContainer frame)
                {
                }

            }, false);
        }
        // Tells the Swing editor the host is closing when it supports InterfaceSignalOnClose; if
        // swingComponent was never assigned the check simply fails.
        composite.addDisposeListener(new DisposeListener()
        {
            @Override
            public void widgetDisposed(final DisposeEvent e)
            {
                if (swingComponent instanceof InterfaceSignalOnClose)
                {
                    ((InterfaceSignalOnClose) swingComponent).closeSignaled();
                }
            }
        });
    }

    /**
     * Resolves the type and descriptor, asks the rendering service for the Swing editor, registers
     * this bean as its listener, and loads it from a live property or a descriptor.
     */
    private JComponent loadComponent(final UIPropertyDescriptor uiPropertyDescriptor, final String renderingHint, String style, final TCComponent comp, final IBOCreateDefinition ibo, final String id, Object formInfo)
    {
        TCComponentType tcType = null;

        // Here the create definition's type wins over the component's type; this type feeds only
        // the displayable-name flag.
        if (ibo != null)
        {
            tcType = ibo.getTypeComponent();
        }
        else if (comp != null)
        {
            tcType = comp.getTypeComponent();
        }
        StylesheetRenderingService renderingService = OSGIUtil.getService(Activator.getDefault(), StylesheetRenderingService.class);
        boolean displayableNameFlag = renderingService.getDisplayableNameFlag(tcType);
        TCPropertyDescriptor tcPropDesc = null;
        TCProperty tcProp = null;
        // The precedence is now reversed: an existing component's type wins over the create
        // definition's for the rendering component itself.
        if (comp != null)
        {
            tcType = comp.getTypeComponent();
        }
        else if (ibo != null)
        {
            tcType = ibo.getTypeComponent();
        }

        if (uiPropertyDescriptor != null)
        {
            tcPropDesc = uiPropertyDescriptor.getTcDesc();
            if (tcType == null)
            {
                // Falls back to the descriptor's own type when neither the component nor the
                // create definition supplied one; tcPropDesc is assumed non-null here.
                tcType = tcPropDesc.getTypeComponent();
            }
            if (comp != null)
            {
                try
                {
                    // A TCException is logged and tcProp stays null, so loading later falls back
                    // to the descriptor.
                    tcProp = comp.getTCProperty(tcPropDesc.getName());
                }
                catch (TCException e)
                {
                    Logger.getLogger(LegacyPropertyBridgeBean.class).error(e.getLocalizedMessage(), e);
                }
            }
        }
        String border = null;
        if (uiPropertyDescriptor != null)
        {
            border = uiPropertyDescriptor.getBorder();
        }
        String renderingStyle = style;
        if (style != null)
        {
            // Only the style "titled" is renamed, to "headed"; every other style, and null, passes
            // through unchanged.
            if (style.equalsIgnoreCase("titled"))
            {
                renderingStyle = "headed";
            }
        }
        JComponent renderingComponent = renderingService.getRenderingComponent(renderingHint, renderingStyle, border, id, displayableNameFlag, tcType, formInfo);
        swingComponent = renderingComponent;
        // The listener is registered only for events named id, so property changes under other
        // names are not relayed by propertyChange.
        swingComponent.addPropertyChangeListener(id, this);
        Map v = null;
        // When the create definition yields a map, its first key replaces the descriptor taken
        // from uiPropertyDescriptor, and its value list supplies the create definition below.
        v = XMLStylesheetHelper.getCreatePropDesc(ibo, id);
        if (v != null)
        {
            tcPropDesc = (TCPropertyDescriptor) v.keySet().iterator().next();
        }
        // The bean's property name becomes the name derived from id, which may differ from the raw
        // id used for listener registration.
        setProperty(XMLStylesheetHelper.getPropName(id));
        descriptor = tcPropDesc;
        // Load priority is the live TCProperty first, then the descriptor; with neither, the
        // editor is left unloaded.
        if (renderingComponent instanceof InterfacePropertyComponent)
        {
            try
            {
                if (tcProp != null)
                {
                    ((InterfacePropertyComponent) renderingComponent).load(tcProp);
                }
                else if (tcPropDesc != null)
                {
                    if (v != null)
                    {
                        // The last element of the list mapped to the descriptor becomes this
                        // bean's create definition before the descriptor load.
                        List list = (List) v.get(tcPropDesc);
                        setCreateDefintion((IBOCreateDefinition) list.get(list.size() - 1));
                    }
                    ((InterfacePropertyComponent) renderingComponent).load(tcPropDesc);
                }
            }
            catch (Exception e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
        }
        else
        {
            // Editors that are not property components get a fixed preferred size of 280x170
            // instead of being loaded.
            renderingComponent.setPreferredSize(new Dimension(280, 170));
        }
        return renderingComponent;
    }

    /**
     * Writes the editor's value into the component's property of the same name. On the Swing event
     * thread it runs at once; otherwise it is posted, so the save finishes after this method
     * returns. Failures are logged, not thrown.
     */
    public void save()
    {

        Component swingComponent = getSwingComponent();
        if (swingComponent instanceof InterfacePropertyComponent)
        {
            final InterfacePropertyComponent swingComp = (InterfacePropertyComponent) swingComponent;
            if (SwingUtilities.isEventDispatchThread())
            {
                // The editor is told the property name first so it saves under the same name that
                // is read from getTcComp.
                swingComp.setProperty(getProperty());
                try
                {
                    swingComp.save(getTcComp().getTCProperty(getProperty()));
                }
                catch (Exception e)
                {
                    logger.error(e.getLocalizedMessage(), e);
                }
            }
            else
            {
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        swingComp.setProperty(getProperty());
                        try
                        {
                            swingComp.save(getTcComp().getTCProperty(getProperty()));
                        }
                        catch (Exception e)
                        {
                            logger.error(e.getLocalizedMessage(), e);
                        }
                    }
                });

            }
        }
    }

    public Component getSwingComponent()
    {
        return swingComponent;
    }

    @Override
    public String getProperty()
    {
        return property;
    }

    public TCComponent getTcComp()
    {
        return tcComp;
    }

    /**
     * Returns null when the editor is absent or not a property component.
     */
    @Override
    public Object getEditableValue()
    {
        Object value = null;
        if (swingComponent instanceof InterfacePropertyComponent)
        {
            value = ((InterfacePropertyComponent) swingComponent).getEditableValue();
        }
        return value;
    }

    /**
     * Only buffered editors can produce a property to save; savable records whether they returned
     * one, and other editors return null without touching savable.
     */
    @Override
    public TCProperty getPropertyToSave(TCProperty p) throws Exception
    {
        if (swingComponent instanceof InterfaceBufferedPropertyComponent)
        {
            TCProperty prop = ((InterfaceBufferedPropertyComponent) swingComponent).saveProperty(p);
            savable = prop != null;
            return prop;
        }
        else
            return null;
    }

    /**
     * The legacy adapter is preferred when the editor adapts to it; otherwise the single-argument
     * check runs, which also updates savable for property components.
     */
    @Override
    public boolean isPropertyModified(final TCProperty prop, final boolean create) throws Exception
    {
        final InterfaceLegacyPropertyComponent pc = AdapterUtil.getAdapter(swingComponent, InterfaceLegacyPropertyComponent.class);
        if (pc != null)
        {
            savable = pc.isPropertyModified(prop, create);
            return savable;
        }

        return isPropertyModified(prop);
    }

    /**
     * With a legacy adapter the editor is consulted only while the bean is dirty, so a clean bean
     * reports false without asking. With no adapter, the property-component check decides.
     */
    @Override
    public boolean isPropertyModified(final TCComponent comp, final boolean create) throws Exception
    {
        final InterfaceLegacyPropertyComponent pc = AdapterUtil.getAdapter(swingComponent, InterfaceLegacyPropertyComponent.class);
        if (isDirty() && pc != null)
        {
            return pc.isPropertyModified(comp, create);
        }
        else if (pc == null) // no legacy adapter, so let the bean determine whether it has been modified
        {
            return isPropertyModified(comp);
        }

        return false;
    }

    @Override
    public boolean isPropertyModified(TCComponent comp) throws Exception
    {
        if (swingComponent instanceof InterfacePropertyComponent)
        {
            return ((InterfacePropertyComponent) swingComponent).isPropertyModified(comp);
        }
        return false;
    }

    @Override
    public boolean isPropertyModified(TCProperty prop) throws Exception
    {
        if (swingComponent instanceof InterfacePropertyComponent)
        {
            savable = ((InterfacePropertyComponent) swingComponent).isPropertyModified(prop);
            return savable;
        }
        return false;
    }

    /**
     * The Swing load is posted to the event thread, but setDirty(false) runs at once on the
     * caller's thread, before the editor has actually reloaded.
     */
    @Override
    public void load(final TCProperty prop) throws Exception
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                if (swingComponent instanceof InterfacePropertyComponent)
                {
                    try
                    {
                        ((InterfacePropertyComponent) swingComponent).load(prop);
                    }
                    catch (Exception e)
                    {
                        logger.error(e.getLocalizedMessage(), e);
                    }
                }
            }
        });

        setDirty(false);
    }

    /**
     * desc must be non-null. Required and hidden flags only ever set mandatory true or visible
     * false here, never the reverse.
     */
    @Override
    public void load(final TCPropertyDescriptor desc) throws Exception
    {
        final boolean descriptorChanged = !desc.equals(descriptor);
        // The descriptor is stored before the post, so a repeat call with an equal descriptor
        // skips the Swing reload.
        descriptor = desc;
        if (desc.isRequired())
        {
            setMandatory(true);
        }
        if (!desc.isDisplayable())
        {
            setVisible(false);
        }
        if (descriptorChanged)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    if (swingComponent instanceof InterfacePropertyComponent)
                    {
                        try
                        {
                            ((InterfacePropertyComponent) swingComponent).load(desc);
                        }
                        catch (Exception e)
                        {
                            logger.error(e.getLocalizedMessage(), e);
                        }
                    }
                }
            });
        }

    }

    /**
     * The bean's modifiable flag changes immediately; the editor follows later on the Swing event
     * thread.
     */
    @Override
    public void setModifiable(final boolean state)
    {
        modifiable = state;
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                if (swingComponent instanceof InterfacePropertyComponent)
                {
                    ((InterfacePropertyComponent) swingComponent).setModifiable(state);
                }
            }
        });
    }

    /**
     * Posted to the Swing event thread, and ignored when the editor is not a property component.
     */
    @Override
    public void setUIFValue(final Object value)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                if (swingComponent instanceof InterfacePropertyComponent)
                {
                    ((InterfacePropertyComponent) swingComponent).setUIFValue(value);
                }
            }
        });
    }

    /**
     * Returns the LOV length attached to the descriptor, or 0 for a null descriptor, no LOV, or an
     * error, which is logged.
     */
    public int getLOVSize(TCPropertyDescriptor tcPropDesc)
    {
        int lovSize = 0;

        if (tcPropDesc == null)
        {
            return lovSize;
        }

        try
        {
            TCComponentListOfValues lov = tcPropDesc.getLOV();

            if (lov != null)
            {
                lovSize = lov.askLovLength();
            }
        }
        catch (Exception ex)
        {
            logger.error(ex.getLocalizedMessage(), ex);
        }

        return lovSize;
    }

    /**
     * Swing editors fire on the Swing thread, so the change is moved onto the SWT display thread
     * and re-fired under this bean's property name with the same old and new values. The
     * superclass then handles it with a null event.
     */
    @Override
    public void propertyChange(final PropertyChangeEvent evt)
    {
        Display.getDefault().asyncExec(new Runnable()
        {
            @Override
            public void run()
            {
                firePropertyChange(LegacyPropertyBridgeBean.this, getProperty(), evt.getOldValue(), evt.getNewValue());
                LegacyPropertyBridgeBean.super.propertyChange(null);

            }
        });
    }

    /**
     * The listener is removed under getProperty(), the name set in loadComponent.
     */
    @Override
    public void dispose()
    {
        super.dispose();
        if (swingComponent != null)
        {
            swingComponent.removePropertyChangeListener(getProperty(), this);
        }
    }

    /**
     * Depth-first search that collects text components and lists without descending into them and
     * recurses into every other JComponent; children that are not JComponents are skipped.
     */
    private static void getAllTextComponents(final JComponent parentComp, final List<Component> list)
    {
        Component[] components = parentComp.getComponents();
        if (components == null || components.length <= 0)
        {
            return;
        }
        for (Component comp : components)
        {
            if (comp instanceof JTextComponent || comp instanceof JList)
            {
                list.add(comp);
            }
            else if (comp instanceof JComponent)
            {
                getAllTextComponents((JComponent) comp, list);
            }
        }
    }

    /**
     * Collection runs on the Swing event thread, and every widget found gets its own new focus
     * listener.
     */
    @Override
    public void addFocusListener()
    {
        super.addFocusListener();
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                List list = new ArrayList<Component>();
                getAllTextComponents((JComponent) swingComponent, list);
                for (Component c : (List<Component>) list)
                {
                    c.addFocusListener(new IC_FocusListener());
                }

            }
        });
    }

    /**
     * Every instance shares the static activation, so at most one activation of the context is
     * held at a time. Both activate and deactivate are queued on the SWT display thread, where the
     * context service is used.
     */
    static class IC_FocusListener implements FocusListener
    {
        static IContextActivation m_swingTextContext;

        private IC_FocusListener()
        {
        }

        @Override
        public void focusGained(FocusEvent paramFocusEvent)
        {
            activate();
        }

        @Override
        public void focusLost(FocusEvent paramFocusEvent)
        {
            deactivate();
        }

        private void activate()
        {
            Display.getDefault().asyncExec(new Runnable()
            {
                public void run()
                {
                    // A second gain with no loss between leaves the existing activation alone
                    // instead of activating the context again.
                    if (m_swingTextContext == null)
                    {
                        IContextService contextService = PlatformUI.getWorkbench().getAdapter(IContextService.class);
                        if (contextService != null)
                        {
                            m_swingTextContext = contextService.activateContext(SWING_TEXT_CONTEXT_NAME);
                        }
                    }
                }
            });
        }

        private void deactivate()
        {
            Display.getDefault().asyncExec(new Runnable()
            {
                public void run()
                {
                    if (m_swingTextContext != null)
                    {
                        IContextService contextService = PlatformUI.getWorkbench().getAdapter(IContextService.class);
                        if (contextService != null)
                        {
                            contextService.deactivateContext(m_swingTextContext);
                            // Cleared only when the service was found, so the next focus gain can
                            // activate the context afresh.
                            m_swingTextContext = null;
                        }
                    }
                }
            });
        }
    }

    /**
     * Initialises the shared logger used by every error path except the one in loadComponent that
     * fetches its own.
     */
    static
    {
        logger = Logger.getLogger(LegacyPropertyBridgeBean.class);
    }
}
