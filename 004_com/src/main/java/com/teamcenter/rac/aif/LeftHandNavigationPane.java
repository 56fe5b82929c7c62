/*
 * Hosts the left-hand navigation pane: a vertical sash with the task pane form on top and a button
 * console below, whose heights are rebalanced on each resize so the task pane keeps at least 50
 * pixels. The constructor builds the composites, registers a toggle listener, restores the
 * persisted visibility flag, and then loads and activates the default task pane. Task pane
 * sections can be reordered by dragging one section onto another or through a toolbar dialog, and
 * both paths clear the sections and rebuild the form. The visibility toggle is saved to dialog
 * settings and shown through a placeholder. Structured selections are published to a local
 * selection service under one namespace.
 */
package com.teamcenter.rac.aif;

import com.teamcenter.rac.aif.console.ButtonConsole;
import com.teamcenter.rac.aif.impl.PerspectiveDef;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.navigationpane.ILHNSettingService;
import com.teamcenter.rac.aif.navigationpane.ITaskPane;
import com.teamcenter.rac.aif.navigationpane.ITaskPaneSection;
import com.teamcenter.rac.aif.navigationpane.dialogs.SectionOrderingDialog;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.aifrcp.RCPPortal;
import com.teamcenter.rac.services.ILocalSelectionService;
import com.teamcenter.rac.services.ITogglePropertiesService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.log.TcLogger;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.e4.ui.model.application.ui.advanced.MPlaceholder;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The Class LeftHandNavigationPane.
 * 
 * This container manages the form for the Task pane and the Selection pane
 *
 */
public class LeftHandNavigationPane extends Composite
{
    /**
     * Theme colours of the navigation pane labels (text, text under the mouse, background), read
     * once when the class is loaded (on the UI thread, like the pane itself).
     */
    public final static org.eclipse.swt.graphics.Color THEME_LABEL_TEXT_COLOR_HOV = AppThemeHelper.getFolderTabButtonFillHover();
    public final static org.eclipse.swt.graphics.Color THEME_LABEL_TEXT_COLOR_FG = AppThemeHelper.getNavPaneForeground();
    public final static org.eclipse.swt.graphics.Color THEME_LABEL_TEXT_COLOR_BG = AppThemeHelper.getNavPaneBackground();

    
    /**
     * Namespace key under which this pane's selection is stored in, or cleared from, the local
     * selection service.
     */
    private static final String LOCAL_NS_LHN_SELECTION = "com.teamcenter.rac.leftHandNavigator.selection";

    /** The Constant LEFTHAND_NAV_VISIBLE_PROPERTY. For Dialog Settings */
    public static final String LEFTHAND_NAV_VISIBLE_PROPERTY = "LEFTHAND_NAV_VISIBLE_PROPERTY";
    
    public static final int DEFINITE_LIMIT = 6;
    
    /** The Constant CSS_ID_RAC_LEFT_HAND_SECTION. */
    public static final String CSS_ID_RAC_LEFT_HAND_SECTION = "RACLeftHandSection";
    
    /** The Constant CSS_ID_RAC_LEFT_HAND_FORM. */
    public static final String CSS_ID_RAC_LEFT_HAND_FORM = "RACLeftHandForm";
    
    /** Registry key of the reorder button tooltip. */
    private static final String REORDER_DLG_TOOLTIP = "reorderDialog.TIP";
    
    /** The m_tool kit. */
    private FormToolkit m_toolkit = AifrcpPlugin.getDefault().getColorService().getFormToolkit4NavPane(getDisplay());

    /** The m_task form. */
    private Form m_taskForm;
    
    /** The m_taskpane composite. */
    private Composite       m_taskpaneComposite;

    /** The m_button console. */
    private ButtonConsole   m_buttonConsole;
    
    /** The m_sash form. */
    private SashForm m_sashForm;
    
    /** The m_task pane. */
    private ITaskPane       m_taskPane;

    /** The m_drag section id. */
    private String m_dragSectionID;

