/*
 * Modal settings dialog for searching that shows the session's current default search and search
 * history limit. The user can pick a new default through a SearchSelectionDialog, type a new
 * limit, or clear the history with a button. Each constructor reads both stored values from the
 * session's SearchServiceManager and SearchHistoryManager before building the form, so the fields
 * start from the stored settings. Changes stay in fields until okApplyAction runs save. Save
 * queues one session operation for the default search, only if it was changed, and one for the
 * limit; the clear button queues its own operation at once.
 */
package com.teamcenter.rac.explorer.search.dialog;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.explorer.common.SearchHistoryManager;
import com.teamcenter.rac.explorer.common.SearchServiceManager;
import com.teamcenter.rac.explorer.common.TCComponentSearch;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class ChangeSearchAdvancedDialog extends AbstractAIFDialog
{

    private TCSession session = null;
    private TCComponentSearch defaultSearch = null;
    /**
     * Set only by the Change button's listener; save writes the default search only when this is
     * true.
     */
    private boolean defaultSearchChanged = false;
    /**
     * Last known stored limit: every constructor replaces the initial 8, and the limit operation
     * in save updates it after a successful write.
     */
    private int searchHistoryLength = 8;
    private JTextField dfSearchTextField;
    private JTextField maxSearchHisLength;
    private Registry reg;
	/**
	 * Passed on to the SearchSelectionDialog opened by the Change button; constructors without
	 * this argument leave it true.
	 */
	private boolean addMySavedSearchPanel = true;

    public ChangeSearchAdvancedDialog(Frame parent, TCSession curSession, boolean modal) {
        super(parent, modal);
        session = curSession;
        defaultSearch = SearchServiceManager.getInstance(session).getDefaultSearch();
        searchHistoryLength = SearchHistoryManager.getInstance(session).getSearchHistoryLimit();
		initializeDialog();
    }

	public ChangeSearchAdvancedDialog(Dialog parent, TCSession curSession, boolean modal) {
		super(parent, modal);
		session = curSession;
		defaultSearch = SearchServiceManager.getInstance(session).getDefaultSearch();
		searchHistoryLength = SearchHistoryManager.getInstance(session).getSearchHistoryLimit();
		initializeDialog();
	}

	//添加是否显示我的保存查询页签
	public ChangeSearchAdvancedDialog(Dialog parent, TCSession curSession, boolean modal, boolean addMySavedSearchPanel) {
		super(parent, modal);
		session = curSession;
		this.addMySavedSearchPanel = addMySavedSearchPanel;
		defaultSearch = SearchServiceManager.getInstance(session).getDefaultSearch();
		searchHistoryLength = SearchHistoryManager.getInstance(session).getSearchHistoryLimit();
		initializeDialog();
	}

    private void initializeDialog()
    {
        reg = Registry.getRegistry(this);
        // The registry is loaded first because the title and every label below come from its keys.
        setTitle(reg.getString("AdvancedButton.Label"));
        JPanel pnlOverall = new JPanel(new VerticalLayout(5, 8, 8, 8, 8));
        JPanel pnlGeneral = new JPanel();
        JLabel dfSearchLabel = new JLabel(reg.getString("DefaultSearch"));
        pnlGeneral.setLayout(new GridBagLayout());
        GridBagConstraints oriGbcGeneral = new GridBagConstraints();
        GridBagConstraints gbcGeneral;
        // gbcGeneral is an alias of the one constraints object, not a copy, so each setting that
        // is not reassigned below carries over to the next component added.
        gbcGeneral = oriGbcGeneral;
        gbcGeneral.weightx = 0.0;
        gbcGeneral.gridx = 0;
        gbcGeneral.gridy = 0;
        gbcGeneral.insets = new Insets(0, 10, 0, 2);
        pnlGeneral.add(dfSearchLabel, gbcGeneral);
        dfSearchTextField = new JTextField(15);
        gbcGeneral = oriGbcGeneral;
        // Fill 2 is GridBagConstraints.HORIZONTAL, so the text field stretches across its two
        // columns and takes the free width through weightx 1.0.
        gbcGeneral.fill = 2;
        gbcGeneral.weightx = 1.0;
        gbcGeneral.gridwidth = 2;
        gbcGeneral.gridx = 1;
        gbcGeneral.gridy = 0;
        gbcGeneral.insets = new Insets(0, 0, 0, 0);
        pnlGeneral.add(dfSearchTextField, gbcGeneral);
        // Filled from toString of the stored default, while the Change listener and isReady work
        // with getSearchName.
        dfSearchTextField.setText(defaultSearch.toString());
        dfSearchTextField.setEditable(false);
        JButton btnChange = new JButton(reg.getString("ChangeButton.Label"));
        gbcGeneral = oriGbcGeneral;
        gbcGeneral.gridwidth = 1;
        gbcGeneral.fill = 0;
        gbcGeneral.weightx = 0.0;
        // Anchor 21 is GridBagConstraints.LINE_START; gridwidth, fill and weightx are reset
        // because the shared constraints still hold the text field's values.
        gbcGeneral.anchor = 21;
        gbcGeneral.gridx = 3;
        gbcGeneral.gridy = 0;
        gbcGeneral.insets = new Insets(0, 2, 0, 0);
        pnlGeneral.add(btnChange, gbcGeneral);
        btnChange.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                // The listener only records the choice in the dialog's fields; nothing is stored
                // until okApplyAction runs save.
                SearchSelectionDialog dlg = new SearchSelectionDialog(ChangeSearchAdvancedDialog.this, session, true, false, addMySavedSearchPanel);
                dlg.addSearchChangeListener(new SearchChangeListener() {

                    public void searchChanged(TCComponentSearch search)
                    {
                        dfSearchTextField.setText(search.getSearchName());
                        defaultSearchChanged = true;
                        defaultSearch = search;
                    }

                });
                dlg.showDialog();
            }

        });
        pnlGeneral.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(reg.getString("General")), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        JPanel pnlSearchHistory = new JPanel();
        String searchHisLenthInstruction1lable = reg.getString("instrct1");
        JLabel shiLabel1 = new JLabel(searchHisLenthInstruction1lable);
        String searchHisLenthInstruction2lable = reg.getString("instrct2");
        JLabel shiLabel2 = new JLabel(searchHisLenthInstruction2lable);
        maxSearchHisLength = new JTextField(3);
        pnlSearchHistory.setLayout(new GridBagLayout());
        GridBagConstraints oriGbcSearchHistory = new GridBagConstraints();
        GridBagConstraints gbcSearchHistory;
        gbcSearchHistory = oriGbcSearchHistory;
        gbcSearchHistory.anchor = 21;
        gbcSearchHistory.weightx = 0.0;
        gbcSearchHistory.gridx = 0;
        gbcSearchHistory.gridy = 0;
        gbcSearchHistory.ipadx = 2;
        gbcSearchHistory.insets = new Insets(0, 10, 0, 8);
        pnlSearchHistory.add(shiLabel1, gbcSearchHistory);
        gbcSearchHistory = oriGbcSearchHistory;
        gbcSearchHistory.gridx = 1;
        gbcSearchHistory.gridy = 0;
        gbcSearchHistory.ipadx = 0;
        gbcSearchHistory.insets = new Insets(0, 0, 0, 0);
        pnlSearchHistory.add(maxSearchHisLength, gbcSearchHistory);
        // Starts from the stored limit, so isReady sees no change in the limit until the user
        // types a different number.
        maxSearchHisLength.setText(String.valueOf(searchHistoryLength));
        // The label in column 2 reuses the same constraints object, so it gets fill HORIZONTAL and
        // weight 1.0 and takes up the spare width.
        gbcSearchHistory.fill = 2;
        gbcSearchHistory.weightx = 1.0;
        gbcSearchHistory.gridx = 2;
        gbcSearchHistory.gridy = 0;
        gbcSearchHistory.insets = new Insets(0, 5, 0, 0);
        pnlSearchHistory.add(shiLabel2, gbcSearchHistory);
        JButton clearSearchHisCmdLabel = new JButton(reg.getString("ClearSearchHistory.MESSAGE"));
        // The clear button keeps fill HORIZONTAL and anchor LINE_START from the earlier cells and
        // spans columns 0 and 1 of the second row.
        gbcSearchHistory = oriGbcSearchHistory;
        gbcSearchHistory.gridx = 0;
        gbcSearchHistory.gridy = 1;
        gbcSearchHistory.gridwidth = 2;
        gbcSearchHistory.weightx = 0.0;
        gbcSearchHistory.insets = new Insets(8, 10, 0, 0);
        pnlSearchHistory.add(clearSearchHisCmdLabel, gbcSearchHistory);
        clearSearchHisCmdLabel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Clearing runs as a queued session operation, not inside the click handler; a
                // TCException is only logged, with no message to the user.
                AbstractAIFOperation opt = new AbstractAIFOperation(reg.getString("ClearSearchHistory.MESSAGE")) {

                    public void executeOperation()
                        throws Exception
                    {
                        try
                        {
                            SearchHistoryManager.getInstance(session).clearSearchHistory();
                        }
                        catch(TCException e)
                        {
                            Logger.getLogger(this.getClass()).error("Fail to clean search history.", e);
                        }
                    }

                };
                session.queueOperation(opt);
            }

        });
        pnlSearchHistory.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(reg.getString("SearchHistory")), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        pnlOverall.add("top", pnlGeneral);
        pnlOverall.add("top", pnlSearchHistory);
        pnlOverall.add("top", new JSeparator());
        pnlOverall.add("bottom", getButtonPanel(false));
        getContentPane().add(pnlOverall);
    }

    public ChangeSearchAdvancedDialog(Frame parent, String dialogtitle, TCSession curSession, boolean modal)
    {
        // initializeDialog sets the title again from a registry key, so the registry text replaces
        // dialogtitle.
        super(parent, dialogtitle, modal);
        session = curSession;
        defaultSearch = SearchServiceManager.getInstance(session).getDefaultSearch();
        searchHistoryLength = SearchHistoryManager.getInstance(session).getSearchHistoryLimit();
        initializeDialog();
    }

    protected boolean isReady()
    {
        // Result is true when the default-search text differs from the stored default's name, or
        // when the limit field holds a positive integer other than searchHistoryLength. With a
        // stored 8, typing 10 gives true, while 8 or 0 leaves the default-search result alone.
        // Text such as 12a forces false, even if the default search changed.
        boolean isReady = false;
        String txtDfSearch = dfSearchTextField.getText();
        if(txtDfSearch != null && !defaultSearch.getSearchName().equals(txtDfSearch))
            isReady = true;
        String shistlen = maxSearchHisLength.getText();
        if(shistlen != null)
            try
            {
                int newSearchHisLen = Integer.parseInt(shistlen);
                if(newSearchHisLen == searchHistoryLength || newSearchHisLen <= 0)
                    isReady = isReady;
                else
                    isReady = true;
            }
            catch(NumberFormatException e)
            {
                isReady = false;
            }
        return isReady;
    }

    protected void okApplyAction()
    {
        save();
    }

    private void save()
    {
        // Each write is a separate queued operation, so both run later on the session's queue, not
        // before this method returns.
        if(defaultSearchChanged)
        {
            AbstractAIFOperation saveSearchOpt = new AbstractAIFOperation(reg.getString("SetDefaultSearch.MESSAGE")) {
                public void executeOperation()
                    throws Exception
                {
                    try
                    {
                        SearchServiceManager.getInstance(session).setDefaultSearch(defaultSearch);
                    }
                    catch(TCException e)
                    {
                        Logger.getLogger(this.getClass()).error("Fail to save default search.", e);
                        // Unlike the clear-history operation, a failure here is shown to the user
                        // as well as logged.
                        MessageBox.post(ChangeSearchAdvancedDialog.this, e);
                    }
                }
            };
            session.queueOperation(saveSearchOpt);
        }
        // Captured as final so the anonymous operation can read the text later; parsing happens
        // inside the operation, so a NumberFormatException is not caught here.
        final String newSearchHistoryLimit = maxSearchHisLength.getText();
        if(newSearchHistoryLimit != null)
        {
			AbstractAIFOperation saveSearchHisLimit = new AbstractAIFOperation(reg.getString("SetSearchHistoryLimit.MESSAGE")) {
                public void executeOperation()
                    throws Exception
                {
                    int newLimit = Integer.parseInt(newSearchHistoryLimit);
                    // Writes only when the parsed value differs. searchHistoryLength changes only
                    // after the manager accepts the new limit, so a failed write leaves the old
                    // value for later isReady checks.
                    if(searchHistoryLength != newLimit)
                        try
                        {
                            SearchHistoryManager.getInstance(session).setSearchHistoryLimit(newLimit);
                            searchHistoryLength = newLimit;
                        }
                        catch(TCException e)
                        {
                            Logger.getLogger(this.getClass()).error("Fail to save search history limit.", e);
                            MessageBox.post(ChangeSearchAdvancedDialog.this, e);
                        }
                }
            };
            session.queueOperation(saveSearchHisLimit);
        }
    }
}
