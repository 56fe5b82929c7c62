package com.teamcenter.rac.classification.common.table;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;
import com.teamcenter.rac.kernel.ics.ICSView;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Utilities;

/**
 * Pane showing the search result of a classification context as a G4MTable, with the paging
 * buttons below it. {@link #updateTable()} builds a new table for the current (or searched) view;
 * the table loads its first page itself, further pages are loaded by the buttons.
 * <p>
 * A double click on a row shows that object: inside a dialog with a tabbed pane the dialog is
 * switched to its properties tab (the dialog reads the selected row there), otherwise the context
 * reads the row's cursor position.
 */
public class G4MTablePane extends JPanel implements PropertyChangeListener, InterfaceG4MTable
{
    private final AbstractG4MContext m_context;
    private final JScrollPane m_scrollPane;
    private final G4MTableRightButtonsPane m_rightButtonsPane;
    private G4MTable m_table;
    private G4MTableLoadOperation m_tableLoadOperation;
    private boolean m_dndAllowed = true;
    private boolean m_keysRegistered;
    private JTabbedPane m_dialogTabbedPane;
    private int m_dialogPropertiesTabIndex = -1;
    private int m_dialogTableTabIndex = -1;

    public G4MTablePane( AbstractG4MContext context )
    {
        super( new BorderLayout() );
        m_context = context;
        m_scrollPane = new JScrollPane();
        m_rightButtonsPane = new G4MTableRightButtonsPane( context, this );
        m_rightButtonsPane.setBorder( BorderFactory.createEmptyBorder( 5, 0, 5, 0 ) );
        add( m_scrollPane, BorderLayout.CENTER );
        add( m_rightButtonsPane, BorderLayout.SOUTH );
    }

    public AbstractG4MContext getContext()
    {
        return m_context;
    }

    public G4MTable getG4MTable()
    {
        return m_table;
    }

    public boolean isDndAllowed()
    {
        return m_dndAllowed;
    }

    /** Takes effect for tables built by later {@link #updateTable()} calls. */
    public void setDndAllowed( boolean allowed )
    {
        m_dndAllowed = allowed;
    }

    public boolean isTableSelected()
    {
        return m_table != null && m_table.getSelectedRowCount() > 0;
    }

    public void setDialogPropertiesTabIndex( int index )
    {
        m_dialogPropertiesTabIndex = index;
    }

    public void setDialogTabbedPane( JTabbedPane tabbedPane )
    {
        m_dialogTabbedPane = tabbedPane;
    }

    public void setDialogTableTabIndex( int index )
    {
        m_dialogTableTabIndex = index;
    }

    /**
     * The view the table shows: the view of the last search if there is one, else the view of the
     * current object.
     */
    private ICSView getTableView()
    {
        ICSView view = m_context.getViewSearched();
        if( view == null ) {
            ICSApplicationObject appObject = m_context.getICSApplicationObject();
            if( appObject != null ) {
                try {
                    view = appObject.getView();
                }
                catch( RuntimeException e ) {
                    view = null; // no current object yet
                }
            }
        }
        return view;
    }

    /**
     * Replaces the table by a new one for the current search result. Without a view the pane is
     * left empty.
     */
    public void updateTable()
    {
        if( m_table != null ) {
            m_table.clearData();
        }
        m_table = null;
        m_tableLoadOperation = null;
        m_rightButtonsPane.setNextPageButton( false );
        m_rightButtonsPane.setLoadAllButton( false );
        m_rightButtonsPane.setStopLoadAllButton( false );
        m_rightButtonsPane.setPageCountLabel( "" ); //$NON-NLS-1$
        ICSView view = getTableView();
        if( view != null && m_context.getICSApplicationObject() != null ) {
            m_table = new G4MTable( m_context, view, this );
            m_table.addMouseListener( new MouseAdapter() {
                @Override
                public void mouseClicked( MouseEvent e )
                {
                    if( e.getClickCount() == 2 && m_table != null && m_table.rowAtPoint( e.getPoint() ) >= 0 ) {
                        showSelectedObject();
                    }
                }
            } );
            m_scrollPane.setViewportView( m_table );
            if( !m_keysRegistered ) {
                m_keysRegistered = true;
                registerScrollKeys();
            }
        }
        else {
            m_scrollPane.setViewportView( null );
        }
        revalidate();
        repaint();
    }