    /** The toggle property listener registered with the toggle service. */
    private PropertyChangeListener m_toggleListener;
    
    /**
     * The toolkit field initializer runs after super(parent, style), so getDisplay() is already
     * valid when it runs. buildTopLevelComposites must come before activateTaskPane, because
     * updateTaskPane and updateLayout use the task pane composite, the sash and the console it
     * creates.
     */
    public LeftHandNavigationPane(Composite parent, int style)
    {
        super(parent, style);

        m_toolkit.adapt(parent);
        
        FillLayout layout = new FillLayout();
        layout.type = SWT.VERTICAL;
        setLayout(layout);
        
        buildTopLevelComposites();
        
        setupTogglePropertyListener();
        
        // Runs after the toggle listener is registered, so the listener already exists when the
        // restored value is set on the service.
        retrievePersistedDialogSettings();
        
        activateTaskPane();
    }
    
    /**
     * This method sets up the toggle property service listener.
     * 
     */
    private void setupTogglePropertyListener()
    {
        ITogglePropertiesService tpService = OSGIUtil.getService(AifrcpPlugin.getDefault(), ITogglePropertiesService.class);
        // Kept in a field so that dispose can unregister this same instance.
        m_toggleListener = new IC_TogglePropertyListener();
        tpService.addTogglePropertyChangeListener(m_toggleListener);
    }
    
    /**
     * This method creates the task pane form service given a task pane.
     * 
     * @param taskPane
     */
    public void updateTaskPane(ITaskPane taskPane)
    {
        // A null argument keeps the current task pane and only redraws and relays out the existing
        // form, so the form must already exist.
        if (taskPane != null)
        {
            m_taskPane = taskPane;
            m_taskPane.setLeftHandNavigationPane(this);
            // The section list is read first, then createTaskPaneForm disposes the old form and
            // creates a new one, and each section builds its widget into that new form.
            List<ITaskPaneSection> hiddenSections = m_taskPane.getTaskPaneSections();
            createTaskPaneForm();
            if (hiddenSections != null && !hiddenSections.isEmpty())
            {
                buildTaskPaneSections(hiddenSections);
            }
        }

        m_taskForm.redraw();
        m_taskForm.layout(true, true);
        m_taskpaneComposite.layout(true, true);
    }
    
    /**
     * This method sets the correct weight altering and the actual layout.
     * 
     */
    public void updateLayout()
    {
        try
        {
            layout(true, false);

            if (m_buttonConsole.getParent() != null)
            {
                m_buttonConsole.getParent().layout();
            }

            // Weights are derived from heights: the console gets its preferred height and the task
            // pane gets the rest. For example, a client height of 400 with a console of 100 gives
            // weights {300, 100}.
            int totalSize = m_sashForm.getClientArea().height;
            int consoleSize = m_buttonConsole.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
            int taskPaneSize = totalSize - consoleSize;
            
            int[] oldWeights = m_sashForm.getWeights();
            
            int[] weightAdjust    = new int[] { taskPaneSize, consoleSize }; 

            // Minimum height kept for the task pane
            int definiteLimitSize = 50;

            
            // If the task pane would get less than 50 pixels, it gets exactly 50 and the console
            // takes the remainder. For example, a total of 120 and a console of 100 gives {50,
            // 70}.
            if (totalSize - definiteLimitSize < consoleSize)
            {
                weightAdjust[0] = definiteLimitSize;
                weightAdjust[1] = totalSize - definiteLimitSize;
            }

            int chunk = weightAdjust[0] + weightAdjust[1];
            // Each share is converted to 16-bit fixed point, rounded up as ceil(w * 65536 /
            // chunk). For {300, 100} out of 400 this gives 49152 and 16384.
            long[] d = 
                new long[]
                { 
                    (chunk + ((long) weightAdjust[0] << 16) - 1) / chunk, 
                    (chunk + ((long) weightAdjust[1] << 16) - 1) / chunk 
                };

            // Scaling the fixed-point shares by 1000 >> 16 puts them on the same per-thousand
            // scale as getWeights returns ({300, 100} gives 750 and 250). setWeights is called
            // only when either value differs, so unchanged weights cause no extra layout.
            if ((int) ((d[0] * 1000) >> 16) != oldWeights[0] || (int) ((d[1] * 1000) >> 16) != oldWeights[1])
            {
                m_sashForm.setWeights(weightAdjust);
            }
            
        }
        catch (Exception exception)
        {
            // Any exception falls back to a plain layout. One case is division by zero when the
            // two weights sum to 0, for example a zero height.
            layout();
        }
    }
    
    
    /**
     * Gets the task pane.
     * 
     * @return the task pane
     */
    public ITaskPane getTaskPane()
    {
        return m_taskPane;
    }
    
