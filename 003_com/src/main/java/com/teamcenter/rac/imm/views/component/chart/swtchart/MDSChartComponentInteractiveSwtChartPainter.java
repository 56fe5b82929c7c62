package com.teamcenter.rac.imm.views.component.chart.swtchart;

import com.teamcenter.rac.imm.views.component.chart.ChartAxis;
import com.teamcenter.rac.imm.views.component.chart.ChartDataSeries;
import com.teamcenter.rac.imm.views.component.chart.FindClosestPointProperties;
import com.teamcenter.rac.imm.views.component.chart.IChartClosestPointFinder;
import com.teamcenter.rac.imm.views.component.chart.IChartComponentEnums;
import com.teamcenter.rac.imm.views.component.chart.IChartComponentPainter;
import com.teamcenter.rac.imm.views.component.chart.MDSChartComponent;
import com.teamcenter.rac.imm.views.component.chart.MDSChartComponentProperties;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.swtchart.IAxis;
import org.swtchart.IAxisSet;
import org.swtchart.ILineSeries;
import org.swtchart.ISeries;
import org.swtchart.ISeriesSet;

/**
 * Implementation of the abstract IChartComponentPainter for MDSChartComponent,
 * using an interactive SwtChart as the painter of the chart.
 */
public class MDSChartComponentInteractiveSwtChartPainter implements IChartComponentPainter, ISwtChartAxesRangeChangedListener, IChartClosestPointFinder {

	private MDSChartComponent chartComponent;
	private MDSInteractiveSwtChart swtChartInstance;
	private MDSInteractiveChartDrawClosestPointListener drawClosestPointListener;
	/**
	 * Connects the chart in both directions. Range changes reach axesChanged, and a single
	 * listener handles hover and paint on the plot area.
	 */
	public MDSChartComponentInteractiveSwtChartPainter(MDSChartComponent aChartComponent, Composite parentSwtComposite, int style) {
		
		this.chartComponent = aChartComponent;
		
		// Initialize the SwtChart instance that will draw the chart.
		this.swtChartInstance = new MDSInteractiveSwtChart(parentSwtComposite,style);

		// axesChanged reads chartComponent's properties, which is why chartComponent is assigned
		// before this registration.
		swtChartInstance.addAxesRangeChangedListener(this);
		
		// The painter is passed as the closest-point finder. Its findClosestPoint only forwards to
		// chartComponent.
		drawClosestPointListener = new MDSInteractiveChartDrawClosestPointListener(MDSChartComponentInteractiveSwtChartPainter.this,swtChartInstance);
		// The same listener must get both events. Hover computes the highlight position and paint
		// draws it.
		swtChartInstance.getPlotArea().addListener(SWT.MouseHover, drawClosestPointListener);
		swtChartInstance.getPlotArea().addListener(SWT.Paint, drawClosestPointListener);
	}
	
	public void adjustRange() {
		this.swtChartInstance.getAxisSet().adjustRange();
	}

	/**
	 * Axis 0 is never deleted, only its title is cleared, because setAxesX and setAxesY always
	 * reuse it for the first ChartAxis. Every other axis is removed, so later calls create new
	 * axes with new ids.
	 */
	public void clearAxes() {
		IAxis[] swtChartAxes = swtChartInstance.getAxisSet().getXAxes();
		for(IAxis xAxis : swtChartAxes) {
			int swtChartAxisId = xAxis.getId();
			if (swtChartAxisId != 0) {
				// This is not the zero axis.
				swtChartInstance.getAxisSet().deleteXAxis(swtChartAxisId);
			} else {
				// This is the zero axis.
				swtChartInstance.getAxisSet().getXAxis(0).getTitle().setText("");
			}
		}


		swtChartAxes = swtChartInstance.getAxisSet().getYAxes();
		for(IAxis yAxis : swtChartAxes) {
			int swtChartAxisId = yAxis.getId();
			if (swtChartAxisId != 0) {
				// This is not the zero axis.
				swtChartInstance.getAxisSet().deleteYAxis(swtChartAxisId);
			} else {
				// This is the zero axis.
				swtChartInstance.getAxisSet().getYAxis(0).getTitle().setText("");
				
			}
		}
	}

