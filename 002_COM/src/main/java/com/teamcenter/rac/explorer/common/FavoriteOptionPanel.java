/*
 * Lists each saved query with a favorite checkbox in a two-column table, with up and down buttons
 * that move the selected rows. loadPreferences runs loadFavorites in a session operation only
 * while bReload is set, and clears the flag afterwards. loadFavorites fills the table with
 * favorite queries first, then non-favorite queries, and records the loaded values through
 * saveOriginalValues. savingPreferences queues an operation that writes the checked query names,
 * in table order, to QRYColumnsShownPref, but only when a row differs from that record.
 */
package com.teamcenter.rac.explorer.common;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.GenericTableModel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class FavoriteOptionPanel extends AbstractOptionPanel
{
    protected JButton upButton;
    protected JButton downButton;
    /**
     * Stores the FavoriteSearches_ACK flag, which stops the common searches from being offered as
     * favorites again once set.
     */
    private Cookie cookie = Cookie.getCookie("SearchSelection", true);

    public FavoriteOptionPanel(TCSession tcsession)
    {
        super(tcsession, "favoriteOptions");
    }

    protected void initializePanel()
    {
        setLayout(new BorderLayout());
        JPanel panel = new JPanel(new VerticalLayout(2, 2, 2, 22, 2));
        upButton = createButton(appReg.getImageIcon("upButton.ICON"), appReg.getString("upButton.TIP"));
        upButton.addActionListener(new MoveUpListener());
        downButton = createButton(appReg.getImageIcon("downButton.ICON"), appReg.getString("downButton.TIP"));
        downButton.addActionListener(new MoveDownListener());
        upButton.setEnabled(false);
        downButton.setEnabled(false);
        Vector vector = new Vector(2);
        vector.addElement(appReg.getString("queryNameColumnHeading"));
        vector.addElement(appReg.getString("favoriteColumnHeading"));
        GenericTableModel generictablemodel = new GenericTableModel(vector, 0);
        // Only the query-name column is marked read-only; the second column holds the Boolean
        // favorite flag.
        generictablemodel.markColumnEditable(0, false);
        table = new JTable(generictablemodel);
        JScrollPane jscrollpane = new JScrollPane(table);
        table.getTableHeader().setReorderingAllowed(false);
        // Mode 1 is single-interval selection, so any selection is one contiguous block of rows.
        table.setSelectionMode(1);
        table.getSelectionModel().addListSelectionListener(new TableSelectionListener());
        panel.add("top", upButton);
        panel.add("top", downButton);
        setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        add(jscrollpane, "Center");
        add(panel, "East");
    }

    /**
     * Up is enabled only when the block does not start at row 0, and down only when it does not
     * end at the last row. For example, with 5 rows and rows 3 to 4 selected, up is enabled and
     * down is disabled because 4 is not less than 4.
     */
    protected void validateButtons()
    {
        int i = table.getSelectedRowCount();
        byte byte0 = 1;
        upButton.setEnabled(i > 0 && table.getSelectionModel().getMinSelectionIndex() > 0);
        downButton.setEnabled(i > 0 && table.getSelectionModel().getMaxSelectionIndex() < table.getRowCount() - byte0);
    }

    public void loadPreferences()
    {
        // Skips the load while bReload is false, so the table is not rebuilt on every call.
        if (!bReload)
            return;
        try
        {
            AbstractAIFOperation abstractaifoperation = new LoadFavoritesOperation(appReg.getString("loadingFavoriteOptsButton.MESSAGE"));
            session.performOperation(abstractaifoperation);
        }
        catch (Exception exception)
        {
            com.teamcenter.rac.util.MessageBox.post(AbstractAIFDialog.getParentFrame(this), exception);
        }
    }

    public void loadFavorites()
        throws TCException
    {
        int rowCount = table.getRowCount();
        // Rows are removed from the last one up, so removing a row does not shift the indices
        // still to be removed.
        for (int j = rowCount - 1; j >= 0; j--)
            ((DefaultTableModel)table.getModel()).removeRow(j);

        TCComponentUser tccomponentuser = session.getUser();
        TCComponentQuery favoriteQueries[] = tccomponentuser.getFavoriteQueries();
        TCComponentQuery nonFavoriteQueries[] = tccomponentuser.getNonFavoriteQueries();
        // When the user has neither list, every ImanQuery instance is split in order: the first
        // half becomes favorites and the rest non-favorites. For example, 7 queries give 3
        // favorites and 4 non-favorites.
        if (favoriteQueries == null && nonFavoriteQueries == null)
        {
            TCComponentQueryType tccomponentquerytype = (TCComponentQueryType)session.getTypeComponent("ImanQuery");
            TCComponent atccomponent[] = tccomponentquerytype.extent();
            if (atccomponent != null && atccomponent.length > 0)
            {
                int queryCount = atccomponent.length;
                int favoriteCount = queryCount / 2;
                favoriteQueries = new TCComponentQuery[favoriteCount];
                nonFavoriteQueries = new TCComponentQuery[atccomponent.length - favoriteCount];
                for (int j2 = 0; j2 < favoriteCount; j2++)
                    favoriteQueries[j2] = (TCComponentQuery)atccomponent[j2];

                for (int k2 = favoriteCount; k2 < queryCount; k2++)
                    nonFavoriteQueries[k2 - favoriteCount] = (TCComponentQuery)atccomponent[k2];

            }
        }
        GenericTableModel generictablemodel = (GenericTableModel)table.getModel();
        // With no favorites, the common searches are added as checked rows only while the cookie
        // flag is unset. The flag is then recorded and the cookie saved, and a failed save is only
        // logged.
        if (favoriteQueries == null || favoriteQueries.length == 0)
        {
            if (!cookie.getBooleanTrue("FavoriteSearches_ACK"))
            {
                String commonSearches[] = SearchServiceManager.getInstance(session).getCommonSearches();
                for (int k1 = 0; k1 < commonSearches.length; k1++)
                {
                    Vector row = new Vector(2);
                    row.addElement(commonSearches[k1]);
                    row.addElement(Boolean.TRUE);
                    generictablemodel.addRow(row);
                }

            }
            cookie.setString("FavoriteSearches_ACK", 1);
            try
            {
                cookie.close();
            }
            catch (Exception exception)
            {
                Logger.getLogger(getClass()).error("Fail to save cookie SearchSelection.", exception);
            }
        }
        if (favoriteQueries != null && favoriteQueries.length > 0)
        {
            for (int l = 0; l < favoriteQueries.length; l++)
            {
                Vector row = new Vector(2);
                row.addElement(favoriteQueries[l].toString());
                row.addElement(Boolean.TRUE);
                generictablemodel.addRow(row);
            }

        }
        if (nonFavoriteQueries != null && nonFavoriteQueries.length > 0)
        {
            for (int i1 = 0; i1 < nonFavoriteQueries.length; i1++)
            {
                Vector row = new Vector(2);
                row.addElement(nonFavoriteQueries[i1].toString());
                row.addElement(Boolean.FALSE);
                generictablemodel.addRow(row);
            }

        }
        generictablemodel.fireTableDataChanged();
        // The snapshot is taken after the table is filled, so isPreferenceChanged compares against
        // what was loaded.
        saveOriginalValues();
    }

    /**
     * Compares each row with the same index in the snapshot and stops at the first difference.
     * Moving a row up or down therefore counts as a change even when no checkbox changed.
     */
    protected boolean isPreferenceChanged()
    {
        Object obj = null;
        java.lang.Boolean boolean1 = null;
        boolean changed = false;
        int rowCount = table.getRowCount();
        for (int j = 0; j < rowCount; j++)
        {
            String queryName = (String)table.getValueAt(j, 0);
            java.lang.Boolean checked = (java.lang.Boolean)table.getValueAt(j, 1);
            if (queryName.equals(original[j][0]) && checked.equals(original[j][1]))
                continue;
            changed = true;
            break;
        }

        return changed;
    }

    public void savingPreferences()
    {
        AbstractAIFOperation abstractaifoperation = new AbstractAIFOperation(appReg.getString("savingUserPref.MESSAGE"))
        {

            public void executeOperation()
                throws Exception
            {
                // Runs when the queued operation executes, so it reads the table as it is at that
                // time.
                if (!isPreferenceChanged())
                    return;
                try{
                    Vector vector = new Vector();
                    int rowCount = table.getRowCount();
                    // Names are collected in table order, so the order set with the move buttons
                    // is the order that is saved.
                    for (int l = 0; l < rowCount; l++)
                        if (((Boolean)table.getValueAt(l, 1)).booleanValue())
                            vector.addElement((String)table.getValueAt(l, 0));

                    // When nothing is checked, an empty array is written to the preference.
                    if (vector.size() > 0)
                    {
                        String names[] = (String[])vector.toArray(new String[vector.size()]);
                        prefService.setStringArray(1, "QRYColumnsShownPref", names);
                    } else
                    {
                        prefService.setStringArray(1, "QRYColumnsShownPref", new String[0]);
                    }
                }catch (TCException tcexception){ 
                    // Only a TCException is shown in a message box here. Other exceptions leave
                    // executeOperation.
                    MessageBox.post(tcexception);
                }
                
            }

        };
        session.queueOperation(abstractaifoperation);
    }

    class MoveUpListener
        implements ActionListener
    {

        public void actionPerformed(ActionEvent actionevent)
        {
            // Passes -1 for up and the shared table. The buttons are then re-evaluated against the
            // new selection and row positions.
            FavoriteOptionPanel.processMoveRequest(table, -1);
            validateButtons();
        }

        MoveUpListener()
        {
        }
    }


    class MoveDownListener
        implements ActionListener
    {

        public void actionPerformed(ActionEvent actionevent)
        {
            // Same as the up listener, but passes 1 for down.
            FavoriteOptionPanel.processMoveRequest(table, 1);
            validateButtons();
        }

        MoveDownListener()
        {
        }
    }


    class TableSelectionListener
        implements ListSelectionListener
    {

        public void valueChanged(ListSelectionEvent listselectionevent)
        {
            // Every selection change updates which move buttons are enabled.
            validateButtons();
        }

        TableSelectionListener()
        {
        }
    }


    class LoadFavoritesOperation extends AbstractAIFOperation
    {

        public void executeOperation()
            throws Exception
        {
            loadFavorites();
            // bReload is cleared only after loadFavorites returns normally. If it throws, the next
            // loadPreferences call loads again.
            bReload = false;
        }

        LoadFavoritesOperation(String statusMessage)
        {
            super(statusMessage);
        }
    }

}
