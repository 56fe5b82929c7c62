package com.teamcenter.rac.aif.registryeditor.services;

import com.teamcenter.rac.aif.registryeditor.RegistryEditorApplicationPanel;
import com.teamcenter.rac.services.IAspectService;

import java.io.File;

/**
 * Interface to a logic service.
 * 
 * Logic services provide a link between actions performed in the user interface 
 * and the underlying model.
 */
public interface IRegistryEditorService extends IAspectService
{
    /**
     * Save the model.
     */
    void save();
    /**
     * Save as on the model.
     */
    void saveAs();
    /**
     * Open a file.
     */
    void openFile();
    /**
     * Open a file.
     */
    void open(File f);
    /**
     * @return true if the model is dirty.
     */
    boolean isModified();
    /**
     * @return true if the file was successfully closed or false otherwise.
     */
    boolean closeFile();
    
    /**
     * Set the panel
     * @param panel the panel to set
     */
    void setPanel(RegistryEditorApplicationPanel panel);

}
