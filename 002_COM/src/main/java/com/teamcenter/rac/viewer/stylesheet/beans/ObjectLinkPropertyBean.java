/*
 * Shows a reference to another object as a clickable hyperlink and edits it. An optional small
 * label opens a popup menu with clear, copy, paste and open actions. A constructor builds or
 * receives the widgets and then calls buildButtons. load(TCProperty) loads the descriptor on first
 * use and sends the stored reference through setRefComp, which sets the link text, the icon, each
 * menu item's enabled state and whether the label is shown. Clear and paste replace refComp and
 * fire a property change. getPropertyToSave and isPropertyModified compare refComp with the
 * property's stored reference by identity.
 */
package com.teamcenter.rac.viewer.stylesheet.beans;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.ocintegration.OCSUIDelegateService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.imagehyperlink.SWTImageHyperlink;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.viewer.Activator;
import com.teamcenter.rac.viewer.stylesheet.StylesheetRenderingService;
import com.teamcenter.rac.viewer.stylesheet.viewer.Messages;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.handlers.IHandlerService;

public class ObjectLinkPropertyBean extends AbstractPropertyBean
{
    private static final Logger logger = Logger.getLogger(ObjectLinkPropertyBean.class);
    private Hyperlink hyperLink;
    /**
     * Current referenced object and the value this bean edits and saves; null is shown with the
     * "noValue" text and disables copy, clear and open.
     */
    private TCComponent refComp;
    /**
     * The popup menu and its four items are created only when a modify label exists; otherwise
     * they stay null, and the null checks below depend on that.
     */
    private Menu popupMenu = null;
    private Label modifyButton = null;
    private MenuItem clearButton;
    private MenuItem copyButton;
    private MenuItem pasteButton;
    private MenuItem openButton;
    /**
     * Starts as the constructor argument and is replaced by the reference's display string each
     * time setRefComp receives a non-null reference.
     */
    private String linkText;
    /**
     * Created only by the config constructor when the status display is enabled; load passes it to
     * createCommunicatorStatusControl.
     */
    private Composite ocsComposite;

    /**
     * Wraps widgets made elsewhere; if modifyButton is null, no popup menu is built and only the
     * hyperlink listener is attached.
     */
    public ObjectLinkPropertyBean(Composite parent, Hyperlink hyperLink, Label modifyButton, String linkText)
    {
        super(hyperLink);
        this.hyperLink = hyperLink;
        this.modifyButton = modifyButton;
        this.linkText = linkText;
        property = "";
        mandatory = false;
        modifiable = true;
        // Must run after hyperLink and modifyButton are assigned, because buildButtons attaches
        // listeners to both.
        buildButtons(parent);
    }

