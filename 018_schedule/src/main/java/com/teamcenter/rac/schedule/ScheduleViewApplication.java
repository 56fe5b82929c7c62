/*
 * Acts as the one application object behind the Schedule Manager view and the sub schedule views.
 * The static instance is whichever object was constructed last, and the static viewID chooses
 * which open view's main panel getApplicationPanel returns. Most accessors fetch that panel and
 * delegate to ScheduleViewApplicationPanel. open first refuses when a sub view is open or a
 * deferred session is active, then schedules a job that shows or reuses the Schedule Manager view
 * on the display thread and passes it the root component. promptToSaveOnClose keeps the last
 * answer in saveConfirmationCode, which open resets.
 */
package com.teamcenter.rac.schedule;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.schedule.commands.deferred.ScheduleDeferredContext;
import com.teamcenter.rac.schedule.common.gantt.JGanttChart;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeTable;
import com.teamcenter.rac.schedule.project.scheduling.ProgramMetaDataContainer;
import com.teamcenter.rac.schedule.project.scheduling.ProgramPreferencesUtil;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.services.IScheduleManagerLogicService;
import com.teamcenter.rac.schedule.services.IScheduleManagerUIService;
import com.teamcenter.rac.schedule.svc.NewTaskRequest;
import com.teamcenter.rac.schedule.views.SubScheduleView;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.views.AbstractRACView;

import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.ViewPart;

/**
 * Schedule application shared by the Schedule Manager view and the sub schedule views.
 * Each main panel is identified by a view id, which refers either to the Schedule Manager
 * or to a Schedule View.
 *
 * AbstractTCView --> ScheduleManagerView
 * AbstractTCView --> SubScheduleView
 */
public class ScheduleViewApplication extends AbstractTCApplication implements IScheduleManagerLogicService, IScheduleManagerUIService
{
    /**
     * Each constructor overwrites this, so getApplication returns the object constructed most
     * recently, or null before any has been constructed.
     */
    private static ScheduleViewApplication instance; // the most recently created schedule view application
    /**
     * Static, so it is shared by every instance; while it is null, getApplicationPanel skips the
     * view search and uses the base class panel.
     */
    private static String viewID = null; // current view Id which is connected with this application

    /**
     * open sets this to true, and setLabel reads it to decide whether the Schedule Manager view
     * should also take focus.
     */
    public static boolean mainViewIsOpening = false;
    /**
     * promptToSaveOnClose sets this to true as its first step.
     */
    public static boolean mainViewIsClosing = false;

    private static final Logger logger = Logger.getLogger(ScheduleViewApplication.class);

    /**
     * -2 means no answer yet, 0 means saved, 1 means discarded or nothing to save, and 2 means
     * cancelled; open resets it to -2.
     */
    private int saveConfirmationCode = -2;


    public ScheduleViewApplication() throws Exception
    {
        super();
        instance = this;
    }


    public ScheduleViewApplication(final String o_label, final String tooltip_text) throws Exception
    {
        super(o_label, tooltip_text);
        instance = this;
    }


    public static ScheduleViewApplication getApplication()
    {
        return instance;
    }


    @Override
    protected void initializeUI(final JPanel mainView)
    {
        super.initializeUI(mainView);
    }


