package com.teamcenter.rac.imm.views.main;

import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.imm.activator.Activator;
import com.teamcenter.rac.imm.extensionpoints.IWiamSearch;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.helper.MultipleSelectionCombo;
import com.teamcenter.rac.imm.kernel.TCComponentMAT1Substance;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MetaParameter;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_Parameter;
import com.teamcenter.rac.imm.kernel.TCComponentMat1MetaSmartTable;
import com.teamcenter.rac.imm.kernel.testlab.TCComponentMDS4_TestRevision;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.imm.views.search.IMMSearchColorSection;
import com.teamcenter.rac.imm.views.search.IMMSearchMat1SubstanceSection;
import com.teamcenter.rac.imm.views.search.MDSSearchCatalogSection;
import com.teamcenter.rac.imm.views.search.MDSSearchClassSection;
import com.teamcenter.rac.imm.views.search.MDSSearchDoubleParaSection;
import com.teamcenter.rac.imm.views.search.MDSSearchStringParaSection;
import com.teamcenter.rac.imm.views.search.MDSSearchTestClassSection;
import com.teamcenter.rac.imm.views.search.MDSSearchTestSection;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.SessionChangedEvent;
import com.teamcenter.rac.kernel.SessionChangedListener;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCDateFormat;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.services.rac.core.PropDescriptorService;
import com.teamcenter.services.rac.core._2007_06.PropDescriptor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.ColumnLayout;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.part.ViewPart;

public class MDSSearchParameterArea extends Composite implements InterfaceAIFComponentEventListener, PropertyChangeListener, SessionChangedListener {

  private TCSession m_session = HDSMdsUtility.getSession();
  public static Section customizedSection = null;
  private Action     m_searchExecutionAction;
  private Action     m_saveSearchCriteriaAction;
  private Action     m_savedMaterialSearchesAction;
  private Action     m_clearsearchCriteriaAction;
  protected String     loadingFormMsg;
    
  private FormToolkit m_formToolkit;
  private ViewPart m_parentView;
  
  private boolean remoteWiamFlag = false;
  IWiamSearch wiamSearchInstance = null;
  private String wiamSearchType = "advanced";
  
    public boolean isRemoteWiamFlag() {
		return remoteWiamFlag;
	}
	public void setRemoteWiamFlag(boolean remoteWiamFlag) {
		this.remoteWiamFlag = remoteWiamFlag;
	}
	public TCSession getM_session() {
		return m_session;
	}
	public void setM_session(TCSession m_session) {
		this.m_session = m_session;
	}
	private Text gen_name;
    private Label nameOrIdLabel; 
    private Label descLabel; 
    private Label statusLabel; 
    private Label typLabel; 
    private Text gen_desc;
    private MultipleSelectionCombo gen_status;
    private Combo materialSearchTypeCombo;
    public static Map<String, Object> listOfCustomUiSearchObjects = new HashMap<String, Object>();
    private HashMap<String, String> mapStatuses = new HashMap<String, String>();
    String lastSavedSearchName = "";
    String lastSavedSearchCriteria = "";
    
