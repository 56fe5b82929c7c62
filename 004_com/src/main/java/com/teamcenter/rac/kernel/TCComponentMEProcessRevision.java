/*
 * Item revision class whose static helpers compute timing for a process on a BOM line from its
 * predecessor lines and its child lines. A process starts at the latest finish among its
 * predecessors. Its calcDuration is the latest finish among its children. Both values are computed
 * recursively, and operation lines are delegated to
 * TCComponentMEOPRevision.calculateOperationTime. getProcessTime picks the matching calculation
 * for a line holding either a process or an operation revision.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.util.log.TcLogger;

public class TCComponentMEProcessRevision extends TCComponentItemRevision
{
    private static final TcLogger m_tcLogger;

    public TCComponentMEProcessRevision()
    {
    }

    /**
     * A process has no stored start time of its own, so its start is exactly the minimum start
     * derived from its predecessors.
     */
    public static double calcStartTime(TCComponentBOMLine cl)
        throws TCException
    {
        return calcMinStartTime(cl);
    }

    /**
     * Same rule as TCComponentMEOPRevision.calcMinStartTime: the latest predecessor finish, or 0
     * without predecessors. The loop check runs first, and any other predecessor kind fails.
     * Errors are rethrown through handleException.
     */
    public static double calcMinStartTime(TCComponentBOMLine cl)
        throws TCException
    {
        double setupTime = 0.0D;
        Object maxSrcTime = null;
        try
        {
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
                    tempTime = calcStartTime(predLine) + calcDuration(predLine);
                else
                if(predRev instanceof TCComponentMEOPRevision)
                {
                    double[] opTimes = new double[3];
                    TCComponentMEOPRevision.calculateOperationTime(predLine, opTimes);
                    tempTime = opTimes[0] + opTimes[1];
                } else
                {
                    throw TCComponent.handleException("predecessor is not a process or operation");
                }
                if(setupTime < tempTime)
                    setupTime = tempTime;
            }

        }
        catch(TCException e)
        {
            throw TCComponent.handleException(e);
        }
        return setupTime;
    }

    /**
     * Returns the latest of the children's start-plus-duration values, not their sum. Children
     * finishing at 6 and 9 give 9, and a line with no children gives 0.
     */
    public static double calcDuration(TCComponentBOMLine cl)
    {
        double operatingTime = 0.0D;
        Object maxOperatingTime = null;
        try
        {
            AIFComponentContext cls[] = cl.getChildren();
            AIFComponentContext childArray[] = cls;
            int childCount = childArray.length;
            for(int i = 0; i < childCount; i++)
            {
                AIFComponentContext suc = childArray[i];
                double tempTime = 0.0D;
                TCComponentBOMLine c = (TCComponentBOMLine)suc.getComponent();
                TCComponentItemRevision sucRev = c.getItemRevision();
                if(sucRev instanceof TCComponentMEProcessRevision)
                {
                    tempTime = calcStartTime(c) + calcDuration(c);
                } else
                {
                    if(sucRev instanceof TCComponentMEOPRevision)
                    {
                        double[] opTimes = new double[3];
                        TCComponentMEOPRevision.calculateOperationTime(c, opTimes);
                        tempTime = opTimes[0] + opTimes[1];
                    } else
                    {
                        // A child of any other kind ends the scan; the catch below logs it, and
                        // the largest value found before it is returned.
                        throw TCComponent.handleException("Child item is not a process or operation");
                    }
                }
                if(operatingTime < tempTime)
                    operatingTime = tempTime;
            }

        }
        catch(TCException e)
        {
            m_tcLogger.error(e.getClass().getName(), e);
        }
        return operatingTime;
    }

    /**
     * Fills d, which needs at least three elements, with start, duration and minimum start for the
     * line. For a process, d[2] equals d[0] because its start is the minimum start. For an
     * operation, the three values come from calculateOperationTime. Any other revision kind
     * throws.
     */
    public static void getProcessTime(TCComponentBOMLine cl, double d[])
        throws TCException
    {
        try
        {
            TCComponentItemRevision rev = cl.getItemRevision();
            if(rev instanceof TCComponentMEProcessRevision)
            {
                d[1] = calcDuration(cl);
                d[0] = calcMinStartTime(cl);
                d[2] = d[0];
            } else
            if(rev instanceof TCComponentMEOPRevision)
            {
                double tempD[] = new double[3];
                TCComponentMEOPRevision.calculateOperationTime(cl, tempD);
                d[0] = tempD[0];
                d[1] = tempD[1];
                d[2] = tempD[2];
            } else
            {
                throw TCComponent.handleException("Component is not a process or operation");
            }
        }
        catch(TCException e)
        {
            throw TCComponent.handleException(e);
        }
    }

    static 
    {
        m_tcLogger = TcLogger.getLogger(com.teamcenter.rac.kernel.TCComponentMEProcessRevision.class);
    }
}
