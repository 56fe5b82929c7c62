/*
 * Shows a selected component's properties through a stylesheet rendering, with edit, save and
 * check-in buttons, or shows a cell panel when several components are selected. setInput adapts
 * its argument to GenericViewerInput and queues either DisplayPropertiesPanelOperation or
 * DisplayCellPanelOperation on the session. Those operations clear the old content, build the new
 * panel, store the rendering in stylesheetRendering and queue viewer events. The viewer registers
 * for component events when it is constructed, then rebuilds or clears itself when the selected
 * object changes or is deleted; closeSignaled removes that registration. Dirty state and saving
 * depend only on whether the current stylesheet rendering reports modifications.
 */
package com.teamcenter.rac.common.tcviewer;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.commands.noncoproperties.NonCOPropertiesOperation;
import com.teamcenter.rac.commands.properties.PropertiesOperation;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.implicitco.ImplicitCheckOutOperation;
import com.teamcenter.rac.common.propertyrenderer.PropertyPanelRenderer;
import com.teamcenter.rac.common.tcviewer.multiselectionviewer.MultiSelectPanel;
import com.teamcenter.rac.common.viewedit.IViewEditOperationListener;
import com.teamcenter.rac.common.viewedit.ViewEditHelper;
import com.teamcenter.rac.common.viewedit.ViewEditHelper.CKO;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.stylesheet.AbstractRendering;
import com.teamcenter.rac.stylesheet.AutomaticRendering;
import com.teamcenter.rac.stylesheet.PropertyBeanContainer;
import com.teamcenter.rac.stylesheet.RenderingLoader;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.viewer.AbstractViewPanel;
import com.teamcenter.rac.util.viewer.IPrintableViewer;
import com.teamcenter.rac.util.viewer.ViewerEvent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISaveablePart;

/**
 * Acts as a view panel, a component event listener, a close-signal receiver, a workbench saveable
 * part and a printable viewer; the save and print answers below come from the stylesheet rendering
 * or are fixed values.
 */
