/*
 * Expression built by adding keyed operators and operands, then evaluated to a result.
 */
package com.teamcenter.rac.viewer.expression;

import java.util.ArrayList;

public interface IExpression
{
    public Object evaluate();
    public void addOperator( Integer key, IOperator operator );
    public void addOperand( Integer key, IOperand operand );
    public ArrayList<IOperand> getOperands();

}
