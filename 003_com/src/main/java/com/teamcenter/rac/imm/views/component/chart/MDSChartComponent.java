package com.teamcenter.rac.imm.views.component.chart;

import com.teamcenter.rac.imm.views.component.chart.swtchart.MDSChartComponentInteractiveSwtChartPainter;

import java.util.List;
import java.util.Objects;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;

/**
 * 
 * This component chart keeps the properties of the chart in a model object, apart from the SWT objects that paint it.
 * 
 */
public class MDSChartComponent {
    /** Saved chart properties from the user, without any relationship to SWT components */
    private MDSChartComponentProperties chartProperties;

    private IChartComponentPainter chartComponentPainter;

    public MDSChartComponent(Composite parent, int style) {
        // With no properties given, an empty MDSChartComponentProperties is created.
        this(parent, style, null);
    }

    public MDSChartComponent(Composite parent, int style, MDSChartComponentProperties chartProperties) {
        // The painter is built before chartProperties is assigned. It must not read
        // getChartProperties() while being constructed, or it gets null.
        this.chartComponentPainter = new MDSChartComponentInteractiveSwtChartPainter(this, parent, style);

        if (chartProperties == null) {
            this.chartProperties = new MDSChartComponentProperties();
        } else {
            this.chartProperties = chartProperties;
        }
    }

    // Public API
    public void clear() {

        // The title is set to a dash, not emptied.
        this.chartComponentPainter.setTitleText("-");
        clearSeries();
        clearAxes();
    }

    /**
     * 
     * Remove only user defined series from internal list and redraws the chart.
     * 
     */
    public void clearSeries() {
        this.chartProperties.setDataSeries(new ChartDataSeries[0]);
        this.chartComponentPainter.clearSeries();
    }

    /**
     * 
     * Remove axes from internal list and redraws the chart.
     * 
     */
    public void clearAxes() {
        this.chartComponentPainter.clearAxes();

    }

    /**
     * 
     * Update/replace axes and data series and redraws the chart.
     * 
     * Attributes must be single objects, arrays or Lists of {@link ChartAxis} (axes) or {@link ChartDataSeries}
     * (data series).
     * 
     * @param axesXObject
     * @param axesYObject
     * @param dataSeriesObject
     */
    public void redraw(Object axesXObject, Object axesYObject, Object dataSeriesObject) {

        // Try to trasform into an array of Axis or null
        ChartAxis[] axesX = castToChartAxisArray(axesXObject);
        ChartAxis[] axesY = castToChartAxisArray(axesYObject);
        ChartDataSeries[] dataSeries = castToChartDataSeriesArray(dataSeriesObject);

        // All conversions run before any setter. A bad argument throws and leaves axes and series
        // unchanged.
        redraw(axesX, axesY, dataSeries);
    }

    /**
     * Try to cast the object recieved to an array of chart axis, if possible
     * 
     * @param objectToBeCasted
     * @return The parsed array or null
     */
    private static ChartAxis[] castToChartAxisArray(Object objectToBeCasted) {

        // Null stays null
        if (objectToBeCasted == null) {
            return null;
        }

        if (objectToBeCasted instanceof ChartAxis[]) {
            // The array is passed on as is, so the caller, the properties and the painter all
            // share it.
            return (ChartAxis[]) objectToBeCasted;
        }

        if (objectToBeCasted instanceof ChartAxis) {
            return new ChartAxis[] { (ChartAxis) objectToBeCasted };
        }

        if (objectToBeCasted instanceof List) {
            @SuppressWarnings("rawtypes")
            List inputList = (List) objectToBeCasted;

            ChartAxis[] result = new ChartAxis[inputList.size()];
            for (int index = 0; index < inputList.size(); index++) {
                Object elementOfList = inputList.get(index);
                if (elementOfList instanceof ChartAxis) {
                    ChartAxis chartAxis = (ChartAxis) elementOfList;
                    result[index] = chartAxis;
                } else {
                    // The first element that is not a ChartAxis aborts the whole conversion, and
                    // no partial array is returned.
                    throw new IllegalArgumentException(
                            "Unsupported type of object by converting List to Array. All objects in the list must be type of ChartAxis. This object is type of "
                                    + elementOfList.getClass().getName());
                }
            }

            return result;
        }

        // Any other type ends here, including a single object of another class.
        throw new RuntimeException("Unsupported type of object. Parameter is type of: "
                + objectToBeCasted.getClass().getName());
    }

    public static ChartDataSeries[] castToChartDataSeriesArray(Object objectToBeCasted) {

        // Null stays null
        if (objectToBeCasted == null) {
            return null;
        }

        // Same rules as castToChartAxisArray, for ChartDataSeries.
        if (objectToBeCasted instanceof ChartDataSeries[]) {
            return (ChartDataSeries[]) objectToBeCasted;
        }

        if (objectToBeCasted instanceof ChartDataSeries) {
            return new ChartDataSeries[] { (ChartDataSeries) objectToBeCasted };
        }

        if (objectToBeCasted instanceof List) {
            @SuppressWarnings("rawtypes")
            List inputList = (List) objectToBeCasted;

            ChartDataSeries[] result = new ChartDataSeries[inputList.size()];
            for (int index = 0; index < inputList.size(); index++) {
                Object elementOfList = inputList.get(index);
                if (elementOfList instanceof ChartDataSeries) {
                    ChartDataSeries chartDataSeries = (ChartDataSeries) elementOfList;
                    result[index] = chartDataSeries;
                } else {
                    throw new IllegalArgumentException(
                            "Unsupported type of object by converting List to Array. All objects in the list must be type of ChartDataSeries. This object is type of "
                                    + elementOfList.getClass().getName());
                }
            }

            return result;
        }

        throw new RuntimeException("Unsupported type of object. Parameter is type of: "
                + objectToBeCasted.getClass().getName());
    }

