/*
 * Painting side of MDSChartComponent, which forwards title, axes, series, colours and layout here;
 * its redraw() calls adjustRange() before redraw().
 */
package com.teamcenter.rac.imm.views.component.chart;

import org.eclipse.swt.graphics.Color;

public interface IChartComponentPainter {

    void adjustRange();

    void redraw();

    void clearSeries();

    void clearAxes();

    void setTitleText(String text);

    void setAxesX(ChartAxis[] axesX);

    void setAxesY(ChartAxis[] axesY);

    void setDataSeries(ChartDataSeries[] dataSeries);

    void setBackgroundInPlotArea(Color colorBlue);

    void setBackground(Color background);

    void setLayoutData(Object layoutData);

    void setLegendPosition(int visible);
}
