package com.teamcenter.rac.viewer.common;

import com.teamcenter.rac.aif.ComponentTransfer;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.GallerySwtTCDropTargetEffect;
import com.teamcenter.rac.common.SwtTCDropTargetAdapter;
import com.teamcenter.rac.common.SwtTCDropTargetEffect;
import com.teamcenter.rac.common.TCDnDHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.viewer.stylesheet.viewer.AbstractGalleryViewer;
import com.teamcenter.rac.viewer.stylesheet.viewer.TCLinkViewer;

import java.util.ArrayList;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.nebula.widgets.gallery.Gallery;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEffect;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

/**
 * This class provides a number of helper methods.
 * 
 * 
 */
public final class DisplayHelper
{
    /**
     * Only static helpers live here, so instances are never created.
     */
    private DisplayHelper()
    {
        // nop
    }

    /**
     * Sets column sizes so that they match the table width as best as possible.
     * 
     * @param tableWidth
     *            (int) the width of the underlying table.
     * @param table
     *            (Table) the SWT Table control.
     */
    public static final void resizeColumns(final int tableWidth, final Table table)
    {
        if ((table != null) && (!table.isDisposed()) && (tableWidth > 0))
        {
            // Passing null weights makes the sizes come from weights computed out of the column
            // titles and cell texts.
            resizeColumns(tableWidth, null, table);
        }
    }

    /**
     * Sets column sizes so that they match the tree width as best as possible.
     * 
     * @param treeWidth
     *            (int) the width of the underlying tree.
     * @param tree
     *            (Tree) the SWT Tree control.
     */
    public static final void resizeColumns(final int treeWidth, final Tree tree)
    {
        if ((tree != null) && (!tree.isDisposed()) && (treeWidth > 0))
        {
            resizeColumns(treeWidth, null, tree);
        }
    }

    /**
     * Sets column sizes so that they match the table width as best as possible. If the supplied column weights are not
     * {@code null}, then they are used to computed the expected column sizes. Otherwise, the column weights are
     * computed automatically.
     * 
     * @param tableWidth
     *            (int) the width of the underlying table.
     * @param columnWeights
     *            (int[]) the table column weights, if available, otherwise {@code null} if they need to be computed
     *            automatically.
     * @param table
     *            (Table) the SWT Table control.
     */
    public static final void resizeColumns(final int tableWidth, final int[] columnWeights, final Table table)
    {
        if ((table != null) && (!table.isDisposed()) && (tableWidth > 0))
        {
            // computeColumnSizes returns null when the table has no columns, and setColumnSizes
            // then leaves the table untouched.
            setColumnSizes(computeColumnSizes(tableWidth, columnWeights, table), table);
        }
    }

    /**
     * Sets column sizes so that they match the tree width as best as possible. If the supplied column weights are not
     * {@code null}, then they are used to computed the expected column sizes. Otherwise, the column weights are
     * computed automatically.
     * 
     * @param treeWidth
     *            (int) the width of the underlying tree.
     * @param columnWeights
     *            (int[]) the tree column weights, if available, otherwise {@code null} if they need to be computed
     *            automatically.
     * @param tree
     *            (Tree) the SWT Tree control.
     */
    public static final void resizeColumns(final int treeWidth, final int[] columnWeights, final Tree tree)
    {
        if ((tree != null) && (!tree.isDisposed()) && (treeWidth > 0))
        {
            // computeColumnSizes returns null when the tree has no columns, and setColumnSizes
            // then leaves the tree untouched.
            setColumnSizes(computeColumnSizes(treeWidth, columnWeights, tree), tree);
        }
    }

    /**
     * Sets column sizes to the specified size. The specified array specifies the desired width in pixels of each
     * column, in order from left to right.
     * 
     * @param columnSizes
     *            (int[]) the desired column sizes.
     * @param table
     *            (Table) the SWT Table control.
     */
    public static void resizeColumns(final int[] columnSizes, final Table table)
    {
        // No width check here because the sizes are already in pixels. A null or empty array
        // changes nothing.
        if ((table != null) && (!table.isDisposed()))
        {
            setColumnSizes(columnSizes, table);
        }
    }

    /**
     * Sets column sizes to the specified size. The specified array specifies the desired width in pixels of each
     * column, in order from left to right.
     * 
     * @param columnSizes
     *            (int[]) the desired column sizes.
     * @param tree
     *            (Tree) the SWT Tree control.
     */
    public static void resizeColumns(final int[] columnSizes, final Tree tree)
    {
        if ((tree != null) && (!tree.isDisposed()))
        {
            setColumnSizes(columnSizes, tree);
        }
    }

