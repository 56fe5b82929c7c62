/*
 * Operand whose value comes from an attached property data bean. The name given to setOperandData
 * is only stored and returned, and is not used to look up the value.
 */
package com.teamcenter.rac.viewer.expression;

import com.teamcenter.rac.aif.binding.AIFPropertyDataBean;

public class Property implements IOperand
{
    private String               propertyName;
    private AIFPropertyDataBean  dataBean;

    public Object getValue()
    {
        // setPropertyDataBean must be called before getValue.
        return dataBean.getValue();
    }

    public void setOperandData( Object objData)
    {
        propertyName = (String) objData;
    }

    public void setPropertyDataBean( AIFPropertyDataBean dataBean )
    {
        this.dataBean = dataBean;
    }

    @Override
    public  Object getOperandData()
    {
        return propertyName;
    }

    public AIFPropertyDataBean getPropertyDataBean()
    {
        return dataBean;
    }


}