    /**
     * Returns false only when a sub schedule view is open. It also returns true when a deferred
     * session blocks the open, so true does not prove that the view was shown.
     */
    public boolean open(final InterfaceAIFComponent cmp)
    {
        saveConfirmationCode = -2;

        // With viewID cleared, the next getApplicationPanel call falls back to the base class
        // panel and adopts that panel's view id.
        viewID = null;
        mainViewIsOpening = true;
        // if any sub schedule view is open, the user is asked to close them first, so nothing is opened
        if (closeAllSubViews())
        {
            return false;
        }
        // This check runs only after the sub view check has passed; it posts its own message and
        // makes open return true without scheduling the job.
        if (checkExistingDeferred())
        {
            return true;
        }

        // The job itself runs off the UI thread, so the workbench calls are wrapped in syncExec to
        // run them on the display thread.
        final Job job = new Job("Starting Schedule Manager")
        {
            @Override
            protected IStatus run(final IProgressMonitor monitor)
            {
                Display.getDefault().syncExec(new Runnable()
                {
                    public void run()
                    {
                        // An existing Schedule Manager view on any page is reused; otherwise the
                        // view is shown in the active page of the desktop window.
                        final IWorkbenchPart scheduleManagerView = getScheduleManagerView();
                        if (scheduleManagerView instanceof ScheduleManagerView)
                        {
                            ((ScheduleManagerView) scheduleManagerView).setInputRootObject(scheduleManagerView, cmp);
                        }
                        else
                        {
                            try
                            {
                                final IWorkbenchPage wbPage = AIFUtility.getActiveDesktop().getDesktopWindow().getActivePage();
                                // showView creates or activates the view with this id, and the
                                // result is type-checked before the root component is handed over.
                                final IViewPart part = wbPage.showView("com.teamcenter.rac.schedule.ScheduleManagerView");
                                if (part != null && part instanceof ScheduleManagerView)
                                {
                                     ((ScheduleManagerView) part).setInputRootObject(part, cmp);
                                }
                            }
                            catch (final PartInitException e)
                            {
                                // A failure to open the view is only logged, and the job still
                                // reports OK.
                                logger.error("ScheduleViewApplication::open", e);
                            }
                        }            
                    }
                });
               
                return Status.OK_STATUS;
            }
        };
        job.schedule();

        return true;
    }


    /**
     * Returns true after posting the message whenever a deferred session is active, which tells
     * open to stop.
     */
    protected boolean checkExistingDeferred()
    {
        final Registry reg = Registry.getRegistry(this);

        // Before attempting to open the Schedule Manager, see if a deferred session is active.
        if (ScheduleDeferredContext.inDeferredSession())
        {
            MessageBox.post(reg.getString("endDeferredBeforeOpen.MSG"), reg.getString("deferredSession.TITLE"), 4);
            return true;
        }
        return false;
    }


