/*
 * Wraps a saved-search component and, when run on the UI thread, shows the search results view and
 * opens the saved query in it through an aspect service. The constructor gathers the data: it
 * loads the saved-search details, reads the criteria names, display and internal values, the
 * multi-level flag and the search name, then turns the internal values into local dates using the
 * session's default date pattern. runInUIThread later finds the query component by name and passes
 * it, with the gathered array, to the aspect service registered for the results view.
 */
package com.teamcenter.rac.ui.jobs;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.explorer.common.TCComponentSearch;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.IAspectService;
import com.teamcenter.rac.ui.RACUIPlugin;
import com.teamcenter.rac.ui.services.NavigatorOpenService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.date.IDateFormatterService;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.progress.UIJob;

/**
 * UI Job to open a Search View Operation
 * 
 * 
 */
public class OpenSearchViewJob extends UIJob
{
    private TCComponentSearch m_savedSearch;
    /**
     * Built once in the constructor in this order: query name, criteria names, criteria display
     * values, the saved-search component, the multi-level flag as a Boolean, and the local date
     * values.
     */
    private Object[]          m_additionalInfo;

    /**
     * Creates an UIJob to open SearchResultsView for the input savedSearchDetails
     * 
     * @param a_message
     *            job name
     * @param a_tccomponentSavedSearchDetails
     *            TCComponent containing the saved search details
     */
    public OpenSearchViewJob(String a_message, TCComponent a_tccomponentSavedSearchDetails)
    {
        super(a_message);
        this.m_savedSearch = new TCComponentSearch(a_tccomponentSavedSearchDetails);

        // A failure to load the details is only logged, so the job is still built from whatever
        // the search object returns afterwards.
        try
        {
            m_savedSearch.populateSavedSearchDetails();
        }
        catch (Exception e)
        {
            Logger.getLogger(NavigatorOpenService.class).error(e.getLocalizedMessage(), e);
        }

        String[] m_criteriaNames = m_savedSearch.getCriteriaNames();
        String[] m_criteriaValues = m_savedSearch.getCriteriaDisplayValues();
        String[] m_criteriaInternalValues = m_savedSearch.getCriteriaInternalValues();
        boolean l_isMultiLevelResults = m_savedSearch.isMultiLevelResults();
        String l_queryName = m_savedSearch.getSearchName();

        TCSession l_session = (TCSession) RACUIPlugin.getDefault().getSessionService().getActivePerspectiveSession();
        SimpleDateFormat l_dateFormat = l_session.askTCDateFormat().askDefaultDateFormat();
        // The pattern of the session's default date format, for example "dd-MMM-yyyy", is what the
        // formatter service uses to read the internal criteria values as dates.
        String l_pattern = l_dateFormat.toPattern();

        IDateFormatterService l_formatterSrv = OSGIUtil.getService(RACUIPlugin.getDefault(), IDateFormatterService.class);
        String[] l_dateValues = l_formatterSrv.getLocalDateValues(m_criteriaInternalValues, l_pattern);

        m_additionalInfo = new Object[] { l_queryName, m_criteriaNames, m_criteriaValues, a_tccomponentSavedSearchDetails,
                new Boolean(l_isMultiLevelResults), l_dateValues, };
    }

    /**
     * Opens a Saved Search.
     */
    public IStatus runInUIThread(IProgressMonitor a_monitor)
    {
        IWorkbenchPage activePage = AIFUtility.getActiveDesktop().getDesktopWindow().getActivePage();
        String l_savedSearchViewId = "com.teamcenter.rac.search.views.SearchResultsView";
        IViewPart viewPart = null;
        try
        {
            // findView returns null when the results view is not on the page; only then is it
            // opened, and an already open view is left as it is.
            viewPart = activePage.findView(l_savedSearchViewId);
            if (viewPart == null)
            {
                activePage.showView(l_savedSearchViewId);
            }
            // Gives the filter "(viewId=com.teamcenter.rac.search.views.SearchResultsView)", which
            // picks the aspect service registered for that view.
            String aspectFilter = MessageFormat.format("(viewId={0})",
                    new Object[] { l_savedSearchViewId });

            IAspectService l_aspectService = (IAspectService) OSGIUtil.getService(RACUIPlugin.getDefault(), IAspectService.class,aspectFilter);
            // With no matching aspect service, nothing is opened and the job still returns OK.
            if (l_aspectService != null)
            {
                TCSession l_session = (TCSession) RACUIPlugin.getDefault().getSessionService().getActivePerspectiveSession();
                TCComponentQueryType l_queryType = (TCComponentQueryType) l_session.getTypeComponent("ImanQuery");
                // The saved search stores only the query name, so the query component is looked up
                // by that name through the session's "ImanQuery" type.
                TCComponent l_selected_component = l_queryType.find(m_savedSearch.getQueryName());
                l_aspectService.open(l_selected_component, m_additionalInfo);
            }
        }
        catch (Exception e)
        {
            // Any failure, including a missing query, is logged and reported as an error status.
            Logger.getLogger(NavigatorOpenService.class).error(e.getLocalizedMessage(), e);
            return new Status(IStatus.ERROR, RACUIPlugin.getDefault().getBundle().getSymbolicName(),
                    e.getLocalizedMessage(), e);
        }

        return Status.OK_STATUS;
    }
}