    /**
     * This method builds the hidden sections. This builds the sections from the task pane and calls drag and drops.
     * 
     * @param hiddenSections
     *            - has the hidden sections to populate
     */
    private void buildTaskPaneSections(List<ITaskPaneSection> hiddenSections)
    {
        
        // Sections are built into the current form in list order, and each is wired for drag and
        // drop under its own ID.
        for (final ITaskPaneSection section : hiddenSections)
        {
            Section newSection = section.buildSection(m_toolkit, m_taskForm);
            final String sectionID = section.getID();
            addDragNDrop(newSection, sectionID);
        }
    }
    
    /**
     * This is a drag and drop listener that serves as a heuristic based so that the user knows when he/she is dragging and dropping from
     * one section to another one.
     * 
     * @param newSection
     *            - Gets the section passed in
     * @param sectionID
     *            - Gets a section's ID
     */
    private void addDragNDrop(Section newSection, final String sectionID)
    {
        final Transfer[] types = { TextTransfer.getInstance() };
        // Every section is both a drag source and a drop target for text, so any section can be
        // dropped onto any other. The dragged ID is shared through the m_dragSectionID field
        // rather than read from the event data.
        DragSource source = new DragSource(newSection, DND.DROP_MOVE | DND.DROP_COPY);
        source.setTransfer(types);
        source.addDragListener(new DragSourceAdapter()
        {
            
            public void dragStart(DragSourceEvent event)
            {
                m_dragSectionID = sectionID;
                if (m_dragSectionID == null)
                    return;
                
                // A null ID returns early and leaves event.doit unchanged, while an empty ID
                // cancels the drag.
                event.doit = m_dragSectionID.length() == 0 ? false : true;
            }
            
            public void dragSetData(DragSourceEvent event)
            {
                if (m_dragSectionID != null && m_dragSectionID.length() > 0){
					event.data = m_dragSectionID;
				}
            }
        });
        
        DropTarget target = new DropTarget(newSection, DND.DROP_MOVE | DND.DROP_COPY);
        target.setTransfer(types);
        target.addDropListener(new DropTargetAdapter()
        {
            @Override
            public void drop(DropTargetEvent event)
            {
                if (event.data == null)
                {
                    event.detail = DND.DROP_NONE;
                    return;
                }
                
                // Dropping a section onto itself, or with an unknown source or target ID, leaves
                // the order unchanged.
                if (sectionID == null || m_dragSectionID == null || sectionID.equals(m_dragSectionID))
                {
                    return;
                }
                
                final List<String> sectionIDs = m_taskPane.getTaskPaneSectionIds();
                // The target index is taken before the dragged ID is removed. With [A,B,C,D],
                // dragging D onto B gives [A,D,B,C], while dragging A onto C gives [B,C,A,D], so a
                // section dragged downwards lands after its target.
                final int targetIndex = sectionIDs.indexOf(sectionID);
                sectionIDs.remove(m_dragSectionID);
                sectionIDs.add(targetIndex, m_dragSectionID);
                
                final ILHNSettingService lhnSettingsService = OSGIUtil.getService(AifrcpPlugin.getDefault(), ILHNSettingService.class);
                
                // The new order is saved through the settings service before the pane is rebuilt.
                lhnSettingsService.setActiveSectionOrderIDs(sectionIDs);
                
                // Rebuilding disposes the current form, so it is queued to run after the drop
                // event has finished rather than inside the handler.
                Display.getDefault().asyncExec(new Runnable()
                {
                    
                    @Override
                    public void run()
                    {
                        m_taskPane.clearTaskPaneSections();
                        m_taskPane.setTaskPaneSectionIds(sectionIDs);
                        updateTaskPane(m_taskPane);
                        updateLayout();
                    }
                });
            }
        });
    }