    /**
     * Computes appropriate column weights based on the column names and the values of each row.
     * 
     * @param table
     *            (Table) the SWT table
     * @return the array of column weights
     */
    public static int[] computeColumnWeights(final Table table)
    {
        // The table must be non-null. A table without columns yields null.
        return computeColumnWeights(table.getColumns(), table.getItems());
    }

    /**
     * Computes appropriate column weights based on the column names and the values of each row.
     * 
     * @param tree
     *            (Tree) the SWT tree
     * @return the array of column weights
     */
    public static int[] computeColumnWeights(final Tree tree)
    {
        // The tree must be non-null. A tree without columns yields null.
        return computeColumnWeights(tree.getColumns(), tree.getItems());
    }

    /**
     * Returns null when the table has no columns, so callers must accept a null result.
     */
    private static final int[] computeColumnSizes(final int width, final int[] columnWeights, final Table table)
    {
        int[] columnSizes = null;
        if (table != null)
        {
            if (table.getColumnCount() > 0)
            {
                TableColumn[] columns = table.getColumns();
                if ((columns != null) && (columns.length > 0))
                {
                    columnSizes = computeColumnSizes(width, columnWeights, columns, table.getItems());
                }
            }
        }
        return columnSizes;
    }

    private static final int[] computeColumnSizes(final int width, final int[] columnWeights, final Tree tree)
    {
        int[] columnSizes = null;
        if (tree != null)
        {
            if (tree.getColumnCount() > 0)
            {
                TreeColumn[] columns = tree.getColumns();
                if ((columns != null) && (columns.length > 0))
                {
                    columnSizes = computeColumnSizes(width, columnWeights, columns, tree.getItems());
                }
            }
        }
        return columnSizes;
    }