    private KeyAdapter keyListener = new KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        int keyCode = e.keyCode; 
        switch (keyCode)
        {
          case 13 : { // check enter key
            try {
			  runSearchWithProgress();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
          }
        }        
      }
    };  
    
  protected void makeActions()
  {
    Action searchAction = new Action()
    {
      public void run()
      {
        try {
        	runSearchWithProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
      }

    };
    ImageDescriptor searchIcon = Activator.getDefault().getImageDescriptor("icons/search.png");
    searchAction.setHoverImageDescriptor(searchIcon);
    searchAction.setImageDescriptor(searchIcon);
    searchAction.setToolTipText(LocalizationMessages.Main_RunTCSearchTooltip);
    m_searchExecutionAction = searchAction;
    
    
    Action clearAction = new Action()
    {
      public void run()
      {
        try {
			deleteSearchCriteria();
	    } catch (Exception e) {
	        e.printStackTrace();
		}
      }

    };
    ImageDescriptor clearIcon = Activator.getDefault().getImageDescriptor("icons/clear_16.png");
    clearAction.setHoverImageDescriptor(clearIcon);
    clearAction.setImageDescriptor(clearIcon);
    clearAction.setToolTipText(LocalizationMessages.Main_ClearSearchCriteriaTooltip);
    m_clearsearchCriteriaAction = clearAction;
    
    
    Action saveMaterialCriteriaSearchAction = new Action()
    {
      public void run()
      {
    	  String name = gen_name.getText().trim();
    	  String tempName = name;
    	  tempName = tempName.replace("*", "");
    	  
    	  if((!tempName.equals("") && tempName.length() >= 3)|| !MDSSearchClassSection.sections.isEmpty() || !IMMSearchMat1SubstanceSection.sections.isEmpty() ||
    	  			!MDSSearchCatalogSection.sections.isEmpty()|| 
    	  			!MDSSearchDoubleParaSection.sections.isEmpty() || !MDSSearchStringParaSection.sections.isEmpty()){
    	  		String status = gen_status.getText();
    	  		String collectedSearchStr = MDSSearchService.collectSearchDataFromSearchPanel(name, gen_desc.getText(), 
    	  				"", status, mapStatuses);
    	  		System.out.println(collectedSearchStr);
    	  Shell shell =  m_parentView.getSite().getShell();
    	  IMMSaveSearchDialog immSaveSearchDialog  = new IMMSaveSearchDialog(shell, collectedSearchStr );
    	  int result = immSaveSearchDialog.open();
    	  if(result == org.eclipse.jface.window.Window.OK){
    		  //save 
    		 String [] savedSearchs = HDSMdsUtility.getPreferenceService().getStringValuesAtLocation("IMM_SAVED_SEARCH_LIST", TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(immSaveSearchDialog.getScope()));
    		 
    		 Vector<String> savedSearchsVect = new Vector<String>();
    		 if(savedSearchs != null){
    			 for (String savedSearch : savedSearchs) {
    				 savedSearchsVect.add(savedSearch);
    			 }
    		 }
    		 String newSearchToSave = immSaveSearchDialog.getSavedSearchName()+"<["+collectedSearchStr+"]>";
    		 //avoid adding existing saved search with the same search name /criteria
    		 if(savedSearchsVect.contains(newSearchToSave)){
    			 MessageDialog.openInformation(Display.getDefault().getActiveShell(),
        		  		 "Save Search criateria", 
        		  		 "The Material Saved Search exists already with same name and criteria.");
    		 }else{
    			 savedSearchsVect.add(newSearchToSave);
    			 HDSMdsUtility.setStringArrayPreference(immSaveSearchDialog.getScope(), "IMM_SAVED_SEARCH_LIST", savedSearchsVect.toArray(new String[0]), "IMM Saved Search List");
    		 }
    	  }
    	  }else{
    		MessageDialog.openInformation(Display.getDefault().getActiveShell(),
    		  		 "Save Search criateria", 
    		  		 "The Material Saved Search must have at least one search criterion.\n"+
    		  		 "If no catalog specified, the material name should be at least 3 characters without concidering the * wildcard ...");
    	  }
      }

    };
    ImageDescriptor saveSearchIcon = Activator.getDefault().getImageDescriptor("icons/save_16.png");
    saveMaterialCriteriaSearchAction.setHoverImageDescriptor(saveSearchIcon);
    saveMaterialCriteriaSearchAction.setImageDescriptor(saveSearchIcon);
    saveMaterialCriteriaSearchAction.setToolTipText(LocalizationMessages.Main_SaveMaterialSearchCriteriaTooltip);
    this.m_saveSearchCriteriaAction = saveMaterialCriteriaSearchAction;
    
    
    
    Action materialSavedSearchList = new Action("savedsearch", SWT.DROP_DOWN) {
    	  public void run() {
    		  System.out.println();
    	  }
    	  public void runWithEvent(Event event) {
    		  super.runWithEvent(event);
    	  }
    };
    ImageDescriptor savedSearchListIcon = Activator.getDefault().getImageDescriptor("icons/savedsearch_16.png");
    materialSavedSearchList.setHoverImageDescriptor(savedSearchListIcon);
    materialSavedSearchList.setImageDescriptor(savedSearchListIcon);
    materialSavedSearchList.setDisabledImageDescriptor(savedSearchListIcon);
    materialSavedSearchList.setToolTipText(LocalizationMessages.Main_materialSavedSearchListTooltip);
    materialSavedSearchList.setMenuCreator(
			new IMenuCreator(){
				private Menu m_menu;
				public void dispose() {
					if (m_menu != null && !m_menu.isDisposed()) {
						m_menu.dispose();
					}
				}
				public Menu getMenu(Menu parent) {
					return null;
				}
				public Menu getMenu(Control parent) {
					dispose();
					
					final Menu menu = new Menu(parent); 
					
			    	SelectionListener selectionListener = new SelectionListener() {
						public void widgetDefaultSelected(SelectionEvent e) {
						}

						public void widgetSelected(SelectionEvent e) {
							final MenuItem menuItem = (MenuItem)e.widget;
							String item = menuItem.getText();
							Display.getDefault().asyncExec(new Runnable() {
								public void run() {
										try {
											lastSavedSearchName = menuItem.getText();
											lastSavedSearchCriteria = (String)menuItem.getData();
											if(!isRemoteWiamFlag()){
												deleteSearchCriteria();
												materialSavedSearchUpdateUI(lastSavedSearchCriteria);
											}else{
												MessageDialog.openInformation(Display.getDefault().getActiveShell(),
														 "Search criateria", 
							    		  					 "The WIAM search is enable, uncheck the WIAM remote server first...");
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
								}
							});
							System.out.println(item);							
						}
					};
					
					// preference scopes: 4 site, 1 user, 3 group
					int [] scopes = {4, 1, 3};
					
					boolean siteSavedSearchExist = false;
					boolean userSavedSearchExist = false;
					boolean groupSavedSearchExist = false;
					
					for (int scope  : scopes) {
						
						String[] savedSearchsToDisplay = HDSMdsUtility.getPreferenceService().getStringValuesAtLocation("IMM_SAVED_SEARCH_LIST", TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(scope));
					
						if (savedSearchsToDisplay != null && savedSearchsToDisplay.length > 0) {
							if (scope == 4) {
								siteSavedSearchExist = true;
							} else if (scope == 1) {
								userSavedSearchExist = true;
								new MenuItem(menu,  SWT.SEPARATOR);
							} else if (scope == 3) {
								groupSavedSearchExist = true;
								new MenuItem(menu,  SWT.SEPARATOR);
							}

							for (String savedSearch : savedSearchsToDisplay) {
								final MenuItem menuItem = new MenuItem(menu, SWT.CHECK);
								String[] savedSearchStr = savedSearch.split("<\\[");
								if(savedSearchStr != null && savedSearchStr.length == 2){
									String savedSearchName = savedSearchStr[0];
									String savedSearchCriteria = savedSearchStr[1].replace("]>", "");
									menuItem.setText(savedSearchName);
									menuItem.setData(savedSearchCriteria);
									if (lastSavedSearchName.equals(savedSearchName) && lastSavedSearchCriteria.equals(savedSearchCriteria)) {
										menuItem.setSelection(true);
									}
									menuItem.addSelectionListener(selectionListener);
								}
							}
						}
					}
					
					if (!siteSavedSearchExist && !userSavedSearchExist && !groupSavedSearchExist) {
						MenuItem menuItem = new MenuItem(menu, SWT.NONE);
						menuItem.setText("No Material Saved Search exists");
						menuItem.setEnabled(false);
					}
					
					m_menu = menu;
					return menu;
				}
			});
    
    this.m_savedMaterialSearchesAction = materialSavedSearchList;
    
        
  }

    void deleteSearchCriteria() throws Exception{
    	gen_name.setText("");
    	gen_status.displayText.setText("");
    	gen_desc.setText("");
    		if (!listOfCustomUiSearchObjects.isEmpty()){
				MDSSearchService.customAttrList.clear();
    			Set<String> keys = listOfCustomUiSearchObjects.keySet();
    			for (String realAttName : keys) {
    				Object uiObj = listOfCustomUiSearchObjects.get(realAttName);
    				if(uiObj instanceof Text){
        				Text textObj = (Text)uiObj;
        				textObj.setText("");
        			}else if(uiObj instanceof MultipleSelectionCombo){
        				MultipleSelectionCombo comboObj = (MultipleSelectionCombo)uiObj;
        				comboObj.displayText.setText("");
        				comboObj.setData("");
        			}else if(uiObj instanceof Combo){
        				Combo comboObj = (Combo)uiObj;
        				comboObj.select(0);
        				comboObj.setData("");
        			}else if(uiObj instanceof Button){
        				Button dateButtonObj = (Button)uiObj;
        				dateButtonObj.setText("...");
        				dateButtonObj.setData("");
        			}
				}
    		}
    		if(MDSSearchCatalogSection.sections.size() >0)
  	        {
         			Object[] catalogSections = MDSSearchCatalogSection.sections.toArray();
  	 	  			for(Object catSec2:catalogSections){
  	 	  				if(catSec2 instanceof MDSSearchCatalogSection){
  	 	  					((MDSSearchCatalogSection)catSec2).m_section.dispose();
  	 	  				}
  	 	  			}
  	 	  			MDSSearchCatalogSection.sections.removeAllElements();
  	        }
    		if(MDSSearchDoubleParaSection.sections.size() >0)
 	        {
        			Object[] doubleParamSections = MDSSearchDoubleParaSection.sections.toArray();
 	 	  			for(Object doubleSec2:doubleParamSections){
 	 	  				if(doubleSec2 instanceof MDSSearchDoubleParaSection){
 	 	  					((MDSSearchDoubleParaSection)doubleSec2).m_section.dispose();
 	 	  				}
 	 	  			}
 	 	  			MDSSearchDoubleParaSection.sections.removeAllElements();
 	        }
    		if(MDSSearchClassSection.sections.size() >0)
 	        {
        			Object[] classSections = MDSSearchClassSection.sections.toArray();
 	 	  			for(Object classSec2:classSections){
 	 	  				if(classSec2 instanceof MDSSearchClassSection){
 	 	  					((MDSSearchClassSection)classSec2).m_section.dispose();
 	 	  				}
 	 	  			}
 	 	  			MDSSearchClassSection.sections.removeAllElements();
 	        }
    		if(IMMSearchMat1SubstanceSection.sections.size() >0)
 	        {
        			Object[] mat1substanceSections = IMMSearchMat1SubstanceSection.sections.toArray();
 	 	  			for(Object substanceSec2:mat1substanceSections){
 	 	  				if(substanceSec2 instanceof IMMSearchMat1SubstanceSection){
 	 	  					((IMMSearchMat1SubstanceSection)substanceSec2).m_section.dispose();
 	 	  				}
 	 	  			}
 	 	  			IMMSearchMat1SubstanceSection.sections.removeAllElements();
 	        }
    		if(MDSSearchStringParaSection.sections.size() >0)
 	        {
        			Object[] stringParamSections = MDSSearchStringParaSection.sections.toArray();
 	 	  			for(Object stringSec2:stringParamSections){
 	 	  				if(stringSec2 instanceof MDSSearchStringParaSection){
 	 	  					((MDSSearchStringParaSection)stringSec2).m_section.dispose();
 	 	  				}
 	 	  			}
 	 	  			MDSSearchStringParaSection.sections.removeAllElements();
 	        }
    		if(MDSSearchTestClassSection.sections.size() >0)
 	        {
        			Object[] testClassSections = MDSSearchTestClassSection.sections.toArray();
 	 	  			for(Object testclassSec2:testClassSections){
 	 	  				if(testclassSec2 instanceof MDSSearchTestClassSection){
 	 	  					((MDSSearchTestClassSection)testclassSec2).m_section.dispose();
 	 	  				}
 	 	  			}
 	 	  			MDSSearchTestClassSection.sections.removeAllElements();
 	        }
    		if(MDSSearchTestSection.sections.size() >0)
 	        {
        			Object[] testSections = MDSSearchTestSection.sections.toArray();
 	 	  			for(Object testSec2:testSections){
 	 	  				if(testSec2 instanceof MDSSearchTestSection){
 	 	  					((MDSSearchTestSection)testSec2).m_section.dispose();
 	 	  				}
 	 	  			}
 	 	  			MDSSearchTestSection.sections.removeAllElements();
 	        }
    		if(IMMSearchColorSection.sections.size() >0)
 	        {
        			Object[] colorSections = IMMSearchColorSection.sections.toArray();
 	 	  			for(Object colorSec2:colorSections){
 	 	  				if(colorSec2 instanceof IMMSearchColorSection){
 	 	  					((IMMSearchColorSection)colorSec2).m_section.dispose();
 	 	  				}
 	 	  			}
 	 	  			IMMSearchColorSection.sections.removeAllElements();
 	        }
    }
    
    void runSearchWithProgress() throws Exception
    {
    	String searchSource = "";
 	    String saveFileTargetName = "";
 	    MDSSearchService.formTitleText = "";
  	    String name = gen_name.getText().trim();
  	    String desc = gen_desc.getText().trim();
  	    
  	    String tempName = name;
  	    tempName = tempName.replace("*", "");
  	    if (remoteWiamFlag && (tempName.equals("") || tempName.length() < 3)) {
  	    	MessageDialog.openInformation(Display.getDefault().getActiveShell(),
  	    			"Search criateria", 
  	    	 "Please enter a name with at least 3 characters without concidering the * wildcard...");
  	    	return;
  	    }
  	    if((!tempName.equals("") && tempName.length() >= 3) || !MDSSearchClassSection.sections.isEmpty() || !IMMSearchMat1SubstanceSection.sections.isEmpty() ||
  	    			!MDSSearchCatalogSection.sections.isEmpty()|| !MDSSearchDoubleParaSection.sections.isEmpty() || !MDSSearchStringParaSection.sections.isEmpty()){
  	    	    	    	    
  	    				    	    	String collectedSearchStr = MDSSearchService.collectSearchDataFromSearchPanel(name, gen_desc.getText(), 
  	    				    	    	       "", gen_status.getText(), mapStatuses);
  	    	 		    
  	 	  	    	    if(remoteWiamFlag){
 	   		    	    	saveFileTargetName = "wiam_vda";
 	   		    	    	searchSource = "wiam";
 	   		    	    	if(	(name.equals("") && desc.equals("")) && MDSSearchDoubleParaSection.sections.isEmpty() && MDSSearchStringParaSection.sections.isEmpty() ){
 	   		    	    		MessageDialog.openInformation(Display.getDefault().getActiveShell(),
 	   	   		    	    			"No search criateria", 
 	   	   		    	    	 "Please enter proper search criteria for wiam, Name, Desc or properties...");
 	   		    	    		return;
 	   		    	    	}
	   		    	    }else{
	   		    	    	searchSource = "itk";
	   		    	    	MDSSearchResultsView.getInstance().activateMdsSearchResultsView();
	   		    	    }
  	    				
  	    				int matSearchType = 0;
  	    				if(materialSearchTypeCombo!= null){
  	    					matSearchType = materialSearchTypeCombo.getSelectionIndex();
  	    				}
  	    				
  	    	 		    SearchMaterialRunnable searchIRunnableWithProgress = new SearchMaterialRunnable(wiamSearchInstance, searchSource, MDSSearchParameterArea.this.wiamSearchType, saveFileTargetName+".xml", "", gen_name.getText(), collectedSearchStr, matSearchType);
  	    				//wait for the search completion 
  	    				try {
  	    					PlatformUI.getWorkbench().getProgressService().busyCursorWhile( searchIRunnableWithProgress );
  	    				}
  	    				catch (InvocationTargetException ie) {
  	    					ie.printStackTrace();
  	    				}
  	    				catch (InterruptedException ie) {
  	    				    ie.printStackTrace();
  	    				}
  	    				//any error
  	    				catch (Exception e) {
  	    					e.printStackTrace();
  	    				}
  	    				finally{
					    	if(isRemoteWiamFlag() && searchIRunnableWithProgress.getWiamMatCatalog() != null && wiamSearchInstance!=null){
							      //open the dialog with the saved result
 	   		    	    	       wiamSearchInstance.openWiamMetaSearchResultDialog(searchIRunnableWithProgress.getWiamMatCatalog());
 	   		    	    	}
		    	    	}
  	    			
  	    	 		
  	    	}else{
  	    		MessageDialog.openInformation(Display.getDefault().getActiveShell(),
  	    				"Search criateria", 
  	    		 "Please enter a name with at least 3 characters without concidering the * wildcard or select and drop a catalog...");
  	    	}
    }
    
    void runSavedSearchWithProgress(String savedSearchCriteria, String savedSearchName) throws Exception
    {
    	String searchSource = "itksavedsearch";
  	    MDSSearchResultsView.getInstance().activateMdsSearchResultsView();
  	    int matSearchType = 0;
	    if(materialSearchTypeCombo!= null){
	    	matSearchType = materialSearchTypeCombo.getSelectionIndex();
	    }
	    SearchMaterialRunnable searchIRunnableWithProgress = new SearchMaterialRunnable(searchSource, matSearchType, savedSearchCriteria, savedSearchName);
  				//wait for the search completion 
  	    		try {
  	    				PlatformUI.getWorkbench().getProgressService().busyCursorWhile( searchIRunnableWithProgress );
  	    		}
  	    		catch (InvocationTargetException ie) {
  	    				ie.printStackTrace();
  	    		}
  	    		catch (InterruptedException ie) {
  	    			    ie.printStackTrace();
  	    		}
  	    		//any error
  	    		catch (Exception e) {
  	    				e.printStackTrace();
  	    		}
  	    		finally{
  	    			if(isRemoteWiamFlag() && searchIRunnableWithProgress.getWiamMatCatalog() != null && wiamSearchInstance!=null){
  	    				//open the dialog with the saved result
	   		    	    wiamSearchInstance.openWiamMetaSearchResultDialog(searchIRunnableWithProgress.getWiamMatCatalog());
	   		    	}
  	    		}
    
    }
    
    public class MDSDropParameterListener extends DropTargetAdapter{
        public void drop(DropTargetEvent event)
        {
        	TCComponent element = null;
            if(event.data instanceof String){
              String draged = (String)event.data; 
              if(draged.startsWith("class:")){
            	  	createClassSection(draged.substring(6));
              }
              if(draged.startsWith("catalog:")){
        			int catUidIndex = draged.indexOf("#PUID#");
        			String dragedCatName = draged.substring(8, catUidIndex);
        			String dragedCatUid = draged.substring(catUidIndex+6);
        			MDSSearchCatalogSection catSection = createCatalogSection(dragedCatName);
        			try {
						catSection.setCatalogComponent(m_session.getComponentManager().getTCComponent(dragedCatUid));
        			} catch (TCException e) {
						e.printStackTrace();
					}
              }              
              if(draged.startsWith("color:")){
        			int colorUidIndex = draged.indexOf("#PUID#");
        			String dragedColorName = draged.substring(6, colorUidIndex);
        			String dragedColorUid = draged.substring(colorUidIndex+6);
        			IMMSearchColorSection colorSection = createColorSection(dragedColorName);
        			try {
						colorSection.setColorComponent(m_session.getComponentManager().getTCComponent(dragedColorUid));
        			} catch (TCException e) {
						e.printStackTrace();
					}
              }
              
              if(draged.startsWith("testclass:")){
	        	  	int catUidIndex = draged.indexOf("#PUID#");
	  			    String dragedCatName = draged.substring(10, catUidIndex);
	  			    String dragedCatUid = draged.substring(catUidIndex+6);
	  			    MDSSearchTestClassSection testClassSection = createTestClassSection(dragedCatName);
	  			    try {
	  			    	testClassSection.setTestClassComponent(m_session.getComponentManager().getTCComponent(dragedCatUid));
	  			    } catch (TCException e) {
	  			    	e.printStackTrace();
	  			    }
  			   }
              
              if(draged.startsWith("uid:")){
            	  	try {
                        element = m_session.getComponentManager().getTCComponent(draged.substring(5));
                    } catch (TCException e) {
                        e.printStackTrace();
                      }
              }
            }


           try 
            {
                String val = "";
                if(element instanceof TCComponentMAT1Substance){
                	IMMSearchMat1SubstanceSection parsec = createMat1substanceParaSection();
                	parsec.setMat1substance(element);
                	String objName = element.getProperty("object_name");
                	String tempName = "";
                	int maxLength = 33;
                	if(objName != null && objName.length() > maxLength){
                		 int i = objName.length()/maxLength;
                		 for(int j =0;j<i;j++){
                			 tempName+=objName.substring(0, maxLength)+"\n";
                			 objName = objName.substring(maxLength);
                		 }
                		 if(!objName.isEmpty()){
                			 tempName+=objName;
                		 }
                	}else
                		tempName = objName;
                	parsec.m_section.setText(tempName);
                	parsec.p1.setText(val);
                	parsec.p2.setText(val);
                }else{
                    TCComponentMDS4_MetaParameter meta = null;
                    if(element instanceof TCComponentMDS4_MetaParameter &&
                    	!(element instanceof TCComponentMat1MetaSmartTable)){
                            meta = (TCComponentMDS4_MetaParameter)element;
                    }
                    if(element instanceof TCComponentMDS4_Parameter){
                    	TCComponent tccomp = ((TCComponentMDS4_Parameter)element).getReferenceProperty("mat1MetaParameter");
                    	if(!(tccomp instanceof TCComponentMat1MetaSmartTable)){
                    		meta = (TCComponentMDS4_MetaParameter)tccomp ;
                    	}else{
                    		meta = null;
                    	}
                    }
                    if(meta != null) {
        				 if(meta.getProperty("mat1DataType").equals("String")){
                             if(MDSSearchStringParaSection.findSection(meta.getProperty("object_name"))!=null){
                                MDSSearchStringParaSection.findSection(meta.getProperty("object_name")).addOR(val);
                            }else{
                                MDSSearchStringParaSection parsec = createLOVParaSection();
                                parsec.m_section.setText(meta.toString());
                                parsec.setMat1MetaParameter(meta);
                                parsec.setText(val);
                            }
                        }
                        else if(element instanceof TCComponentMDS4_TestRevision){
                          	MDSSearchTestSection testsec = createTestParaSection();
                            testsec.setClassifyComponent(element);
                        }
                        else{
                            MDSSearchDoubleParaSection parsec = createDoubleParaSection();
                            parsec.setMat1MetaParameter(meta);
                            parsec.m_section.setText(meta.toString());
                            parsec.p1.setText(val);
                            parsec.p2.setText(val);
                        }
                    }
                }
            }
            catch (TCException e) 
            {
                e.printStackTrace();
            }
  		    Rectangle r = MDSSearchParameterArea.this.getParent().getClientArea();
            ((ScrolledComposite)MDSSearchParameterArea.this.getParent()).setMinSize(
                    MDSSearchParameterArea.this.computeSize(r.width, SWT.DEFAULT));
            MDSSearchParameterArea.this.layout();
            super.drop(event);
        }
        public boolean validateDrop(Object target, int operation, TransferData transferType) {
            return true;
        }
        public boolean performDrop(Object data) {
            return false;
        }
    }
    
	public void materialSavedSearchUpdateUI(String searchCriteriaStr){
			String [] criteriaArray = searchCriteriaStr.split("\n");
			for (String criterion : criteriaArray) {
				if(criterion.startsWith("MATERIAL_NAME;")){
	    	    	 	criterion = criterion.replace("MATERIAL_NAME;", "");
	    	    	 	gen_name.setText(criterion);
	    	    		}else if(criterion.startsWith("MATERIAL_DESCRIPTION;")){
	    	    			criterion = criterion.replace("MATERIAL_DESCRIPTION;", "");
	    	    			gen_desc.setText(criterion);
	    	    			
	    	    		}else if(criterion.startsWith("MATERIAL_RELEASESTATUS;")){
	    	    			gen_status.setText("");
	    	    			String statusRealNamesStr  = criterion.replace("MATERIAL_RELEASESTATUS;", "");
	    	    			if(mapStatuses.isEmpty()){
	    	    				mapStatuses.clear();
	    	    		 		String statuses = HDSMdsUtility.getStringPreference(0, "IMM_TC_Display_Statuses");
	    	    		 		String [] statusArray = null;
	    	    		 		if(statuses != null && statuses.contains(";")){
	    	    		 			statusArray = statuses.split(";");
	    	    		 			for (String status : statusArray) {
	    	    		 				if(status.contains("(") && status.contains(")")){
	    	    		 					String displayNamestatus = status.substring(0, status.indexOf("("));
	    	    		 					String realName = status.substring(status.indexOf("(")+1, status.indexOf(")"));
	    	    		 					mapStatuses.put(displayNamestatus, realName);
	    	    		 				}
	    	    		 			}	    	    		 			
	    	    		 		}else if(statuses != null && statuses.contains("(") && statuses.contains(")")){
	    	    		 			String displayNamestatus = statuses.substring(0, statuses.indexOf("("));
	    	    		 			String realName = statuses.substring(statuses.indexOf("(")+1, statuses.indexOf(")"));
	    	    		 			mapStatuses.put(displayNamestatus, realName);
	    	    		 		}
	    	    			}
	    	    			Set<String> displayNamestatusKeys = mapStatuses.keySet();
	    	    			String statusDisplayName = "";
	    	    			String[] statusRealNames = statusRealNamesStr.split(",");
	    	    			if(statusRealNames != null && statusRealNames.length > 0){
	    	    				for (int j = 0; j < statusRealNames.length	; j++) {
	    	    					for (String key : displayNamestatusKeys) {
	    	    						String realName = mapStatuses.get(key);
	    	    						if(statusRealNames[j].equalsIgnoreCase(realName)){
	    	    							if(j>0)
	    	    								statusDisplayName+=",";
	    	    							statusDisplayName+=key;
	    	    							break;
	    	    						}
									}
								}	    	    				
	    	    			}
	    	    			gen_status.setText(statusDisplayName);
	    	    		}else if(criterion.startsWith("MATERIAL_CUSTOM_ATTR;date;") && !listOfCustomUiSearchObjects.isEmpty()){
	    	    			String dateCustomAttrStr  = criterion.replace("MATERIAL_CUSTOM_ATTR;date;", "").trim();
	    	    			try {
				    	  	    	  	  String[] dateVals = dateCustomAttrStr.split(";");
				    	  	    	  	  Object uiObj = listOfCustomUiSearchObjects.get(dateVals[0]);
				    	  	    	  	  if(uiObj instanceof Button){
				    	  	    	  		  Button dateButtonObj = (Button)uiObj;
				    	  	    	  		  dateButtonObj.setText(dateVals[2]+dateVals[1]);
				    	  	    	  		  dateButtonObj.setData(dateVals[1]+";"+dateVals[2]);
				    	  	    	  		  
				    	  	    	  	  }				    	  	    	  		
			    	  	    	  	} catch (Exception ex) {
				    	  	    	  ex.printStackTrace();
	    	    		}	    
	    	    	}else if( (criterion.startsWith("MATERIAL_CUSTOM_ATTR;int;") || criterion.startsWith("MATERIAL_CUSTOM_ATTR;double;")) && !listOfCustomUiSearchObjects.isEmpty()){
	    	    			String customAttrStr  = criterion.replace("MATERIAL_CUSTOM_ATTR;double;", "").trim();
	    	    			customAttrStr  = customAttrStr.replace("MATERIAL_CUSTOM_ATTR;int;", "").trim();
	    	    			try {
	    	    				String [] vals = customAttrStr.split(";");		    	  	  	
		    	  	    	  Object uiObj = listOfCustomUiSearchObjects.get(vals[0]);		    	  	    	  	    	  	  
		    	  	    	  if(uiObj instanceof Text){
		    	  	    		  Text textObj = (Text)uiObj;
		    	  	    		  textObj.setText(vals[1]);
		    	  	    	  }else if(uiObj instanceof MultipleSelectionCombo){
				    	  	    	MultipleSelectionCombo comboObj = (MultipleSelectionCombo)uiObj;			    	  	    	
				    	  	    	comboObj.setText(vals[1]);
				    	  	    	comboObj.setData(vals[1]);					    	  	    	
			    	  	    	  }else if(uiObj instanceof Combo){
			    	  	    		  Combo comboObj = (Combo)uiObj;
			    	  	    		  comboObj.select(comboObj.indexOf(vals[1]));
			    	  	    		  comboObj.setData(vals[1]);
			    	  	    	  }
	    	    			} catch (Exception ex) 
	    					{
				    				ex.printStackTrace();
	    					}
		    	  	    	layout();
	    	    	}else if(criterion.startsWith("MATERIAL_CUSTOM_ATTR;bool;") && !listOfCustomUiSearchObjects.isEmpty()){
	    	    			String boolCustomAttrStr  = criterion.replace("MATERIAL_CUSTOM_ATTR;bool;", "").trim();
	    	    			try {
					    	  	  String [] boolVals = boolCustomAttrStr.split(";");
			    	  	    	  Object uiObj = listOfCustomUiSearchObjects.get(boolVals[0]);
					    	  	  if(uiObj instanceof Combo){
					    	  		  Combo comboObj = (Combo)uiObj;
					    	  		  comboObj.select(comboObj.indexOf(boolVals[1]));
					    	  		  comboObj.setData(boolVals[1]);
					    	  	  }
	    	    			}catch (Exception ex) 
	    					{
				    				ex.printStackTrace();
	    					}		    	  	    	
		    	  	    	layout();
	    	    	}else if(criterion.startsWith("MATERIAL_CUSTOM_ATTR;string;")){
	    	    			String customAttrStr  = criterion.replace("MATERIAL_CUSTOM_ATTR;string;", "").trim();
	    	    			try{
			    	  	    	  String [] vals = customAttrStr.split(";");		    	  	  	
			    	  	    	      Object uiObj = listOfCustomUiSearchObjects.get(vals[0]);	
			    	  	    	  	  if(uiObj instanceof Text){
			    	  	    		  Text textObj = (Text)uiObj;
			    	  	    		  textObj.setText(vals[1]);
			    	  	    	  }else if(uiObj instanceof MultipleSelectionCombo){
			    	  	    		  	MultipleSelectionCombo comboObj = (MultipleSelectionCombo)uiObj;
			    	  	    		  	
				    	  				PropDescriptorService pds = PropDescriptorService.getService(HDSMdsUtility.getSession());
						    	  	    try {
				    	  	    			PropDescriptor.PropDescInfo info = new PropDescriptor.PropDescInfo();
				    	  	    			info.typeName = "Mat1MaterialRevision";
				    	  	    			info.propNames = new String[] {vals[0]};
										  com.teamcenter.services.rac.core._2011_06.PropDescriptor.AttachedPropDescsResponse propResp = pds.getAttachedPropDescs2(new PropDescriptor.PropDescInfo[] { info });
										  if(propResp.serviceData.sizeOfPartialErrors() == 0) {
												Map<String, com.teamcenter.services.rac.core._2011_06.PropDescriptor.PropDescOutput2[]> resMap = propResp.inputTypeNameToPropDescOutput;
												com.teamcenter.services.rac.core._2011_06.PropDescriptor.PropDescOutput2[] outArr = resMap.get("Mat1MaterialRevision");
												com.teamcenter.services.rac.core._2011_06.PropDescriptor.PropDescOutput2 mpOut = outArr[0];
												com.teamcenter.services.rac.core._2011_06.PropDescriptor.PropDesc attrDescriptor = mpOut.propertyDesc;
												TCComponentListOfValues lov = attrDescriptor.lov;
												ListOfValuesInfo lovInfo = lov.getListOfValues();
												String[] lovVals = vals[1].trim().split(",");			    	  				    	  	    			
				    	  	    					String lovValsToDisp = "";
				    	  	    					if(lovVals != null && lovVals.length > 0){
				    	  	    						for (int j = 0; j < lovVals.length; j++) {
				    	  	    							String displayableValueForTheRealName = lovInfo.getDisplayableValue(lovVals[j].trim());	
					    	  	    					if(j> 0)
					    	  	    						lovValsToDisp+=",";
					    	  	    					lovValsToDisp+=displayableValueForTheRealName;
						    	  	    				}
					    	  	    				}		
					    	  	 					comboObj.setText(lovValsToDisp);
				    	  	    			  		comboObj.setData(vals[1]);		    	  	    			
										  }				    	  	    		
					    	  	    	} catch (Exception ex) 
					    					{
				    	  	    			ex.printStackTrace();
					    					}			    	  		
			    	  	    	}
	    	    			}catch (Exception ex) 
	    					{
				    				ex.printStackTrace();
	    					}
		    	  	    	layout();
	    	    	}else if(criterion.startsWith("MATERIAL_CUSTOM_ATTR;tag;") && !listOfCustomUiSearchObjects.isEmpty()){
	    	    		  String tagLovCustomAttrStr  = criterion.replace("MATERIAL_CUSTOM_ATTR;tag;", "").trim();
	    	    		  try{
		    	    		  String [] tagVals = tagLovCustomAttrStr.split(";");		    	    		  			    	    		  
		      	    		  Object uiObj = listOfCustomUiSearchObjects.get(tagVals[0]);
		    	    		  if(uiObj instanceof MultipleSelectionCombo){
		    	    			  MultipleSelectionCombo comboObj = (MultipleSelectionCombo)uiObj;
		    	    			  String[] comps = tagVals[1].trim().split(",");
		    	    			  String namesToDisp = ""; 
		    	    			  if(comps != null && comps.length > 0){
		    	    				  for(int j=0; j< comps.length; j++ ){
		    	    					  TCComponent comp = m_session.getComponentManager().getTCComponent(comps[j]);
		    	    					  String displayStr = comp.toDisplayString();
		    	    					  if(j>0)
		    	    						  namesToDisp+=",";
		    	    					  namesToDisp+=displayStr;
		    	    				  }
		    	    			  }
		    	    			  comboObj.setText(namesToDisp);
		    	    			  comboObj.setData(tagVals[1]);
		    	    		  }
		    	    	}catch (Exception ex) {
		    	    		ex.printStackTrace();
		    	    	}
	    	    		
	    	    	
	    	    	}else if(criterion.startsWith("MATERIAL_CATALOG;")){
	    	    			String catPuid ="";
	    	    			if(criterion.startsWith("MATERIAL_CATALOG;1,")){
	    	    				catPuid  = criterion.replace("MATERIAL_CATALOG;1,", "").trim();
	    	    			}else
	    	    				catPuid  = criterion.replace("MATERIAL_CATALOG;", "").trim();    	    			
	    	    			if(!catPuid.isEmpty()){
	    	    		 		TCComponent catalog;
				    	  	    	try {
				    	  	    	  		catalog = m_session.getComponentManager().getTCComponent(catPuid);
				    	  	    	  		MDSSearchCatalogSection catSection = createCatalogSection(catalog.getProperty("object_name"));
				    	  	    	  		catSection.setCatalogComponent(catalog);
				    	  	    	} catch (TCException e) 
				    	  	    	{
				    	  	    		e.printStackTrace();
				    	  	    	}
	    	    		 	}
	    	    			layout();
	    	    	}else if(criterion.startsWith(MDSSearchService.materialColorHeaderString)){
	    	    		 	String colorPuid  = criterion.replace(MDSSearchService.materialColorHeaderString, "").trim(); 
	    	    		 	if(!colorPuid.isEmpty()){
	    	    		 		TCComponent color;
				    	  	    	try {
				    	  	    	  		color = m_session.getComponentManager().getTCComponent(colorPuid);
				    	  	    	  		IMMSearchColorSection colorSection = createColorSection(color.getProperty("object_name"));
				    	  	    	  		colorSection.setColorComponent(color);
				    	  	    	} catch (TCException e) 
				    	  	    	{
				    	  	    		e.printStackTrace();
				    	  	    	}
	    	    		 	}
	    	    		 	layout();
	    	    	}else if(criterion.startsWith("MATERIAL_CLASS;")){
	    	    			String classificationName = criterion.replace("MATERIAL_CLASS;", "").trim();
	    	    			String nameToDisplay = classificationName;
	    	    			try{
						  		TCComponent[] compClass = HDSMdsUtility.queryTCObjects("mat1MatClassPath", "==", classificationName,
						    	  	              "Mat1MatClassification", 1);
						  		if(compClass != null && compClass.length > 0)
						  			nameToDisplay = compClass[0].getStringProperty("object_name");
	    	    			}catch (Exception ex) {
	    	    				//any exception, keep the classificationName as display name
	    	    			}				    	  	    	
	    	    			createClassSection(nameToDisplay+":"+classificationName);
	    	    			layout();
	    	    	}else if(criterion.startsWith("MATERIAL_CHECK;")){
	    	    		 	String checkDirectivePuid  = criterion.replace("MATERIAL_CHECK;", "").trim();
	    	    		 	if(!checkDirectivePuid.isEmpty()){
	    	    		 		TCComponent checkDirective;
	    	    		 	try {
						    	  checkDirective = m_session.getComponentManager().getTCComponent(checkDirectivePuid);
						    	  MDSSearchTestClassSection testClassSection = createTestClassSection(checkDirective.getProperty("object_name"));
						    	  testClassSection.setTestClassComponent(checkDirective);
							} catch (TCException e) 
							{
							    e.printStackTrace();
							}
	    	    		 	}
	    	    		 	layout();
	    	    	}else if(criterion.startsWith("MATERIAL_PARA")){
	    	    			//MATERIAL_PARA;PuidofMeta;operator;value  
	    	    			String tmpStr  = criterion.substring(criterion.indexOf(";")+1).trim();
	    	    			String propDescPuid = tmpStr.substring(0, tmpStr.indexOf(";")).trim();
	    	    			TCComponent propDesc;
	    	    			
	    	    			try {
		    	    			propDesc = m_session.getComponentManager().getTCComponent(propDescPuid);
		    	    			String attrs[] = {"mat1DataType", "object_name"};
		    	    			String [] attrval = propDesc.getProperties(attrs );
                               String propValStr  = tmpStr.substring(tmpStr.indexOf(";")+1).trim();
                               propValStr = propValStr.replaceAll(";", "");

                              if (attrval[0].equals("String")) {
                                  if (MDSSearchStringParaSection.findSection(attrval[1])!=null) {
                                      MDSSearchStringParaSection.findSection(attrval[1]).addOR(propValStr);
                                  }
                                  else {
                                      MDSSearchStringParaSection parsec = createLOVParaSection();
                                      parsec.m_section.setText(attrval[1]);
                                      parsec.setMat1MetaParameter(propDesc);
                                      parsec.setText(propValStr);
                                  }
                              }
                              else {
                                  String [] doubleValStrArray  = propValStr.split(":");
                                
                                MDSSearchDoubleParaSection parsec = createDoubleParaSection();
                                parsec.setMat1MetaParameter(propDesc);
                                parsec.m_section.setText(attrval[1]);
                                parsec.p1.setText(doubleValStrArray[0]);    	    	
                                parsec.p2.setText(doubleValStrArray[1]);    	    	
                              }
                          } catch (TCException e) 
                          {
                              e.printStackTrace();
                          }
	    	    			layout();
	    	    	}else if(criterion.startsWith("MATERIAL_SUBS")){
	    	    			//MATERIAL_SUBS;PuidOfSubstance;Operator;value + %:value +% 
	    	    			//MATERIAL_SUBS;PuidOfSubstance;NOT
	    	    			IMMSearchMat1SubstanceSection parsec = createMat1substanceParaSection();
	    	    			String tmpStr  = criterion.substring(criterion.indexOf(";")+1).trim();
	    	    			String subsPuid = tmpStr.substring(0, tmpStr.indexOf(";")).trim();
	    	    			String thirdParamEitherOperatorOrNOTString = tmpStr.substring(subsPuid.length()+1).trim() ;
	    	
	    	    			try {
		    	    			TCComponent substance = m_session.getComponentManager().getTCComponent(subsPuid);
		    	    			parsec.setMat1substance(substance);
		    	    			String objName = substance.getProperty("object_name");
		                      	String tempName = "";
		                      	int maxLength = 33;
		                      	if(objName != null && objName.length() > maxLength){
		                      		 int i = objName.length()/maxLength;
		                      		 for(int j =0;j<i;j++){
		                      			 tempName+=objName.substring(0, maxLength)+"\n";
		                      			 objName = objName.substring(maxLength);
		                      		 }
		                      		 if(!objName.isEmpty()){
		                      			 tempName+=objName;
		                      		 }
		                      	}else
		                      		tempName = objName;
								parsec.m_section.setText(tempName);
	    	    			} catch (TCException e) 
			    	    	{
	    	    				e.printStackTrace();
			    	    	}
		                      	
		                      	if(thirdParamEitherOperatorOrNOTString.startsWith("NOT")){
		    	    				parsec.hasOrDoesNothaveSubstanceAction.setToolTipText("Material should not have this substance.");
		    	    				parsec.p1.setEnabled(false);
		    	    				parsec.p2.setEnabled(false);
									parsec.hasOrDoesNothaveSubstanceAction.setChecked(true);
									ImageDescriptor doesNotHaveSubstanceIcon = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm", "icons/DoesNotHaveThisSubstance.png");
									parsec.hasOrDoesNothaveSubstanceAction.setImageDescriptor(doesNotHaveSubstanceIcon);
									
									parsec.searchForMaxCompositionFlag.setEnabled(false);
		    	    				parsec.searchOpGlobal.setEnabled(false);
		    	    			}else{
		        	    			String operator = thirdParamEitherOperatorOrNOTString.substring(0, thirdParamEitherOperatorOrNOTString.indexOf(";")).trim();
							    	parsec.searchOpGlobal.setText(operator);
							    	//MATERIAL_SUBS;$Puid;==;10:1+
							    	
							    	String subsValsStr  = thirdParamEitherOperatorOrNOTString.substring(operator.length()+1).trim();
	                                subsValsStr = subsValsStr.replaceAll(";", "");
	                                
	                            	String [] subsValStrArray  = subsValsStr.split(":");
		    	    				if(subsValStrArray != null){
		    	    					if(subsValStrArray.length >0)
		    	    						parsec.p1.setText(subsValStrArray[0]);   
		    	    					if(subsValStrArray.length == 2){
		    	    						parsec.p2.setEnabled(true);
		    	    						parsec.searchForMaxCompositionFlag.setSelection(true);
		    	    						parsec.p2.setText(subsValStrArray[1]);   
		    	    					}
		    	    				}
		    	    			}
						  layout(); 		
					}
			}
			
			((ScrolledComposite)getParent()).setMinSize(computeSize(SWT.DEFAULT, SWT.DEFAULT));
			layout();
	}
    
  public MDSSearchParameterArea(Composite parent, int style, Form m_form, FormToolkit toolkit, 
    		ViewPart view)
  {
    super(parent, style);
    parent.setLayout(new FillLayout());
    this.setBackground(parent.getBackground());
    m_formToolkit = toolkit;
    m_parentView = view;
  }
  
    public void createSearchControl(){
      ColumnLayout columnLayout = new ColumnLayout();
      columnLayout.minNumColumns = 1;
      columnLayout.maxNumColumns = 3;
      columnLayout.leftMargin = 0;
      columnLayout.rightMargin = 0;
      columnLayout.topMargin = 0;
      columnLayout.horizontalSpacing = 0;
      
      this.setLayout(columnLayout);
      this.createGeneralSection();
      this.createCustomizedSection();
      makeActions();
      contributeToActionBars();
      m_session.addAIFComponentEventListener(this);
      m_session.addSessionChangeListener(this);
      TCPreferenceService prefService = m_session.getPreferenceService();
      prefService.addPropertyChangeListener(this);
      addDisposeListener(new DisposeListener() {
        public void widgetDisposed(DisposeEvent e) {
          m_session.removeAIFComponentEventListener(MDSSearchParameterArea.this);
          m_session.removeSessionChangeListener(MDSSearchParameterArea.this);
          prefService.removePropertyChangeListener(MDSSearchParameterArea.this);
        }
      });
      
      DropTarget dt = new DropTarget(this, 3);
      dt.setTransfer(
                    new Transfer[] {
                         TextTransfer.getInstance()
                      });
      dt.addDropListener(new MDSDropParameterListener());
  }
    
    private MDSSearchDoubleParaSection createDoubleParaSection()
    {
        Section newSec = m_formToolkit.createSection(this, Section.TITLE_BAR | Section.EXPANDED | Section.TWISTIE);
        newSec.clientVerticalSpacing = 0;
        MDSSearchDoubleParaSection parsec = new MDSSearchDoubleParaSection(newSec, m_session, m_formToolkit);
        return parsec;
    }
    
	private IMMSearchMat1SubstanceSection createMat1substanceParaSection() {
        Section newSec = m_formToolkit.createSection(this, Section.TITLE_BAR | Section.EXPANDED | Section.TWISTIE);
        newSec.clientVerticalSpacing = 0;
        IMMSearchMat1SubstanceSection parsec = new IMMSearchMat1SubstanceSection(newSec, m_session, m_formToolkit);
         return parsec;
     }
    
    private MDSSearchTestSection createTestParaSection()
    {
        Section newSec = m_formToolkit.createSection(this, Section.TITLE_BAR | Section.EXPANDED | Section.TWISTIE);
        newSec.clientVerticalSpacing = 0;
        MDSSearchTestSection parsec = new MDSSearchTestSection(newSec, m_session, m_formToolkit);
        return parsec;
    }
    
    private MDSSearchStringParaSection createLOVParaSection()
    {
        Section newSec = m_formToolkit.createSection(this, Section.TITLE_BAR | Section.EXPANDED | Section.TWISTIE);
        newSec.clientVerticalSpacing = 0;
        MDSSearchStringParaSection parsec = new MDSSearchStringParaSection(newSec, m_session, m_formToolkit);
        return parsec;
    }
    
    public MDSSearchClassSection createClassSection(String meta)
    {
        Section newSec = m_formToolkit.createSection(this, Section.TITLE_BAR | Section.EXPANDED | Section.TWISTIE);
        newSec.clientVerticalSpacing = 0;
        MDSSearchClassSection parsec = new MDSSearchClassSection(newSec, m_session, m_formToolkit);
        String [] names  = meta.split(":");
        parsec.setClassifyString(names[0]);
        parsec.setInternalname(names[1]);
        return parsec;
    }
    
    public MDSSearchCatalogSection createCatalogSection(String meta)
    {
        Section newSec = m_formToolkit.createSection(this, Section.TITLE_BAR | Section.EXPANDED | Section.TWISTIE);
        newSec.clientVerticalSpacing = 0;
        MDSSearchCatalogSection catalogSec = new MDSSearchCatalogSection(newSec, m_session, m_formToolkit);
        catalogSec.setClassifyString(meta);
        return catalogSec;
    }
    
    public IMMSearchColorSection createColorSection(String meta)
    {
        Section newSec = m_formToolkit.createSection(this, Section.TITLE_BAR | Section.EXPANDED | Section.TWISTIE);
        newSec.clientVerticalSpacing = 0;
        IMMSearchColorSection colorSec = new IMMSearchColorSection(newSec, m_session, m_formToolkit);
        colorSec.setClassifyString(meta);
        return colorSec;
    }
    
    
    
    public MDSSearchTestClassSection createTestClassSection(String meta)
    {
        Section newSec = m_formToolkit.createSection(this, Section.TITLE_BAR | Section.EXPANDED | Section.TWISTIE);
        newSec.clientVerticalSpacing = 0;
        MDSSearchTestClassSection classSec = new MDSSearchTestClassSection(newSec, m_session, m_formToolkit);
        classSec.setClassifyString(meta);
        return classSec;
    }
    
    
    
    
    VerifyListener verifyDoubleListener = new VerifyListener() 
    {
          public void verifyText(VerifyEvent e) 
          {
            e.doit = false;
            if (e.text.length() != 1) { // if deleting or pasting, just accept
              e.doit = true;
              return;
            }
            char myChar = e.character;
            if ((Character.isDigit(myChar)) ||
              (myChar == '.') ||
              (myChar == '-') ||
              (myChar == '+') ||
              (myChar == ' ') ||  
              (myChar == '\u0000'))
            {
              e.doit = true;
            }
            // Any character except a number is restricted.
            if (myChar == '\b') {
              e.doit = true;
            }
            if (myChar == 'E') {
                e.doit = true;
              }
          }
    };
    
    VerifyListener verifyIntListener = new VerifyListener() 
    {
      public void verifyText(VerifyEvent e) 
      {
        e.doit = false;
        if (e.text.length() != 1) { // if deleting or pasting, just accept
          e.doit = true;
          return;
        }
        char myChar = e.character;
        if ((Character.isDigit(myChar)) ||
          (myChar == '-') ||
          (myChar == '+') ||
          (myChar == '\u0000')
         )
        {
          e.doit = true;
        }
        // Any character except a number is restricted.
        if (myChar == '\b') {
          e.doit = true;
        }
      }
    };
    
  private void createCustomizedSection()
  { 
    String [] customAttrsEntries = HDSMdsUtility.getStringArrayPreference(0, "IMM_SEARCH_MATREV_CUSTOM_ATTR");

    if(customAttrsEntries!=null && customAttrsEntries.length > 0 && !remoteWiamFlag){
    	  customizedSection = m_formToolkit.createSection(this, Section.TITLE_BAR | Section.TWISTIE);
    	  customizedSection.clientVerticalSpacing = 0;
    	  customizedSection.setText(LocalizationMessages.Main_CustomizedSection);
    	  createCustomizedSectionToolbar(customizedSection);
    	  
    	  
    	  if(customAttrsEntries.length > 4)
    		  customizedSection.setExpanded(false);

    	  customizedSection.addExpansionListener(new IExpansionListener(){

    		  public void expansionStateChanging(ExpansionEvent arg0) {
    		  }

    		  public void expansionStateChanged(ExpansionEvent arg0) {
    			  ((ScrolledComposite)MDSSearchParameterArea.this.getParent()).setMinSize(MDSSearchParameterArea.this.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    			  MDSSearchParameterArea.this.layout();

    		  }});
    	  Composite customizedSectionClient = m_formToolkit.createComposite(customizedSection);
    	  customizedSection.setClient(customizedSectionClient);
    	  m_formToolkit.paintBordersFor(customizedSectionClient);
    	  
    	  //using gridLayout
    	  GridLayout gridLayout = new GridLayout();
    	  gridLayout.numColumns = 2;
    	  gridLayout.makeColumnsEqualWidth = false;
    	  gridLayout.verticalSpacing = 9;
    	  customizedSectionClient.setLayout(gridLayout);

    	  GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
    	  gridData.grabExcessHorizontalSpace = true;
    	  gridData.heightHint = 17;

    	  //construct ui for existing custom attributes
    	  for (String customAttrEntry : customAttrsEntries) {
    		  String attrDispAndRealName = "";
    		  String attrRealName = "";
    		  String attrDisplayName="";
    		  String attrType = "string";
    		  if(customAttrEntry.isEmpty())
    			  continue;
    		  //if the custom attribute entry contains just the name, the type defaults to string
    		  if(!customAttrEntry.contains(";")){
    			  attrRealName  = customAttrEntry;
    			  attrDisplayName  = attrRealName;
    		  }else{
    			  //entry in the form realname;type or displayname#realname;type
    			  String [] attrParts = customAttrEntry.split(";");
    			  if(attrParts.length == 2){
    				  attrDispAndRealName  = attrParts[0];
    				  attrDispAndRealName = attrParts[0];
    				  if(attrDispAndRealName.contains("#")){
    					  String [] displayAndReal = attrDispAndRealName.split("#");
        				  attrDisplayName = displayAndReal[0];
        				  attrRealName = displayAndReal[1];
    				  }else{
    					  //if the custom attribute entry is not in the form displayname#realname
    					  attrRealName = attrParts[0];
    					  attrDisplayName  = attrRealName;
        			  }
    				  attrType = attrParts[1];
    			  }
    		  }
    		  
    		  if(attrRealName.isEmpty())
    			  continue;
    		  Label customAttrLabel = m_formToolkit.createLabel(customizedSectionClient, attrDisplayName+":");
        	  customAttrLabel.setToolTipText(attrRealName);
        	  
        	  if(attrType.equalsIgnoreCase("string") || attrType.equalsIgnoreCase("double") ||
        			  attrType.equalsIgnoreCase("int") || attrType.equalsIgnoreCase("integer") ){
        		  //create a text field
    			  Text attrValText = new Text(customizedSectionClient, SWT.BORDER);
    			  attrValText.setLayoutData(gridData);
    			  attrValText.addKeyListener(keyListener);
    			  if(attrType.equalsIgnoreCase("string")){
    				  attrValText.setToolTipText("string");
    			  }else if(attrType.equalsIgnoreCase("double")){
    				  attrValText.addVerifyListener(verifyDoubleListener);
    				  attrValText.setToolTipText("double");
    			  }else if(attrType.equalsIgnoreCase("int") || attrType.equalsIgnoreCase("integer")){
    				  attrValText.addVerifyListener(verifyIntListener);
    				  attrValText.setToolTipText("int");
    			  }
    			    			  
    			  listOfCustomUiSearchObjects.put(attrRealName, attrValText );    			  
        	  }else  if(attrType.equalsIgnoreCase("date")){
        		  //create a button having a date as text/label
        		  final Button dateButton = new Button(customizedSectionClient, SWT.PUSH );
                  dateButton.setLayoutData(gridData);
                  dateButton.setToolTipText("date");
                  dateButton.setText("...");
                  dateButton.setData("");
                  dateButton.addSelectionListener(new SelectionAdapter() {
                      @Override
                      public void widgetSelected(SelectionEvent e) 
                      {
                	  	Dialog datedialog = new Dialog(Display.getDefault().getActiveShell())
                	  	{
                    		Combo searchDateOp;
                    		DateTime calendar;
                    		@Override
               		     protected Control createDialogArea(Composite parent) {
                    		 calendar = new DateTime(parent, SWT.CALENDAR | SWT.BORDER);
                    		    GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
                                gridData.grabExcessHorizontalSpace = true;
                    		    searchDateOp = new Combo(parent, SWT.READ_ONLY);
                    		    searchDateOp.setLayoutData(gridData);
                    		    searchDateOp.add("=");
                    		    searchDateOp.add("=<");
                    		    searchDateOp.add(">=");
                    		    searchDateOp.select(0);
                    		    return super.createDialogArea(parent);
                    		}
                    		
                    		@Override
                    		protected void configureShell(Shell newShell) {
                    			    super.configureShell(newShell);
                    			    newShell.setText("Select Date");
                    			  }
                    			
                    		@Override
                    		protected void buttonPressed(int buttonId) {
			                        GregorianCalendar gregorianCalendar = new GregorianCalendar(calendar.getYear(), calendar.getMonth(),calendar.getDay());
			                        Date date = gregorianCalendar.getTime();
			                        TCDateFormat dateFormat = new TCDateFormat(m_session);
			                        SimpleDateFormat simpleDateFormat = dateFormat.askDefaultDateFormat(false);
			                        String dateStr = simpleDateFormat.format(date);
			                        dateButton.setText(searchDateOp.getText()+dateStr);
			                        dateButton.setData(dateStr.trim()+";"+searchDateOp.getText());
			                        super.buttonPressed(buttonId);
                    		}
                    		
                    		@Override
                    		protected void cancelPressed() {
		                          	dateButton.setText("...");
		                          	dateButton.setData("");
		                          	super.cancelPressed();
                    		}
                      };
                      datedialog.open();
		              }
		          });
		          
		          listOfCustomUiSearchObjects.put(attrRealName, dateButton );
        	  }else if(attrType.equalsIgnoreCase("lov")){
        		  	ListOfValuesInfo lovInfo = null;
        			int lovType= 0;
        			String [] strLovDispValArr = {""};
        			PropDescriptorService pds = PropDescriptorService.getService(HDSMdsUtility.getSession());
        			try {
        				PropDescriptor.PropDescInfo info = new PropDescriptor.PropDescInfo();
        				info.typeName = "Mat1MaterialRevision";
        				info.propNames = new String[] {attrRealName};
						  com.teamcenter.services.rac.core._2011_06.PropDescriptor.AttachedPropDescsResponse propResp = pds.getAttachedPropDescs2(new PropDescriptor.PropDescInfo[] { info });
						  if(propResp.serviceData.sizeOfPartialErrors() == 0) {
								Map<String, com.teamcenter.services.rac.core._2011_06.PropDescriptor.PropDescOutput2[]> resMap = propResp.inputTypeNameToPropDescOutput;
								com.teamcenter.services.rac.core._2011_06.PropDescriptor.PropDescOutput2[] outArr = resMap.get("Mat1MaterialRevision");
								com.teamcenter.services.rac.core._2011_06.PropDescriptor.PropDescOutput2 mpOut = outArr[0];
								com.teamcenter.services.rac.core._2011_06.PropDescriptor.PropDesc attrDescriptor = mpOut.propertyDesc;
								TCComponentListOfValues lov = attrDescriptor.lov;
								lovInfo = lov.getListOfValues();
								lovType = lovInfo.getLOVType();
								System.out.println(attrRealName+ "  lovType:"+lovType);
								strLovDispValArr = lovInfo.getLOVDisplayValues();
						  } 	
						 
        			 }catch (Exception ex) { 
        				 ex.printStackTrace();
        			 }

        			 if(lovInfo == null || strLovDispValArr == null) 
        				 continue;

        			  final ListOfValuesInfo finalLovInfo = lovInfo;
        			  int[] index = new int[]{};
        			  String typeofattribute = "string";
        			  switch (lovType) {        			  					    		  		
                            case 5:  typeofattribute = "int";  	break;                         
                            case 8:  typeofattribute = "string";  break;                         
                            case 10: typeofattribute = "tag";  break;
					    	default: break;				        		  
        			  }			  	        			  	        	
        			  MultipleSelectionCombo attrValLov = new MultipleSelectionCombo(customizedSectionClient,  strLovDispValArr, index, SWT.READ_ONLY);
        			  attrValLov.setLayoutData(gridData);
        			  attrValLov.addKeyListener(keyListener);
        			  attrValLov.setToolTipText(typeofattribute);
        			  attrValLov.setTypeofattribute(typeofattribute);        					    		  		
        			  attrValLov.setFinalLovInfo(finalLovInfo);
        			  listOfCustomUiSearchObjects.put(attrRealName, attrValLov );        				        				
        		  }else if(attrType.equalsIgnoreCase("bool") || attrType.equalsIgnoreCase("boolean")
        				  || attrType.equalsIgnoreCase("logical")){
        			  //create a combo having logical values
        			  final Combo attrValBool = new Combo(customizedSectionClient, SWT.READ_ONLY);
        			  attrValBool.setLayoutData(gridData);
        			  attrValBool.addKeyListener(keyListener);
        			  attrValBool.add("");
        			  //default value
        			  attrValBool.setData("");
        			  attrValBool.select(0);
        			  attrValBool.add("true");
        			  attrValBool.add("false");
        			  
        			  attrValBool.addSelectionListener(new SelectionListener() {
							public void widgetSelected(SelectionEvent arg0) {
								if(attrValBool.getSelectionIndex()==0)
									attrValBool.setData("");
								else
									attrValBool.setData(attrValBool.getText());
							}
							public void widgetDefaultSelected(SelectionEvent arg0) {
							}
					});
        			  attrValBool.setToolTipText("bool");
        			  
        			  listOfCustomUiSearchObjects.put(attrRealName, attrValBool );
        		  }
    	  } 
    	  
      }
  }
    
  private void createCustomizedSectionToolbar(Section section) 
  {
	    ToolBarManager toolBarManager = new ToolBarManager(SWT.FLAT);
	    ToolBar toolbar = toolBarManager.createControl(section);
	    final Cursor handCursor = new Cursor(Display.getCurrent(), SWT.CURSOR_HAND);
	    toolbar.setCursor(handCursor);
	    toolbar.addDisposeListener(new DisposeListener() {

	      public void widgetDisposed(DisposeEvent e) {
	        if ((handCursor != null) && (!handCursor.isDisposed())) {
	        	handCursor.dispose();
	        }
	      }
	    });
	    Action reload = new Action()
	    {
	      public void run()
	      {
	    	  Composite parent = section.getParent();
	    	  section.dispose();
	    	  listOfCustomUiSearchObjects.clear();
	    	  createCustomizedSection();
	    	  parent.layout();
	      }
	    };
	    ImageDescriptor refreshIcon = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm", "icons/refresh.gif");
	    reload.setHoverImageDescriptor(refreshIcon);
	    reload.setImageDescriptor(refreshIcon);
	    reload.setToolTipText(LocalizationMessages.Search_ReloadCustomizedParams);
	    toolBarManager.add(reload);
	    toolBarManager.update(true);
	    toolbar.pack();
	    section.setTextClient(toolbar);
  }
  
  private void createGeneralSection()
  {
    Section generalSection = m_formToolkit.createSection(this, 322);
    generalSection.clientVerticalSpacing = 0;
    generalSection.setText(LocalizationMessages.Main_General);
    
    Composite generalSectionClient = m_formToolkit.createComposite(generalSection);
    generalSection.setClient(generalSectionClient);
    m_formToolkit.paintBordersFor(generalSectionClient);
    
    //using gridLayout
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 2;
    gridLayout.makeColumnsEqualWidth = false;
    gridLayout.verticalSpacing = 9;
    generalSectionClient.setLayout(gridLayout);

    GridData gridDataCol1 = new GridData();
    gridDataCol1.grabExcessHorizontalSpace = false;
    gridDataCol1.heightHint = 17;

    GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
    gridData.grabExcessHorizontalSpace = true;
    gridData.heightHint = 17;
    
    IConfigurationElement[] configElements;
    /*
     * create Wiam Ui components
     */
	try {
		configElements = Platform.getExtensionRegistry().getConfigurationElementsFor("com.teamcenter.rac.imm.extensionpoints");
		for (IConfigurationElement configurationElement : configElements) {
			Object ext = configurationElement.createExecutableExtension("class");
			if (ext instanceof IWiamSearch) {
				wiamSearchInstance = (IWiamSearch) ext;
				wiamSearchInstance.createWiamUiCompsInMDSSearchGeneralSection(this, m_formToolkit, generalSectionClient);
			}
		}
	} catch (Exception wiamEx) {
		wiamEx.printStackTrace();
	}

    
    //Name[gridLayout]
    nameOrIdLabel = m_formToolkit.createLabel(generalSectionClient, LocalizationMessages.Main_NameLabel); 
    nameOrIdLabel.setToolTipText(LocalizationMessages.Main_NameLabel);
    nameOrIdLabel.setLayoutData(gridDataCol1);
    gen_name = new Text(generalSectionClient, SWT.BORDER);
    gen_name.setLayoutData(gridData);
    gen_name.addKeyListener(keyListener);
    
    //Description[gridLayout]
    descLabel = m_formToolkit.createLabel(generalSectionClient, LocalizationMessages.Main_DescriptionLabel);
    descLabel.setLayoutData(gridDataCol1);
    descLabel.setToolTipText(LocalizationMessages.Main_DescriptionLabel);
    gen_desc = new Text(generalSectionClient, SWT.BORDER);
    gen_desc.setLayoutData(gridData);
    gen_desc.addKeyListener(keyListener);
    gen_desc.setEnabled(!remoteWiamFlag);
    
    
    //Status[gridLayout]
    statusLabel = m_formToolkit.createLabel(generalSectionClient, LocalizationMessages.Main_StatusLabel);
    statusLabel.setLayoutData(gridDataCol1);
    statusLabel.setToolTipText(LocalizationMessages.Main_StatusLabel);
    String[] emptyNames = new String[]{};
    int[] emptyIds = new int[]{};
    gen_status = new MultipleSelectionCombo(generalSectionClient,  emptyNames , emptyIds, SWT.READ_ONLY);
    gen_status.setLayoutData(gridData);
    gen_status.displayText.addMouseListener(new MouseAdapter() {            
		@Override
		public void mouseDown(MouseEvent arg0) {
			super.mouseDown(arg0);
			mapStatuses.clear();
			gen_status.list.removeAll();
			String statuses = HDSMdsUtility.getStringPreference(0, "IMM_TC_Display_Statuses");
			String[] statusArray = null;
			if (statuses != null && statuses.contains(";")) {
				statusArray = statuses.split(";");
				for (String status : statusArray) {
					if (status.contains("(") && status.contains(")")) {
						String displayNamestatus = status.substring(0, status.indexOf("("));
						String realName = status.substring(status.indexOf("(") + 1, status.indexOf(")"));
						mapStatuses.put(displayNamestatus, realName);
						gen_status.list.add(displayNamestatus);
					}
				}

				gen_status.list.select(0);

			} else if (statuses != null && statuses.contains("(") && statuses.contains(")")) {
				String displayNamestatus = statuses.substring(0, statuses.indexOf("("));
				String realName = statuses.substring(statuses.indexOf("(") + 1, statuses.indexOf(")"));
				mapStatuses.put(displayNamestatus, realName);
				gen_status.list.add(displayNamestatus);
				gen_status.list.select(0);
			}
		}
	});
    gen_status.setEnabled(!remoteWiamFlag);
    
    typLabel = m_formToolkit.createLabel(generalSectionClient, LocalizationMessages.Main_MaterialSearchTypeLabel);
    typLabel.setLayoutData(gridDataCol1);
    typLabel.setToolTipText(LocalizationMessages.Main_MaterialSearchTypeLabel);
    materialSearchTypeCombo = new Combo(generalSectionClient, SWT.READ_ONLY);
    materialSearchTypeCombo.setLayoutData(gridData);
    materialSearchTypeCombo.addKeyListener(keyListener);
    
    int matSearchType = 0;
    try {
		matSearchType = HDSMdsUtility.getIntPreference(0, "IMM_MATERIAL_SEARCH_TYPE", 0);
	} catch (Exception typeEx) {
		matSearchType = 0;
	}
	materialSearchTypeCombo.add(LocalizationMessages.MaterialSearchTypeRevision);
	materialSearchTypeCombo.add(LocalizationMessages.MaterialSearchTypeItem);
	materialSearchTypeCombo.add(LocalizationMessages.MaterialSearchTypeLatestRevision);
	materialSearchTypeCombo.select(matSearchType);
	materialSearchTypeCombo.addSelectionListener(new SelectionListener(){
		public void widgetDefaultSelected(SelectionEvent event) {
			
		}
		public void widgetSelected(SelectionEvent event) {
			int index = materialSearchTypeCombo.getSelectionIndex();
			//save it as preference user
			HDSMdsUtility.setIntPreference(1, "IMM_MATERIAL_SEARCH_TYPE", index);
		}
	});
    
    generalSectionClient.setBackgroundMode(SWT.INHERIT_DEFAULT);
    m_formToolkit.paintBordersFor(this);
    
    Device device = Display.getCurrent();
    Color color2 = new Color (device, 224, 238, 238);
    generalSection.setTitleBarBackground(color2);

	if(wiamSearchInstance != null){
    	wiamSearchInstance.createWiamUiCompsListeners(this, m_parentView, gen_status, gen_desc, null, nameOrIdLabel, gen_name, materialSearchTypeCombo, statusLabel, typLabel);
    }
  }

  private void createToolBarGroups(IToolBarManager toolBarManager)
  {
	  toolBarManager.add(new Separator("group.search"));
  }

  private void contributeToActionBars()
  {
    IActionBars actionBars = this.m_parentView.getViewSite().getActionBars();
    fillLocalToolBar(actionBars.getToolBarManager());
  }

  protected void fillLocalToolBar(IToolBarManager toolBarManager)
  {
	  createToolBarGroups(toolBarManager);
	  toolBarManager.appendToGroup("group.search", m_searchExecutionAction);
	  toolBarManager.appendToGroup("group.search", m_savedMaterialSearchesAction);
      toolBarManager.appendToGroup("group.search", m_clearsearchCriteriaAction);
      toolBarManager.appendToGroup("group.search", m_saveSearchCriteriaAction);
  }
  

  public void processComponentEvents(AIFComponentEvent[] events)
  {
  }

  public void propertyChange(PropertyChangeEvent event)
  {
    String propName = event.getPropertyName();
    if ((propName == null) || (propName.length() <= 0)) {
      return;
    }
    if (propName.equals("TC_pattern_matcmds4_style"));
   
    if (propName.equals("WSOM_find_list_separator"));
    
  }

  public void sessionChanged(SessionChangedEvent event)
  {
  }
  
  // cleanup on dispose()
  public void dispose()
  {
	  if (m_session != null)
	  { 
		  m_session.removeAIFComponentEventListener(this);
	      m_session.removeSessionChangeListener(this);

		  TCPreferenceService prefService = m_session.getPreferenceService();
		  prefService.removePropertyChangeListener(this);
	  }
	  super.dispose();
  }
}
