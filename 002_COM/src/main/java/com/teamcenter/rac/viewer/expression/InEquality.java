/*
 * Returns the opposite Boolean of the equality test, using the same text and wildcard rules.
 */
package com.teamcenter.rac.viewer.expression;

import com.teamcenter.rac.util.Utilities;

public class InEquality implements IOperator {

    @Override
    public Object executeOperation( IOperand operandLeft, IOperand operandRight )
    {
        Object property = operandLeft.getValue();
        Object value = operandRight.getValue();

        // A right value of text null with a missing, blank or "null" left value counts as equal,
        // so the result is false. Otherwise, a null on either side gives true.
        if( "null".equals(value) && ( property == null ||
                                      property.toString().trim().isEmpty() ||
                                      property.toString().equals("null")
                                    )
          )
        {
            return false;
        }else if( property == null || value == null )
        {
            return true;
        }else if( property.toString().equals(value) )
        {
            return false;
        }else{
            return !Utilities.wildCardMatch(property.toString(), value.toString(), true);
        }

    }


}
