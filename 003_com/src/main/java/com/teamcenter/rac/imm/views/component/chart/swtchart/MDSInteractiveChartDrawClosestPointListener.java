/*
 * Tracks the chart point nearest the mouse and highlights it in an SWT plot area, where it is
 * registered for both MouseHover and Paint events. A hover converts the mouse pixel to data
 * coordinates on the zero X and Y axes, asks the closest-point finder for the nearest point,
 * stores the result and shows a tooltip. The Paint pass then draws a translucent red dot at the
 * stored pixel position. After an axis range change the owner calls getFindClosestPointProperties
 * and setClosestPointResult to move the highlight without showing the tooltip. The isUpdating flag
 * keeps these update paths from re-entering each other.
 */
package com.teamcenter.rac.imm.views.component.chart.swtchart;

import com.teamcenter.rac.imm.views.component.chart.DoublePoint;
import com.teamcenter.rac.imm.views.component.chart.FindClosestPointProperties;
import com.teamcenter.rac.imm.views.component.chart.FindClosestPointResult;
import com.teamcenter.rac.imm.views.component.chart.IChartClosestPointFinder;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolTip;
import org.swtchart.IAxis;

/**
 * Listen to the MouseHover event in the plot area of an Interactive SwtChart,
 * and highlight the closest point and print its coordinates.
 */
public class MDSInteractiveChartDrawClosestPointListener implements Listener {
	
	MDSInteractiveSwtChart swtChartInstance;
	IChartClosestPointFinder closestPointFinder;
	
	private int highlightX;
	private int highlightY;
	/**
	 * Read by the Paint handler and isPointHighlighted; true only while highlightX and highlightY
	 * hold a valid pixel position.
	 */
	private boolean highlight;
	private ToolTip tip = null;
	
	/**
	 * The last hover query, kept so getFindClosestPointProperties can rebuild it after the axes
	 * move.
	 */
	private FindClosestPointProperties findClosestPointProperties = null;
	private FindClosestPointResult closestResult = null;
	private boolean isUpdating;
	
	public MDSInteractiveChartDrawClosestPointListener(IChartClosestPointFinder closestPointFinder, MDSInteractiveSwtChart swtChartInstance) {
		this.swtChartInstance = swtChartInstance;
		this.closestPointFinder = closestPointFinder;
		// Created once on the chart's shell and reused for every hover; auto-hide lets it
		// disappear without explicit handling.
		tip = new ToolTip(swtChartInstance.getShell(), SWT.NONE);
        tip.setAutoHide(true);
	}

	@Override
	public void handleEvent(Event event) {
		// Event types other than MouseHover and Paint are ignored.
		switch (event.type) {
		case SWT.MouseHover:
			handleMouseHoverEvent(event);
			break;
		case SWT.Paint:
			handlePaintEvent(event);
			break;
			default:
				break;
		}
	}

