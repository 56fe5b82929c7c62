/*
 * Edits four search settings: how long the search history is, and three limits stored as string
 * preferences (search page size, open-result limit, load-all limit). The history length is read
 * and written through SearchHistoryManager, not through the preference service. readPreferences
 * fills the fields and records each preference as a {key, value} pair in initialPreferences.
 * savePreferences reads the fields back and applies a changed history length at once. It adds each
 * other pair to vectorToSave only when validateSavePreferences accepts it against those initial
 * pairs. A button queues an operation that clears the search history.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.explorer.common.SearchHistoryManager;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class SearchResultsPanel extends AbstractPreferencesPanel
{
    private static Logger logger=Logger.getLogger(SearchResultsPanel.class);
    /**
     * Last applied history length, compared with the field on save so the manager is called only
     * on a change. The constructor overwrites the initial 8 with the manager's value.
     */
    private int m_searchHistoryLength = 8;
    /**
     * Shown for Open_Search_Result_Limit when that preference is null or empty.
     */
    private int m_searchResultLimitLength = 30;
    private static final int SEARCH_HISTORY_DEFAULT_LENGTH = 8;
    public static final String MYSEARCHHISTORY_LIMIT = "MySearchHistory_Limit";
    public static final String SEARCH_LIMIT_PREF = "WSOM_find_set_search_limit";
    public static final String OPEN_SEARCH_RESULT_LIMIT = "Open_Search_Result_Limit";
    private static final int SEARCH_RESULT_LIMIT_LENGTH = 30;
    private JLabel m_historylb;
    private JTextField m_limitField;
    private JTextField m_searchResultLimitField;
    private JTextField m_searchLoadAllLimitField;
    private JTextField m_historySizeField;
    private JButton m_changeBtn;
    private String m_inputHistorySize;
    private String m_inputPageSize;
    private String m_inputResultLimitSize;
    private String m_loadAllLimit;
    /**
     * Obtained once in the constructor and used for reading, clearing and caching the history
     * limit.
     */
    private final SearchHistoryManager m_searchHistoryManager;

    public SearchResultsPanel(TCSession session)
    {
        super(session);
        m_searchHistoryManager = SearchHistoryManager.getInstance(session);
        m_searchHistoryLength = m_searchHistoryManager.getSearchHistoryLimit();
        // The fields must exist before readPreferences runs, because it writes their text.
        setPropertyPanel();
        readPreferences();
    }

    public void readPreferences()
    {
        try
        {
            TCSession session = getSession();
            TCPreferenceService prefService = session.getPreferenceService();
            // The history limit comes from the manager, so it is not added to initialPreferences
            // and is not saved through vectorToSave.
            int historyLimit = m_searchHistoryManager.getSearchHistoryLimit();
            if(m_historySizeField != null)
                m_historySizeField.setText(String.valueOf(historyLimit));
            // No fallback here: the field shows whatever string the service returns.
            String value = prefService.getStringValue("WSOM_find_set_search_limit");
            if(m_limitField != null)
                m_limitField.setText(value);
            Object searchLimitPref[] = new Object[2];
            searchLimitPref[0] = "WSOM_find_set_search_limit";
            searchLimitPref[1] = value;
            // Each pair is stored as {key, value}, the same layout savePreferences builds for
            // comparison.
            initialPreferences.add(searchLimitPref);
            value = prefService.getStringValue("Open_Search_Result_Limit");
            // For example, if Open_Search_Result_Limit is unset, the field shows "30" and "30" is
            // recorded as its initial value.
            if(value == null || value.isEmpty())
                value = String.valueOf(m_searchResultLimitLength);
            if(m_searchResultLimitField != null)
                m_searchResultLimitField.setText(value);
            Object resultLimitPref[] = new Object[2];
            resultLimitPref[0] = "Open_Search_Result_Limit";
            resultLimitPref[1] = value;
            initialPreferences.add(resultLimitPref);
            value = prefService.getStringValue("Search_result_load_all_limit");
            // The load-all limit falls back to "400" in the same way.
            if(value == null || value.isEmpty())
                value = String.valueOf(400);
            if(m_searchLoadAllLimitField != null)
                m_searchLoadAllLimitField.setText(value);
            Object loadAllPref[] = new Object[2];
            loadAllPref[0] = "Search_result_load_all_limit";
            loadAllPref[1] = value;
            initialPreferences.add(loadAllPref);
        }
        catch(Exception e)
        {
        	logger.error(e.getLocalizedMessage(), e);
            MessageBox.post(e);
        }
    }

    @SuppressWarnings("rawtypes")
	public List savePreferences()
    {
        m_inputHistorySize = m_historySizeField.getText();
        m_inputPageSize = m_limitField.getText();
        m_inputResultLimitSize = m_searchResultLimitField.getText();
        m_loadAllLimit = m_searchLoadAllLimitField.getText();
        // Non-numeric or empty text makes parseInt throw NumberFormatException, which is not
        // caught here, so the save stops before any pair is added.
        int historySize = Integer.parseInt(m_inputHistorySize);
        // For example, if 8 was loaded and the user enters 12, setSearchHistoryLimit(12) runs and
        // 12 is cached. Saving 12 again skips the call.
        if(m_searchHistoryLength != historySize)
            try
            {
                SearchHistoryManager.getInstance(getSession()).setSearchHistoryLimit(historySize);
                // The cache is updated only after success, so a failed update is tried again on
                // the next save.
                m_searchHistoryLength = historySize;
            }
            catch(TCException e)
            {
               logger.error(e.getLocalizedMessage(), e);
                MessageBox.post(e);
            }
        Object searchLimitPref[] = new Object[2];
        searchLimitPref[1] = m_inputPageSize;
        searchLimitPref[0] = "WSOM_find_set_search_limit";
        // The pair joins vectorToSave only when validateSavePreferences accepts it against
        // initialPreferences.
        if(validateSavePreferences(initialPreferences, searchLimitPref))
            vectorToSave.add(searchLimitPref);
        Object resultLimitPref[] = new Object[2];
        resultLimitPref[1] = m_inputResultLimitSize;
        resultLimitPref[0] = "Open_Search_Result_Limit";
        if(validateSavePreferences(initialPreferences, resultLimitPref))
            vectorToSave.add(resultLimitPref);
        Object loadAllPref[] = new Object[2];
        loadAllPref[1] = m_loadAllLimit;
        loadAllPref[0] = "Search_result_load_all_limit";
        if(validateSavePreferences(initialPreferences, loadAllPref))
            vectorToSave.add(loadAllPref);
        // Returns the inherited list holding every pair accepted above.
        return vectorToSave;
    }

    protected void setPropertyPanel()
    {
        // In each add constraint the leading two numbers give row and column. Rows 1 to 4 hold
        // history length, page size, result limit and load-all limit.
        setLayout(new PropertyLayout(5, 5, 10, 10, 10, 10));
        m_historylb = new JLabel(r.getString("searchHistory.LABEL"));
        m_historySizeField = new JTextField("", 15);
        m_changeBtn = new JButton(r.getString("changeSearchBtn.TEXT"));
        final TCSession session = getSession();
        // The button does not touch the history-length field or its cached value; it only clears
        // the stored history.
        m_changeBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event)
            {
                // Clearing runs as a queued operation. A failure is logged and posted to the user.
                AbstractAIFOperation operation = new AbstractAIFOperation(r.getString("changeSearchBtn.TEXT")) {

                    public void executeOperation()
                        throws Exception
                    {
                        try
                        {
                            m_searchHistoryManager.clearSearchHistory();
                        }
                        catch(TCException e)
                        {
                           logger.error(e.getLocalizedMessage(), e);
                            MessageBox.post(e);
                        }
                    }
                };
                session.queueOperation(operation);
            }
        });
        add("1.1.left.top.preferred.preferred", m_historylb);
        // The label, the field and the clear button are all linked to MySearchHistory_Limit,
        // although the value is saved through the manager.
        linkComponentToPref(m_historylb, "MySearchHistory_Limit");
        add("1.2.right.top.preferred.preferred", m_historySizeField);
        linkComponentToPref(m_historySizeField, "MySearchHistory_Limit");
        add("1.3.right.top.preferred.preferred", m_changeBtn);
        linkComponentToPref(m_changeBtn, "MySearchHistory_Limit");
        JLabel pageSizeLabel = new JLabel(r.getString("loadingPageSize.LABEL"));
        m_limitField = new JTextField("", 15);
        add("2.1.left.top.preferred.preferred", pageSizeLabel);
        linkComponentToPref(pageSizeLabel, "WSOM_find_set_search_limit");
        add("2.2.right.top.preferred.preferred", m_limitField);
        linkComponentToPref(m_limitField, "WSOM_find_set_search_limit");
        JLabel resultLimitLabel = new JLabel(r.getString("openSearchResultLimit.LABEL"));
        m_searchResultLimitField = new JTextField("", 15);
        add("3.1.left.top.preferred.preferred", resultLimitLabel);
        linkComponentToPref(resultLimitLabel, "Open_Search_Result_Limit");
        add("3.2.right.top.preferred.preferred", m_searchResultLimitField);
        linkComponentToPref(m_searchResultLimitField, "Open_Search_Result_Limit");
        JLabel loadAllLabel = new JLabel(r.getString("loadAllLimit.LABEL"));
        m_searchLoadAllLimitField = new JTextField("", 15);
        add("4.1.left.top.preferred.preferred", loadAllLabel);
        linkComponentToPref(loadAllLabel, "Search_result_load_all_limit");
        add("4.2.right.top.preferred.preferred", m_searchLoadAllLimitField);
        linkComponentToPref(m_searchLoadAllLimitField, "Search_result_load_all_limit");
    }
}
