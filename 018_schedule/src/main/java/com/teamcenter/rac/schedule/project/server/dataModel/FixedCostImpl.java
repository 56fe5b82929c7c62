/*
 * Holds one fixed cost attached to a task: estimated and actual CostValues, a flag for which one
 * applies, an accrual type, and a bill code, subcode and type. The constructor fixes the cost and
 * task IDs and passes everything else to init, which can be called later to replace those values.
 * No argument is checked, so nulls are stored and returned as given.
 */
package com.teamcenter.rac.schedule.project.server.dataModel;

import com.teamcenter.rac.schedule.project.common.dataModel.CostValue;
import com.teamcenter.rac.schedule.project.common.dataModel.FixedCost;

public class FixedCostImpl extends ProxyImpl
    implements FixedCost
{
    private long ID;
    private long taskID;
    private boolean useActual;
    private int accrualType;
    private CostValue est;
    private CostValue act;
    private String name;
    private String billCode;
    private String subCode;
    private String billType;

    public FixedCostImpl(long id, String name, long taskID, CostValue est, CostValue act, boolean useAct, int accrualType, String billCode, String subCode, String billType)
    {
        ID = id;
        this.taskID = taskID;
        init(name, est, act, useAct, accrualType, billCode, subCode, billType);
    }

    /**
     * Overwrites every field except ID and taskID.
     */
    public void init(String name, CostValue est, CostValue act, boolean useAct, int accrualType, String billCode, String subCode, String billType)
    {
        this.name = name;
        this.est = est;
        this.act = act;
        useActual = useAct;
        this.accrualType = accrualType;
        this.billCode = billCode;
        this.subCode = subCode;
        this.billType = billType;
    }

    public long getID()
    {
        return ID;
    }

    public long getTaskID()
    {
        return taskID;
    }

    public String getName()
    {
        return name;
    }

    public CostValue getEstimatedCost()
    {
        return est;
    }

    public CostValue getActualCost()
    {
        return act;
    }

    /**
     * Only reports the flag; the caller chooses between getEstimatedCost and getActualCost.
     */
    public boolean useActualCost()
    {
        return useActual;
    }

    public String getBillCode()
    {
        return billCode;
    }

    public String getBillSubCode()
    {
        return subCode;
    }

    public String getBillType()
    {
        return billType;
    }

    public int getAccrualType()
    {
        return accrualType;
    }
}
