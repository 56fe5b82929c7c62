package com.teamcenter.rac.util.jface;

import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.UtilPlugin;
import com.teamcenter.rac.util.controls.IColumnBasedControl;
import com.teamcenter.rac.util.controls.IColumnControl;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * This class is intended to allow you to modify the headers of a TableViewer or Table
 * <p>Currently this code provides functionality for enhancing the column headers with icons that indicate
 * sort and/or filter status</p>
 *
 */
public class ColumnViewerHeaderUtil
{
    /**
     * An enum listing sort directions available
     */
    public static enum SORT_DIRECTION {ASCENDING, DESCENDING, NONE};

    /**
     * The data key where the filtered column indices are stored
     */
    public static final String FILTER_COLUMNS = "FilterColumns";

    /**
     * The data key where the filter expression is stored
     */
    public static final String FILTER_EXPRESSION = "FilterExpression";

    /**
     * The data key where the filtered column names are stored
     */
    public static final String FILTER_COLUMN_NAMES = "FilterColumnNames";

    /**
     * The data key where the indexes of the sorted columns are stored
     */
    public static final String SORT_COLUMN_INDICES = "sortColumnIndexes";

    /**
     * The data key where the sorted directions are stored
     */
    public static final String SORT_DIRECTIONS_KEY = "sortDirections";

    /**
     * Allows the active filter/sort indicators to be displayed in the header
     * <p>It is expected that the data of the given columnViewer's control is set with the following keys</p>
     * <ul><li>FILTER_EXPRESSION</li><li>FILTER_COLUMN_NAMES</li></ul>
     * <p>Additionally if sorting is applied to the columnViewer, then the data of the given columnViewer's control is expected to contain the following keys</p>
     * <ul><li>SORT_COLUMN_INDICES</li><li>SORT_DIRECTIONS_KEY</li></ul>
     * <p>If these are not provided, then the table header will show no sort or filter related status. It is
     * your responsibility to update this data as appropriate.</p>
     * @param columnViewer The underlying ColumnViewer that must provide the data and whose header will show the status
     */
    public static void enableHeaderRendering( final ColumnViewer columnViewer )
    {
        // The control must adapt to IColumnBasedControl. Otherwise no paint listener is installed
        // and the headers are never decorated.
        final IColumnBasedControl tableWrapper = AdapterUtil.getAdapter( columnViewer.getControl(), IColumnBasedControl.class );
        if (tableWrapper == null)
        {
            return;
        }

        // Icons and tooltips are recomputed on every Paint event. Updating the widget data
        // therefore takes effect at the next repaint, with no need to reinstall.
        columnViewer.getControl().addListener( SWT.Paint, new Listener()
        {
            @Override
            public void handleEvent( Event event )
            {
                String filterExpression = ( String ) event.widget.getData( FILTER_EXPRESSION );
                final List<String> filterColumnNames = ( List<String> ) event.widget.getData( FILTER_COLUMN_NAMES );
                Item[] columns = tableWrapper.getColumns();

                Integer[] sortColumnIndexes = ( Integer[] ) event.widget.getData( SORT_COLUMN_INDICES );
                SORT_DIRECTION[] sortDirections = ( SORT_DIRECTION[] ) event.widget.getData( SORT_DIRECTIONS_KEY );

                // Missing sort data counts as "no column sorted". Missing filter names count as
                // "no column filtered".
                List<Integer> sortList =  sortColumnIndexes == null ? Collections.<Integer>emptyList() : Arrays.<Integer>asList( sortColumnIndexes );
                List<SORT_DIRECTION> dirList = sortDirections == null ? Collections.<SORT_DIRECTION>emptyList() : Arrays.<SORT_DIRECTION>asList( sortDirections );

                ( ( Table ) event.widget ).setSortColumn( null );

                // i is the column's position. It is matched against the values in
                // SORT_COLUMN_INDICES, which are column positions, not positions within the sort
                // list.
                int i = 0;

                for( Item item : columns )
                {
                    // Filtering is matched by column header text. Sorting is matched by column
                    // position.
                    boolean isFiltered = filterColumnNames == null ? false : filterColumnNames.contains( item.getText() );
                    boolean isSorted = sortList.contains( i );
                    SORT_DIRECTION dir = SORT_DIRECTION.ASCENDING;
                    if(isSorted)
                    {
                        // The two sort arrays are parallel: sortDirections[k] belongs to
                        // sortColumnIndexes[k]. A shorter or missing directions array throws here
                        // once an index matches.
                        dir = dirList.get( sortList.indexOf( i ) );
                    }
                    String imageLocation = null;
                    // Any direction other than ASCENDING, including NONE, shows a down icon.
                    // Filter and sort together use the combined icons.
                    if(isFiltered)
                    {
                        if(isSorted)
                        {
                            imageLocation = dir == SORT_DIRECTION.ASCENDING ? "icons/filter_sort_up_16.png" : "icons/filter_sort_down_16.png";
                        }
                        else
                        {
                            imageLocation = "icons/filter_toggle_16.png";
                        }
                    }
                    else if(isSorted)
                    {
                        imageLocation = dir == SORT_DIRECTION.ASCENDING ? "icons/sort_up_16.png" : "icons/sort_down_16.png";
                    }
                    IColumnControl column = AdapterUtil.getAdapter( item, IColumnControl.class );
                    // Unfiltered columns get an empty tooltip, clearing any earlier filter text.
                    column.setToolTipText( isFiltered ? filterExpression : "" );
                    // A null image removes an icon left over from an earlier paint.
                    item.setImage( imageLocation == null ? null : getImageFromLocation( imageLocation ) );
                    i++;
                }
            }
        } );
    }

    /**
     * The image is created from the UtilPlugin bundle once per path. It is then kept in the shared
     * JFace image registry under that path, so repaints reuse it.
     */
    private static Image getImageFromLocation( String iconPath )
    {
        ImageRegistry registry = JFaceResources.getImageRegistry();
        Image returnImage = registry.get( iconPath );

        if(returnImage == null)
        {
            returnImage = AbstractUIPlugin.imageDescriptorFromPlugin( UtilPlugin.getDefault().getBundle().getSymbolicName(), iconPath ).createImage();
            registry.put( iconPath, returnImage );
        }

        return returnImage;
    }
}