    /**
     * 
     * Update/replace axes/sections and redraws the chart.
     * 
     * @param axesX
     * @param axesY
     * @param dataSeries
     */
    public void redraw(ChartAxis[] axesX, ChartAxis[] axesY, ChartDataSeries[] dataSeries) {

        // Axes and series are set first; ranges are adjusted in redraw() once all data is in
        // place. A null Y array is refused before the X axes are replaced.
        Objects.requireNonNull(axesY);
        setAxesX(axesX);
        setAxesY(axesY);
        setDataSeries(dataSeries);

        redraw();
    }

    /**
     * Update axes interval and redraw chart
     */
    public void redraw() {
        // Ranges are adjusted before painting so the repaint uses the new ones.
        this.chartComponentPainter.adjustRange();
        this.chartComponentPainter.redraw();
    }

    /**
     * Set data series and update the control running again the painter algorithm
     * 
     * @param dataSeries
     */
    public void setDataSeries(ChartDataSeries[] dataSeries) {

        // The model and the painter get the same array. findClosestPoint reads the model's
        // reference.
        this.chartProperties.setDataSeries(dataSeries);
        this.chartComponentPainter.setDataSeries(dataSeries);
    }

    /**
     * Set the main x axis
     * 
     * @param axisX
     */
    public void setAxisX(ChartAxis axisX) {
        // Replaces all X axes with this single one.
        setAxesX(new ChartAxis[] { axisX });
    }

    /**
     * Set the main y axis
     * 
     * @param axisY
     */
    public void setAxisY(ChartAxis axisY) {
        setAxesY(new ChartAxis[] { axisY });
    }

    /**
     * Set the X Axes array
     * 
     * @param axesX
     */
    public void setAxesX(ChartAxis[] axesX) {
        // Set the direction of the axes
        for (ChartAxis axisX : axesX) {
            // The direction is forced here because getDataSeriesByAxis relies on it. A null array
            // or element throws NullPointerException.
            axisX.setDirection(IChartComponentEnums.AxisDirection.X);
        }

        this.chartProperties.setAxesX(axesX);
        this.chartComponentPainter.setAxesX(axesX);
    }

    /**
     * Set the Y Axis array
     * 
     * @param axesY
     */
    public void setAxesY(ChartAxis[] axesY) {
        // Set the direction of the axes
        for (ChartAxis axisY : axesY) {
            // Same rule as setAxesX, for Y.
            axisY.setDirection(IChartComponentEnums.AxisDirection.Y);
        }

        this.chartProperties.setAxesY(axesY);
        this.chartComponentPainter.setAxesY(axesY);
    }

    /**
     * Set the chart title
     * 
     * @param text
     */
    public void setTitleText(String text) {
        this.chartComponentPainter.setTitleText(text);
    }

    /**
     * Set the background color in the plot area
     * 
     * @param colorBlue
     */
    public void setBackgroundInPlotArea(Color colorBlue) {
        this.chartComponentPainter.setBackgroundInPlotArea(colorBlue);
    }

    /**
     * Set background color
     * 
     * @param background
     */
    public void setBackground(Color background) {
        this.chartComponentPainter.setBackground(background);
    }

    /**
     * Set the layout data
     * 
     * @param layoutData
     */
    public void setLayoutData(Object layoutData) {
        this.chartComponentPainter.setLayoutData(layoutData);
    }

    /**
     * Set the position where the legends should be displayed
     * 
     * @param position
     */
    public void setLegendPosition(int position) {
        this.chartComponentPainter.setLegendPosition(position);
    }

    /**
     * Get the chart properties object
     */
    public MDSChartComponentProperties getChartProperties() {
        return this.chartProperties;
    }

    // Rule to find the closest point
    public FindClosestPointProperties findClosestPoint(FindClosestPointProperties findClosestPointPropertiesObj) {

        // Series come from the model, not from the painter.
        ChartDataSeries[] dataSeries = this.chartProperties.getDataSeries();

        // Always the pixel algorithm, so results carry pixel positions and the data x only.
        IFindClosestLineSeriesPointAlgorithm findClosestPointAlgorithm = new FindClosestLineSeriesAxisXPixelAlgorithm();

        // Reset so a result from an earlier call cannot win. With no series or no match it stays
        // null.
        findClosestPointPropertiesObj.closestResult = null;

        // 1 - For each serie,
        for (ChartDataSeries chartDataSeries : dataSeries) {

            // Each series refills the shared properties before the search. closestResult carries
            // across, so the final result is the nearest over all series.
            chartDataSeries.fillFindClosestPointProperties(findClosestPointPropertiesObj);
            findClosestPointAlgorithm.findClosestPoint(findClosestPointPropertiesObj);
        }

        // Return the properties
        return findClosestPointPropertiesObj;
    }
}
