/*
 * Modal dialog that lets the user edit the clauses of a named query through a SqlPanel and stores
 * them as a preference. The constructor saves the frame, query name, clauses and session in fields
 * before calling initializeDialog, which needs them to build the panel and fetch the preference
 * service. Save asks the panel for its clauses, stores the string form of each clause as a string
 * array under the preference queryName + "_query_clauses", and closes the dialog. Cancel closes it
 * without storing anything.
 */
package com.teamcenter.rac.common.lov;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCQueryClause;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SqlDialog extends AbstractAIFDialog
{ 
    private Registry registry;

    private Frame parentFrame = null;

    private String queryName;

    private TCQueryClause[] queryClauses;

    private TCSession userSession;

    private JLabel headerLabel;

    private JButton saveButton, cancelButton;

    private TCPreferenceService prefService;

    private SqlPanel panel;

    /**
     * Construct the Query builder dialog.
     * 
     * @param aParent
     *            Frame the parent frame over which this dialog to be displayed
     * @param queryName
     *            String the name of the query to be modified
     * @param queryClauses
     *            TCQueryClause[] the set of query clauses for the selected query
     * @param session
     *            the login session
     */
    public SqlDialog(Frame aParent, String queryName, TCQueryClause[] queryClauses, TCSession session)
    {
        super(aParent, true);
        parentFrame = aParent;
        this.queryName = queryName;
        this.queryClauses = queryClauses;
        userSession = session;
        initializeDialog();
    }

    public void initializeDialog()
    {
        // The preference service is fetched from the session field, so userSession must already be
        // set by the constructor.
        prefService = userSession.getPreferenceService();
        JPanel topPanel = new JPanel(new VerticalLayout());
        JPanel buttonPanel = new JPanel(new ButtonLayout());
        JPanel headerPanel = new JPanel(new HorizontalLayout());
        // registry must be obtained before the title, header and button texts below are read from
        // it.
        registry = Registry.getRegistry(this);
        // headerLabel has to exist before setHeaderInfo runs a few lines later, since that method
        // sets the icon and text on it.
        headerLabel = new JLabel();
        panel = new SqlPanel(userSession, queryName, queryClauses);

        this.setTitle(registry.getString("SqlDialog.TITLE"));

        setHeaderInfo(registry.getImageIcon("sqlButton.ICON"), registry.getString("SqlDialog.header"));
        saveButton = new JButton(registry.getString("saveButton.TITLE"), registry.getImageIcon("saveButton.ICON"));
        saveButton.setToolTipText(registry.getString("saveButton.TIP"));
        saveButton.setMargin(new Insets(0, 0, 0, 0));
        saveButton.setFocusPainted(false);
        saveButton.setEnabled(true);
        saveButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // For a query named PartSearch, the clauses are stored under
                // PartSearch_query_clauses.
                String propName = queryName + "_query_clauses";
                // This local Vector hides the queryClauses field, so the clauses passed to the
                // constructor are left unchanged; an empty Vector stores an empty array.
                Vector queryClauses = panel.buildQueryClauses();

                try
                {
                    String[] values = new String[queryClauses.size()];
                    for (int i = 0; i < queryClauses.size(); i++)
                    {
                        values[i] = queryClauses.get(i).toString();
                    }
                    prefService.setStringArray(1, propName, values);
                }
                catch (TCException tce)
                {
                    // A failed store is reported in a message box over the parent frame, and the
                    // dialog is still disposed afterwards, so the edits are dropped.
                    MessageBox.post(parentFrame, tce);
                }
                disposeDialog();
            }
        });
        cancelButton = new JButton(registry.getString("cancel"));
        cancelButton.setMnemonic(registry.getString("cancel.MNEMONIC").charAt(0));
        cancelButton.setMargin(new Insets(0, 0, 0, 0));
        cancelButton.setFocusPainted(false);
        cancelButton.setEnabled(true);
        cancelButton.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener());
        buttonPanel.add(saveButton);
        buttonPanel.add(cancelButton);
        headerPanel.add("left.nobind.left.top", headerLabel);

        topPanel.add("top", headerPanel);

        topPanel.add("top", new Separator());

        topPanel.add("unbound.bind.center.center", panel);
        topPanel.add("bottom", new Separator());
        topPanel.add("bottom.bind.center.center", buttonPanel);
        topPanel.add("bottom", new Separator());
        this.getContentPane().add(topPanel);
        this.pack();
        this.validate();
        this.repaint();
        centerToScreen(1.4, 1.0, 0.6, 0.4);
    }

    /**
     * Callers can replace the header icon and text after construction; the method needs
     * headerLabel, which initializeDialog creates.
     */
    public void setHeaderInfo(Icon icon, String aInfo)
    {

        headerLabel.setIcon(icon);
        headerLabel.setText(aInfo);
    }

    /**
     * Gives callers the panel built in initializeDialog, for reading or changing the clauses
     * before Save.
     */
    public SqlPanel getSqlPanel()
    {
        return panel;
    }
}