    @Override
    public boolean setFocus()
    {
        // Returns false without giving focus to any child.
        return false;
    }

    public void updateTaskPaneSection(ITaskPaneSection hiddenSection)
    {
        // A null section is ignored. Otherwise the section refreshes itself and the form is relaid
        // out only if it has not been disposed.
        if (hiddenSection == null)
        {
            return;
        }
        
        hiddenSection.updateSection();
        
        if (!m_taskForm.isDisposed())
        {
            m_taskForm.layout();
        }
    }
    
    @Override
    public void dispose()
    {
        
        // The console and the form toolkit are disposed and nulled before super.dispose.
        m_buttonConsole.dispose();
        m_buttonConsole = null;
        
        m_toolkit.dispose();
        m_toolkit = null;

        // Unregisters the toggle listener so that later visibility changes do not call back into a
        // disposed pane.
        if (m_toggleListener != null)
        {
            ITogglePropertiesService tpService = OSGIUtil.getService(AifrcpPlugin.getDefault(), ITogglePropertiesService.class);
            tpService.removeTogglePropertyChangeListener(m_toggleListener);
            m_toggleListener = null;
        }

        super.dispose();
    }

    /**
     * This is a method that is run with the constructor. This directly builds two top levels a sash form and a console.
     * populates m_buttonConsole and m_sashForm.
     */
    private void buildTopLevelComposites()
    {

        // Children are added in order, so index 0 of the sash weights is the task pane composite
        // and index 1 is the button console.
        m_sashForm = new SashForm(this, SWT.VERTICAL);

        m_sashForm.addControlListener(new ControlAdapter()
        {
            // The last seen height lets width-only resize events pass without any work.
            private int previousHeight    = -1;

            @Override
            public void controlResized(ControlEvent event)
            {
                int currentHeight = m_sashForm.getClientArea().height;
                if (previousHeight != currentHeight)
                {
                    previousHeight = currentHeight;
                    int consoleSize = m_buttonConsole.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
                    int taskPaneSize = currentHeight - consoleSize;
                    // When the task pane would drop below 50 pixels, console buttons are moved
                    // from the primary to the secondary area. For example, a height of 200, a
                    // console of 180 and a button height of 25 give a deficit of 30, so 30 / 25 +
                    // 1 = 2 buttons are moved.
                    if (taskPaneSize < 50)
                    {
                        int movePrimaryToSecondary = ((50 - taskPaneSize) / m_buttonConsole.getButtonHeight()) + 1;
                        m_buttonConsole.movePrimaryToSecondary(movePrimaryToSecondary);
                    }
                    // Weights are recomputed after any buttons have moved, so the console's
                    // preferred height is read after the move.
                    updateLayout();
                }
            }
        });

        FillLayout taskLayout = new FillLayout(SWT.HORIZONTAL);
        taskLayout.spacing = 0;
        taskLayout.marginHeight = 0;
        taskLayout.marginWidth = 0;
        m_sashForm.setLayout(taskLayout);

        m_taskpaneComposite = new Composite(m_sashForm, SWT.NONE);
        m_taskpaneComposite.setLayout(new FillLayout());   

        m_buttonConsole = new ButtonConsole(m_sashForm, SWT.NONE);
        
        m_sashForm.setSashWidth(3);

        // Rebalances the weights whenever the console's client area changes in either width or
        // height.
        m_buttonConsole.addControlListener(new ControlAdapter()
        {
            private int previousWidth = -1;
            private int previousHeight = -1;

            public void controlResized(ControlEvent event)
            {
                int currentWidth = m_buttonConsole.getClientArea().width;
                int currentHeight = m_buttonConsole.getClientArea().height;
                if (previousWidth != currentWidth || previousHeight != currentHeight)
                {
                    previousWidth = currentWidth;
                    previousHeight = currentHeight;


                    updateLayout();
                }
            }
        });
    }