	/**
	 * Deletes every series so that setDataSeries can create them again from the current
	 * ChartDataSeries.
	 */
	public void clearSeries() {
		ISeries[] swtChartSeries = swtChartInstance.getSeriesSet().getSeries();
		for(ISeries iSeries : swtChartSeries) {
			swtChartInstance.getSeriesSet().deleteSeries(iSeries.getId());
		}
	}

	public void redraw() {
		this.swtChartInstance.redraw();
	}

	/**
	 * @param axesX array with the axes in the X direction.<br>
	 * The axis in [0] is assigned to the zero axis of the chart; for every further axis
	 * a new chart axis is created.
	 */
	public void setAxesX(ChartAxis[] axesX) {
		// An empty array changes nothing. Each call creates new secondary axes, so without a prior
		// clearAxes the earlier ones stay on the chart.
		IAxisSet swtChartAxisSet = this.swtChartInstance.getAxisSet();

		for(int i = 0; i < axesX.length; i++) {
			ChartAxis propertiesAxisX = axesX[i];
			IAxis swtChartAxisX;
			// No painter id is set for [0]. axesChanged looks up the zero axis by painter id 0, so
			// this ChartAxis must already report 0.
			if (i == 0) {
				// This is the primary or single axis.
				swtChartAxisX = swtChartAxisSet.getXAxis(0);
			} else {
				// This is the secondary axis. Create it and assign its value to the corresponding Axis.
				int swtChartAxisId = swtChartAxisSet.createXAxis();
				swtChartAxisX = swtChartAxisSet.getXAxis(swtChartAxisId);
				
				// Set the id that was assigned in the painter component to this axis.  
				propertiesAxisX.setIdGeneratedByPainterComponent(swtChartAxisId);
			}
			copyAxisPropertiesToSwtChart(propertiesAxisX,swtChartAxisX);
		}
	}


	/**
	 * @param axesY array with the axes in the Y direction.<br>
	 * The axis in [0] is assigned to the zero axis of the chart; for every further axis
	 * a new chart axis is created.
	 */
	public void setAxesY(ChartAxis[] axesY) {
		// Same rules as setAxesX: [0] reuses the zero axis, later entries create new axes, and
		// nothing is removed here.
		IAxisSet swtChartAxisSet = this.swtChartInstance.getAxisSet();

		for(int i = 0; i < axesY.length; i++) {
			ChartAxis propertiesAxisY = axesY[i];
			IAxis swtChartAxisY;
			if (i == 0) {
				// This is the primary or single axis.
				swtChartAxisY = swtChartAxisSet.getYAxis(0);
			} else {
				// This is the secondary axis. Create it and assign its value to the corresponding Axis.
				int swtChartAxisId = swtChartAxisSet.createYAxis();
				swtChartAxisY = swtChartAxisSet.getYAxis(swtChartAxisId);
				
				// Set the id that was assigned in the painter component to this axis.  
				propertiesAxisY.setIdGeneratedByPainterComponent(swtChartAxisId);
			}
			copyAxisPropertiesToSwtChart(propertiesAxisY,swtChartAxisY);
		}
	}
	
	/**
	 * 
	 * @param dataSeries a ChartDataSeries array containing all the series.
	 * The XAxisId and YAxisId values correspond to the ID of the ChartAxes set on setAxesX(),
	 * and setAxesY()
	 */
	public void setDataSeries(ChartDataSeries[] dataSeries) {
		// Call this after setAxesX and setAxesY, because the painter ids read below are assigned
		// there.
		ISeriesSet seriesSet = swtChartInstance.getSeriesSet();
		MDSChartComponentProperties chartProperties = chartComponent.getChartProperties();
		
		for (ChartDataSeries dataSeriesProperties : dataSeries) {
			ILineSeries swtChartLineSeries = (ILineSeries)seriesSet.createSeries(ISeries.SeriesType.LINE, dataSeriesProperties.getName());
			
			// Extract the X and Y coordinates of the data series and copy them to
			// the SwtChart instance.
			double[] x = dataSeriesProperties.getDataXCoordinates();
			double[] y = dataSeriesProperties.getDataYCoordinates();

			swtChartLineSeries.setYSeries(y);
			swtChartLineSeries.setXSeries(x);
			
			// Set the color and symbol size of the line.
			swtChartLineSeries.setLineWidth(dataSeriesProperties.getLineWidth());
			swtChartLineSeries.setLineColor(dataSeriesProperties.getColor());
			// Symbols are drawn at 1 pixel in the line color, so they do not stand out from the
			// line.
			swtChartLineSeries.setSymbolSize(1);
			swtChartLineSeries.setSymbolColor(dataSeriesProperties.getColor());
			// Set the X and Y axis that will be associated to this data series.
			if (dataSeriesProperties.getXAxisId() > 0) {
				// The data series has a known X Axis id. Find it and set it to the data series.
				ChartAxis chartAxis = chartProperties.findAxisX(dataSeriesProperties.getXAxisId());
				if (chartAxis != null) {
					swtChartLineSeries.setXAxisId(chartAxis.getIdGeneratedByPainterComponent());	   			
				}
			} 
			if (dataSeriesProperties.getYAxisId() > 0) {
				// The data series has a known Y Axis id. Find it and set it to the data series.
				ChartAxis chartAxis = chartProperties.findAxisY(dataSeriesProperties.getYAxisId());
				if (chartAxis != null) {
					swtChartLineSeries.setYAxisId(chartAxis.getIdGeneratedByPainterComponent());	   			
				}
			} 

		}

	}
	
