/*
 * Sets up the cell painters, display converters, styles and mouse bindings for a NatTable that
 * compares material parameters. configureRegistry first calls the selection, anchor and header
 * helpers, then registers unlabelled body defaults, then per-label overrides for the bar,
 * parameter name and value columns. In NatTable, a labelled registration wins over the unlabelled
 * one for cells that carry that label. The public colour, font and border fields are only read
 * while the registry is being configured, so changing them afterwards has no effect on styles
 * already registered. configureUiBindings adds double-click auto-resize on column header edges,
 * plus the default selection bindings without column header click selection.
 */
package com.teamcenter.rac.imm.compare.nattable.config;

import com.teamcenter.rac.imm.compare.nattable.data.convert.ColumnValueDisplayConverter;
import com.teamcenter.rac.imm.compare.nattable.painter.cell.ColumnBarCellPainter;
import com.teamcenter.rac.imm.compare.nattable.painter.cell.ColumnParameterNameCellPainter;

import org.eclipse.nebula.widgets.nattable.config.AbstractRegistryConfiguration;
import org.eclipse.nebula.widgets.nattable.config.CellConfigAttributes;
import org.eclipse.nebula.widgets.nattable.config.IConfigRegistry;
import org.eclipse.nebula.widgets.nattable.data.convert.DefaultDisplayConverter;
import org.eclipse.nebula.widgets.nattable.data.convert.IDisplayConverter;
import org.eclipse.nebula.widgets.nattable.export.ExportConfigAttributes;
import org.eclipse.nebula.widgets.nattable.export.IExportFormatter;
import org.eclipse.nebula.widgets.nattable.export.excel.DefaultExportFormatter;
import org.eclipse.nebula.widgets.nattable.grid.GridRegion;
import org.eclipse.nebula.widgets.nattable.painter.cell.ICellPainter;
import org.eclipse.nebula.widgets.nattable.painter.cell.TextPainter;
import org.eclipse.nebula.widgets.nattable.painter.cell.decorator.BeveledBorderDecorator;
import org.eclipse.nebula.widgets.nattable.painter.cell.decorator.LineBorderDecorator;
import org.eclipse.nebula.widgets.nattable.painter.cell.decorator.PaddingDecorator;
import org.eclipse.nebula.widgets.nattable.resize.action.AutoResizeColumnAction;
import org.eclipse.nebula.widgets.nattable.resize.event.ColumnResizeEventMatcher;
import org.eclipse.nebula.widgets.nattable.selection.config.DefaultSelectionBindings;
import org.eclipse.nebula.widgets.nattable.style.BorderStyle;
import org.eclipse.nebula.widgets.nattable.style.CellStyleAttributes;
import org.eclipse.nebula.widgets.nattable.style.DisplayMode;
import org.eclipse.nebula.widgets.nattable.style.HorizontalAlignmentEnum;
import org.eclipse.nebula.widgets.nattable.style.SelectionStyleLabels;
import org.eclipse.nebula.widgets.nattable.style.Style;
import org.eclipse.nebula.widgets.nattable.style.VerticalAlignmentEnum;
import org.eclipse.nebula.widgets.nattable.ui.binding.UiBindingRegistry;
import org.eclipse.nebula.widgets.nattable.util.GUIHelper;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;

/**
 * <b>Description of MDSCompareMaterialsParameterNatTableStyleConfiguration</b><br><br>
 * <p>
 * This class refers ColumnBarCellPainter and ColumnParameterNameCellPainter painters.
 * It is related to style change for cells of NatTable
 * </p> 
 */
