/*
 * A modeless dialog that shows the properties of one or more Teamcenter components and lets the
 * user save changes. The constructor builds the frame, header and buttons right away, then queues
 * a background operation that loads either a stylesheet rendering (one target) or a
 * PropertyPanelRenderer (several targets) and swaps it in for a progress panel. After a successful
 * load, okToModify and then check-out and site-reservation rules decide whether OK and Apply are
 * offered. OK and Apply queue a NonCOPropertiesOperation, and the dialog registers with the
 * session so that deleting any target closes it.
 */
package com.teamcenter.rac.commands.noncoproperties;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.commands.editproperties.IPropertyEditable;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.IDataIntegrityEditing;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.explore.ExploreDialog;
import com.teamcenter.rac.common.propertyrenderer.PropertyPanelRenderer;
import com.teamcenter.rac.common.viewedit.ViewEditHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentSite;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.stylesheet.AbstractRendering;
import com.teamcenter.rac.stylesheet.LoadRendererProgressPanel;
import com.teamcenter.rac.stylesheet.RenderingLoader;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.Header;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;

/**
 * Listens for explore-selection property changes and for session component events; the rendering
 * and propertyPanel fields are filled in asynchronously by the load operation queued in
 * initializeDialog.
 */
public class NonCOPropertiesDialog extends AbstractAIFDialog
implements PropertyChangeListener, InterfaceAIFComponentEventListener
{

    /**
     * The owner frame becomes parent, so the keep-in-front listener is not installed; no property
     * names are passed, so all properties are loaded.
     */
    public NonCOPropertiesDialog(TCComponent components[], Frame frame)
    {
        // Constructed modal here, but initializeDialog switches the dialog to modeless.
        super(frame, true);
        parent = frame;
        initializeDialog(components, (String [])null, (TCProperty [])null);
    }

    /**
     * The flag only matters for more than one target with no explicit property names, where it is
     * passed to the renderer as a string.
     */
    public NonCOPropertiesDialog(TCComponent components[], Frame frame, boolean viewPropertiesFlag)
    {
        super(frame, true);
        parent = frame;
        // Set before initializeDialog because the operation queued there reads this field.
        m_viewPropertiesFlag = viewPropertiesFlag;
        initializeDialog(components, (String [])null, (TCProperty [])null);
    }

    public NonCOPropertiesDialog(TCComponent components[], Dialog dialog)
    {
        super(dialog, true);
        parent = dialog;
        initializeDialog(components, (String [])null, (TCProperty [])null);
    }

    /**
     * With no owner, parent stays null, so initializeDialog adds a listener that pulls the dialog
     * back to the front whenever it is deactivated.
     */
    public NonCOPropertiesDialog(TCComponent components[])
    {
        super(true);
        initializeDialog(components, (String [])null, (TCProperty [])null);
    }

    /**
     * The property names are used only on the multi-target path; a single target goes through
     * RenderingLoader, which is not given them.
     */
    public NonCOPropertiesDialog(TCComponent components[], String properties[], Frame frame)
    {
        super(frame, true);
        parent = frame;
        initializeDialog(components, properties, (TCProperty [])null);
    }

    public NonCOPropertiesDialog(TCComponent components[], String properties[], Dialog dialog)
    {
        super(dialog, true);
        parent = dialog;
        initializeDialog(components, properties, (TCProperty [])null);
    }

    public NonCOPropertiesDialog(TCComponent components[], String properties[])
    {
        super(true);
        initializeDialog(components, properties, (TCProperty [])null);
    }

    /**
     * The single component is wrapped in a one-element array, so this always takes the
     * single-target rendering path.
     */
    public NonCOPropertiesDialog(Frame frame, TCComponent component)
    {
        super(frame, true);
        parent = frame;
        TCComponent components[] = new TCComponent[1];
        components[0] = component;
        initializeDialog(components, (String [])null, (TCProperty [])null);
    }

    public NonCOPropertiesDialog(Dialog dialog, TCComponent component)
    {
        super(dialog, true);
        parent = dialog;
        TCComponent components[] = new TCComponent[1];
        components[0] = component;
        initializeDialog(components, (String [])null, (TCProperty [])null);
    }

    public NonCOPropertiesDialog(TCComponent component)
    {
        super(true);
        TCComponent components[] = new TCComponent[1];
        components[0] = component;
        initializeDialog(components, (String [])null, (TCProperty [])null);
    }

    /**
     * Because the dialog is made modeless, showing it returns without waiting for the user.
     */
    public void run()
    {
        setVisible(true);
    }

    /**
     * Builds the widgets on the calling thread, then queues the property load; visibility of OK,
     * Apply, print and explore is settled only when that load finishes.
     */
    private void initializeDialog(final TCComponent thetargets[], final String theproperties[], TCProperty tcProperties[])
    {
        try
        {
            // A failed session lookup is only logged, and construction continues.
            ISessionService sessionService = OSGIUtil.getService(Activator.getDefault(),ISessionService.class);
            m_session = (TCSession)sessionService.getSession(com.teamcenter.rac.kernel.TCSession.class.getName());
        }
        catch(Exception exception)
        {
        	Logger.getLogger(NonCOPropertiesDialog.class).error(exception.getLocalizedMessage(), exception);
        }
        setModal(false);
        setPersistentDisplay(true);
        // Only ownerless dialogs get this listener; windows with a parent rely on their owner for
        // stacking.
        if(parent == null)
        {
            addWindowListener(new WindowAdapter() {

                public void windowDeactivated(WindowEvent event)
                {
                    toFront();
                    requestFocus();
                }

            
            });
        }
        Registry appReg = Registry.getRegistry(this);
        mainPanel = new JPanel(new VerticalLayout(2, 2, 2, 2, 2));
        getContentPane().add(mainPanel);
        JLabel modelessLabel = new JLabel(appReg.getImageIcon("modeless.ICON"));
        modelessLabel.setToolTipText(appReg.getString("modeless.TOOLTIP"));
        JPanel headerPanel = new JPanel(new HorizontalLayout(2, 0, 0, 0, 0));
        headerPanel.setOpaque(false);
        headerPanel.add("right", modelessLabel);
        mainPanel.add("top", headerPanel);
        // For one target, persisted display settings are keyed by the cookie file name plus the
        // component's type, and a header shows its icon and display type.
        if(thetargets.length == 1)
        {
            String type = thetargets[0].getType();
            setPersistentDisplayCookieFileName(PROPERTIES_DIALOG_PARAMETERS_COOKIE_NAME);
            setPersistendDisplayCookiePrefix(type);
            setTitle(appReg.getString("command.TITLE"));
            mainPanel.setBackground(Color.white);
            Header header = new Header(TCTypeRenderer.getIcon(thetargets[0], false), thetargets[0].getDisplayType());
            headerPanel.add("unbound.bind", header);
        } else
        {
            setTitle(appReg.getString("multipleObjects.TITLE"));
            headerPanel.add("left", new JLabel(appReg.getImageIcon("properties.ICON")));
            mainPanel.add("top.bind", new Separator());
        }
        // The progress panel holds the content slot until the queued load removes it.
        progressPanel = new LoadRendererProgressPanel(500L);
        mainPanel.add("unbound.bind.left.top", progressPanel);
        // Stored for explore, deletion handling and the BOM line check in
        // startPropertiesOperation.
        targets = thetargets;
        JPanel buttonPanel = new JPanel(new ButtonLayout());
        buttonPanel.setOpaque(false);
        okButton = new JButton(appReg.getString("ok"));
        okButton.setMnemonic(appReg.getString("ok.MNEMONIC").charAt(0));
        // OK, Apply, print and explore start hidden and are revealed only after a successful load
        // decides modifiability.
        okButton.setVisible(false);
        applyButton = new JButton(appReg.getString("apply"));
        applyButton.setMnemonic(appReg.getString("apply.MNEMONIC").charAt(0));
        applyButton.setVisible(false);
        cancelButton = new JButton(appReg.getString("cancel"));
        cancelButton.setMnemonic(appReg.getString("cancel.MNEMONIC").charAt(0));
        buttonPanel.add(okButton);
        buttonPanel.add(applyButton);
        buttonPanel.add(cancelButton);
        printButton = new JButton(appReg.getImageIcon("print.ICON"));
        printButton.setOpaque(false);
        printButton.setMargin(new Insets(0, 0, 0, 0));
        printButton.setToolTipText(appReg.getString("print.TIP"));
        printButton.setVisible(false);
        printButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event)
            {
                // A print command is created only for exactly one target; with several, command
                // stays null and the click does nothing.
                int count = thetargets.length;
                Registry registry = Registry.getRegistry("com.teamcenter.rac.common.actions.actions");
                AbstractAIFCommand command = null;
                if(count == 1)
                    command = (AbstractAIFCommand)registry.newInstanceFor("printCommand", new Object[] {
                        Utilities.getCurrentFrame(), thetargets, Boolean.FALSE, Boolean.TRUE
                    });
                if(command != null)
                    command.executeModeless();
            }

           
        });
        exploreButton = new JButton(appReg.getImageIcon("explore.ICON"));
        exploreButton.setOpaque(false);
        exploreButton.setMargin(new Insets(0, 1, 0, 1));
        exploreButton.setFocusPainted(false);
        exploreButton.setToolTipText(appReg.getString("explore.TIP"));
        exploreButton.setVisible(false);
        exploreButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event)
            {
                explore();
            }


        });
        JPanel toolPanel = new JPanel(new HorizontalLayout(5, 2, 2, 0, 0));
        toolPanel.setOpaque(false);
        toolPanel.add("Right", exploreButton);
        toolPanel.add("Right", printButton);
        mainPanel.add("bottom.nobind.right.top", buttonPanel);
        mainPanel.add("bottom.bind", new Separator());
        mainPanel.add("bottom.bind", toolPanel);
        // okOrApply must be set before startPropertiesOperation, which reads it to decide whether
        // to close the dialog.
        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event)
            {
                // On the multi-target path, a false-to-true property change keyed by the smart
                // edit panel's class name is fired before the save is queued.
                if(propertyPanel != null)
                    propertyPanel.getSmartEditPanel().firePropertyChange(propertyPanel.getSmartEditPanel().getClass().toString(), false, true);
                okOrApply = OK_BUTTON_CLICKED;
                startPropertiesOperation();
            }

            
        });
        applyButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event)
            {
                if(propertyPanel != null)
                    propertyPanel.getSmartEditPanel().firePropertyChange(propertyPanel.getSmartEditPanel().getClass().toString(), false, true);
                okOrApply = APPLY_BUTTON_CLICKED;
                startPropertiesOperation();
            }

           
        });
        cancelButton.addActionListener(new com.teamcenter.rac.aif.AbstractAIFDialog.IC_DisposeActionListener());
        // The value 0 is DO_NOTHING_ON_CLOSE, so closing the window is routed through the listener
        // below into the Cancel button, giving one close path.
        setDefaultCloseOperation(0);
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent event)
            {
                cancelButton.doClick();
            }

           
        });
        pack();
        // The dialog is centred using the size this helper returns; for example, 960x432 on a
        // 1920x1080 screen places the corner at (480, 324), and the right and bottom insets are
        // added to width and height.
        Dimension dimension = AbstractAIFDialog.getSizeRelatedToScreen(0.50000000000000000000D, 0.40000000000000002220D);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Insets insets = getInsets();
        setBounds((screenSize.width - dimension.width) / 2, (screenSize.height - dimension.height) / 2, dimension.width + insets.right, dimension.height + insets.bottom);
        cancelButton.setVisible(true);
        cancelButton.requestFocus();
        IOperationService operationService = OSGIUtil.getService(Activator.getDefault(),IOperationService.class);
        // Loading runs as a queued operation so the dialog can appear while the progress panel is
        // shown.
        operationService.queueOperation(new AbstractAIFOperation(appReg.getString("loadingProperties"), false) {

            public void executeOperation()
            {
                boolean failed = false;
                Exception loadError = null;
                try
                {
                    // Several targets get a PropertyPanelRenderer; an empty array falls to the
                    // else branch, where indexing element 0 throws and is reported as a load
                    // error.
                    if(thetargets != null && thetargets.length > 1)
                    {
                        // Explicit property names take precedence over the view-properties flag.
                        if(theproperties != null)
                            propertyPanel = new PropertyPanelRenderer(thetargets, theproperties, false);
                        else if(m_viewPropertiesFlag)
                            propertyPanel = new PropertyPanelRenderer(thetargets, false, Boolean.toString(m_viewPropertiesFlag));
                        else
                            propertyPanel = new PropertyPanelRenderer(thetargets, false);
                        propertyPanel.setOpaque(false);
                    } else
                    {
                        Assert.isNotNull(thetargets);
                        // The dialog is handed to the loader as context for the rendering it
                        // builds.
                        rendering = RenderingLoader.load(thetargets[0], Boolean.FALSE, NonCOPropertiesDialog.this);
                    }
                }
                catch(Exception e)
                {
                    loadError = e;
                }
                // The progress panel is stopped and removed whether or not loading succeeded.
                progressPanel.stopUpdateThread();
                mainPanel.remove(progressPanel);
                // Failure means an exception, or on the panel path the panel's own error flag;
                // only an exception produces a message box.
                if(loadError != null)
                    failed = true;
                else
                if(rendering == null)
                    failed = propertyPanel.getErrorFlag();
                if(failed)
                {
                    if(loadError != null)
                    {
                        TCException tcexception = new TCException(loadError);
                        MessageBox.post(NonCOPropertiesDialog.this, appReg.getString("failToDisplay"), tcexception, appReg.getString("command.TITLE"), 4);
                    }
                } else
                {
                    
                    // Modifiability is checked against the panel's modified target components,
                    // falling back to the original targets when that is null or empty.
                    TCComponent components[] = thetargets;
                    if(propertyPanel != null)
                        components = propertyPanel.getModifiedTargetComponents();
                    if(components == null || components.length <= 0)
                        components = thetargets;
                    boolean modifiable = checkForOkToModify(components);
                    // Print is shown after any successful load, while OK, Apply and explore follow
                    // modifiability.
                    okButton.setVisible(modifiable);
                    applyButton.setVisible(modifiable);
                    printButton.setVisible(true);
                    exploreButton.setVisible(modifiable);
                    // Non-null only on the multi-target path, since it is the property panel's
                    // smart edit panel.
                    IPropertyEditable editable = getPropertyPanel();
                    if(editable != null)
                        editable.setEditFlag(modifiable);
                    if(rendering != null)
                    {
                        if(!modifiable)
                            rendering.setRenderingReadOnly();
                        JPanel explorePanel = new JPanel(new VerticalLayout());
                        explorePanel.setOpaque(false);
                        
                        // The preferred size is the dialog's full width by 20 percent of its
                        // height; for example, a 432-pixel-high dialog gives round(86.4) = 86.
                        exploreScrollPane = new JScrollPane() {

                            public Dimension getPreferredSize()
                            {
                                int width = NonCOPropertiesDialog.this.getWidth();
                                int height = (int)Math.round((double)NonCOPropertiesDialog.this.getHeight() * 0.20000000000000001110D);
                                return new Dimension(width, height);
                            }

                          
                        };
                        exploreScrollPane.getViewport().add(explorePanel);
                        // Kept hidden until setComponents receives a non-empty explore selection.
                        exploreScrollPane.setVisible(false);
                        exploreScrollPane.setOpaque(false);
                        exploreScrollPane.getViewport().setOpaque(false);
                        mainPanel.add("bottom.bind", exploreScrollPane);
                        // The loaded view takes the same layout slot the progress panel had.
                        mainPanel.add("unbound.bind.left.top", rendering);
                    } else
                    {
                        mainPanel.add("unbound.bind.left.top", propertyPanel);
                    }
                    // The panel's adapter is used when an edit panel exists, otherwise the
                    // rendering's.
                    IDataIntegrityEditing integrityEditing = null;
                    if(rendering != null)
                        integrityEditing = AdapterUtil.getAdapter(rendering, com.teamcenter.rac.common.IDataIntegrityEditing.class);
                    if(editable != null)
                        integrityEditing = AdapterUtil.getAdapter(propertyPanel, com.teamcenter.rac.common.IDataIntegrityEditing.class);
                    if(integrityEditing != null && integrityEditing.isDataIntegritySupported())
                    {
                        TCPreferenceService preferenceService = m_session.getPreferenceService();
                        boolean implicitCheckout = false;
                        // Without a preference service, implicit check-out is treated as off.
                        if(preferenceService != null)
                            implicitCheckout = preferenceService.getLogicalValue("TC_Enable_Implicit_CO");
                        // Editing stays enabled only if the check-out and site reservation state allows it
                        boolean editAllowed = false;
                        ViewEditHelper vieweditHelper=new ViewEditHelper(m_session);
                        // Each component can overwrite editAllowed, and some cases break early, so
                        // the result is the decision reached last. For example, if the first
                        // component is checked out by the user (true) and the second is not
                        // checked out with implicit check-out off (false, break), editing is
                        // denied.
                        for(int index = 0; index < components.length; index++)
                        {
                            TCComponent component = components[index];
                            try
                            {
                                if(component instanceof TCComponentBOMLine)
                                    component = component.getUnderlyingComponent();
                                if(component != null)
                                {
                                    // A component without this property allows editing at once and
                                    // ends the loop.
                                    if(!component.isValidPropertyName("fnd0IsCheckoutable"))
                                    {
                                        editAllowed = true;
                                        break;
                                    }
                                    String owningSite = component.getProperty("owning_site");
                                    // With a non-empty owning site, only a site-reserved object
                                    // can set editAllowed to true; an unreserved one leaves the
                                    // earlier value unchanged.
                                    if(owningSite != null && !owningSite.isEmpty())
                                    {
                                        if(vieweditHelper.isObjectSiteReserved(component, m_session))
                                        {
                                            if(!vieweditHelper.isCurrentSiteHub(m_session))
                                            {
                                                editAllowed = true;
                                            } else
                                            {
                                                TCComponent reservationObject = vieweditHelper.getReservationObject(component, m_session);
                                                if(reservationObject != null)
                                                    editAllowed = (TCComponentSite)reservationObject.getRelatedComponent("remote_site") == null;
                                            }
                                        }
                                    } else
                                    {
                                        boolean checkedOut = vieweditHelper.isCheckedOut(component);
                                        boolean checkedOutByUser = vieweditHelper.isCheckedOutByUser(component);
                                        // A local object that is not checked out blocks editing
                                        // unless implicit check-out is enabled.
                                        if(!implicitCheckout && !checkedOut)
                                        {
                                            editAllowed = false;
                                            break;
                                        }
                                        editAllowed = true;
                                        // An object checked out by someone other than the current
                                        // user always blocks editing.
                                        if(checkedOut && !checkedOutByUser)
                                        {
                                            editAllowed = false;
                                            break;
                                        }
                                    }
                                }
                            }
                            catch(TCException exception)
                            {
                                // A failure on one component is logged, and the loop moves on with
                                // editAllowed unchanged.
                                Logger.getLogger(NonCOPropertiesDialog.class).error(exception.getLocalizedMessage(), exception);
                            }
                        }

                        // Denial hides OK and Apply and turns off editing in whichever view is
                        // loaded; the explore button keeps the visibility set from modifiability.
                        if(!editAllowed)
                        {
                            okButton.setVisible(false);
                            applyButton.setVisible(false);
                            if(rendering != null)
                                rendering.setEditability(false);
                            if(editable != null)
                                editable.setEditFlag(false);
                        }
                    }
                }
                // Needed because children were removed and added after the dialog was laid out.
                mainPanel.revalidate();
                mainPanel.repaint();
            }

        });
        // Registered so that deleting a target closes the dialog; disposeDialog removes this
        // listener.
        m_session.addAIFComponentEventListener(this);
    }

    /**
     * Saves through the rendering when one was loaded, otherwise through the property panel, as a
     * queued operation.
     */
    private void startPropertiesOperation()
    {
        Registry appReg = Registry.getRegistry(this);
        String message = appReg.getString("savingProperties");
        AbstractAIFOperation operation = null;
        if(rendering != null)
            operation = new NonCOPropertiesOperation(m_session, rendering, message);
        else
            operation = new NonCOPropertiesOperation(m_session, propertyPanel, message);
        IOperationService operationService = OSGIUtil.getService(Activator.getDefault(),IOperationService.class);
        operationService.queueOperation(operation, false);
        // For OK, the dialog is disposed right after queueing, without waiting for the save to
        // finish.
        if(okOrApply == OK_BUTTON_CLICKED)
            disposeDialog();
        // Only the first target is checked; a BOM line gets a component change event fired on it.
        if(targets[0] instanceof TCComponentBOMLine)
            targets[0].fireComponentChangeEvent();
    }

    /**
     * Builds one context per target, with the target as both component and parent, and listens for
     * the explore dialog's selection through propertyChange.
     */
    public void explore()
    {
        try
        {
            AIFComponentContext contexts[] = new AIFComponentContext[targets.length];
            for(int i = 0; i < targets.length; i++)
                contexts[i] = new AIFComponentContext(targets[i], targets[i], "context");

            ExploreDialog exploreDialog = new ExploreDialog(Utilities.getCurrentFrame(), m_session, contexts);
            exploreDialog.addPropertyChangeListener(this);
            exploreDialog.setVisible(true);
        }
        catch(Exception exception)
        {
            MessageBox.post(exception);
        }
    }

    /**
     * Requires the rendering and explore scroll pane, which exist only after a successful
     * single-target load; propertyChange calls it only for one target.
     */
    public void setComponents(AIFComponentContext contexts[])
    {
        JPanel panel = (JPanel)exploreScrollPane.getViewport().getComponent(0);
        rendering.setExploreComponentContexts(contexts);
        panel.removeAll();
        // Null contexts clear the list but leave its visibility unchanged, an empty array hides
        // it, and each context otherwise adds a left-aligned label with its icon.
        if(contexts != null)
        {
            if(contexts.length == 0)
                exploreScrollPane.setVisible(false);
            else
                exploreScrollPane.setVisible(true);
            AIFComponentContext contextList[] = contexts;
            int count = contextList.length;
            for(int i = 0; i < count; i++)
            {
                AIFComponentContext context = contextList[i];
                InterfaceAIFComponent component = context.getComponent();
                panel.add("top.bind", new JLabel(component.toString(), TCTypeRenderer.getIcon(component, false), 2));
            }

        }
        validate();
        repaint();
    }

     public void propertyChange(PropertyChangeEvent event)
    {
        // Only the explore dialog's selection event with a non-null value is handled.
        if(event.getPropertyName().equals("ExploreDialogSelectionChanged") && event.getNewValue() != null)
        {
            AIFComponentContext contexts[] = (AIFComponentContext[])event.getNewValue();
            if(contexts == null)
                return;
            // Limited to one target because the explore pane is built only on the rendering path.
            if(targets.length == 1)
                setComponents(contexts);
        }
    }

    

    /**
     * Collects every deleted component from the batch and disposes the dialog as soon as any
     * target is among them; matching uses the list's contains, so it relies on equals.
     */
    public void processComponentEvents(AIFComponentEvent events[])
    {
        List deleted = new ArrayList();
        for(int i = 0; i < events.length; i++)
        {
            AIFComponentEvent event = events[i];
            if(event instanceof AIFComponentDeleteEvent)
                deleted.add((TCComponent)event.getComponent());
        }

        if(deleted.size() > 0)
        {
            TCComponent targetArray[] = targets;
            List targetList = Arrays.asList(targetArray);
            Iterator iterator = targetList.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                TCComponent target = (TCComponent)iterator.next();
                if(deleted.contains(target))
                {
                    disposeDialog();
                    break;
                }
            } while(true);
        }
    }

    /**
     * Both OK and the deletion path end here, so the session listener is dropped before the base
     * class disposes the window.
     */
    public void disposeDialog()
    {
        m_session.removeAIFComponentEventListener(this);
        super.disposeDialog();
    }

    /**
     * Returns null on the single-target path, where no property panel is created.
     */
    private IPropertyEditable getPropertyPanel()
    {
        if(propertyPanel != null)
            return (IPropertyEditable)propertyPanel.getSmartEditPanel();
        else
            return null;
    }

    /**
     * For a BOM line or a task template, only the first component decides; otherwise every
     * component must pass okToModify, and the first failure stops the loop. Any exception,
     * including from an empty array, yields false.
     */
    protected boolean checkForOkToModify(TCComponent components[])
    {
        boolean modifiable = false;
        try
        {
            if(components[0] instanceof TCComponentBOMLine)
            {
                modifiable = true;
                TCProperty loadState = components[0].getTCProperty("bl_load_state");
                // A BOM line whose load-state integer equals 2 is treated as not modifiable.
                if(loadState.getIntValue() == 2)
                    modifiable = false;
            } else
            if(components[0] instanceof TCComponentTaskTemplate)
                modifiable = false;
            else
            {
                TCComponent componentList[] = components;
                int count = componentList.length;
                for(int i = 0; i < count; i++)
                {
                    TCComponent component = componentList[i];
                    modifiable = component.okToModify();
                    if(!modifiable)
                        break;
                }

            }
        }
        catch(Exception exception)
        {
            modifiable = false;
        }
        return modifiable;
    }



    private JPanel mainPanel;

    /**
     * Set only when loading more than one target.
     */
    private PropertyPanelRenderer propertyPanel;

    /**
     * Set only when loading a single target.
     */
    private AbstractRendering rendering;

    private LoadRendererProgressPanel progressPanel;

    private TCComponent targets[];

    private JButton okButton;

    private JButton applyButton;

    private JButton cancelButton;

    private JButton exploreButton;

    private JButton printButton;

    private JScrollPane exploreScrollPane;

    /**
     * Null when the dialog has no owner, which enables the keep-in-front listener.
     */
    private Window parent;

    private TCSession m_session;

    private boolean m_viewPropertiesFlag;

    private static short OK_BUTTON_CLICKED = 0;

    private static short APPLY_BUTTON_CLICKED = 1;

    /**
     * Written by the OK or Apply listener just before startPropertiesOperation reads it.
     */
    private short okOrApply = OK_BUTTON_CLICKED;

    /**
     * Used with the component type as prefix when a single target is shown.
     */
    private static String PROPERTIES_DIALOG_PARAMETERS_COOKIE_NAME = "PropertiesDialogParameters";

   
}
