/*
 * Sorts tree and table viewer rows on one or more columns, comparing typed property values when
 * they are Comparable and text otherwise. getSortData reads the sort columns from the control. A
 * table may carry parallel sortColumnIndexes and sortDirections arrays in its data for
 * multi-column sorting; trees, and tables without those arrays, use the control's single sort
 * column. compare walks those columns in order until one differs. compareHelper gets each value
 * through getValue, which reads the column's property from the adapted component or, failing that,
 * from the object's property source.
 */
package com.teamcenter.rac.viewer.sorter;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.providers.PropertySourceHelper;
import com.teamcenter.rac.providers.TCComponentLabelProvider;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.jface.ColumnViewerHeaderUtil;
import com.teamcenter.soa.client.model.PropertyDescription;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Sorts based on the data in the supplied viewer columns. With tables that
 * carry multiple sort column indexes more than one column will be used for
 * sorting, with decreasing priority.
 * 
 */
public class PropertyColumnViewerSorter extends ViewerComparator
{
    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.viewers.ViewerComparator#compare(org.eclipse.jface.
     * viewers.Viewer, java.lang.Object, java.lang.Object)
     */
    public int compare(Viewer viewer, Object e1, Object e2)
    {
        int retval = 0;

        // Null (no active sort) and an empty array (unsupported viewer, or no valid index) both
        // leave every pair equal.
        IC_SortData[] sortData = getSortData(viewer);
        if( sortData != null && sortData.length != 0 )
        {
            // Columns are tried in array order, so the first entry has the highest priority and
            // later entries only break ties.
            if( sortData.length > 1 )
            {
                for( int i = 0; i < sortData.length; i++ )
                {
                    retval = compareHelper(viewer, e1, e2, sortData[i]);
                    if( retval != 0 )
                    {
                        return retval;
                    }
                }
            }

            // Basic Sort only one level deep
            retval = compareHelper(viewer, e1, e2, sortData[0]);
        }
        return retval;
    }
    
    private int compareHelper(Viewer viewer, Object e1, Object e2, IC_SortData sortData)
    {
        int ret = 0;
        
        if( sortData != null && sortData.m_sortColumn >= 0 )
        {
            // SWT.DOWN swaps the elements, which inverts the order: values 3 for e1 and 5 for e2
            // compare as 5 against 3, which is positive, so e1 sorts after e2.
            Object rightElement = sortData.m_sortDirection == SWT.DOWN ? e2 : e1;
            Object leftElement = sortData.m_sortDirection == SWT.DOWN ? e1 : e2;

            Object text1 = getValue(rightElement, sortData.m_propertyName, sortData.m_sortColumn, viewer);
            Object text2 = getValue(leftElement, sortData.m_propertyName, sortData.m_sortColumn, viewer);
            // Comparable values keep their own natural order instead of text order; a Comparable
            // text1 against a null text2 gives 1, so in ascending order the row with the null
            // value comes first.
            if( text1 instanceof Comparable )
            {
                if (text2 == null)
                {
                    ret = 1;
                }
                else
                {
                    ret = ((Comparable)text1).compareTo(text2);
                }
            }
            else
            {
                // Reached when text1 is null or not Comparable; nulls become empty strings, and
                // the base comparator, given no viewer, compares the pair by their string forms.
                if (text1 == null)
                {
                    text1 = "";
                }
                
                if (text2 == null)
                {
                    text2 = "";
                }
                
                ret = super.compare(null, text1, text2);
            }
        }
        return ret;
    }
    
    /**
     * Returns the value used for comparison, or null when nothing can be read; object and
     * propertyName must not be null, which the asserts enforce.
     */
    protected Object getValue(Object object, String propertyName, int columnIdx, Viewer viewer)
    {
        Assert.isNotNull(object);
        Assert.isNotNull(propertyName);
                
        Object retValue = null;
        
        final TCComponent targetComponent = AdapterUtil.getAdapter(object, TCComponent.class);
        if( targetComponent != null )
        {
            // The component is queried with this reduced name; the property-source fallback below
            // uses the full column property name.
            final String dp1Name = Utilities.extractPropertyName(propertyName);
            // A relation column sorts on the display name of the object's component context; an
            // object with no context falls through to the normal property lookup.
            if( dp1Name.equalsIgnoreCase("relation") )
            {
                AIFComponentContext context = getComponentContext(object);
                if( context != null )
                {
                    return context.getContextDisplayName();
                }
            }
            
            // A component that lacks the property drops to the property-source fallback instead of
            // returning null.
            if( targetComponent.isValidPropertyName(dp1Name) )
            {
                PropertyDescription prop = targetComponent.getTypeComponent().getPropDesc(dp1Name);
                
                // For type code 8 the displayable value is read first, then replaced by the text
                // the column shows when this column's label provider is a TCComponentLabelProvider
                // or a ColumnLabelProvider.
                if( prop.getType() == 8 )
                {
                    // A failed read is logged and leaves retValue null, which compareHelper then
                    // handles as a null value.
                    try
                    {
                        retValue = targetComponent.getPropertyDisplayableValue(dp1Name);
                    }
                    catch( Exception e )
                    {
                        Logger.getLogger(PropertyColumnViewerSorter.class).error(e.getLocalizedMessage(), e);
                    }
                    
                    if( viewer instanceof ColumnViewer )
                    {
                        ColumnViewer columnViewer = (ColumnViewer)viewer;
                        // columnIdx is the sort column's index, so this is the label provider of
                        // the column being sorted.
                        CellLabelProvider cellLabelProvider = columnViewer.getLabelProvider(columnIdx);
                        String columnPropertyName = null;
                        if( cellLabelProvider instanceof TCComponentLabelProvider )
                        {
                            // Reads the label provider's own property name through the original
                            // object rather than the adapted component.
                            columnPropertyName = ((TCComponentLabelProvider) cellLabelProvider).getPropertyName();
                            retValue = PropertySourceHelper.getText(object, columnPropertyName);
                        }
                        else if( cellLabelProvider instanceof ColumnLabelProvider )
                        {
                            ColumnLabelProvider columnLabelProvider = (ColumnLabelProvider)cellLabelProvider;
                            // A generic column label provider is given the adapted component.
                            retValue = columnLabelProvider.getText(targetComponent);
                        }
                    }
                }
                else if( TCProperty.isReferenceType(prop.getType()) )
                {
                    try
                    {
                        // Reference properties sort on their displayable text.
                        retValue = targetComponent.getPropertyDisplayableValue(dp1Name);
                    }
                    catch( Exception e )
                    {
                        Logger.getLogger(PropertyColumnViewerSorter.class).error(e.getLocalizedMessage(), e);
                    }
                }
                else
                {
                    TCProperty tcProp;
                    try
                    {
                        // Other properties sort on their raw property data, so a Comparable data
                        // value is compared by its own order in compareHelper.
                        tcProp = targetComponent.getTCProperty(dp1Name);
                        if( tcProp != null )
                        {
                            retValue = tcProp.getPropertyData();
                        }
                    }
                    catch( TCException e )
                    {
                        Logger.getLogger(PropertyColumnViewerSorter.class).error(e.getLocalizedMessage(), e);
                    }
                }
                
                // Once the property is valid, the result is returned even when it is null, and the
                // property-source fallback is skipped.
                return retValue;
            }
        }

        // Fallback for objects that do not adapt to a component, lack the property, or are
        // relation rows without a context.
        final IPropertySource propSource = AdapterUtil.getAdapter(object, IPropertySource.class);
        if( propSource != null )
        {
            // The descriptor is found by the full column property name, using the type service's
            // property comparator to match it.
            final TCTypeService typeService = OSGIUtil.getService(Activator.getDefault(),	TCTypeService.class);
            final IPropertyDescriptor descriptor = PropertySourceHelper.getPropertyDescriptor(propSource, propertyName, typeService.getPropertyComparator());
            if( descriptor != null )
            {
                final Object id = descriptor.getId();
                retValue = propSource.getPropertyValue(id);
            }
        }
        
        return retValue;
    }
    
    protected AIFComponentContext getComponentContext(Object object)
    {
        // By default the relation context comes from adapting the object to AIFComponentContext.
        return AdapterUtil.getAdapter(object, AIFComponentContext.class);
    }

    /*
     * Get the sort data for the viewer's sort column or sort columns.
     */
    private IC_SortData[] getSortData(Viewer viewer)
    {
        // Trees give at most one entry; tables give several when multi-column data is present.
        List<IC_SortData> sortData = new ArrayList<IC_SortData>();
        
        // grab the tree out of the viewer
        if( viewer instanceof TreeViewer )
        {
            final TreeViewer treeViewer = (TreeViewer) viewer;
            final Tree tree = treeViewer.getTree();

            // get the sort column
            final TreeColumn sortColumn = tree.getSortColumn();
            // Returns null, not an empty array, when there is no active sort; compare treats both
            // the same.
            if( sortColumn == null || tree.getSortDirection() == SWT.NONE )
            {
                return null;
            }
            
            // loop through each column
            for( int i = 0; i < tree.getColumnCount(); i++ )
            {
                if( sortColumn == tree.getColumn(i) )
                {
                    sortData.add(new IC_SortData(i, tree.getSortDirection(), treeViewer.getColumnProperties()));
                    break;
                }
            }
        }
        else if( viewer instanceof TableViewer )
        {
            final TableViewer tableViewer = (TableViewer) viewer;
            final Table table = tableViewer.getTable();

            // get the sort column
            Integer[] columnIndexes = (Integer[])table.getData("sortColumnIndexes");
            
            // if MultiColumn sorting available
            if(columnIndexes != null)
            {
                // sortDirections must run parallel to columnIndexes and be at least as long;
                // ASCENDING maps to SWT.UP and any other direction to SWT.DOWN.
                ColumnViewerHeaderUtil.SORT_DIRECTION[] sortDirections = (ColumnViewerHeaderUtil.SORT_DIRECTION[])table.getData("sortDirections");
                for(int i=0; i < columnIndexes.length; i++) 
                {
                    // Out-of-range indexes are skipped: with 4 columns, indexes {2, 7, 0} give
                    // entries for column 2 and then column 0, and all-invalid indexes give an
                    // empty array.
                    if(columnIndexes[i] > -1 && columnIndexes[i] < table.getColumnCount())
                    {
                    	sortData.add(new IC_SortData(columnIndexes[i], sortDirections[i].equals(ColumnViewerHeaderUtil.SORT_DIRECTION.ASCENDING)	? SWT.UP : SWT.DOWN, tableViewer.getColumnProperties()));
                    }
                }
            }
            else
            {
                // Without multi-column data the table behaves like a tree, with one column taken
                // from its sort column and direction.
                final TableColumn sortColumn = table.getSortColumn();
                if( sortColumn == null || table.getSortDirection() == SWT.NONE )
                {
                    return null;
                }
                
                // loop through each column to only find one sort column
                for( int i = 0; i < table.getColumnCount(); i++ )
                {
                    if( sortColumn == table.getColumn(i) )
                    {
                        sortData.add(new IC_SortData(i, table.getSortDirection(), tableViewer.getColumnProperties()));
                        break;
                    }
                }
            }
        }
        else
        {
            // Any other viewer kind gives an empty array.
            Logger.getLogger(PropertyColumnViewerSorter.class).warn("Unsupported viewer class: " + viewer.getClass());
        }

        return sortData.toArray(new IC_SortData[sortData.size()]);
    }

    /*
     * Sort data
     */
    private static final class IC_SortData
    {
        private final int m_sortColumn;
        private final int m_sortDirection;
        private final String m_propertyName;

        /*
         * Constructor
         */
        private IC_SortData(int sortColumn, int sortDirection, Object[] columnProperties)
        {
            m_sortColumn = sortColumn;
            m_sortDirection = sortDirection;
            // The property name is the viewer's column property at the sort index, so the viewer
            // needs a String column property for each column; otherwise this cast or index fails.
            m_propertyName = (String)columnProperties[m_sortColumn];
        }
    }
}
