/*
 * Prints an MDSInteractiveSwtChart on one printer page chosen through a print dialog. The chart is
 * resized to the page, and its fonts, tick step hints, line widths and symbol sizes are enlarged
 * by an integer scale. It is then rendered to an offscreen image, which is drawn onto the printer.
 * procesPrint drives this sequence: adjustSizeBeforePrinting saves each original value into
 * per-axis and per-series records kept in fields, and adjustSizeAfterPrinting puts them back and
 * disposes the enlarged fonts. The isAdjustedForPrinting flag makes the restore run once, either
 * right after drawing or in the finally block when an exception interrupts the job.
 */
package com.teamcenter.rac.imm.views.component.chart.swtchart;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Display;
import org.swtchart.IAxis;
import org.swtchart.IBarSeries;
import org.swtchart.ILineSeries;
import org.swtchart.ISeries;

public class MDSInteractiveSwtChartPrinterHandler {
	
	/**
	 * Chart being printed; its size, fonts and series settings are changed during a print and put
	 * back afterwards.
	 */
	MDSInteractiveSwtChart swtChartInstance;
	
	/**
	 * Captured by adjustSizeBeforePrinting; the restore walks these same arrays, so index i in
	 * each table matches index i here.
	 */
	private IAxis[] axes;
	private  PrintAdjustmentAxisProperties[] printAdjustmentAxisPropertiesTable;
	private ISeries[] series;
	private  PrintAdjustmentSeriesProperties[] printAdjustmentSeriesPropertiesTable;
	/**
	 * Originals saved before scaling; a null value makes the restore skip that element.
	 */
	Font originalLegendFont;
	Font originalTitleFont;
	/**
	 * Reset to null at the start of each print, so the chart is resized back only when the current
	 * run changed its size.
	 */
	Rectangle originalChartBounds;

	/**
	 * Set only after adjustSizeBeforePrinting returns and cleared after the restore, so the chart
	 * is restored at most once per print.
	 */
	boolean isAdjustedForPrinting = false;
	
	public MDSInteractiveSwtChartPrinterHandler(MDSInteractiveSwtChart theChartInstance) {
		this.swtChartInstance = theChartInstance;
	}
		
	/**
	 * Does nothing when the dialog is cancelled, since open returns null. Exceptions are printed
	 * to standard error, not rethrown.
	 */
	public void procesPrint(String printerJobName) {
		
		originalChartBounds = null;
		
		final PrintDialog printDialog = new PrintDialog(swtChartInstance.getShell(), SWT.NONE);
		printDialog.setText("Print");
		final PrinterData printerData = printDialog.open();
		if (printerData != null) {

			Printer printer = null;
			GC gc = null;
			Image image = null;
			
			try {
				printer = new Printer(printerData);
				Rectangle clientArea = printer.getClientArea(); 

				// Landscape measures width minus x, portrait height minus y; any other orientation
				// leaves 0, which countScale turns into 1.
				int longerSideSize = 0;
				if (printerData.orientation == PrinterData.LANDSCAPE) {
					longerSideSize = clientArea.width - clientArea.x; 
				}
				else if (printerData.orientation == PrinterData.PORTRAIT) {
					longerSideSize = clientArea.height - clientArea.y;
				}
				
				int scale = countScale(longerSideSize);
				
				printer.startJob(printerJobName); 			
				printer.startPage();	
				
				// Bounds are saved before setSize so adjustSizeAfterPrinting can give the chart
				// its screen size again.
				originalChartBounds = swtChartInstance.getBounds();
				swtChartInstance.setSize(clientArea.width, clientArea.height);
				
				adjustSizeBeforePrinting(scale);
				isAdjustedForPrinting = true;
				
				// The image is made on the printer device at the full client area size, matching
				// the chart size set above.
				image = new Image(printer, new Rectangle(0, 0, clientArea.width, clientArea.height));
				swtChartInstance.renderOffscreenImage(image);
				
				gc = new GC(printer);
				gc.drawImage(image, 0, 0, clientArea.width, clientArea.height, 0, 0, clientArea.width, clientArea.height); 
				
				// Restores before ending the page and clears the flag so the finally block does
				// not restore a second time.
				if(isAdjustedForPrinting){
					adjustSizeAfterPrinting();
					isAdjustedForPrinting = false;
				}
				
				printer.endPage(); 
				printer.endJob(); 
				
			} catch (Exception ex) { 
				ex.printStackTrace(); 
			} 
			finally {
				
				if (image != null) {
					image.dispose();
				}
				if (gc != null) {
					gc.dispose();
				}

				if(printer!=null){
					printer.dispose();
				}
				
				// Reached with the flag still set only when an exception was thrown after the
				// chart was adjusted.
				if(isAdjustedForPrinting){
					adjustSizeAfterPrinting();
					isAdjustedForPrinting = false;
				}
			}
		}
	}

