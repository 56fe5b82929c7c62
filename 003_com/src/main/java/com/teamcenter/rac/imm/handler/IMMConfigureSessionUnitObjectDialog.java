/*
 * Lets a user choose, for the unit categories of one stored session-units object, which unit alias
 * name the session should use, then writes those choices back to the object and to preferences.
 * The constructor first adds session categories for entries of the calculator's basic unit map,
 * then fills catVsAlias from that map overlaid with the object's own category/alias pairs.
 * initializeUI turns catVsAlias into a grid of rows whose two combos update catVsAlias when a
 * selection changes. okPressed reads catVsAlias for each stored session category, sets that
 * object's references and saves comma-joined name lists as site or user preferences. Reset
 * rebuilds the maps and widgets from scratch.
 */
package com.teamcenter.rac.imm.handler;

import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.kernel.MDSTCComponentComperator;
import com.teamcenter.rac.imm.unitManagement.logic.MDSUnitsCalculator;
import com.teamcenter.rac.imm.unitManagement.logic.MdSessionUnitCategory;
import com.teamcenter.rac.imm.unitManagement.logic.MdSessionUnits;
import com.teamcenter.rac.imm.views.main.MDSHomeView;
import com.teamcenter.rac.imm.views.main.MDSSessionUnitFolder;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.ConfirmDialog;
import com.teamcenter.rac.util.MessageBox;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * IMMConfigureSessionUnitObjectDialog opens a dialog where the available Unit Categories and Unit alias names are all
 * listed by session unit object - having combos for choosing the derived units or unit proposals
 *
 */
public class IMMConfigureSessionUnitObjectDialog extends Dialog
{
	
    
    /**
     * Form holding the whole grid; Reset disposes and recreates it.
     */
    private Form m_form;
    
    /**
     * Kept from createDialogArea so Reset can rebuild the form inside the same parent.
     */
    Composite parentComposite = null;
    Control buttonBarComposite = null;
    Button resetButton = null;
    
    /**
     * Read in initializeUI and reused by okPressed to decide whether the extra NX preferences are
     * written.
     */
    String sessionUnitObjectName = "";
    
    /**
     * Comma-joined category and alias names built by okPressed just before they are saved as
     * preferences.
     */
    String unitCategories = "";
    String unitsAliasNames = "";
    
    /**
     * Unit category component to its chosen alias component; the combo listeners write it and
     * okPressed reads it.
     */
    HashMap<TCComponent, TCComponent> catVsAlias = new HashMap<TCComponent, TCComponent>();
    /**
     * Filled only by createMissingCategories with the basic-map entries it turns into session
     * categories.
     */
    HashMap<TCComponent, TCComponent> missingCatVsAlias = new HashMap<TCComponent, TCComponent>();   
    /**
     * Holds whatever catVsAlias refers to when initCatVsAliasMap ends; Reset assigns it back
     * before rebuilding.
     */
    HashMap<TCComponent, TCComponent> saveCopyofcatVsAliasForReset = new HashMap<TCComponent, TCComponent>();
    /**
     * Each session-category object stored on the session-units object, mapped to its unit
     * category, so okPressed can write back to those exact objects.
     */
    HashMap<TCComponent, TCComponent> sessionCatVsRealCat = new HashMap<TCComponent, TCComponent>();
        
    /**
     * The session-units object being configured; every read and write in this dialog goes through
     * it.
     */
    TCComponent mdsSessionUnitsObject = null;

    protected boolean isResizable()
    {
        return true;
    }
    
    @Override
	protected void configureShell(final Shell shell) {

		super.configureShell(shell);
		shell.setText("TC Session Units Objects Configuration");
	}


    /**
     * The order matters: createMissingCategories runs while catVsAlias is still empty, and
     * initCatVsAliasMap then reads the object's category list after the Create call made there.
     */
    public IMMConfigureSessionUnitObjectDialog(Shell parentShell, TCComponent mdsSessionUnitsObject)
    {
        super(parentShell);
        setShellStyle(3250);
        this.mdsSessionUnitsObject = mdsSessionUnitsObject;
        
        createMissingCategories();
        initCatVsAliasMap();
    }
    
