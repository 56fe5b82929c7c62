/*
 * Implementations update closestResult in place and return the same object.
 */
package com.teamcenter.rac.imm.views.component.chart;

public interface IFindClosestLineSeriesPointAlgorithm {

    public FindClosestPointProperties findClosestPoint(FindClosestPointProperties findClosestPointProperties);

}
