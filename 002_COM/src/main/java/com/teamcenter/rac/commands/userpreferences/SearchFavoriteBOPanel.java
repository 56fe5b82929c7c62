/*
 * Lets a user keep an ordered list of favorite business object types for search, stored in the
 * Favorite_Business_Objects_To_Search preference. The table shows display names, while the static
 * boMap translates each display name back to the internal type name that is written on save.
 * readPreferences fills the table and map from the preference, and the add, remove, up and down
 * buttons edit them. savePreferences writes the rows back in table order, and validateButtons
 * keeps the button states in step with the table selection.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.GenericTableModel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class SearchFavoriteBOPanel extends AbstractPreferencesPanel
{
  /**
   * Direction values understood by processMoveRequest; the up and down handlers pass the same -1
   * and 1 as literals.
   */
  public static final int MOVE_UP = -1;
  public static final int MOVE_DOWN = 1;
  public static final String FAVORITE_QUERY_PREF = "QRYColumnsShownPref";
  public static final String FAVORITE_BO_SEARCH_PFEF = "Favorite_Business_Objects_To_Search";
  /**
   * Fallback list handed to the preference service when reading favorites.
   */
  public static final String[] DEFAULT_FAVORITE_BO_SEARCH = { "Item", "ItemRevision", "Dataset", "WorkspaceObject" };
  protected JButton m_upButton;
  protected JButton m_downButton;
  private JButton m_addButton;
  private JButton m_removeButton;
  /**
   * Maps display name to internal type name and is shared by every instance of the panel because
   * it is static; loadFavorites clears it, and add and remove keep it matching the table rows.
   */
  private static final HashMap<String, String> boMap = new HashMap();

  private JTable m_table;

  /**
   * The table and buttons must be built before readPreferences and validateButtons run, since both
   * read m_table and the buttons.
   */
  public SearchFavoriteBOPanel(TCSession session)
  {
    super(session);

    setPropertyPanel();

    readPreferences();
    validateButtons();
  }

  /**
   * Runs loadFavorites as a session operation labelled with a loading message; any exception it
   * raises is shown in a message box rather than propagated.
   */
  public void readPreferences() {
    try {
      AbstractAIFOperation op = new AbstractAIFOperation(this.r.getString("loadingFavoriteOptsButton.MESSAGE"))
      {
        public void executeOperation() throws Exception
        {
          SearchFavoriteBOPanel.this.loadFavorites();
        }
      };
      getSession().performOperation(op);
    }
    catch (Exception e) {
      MessageBox.post(AbstractAIFDialog.getParentFrame(this), e);
    }
  }

  /**
   * Rebuilds the table and boMap from scratch, so calling it again replaces the rows rather than
   * appending to them.
   */
  public void loadFavorites() throws TCException {
    // Rows are removed from the last index down so each removal leaves the lower indices
    // unchanged.
    for (int r = this.m_table.getRowCount() - 1; r >= 0; r--) {
      ((DefaultTableModel)this.m_table.getModel()).removeRow(r);
    }

    boMap.clear();

    GenericTableModel model = (GenericTableModel)this.m_table.getModel();

    TCPreferenceService prefService = getSession().getPreferenceService();
    String[] favoriteBOs = prefService.getStringArray(1, "Favorite_Business_Objects_To_Search", DEFAULT_FAVORITE_BO_SEARCH);
    for (int i = 0; i < favoriteBOs.length; i++) {
      BusObjTypesLoader boLoader = BusObjTypesLoader.getInstance(getSession());

      String text = boLoader.getTypeDisplayName(favoriteBOs[i]);
      // Types whose display name the loader cannot resolve are dropped from the table, so they are
      // not written back on the next save.
      if (text != null) {
        Vector row = new Vector(1);
        row.addElement(text);
        model.addRow(row);

        // If two types share a display name, the later one replaces the earlier mapping while both
        // rows stay in the table.
        boMap.put(text, favoriteBOs[i]);
      }

    }

    model.fireTableDataChanged();
  }

  /**
   * Queues the write rather than running it here and always returns null; preference errors are
   * reported by a message box inside the operation.
   */
  public List savePreferences() {
    final TCPreferenceService prefService = getSession().getPreferenceService();

    AbstractAIFOperation op = new AbstractAIFOperation(this.r.getString("savingUserPref.MESSAGE"))
    {
      public void executeOperation() throws Exception {
        try {
          // An empty map means every row was removed, so an empty array is stored instead of the
          // default list.
          if (!SearchFavoriteBOPanel.boMap.isEmpty()) {
            ArrayList listBO = new ArrayList();
            int rowCount = SearchFavoriteBOPanel.this.m_table.getRowCount();
            for (int i = 0; i < rowCount; i++) {
              String message = (String)SearchFavoriteBOPanel.this.m_table.getValueAt(i, 0);

              // Row order becomes preference order; for example, rows shown as Dataset then Item
              // store the internal names of those two types in that order.
              listBO.add((String)SearchFavoriteBOPanel.boMap.get(message));
            }
            String[] bos = (String[])listBO.toArray(new String[listBO.size()]);
            prefService.setStringArray(1, "Favorite_Business_Objects_To_Search", bos);
          } else {
            prefService.setStringArray(1, "Favorite_Business_Objects_To_Search", new String[0]); } 
        }
        catch (TCException e1) {
          MessageBox.post(e1);
        }
      }
    };
    getSession().queueOperation(op);

    return null;
  }

  /**
   * Builds the table in the center and the four buttons stacked in an east column, and links each
   * of them to the preference through the superclass.
   */
  protected void setPropertyPanel() {
    setLayout(new BorderLayout());
    JPanel top = new JPanel(new VerticalLayout(2, 2, 2, 22, 2));

    final TCSession session = getSession();

    this.m_addButton = createButton(this.r.getString("addBO.TEXT"));
    this.m_addButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        // The selection dialog is SWT, so it is opened on the SWT display thread rather than on
        // the Swing event thread that delivered the click.
        Display.getDefault().asyncExec(new Runnable()
        {
          public void run() {
            Shell shell = UIUtilities.getCurrentModalShell();
            if (shell == null) {
              // With no modal shell open, the first workbench window's shell becomes the dialog
              // parent.
              shell = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell();
            }
            BusinessObjectSelectionDialog objectSelectionDialog = new BusinessObjectSelectionDialog(shell, new BusObjectTypeLableProvider(), session);

            // A return of 0 from open() is treated as confirmation, and only DisplayTypeInfo
            // results are used.
            if (objectSelectionDialog.open() == 0) {
              Object selection = objectSelectionDialog.getFirstResult();

              if (selection != null) {
                GenericTableModel model = (GenericTableModel)SearchFavoriteBOPanel.this.m_table.getModel();
                if ((selection instanceof DisplayTypeInfo)) {
                  String boName = ((DisplayTypeInfo)selection).getTypeName();
                  String boNmaeDisplay = ((DisplayTypeInfo)selection).getDisplayTypeName();
                  // Display names already in the map are skipped, so the same type cannot be added
                  // twice.
                  if (!SearchFavoriteBOPanel.boMap.containsKey(boNmaeDisplay)) {
                    SearchFavoriteBOPanel.boMap.put(boNmaeDisplay, boName);
                    Vector data = new Vector(1);
                    data.addElement(boNmaeDisplay);
                    model.addRow(data);
                    model.fireTableDataChanged();
                  }
                }
              }
            }
          }
        });
      }
    });
    this.m_removeButton = createButton(this.r.getString("removeBO.TEXT"));
    this.m_removeButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        GenericTableModel model = (GenericTableModel)SearchFavoriteBOPanel.this.m_table.getModel();
        int[] selectRows = SearchFavoriteBOPanel.this.m_table.getSelectedRows();

        // Remove from the bottom up so the remaining selected indices stay valid
        for (int i = selectRows.length - 1; i >= 0; i--) {
          String boDispName = model.getValueAt(selectRows[i], 0).toString();
          SearchFavoriteBOPanel.boMap.remove(boDispName);
          model.removeRow(selectRows[i]);
        }
        model.fireTableDataChanged();
        SearchFavoriteBOPanel.this.validateButtons();
      }
    });
    this.m_upButton = createButton(this.r.getString("upButton.TEXT"));
    this.m_upButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Moves the selected rows one place up, then rechecks which buttons apply to the new
        // selection position.
        SearchFavoriteBOPanel.processMoveRequest(SearchFavoriteBOPanel.this.m_table, -1);
        SearchFavoriteBOPanel.this.validateButtons();
      }
    });
    this.m_downButton = createButton(this.r.getString("downButton.TEXT"));
    this.m_downButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        SearchFavoriteBOPanel.processMoveRequest(SearchFavoriteBOPanel.this.m_table, 1);
        SearchFavoriteBOPanel.this.validateButtons();
      }
    });
    this.m_upButton.setEnabled(false);
    this.m_downButton.setEnabled(false);

    String[] columnNames = new String[1];
    columnNames[0] = this.r.getString("boColumn.Text");
    // One non-editable column holding display names; save reads column 0 of each row.
    GenericTableModel m_tblModel = new GenericTableModel(columnNames, 0);
    m_tblModel.markColumnEditable(0, false);
    this.m_table = new JTable(m_tblModel);

    JScrollPane sp = new JScrollPane(this.m_table);

    this.m_table.getTableHeader().setReorderingAllowed(false);
    // Mode 1 is single-interval selection, so users can select only one contiguous block of rows.
    this.m_table.setSelectionMode(1);
    this.m_table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        SearchFavoriteBOPanel.this.validateButtons();
      }
    });
    top.add("top", this.m_addButton);
    top.add("top", this.m_removeButton);
    top.add("top", this.m_upButton);
    top.add("top", this.m_downButton);

    setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    add(sp, "Center");

    linkComponentToPref(this.m_table, "Favorite_Business_Objects_To_Search");

    add(top, "East");

    linkComponentToPref(this.m_addButton, "Favorite_Business_Objects_To_Search");
    linkComponentToPref(this.m_removeButton, "Favorite_Business_Objects_To_Search");
    linkComponentToPref(this.m_upButton, "Favorite_Business_Objects_To_Search");
    linkComponentToPref(this.m_downButton, "Favorite_Business_Objects_To_Search");
  }

  /**
   * Remove needs any selection, up needs the top selected row to be below row 0, and down needs
   * the bottom selected row to be above the last row. Example: with 4 rows and rows 2 and 3
   * selected, remove and up are enabled but down is not.
   */
  protected void validateButtons()
  {
    boolean rowsSelected = this.m_table.getSelectedRowCount() > 0;

    this.m_removeButton.setEnabled(rowsSelected);

    this.m_upButton.setEnabled((rowsSelected) && (this.m_table.getSelectionModel().getMinSelectionIndex() > 0));

    this.m_downButton.setEnabled((rowsSelected) && (this.m_table.getSelectionModel().getMaxSelectionIndex() < this.m_table.getRowCount() - 1));
  }

  /**
   * Shared factory giving the side buttons a zero margin and no focus outline.
   */
  public static JButton createButton(String text)
  {
    JButton button = new JButton(text);
    button.setMargin(new Insets(0, 0, 0, 0));
    button.setFocusPainted(false);
    return button;
  }

  /**
   * Shifts every contiguous block of selected rows one row in direction dir, where -1 means up and
   * any other value means down, and moves the selection with the rows. A block already at the
   * table edge stays where it is.
   */
  public static void processMoveRequest(JTable table, int dir) {
    ListSelectionModel selectionModel = table.getSelectionModel();
    if (!selectionModel.isSelectionEmpty()) {
      int rowCount = table.getRowCount();
      GenericTableModel model = (GenericTableModel)table.getModel();
      int[] selRows = table.getSelectedRows();
      int numSelRows = selRows.length;
      if (numSelRows <= 0) {
        return;
      }
      // Splits the sorted selected indices into blocks; for example, selected rows 1, 2 and 5 give
      // begRange [1, 5] and endRange [2, 5].
      List begRange = new ArrayList();
      begRange.add(Integer.valueOf(selRows[0]));
      List endRange = new ArrayList();

      for (int i = 1; i < numSelRows; i++) {
        if (selRows[i] - 1 != selRows[(i - 1)]) {
          begRange.add(Integer.valueOf(selRows[i]));
          endRange.add(Integer.valueOf(selRows[(i - 1)]));
        }
      }
      // The last selected row always closes the final block, so both lists have the same length.
      endRange.add(Integer.valueOf(selRows[(numSelRows - 1)]));

      int ix = begRange.size();
      // Blocks are taken top first when moving up, and the row above each block ends up just below
      // it. Example: rows A B C D with B and C selected become B C A D.
      if (dir == -1) {
        for (int i = 0; i < ix; i++) {
          int begDrag = ((Integer)begRange.get(i)).intValue();

          int endDrag = ((Integer)endRange.get(i)).intValue();
          int endAbove = begDrag - 1;
          if (endAbove < 0) {
            continue;
          }

          selectionModel.removeSelectionInterval(begDrag, endDrag);
          // Moving rows from the top of the block downward carries the row that was above the
          // block down one step per move until it sits below the block.
          for (int j = begDrag; j <= endDrag; j++) {
            model.moveRow(j, j, j - 1);
          }

          // The selection was cleared before moving and is re-added one row higher, so the
          // highlight follows the moved rows.
          selectionModel.addSelectionInterval(endAbove, endDrag - 1);
          Rectangle cellRect = table.getCellRect(endAbove, 0, true);
          table.scrollRectToVisible(cellRect);
        }
      } else {
        // Blocks are taken bottom first when moving down; for example, rows A B C D with B and C
        // selected become A D B C.
        for (int ix1 = ix - 1; ix1 >= 0; ix1--) {
          int begAbove = ((Integer)begRange.get(ix1)).intValue();

          int endAbove = ((Integer)endRange.get(ix1)).intValue();
          int begDrag = begAbove + 1;

          if (endAbove + 1 >= rowCount) {
            continue;
          }

          selectionModel.removeSelectionInterval(begAbove, endAbove);
          // Rows move from the bottom of the block upward, so the row that was below the block is
          // carried up one step per move; the selection is then re-added one row lower.
          for (int j = endAbove; j >= begAbove; j--) {
            model.moveRow(j, j, j + 1);
          }

          selectionModel.addSelectionInterval(begDrag, endAbove + 1);
          Rectangle cellRect = table.getCellRect(endAbove + 1, 0, true);
          table.scrollRectToVisible(cellRect);
        }
      }
    }
  }
}
