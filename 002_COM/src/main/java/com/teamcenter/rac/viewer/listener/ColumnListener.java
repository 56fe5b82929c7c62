/*
 * Stores a column viewer's column order and widths as preferences when columns are moved or
 * resized. Each event is handed to one UIJob, which runs on the UI thread after a delay and
 * processes only the most recent stored event. Before saving, the job checks that the column still
 * exists and that the parent is not flagged as changing its columns. It then builds the current id
 * order and width strings and saves them through ViewerHelper only when they differ from what is
 * stored for the input component's type.
 */
package com.teamcenter.rac.viewer.listener;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.providers.node.MultipleObjectsRootNode;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.controls.IColumnBasedControl;
import com.teamcenter.rac.util.controls.IColumnControl;
import com.teamcenter.rac.viewer.Messages;
import com.teamcenter.rac.viewer.view.ViewerHelper;

import java.util.Arrays;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.progress.UIJob;

public class ColumnListener extends ColumnSelectionListener implements ControlListener
{

    /**
     * Delay in milliseconds between the latest column event and the preference update.
     */
    private static final int PREFERENCE_UPDATE_DELAY = 500;
    /**
     * Null with the single-argument constructor, and then updatePreferences returns early, so
     * nothing is ever saved.
     */
    private final ViewerHelper.ViewerHelperInfo m_info;
    /**
     * One job per listener is shared by every move and resize event.
     */
    private final updatePreferenceJob m_UIJob;

    public ColumnListener( ColumnViewer columnViewer )
    {
        this( columnViewer, null );
    }

    public ColumnListener( ColumnViewer columnViewer, ViewerHelper.ViewerHelperInfo info )
    {
        super( columnViewer );
        m_info = info;
        m_UIJob = new updatePreferenceJob( Messages.UPDATE_COLUMN_PREF_JOBNAME );
    }

    /*
     * @see Object#equals()
     */
    public boolean sameViewer( ColumnViewer columnViewer )
    {
        // Compares the viewer this listener was built with against the given one using equals.
        return getViewer().equals( columnViewer );
    }

    @Override
    public void controlMoved( ControlEvent event )
    {
        // Moves and resizes only record the event; all work is deferred to the job.
        m_UIJob.setEvent( event );
    }

    @Override
    public void controlResized( ControlEvent event )
    {
        m_UIJob.setEvent( event );
    }

    private void updatePreferences( ControlEvent event )
    {
        final IColumnControl ccItem = AdapterUtil.getAdapter( event.getSource(), IColumnControl.class );
        // The event is skipped if its source does not adapt to a column control or the underlying
        // item is missing or disposed.
        if( null != ccItem && null != ccItem.getUnderlyingItem() && !ccItem.getUnderlyingItem().isDisposed() )
        {
            final Composite parent = ccItem.getParent();
            // While the parent's "is_cols_changing" flag is TRUE the event is ignored; a missing
            // or false flag lets it through.
            Boolean cols_changing = (Boolean) parent.getData( "is_cols_changing" );
            if( cols_changing != null && cols_changing.booleanValue() )
            {
                return;
            }
            final IColumnBasedControl control = AdapterUtil.getAdapter( parent, IColumnBasedControl.class );
            if( null != control )
            {
                updatePreferences( control );
            }
        }
    }

    /**
     * Saves the column order and widths when they differ from the stored preferences.
     */
    private void updatePreferences( final IColumnBasedControl control )
    {
        final int cols[] = control.getColumnOrder();
        final Object columnIds[] = getViewer().getColumnProperties();
        // If the order and the column properties differ in length, order positions cannot be
        // mapped to ids, so nothing is saved.
        if( columnIds.length != cols.length || null == m_info )
        {
            return;
        }
        final String aIDS[] = new String[cols.length];
        final String aWidths[] = new String[cols.length];
        final int widths[] = new int[cols.length];
        for( int i = 0; i < cols.length; i++ )
        {
            // cols[i] is the index of the column shown at position i; with order {2,0,1} and
            // properties {"a","b","c"}, aIDS becomes {"c","a","b"}.
            aIDS[i] = (String) columnIds[cols[i]];
            final IColumnControl ccItem = AdapterUtil.getAdapter( control.getColumn( cols[i] ), IColumnControl.class );
            // A column that does not adapt to a column control counts as width 0.
            widths[i] = ( ccItem == null ? 0 : ccItem.getWidth() );
            // The stored width is divided by 6 using integer division, so a width of 125 is saved
            // as "20".
            aWidths[i] = Integer.toString( widths[i] / 6 );
        }

        final Object input = getViewer().getInput();
        TCComponent comp = AdapterUtil.getAdapter( input, TCComponent.class );
        // For a multiple-object root, the first element supplies the component whose type keys the
        // preference.
        if( null == comp && input instanceof MultipleObjectsRootNode )
        {
            comp = AdapterUtil.getAdapter( ( (MultipleObjectsRootNode) input ).getElements()[0], TCComponent.class );
        }
        // Without a component there is no type to key the preference, so nothing is saved.
        if( null != comp ) // No preference to be set
        {
            // Saves when the stored id order for this type differs from the current order, or when
            // m_info reports changed widths.
            if( !Arrays.equals( m_info.getTablePreferences().loadPreferences( m_info.getColumnPreference(), comp.getTypeComponent() ), aIDS )
                    || m_info.hasWidthChanged( widths ) )
            {
                ViewerHelper.saveColumnPreferences( comp, aIDS, aWidths, m_info, getViewer() );
            }
        }
    }

    /**
     * Delays the preference update so that only the latest column event is processed.
     */
    private class updatePreferenceJob extends UIJob
    {
        /**
         * @param name
         *            the name of the job
         */
        public updatePreferenceJob( String name )
        {
            super( name );
        }

        private ControlEvent m_LatestEvent;

        public void setEvent( ControlEvent event )
        {
            // The lock is shared with runInUIThread, so the event is stored and taken out
            // atomically.
            synchronized( this )
            {
                m_LatestEvent = event;
            }
            // Each new event schedules the job again after the delay, and the stored event is
            // replaced, so earlier events in a burst are not processed.
            schedule( PREFERENCE_UPDATE_DELAY );
        }

        @Override
        public IStatus runInUIThread( IProgressMonitor monitor )
        {
            final ControlEvent event;
            synchronized( this )
            {
                event = m_LatestEvent;
                // Clearing the field makes a run that finds no newer event do nothing.
                m_LatestEvent = null;
            }
            if( event != null )
            {
                Widget item = AdapterUtil.getAdapter( event.getSource(), Widget.class );
                // The column widget may have been disposed during the delay, in which case no
                // update is made.
                if( null != item && !item.isDisposed() )
                {
                    updatePreferences( event );
                }
            }
            return Status.OK_STATUS;
        }
    }
}
