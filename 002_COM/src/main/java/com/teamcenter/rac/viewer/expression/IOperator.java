/*
 * Applies an operation to a left and a right operand and returns the result.
 */
package com.teamcenter.rac.viewer.expression;

public interface IOperator
{
    public Object executeOperation( IOperand operandLeft, IOperand operandRight );
}
