/*
 * Places each component of a container in a grid of equal-sized cells, using a dot-separated
 * constraint string given when the component is added: row, column, horizontal alignment and
 * vertical alignment. addLayoutComponent parses that string into an entry and appends it to a
 * list. The sizing and layout methods read entry k as the entry for container component k, so the
 * list's order must match the container's. The grid spans the highest row and column numbers used.
 * Each cell is as big as the largest visible component when sizing, or an equal share of the
 * container when laying out, and each component keeps its preferred size inside its cell.
 */
package com.teamcenter.rac.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class CellLayout implements LayoutManager{

	private int verticalGap;
	private int horizontalGap;
	
	// Holds one Object[5] entry per added component, with slots indexed by ROW..COMPONENT; entry k
	// is read back as the entry of container component k, so the list must stay in container
	// order.
	private List attachmentData;

	private int leftMargin;
	private int rightMargin;
	private int topMargin;
	private int bottomMargin;
	
	// LEFT, RIGHT and CENTER are horizontal alignment values and TOP, BOTTOM and CENTER are
	// vertical ones; LEFT (1) also serves as the default row and column number, and GAP is the
	// default gap in pixels.
	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	public static final int CENTER = 3;
	public static final int TOP = 4;
	public static final int BOTTOM = 5;
	public static final int GAP = 5;

	// Slot indices into an entry, which are also the positions of the dot-separated tokens parsed
	// in addLayoutComponent.
	private static final int ROW = 0;
	private static final int COLUMN = 1;
	private static final int HALIGNMENT = 2;
	private static final int VALIGNMENT = 3;
	private static final int COMPONENT = 4;

	public CellLayout() {
		this(GAP, GAP);
	}

	public CellLayout(int horzarg, int vertarg) {
		this(horzarg, vertarg, 0, 0, 0, 0);
	}


	// Margins are added inside the container's insets on each side. Negative gaps fall back to GAP
	// only here; the setters further down store whatever value they are given.
	public CellLayout(int horzarg, int vertarg, int leftM, int rightM, int topM, int bottomM) {
		horizontalGap = horzarg;
		verticalGap = vertarg;
		if (horzarg < 0) // horizontal gap between components
		{
			horizontalGap = GAP;
		}
		if (vertarg < 0) // vertical gap between components
		{
			verticalGap = GAP;
		}

		attachmentData = new ArrayList();
		leftMargin = leftM;
		rightMargin = rightM;
		topMargin = topM;
		bottomMargin = bottomM;
	}

	// Parses constraints such as "2.3.RIGHT.TOP" as row 2, column 3 (both counted from 1), right
	// and top. Missing tokens keep the defaults of row 1, column 1 and centred both ways, and
	// tokens past the fourth are ignored. An alignment word other than LEFT/RIGHT or TOP/BOTTOM
	// (compared without case) leaves CENTER, and a row or column that is not a number makes
	// Integer.valueOf throw NumberFormatException.
	@Override
	public void addLayoutComponent(String constraints, Component component) {

		Object[] attachment = new Object[5];

		StringTokenizer stringTokenizer = new StringTokenizer(constraints, ".");
		int i = stringTokenizer.countTokens();

		attachment[ROW] = LEFT;
		attachment[COLUMN] = LEFT;
		attachment[HALIGNMENT] = CENTER;
		attachment[VALIGNMENT] = CENTER;
		attachment[COMPONENT] = component;

		for (int j = 0; j < i; j++) {
			String s = stringTokenizer.nextToken();
			switch (j) {
			case ROW:
				attachment[ROW] = Integer.valueOf(s);
				break;

			case COLUMN:
				attachment[COLUMN] = Integer.valueOf(s);
				break;

			case HALIGNMENT:
				if (s.equalsIgnoreCase("LEFT")) {
					attachment[2] = LEFT;
				} else if (s.equalsIgnoreCase("RIGHT")) {
					attachment[2] = RIGHT;
				}
				break;

			case VALIGNMENT:
				if (s.equalsIgnoreCase("TOP")) {
					attachment[3] = TOP;
				} else if (s.equalsIgnoreCase("BOTTOM")) {
					attachment[3] = BOTTOM;
				}
				break;
			}
		}

		// The entry is appended, so it lines up with the component's container index only while
		// components are added at the end, in order.
		attachmentData.add(attachment);
	}

	@Override
	public void removeLayoutComponent(Component comp){
		
		// Walks backwards so that removing an entry does not shift an unvisited entry into the
		// current index; every entry holding this exact component is dropped.
		for (int i = attachmentData.size() - 1; i >= 0; i--) {
			Object aobj[] = (Object[]) attachmentData.get(i);
			if (aobj[COMPONENT] == comp)
				attachmentData.remove(i);
		}
	}

	// Each cell is as wide and tall as the largest visible preferred size, while the grid counts
	// hidden components' rows and columns too. For example, two columns and two rows with a
	// largest size of 100x20, gaps of 5 and no insets or margins give 100*2+5 = 205 wide and
	// 20*2+5 = 45 high.
	@Override
	public Dimension preferredLayoutSize(Container container){
		int numberOfComponents = container.getComponentCount();
		int maxCompWidth = 0;
		int maxCompHeight = 0;
		Insets insets = container.getInsets();

		Dimension dimension = new Dimension(0, 0);

		int row = askNumberOfRows(container);
		int col = askNumberOfColumns(container);

		for (int j = 0; j < numberOfComponents; j++) {
			Component c = container.getComponent(j);
			if (c.isVisible()) {
				Dimension dim = c.getPreferredSize();
				maxCompWidth = Math.max(maxCompWidth, dim.width);
				maxCompHeight = Math.max(maxCompHeight, dim.height);
			}
		}

		dimension.width = maxCompWidth * col + horizontalGap * (col - 1) + insets.left + insets.right + leftMargin + rightMargin;
		dimension.height = maxCompHeight * row + verticalGap * (row - 1) + insets.top + insets.bottom + topMargin + bottomMargin;

		return dimension;
	}

	// Uses the same computation as preferredLayoutSize, but with each visible component's minimum
	// size.
	@Override
	public Dimension minimumLayoutSize(Container container){
		int numberOfComponents = container.getComponentCount();
		int maxCompWidth = 0;
		int maxCompHeight = 0;
		Insets insets = container.getInsets();

		Dimension dimension = new Dimension(0, 0);

		int row = askNumberOfRows(container);
		int col = askNumberOfColumns(container);

		for (int j = 0; j < numberOfComponents; j++) {
			Component c = container.getComponent(j);
			if (c.isVisible()) {
				Dimension dim = c.getMinimumSize();
				maxCompWidth = Math.max(maxCompWidth, dim.width);
				maxCompHeight = Math.max(maxCompHeight, dim.height);
			}
		}

		dimension.width = maxCompWidth * col + horizontalGap * (col - 1) + insets.left + insets.right + leftMargin + rightMargin;
		dimension.height = maxCompHeight * row + verticalGap * (row - 1) + insets.top + insets.bottom + topMargin + bottomMargin;

		return dimension;
	}

	// Splits the space left after insets, margins and gaps evenly into cells, then gives each
	// visible component its preferred size at the spot its alignment picks within its cell.
	@Override
	public void layoutContainer(Container container){
		int numberOfComponents = container.getComponentCount();
		int x = 0;
		int y = 0;
		Insets insets = container.getInsets();
		Dimension dimension = container.getSize();
		int rowCount = askNumberOfRows(container);
		int columnCount = askNumberOfColumns(container);

		// With no row or column there is nothing to place, and returning here keeps the divisions
		// below from dividing by zero.
		if (rowCount == 0 || columnCount == 0)
			return;

		// Uses integer division. For example, a width of 210 with two columns, a gap of 5 and no
		// insets or margins gives (210-5)/2 = 102 per cell, and the leftover pixel stays unused at
		// the far edge.
		int maxWidth = (dimension.width - insets.left - insets.right - leftMargin - rightMargin - (horizontalGap
				* (columnCount - 1)))
				/ columnCount;
		int maxHeight = (dimension.height - insets.top - insets.bottom - topMargin - bottomMargin - (verticalGap
				* (rowCount - 1)))
				/ rowCount;

		for (int i = 0; i < numberOfComponents; i++) {
			Component component = container.getComponent(i);
			Dimension prefDim = component.getPreferredSize();
			if (component.isVisible()) {
				int row = askRow(container, component);
				int col = askColumn(container, component);
				int vertAlign = askVerticalAlignment(i);
				int horzAlign = askHorizontalAlignment(i);

				int widthCellSpace = maxWidth;
				int heightCellSpace = maxHeight;

				// Rows and columns count from 1, so in that example column 2 starts at 1*102 + 1*5
				// = 107.
				int beginX = (col - 1) * (widthCellSpace) + (col - 1)
						* horizontalGap + insets.left + leftMargin;
				int beginY = (row - 1) * heightCellSpace + (row - 1)
						* verticalGap + insets.top + topMargin;

				// Any value other than CENTER or LEFT aligns right. For example, a component 80
				// wide centred in a 102-wide cell gets an offset of (102-80)/2 = 11.
				if (horzAlign == CENTER) {
					x = beginX + (widthCellSpace - prefDim.width)/2;
				} else if (horzAlign == LEFT) {
					x = beginX;
				} else {
					x = beginX + widthCellSpace - prefDim.width;
				}
				// A preferred width larger than the cell makes the offset negative; the clamp
				// keeps the left edge inside the cell, so the component spills to the right
				// instead.
				if (x < beginX) {
					x = beginX;
				}

				// Any value other than CENTER or TOP aligns to the bottom.
				if (vertAlign == CENTER) {
					y = beginY + (heightCellSpace - prefDim.height) / 2;
				} else if (vertAlign == TOP) {
					y = beginY;
				} 

				else {
					y = beginY + (heightCellSpace - prefDim.height);
				}
				// Applies the same clamp vertically, so a component too tall for its cell starts
				// at the cell's top and runs downward.
				if (y < beginY) {
					y = beginY;
				}

				// The size is always the preferred size and is never stretched or shrunk to fit
				// the cell.
				component.setBounds(x, y, prefDim.width, prefDim.height);
			}
		}
	}

	public int getVerticalGap() {
		return verticalGap;
	}

	// A change is only seen at the next layout or size query; nothing here asks the container to
	// lay out again.
	public void setVerticalGap(int verticalGap) {
		this.verticalGap = verticalGap;
	}

	public int getHorizontalGap() {
		return horizontalGap;
	}

	public void setHorizontalGap(int horizontalGap) {
		this.horizontalGap = horizontalGap;
	}

	public int getLeftMargin() {
		return leftMargin;
	}

	public void setLeftMargin(int leftMargin) {
		this.leftMargin = leftMargin;
	}

	public int getRightMargin() {
		return rightMargin;
	}

	public void setRightMargin(int rightMargin) {
		this.rightMargin = rightMargin;
	}

	public int getTopMargin() {
		return topMargin;
	}

	public void setTopMargin(int topMargin) {
		this.topMargin = topMargin;
	}

	public int getBottomMargin() {
		return bottomMargin;
	}

	public void setBottomMargin(int bottomMargin) {
		this.bottomMargin = bottomMargin;
	}

	// Returns the highest row number over one entry per container component, or 0 for an empty
	// container. It reads entry k for every component index k, so the list needs at least as many
	// entries as the container has components.
	private int askNumberOfRows(Container container) {
		int i = container.getComponentCount();
		int j = 0;
		for (int k = 0; k < i; k++) {
			Object aobj[] = (Object[]) attachmentData.get(k);

			if (aobj != null) {
				Integer integer = (Integer) aobj[0];
				j = Math.max(j, integer.intValue());
			}
		}

		return j;
	}

	// Works like askNumberOfRows, but takes the highest column number.
	private int askNumberOfColumns(Container container) {
		int i = container.getComponentCount();
		int j = 0;
		for (int k = 0; k < i; k++) {
			Object aobj[] = (Object[]) attachmentData.get(k);

			if (aobj != null) {
				Integer integer = (Integer) aobj[1];
				j = Math.max(j, integer.intValue());
			}
		}

		return j;
	}

	// Finds the component's index in the container and reads the entry at that same index; returns
	// 0 if the component is not in the container.
	private int askRow(Container container, Component component) {
		int i = container.getComponentCount();
		int j = 0;
		for (int k = 0; k < i; k++) {
			Component component1 = container.getComponent(k);
			if (component1 == component) {
				Object aobj[] = (Object[]) attachmentData.get(k);

				if (aobj != null) {
					Integer integer = (Integer) aobj[0];
					j = integer.intValue();
				}
			}
		}

		return j;
	}

	private int askColumn(Container container, Component component) {
		int i = container.getComponentCount();
		int j = 0;
		for (int k = 0; k < i; k++) {
			Component component1 = container.getComponent(k);
			if (component1 == component) {
				Object aobj[] = (Object[]) attachmentData.get(k);

				if (aobj != null) {
					Integer integer = (Integer) aobj[1];
					j = integer.intValue();
				}
			}
		}

		return j;
	}

	// Reads the alignment slot directly by the container index passed from layoutContainer's loop.
	private int askHorizontalAlignment(int k) {
		int i = 0;
		int j = 0;

		Object aobj[] = (Object[]) attachmentData.get(k);

		if (aobj != null) {
			Integer integer = (Integer) aobj[2];
			i = integer.intValue();
		}

		return i;
	}

	private int askVerticalAlignment(int k) {
		int i = 0;

		Object aobj[] = (Object[]) attachmentData.get(k);

		if (aobj != null) {
			Integer integer = (Integer) aobj[3];
			i = integer.intValue();
		}

		return i;
	}
}
