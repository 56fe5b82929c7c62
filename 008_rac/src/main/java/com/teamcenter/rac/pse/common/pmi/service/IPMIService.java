/*
 * Declares two queries a service answers about a Viewable: its PMI accountability ID, and whether
 * it is a PMI line.
 */
package com.teamcenter.rac.pse.common.pmi.service;

import com.teamcenter.rac.common.tcviewer.Viewable;

public interface IPMIService
{
    String getPMIAccountabilityID(Viewable viewable);
    boolean isPMILine(Viewable viewable);
}
