/*
 * Draws horizontal percentage bars behind a cell's content, then lets the wrapped painter draw on
 * top. paintCell casts the cell's data value to a compare-materials parameter item and picks a
 * path from its parameter type. Double and Substance items get a gradient bar sized from the
 * item's min percentage, plus a second half-height bar from its max percentage when min and max
 * differ. Table, curve and string items get a full-cell flat fill. Colors come from the cell style
 * through getColor, with built-in defaults when a style leaves them unset.
 */
package com.teamcenter.rac.imm.compare.nattable.painter.cell.decorator;

import com.teamcenter.rac.imm.compare.data.MDSCompareMaterialsParameterItem;
import com.teamcenter.rac.imm.compare.data.MDSCompareMaterialsParameterType;

import org.eclipse.nebula.widgets.nattable.config.IConfigRegistry;
import org.eclipse.nebula.widgets.nattable.layer.cell.ILayerCell;
import org.eclipse.nebula.widgets.nattable.painter.cell.CellPainterWrapper;
import org.eclipse.nebula.widgets.nattable.painter.cell.ICellPainter;
import org.eclipse.nebula.widgets.nattable.style.CellStyleUtil;
import org.eclipse.nebula.widgets.nattable.style.ConfigAttribute;
import org.eclipse.nebula.widgets.nattable.util.GUIHelper;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Pattern;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.widgets.Display;

public class ColumnBarCellDecorator extends CellPainterWrapper {

	/**
	 * Colors are looked up in the cell style by these attributes; when one is unset, the matching
	 * default below is used.
	 */
	public static final ConfigAttribute<Color> PERCENTAGE_BAR_COMPLETE_REGION_START_COLOR = new ConfigAttribute<Color>();

	public static final ConfigAttribute<Color> PERCENTAGE_BAR_COMPLETE_REGION_END_COLOR = new ConfigAttribute<Color>();

	/**
	 * This color has no default, so the area right of a bar stays unpainted unless a style sets
	 * it.
	 */
	public static final ConfigAttribute<Color> PERCENTAGE_BAR_INCOMPLETE_REGION_COLOR = new ConfigAttribute<Color>();

	/**
	 * Used instead of the normal start color when the min or max value is below zero.
	 */
	public static final ConfigAttribute<Color> PERCENTAGE_BAR_COMPLETE_REGION_NEGATIVE_START_COLOR = new ConfigAttribute<Color>();

	public static final ConfigAttribute<Color> PERCENTAGE_BAR_COMPLETE_REGION_NEGATIVE_END_COLOR = new ConfigAttribute<Color>();

	private static final Color DEFAULT_COMPLETE_REGION_NEGATIVE_START_COLOR = GUIHelper.getColor(new RGB(187, 216, 254));

	private static final Color DEFAULT_COMPLETE_REGION_START_COLOR = GUIHelper.getColor(new RGB(254, 216, 187));
	
	/**
	 * Default start color for the lower bar that shows the max value.
	 */
	private static final Color DEFAULT_COMPLETE_REGION_START_COLOR_MAX_RANGE = GUIHelper.getColor(new RGB(255, 0, 187));

	public ColumnBarCellDecorator(ICellPainter interiorPainter) {
		super(interiorPainter);
	}

	@Override
	public void paintCell(ILayerCell cell, GC gc, Rectangle rectangle, IConfigRegistry configRegistry) {

		MDSCompareMaterialsParameterItem item = null;
		// The data value must be a MDSCompareMaterialsParameterItem, or the cast throws
		// ClassCastException.
		item = (MDSCompareMaterialsParameterItem) cell.getDataValue();

		switch (item.getParameterType()) {
			case Double:
				paintDoubleValue(item, cell, gc, rectangle, configRegistry);
				break;
			case SmartTable:
			case SmartCurve:
			case String:
				paintXYTableValue(cell, gc,rectangle, configRegistry);
				break;
			case Substance:
				paintDoubleValue(item, cell, gc, rectangle, configRegistry);
				break;

			// Any type not handled above is rejected instead of painting nothing.
			default:
				throw new IllegalArgumentException("Unsupported Component type: " + (item.getParameterType() == null ? null : item.getParameterType()));
		}
	}

