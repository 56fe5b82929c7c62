/*
 * Item revision class whose static helpers compute an operation's timing on a BOM line from its
 * root activity and its predecessor lines. calcMinStartTime takes the latest finish among the
 * predecessors. For process predecessors it calls into TCComponentMEProcessRevision, and for
 * operation predecessors into calculateOperationTime, so the two classes recurse through the
 * predecessor chain together. calcStartTime and calculateOperationTime raise the activity's stored
 * start time to that minimum. getSetupWindow opens a BOM window with this revision as its top
 * line.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.util.log.TcLogger;

public class TCComponentMEOPRevision extends TCComponentItemRevision
{
    private static final TcLogger m_tcLogger;

    public TCComponentMEOPRevision()
    {
    }

    /**
     * Fills d, which needs at least three elements: d[0] is the start, d[1] the root activity's
     * calc_time, and d[2] the minimum start from predecessors. The start is calc_start_time,
     * raised to the minimum when it is earlier. A stored start of 4 with predecessors finishing at
     * 8 gives d = {8, calc_time, 8}; a stored start of 10 stays 10.
     */
    public static void calculateOperationTime(TCComponentBOMLine cl, double d[])
        throws TCException
    {
        double operationTime = 0.0D;
        double assumedSetupTime = 0.0D;
        double assumedOperTime = 0.0D;
        // The line must hold a TCComponentMEOPRevision with a root_activity relation; any other
        // revision class fails the cast.
        TCComponentMEOPRevision opRev = (TCComponentMEOPRevision)cl.getItemRevision();
        TCComponentMEActivity m_rootActivity = (TCComponentMEActivity)opRev.getRelatedComponent("root_activity");
        operationTime = m_rootActivity.getDoubleProperty("calc_start_time");
        assumedOperTime = m_rootActivity.getDoubleProperty("calc_time");
        assumedSetupTime = calcMinStartTime(cl);
        if(operationTime < assumedSetupTime)
            operationTime = assumedSetupTime;
        d[0] = operationTime;
        d[1] = assumedOperTime;
        d[2] = assumedSetupTime;
    }

    /**
     * Same start rule as d[0] of calculateOperationTime, without reading calc_time.
     */
    public static double calcStartTime(TCComponentBOMLine cl)
        throws TCException
    {
        double operationTime = 0.0D;
        double assumedSetupTime = 0.0D;
        TCComponentMEOPRevision opRev = (TCComponentMEOPRevision)cl.getItemRevision();
        TCComponentMEActivity m_rootActivity = (TCComponentMEActivity)opRev.getRelatedComponent("root_activity");
        operationTime = m_rootActivity.getDoubleProperty("calc_start_time");
        assumedSetupTime = calcMinStartTime(cl);
        if(operationTime < assumedSetupTime)
            operationTime = assumedSetupTime;
        return operationTime;
    }

    /**
     * Returns the root activity's calc_time. A TCException is logged and 0 is returned instead of
     * throwing.
     */
    public static double calcDuration(TCComponentBOMLine cl)
    {
        double operationTime = 0.0D;
        try
        {
            TCComponentMEOPRevision opRev = (TCComponentMEOPRevision)cl.getItemRevision();
            TCComponentMEActivity m_rootActivity = (TCComponentMEActivity)opRev.getRelatedComponent("root_activity");
            operationTime = m_rootActivity.getDoubleProperty("calc_time");
        }
        catch(TCException e)
        {
            m_tcLogger.error(e.getClass().getName(), e);
        }
        return operationTime;
    }

    /**
     * Returns the latest finish time among the line's predecessor lines, or 0 when there are none.
     * A process predecessor finishes at its calcStartTime plus calcDuration from
     * TCComponentMEProcessRevision. An operation predecessor finishes at its computed start plus
     * calc_time. For example, an operation predecessor starting at 5 for 3 and a process
     * predecessor finishing at 6 give 8.
     */
    public static double calcMinStartTime(TCComponentBOMLine cl)
        throws TCException
    {
        double setupTime = 0.0D;
        Object maxSrcTime = null;
        // Checked first because each predecessor's finish is computed from that predecessor's own
        // predecessors in turn, and a cycle would otherwise recurse without end.
        if(cl.getLogicalProperty("bl_me_has_loop_predecessor"))
            throw TCComponent.handleException("This Line has loop predecessor");
        AIFComponentContext preds[] = cl.getRelated("bl_predecessor_lines");
        AIFComponentContext predArray[] = preds;
        int predCount = predArray.length;
        for(int i = 0; i < predCount; i++)
        {
            AIFComponentContext pred = predArray[i];
            double tempTime = 0.0D;
            TCComponentBOMLine predLine = (TCComponentBOMLine)pred.getComponent();
            TCComponentItemRevision predRev = predLine.getItemRevision();
            if(predRev instanceof TCComponentMEProcessRevision)
                tempTime = TCComponentMEProcessRevision.calcStartTime(predLine) + TCComponentMEProcessRevision.calcDuration(predLine);
            else
            if(predRev instanceof TCComponentMEOPRevision)
            {
                double[] opTimes = new double[3];
                calculateOperationTime(predLine, opTimes);
                tempTime = opTimes[0] + opTimes[1];
            } else
            {
                // Any other predecessor kind aborts the whole calculation instead of being
                // skipped.
                throw TCComponent.handleException("predecessor is not a process or operation");
            }
            if(setupTime < tempTime)
                setupTime = tempTime;
        }

        return setupTime;
    }

    /**
     * Creates a BOM window under the session's default revision rule and sets this revision as its
     * top line. The window is returned open. On a TCException the error is logged, any window
     * already created is closed, and null is returned.
     */
    public TCComponentBOMWindow getSetupWindow()
    {
        TCComponentBOMWindow result = null;
        try
        {
            TCSession session = getSession();
            com.teamcenter.rac.kernel.TCComponentBOMWindowType wdwType = (com.teamcenter.rac.kernel.TCComponentBOMWindowType)session.getTypeComponent("BOMWindow");
            com.teamcenter.rac.kernel.TCComponentRevisionRuleType revrule = (TCComponentRevisionRuleType)session.getTypeComponent("RevisionRule");
            TCComponentRevisionRule rule = revrule.getDefaultRule();
            result = wdwType.create(rule);
            result.setWindowTopLine(null, this, null, null);
        }
        catch(TCException e)
        {
            m_tcLogger.error(e.getClass().getName(), e);
            if(result != null)
            {
                try
                {
                    result.close();
                }
                catch(TCException closeException)
                {
                    m_tcLogger.error(closeException.getClass().getName(), closeException);
                }
            }
            // Reset so that a window whose setup failed is never returned, even when closing it
            // also failed.
            result = null;
        }
        return result;
    }

    static 
    {
        m_tcLogger = TcLogger.getLogger(com.teamcenter.rac.kernel.TCComponentMEOPRevision.class);
    }
}
