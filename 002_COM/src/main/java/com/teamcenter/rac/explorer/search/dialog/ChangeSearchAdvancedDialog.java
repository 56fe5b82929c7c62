/*
 * Lets the user change two per-session search settings: the default search and the length limit of
 * the search history. Each constructor reads the current values from the session's
 * SearchServiceManager and SearchHistoryManager before initializeDialog, because the UI shows
 * them. Picking a new default goes through a nested SearchSelectionDialog, whose listener updates
 * the shared fields. isReady compares the edited values with those shared fields. On OK, save
 * queues one session operation for each changed setting. The clear-history button acts at once and
 * does not wait for OK.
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
    
    /**
     * Every manager lookup and every queued operation uses this session, so each constructor sets
     * it first.
     */
    private TCSession session = null;

    
    /**
     * Starts as the session's current default search and is replaced by the search picked in the
     * selection dialog.
     */
    private TCComponentSearch defaultSearch = null;
    /**
     * Set only by the selection listener; save queues setDefaultSearch only when it is true.
     */
    private boolean defaultSearchChanged = false;
    
    
    /**
     * The 8 is always overwritten by the manager's limit in the constructors, and again after a
     * successful save.
     */
    private int searchHistoryLength = 8;

    
    private JTextField dfSearchTextField;
    private JTextField maxSearchHisLength;
    
    private Registry reg;
    
    /**
     * Forwarded to the SearchSelectionDialog opened by the Change button; stays true unless the
     * four-argument Dialog constructor passes false.
     */
    private boolean addMySavedSearchPanel = true;
    
    public ChangeSearchAdvancedDialog(Frame frame, TCSession session, boolean modal)
    {
        super(frame, modal);
        this.session = session;
        // Both values must be loaded before initializeDialog, which puts them into the text
        // fields.
        this.defaultSearch = SearchServiceManager.getInstance(this.session).getDefaultSearch();
        this.searchHistoryLength = SearchHistoryManager.getInstance(this.session).getSearchHistoryLimit();

        initializeDialog();
    }
    public ChangeSearchAdvancedDialog(Dialog dialog, TCSession session, boolean modal)
    {
        super(dialog, modal);
        this.session = session;
        this.defaultSearch = SearchServiceManager.getInstance(this.session).getDefaultSearch();
        this.searchHistoryLength = SearchHistoryManager.getInstance(this.session).getSearchHistoryLimit();
        
        initializeDialog();
    }
    
    public ChangeSearchAdvancedDialog(Dialog dialog, TCSession session, boolean modal, boolean addMySavedSearchPanel)
    {
        super(dialog, modal);
        this.session = session;
        this.addMySavedSearchPanel = addMySavedSearchPanel;
        this.defaultSearch = SearchServiceManager.getInstance(this.session).getDefaultSearch();
        this.searchHistoryLength = SearchHistoryManager.getInstance(this.session).getSearchHistoryLimit();

        initializeDialog();
    }
    
    
    /**
     * Builds a "General" panel with the read-only default-search field and its Change button, and
     * a "SearchHistory" panel with the limit field and the clear button, stacked above the button
     * panel.
     */
    private void initializeDialog()
    {
        reg = Registry.getRegistry(this);
        setTitle(reg.getString("AdvancedButton.Label"));
        
        JPanel contenPanel = new JPanel(new VerticalLayout(5, 8, 8, 8, 8));
        
        JPanel defaultSearchPanel = new JPanel();
       
        JLabel defaultSearcnText = new JLabel(reg.getString("DefaultSearch"));
        defaultSearchPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        
        gbc.weightx = 0.0;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(0, 10, 0, 2);
        defaultSearchPanel.add(defaultSearcnText, gbc);
        

        
        // The field spans grid columns 1–2 and takes all extra width, because its weightx is 1. It
        // is read-only, so only the Change button can alter it.
        dfSearchTextField = new JTextField(15);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        gbc.gridwidth = 2;
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.insets = new Insets(0, 0, 0, 0);
        defaultSearchPanel.add(dfSearchTextField, gbc);
        dfSearchTextField.setText(this.defaultSearch.toString());
        dfSearchTextField.setEditable(false);
        
        JButton btn_change = new JButton(reg.getString("ChangeButton.Label"));
        // gbc is reused, so the gridwidth, fill and weightx left over from the text field must be
        // reset here, or the button would stretch too.
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.anchor = GridBagConstraints.LINE_START;
        gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.insets = new Insets(0, 2, 0, 0);
        defaultSearchPanel.add(btn_change, gbc);
        btn_change.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
            	SearchSelectionDialog dialog = new SearchSelectionDialog(ChangeSearchAdvancedDialog.this, session, true, false, addMySavedSearchPanel);
                dialog.addSearchChangeListener(new SearchChangeListener()
                {
                    // Changing the text alone would not be saved; the flag and the new
                    // defaultSearch are what isReady and save act on.
                    public void searchChanged(TCComponentSearch newSearch)
                    {
                        dfSearchTextField.setText(newSearch.getSearchName());
                        defaultSearchChanged = true;
                        defaultSearch = newSearch;
                    }
                   
                });
                
                dialog.showDialog();
            }
            
        });
        defaultSearchPanel.setBorder(
        BorderFactory.createCompoundBorder(
        BorderFactory.createTitledBorder(reg.getString("General")),
        BorderFactory.createEmptyBorder(5, 5, 5, 5)));
                
        // Row 0 holds a label, the limit field and a trailing label; row 1 holds the clear button
        // under the first two columns.
        JPanel hisSearchPanel = new JPanel();
        
        String instrct1 = reg.getString("instrct1");
        JLabel k_limitLabel = new JLabel(instrct1);
        
        String instrct2 = reg.getString("instrct2");
        JLabel u_limitLabel = new JLabel(instrct2);
    
        maxSearchHisLength = new JTextField(3);
        hisSearchPanel.setLayout(new GridBagLayout());
        GridBagConstraints hgbc = new GridBagConstraints();
        hgbc.anchor = GridBagConstraints.LINE_START;
        hgbc.weightx = 0.0;
        hgbc.gridx = 0;
        hgbc.gridy = 0;
        hgbc.ipadx = 2;
        hgbc.insets = new Insets(0, 10, 0, 8);
        hisSearchPanel.add(k_limitLabel, hgbc);
        
        hgbc.gridx = 1;
        hgbc.gridy = 0;
        hgbc.ipadx = 0;
        hgbc.insets = new Insets(0, 0, 0, 0);
        hisSearchPanel.add(maxSearchHisLength, hgbc);
        // Shows the limit loaded in the constructor, so isReady first sees no change.
        maxSearchHisLength.setText(String.valueOf(this.searchHistoryLength));
        
        // fill and weightx 1 let the trailing label absorb the spare width, which keeps the field
        // at its three-column size.
        hgbc.fill = GridBagConstraints.HORIZONTAL;
        hgbc.weightx = 1.0;
        hgbc.gridx = 2;
        hgbc.gridy = 0;
        hgbc.insets = new Insets(0, 5, 0, 0);
        hisSearchPanel.add(u_limitLabel, hgbc);
        
        
        JButton btn_clearSearch = new JButton(reg.getString("ClearSearchHistory.MESSAGE"));
        hgbc.gridx = 0;
        hgbc.gridy = 1;
        // gridwidth 2 places the button under both the leading label and the field. fill stays
        // HORIZONTAL from the previous cell.
        hgbc.gridwidth = 2;
        hgbc.weightx = 0.0;
        hgbc.insets = new Insets(8, 10, 0, 0);
        hisSearchPanel.add(btn_clearSearch, hgbc);
        btn_clearSearch.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                // Clearing takes effect at once as a queued session operation, without waiting for
                // OK. A TCException is logged and shown.
                AbstractAIFOperation operation = new AbstractAIFOperation(reg.getString("ClearSearchHistory.MESSAGE")){

                    public void executeOperation() throws Exception
                    {
                        try
                        {
                            SearchHistoryManager.getInstance(session).clearSearchHistory();
                        }
                        catch (TCException e)
                        {
                            Logger.getLogger(getClass()).error("Fail to clean search history.", e);
                            MessageBox.post(ChangeSearchAdvancedDialog.this, e);
                        }
                    }
                    
                };
                // Only queued; the click returns at once, and any failure is reported later from
                // inside the operation.
                session.queueOperation(operation);
            }
        });
        hisSearchPanel.setBorder(
        BorderFactory.createCompoundBorder(
        BorderFactory.createTitledBorder(reg.getString("SearchHistory")),
        BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        
        
        contenPanel.add("top", defaultSearchPanel);
        contenPanel.add("top", hisSearchPanel);
        contenPanel.add("top", new JSeparator());
        // The button panel goes to the bottom region and the settings panels go to the top.
        contenPanel.add("bottom", getButtonPanel(false));
        
        getContentPane().add(contenPanel);
        
    }
    
    public ChangeSearchAdvancedDialog(Frame frame, String title, TCSession session, boolean modal)
    {
        super(frame, title, modal);
        this.session = session;
        this.defaultSearch = SearchServiceManager.getInstance(this.session).getDefaultSearch();
        this.searchHistoryLength = SearchHistoryManager.getInstance(this.session).getSearchHistoryLimit();
        
        // initializeDialog calls setTitle, so the title passed to super is replaced by the
        // registry's AdvancedButton.Label.
        initializeDialog();
    }
    
    /**
     * The dialog is ready when a new default search was picked or the field text differs from
     * defaultSearch's name, or when the limit parses to a positive number different from the
     * current one. For example, with a limit of 8, "12" makes it ready, while "8", "0" or "-3" add
     * nothing.
     */
    protected boolean isReady()
    {
        boolean isReady = false;
        String newdefaultSearch = dfSearchTextField.getText();
        if (newdefaultSearch != null)
            if (this.defaultSearchChanged || !this.defaultSearch.getSearchName().equals(newdefaultSearch))
            {
                isReady = true;
            }
        
        String newSearchHistoryLimit = maxSearchHisLength.getText();
        if (newSearchHistoryLimit != null)
            try
            {
                // Integer.parseInt does not trim, so " 12" fails. Any parse failure resets isReady
                // to false, even after a new default search was picked.
                int new_his_length = Integer.parseInt(newSearchHistoryLimit);
                if (new_his_length != searchHistoryLength)
                    if (new_his_length > 0)
                    {
                        isReady = true;
                    }
            }
            catch (NumberFormatException e)
            {
                isReady = false;
            }
        
        return isReady;
    }
    
    /**
     * OK/Apply does nothing beyond save; both settings are written by queued operations, not here.
     */
    protected void okApplyAction()
    {
        this.save();
    }
    
    /**
     * Queues up to two independent operations. A TCException in either is logged and shown without
     * stopping the other.
     */
    private void save()
    {
        if (this.defaultSearchChanged)
        {
            AbstractAIFOperation operation = new AbstractAIFOperation(reg.getString("SetDefaultSearch.MESSAGE")){

                public void executeOperation() throws Exception
                {
                    try
                    {
                        // defaultSearch is read when the operation runs, so it uses the latest
                        // search picked through the listener.
                        SearchServiceManager.getInstance(session).setDefaultSearch(defaultSearch);
                    }
                    catch (TCException e)
                    {
                        Logger.getLogger(getClass()).error("Fail to save default search.", e);
                        MessageBox.post(ChangeSearchAdvancedDialog.this, e);
                    }
                }
                
            };
            session.queueOperation(operation);
        }
        // The text is captured now, when save is called, and is final so the operation can read it
        // later.
        final String newSearchHistoryLimit = maxSearchHisLength.getText();
        if (newSearchHistoryLimit != null)
        {
            AbstractAIFOperation operation = new AbstractAIFOperation(reg.getString("SetSearchHistoryLimit.MESSAGE")){

                public void executeOperation() throws Exception
                {
                    // Unlike TCException, a NumberFormatException from this parse is not caught
                    // here and leaves executeOperation.
                    int max_length = Integer.parseInt(newSearchHistoryLimit);
                    
                    // Skips the server call when the limit is unchanged. For example, with a
                    // stored 8 and field text "8", nothing is sent.
                    if (searchHistoryLength != max_length)
                    {
                        try
                        {
                            SearchHistoryManager.getInstance(session).setSearchHistoryLimit(max_length);
                            // Updated only after the manager accepts the value, so a failed save
                            // keeps the old limit for later comparisons.
                            searchHistoryLength = max_length;
                        }
                        catch (TCException e)
                        {
                            Logger.getLogger(getClass()).error("Fail to save search history limit.", e);
                            MessageBox.post(ChangeSearchAdvancedDialog.this, e);
                        }
                    }
                }
                
            };
            session.queueOperation(operation);
        }
    }

}
