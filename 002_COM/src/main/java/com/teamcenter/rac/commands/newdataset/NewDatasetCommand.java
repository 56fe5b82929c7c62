/*
 * Prepares the new-dataset command. Each constructor records the frame, the session and the
 * checked target components. Most overloads then ask the Registry for the object registered as
 * "newDatasetDialog", passing this command, and install it as the command's runnable. The dialog's
 * property changes reach propertyChange and are re-broadcast to this command's own listeners as a
 * "Tc Stop Operation" event. The overload that takes a name, description, ID, revision, tool and
 * type builds no dialog. It builds the "newDatasetOperation" object instead, which reads those
 * package-visible fields, targetArray and the paste relation straight from this command.
 */
package com.teamcenter.rac.commands.newdataset;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.AbstractTCCommandDialog;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class NewDatasetCommand extends AbstractAIFCommand implements PropertyChangeListener
{
	/**
	 * Created only when a dialog is found, so addPropertyChangeListener,
	 * removePropertyChangeListener and propertyChange need a dialog-building constructor to have
	 * succeeded first; otherwise this is null.
	 */
	private PropertyChangeSupport propertySupport;
    public TCSession session;
    private AbstractAIFApplication application;
    public Frame parentFrame;
    public InterfaceAIFComponent[] targetArray;
    /**
     * Relation name handed on to the operation; only setPasteRelation and the component-array
     * overloads set it, so it is null after the other constructors.
     */
    private String m_pasteRelation;
    private String m_source;
    
    /**
     * Package-visible so NewDatasetOperation's command-based constructor can copy these fields;
     * only the eight-argument constructor fills them.
     */
    String dsName;
    String dsDesc;
    String dsId;
    String dsRev;
    String toolUsed;
    String dsType;
    
    public NewDatasetCommand()
    {
    }
   
    public NewDatasetCommand(Frame frame, AbstractAIFApplication  app)
    {
        this(frame, app , null , null);
       
    }
   
    /**
     * The session comes from the application before the try block, so it is set even when target
     * checking throws. A null components argument falls back to the application's current targets.
     * An exception from checkComponents is shown to the user, and the dialog is still built
     * afterward.
     */
    public NewDatasetCommand(Frame frame, AbstractAIFApplication  app, String  source , InterfaceAIFComponent[] components )
    {
    	this.parentFrame = frame;
        application = app;
        session =(TCSession)application.getSession();
        m_source = source;
       
        try
        {
            if(Debug.isOn("dataset"))
                Debug.println((new StringBuilder())
                        .append("Constructing NewDatasetCommand(Frame ")
                        .append(frame).append(", AbstractAIFApplication ")
                        .append(app).append(")").toString());
            if (components != null)
            {
                targetArray = checkComponents(components);
            }
            else 
            {
                targetArray = checkComponents(app.getTargetComponents());
            }

            if(Debug.isOn("dataset"))
                if(targetArray != null)
                {
                    for(int i = 0; i < targetArray.length; i++)
                        Debug.println((new StringBuilder()).append(" targetArray[").append(i).append("] ").append(targetArray[i].toString()).toString());

                }
        }
        catch(Exception e)
        {
            MessageBox.post(frame, e);
            if(Debug.isOn("dataset"))
                Debug.printStackTrace(e);
        }
        // newInstanceFor receives this command as its only constructor argument. A null result
        // means nothing is registered under that key, so the registry's error strings are posted
        // and no runnable is installed.
        Registry registry = Registry.getRegistry(this);
        AbstractTCCommandDialog dialog = (AbstractTCCommandDialog)registry.newInstanceFor("newDatasetDialog", new Object[] {
            this
        });
        if(dialog != null)
        {
            dialog.addPropertyChangeListener(this);
            propertySupport = new PropertyChangeSupport(this);
            setRunnable(dialog);
        } else
        {
            MessageBox.post(frame, registry.getString("failFindDialog"), registry.getString("error.TITLE"), 1);
        }
    }
    
   
    
    public NewDatasetCommand(Frame frame, InterfaceAIFComponent[] components)
    {
        this(frame, components, null);
    }
   
    public NewDatasetCommand(Frame frame, InterfaceAIFComponent[] components, String pasteRelation)
    {
        this(frame, components, pasteRelation, null);
       
    }
   
    /**
     * Unlike the application-based overload, the session is taken from the first checked target.
     * When checkComponents throws or returns null, the constructor ends with no session, no dialog
     * and no propertySupport.
     */
    public NewDatasetCommand(Frame frame, InterfaceAIFComponent[] components, String pasteRelation, String source)
    {
        m_pasteRelation = pasteRelation;
        m_source = source;
       
        try
        {
        	this.parentFrame = frame;
            if(Debug.isOn("dataset"))
                Debug.println((new StringBuilder()).append("Constructing NewDatasetCommand(Frame ").append(frame).append(", InterfaceAIFComponent ").append(components != null ? components.length : 0).append(")").toString());
            targetArray = checkComponents(components);
            if(Debug.isOn("dataset"))
                if(targetArray != null)
                {
                    for(int i = 0; i < targetArray.length; i++)
                        Debug.println((new StringBuilder()).append(" targetArray[").append(i).append("] ").append(targetArray[i].toString()).toString());

                }
        }
        catch(Exception e)
        {
            MessageBox.post(frame, e);
            if(Debug.isOn("dataset"))
                Debug.printStackTrace(e);
        }
        if(targetArray != null)
        {
            session = (TCSession)targetArray[0].getSession();
            Registry registry = Registry.getRegistry(this);
            AbstractTCCommandDialog dialog = (AbstractTCCommandDialog)registry.newInstanceFor("newDatasetDialog", new Object[] {this});
            if(dialog != null)
            {
                dialog.addPropertyChangeListener(this);
                propertySupport = new PropertyChangeSupport(this);
                setRunnable(dialog);
            } else
            {
                MessageBox.post(frame, registry.getString("failFindDialog"), registry.getString("error.TITLE"), 1);
            }
        }
    }
   
    /**
     * Used when no targets are known: targetArray stays null, and only the frame and session reach
     * the dialog through this command.
     */
    public NewDatasetCommand(Frame frame, TCSession tcsession)
    {
    	parentFrame = frame;
        session = tcsession;
        if(Debug.isOn("dataset"))
            Debug.println((new StringBuilder()).append("Constructing NewDatasetCommand(Frame ").append(frame).append(", TCSession ").append(tcsession).append(")").toString());
        Registry registry = Registry.getRegistry(this);
        AbstractTCCommandDialog dialog = (AbstractTCCommandDialog)registry.newInstanceFor("newDatasetDialog", new Object[] {
            this
        });
        if(dialog != null)
        {
            dialog.addPropertyChangeListener(this);
            propertySupport = new PropertyChangeSupport(this);
            setRunnable(dialog);
        } else
        {
            MessageBox.post(frame, registry.getString("failFindDialog"), registry.getString("error.TITLE"), 1);
        }
    }
   
    /**
     * Builds no dialog. After storing the dataset fields and the checked targets, it passes this
     * command to the class registered as "newDatasetOperation", whose constructor copies those
     * fields. A checkComponents failure is posted without a frame and leaves targetArray null.
     */
    public NewDatasetCommand(TCSession session, String dsName, String dsDesc, String dsId, String dsRev, String toolUsed, String dsType, InterfaceAIFComponent[] components)
    {
        this.session = session;
        this.dsName = dsName;
        this.dsDesc = dsDesc;
        this.dsId = dsId;
        this.dsRev = dsRev;
        this.dsType = dsType;
        this.toolUsed = toolUsed;
       
        try
        {
            targetArray = checkComponents(components);
        }
        catch (Exception e)
        {
           MessageBox.post(e);
        }
                   
        Registry registry = Registry.getRegistry(this);
        registry.newInstanceFor("newDatasetOperation", new Object[]{this});      
    }
   
    /**
     * Every dialog event, whatever its name, is re-fired as "Tc Stop Operation". Because both the
     * old and new values are null, PropertyChangeSupport does not treat the event as unchanged,
     * and every registered listener is notified.
     */
    public void propertyChange(PropertyChangeEvent propertychangeevent)
    {
        propertySupport.firePropertyChange("Tc Stop Operation", null, null);
    }

    public void addPropertyChangeListener(PropertyChangeListener propertychangelistener)
    {
        propertySupport.addPropertyChangeListener(propertychangelistener);
    }

    public void removePropertyChangeListener(PropertyChangeListener propertychangelistener)
    {
        propertySupport.removePropertyChangeListener(propertychangelistener);
    }
    
    public void setPasteRelation(String pasteRelation)
    {
        m_pasteRelation = pasteRelation;
    }
    public String getPasteRelation()
    {
        return m_pasteRelation;
    }
    
    public void setSource(String source)
    {
        m_source = source;
    }
    public String getSource()
    {
        return m_source;
    }
}