    /**
     * Model property editor for objects with a hyperlink to the object.
     * 
     * @param toolkit Forms toolkit
     * @param parent parent composite
     * @param isVertical layout direction
     * @param config general configuration options
     */
    public ObjectLinkPropertyBean(final FormToolkit toolkit, final Composite parent, final boolean isVertical, final Map config)
    {
        OCSUIDelegateService ocsService = OCSUIDelegateService.getInstance();
        // The status display adds a grid column and a status composite, and it also changes icon
        // handling for the owner and last-modifier properties.
        boolean occEnabled = (ocsService != null) && (ocsService.displayStatusEnabled());

        // Column count is one for the link, plus one for the status composite, plus one for the
        // modify label; with status enabled and no config, that gives 3.
        int columns = 1;
        if(occEnabled)
        {
            columns++;
        }

        boolean useModifyButton = true;
        if(config != null && config.containsKey("useModifyButton"))
        {
            Object result = config.get("useModifyButton");
            // A missing key or null value keeps true; any text other than "true" (case ignored by
            // Boolean.parseBoolean) turns the label off.
            useModifyButton = (result != null) ? Boolean.parseBoolean(result.toString()) : true;
        }
        if(useModifyButton)
        {
            columns++;
        }

        Composite composite = new Composite(parent, SWT.NONE);
        // tightGridLayout(columns) must match the number of children created below, or widgets
        // wrap onto a second row.
        composite.setLayout(SWTUIUtilities.tightGridLayout(columns));
        composite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        if(occEnabled)
        {
            // Created before the hyperlink so that it takes the first grid column, to the left of
            // the link.
            ocsComposite = new Composite(composite, SWT.NONE);
            GridLayout layout = SWTUIUtilities.tightGridLayout(1);
            layout.marginRight = 5;
            ocsComposite.setLayout(layout);
            ocsComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        }

        // An SWTImageHyperlink is used so that setImageOnLink can place the object type icon
        // beside the text.
        hyperLink = new SWTImageHyperlink(composite, SWT.WRAP);
        hyperLink.setUnderlined(true);
        GridData hyperLinkGd = new GridData(SWT.FILL, SWT.CENTER, true, false);
        hyperLink.setLayoutData(hyperLinkGd);

        if(useModifyButton)
        {
            modifyButton = new Label(composite, SWT.NONE);
            GridData gd = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
            gd.horizontalAlignment = SWT.END;
            modifyButton.setLayoutData(gd);
        }

        property = "";
        mandatory = false;
        modifiable = true;
        if(config != null && config.containsKey("modifiable"))
        {
            Object result = config.get("modifiable");
            // Parsed the same way as useModifyButton; modifiable later only moves from true to
            // false (see setModifiable).
            modifiable = (result != null) ? Boolean.parseBoolean(result.toString()) : true;
        }

        // Registers the link as this bean's control with the base class.
        setControl(hyperLink);
        buildButtons(parent);
    }

