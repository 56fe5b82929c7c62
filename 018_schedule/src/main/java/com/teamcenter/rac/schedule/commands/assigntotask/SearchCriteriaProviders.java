package com.teamcenter.rac.schedule.commands.assigntotask;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

/**
 * Displays the search criteria provider properties selected by the user.
 * 
 * 
 */
public class SearchCriteriaProviders extends LabelProvider implements
        ITableLabelProvider, IStructuredContentProvider
{

    public SearchCriteriaProviders()
    {}

    /**
     * No column shows an image.
     */
    public Image getColumnImage(Object obj, int index)
    {
        return null;
    }

    /**
     * Return the column text for the given row data and column
     */
    public String getColumnText(Object obj, int index)
    {
        // Every element must be a Row, and column 0 must hold a non-null value.
        Row row = (Row) obj;
        switch (index)
        {
            case 0:
                return (row.getValue(index)).toString();
            // Columns 1 and 2 always show empty text, whether or not the value parses as a number.
            case 1:
                if (row.getValue(index) != null)
                    try
                    {
                        int numValue = Integer.parseInt(row.getValue(index)
                                .toString());
                        return "";
                    } catch (Exception e)
                    {
                        return "";
                    }
            case 2:
                if (row.getValue(index) != null)
                {
                    try
                    {
                        int numValue = Integer.parseInt(row.getValue(index)
                                .toString());
                        return "";
                    } catch (Exception e)
                    {
                        return "";
                    }
                }
        }
        // Any other column index gives null text.
        return null;
    }

    /**
     * Returns the element at given input
     */
    public Object[] getElements(Object input)
    {
        List<Row> list = new ArrayList<Row>();
        // Only an ArrayList input is shown. Any other input gives an empty table.
        if (input instanceof ArrayList) list = (ArrayList) input;

        return list.toArray();
    }

    public void dispose()
    {

    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
        System.out.println("Input changed");

    }

    public class Row
    {
        protected ArrayList<Object> values = new ArrayList<Object>(3);

        /**
         * add appends in order, so the indexes match the arguments. The row holds four values,
         * with proxyname stored at both index 2 and index 3.
         */
        public Row(String searchCriteria, String count, String proxyname)
        {
            values.add(0, searchCriteria);
            values.add(1, count);
            values.add(2, proxyname);
            values.add(3, proxyname);
        }

        /**
         * Sets the given value and the given index.
         * @param index
         *            index where you want to add the value
         * @param value
         *            The value where you want to add
         */
        public void setValue(int index, Object value)
        {
            // set only replaces an existing slot, so valid indexes are 0 to 3.
            values.set(index, value);
        }

        /**
         * Returns the value at the given index
         * @param index
         *            index of the value
         * @return Object
         */
        public Object getValue(int index)
        {
            return values.get(index);
        }
    }
}