    /**
     * Creates the task pane form and the section.
     */
    private void createTaskPaneForm()
    {
        // The previous form is disposed so that only one form fills the task pane composite.
        Form taskPaneForm = m_taskForm;

        // Check for and dispose of the previous taskForm
        if (taskPaneForm != null)
        {
            taskPaneForm.dispose();
        }
        
        // If the pane itself has been disposed, no new form is created.
        if(this.isDisposed())
        {
            return;
        }      

        // Now create and populate the new taskForm
        m_taskForm = new Form(m_taskpaneComposite, SWT.NONE);
        // CSS IDs attached to the widgets let the theme engine style the form, its body and the
        // toolbar.
        m_taskForm.setData("org.eclipse.e4.ui.css.id", CSS_ID_RAC_LEFT_HAND_FORM);
        
        Composite content = m_taskForm.getBody();
        content.setData("org.eclipse.e4.ui.css.id", "RACLeftHandFormComposite"); 

        // The body uses a one-column tight grid, and the header section fills it horizontally.
        content.setLayout(SWTUIUtilities.tightGridLayout(1));
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        content.setLayoutData(gridData);
       
        
        //
        // Task Pane Section
        //
        Section taskPaneSection = new Section(content, SWT.NONE);
        taskPaneSection.setData("org.eclipse.e4.ui.css.id", CSS_ID_RAC_LEFT_HAND_SECTION);

        GridData taskPaneSectionData = new GridData(GridData.FILL_HORIZONTAL);
        taskPaneSection.setLayoutData(taskPaneSectionData);
        
        ToolBar toolbar = new ToolBar(taskPaneSection, SWT.HORIZONTAL | SWT.RIGHT);
        toolbar.setData("org.eclipse.e4.ui.css.id", "LHN_ReorderToolBar");
        ToolItem reorderItem = new ToolItem(toolbar, SWT.PUSH);
        reorderItem.addListener(SWT.Selection, new Listener()
        {
            
            public void handleEvent(Event event)
            {
                SectionOrderingDialog dialog = new SectionOrderingDialog(getShell());
                // Rebuilds only when the dialog closes with OK and reports a change. The sections
                // are cleared, the new IDs are set, the form is rebuilt and relaid out, and the
                // task pane is activated again.
                if (dialog.open() == Window.OK)
                {
                    if (dialog.hasChanged())
                    {
                        try
                        {
                            m_taskPane.clearTaskPaneSections();
                            m_taskPane.setTaskPaneSectionIds(dialog.getTaskPaneIDs());
                            
                            updateTaskPane(m_taskPane);
                            updateLayout();
                            
                            m_taskPane.activate();
                        }
                        catch(Throwable e)
                        {
                            // A failure during the rebuild is logged and not rethrown. The refresh
                            // event below is fired whether or not the rebuild succeeded.
                            TcLogger.getLogger(LeftHandNavigationPane.class).error(e.getLocalizedMessage(), e);
                        }
                        
                        ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/aifrcp/lhn/AppTaskPaneRefresh");
                    }
                }
            }
        });
        
        //Set image and tooltip for toolitem
        Registry reg = Registry.getRegistry(LeftHandNavigationPane.class);
        // The icon and the tooltip text both come from this class's registry.
        reorderItem.setImage(reg.getImage("reorderLHNSectionsButton.ICON"));

        //Set tooltip
        reorderItem.setToolTipText(reg.getString(REORDER_DLG_TOOLTIP));

        taskPaneSection.setTextClient(toolbar);
    }

