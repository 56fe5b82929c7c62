/*
 * Creates Tool components and sets their attributes on the server through the ICCTTool stub; the
 * setters are called directly or by the matching TCComponentTool setters. Each setter sends the
 * tool's UID and the new value and converts any failure with TCComponent.handleException. Only
 * after the server call succeeds does it fire a property change event on the tool under a fixed
 * property name. Those names do not always match the method: setRevision reports "version",
 * setReleaseDate reports "install_date" and setClassification reports "site_classification", so
 * listeners must watch those names.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTTool;
import com.teamcenter.soaictstubs.StringHolder;

import java.util.Date;

public class TCComponentToolType extends TCComponentType
{
    /**
     * Creates a new Tool component on the server and fires a create event for it.
     * 
     * @return the created Tool component.
     */
    public TCComponentTool create(String s, String s1, String s2, String s3)
        throws TCException
    {
        StringHolder newtool = new StringHolder();
        StringHolder newtoolcomp = new StringHolder();
        ICCTTool toolServer = (ICCTTool)getStub();

        try
        {
            // s through s3 are forwarded in order, and the server fills the two holders that
            // getTCComponent uses to build the result.
            toolServer.create(s, s1, s2, s3, newtool, newtoolcomp);

        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }

        TCComponentTool comp = (TCComponentTool)getTCComponent(newtool, newtoolcomp);
        // Fired only when creation succeeded, because a failed server call throws before reaching
        // this line.
        comp.fireComponentCreateEvent();

        return comp;
    }

    public void setName(TCComponentTool tool, String name)
        throws TCException
    {
        ICCTTool toolServer = (ICCTTool)getStub();

        try
        {
            toolServer.setName(tool.getUid(), name);

        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        // If the server call throws, this line is skipped and no change event is sent for the
        // attempt.
        tool.firePropertyChangeEvent("object_name");
    }

    public void setDescription(TCComponentTool tool, String description)
        throws TCException
    {
        ICCTTool toolServer = (ICCTTool)getStub();

        try
        {
            toolServer.setDescription(tool.getUid(), description);

        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        tool.firePropertyChangeEvent("object_desc");
    }

    public void setClassification(TCComponentTool tool, String classification)
        throws TCException
    {
        ICCTTool toolServer = (ICCTTool)getStub();

        try
        {
            toolServer.setClassification(tool.getUid(), classification);

        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        tool.firePropertyChangeEvent("site_classification");
    }

    public void setVendorName(TCComponentTool tool, String vendorName)
        throws TCException
    {
        ICCTTool toolServer = (ICCTTool)getStub();

        try
        {
            toolServer.setVendorName(tool.getUid(), vendorName);

        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        tool.firePropertyChangeEvent("vendor_name");
    }

    public void addInputFormat(TCComponentTool tool, String inputformat)
        throws TCException
    {
        ICCTTool toolServer = (ICCTTool)this.getStub();
        try
        {
            // The format is sent as a single string, and the event name is "input_formats", the
            // property's name rather than the method's.
            toolServer.addInputFormat(tool.getUid(), inputformat);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        tool.firePropertyChangeEvent("input_formats");
    }

    public void addOutputFormat(TCComponentTool tool, String outputformat)
        throws TCException
    {
        ICCTTool toolServer = (ICCTTool)this.getStub();
        try
        {
            toolServer.addOutputFormat(tool.getUid(), outputformat);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        tool.firePropertyChangeEvent("output_formats");
    }

    public void setRevision(TCComponentTool tool, String revision)
        throws TCException
    {
        ICCTTool toolServer = (ICCTTool)this.getStub();
        try
        {
            toolServer.setRevision(tool.getUid(), revision);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        tool.firePropertyChangeEvent("version");
    }

    public void setReleaseDate(TCComponentTool tool, Date date)
        throws TCException
    {
        ICCTTool toolServer = (ICCTTool)this.getStub();
        try
        {
            // TCDateEncoder.getDateString turns the Date into a string before sending; the stub
            // receives only that string.
            toolServer.setReleaseDate(tool.getUid(), TCDateEncoder.getDateString(date));
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        tool.firePropertyChangeEvent("install_date");
    }

    public void setSymbol(TCComponentTool tool, String symbol)
        throws TCException
    {
        ICCTTool toolServer = (ICCTTool)this.getStub();
        try
        {
            toolServer.setSymbol(tool.getUid(), symbol);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        // Symbol changes are reported as "symbol_name".
        tool.firePropertyChangeEvent("symbol_name");
    }
}
