/*
 * Maps an edit-context component's type to an EDITCONTEXT value and shows its object_string
 * property as its display text. getEditContextType returns MARKUP_SPACE only when the type's class
 * name is Fnd0MarkupSpace, ignoring case, and returns null otherwise. getName, and toDisplayString
 * through it, returns an empty string when the property is absent or reading it throws.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.TcLogger;

public class TCComponentFnd0EditContext extends TCComponent
{
    public enum EDITCONTEXT
    {
        MARKUP_SPACE(1);
        /**
         * Numeric code carried by each constant; MARKUP_SPACE holds 1.
         */
        private int m_editContextTypeCode;
        private EDITCONTEXT(int editContexttypeCode)
        {
            m_editContextTypeCode = editContexttypeCode;
        }
        
        public int getEditContextTypeCode()
        {
            return m_editContextTypeCode;
        }
    }
    
    public EDITCONTEXT getEditContextType()
    {
        TCComponentType markupSpaceTy = getTypeComponent();
        EDITCONTEXT ret = null;
        // Because the match ignores case, a class name of FND0MARKUPSPACE also yields
        // MARKUP_SPACE.
        if(markupSpaceTy.getClassName().equalsIgnoreCase("Fnd0MarkupSpace"))
        {
            ret = EDITCONTEXT.MARKUP_SPACE;
        }
        return ret;
    }
    
    public String getName()
    {
        String sName = "";
        try
        {
            TCProperty tcproperty = this.getTCProperty("object_string");
            if(tcproperty != null)
                sName = tcproperty.getDisplayableValue();

        }
        catch (Exception excp)
        {
            m_tcLogger.error(excp.getLocalizedMessage(), excp);
            sName = "";
        }
        return sName;
    }
    
    public String toDisplayString()
    {
        return getName();
    }
    
    private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentFnd0EditContext.class);
}