	/**
	 * Method to copy all the common properties of the ChartAxis (an object from the library-independent API) to the
	 * properties of an SwtChart IAxis object.
	 * @param propertiesAxis a ChartAxis object.
	 * @param swtChartAxis an IAxis SwtChart object.
	 */
	private void copyAxisPropertiesToSwtChart(ChartAxis propertiesAxis, IAxis swtChartAxis) {
		// Copy the simple properties
		swtChartAxis.getTitle().setText(propertiesAxis.getTitle());
		// Positions other than Primary and Secondary leave the current SwtChart position
		// unchanged.
		if (propertiesAxis.getPosition() == IChartComponentEnums.AxisPosition.Primary) {
			swtChartAxis.setPosition(IAxis.Position.Primary);
		} else if (propertiesAxis.getPosition() == IChartComponentEnums.AxisPosition.Secondary) {
			swtChartAxis.setPosition(IAxis.Position.Secondary);
		}
		
		// Copy the color properties
		if (propertiesAxis.getTitleForeground() != null) {
			swtChartAxis.getTitle().setForeground(propertiesAxis.getTitleForeground());
		}
		if (propertiesAxis.getTickForeground() != null) {
			swtChartAxis.getTick().setForeground(propertiesAxis.getTickForeground());
		}
	}

	public void setTitleText(String title) {
		swtChartInstance.getTitle().setText(title);
	}

	public void setBackgroundInPlotArea(Color background) {
		swtChartInstance.setBackgroundInPlotArea(background);
	}

	public void setBackground(Color background) {
		swtChartInstance.setBackground(background);
	}

	/* (non-Javadoc)
	 * @see com.teamcenter.rac.imm.views.component.chart.IChartComponentPainter#setLayoutData(java.lang.Object)
	 */
	public void setLayoutData(Object layoutData) {
		swtChartInstance.setLayoutData(layoutData);
	}

	/* (non-Javadoc)
	 * @see com.teamcenter.rac.imm.views.component.chart.IChartComponentPainter#setLegendPosition(int)
	 */
	public void setLegendPosition(int position) {
		swtChartInstance.getLegend().setPosition(position);
	}
	
