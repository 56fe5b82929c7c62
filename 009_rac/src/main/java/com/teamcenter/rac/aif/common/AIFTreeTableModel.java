/*
 * Extends a Swing tree model with an ordered list of column identifiers so that a tree can be
 * shown as a table. Column 0 is the tree column, marked by the class AIFTreeTableModel, and is the
 * only editable one. Other cells are read by column id from InterfaceAIFNode nodes that have a
 * component, and edits are written to AIFTreeLine nodes. Each setColumnIdentifiers overload clears
 * the list before rebuilding it.
 */
package com.teamcenter.rac.aif.common;

import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class AIFTreeTableModel extends DefaultTreeModel
{
  /**
   * Holds one AIFIdentifier per column, and the list position is the column number.
   */
  protected Vector columnIdentifiers = new Vector();

  public AIFTreeTableModel(AIFTreeLine line)
  {
   super(line);
   String[] propertyNames = line.getPropertyNames();
   setColumnIdentifiers(propertyNames, propertyNames);
 }
  public AIFTreeTableModel(AIFTreeLine line, String[] propertyNames)
 {
    super(line);
    setColumnIdentifiers(propertyNames, propertyNames);
 }
  public AIFTreeTableModel(AIFTreeLine line, String[][] identifiers)
  {
    super(line);
    setColumnIdentifiers(identifiers);
  }

  /**
   * Matches children by equals, so tree nodes are found by user object; -1 when nothing matches or
   * either argument is null.
   */
  public int getIndexOfChild(Object parent, Object child)
  {
    if ((parent != null) && (child != null))
    {
      int i = getChildCount(parent);
      for (int j = 0; j < i; j++) {
        if (getChild(parent, j).equals(child)) {
          return j;
        }

      }

    }
    return -1;
  }

  public boolean isCellEditable(Object node, int column)
  {
    return getColumnClass(column) == AIFTreeTableModel.class;
  }

  public int getColumnCount()
  {
    return this.columnIdentifiers.size();
  }

  /**
   * A blank name falls back to the column id, then the other id, and stays null if all are absent.
   */
  public String getColumnName(int column)
  {
    AIFIdentifier identifier = (AIFIdentifier)this.columnIdentifiers.elementAt(column);
    String columnName = (String)identifier.getColumnName();
    if ((columnName == null) || (columnName.length() <= 0)) {
      if (identifier.getColumnId() != null)
        columnName = identifier.getColumnId().toString();
      else if (identifier.getOtherId() != null)
        columnName = identifier.getOtherId().toString();
    }

    return columnName;
  }

  public String getColumnID(int column)
  {
    return (String)((AIFIdentifier)this.columnIdentifiers.elementAt(column)).getColumnId();
  }

  public String getColumnOtherID(int column)
  {
    return (String)((AIFIdentifier)this.columnIdentifiers.elementAt(column)).getOtherId();
  }

  public AIFIdentifier getTableColumnIdentifier(int column)
  {
    return (AIFIdentifier)this.columnIdentifiers.elementAt(column);
  }

  public void addColumn(int column, String columnId, String columnName, String otherId)
  {
    AIFIdentifier identifier = new AIFIdentifier(columnId, columnName, otherId);
    // An out-of-range position appends the column.
    if ((column < 0) || (column > getColumnCount()))
      column = getColumnCount();

    this.columnIdentifiers.insertElementAt(identifier, column);
  }

  public void setColumnOtherID(int column, Object otherId)
  {
    if ((otherId != null) && (column >= 0) && (column < getColumnCount()))
      ((AIFIdentifier)this.columnIdentifiers.elementAt(column)).setOtherId(otherId);
  }

  public  void setColumnOtherIDs(Vector otherIds)
  {
    // Sets only as many as both counts allow: 5 ids with 3 columns sets 3.
    int i = otherIds == null ? 0 : otherIds.size(); int k = i > getColumnCount() ? getColumnCount() : i;

    for (int j = 0; j < k; j++)
      ((AIFIdentifier)this.columnIdentifiers.elementAt(j)).setOtherId(otherIds.elementAt(j));
  }

  public  Object getValueAt(Object node, int column)
  {
    String propertyValue = "";
    // The property is cast to String, and a missing or empty value shows as a single space.
    if (((node instanceof InterfaceAIFNode) && (((InterfaceAIFNode)node).getComponent() != null)))
      propertyValue = (String)((InterfaceAIFNode)node).getProperty(getColumnID(column));
    if ((propertyValue == null) || (propertyValue.length() <= 0))
      propertyValue = " ";

    return propertyValue;
  }

  public  void setValueAt(Object value, Object node, int column)
  {
    if ((node instanceof AIFTreeLine))
    {
      AIFTreeLine line = (AIFTreeLine)node;
      String valueText = value.toString();
      // Stores the value's text under the column id.
      line.setProperty(getColumnID(column), valueText);
    }
  }

  public  Object getChild(Object parent, int index)
  {
    Object child = null;
    if ((parent != null) && ((parent instanceof TreeNode)) && (index >= 0))
      child = ((TreeNode)parent).getChildAt(index);

    return child;
  }

  public  int getChildCount(Object parent)
  {
    // Gives -1 for a parent that is not a TreeNode.
    int i = -1;
    if ((parent != null) && ((parent instanceof TreeNode)))
      i = ((TreeNode)parent).getChildCount();

    return i;
  }

  public  Class getColumnClass(int column)
  {
    Class columnClass = null;
    if (column == 0)
      columnClass = AIFTreeTableModel.class;

    if (columnClass == null)
      columnClass = Object.class;

    return columnClass;
  }

  public  void setColumnIdentifiers(String[][] identifiers)
  {
    int i = identifiers == null ? 0 : identifiers.length;
    if (!this.columnIdentifiers.isEmpty())
      this.columnIdentifiers.removeAllElements();

    for (int j = 0; j < i; j++)
    {
      // Each row is {id, name, other id}; a row with only two entries throws on index 2, which is
      // swallowed, so that column has no other id.
      AIFIdentifier identifier = new AIFIdentifier(identifiers[j][0], identifiers[j][1]);
      try
      {
        identifier.setOtherId(identifiers[j][2]);
      }
      catch (Exception exception)
      {
      }
      this.columnIdentifiers.add(identifier);
    }
  }

  public  void setColumnIdentifiers(String[] columnIds, String[] columnNames)
  {
    int i = columnIds == null ? 0 : columnIds.length;
    // Builds only as many columns as the shorter array holds: 4 ids with 3 names give 3 columns.
    int j = columnNames == null ? 0 : columnNames.length; if (i > j)
      i = j;

    if (!this.columnIdentifiers.isEmpty())
      this.columnIdentifiers.removeAllElements();

    for (int k = 0; k < i; k++)
    {
      AIFIdentifier identifier = new AIFIdentifier(columnIds[k], columnNames[k]);
      this.columnIdentifiers.add(identifier);
    }
  }

  public  void setColumnIdentifiers(String[] columnIds, String[] columnNames, String[] otherIds)
  {
    int i = columnIds == null ? 0 : columnIds.length;
    int j = columnNames == null ? 0 : columnNames.length; if (i > j)
      i = j;

    if (!this.columnIdentifiers.isEmpty())
      this.columnIdentifiers.removeAllElements();

    int k = otherIds == null ? 0 : otherIds.length;
    for (int m = 0; m < i; m++)
    {
      AIFIdentifier identifier = new AIFIdentifier(columnIds[m], columnNames[m]);

      // Other ids are optional; columns beyond that array's length get none.
      if (m < k)
        identifier.setOtherId(otherIds[m]);

      this.columnIdentifiers.add(identifier);
    }
  }
}
