/*
 * Value source: setOperandData configures it and getValue resolves it.
 */
package com.teamcenter.rac.viewer.expression;

public interface IOperand {

    public Object getValue();
    public void setOperandData(Object objData);
    public Object getOperandData();
}
