/*
 * Shows a selected schedule or schedule task in a stylesheet-rendered property form and lets the
 * user edit and save it. Selections pass through processSingleSelection, which keeps only
 * schedules and tasks, sets the viewer input and, once the viewer's input processing ends, swaps
 * form and label providers or refreshes on the UI thread. The anonymous viewer subclass calls back
 * into updateView after its active page is shown, which enables the save action and makes the
 * property beans editable. Component events refresh or clear the viewer when the shown component
 * changes or is deleted. Saving posts the viewer's saveRendering to the display thread, and
 * isComponentSaved checks the current page's beans for unsaved edits.
 */
package com.teamcenter.rac.schedule.views;

import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.common.InterfaceSavable2;
import com.teamcenter.rac.explorer.common.SearchResultNavigator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.services.InterfacePrintAs;
import com.teamcenter.rac.ui.common.RACUIUtil;
import com.teamcenter.rac.ui.providers.SummaryViewerProviderFactory;
import com.teamcenter.rac.ui.views.AbstractContentViewPart;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.viewer.stylesheet.beans.AbstractPropertyBean;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingFormProvider;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.Page;
import com.teamcenter.rac.vns.model.IContentView;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPart;

public class ScheduleCustomPropertyView extends AbstractContentViewPart implements InterfacePrintAs, InterfaceSavable2, IContentView
{
    private static final Logger             logger                 = Logger.getLogger(ScheduleCustomPropertyView.class);
    /**
     * Component now shown; set to null when a non-schedule selection arrives or the shown
     * component is deleted, and compared by identity so that reselecting it is ignored.
     */
    private Object                          currentComponent       = null;
    /**
     * Last schedule or task that was shown; unlike currentComponent it is never cleared, so it
     * decides whether providers must be swapped on the next selection.
     */
    private Object                          lastShownComponent     = null;
    private StylesheetRenderingViewer       ssViewer;
    private com.teamcenter.rac.schedule.views.SaveCustomPropertyAction saveAction;
    /**
     * Title of the viewer's active page, recorded by the overridden setActivePageName and returned
     * by getActivePageName.
     */
    private String                          strActivePageName;
    
    public ScheduleCustomPropertyView()
    {
        setShowHeader(true);
        setMultiSelectionSupported(false);
        setUISupportsAssociate(true);
        setUISupportsSetScope(true);
        setUISupportsViewLocking(true);
    }
    
    /**
     * Builds the viewer to fill the parent, with providers first taken for the TCComponent class
     * as a whole; processSingleSelection later replaces them with providers for the selected
     * component when the selection type changes.
     */
    protected void createContent(Composite parent)
    {
        parent.setLayout(new FillLayout());
        
        ssViewer = new StylesheetRenderingViewer(parent)
        {
            // Runs after the viewer shows its active page and passes its target component to
            // updateView, so save state and editability follow what is displayed.
            public void postActivePage()
            {
                ScheduleCustomPropertyView.this.updateView(ssViewer.getTargetComponent());
            }
            
            // Records the title of the page that is active at the time of the call rather than the
            // passed name, then starts the active page.
            public void setActivePageName(String activePageName)
            {
                Page activePage = ssViewer.getActivePage();
                if (activePage != null)
                {
                    strActivePageName = activePage.getTitle();
                }
                ssViewer.startActivePage();
            }
            
            public String getActivePageName()
            {
                return strActivePageName;
            }
            
            // Applies the flag to every property bean in the viewer; a null or empty bean list
            // leaves nothing to change.
            @SuppressWarnings("unchecked")
            public void setRenderingModifiable(boolean modifiable)
            {
                if (!(ssViewer.getPropBeanList() == null || ssViewer.getPropBeanList().size() == 0))
                {
                    List<AbstractPropertyBean> beanList = ssViewer.getPropBeanList();
                    for (AbstractPropertyBean bean : beanList)
                    {
                        bean.setModifiable(modifiable);
                    }
                }
            }
        };
        
        com.teamcenter.rac.schedule.views.CustomPropertyContentProvider contentProvider = new com.teamcenter.rac.schedule.views.CustomPropertyContentProvider();
        ssViewer.setContentProvider(contentProvider);
        ssViewer.setFormProvider(SummaryViewerProviderFactory.getInstance().getFormProvider(TCComponent.class));
        ssViewer.setLabelProvider(SummaryViewerProviderFactory.getInstance().getLabelProvider(TCComponent.class));
        ssViewer.setSummaryChecked(true);
        // Makes the viewer the site's selection provider so its selections are published to the
        // workbench.
        getSite().setSelectionProvider(ssViewer);
        ssViewer.setRenderingModifiable(true);
        // Creates saveAction, which updateView, fillLocalToolBar and the event handler all use.
        makeActions();
    }
    
