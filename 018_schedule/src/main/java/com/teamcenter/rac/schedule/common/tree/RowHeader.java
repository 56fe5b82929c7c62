package com.teamcenter.rac.schedule.common.tree;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Row header list that shows the task row numbers beside a table.
 */
public class RowHeader extends JList implements TableModelListener
{
  /**
   * List whose cells line up with the table rows and show their task numbers.
   */
  private JTable table;

  public RowHeader(JTable table, final TaskRowNumberManager rowNumMgr,
          boolean useObject)
  {
    super(new TableRowHeaderModel(table));
    this.table = table;

    // Fixed to the table row height at construction so list cells line up with table rows.
    setFixedCellHeight(table.getRowHeight());
    setFixedCellWidth(preferredHeaderWidth());

    // RowHeaderRenderer paints the numbers for this class
    setCellRenderer(new RowHeaderRenderer(table, rowNumMgr, useObject));

    // Share the selection model of the JTable; do not use a new model
    setSelectionModel(table.getSelectionModel());
    // Registered on the current model only; a model set on the table later is not listened to.
    table.getModel().addTableModelListener(this);
  }

  // ---------------------------------------------------------------//
  // Subclasses - used to create the Row Labels
  // ---------------------------------------------------------------//
  /**
   * Renders the row number of a table row
   */
  static class RowHeaderRenderer extends JLabel implements ListCellRenderer
  {
    private JTable table;

    private ScheduleTreeTable treeTable;

    private Border selectedBorder;

    private Border normalBorder;

    private Font selectedFont;

    private Font normalFont;

    private TaskRowNumberManager numberMgr;

    private boolean useObject;

    /**
     * Also replaces the table header's default renderer as a side effect.
     */
    RowHeaderRenderer(JTable table, TaskRowNumberManager pNumberMgr,
            boolean pUseObject)
    {
      this.table = table;

      if (table instanceof ScheduleTreeTable)
      {
        treeTable = (ScheduleTreeTable) table;
      }

      useObject = pUseObject;

      numberMgr = pNumberMgr;

      normalBorder = UIManager.getBorder("TableHeader.cellBorder");
      selectedBorder = BorderFactory.createRaisedBevelBorder();

      JTableHeader th = table.getTableHeader();
      normalFont = th.getFont();
      // Bold is added to the existing style; italic becomes bold italic.
      selectedFont = normalFont.deriveFont(normalFont.getStyle()
              | Font.BOLD);
      setForeground(th.getForeground());
      setOpaque(true);
      setHorizontalAlignment(LEFT);
      th.setDefaultRenderer(new DefaultTableCellRenderer()
      {
        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column)
        {
          JLabel c = (JLabel) super.getTableCellRendererComponent(table,
                  value, isSelected, hasFocus, row, column);
          // Header cells get the header border and background on every paint.
          c.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
          c.setBackground(th.getBackground());

          return c;
        }
      });
    }

