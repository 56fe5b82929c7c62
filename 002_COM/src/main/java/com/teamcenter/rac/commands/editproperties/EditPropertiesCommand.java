/*
 * Opens a properties-editing dialog for one or more Teamcenter components without blocking the
 * caller. Each Frame or Dialog constructor wraps its input in an array and validates it with
 * checkTCComponents. Only if that passes does it queue a LoadEditPropertiesDialogOperation through
 * the platform operation service. That operation builds the dialog in the background and stores it
 * in m_dlg. A job-change listener then moves to the Swing event thread to hand m_dlg to the
 * command and run it modelessly, while a validation failure posts a message and queues nothing.
 */
package com.teamcenter.rac.commands.editproperties;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.SwingUtilities;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;

public class EditPropertiesCommand extends AbstractAIFCommand
{
    /**
     * Owner window for messages and for the dialog; set by the Frame and Dialog constructors and
     * read again by the background operation and the Swing callback.
     */
    private Window m_parent;
    /**
     * Written by the background operation and read on the Swing event thread after the job
     * finishes; null until the operation assigns it.
     */
    private EditPropertiesDialog m_dlg;
    /**
     * Source of every localized string used here, looked up by key such as "loadingProperties".
     */
    private final Registry m_reg;
    
    /**
     * The "loadingProperties" string becomes the operation name, and the null property list routes
     * the operation to the dialog constructors that take only components.
     */
    public EditPropertiesCommand(final TCComponent[] array, final Frame m_parent) {
        this.m_reg = Registry.getRegistry(this);
        this.m_parent = m_parent;
        if (this.checkTCComponents(array)) {
            this.performOperation(new LoadEditPropertiesDialogOperation(array, null, this.m_parent, this.m_reg.getString("loadingProperties")));
        }
    }
    
    public EditPropertiesCommand(final TCComponent[] array, final Dialog m_parent) {
        this.m_reg = Registry.getRegistry(this);
        this.m_parent = m_parent;
        if (this.checkTCComponents(array)) {
            this.performOperation(new LoadEditPropertiesDialogOperation(array, null, this.m_parent, this.m_reg.getString("loadingProperties")));
        }
    }
    
    public EditPropertiesCommand(final TCComponent component, final Frame m_parent) {
        this.m_reg = Registry.getRegistry(this);
        this.m_parent = m_parent;
        final TCComponent[] tcComponents = { component };
        if (this.checkTCComponents(tcComponents)) {
            this.performOperation(new LoadEditPropertiesDialogOperation(tcComponents, null, this.m_parent, this.m_reg.getString("loadingProperties")));
        }
    }
    
    public EditPropertiesCommand(final TCComponent component, final Dialog m_parent) {
        this.m_reg = Registry.getRegistry(this);
        this.m_parent = m_parent;
        final TCComponent[] tcComponents = { component };
        if (this.checkTCComponents(tcComponents)) {
            this.performOperation(new LoadEditPropertiesDialogOperation(tcComponents, null, this.m_parent, this.m_reg.getString("loadingProperties")));
        }
    }
    
    /**
     * The property names are passed through, so the operation picks the dialog constructors that
     * also take a property list.
     */
    public EditPropertiesCommand(final TCComponent component, final String[] array, final Frame m_parent) {
        this.m_reg = Registry.getRegistry(this);
        this.m_parent = m_parent;
        final TCComponent[] tcComponents = { component };
        if (this.checkTCComponents(tcComponents)) {
            this.performOperation(new LoadEditPropertiesDialogOperation(tcComponents, array, this.m_parent, this.m_reg.getString("loadingProperties")));
        }
    }
    
    public EditPropertiesCommand(final TCComponent component, final String[] array, final Dialog m_parent) {
        this.m_reg = Registry.getRegistry(this);
        this.m_parent = m_parent;
        final TCComponent[] tcComponents = { component };
        if (this.checkTCComponents(tcComponents)) {
            this.performOperation(new LoadEditPropertiesDialogOperation(tcComponents, array, this.m_parent, this.m_reg.getString("loadingProperties")));
        }
    }
    
    public EditPropertiesCommand(final TCComponent component, final String[] array, final Container container) {
        this.m_reg = Registry.getRegistry(this);
    }
    
