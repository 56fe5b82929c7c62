package com.teamcenter.rac.imm.views.component.chart.swtchart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.swtchart.Chart;
import org.swtchart.IAxis;
import org.swtchart.ISeries;
import org.swtchart.Range;

/**
 * A chart the user can zoom: the mouse wheel zooms all axes in or out around the pointer, a drag
 * with the left button zooms to the marked rectangle, a double click fits the ranges to the data.
 * Whenever the range of an axis that carries a series, or the size of the plot area, has changed
 * since the last paint, the registered listeners get the changed axes before the plot area is
 * painted.
 */
public class MDSInteractiveSwtChart extends Chart {

	/** Drags shorter than this (in pixels) in both directions are clicks, not a zoom. */
	private static final int MIN_SELECTION_SIZE = 5;

	private final List<ISwtChartAxesRangeChangedListener> axesRangeChangedListeners = new ArrayList<ISwtChartAxesRangeChangedListener>();

	/** Ranges of the axes as the listeners last heard them, keyed by direction and id. */
	private final Map<String, Range> notifiedRanges = new HashMap<String, Range>();
	private Point notifiedPlotAreaSize;

	private Point selectionStart;
	private Point selectionEnd;

	public MDSInteractiveSwtChart(Composite parent, int style) {
		super(parent, style);

		Listener plotAreaListener = new Listener() {
			@Override
			public void handleEvent(Event event) {
				switch (event.type) {
				case SWT.Paint:
					notifyAxesRangeChanged();
					drawSelection(event.gc);
					break;
				case SWT.MouseDown:
					if (event.button == 1) {
						selectionStart = new Point(event.x, event.y);
						selectionEnd = null;
					}
					break;
				case SWT.MouseMove:
					if (selectionStart != null) {
						selectionEnd = new Point(event.x, event.y);
						getPlotArea().redraw();
					}
					break;
				case SWT.MouseUp:
					if (event.button == 1 && selectionStart != null) {
						zoomToSelection(selectionStart, new Point(event.x, event.y));
						selectionStart = null;
						selectionEnd = null;
						redraw();
					}
					break;
				case SWT.MouseWheel:
					zoom(event.x, event.y, event.count > 0);
					redraw();
					break;
				case SWT.MouseDoubleClick:
					getAxisSet().adjustRange();
					redraw();
					break;
				default:
					break;
				}
			}
		};
		Composite plotArea = getPlotArea();
		// Added after the plot area's own paint listener, so the selection is drawn on top.
		plotArea.addListener(SWT.Paint, plotAreaListener);
		plotArea.addListener(SWT.MouseDown, plotAreaListener);
		plotArea.addListener(SWT.MouseMove, plotAreaListener);
		plotArea.addListener(SWT.MouseUp, plotAreaListener);
		plotArea.addListener(SWT.MouseWheel, plotAreaListener);
		plotArea.addListener(SWT.MouseDoubleClick, plotAreaListener);
	}

	public void addAxesRangeChangedListener(ISwtChartAxesRangeChangedListener listener) {
		axesRangeChangedListeners.add(listener);
	}

	private void zoom(int x, int y, boolean zoomIn) {
		for (IAxis axis : getAxisSet().getAxes()) {
			double coordinate = axis.getDataCoordinate(axis.getDirection() == IAxis.Direction.X ? x : y);
			if (zoomIn) {
				axis.zoomIn(coordinate);
			} else {
				axis.zoomOut(coordinate);
			}
		}
	}

	private void zoomToSelection(Point start, Point end) {
		if (Math.abs(end.x - start.x) < MIN_SELECTION_SIZE && Math.abs(end.y - start.y) < MIN_SELECTION_SIZE) {
			return;
		}
		for (IAxis axis : getAxisSet().getAxes()) {
			boolean isX = axis.getDirection() == IAxis.Direction.X;
			int from = isX ? start.x : start.y;
			int to = isX ? end.x : end.y;
			if (Math.abs(to - from) < MIN_SELECTION_SIZE) {
				continue;
			}
			double lower = axis.getDataCoordinate(from);
			double upper = axis.getDataCoordinate(to);
			axis.setRange(new Range(Math.min(lower, upper), Math.max(lower, upper)));
		}
	}

	private void drawSelection(GC gc) {
		if (selectionStart == null || selectionEnd == null) {
			return;
		}
		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
		gc.setLineStyle(SWT.LINE_DOT);
		gc.drawRectangle(Math.min(selectionStart.x, selectionEnd.x), Math.min(selectionStart.y, selectionEnd.y),
				Math.abs(selectionEnd.x - selectionStart.x), Math.abs(selectionEnd.y - selectionStart.y));
	}

	/**
	 * Tells the listeners which axes that carry a series have another range, or another length on
	 * screen, than when they were last told.
	 */
	private void notifyAxesRangeChanged() {
		if (axesRangeChangedListeners.isEmpty()) {
			return;
		}
		Map<String, IAxis> usedAxes = new LinkedHashMap<String, IAxis>();
		for (ISeries series : getSeriesSet().getSeries()) {
			IAxis xAxis = getAxisSet().getXAxis(series.getXAxisId());
			IAxis yAxis = getAxisSet().getYAxis(series.getYAxisId());
			if (xAxis != null) {
				usedAxes.put("X" + xAxis.getId(), xAxis);
			}
			if (yAxis != null) {
				usedAxes.put("Y" + yAxis.getId(), yAxis);
			}
		}

		Rectangle bounds = getPlotArea().getBounds();
		Point plotAreaSize = new Point(bounds.width, bounds.height);
		boolean resized = !plotAreaSize.equals(notifiedPlotAreaSize);
		notifiedPlotAreaSize = plotAreaSize;

		List<IAxis> changedAxes = new ArrayList<IAxis>();
		for (Map.Entry<String, IAxis> entry : usedAxes.entrySet()) {
			Range range = entry.getValue().getRange();
			Range notified = notifiedRanges.get(entry.getKey());
			if (resized || notified == null || notified.lower != range.lower || notified.upper != range.upper) {
				changedAxes.add(entry.getValue());
				notifiedRanges.put(entry.getKey(), new Range(range));
			}
		}
		if (changedAxes.isEmpty()) {
			return;
		}
		for (ISwtChartAxesRangeChangedListener listener : new ArrayList<ISwtChartAxesRangeChangedListener>(axesRangeChangedListeners)) {
			listener.axesChanged(changedAxes);
		}
	}
}