    /**
     * Because the constructor calls this before initCatVsAliasMap, catVsAlias is empty here, so
     * every key of siBasicDimUnitObjsMap is copied into missingCatVsAlias together with its mapped
     * value.
     */
    void createMissingCategories()
    {
		try
		{
			MdSessionUnits mdSessionUnits = new MdSessionUnits();
			mdSessionUnits.setActualItem(mdsSessionUnitsObject);	
			
			Collection<TCComponent> categories = MDSUnitsCalculator.getInstance().siBasicDimUnitObjsMap.keySet();
			for (TCComponent category : categories)
			{	
				if (!catVsAlias.containsKey(category))
				{
					missingCatVsAlias.put(category, MDSUnitsCalculator.getInstance().siBasicDimUnitObjsMap.get(category));
				}
			}
			
			Iterator<?> it = missingCatVsAlias.entrySet().iterator();
		    while (it.hasNext()) 
		    {
		        @SuppressWarnings("unchecked")
				Map.Entry<TCComponent, TCComponent> entry = (Map.Entry<TCComponent, TCComponent>) it.next();
		        
		        
		        TCComponent dimension = entry.getKey();
		        TCComponent aliasName = entry.getValue();
		        
		        // Entries with a null value get no MdSessionUnitCategory; a TCException while
		        // reading one name skips only that entry.
		        if (aliasName != null)
		        {
			        try 
			        {
			        	MdSessionUnitCategory mdSessionUnitCategory = new MdSessionUnitCategory();
			        	mdSessionUnitCategory.setName(dimension.getProperty("object_name"));
			        	mdSessionUnitCategory.setUnitCategoryComp(dimension);
			        	mdSessionUnitCategory.setUnitAliasNameComp(aliasName);
						mdSessionUnits.getSessionUnitCategories().add(mdSessionUnitCategory);
			        } 
			        catch (TCException e) 
			        {
						e.printStackTrace();
					}	        	
		        }
		    } 
		    
			// Create is called even when no category was added; the folder and home view are then
			// refreshed only if their static instances exist.
			mdSessionUnits.Create(null);
		    
			if(MDSSessionUnitFolder.getInstance() != null)
			{
				MDSSessionUnitFolder.getInstance().refresh();
			}
			
			if(MDSHomeView.home_view != null)
		    {
				MDSHomeView.home_view.startRefreshFoldersJob();
		    }

		} 
		catch (TCException e) 
		{
			// Failures are printed and shown; the dialog still opens.
			e.printStackTrace();
			MessageDialog.openError(getParentShell(), "Error", e.getMessage());
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			MessageDialog.openError(getParentShell(), "Error", e.getMessage());
		}
    }
     
    /**
     * Builds catVsAlias in two layers: a copy of siBasicDimUnitObjsMap, refreshed by
     * initUpdateUnitMaps first, then the stored object's own pairs, which replace the defaults for
     * the same category key. Example: if the basic map holds Length to m and the object stores
     * Length to mm, catVsAlias ends with Length to mm.
     */
    private void initCatVsAliasMap()
    {
    	catVsAlias.clear();
        
        //Init 
        MDSUnitsCalculator.getInstance().initUpdateUnitMaps();
        
        catVsAlias = new HashMap<TCComponent, TCComponent>(MDSUnitsCalculator.getInstance().siBasicDimUnitObjsMap);
              
            	
        try 
    	{
        	TCComponent[] sessionUnitCategoriesArrAttr = mdsSessionUnitsObject.getReferenceListProperty("mat1SessionUnitCategoryArr");            		
    		for (TCComponent sessionUnitCategory : sessionUnitCategoriesArrAttr)
    		{				
    			TCComponent unitCategComp = sessionUnitCategory.getReferenceProperty("mat1UnitCategory");	
    			TCComponent untiAliasComp = sessionUnitCategory.getReferenceProperty("mat1UnitAltName");
    			
    			catVsAlias.put(unitCategComp, untiAliasComp);
    			
    			// The pair is kept so okPressed can set the chosen alias on this very
    			// session-category object rather than on a new one.
    			sessionCatVsRealCat.put(sessionUnitCategory, unitCategComp);
    		}	    		
		} 
    	catch (TCException e)
		{
			// A TCException ends the loop, so both maps keep only the pairs read before it.
			e.printStackTrace();
		}
    	
    	// This assigns the same map instance, not a copy, so both names refer to one map and every
    	// put through catVsAlias changes it.
    	saveCopyofcatVsAliasForReset = catVsAlias;
    }


