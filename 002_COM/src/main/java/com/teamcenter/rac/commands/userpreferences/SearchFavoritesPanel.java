/*
 * A preferences panel that lists saved queries in a two-column table: the query name and a
 * checkbox flag. The user can reorder rows with the up and down buttons and tick or untick the
 * flag, and the ticked names are then written, in table order, to a string-array preference. The
 * constructor builds the widgets and then calls readPreferences, which runs loadFavorites as a
 * session operation. loadFavorites fills the table and takes a snapshot in original;
 * savePreferences writes only when the table differs from that snapshot. processMoveRequest is
 * static and works on any JTable whose model is a GenericTableModel.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.explorer.common.SearchServiceManager;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.GenericTableModel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class SearchFavoritesPanel extends AbstractPreferencesPanel
{
    /**
     * Direction codes for processMoveRequest; only MOVE_UP is tested there, so any other value
     * moves rows down.
     */
    public static final int MOVE_UP = -1;
    public static final int MOVE_DOWN = 1;

    /**
     * Preference key that savePreferences writes with the ticked query names; the table and both
     * buttons are linked to it in setPropertyPanel.
     */
    public static final String FAVORITE_QUERY_PREF = "QRYColumnsShownPref";
    protected JButton m_upButton;
    protected JButton m_downButton;
    protected JTable m_table;
    /**
     * Cleared after the first successful load, so later readPreferences calls keep the edited
     * table instead of reloading it.
     */
    protected boolean bReload = true;
    /**
     * Name and flag cells of every row, taken at the end of loadFavorites; isPreferenceChanged
     * compares the live table against it.
     */
    protected Object[][] original;
    /**
     * Holds the FavoriteSearches_ACK flag, which limits the common-search fallback in
     * loadFavorites to one time.
     */
    private Cookie cookie = Cookie.getCookie("SearchSelection", true);

    public SearchFavoritesPanel(TCSession session)
    {
        super(session);

        // The table must exist before readPreferences runs, because loadFavorites reads and fills
        // m_table.
        setPropertyPanel();
        readPreferences();

    }

    public void readPreferences()
    {

        if (bReload == false)
        {
            return;
        }
        try
        {
            AbstractAIFOperation op = new AbstractAIFOperation(
                    r.getString("loadingFavoriteOptsButton.MESSAGE"))
            {
                public void executeOperation() throws Exception
                {
                    loadFavorites();
                    // The flag is cleared only after loadFavorites returns without throwing, so a
                    // failed load is tried again on the next call.
                    bReload = false;
                }
            };

            getSession().performOperation(op);
        }
        catch (Exception ex)
        {
            MessageBox.post(AbstractAIFDialog.getParentFrame(this), ex);
        }

    }

    public void loadFavorites() throws TCException
    {
        // Rows are removed from the last index down, so the indexes still to be removed stay valid
        // as the model shrinks.
        int numrows = m_table.getRowCount();
        for (int i = numrows - 1; i >= 0; i--)
        {
            ((DefaultTableModel) m_table.getModel()).removeRow(i);
        }

        TCComponentUser user = getSession().getUser();
        TCComponentQuery[] favoriteQueries = user.getFavoriteQueries();
        TCComponentQuery[] nonfavoriteQueries = user.getNonFavoriteQueries();

        // Only when both lists are null are all ImanQuery instances split in half: with 5 queries,
        // halfquery is 2, so the first 2 become favorites and the other 3 non-favorites. If just
        // one list is null, no split happens.
        if ((favoriteQueries == null) && (nonfavoriteQueries == null))
        {
            TCComponent allQueries[];
            TCComponentQueryType typecomponent = (TCComponentQueryType) getSession().getTypeComponent("ImanQuery");
            allQueries = typecomponent.extent();

            if ((allQueries != null) && (allQueries.length > 0))
            {
                int totalquery = allQueries.length;
                int halfquery = totalquery / 2;
                favoriteQueries = new TCComponentQuery[halfquery];
                nonfavoriteQueries = new TCComponentQuery[allQueries.length - halfquery];
                for (int i = 0; i < halfquery; i++)
                {
                     favoriteQueries[i]= (TCComponentQuery) allQueries[i];
            
                }
                for (int i = halfquery; i < totalquery; i++)
                {
                    nonfavoriteQueries[i - halfquery] = (TCComponentQuery) allQueries[i];
                }
            }
        }
        GenericTableModel tabModel = (GenericTableModel) m_table.getModel();
        // With no favorites, the common searches are added as ticked rows only while the cookie
        // lacks the acknowledgement flag. The flag is then set and the cookie closed, so a later
        // load without favorites adds none of them.
        if (favoriteQueries == null || favoriteQueries.length == 0)
        {
            if (!cookie.getBooleanTrue("FavoriteSearches_ACK"))
            {
                SearchServiceManager searchManager = SearchServiceManager.getInstance(getSession());
                String[] favs = searchManager.getCommonSearches();
                for (int i = 0; i < favs.length; i++)
                {
                    Vector v = new Vector(2);
                    v.addElement(favs[i]);
                    v.addElement(Boolean.TRUE);
                    tabModel.addRow(v);
                }
            }
            cookie.setString("FavoriteSearches_ACK", 1);
            try
            {
                cookie.close();
            }
            catch (Exception e)
            {
                // A failure to persist the cookie is only logged; the table still loads.
                Logger.getLogger(SearchFavoritesPanel.class).error("Fail to save cookie SearchSelection.", e);
            }
        }
        // Favorites keep the order in which the user object returns them and are added ticked.
        if (favoriteQueries != null && favoriteQueries.length > 0)
        {
            for (int i = 0; i < favoriteQueries.length; i++)
            {
                Vector v = new Vector(2);
                v.addElement(favoriteQueries[i].toString());
                v.addElement(Boolean.TRUE);
                tabModel.addRow(v);
            }
        }
        // Non-favorites are sorted by their natural ordering and added unticked below the
        // favorites.
        if (nonfavoriteQueries != null && nonfavoriteQueries.length > 0)
        {
        	List non_array=new ArrayList();
        	for (int i = 0; i < nonfavoriteQueries.length; i++)
            {
        		non_array.add(nonfavoriteQueries[i]);
            }
        	Collections.sort(non_array);
        	for (int i = 0; i < non_array.size(); i++)
            {
                Vector v = new Vector(2);
                v.addElement(((TCComponentQuery) non_array.get(i)).toString());
                v.addElement(Boolean.FALSE);
                tabModel.addRow(v);
            }
        }
        tabModel.fireTableDataChanged();

        // The snapshot is taken after filling, so an untouched table reports no change.
        saveOriginalValues();

    }

    /**
     * Returns null at once; the write happens later in a queued session operation.
     */
    public List savePreferences()
    {
        final TCPreferenceService prefService = getSession().getPreferenceService();

        AbstractAIFOperation savePrefOp = new AbstractAIFOperation(
                r.getString("savingUserPref.MESSAGE"))
        {
            public void executeOperation() throws Exception
            {

                // Nothing is written when every row still matches the snapshot.
                if (!isPreferenceChanged())
                    return;
                try
                {
                    ArrayList array = new ArrayList();
                    int count = m_table.getRowCount();
                    // Ticked rows are gathered in their current order, so moving rows changes the
                    // stored order. Example: rows A (ticked), B (unticked) and C (ticked) store
                    // {A, C}.
                    for (int i = 0; i < count; i++)
                    {
                        Boolean selected = (Boolean) m_table.getValueAt(i, 1);
                        if (selected.booleanValue())
                            array.add((String) m_table.getValueAt(i, 0));
                    }
                    // An empty array is written when no row is ticked.
                    if (array.size() > 0)
                    {
                        String prefs[] = (String[]) array.toArray(new String[array.size()]);
                        prefService.setStringArray(1, FAVORITE_QUERY_PREF, prefs);
                    }
                    else
                    {
                        prefService.setStringArray(1, FAVORITE_QUERY_PREF, new String[0]);
                    }
                }
                catch (TCException excp)
                {
                    MessageBox.post(excp);
                }

            }
        };

        getSession().queueOperation(savePrefOp);
        return null;
    }

    protected void setPropertyPanel()
    {
        this.setLayout(new BorderLayout());

        JPanel panel = new JPanel(new VerticalLayout(2, 2, 2, 22, 2));
        m_upButton = createButton(r.getImageIcon("upButton.ICON"));
        m_upButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The move changes the selection, so the button states are recomputed.
                SearchFavoritesPanel.processMoveRequest(m_table, SearchFavoritesPanel.MOVE_UP);
                SearchFavoritesPanel.this.validateButtons();
            }
        });
        m_downButton = createButton(r.getImageIcon("downButton.ICON"));
        m_downButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                SearchFavoritesPanel.processMoveRequest(m_table, SearchFavoritesPanel.MOVE_DOWN);
                SearchFavoritesPanel.this.validateButtons();
            }
        });
        // Both buttons start disabled until a row is selected.
        m_upButton.setEnabled(false);
        m_downButton.setEnabled(false);

        String colNames[] = {
                r.getString("queryNameColumnHeading"), r.getString("favoriteColumnHeading") };
        GenericTableModel model = new GenericTableModel(colNames, 0);
        // Only the name column is locked; the flag column stays editable so the checkbox can be
        // toggled.
        model.markColumnEditable(0, false);
        m_table = new JTable(model);
        JScrollPane scrollPane = new JScrollPane(m_table);
        m_table.getTableHeader().setReorderingAllowed(false);
        // Selection is one contiguous block here, although processMoveRequest can also handle
        // several separate runs.
        m_table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        m_table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                SearchFavoritesPanel.this.validateButtons();
            }
        });

        panel.add("top", m_upButton);
        panel.add("top", m_downButton);
        setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        this.add(scrollPane, BorderLayout.CENTER);
        linkComponentToPref(m_table, FAVORITE_QUERY_PREF);
        this.add(panel, BorderLayout.EAST);
        linkComponentToPref(m_upButton, FAVORITE_QUERY_PREF);
        linkComponentToPref(m_downButton, FAVORITE_QUERY_PREF);

    }

    protected void validateButtons()
    {
        // Up is enabled only when the block does not start at row 0, and down only when it does
        // not end at the last row. Example: with 4 rows and rows 1 to 3 selected, up is enabled
        // and down is not.
        boolean hasSelections = m_table.getSelectedRowCount() > 0;
        m_upButton.setEnabled(hasSelections
                && (m_table.getSelectionModel().getMinSelectionIndex() > 0));
        m_downButton.setEnabled(hasSelections
                && (m_table.getSelectionModel().getMaxSelectionIndex() < (m_table.getRowCount() - 1)));

    }

    /**
     * A reorder counts as a change, because the name at some index then differs. Rows are only
     * added or removed in loadFavorites, which retakes the snapshot, so indexes line up with
     * original.
     */
    protected boolean isPreferenceChanged()
    {

        boolean preferenceChanged = false;
        int numrows = m_table.getRowCount();
        for (int i = 0; i < numrows; i++)
        {
            String name = (String) m_table.getValueAt(i, 0);
            Boolean favorite = (Boolean) m_table.getValueAt(i, 1);
            if (!(name.equals(original[i][0]) && favorite.equals(original[i][1])))
            {
                preferenceChanged = true;
                break;
            }
        }

        return preferenceChanged;
    }

    protected void saveOriginalValues()
    {
        int numrows = m_table.getRowCount();
        original = new Object[numrows][2];
        for (int i = 0; i < numrows; i++)
        {
            original[i][0] = m_table.getValueAt(i, 0);
            original[i][1] = m_table.getValueAt(i, 1);
        }

    }

    /**
     * Zero margins and no focus painting keep the icon-only buttons compact.
     */
    public static JButton createButton(ImageIcon icon)
    {
        JButton button = new JButton(icon);
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setFocusPainted(false);
        return button;
    }

    /**
     * Splits the selection into runs of consecutive rows and shifts each run one row in the
     * requested direction, moving the selection with it and scrolling it into view. A run already
     * at the edge stays where it is.
     */
    public static void processMoveRequest(JTable table, int request)
    {
        ListSelectionModel selModel = table.getSelectionModel();
        if (selModel.isSelectionEmpty())
        {
            return;
        }

        int numInlist = table.getRowCount();
        GenericTableModel model = (GenericTableModel) table.getModel();
        List s_rows = new ArrayList();
        List e_rows = new ArrayList();
        int selectedRows[] = table.getSelectedRows();
        int nsels = selectedRows.length;

        if (nsels <= 0)
        {
            return;
        }
        // Each gap in the sorted indexes closes one run and opens the next. Example: selection
        // {1,2,5} gives s_rows [1,5] and e_rows [2,5].
        s_rows.add(new Integer(selectedRows[0]));
        for (int i = 1; i < nsels; i++)
        {
            if (selectedRows[i] - 1 != selectedRows[i - 1])
            {
                s_rows.add(new Integer(selectedRows[i]));
                e_rows.add(new Integer(selectedRows[i - 1]));
            }
        }
        e_rows.add(new Integer(selectedRows[nsels - 1]));

        int ngroups = s_rows.size();
        // Runs are separated by at least one unselected row, so moving one run never collides with
        // the next.
        if (request == MOVE_UP)
        {
            for (int i = 0; i < ngroups; i++)
            {
                int startRow = ((Integer) s_rows.get(i)).intValue();
                int endRow = ((Integer) e_rows.get(i)).intValue();
                int newStartRow = startRow - 1;
                if (newStartRow >= 0)
                {
                    selModel.removeSelectionInterval(startRow, endRow);
                    // Rows move from the top of the run downward, each swapping with the row
                    // above. Example: for run 3 to 4, row 3 goes to 2 and row 4 goes to 3, so the
                    // row that was at 2 ends at 4.
                    for (int j = startRow; j <= endRow; j++)
                    {
                        model.moveRow(j, j, j - 1);
                    }
                    // The selection is re-added as the same run shifted up by one.
                    selModel.addSelectionInterval(newStartRow, endRow - 1);

                    Rectangle rec = table.getCellRect(newStartRow, 0, true);
                    table.scrollRectToVisible(rec);
                }
            }
        }
        else
        // Move Down
        {
            // Runs are processed from the bottom, and rows within a run from endRow upward,
            // mirroring the move up.
            for (int i = ngroups - 1; i >= 0; i--)
            {
                int startRow = ((Integer) s_rows.get(i)).intValue();
                int endRow = ((Integer) e_rows.get(i)).intValue();
                int newStartRow = startRow + 1;
                if (endRow + 1 < numInlist)
                {
                    selModel.removeSelectionInterval(startRow, endRow);
                    for (int j = endRow; j >= startRow; j--)
                    {
                        model.moveRow(j, j, j + 1);
                    }
                    selModel.addSelectionInterval(newStartRow, endRow + 1);

                    // Scrolls to the run's new bottom row, the edge it moved toward.
                    Rectangle rec = table.getCellRect(endRow + 1, 0, true);
                    table.scrollRectToVisible(rec);
                }
            }
        }
    }
}
