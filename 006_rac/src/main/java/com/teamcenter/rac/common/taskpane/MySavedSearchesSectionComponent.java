/*
 * Fills a task-pane popup with the user's saved searches and opens a chosen one as a query form.
 * When a Teamcenter session is not logged in, executeAction registers a login handler once and
 * shows the default perspective instead; after login, that handler schedules a job that reruns the
 * action and unregisters itself. loadSecondaryPopupShellContent queues a session operation that
 * collects the user's own searches and then other users' shared ones, keeps only those that
 * reference a query, and passes them to the SWT display thread to build one clickable label each.
 * A click calls loadSearch, whose background job looks up the query and then, on the display
 * thread, opens a QuerySectionComponent filled with the saved criteria. Both loaders use the
 * session recorded when the popup shell is created.
 */
package com.teamcenter.rac.common.taskpane;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.ITCSession;
import com.teamcenter.rac.aif.navigationpane.ITaskPaneSection;
import com.teamcenter.rac.aif.navigationpane.SecondaryPopupShell;
import com.teamcenter.rac.aif.navigationpane.impl.SectionComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.explorer.common.SearchServiceManager;
import com.teamcenter.rac.explorer.common.TCComponentSearch;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.date.IDateFormatterService;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.services.rac.query._2007_06.SavedQuery;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class MySavedSearchesSectionComponent extends SectionComponent {

    private static final Logger logger = Logger.getLogger(MySavedSearchesSectionComponent.class);
    /**
     * Recorded in createSecondaryPopupShell and null until then; both loaders do nothing unless it
     * holds a TCSession.
     */
    private AbstractAIFSession session = null;
    /**
     * Non-null only while a retry after login is pending; executeAction checks it so repeated
     * clicks before login register a single handler.
     */
    private ServiceRegistration sessionListener;

    @Override
    public SecondaryPopupShell createSecondaryPopupShell(Object parent) {

        SecondaryPopupShell secondaryPopupShell = super.createSecondaryPopupShell(parent);
        // The session is recorded only when the superclass returns a shell, so a failed creation
        // leaves the previous value in place.
        if (secondaryPopupShell != null)
            session = Activator.getDefault().getSessionService().getActivePerspectiveSession();
        return secondaryPopupShell;
    }

    @Override
    public void executeAction(final ActionEvent paramActionEvent) {
        AbstractAIFSession activeSession = AifrcpPlugin.getSessionService().getActivePerspectiveSession();
        // A session that is not an ITCSession or is not logged in takes this branch, and the popup
        // is not opened.
        if (!(activeSession instanceof ITCSession) || !activeSession.isLoggedIn()) {
            if (this.sessionListener == null)
                this.sessionListener = ClientEventDispatcher.addEventHandler(new IC_SessionChangeListener(),
                        "com/teamcenter/rac/aifrcp/event/Session/Login/Post");
            // The perspective change is queued on the SWT display thread with asyncExec rather
            // than run directly from this action handler.
            Display.getDefault().asyncExec((new Runnable() {
                public void run() {
                    postDefaultPerspective();
                }
            }));
        } else {
            // The perspective is read before the first superclass call. When the click came from
            // the Getting Started perspective, the superclass action runs a second time.
            boolean isFromGettingStartedPerspective = isGettingStartedPerspective();
            super.executeAction(paramActionEvent);
            if (isFromGettingStartedPerspective)
                super.executeAction(paramActionEvent);
        }
    }

    public void loadSecondaryPopupShellContent() {
        // Does nothing when no session has been recorded yet, because null fails the instanceof
        // test.
        if (this.session instanceof TCSession) {
            Registry invoked = Registry.getRegistry(this);
            String loadingSavedSearchesMsg = invoked.getString("loadingSavedSearches.MESSAGE");

            // Create and queue a new operation that loads the saved searches.
            AbstractAIFOperation op = new AbstractAIFOperation(loadingSavedSearchesMsg) {

                // Runs when the session processes the queued operation. Any exception from either
                // fetch aborts the whole load.
                public void executeOperation() {

                    TCSession tcSession = (TCSession) MySavedSearchesSectionComponent.this.session;

                    try {
                        final ArrayList myQuerySearches = new ArrayList();
                        TCComponentSearch[] savedSearches = getMySavedSearchesInMSSFolder(tcSession);

                        // Own searches are sorted among themselves and added first. Shared
                        // searches are sorted separately and appended after them, so the two
                        // groups are never interleaved.
                        Arrays.sort(savedSearches);
                        for (TCComponentSearch search : savedSearches) {
                            // Only searches whose saved-search object has a savedsearch_query
                            // reference are kept. All others are left out of the list.
                            if (search.getMySavedSearch().getReferenceProperty("savedsearch_query") != null)
                                myQuerySearches.add(search);

                        }

                        TCComponentSearch[] searches = getOthersSharedSavedSearches(tcSession);

                        Arrays.sort(searches);
                        for (int i = 0; i < searches.length; i++) {
                            TCComponentSearch search = searches[i];
                            if (search.getMySavedSearch().getReferenceProperty("savedsearch_query") != null)
                                myQuerySearches.add(search);
                        }

                        // Copies the filtered list into a typed final array so the display-thread
                        // runnable can capture it.
                        final TCComponentSearch savedSearches1[] = new TCComponentSearch[myQuerySearches.size()];
                        int index = 0;
                        for (Object o : myQuerySearches.toArray()) {
                            savedSearches1[index] = (TCComponentSearch) o;
                            index++;
                        }

                        // When no search survives the filter, no list is built and the popup
                        // content is left as it is.
                        if (savedSearches1 != null && savedSearches1.length > 0) {
                            // Labels must be created on the SWT display thread, so the list is
                            // built with asyncExec. Failures inside that runnable are only logged
                            // and are not shown to the user.
                            Display.getDefault().asyncExec((new Runnable() {

                                @Override
                                public void run() {

                                    try {
                                        setWidgetListValues(savedSearches1);
                                    } catch (Throwable e) {
                                        logger.error(e.getLocalizedMessage(), e);
                                    }
                                }
                            }));
                        }
                    } catch (Exception tcEx) {
                        // A fetch or property failure is logged and also shown to the user in a
                        // message box on the active desktop.
                        logger.error("Problem while loading saved searches", tcEx);
                        MessageBox.post(AIFUtility.getActiveDesktop(), tcEx);
                    }
                }

            };

            // Enqueue the operation.
            this.session.queueOperation(op);

        }
    }

    /**
     * Does nothing for a null search or when no TCSession has been recorded. Otherwise a
     * background job populates the search details and reads its name, criteria names, display
     * values, internal values and multi-level flag, then finds the query by name. Widget work is
     * done afterwards on the display thread.
     */
    public void loadSearch(final TCComponentSearch newSearch) {
        if ((this.session instanceof TCSession) && newSearch != null) {
            final TCSession theSession = (TCSession) this.session;
            final ITaskPaneSection taskPane = getTaskPaneSection();
            Registry invoked = Registry.getRegistry(this);
            final String populateSavedSearchMessage = invoked.getString("getDescriptionSavedSearches.MESSAGE");
            Job job = new Job("Getting searches") {
                protected IStatus run(IProgressMonitor paramIProgressMonitor) {
                    // A total of -1 is IProgressMonitor.UNKNOWN, so progress is shown as
                    // indeterminate.
                    paramIProgressMonitor.beginTask(populateSavedSearchMessage, -1);
                    try {
                        // Details are populated before any criteria or names are read from the
                        // search.
                        newSearch.populateSavedSearchDetails();

                        final String[] names = newSearch.getCriteriaNames();
                        final String[] values = newSearch.getCriteriaDisplayValues();
                        final String[] internalValues = newSearch.getCriteriaInternalValues();

                        final boolean multilevel = newSearch.isMultiLevelResults();
                        final String searchName = newSearch.getSearchName();
                        final TCComponentQueryType queryType = (TCComponentQueryType) theSession
                                .getTypeComponent("ImanQuery");

                        // When no query of that name is found, nothing opens and no message is
                        // shown.
                        final TCComponent query = queryType.find(newSearch.getQueryName());

                        // Also rejects a found component that is not a TCComponentQuery.
                        if (query != null && query instanceof TCComponentQuery) {
                            Display.getDefault().asyncExec((new Runnable() {

                                @Override
                                public void run() {

                                    QuerySectionComponent sectionComponent = (QuerySectionComponent) QuerySectionComponent
                                            .createQuerySectionComponent(query, taskPane, searchName, names, values);

                                    if (sectionComponent != null) {
                                        sectionComponent.setMultiLevelSearch(multilevel);
                                        // Saved internal values are converted to local date values
                                        // using the session's default date format pattern. The
                                        // converted values are then set as the form's internal
                                        // attribute values.
                                        String dateFormatPattern = theSession.askTCDateFormat().askDefaultDateFormat()
                                                .toPattern();
                                        IDateFormatterService dateFormatterService = OSGIUtil
                                                .getService(Activator.getDefault(), IDateFormatterService.class);
                                        String[] localValues = dateFormatterService.getLocalDateValues(internalValues,
                                                dateFormatPattern);
                                        sectionComponent.setInternalAttrValues(localValues);
                                        ((TCComponentQuery) query).setData(sectionComponent);
                                        sectionComponent.open();
                                    }
                                }
                            }));
                        }
                    } catch (Exception tcEx) {
                        logger.error("Problem while loading a selected query", tcEx);
                        MessageBox.post(AIFUtility.getActiveDesktop(), tcEx);
                    }

                    // Errors are caught above, so the monitor is always completed and the job
                    // always reports OK.
                    paramIProgressMonitor.done();
                    return Status.OK_STATUS;
                }
            };

            job.schedule();

        }
    }

    /**
     * This and the static helpers below are thin wrappers around the session's
     * SearchServiceManager. Their exceptions propagate to the caller.
     */
    public static String[] getMySavedSearchesList(TCSession session) throws Exception {
        String[] searchNames = (String[]) null;
        SearchServiceManager searchServiceManager = SearchServiceManager.getInstance(session);
        searchNames = searchServiceManager.getMySavedSearchNames();
        return searchNames;
    }

    /**
     * Wraps each returned component in a TCComponentSearch, so the result has the same length as
     * the service array and keeps its order.
     */
    public static TCComponentSearch[] getOthersSharedSavedSearches(TCSession session) throws Exception {
        TCComponent[] searchComponents = (TCComponent[]) null;
        TCComponentSearch[] searches = (TCComponentSearch[]) null;
        SearchServiceManager searchServiceManager = SearchServiceManager.getInstance(session);
        searchComponents = searchServiceManager.getOtherUsersSavedSearches();
        searches = new TCComponentSearch[searchComponents.length];
        for (int i = 0; i < searchComponents.length; i++)
            searches[i] = new TCComponentSearch(searchComponents[i]);
        return searches;
    }

    /**
     * Returns the service's recursive expansion of the user's saved-searches folder as it is.
     */
    public static TCComponentSearch[] getMySavedSearchesInMSSFolder(TCSession session) throws Exception {
        TCComponentSearch[] searches = (TCComponentSearch[]) null;
        SearchServiceManager searchServiceManager = SearchServiceManager.getInstance(session);
        searches = searchServiceManager.expandMySavedSearchesFolderRecursively();
        return searches;
    }

    public static SavedQuery.SaveSearchCriteriaInfo getSavedSearch(TCSession session, String savedSearchName)
            throws Exception {
        SavedQuery.SaveSearchCriteriaInfo criteriaInfo = (SavedQuery.SaveSearchCriteriaInfo) null;
        SearchServiceManager searchServiceManager = SearchServiceManager.getInstance(session);
        criteriaInfo = searchServiceManager.getSavedSearch(savedSearchName);
        return criteriaInfo;
    }

    /**
     * The given names are passed to the service unchanged.
     */
    public static void removeSavedSearch(TCSession session, String[] savedSearchNames) throws Exception {
        SearchServiceManager searchServiceManager = SearchServiceManager.getInstance(session);
        searchServiceManager.removeSavedSearch(savedSearchNames);
    }

    /**
     * Must run on the display thread. Inside the shell's content area it builds a bordered
     * scrolled composite holding a single-column grid of labels with no margins or spacing, one
     * label per search in array order. Each label carries its search as data for the click
     * handler, and the shell is reloaded at the end.
     */
    private void setWidgetListValues(final TCComponentSearch[] savedSearches) {

        if (savedSearches == null) {
            return;
        }

        // Get the content composite from the section component.
        Composite contentComposite = this.secondaryPopupShell.getContentComposite();

        // Create the scrolled composite to hold everything.
        ScrolledComposite controlComposite = new ScrolledComposite(contentComposite,
                SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);

        controlComposite.setShowFocusedControl(true);
        controlComposite.setBackground(AppThemeHelper.getTreeBackground());
        // INHERIT_FORCE makes every label take the tree background colour set on the scrolled
        // composite.
        controlComposite.setBackgroundMode(SWT.INHERIT_FORCE);
        controlComposite.setLayout(new FillLayout());

        // Create a composite to hold the labels.
        Composite listContentsComp = new Composite(controlComposite, 0);
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        gridLayout.horizontalSpacing = 0;
        gridLayout.verticalSpacing = 0;
        listContentsComp.setLayout(gridLayout);

        // Append each label.
        for (int i = 0; i < savedSearches.length; i++) {
            CLabel label = new CLabel(listContentsComp, SWT.NONE);
            GridData data = new GridData();
            // Fixes every row at a height hint of 16 pixels.
            data.heightHint = 16;
            label.setLayoutData(data);
            label.setText(savedSearches[i].toString());
            label.setData(savedSearches[i]);

            // The Swing icon is converted to an SWT image. A separate image is created for each
            // label and disposed together with it, which releases the native resource.
            ImageDescriptor imageDescriptor = ImageUtilities.getImageDescriptor(
                    getSavedSearchIcon(savedSearches[i]));
            if (imageDescriptor != null) {
                final Image image = imageDescriptor.createImage();
                label.setImage(image);
                label.addDisposeListener(new DisposeListener() {
                    public void widgetDisposed(DisposeEvent e) {
                        image.dispose();
                    }
                });
            }

            // Listen on the mouse.
            label.addMouseListener(new MouseAdapter() {

                // Leaves the Getting Started perspective first, then starts loading the search and
                // closes the popup. The popup also closes when the label carries no data.
                public void mouseUp(MouseEvent event) {

                    // Get the widget that called the event and get its data.
                    Object widgetData = ((CLabel) event.widget).getData();
                    if (isGettingStartedPerspective())
                        postDefaultPerspective();
                    try {
                        if (widgetData != null)
                            loadSearch((TCComponentSearch) widgetData);
                        secondaryPopupShell.close();
                    } catch (Exception ex) {
                        // Only the exception message is logged, without the stack trace.
                        logger.error(ex.getMessage());
                    }
                }
            });
        }

        // Packing sizes the label list to its preferred size before the shell reloads.
        controlComposite.setContent(listContentsComp);
        listContentsComp.pack();

        this.secondaryPopupShell.reload();
    }

    /**
     * Maps the three known ownership and sharing states to their own icons, and any other value
     * keeps the default SavedSearch icon. When reading the display property fails, the TcQuery
     * icon is used instead.
     */
    private ImageIcon getSavedSearchIcon(TCComponentSearch search) {

        // Get the labels icon.
        ImageIcon icon = Registry.getRegistry(this).getImageIcon("SavedSearch.ICON");

        try {
            int savedSearchDisplayProperty = search.getMySavedSearchDisplayProperty();
            if (savedSearchDisplayProperty == TCComponentSearch.MSS_OWNED_BY_CURRENT_USER_NOT_SHARED) {
                icon = Registry.getRegistry(this).getImageIcon("SavedSearchOwnedByCurrUserNotShared.ICON");
            } else if (savedSearchDisplayProperty == TCComponentSearch.MSS_OWNED_CURRENT_USER_SHARED) {
                icon = Registry.getRegistry(this).getImageIcon("SavedSearchOwnedByCurrUserShared.ICON");
            } else if (savedSearchDisplayProperty == TCComponentSearch.MSS_NOT_OWNED_BY_CURRUSER_SHARED) {
                icon = Registry.getRegistry(this).getImageIcon("SavedSearchNotOwnedByCurrUserShared.ICON");
            }
        } catch (Exception tcEx) {
            icon = Registry.getRegistry(this).getImageIcon("TcQuery.ICON");
        }

        return icon;
    }

    /**
     * Handles only the post-login topic and throws IllegalArgumentException for any other topic.
     */
    private final class IC_SessionChangeListener implements EventHandler {

        public void handleEvent(Event event) {
            if ("com/teamcenter/rac/aifrcp/event/Session/Login/Post".equals(event.getTopic()))
                (new IC_PostSavedSearchDialogJob()).schedule();
            else
                throw new IllegalArgumentException("Unexcepted event: " + event);
        }

    }

    /**
     * Runs after login and checks the session again. If it is now logged in, the action is rerun
     * on the Swing thread and the login handler is unregistered. Otherwise nothing happens and the
     * handler stays registered for the next login.
     */
    private class IC_PostSavedSearchDialogJob extends Job {

        private IC_PostSavedSearchDialogJob() {
            super("");

        }

        protected IStatus run(IProgressMonitor monitor) {

            AbstractAIFSession activeSession = AifrcpPlugin.getSessionService().getActivePerspectiveSession();
            if ((activeSession instanceof ITCSession) && activeSession.isLoggedIn())
                SwingUtilities.invokeLater((new Runnable() {
                    @Override
                    public void run() {

                        // Rerun with a null event, so a null event is what reaches the superclass
                        // action.
                        executeAction(null);
                        if (MySavedSearchesSectionComponent.this.sessionListener != null) {
                            ClientEventDispatcher
                                    .removeEventHandler(MySavedSearchesSectionComponent.this.sessionListener);
                            MySavedSearchesSectionComponent.this.sessionListener = null;
                        }
                    }
                }));
            return Status.OK_STATUS;
        }
    }

}