public class GenericViewer extends AbstractViewPanel implements InterfaceAIFComponentEventListener, InterfaceSignalOnClose,
        ISaveablePart, IPrintableViewer
{
    /**
     * Save target used by isPanelSavable, performImplicitCO and performApply; isPanelSavable
     * prefers it when it is set, while the other two use it only when stylesheetRendering is null.
     */
    private PropertyPanelRenderer propertyPanelRenderer;
    /**
     * The rendering currently shown for a single selected component. getPropertiesPanel sets it,
     * the multi-selection operation sets it to null, and isDirty, doSave and the button actions
     * all read it.
     */
    private AbstractRendering stylesheetRendering;
    private AbstractAIFSession session;
    /**
     * Holds the input's selected object as given: a single component, or the array in the
     * multi-selection case. processComponentEvents compares events against it by identity, and
     * refresh rebuilds the view from it.
     */
    private Object targObject = null;
    /**
     * When true, the next batch of component events is ignored and the flag is reset, so it
     * suppresses exactly one call to processComponentEvents.
     */
    private boolean doNotListenChangeEvent = false;

    /**
     * Registers for component events on the session of the active perspective; the same session
     * object later queues every display and save operation.
     */
    public GenericViewer()
    {
        setLayout(new BorderLayout());
        setBackground(AppThemeHelper.getTreeBackgroundAsAWT());
        // Must be resolved here because the inner operations read their titles, button labels and
        // icons from this registry when they are created.
        registry = Registry.getRegistry(this);
        session = Activator.getDefault().getSessionService().getActivePerspectiveSession();
        session.addAIFComponentEventListener(this);
    }

    /**
     * Inputs that do not adapt to GenericViewerInput are ignored and leave the current view
     * unchanged. targObject is stored before dispatching so that event handling and save
     * notifications refer to the selected object. The single-object branch displays the viewable
     * object, which may differ from the selected one.
     */
    @Override
    public void setInput(Object object)
    {
        final GenericViewerInput viewerInput = AdapterUtil.getAdapter(object,
                GenericViewerInput.class);

        if (viewerInput != null)
        {
            targObject = viewerInput.getSelectedObj();
            if (viewerInput.isMultiSelect())
            {
                // In multi-selection the selected object itself must be a TCComponent array,
                // because it is cast directly.
                setInput((TCComponent[]) viewerInput.getSelectedObj());
            }
            else
            {
                setInput((TCComponent) viewerInput.getViewableObj());
            }
        }
    }

    /**
     * A null component leaves the view unchanged. Otherwise the viewer is marked busy, and the
     * listener attached below clears the busy state when the queued operation ends.
     */
    private void setInput(TCComponent component)
    {
        if (component == null)
        {
            return;
        }else{
            DisplayPropertiesPanelOperation operation = new DisplayPropertiesPanelOperation(component);
            setBusy(true);
            operation.addOperationListener(new InterfaceAIFOperationListener() {
                /* (non-Javadoc)
                 * @see com.teamcenter.rac.aif.InterfaceAIFOperationListener#startOperation(java.lang.String)
                 */
                public void startOperation(String message) {
                }
                
                /*
                 * (non-Javadoc)
                 *
                 * @see com.teamcenter.rac.aif.InterfaceAIFOperationListener#endOperation()
                 */
                public void endOperation() {
                    setBusy(false);
                }
            });
            // The panel is built as a session operation instead of being built directly in this
            // call.
            session.queueOperation(operation);
        }

    }

    /**
     * Unlike the single-object path, this path does not set the busy state. ReloadView is queued
     * from the listener once the operation ends, so the cell panel exists before the view reloads.
     */
    private void setInput(TCComponent[] compArray)
    {
        DisplayCellPanelOperation operation = new DisplayCellPanelOperation(compArray);
        operation.addOperationListener(new InterfaceAIFOperationListener()
        {

            @Override
            public void startOperation(String s)
            {

            }

            @Override
            public void endOperation()
            {
                ViewerEvent viewerEvent = new ViewerEvent(GenericViewer.this, "com/teamcenter/rac/util/viewer/ReloadView");
                viewerEvent.queueEvent();
            }
        });
        session.queueOperation(operation);
    }

    /**
     * Always returns a transparent panel. As a side effect it replaces stylesheetRendering with
     * whatever the loader returns, so a null result leaves the field null and the panel empty.
     * Loader exceptions propagate to executeOperation, which reports NoViewDataFound.
     */
    private JPanel getPropertiesPanel(TCComponent component) throws Exception
    {
        JPanel panel = new JPanel(new VerticalLayout());
        panel.setBorder(BorderFactory.createEmptyBorder());
        panel.setOpaque(false);

        if (component != null)
        {
            stylesheetRendering = RenderingLoader.load(component, Boolean.FALSE);
            if (stylesheetRendering != null)
            {
                panel.add("unbound.bind.center.center", stylesheetRendering);
            }
        }
        return panel;
    }

    /**
     * False when no rendering is loaded, so an empty viewer never counts as dirty.
     */
    private boolean isStylesheetDirty()
    {
        boolean dirty = false;
        if ((stylesheetRendering != null) && (stylesheetRendering.isRenderingModified()))
        {
            dirty = true;
        }
        return dirty;
    }

    /**
     * Only the stylesheet rendering counts; propertyPanelRenderer is not consulted for dirty
     * state.
     */
    @Override
    public boolean isDirty()
    {
        return isStylesheetDirty();
    }

    /**
     * Does nothing, including leaving the monitor untouched, when nothing is modified. Otherwise
     * the save runs later on the SWT display thread, so this method returns before the save
     * finishes.
     */
    @Override
    public void doSave(final IProgressMonitor monitor)
    {
        if (isStylesheetDirty())
        {
            setBusy(true);
            Display.getDefault().asyncExec(new Runnable()
            {
                @Override
                public void run()
                {
                    stylesheetRendering.saveRendering();
                    setBusy(false);
                    // The monitor is optional; when one is given it is completed only after
                    // saveRendering returns.
                    if (monitor != null)
                    {
                        monitor.done();
                    }
                    // Listeners receive targObject as the component and null in the Exception slot
                    // once saveRendering has returned.
                    ClientEventDispatcher.fireEventLater(GenericViewer.this,
                            "com/teamcenter/rac/viewer/stylesheet/viewer/StylesheetRenderingViewer/SaveComplete",
                            TCComponent.class, targObject, Exception.class, null);
                }
            });
        }
    }

    /**
     * Intentionally empty; isSaveAsAllowed returns false, so this path is not offered.
     */
    @Override
    public void doSaveAs()
    {

    }

    @Override
    public boolean isSaveAsAllowed()
    {
        return false;
    }

    /**
     * Together with isDirty this reports that closing should save, which matters only when the
     * rendering has modifications.
     */
    @Override
    public boolean isSaveOnCloseNeeded()
    {
        return true;
    }

    @Override
    public boolean isPrintSupported()
    {
        return true;
    }

    /**
     * Detaches the event listener of the bean container behind the rendering. An
     * AutomaticRendering exposes its container, and another rendering may itself be a container.
     * stylesheetRendering is not cleared here, so callers that must drop it set it to null
     * themselves.
     */
    public void removeRendering(boolean isRemoveAll)
    {
        if (stylesheetRendering != null)
        {
            com.teamcenter.rac.stylesheet.PropertyBeanContainer beanContainer = null;
            if (stylesheetRendering instanceof AutomaticRendering)
            {
                beanContainer = ((AutomaticRendering) stylesheetRendering).getBeanContainer();
            }
            else if (stylesheetRendering instanceof com.teamcenter.rac.stylesheet.PropertyBeanContainer)
            {
                beanContainer = (com.teamcenter.rac.stylesheet.PropertyBeanContainer) stylesheetRendering;
            }
            if (beanContainer != null)
            {
                beanContainer.removeEventListener();
            }
        }

        // The flag also controls whether every child component of the viewer is removed.
        if (isRemoveAll)
            removeAll();
    }

    /**
     * Skipped while the viewer is not showing, so hidden viewers do not reload on events. Unlike
     * setInput, this path rebuilds from targObject instead of the input's viewable object and does
     * not set the busy state.
     */
    private void refresh()
    {
        if (isShowing() == false)
            return;

        TCComponent component = (TCComponent) targObject;

        DisplayPropertiesPanelOperation operation = new DisplayPropertiesPanelOperation(component);
        session.queueOperation(operation);
    }

    /**
     * Returns at once when nothing is selected. For example, a batch holding a delete event and a
     * change event for the selected object clears the view immediately; because the loop
     * continues, the change event still sets doRefresh, and the view is rebuilt once after the
     * loop.
     */
    @Override
    public void processComponentEvents(AIFComponentEvent[] events)
    {
        if (targObject == null)
            return;
        if (doNotListenChangeEvent)
        {
            doNotListenChangeEvent = false;
            return;
        }
        boolean doRefresh = false;
        // The caller's array is sorted in place by the events' natural order, so events are
        // handled in that order.
        Arrays.sort(events);
        for (int i = 0; i < events.length; ++i)
        {
            // Identity comparison: only events for this exact component object are handled, and an
            // array-valued targObject never matches.
            if (events[i].getComponent() == targObject)
            {
                // Deletion clears the view at once instead of waiting for the single refresh at
                // the end of the loop.
                if (events[i] instanceof AIFComponentDeleteEvent)
                {
                    removeRendering(true);
                    revalidate();
                    repaint();
                }
                else if (events[i] instanceof AIFComponentPropertyChangeEvent)
                {
                    // With unsaved edits the view is not rebuilt: the rendering checks the change
                    // against them, names a conflict and keeps them, else reloads what changed.
                    doRefresh = doRefresh || !isStylesheetDirty();
                }
                else if (events[i] instanceof AIFComponentChangeEvent)
                {
                    // A general change event forces a rebuild even when there are unsaved edits in
                    // the rendering.
                    doRefresh = true;
                }
            }
        }
        if (doRefresh)
        {
            refresh();
        }
    }

    /**
     * Returns the placeholder image panel from the base viewer.
     */
    public JPanel getEmptyPanel()
    {
        return getEmptyImagePanel();
    }

    /**
     * Undoes the registration made in the constructor so the session stops delivering events to a
     * closed viewer.
     */
    @Override
    public void closeSignaled()
    {
        if (session != null)
        {
            session.removeAIFComponentEventListener(this);
        }
    }

    /**
     * Builds the single-object view. It loads the rendering, wraps it with a row of buttons, and
     * shows only the buttons registered for the object's current check-out state.
     */
    private class DisplayPropertiesPanelOperation extends AbstractAIFOperation
    {
        private TCComponent component;
        /**
         * Maps each check-out state to the buttons shown in that state; one button can appear
         * under several states, such as clear, save-check-out and save-check-in.
         */
        private Map<CKO, List<JButton>> buttonMap;

        public DisplayPropertiesPanelOperation(TCComponent component)
        {
            super(registry.getString("downloadingViewData"));
            this.component = component;
        }

        /**
         * apply changes to the object represented by the current rendering
         * 
         * @param ll
         */
        private void applyChanges(InterfaceAIFOperationExecutionListener ll)
        {
            // Queues a PropertiesOperation for the current rendering, or returns quietly if the
            // rendering reports that it cannot be saved. Save-check-out passes a null listener;
            // save-check-in passes one that checks the object in after a successful save.
            String operationDesc = registry.getString("savingProperties");
            if (!stylesheetRendering.isObjectSavable(true))
            {
                return;
            }
            PropertiesOperation operation = new PropertiesOperation(session, stylesheetRendering, operationDesc);
            if (ll != null)
            {
                operation.addOperationListener(ll);
            }
            session.queueOperation(operation);
        }

        /**
         * Helper method to set up the buttonMap
         * 
         * @param cko
         * @param button
         * @return true if added successfully
         */
        private boolean addButtons(CKO cko, JButton button)
        {
            boolean isAddedSuccessfully = false;
            if (buttonMap == null)
            {
                buttonMap = new HashMap<CKO, List<JButton>>();
            }

            List<JButton> buttons = buttonMap.get(cko);
            if (buttons == null)
            {
                buttons = new ArrayList<JButton>();
                buttonMap.put(cko, buttons);
            }

            isAddedSuccessfully = buttons.add(button);
            return isAddedSuccessfully;
        }

        /**
         * create aand process the buttons used for CKO functionality
         * 
         * @param buttonPanel
         * @param compositePanel
         */
        private void processButtons(final JPanel buttonPanel, JPanel compositePanel)
        {
            final ViewEditHelper veHelper = new ViewEditHelper((TCSession) session);
            final CKO objectState = veHelper.getObjectState(component);
            JScrollPane jsp = new JScrollPane(buttonPanel);

            // The scroll pane is measured before any button is added. Its minimum size is derived
            // from the already enlarged preferred size, so a preferred height of 40 becomes 75 and
            // the minimum height becomes 110.
            int adjust = 35;
            Dimension pd = jsp.getPreferredSize();
            jsp.setPreferredSize(new Dimension(pd.width, pd.height + adjust));

            Dimension md = jsp.getPreferredSize();
            jsp.setMinimumSize(new Dimension(md.width, md.height + adjust));

            Registry rootReg = Registry.getRegistry(GenericViewer.this);

            JButton clearButton = new JButton(rootReg.getString("clear"));
            clearButton.setMnemonic(rootReg.getString("clear.MNEMONIC").charAt(0));
            clearButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent evt)
                {
                    try
                    {
                        if (component != null)
                        {
                            // Failures while refreshing the component are shown in a message box
                            // instead of propagating out of the action.
                            component.refresh();
                        }
                    }
                    catch (Exception e)
                    {
                        MessageBox.post(e);
                    }
                }
            });

            buttonPanel.add("right.nobind.right.top", clearButton);
            clearButton.setVisible(false);

            // Clear is offered in both checked-out states and in the implicitly-checkoutable
            // state.
            addButtons(CKO.CHECKED_OUT_SAME_USER_CANCEL_CHECKOUTABLE, clearButton);
            addButtons(CKO.CHECKED_OUT_SAME_USER_NON_CANCEL_CHECKOUTABLE, clearButton);
            addButtons(CKO.IMPLICITLY_CHECKOUTABLE, clearButton);

            JButton cancelCheckOutButton = new JButton(registry.getString("cancelCheckOut"),
                    registry.getImageIcon("cancelCheckOut.ICON"));

            cancelCheckOutButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent evt)
                {
                    try
                    {
                        // In the SWT perspective, cancel checkout runs with a listener that only
                        // logs errors and rebuilds the view on the Swing event thread when the
                        // operation completes. The other branch calls the helper directly and does
                        // not refresh here.
                        if(veHelper.isSWTPerspective()){
                            veHelper.cancelCheckoutSWTOperation(component, component.getSession(), new IViewEditOperationListener(){

                                @Override
                                public void operationError(TCException arg0) {
                                    Logger.getLogger(GenericViewer.class ).error(arg0.getLocalizedMessage(), arg0);
                                }

                                @Override
                                public void operationComplete(int arg0) {
                                    SwingUtilities.invokeLater(new Runnable(){

                                        @Override
                                        public void run() {
                                            refresh();
                                        }
                                    });
                                }});
                        }else{
                            veHelper.cancelCheckOutOperation(component);
                        }
                    }
                    catch (TCException e)
                    {
                        MessageBox.post(e);
                    }
                }
            });

            buttonPanel.add("right.nobind.right.top", cancelCheckOutButton);
            cancelCheckOutButton.setVisible(false);

            addButtons(CKO.CHECKED_OUT_SAME_USER_CANCEL_CHECKOUTABLE, cancelCheckOutButton);

            JButton saveCheckOutButton = new JButton(registry.getString("saveCheckOut"),
                    registry.getImageIcon("saveCheckOut.ICON"));

            saveCheckOutButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent evt)
                {
                    // Saves the edits but leaves the object checked out.
                    applyChanges(null);
                }

            });
            buttonPanel.add("right.nobind.right.top", saveCheckOutButton);
            saveCheckOutButton.setVisible(false);

            addButtons(CKO.CHECKED_OUT_SAME_USER_CANCEL_CHECKOUTABLE, saveCheckOutButton);
            addButtons(CKO.CHECKED_OUT_SAME_USER_NON_CANCEL_CHECKOUTABLE, saveCheckOutButton);

            JButton saveCheckInButton = new JButton(registry.getString("saveCheckIn"),
                    registry.getImageIcon("saveCheckIn.ICON"));
            saveCheckInButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // Records any exception from the save so that endOperation checks the object
                    // in only after a successful save.
                    InterfaceAIFOperationExecutionListener ll = new InterfaceAIFOperationExecutionListener()
                    {
                        private Exception m_ex;

                        @Override
                        public void startOperation(String name)
                        {

                        }

                        @Override
                        public void endOperation()
                        {
                            // A recorded exception skips the check-in, so a failed save leaves the
                            // object checked out with its edits.
                            if (m_ex == null)
                            {
                                try
                                {
                                    if (veHelper.isSWTPerspective())
                                    {
                                        veHelper.unReserveSWTOperation(component, component.getSession(), new IViewEditOperationListener()
                                        {

                                            @Override
                                            public void operationError(TCException arg0)
                                            {
                                                Logger.getLogger(GenericViewer.class ).error(arg0.getLocalizedMessage(), arg0);
                                            }

                                            @Override
                                            public void operationComplete(int arg0) 
                                            {
                                                SwingUtilities.invokeLater(new Runnable(){

                                                    @Override
                                                    public void run()
                                                    {
                                                        refresh();
                                                    }
                                                });
                                            }
                                        });
                                    }
                                    else
                                    {
                                        veHelper.checkInOperation(component);
                                    }
                                }
                                catch (TCException e1)
                                {
                                    MessageBox.post(e1);
                                }
                            }
                        }

                        @Override
                        public void exceptionThrown(Exception ex)
                        {
                            // Null exceptions are ignored, so they do not block the check-in.
                            if (ex != null)
                            {
                                m_ex = ex;
                                Logger.getLogger(GenericViewer.class ).error(ex.getLocalizedMessage(), ex);
                            }
                        }

                    };
                    applyChanges(ll);
                }

            });
            buttonPanel.add("right.nobind.right.top", saveCheckInButton);
            saveCheckInButton.setVisible(false);

            addButtons(CKO.CHECKED_OUT_SAME_USER_CANCEL_CHECKOUTABLE, saveCheckInButton);
            addButtons(CKO.CHECKED_OUT_SAME_USER_NON_CANCEL_CHECKOUTABLE, saveCheckInButton);

            // The edit button is shown only for checked-in objects. It reserves the object and, in
            // the SWT path, rebuilds the view when the reservation completes.
            JButton reserveButton = new JButton(registry.getString("edit"));
            reserveButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent evt)
                {
                    try
                    {
                        if (veHelper.isSWTPerspective()){
                            veHelper.reserveSWTOperation(component, component.getSession(), new IViewEditOperationListener()
                            {
                                @Override
                                public void operationError(TCException arg0)
                                {
                                    Logger.getLogger(GenericViewer.class ).error(arg0.getLocalizedMessage(), arg0);
                                }

                                @Override
                                public void operationComplete(int arg0) {
                                    SwingUtilities.invokeLater(new Runnable(){

                                        @Override
                                        public void run() {
                                            refresh();
                                        }
                                    });
                                }
                            });
                        }else{
                            veHelper.reserveOperation(component);
                        }
                    }
                    catch (TCException e)
                    {
                        MessageBox.post(e);
                    }
                }
            });
            buttonPanel.add("right.nobind.right.top", reserveButton);
            reserveButton.setVisible(false);

            addButtons(CKO.CHECKED_IN, reserveButton);

            // Shares its label with applyButton; the two are told apart only by the state they are
            // registered under.
            JButton implicitButton = new JButton(registry.getString("apply"));
            implicitButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent evt)
                {
                    performImplicitCO();
                }
            });
            buttonPanel.add("right.nobind.right.top", implicitButton);
            implicitButton.setVisible(false);

            addButtons(CKO.IMPLICITLY_CHECKOUTABLE, implicitButton);

            // perform apply without check-out
            JButton applyButton = new JButton(registry.getString("apply"));
            applyButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent evt)
                {
                    performApply();
                }
            });
            buttonPanel.add("right.nobind.right.top", applyButton);

            applyButton.setVisible(false);
            addButtons(CKO.NOT_CHECKOUTABLE, applyButton);
            // The layout is replaced before compositePanel is added so that the constraint strings
            // used below match it.
            setLayout(new VerticalLayout());
            add("unbound.bind", compositePanel);

            // The state decides editability and whether the button bar is added. States not listed
            // here add only the content panel.
            switch (objectState)
            {

            case NOT_CHECKOUTABLE:
                // Editability follows the rendering's own modifiable answer, and the bar is added
                // only when editing is possible.
                stylesheetRendering.setEditability(stylesheetRendering.isModifiable());
                if (stylesheetRendering.isModifiable())
                {
                    add("bottom.bind.right.top", jsp);
                    add("bottom.bind.left.top", new Separator());
                }
                break;

            // Both checked-out states fall through to the implicitly-checkoutable case and share
            // its editable layout.
            case CHECKED_OUT_SAME_USER_CANCEL_CHECKOUTABLE:
            case CHECKED_OUT_SAME_USER_NON_CANCEL_CHECKOUTABLE:

            case IMPLICITLY_CHECKOUTABLE:
                stylesheetRendering.setEditability(true);
                add("bottom.bind.right.top", jsp);
                add("bottom.bind.left.top", new Separator());
                break;

            // Checked-in objects are read-only, but the bar is still added so the edit button can
            // be reached.
            case CHECKED_IN:
                stylesheetRendering.setEditability(false);
                add("bottom.bind.right.top", jsp);
                add("bottom.bind.left.top", new Separator());
                break;
            }
            // for button management
            Set<CKO> buttonKeys = buttonMap.keySet();
            // Every other state's buttons are hidden first and the current state's buttons shown
            // last, so a button shared with another state, such as clear, ends up visible.
            for (CKO key : buttonKeys)
            {
                if (key != objectState)
                    setButtonVisibility(key, false);
            }
            setButtonVisibility(objectState, true);
        }

        /**
         * A null component does nothing and queues no event. Otherwise the old content and
         * listeners are removed, the view is rebuilt and validated, and ReloadView is queued. Any
         * exception while building is printed and turned into a NoViewDataFound event.
         */
        @Override
        public void executeOperation()
        {
            if (component != null)
            {
                // Clearing first keeps repeated refreshes from stacking panels and leaving old
                // bean-container listeners attached.
                removeRendering(true);
                try
                {
                    JPanel propertiesPanel = getPropertiesPanel(component);
                    if (propertiesPanel != null)
                    {
                        JPanel buttonPanel = new JPanel(new HorizontalLayout());
                        buttonPanel.setBackground(AppThemeHelper.getTreeBackgroundAsAWT());
                        processButtons(buttonPanel, propertiesPanel);
                    }
                    GenericViewer.this.validate();

                    ViewerEvent viewerEvent = new ViewerEvent(GenericViewer.this, "com/teamcenter/rac/util/viewer/ReloadView");
                    viewerEvent.queueEvent();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    ViewerEvent viewerEvent = new ViewerEvent(GenericViewer.this, "com/teamcenter/rac/util/viewer/NoViewDataFound");
                    viewerEvent.queueEvent();
                }
            }
        }

        /**
         * Helper method to check if it is possible to save the panel
         * 
         * @return
         */
        private boolean isPanelSavable()
        {
            // Prefers propertyPanelRenderer when one is set, and otherwise asks the stylesheet
            // rendering.
            boolean isSavable = false;
            if (propertyPanelRenderer != null)
            {
                isSavable = propertyPanelRenderer.isObjectSavable(true);
            }
            else
            {
                isSavable = stylesheetRendering.isObjectSavable(true);
            }
            return isSavable;
        }

        /**
         * execute implicit checkout
         */
        private void performImplicitCO()
        {
            // Does nothing unless the panel is savable. With a stylesheet rendering, the
            // rendering's event-processing shield is attached so that it receives the start of the
            // CHECK_OUT sub-operation, the end of the SAVE sub-operation and exceptions from both,
            // covering the span from checkout start to save end.
            boolean isSavable = isPanelSavable();

            if (isSavable)
            {
                String operationDesc = Registry.getRegistry(DisplayPropertiesPanelOperation.this).getString(
                        "doingImplicitCO");
                AbstractAIFOperation operation;
                ImplicitCheckOutOperation implicitCheckOutOperation;
                if (stylesheetRendering != null)
                {
                    implicitCheckOutOperation = new ImplicitCheckOutOperation(stylesheetRendering, component,
                            operationDesc);
                    InterfaceAIFOperationExecutionListener shield = stylesheetRendering.getEventProcessingShield();
                    if (shield != null)
                    {
                        implicitCheckOutOperation.addOperationListener(
                                ImplicitCheckOutOperation.SubOperations.CHECK_OUT,
                                new InterfaceAIFOperationExecutionListener()
                                {

                                    // Holds the shield in a field of the anonymous listener so
                                    // each callback forwards to the same object.
                                    private InterfaceAIFOperationExecutionListener shield2 = shield;

                                    @Override
                                    public void startOperation(String name)
                                    {
                                        shield2.startOperation(name);
                                    }

                                    @Override
                                    public void endOperation()
                                    {

                                    }

                                    @Override
                                    public void exceptionThrown(Exception ex)
                                    {
                                        shield2.exceptionThrown(ex);

                                    }
                                });
                        implicitCheckOutOperation.addOperationListener(ImplicitCheckOutOperation.SubOperations.SAVE,
                                new InterfaceAIFOperationExecutionListener()
                                {

                                    private InterfaceAIFOperationExecutionListener shield2 = shield;

                                    @Override
                                    public void startOperation(String name)
                                    {

                                    }

                                    @Override
                                    public void endOperation()
                                    {
                                        shield2.endOperation();

                                    }

                                    @Override
                                    public void exceptionThrown(Exception ex)
                                    {
                                        shield2.exceptionThrown(ex);

                                    }
                                });
                    }

                }
                else
                {
                    // Used only when no stylesheet rendering is loaded, so the check-out runs
                    // against the property panel renderer.
                    implicitCheckOutOperation = new ImplicitCheckOutOperation(propertyPanelRenderer, component,
                            operationDesc);
                }
                operation = implicitCheckOutOperation;

                session.queueOperation(operation);
            }
        }

        /**
         * Submit the non-CO property update operation
         */
        private void performApply()
        {
            boolean isSavable = isPanelSavable();
            if (isSavable)
            {
                String operationDesc = Registry.getRegistry(DisplayPropertiesPanelOperation.this).getString(
                        "savingProperties");
                AbstractAIFOperation pOperation;

                if (stylesheetRendering != null)
                {
                    pOperation = new NonCOPropertiesOperation(session, stylesheetRendering, operationDesc);
                }
                else
                {
                    pOperation = new NonCOPropertiesOperation(session, propertyPanelRenderer, operationDesc);
                }
                session.queueOperation(pOperation, false);
            }
        }

        /**
         * set the buttons visible or invisble based on the current state
         * 
         * @param cko
         * @param visible
         */
        protected void setButtonVisibility(CKO cko, boolean visible)
        {
            // Visibility and enabled state are set together, so hidden buttons cannot be
            // activated. States with no registered buttons are ignored; buttonMap must already
            // exist, which processButtons ensures before calling this.
            List<JButton> buttons = buttonMap.get(cko);
            if (buttons != null)
            {
                for (JButton button : buttons)
                {
                    button.setVisible(visible);
                    button.setEnabled(visible);
                }
            }
        }
    }

    /**
     * Builds the multi-selection view: a scrolled cell panel for all selected components, with no
     * stylesheet rendering.
     */
    private class DisplayCellPanelOperation extends AbstractAIFOperation
    {
        private TCComponent[] components;

        public DisplayCellPanelOperation(TCComponent[] components)
        {
            super(registry.getString("downloadingViewData"));
            this.components = components;
        }

        @Override
        public void executeOperation()
        {
            if (components != null)
            {
                // The previous content is cleared, and the panel is added to the viewer before
                // load is called on it.
                removeRendering(true);
                // Dropping the rendering keeps isDirty and doSave from acting on the single-object
                // view that was just removed.
                stylesheetRendering = null;
                MultiSelectPanel cellPanel = new MultiSelectPanel(components, GenericViewer.this);
                if (cellPanel != null)
                {
                    JScrollPane scrollPanel = new JScrollPane(cellPanel);
                    scrollPanel.setOpaque(false);
                    scrollPanel.getViewport().setOpaque(false);
                    GenericViewer.this.add("Center", scrollPanel);
                    // load runs only after the panel is in the viewer, following the order stated
                    // in the comment above.
                    cellPanel.load();
                }
            }
            else
            {
                // A null array produces NoViewDataFound instead of an empty panel.
                ViewerEvent viewerEvent = new ViewerEvent(GenericViewer.this, "com/teamcenter/rac/util/viewer/NoViewDataFound");
                viewerEvent.queueEvent();
            }
        }
    }
}
