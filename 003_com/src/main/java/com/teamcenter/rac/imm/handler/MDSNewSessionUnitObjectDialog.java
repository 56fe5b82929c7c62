/*
 * Builds a dialog for creating a named session-units object. The user picks a derived unit and an
 * alias for each unit category, and those picks are stored in catVsAlias. The map is seeded from
 * the units calculator when the dialog is constructed. The rows are built from four queries, and
 * each row's combo listeners update the map. On OK the name is checked as non-empty and unused,
 * one category entry is created per non-null alias in the map, and the folder and home views are
 * refreshed.
 */
package com.teamcenter.rac.imm.handler;

import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.kernel.MDSTCComponentComperator;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.imm.unitManagement.logic.MDSUnitsCalculator;
import com.teamcenter.rac.imm.unitManagement.logic.MdSessionUnitCategory;
import com.teamcenter.rac.imm.unitManagement.logic.MdSessionUnits;
import com.teamcenter.rac.imm.views.main.MDSHomeView;
import com.teamcenter.rac.imm.views.main.MDSSessionUnitFolder;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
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
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class MDSNewSessionUnitObjectDialog extends Dialog {
	
	private Form m_form; 
	Composite parentComposite = null; 
	Control buttonBarComposite = null;
	/**
	 * Entry field for the new object's name, read in okPressed; created with a numeric SWT style
	 * in initializeUI.
	 */
	private Text Name;
	/**
	 * Holds the entered name from okPressed onward, even if the uniqueness check or creation then
	 * fails.
	 */
	public String name;
	Button resetButton = null;
	
	/**
	 * Maps each unit category component to its chosen alias component; both combo listeners write
	 * it and okPressed reads every entry.
	 */
	HashMap<TCComponent, TCComponent> catVsAlias=new HashMap<TCComponent, TCComponent>();
	
	 /**
	  * Lets the user resize the dialog so the scrolled grid can show more rows.
	  */
	 @Override 
 	protected boolean isResizable(){ 
 	return true; 
 	} 
 	 
 	 
 	 
 	 protected void configureShell( Shell shell ) 
 	 { 
 	 super.configureShell( shell ); 
 	 shell.setText( "Session Units Object Creation" ); 
 	 } 
 	 
	/**
	 * The map is filled here, before createDialogArea, so the rows built later find each
	 * category's default alias.
	 */
	public MDSNewSessionUnitObjectDialog(Shell parentShell) {
		super(parentShell);
		setShellStyle( 3250 );
		initCatVsAliasMap();
	}
	
	/**
	 * Asks the calculator to rebuild its unit maps before copying, so the defaults reflect its
	 * refreshed state.
	 */
	private void initCatVsAliasMap() {
		catVsAlias.clear();
		MDSUnitsCalculator.getInstance().initUpdateUnitMaps();
		// A copy, so the alias and derived-unit listeners leave the calculator's map untouched.
		catVsAlias = new HashMap<TCComponent, TCComponent>(MDSUnitsCalculator.getInstance().siBasicDimUnitObjsMap);
	}
	
	/**
	 * Keeps the parent so the dialog area and the scrolled grid hang off it.
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		parentComposite = parent; 
		return initializeUI(parentComposite); 
	}
	
	/**
	 * Builds a form header, then a scrolled four-column grid: a name row, a header row, and one
	 * row per category that has a default alias.
	 */
	private Control initializeUI( Composite parent ) 
	{ 
		FormToolkit m_formToolkit = new FormToolkit( parent.getDisplay() ); 
	 
	 
		m_form = m_formToolkit.createForm( parent );
		m_form.setSeparatorVisible(true); 
		m_form.setText( "Create Session Units Object. " ); 
		m_formToolkit.decorateFormHeading( m_form ); 
		 
		GridData mainLayoutData = new GridData(); 
		mainLayoutData.grabExcessHorizontalSpace = true; 
		mainLayoutData.grabExcessVerticalSpace = true; 
		mainLayoutData.horizontalAlignment = GridData.FILL; 
		mainLayoutData.verticalAlignment = GridData.FILL; 
		 
		m_form.setLayoutData( mainLayoutData ); 
		 
		Composite compositeForm = m_form.getBody(); 
		compositeForm.setLayout(new FillLayout()); 
		 
		// Scrolls both ways; the grid composite is its content, set at the end.
		final ScrolledComposite compositeScroll = new ScrolledComposite(compositeForm,SWT.V_SCROLL | SWT.H_SCROLL); 
		final Composite composite = m_formToolkit.createComposite(compositeScroll, SWT.NONE); 
		GridLayout layout=new GridLayout(); 
		layout.numColumns=4;		 
		composite.setLayout(layout); 
		composite.setLayoutData(mainLayoutData);
	 
		compositeScroll.setExpandHorizontal( true ); 
		compositeScroll.setExpandVertical( true ); 
	 
		// On each resize the minimum size is recomputed from the grid's preferred size, so scroll
		// bars appear once the rows exceed the visible area.
		compositeScroll.addControlListener( new ControlAdapter() 
		{ 
			public void controlResized( ControlEvent e ) 
			{ 
				compositeScroll.setMinSize( composite.computeSize( SWT.DEFAULT, SWT.DEFAULT ) ); 
			} 
		} 
		); 
		//Load session unit Categories
		TCComponent[] unitCategoriesObjArr=null;
		TCComponent[] foundBaseUnits = null;
		TCComponent[] foundDerivedUnits = null;
		TCComponent tempfoundallUnitAltNames[] = null;
		// Queries by object_name with a "*" pattern for each of the four types; the arrays are
		// matched against each other by reference while building the rows.
		unitCategoriesObjArr=HDSMdsUtility.queryTCObjects("object_name", "==", "*","Mat1UnitCategory",-1);
		foundBaseUnits = HDSMdsUtility.queryTCObjects("object_name", "==", "*","Mat1BaseUnit",-1);
		foundDerivedUnits = HDSMdsUtility.queryTCObjects("object_name", "==", "*","Mat1DerivedUnit",-1);
		tempfoundallUnitAltNames=HDSMdsUtility.queryTCObjects("object_name", "==", "*","Mat1UnitAltName",-1);
		// A final copy, so the derived-unit listener created inside the loop can read the alias
		// array.
		final TCComponent[] foundallUnitAltNames=tempfoundallUnitAltNames;
		
		int height = 40;
		if (unitCategoriesObjArr!=null && unitCategoriesObjArr.length>0)
		{
			height += unitCategoriesObjArr.length * 20;
			if(unitCategoriesObjArr!=null)
			{
				// Sorts rows by the comparator on object_name, so categories appear in name order.
				Arrays.sort(unitCategoriesObjArr, new MDSTCComponentComperator("object_name"));
			}
		}
		// Initial scroll area size before the dialog lays itself out.
		compositeScroll.setSize(400,400); 
		// Template cell layout; every control gets its own copy through GridDataFactory.copyData,
		// since SWT layout data must not be shared between controls.
		final GridData gd = new GridData(GridData.FILL, GridData.FILL,true,true);
		gd.widthHint = 100;
		gd.heightHint = 18;
	 
		//Add a textbox for the session units object name input. 

		Label l5=m_formToolkit.createLabel(composite, LocalizationMessages.MDSNewUnitcategoryDialog_Name);
		l5.setLayoutData(GridDataFactory.copyData(gd));
		GridData gdName = new GridData(); 
		gdName.grabExcessHorizontalSpace=true; 
		gdName.horizontalAlignment = GridData.FILL; 
		// The text spans the other three columns, so the name row fills exactly one grid row.
		gdName.horizontalSpan = 3; 
		Name = new Text(composite,8390656); 
		Name.setLayoutData(gdName);
		
		
		    final Color BACKGROUND_COLOR = new Color(Display.getCurrent(), 224, 238, 238);
		    // The toolkit and the color hold system resources, so both are released when the form
		    // is disposed.
		    m_form.addDisposeListener(e -> { m_formToolkit.dispose(); BACKGROUND_COLOR.dispose(); });
		    Label l1=m_formToolkit.createLabel(composite, "Categories");
		    l1.setLayoutData(GridDataFactory.copyData(gd));	     
		    l1.setBackground(BACKGROUND_COLOR);
		    Label l2=m_formToolkit.createLabel(composite, "BaseUnit");
		    l2.setLayoutData(GridDataFactory.copyData(gd));	     
		    l2.setBackground(BACKGROUND_COLOR);
		    Label l3=m_formToolkit.createLabel(composite, "DerivedUnit");
		    l3.setLayoutData(GridDataFactory.copyData(gd));
		    l3.setBackground(BACKGROUND_COLOR);
		    Label l4=m_formToolkit.createLabel(composite, "SymbolToUse");
		    l4.setLayoutData(GridDataFactory.copyData(gd));	     
		    l4.setBackground(BACKGROUND_COLOR);

		
		HashMap<Integer,String> dunitComboElements=new HashMap<Integer, String>();
		if (unitCategoriesObjArr!=null && unitCategoriesObjArr.length>0)
		{
			for (final TCComponent unitCat : unitCategoriesObjArr)
			{
				// Child count before this row, so the catch can pad out a partly built row.
				final int cellsBefore = composite.getChildren().length;
				try {

					if(unitCat!=null)
					{
				         String ucatName = unitCat.getProperty("object_name");
					     // Categories with no alias in the map get no row at all.
					     TCComponent	defaultAlias = catVsAlias.get(unitCat);
						 if(defaultAlias!=null)
						 {				
							 String defaultAliasName=defaultAlias.getProperty("object_name");
							 dunitComboElements.clear();
								Label cat=m_formToolkit.createLabel(composite, ucatName);
								cat.setLayoutData(GridDataFactory.copyData(gd));
								    TCComponent bunitComponent = null;
									String bunitName = "";
									// Takes the first base unit whose category reference is this
									// same object; if none matches, the label is empty and the
									// derived combo stays empty.
									for (TCComponent bunitComp : foundBaseUnits)
									{
										if(unitCat == (bunitComp.getReferenceProperty("mat1UnitCategory")))
										{
											bunitComponent = bunitComp;
											bunitName = bunitComp.getProperty("object_name");
											break;
										}
									}
									Label bunit=m_formToolkit.createLabel(composite, bunitName);
									bunit.setData(bunitComponent);
									bunit.setLayoutData(GridDataFactory.copyData(gd));
									
									// Items are derived unit names, and each name is also a data
									// key for its component; if two derived units share a name,
									// the later component is stored for both items.
									Combo dunitCombo=new Combo(composite, SWT.READ_ONLY);
									dunitCombo.setLayoutData(GridDataFactory.copyData(gd));										
									dunitCombo.setData(ucatName);
									
									if(bunitComponent!=null)
									{
								    for (TCComponent dunitComp : foundDerivedUnits)
								    {
									    // Matching is by object identity, so it holds only if the
									    // reference property returns the same instance the query
									    // did.
									    if (bunitComponent == (dunitComp.getReferenceProperty("mat1BaseUnit")))
									    {
											String duName = dunitComp.getProperty("object_name");
											dunitCombo.add(duName);
											dunitCombo.setData(duName,dunitComp);																	
										}
									}
								   
								}
								
								final Combo aliasCombo=new Combo(composite,SWT.READ_ONLY);
								aliasCombo.setLayoutData(GridDataFactory.copyData(gd));
								// The untyped data holds the category, the key that both listeners
								// use for catVsAlias; named data maps alias names to alias
								// components.
								aliasCombo.setData(unitCat);
								aliasCombo.setData(defaultAliasName,defaultAlias);
								aliasCombo.add(defaultAliasName);
								aliasCombo.select(0);
								// A user pick of an alias replaces this category's value in
								// catVsAlias with the component stored under the chosen name.
								aliasCombo.addSelectionListener(new SelectionListener() {
							        public void widgetSelected(SelectionEvent selectionevent) {
							        	Object selectedAlias=aliasCombo.getData(aliasCombo.getText());
							        	catVsAlias.put((TCComponent)(aliasCombo.getData()), (TCComponent)selectedAlias);						        	
							        }
							        public void widgetDefaultSelected(SelectionEvent selectionevent) {
							        
							        }
							    });
								
								TCComponent[] defaultAliasObject=null;
								try {
									// Looks up the default alias by name to find the derived unit
									// it refers to; if this query throws, it is retried with a
									// backslash before the name.
									defaultAliasObject= HDSMdsUtility.queryTCObjects("object_name", "==", defaultAliasName, "Mat1UnitAltName", -1);
								}catch(Exception e)
								{
									defaultAliasObject= HDSMdsUtility.queryTCObjects("object_name", "==", "\\"+ defaultAliasName, "Mat1UnitAltName", -1);
								}
								String[] dunitItems = dunitCombo.getItems();
								if(foundDerivedUnits!=null && dunitItems!=null)
								{
								// Preselects the derived unit the default alias points to, then
								// lists that unit's other aliases. For example, with items "mm"
								// and "cm" and a default alias that refers to mm, only k=0
								// matches: "mm" is selected and mm's other alias names are
								// appended.
								for(int k=0;k<dunitItems.length;k++)
								{
								if (defaultAliasObject != null && defaultAliasObject.length>0)
								{
									for(final TCComponent c:defaultAliasObject)
									{
										if(c.getProperty("object_name").equals(defaultAliasName)){
											// Replaces the combo's component for the default name
											// with the queried one; catVsAlias keeps the
											// calculator's component until the user selects
											// something.
											aliasCombo.setData(defaultAliasName,c );
											TCComponent du = c.getReferenceProperty("mat1DerivedUnit");										
											if (du != null) 
											{											
												if(dunitCombo.getData(dunitItems[k]) == du)
												{
													dunitCombo.select(k);
												for(TCComponent unitAltNameComp : foundallUnitAltNames)
												{
													if (du == (unitAltNameComp.getReferenceProperty("mat1DerivedUnit")))
													{
													    String unitAltName = unitAltNameComp.getProperty("object_name");
													     // The default alias is already the first item, so it
													     // is skipped to avoid listing it twice.
													     if(!unitAltName.equals(defaultAliasName)){
													     aliasCombo.add(unitAltName);
	           	                                          aliasCombo.setData(unitAltName,unitAltNameComp);
													     }
													}
												}
												}											
											}
											// Stops after the first alias object whose name equals
											// the default name.
											break;
										}
									}
									}

								}
								}
								// Choosing another derived unit rebuilds the alias list with only
								// that unit's aliases and records the first one for the category.
								dunitCombo.addSelectionListener(new SelectionListener() 
								{
							        public void widgetSelected(SelectionEvent selectionevent) {
							        String selectedDerivedUnitString=dunitCombo.getText();											   
							        TCComponent selectedDerivedUnitObj=(TCComponent) dunitCombo.getData( selectedDerivedUnitString);
							        // removeAll clears the items but not the named data set
							        // earlier, so getData still resolves earlier alias names.
							        aliasCombo.removeAll();
									for(TCComponent unitAltNameComp : foundallUnitAltNames)
									{
										try {
											if (selectedDerivedUnitObj == (unitAltNameComp.getReferenceProperty("mat1DerivedUnit")))
											{
											    String unitAltName = unitAltNameComp.getProperty("object_name");
											    aliasCombo.add(unitAltName);
      	                                       aliasCombo.setData(unitAltName,unitAltNameComp);
      	                                       aliasCombo.select(0); // selecting the first alias from the list, once derived unit is selected.
											}
										} catch (TCException e) {
											e.printStackTrace();
										}										
									}
									// If the selected derived unit has no aliases, the combo text
									// is empty and the value stored is whatever data sits under
									// that empty key; okPressed skips null values.
									catVsAlias.put((TCComponent)(aliasCombo.getData()), (TCComponent)(aliasCombo.getData(aliasCombo.getText())));
							        }
							        public void widgetDefaultSelected(SelectionEvent selectionevent) {
							        
							        }
							        });
											    
										   
								}
						 }
				}catch (TCException e) {
					e.printStackTrace();
					// Empty cells fill the failed category's row, so later rows keep their columns.
					while ((composite.getChildren().length - cellsBefore) % layout.numColumns != 0) {
						m_formToolkit.createLabel(composite, "");
					}
				}	  
			
		}
		} 

		 
		// Lays out the rows before the grid becomes the scroll content, so its computed size is
		// current.
		composite.layout(); 

		compositeScroll.setContent( composite ); 
	 
		return compositeScroll; 
 
	}
	
	/**
	 * Creation happens here: the name is validated, a session-units object is built from
	 * catVsAlias, then the folder and home views are refreshed.
	 */
	@Override 
	protected void okPressed(){
			//call the OK pressed for creating session units object in the database.
			if (Name.getText().isEmpty()) 
			{ 
			MessageBox.post(LocalizationMessages.MDSNewSessionUnitDialog_CreateSessionUnitMsgNameEmpty, LocalizationMessages.MDSNewSessionUnitDialog_CreateSessionUnitMsgNameFail, 1); 
			// Returning without calling super keeps the dialog open so the user can enter a name.
			return; 
			} 
			 
			 name = Name.getText(); 
			 TCComponent[] m_SessionUnitsTCComps = null;
			 
			  try {
			   // Checks if there is any Mat1SessionUnits with the input name; 
			   m_SessionUnitsTCComps = HDSMdsUtility.queryTCObjects("object_name","==", name,"Mat1SessionUnits", -1); 
			   // Any existing Mat1SessionUnits with the same name blocks creation, and the dialog
			   // stays open.
			   if (m_SessionUnitsTCComps != null && m_SessionUnitsTCComps.length > 0) 
			       { 
			    MessageBox.post(LocalizationMessages.MDSNewSessionUnitDialog_CreateSessionUnitMsgNameExists, LocalizationMessages.MDSNewSessionUnitDialog_CreateSessionUnitMsgNameFail, 1); 
			    	return; 
			   } 
			   else
			   {
				   MdSessionUnits mdSessionUnits = new MdSessionUnits();
				   mdSessionUnits.setName(name);
				   
				   // Covers every map entry, including categories that got no row because of a
				   // read failure or a null key, as long as the alias is non-null.
				   Iterator<Map.Entry<TCComponent, TCComponent>> it = catVsAlias.entrySet().iterator();
				   while (it.hasNext()) {
				  
					   Map.Entry<TCComponent, TCComponent> entry = it.next();
					   TCComponent dimension = entry.getKey();
					   TCComponent aliasName = entry.getValue();
					   if (aliasName != null)
					   {
						   // A failure reading one category's name drops only that category; the
						   // others are still added.
						   try
						   {
							   MdSessionUnitCategory mdSessionUnitCategory = new MdSessionUnitCategory();
							   mdSessionUnitCategory.setName(dimension.getProperty("object_name"));
							   mdSessionUnitCategory.setUnitCategoryComp(dimension);
							   mdSessionUnitCategory.setUnitAliasNameComp(aliasName);
							   mdSessionUnits.getSessionUnitCategories().add(mdSessionUnitCategory);
						   }
						   catch (TCException e) {
						    e.printStackTrace();
						   } 
					 }
				   } 
				   // The object is created only after all category entries have been collected.
				   mdSessionUnits.Create(null);
					
					// Each view is refreshed only if its instance exists.
					if(MDSSessionUnitFolder.getInstance()!=null)
					{
						MDSSessionUnitFolder.getInstance().refresh();
					}
					
					if(MDSHomeView.home_view!=null)
						MDSHomeView.home_view.startRefreshFoldersJob();
			   }
			  }catch (TCException e1) {
			   e1.printStackTrace();
			   // Shows the exception's own message, and the return keeps the dialog open.
			   MessageBox.post(e1.getMessage(), LocalizationMessages.MDSNewSessionUnitDialog_CreateSessionUnitMsgNameFail, 1);
			   return;
			  }catch (Exception e) {
			   e.printStackTrace();
			   MessageBox.post(e.getMessage(), LocalizationMessages.MDSNewSessionUnitDialog_CreateSessionUnitMsgNameFail, 1);
			   return;
			  } 
			
			  // This runs only when creation did not throw; on an exception the message is shown
			  // and the dialog stays open.
			  super.okPressed();
	}
}
