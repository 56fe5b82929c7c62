/*
 * Holds a fixed pair of a decision label and its integer code, with toString returning the label;
 * when the crdecision debug flag is on, each construction is printed with both values.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;

public final class TCCRDecision
{

    public TCCRDecision(String decision, int decisionvalue)
    {
        decisionValue = 0;
        decisionValue = decisionvalue;
        this.decision = decision;
        boolean debugEnabled = Debug.isOn("crdecision");
        if(debugEnabled)
            Debug.println((new StringBuilder()).append("Constructed TCCRDecision [").append(toString()).append("], int value ").append(getIntValue()).toString());
    }

    public final String toString()
    {
        return decision;
    }

    public final int getIntValue()
    {
        return decisionValue;
    }

    private String decision;
    private int decisionValue;
}