	/**
	 * Integer division floors the result, with a minimum of 1; for example 1499 gives 0 and then
	 * 1, and 3200 gives 2.
	 */
	private int countScale(int longerSideSize) {
		final int xBasicResolution = 1500;
		int scale = longerSideSize/xBasicResolution;
		
		if (scale < 1) {
			scale = 1;
		}		
		return scale;
	}

	/**
	 * Each font height is multiplied by scale using only the first FontData, and a new Font is
	 * created on the default display. The original Font object is kept in the record so it can be
	 * put back later.
	 */
	private void adjustSizeBeforePrinting(int scale) {

		axes = swtChartInstance.getAxisSet().getAxes();
		printAdjustmentAxisPropertiesTable = new PrintAdjustmentAxisProperties[axes.length];		
		
		for (int i = 0; i < axes.length; i++) {

			IAxis axis = axes[i];
			PrintAdjustmentAxisProperties printAdjustmentAxisProperties = new PrintAdjustmentAxisProperties(); 
			printAdjustmentAxisPropertiesTable[i] = printAdjustmentAxisProperties;
			
			printAdjustmentAxisProperties.originalTickFont =  axis.getTick().getFont();
			FontData fontData = axis.getTick().getFont().getFontData()[0];
			fontData.setHeight(fontData.getHeight() * scale);
			Font font = new Font(Display.getDefault(), fontData);
			axis.getTick().setFont(font);							
			
			printAdjustmentAxisProperties.originalTickMarkStepHint = axis.getTick().getTickMarkStepHint();
			// The step hint is multiplied so tick spacing grows in step with the scaled fonts;
			// with scale 2 a hint of 64 becomes 128.
			axis.getTick().setTickMarkStepHint(printAdjustmentAxisProperties.originalTickMarkStepHint * scale);

			printAdjustmentAxisProperties.originalTitleFont =  axis.getTitle().getFont();
			fontData = axis.getTitle().getFont().getFontData()[0];
			fontData.setHeight(fontData.getHeight() * scale);
			font = new Font(Display.getDefault(), fontData);
			axis.getTitle().setFont(font);							
		}
		
		series = swtChartInstance.getSeriesSet().getSeries();
		// A record is created for every series, including bar series, whose fields keep their
		// default values.
		printAdjustmentSeriesPropertiesTable = new PrintAdjustmentSeriesProperties[series.length];		

		for (int i = 0; i < series.length; i++) {
			ISeries singleSeries = series[i];
			PrintAdjustmentSeriesProperties printAdjustmentSeriesProperties = new PrintAdjustmentSeriesProperties();
			printAdjustmentSeriesPropertiesTable[i] = printAdjustmentSeriesProperties;
			
			// Only line series are scaled; bar series keep their screen sizes.
			if (singleSeries instanceof ILineSeries) {
				ILineSeries lineSeries = (ILineSeries) singleSeries;
				
				printAdjustmentSeriesProperties.originalLineWidth = lineSeries.getLineWidth();
				lineSeries.setLineWidth(lineSeries.getLineWidth() * scale);
				
				printAdjustmentSeriesProperties.originalSymbolSize = lineSeries.getSymbolSize();
				lineSeries.setSymbolSize(lineSeries.getSymbolSize() * scale);
				
				printAdjustmentSeriesProperties.originalLabelFont = lineSeries.getLabel().getFont();
				FontData fontData = lineSeries.getLabel().getFont().getFontData()[0];
				fontData.setHeight(fontData.getHeight() * scale);
				Font font = new Font(Display.getDefault(), fontData);
				lineSeries.getLabel().setFont(font);
								
			} else if (singleSeries instanceof IBarSeries) {
				@SuppressWarnings("unused")
				IBarSeries barSeries = (IBarSeries) singleSeries;
				// currently not supported
			}
		}
		
		
		// Legend and chart title fonts are scaled the same way as the axis fonts, with their
		// originals kept in fields.
		originalLegendFont =  swtChartInstance.getLegend().getFont();
		FontData fontData = swtChartInstance.getLegend().getFont().getFontData()[0];
		fontData.setHeight(fontData.getHeight() * scale);
		Font font = new Font(Display.getDefault(), fontData);
		swtChartInstance.getLegend().setFont(font);
		
		originalTitleFont = swtChartInstance.getTitle().getFont();
		fontData = swtChartInstance.getTitle().getFont().getFontData()[0];
		fontData.setHeight(fontData.getHeight() * scale);
		font = new Font(Display.getDefault(), fontData);
		swtChartInstance.getTitle().setFont(font);
				
	}

