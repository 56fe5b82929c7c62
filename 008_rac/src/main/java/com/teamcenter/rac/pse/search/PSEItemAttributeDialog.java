package com.teamcenter.rac.pse.search;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.find.QueryFormPanel;
import com.teamcenter.rac.find.QueryInterface;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCQueryClause;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

/**
 * The item attributes of a structure search: the user entries of a saved item query, filled in a
 * query form. OK hands the filled entries (names, values and the query's clauses) to the search
 * criteria panel, which shows them as a summary and searches with the saved query; Cancel keeps
 * the entries last confirmed.
 */
public class PSEItemAttributeDialog extends AbstractAIFDialog
{
    private static final long serialVersionUID = 1L;

    private static final Logger logger = Logger.getLogger(PSEItemAttributeDialog.class);

    /** The item query offered first, and the name query used when it is missing. */
    private static final String ITEM_QUERY = "Item...";

    private static final String NAME_QUERY = "__Item_Name_Query";

    /** The dialog type the criteria panel knows the item attributes by. */
    private static final int DIALOG_TYPE = 0;

    private final Registry registry = Registry.getRegistry(PSESearchCriteriaPanel.class);

    private final TCSession session;

    private final ISearchCriteriaListener listener;

    private final QueryFormPanel queryForm = new QueryFormPanel();

    private final CurrentQueryFormState state = new CurrentQueryFormState();

    private TCComponentQuery savedQuery;

    private TCQueryClause[] tempClauses = new TCQueryClause[0];

    private List<Object> tempNames = new Vector<Object>();

    private List<Object> tempValues = new Vector<Object>();

    private boolean nullQuery;

    public PSEItemAttributeDialog(Frame frame, TCSession session, PSESearchCriteriaPanel criteriaPanel)
    {
        super(frame, Registry.getRegistry(PSESearchCriteriaPanel.class).getString("Item_Attributes"), true);
        this.session = session;
        this.listener = criteriaPanel;
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        queryForm.setDisplayDetails(false);

        JButton okButton = new JButton(registry.getString("ok"));
        JButton clearButton = new JButton(registry.getString("clear"));
        JButton cancelButton = new JButton(registry.getString("cancel"));
        getRootPane().setDefaultButton(okButton);
        okButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                confirm();
            }
        });
        clearButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                queryForm.clearUserEntryFields();
            }
        });
        cancelButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                setVisible(false);
            }
        });
        JPanel buttons = new JPanel(new FlowLayout());
        buttons.add(okButton);
        buttons.add(clearButton);
        buttons.add(cancelButton);
        JScrollPane scroller = new JScrollPane(queryForm);
        scroller.setPreferredSize(new Dimension(420, 250));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(scroller, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        centerToScreen(1.1, 1.0);
    }

    /**
     * Shows the user entries of the saved query; when none is held yet, of the item query (or the
     * name query where the item query is missing).
     */
    public void loadQuery() throws TCException
    {
        if (savedQuery == null)
        {
            TCComponentQueryType queryType = (TCComponentQueryType) session.getTypeComponent("ImanQuery");
            savedQuery = (TCComponentQuery) queryType.find(ITEM_QUERY);
            if (savedQuery == null)
            {
                savedQuery = (TCComponentQuery) queryType.find(NAME_QUERY);
            }
            if (savedQuery == null)
            {
                throw new TCException(registry.getString("Query_not_found"));
            }
        }
        final TCComponentQuery query = savedQuery;
        final TCQueryClause[] clauses = query.describe();
        queryForm.setFindQuery(new QueryInterface()
        {
            @Override
            public TCQueryClause[] getQueryClauses()
            {
                return clauses;
            }
        });
        pack();
    }

    /** Takes the filled entries, hands them to the criteria panel and closes. */
    private void confirm()
    {
        Vector<Object> names = new Vector<Object>();
        Vector<Object> values = new Vector<Object>();
        queryForm.getFilledEntries(names, values);
        tempClauses = queryForm.getQueryClauses();
        tempNames = names;
        tempValues = values;
        nullQuery = names.isEmpty();
        state.saveCurrentState(names, values);
        try
        {
            listener.setSearchCriteria(null, DIALOG_TYPE);
        }
        catch (IllegalArgumentException e)
        {
            logger.error(e.getLocalizedMessage(), e);
            MessageBox.post(e);
            return;
        }
        setVisible(false);
    }

    /** Remembers the entries as they stand (the state Cancel returns to). */
    public void saveCurrentState()
    {
        Vector<Object> names = new Vector<Object>();
        Vector<Object> values = new Vector<Object>();
        queryForm.getFilledEntries(names, values);
        state.saveCurrentState(names, values);
    }

    /** Puts back the entries last remembered. */
    public void applyCurrentState()
    {
        queryForm.setFilledEntries(state.getEntryNames(), state.getEntryValues());
    }

    /** Empties every entry and forgets the entries handed on. */
    public void resetDialog()
    {
        queryForm.clearUserEntryFields();
        tempNames = new Vector<Object>();
        tempValues = new Vector<Object>();
        nullQuery = false;
    }

    public void disposeDialog()
    {
        setVisible(false);
        dispose();
    }

    public TCComponentQuery getSavedQuery()
    {
        return savedQuery;
    }

    public void setSavedQuery(TCComponentQuery query)
    {
        this.savedQuery = query;
    }

    public TCQueryClause[] getTempClauses()
    {
        return tempClauses;
    }

    public List<Object> getTempNames()
    {
        return tempNames;
    }

    public List<Object> getTempValues()
    {
        return tempValues;
    }

    /** True when the entries were confirmed all empty: the saved query is kept for the search. */
    public boolean isNullQuery()
    {
        return nullQuery;
    }
}
