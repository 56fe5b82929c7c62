/*
 * Operand that holds a literal string. getValue and getOperandData both return it unchanged, and
 * setOperandData needs a String or null.
 */
package com.teamcenter.rac.viewer.expression;

public class Constant implements IOperand {

    private String m_constOperand;

    public Object getValue()
    {
        return m_constOperand;
    }

    public void setOperandData( Object objData)
    {
        m_constOperand = (String)objData;
    }

    @Override
    public Object getOperandData()
    {
        return m_constOperand;
    }
}