	private void handlePaintEvent(Event event) {
		if (highlight) {
			GC gc = event.gc;
			gc.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_RED));
			// An alpha of 128 draws the dot half-transparent, so the series line stays visible
			// underneath.
			gc.setAlpha(128);
			// Centres a 10-pixel circle on the point, e.g. highlightX 100 fills from 95 to 105.
			gc.fillOval(this.highlightX - 5, this.highlightY - 5, 10, 10);
		}
		
	}

	private void handleMouseHoverEvent(Event event) {
		// Drops the hover if another update is already running.
		if (!startUpdating()) {
			return;
		}
		
		try {
			// Transform the event coordinates to data coordinates
			IAxis xAxis = swtChartInstance.getAxisSet().getXAxis(0);
			IAxis yAxis = swtChartInstance.getAxisSet().getYAxis(0);
			
			// TODO: Use all the axes
			double x = xAxis.getDataCoordinate(event.x);
			double y = yAxis.getDataCoordinate(event.y);

			findClosestPointProperties = new FindClosestPointProperties();
			findClosestPointProperties.plotAreaWidth = getPlotAreaBounds().width;
			findClosestPointProperties.plotAreaHeight = getPlotAreaBounds().height;
			findClosestPointProperties.dataMousePosition = new DoublePoint(x,y);
			findClosestPointProperties.pixelMousePosition = new org.eclipse.swt.graphics.Point(event.x,event.y);
			// A tolerance of -1 leaves the search distance for the finder to decide.
			findClosestPointProperties.tolerance = -1; // Undetermined

			findClosestPointProperties = this.closestPointFinder.findClosestPoint(findClosestPointProperties);
			this.updateClosestPointResult(findClosestPointProperties.closestResult,true);
		} finally {
			// Clears the guard even if the finder throws, so later hovers are not blocked for
			// good.
			isUpdating = false;
		}
	}

	/**
	 * Used when the axes change; it updates the highlight but never shows the tooltip.
	 */
	public void setClosestPointResult(FindClosestPointResult result) {
		if (!startUpdating()) {
			return;
		}
		
		updateClosestPointResult(result,false);
	}
	
	private void updateClosestPointResult(FindClosestPointResult result, boolean showToolTip) {
		this.closestResult = result;
		
		Composite plotArea = swtChartInstance.getPlotArea();
		boolean redrawPlotArea = false;
		
		try {
			// A null result means no point was found; the plot is redrawn only if a highlight was
			// showing.
			if (closestResult == null) {
				// No point is within the distance range. Remove any previous highlight.
				if (this.highlight) {
					this.highlight = false;
					this.tip.setVisible(false);
					redrawPlotArea = true;
				} else {
					highlight = false;
				}
			} else {
				IAxis xAxis = swtChartInstance.getAxisSet().getXAxis(0);
				IAxis yAxis = swtChartInstance.getAxisSet().getYAxis(0);
				Point pixelPosition = result.getPixelPosition();
				DoublePoint dataPosition = result.getDataPosition();
					
				// Coordinates set to -1 are calculated from the other
				// coordinate system.
				if (dataPosition.x == -1) {
					dataPosition.x = xAxis.getDataCoordinate(pixelPosition.x);
				}
				if (dataPosition.y == -1) {
					dataPosition.y = yAxis.getDataCoordinate(pixelPosition.y);
				}
				if (pixelPosition.x == -1) {
					// Use the data coordinates to calculate the pixel coordinates
					pixelPosition.x = xAxis.getPixelCoordinate(dataPosition.x);
				}
				if (pixelPosition.y == -1) {
					pixelPosition.y = yAxis.getPixelCoordinate(dataPosition.y);
				}

				this.tip.setText(result.getDataSeriesName() + " [" + dataPosition.x + ", " + dataPosition.y + "]");
				StringBuffer message= new StringBuffer();

                    Point plotAreaDisplayPoint = swtChartInstance.getPlotArea().toDisplay(0, 0);
					highlightX = pixelPosition.x;
					highlightY = pixelPosition.y;
					
					// The position of the tooltip relative to the highlighted oval
					// shape
					int tooltipX = (highlightX + plotAreaDisplayPoint.x + 20);
					int tooltipY = (highlightY + plotAreaDisplayPoint.y - 40);
					
					if (showToolTip) {
						// The tool tip needs a bit of tweaking to show up again
						// after being hidden. Just hide if visible and show it again.
						if (this.tip.isVisible()) {
							this.tip.setVisible(false);
						}
						tip.setLocation(tooltipX,tooltipY);
						this.tip.setVisible(true);
					}
					this.highlight = true;
					redrawPlotArea = true;
			}
		} finally {
			isUpdating = false;
		}
		
		// The redraw is requested after the guard is cleared, so a Paint arriving from it is not
		// blocked.
		if (redrawPlotArea) {
        	plotArea.redraw();
		}
		
	}
	
	private Rectangle getPlotAreaBounds() {
		return swtChartInstance.getPlotArea().getBounds();
	}

	public boolean isPointHighlighted() {
		return this.highlight;
	}

	public FindClosestPointProperties getFindClosestPointProperties() {
		IAxis xAxis = swtChartInstance.getAxisSet().getXAxis(0);
		IAxis yAxis = swtChartInstance.getAxisSet().getYAxis(0);
		// Needs a previous hover to have stored the properties; the stored data position is
		// converted to pixels again because the new range moves it on screen.
		int xPixel = xAxis.getPixelCoordinate(findClosestPointProperties.dataMousePosition.x);
		int yPixel = yAxis.getPixelCoordinate(findClosestPointProperties.dataMousePosition.y);

		// TODO: Use all the axes
		this.findClosestPointProperties.plotAreaWidth = getPlotAreaBounds().width;
		this.findClosestPointProperties.plotAreaHeight = getPlotAreaBounds().height;
		this.findClosestPointProperties.pixelMousePosition.x = xPixel;
		this.findClosestPointProperties.pixelMousePosition.y = yPixel;
		return this.findClosestPointProperties;
		
	}

	/**
	 * Synchronized so the check and the setting of isUpdating happen as one step.
	 */
	private synchronized boolean startUpdating() {
		// Ensure that events through axesRangeChanged and their corresponding 
		// event handlers are not recursive.
		if (this.isUpdating) {
			return false;
		} else {
			this.isUpdating = true;
			return true;
		}

	}
}
