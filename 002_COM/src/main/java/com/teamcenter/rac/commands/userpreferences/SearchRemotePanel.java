/*
 * Shows the remote sites offered for searching in a two-column table (site, include checkbox) and
 * stores the user's choice in two preferences. The constructor builds the table before loading it,
 * because readPreferences fills the same table model. Loading runs as a session operation: it
 * lists the sites from askSearchableSites unticked, then ticks those already selected.
 * savePreferences queues a second operation that splits the rows by their checkbox and writes the
 * site names to the included and excluded preferences.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponentSite;
import com.teamcenter.rac.kernel.TCComponentSiteType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.GenericTableModel;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class SearchRemotePanel extends AbstractPreferencesPanel
{
    /**
     * Fetched once in the constructor and used only by the save operation.
     */
    private final TCPreferenceService m_prefService;
    protected JTable m_table;
    /**
     * Starts true and is set false at the end of the load operation, even when loading failed, so
     * later calls return early unless it is set true again.
     */
    protected boolean m_bReload = true;
    private static final Logger logger=Logger.getLogger(SearchRemotePanel.class);
    public SearchRemotePanel(TCSession session)
    {
        super(session);
        m_prefService = getSession().getPreferenceService();
        setPropertyPanel();
        readPreferences();
    }

    public void readPreferences()
    {
        if(!m_bReload)
            return;
        try
        {
            final TCSession session = getSession();
            session.performOperation(new AbstractAIFOperation(r.getString("gatheringUserPref.MESSAGE"))
            {

                public void executeOperation()
                    throws Exception
                {
                    try
                    {
                        // Rows are removed from the last index down, so removing one row never
                        // shifts a row that is still to be removed.
                        for(int i = m_table.getRowCount() - 1; i >= 0; i--)
                            ((DefaultTableModel)m_table.getModel()).removeRow(i);

                        // The first three entries of the returned list are read as site arrays:
                        // index 0 and index 1 are shown, and index 2 holds the sites to tick.
                        List list = ((TCComponentSiteType)session.getTypeComponent("POM_imc")).askSearchableSites();
                        GenericTableModel model = (GenericTableModel)m_table.getModel();
                        if(list != null && list.size() > 0)
                        {
                            TCComponentSite sites[] = (TCComponentSite[])list.get(0);
                            TCComponentSite moreSites[] = (TCComponentSite[])list.get(1);
                            TCComponentSite selectedSites[] = (TCComponentSite[])list.get(2);
                            if(sites != null)
                            {
                                for(int j = 0; j < sites.length; j++)
                                {
                                    Object row[] = new Object[2];
                                    row[0] = sites[j];
                                    row[1] = Boolean.FALSE;
                                    model.addRow(row);
                                }

                            }
                            if(moreSites != null)
                            {
                                for(int k = 0; k < moreSites.length; k++)
                                {
                                    Object row[] = new Object[2];
                                    row[0] = moreSites[k];
                                    row[1] = Boolean.FALSE;
                                    model.addRow(row);
                                }

                            }
                            // tick the include column of every listed site that is also selected
                            if(selectedSites != null)
                            {
                                // Sites are matched by toString and only the first matching row is
                                // ticked. For example, sites {A, B}, moreSites {C} and
                                // selectedSites {C} give rows A=false, B=false, C=true. A selected
                                // site with no row is ignored.
                                for(int l = 0; l < selectedSites.length; l++)
                                {
                                    int rowCount = model.getRowCount();
                                    Object match = null;
                                    String siteName = selectedSites[l].toString();
                                    for(int rowIndex = 0; rowIndex < rowCount; rowIndex++)
                                    {
                                        String rowSiteName = ((TCComponentSite)model.getValueAt(rowIndex, 0)).toString();
                                        if(!rowSiteName.equals(siteName))
                                            continue;
                                        model.setValueAt(Boolean.TRUE, rowIndex, 1);
                                        break;
                                    }

                                }

                            }
                        }
                        // Listeners are notified once, after all rows are added and ticked, and
                        // also when the list is null or empty and the table is left cleared.
                        model.fireTableDataChanged();
                    }
                    catch (Exception ex)
                    {
                    	// Errors are logged and shown to the user, and execution still reaches the
                    	// line that clears m_bReload.
                    	logger.error(ex.getLocalizedMessage(), ex);
                        MessageBox.post(ex);
                    }
                    m_bReload = false;
                }
            });
        }
        catch(Exception e)
        {
        	logger.error(e.getLocalizedMessage(), e);
            MessageBox.post(e);
        }
    }

    public List savePreferences()
    {
        AbstractAIFOperation operation = new AbstractAIFOperation(r.getString("savingUserPref.MESSAGE"))
        {

            public void executeOperation()
                throws Exception
            {
                try
                {
                    // Each row's site name goes into exactly one of these two lists, depending on
                    // its checkbox.
                    List included = new ArrayList();
                    List excluded = new ArrayList();
                    int rowCount = m_table.getRowCount();
                    // With an empty table nothing is written, so both preferences keep their
                    // stored values.
                    if(rowCount <= 0)
                    {
                        return;
                    } else
                    {
                        for(int j = 0; j < rowCount; j++)
                        {
                            String siteName = ((TCComponentSite)m_table.getValueAt(j, 0)).toString();
                            if(((Boolean)m_table.getValueAt(j, 1)).booleanValue())
                                included.add(siteName);
                            else
                                excluded.add(siteName);
                        }

                        // an empty list is stored as the single value "null"
                        String includedSites[];
                        String excludedSites[];
                        if(included.size() > 0)
                        {
                            includedSites = new String[included.size()];
                            // The array allocated on the previous line is replaced by the one
                            // toArray returns.
                            includedSites = (String[])included.toArray(new String[included.size()]);
                        } else
                        {
                            includedSites = new String[1];
                            includedSites[0] = "null";
                        }
                        // Both preferences are written with the same first argument, and only when
                        // the table has rows.
                        m_prefService.setStringArray(1, "ODS_searchable_sites", includedSites);
                        if(excluded.size() > 0)
                        {
                            excludedSites = new String[excluded.size()];
                            excludedSites = (String[])excluded.toArray(new String[excluded.size()]);
                        } else
                        {
                            excludedSites = new String[1];
                            excludedSites[0] = "null";
                        }
                        m_prefService.setStringArray(1, "ODS_searchable_sites_excluded", excludedSites);
                    }
                }
                catch(TCException e)
                {
                    // Only TCException is reported here; other exceptions leave executeOperation.
                    MessageBox.post(e);
                }
            }
        };
        // The save runs later as a queued operation, so this method returns null rather than a
        // list of values to save.
        getSession().queueOperation(operation);
        return null;
    }

    protected void setPropertyPanel()
    {
        setLayout(new BorderLayout());
        String columnNames[] = new String[2];
        columnNames[0] = r.getString("siteNameColumnHeading");
        columnNames[1] = r.getString("includColumnHeading");
        // The model starts with no rows. Locking column 0 keeps site names read-only, so only the
        // include column can change.
        GenericTableModel model = new GenericTableModel(columnNames, 0);
        model.markColumnEditable(0, false);
        m_table = new JTable(model);
        // Column reordering is turned off because every read and write uses the fixed column
        // indexes 0 (site) and 1 (include).
        m_table.getTableHeader().setReorderingAllowed(false);
        JScrollPane scrollPane = new JScrollPane(m_table);
        add(scrollPane, "Center");
        // The table is linked to ODS_searchable_sites only, although the save also writes the
        // excluded-sites preference.
        linkComponentToPref(m_table, "ODS_searchable_sites");
        setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    }
}
