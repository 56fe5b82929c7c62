/*
 * A canvas that stacks a check box above an SWTChart chart in a one-column grid and adds hover
 * feedback. When the mouse rests over the plot area, the data point nearest the pointer in pixel
 * distance, across all series, is shown as a tooltip and marked with a translucent red circle. The
 * hover listener stores the point's pixel position and the highlight flag in fields that the paint
 * listener reads on the next redraw. The check box switches the line style of every line series,
 * and most accessors pass through the inner chart's own objects.
 */
package com.teamcenter.rac.imm.views.component.chart;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.swtchart.Chart;
import org.swtchart.IAxis;
import org.swtchart.IAxisSet;
import org.swtchart.ILegend;
import org.swtchart.ILineSeries;
import org.swtchart.ISeries;
import org.swtchart.ISeriesSet;
import org.swtchart.ITitle;
import org.swtchart.LineStyle;

public class ChartComponentOnCanvas extends Canvas {
		
		private Button showHideChartLinesButton;
		private Chart swtChart;
		
		// coordinates to draw highlight circle
		private int highlightX;
		private int highlightY;

		/**
		 * Set to true by the hover listener and never cleared in this class, so after the first
		 * hover the circle is drawn on every paint.
		 */
		protected boolean highlight;
		
		public ChartComponentOnCanvas(Composite parent, int style, MDSChartComponentProperties chartProperties) {
			super(parent, style);
	        
			GridLayout gridLayout = new GridLayout();
	        gridLayout.numColumns = 1;
	        setLayout(gridLayout);
	        
	        // The button is created before the chart so that it takes the first grid row, above
	        // the chart.
	        initButtonShowHideChartLines(chartProperties);
	        
			initSwtChart(chartProperties);
		}
		
		private Chart getChart() {
			return swtChart;
		}
		
		public ISeriesSet getSeriesSet(){
			return swtChart.getSeriesSet();
		}
		
		public IAxisSet getAxisSet(){
			return swtChart.getAxisSet();
		}
		
		public void setBackgroundInPlotArea(Color color) {
			swtChart.setBackgroundInPlotArea(color);
		}
		
		public ILegend getLegend() {
			return swtChart.getLegend();
		}
		
		public ITitle getTitle() {
			return swtChart.getTitle();
		}
		
		/**
		 * Redraws only the inner chart, not this canvas.
		 */
		@Override
		public void redraw() {
			swtChart.redraw();
		}
		
		/**
		 * Both child widgets must already exist, since the color is passed on to them.
		 */
		@Override
		public void setBackground(Color color){
			super.setBackground(color);
			
			/** set background color to other components **/
			showHideChartLinesButton.setBackground(color);
			swtChart.setBackground(color);
		}
		
		private void initButtonShowHideChartLines(final MDSChartComponentProperties properties) {
			
			showHideChartLinesButton = new Button(this, SWT.CHECK);
			showHideChartLinesButton.setText("Show connection lines between points on chart");
			showHideChartLinesButton.addSelectionListener(new SelectionListener() {
				
				@Override
				public void widgetDefaultSelected(SelectionEvent selectionevent) {
					
				}
				
				@Override
				public void widgetSelected(SelectionEvent selectionEvent) {
					// The flag passed on is the negated selection: a checked box passes false and
					// an unchecked box passes true.
					boolean showConnectionLines = !showHideChartLinesButton.getSelection();
					
					showHideChartLines(showConnectionLines);

					swtChart.redraw();
				}
			});

		}
		
		private void initSwtChart(MDSChartComponentProperties properties) {
			swtChart = new Chart(this, SWT.NONE);
			// The chart fills all the space left under the check box and grows with the canvas.
			GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
			swtChart.setLayoutData(gd);
			
			final Composite plotArea = swtChart.getPlotArea();
			plotArea.addListener(SWT.MouseHover, new Listener() {

				@Override
				public void handleEvent(Event e) {
					
					long currentTime = System.currentTimeMillis();
					
					// Only the first x and y axes are used. Series on other axes are measured in
					// these axes' pixel coordinates.
					IAxis xAxis = swtChart.getAxisSet().getXAxis(0);
					IAxis yAxis = swtChart.getAxisSet().getYAxis(0);

					// get the closest point for all series of the chart
					double closestX = 0, closestY = 0, minDist = Double.MAX_VALUE;
					// With no series or no points the loop finds nothing, so the tooltip reads 0.0
					// 0.0 and the circle sits at the pixel of data point (0,0).
					ISeries[] series = swtChart.getSeriesSet().getSeries();
					
					for(ISeries serie : series)
					{
						double[] xS = serie.getXSeries();
						double[] yS = serie.getYSeries();
						for (int j = 0; j < xS.length; j++) {
							// Euclidean distance in pixels. Example: a pointer at (100,50) and a
							// point drawn at (103,54) give sqrt(9+16) = 5. On a tie the first
							// point found stays, since only a strictly smaller distance replaces
							// it.
							double newDist = Math.sqrt(Math.pow((e.x - xAxis.getPixelCoordinate(xS[j])), 2)
									+ Math.pow(e.y - yAxis.getPixelCoordinate(yS[j]), 2));
							if (newDist < minDist) {
								minDist = newDist;
								closestX = xS[j];
								closestY = yS[j];
							}
						}
					}

					// set the tooltip with new value
					plotArea.setToolTipText(closestX + " " + closestY);
					// Pixel coordinates are stored, not data values, because the paint listener
					// draws in the plot area's pixel space.
					highlightX = xAxis.getPixelCoordinate(closestX);
					highlightY = yAxis.getPixelCoordinate(closestY);
					highlight = true;
					
					currentTime = System.currentTimeMillis();
					// Redrawing the plot area fires its Paint listener, which draws the circle.
					plotArea.redraw();
					
					currentTime = System.currentTimeMillis();
				}
			});

			// highlight the point with red circle
			plotArea.addListener(SWT.Paint, new Listener() {
				@Override
				public void handleEvent(Event e) {
					if (highlight) {
						GC gc = e.gc;
						gc.setBackground(Display.getDefault().getSystemColor(
								SWT.COLOR_RED));
						// Alpha 128 makes the circle about half transparent.
						gc.setAlpha(128);
						// The oval's box starts 5 pixels left of and above the point and is 10
						// pixels wide and high, so it is a circle of radius 5 centred on the
						// point.
						gc.fillOval(highlightX - 5, highlightY - 5, 10, 10);
					}
				}
			});
		}
		
		private void showHideChartLines(boolean showChartLines)
		{
			ISeries[] series = swtChart.getSeriesSet().getSeries();
			for (ISeries iSeries : series) {
				if(iSeries instanceof ILineSeries)
				{
					// True sets LineStyle.NONE on each line series and false sets a null style;
					// series that are not line series are left alone.
					if(showChartLines)
					{
						((ILineSeries) iSeries).setLineStyle(LineStyle.NONE);
					}
					else
					{
						((ILineSeries) iSeries).setLineStyle(null);
					}
				}
			}
		}
	}