	private void paintDoubleValue(MDSCompareMaterialsParameterItem item, ILayerCell cell, GC gc, Rectangle rectangle,
			IConfigRegistry configRegistry) {
		Pattern originalBackgroundPattern = gc.getBackgroundPattern();
		double minValue = item.getDoublePropMinValue();
		double maxValue = item.getDoublePropMaxValue();

		// The percentage is clamped to 0..100 and made a fraction: 150 gives 1.0 (full width), -20
		// gives 0 (no bar), and 37.5 in a 200-pixel cell gives a 75-pixel bar.
		double factor = Math.min(100, item.getPercentageOfPropValueMin());
		factor = Math.max(0, factor) / 100;

		Rectangle bar = new Rectangle(rectangle.x,
						  rectangle.y,
						  (int) (rectangle.width * factor),
						  rectangle.height);

		Rectangle bounds = cell.getBounds();

		// The sign of minValue picks the palette: below zero gives the negative colors, otherwise
		// the non-max-range colors.
		Color color1 = getPercentageBarStartColor(cell, configRegistry, minValue, false);
		Color color2 = getPercentageBarEndColor(cell, configRegistry, minValue, false);

		// The gradient runs diagonally across the whole cell bounds, not just the bar, so a given
		// pixel keeps the same shade whatever the bar's length.
		Pattern pattern = new Pattern(Display.getCurrent(),
				bounds.x,
				bounds.y,
				bounds.x + bounds.width,
				bounds.y + bounds.height,
				color1,
				color2);
		gc.setBackgroundPattern(pattern);
		gc.fillRectangle(bar);
		// The original pattern is restored before dispose, so the GC no longer holds the pattern
		// when it is released.
		gc.setBackgroundPattern(originalBackgroundPattern);
		pattern.dispose();

		Color incompleteRegionColor = getIncompleteRegionColor(cell, configRegistry);

		if (incompleteRegionColor != null) {
			// The cell rectangle minus the left-aligned bar leaves the part to its right, and the
			// bounding box of that remainder is filled.
			Region incompleteRegion = new Region();
			incompleteRegion.add(rectangle);
			incompleteRegion.subtract(bar);
			Color originalBackgroundColor = gc.getBackground();
			gc.setBackground(incompleteRegionColor);
			gc.fillRectangle(incompleteRegion.getBounds());

			gc.setBackground(originalBackgroundColor);
			incompleteRegion.dispose();

		}

		// paint a second bar for the max value in the lower half when it differs from the min value
		if (minValue != maxValue) {
			factor = Math.min(100, item.getPercentageOfPropValueMax());
			factor = Math.max(0, factor) / 100;

			// The max bar covers only the lower half and is drawn over the min bar, so the upper
			// half keeps showing the min value. With height 21 it starts 10 rows down and is 10
			// rows tall.
			Rectangle bar2 = new Rectangle(rectangle.x, rectangle.y + rectangle.height / 2, (int) (rectangle.width * factor), rectangle.height / 2);

			Rectangle bounds2 = cell.getBounds();

			Color color3 = getPercentageBarStartColor(cell, configRegistry, maxValue, true);
			Color color4 = getPercentageBarEndColor(cell, configRegistry,  maxValue, true);

			Pattern pattern2 = new Pattern(Display.getCurrent(),
					bounds2.x,
					bounds2.y,
					bounds2.x + bounds2.width,
					bounds2.y + bounds2.height,
					color3,
					color4);

			gc.setBackgroundPattern(pattern2);
			gc.fillRectangle(bar2);

			gc.setBackgroundPattern(originalBackgroundPattern);
			pattern2.dispose();

			Color incompleteRegionColor2 = getIncompleteRegionColor(cell, configRegistry);

			if (incompleteRegionColor2 != null) {
				Region incompleteRegion = new Region();
				// The remainder is taken from the lower half only, so the upper half painted for
				// the min value is left as it is.
				incompleteRegion.add(new Rectangle(rectangle.x, bar2.y, rectangle.width, bar2.height));
				incompleteRegion.subtract(bar2);
				Color originalBackgroundColor = gc.getBackground();
				gc.setBackground(incompleteRegionColor2);
				gc.fillRectangle(incompleteRegion.getBounds());

				gc.setBackground(originalBackgroundColor);
				incompleteRegion.dispose();

			}
		}
		// The wrapped painter runs last so its content is drawn on top of the bars.
		super.paintCell(cell, gc,rectangle, configRegistry);
	}

