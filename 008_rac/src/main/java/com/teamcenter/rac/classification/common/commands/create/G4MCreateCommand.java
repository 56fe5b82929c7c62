/*
 * Creates a new classification object, either standalone under a typed ICO id or for a given
 * workspace object. executeCreateCommand starts the operation at once in batch mode, or shows the
 * create dialog, which later calls startCommandOperation with the user's choices. After the
 * operation, endOperation either clears the form or copies values from the current form or
 * selected table ICO. It then switches the context to mode 8 and, on the Swing thread, pushes
 * properties into the main form and triggers auto-compute for properties with defaults.
 * exceptionThrown sets a flag so that endOperation skips its work once after a failure.
 */
package com.teamcenter.rac.classification.common.commands.create;

import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.classification.common.G4MDataPane;
import com.teamcenter.rac.classification.common.commands.AbstractG4MCommand;
import com.teamcenter.rac.classification.common.form.G4MForm;
import com.teamcenter.rac.common.AbstractTCCommandDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentICO;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;
import com.teamcenter.rac.kernel.ics.ICSHelper;
import com.teamcenter.rac.kernel.ics.ICSKeyLov;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;
import com.teamcenter.rac.kernel.ics.ICSView;
import com.teamcenter.rac.util.MessageBox;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class G4MCreateCommand extends AbstractG4MCommand
{

    /**
     * ID for standalone creation; null whenever a workspace object is given instead.
     */
    private String m_icoId;
    /**
     * Object to classify; null marks standalone creation, both in executeCreateCommand and in
     * endOperation's instance-changed event.
     */
    private TCComponent m_wso;
    /**
     * When true, endOperation carries the current values into the new object; when false, it
     * clears the form and application object.
     */
    private boolean m_copyState;

    /**
     * When true, the application object is cleared before creation and an instance-changed event
     * is fired after it.
     */
    private boolean m_clearForm = false;
    /**
     * Set by exceptionThrown and consumed by the next endOperation, so a failed operation leaves
     * the form untouched.
     */
    private boolean m_exceptionThrown;
    private AbstractG4MContext m_context;

    //Standalone ICO creation
    public G4MCreateCommand(AbstractG4MContext context, String name, String icoid, Boolean copyState)
    {
        super(context,name);
        m_icoId = icoid;
        m_wso = null;
        // A null Boolean throws NullPointerException here, as in the other constructors.
        m_copyState = copyState.booleanValue();
        m_exceptionThrown=false;
        m_context=context;
    }

    public G4MCreateCommand(AbstractG4MContext context,String name, TCComponent wso, Boolean copyState)
    {
        // Classifies the given object, so the ICO id stays null and the operation receives the
        // object rather than an id.
        super(context,name);
        m_icoId= null;
        m_wso = wso;
        m_copyState = copyState.booleanValue();
        m_exceptionThrown=false;
        m_context=context;
    }

    public G4MCreateCommand(AbstractG4MContext context,String name, TCComponent wso, Boolean copyState, Boolean clearForm)
    {
        // Same as the object constructor, plus the clear-form flag that the other constructors
        // leave false.
        super(context, name);
        this.m_icoId= null;
        this.m_wso = wso;
        this.m_copyState = copyState.booleanValue();
        this.m_exceptionThrown=false;
        this.m_context = context;
        this.m_clearForm = clearForm.booleanValue();
    }

    @Override
    public void executeCommand()
    {
        try
        {
            executeCreateCommand();
        }
        catch(TCException tcexception)
        {
            MessageBox.post(tcexception);
        }
    }
    
    
    public void executeCreateCommand() throws TCException{
        // Clearing happens before the dialog opens, so the dialog reads the already-cleared
        // application object.
        if(m_clearForm) 
        	m_context.getICSApplicationObject().clear();
        
        // In batch mode no dialog is shown; standalone is inferred from the absence of a workspace
        // object.
        if(this.isBatchMode())
            startCommandOperation(m_wso == null, m_icoId, m_copyState);
        
        else {
            // The dialog receives the object, id and copy flag, and calls startCommandOperation
            // back when confirmed.
            final AbstractTCCommandDialog dlg = getDialog(true, new Object[] {m_wso,m_icoId, Boolean.valueOf(m_copyState)});
    
            
            // The dialog must run on the event dispatch thread, so it is queued there when called
            // from elsewhere.
            if(SwingUtilities.isEventDispatchThread())
                dlg.run();
            else
                SwingUtilities.invokeLater(new Runnable() {
    
                    @Override
                    public void run() 
                    {
                        dlg.run();
                    }
                });
        }
    }

	public void startCommandOperation(boolean standalone,String icoId, boolean copyState)
    {
        // Overwrites the constructor's flag with the user's dialog choice, which endOperation
        // later reads.
        m_copyState = copyState;
        try
        { 
            // Operation arguments are always [id or object, copy flag].
            Object operationArgs[] = new Object[2];
            if(standalone){
            	operationArgs[0] = icoId;
            	// Dropping the object makes endOperation report a standalone instance even if one
            	// was passed to the constructor.
            	m_wso = null;
            }
            else
            	operationArgs[0] = m_wso;
            operationArgs[1] = Boolean.valueOf(m_copyState);
            super.startCommandOperation(operationArgs);
        }
        catch(Exception exception)
        {
            MessageBox.post(exception);
        }
        
    }

    @Override
    public void exceptionThrown(Exception exception)
    {
        MessageBox.post(exception);
        m_exceptionThrown=true;
    }
    
    @Override
    public void endOperation()
    {
      // The flag is reset so that a later successful run is processed normally.
      if (m_exceptionThrown){
        m_exceptionThrown=false;
        return;
      }
      
      ICSApplicationObject icsApplicationObject = m_context.getICSApplicationObject();
      try 
      {
        final G4MDataPane dataPane = m_context.getDataPane();
        ICSProperty props[] = null;
        if(m_copyState){
          if(!m_context.getTablePane().isTableSelected()){
            props = dataPane.getMainForm().getProperties();
          }
          else{
          	// With a table selection, values are copied only from the first ICO to export.
          	TCComponentICO ico = m_context.getTablePane().getG4MTable().getICOs2Export()[0];
            props = ico.getICSProperties(false);
          }
          
          props =ICSHelper.removeQuotes(props);
          
          ICSView view = dataPane.getMainForm().getView();
          boolean deprecatedFlag = false;
          // Only the first property holding a deprecated key-LOV value is reset, because the loop
          // breaks after it.
          for(ICSProperty prop :props){
            ICSPropertyDescription propertyDescription = view.getPropertyDescription(prop.getId());
            if(propertyDescription == null) continue;
            // A value equal to the default is kept even if deprecated; for example, if the default
            // is a deprecated key K and the value is K, nothing is replaced.
            boolean matchDefault  = propertyDescription.getDefaultValue()!=null && propertyDescription.getDefaultValue().equals(prop.getValue()) ? true : false;
            // Class unit system 1 compares against the second default value instead of the first.
            if(view.getClassUnitSystem() == 1){
                matchDefault = propertyDescription.getDefaultValue2()!=null && propertyDescription.getDefaultValue2().equals(prop.getValue()) ? true : false;
            }
           
            ICSKeyLov keyLov = propertyDescription.getFormat().getKeyLov();
            if(keyLov!=null && keyLov.getKeyLovOfKey(prop.getValue())!=null && keyLov.getKeyLovOfKey(prop.getValue()).isDeprecated() && !(matchDefault)){
              deprecatedFlag = true;
              if(view.getClassUnitSystem() == 1){
                prop.setValue(propertyDescription.getDefaultValue2());
              }
              else{
                prop.setValue(propertyDescription.getDefaultValue());
              }
              break;
            }
          }
          if(deprecatedFlag){
        	MessageBox.post(m_context.getRegistry().getString("g4mCopyDeprecate.MSG"), 
                m_context.getRegistry().getString("g4mInformation.NAME"), MessageBox.INFORMATION);
          }
        }
        else 
        {
            icsApplicationObject.clearValues();
            if(dataPane!=null)
              dataPane.getMainForm().clear();
        }

        
        // Mode 8 is one of the two modes that autoComputeValuesOnChange accepts.
        m_context.setSaveRequired(true);
        m_context.setMode(8);
        m_context.fireCursorChanged();
        
        if (m_clearForm) {
            // Passes true when a workspace object is being classified and false for standalone
            // creation.
            m_context.fireInstanceChanged(m_wso != null ? true : false);
        }
        // Null when values are not copied, so the runnable skips that step.
        final ICSProperty icsPropertiesToExport[] = props;
    		
        // Both arrays are read now, before the runnable is queued.
        final ICSProperty referenceAttrPropertiesArray[] = icsApplicationObject.getReferenceAttributeValues();
        final ICSProperty relObjectPropertiesArray[] = icsApplicationObject.getRelatedObjectsProperties();
        // Form updates run later on the event dispatch thread; exceptions thrown inside the
        // runnable are not caught by this method's handler.
        SwingUtilities.invokeLater(new Runnable(){
          public void run() 
          {
            if(dataPane!=null)
            {            
              dataPane.updateHeader();
              if(m_context.getIcoTypeMenu()!=null) {
            	  m_context.getIcoTypeMenu().setIcoTypeIcon("Default");
              }
              // Properties are set in a fixed order: copied values, related objects, defaults,
              // then reference attributes.
              if(icsPropertiesToExport!= null)
                dataPane.getMainForm().setProperties(icsPropertiesToExport);
              if(relObjectPropertiesArray!=null && relObjectPropertiesArray.length>0){
            	  dataPane.getMainForm().setProperties(relObjectPropertiesArray);
              }
              dataPane.getMainForm().setDefaultValueProperties();
              if(referenceAttrPropertiesArray!=null && referenceAttrPropertiesArray.length>0)
            	  dataPane.getMainForm().setProperties(referenceAttrPropertiesArray);
              // Auto-compute runs only for a fresh, non-copied object.
              if(!m_copyState)
              {
                ICSView mainView = dataPane.getMainForm().getView();
                Vector candidatesForAutoCompute = ICSView.getCandidatesForAutoCompute(dataPane.getMainForm().getClassId());
          		if(candidatesForAutoCompute == null ){
          			// Returning here exits the runnable, which has already done the rest of its
          			// updates.
          			return;
          		}
          
          		Vector newProperties = new Vector();
                for (Iterator iterator = candidatesForAutoCompute.iterator(); iterator.hasNext();) {
		                final int id = ((Integer)iterator.next()).intValue();
		                try {
		                  // A lookup failure is only logged; the id is still checked for defaults
		                  // below.
		                  dataPane.getMainForm().getProperty(id); 
		                } catch (TCException e) {
		                    Logger.getLogger(G4MCreateCommand.class).error(e.getLocalizedMessage(),e);
		                }
		                ICSPropertyDescription desc = mainView.getPropertyDescription(id);
		                // A whitespace-only default counts as none, so a default of "  " does not
		                // qualify the id.
		                boolean hasDefaultValue = desc.getDefaultValue() != null && !desc.getDefaultValue().trim().equalsIgnoreCase("");
		                boolean hasDefaultValue2 = desc.getDefaultValue2() != null && !desc.getDefaultValue2().trim().equalsIgnoreCase("");
                        if(hasDefaultValue || hasDefaultValue2){
                	   	  newProperties.add(Integer.valueOf(id));
                	     }
          		}
                
                if(!newProperties.isEmpty()){
          	      autoComputeValuesOnChange(newProperties,dataPane.getMainForm());
                }
                
              }
            }
          }
        });
      } 
      catch(Exception exception) 
      {
        // Any failure is reported with a fallback title and the application object's pending state
        // is cancelled.
        MessageBox.post("" + exception, m_context.getRegistry().getString("g4mCreateDot.NAME", "Create ..."), MessageBox.ERROR);
        try 
        {
          icsApplicationObject.cancel();
        } 
        catch(TCException e) 
        {
            Logger.getLogger(G4MCreateCommand.class).error(e.getLocalizedMessage(),e);
        }
      }
    }
    

    private void autoComputeValuesOnChange(Vector propertyIds,G4MForm form){
        // Skips when the form's mode differs from the context's; for example, a form in mode 4
        // with the context in mode 8 returns here.
        if (form.getMode() != form.getContext().getMode()) {
            return;
        }

        // Only runs in mode 8 or 4
        if (form.getMode() != 8 && form.getMode() != 4) {
            return;
        }

        AbstractG4MContext context = form.getContext();
        String commandName = "g4mAutoCompute";
        String command = context.getRegistry().getString(commandName+".NAME", commandName);
        context.getApplication().getSession().setStatus(command+" ...");
        // The auto-compute command takes [Integer 1, property id vector] and is looked up by its
        // registry name.
        Object params[] = new Object[2];
        params[0] = Integer.valueOf(1);
        params[1] = propertyIds;
        try {
          AbstractG4MCommand abstractG4MCommand = AbstractG4MCommand.getCommand(context, command, params);
          // Runs modally, so the status reset below happens only after the command finishes or
          // fails.
          abstractG4MCommand.executeModal();
        } catch (Exception e) {
        	MessageBox.post(e);
        }
        // Reached on both success and failure, because the catch above handles every exception.
        context.getApplication().getSession().setReadyStatus();
    }
}