    /**
     * Shows the Schedule Manager view on first use and caches it as the application view.
     * Exceptions are printed and the field is returned as it stands, so the result may be null.
     */
    public ViewPart getApplicationView()
    {
        try
        {
            if (super.applicationView == null)
            {
                final IWorkbenchPage wbPage = AIFUtility.getActiveDesktop().getDesktopWindow().getActivePage();
                super.setApplicationView((ViewPart) wbPage.showView("com.teamcenter.rac.schedule.ScheduleManagerView"));
            }
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
        return super.applicationView;
    }


    /**
     * Method associated with providing a root object to the components of this
     * application.
     * 
     * @param cmp
     *            AIF component which should be used as root object of the
     *            provided component tree.
     */
    public void initialize(final InterfaceAIFComponent cmp)
    {
        // The panel is chosen through the current viewID, so the root object goes to the panel of
        // the matching view.
        final ScheduleViewApplicationPanel panel = (ScheduleViewApplicationPanel) getApplicationPanel();
        panel.initialize(cmp);
    }


    /**
     * Expand all the tree nodes below root object.
     */
    public void expand()
    {
        final ScheduleViewApplicationPanel panel = (ScheduleViewApplicationPanel) getApplicationPanel();
        panel.expandAll();
    }


    /**
     * Collapse all the tree nodes below root object.
     */
    public void collapse()
    {
        final ScheduleViewApplicationPanel panel = (ScheduleViewApplicationPanel) getApplicationPanel();
        panel.collapseAll();
    }


    public TCComponent getPreviouslyOpenedSchedule()
    {
        final ScheduleViewApplicationPanel panel = (ScheduleViewApplicationPanel) getApplicationPanel();
        return panel.getPreviouslyOpenedSchedule();
    }


    public TCComponent getCurrentProject()
    {
        final ScheduleViewApplicationPanel panel = (ScheduleViewApplicationPanel) getApplicationPanel();
        return panel.getCurrentProject();
    }


    public TCComponent getSelectedComponent()
    {
        final ScheduleViewApplicationPanel panel = (ScheduleViewApplicationPanel) getApplicationPanel();
        return panel.getSelectedComponent();
    }


    public ArrayList<TCComponent> getSelectedComponents()
    {
        final ScheduleViewApplicationPanel panel = (ScheduleViewApplicationPanel) getApplicationPanel();
        return panel.getSelectedComponents();
    }


    public JGanttChart getGanttChart()
    {
        final ScheduleViewApplicationPanel panel = (ScheduleViewApplicationPanel) getApplicationPanel();
        return panel.ganttChartComponent();
    }


    public ScheduleTreeTable getScheduleTreeTable()
    {
        final ScheduleViewApplicationPanel panel = (ScheduleViewApplicationPanel) getApplicationPanel();
        return panel.getTreeTable();
    }


    public JScrollPane getScheduleTreeTableScrollPane()
    {
        final ScheduleViewApplicationPanel panel = (ScheduleViewApplicationPanel) getApplicationPanel();
        return panel.getTreeTableScrollpane();
    }


    public ProgramMetaDataContainer getpgmContainer()
    {
        final ScheduleViewApplicationPanel panel = (ScheduleViewApplicationPanel) getApplicationPanel();
        return panel.getProgramContainer();
    }


    /**
     * Dirty state is read from the panel rather than from the base class.
     */
    public boolean isDirty()
    {
        final ScheduleViewApplicationPanel panel = (ScheduleViewApplicationPanel) getApplicationPanel();
        return panel.isDirty();
    }


    /**
     * After the base class records the flag, fireDirtyProperty is called on the Schedule Manager
     * view. getApplicationView may first have to show that view if none is cached.
     */
    @Override
    public void setDirty(final boolean dirty)
    {
        super.setDirty(dirty);

        ViewPart schManegerView = getApplicationView();
        if (schManegerView instanceof ScheduleManagerView)
        {
            ((ScheduleManagerView) (schManegerView)).fireDirtyProperty();
        }
    }


    /**
     * Returns 2 without prompting when the panel reports a deferred session. For a dirty program
     * view it returns the Yes/No/Cancel answer as 0, 1 or 2; in every other case it returns 1.
     */
    public int promptToSaveOnClose()
    {
        mainViewIsClosing = true;

        ScheduleViewApplicationPanel panel = (ScheduleViewApplicationPanel) getApplicationPanel();
        if (panel.checkExistingDeferred())
        {
            return 2;
        }
        if (isDirty() && panel.isProgramView())
        {
            // Example: on the first close the code is -2, so the dialog opens; choosing No
            // discards and stores 1. A second call then returns 1 without asking. Cancel stores 2,
            // so the next call asks again.
            if ((saveConfirmationCode == -2) || (saveConfirmationCode == 2))
            {
                Shell shell = getApplicationView().getSite().getShell();
                // NLS.bind puts the title into the {0} placeholder of the panel's save message.
                String msgString = NLS.bind(panel.getProgramViewStringForSave(), getTitle());
                String buttonLabels[] = new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL, IDialogConstants.CANCEL_LABEL };
                // Button index 0, Yes, is the default button.
                final MessageDialog dialog = new MessageDialog(shell, panel.getProgramViewSaveTitle(), null, msgString, MessageDialog.QUESTION, buttonLabels, 0);

                // open returns the index of the pressed button. Any value other than 0 or 1 falls
                // to the last branch and is treated as Cancel.
                int result = dialog.open();
                if (result == 0)
                {
                    ((ScheduleViewApplicationPanel) getApplicationPanel()).saveProgramView();
                    saveConfirmationCode = 0;
                }
                else if (result == 1)
                {
                    doDiscard();
                    saveConfirmationCode = 1;
                }
                else
                {
                    saveConfirmationCode = 2;
                }
            }

        }
        else
        {
            // When there is nothing to save, or the panel is not a program view, the outcome
            // counts as No.
            saveConfirmationCode = 1;
        }
        return saveConfirmationCode;
    }


    /**
     * Only when the view is dirty: puts the transient program container back on the panel and
     * rebuilds the panel's XML from it, then runs the base class discard.
     */
    @Override
    public void doDiscard()
    {
        if (isDirty())
        {
            ScheduleViewApplicationPanel scheduleAppPanel = (ScheduleViewApplicationPanel) getApplicationPanel();
            ProgramMetaDataContainer transientContainer = scheduleAppPanel.getTransientProgramContainer();
            if (transientContainer != null)
            {
                scheduleAppPanel.setProgramContainer(transientContainer);
                // The XML is regenerated from the same container, so the container and the XML
                // stay consistent after the discard.
                String xmlData = ProgramPreferencesUtil.transformToXML(transientContainer);
                scheduleAppPanel.setPgmViewXMLData(xmlData);
            }
        }

        super.doDiscard();
    }