	private void paintXYTableValue(ILayerCell cell, GC gc, Rectangle rectangle, IConfigRegistry configRegistry) {
		Pattern originalBackgroundPattern = gc.getBackgroundPattern();

		Rectangle bar = new Rectangle(rectangle.x,
						  rectangle.y,
						  rectangle.width,
						  rectangle.height);

		Rectangle bounds = cell.getBounds();

		// Both gradient stops use the same color, so the whole cell gets one flat fill.
		Color color1 = GUIHelper.COLOR_WIDGET_LIGHT_SHADOW;
		Color color2 = GUIHelper.COLOR_WIDGET_LIGHT_SHADOW;

		Pattern pattern = new Pattern(Display.getCurrent(),
				bounds.x,
				bounds.y,
				bounds.x + bounds.width,
				bounds.y + bounds.height,
				color1,
				color2);
		gc.setBackgroundPattern(pattern);
		gc.fillRectangle(bar);
		gc.setBackgroundPattern(originalBackgroundPattern);
		pattern.dispose();
		
		super.paintCell(cell, gc,rectangle, configRegistry);
	}

	/**
	 * Returns the negative color for values below zero. Otherwise the configured start color is
	 * used, falling back to the default for the min or the max bar depending on maxRange.
	 */
	private Color getPercentageBarStartColor(ILayerCell cell, IConfigRegistry configRegistry, double value, boolean maxRange) {
		if (value < 0) {
			return getColor(cell, configRegistry, PERCENTAGE_BAR_COMPLETE_REGION_NEGATIVE_START_COLOR, DEFAULT_COMPLETE_REGION_NEGATIVE_START_COLOR);
		} else if (!maxRange) {
			return getColor(cell, configRegistry, PERCENTAGE_BAR_COMPLETE_REGION_START_COLOR, DEFAULT_COMPLETE_REGION_START_COLOR);

		} else {
			return getColor(cell, configRegistry, PERCENTAGE_BAR_COMPLETE_REGION_START_COLOR, DEFAULT_COMPLETE_REGION_START_COLOR_MAX_RANGE);

		}
	}

	private Color getPercentageBarEndColor(ILayerCell cell, IConfigRegistry configRegistry, double value, boolean maxRange) {
		if (value < 0) {
			return getColor(cell, configRegistry, PERCENTAGE_BAR_COMPLETE_REGION_NEGATIVE_START_COLOR, DEFAULT_COMPLETE_REGION_NEGATIVE_START_COLOR);
		} else if(!maxRange) {
			return getColor(cell, configRegistry, PERCENTAGE_BAR_COMPLETE_REGION_START_COLOR, DEFAULT_COMPLETE_REGION_START_COLOR);
		} else {
			return getColor(cell, configRegistry, PERCENTAGE_BAR_COMPLETE_REGION_START_COLOR, DEFAULT_COMPLETE_REGION_START_COLOR_MAX_RANGE);
		}
	}

	private Color getIncompleteRegionColor(ILayerCell cell, IConfigRegistry configRegistry) {
		return getColor(cell, configRegistry, PERCENTAGE_BAR_INCOMPLETE_REGION_COLOR, null);
	}

	/**
	 * Returns the attribute's value from the cell's style, or defaultColor when the style does not
	 * set it. defaultColor may be null, which callers treat as "do not paint".
	 */
	private Color getColor(ILayerCell cell, IConfigRegistry configRegistry, ConfigAttribute<Color> attributeColor,
			Color defaultColor) {
		Color resultColor = CellStyleUtil.getCellStyle(cell, configRegistry).getAttributeValue(attributeColor);
		if (resultColor == null) {
			return defaultColor;
		} else {
			return resultColor;
		}
	}

}