	/* (non-Javadoc)
	 * @see com.teamcenter.rac.imm.views.component.chart.swtchart.ISwtChartAxesRangeChangedListener#axesChanged(java.util.List)
	 */
	@Override
	public void axesChanged(List<IAxis> swtChartAxesChanged) {
		// Maps each changed SwtChart axis back to its ChartAxis by direction and painter id. It
		// then recomputes the pixel coordinates of that axis's series and stores the new range.
		MDSChartComponentProperties chartProperties = chartComponent.getChartProperties();
		
		List<ChartAxis> changedChartAxes = new ArrayList<ChartAxis>();
		
		// Find the ChartAxes corresponding to the SwtChart IAxis that has changed
		for(IAxis swtChartAxisChanged : swtChartAxesChanged) {
			ChartAxis chartAxis; 
			if (swtChartAxisChanged.getDirection() == IAxis.Direction.X) {
				// Find the ChartAxisX
				chartAxis = chartProperties.findAxisXByIdGeneratedByPainterComponent(swtChartAxisChanged.getId());
			} else {
				// Find the ChartAxisY
				chartAxis = chartProperties.findAxisYByIdGeneratedByPainterComponent(swtChartAxisChanged.getId());				
			}
			
			// Throwing here stops the loop. Axes handled earlier stay updated, and the highlight
			// is not refreshed.
			if (chartAxis == null) {
				// Chart axis not found!
				StringBuffer errorMsg = new StringBuffer();
				errorMsg.append("This should never happen. ChartAxis not found. SwtChartAxis:\n");
				errorMsg.append("title=\"" + swtChartAxisChanged.getTitle().getText() + "\"\n");
				errorMsg.append("direction=\"" + ((swtChartAxisChanged.getDirection() == IAxis.Direction.X) ? "X" : "Y") + "\n");
				errorMsg.append("direction=\"" + ((swtChartAxisChanged.getPosition() == IAxis.Position.Primary) ? "Primary" : "Secondary") + "\n");
				throw new RuntimeException(errorMsg.toString());
			}
			
			// Get a list of datasets associated to this ChartAxis, and update their pixel coordinates
			// to the new location of the axis.
			ChartDataSeries[] axisDataSeries = chartProperties.getDataSeriesByAxis(chartAxis);
			for(ChartDataSeries dataSeries : axisDataSeries) {
				// Update the pixel coordinates
				updatePixelCoordinatesDataSeries(swtChartAxisChanged,dataSeries);
			}
			
			// Set the new range of the ChartAxis.
			chartAxis.setRange(swtChartAxisChanged.getRange());
			
			changedChartAxes.add(chartAxis);
		}
		
		// If there is a point highlighted, we need to find and highlight it again
		// when the axes change.
		if (this.drawClosestPointListener.isPointHighlighted()) {
			FindClosestPointProperties findClosestPointProperties = this.drawClosestPointListener.getFindClosestPointProperties();
			findClosestPointProperties = chartComponent.findClosestPoint(findClosestPointProperties);
			this.drawClosestPointListener.setClosestPointResult(findClosestPointProperties.closestResult);
		}

	}

	/**
	 * getPixelCoordinate returns whole pixels, so the stored doubles never carry a fraction. On a
	 * linear X axis with range 0..10 spanning 500 pixels, data 2.5 maps to about pixel 125. An
	 * axis with neither direction changes nothing.
	 */
	private void updatePixelCoordinatesDataSeries(IAxis swtAxis, ChartDataSeries dataSeries) {
		if (swtAxis.getDirection() == IAxis.Direction.X) {
			dataSeries.setXAxisRange(swtAxis.getRange());

			// Recalculate all pixel coordinates
			double[] dataXCoordinates = dataSeries.getDataXCoordinates();
			
			// The output has one entry per data point, so empty data gives an empty pixel array.
			double[] pixelXCoordinates = new double[dataXCoordinates.length];
			for(int i = 0; i < dataXCoordinates.length; i++) {
				double dataXCoordinate = dataXCoordinates[i];
				pixelXCoordinates[i] = swtAxis.getPixelCoordinate(dataXCoordinate);
			}
			
			// Set the pixel coordinates back to the data series
			dataSeries.setPixelXCoordinates(pixelXCoordinates);
			
		} else if (swtAxis.getDirection() == IAxis.Direction.Y) {
			dataSeries.setYAxisRange(swtAxis.getRange());

			// Recalculate all pixel coordinates.
			double[] dataYCoordinates = dataSeries.getDataYCoordinates();
			
			double[] pixelYCoordinates = new double[dataYCoordinates.length];
			for(int i = 0; i < dataYCoordinates.length; i++) {
				double dataYCoordinate = dataYCoordinates[i];
				pixelYCoordinates[i] = swtAxis.getPixelCoordinate(dataYCoordinate);
			}
			
			// Set the pixel coordinates back to the data series
			dataSeries.setPixelYCoordinates(pixelYCoordinates);
		}
	}

	/* (non-Javadoc)
	 * @see com.teamcenter.rac.imm.views.component.chart.IChartClosestPointFinder#findClosestPoint(com.teamcenter.rac.imm.views.component.chart.FindClosestPointProperties)
	 */
	@Override
	public FindClosestPointProperties findClosestPoint(FindClosestPointProperties findClosestPointProperties) {
		// This method only dispatches the findClosestPoint to its owner MDSChartComponent.
		return chartComponent.findClosestPoint(findClosestPointProperties);
	}

}
