/*
 * Captures a Nebula Grid's column headings and cell text as plain string arrays, in the columns'
 * on-screen order, and can also hold an Image, either passed in or made by createImage from the
 * grid's pixels. The constructors fill the fields through the static extract methods, or the
 * setters fill them later; the getters return the stored arrays as they are.
 */
package com.teamcenter.rac.print;

import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;

public class GridInfo implements IGridInfo
{

    public GridInfo()
    {
    }

    public GridInfo(Grid grid)
    {
        // Headings and rows are read with the same column order, so heading j labels cell j of
        // every row.
        columnNames = extractColumnNames(grid);
        rowInfo = extractRowData(grid);
    }
    
    public GridInfo(Grid grid, Image img)
    {
        columnNames = extractColumnNames(grid);
        rowInfo = extractRowData(grid);
        setImage(img);
    }

    public String[] getColumnNames()
    {
        return columnNames;
    }

    public int getRowCount()
    {
        // rowInfo is null after the no-argument and image-only constructors until setRowInfo is
        // called.
        return rowInfo.length;
    }

    public String[] getRowInfo(int rowIndex)
        throws ArrayIndexOutOfBoundsException
    {
        return rowInfo[rowIndex];
    }

    public static String[] extractColumnNames(Grid grid)
    {
        // getColumnOrder lists column indices in display order; for columns A, B, C with C dragged
        // first it is {2, 0, 1}, which gives {"C", "A", "B"}.
        int columnOrder[] = grid.getColumnOrder();
        String columns[] = new String[grid.getColumnCount()];
        int i = 0;
        for(int columnIndex : columnOrder)
        {
            columns[i] = grid.getColumns()[columnIndex].getText();
            i++;
        }

        return columns;
    }

    public static String[][] extractRowData(Grid grid)
    {
        GridItem items[] = grid.getItems();
        int columnOrder[] = grid.getColumnOrder();
        int columnCount = grid.getColumnCount();
        String rows[][] = new String[items.length][columnCount];
        for(int i = 0; i < items.length; i++)
        {
            GridItem item = items[i];
            int j = 0;
            for(int columnIndex : columnOrder)
            {
                // Cell j comes from column columnOrder[j], so with order {2, 0, 1} each row reads
                // C, A, B.
                rows[i][j] = item.getText(columnIndex);
                j++;
            }

        }

        return rows;
    }

    public String[][] getRowInfo()
    {
        return rowInfo;
    }

    public void setRowInfo(String rowInfo[][])
    {
        this.rowInfo = rowInfo;
    }

    public void setColumnNames(String columnNames[])
    {
        this.columnNames = columnNames;
    }

	public GridInfo(Image img)
    {
        setImage(img);
    }
    
    public void setImage(Image img)
    {
    	image = img;
    }
    
    public Image getImage()
    {
    	return image;
    }
    
    /**
     * Copies the grid's area as currently drawn into a new Image of the grid's width and height.
     * The GC is disposed here, and the returned Image is the caller's to dispose.
     */
    public static Image createImage(Grid grid)
    {
    	Rectangle bounds = grid.getBounds();
    	GC gc = new GC(grid);
    	Image image = new Image(grid.getDisplay(), bounds.width, bounds.height);
    	gc.copyArea(image, 0, 0);
    	gc.dispose();
    	
    	return image;
    }

    private String rowInfo[][];
    private String columnNames[];
    private Image image;
}