    /**
     * Activate task pane.
     */
    private void activateTaskPane()
    {
        // createTaskPane loads a task pane only when none exists yet. If loading fails, m_taskPane
        // stays null and this method does nothing more.
        createTaskPane();
        if (m_taskPane != null)
        {
            try
            {
                updateTaskPane(m_taskPane);
                updateLayout();
            }
            catch(Throwable throwable)
            {
                // Errors while building or laying out the form are logged, and activation and the
                // refresh event still go ahead.
                TcLogger.getLogger(LeftHandNavigationPane.class).error(throwable.getLocalizedMessage(), throwable);
            }
            
            m_taskPane.activate();
            ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/aifrcp/lhn/AppTaskPaneRefresh");
        }
    }
    
    /**
     * This method sets up the task pane this is a specific task form service for the left hand navigator for the task area itself.
     */
    private void createTaskPane()
    {
        if (m_taskPane == null)
        {
            // The task pane comes from the extension registered as DefaultTaskPane on the
            // ApplicationTaskPane extension point, looked up by its ID attribute.
            String taskPaneId = "DefaultTaskPane";
            Map<String, IConfigurationElement> registry = RCPPortal.getExtensionPoint("com.teamcenter.rac.aifrcp.ApplicationTaskPane", "ID");
            if ((registry != null) && (!registry.containsKey(taskPaneId)))
            {
                // A missing extension is logged only when the navigationpane debug flag is on, and
                // m_taskPane stays null. A null registry does nothing at all.
                if (Debug.isOn("navigationpane"))
                {
                    String msg = "Could not find an extension for ".concat(taskPaneId).concat(". Checking for the definition in the registry.");

                    TcLogger.getLogger(PerspectiveDef.class).error(msg);
                }
                
            }
            else if(registry != null)
            {
                IConfigurationElement element = registry.get(taskPaneId);
                try
                {
                    // The class attribute is instantiated and given the active section order from
                    // the settings service. Any failure is logged and m_taskPane is reset to null,
                    // so the pane is left without a task pane.
                    m_taskPane = (ITaskPane) element.createExecutableExtension("class");
                    ILHNSettingService lhnSettingService = OSGIUtil.getService(AifrcpPlugin.getDefault(), ILHNSettingService.class);
                    m_taskPane.setTaskPaneSectionIds(lhnSettingService.getActiveSectionIDs());
                }
                catch (Exception e)
                {
                    TcLogger.getLogger(LeftHandNavigationPane.class).error(e.getMessage(), e);
                    m_taskPane = null;
                }                
            }

            if (m_taskPane != null)
            {
                // The task pane builds its own controls with this navigation pane as the parent.
                m_taskPane.createPartControl(this);
            }
        }
    }
    
    
    /**
     * Sets the selection.
     * 
     * @param selection
     *            the new selection
     */
    public void setSelection(ISelection selection)
    {
        //Set the local selection as null if it's not a structure selection
        if(selection instanceof StructuredSelection)
        {
            // A structured selection needs an active perspective session. Without one, the call
            // returns without changing or clearing the stored selection.
            AbstractAIFSession session = AifrcpPlugin.getSessionService().getActivePerspectiveSession();
            if(session == null)
            {
                return;
            }
            final StructuredSelection ss = (StructuredSelection)selection;
            // Each item is adapted to InterfaceAIFComponent inside an operation queued on the
            // session, and the results are discarded. The selection is stored only after that loop
            // finishes.
            session.queueOperation(new AbstractAIFOperation(false)
            {
                public void executeOperation()
                {            
                    Object[] array = ss.toArray();
                    for(Object item : array)
                    {
                        AdapterUtil.getAdapter(item, InterfaceAIFComponent.class);
                    }
                    
                    // Storing or clearing the selection is posted back to the display thread. An
                    // empty selection clears the namespace instead of storing it.
                    getDisplay().asyncExec(new Runnable()
                    {
                        
                        @Override
                        public void run()
                        {
                            ILocalSelectionService localSelectionService = OSGIUtil.getService(AifrcpPlugin.getDefault(), 
                                                                                                                        ILocalSelectionService.class);                 
                            if (!selection.isEmpty())
                            {
                                localSelectionService.setSelection(LOCAL_NS_LHN_SELECTION, selection);
                            }
                            else
                            {
                                localSelectionService.clearSelection(LOCAL_NS_LHN_SELECTION);
                            }
                        }
                    });
                    
                }
            });
        }
        else
        {
            ILocalSelectionService localSelectionService = OSGIUtil.getService(AifrcpPlugin.getDefault(), 
                                                                                                        ILocalSelectionService.class);  
            // Any non-structured selection, including null, clears this pane's namespace.
            localSelectionService.clearSelection(LOCAL_NS_LHN_SELECTION);         
        }
    }
    
    
    /**
     * This method does initial setup for the persisted dialog settings.
     */
    private void retrievePersistedDialogSettings() 
    {
        IDialogSettings applicationDialogSettings = AifrcpPlugin.getDefault().getDialogSettings();
        IDialogSettings dialogSettings = applicationDialogSettings.getSection(LeftHandNavigationPane.class.getName());
        // The default of true applies only when no settings section exists for this class.
        boolean hideNavPane = true;
        if (dialogSettings != null)
        {
            hideNavPane = dialogSettings.getBoolean(LEFTHAND_NAV_VISIBLE_PROPERTY);
        }
          
        ITogglePropertiesService tpService = OSGIUtil.getService(AifrcpPlugin.getDefault(), ITogglePropertiesService.class);
        // This pane is passed as the event source. A true value here ends up making the
        // placeholder visible in the toggle listener.
        tpService.setToggleProperty(LEFTHAND_NAV_VISIBLE_PROPERTY, hideNavPane, this);
    }
    
