/*
 * Holds operands and operators in maps keyed by position. It evaluates by applying the operator at
 * key 0 to the operands at keys 0 (left) and 1 (right).
 */
package com.teamcenter.rac.viewer.expression;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BinaryExpression implements IExpression
{
    public Map<Integer, IOperand>  operandMap =  null;
    public Map<Integer, IOperator> operatorMap = null;

    @Override
    public Object evaluate()
    {
        return operatorMap.get(0).executeOperation(operandMap.get(0), operandMap.get(1));
    }

    @Override
    public void addOperator( Integer key, IOperator operator )
    {
        // Both maps are created on the first add, so each stays null until something is added to
        // it.
        if(operatorMap == null)
            operatorMap = new HashMap<Integer, IOperator>();
        operatorMap.put(key, operator );
    }

    @Override
    public void addOperand( Integer key, IOperand operand )
    {
        if(operandMap == null)
            operandMap = new HashMap<Integer, IOperand>();
        operandMap.put(key, operand);
    }

    @Override
    public ArrayList<IOperand> getOperands()
    {
        ArrayList<IOperand> operands = new ArrayList<IOperand>();

        // Null operands are skipped. The order follows HashMap iteration, not key order.
        for( IOperand operand : operandMap.values() )
        {
            if( operand != null )
            {
                operands.add( operand );
            }
        }

        return operands;
    }

}
