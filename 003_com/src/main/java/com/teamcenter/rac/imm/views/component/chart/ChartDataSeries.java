/*
 * Holds one chart data series: its type, name, color, line width, the ids of the axes it is drawn
 * on, its data coordinates, matching pixel coordinates and per-axis ranges. Axis ranges come from
 * ChartAxis through updateRange, and pixel coordinates are set from outside.
 * fillFindClosestPointProperties copies all of these into a FindClosestPointProperties object for
 * a nearest-point search.
 */
package com.teamcenter.rac.imm.views.component.chart;

import org.eclipse.swt.graphics.Color;
import org.swtchart.Range;

public class ChartDataSeries {

	private IChartComponentEnums.SeriesType seriesType;
	private String name;
	private Color color = null;
	private int lineWidth = 2; // default line width
	private int xAxisId;
	private int yAxisId;
	
	private double[] dataXCoordinates;
	private double[] dataYCoordinates;
	
	private Range xAxisRange;
	private Range yAxisRange;
	/**
	 * These start as zero-filled arrays with the same lengths as the data arrays, and the setters
	 * replace them without checking length.
	 */
	private double[] pixelXCoordinates;
	private double[] pixelYCoordinates;
	
	/**
	 * Null data arrays throw NullPointerException here, since their lengths size the pixel arrays.
	 * The data arrays are kept by reference.
	 */
	public ChartDataSeries(IChartComponentEnums.SeriesType seriesType, String name, double[] dataXCoordinates, double[] dataYCoordinates) {
		
		super();
		
		this.seriesType = seriesType;
		this.name = name;
		
		// Both axis ids start at 0 unless set.
		this.xAxisId = 0;
		this.yAxisId = 0;
		
		this.dataXCoordinates = dataXCoordinates;
		this.dataYCoordinates = dataYCoordinates;
		
		this.pixelXCoordinates = new double[dataXCoordinates.length];
		this.pixelYCoordinates = new double[dataYCoordinates.length];
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public Color getColor() {
		return color;
	}
	
	public void setColor(Color color) {
		this.color = color;
	}
	
	public int getLineWidth() {
		return lineWidth;
	}
	
	public void setLineWidth(int lineWidth) {
		this.lineWidth = lineWidth;
	}
	
	public int getXAxisId() {
		return xAxisId;
	}
	
	public void setXAxisId(int xAxisId) {
		this.xAxisId = xAxisId;
	}
	
	public int getYAxisId() {
		return yAxisId;
	}
	
	public void setYAxisId(int yAxisId) {
		this.yAxisId = yAxisId;
	}

	public double[] getDataXCoordinates() {
		return dataXCoordinates;
	}

	public double[] getDataYCoordinates() {
		return dataYCoordinates;
	}

	public void setXAxisRange(Range xAxisRange) {
		this.xAxisRange = xAxisRange;
	}

	public void setYAxisRange(Range yAxisRange) {
		this.yAxisRange = yAxisRange;
	}
	
	public void updateRange(ChartAxis chartAxis) {
		// An axis with any other direction, or null, leaves both ranges as they were.
		if (chartAxis.getDirection() == IChartComponentEnums.AxisDirection.X) {
			xAxisRange = chartAxis.getRange();
		}
		else if (chartAxis.getDirection() == IChartComponentEnums.AxisDirection.Y) {
			yAxisRange = chartAxis.getRange();
		}
	}
	
	/**
	 * The properties object shares these arrays with the series. A later setPixelXCoordinates
	 * swaps this series' array but not the one already handed over.
	 */
	public void fillFindClosestPointProperties(FindClosestPointProperties properties) {
		// fill FindClosestPointProperties
		properties.dataXCoordinates = this.dataXCoordinates;
		properties.dataYCoordinates = this.dataYCoordinates;
		properties.pixelXCoordinates = this.pixelXCoordinates;
		properties.pixelYCoordinates = this.pixelYCoordinates;
		
		properties.xDataAxisRange = xAxisRange;
		properties.yDataAxisRange = yAxisRange;
		properties.dataSeriesName = this.name;
	}

	public void setPixelXCoordinates(double[] xCoordinatesOnChart) {
		this.pixelXCoordinates = xCoordinatesOnChart;
	}

	public void setPixelYCoordinates(double[] yCoordinatesOnChart) {
		this.pixelYCoordinates = yCoordinatesOnChart;
	}
}
