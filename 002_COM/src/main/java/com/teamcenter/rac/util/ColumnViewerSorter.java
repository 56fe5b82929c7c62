/*
 * Makes a table column sortable by clicking its header, cycling through ascending, descending and
 * unsorted; subclasses supply doCompare, and the constructor listens for clicks on the column.
 * setSorter moves the table's sort indicator and installs, refreshes or removes this comparator on
 * the viewer, and compare scales doCompare by the stored direction.
 */
package com.teamcenter.rac.util;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Usage: 
 * public class TestDialog extends TitleAreaDialog  {
 *   ...
 *   private class nameColumnSorter extends ColumnViewerSorter
 *   {
 *      public nameColumnSorter(ColumnViewer v, TableColumn c)
 *      {
 *          super(v,c);
 *      }
 * 
 *      protected int doCompare(Viewer page, Object e1, Object e2)
 *      {
 *          TableItem item1 = (TableItem)e1;
 *          TableItem item2 = (TableItem)e2;
 * 
 *          Person p1 = (Person)item1.getData();
 *          Person p2 = (Person)item2.getData();
 * 
 *          return ( p1.getName().compareTo(p2.getName()) );
 *       }
 * 
 *    }    
 *    ....
 *    public Control createDialogArea(Composite parent)
 *    {
 *       ....
 *       TableColumn nameColumn  = new TableColumn( table, SWT.LEFT );
 *       nameColumn.setText("Name");
 *       new nameColumnSorter(m_viewPage, nameColumn);
 *    }
 * }
 * 
 **/
public abstract class ColumnViewerSorter extends ViewerComparator 
{
   /**
    * Also the factor that compare multiplies by, so ASCENDING keeps doCompare's sign and
    * DESCENDING flips it.
    */
   private static final int ASCENDING = 1;
   private static final int NONE = 0;
   private static final int DESCENDING = -1;
   
   /**
    * Each sorter keeps its own direction, which stays set after another column's sorter replaces
    * it on the viewer. Clicking column A twice (descending), then B, then A again takes A to NONE
    * and removes sorting, rather than starting over.
    */
   private int m_direction = NONE;
   private TableColumn m_column;
   private ColumnViewer m_viewer;

   public ColumnViewerSorter(ColumnViewer p_viewer, TableColumn p_column)
   {
       m_column = p_column;
       m_viewer = p_viewer;
       m_column.addSelectionListener(new SelectionAdapter()
       {
           @Override
           public void widgetSelected(SelectionEvent e)
           {
               if ( m_direction == ASCENDING)
               {
                   setSorter(ColumnViewerSorter.this, DESCENDING  );
               }
               else if ( m_direction == DESCENDING)
               {
                   setSorter(ColumnViewerSorter.this, NONE );
               }
               else
               {
                   setSorter(ColumnViewerSorter.this, ASCENDING );
               }
           }
       });
   }

   public void setSorter(ColumnViewerSorter sorter, int direction)
   {
       // NONE takes the comparator off so the viewer shows elements unsorted, and clears the
       // header arrow.
       if ( direction == NONE)
       {
           m_column.getParent().setSortColumn(null);
           m_column.getParent().setSortDirection(SWT.NONE);
           m_viewer.setComparator(null);
           m_direction = direction;
       }
       else
       {
           m_column.getParent().setSortColumn(m_column);
           sorter.m_direction = direction;

           if ( direction == ASCENDING)
           {
               m_column.getParent().setSortDirection(SWT.UP);
           }
           else
           {
               m_column.getParent().setSortDirection(SWT.DOWN);
           }
           // When this comparator is already installed, only the direction changed, so a refresh
           // re-sorts the viewer.
           if ( m_viewer.getComparator() == sorter )
           {
               m_viewer.refresh();
           }
           else
           {
               m_viewer.setComparator( sorter );
           }
       }
   }

   @Override
   public int compare(Viewer p_viewer, Object p_e1, Object p_e2) 
   {
       // A direction of 1 or -1 lets one doCompare serve both orders.
       return m_direction * doCompare( p_viewer, p_e1, p_e2 );
   }

   protected abstract int doCompare(Viewer v, Object e1, Object e2);

}