    /**
     * This method saves the LEFTHAND_NAV_VISIBLE_PROPERTY boolean value to the dialog settings so it can be set permanently.
     * 
     * @param hideNavPane
     */
    private void persistDialogSettings(boolean hideNavPane)
    {
        IDialogSettings applicationDialogSettings = AifrcpPlugin.getDefault().getDialogSettings();
        IDialogSettings dialogSettings = applicationDialogSettings.getSection(LeftHandNavigationPane.class.getName());
        // The section is created on the first save and reused after that.
        if (dialogSettings == null)
        {
            dialogSettings = applicationDialogSettings.addNewSection(LeftHandNavigationPane.class.getName());
            
        }
        dialogSettings.put(LEFTHAND_NAV_VISIBLE_PROPERTY, hideNavPane);
    }
    
    /**
     * This then sets up the reference for the property listener for toggling on the LHN.
     * 
     * 
     */
    private final class IC_TogglePropertyListener implements PropertyChangeListener
    {
        /* (non-Javadoc)
         * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
         */
        @Override
        public void propertyChange(final PropertyChangeEvent evb)
        {
            // Only the visibility property is handled, and every other property change is ignored.
            if (evb.getPropertyName().equals(LEFTHAND_NAV_VISIBLE_PROPERTY))
            {
                final Boolean value = (Boolean) evb.getNewValue();
                // Saving the setting and changing the placeholder are posted to the display
                // thread, whatever thread fired the event.
                Display.getDefault().asyncExec(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        boolean hideNavPane = value.booleanValue();
                        persistDialogSettings(hideNavPane);
                        // The placeholder is looked up by ID on each change. If it is not found,
                        // the value is still saved but nothing is shown or hidden.
                        MPlaceholder leftHandNavPlaceHolder = PlatformHelper.findPlaceHolder("LeftHandNavigationPlaceHolder");
                        if (leftHandNavPlaceHolder != null)
                        {
                            leftHandNavPlaceHolder.setVisible(hideNavPane);
                        }
                    }
                });
            }
            
        }

    }  

}