    protected void makeActions()
    {
        saveAction = new SaveCustomPropertyAction();
        saveAction.setEnabled(true);
    }
    
    /**
     * Adds an additions group marker and the save action after the inherited items, then hands the
     * manager to the viewer so it can add its own items.
     */
    protected void fillLocalToolBar(IToolBarManager manager)
    {
        super.fillLocalToolBar(manager);
        manager.add(new GroupMarker("additions"));
        manager.add(saveAction);
        ssViewer.setToolbarManager(manager);
    }
    
    /**
     * Resolves the selection to a component, falling back to a SearchResultNavigator adapter when
     * RACUIUtil returns none; anything other than a schedule or task clears currentComponent and
     * returns without changing the viewer's input.
     */
    protected void processSingleSelection(IWorkbenchPart part, Object selection)
    {
        try
        {
            Object selectedComponent = RACUIUtil.getComponent(selection);
            if (selection != null && selectedComponent == null)
            {
                selectedComponent = AdapterUtil.getAdapter(selection, SearchResultNavigator.class);
            }
            
            if (!((selectedComponent instanceof TCComponentScheduleTask) || (selectedComponent instanceof TCComponentSchedule)))
            {
                currentComponent = null;
                return;
            }
            
            if (selectedComponent == null || selectedComponent == currentComponent)
            {
                return;
            }
            
            // Providers only need resetting when the selection switches between schedule and task
            boolean reset = true;
            // Example: a schedule shown and then a task selected leaves reset true, so providers
            // are fetched again for the task.
            if ((selectedComponent instanceof TCComponentSchedule && lastShownComponent instanceof TCComponentSchedule)
                    || (selectedComponent instanceof TCComponentScheduleTask && lastShownComponent instanceof TCComponentScheduleTask))
            {
                reset = false;
            }
            // On the first selection, the providers set in
            // createContent are kept and the viewer is only refreshed.
            if (lastShownComponent == null)
            {
                reset = false;
            }
            
            // Both fields are updated before input is set, so later events and selections compare
            // against the new component.
            currentComponent = selectedComponent;
            lastShownComponent = selectedComponent;
            updateHeaderForSelections(java.util.Collections.singletonList(selectedComponent));
            ssViewer.setInput(currentComponent);
            // Final copies are captured by the listener and the runnable below.
            final boolean finalReset = reset;
            final Object finalComponent = selectedComponent;
            InterfaceAIFOperationListener listener = new InterfaceAIFOperationListener()
            {
                public void startOperation(String s)
                {
                    // do nothing
                }
                
                public void endOperation()
                {
                    // The provider swap or refresh is posted through SWTUIUtilities.asyncExec, so
                    // it runs later on the UI thread after the viewer's input processing has
                    // ended.
                    SWTUIUtilities.asyncExec(new Runnable()
                    {
                        public void run()
                        {
                            if (finalReset)
                            {
                                // Providers are requested for the component object itself, so a
                                // schedule and a task each get their own form and label providers.
                                ssViewer.setFormProvider(SummaryViewerProviderFactory.getInstance().getFormProvider(
                                        finalComponent));
                                ssViewer.setLabelProvider(SummaryViewerProviderFactory.getInstance().getLabelProvider(
                                        finalComponent));
                            }
                            else
                            {
                                ssViewer.refresh();
                            }
                        }
                    });
                }
            };
            // Starts the viewer's handling of the new input; the listener above is told when it
            // ends.
            ssViewer.processChangedInput(listener);
            
        }
        catch (RuntimeException re)
        {
            // Runtime failures while handling a selection are logged, not rethrown, so the view
            // keeps working.
            logger.error(re.getClass().getName(), re);
        }
    }
    
    /**
     * The input the view opens on (the selection at its opening) is shown as a selection is.
     */
    protected void processSetInput(IWorkbenchPart part, List<Object> list)
    {
        super.processSetInput(part, list);
        if (list != null && list.size() == 1)
        {
            processSingleSelection(part, list.get(0));
        }
    }
    