    /**
     * Reports two work units, one before and one after panel.save, which does the actual saving.
     */
    public void doSave(final IProgressMonitor monitor)
    {
        monitor.beginTask(getTitle(), 2);

        monitor.worked(1);
        final ScheduleViewApplicationPanel panel = (ScheduleViewApplicationPanel) getApplicationPanel();
        panel.save();
        monitor.worked(1);
        monitor.done();
    }


    @Override
    public void doSaveAs()
    {
        super.doSaveAs();
    }


    /**
     * Save As is offered in every state.
     */
    public boolean isSaveAsAllowed()
    {
        return true;
    }


    /**
     * Sets the label of the workbench part in which the application is docked.
     * 
     * @param label Title of the application
     */
    public void setLabel(final String label)
    {
        // Updates the Schedule Manager view's name, and re-applies a sub view's current name
        // through its own setViewName.
        final Runnable runnable = new Runnable()
        {
            public void run()
            {
                ViewPart schManegerView = getApplicationView();
                if (schManegerView instanceof ScheduleManagerView)
                {
                    ((ScheduleManagerView) (schManegerView)).setViewName(label);
                    // The view takes focus only while the opening flag is set.
                    if (mainViewIsOpening)
                    {
                        schManegerView.setFocus();
                    }
                }
                if (schManegerView instanceof SubScheduleView)
                {
                    ((SubScheduleView) (schManegerView)).setViewName(((SubScheduleView) (schManegerView)).getViewName());
                }
            }
        };
        // Display.getCurrent is non-null only on the UI thread, so the update runs directly there;
        // from any other thread it is queued with asyncExec, which does not block the caller.
        if (Display.getCurrent() != null)
        {
            runnable.run();
        }
        else
        {
            Display.getDefault().asyncExec(runnable);
        }
    }


