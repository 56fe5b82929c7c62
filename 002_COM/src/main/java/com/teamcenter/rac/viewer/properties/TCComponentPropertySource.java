/*
 * Feeds a Teamcenter component's properties to an Eclipse property sheet. Descriptors are built
 * once from the type's displayable properties, and reads go straight to the component. Writes take
 * one of two routes: a detect-overwrite job when the current view supports it and the object can
 * be implicitly checked out, or else an operation queued on the session. During a write, the
 * pending name and value make getPropertyValue and isPropertySet report the new value, and a wait
 * cursor stays on the current shell until the write path resets it.
 */
package com.teamcenter.rac.viewer.properties;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.implicitco.DetectOverwriteDataBean;
import com.teamcenter.rac.common.viewedit.ViewEditHelper;
import com.teamcenter.rac.kernel.PropertyDetectOverwriteModel;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.UIUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.progress.UIJob;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource2;

public class TCComponentPropertySource implements IPropertySource2, IAdaptable
{
    private final TCComponent m_component;
    /**
     * Name and value of the edit being saved; both are null when no write is in progress.
     */
    private Object m_pendingPropName;
    private Object m_pendingValue;
    /**
     * Wait cursor created lazily on the UI thread, and the shell it was put on; resetCursor
     * restores that shell's cursor and disposes this one.
     */
    private Cursor m_busyCursor;
    private Shell m_busyShell;
    /**
     * Descriptor list filled lazily; once built it is never rebuilt, so later changes to the
     * type's descriptors are not picked up.
     */
    protected List<IPropertyDescriptor> m_pds;
    private final ViewEditHelper m_helper;
    /**
     * Non-null while a detect-overwrite save is running; setPropertyValueAndDetectOverwrite
     * ignores new edits until the job's done listener clears it.
     */
    private DetectOverwriteDataBean m_DOBean;

    public TCComponentPropertySource(TCComponent component)
    {
        m_component = component;
        m_helper = new ViewEditHelper(component.getSession());                
    }


    public Object getAdapter(Class adapter)
    {
        // Hands out the component only when the requested class is a TCComponent type and the
        // component is an instance of it.
        if (TCComponent.class.isAssignableFrom(adapter) && adapter.isInstance(m_component))
        {
            return m_component;
        }
        return null;
        
    }

    public IPropertyDescriptor[] getPropertyDescriptors()
    {
        if (m_pds == null)
        {
            m_pds = new ArrayList<IPropertyDescriptor>();
            TCComponentType type = m_component.getTypeComponent();
            List<TCPropertyDescriptor> tcpds = type.getDisplayablePropertyDescriptors();
            for (TCPropertyDescriptor tcpd : tcpds)
            {
                m_pds.add(new TCUIPropertyDescriptor(this, tcpd));
            }
        }
        return m_pds.toArray(new IPropertyDescriptor[m_pds.size()]);
      
    }

    public Object getPropertyValue(Object id)
    {
        final Object propName = id;
        // While a save of this property runs, the value being written is reported, so the sheet
        // shows the edited value rather than the stored one.
        if (propName.equals(m_pendingPropName))
        {
            return m_pendingValue;
        }

        try
        {
            // The id UID is answered from the component's UID rather than looked up as a property.
            if ("UID".equals(propName))
            {
                return m_component.getUid();
            }
            return m_component.getProperty((String) propName);
        }
        catch (TCException e)
        {
            Logger.getLogger(TCComponentPropertySource.class).error(e.getLocalizedMessage(), e);
        }
        return null;
     
    }

    public boolean isPropertySet(Object id)
    {
        Object propName = id;
        if (propName.equals(m_pendingPropName))
        {
            return true;
        }

        try
        {
            final TCProperty property = m_component.getTCProperty((String) propName);
            if (property == null)
            {
                return false;
            }
            // A property counts as set when it exists and its value is not null; lookup failures
            // count as unset.
            return !property.isPropValueNull();
        }
        catch (TCException e)
        {
            Logger.getLogger(TCComponentPropertySource.class).error(e.getLocalizedMessage(), e);
        }
        return false;
        
    }

    public Object getEditableValue()
    {
        return null;
    }

    public void resetPropertyValue(Object id)
    {

    }

    public void setPropertyValue(Object id, final Object value)
    {
        final Object propName = id;
        // The cursor change is posted to the UI thread, and each path below resets it in its own
        // finally block.
        setCursor();

        IViewPart viewPart = PlatformHelper.getCurrentViewPart();
        //Detect overwrite is supported by the UI element and the object can be implicitly checked out.
        if (m_helper.isDetectOverwriteSupportedByUIElement(viewPart)
                && ViewEditHelper.CKO.IMPLICITLY_CHECKOUTABLE.equals(m_helper.getObjectState(m_component)))
        {
            setPropertyValueAndDetectOverwrite(propName, value);
        }
        else
        {
            // Otherwise the write runs later as an operation queued on the component's session, so
            // this method returns before the value is stored.
            AbstractAIFOperation op = new AbstractAIFOperation()
        	{
			    public void executeOperation() throws Exception
			    {
			        // The pending fields are set only when the operation starts, so reads made
			        // between queuing and execution still see the stored value.
			        m_pendingPropName = propName;
			        m_pendingValue = value;
			
			        try
			        {
			            TCProperty prop = m_component.getTCProperty((String) propName);
			            if (prop != null)
			            {
			                String displayValue = prop.getDisplayableValue();
			                // A null or unchanged displayable value triggers a refresh instead of
			                // a write. Example: a shown value of A and a new value of A refresh
			                // the component, while A to B calls setPropertyData with B. A
			                // non-String value never equals the displayable string, so it is
			                // always written.
			                if ((displayValue == null) || displayValue.equals(value))
			                {
			                    m_component.refresh();
			                }
			                else
			                {
			                    prop.setPropertyData(value);
			                }
			            }
			            else
			            {
			                m_component.refresh();
			            }
			        }
			        catch (Exception ex)
			        {
			            displayMessageForExceptions(ex);	           
			        }
			        finally
			        {
			        	// Runs on success and failure alike, so the pending state is cleared and
			        	// the cursor restored in every case.
			        	m_pendingPropName = null;
			            m_pendingValue = null;
			            resetCursor();		          
			        }
			    }	
          	};
          	m_component.getSession().queueOperation(op);
        }
       
       
    }