    /**
     * Distributes the width by weight after reserving, for each column, the widest image shown in
     * it. Supplied weights need at least one entry per column; entries past the column count are
     * ignored.
     */
    private static final int[] computeColumnSizes(final int width, final int[] columnWeights, final Item[] columns, final Item[] rows)
    {
        int[] columnSizes = null;
        int[] weights = columnWeights;
        if (weights == null)
        {
            weights = computeColumnWeights(columns, rows);
        }
        if ((columns != null) && (columns.length > 0))
        {
            // Summarize all the column weights
            int sum_weights = 0;
            // The weights are read by column index, so a shorter weights array throws
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < columns.length; i++)
            {
                sum_weights += weights[i];
            }
            int[] imageWidths = new int[columns.length];
            // Initialize image column width sums
            int sum_imageWidth = 0;
            for (int i = 0; i < columns.length; i++)
            {
                // Force col width start as 0
                imageWidths[i] = 0;
                // Determine if we have images in the rows for each column
                if (rows != null)
                {
                    // Iterate through the tree rows to find the widest
                    // image
                    for (Item row : rows)
                    {
                        // Null rows, and rows that are neither TableItem nor TreeItem, add no
                        // image width.
                        if (row != null)
                        {
                            Image image = null;
                            if (row instanceof TableItem)
                            {
                                image = ((TableItem) row).getImage(i);
                            }
                            if (row instanceof TreeItem)
                            {
                                image = ((TreeItem) row).getImage(i);
                            }
                            if (image != null)
                            {
                                // Save largest width, for any row that
                                // this column
                                imageWidths[i] = Math.max(imageWidths[i], image.getBounds().width);
                            }
                        }
                    }
                }
                // Sum the image widths
                sum_imageWidth += imageWidths[i];
            }
            // Compute extra width
            int extra_width = Math.max(width - sum_imageWidth, 10 * columns.length);
            // Compute extra weight for each column
            double extra_width_weight = extra_width / (double) sum_weights;
            // Allocate array
            columnSizes = new int[columns.length];
            // Compute space for each column
            int usedSpace = 0;
            // Example: width 316, a 16 px icon only in column 0, weights 10, 20, 30. That gives
            // extra 300 and 5 px per weight, so the sizes are 66, 100, 150. If the images alone
            // exceed the width, only 10 px per column is shared out by weight. Each share is
            // truncated, so the total can fall a few pixels short of the width.
            for (int i = 0; i < columns.length; i++)
            {
                // Compute the column size, based on the sum of each
                // column weight and its image
                columnSizes[i] = imageWidths[i] + (int) (weights[i] * extra_width_weight);
                usedSpace += columnSizes[i];
            }
            // Check if not all the allocated space has been used by
            // checking below the required width
            if (usedSpace < width)
            {
                // Take the remaining width, and allocate it to the
                // first column
                columnSizes[0] += width - usedSpace;
            }
        }
        return columnSizes;
    }

    /**
     * Weights are measured in characters. Each column starts at half its title length, at least 6,
     * and is raised to its longest cell text. Returns null for no columns.
     */
    private static final int[] computeColumnWeights(final Item[] columns, final Item[] rows)
    {
        int[] weights = null;
        if ((columns != null) && (columns.length > 0))
        {
            weights = new int[columns.length];
            final int minWeight = 6;
            int maxSize = 0;
            int minSize = 0;
            int colWidth = 0;
            for (int i = 0; i < columns.length; i++)
            {
                // Initialize array entry based on the column title
                weights[i] = Math.max(minWeight, columns[i].getText().length() / 2);
                // Determine the maximum row width for the ith column
                if (rows != null)
                {
                    for (Item row : rows)
                    {
                        if (row != null)
                        {
                            // Rows that are neither TableItem nor TreeItem keep the empty text and
                            // so never raise the weight.
                            String rowText = "";
                            if (row instanceof TableItem)
                            {
                                rowText = ((TableItem) row).getText(i);
                            }
                            if (row instanceof TreeItem)
                            {
                                rowText = ((TreeItem) row).getText(i);
                            }
                            // Save the longest string width
                            weights[i] = Math.max(weights[i], rowText.length());
                        }
                    }
                }
                if (i == 0)
                {
                    // Initialize the sizes with the first column
                    // size
                    maxSize = weights[i];
                    minSize = weights[i];
                }
                else
                {
                    // Track the narrowest and widest column sizes
                    minSize = Math.min(minSize, weights[i]);
                    maxSize = Math.max(maxSize, weights[i]);
                }
                // Summarize the column sizes
                colWidth = colWidth + weights[i];
            }
            // Check to see if the largest column size is larger than 2.5x the
            // min size
            final double larger_column_max_thresh = 2.5;
            // minSize is at least 6, so this division never divides by zero. Example: narrowest 6,
            // widest 30 gives ratio 5 and deficit (30 - 15) / 1.5 = 10. The weights become 16 and
            // 40, which is exactly the 2.5 ratio. The deficit is truncated per column, but the
            // total adds it untruncated.
            if (((maxSize / (double) minSize)) >= larger_column_max_thresh)
            {
                // Compute the extra amount that needs to be added to each
                // column in order not to exceed the threshold ratio
                final double deficit = ((double) maxSize - (minSize * larger_column_max_thresh)) / (larger_column_max_thresh - 1d);
                // Apply deficit to all the columns
                for (int i = 0; i < columns.length; i++)
                {
                    weights[i] += (int) deficit;
                }
                // Adjust sum of column weights
                colWidth = (int) (colWidth + (columns.length * deficit));
            }
            // Check if the first column has enough weight...
            if (weights[0] < (colWidth / columns.length))
            {
                // Compute the new column weights as the balance
                // of the first column
                int newWidth = colWidth - weights[0];
                // A single column never reaches here, because its weight equals the integer
                // average, so n - 1 is never zero. Example: weights 8, 16, 12 give average 12. The
                // first weight becomes 28 / 2 = 14 and the total becomes 42.
                weights[0] = newWidth / (columns.length - 1);
                colWidth = newWidth + weights[0];
            }
        }
        return weights;
    }

    private static final void setColumnSizes(final int[] columnSizes, final Table table)
    {
        if ((columnSizes != null) && (columnSizes.length > 0) && (table != null) && (table.getColumnCount() > 0))
        {
            TableColumn[] columns = table.getColumns();
            setColumnSizes(columnSizes, columns);
        }
    }

    private static final void setColumnSizes(final int[] columnSizes, final Tree tree)
    {
        if ((columnSizes != null) && (columnSizes.length > 0) && (tree != null) && (tree.getColumnCount() > 0))
        {
            TreeColumn[] columns = tree.getColumns();
            setColumnSizes(columnSizes, columns);
        }
    }

    /**
     * Columns past the end of the sizes array reuse its last entry. Sizes {100, 50} on four
     * columns give 100, 50, 50, 50.
     */
    private static final void setColumnSizes(final int[] columnSizes, final Item[] columns)
    {
        if ((columnSizes != null) && (columnSizes.length > 0) && (columns != null) && (columns.length > 0))
        {
            for (int i = 0; i < columns.length; i++)
            {
                int index = Math.min(i, columnSizes.length - 1);
                if (columns[i] instanceof TableColumn)
                {
                    ((TableColumn) columns[i]).setWidth(columnSizes[index]);
                }
                if (columns[i] instanceof TreeColumn)
                {
                    ((TreeColumn) columns[i]).setWidth(columnSizes[index]);
                }
            }
        }
    }

    /**
     * Gets an array representing the column sizes of the specified table.
     * 
     * @param table
     *            (Table) the table to get the column sizes
     * @return the column sizes, in display pixels
     */
    public static final int[] getColumnSizes(final Table table)
    {
        int[] columnSizes = null;
        if ((table != null) && (table.getColumnCount() > 0))
        {
            columnSizes = getColumnSizes(table.getColumns());
        }
        return columnSizes;
    }

    /**
     * Gets an array representing the column sizes of the specified tree.
     * 
     * @param tree
     *            (Tree) the tree to get the column sizes
     * @return the column sizes, in display pixels
     */
    public static final int[] getColumnSizes(final Tree tree)
    {
        int[] columnSizes = null;
        if ((tree != null) && (tree.getColumnCount() > 0))
        {
            columnSizes = getColumnSizes(tree.getColumns());
        }
        return columnSizes;
    }

    /**
     * Entries for items that are neither TableColumn nor TreeColumn stay 0.
     */
    private static final int[] getColumnSizes(final Item[] columns)
    {
        int[] columnSizes = null;
        if ((columns != null) && (columns.length > 0))
        {
            columnSizes = new int[columns.length];
            for (int i = 0; i < columns.length; i++)
            {
                if (columns[i] instanceof TableColumn)
                {
                    columnSizes[i] = ((TableColumn) columns[i]).getWidth();
                }
                if (columns[i] instanceof TreeColumn)
                {
                    columnSizes[i] = ((TreeColumn) columns[i]).getWidth();
                }
            }
        }
        return columnSizes;
    }
    
    /**
     * Uses no accepted-type filter and no relation name. Without a parent viewer there is no
     * filler-area handling.
     */
    public static void addDropSupportToViewer(final StructuredViewer viewer)
    {
        addDropSupportToViewer(viewer, null, null, false, null);
    }

    /**
     * Add the DROP support to the viewer
     * 
     * @param viewer
     *            to add to
     * @param acceptedTypes
     *            An array of objects of type or sub-type that the drag start source control object must be for dragging
     *            to be accepted
     * @param relationName
     *            Relation name to be used in adding the dnd objects
     * @param overwrite
     *            not used
     * @param parentViewer
     *            - The viewer's parent viewer, if viewer is a table viewer of columnar - which is the parent viewer that
     *            shows the parent table of the column we drop on to. This is available when a columnar with this viewer
     *            inside is docked inside a table viewer
     */
    public static void addDropSupportToViewer(final StructuredViewer viewer, final String acceptedTypes[], final String relationName,
            final boolean overwrite, final ContentViewer parentViewer)
    {
        if (viewer == null)
        {
            return;
        }
        // Drop is supported only for gallery and link viewers
        if (viewer instanceof AbstractGalleryViewer || viewer instanceof TCLinkViewer)
        {
            // Only gallery and link viewers get a drop target. Any other viewer is left without
            // one.
            final int dndOps = DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_TARGET_MOVE;
            // Accepts both client components and files from the desktop.
            final Transfer[] dragTransferTypes = new Transfer[] { ComponentTransfer.getInstance(), FileTransfer.getInstance() };
            final SwtTCDropTargetAdapter dropAdaptor = new SwtTCDropTargetAdapter()
            {

                // A drop on an item with data targets that data. A drop on empty space targets the
                // parent viewer's input, but only when a parent viewer exists.
                @Override
                protected InterfaceAIFComponent getTargetComponent(final DropTargetEvent event)
                {
                    // Find the target item
                    final Item item = getDropTargetItem(event);
                    Object target = null;
                    if ((item != null) && (item.getData() != null))
                    {
                        // We have a valid drop target item
                        target = item.getData();
                        // The adapter outlives single drops, so a relation set by an earlier
                        // filler-area drop is cleared here for item drops.
                        setRelation(null);
                    }
                    // If viewer data is null and parentViewer isn't, we dropped into a filler area of the columnar
                    else if (parentViewer != null)
                    {
                        // Need to add support for drop in columnar viewer where you drop into a filler area by dropping
                        // onto the parent of the column (see TCLinkViewer for example of viewer that has columnarviewer
                        // as the container inside a main table viewer)
                        target = AdapterUtil.getAdapter(parentViewer.getInput(), InterfaceAIFComponent.class);
                        final TCComponent[] sourceComps = getSourceComponents(event);
                        ArrayList<String> newAcceptedTypes = new ArrayList<>();
                        boolean accept = TCDnDHelper.canAcceptDroppingTarget(event, acceptedTypes,
                                sourceComps, newAcceptedTypes);
                        if (accept)
                        {
                            setRelation(relationName);
                            // We need to update the list of accepted types, since we dropped the column's objects into
                            // the parent, we can just take the object of the column and append it to the list of
                            // accepted types
                            if(!newAcceptedTypes.isEmpty()) {
                                // The accepted types stay changed on the adapter for later events.
                                // If the helper reports no new types, the previous list is kept.
                                setAcceptedTypes(newAcceptedTypes.toArray(new String[newAcceptedTypes.size()]));
                            }
                        }
                    }
                    return AdapterUtil.getAdapter(target, InterfaceAIFComponent.class);
                }

                // The base timing check must pass first. Item drops keep its result, while
                // filler-area drops are tested again for type acceptance.
                @Override
                protected boolean processIfItsBeenLongEnough(final String targetOperationKey, final DropTargetEvent dropTargetEvent)
                {
                    boolean result = super.processIfItsBeenLongEnough(targetOperationKey, dropTargetEvent);
                    if (!result)
                    {
                        return false;
                    }
                    Item item = getDropTargetItem(dropTargetEvent);
                    if ((item != null) && (item.getData() != null))
                    {
                        // Valid target item of composite, so we accept this drop event
                        return result;
                    }
                    else if (parentViewer != null)
                    {
                        // We need to handle object drops on filler area of the columnar with this viewer as its
                        // container inside a parent table of another viewer
                        final TCComponent[] sourceComps = getSourceComponents(dropTargetEvent);
                        ArrayList<String> newAcceptedTypes = new ArrayList<>();
                        result = TCDnDHelper.canAcceptDroppingTarget(dropTargetEvent,
                                acceptedTypes, sourceComps, newAcceptedTypes);
                        if(!result) {
                            // Showing DROP_NONE gives the user the no-drop feedback for a rejected
                            // filler-area drop.
                            dropTargetEvent.detail = DND.DROP_NONE;
                        }
                    }
                    return result;
                }

                // Only a Gallery control inside a ColumnViewer resolves an item. Every other case
                // returns null, so targeting falls back to the parent viewer.
                @Override
                protected Item getDropTargetItem(final DropTargetEvent dropTargetEvent)
                {
                    Item item = null;
                    if (viewer instanceof ColumnViewer)
                    {
                        Control viewerControl = viewer.getControl();
                        if (viewerControl instanceof Gallery)
                        {
                            final Gallery gallery = (Gallery) viewerControl;
                            // DropTargetEvent x and y are display coordinates, so they are mapped
                            // into the gallery before the hit test.
                            Point dndControlCoord = dropTargetEvent.display.map(
                                    (Control) null /* desktop is origin */, gallery, dropTargetEvent.x, dropTargetEvent.y);
                            item = gallery.getItem(dndControlCoord);
                        }
                    }
                    return item;
                }
            };
            // Install Drop target listener
            final Control control = viewer.getControl();
            // SWT allows only one DropTarget per control, so calling this twice for the same
            // viewer throws an SWTError.
            final DropTarget dropTarget = new DropTarget(control, dndOps);
            dropTarget.setTransfer(dragTransferTypes);
            dropTarget.addDropListener(dropAdaptor);

            DropTargetEffect dropTargetEffect;
            if (control instanceof Gallery)
            {
                // A Gallery gets its own drop-target effect. Every other control uses the generic
                // one.
                dropTargetEffect = new GallerySwtTCDropTargetEffect((Gallery) control);
            }
            else
            {
                dropTargetEffect = new SwtTCDropTargetEffect(control);
            }
            dropTarget.setDropTargetEffect(dropTargetEffect);
        }
    }
}
