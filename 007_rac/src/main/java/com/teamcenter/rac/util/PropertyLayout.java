/*
 * Arranges a container's children in rows and columns, driven by constraint strings such as
 * "2.3.LEFT.TOP.RESIZABLE". Each add parses its string into a record appended in add order and a
 * "row,column" map entry. The layout methods find a component through the map and read its
 * settings through its position in the container, so the order of records and children must agree.
 * Column 1 of every row forms a shared primary column as wide as its widest visible member, later
 * columns follow left to right, and a row whose column-1 component is hidden takes no space. Spare
 * container size is split evenly among resizable cells, and preferred sizes are cached until an
 * add, insert or invalidateLayout clears the cache.
 */
package com.teamcenter.rac.util;

import com.teamcenter.rac.util.log.Debug;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class PropertyLayout implements LayoutManager2 {
    private static final Logger logger = Logger.getLogger(PropertyLayout.class);

    static {
        // Raises this class's logger to DEBUG when the Debug switch named "layout" is on and debug
        // output is not already enabled; that level decides whether layoutContainer logs mismatch
        // details.
        if (!logger.isDebugEnabled() && Debug.isOn("layout")) {
            logger.setLevel(Level.DEBUG);
        }
    }

    /**
     * Highest row number requested by any add or insert, raised further by moveRowDown; removing a
     * component never lowers it, and every row loop runs from 1 up to this value.
     */
    private int numberOfRows;
    /**
     * One record per added component, appended in add order; askRow and the other readers index it
     * by a component's position in the container, so entry i must describe container child i.
     */
    private final List<AttachmentRecord> attachmentData = new ArrayList<AttachmentRecord>();
    private int verticalGap;
    private int horizontalGap;
    private int leftMargin;
    private int rightMargin;
    private int topMargin;
    private int bottomMargin;
    /**
     * Preferred sizes keyed by component identity, built lazily by getSizeCache; null marks the
     * cache stale so the next size query or layout rebuilds it.
     */
    private Map<Component, Dimension> m_sizeCache;
    /**
     * Maps a "row,column" key such as "2,3" to the component in that cell; a later add with the
     * same key replaces the map entry, while both records stay in attachmentData.
     */
    private final Map<String, Component> m_componentCache = new HashMap<String, Component>();
    /**
     * Alignment and attachment codes stored in records; parsing defaults to CENTER (3) on both
     * axes and to PREFERRED (6) for both attachments.
     */
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int CENTER = 3;
    public static final int TOP = 4;
    public static final int BOTTOM = 5;
    public static final int PREFERRED = 6;
    public static final int RESIZABLE = 7;
    /**
     * Positions of the dot-separated tokens in a constraint string, matched against the token
     * counter in the parsing switch.
     */
    private static final int ROW = 0;
    private static final int COLUMN = 1;
    private static final int HALIGNMENT = 2;
    private static final int VALIGNMENT = 3;
    private static final int HATTACHMENT = 4;
    private static final int VATTACHMENT = 5;
    public static final int GAP = 5;

    /**
     * Uses GAP for both gaps and zero for all four margins.
     */
    public PropertyLayout() {
        this(GAP, GAP);
    }

    public PropertyLayout(final int hgap, final int vgap) {
        this(hgap, vgap, 0, 0, 0, 0);
    }

    /**
     * Negative gaps fall back to 5, while margins are stored as given without a range check;
     * margins are added inside the container's insets.
     */
    public PropertyLayout(final int hgap, final int vgap, final int left, final int right, final int top,
            final int bottom) {
        numberOfRows = 0;
        if (hgap < 0) {
            this.horizontalGap = 5;
        } else {
            this.horizontalGap = hgap;
        }
        if (vgap < 0) {
            this.verticalGap = 5;
        } else {
            this.verticalGap = vgap;
        }
        leftMargin = left;
        rightMargin = right;
        topMargin = top;
        bottomMargin = bottom;
    }

    @Override
    public float getLayoutAlignmentX(final Container target) {
        // Both axes report 0.5, so an enclosing layout that honours alignment centres this
        // container.
        return 0.5F;
    }

    @Override
    public float getLayoutAlignmentY(final Container target) {
        return 0.5F;
    }

    @Override
    public void invalidateLayout(final Container target) {
        // Drops only the cached sizes; the cell map, records and row count stay, and the next size
        // query measures the current children again.
        m_sizeCache = null;
    }

    @Override
    public void addLayoutComponent(final Component f, final Object s) {
        // String constraints go to the parser; a null constraint adds no record, so the container
        // then has one more child than attachmentData and layoutContainer logs a mismatch and
        // skips the layout.
        final boolean isRight = s instanceof String;
        if (isRight) {
            addLayoutComponent((String) s, f);
        } else if (s != null) {
            throw new IllegalArgumentException("cannot add to layout: constraint must be a GridBagConstraint");
        }
    }

    // Constraint format: row.column[.halign[.valign[.hattachment[.vattachment]]]]
    @Override
    public void addLayoutComponent(final String name, final Component f) {
        // StringTokenizer treats consecutive dots as one separator, so "2..3" yields row 2, column
        // 3; a row or column token that is not an integer makes Integer.parseInt throw
        // NumberFormatException before anything is stored.
        final StringTokenizer tokens = new StringTokenizer(name, ".");
        final int numberOfTokens = tokens.countTokens();
        int column;
        int rowRequested = column = 1;
        int hAlign = 3;
        int vAlign = 3;
        int hAttachment = 6;
        int vAttachment = 6;
        // Tokens are read by position and words compared ignoring case; unknown words keep their
        // defaults, and tokens after the sixth are ignored because the switch has no default.
        // Example: "3.2.RIGHT.BOTTOM.RESIZABLE" gives row 3, column 2, RIGHT, BOTTOM, resizable
        // horizontally, PREFERRED vertically.
        for (int x = 0; x < numberOfTokens; ++x) {
            final String token = tokens.nextToken();
            switch (x) {
                case ROW: {
                    rowRequested = Integer.parseInt(token);
                    break;
                }
                case COLUMN: {
                    column = Integer.parseInt(token);
                    break;
                }
                case HALIGNMENT: {
                    if (token.equalsIgnoreCase("LEFT")) {
                        hAlign = LEFT;
                    } else if (token.equalsIgnoreCase("RIGHT")) {
                        hAlign = RIGHT;
                    }
                    break;
                }
                case VALIGNMENT: {
                    if (token.equalsIgnoreCase("TOP")) {
                        vAlign = TOP;
                    } else if (token.equalsIgnoreCase("BOTTOM")) {
                        vAlign = BOTTOM;
                    }
                    break;
                }
                case HATTACHMENT: {
                    if (token.equalsIgnoreCase("RESIZABLE")) {
                        hAttachment = RESIZABLE;
                    }
                    break;
                }
                case VATTACHMENT: {
                    if (token.equalsIgnoreCase("RESIZABLE")) {
                        vAttachment = RESIZABLE;
                    }
                    break;
                }
            }
        }
        // The record goes to the end of the list, matching a component that takes the last
        // position in the container; the map entry and raised row count make the cell reachable,
        // and clearing the size cache makes the next query measure it.
        attachmentData.add(new AttachmentRecord(rowRequested, column, hAlign, vAlign, hAttachment, vAttachment, f));
        m_componentCache.put(rowRequested + "," + column, f);
        numberOfRows = Math.max(numberOfRows, rowRequested);
        m_sizeCache = null;
    }

    /**
     * Shifts every component in startingRow and the rows below it down one row, rewriting its map
     * key and the row in its record, then grows the row count by one; insertLayoutComponent uses
     * it to free a row.
     */
    public void moveRowDown(final Container parent, final int startingRow) {
        // Walking from the last row upward moves row r to r+1 only after row r+1 has already left
        // its key, so no entry is overwritten. Example: rows 1 to 3 with startingRow 2 move row 3
        // to 4 first, then row 2 to 3.
        for (int currentRow = askNumberOfRows(parent); currentRow >= startingRow; --currentRow) {
            // The column count comes from askNumberOfColumns, which looks only at visible
            // components, so columns past the highest visible one in a row are not visited.
            for (int numberOfColumns = askNumberOfColumns(parent, currentRow), currentColumn = 1; currentColumn <= numberOfColumns; ++currentColumn) {
                final StringBuilder key = new StringBuilder();
                key.append(currentRow).append(',').append(currentColumn);
                final String stringKey = key.toString();
                final Component c = m_componentCache.get(stringKey);
                if (c != null) {
                    // The record is found through the component's position in parent, so the
                    // component must already be a child of parent.
                    final int index = askIndex(parent, c);
                    m_componentCache.remove(stringKey);
                    key.setLength(0);
                    key.append(currentRow + 1).append(',').append(currentColumn);
                    final String newKey = key.toString();
                    m_componentCache.put(newKey, c);
                    final AttachmentRecord ar = attachmentData.get(index);
                    ar.row++;
                }
            }
        }
        ++numberOfRows;
    }

    /**
     * Parses the constraint exactly as addLayoutComponent does, but first pushes the requested row
     * and all rows below it down one, so the new component gets a freed row rather than sharing
     * it.
     */
    public void insertLayoutComponent(final Container parent, final String name, final Component f) {
        final StringTokenizer tokens = new StringTokenizer(name, ".");
        final int numberOfTokens = tokens.countTokens();
        int column;
        int rowRequested = column = 1;
        int hAlign = 3;
        int vAlign = 3;
        int hAttachment = 6;
        int vAttachment = 6;
        for (int x = 0; x < numberOfTokens; ++x) {
            final String token = tokens.nextToken();
            switch (x) {
                case ROW: {
                    rowRequested = Integer.parseInt(token);
                    break;
                }
                case COLUMN: {
                    column = Integer.parseInt(token);
                    break;
                }
                case HALIGNMENT: {
                    if (token.equalsIgnoreCase("LEFT")) {
                        hAlign = LEFT;
                    } else if (token.equalsIgnoreCase("RIGHT")) {
                        hAlign = RIGHT;
                    }
                    break;
                }
                case VALIGNMENT: {
                    if (token.equalsIgnoreCase("TOP")) {
                        vAlign = TOP;
                    } else if (token.equalsIgnoreCase("BOTTOM")) {
                        vAlign = BOTTOM;
                    }
                    break;
                }
                case HATTACHMENT: {
                    if (token.equalsIgnoreCase("RESIZABLE")) {
                        hAttachment = RESIZABLE;
                    }
                    break;
                }
                case VATTACHMENT: {
                    if (token.equalsIgnoreCase("RESIZABLE")) {
                        vAttachment = RESIZABLE;
                    }
                    break;
                }
            }
        }
        // Shifting happens before the new key is stored, so the new component itself is not moved;
        // as its record is appended last, the component must also be the container's last child
        // for records and children to stay aligned.
        moveRowDown(parent, rowRequested);
        attachmentData.add(new AttachmentRecord(rowRequested, column, hAlign, vAlign, hAttachment, vAttachment, f));
        m_componentCache.put(rowRequested + "," + column, f);
        numberOfRows = Math.max(numberOfRows, rowRequested);
        m_sizeCache = null;
    }

    @Override
    public void removeLayoutComponent(final Component comp) {
        int count = 0;
        int foundAt = -1;
        for (final AttachmentRecord ar : attachmentData) {
            if (ar.component == comp) {
                foundAt = count;
                break;
            }
            ++count;
        }
        if (foundAt >= 0) {
            attachmentData.remove(foundAt);
        }
    }

    @Override
    public Dimension maximumLayoutSize(final Container target) {
        // The maximum equals the preferred size, so enclosing layouts that respect maxima do not
        // grow this container past it.
        return preferredLayoutSize(target);
    }

    @Override
    public Dimension preferredLayoutSize(final Container parent) {
        final Dimension dim = new Dimension(0, 0);
        final Insets insets = parent.getInsets();
        int totalMargins = 0;
        int theNumberVisibleRows = 0;
        final Map<Component, Dimension> cache = getSizeCache(parent);
        for (int numberOfRows = askNumberOfRows(parent), rowIndex = 1; rowIndex <= numberOfRows; ++rowIndex) {
            // Every row from 1 to the row count needs a column-1 component, because its visibility
            // is read here without a null check.
            final Component c = askComponent(parent, rowIndex, 1);
            if (c.isVisible()) {
                final Dimension d = askRowPreferredSize(parent, rowIndex, cache);
                dim.width = Math.max(dim.width, d.width);
                dim.height += d.height;
                ++theNumberVisibleRows;
            }
        }
        if (theNumberVisibleRows > 1) {
            totalMargins += (theNumberVisibleRows - 1) * verticalGap;
        }
        totalMargins += topMargin + bottomMargin;
        dim.width += insets.left + insets.right + leftMargin + rightMargin;
        dim.height += insets.top + insets.bottom + totalMargins;
        return dim;
    }

    /**
     * Returns the shared cache, rebuilding it only after an add, insert or invalidateLayout set it
     * to null; getPreferredSize may add further entries to the returned map.
     */
    private Map<Component, Dimension> getSizeCache(final Container parent) {
        if (m_sizeCache == null) {
            m_sizeCache = cachePreferredSize(parent);
        }
        return m_sizeCache;
    }

    @Override
    public Dimension minimumLayoutSize(final Container parent) {
        final Dimension dim = new Dimension(0, 0);
        final Insets insets = parent.getInsets();
        final Map<Component, Dimension> cache = getSizeCache(parent);
        for (int numberOfRows = askNumberOfRows(parent), rowIndex = 1; rowIndex <= numberOfRows; ++rowIndex) {
            final Component c = askComponent(parent, rowIndex, 1);
            if (c.isVisible()) {
                final Dimension d = askRowMinimumSize(parent, rowIndex, cache);
                dim.width = Math.max(dim.width, d.width);
                dim.height += d.height;
            }
        }
        final int totalMargins = topMargin + bottomMargin;
        dim.width += insets.left + insets.right + leftMargin + rightMargin;
        dim.height += insets.top + insets.bottom + totalMargins;
        return dim;
    }

    @Override
    public void layoutContainer(final Container target) {
        int widthForResizableColumns = 0;
        int heightForResizableRows = 0;
        final int numberOfComponentsInTarget = target.getComponentCount();
        final Insets insets = target.getInsets();
        // Records and children must pair one to one; on a count mismatch no component is moved,
        // and the counts are logged only at debug level.
        if (numberOfComponentsInTarget != attachmentData.size()) {
            logger.error("Mismatch of attachmentData\ndeveloper used add() instead of add(String)");
            if (logger.isDebugEnabled()) {
                logger.debug("Layout manager is: " + getClass().getName() + "\nContainer is: " + target
                        + "\nNumber of component in container is " + numberOfComponentsInTarget
                        + ", number in the layout manager is " + attachmentData.size());
            }
            return;
        }
        final Map<Component, Dimension> cache = getSizeCache(target);
        // The preferred size is the baseline for spare space: askResizableHeight and
        // askResizableWidth share out the container size minus it, and a Separator's width is
        // derived from it.
        final Dimension dim = preferredLayoutSize(target);
        final int primaryColumnWidth = askPrimaryColumnWidth(target, cache);
        // Computed once because the resizable row count does not depend on the current row.
        // Example: container 300 high, preferred 240, two resizable rows give 30 extra height per
        // resizable cell; a container smaller than preferred gives a negative share that shrinks
        // those cells.
        final int resizableHeight = askResizableHeight(target, dim);
        int y = insets.top + topMargin;
        for (int numberOfRows = askNumberOfRows(target), currentRow = 1; currentRow <= numberOfRows; ++currentRow) {
            final Dimension rowDim = askRowPreferredSize(target, currentRow, cache);
            int x = insets.left + leftMargin;
            final Component c = askComponent(target, currentRow, 1);
            if (c.isVisible()) {
                locateComponent(target, c, x, y, primaryColumnWidth, rowDim.height, cache);
                // A Separator in column 1 is stretched over the preferred width minus both
                // margins, starting at the left margin without the left inset, instead of keeping
                // the primary column width.
                if (c instanceof Separator) {
                    final Rectangle r = c.getBounds();
                    r.x = leftMargin;
                    r.width = dim.width - (leftMargin + rightMargin);
                    c.setBounds(r);
                }
                // Starts from the placed height of the column-1 component, so a taller or
                // vertically resized later cell decides how far the row advances.
                int maxRowHeight = c.getHeight();
                x += primaryColumnWidth + horizontalGap;
                final int numberOfColumns = askNumberOfColumns(target, currentRow);
                // The horizontal share is computed per row, because each row divides the spare
                // width among its own resizable columns only.
                widthForResizableColumns = askResizableWidth(target, currentRow, dim);
                for (int currentColumn = 2; currentColumn <= numberOfColumns; ++currentColumn) {
                    // An empty cell yields null here; determineCellSize then returns a zero size
                    // and locateComponent places nothing, so the empty cell still consumes one
                    // horizontal gap.
                    final Component comp = askComponent(target, currentRow, currentColumn);
                    final Dimension cellSize = determineCellSize(target, comp, widthForResizableColumns,
                            resizableHeight, cache);
                    locateComponent(target, comp, x, y, cellSize.width, cellSize.height, cache);
                    maxRowHeight = Math.max(maxRowHeight, cellSize.height);
                    x += cellSize.width + horizontalGap;
                }
                // Rows whose column-1 component is hidden never reach this line, so they take
                // neither height nor a gap.
                y += verticalGap + maxRowHeight;
            }
        }
    }

    /**
     * The gap and margin setters store values without the constructor's negative check and leave
     * the size cache alone, as it holds only component sizes; new values apply on the next size
     * query or layout.
     */
    public int getVerticalGap() {
        return verticalGap;
    }

    public void setVerticalGap(final int verticalGap) {
        this.verticalGap = verticalGap;
    }

    public int getHorizontalGap() {
        return horizontalGap;
    }

    public void setHorizontalGap(final int horizontalGap) {
        this.horizontalGap = horizontalGap;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(final int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    public void setRightMargin(final int rightMargin) {
        this.rightMargin = rightMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(final int topMargin) {
        this.topMargin = topMargin;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public void setBottomMargin(final int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    /**
     * Spare height is the container height minus the preferred height, divided by the number of
     * resizable rows with integer division; with no resizable rows the share is 0.
     */
    private int askResizableHeight(final Container target, final Dimension dim) {
        final Dimension targetDimension = target.getSize();
        final int numberOfResizableRows = askNumberOfResizableRows(target);
        int height;
        if (numberOfResizableRows != 0) {
            height = (targetDimension.height - dim.height) / numberOfResizableRows;
        } else {
            height = 0;
        }
        return height;
    }

    /**
     * Same split over one row's resizable columns. Example: container 500 wide, preferred 400, two
     * resizable columns in the row give 50 each; the remainder of an uneven division is dropped.
     */
    private int askResizableWidth(final Container target, final int rowNumber, final Dimension dim) {
        final Dimension targetDimension = target.getSize();
        final int numberOfResizableColumns = askNumberOfResizableColumns(target, rowNumber);
        int width;
        if (numberOfResizableColumns != 0) {
            width = (targetDimension.width - dim.width) / numberOfResizableColumns;
        } else {
            width = 0;
        }
        return width;
    }

    /**
     * Returns the stored count; the target is not consulted.
     */
    private int askNumberOfRows(final Container target) {
        return numberOfRows;
    }

    /**
     * Counts rows whose column-1 component is visible, the same test the size methods use to
     * decide which rows take space.
     */
    protected int askNumberOfVisibleRows(final Container target) {
        int theNumberOfVisibleRows = 0;
        for (int numberOfRows = askNumberOfRows(target), rowIndex = 1; rowIndex <= numberOfRows; ++rowIndex) {
            final Component c = askComponent(target, rowIndex, 1);
            if (c.isVisible()) {
                ++theNumberOfVisibleRows;
            }
        }
        return theNumberOfVisibleRows;
    }

    /**
     * Returns the highest column number among the row's visible children, read from their records
     * by container position; hidden components therefore add no columns.
     */
    private int askNumberOfColumns(final Container target, final int rowNumber) {
        final int numberOfComponentsInTarget = target.getComponentCount();
        int numberOfColumns = 0;
        for (int currentComponent = 0; currentComponent < numberOfComponentsInTarget; ++currentComponent) {
            if (target.getComponent(currentComponent).isVisible()) {
                // askRow reads the record at the child's container position, relying on records
                // and children sharing the same order.
                if (rowNumber == askRow(currentComponent)) {
                    numberOfColumns = Math.max(askColumn(currentComponent), numberOfColumns);
                }
            }
        }
        return numberOfColumns;
    }

    /**
     * Counts rows holding at least one component whose vertical attachment is RESIZABLE; setting j
     * past the end stops that row's scan, so a row counts once however many such cells it has.
     */
    private int askNumberOfResizableRows(final Container target) {
        int resizableRows = 0;
        for (int numberOfRows = askNumberOfRows(target), i = 1; i <= numberOfRows; ++i) {
            for (int numberOfColumns = askNumberOfColumns(target, i), j = 1; j <= numberOfColumns; ++j) {
                final Component c = askComponent(target, i, j);
                final int index = askIndex(target, c);
                if (index >= 0) {
                    if (askVerticalAttachment(index) == RESIZABLE) {
                        ++resizableRows;
                        j = numberOfColumns + 1;
                    }
                }
            }
        }
        return resizableRows;
    }

    /**
     * Counts the row's columns whose horizontal attachment is RESIZABLE; empty cells give an index
     * of -1 and are skipped.
     */
    private int askNumberOfResizableColumns(final Container target, final int rowNumber) {
        int resizableColumns = 0;
        for (int numberOfColumns = askNumberOfColumns(target, rowNumber), i = 1; i <= numberOfColumns; ++i) {
            final Component c = askComponent(target, rowNumber, i);
            final int index = askIndex(target, c);
            if (index >= 0) {
                if (askHorizontalAttachment(index) == RESIZABLE) {
                    ++resizableColumns;
                }
            }
        }
        return resizableColumns;
    }

    /**
     * Width is the primary column width plus, for each visible later column, one horizontal gap
     * and its preferred width; height is the tallest cell. A hidden column-1 component makes the
     * row 0 by 0. Example: primary width 80, 20-high label and one visible cell 120 by 25, gap 5:
     * 205 by 25.
     */
    private Dimension askRowPreferredSize(final Container target, final int rowNumber,
            final Map<Component, Dimension> cache) {
        final Dimension returnValue = new Dimension(0, 0);
        final int primaryColumnWidth = askPrimaryColumnWidth(target, cache);
        final int numberOfColumns = askNumberOfColumns(target, rowNumber);
        final Component primaryComponent = askComponent(target, rowNumber, 1);
        if (!primaryComponent.isVisible()) {
            return returnValue;
        }
        final Dimension primaryCompDim = getPreferredSize(primaryComponent, cache);
        returnValue.width = primaryColumnWidth;
        returnValue.height = primaryCompDim.height;
        for (int currentColumn = 2; currentColumn <= numberOfColumns; ++currentColumn) {
            final Component c = askComponent(target, rowNumber, currentColumn);
            if (c.isVisible()) {
                final Dimension d = getPreferredSize(c, cache);
                returnValue.width += horizontalGap + d.width;
                returnValue.height = Math.max(returnValue.height, d.height);
            }
        }
        return returnValue;
    }

    /**
     * Mirrors askRowPreferredSize with minimum sizes for the cells, but keeps the preferred-based
     * primary column width and does not test column-1 visibility, which its caller does first.
     */
    private Dimension askRowMinimumSize(final Container target, final int rowNumber,
            final Map<Component, Dimension> cache) {
        final Dimension returnValue = new Dimension(0, 0);
        final int primaryColumnWidth = askPrimaryColumnWidth(target, cache);
        final int numberOfColumns = askNumberOfColumns(target, rowNumber);
        final Component primaryComponent = askComponent(target, rowNumber, 1);
        final Dimension primaryCompDim = primaryComponent.getMinimumSize();
        returnValue.width = primaryColumnWidth;
        returnValue.height = primaryCompDim.height;
        for (int currentColumn = 2; currentColumn <= numberOfColumns; ++currentColumn) {
            final Component c = askComponent(target, rowNumber, currentColumn);
            if (c.isVisible()) {
                final Dimension d = c.getMinimumSize();
                returnValue.width += horizontalGap + d.width;
                returnValue.height = Math.max(returnValue.height, d.height);
            }
        }
        return returnValue;
    }

    /**
     * Widest preferred width among visible column-1 components, so every row starts its second
     * column at the same x.
     */
    private int askPrimaryColumnWidth(final Container target, final Map<Component, Dimension> cache) {
        int primaryColumnWidth = 0;
        for (int numberOfRows = askNumberOfRows(target), rowIndex = 1; rowIndex <= numberOfRows; ++rowIndex) {
            final Component primary = askComponent(target, rowIndex, 1);
            if (primary != null && primary.isVisible()) {
                final Dimension d = getPreferredSize(primary, cache);
                primaryColumnWidth = Math.max(primaryColumnWidth, d.width);
            }
        }
        return primaryColumnWidth;
    }

    /**
     * Looks the cell up by its "row,column" key and returns null for an empty cell; the target is
     * not consulted.
     */
    private Component askComponent(final Container target, final int rowNumber, final int columnNumber) {
        Component comp = null;
        final String key = rowNumber + "," + columnNumber;
        comp = m_componentCache.get(key);
        return comp;
    }

    /**
     * Copies the cached preferred size so the cache entry stays unchanged, adds the shared extra
     * width or height on each resizable axis, and clamps a negative result at 0. Example:
     * preferred width 120 with extra width -150 gives 0.
     */
    private Dimension determineCellSize(final Container target, final Component found, final int widthForResizableColumns,
            final int heightForResizableRows, final Map<Component, Dimension> cache) {
        final Dimension childSize = new Dimension(getPreferredSize(found, cache));
        final int index = askIndex(target, found);
        if (index >= 0) {
            final int horizontalAttachment = askHorizontalAttachment(index);
            final int verticalAttachment = askVerticalAttachment(index);
            if (horizontalAttachment == RESIZABLE) {
                final Dimension dimension = childSize;
                dimension.width += widthForResizableColumns;
                if (childSize.width < 0) {
                    childSize.width = 0;
                }
            }
            if (verticalAttachment == RESIZABLE) {
                final Dimension dimension2 = childSize;
                dimension2.height += heightForResizableRows;
                if (childSize.height < 0) {
                    childSize.height = 0;
                }
            }
        }
        return childSize;
    }

    private void locateComponent(final Container target, final Component found, int x, int y, final int cellWidth,
            final int cellHeight, final Map<Component, Dimension> cache) {
        // Works on a copy of the preferred size, fills the cell on resizable axes, then places the
        // child by alignment; any code other than LEFT or CENTER acts as RIGHT horizontally, and
        // other than TOP or CENTER as BOTTOM vertically. Example: cell 100 wide, child 60 wide:
        // CENTER adds 20 to x, RIGHT adds 40.
        final Dimension childSize = new Dimension(getPreferredSize(found, cache));
        final int index = askIndex(target, found);
        // A component that is not a child of the target is not positioned.
        if (index >= 0) {
            final int horizontal = askHorizontalAlignment(index);
            final int vertical = askVerticalAlignment(index);
            final int horizontalAttachment = askHorizontalAttachment(index);
            final int verticalAttachment = askVerticalAttachment(index);
            if (horizontalAttachment == RESIZABLE) {
                childSize.width = cellWidth;
            }
            if (verticalAttachment == RESIZABLE) {
                childSize.height = cellHeight;
            }
            if (horizontal == LEFT) {
                if (vertical == TOP) {
                    x = x;
                    y = y;
                } else if (vertical == CENTER) {
                    x = x;
                    y += (cellHeight - childSize.height) / 2;
                } else {
                    x = x;
                    y = y + cellHeight - childSize.height;
                }
            } else if (horizontal == CENTER) {
                if (vertical == TOP) {
                    x += (cellWidth - childSize.width) / 2;
                    y = y;
                } else if (vertical == CENTER) {
                    x += (cellWidth - childSize.width) / 2;
                    y += (cellHeight - childSize.height) / 2;
                } else {
                    x += (cellWidth - childSize.width) / 2;
                    y = y + cellHeight - childSize.height;
                }
            } else if (vertical == TOP) {
                x = x + cellWidth - childSize.width;
                y = y;
            } else if (vertical == CENTER) {
                x = x + cellWidth - childSize.width;
                y += (cellHeight - childSize.height) / 2;
            } else {
                x = x + cellWidth - childSize.width;
                y = y + cellHeight - childSize.height;
            }
            // A child larger than its cell gets a negative offset and extends past the cell.
            // Example: cell 30 high, child 40 high, CENTER: y moves up by 5.
            found.setBounds(x, y, childSize.width, childSize.height);
        }
    }

    /**
     * Measures only visible children; hidden ones are measured later by getPreferredSize if they
     * are asked for.
     */
    private Map<Component, Dimension> cachePreferredSize(final Container target) {
        final int numberOfComponents = target.getComponentCount();
        final Map<Component, Dimension> cache = new HashMap<Component, Dimension>(numberOfComponents);
        for (int i = 0; i < numberOfComponents; ++i) {
            final Component c = target.getComponent(i);
            if (c != null && c.isVisible()) {
                cache.put(c, c.getPreferredSize());
            }
        }
        return cache;
    }

    /**
     * Looks the component up by identity; a miss measures it and stores the result, and null
     * yields a fresh zero size that is not cached. The cached Dimension itself is returned, which
     * is why callers copy it before changing it.
     */
    private Dimension getPreferredSize(final Component c, final Map<Component, Dimension> cache) {
        Dimension returnDim = null;
        if (c == null) {
            returnDim = new Dimension();
        } else {
            returnDim = cache.get(c);
            if (returnDim == null) {
                cache.put(c, returnDim = c.getPreferredSize());
            }
        }
        return returnDim;
    }

    /**
     * Linear search by identity over the children, returning -1 when absent; setting i to the
     * count ends the loop at the first match.
     */
    private int askIndex(final Container target, final Component lookFor) {
        final int numberOfComponents = target.getComponentCount();
        int index = -1;
        for (int i = 0; i < numberOfComponents; ++i) {
            if (lookFor == target.getComponent(i)) {
                index = i;
                i = numberOfComponents;
            }
        }
        return index;
    }

    /**
     * Each of these readers takes a container position from askIndex or a child loop and reads the
     * record at that same position.
     */
    private int askRow(final int i) {
        return attachmentData.get(i).row;
    }

    private int askColumn(final int i) {
        return attachmentData.get(i).column;
    }

    private int askHorizontalAlignment(final int i) {
        return attachmentData.get(i).halignment;
    }

    private int askVerticalAlignment(final int i) {
        return attachmentData.get(i).valignment;
    }

    private int askHorizontalAttachment(final int i) {
        return attachmentData.get(i).hattachment;
    }

    private int askVerticalAttachment(final int i) {
        return attachmentData.get(i).vattachment;
    }

    /**
     * Per-component settings parsed from a constraint string; only row changes, through
     * moveRowDown, and component is kept so removeLayoutComponent can find the record by identity.
     */
    private class AttachmentRecord {
        private int row;
        private final int column;
        private final int halignment;
        private final int valignment;
        private final int hattachment;
        private final int vattachment;
        private final Component component;

        private AttachmentRecord(final int row, final int column, final int halignment, final int valignment,
                final int hattachment, final int vattachment, final Component component) {
            this.row = row;
            this.column = column;
            this.halignment = halignment;
            this.valignment = valignment;
            this.hattachment = hattachment;
            this.vattachment = vattachment;
            this.component = component;
        }
    }
}
