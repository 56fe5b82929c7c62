package com.teamcenter.rac.imm.views.component.chart;

/**
 * MDSChartComponent.findClosestPoint has this same signature.
 */
public interface IChartClosestPointFinder {
    /**
     * Find the closest point to mouse position.
     */
    public FindClosestPointProperties findClosestPoint(FindClosestPointProperties findClosestPointProperties);
}
