/*
 * Table header that adds click-to-sort, an arrow icon on the sorted column, tooltips for clipped
 * header text and a hook called after the user drags or resizes columns. Sort state lives in the
 * SortingTableColumnModel; the header listens to it for sort changes and to the column model for
 * column changes. Both paths turn the model's sort column, a model index, into a view position
 * kept in visibleSortColumn for the renderer. Column changes are flagged between a left press and
 * release, and moveFinished runs on release only when something changed. The casts require the
 * column model to be a SortingTableColumnModel.
 */
package com.teamcenter.rac.treetable;

import com.teamcenter.rac.util.PopupTriggerAdapter;
import com.teamcenter.rac.util.UpDownArrow;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class JTreeTableHeader extends JTableHeader implements SortOrderListener
{
    /**
     * Set by column model events and cleared on a left press; read on the matching left release.
     */
    private boolean		columnsChanged	= false;
    /**
     * View position of the sorted column, or -1 when no shown column matches the sort column; the
     * renderer compares its column argument with this.
     */
    private int			visibleSortColumn		= -1;


    protected class TableColumnModelHandler implements TableColumnModelListener
    {
        public void columnAdded(TableColumnModelEvent tablecolumnmodelevent)
        {
            flagColumnsChanged();
            // Adding or removing columns shifts view positions, so the sorted column's position is
            // looked up again.
            setVisibleSortColumn(((SortingTableColumnModel) getColumnModel()).getSortColumn());
        }

        public void columnRemoved(TableColumnModelEvent tablecolumnmodelevent)
        {
            flagColumnsChanged();
            setVisibleSortColumn(((SortingTableColumnModel) getColumnModel()).getSortColumn());
        }

        public void columnMarginChanged(ChangeEvent changeevent)
        {
            // A width change moves no column, so only the flag is set and the sort position stays.
            flagColumnsChanged();
        }

        public void columnMoved(TableColumnModelEvent tablecolumnmodelevent)
        {
            // Events whose from and to indices match leave the column order unchanged and are
            // ignored.
            if (tablecolumnmodelevent.getFromIndex() != tablecolumnmodelevent.getToIndex())
            {
                flagColumnsChanged();
                // Update sort column in case they moved the sort order column.
                setVisibleSortColumn(((SortingTableColumnModel) getColumnModel()).getSortColumn());
            }
        }

        public void columnSelectionChanged(ListSelectionEvent listselectionevent)
        {
        }
    }


    protected Icon upIcon	= new UpDownArrow(0);
    protected Icon downIcon	= new UpDownArrow(1);


    /**
     * Passing null makes the JTableHeader constructor call createDefaultColumnModel and so use a
     * SortingTableColumnModel; any other model passed in must be one, since the listener setup
     * below casts it.
     */
    public JTreeTableHeader(TableColumnModel tablecolumnmodel)
    {
        super(tablecolumnmodel);

        // keep track of column moves/resizes for saving column state on move
        // finished
        this.addMouseListener(new PopupTriggerAdapter()
        {
            public void processPopupEvent(final MouseEvent theEvent)
            {
                // View index of the column under the popup point, -1 past the last column;
                // postCustomizationMenu receives it unchanged.
                final int theColumn = JTreeTableHeader.this.getColumnModel().getColumnIndexAtX(theEvent.getX());
                postCustomizationMenu(theColumn, theEvent.getX(), theEvent.getY());
            }
        });
        this.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(final MouseEvent event)
            {
                if (SwingUtilities.isLeftMouseButton(event))
                {
                    // Starts a new gesture so only changes made during this drag count.
                    columnsChanged = false;
                }
            }

            @Override
            public void mouseReleased(final MouseEvent event)
            {
                if (SwingUtilities.isLeftMouseButton(event))
                {
                    if (columnsChanged)
                    {
                        // Runs once per left release after at least one flagged column change.
                        moveFinished();
                    }
                }
            }

            @Override
            public void mouseClicked(final MouseEvent theEvent)
            {
                if (SwingUtilities.isLeftMouseButton(theEvent))
                {
                    final SortingTableColumnModel theColModel = (SortingTableColumnModel) getColumnModel();
                    if (!theColModel.isUserSortingAllowed())
                    {
                        return;
                    }
                    // A click beyond the last column gives -1 and changes no sort.
                    final int theCol = theColModel.getColumnIndexAtX(theEvent.getPoint().x);
                    if (theCol < 0)
                    {
                        return;
                    }
                    final TableColumn theColumn = theColModel.getColumn(theCol);
                    // Clicking the sorted column cycles it: ascending turns to descending, and
                    // descending resets to no sort with column -1; any other column starts
                    // ascending. So three clicks on one column give ascending, descending,
                    // unsorted.
                    if (theColumn.getModelIndex() == theColModel.getSortColumn())
                    {
                        final boolean reset = theColModel.isSortAscending() ? false : true;
                        if (reset)
                        {
                            theColModel.setSortOrder(-1, false); // reset sort order if
                            // descending sort
                            // selected
                        }
                        else
                        {
                            theColModel.setSortAscending(!theColModel.isSortAscending());
                        }
                    }
                    else
                    {
                        theColModel.setSortOrder(theColumn.getModelIndex(), true);
                    }
                }
            }
        });
        // Registering itself makes any sort change, from a click or a call to setSortOrder, update
        // the arrow position.
        addSortOrderListener(this);

        getColumnModel().addColumnModelListener(new TableColumnModelHandler());
    }

    /**
     * flag that columns were changed
     */
    private void flagColumnsChanged()
    {
        columnsChanged = true;
    }

    /**
     * user has changed column order or widths
     */
    protected void moveFinished()
    {
    }

    protected void postCustomizationMenu(final int columnIndex, final int x, final int y)
    {
    }

    @Override
    protected TableColumnModel createDefaultColumnModel()
    {
        return new SortingTableColumnModel();
    }

    @Override
    protected TableCellRenderer createDefaultRenderer()
    {
        final DefaultTableCellRenderer theRenderer = new DefaultTableCellRenderer()
        {
            public final Component getTableCellRendererComponent(final JTable theTable, final Object theValue, final boolean theIsSelectedFlag,
                    final boolean theHasFocusFlag, final int theRow, final int theColumn)
            {
                if (theTable != null)
                {
                    final JTableHeader theHeader = theTable.getTableHeader();
                    if (theHeader != null)
                    {
                        setForeground(theHeader.getForeground());
                        setBackground(theHeader.getBackground());
                        setFont(theHeader.getFont());
                    }
                }

                setText(theValue == null ? "" : theValue.toString());

                // The renderer works on the header's own column model, whatever table it is given.
                final SortingTableColumnModel theColModel = (SortingTableColumnModel) getColumnModel();

                // theColumn is a view position, so it matches visibleSortColumn rather than the
                // model index.
                if (theColumn == visibleSortColumn)
                {
                    setIcon(theColModel.isSortAscending() ? upIcon : downIcon);
                }
                else
                {
                    setIcon(null);
                }

                setBorder(UIManager.getBorder("TableHeader.cellBorder"));
                return this;
            }
        };

        // Text is centred and sits left of the sort arrow.
        theRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        theRenderer.setHorizontalTextPosition(SwingConstants.LEFT);
        return theRenderer;
    }

    @Override
    public String getToolTipText(final MouseEvent theEvent)
    {
        final TableColumnModel theColModel = getColumnModel();
        final int theCol = theColModel.getColumnIndexAtX(theEvent.getPoint().x);

        if (theCol < 0)
        {
            return null;
        }
        final TableColumn theColumn = theColModel.getColumn(theCol);
        final int theWidth = theColumn.getWidth();

        final String theValue = theColumn.getHeaderValue() == null ? null : theColumn.getHeaderValue().toString();
        if (theValue != null)
        {
            final int textWidth = this.getFontMetrics(this.getFont()).stringWidth(theValue);
            // Tooltip only when the header text does not fit with a 4 pixel margin: width 60 and
            // text 58 give 60 < 62 and return the text; width 70 returns null.
            if (theWidth < (textWidth + 4))
            {
                return theValue;
            }
        }

        return null;
    }

    private void setVisibleSortColumn(final int newSortColumn)
    {
        final int theCnt = columnModel.getColumnCount();
        // Starts at -1 so a sort column that no shown column matches, including -1 after a reset,
        // shows no arrow.
        visibleSortColumn = -1;

        for (int i = 0; i < theCnt; ++i)
        {
            TableColumn theColumn = columnModel.getColumn(i);

            // A column with model index 3 shown at view position 1 gives visibleSortColumn 1.
            if (theColumn.getModelIndex() == newSortColumn)
            {
                visibleSortColumn = i;
                break;
            }
        }
        // Repaints so the arrow moves to the new column at once.
        repaint();
    }

    public void sortOrderChanged(SortOrderEvent sortorderevent)
    {
        // The event carries the model index of the sort column, which setVisibleSortColumn maps to
        // a view position.
        setVisibleSortColumn(sortorderevent.getColumn());
    }

    /**
     * Set sort column.
     * 
     * @param newSortColumn
     *            new sort column
     * @param ascending
     *            true to sort ascending
     */
    public void setSortOrder(final int newSortColumn, final boolean ascending)
    {
        ((SortingTableColumnModel) getColumnModel()).setSortOrder(newSortColumn, ascending);
    }

    /**
     * Add a sort order listener.
     * 
     * @param theListener
     *            sort order listener
     */
    public void addSortOrderListener(final SortOrderListener theListener)
    {
        ((SortingTableColumnModel) getColumnModel()).addSortOrderListener(theListener);
    }

    /**
     * Remove a sort order listener.
     * 
     * @param theListener
     *            sort order listener
     */
    public void removeSortOrderListener(final SortOrderListener theListener)
    {
        ((SortingTableColumnModel) getColumnModel()).removeSortOrderListener(theListener);
    }

    protected void processMouseEvent(MouseEvent theEvent)
    {
        // only the left button may drag a column
        if (!SwingUtilities.isLeftMouseButton(theEvent))
        {
            // Clearing the dragged column for any non-left event stops right or middle drags from
            // moving columns; the event still reaches super, so popups and the listeners above
            // still run.
            super.setDraggedColumn(null);
        }

        super.processMouseEvent(theEvent);
    }

}