    /**
     * This method does not always create a new main panel. If an open SubScheduleView or ScheduleManagerView
     * already has a main panel whose view ID matches the current view ID, that panel is returned.
     * Otherwise, the panel of the super class is returned and its view ID becomes the current one.
     */
    public synchronized JPanel getApplicationPanel()
    {
        // Searches every page of the desktop window for an instantiated SubScheduleView or
        // ScheduleManagerView whose main panel id, and whose secondary id, both equal viewID.
        try
        {
            // UI view ids are set on the main panel reference
            if (viewID != null)
            {
                // A missing desktop or window gives null pages, so the search is skipped and the
                // base class panel is used.
                final IWorkbenchWindow ww = AIFUtility.getActiveDesktop() == null || AIFUtility.getActiveDesktop().getDesktopWindow() == null ? null : AIFUtility.getActiveDesktop()
                        .getDesktopWindow();
                final IWorkbenchPage[] pages = ww == null ? null : ww.getPages();
                if (pages != null)
                {
                    for (int i = 0, lenI = pages.length; i < lenI; i++)
                    {
                        final IViewReference[] viewRef = pages[i].getViewReferences();
                        if (viewRef == null || viewRef.length < 1)
                        {
                            continue;
                        }
                        IViewReference ref = null;
                        for (int j = 0, lenJ = viewRef.length; j < lenJ; j++)
                        {
                            ref = viewRef[j];// the view reference, needed for the secondary id
                            // getView(false) does not restore views that have not been created
                            // yet, so those are not matched.
                            final IViewPart view = ref.getView(false);
                            // we need to determine if the main panel matches the view ID and then if that secondary
                            // matched that of the schedule manager
                            if (view != null && (view instanceof SubScheduleView || view instanceof ScheduleManagerView))
                            {
                                final JPanel mainPanel = ((AbstractRACView) view).getMainPanel();
                                if (mainPanel != null)
                                {
                                    // The main panel of these two view types is cast to
                                    // ScheduleViewApplicationPanel to read its view id.
                                    final String mainPanelId = ((ScheduleViewApplicationPanel) mainPanel).getViewID();
                                    if (mainPanelId != null)
                                    {
                                        // if sub schedule view, then check if both, schedule view app panel as well as
                                        // sub schedule view are referring to the same schedule manager
                                        if (view instanceof SubScheduleView)
                                        {
                                            // Example: if viewID is "Plan_X1", a sub view matches
                                            // only when its secondary id and its panel's id are
                                            // both "Plan_X1".
                                            if (viewID.compareTo(ref.getSecondaryId()) == 0 && viewID.compareTo(mainPanelId) == 0)
                                            {
                                                return mainPanel;
                                            }
                                        }
                                        else if (view instanceof ScheduleManagerView && ((ScheduleManagerView) view).getSecondaryId() != null)
                                        {
                                            // if schedule manager view and schedule view app panel are referring
                                            // to the same sched mgr, then return its main panel
                                            if (viewID.compareTo(((ScheduleManagerView) view).getSecondaryId()) == 0 && viewID.compareTo(mainPanelId) == 0)
                                            {
                                                return mainPanel;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
        catch (final Exception e)
        {
            // Errors during the search are printed, and the fallback below is still used.
            e.printStackTrace();
        }

        // Fallback path: the base class panel's id becomes the current viewID, and the Schedule
        // Manager view, if one is found, becomes the application view.
        ScheduleViewApplicationPanel appPanel = (ScheduleViewApplicationPanel) super.getApplicationPanel();
        setViewID(appPanel.getViewID(), (ViewPart) ScheduleViewApplication.getScheduleManagerView());
        return appPanel;
    }


    /**
     * Updates the static id for all instances. A null view leaves the current application view as
     * it is.
     */
    public void setViewID(String p_viewID, ViewPart view)
    {
        viewID = p_viewID;
        if (view != null)
        {
            super.setApplicationView(view);
        }
    }


    /**
     * Closes nothing itself. When the active page holds a SubScheduleView, it posts a message
     * asking the user to close the views and returns true.
     */
    public boolean closeAllSubViews()
    {
        Registry reg;
        IViewReference[] viewRef = PlatformHelper.getCurrentWorkbenchWindow().getActivePage().getViewReferences();
        for (int i = 0, lenI = viewRef.length; i < lenI; i++)
        {
            // getPart(false) does not instantiate views that have not been restored, so those are
            // not counted.
            final IWorkbenchPart view = viewRef[i].getPart(false);
            if (view instanceof SubScheduleView)
            {
                reg = Registry.getRegistry(this);
                MessageBox.post(reg.getString("closeAllViews.MESSAGE"), (String) null, reg.getString("closeAllViews.TITLE"), 2);
                return true;
            }
        }
        return false;

    }


    /**
     * Returns the view behind the first reference to ScheduleManagerView.ID found across all
     * pages. It returns null when there is none, when an exception occurs, or when the found view
     * has not been created yet.
     */
    public static IWorkbenchPart getScheduleManagerView()
    {
        IWorkbenchWindow ww = null;
        try {
            IWorkbenchWindow dw = AIFUtility.getActiveDesktop().getDesktopWindow();
            if (dw!=null)
            {
                ww = dw;

                final IWorkbenchPage[] pages = ww.getPages();
                for (int i = 0, lenI = pages.length; i < lenI; i++)
                {
                    IViewReference ref = pages[i].findViewReference(ScheduleManagerView.ID);
                    if (ref != null)
                    {
                        return ref.getView(false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Falls back to the given part when no Schedule Manager view is found.
     */
    public static IWorkbenchPart getScheduleManagerView(IWorkbenchPart part)
    {
        IWorkbenchPart result = getScheduleManagerView();
        if (result == null)
        {
            result = part;
        }
        return result;
    }


    public static String getViewID()
    {
        return viewID;
    }


    /**
     * Example: a schedule named "Plan" with uid "X1" gives "Plan_X1"; a null schedule, or a
     * failure while reading the name, keeps "Schedule_Manager".
     */
    public static String generateViewID(TCComponent schedule)
    {
        String result = "Schedule_Manager";
        try 
        {
            result = schedule == null ? result : ScheduleHelper.getName(schedule) + "_" + schedule.getUid(); 
        } 
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Casts the panel chosen by getApplicationPanel; synchronized like that method.
     */
    public synchronized ScheduleViewApplicationPanel getScheduleViewApplicationPanel()
    {
        return (ScheduleViewApplicationPanel)getApplicationPanel();
    }
    @Override
    public JPanel getMainPanel()
    {
        return getApplicationPanel();
    }
    /**
     * Does nothing when the panel is null.
     */
    @Override
    public void doCreateTask(NewTaskRequest request)
    {
        final ScheduleViewApplicationPanel uiService = getScheduleViewApplicationPanel();
        if (uiService != null) uiService.doCreateTask(request);
    }

}
