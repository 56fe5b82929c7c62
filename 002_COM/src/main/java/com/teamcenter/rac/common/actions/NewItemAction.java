/*
 * Opens the registry command for this action's key modally to create an item. It passes the object
 * type, paste relation, revision flag and, when they are set, the parent targets. These values
 * come from the constructor, the setters or the invocation's event parameters, which run applies
 * first, and they stay in fields between runs. If the registry yields no command for the full
 * argument list, a two-argument form is tried.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;
import java.util.Map;

@Deprecated public class NewItemAction
  extends AbstractAIFAction 
{	
	/**
	 * Object type handed to the command; it is null until set, and subclasses can write it
	 * directly.
	 */
	protected String objectType;
	private InterfaceAIFComponent[] parentTaregets;
	private String m_pasteRelation;
	/**
	 * Defaults to false; a null revisionFlag event value also maps to false.
	 */
	private boolean m_pasteRevisionFlag = false;
	public NewItemAction(AbstractAIFApplication application, Frame frame, String id)
	{
		super(application, frame, id);
	}
	
	protected NewItemAction(AbstractAIFApplication application, Registry registry, Frame frame, String sActionName) 
	{
		super(application, registry, frame, sActionName);
 	}
	
	public NewItemAction(AbstractAIFUIApplication application, String sActionName) 
	{
	    super(application, sActionName);
	}
	
	public NewItemAction(AbstractAIFUIApplication application, Registry registry, String sActionName)
    {
        super(application, registry, sActionName);
    }
	
	public NewItemAction(AbstractAIFUIApplication application, Registry registry, String sActionName, InterfaceAIFComponent parentTarget[])
    {
        super(application, registry, sActionName);
        parentTaregets = parentTarget;
    }
	
	public void setParentComponents(InterfaceAIFComponent aifcomponentinterface[])
    {
        parentTaregets = aifcomponentinterface;
    }
	
	public void setObjectType(String objType)
    {
        objectType = objType;
    }
    public void setPasteRelation(String pasteRelation)
    {
        m_pasteRelation = pasteRelation;
    }
    
    public String getPasteRelation()
    {
        return m_pasteRelation;
    }
  
   
    public void setRevisionFlag(boolean pasterevision)
    {
        m_pasteRevisionFlag = pasterevision;
    }
    public boolean getRevisionFlag()
    {
        return m_pasteRevisionFlag;
    }
	public void run()
	{
		try
		{
		    Map map = this.getEventParameters();
		    if (map != null)
		    {
		        if (map.containsKey("revisionFlag"))
                {
		            Boolean pasteRevisionFlag = (Boolean)map.get("revisionFlag");
		            // A null Boolean becomes false, and any other value is unboxed as it is.
		            this.setRevisionFlag(pasteRevisionFlag==null?false:pasteRevisionFlag);
                }
		        if (map.containsKey("pasteRelation")){
		            // Only the text before the first comma is kept, e.g. "A,B" gives "A" and "A"
		            // stays "A". A null value under this key throws NullPointerException, which
		            // the catch reports.
		            this.setPasteRelation(((String) map.get("pasteRelation")).split(",")[0]);
		        }
		        if (map.containsKey("parentComponents")){
		           	this.setParentComponents((InterfaceAIFComponent[]) map.get("parentComponents"));
		        }
		        if (map.containsKey("objectType")){
		           	this.setObjectType((String) map.get("objectType"));
		        } 
		    }

		    
			AbstractAIFCommand abstractaifcommand = null;
			String commandId = this.getCommandKey();
			// With parent targets the command gets six arguments, ending with the targets;
			// otherwise it gets five. The owner is the active desktop rather than parent, and the
			// revision flag is autoboxed into the array.
			if (this.parentTaregets != null && this.parentTaregets.length !=0) 
			    abstractaifcommand = (AbstractAIFCommand)this.registry.newInstanceFor(commandId, new Object[] { AIFDesktop.getActiveDesktop(), this.application,
			            objectType, getPasteRelation(),getRevisionFlag(), this.parentTaregets});
			else
				abstractaifcommand = (AbstractAIFCommand)this.registry.newInstanceFor(commandId, new Object[] { AIFDesktop.getActiveDesktop(), this.application,
				        objectType,getPasteRelation(),getRevisionFlag()});
			
			// When the registry returns null for the longer argument list, a command is built from
			// just the desktop and the application.
			if (abstractaifcommand == null)  {
				abstractaifcommand = (AbstractAIFCommand)this.registry.newInstanceFor(commandId, new Object[] { AIFDesktop.getActiveDesktop(),this.application});				
			}			
			abstractaifcommand.executeModal();	
			}
		catch (Exception exception){
			// Errors are posted against parent, which can differ from the active desktop used as
			// the command's owner.
			MessageBox.post(this.parent,exception);
		}
	}  
}