    private void setCursor()
    {
        SWTUIUtilities.asyncExec(new Runnable()
        {
            public void run()
            {
                if(m_busyCursor == null)
                {
                    m_busyCursor = new Cursor(Display.getDefault(), SWT.CURSOR_WAIT);  
                }
                m_busyShell = PlatformHelper.getCurrentShell();
                m_busyShell.setCursor(m_busyCursor);
            }

        });
    }


    private void resetCursor()
    { 
        SWTUIUtilities.asyncExec(new Runnable()
        {
            public void run()
            {
               // Only the first of several resets clears the cursor of the shell that received it
               // and disposes it. Later ones find null and do nothing.
               if (m_busyCursor != null)
                {
                    if (!m_busyShell.isDisposed())
                        m_busyShell.setCursor(null);
                    // SWT cursors hold native resources and must be disposed; setting the field to
                    // null lets the next setCursor create a fresh one.
                    m_busyCursor.dispose();
                    m_busyCursor = null;
                }
            }

        });
    }

    public boolean isPropertyResettable(Object id)
    {
        return false;
    }
    
    private void setPropertyValueAndDetectOverwrite(Object propName, Object value) 
    {
 
          
          // A save already in flight takes precedence: this edit is dropped and only the cursor is
          // restored.
          if (m_DOBean != null)
          {
             resetCursor();
             return;
          }
           
           try {

               //Get the TCProperty
                TCProperty prop = m_component.getTCProperty((String) propName);

                if (prop != null) {

                   
                    String displayValue = prop.getDisplayableValue();

                    
                    m_pendingPropName = propName;
                    m_pendingValue = value;
     
                    // The property's current values, taken before the new value is marshalled,
                    // form the old side of the overwrite check.
                    String[] bopStrings = SoaUtil.marshallTCProperty(prop);
                  
                    // Nothing is submitted when the displayable value is null or already equals
                    // the new value; unlike the queued path, no refresh happens here.
                    if((displayValue != null) && (! displayValue.equals(value))) {
                           
                    	  String[] marshalledValues = SoaUtil.marshalValues(prop.getPropertyType(), !prop.isNotArray(), value);
    
                          //Build the model holding the old and new values.
                          PropertyDetectOverwriteModel model = new PropertyDetectOverwriteModel(prop.getPropertyName(), bopStrings,
                       		   marshalledValues);
                      		   
                      	  //Populate the properties Map.
                       	  Map<TCComponent, List<PropertyDetectOverwriteModel>> postedProperties = new HashMap<TCComponent, List<PropertyDetectOverwriteModel>>();
                       	
                       	  List<PropertyDetectOverwriteModel> propModelList = new ArrayList<PropertyDetectOverwriteModel>();
                       	  propModelList.add(model);
                               
                       	  postedProperties.put(m_component, propModelList);
                          
                          m_DOBean = new DetectOverwriteDataBean(m_component.getSession(), postedProperties, null);
                      	//Set the message key
                          m_DOBean.setErrorMessageKey("SaveFailed.TEXT");
                                                       
                          //Add job listener to the bean.
                          m_DOBean.setMultiTargetJobChangeListener(new JobChangeAdapter() {
                              public void done(IJobChangeEvent jce) {
                                  // Clearing the bean once the job finishes is what lets the next
                                  // detect-overwrite edit through.
                                  m_DOBean.processJobChangeEvent(jce);
                                  m_DOBean = null;
                              }
                          });
                     
                          //Execute the operation.
                          m_DOBean.executeOperations();
                          
                          
                          
                    }
                  
               }
 

      }
      catch (TCException e) {
               
           displayMessageForExceptions(e);
         
      }  
      finally {
      	 // The pending state is cleared when this method exits, not when the job reports done.
      	 m_pendingPropName = null;
         m_pendingValue = null;
         resetCursor();
      }

    }
    
   
    
    /**
     * Posts the error dialog from a UI job so that it runs on the UI thread. It prefers the
     * current modal shell, falls back to the active shell, and resets the cursor before the dialog
     * opens.
     */
    private void displayMessageForExceptions(final Exception ex) 
    {
        UIJob job = new UIJob("") //$NON-NLS-1$
        {
              public IStatus runInUIThread(final IProgressMonitor monitor)
              {
                  Shell shell = UIUtilities.getCurrentModalShell();
                  if (shell == null) 
                  {
                      shell = PlatformHelper.getCurrentShell();
                  }
                  resetCursor();
                  MessageBox.post(shell, ex, false);
                  return Status.OK_STATUS;
              }
        };
           
          job.schedule();

    }
    
}
