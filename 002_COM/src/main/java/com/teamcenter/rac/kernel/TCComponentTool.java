/*
 * Tool components whose setters hold no logic of their own. Each setter fetches this tool's type
 * component, casts it to TCComponentToolType and hands over itself and the value. The type
 * component makes the server call and fires the matching property change event, so a server
 * exception propagates out of these setters and no event is fired. The cast requires
 * getTypeComponent to return a TCComponentToolType for every tool.
 */
package com.teamcenter.rac.kernel;

import java.util.Date;

public class TCComponentTool extends TCComponent
{
    public void setName(String s)
        throws TCException
    {
        TCComponentToolType tccomponenttooltype = (TCComponentToolType)getTypeComponent();
        tccomponenttooltype.setName(this, s);
    }

    public void setVendorName(String s)
        throws TCException
    {
        TCComponentToolType tccomponenttooltype = (TCComponentToolType)getTypeComponent();
        tccomponenttooltype.setVendorName(this, s);
    }

    public void setClassification(String s)
        throws TCException
    {
        TCComponentToolType tccomponenttooltype = (TCComponentToolType)getTypeComponent();
        tccomponenttooltype.setClassification(this, s);
    }

    public void setReleaseDate(Date date)
        throws TCException
    {
        TCComponentToolType tccomponenttooltype = (TCComponentToolType)getTypeComponent();
        // The Date is passed through as is; TCComponentToolType converts it to a string before
        // sending it.
        tccomponenttooltype.setReleaseDate(this, date);
    }

    public void addInputFormat(String s)
        throws TCException
    {
        TCComponentToolType tccomponenttooltype = (TCComponentToolType)getTypeComponent();
        tccomponenttooltype.addInputFormat(this, s);
    }

    public void addOutputFormat(String s)
        throws TCException
    {
        TCComponentToolType tccomponenttooltype = (TCComponentToolType)getTypeComponent();
        tccomponenttooltype.addOutputFormat(this, s);
    }

    public void setDescription(String s)
        throws TCException
    {
        TCComponentToolType tccomponenttooltype = (TCComponentToolType)getTypeComponent();
        tccomponenttooltype.setDescription(this, s);
    }

    /**
     * The type component reports this change under the property name "version", not "revision".
     */
    public void setRevision(String s)
        throws TCException
    {
        TCComponentToolType toolComp = (TCComponentToolType)getTypeComponent();
        toolComp.setRevision(this, s);
    }

    public void setSymbol(String s)
        throws TCException
    {
        TCComponentToolType toolComp = (TCComponentToolType)getTypeComponent();
        toolComp.setSymbol(this, s);
    }

    public TCComponentTool()
    {
    }
}