    /**
     * Saving the parent lets buttonPressed call initializeUI again after Reset.
     */
    @Override
    protected Control createDialogArea(Composite parent)
    {     	
    	parentComposite = parent;
    	return initializeUI(parentComposite);
    }
    
    /**
     * Builds a form with a scrollable four-column grid: a header row, then one row per sorted
     * category that has an alias in catVsAlias, with category name, base unit name, a derived-unit
     * combo and an alias combo. Both combos map item text to its component through setData(text,
     * component), and the alias combo's plain data is the category, which the listeners use as the
     * catVsAlias key.
     */
    private Control initializeUI(final Composite parent)
    {    	    
    	// Create a Form type control
        final FormToolkit m_formToolkit = new FormToolkit(parent.getDisplay());
        m_form = m_formToolkit.createForm(parent);
        m_form.setSeparatorVisible(true);
       
		try 
		{
			// On a TCException the previous value stays, which is the empty string on first open,
			// so the heading shows only its prefix.
			sessionUnitObjectName = mdsSessionUnitsObject.getProperty("object_name");
		}
		catch (TCException e1)
		{
			e1.printStackTrace();
		}
               
        m_form.setText("Session Units Object: " + sessionUnitObjectName);
        m_formToolkit.decorateFormHeading(m_form);   
        
        // Layout Data
        GridData mainLayoutData = new GridData();
        mainLayoutData.grabExcessHorizontalSpace = true;
        mainLayoutData.grabExcessVerticalSpace = true;
        mainLayoutData.horizontalAlignment = GridData.FILL;
        mainLayoutData.verticalAlignment = GridData.FILL;
        m_form.setLayoutData(mainLayoutData);              
              
      
        Composite compositeForm = m_form.getBody();
        compositeForm.setLayout(new FillLayout());
        final ScrolledComposite compositeScroll = new ScrolledComposite(compositeForm, SWT.V_SCROLL |SWT.H_SCROLL);
      
        final Composite composite = m_formToolkit.createComposite(compositeScroll, SWT.NULL);
        final GridLayout layout = new GridLayout();
        layout.numColumns = 4;
        composite.setLayout(layout);   
        composite.setLayoutData(mainLayoutData);
                
        compositeScroll.setExpandHorizontal(true);
        compositeScroll.setExpandVertical(true);                
        // Each resize takes the grid's preferred size as the minimum, so scroll bars appear once
        // the grid outgrows the visible area.
        compositeScroll.addControlListener(new ControlAdapter() 
        {
          public void controlResized(ControlEvent e) 
          {
        	  //Main resize scrolledcomposite
        	  compositeScroll.setMinSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
          }
        });                 
             
        /////////////////////////////////////////////////////////////////////////////
        ///ADD COMPOSITE - UNIT Configuration
        /////////////////////////////////////////////////////////////////////////////
        
        // Single Base Units in a certain Category
        // Derived Units - must be classified
        
        TCComponent[] foundUnits = null;
        TCComponent[] foundBaseUnits = null;
        TCComponent[] foundDerivedUnits = null;
        TCComponent[] tempfoundallUnitAltNames = null;
        
        // Each query fetches objects of one type by wildcard name; the rows below match references
        // from these arrays with ==, that is by object identity, not by equals.
        foundUnits = HDSMdsUtility.queryTCObjects("object_name", "==", "*", "Mat1UnitCategory", -1);    
        foundBaseUnits = HDSMdsUtility.queryTCObjects("object_name", "==", "*", "Mat1BaseUnit", -1);          
        foundDerivedUnits = HDSMdsUtility.queryTCObjects("object_name", "==", "*", "Mat1DerivedUnit", -1); 
        tempfoundallUnitAltNames = HDSMdsUtility.queryTCObjects("object_name", "==", "*", "Mat1UnitAltName", -1);

        TCComponent[] foundallUnitAltNames = tempfoundallUnitAltNames;   
                       
      
        //Sort category array
        int height = 0;
        if (foundUnits != null && foundUnits.length > 0)
        {
        	height = height + (20*foundUnits.length);       	
        	if (foundUnits != null)
            {
                // Rows follow the order MDSTCComponentComperator gives on object_name.
                Arrays.sort(foundUnits, new MDSTCComponentComperator("object_name"));
            }
        }
        
        compositeScroll.setSize(400, 400);

        // This single GridData instance is shared by every header label, row label and combo in
        // the grid.
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);        
        gd.widthHint = 100; 
        gd.heightHint = 18;
        // The colour is an OS resource created on each call, so the dispose listener frees it with
        // the toolkit whenever the form is disposed, including when Reset disposes m_form.
        final Color BACKGROUND_COLOR = new Color(Display.getCurrent(), 224,238,238);
        m_form.addDisposeListener(new DisposeListener()
        {
            public void widgetDisposed(DisposeEvent e)
            {
                m_formToolkit.dispose();
                BACKGROUND_COLOR.dispose();
            }
        });
        