    /**
     * Builds the popup menu buttons and the hyperlink listener.
     * 
     * @param parent parent composite
     */
    protected void buildButtons(final Composite parent)
    {
        if(modifyButton != null)
        {
            // The menu belongs to the parent's shell, so its items live as long as that shell and
            // are not children of the label.
            popupMenu = new Menu(parent.getShell(), SWT.POP_UP);

            clearButton = new MenuItem(popupMenu, SWT.NONE);
            // One service instance supplies the menu icons and also creates the copy and open
            // commands by key.
            final StylesheetRenderingService renderingService = OSGIUtil
                    .getService(Activator.getDefault(), StylesheetRenderingService.class);
            Image clearImage = renderingService.getImage("clear.ICON");
            clearButton.setText(Messages.getString("clear.TEXT"));
            clearButton.setImage(clearImage);
            // Stays disabled until setRefComp or setModifyButton sees a reference together with a
            // modifiable, enabled state.
            clearButton.setEnabled(false);
            clearButton.addListener(SWT.Selection, new Listener()
            {
                @Override
                public void handleEvent(Event e)
                {
                    // The old value is kept so the change event can report both old and new
                    // values; setRefComp(null) also disables copy, clear and open.
                    TCComponent oldComp = getRefComp();
                    setRefComp(null); // Actual reference was cleared
                    setDirty(true);

                    /* Report changes */
                    if(descriptor != null)
                    {
                        // The event needs the property name, so nothing is fired until load has
                        // set a descriptor.
                        firePropertyChange(ObjectLinkPropertyBean.this, descriptor.getName(), oldComp, null);
                    }
                }
            });

            copyButton = new MenuItem(popupMenu, SWT.NONE);
            Image copyImage = renderingService.getImage("copy.ICON");
            copyButton.setText(Messages.getString("copy.TEXT"));
            copyButton.setImage(copyImage);
            copyButton.setEnabled(false);
            copyButton.addListener(SWT.Selection, new Listener()
            {
                @Override
                public void handleEvent(final Event e)
                {
                    try
                    {
                        String key = Messages.getString("copyCommand"); 
                        // The command class is looked up by a key from Messages and built with the
                        // current reference as its only argument; a null result skips execution.
                        AbstractAIFCommand command = (AbstractAIFCommand)renderingService.newInstance(key, new Object[] { getRefComp() });
                        if(command != null)
                        {
                            command.executeModeless();
                        }
                    }
                    catch(final Exception ex)
                    {
                        logger.error(ex.getLocalizedMessage(), ex);
                    }

                    setDirty(true);
                }
            });

            pasteButton = new MenuItem(popupMenu, SWT.NONE);
            Image pasteImage = renderingService.getImage("paste.ICON");
            pasteButton.setText(Messages.getString("paste.TEXT"));
            pasteButton.setImage(pasteImage);
            // Not disabled here; its state is set by setModifyButton and, when modifiable,
            // refreshed from the clipboard on each mouse-down.
            pasteButton.addListener(SWT.Selection, new Listener()
            {
                @Override
                public void handleEvent(final Event e)
                {
                    Transferable transferable = AIFPortal.getClipboard().getContents(this);

                    /* Paste first object from clipboard */
                    if(transferable != null)
                    {
                        try
                        {
                            // Clipboard contents are read as a Vector of components.
                            DataFlavor flavor = new DataFlavor(Vector.class, "AIF Vector");
                            Vector<TCComponent> transferedObjects = (Vector<TCComponent>)transferable.getTransferData(flavor);
                            // Only the first element is pasted; a null or empty vector leaves the
                            // reference and listeners untouched.
                            if((transferedObjects != null) && (transferedObjects.size() > 0))
                            {
                                TCComponent newComp = transferedObjects.elementAt(0);
                                TCComponent oldComp = getRefComp();
                                setRefComp(newComp);

                                /* Report changes */
                                if(descriptor != null)
                                {
                                    firePropertyChange(ObjectLinkPropertyBean.this, descriptor.getName(), oldComp, newComp);
                                }
                            }
                        }
                        catch(Exception ex)
                        {
                            // A read or cast failure is logged and the reference stays as it was.
                            logger.error(ex.getLocalizedMessage(), ex);
                        }
                    }

                    setDirty(true);
                }
            });

            openButton = new MenuItem(popupMenu, SWT.NONE);
            Image openImage = renderingService.getImage("open.ICON");
            openButton.setText(Messages.getString("open.TEXT"));
            openButton.setImage(openImage);
            openButton.setEnabled(false);
            openButton.addListener(SWT.Selection, new Listener()
            {
                @Override
                public void handleEvent(final Event e)
                {
                    TCComponent comp = getRefComp();

                    // The active desktop is the first constructor argument of the open command,
                    // and the reference is the second.
                    AIFDesktop desktop = AIFUtility.getActiveDesktop();
                    try
                    {
                        String key = Messages.getString("openCommand");
                        AbstractAIFCommand command = (AbstractAIFCommand)renderingService.newInstance(key, new Object[] { desktop, comp });
                        if(command != null)
                        {
                            command.executeModeless();
                        }
                    }
                    catch(final Exception ex)
                    {
                        logger.error(ex.getLocalizedMessage(), ex);
                    }
                }
            });

            // setMenu also makes the menu appear on the platform's context-menu gesture; the mouse
            // listener shows it for any button press.
            modifyButton.setMenu(popupMenu);
            modifyButton.addMouseListener(new MouseAdapter()
            {
                @Override
                public void mouseDown(final MouseEvent e)
                {
                    // Open the popup menu
                    if(modifiable)
                    {
                        // When not modifiable, paste keeps the state setModifyButton gave it.
                        pasteButton.setEnabled(AIFPortal.getClipboard().isEmpty() == false);
                    }

                    // Calculate the absolute coordinates for menu popup placement
                    Rectangle bounds = modifyButton.getBounds();
                    // The label's bounds are relative to its parent, so they are mapped to display
                    // coordinates. For example, a 16x16 label at (100,4) in a parent at display
                    // (300,200) puts the menu at (400,220), just below the label.
                    Rectangle b = hyperLink.getDisplay().map(modifyButton.getParent(), null, bounds);
                    int x = b.x;
                    int y = b.y + b.height;

                    // Marks the first item, the clear item, as selected.
                    popupMenu.getItem(0).setSelection(true);
                    popupMenu.setLocation(x, y);
                    popupMenu.setVisible(true);
                }
            });
            modifyButton.addMouseTrackListener(new MouseTrackAdapter()
            {
                @Override
                public void mouseEnter(final MouseEvent e)
                {
                    // Draw a border around the link button
                    if(modifyButton.isEnabled())
                    {
                        // The four lines trace a one-pixel rectangle on the label's own client
                        // area, using only its width and height.
                        Rectangle bounds = modifyButton.getBounds();

                        GC gc = new GC(modifyButton);
                        gc.drawLine(bounds.width - 1, 0, bounds.width - 1, bounds.height - 1);
                        gc.drawLine(bounds.width - 1, bounds.height - 1, 0, bounds.height - 1);

                        gc.drawLine(0, 0, bounds.width - 1, 0);
                        gc.drawLine(0, bounds.height - 1, 0, 0);
                        // The GC must be disposed to release its native graphics resource.
                        gc.dispose();
                    }
                }

                @Override
                public void mouseExit(final MouseEvent e)
                {
                    // Wipe-out border around the link button
                    modifyButton.redraw();
                }
            });
        }

        // Attached whether or not a modify label exists, so the link opens properties even when it
        // is read-only.
        hyperLink.addHyperlinkListener(new HyperlinkAdapter()
        {
            @Override
            public void linkActivated(HyperlinkEvent e)
            {
                // Open properties view on target
                hyperLink.setCursor(hyperLink.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
                // This local copy shadows the field; with a null reference, only the cursor
                // changes.
                TCComponent refComp = getRefComp();

                if(refComp != null)
                {
                    ICommandService commandService = PlatformUI.getWorkbench().getService(ICommandService.class);
                    // Looks up the workbench command with id "com.teamcenter.rac.properties".
                    Command cmd = commandService.getCommand("com.teamcenter.rac.properties");
                    IHandlerService hndlService = PlatformUI.getWorkbench().getService(IHandlerService.class);
                    IEvaluationContext ctx = hndlService.getCurrentState();
                    StructuredSelection selection = new StructuredSelection(refComp);
                    // The selection is set on the parent context too, so that lookups that go to
                    // the parent also find the referenced object.
                    if(ctx.getParent() != null)
                    {
                        ctx.getParent().addVariable("selection", selection); //$NON-NLS-1$
                    }
                    ctx.addVariable("selection", selection); //$NON-NLS-1$
                    try
                    {
                        // Run in this context, so that the command's event reads its selection
                        // here and not the active view's.
                        hndlService.executeCommandInContext(new ParameterizedCommand(cmd, null), null, ctx);
                    }
                    catch(final Exception ex)
                    {
                        // Execution errors are logged so the code goes on to reset the cursor.
                        logger.error(ex.getLocalizedMessage(), ex);
                    }
                }

                // Restores the default cursor after the wait cursor, including when no reference
                // is set.
                hyperLink.setCursor(null);
            }
        });
    }

    // ---------------------------------------------------
    // Service methods
    // ---------------------------------------------------

    @Override
    public Object getEditableValue()
    {
        return refComp;
    }

    @Override
    public TCProperty getPropertyToSave(TCProperty prop) throws Exception
    {
        // Reset on every call so that a true value from an earlier save does not carry over.
        savable = false;
        if(prop != null)
        {
            // A disabled property or a non-modifiable bean returns null instead of the property,
            // and savable stays false.
            if(!prop.isEnabled() || !modifiable)
            {
                if(Debug.isOn("stylesheet,form,property,properties"))
                {
                    Debug.println("ObjectLinkPropertyBean: save propName=" + property + " not modifiable, skip.");
                }
                return null;
            }

            // Only the listed property type codes are handled as references; any other type
            // returns prop unchanged with savable false.
            switch(prop.getPropertyType())
            {
                case 9:
                case 10:
                case 11:
                case 13:
                case 14:
                    // Compares by object identity, so only a different instance from the stored
                    // reference counts as a change.
                    if(getRefComp() != prop.getReferenceValue())
                    {
                        if(Debug.isOn("stylesheet,form,property,properties"))
                        {
                            Debug.println("PropertyObjectLink: save propName=" + property + " ref=" + getRefComp());
                        }
                        // Writes the new reference into prop and marks it savable; the caller
                        // decides when to persist it.
                        prop.setReferenceValueData(getRefComp());
                        savable = true;
                    }
                    break;
                default:
                    break;
            }
        }

        // Returned even when nothing changed; savable tells whether it holds a new value.
        return prop;
    }

    @Override
    public boolean isPropertyModified(TCProperty prop) throws Exception
    {
        // Makes the same checks as getPropertyToSave without writing to prop, and leaves savable
        // set to match.
        savable = false;
        if((prop != null) && prop.isEnabled() && modifiable)
        {
            switch(prop.getPropertyType())
            {
                case 9:
                case 10:
                case 11:
                case 13:
                case 14:
                    if(getRefComp() != prop.getReferenceValue())
                    {
                        savable = true;
                    }
                    break;
                default:
                    break;
            }
            return savable;
        }

        return false;
    }

    @Override
    public void load(final TCProperty prop) throws Exception
    {
        // Retrieve property information
        TCComponent comp = prop.getTCComponent();
        // Stored in the field because setRefComp and the status control read it for the owner and
        // last-modifier cases.
        property = prop.getPropertyName();

        if(property != null)
        {
            // The descriptor is loaded from the component's type only on the first load; it must
            // be set before descriptor.getType below. With a null property name neither happens
            // and only setDirty runs.
            if(descriptor == null)
            {
                load(comp.getTypeComponent().getPropertyDescriptor(property));
            }

            OCSUIDelegateService ocsService = OCSUIDelegateService.getInstance();
            boolean occEnabled = (ocsService != null) && (ocsService.displayStatusEnabled());
            if(occEnabled == true)
            {
                // Places the status control in ocsComposite, which the config constructor creates
                // when this same status check is true.
                ocsService.createCommunicatorStatusControl(this.ocsComposite, comp, property);
            }

            int propType = descriptor.getType();
            // A property disabled on the server hides the edit actions even though the link stays
            // active.
            if(getHyperLink().isEnabled() && !prop.isEnabled())
            {
                setModifyButton(false);
            }

            if(Debug.isOn("stylesheet,form,property,properties"))
            {
                StringBuilder sb = new StringBuilder();
                sb.append("ObjectLinkPropertyBean:load").append(" propName=").append(property).append(" propValue=").append(prop.toString())
                        .append(" type=").append(propType);
                Debug.println(sb.toString());
            }

            switch(propType)
            {
                case 9:
                case 10:
                case 11:
                case 13:
                case 14:
                    TCComponent refComp = null;
                    refComp = prop.getReferenceValue();
                    // Passes prop so that clear is enabled only when the bean is modifiable and
                    // prop is enabled.
                    setRefComp(refComp, prop);

                    if(refComp != null)
                    {
                        if(occEnabled == true)
                        {
                            if((property.equals("owning_user") == false) && (property.equals("last_mod_user") == false))
                            {
                                setImageOnLink(TCTypeRenderer.getImage(this.refComp));
                            }
                        }
                        else
                        {
                            setImageOnLink(TCTypeRenderer.getImage(this.refComp));
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        // setRefComp does not touch the dirty flag, so a freshly loaded value is marked clean
        // here.
        setDirty(false);
    }

    @Override
    public void load(final TCPropertyDescriptor inDescriptor) throws Exception
    {
        // Stored here and used later for the property name in change events and for the type in
        // load.
        descriptor = inDescriptor;

        // Enable Modify Button only if property is modifiable and enabled.
        setModifyButton(descriptor.isEnabled() && modifiable);

        // check if property is required
        if(descriptor.isRequired())
        {
            setMandatory(true);
        }

        // check if property is visible
        if(!descriptor.isDisplayable())
        {
            // A non-displayable property hides the whole bean through the base class.
            setVisible(false);
        }

        if(modifyButton != null)
        {
            String propertyName = descriptor.getName();
            StylesheetRenderingService renderingService = OSGIUtil.getService(Activator.getDefault(),
                    StylesheetRenderingService.class);
            Image downButtonImage = renderingService.getImage("downButton.ICON");

            // These four property names get no arrow icon, so the label stays in the layout with
            // an empty image.
            if(propertyName.equals("primary_object") || propertyName.equals("secondary_object") || propertyName.equals("relation_type")
                    || propertyName.equals("user_data"))
            {
                modifyButton.setImage(null);
            }
            else
            {
                modifyButton.setImage(downButtonImage);
            }
        }
    }

    /**
     * Sets paste and clear from isEnabled, with clear also needing a reference, then hides the
     * label only when all four items are disabled. For example, if the bean is not modifiable and
     * refers to a folder, open stays enabled and the label remains visible.
     */
    protected void setModifyButton(final boolean isEnabled)
    {
        if(pasteButton != null)
        {
            pasteButton.setEnabled(isEnabled);
        }
        if(clearButton != null)
        {
            clearButton.setEnabled(isEnabled && (refComp != null));
        }
        if(modifyButton != null)
        {
            // Reached only when modifyButton exists, and then buildButtons has created all four
            // items, so no null checks are needed.
            if((copyButton.isEnabled() == false) && (pasteButton.isEnabled() == false) && (clearButton.isEnabled() == false)
                    && (openButton.isEnabled() == false))
            {
                modifyButton.setVisible(false);
            }
            else
            {
                modifyButton.setVisible(true);
            }
        }
    }

    @Override
    public void setModifiable(final boolean inModifiable)
    {
        // don't allow to modify this if it has been marked as read only already.
        if(modifiable)
        {
            modifiable = inModifiable;
        }

        // Called even when modifiable did not change, so the menu state is refreshed each time.
        setModifyButton(modifiable);
    }

    @Override
    public void setUIFValue(Object value)
    {
        // Values that are not components, null included, are ignored, so this method cannot clear
        // the reference.
        if(value instanceof TCComponent)
        {
            setRefComp((TCComponent)value);
        }
    }

    // -------------------------------------------------------
    // accessor methods
    // -------------------------------------------------------
    /**
     * Gets the hyper link.
     * 
     * @return the hyperLink
     */
    public Hyperlink getHyperLink()
    {
        return hyperLink;
    }

    /**
     * Sets the hyper link.
     * 
     * @param hyperLink the hyperLink to set
     */
    public void setHyperLink(Hyperlink hyperLink)
    {
        this.hyperLink = hyperLink;
    }

    /**
     * Gets the ref comp.
     * 
     * @return the refComp
     */
    public TCComponent getRefComp()
    {
        return refComp;
    }

    /**
     * Sets the ref comp.
     * 
     * @param refComp the refComp to set
     */
    public void setRefComp(final TCComponent refComp)
    {
        // With no property, clear depends only on the modifiable flag.
        setRefComp(refComp, null);
    }

    /**
     * Sets the ref comp.
     * 
     * @param refComp the refComp to set
     * @param prop the property the reference was loaded from, or null
     */
    private void setRefComp(final TCComponent refComp, final TCProperty prop)
    {
        this.refComp = refComp;
        boolean isNull = false;
        if(this.refComp == null)
        {
            isNull = true;
            setImageOnLink(null);
            hyperLink.setText(Messages.getString("noValue"));
        }
        else // non-null refComp
        {
            // The display string replaces the stored link text.
            linkText = this.refComp.toDisplayString();
            hyperLink.setText(linkText);

            OCSUIDelegateService ocsService = OCSUIDelegateService.getInstance();
            boolean occEnabled = (ocsService != null) && (ocsService.displayStatusEnabled());
            if(occEnabled == true)
            {
                // With the status display on, the owner and last-modifier references get no type
                // icon.
                if((property.equals("owning_user") == false) && (property.equals("last_mod_user") == false))
                {
                    setImageOnLink(TCTypeRenderer.getImage(this.refComp));
                }
            }
            else
            {
                setImageOnLink(TCTypeRenderer.getImage(this.refComp));
            }

            // The new text can change the link's width, so the parent is laid out again.
            if(hyperLink.getParent() != null)
            {
                hyperLink.getParent().layout();
            }
        }

        if(copyButton != null)
        {
            copyButton.setEnabled(!isNull);
        }
        // A given property narrows the modifiable flag by its enabled state; without one, only the
        // flag counts.
        boolean propIsEnabled = modifiable;
        if(prop != null)
        {
            propIsEnabled = modifiable && prop.isEnabled();
        }
        if(clearButton != null)
        {
            clearButton.setEnabled((propIsEnabled && !isNull));
        }
        if(openButton != null)
        {
            if(this.refComp == null)
            {
                openButton.setEnabled(false);
            }
            else if((this.refComp instanceof TCComponentFolder) || (this.refComp instanceof TCComponentForm)
                    || (this.refComp instanceof TCComponentItem) || (this.refComp instanceof TCComponentItemRevision)
                    || (this.refComp instanceof TCComponentDataset))
            {
                openButton.setEnabled(!isNull);
            }
            else
            {
                openButton.setEnabled(false);
            }
        }

        /* Special processing for TCComponentType */
        if(this.refComp instanceof TCComponentType)
        {
            hyperLink.setEnabled(false);
            if(copyButton != null)
            {
                copyButton.setEnabled(false);
            }
        }

        if(modifyButton != null)
        {
            // Same rule as setModifyButton, hiding the label when all items are disabled, but each
            // check here is null-guarded.
            if((copyButton != null && copyButton.isEnabled() == false) && (pasteButton.isEnabled() == false)
                    && (clearButton.isEnabled() == false) && (openButton != null && openButton.isEnabled() == false))
            {
                modifyButton.setVisible(false);
            }
            else
            {
                modifyButton.setVisible(true);
            }
        }
    }

    /**
     * Sets the icon when the link is an SWTImageHyperlink or an ImageHyperlink; any other
     * Hyperlink is left without an icon, and null removes an existing one.
     */
    private void setImageOnLink(final Image image)
    {
        Hyperlink h = getHyperLink();
        if(h instanceof SWTImageHyperlink)
        {
            ((SWTImageHyperlink)h).setImage(image);
        }
        
        if(h instanceof ImageHyperlink)
        {
            ((ImageHyperlink)h).setImage(image);
        }
    }

    @Override
    public Control getControl()
    {
        return hyperLink;
    }

    @Override
    public void bindValues(TCProperty prop)
    {
        if((prop != null) && (m_dataBeanViewModel != null) && (refComp != null))
        {
            // The model gets the reference's display string, and only when a property, a model and
            // a reference are all present.
            m_dataBeanViewModel.setValue(refComp.toDisplayString());
        }

        // The link's text is set from the reference; a text widget kept as the link's href (a new object's
        // link has none) is bound to the model.
        if(m_dataBeanViewModel != null && hyperLink.getHref() instanceof org.eclipse.swt.widgets.Widget)
        {
            // The widget's text is observed on each Modify event and bound to the model's "value"
            // property through the base class's binding context and strategies.
            IObservableValue controlValue = WidgetProperties.text(SWT.Modify).observe((org.eclipse.swt.widgets.Widget) hyperLink.getHref());
            IObservableValue modelValue = BeansObservables.observeValue(m_dataBeanViewModel, "value");
            m_ctx.bindValue(controlValue, modelValue, m_targetToModelStrategy, m_modelToTargetStrategy);
        }
    }
}
