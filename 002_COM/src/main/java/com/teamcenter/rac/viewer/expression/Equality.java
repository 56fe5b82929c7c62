/*
 * Compares the left operand's value with the right operand's value as text and returns a Boolean.
 */
package com.teamcenter.rac.viewer.expression;

import com.teamcenter.rac.util.Utilities;

public class Equality implements IOperator {

    public Object executeOperation(IOperand operandLeft, IOperand operandRight)
    {
        Object property = operandLeft.getValue();
        Object value = operandRight.getValue();

        // The text null on the right matches a missing, blank or "null" left value. For example, a
        // left value of "  " with a right value of "null" gives true.
        if( "null".equals(value) && ( property == null ||
                                      property.toString().trim().isEmpty() ||
                                      property.toString().equals("null")
                                    )
          )
        {
            return true;
        }else if( property == null || value == null )
        {
            return false;
        }else if( property.toString().equals(value) )
        {
            return true;
        }else{
            // Otherwise the right value is used as a wildcard pattern against the left, with the
            // third argument true.
            return Utilities.wildCardMatch(property.toString(), value.toString(), true);
        }
    }


}