public class MDSCompareMaterialsParameterNatTableStyleConfiguration extends AbstractRegistryConfiguration implements
	MDSCompareMaterialsNattableConstants {

	/**
	 * Body background for normal cells. It is also reused as the selected-state background of the
	 * bar column, so bar cells keep this colour when selected.
	 */
	public Color bgColor = GUIHelper.COLOR_WHITE;
	public Color fgColor = GUIHelper.COLOR_BLACK;
	public Color gradientBgColor = GUIHelper.COLOR_WHITE;
	/**
	 * The gradient pair goes into both the base body style and the bold value-column style.
	 */
	public Color gradientFgColor = GUIHelper.getColor(
		136, 212, 215);
	/**
	 * Field initializers run in order, so bodySelectionFont takes this font's value at
	 * construction. Assigning a new font later does not change the selection font.
	 */
	public Font font = GUIHelper.DEFAULT_FONT;
	public HorizontalAlignmentEnum hAlign = HorizontalAlignmentEnum.LEFT;
	public VerticalAlignmentEnum vAlign = VerticalAlignmentEnum.MIDDLE;
	/**
	 * A null border is stored as-is in the base and value-column styles, so those styles carry no
	 * border.
	 */
	public BorderStyle borderStyle = null;

	// Selection styles
	public Font bodySelectionFont = font;
	/**
	 * Selected body cells use this background, and so does the selection anchor when the table is
	 * in SELECT mode.
	 */
	public Color bodySelectionBgColor = GUIHelper.getColor(
		10, 36, 106);
	public Color bodySelectionFgColor = GUIHelper.COLOR_WHITE;

	// Selection Anchor
	public Color anchorBorderColor = GUIHelper.COLOR_DARK_GRAY;
	/**
	 * The anchor border is built once, with width 1, from the anchorBorderColor value at
	 * construction. Changing anchorBorderColor later does not recolour it.
	 */
	public BorderStyle anchorBorderStyle = new BorderStyle(
		1, anchorBorderColor, BorderStyle.LineStyleEnum.SOLID);
	public Color anchorBgColor = GUIHelper.COLOR_GRAY;
	public Color anchorFgColor = GUIHelper.COLOR_WHITE;

	// Selected Header styles
	public Color selectedHeaderBgColor = GUIHelper.COLOR_GRAY;
	public Color selectedHeaderFgColor = GUIHelper.COLOR_WHITE;
	public Font selectedHeaderFont = GUIHelper.getFont(new FontData[] {
		new FontData(
			"Verdana", 10, SWT.BOLD) });
	public BorderStyle selectedHeaderBorderStyle = new BorderStyle(
		-1, selectedHeaderFgColor, BorderStyle.LineStyleEnum.SOLID);

	// Header styles
	public Font headerFont = GUIHelper.getFont(new FontData[] { new FontData(
		"Verdana", 8, SWT.NORMAL) });
	/**
	 * Used by configureHeaderStyle for the column header and corner in both display modes, and for
	 * the row header in SELECT mode only.
	 */
	public Color headerBgColor = GUIHelper.COLOR_WIDGET_BACKGROUND;
	public Color headerFgColor = GUIHelper.COLOR_WIDGET_FOREGROUND;
	public Color headerGradientBgColor = GUIHelper.COLOR_YELLOW;
	public Color headerGradientFgColor = GUIHelper.getColor(
		136, 212, 215);
	public HorizontalAlignmentEnum headerHAlign = HorizontalAlignmentEnum.LEFT;
	public VerticalAlignmentEnum headerVAlign = VerticalAlignmentEnum.MIDDLE;
	/**
	 * Null here means header styles register no border. Borders for header cells come from the
	 * beveled painter instead.
	 */
	public BorderStyle headerBorderStyle = null;

	/**
	 * Default painter, registered without a label, so it draws every cell unless a labelled
	 * painter replaces it. The bar, parameter name, column header and corner cells each get their
	 * own painter.
	 */
	public ICellPainter cellPainter = new LineBorderDecorator(
		new TextPainter());

	/**
	 * Order of steps: helper registrations first, then the unlabelled body defaults, then the
	 * label-specific painters, converter and style. Each registration uses its own attribute, mode
	 * and label combination, so none overwrites another.
	 */
	@Override
	public void configureRegistry(IConfigRegistry configRegistry) {
		// Configure Style and other attributes
		configureSelectionStyle(configRegistry);
		configureSelectionAnchorStyle(configRegistry);
		configureHeaderStyle(configRegistry);

		// Unlabelled NORMAL registration. Cells in SELECT mode fall back to it because no
		// unlabelled SELECT painter exists.
		configRegistry.registerConfigAttribute(CellConfigAttributes.CELL_PAINTER, cellPainter);

		// Base body style in NORMAL mode. Selected cells take font and colours from the SELECT
		// style and fall back to this one for alignment and border.
		Style cellStyle = new Style();
		cellStyle.setAttributeValue(CellStyleAttributes.BACKGROUND_COLOR, bgColor);
		cellStyle.setAttributeValue(CellStyleAttributes.FOREGROUND_COLOR, fgColor);
		cellStyle.setAttributeValue(CellStyleAttributes.GRADIENT_BACKGROUND_COLOR, gradientBgColor);
		cellStyle.setAttributeValue(CellStyleAttributes.GRADIENT_FOREGROUND_COLOR, gradientFgColor);
		cellStyle.setAttributeValue(CellStyleAttributes.FONT, font);
		cellStyle.setAttributeValue(CellStyleAttributes.HORIZONTAL_ALIGNMENT, hAlign);
		cellStyle.setAttributeValue(CellStyleAttributes.VERTICAL_ALIGNMENT, vAlign);
		cellStyle.setAttributeValue(CellStyleAttributes.BORDER_STYLE, borderStyle);
		configRegistry.registerConfigAttribute(CellConfigAttributes.CELL_STYLE, cellStyle);

		// The default converter shows each cell's data value as text for every cell. The value
		// column overrides it below.
		IDisplayConverter displayConverter = new DefaultDisplayConverter();
		configRegistry.registerConfigAttribute(CellConfigAttributes.DISPLAY_CONVERTER, displayConverter);

		// Export uses the default formatter for all cells. No label-specific formatter is
		// registered.
		IExportFormatter exportFormatter = new DefaultExportFormatter();
		configRegistry.registerConfigAttribute(ExportConfigAttributes.EXPORT_FORMATTER, exportFormatter);

		// Applies only to cells tagged with COLUMN_BAR_CONFIG_LABEL. It is registered in NORMAL
		// mode, which selected bar cells also fall back to.
		ICellPainter columnBarCellpainter = new ColumnBarCellPainter();
		configRegistry.registerConfigAttribute(CellConfigAttributes.CELL_PAINTER, columnBarCellpainter, DisplayMode.NORMAL,
			COLUMN_BAR_CONFIG_LABEL);

		// Applies only to cells tagged with COLUMN_PARAMETER_NAME_CONFIG_LABEL. It replaces the
		// bordered TextPainter for those cells.
		ICellPainter columnTextCellPainterColor = new ColumnParameterNameCellPainter();
		configRegistry.registerConfigAttribute(CellConfigAttributes.CELL_PAINTER, columnTextCellPainterColor, DisplayMode.NORMAL,
			COLUMN_PARAMETER_NAME_CONFIG_LABEL);

		// Display converter for the value column only
		IDisplayConverter column2DisplayConverter = new ColumnValueDisplayConverter();
		// Cells labelled COLUMN_VALUE_CONFIG_LABEL get their display text from
		// ColumnValueDisplayConverter instead of the default converter.
		configRegistry.registerConfigAttribute(CellConfigAttributes.DISPLAY_CONVERTER,
				column2DisplayConverter, DisplayMode.NORMAL, COLUMN_VALUE_CONFIG_LABEL);

		// Bold variant of the selection font
		FontData fontData = bodySelectionFont.getFontData()[0];
		// SWT's Font.getFontData returns new FontData objects, so setting bold here leaves
		// bodySelectionFont unchanged. Only the first FontData entry is used.
		fontData.setStyle(SWT.BOLD);
		// This local variable shadows the font field. The base style above has already taken the
		// field's non-bold font.
		Font font = GUIHelper.getFont(new FontData[] { fontData });

		// Bold style for the value column cells
		cellStyle = new Style();
		// Same attributes as the base cell style; only the font and horizontal alignment differ.
		cellStyle.setAttributeValue(CellStyleAttributes.BACKGROUND_COLOR, bgColor);
		cellStyle.setAttributeValue(CellStyleAttributes.FOREGROUND_COLOR, fgColor);
		cellStyle.setAttributeValue(CellStyleAttributes.GRADIENT_BACKGROUND_COLOR, gradientBgColor);
		cellStyle.setAttributeValue(CellStyleAttributes.GRADIENT_FOREGROUND_COLOR, gradientFgColor);
		// Centering here is repeated by the separate HORIZONTAL_ALIGNMENT registration that
		// follows for the same label.
		cellStyle.setAttributeValue(CellStyleAttributes.HORIZONTAL_ALIGNMENT, HorizontalAlignmentEnum.CENTER);
		cellStyle.setAttributeValue(CellStyleAttributes.VERTICAL_ALIGNMENT, vAlign);
		cellStyle.setAttributeValue(CellStyleAttributes.BORDER_STYLE, borderStyle);
		cellStyle.setAttributeValue(CellStyleAttributes.FONT, font);
		// This style applies in NORMAL mode to value cells only. Every other body cell keeps the
		// base style.
		configRegistry.registerConfigAttribute(CellConfigAttributes.CELL_STYLE, cellStyle, DisplayMode.NORMAL, COLUMN_VALUE_CONFIG_LABEL);
		// Center the value column
		configRegistry.registerConfigAttribute(CellStyleAttributes.HORIZONTAL_ALIGNMENT, HorizontalAlignmentEnum.CENTER, DisplayMode.NORMAL, COLUMN_VALUE_CONFIG_LABEL);
	}

	/**
	 * Registers style configuration for row/cell selection.
	 * 
	 * @param configRegistry
	 *            The ConfigRegistry to register to.
	 */
	protected void configureSelectionStyle(IConfigRegistry configRegistry) {
		// Unlabelled SELECT style for every selected body cell. It sets only font and colours, so
		// alignment and border still come from the NORMAL styles.
		Style cellStyle = new Style();
		cellStyle.setAttributeValue(CellStyleAttributes.FONT, bodySelectionFont);
		cellStyle.setAttributeValue(CellStyleAttributes.BACKGROUND_COLOR, bodySelectionBgColor);
		cellStyle.setAttributeValue(CellStyleAttributes.FOREGROUND_COLOR, bodySelectionFgColor);
		configRegistry.registerConfigAttribute(CellConfigAttributes.CELL_STYLE, cellStyle,
			DisplayMode.SELECT);

		// Selected cells of the bar column get the normal background and foreground instead of the
		// selection colours. This keeps the bar drawing readable when its row or cell is selected.
		cellStyle = new Style();
		cellStyle.setAttributeValue(CellStyleAttributes.FONT, bodySelectionFont);
		cellStyle.setAttributeValue(CellStyleAttributes.BACKGROUND_COLOR, bgColor);
		cellStyle.setAttributeValue(CellStyleAttributes.FOREGROUND_COLOR, fgColor);
		// Should remove the background selection color for bar column
		configRegistry.registerConfigAttribute(CellConfigAttributes.CELL_STYLE, cellStyle,
				DisplayMode.SELECT, COLUMN_BAR_CONFIG_LABEL);
	}

	/**
	 * Registers style configuration for selection anchor cell.
	 * 
	 * @param configRegistry
	 *            The ConfigRegistry to register to.
	 */
	protected void configureSelectionAnchorStyle(IConfigRegistry configRegistry) {
		// Anchor cell when table is unselected
		// When a table is in unselected state, it retains a selection anchor
		// through the DisplayMode.NORMAL configuration
		Style cellStyle = new Style();
		// In NORMAL mode the anchor cell only gains the anchor border. Its colours come from the
		// base body style.
		cellStyle.setAttributeValue(CellStyleAttributes.BORDER_STYLE, anchorBorderStyle);
		configRegistry.registerConfigAttribute(CellConfigAttributes.CELL_STYLE, cellStyle,
			DisplayMode.NORMAL,
				"selectionAnchor");

		// Anchor cell when table is selected
		// When a table is in selected state, it retains a selection anchor
		// through the DisplayMode.SELECT configuration
		cellStyle = new Style();
		// In SELECT mode the anchor uses the selection colours together with the anchor border, so
		// it looks like a selected cell with an outline.
		cellStyle.setAttributeValue(CellStyleAttributes.BACKGROUND_COLOR, bodySelectionBgColor);
		cellStyle.setAttributeValue(CellStyleAttributes.FOREGROUND_COLOR, bodySelectionFgColor);
		cellStyle.setAttributeValue(CellStyleAttributes.BORDER_STYLE, anchorBorderStyle);
		configRegistry.registerConfigAttribute(CellConfigAttributes.CELL_STYLE, cellStyle,
			DisplayMode.SELECT,
				"selectionAnchor");

		// Keep the normal background for selected cells of the bar column
		configRegistry.registerConfigAttribute(CellStyleAttributes.BACKGROUND_COLOR, bgColor,
			DisplayMode.SELECT,
				COLUMN_BAR_CONFIG_LABEL);
	}

	/**
	 * Registers style configuration for the headers cells.
	 * 
	 * @param configRegistry
	 *            The ConfigRegistry to register to.
	 */
	protected void configureHeaderStyle(IConfigRegistry configRegistry) {
		// The padding arguments are top 0, right 2, bottom 0, left 2, so header text is inset 2
		// pixels on each side. The same painter instance serves the column header and the corner.
		ICellPainter cellPainter = new BeveledBorderDecorator(new PaddingDecorator(new TextPainter(), 0, 2, 0, 2));

		configRegistry.registerConfigAttribute(CellConfigAttributes.CELL_PAINTER, cellPainter,
			DisplayMode.NORMAL, GridRegion.COLUMN_HEADER);
		configRegistry.registerConfigAttribute(CellConfigAttributes.CELL_PAINTER, cellPainter,
				DisplayMode.NORMAL, GridRegion.CORNER);
		
		Style cellStyle = new Style();
		cellStyle.setAttributeValue(CellStyleAttributes.BACKGROUND_COLOR, headerBgColor);
		cellStyle.setAttributeValue(CellStyleAttributes.FOREGROUND_COLOR, headerFgColor);
		cellStyle.setAttributeValue(CellStyleAttributes.GRADIENT_BACKGROUND_COLOR, headerGradientBgColor);
		cellStyle.setAttributeValue(CellStyleAttributes.GRADIENT_FOREGROUND_COLOR, headerGradientFgColor);
		cellStyle.setAttributeValue(CellStyleAttributes.HORIZONTAL_ALIGNMENT, headerHAlign);
		cellStyle.setAttributeValue(CellStyleAttributes.VERTICAL_ALIGNMENT, headerVAlign);
		cellStyle.setAttributeValue(CellStyleAttributes.BORDER_STYLE, headerBorderStyle);
		cellStyle.setAttributeValue(CellStyleAttributes.FONT, headerFont);
		// The one header style is registered in SELECT mode for the column header, corner and row
		// header. Selecting a header therefore does not change its appearance.
		configRegistry.registerConfigAttribute(CellConfigAttributes.CELL_STYLE, cellStyle, DisplayMode.SELECT, GridRegion.COLUMN_HEADER);
		configRegistry.registerConfigAttribute(CellConfigAttributes.CELL_STYLE, cellStyle, DisplayMode.SELECT, GridRegion.CORNER);
		configRegistry.registerConfigAttribute(CellConfigAttributes.CELL_STYLE, cellStyle, DisplayMode.SELECT, GridRegion.ROW_HEADER);
		
		// In NORMAL mode only the column header and corner get this style. The row header receives
		// nothing from this method in NORMAL mode.
		configRegistry.registerConfigAttribute(CellConfigAttributes.CELL_STYLE, cellStyle, DisplayMode.NORMAL, GridRegion.COLUMN_HEADER);
		configRegistry.registerConfigAttribute(CellConfigAttributes.CELL_STYLE, cellStyle, DisplayMode.NORMAL, GridRegion.CORNER);

		
		// The double-brace anonymous Style sets only the background. Every other attribute of
		// fully selected header cells falls back to the header style registered above.
		cellStyle = new Style() {{
			setAttributeValue(CellStyleAttributes.BACKGROUND_COLOR, GUIHelper.COLOR_WIDGET_NORMAL_SHADOW);
		}};
		// Applies when an entire column is selected. The next registration does the same for an
		// entire row.
		configRegistry.registerConfigAttribute(CellConfigAttributes.CELL_STYLE, cellStyle,
			DisplayMode.SELECT,
				SelectionStyleLabels.COLUMN_FULLY_SELECTED_STYLE);
		configRegistry.registerConfigAttribute(CellConfigAttributes.CELL_STYLE, cellStyle,
			DisplayMode.SELECT,
				SelectionStyleLabels.ROW_FULLY_SELECTED_STYLE);
	}

	/**
	 * User interaction bindings
	 */
	public void configureUiBindings(UiBindingRegistry uiBindingRegistry) {

		// Mouse Binding
		// Double click on a column's edge -> Auto-fit
		uiBindingRegistry.registerDoubleClickBinding(new ColumnResizeEventMatcher(SWT.NONE, GridRegion.COLUMN_HEADER, 1),
				new AutoResizeColumnAction());

		// Default selection bindings without the column header click bindings
		DefaultSelectionBindings selectionBindings = new DefaultSelectionBindings() {
			// Overriding with an empty body stops the inherited method from registering any
			// bindings, so clicking a column header no longer selects that column.
			@Override
			protected void configureColumnHeaderMouseClickBindings(
					UiBindingRegistry uiBindingRegistry) {

			}
		};

		// Registers the remaining default selection bindings, with the column header click
		// bindings left out. Column header double-clicks stay free for the auto-resize binding.
		selectionBindings.configureUiBindings(uiBindingRegistry);
	}
}