    /**
     * Scans events in order and stops at the first one for the viewer's target: a change event
     * triggers a refresh, and a delete also disables saving and clears the input. Property-change
     * events are ignored. Example: a property change on the target followed by its deletion skips
     * the first event and clears the viewer on the second.
     */
    protected void processSortedEvents(AIFComponentEvent[] events)
    {
        if (events == null || events.length <= 0)
        {
            return;
        }
        boolean needsRefresh = false;
        // Read once, so every event is compared against the same target even after a delete clears
        // the input.
        TCComponent target = ssViewer.getTargetComponent();
        AIFComponentEvent[] eventArray = events;
        int length = events.length;
        
        for (int index = 0; index < length; ++index)
        {
            AIFComponentEvent event = eventArray[index];
            if (event instanceof AIFComponentPropertyChangeEvent)
            {
                // do nothing
            }
            else if (event instanceof AIFComponentChangeEvent)
            {
                
                // Identity comparison, not equals.
                if (target == event.getComponent())
                {
                    needsRefresh = true;
                    break;
                }
            }
            else if (event instanceof AIFComponentDeleteEvent && 
                     target == event.getComponent())
            {
                
                saveAction.setEnabled(false);
                currentComponent = null;
                ssViewer.setInput(null);
                needsRefresh = true;
                break;
            }
        }
        
        if (needsRefresh)
        {
            ssViewer.refresh();
        }
    }
    
    public void setFocus()
    {
        super.setFocus();
        // The viewer's control only exists once createContent has run.
        if (ssViewer != null && ssViewer.getControl() != null)
        {
            ssViewer.getControl().setFocus();
        }
    }
    
    public StylesheetRenderingViewer getViewer()
    {
        return ssViewer;
    }
    
    /**
     * A TCComponent enables saving, points the save action at this view's viewer, hides the viewer
     * header and makes its beans editable; anything else, including null, only disables saving.
     */
    protected void updateView(Object input)
    {
        if (input != null && input instanceof TCComponent)
        {
            saveAction.setEnabled(true);
            saveAction.setStylesheetRenderingViewer(new StylesheetRenderingViewer[]
            { ssViewer });
            ssViewer.showHideHeader(false);
            ssViewer.setRenderingModifiable(true);
        }
        else
        {
            saveAction.setEnabled(false);
        }
    }
    
    public void print(Object printTarget, boolean asCGM)
    {
        // do nothing
    }
    
    public void suspendEventHandler()
    {
        // do nothing
    }
    
    public void resumeEventHandler()
    {
        // do nothing
    }
    
    public void save()
    {
        // Saves without a completion listener.
        save(null);
    }
    
    /**
     * Posts the save to the default display's UI thread and returns at once; the listener, which
     * may be null, goes to saveRendering, and any exception is logged rather than passed to the
     * caller.
     */
    public void save(final InterfaceAIFOperationListener opListener)
    {
        Display.getDefault().asyncExec(new Runnable()
        {
            public void run()
            {
                try
                {
                    if (ssViewer != null)
                    {
                        ssViewer.saveRendering(opListener);
                    }
                }
                catch (Exception e)
                {
                    logger.error(e.getClass().getName(), e);
                }
            }
        });
    }
    
    /**
     * Walks the beans of the form provider's current page and returns false at the first one
     * modified on the component, or on its first revision_list entry when the component lacks that
     * property; a null component or an empty bean list counts as saved. The viewer's form provider
     * must be a StylesheetRenderingFormProvider, or the cast fails.
     */
    @SuppressWarnings("unchecked")
    public boolean isComponentSaved(TCComponent component) throws Exception
    {
        boolean componentSaved = true;
        TCProperty prop;
        if (component == null)
        {
            return componentSaved;
        }
        StylesheetRenderingFormProvider provider = (StylesheetRenderingFormProvider) ssViewer.getFormProvider();
        List<AbstractPropertyBean> beanList = provider.getPagePropBeanList();
        for (AbstractPropertyBean bean : beanList)
        {
            prop = component.getTCProperty(bean.getProperty());
            TCComponent target = null;
            // Properties missing on the component are checked against its first revision
            if (prop == null)
            {
                target = component.getReferenceListProperty("revision_list")[0];
            }
            else
            {
                target = component;
            }
            if (bean.isPropertyModified(target))
            {
                componentSaved = false;
                break;
            }
        }
        return componentSaved;
    }
}
