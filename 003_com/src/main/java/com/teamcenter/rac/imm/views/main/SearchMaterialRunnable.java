/*
 * Sends a material search to one of three backends, chosen by the source string. "itk" and
 * "itksavedsearch" call MDSSearchService with their criteria and pass this runnable along. "wiam"
 * hands the work to an IWiamSearch instance and keeps the returned catalog for getWiamMatCatalog
 * to read after run. The first constructor serves the itk and wiam paths; the second serves the
 * saved-search path. Any failure is shown in a message box that names the source.
 */
package com.teamcenter.rac.imm.views.main;

import com.teamcenter.rac.imm.exceptionHandling.ShowMessageBox;
import com.teamcenter.rac.imm.extensionpoints.IWiamSearch;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class SearchMaterialRunnable implements IRunnableWithProgress {

	String matNameOrId = "";
	String wiamDataBaseName = "";
	String gen_desc = "";
	String gen_design = "";
	String gen_status = "";
	Object wiamMatCatalog = null;
	String wiamSearchType = "";
	String saveFileTargetName;
	private String mdsSearchSource = "";
	private int matSearchType;

	IWiamSearch wiamSearchInstance;
	String searchCriteria = "";
	String savedSearchCriteria = "";
	String savedSearchName = "";
	
	/**
	 * Picked with valueOf, so the source string must equal a constant name exactly, case included;
	 * a null or unknown value throws, and the catch below reports it.
	 */
	private enum mdsSearchSources {
		itk,
		wiam,
		itksavedsearch
	}
	
	public SearchMaterialRunnable(IWiamSearch m_wiamSearchInstance, String m_mdsSearchSource, String m_wiamSearchType, String m_saveFileTargetName, String m_wiamDataBaseName, String materialNameOrId, String search_criteria, int m_matSearchType) {
		wiamSearchInstance = m_wiamSearchInstance;
		mdsSearchSource = m_mdsSearchSource;
		wiamSearchType = m_wiamSearchType;
		saveFileTargetName = m_saveFileTargetName;
		matNameOrId = materialNameOrId;
		wiamDataBaseName = m_wiamDataBaseName;
		searchCriteria  = search_criteria;
		matSearchType = m_matSearchType;
	}
	
	/**
	 * Leaves searchCriteria and every wiam field at their defaults, so this constructor only suits
	 * the itksavedsearch path.
	 */
	public SearchMaterialRunnable(String m_mdsSearchSource, int m_matSearchType, String search_criteria, String searchName) {
		mdsSearchSource = m_mdsSearchSource;
		savedSearchCriteria = search_criteria;
		savedSearchName = searchName;
		matSearchType = m_matSearchType;
	}
	
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		
		monitor.beginTask("Material search...", IProgressMonitor.UNKNOWN);
		
		try {
			
			switch (mdsSearchSources.valueOf(mdsSearchSource)) {
				case itk:
					monitor.setTaskName("Material search service...");
			    	MDSSearchService searchService = new MDSSearchService(HDSMdsUtility.getSession());
					searchService.invokeMaterialSearchService(this, searchCriteria, matSearchType);
					
					monitor.done();
					break;
					
				case wiam:
					// Without a wiam instance the catalog keeps its earlier value, null unless
					// set.
					if (wiamSearchInstance != null) {
						wiamSearchInstance.initWiamSearchParams(wiamSearchType, saveFileTargetName, wiamDataBaseName, matNameOrId, monitor);
						wiamMatCatalog = wiamSearchInstance.executeWiamSearch();
					}
					
					monitor.done();
					break;
					
				case itksavedsearch:
					
					monitor.setTaskName("Material search service...");
					
					MDSSearchService savedSearchService = new MDSSearchService(HDSMdsUtility.getSession());
					// formTitleText is static, so it is set before the call and stays set for
					// later service instances.
					MDSSearchService.formTitleText = savedSearchName;
					savedSearchService.invokeMaterialSearchService(this, savedSearchCriteria, matSearchType);
					
					monitor.done();
					break;
					
				// valueOf returns only the three constants or throws, so this branch never runs.
				default:
					break;
			}
		} catch (Exception e2) {
			
			ShowMessageBox.showExceptionMessageWithDetails(e2, "Search " + mdsSearchSource + " ");		
			monitor.done();
			e2.printStackTrace();
		}
	}
	
	public Object getWiamMatCatalog() {
		return wiamMatCatalog;
	}

	public void setWiamMatCatalog(Object wiamMatCatalog) {
		this.wiamMatCatalog = wiamMatCatalog;
	}
}
