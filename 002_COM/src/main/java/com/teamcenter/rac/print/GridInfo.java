/*
 * Takes a text snapshot of a Nebula Grid so it can be handed on through IGridInfo: one header
 * string per column, and each item's cell texts. Both arrays follow the grid's on-screen column
 * order, not its creation order. An optional Image can travel with the data, and createImage can
 * capture one from the grid's current pixels.
 */
package com.teamcenter.rac.print;

import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;

public class GridInfo
        implements IGridInfo {

    private String columnNames[];
    private String rowInfo[][];
    private Image image;

    public GridInfo() {
    }

    public GridInfo(Grid grid)
    {
        columnNames = extractColumnNames(grid);
        rowInfo = extractRowData(grid);
    }

    public GridInfo(Grid grid, Image image) {
        columnNames = extractColumnNames(grid);
        rowInfo = extractRowData(grid);
        setImage(image);
    }

    @Override
    public String[] getColumnNames() {
        return columnNames;
    }

    @Override
    public int getRowCount() {
        // rowInfo is set only by the Grid constructors or setRowInfo; after the no-argument or
        // Image-only constructor it stays null until one of those runs.
        return rowInfo.length;
    }

    @Override
    public String[] getRowInfo(int row)
            throws ArrayIndexOutOfBoundsException {
        return rowInfo[row];
    }

    public static String[] extractColumnNames(Grid grid) {
        String names[] = new String[grid.getColumnCount()];
        int z = 0;
        int order[] = grid.getColumnOrder();
        // getColumnOrder lists creation indices in display order, so order {2,0,1} puts column 2's
        // header text in names[0].
        for (int i = 0; i < order.length; i++) {
            int columnIndex = order[i];
            names[z++] = grid.getColumns()[columnIndex].getText();
        }

        return names;
    }

    public static String[][] extractRowData(Grid grid) {
        GridItem items[] = grid.getItems();
        int columnCount = grid.getColumnCount();
        String rows[][] = new String[items.length][columnCount];
        for (int i = 0; i < items.length; i++) {
            GridItem item = items[i];
            int z = 0;
            // Each row uses the same display order as extractColumnNames, so rows[i][j] lies under
            // names[j].
            int order[] = grid.getColumnOrder();
            for (int k = 0; k < order.length; k++) {
                int col = order[k];
                rows[i][z++] = item.getText(col);
            }

        }

        return rows;
    }

    public String[][] getRowInfo() {
        return rowInfo;
    }

    public void setRowInfo(String rowInfo[][]) {
        this.rowInfo = rowInfo;
    }

    public void setColumnNames(String columnNames[]) {
        this.columnNames = columnNames;
    }

    public GridInfo(Image image) {
        setImage(image);
    }

    public void setImage(Image image)
    {


        this.image = image;
    }

    @Override
    public Image getImage() {
        return image;
    }

    public static Image createImage(Grid grid) {
        Rectangle r = grid.getBounds();
        GC gc = new GC(grid);
        Image image = new Image(grid.getDisplay(), r.width, r.height);
        // The image is sized to the grid's bounds and filled from the grid's own area at its
        // origin; the caller owns the returned Image and must dispose it.
        gc.copyArea(image, 0, 0);
        gc.dispose();
        return image;
    }
}