        //Add categories header row
        Label l1 = m_formToolkit.createLabel(composite, "Categories");
        l1.setLayoutData(gd);
        l1.setBackground(BACKGROUND_COLOR);
        
        Label l2 = m_formToolkit.createLabel(composite, "BaseUnit");
        l2.setLayoutData(gd);
        l2.setBackground(BACKGROUND_COLOR);
        
        Label l3 = m_formToolkit.createLabel(composite, "DerivedUnit");
        l3.setLayoutData(gd);
        l3.setBackground(BACKGROUND_COLOR);
        
        Label l4 = m_formToolkit.createLabel(composite, "SymbolToUse");
        l4.setLayoutData(gd);
        l4.setBackground(BACKGROUND_COLOR);

        
        final HashMap<Integer, String> dunitComboElements = new HashMap<Integer, String>();
        if (foundUnits != null && foundUnits.length > 0)
        {            	 
             //Label  
             for (TCComponent unitCat : foundUnits)
            {                
      	 		try 
      	 		{
      	 			if (unitCat != null)
      	 			{
              	 		String ucatName = unitCat.getProperty("object_name");
              	 		
              	 		// A category with no alias in catVsAlias gets no row at all, not an empty
              	 		// one.
              	 		TCComponent defaultAlias = catVsAlias.get(unitCat);
              	 		if (defaultAlias != null)
              	 		{
              	 			String defaultAliasName = defaultAlias.getProperty("object_name");
 
		              	 	dunitComboElements.clear();
		         
		              	 	//Label
		          			Label cat = m_formToolkit.createLabel(composite, ucatName);
		          			cat.setLayoutData(gd);
		          	                         
		          			String bunitName = "";
		          	        TCComponent bunitComponent = null;
		              	    // The first base unit whose mat1UnitCategory is this category is used;
		              	    // with none, the label is empty and the derived combo stays empty.
		              	    for (TCComponent bunitComp : foundBaseUnits)
		              	    {
		      	 				TCComponent ucomp = null;
		      	 				ucomp = bunitComp.getReferenceProperty("mat1UnitCategory");
		      	 				if (unitCat == ucomp)
		      	 				{
		      	 						bunitComponent = bunitComp;
		      	 						bunitName = bunitComp.getProperty("object_name");
		      	 						break;
		      	 				}
		      	 			}
		              	    
		              	    //Label
		              	    Label bunit = m_formToolkit.createLabel(composite, bunitName);
		              	    bunit.setData(bunitComponent);
		              	    bunit.setLayoutData(gd);
	          				
		              	    //Combo   		          				
		          	        final Combo dunitCombo = new Combo(composite, SWT.READ_ONLY);        
		          	        dunitCombo.setLayoutData(gd);
		          	        // The derived combo's plain data is the category name, while each item
		          	        // text also keys its derived-unit component.
		          	        dunitCombo.setData(ucatName);
		          	        if (bunitComponent != null)
		          	        {
		      	         	    // Only derived units whose mat1BaseUnit is this row's base unit
		      	         	    // are listed.
		      	         	    for (TCComponent dunitComp : foundDerivedUnits)
		      	         	    {
		      	 				    TCComponent bucomp = null;
		      	 				    bucomp = dunitComp.getReferenceProperty("mat1BaseUnit");
		      	 				    if (bunitComponent == bucomp)
		      	 				    {
		      	 					    String duName = dunitComp.getProperty("object_name");
		      	 					    dunitCombo.add(duName);  
		      	 					    dunitCombo.setData(duName, dunitComp);   	 					    
		      	 				    }
		      	         	    }
		          	        }    	 
		          	      
		          	        //Combo   		          				
		         	        final Combo aliasCombo = new Combo(composite, SWT.READ_ONLY);  
		         	        aliasCombo.setLayoutData(gd);  	        
		         	        // Storing the category as plain data lets both listeners recover the
		         	        // catVsAlias key from the combo alone.
		         	        aliasCombo.setData(unitCat);
		         	        aliasCombo.setData(defaultAliasName, defaultAlias);
		         	        aliasCombo.add(defaultAliasName);  
		         	        
		         	        //AUTO SELECT DEFAULT ALIAS (0)
		         	        aliasCombo.select(0);
		           							
		         	        aliasCombo.addSelectionListener(new SelectionListener()
		         	        {
								@Override
								public void widgetSelected(final SelectionEvent selectionevent)
								{	
									// The component is looked up by the shown text, so item names
									// must be unique within the combo for the right alias to be
									// stored.
									Object selectedAlias = aliasCombo.getData(aliasCombo.getText());
									catVsAlias.put((TCComponent)aliasCombo.getData(),(TCComponent)selectedAlias);		    
								}

								@Override
								public void widgetDefaultSelected(final SelectionEvent selectionevent)
								{
									// do nothing
								}
		         	        });	    
		         	       
		         	        /////////////////////////////////////////////
		         	        //Init Selections from existing Session Units
		         	        /////////////////////////////////////////////
		         	        
		         	        TCComponent[] defaultAliasObject = null;
		         	        // The alias is looked up again by name; inside the loop the first
		         	        // result replaces the component keyed under that name, and its
		         	        // mat1DerivedUnit decides which derived item to preselect.
		         	        defaultAliasObject = HDSMdsUtility.queryTCObjects("object_name", "==", defaultAliasName, "Mat1UnitAltName", -1);
		         	  	                   	                    
		         	        String[] dunitItems = dunitCombo.getItems();
		         	        if (foundDerivedUnits != null && dunitItems != null)
		         	        {
		         	        	for (int i = 0; i < dunitItems.length; i++)
		         	        	{
		         	        		//Init from existing
		         	        		if (defaultAliasObject != null && defaultAliasObject.length > 0)
		         	        		{
		         	        			aliasCombo.setData(defaultAliasName, defaultAliasObject[0]);
		  	         	
		         	        			TCComponent du = defaultAliasObject[0].getReferenceProperty("mat1DerivedUnit");   	        			
		         	        			// Example: if the alias points to derived unit mm and mm
		         	        			// is item 2, item 2 is selected and every other alias name
		         	        			// of mm is appended after the current alias.
		         	        			if (du != null && dunitCombo.getData(dunitItems[i]) == du)
		         	        			{
		         	        				dunitCombo.select(i);
		         	        				
		         	        				for (TCComponent unitAltNameComp : foundallUnitAltNames)
		         	        				{
		         	        					if (du == unitAltNameComp.getReferenceProperty("mat1DerivedUnit")) 
		         	        					{
			         	    		        	String unitAltName = unitAltNameComp.getProperty("object_name");    	
			         	    		        	// The current alias is already item 0, so its own
			         	    		        	// name is skipped to avoid a duplicate entry.
			         	    		        	if (!unitAltName.equals(defaultAliasName))
			         	    		        	{
			         	    		        		aliasCombo.add(unitAltName);  
			         	    		        		aliasCombo.setData(unitAltName, unitAltNameComp);
			         	    		        	}			         	    		        				
		         	        					}
		         	        				}
		         	        			}
		         	        		}
		         	        	}	        		
		         	        }
		         	        
		         	        // Changing the derived unit replaces the alias list with the alias
		         	        // names of that unit, selects the first, and stores it for the
		         	        // category, so catVsAlias follows the alias now shown. If no alias
		         	        // name belongs to the unit, the combo is left empty.
		         	        dunitCombo.addSelectionListener(new SelectionListener()
		        	        {
	        					@Override
	    						public void widgetSelected(final SelectionEvent selectionevent)
	    						{
	        						String selectedDerivedUnitString = dunitCombo.getText();
	        						TCComponent selectedDerivedUnitObj = (TCComponent)dunitCombo.getData(selectedDerivedUnitString);
		        						
	        						aliasCombo.removeAll();
	    							for (TCComponent unitAltNameComp : foundallUnitAltNames)
			         	        	{
	    								try 
	    								{
	    									if (selectedDerivedUnitObj == unitAltNameComp.getReferenceProperty("mat1DerivedUnit"))
	    									{
	    										String unitAltName = unitAltNameComp.getProperty("object_name");    	
			         	    		        	
	    										aliasCombo.add(unitAltName);  
			         	    		        	aliasCombo.setData(unitAltName, unitAltNameComp);
			         	    		        	
			         	    		        	////First Selection should be default
				    		          	        aliasCombo.select(0);
			         	    		        	
	    									}
	    								} 
	    								catch (TCException e) 
	    								{
											e.printStackTrace();
										}	    								
			         	        	}
	    							
	    							catVsAlias.put((TCComponent)aliasCombo.getData(),(TCComponent)aliasCombo.getData(aliasCombo.getText()));		    
	    						}

	    						@Override
	        				    public void widgetDefaultSelected(final SelectionEvent selectionevent)
	        					{
	    							
	        					}
	        	        	});      	        
      	 			}    	    
      	 		}
      	 		}
      	 		       	 		
      	 		catch (TCException e)
      	 		{
      	 			e.printStackTrace();
      	 		}  
      	 	}
        }
        