    // Shows the row number, in bold with a raised border when the table row
    // is selected
    @Override
    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus)
    {
      // Reads the table's selection model, which RowHeader shares, instead of isSelected.
      if (table.getSelectionModel().isSelectedIndex(index))
      {
        setFont(selectedFont);
        setBorder(selectedBorder);
      }
      else
      {
        setFont(normalFont);
        setBorder(normalBorder);
      }
      String rNum = null;
      // look up the number by the tree node of the row
      if (useObject && treeTable != null)
      {
        try
        {
          // getPathForRow returns null outside the tree's row range; the resulting exception falls
          // back to the index lookup below.
          DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeTable
                  .getTree().getPathForRow(index).getLastPathComponent();
          int numb = numberMgr.getNumber(node);
          if (numb == -1)
          {
            // no number for this row
            rNum = "";
          }
          else
          {
            rNum = "" + numb;
          }
        }
        catch (Exception e)
        {
          // fall back to the row index below
        }
      }
      // Still null when useObject is off, the table is not a ScheduleTreeTable, or the node lookup
      // threw.
      if (rNum == null)
      {
        int num = numberMgr.getNumber(index);
        if (num == -1)
        {
          // no number for this row
          rNum = "";
        }
        else
        {
          rNum = "" + num;
        }
      }
      setText(rNum);
      return this;
    }
  } // RowHeaderRenderer Class

  // ====================================================================//
  // RowHeader.Class Code //
  // ====================================================================//

  @Override
  public Rectangle getCellBounds(int index0, int index1)
  {
    // Uses the table's row geometry so list painting and scrolling match table rows. Indices may
    // come in either order: rows 5 and 2 at height 20 give y=40, h=80.
    Rectangle aRect0 = table.getCellRect(index0, 0, true);
    Rectangle aRect1 = table.getCellRect(index1, 0, true);

    int y = 0;
    int h = 0;
    if (aRect0.y < aRect1.y)
    {
      y = aRect0.y;
      h = (aRect1.y + aRect1.height) - y;
    }
    else
    {
      y = aRect1.y;
      h = (aRect0.y + aRect0.height) - y;
    }
    return new Rectangle(0, y, getFixedCellWidth(), h);
  }

  // Returns true if the table's scroll pane has a row header view
  public static boolean isRowHeaderVisible(JTable jTable)
  {
    // True only when the table is the view of a JScrollPane whose row header viewport has a view.
    boolean mode = false;
    Container p = jTable.getParent();
    if (p instanceof JViewport)
    {
      Container gp = p.getParent();
      if (gp instanceof JScrollPane)
      {
        JScrollPane scrollPane = (JScrollPane) gp;
        JViewport viewport = scrollPane.getRowHeader();
        if (viewport != null)
        {
          if (viewport.getView() != null)
          {
            mode = true;
          }
          else
          {
            mode = false;
          }
        }
      }
    }
    return mode;
  }

  // Removes the row header from the table's scroll pane
  public static void removeRowHeader(JTable jTable)
  {
    Container p = jTable.getParent();
    if (p instanceof JViewport)
    {
      Container gp = p.getParent();
      if (gp instanceof JScrollPane)
      {
        JScrollPane scrollPane = (JScrollPane) gp;
        // Afterwards isRowHeaderVisible returns false.
        scrollPane.setRowHeader(null);
      }
    }
  }

  /**
   * Builds a new RowHeader on every call; does nothing unless the table is in a scroll pane's
   * viewport.
   */
  public static void setRowHeader(JTable jTable,
          TaskRowNumberManager rowNumMgr, boolean useObject)
  {
    Container p = jTable.getParent();
    if (p instanceof JViewport)
    {
      Container gp = p.getParent();
      if (gp instanceof JScrollPane)
      {
        JScrollPane scrollPane = (JScrollPane) gp;
        RowHeader rowHeaderView = new RowHeader(jTable, rowNumMgr, useObject);
        scrollPane.setRowHeaderView(rowHeaderView);
      }
    }
  }

  // Width needed to show a five-digit row number in the table header font
  private int preferredHeaderWidth()
  {
    int headerWidth;
    // The fixed cell width is the preferred width of this sample text in the header font and
    // border.
    JLabel longestNumberLabel = new JLabel("65356");

    JTableHeader tableRowHeader = table.getTableHeader();
    longestNumberLabel.setBorder(tableRowHeader.getBorder());
    longestNumberLabel.setHorizontalAlignment(SwingConstants.CENTER);
    longestNumberLabel.setFont(tableRowHeader.getFont());

    headerWidth = longestNumberLabel.getPreferredSize().width;

    return headerWidth;
  }

  /**
   * Repaints the row numbers when the table model changes
   */
  @Override
  public void tableChanged(TableModelEvent arg0)
  {
    // Any model change repaints, since numbers depend on row order.
    repaint();
  }

}