    private void showSelectedObject()
    {
        if( m_dialogTabbedPane != null && m_dialogPropertiesTabIndex >= 0
            && m_dialogPropertiesTabIndex < m_dialogTabbedPane.getTabCount() ) {
            if( m_dialogTableTabIndex < 0 || m_dialogTabbedPane.getSelectedIndex() == m_dialogTableTabIndex ) {
                m_dialogTabbedPane.setSelectedIndex( m_dialogPropertiesTabIndex );
            }
            return;
        }
        int[] positions = m_table.getSelectedCursorPositions();
        if( positions.length > 0 && positions[0] > 0 ) {
            try {
                m_context.read( positions[0] );
            }
            catch( TCException e ) {
                e.printStackTrace(); // $JL-EXC$
                MessageBox.post( e );
            }
        }
    }

    private void registerScrollKeys()
    {
        m_scrollPane.registerKeyboardAction( new G4MScrollBarAction( m_scrollPane, 1, 1, -1 ),
            KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_UP, 0, false ), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
        m_scrollPane.registerKeyboardAction( new G4MScrollBarAction( m_scrollPane, 1, 1, 1 ),
            KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_DOWN, 0, false ), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
    }

    public G4MTableLoadOperation getOperation()
    {
        return m_tableLoadOperation;
    }

    /**
     * Runs on the operation thread: loads one page or all remaining pages into the table.
     */
    public void loadData( String inputMode, G4MTableLoadOperation tableLoadOperation )
    {
        m_tableLoadOperation = tableLoadOperation;
        final G4MTable table = m_table;
        if( table == null ) {
            return;
        }
        if( LOAD_NEXT_PAGE.equals( inputMode ) ) {
            Utilities.invokeLater( new Runnable() {
                public void run()
                {
                    table.fireNextPage();
                }
            } );
            table.loadNextICOPage();
        }
        else if( LOAD_ALL.equals( inputMode ) ) {
            table.loadAllICOs( tableLoadOperation );
        }
        Utilities.invokeLater( new Runnable() {
            public void run()
            {
                Rectangle cell = table.getCellRect( table.getRowCount(), 0, true );
                table.scrollRectToVisible( cell );
            }
        } );
    }

    /**
     * Runs on the operation thread. The search itself is done by the context, so the criteria are
     * not used: the table loads all objects up to the current cursor position of the context.
     */
    public void loadData( String[] inputLoadCriteria, G4MTableLoadOperation tableLoadOperation )
    {
        m_tableLoadOperation = tableLoadOperation;
        if( m_table != null ) {
            m_table.loadICOsToCursor();
        }
    }

    /**
     * Follows the table's events: the loaded-objects label and which paging buttons apply.
     */
    public void propertyChange( PropertyChangeEvent evt )
    {
        String name = evt.getPropertyName();
        Object newValue = evt.getNewValue();
        if( "ChangeLabel".equals( name ) ) { //$NON-NLS-1$
            m_rightButtonsPane.setPageCountLabel( newValue == null ? "" : newValue.toString() ); //$NON-NLS-1$
        }
        else if( "NextPage".equals( name ) ) { //$NON-NLS-1$
            boolean value = Boolean.TRUE.equals( newValue );
            m_rightButtonsPane.setNextPageButton( !value );
            m_rightButtonsPane.setLoadAllButton( !value );
            m_rightButtonsPane.setStopLoadAllButton( false );
        }
        else if( "LoadAll".equals( name ) ) { //$NON-NLS-1$
            boolean value = Boolean.TRUE.equals( newValue );
            m_rightButtonsPane.setNextPageButton( !value );
            m_rightButtonsPane.setLoadAllButton( !value );
            m_rightButtonsPane.setStopLoadAllButton( value );
        }
        else if( "LoadFinished".equals( name ) ) { //$NON-NLS-1$
            boolean value = Boolean.TRUE.equals( newValue );
            boolean more = m_table != null && m_table.getRowCount() < m_table.getAllICOCount();
            m_rightButtonsPane.setNextPageButton( !value && more );
            m_rightButtonsPane.setLoadAllButton( !value && more );
            m_rightButtonsPane.setStopLoadAllButton( value );
        }
        else if( "TableComplete".equals( name ) ) { //$NON-NLS-1$
            m_rightButtonsPane.setNextPageButton( false );
            m_rightButtonsPane.setLoadAllButton( false );
            m_rightButtonsPane.setStopLoadAllButton( false );
        }
    }
}
