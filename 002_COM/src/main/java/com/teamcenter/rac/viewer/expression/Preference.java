/*
 * Operand that resolves to a preference's string value, read through the active desktop's current
 * application session on each getValue call.
 */
package com.teamcenter.rac.viewer.expression;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;

public class Preference implements IOperand {
    
    private String prefValue;
    public Object getValue()
    {
        AIFDesktop activeDesktop = AIFDesktop.getActiveDesktop();
        TCSession tcSession = (TCSession)activeDesktop.getCurrentApplication().getSession();
        TCPreferenceService prefService = tcSession.getPreferenceService();
        
        return prefService.getStringValue(prefValue);
    }

    public void setOperandData( Object objData )
    {
        prefValue = (String)objData;
        // A name containing pref: keeps only the text after the first colon, so "pref:X" becomes
        // "X". A name without pref: is stored whole.
        if( prefValue.contains("pref:") )
        {
            int ndx = prefValue.indexOf(":");
            prefValue = prefValue.substring(ndx+1, prefValue.length() );
        }
        
    }

    @Override
    public Object getOperandData()
    {
        return prefValue;
    }

}