    public EditPropertiesCommand(final TCComponent component, final Container container) {
        this.m_reg = Registry.getRegistry(this);
    }
    
    public EditPropertiesCommand(final TCProperty[] array, final Container container) {
        this.m_reg = Registry.getRegistry(this);
    }
    
    /**
     * Returns true only for a non-empty array with no null elements. A null or zero-length array
     * posts "noObjectsSelected". The first null element, as in {a, null}, posts "invalidObjects"
     * and ends the scan. Both messages go to m_parent, so constructors set m_parent before calling
     * this.
     */
    private boolean checkTCComponents(final TCComponent[] array) {
        if (array != null && array.length != 0) {
            for (final TCComponent tcComponent : array) {
                if (tcComponent == null) {
                    MessageBox.post(this.m_parent, this.m_reg.getString("invalidObjects"), this.m_reg.getString("propertiesNoSelection.TITLE"), 4);
                    return false;
                }
            }
            return true;
        }
        MessageBox.post(this.m_parent, this.m_reg.getString("noObjectsSelected"), this.m_reg.getString("propertiesNoSelection.TITLE"), 4);
        return false;
    }
    
    /**
     * The listener is attached before queueing so the completion event cannot be missed; done runs
     * off the Swing thread, hence the invokeLater before the dialog is touched.
     */
    private void performOperation(final LoadEditPropertiesDialogOperation loadEditPropertiesDialogOperation) {
        loadEditPropertiesDialogOperation.addJobChangeListener(new JobChangeAdapter() {
            @Override
            public void done(IJobChangeEvent arg0) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        try {                            
                            // m_dlg is the dialog the operation just built; an exception while
                            // running it is reported against m_parent rather than escaping the
                            // event thread.
                            setRunnable(m_dlg);                                                       
                            executeModeless();                            
                        }
                        catch (Exception ex) {
                            MessageBox.post(EditPropertiesCommand.this.m_parent, ex);
                        }
                    }	        		
                });	    		
            }
        });        
        // The operation runs as a job, so the dialog exists only once the done callback fires,
        // after the constructor has returned.
        OSGIUtil.getService(Activator.getDefault(), IOperationService.class).queueOperation(loadEditPropertiesDialogOperation);
    }
    
    /**
     * Background job that picks an EditPropertiesDialog constructor from which inputs are present
     * and publishes the result into the enclosing command's m_dlg.
     */
    private class LoadEditPropertiesDialogOperation extends AbstractAIFOperation
    {
        private TCComponent[] array;
        private String[] properties;
        private final Window parent;
        
        private LoadEditPropertiesDialogOperation(final TCComponent[] array, final String[] properties, final Window parent, final String s) {
            super(s, false);
            this.array = array;
            this.properties = properties;
            this.parent = parent;
        }
        
        @Override
        public void executeOperation() {
            // With a property list, a Frame or Dialog parent selects the matching (components,
            // properties, parent) constructor, and a null parent selects the parentless one. Every
            // constructor that queues this operation passes a Frame or a Dialog. checkTCComponents
            // has already rejected a null array, so one of the two array branches always runs.
            if (this.array != null && this.properties != null) {
                if (this.parent != null) {
                    if (this.parent instanceof Frame) {
                        EditPropertiesCommand.this.m_dlg = new EditPropertiesDialog(this.array, this.properties, (Frame)this.parent);
                    }
                    else if(this.parent instanceof Dialog) {
                        EditPropertiesCommand.this.m_dlg = new EditPropertiesDialog(this.array, this.properties, (Dialog)this.parent);
                    }
                }
                else {
                    EditPropertiesCommand.this.m_dlg = new EditPropertiesDialog(this.array, this.properties);
                }
            }
            else if (this.array != null) {
                if (this.parent != null) {
                    if(this.parent instanceof Frame) {
                        EditPropertiesCommand.this.m_dlg = new EditPropertiesDialog(this.array, (Frame)this.parent);
                    }
                    else if (this.parent instanceof Dialog ) {
                        EditPropertiesCommand.this.m_dlg = new EditPropertiesDialog(this.array, (Dialog)this.parent);
                    }
                }
                else {
                    EditPropertiesCommand.this.m_dlg = new EditPropertiesDialog(this.array);
                }
            }
        }
    }
}