        //Final Refresh    
        composite.layout();
        
        //Final SCROLLCOMPOSITE ADDING AT THE END
        compositeScroll.setContent(composite);
        
        return compositeScroll;
    }
    
    /**
     * The returned control is kept so Reset can dispose the whole button bar and build a new one.
     */
    @Override
	protected Control createButtonBar(final Composite parent) {
		buttonBarComposite = super.createButtonBar(parent);
		return buttonBarComposite;
	}

    @Override
	protected void createButtonsForButtonBar(final Composite parent)
    {
        // 12345 is the id buttonPressed checks to start Reset; the Reset button is added before
        // the standard OK and Cancel buttons.
        resetButton = createButton(parent, 12345, " Reset ", false);

        super.createButtonsForButtonBar(parent);
    }
    
    /**
     * Writes back only the session-category objects read from the stored object, not every row
     * shown. For each one, the category and its catVsAlias alias are set as references and their
     * names are appended to two comma-joined lists.
     */
    @Override
    protected void okPressed()
    {
    	Collection<TCComponent> sessionCatVsRealCatCollection = sessionCatVsRealCat.keySet();
    	
    	String newUnitCategoryPrefString = "";
    	String newUnitAliasNamesPrefString = "";
    	
    	for (TCComponent sessionUnitCategory : sessionCatVsRealCatCollection)
    	{
    		TCComponent realUnitCategory = sessionCatVsRealCat.get(sessionUnitCategory);
    		
    		try 
    		{
        		TCComponent alias = catVsAlias.get(realUnitCategory);
        		
        		// A null alias for a category makes this throw a NullPointerException, which the
        		// second catch prints before the loop moves on to the next category.
        		String aliasname = alias.getProperty("object_name");
        		
        		// Names are appended before the references are set, so a TCException from
        		// setReferenceProperty still returns below with the dialog open.
        		newUnitCategoryPrefString = newUnitCategoryPrefString + realUnitCategory.getProperty("object_name") + ",";
        		newUnitAliasNamesPrefString = newUnitAliasNamesPrefString + aliasname +  ",";
        		
        		sessionUnitCategory.setReferenceProperty("mat1UnitCategory", realUnitCategory);
        		sessionUnitCategory.setReferenceProperty("mat1UnitAltName", alias);

			} 
    		catch (TCException e) 
    		{
				// Returning keeps the dialog open; references already set for earlier categories
				// stay set.
				e.printStackTrace();
				MessageDialog.openError(getShell(), "Error", e.getMessage());
				return;
			}
    		catch (Exception e) 
    		{
				e.printStackTrace();
			}
    	}
    	
    	//Save Preference!
        if (!newUnitCategoryPrefString.isEmpty() && !newUnitAliasNamesPrefString.isEmpty())
        {
        	//PREFERENCE Strings
        	newUnitCategoryPrefString = newUnitCategoryPrefString.substring(0, newUnitCategoryPrefString.lastIndexOf(","));
        	// Each list loses only its trailing comma: categories Length and Mass with aliases mm
        	// and kg give Length,Mass,  then Length,Mass, and mm,kg,  then mm,kg. Both lists keep
        	// the loop's order, so the positions of categories and aliases match.
        	newUnitAliasNamesPrefString = newUnitAliasNamesPrefString.substring(0, newUnitAliasNamesPrefString.lastIndexOf(","));
        	
           	unitsAliasNames = newUnitAliasNamesPrefString;
           	unitCategories = newUnitCategoryPrefString;
        	
            try 
            {
            	String message = "Would you like to set this configuration to the following prefrences:\n-IMM_SESSION_UNIT_ALIASNAMES\n-IMM_SESSION_UNIT_CATEGORIES\nas SITE preferences.\nIf not they will be set as USER Preferences.";
            	// A name starting with NX adds two more preference names to the prompt and to the
            	// writes below.
            	if (sessionUnitObjectName != null && sessionUnitObjectName.startsWith("NX"))
            	{
            		message = "Would you like to set this configuration to the following prefrences:\n-IMM_SESSION_UNIT_ALIASNAMES\n-IMM_SESSION_UNIT_CATEGORIES\n-IMM_NX_SESSION_UNIT_ALIASNAMES\n-IMM_NX_SESSION_UNIT_CATEGORIES\nas SITE preferences.\nIf not they will be set as USER Preferences.";
            	}
            	
            	
            	// The prompt opens on the display's active shell; OK chooses site scope and any
            	// other way of closing it chooses user scope.
            	ConfirmDialog confirm = new ConfirmDialog(Display.getDefault().getActiveShell(), 
						"Please Confirm",
						message);
            	confirm.open();
            	
            	if (confirm.isOkayClicked())
				{ 
                    // 4 = site preference scope
                    HDSMdsUtility.setStringPreference(
                    		4, 
                    		"IMM_SESSION_UNIT_ALIASNAMES", 
                    		unitsAliasNames, 
                    		"IMM_SESSION_UNIT_ALIASNAMES");
                    
                    HDSMdsUtility.setStringPreference(
                    		4, 
                            "IMM_SESSION_UNIT_CATEGORIES", 
                            unitCategories, 
                            "IMM_SESSION_UNIT_CATEGORIES");
                    
                    //+NX PREF?
                	if (sessionUnitObjectName != null && sessionUnitObjectName.startsWith("NX"))
                	{
	                    // For NX objects the same two lists are also written under the NX site
	                    // preference names.
	                    HDSMdsUtility.setStringPreference(
	                    		4, 
	                    		"IMM_NX_SESSION_UNIT_ALIASNAMES", 
	                    		unitsAliasNames, 
	                    		"IMM_NX_SESSION_UNIT_ALIASNAMES");
	                    
	                    HDSMdsUtility.setStringPreference(
	                    		4, 
	                            "IMM_NX_SESSION_UNIT_CATEGORIES",
	                            unitCategories, 
	                            "IMM_NX_SESSION_UNIT_CATEGORIES");
                	}
				}
                else
                {
                	// 1 = user preference scope
                	HDSMdsUtility.setStringPreference(
                    		1, 
                    		"IMM_SESSION_UNIT_ALIASNAMES_USER", 
                    		unitsAliasNames, 
                    		"IMM_SESSION_UNIT_ALIASNAMES_USER");	   
	                	    
	                HDSMdsUtility.setStringPreference(
	                    		1, 
	                    		"IMM_SESSION_UNIT_CATEGORIES_USER", 
	                           unitCategories, 
	                           "IMM_SESSION_UNIT_CATEGORIES_USER");
	                
	                if (sessionUnitObjectName != null && sessionUnitObjectName.startsWith("NX"))
                	{
	                	// User scope for NX objects writes to differently named DEFAULT
	                	// preferences and then posts a notice about them.
	                	HDSMdsUtility.setStringPreference(
	                    		1, 
	                    		"IMM_NX_SESSION_DEFAULT_UNIT_ALIASNAMES_USER", 
	                    		unitsAliasNames, 
	                    		"IMM_NX_SESSION_DEFAULT_UNIT_ALIASNAMES_USER");
	                	    
		                HDSMdsUtility.setStringPreference(
		                    		1, 
		                    		"IMM_NX_SESSION_DEFAULT_UNIT_CATEGORIES_USER", 
		                           unitCategories, 
		                           "IMM_NX_SESSION_DEFAULT_UNIT_CATEGORIES_USER");
		                
		                MessageBox.post("This NX Unit Session configuration is set to the USER prefrences:\n"
                				+ "-IMM_NX_SESSION_DEFAULT_UNIT_ALIASNAMES_USER\n"
		                		+ "-IMM_NX_SESSION_DEFAULT_UNIT_CATEGORIES_USER\n\n"
                				+ "Please note, that only for your admin user tcsessions, that those NX user preferences are taken into consideration when assigning from NX...", 
                				"User preferences set", 
                				4);
                	}
                }
            } 
            catch (Exception e) 
            {
					// Any failure while prompting or saving keeps the dialog open; preferences
					// written before the failure stay written.
					e.printStackTrace();
					MessageDialog.openError(getShell(), "Error", e.getMessage());
					return;
			}         
        }
        
        // Runs only when the preference writes succeeded.
        super.okPressed();
    }
    

    /**
     * super.buttonPressed handles OK and Cancel, so it runs first, and the Reset steps run only
     * for id 12345. Reset disposes the form and button bar, rebuilds the maps from the calculator
     * and the stored object, then recreates both in parentComposite, so choices not yet saved with
     * OK are lost.
     */
    @Override
	protected void buttonPressed(final int buttonId)
	{
        super.buttonPressed(buttonId);
        if (buttonId == 12345)
        {
          //CLEAR OUT EXISTING ALL, AND DO THE SELECTION AGAIN
          catVsAlias = saveCopyofcatVsAliasForReset;
          
          if (parentComposite != null)
          {
              // Disposing m_form fires its dispose listener, freeing the old toolkit and colour
              // before initializeUI creates new ones.
              m_form.dispose();
              buttonBarComposite.dispose();
              
              initCatVsAliasMap();
              
              initializeUI(parentComposite);
              // createButtonBar calls createButtonsForButtonBar again, so resetButton then refers
              // to the new Reset button.
              createButtonBar(parentComposite);
              
              // The new children need a layout pass and a redraw before they are shown in the
              // existing parent.
              m_form.layout(true);
              parentComposite.redraw();
              parentComposite.layout(true);
          }  
        }
    }
}
