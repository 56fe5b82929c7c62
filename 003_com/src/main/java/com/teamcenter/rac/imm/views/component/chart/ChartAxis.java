/*
 * Plain holder for one chart axis description: title, two integer ids, position, direction, title
 * and tick colors, and value range. No field is checked or derived. ChartDataSeries.updateRange
 * reads the direction and the range to decide which of its two ranges to replace.
 */
package com.teamcenter.rac.imm.views.component.chart;

import org.eclipse.swt.graphics.Color;
import org.swtchart.Range;

@SuppressWarnings("restriction")
public class ChartAxis {

	private String title;
	private int idGeneratedByPainterComponent = 0; //has to be set from outside
	private int axisId = 0; // has to be set from outside
	private IChartComponentEnums.AxisPosition position;
	/**
	 * ChartDataSeries.updateRange acts only on X and Y; any other value, or null, makes that call
	 * do nothing.
	 */
	private IChartComponentEnums.AxisDirection direction;
	private Color titleForeground;
	private Color tickForeground;
	/**
	 * Null until set, and a series that copies it through updateRange then holds null as its
	 * range.
	 */
	private Range range;
	
	/**
	 * Leaves the title, position, direction, colors and range null and both ids 0.
	 */
	public ChartAxis(){}
	
	public ChartAxis(String title){
		setTitle(title);
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public int getAxisId() {
		return axisId;
	}
	
	public void setAxisId(int axisId) {
		this.axisId = axisId;
	}
	
	public int getIdGeneratedByPainterComponent() {
		return idGeneratedByPainterComponent;
	}
	
	public void setIdGeneratedByPainterComponent(
			int idGeneratedByPainterComponent) {
		this.idGeneratedByPainterComponent = idGeneratedByPainterComponent;
	}
	
	public IChartComponentEnums.AxisPosition getPosition() {
		return position;
	}
	
	public void setPosition(IChartComponentEnums.AxisPosition position) {
		this.position = position;
	}
	
	public IChartComponentEnums.AxisDirection getDirection() {
		return direction;
	}
	
	public void setDirection(IChartComponentEnums.AxisDirection direction) {
		this.direction = direction;
	}

	public Color getTitleForeground() {
		return titleForeground;
	}

	public void setTitleForeground(Color titleForeground) {
		this.titleForeground = titleForeground;
	}

	public Color getTickForeground() {
		return tickForeground;
	}

	public void setTickForeground(Color tickForeground) {
		this.tickForeground = tickForeground;
	}

	public Range getRange() {
		return range;
	}

	public void setRange(Range range) {
		this.range = range;
	}
	
}
