package com.teamcenter.rac.services;

import com.teamcenter.rac.kernel.TCComponentDataset;

/**
 * Document operations that go through the app launcher. The markup and digital-sign calls take an
 * operations array, return a String, and may throw any Exception. Opening reports success as a
 * boolean instead.
 */
public interface IDocumentManagementService {
    /**
     * Opens the dataset through the applauncher.
     * 
     * @param component Dataset to open
     * @param externalCommand External command flag
     * @return True - if successfully opened
     */
	boolean openWithAppLauncher(TCComponentDataset component, boolean externalCommand);
	
    /**
     * Calls the applauncher to view markups.
     * 
     * @param opsToPerform Operations to perform
     * @throws Exception
     *             exception to be thrown if any
     */
	String viewMarkupWithAppLauncher(Object[] opsToPerform) throws Exception;
	
    /**
     * Calls the applauncher to digitally sign the document.
     * 
     * @param opsToPerform Operations to perform
     * @throws Exception
     *             exception to be thrown if any
     */
	String digitalSignWithAppLauncher(Object[] opsToPerform) throws Exception;
}
