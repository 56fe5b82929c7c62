package com.teamcenter.rac.imm.views.component.chart.swtchart;

import java.util.List;

import org.swtchart.IAxis;

/**
 * Receives axis range changes from MDSInteractiveSwtChart. The painter registers itself through
 * addAxesRangeChangedListener.
 */
public interface ISwtChartAxesRangeChangedListener {
	/**
	 * Called when the range of one or more axes has changed.
	 * @param axesChanged a List with the changed axes.
	 */
	public void axesChanged(List<IAxis> axesChanged);
}