	/**
	 * For each element, the print font is read first, then the original is set back, and only then
	 * is the print font disposed. This means the chart never holds a disposed font.
	 */
	private void adjustSizeAfterPrinting() {
		
		for (int i = 0; i < axes.length; i++) {
			
			IAxis axis = axes[i];
			PrintAdjustmentAxisProperties printAdjustmentAxisProperties = printAdjustmentAxisPropertiesTable[i];
			
			if(printAdjustmentAxisProperties!=null){
			
				if(printAdjustmentAxisProperties.originalTickFont!=null){
					Font printFont = axis.getTick().getFont();
					axis.getTick().setFont(printAdjustmentAxisProperties.originalTickFont);							
					disposeIfReplaced(printFont, printAdjustmentAxisProperties.originalTickFont);
				}		
				// The step hint is restored whether or not a tick font was recorded.
				axis.getTick().setTickMarkStepHint(printAdjustmentAxisProperties.originalTickMarkStepHint);			

				if(printAdjustmentAxisProperties.originalTitleFont!=null){
					Font printFont = axis.getTitle().getFont();
					axis.getTitle().setFont(printAdjustmentAxisProperties.originalTitleFont);							
					disposeIfReplaced(printFont, printAdjustmentAxisProperties.originalTitleFont);
				}							
			}
		}

		for (int i = 0; i < series.length; i++) {
			
			ISeries singleSeries = series[i];
			PrintAdjustmentSeriesProperties printAdjustmentSeriesProperties = printAdjustmentSeriesPropertiesTable[i];

			if (singleSeries instanceof ILineSeries) {
				ILineSeries lineSeries = (ILineSeries) singleSeries;
				
				// Only line series are restored, matching the series scaled in
				// adjustSizeBeforePrinting.
				lineSeries.setLineWidth(printAdjustmentSeriesProperties.originalLineWidth);
				lineSeries.setSymbolSize(printAdjustmentSeriesProperties.originalSymbolSize);
				
				if(printAdjustmentSeriesProperties.originalLabelFont!=null){
					Font printFont = lineSeries.getLabel().getFont();
					lineSeries.getLabel().setFont(printAdjustmentSeriesProperties.originalLabelFont);							
					disposeIfReplaced(printFont, printAdjustmentSeriesProperties.originalLabelFont);
				}
				
			} else if (singleSeries instanceof IBarSeries) {
				@SuppressWarnings("unused")
				IBarSeries barSeries = (IBarSeries) singleSeries;
				// currently not implemented
			}
		}
		
		
		if(originalLegendFont!=null){
			Font printFont = swtChartInstance.getLegend().getFont();
			swtChartInstance.getLegend().setFont(originalLegendFont);											
			disposeIfReplaced(printFont, originalLegendFont);
		}
		
		if(originalTitleFont!=null){
			Font printFont = swtChartInstance.getTitle().getFont();
			swtChartInstance.getTitle().setFont(originalTitleFont);											
			disposeIfReplaced(printFont, originalTitleFont);
		}
		
		// Only width and height are restored; the location in the saved bounds is not applied.
		if(originalChartBounds!=null){
			swtChartInstance.setSize(originalChartBounds.width, originalChartBounds.height);						
		}
		
	}
	
	/**
	 * Disposes the font only when it is a different object from the original and not already
	 * disposed. This keeps the original font usable when no scaling took place.
	 */
	private void disposeIfReplaced(Font printFont, Font originalFont) {
		if (printFont != null && printFont != originalFont && !printFont.isDisposed()) {
			printFont.dispose();
		}
	}
	
	/**
	 * Per-axis values saved before scaling, stored in printAdjustmentAxisPropertiesTable in the
	 * same order as axes.
	 */
	private class PrintAdjustmentAxisProperties {
		private Font originalTickFont;
		private int originalTickMarkStepHint;
		private Font originalTitleFont;
	}
	
	/**
	 * Per-series values saved before scaling; only line series fill them in.
	 */
	private class PrintAdjustmentSeriesProperties {
		private int originalLineWidth;
		private int originalSymbolSize;
		private Font originalLabelFont;
	}
	
}
