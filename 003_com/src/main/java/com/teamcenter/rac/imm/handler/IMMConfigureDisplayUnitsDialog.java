/*
 * Shows and edits, per unit category, which unit alias the session displays, and stores the
 * choices as two comma-separated preference strings (categories and aliases) whose entries pair up
 * by position. The constructor reads those strings, user or site keys depending on isUser, and
 * initCatVsAliasMap merges them over defaults from MDSUnitsCalculator into catVsAlias.
 * initializeUI then queries categories, base units, derived units and alternate names and builds
 * one grid row per mapped category. The row's combo listeners update catVsAlias. okPressed joins
 * the map back into the two strings and saves them. Reset reloads the non-_USER strings, saves
 * them to the current mode's keys and rebuilds the form and button bar in place.
 */
package com.teamcenter.rac.imm.handler;

import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.kernel.MDSTCComponentComperator;
import com.teamcenter.rac.imm.unitManagement.logic.MDSUnitsCalculator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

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

public class IMMConfigureDisplayUnitsDialog extends Dialog
{

    public String name;
    String unitCategories;
    String unitsAliasNames;
    /**
     * Category name to chosen alias; filled by initCatVsAliasMap, changed by the combo listeners
     * and serialized by okPressed, so it is the dialog's single source of the current choices.
     */
    HashMap<String,String> catVsAlias;
    private Form m_form;
    Button resetButton;
    /**
     * Kept from createDialogArea so Reset can rebuild the form inside the same parent.
     */
    Composite parentComposite;
    /**
     * Kept so Reset can dispose the old button bar before creating a new one.
     */
    Control buttonBarComposite;
    /**
     * Selects whether the _USER preference keys or the plain keys are read and written.
     */
    boolean isUser ;
    
    protected boolean isResizable()
    {
        return true;
    }

    protected void configureShell(Shell newShell)
    {
        super.configureShell(newShell);
        newShell.setText("TC Session Display Units Configuration");
    }

    /**
     * Both preference strings must be loaded before initCatVsAliasMap runs, because it parses
     * them. In user mode a failed or blank read of either _USER key falls back to the plain keys.
     */
    public IMMConfigureDisplayUnitsDialog(Shell parentShell,boolean isUser)
    {
        super(parentShell);
        unitCategories = "";
        unitsAliasNames = "";
        catVsAlias = new HashMap<>();
        resetButton = null;
        parentComposite = null;
        buttonBarComposite = null;
        this.isUser=false;
        setShellStyle(3250);
        this.isUser=isUser;
        if(isUser)
        {
        	try {
				unitsAliasNames = HDSMdsUtility.getStringPreference(1, "IMM_SESSION_UNIT_ALIASNAMES_USER");
				unitCategories= HDSMdsUtility.getStringPreference(1, "IMM_SESSION_UNIT_CATEGORIES_USER");
			} catch (Exception e1) {
				// falls back to the site preferences below
			}
        	// One null or empty string is enough to discard both, so the pair is never taken from
        	// two different sources.
        	if(unitsAliasNames==null || unitCategories==null || unitsAliasNames.isEmpty() || unitCategories.isEmpty())
        	{
        		  unitsAliasNames = HDSMdsUtility.getStringPreference(4, "IMM_SESSION_UNIT_ALIASNAMES");
        		  unitCategories = HDSMdsUtility.getStringPreference(4, "IMM_SESSION_UNIT_CATEGORIES");
        		  // The values just read are written back under the same keys.
        		  HDSMdsUtility.setStringPreference(4, "IMM_SESSION_UNIT_ALIASNAMES", unitsAliasNames, "IMM_SESSION_UNIT_ALIASNAMES");
               	  HDSMdsUtility.setStringPreference(4, "IMM_SESSION_UNIT_CATEGORIES", unitCategories, "IMM_SESSION_UNIT_CATEGORIES");
        	}
        }
        else
        {
        	unitsAliasNames = HDSMdsUtility.getStringPreference(4, "IMM_SESSION_UNIT_ALIASNAMES");
        	unitCategories = HDSMdsUtility.getStringPreference(4, "IMM_SESSION_UNIT_CATEGORIES");
        }
        initCatVsAliasMap();
    }

    /**
     * Leaves the dialog open when saving fails, because the return skips super.okPressed. When the
     * map is empty nothing is saved, but the dialog still closes.
     */
    protected void okPressed()
    {
        String newUnitCategoryPrefString = "";
        String newUnitAliasNamesPrefString = "";
        Collection<String> catVsAliasCollection = catVsAlias.keySet();
        String cat;
        // The update clause runs after the body, so each pass appends the category and then its
        // own alias, keeping both strings index-aligned. Example: {Length=mm, Mass=kg} gives
        // "Length,Mass," and "mm,kg,", in HashMap iteration order.
        for(Iterator<String> iterator = catVsAliasCollection.iterator(); iterator.hasNext(); newUnitAliasNamesPrefString = (new StringBuilder(String.valueOf(newUnitAliasNamesPrefString))).append(( catVsAlias.get(cat))).append(",").toString())
        {
            cat = iterator.next();
            newUnitCategoryPrefString = (new StringBuilder(String.valueOf(newUnitCategoryPrefString))).append(cat).append(",").toString();
        }

        if(!newUnitCategoryPrefString.isEmpty() && !newUnitAliasNamesPrefString.isEmpty())
        {
            // lastIndexOf drops only the single trailing comma, giving "Length,Mass" and "mm,kg".
            newUnitCategoryPrefString = newUnitCategoryPrefString.substring(0, newUnitCategoryPrefString.lastIndexOf(","));
            newUnitAliasNamesPrefString = newUnitAliasNamesPrefString.substring(0, newUnitAliasNamesPrefString.lastIndexOf(","));
            // The fields are updated before the save attempt, so they hold the new strings even if
            // storing them fails.
            unitsAliasNames = newUnitAliasNamesPrefString;
            unitCategories = newUnitCategoryPrefString;
            try
                {
            	if(isUser)
            	{
            		HDSMdsUtility.setStringPreference(1, "IMM_SESSION_UNIT_ALIASNAMES_USER", newUnitAliasNamesPrefString, "IMM_SESSION_UNIT_ALIASNAMES_USER");
            		HDSMdsUtility.setStringPreference(1, "IMM_SESSION_UNIT_CATEGORIES_USER", newUnitCategoryPrefString, "IMM_SESSION_UNIT_CATEGORIES_USER");
            	}
            	else
            	{
            		HDSMdsUtility.setStringPreference(4, "IMM_SESSION_UNIT_ALIASNAMES", newUnitAliasNamesPrefString, "IMM_SESSION_UNIT_ALIASNAMES");
            		HDSMdsUtility.setStringPreference(4, "IMM_SESSION_UNIT_CATEGORIES", newUnitCategoryPrefString, "IMM_SESSION_UNIT_CATEGORIES");
            	}
                }
            catch(Exception e)
            {
                e.printStackTrace();
                MessageDialog.openError(getShell(), "TC Session Display Units Configuration", "The display units could not be saved.");
                return;
            }
        }
        super.okPressed();
    }

    protected Control createButtonBar(Composite parent)
    {
        // The result is stored so buttonPressed can dispose and replace it on Reset.
        buttonBarComposite = super.createButtonBar(parent);
        return buttonBarComposite;
    }

    /**
     * super.buttonPressed handles OK and Cancel. The Reset id, which createButtonsForButtonBar
     * assigns, reloads the plain-key strings, rebuilds catVsAlias and stores the strings under the
     * current mode's keys. A failed save is only printed, and the UI is still rebuilt.
     */
    protected void buttonPressed(int buttonId)
    {
        super.buttonPressed(buttonId);
        if(buttonId == 0x3039)
        {
            unitsAliasNames = HDSMdsUtility.getStringPreference(4,"IMM_SESSION_UNIT_ALIASNAMES");
            unitCategories = HDSMdsUtility.getStringPreference(4, "IMM_SESSION_UNIT_CATEGORIES");
            // The map must be rebuilt before initializeUI, because rows and their default aliases
            // are drawn from it.
            initCatVsAliasMap();
            try
            {
            	if(isUser)
            	{
            		HDSMdsUtility.setStringPreference(1, "IMM_SESSION_UNIT_ALIASNAMES_USER", unitsAliasNames, "IMM_SESSION_UNIT_ALIASNAMES_USER");
            		HDSMdsUtility.setStringPreference(1, "IMM_SESSION_UNIT_CATEGORIES_USER", unitCategories, "IMM_SESSION_UNIT_CATEGORIES_USER");
            	}
            	else
            	{
            		HDSMdsUtility.setStringPreference(4, "IMM_SESSION_UNIT_ALIASNAMES", unitsAliasNames, "IMM_SESSION_UNIT_ALIASNAMES");
            		HDSMdsUtility.setStringPreference(4, "IMM_SESSION_UNIT_CATEGORIES", unitCategories, "IMM_SESSION_UNIT_CATEGORIES");
            	}
                
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            // parentComposite is null until createDialogArea has run, so a rebuild is only
            // attempted once the UI exists.
            if(parentComposite != null)
            {
                // The old form and button bar are disposed first so the rebuilt grid and buttons
                // don't stack below them. Disposing the form also fires its dispose listener,
                // freeing the old toolkit and colour. initializeUI reassigns m_form.
                m_form.dispose();
                buttonBarComposite.dispose();
                initializeUI(parentComposite);
                createButtonBar(parentComposite);
                m_form.layout(true);
                parentComposite.redraw();
                parentComposite.layout(true);
            }
        }
    }

    /**
     * Starts from the calculator's map, keyed alias to category, and inverts it into category to
     * alias. If two aliases share a category, the one iterated last wins. The saved pairs then
     * override those defaults.
     */
    private void initCatVsAliasMap()
    {
        catVsAlias.clear();
        MDSUnitsCalculator.getInstance().initUpdateUnitMaps();
        HashMap<String, String> aliasVsCat = MDSUnitsCalculator.getInstance().siBasicUnitsDimMap;
        Collection<String> aliasVsCatCollection = aliasVsCat.keySet();
        for(Iterator<String> iterator = aliasVsCatCollection.iterator(); iterator.hasNext();)
        {
            String aliasName = iterator.next();
            catVsAlias.put(aliasVsCat.get(aliasName), aliasName);
        }
        if(unitCategories == null || unitsAliasNames == null)
            return;
        // Example: "Length,Mass" with "mm,kg" yields Length=mm and Mass=kg. "Length,Mass" with
        // "mm" has lengths 2 and 1, so the saved pairs are ignored and only the defaults remain.
        String cats[] = unitCategories.split(",");
        String alias[] = unitsAliasNames.split(",");
        if(cats == null || alias == null || cats.length != alias.length)
            return;
        for(int i = 0; i < cats.length; i++){
        	catVsAlias.put(cats[i], alias[i]);
        }
    }

    /**
     * Builds a form holding a scrolled four-column grid. Each shown category gets a row with its
     * name, its base unit, a combo of that base unit's derived units and a combo of alias names.
     * The alias combo starts with the category's current alias from catVsAlias.
     */
    private Control initializeUI(Composite parent)
    {
        final FormToolkit m_formToolkit = new FormToolkit(parent.getDisplay());
        m_form = m_formToolkit.createForm(parent);
        m_form.setSeparatorVisible(true);
        m_form.setText("Session Units Configuration");
        m_formToolkit.decorateFormHeading(m_form);
        GridData mainLayoutData = new GridData();
        mainLayoutData.grabExcessHorizontalSpace = true;
        mainLayoutData.grabExcessVerticalSpace = true;
        mainLayoutData.horizontalAlignment = 4;
        mainLayoutData.verticalAlignment = 4;
        m_form.setLayoutData(mainLayoutData);
        Composite compositeForm = m_form.getBody();
        compositeForm.setLayout(new FillLayout());
        final ScrolledComposite compositeScroll = new ScrolledComposite(compositeForm, SWT.H_SCROLL | SWT.V_SCROLL);
        final Composite composite = m_formToolkit.createComposite(compositeScroll, 0);
        GridLayout layout = new GridLayout();
        layout.numColumns = 4;
        composite.setLayout(layout);
        composite.setLayoutData(mainLayoutData);
        compositeScroll.setExpandHorizontal(true);
        compositeScroll.setExpandVertical(true);
        // The minimum size is recomputed on every resize so the scrollbars appear once the grid
        // outgrows the viewport.
        compositeScroll.addControlListener(new ControlAdapter() {

            public void controlResized(ControlEvent e)
            {
                compositeScroll.setMinSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
            }

        });
        TCComponent unitCategories[] = null;
        TCComponent foundBaseUnits[] = null;
        TCComponent foundDerivedUnits[] = null;
        TCComponent tempfoundallUnitAltNames[] = null;
        
        // Each query fetches every object of one type with the wildcard name. All four arrays are
        // shared by the row-building loop and the listeners below.
        unitCategories = HDSMdsUtility.queryTCObjects("object_name", "==", "*", "Mat1UnitCategory", -1);
        foundBaseUnits = HDSMdsUtility.queryTCObjects("object_name", "==", "*", "Mat1BaseUnit", -1);
        foundDerivedUnits = HDSMdsUtility.queryTCObjects("object_name", "==", "*", "Mat1DerivedUnit", -1);
        tempfoundallUnitAltNames = HDSMdsUtility.queryTCObjects("object_name", "==", "*", "Mat1UnitAltName", -1);
        final TCComponent foundallUnitAltNames[] = tempfoundallUnitAltNames;
        int height = 20;
        if(unitCategories != null && unitCategories.length > 0)
        {
            height += 20 * unitCategories.length;
            if(unitCategories != null)
                Arrays.sort(unitCategories, new MDSTCComponentComperator("object_name"));
        }
        compositeScroll.setSize(400, 400);
        // A single GridData instance is shared by every cell in the grid.
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.widthHint = 100;
        gd.heightHint = 18;
        // The colour and the toolkit are released by the form's dispose listener, which also runs
        // when Reset disposes the form.
        final Color BACKGROUND_COLOR = new Color(Display.getCurrent(), 224, 238, 238);
        m_form.addDisposeListener(new DisposeListener() {

            public void widgetDisposed(DisposeEvent e)
            {
                BACKGROUND_COLOR.dispose();
                m_formToolkit.dispose();
            }

        });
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
        if(unitCategories != null && unitCategories.length > 0)
        {
            TCComponent components[] = unitCategories;
            int length = unitCategories.length;
            for(int i = 0; i < length; i++)
            {
                TCComponent unitCat = components[i];
                try
                {
                    String ucatName = unitCat.getProperty("object_name");
                    final String defaultAlias = catVsAlias.get(ucatName);
                    // Categories with no entry in catVsAlias get no row.
                    if(defaultAlias != null)
                    {
                        Label cat = m_formToolkit.createLabel(composite, ucatName);
                        cat.setLayoutData(gd);
                        String bunitName = "";
                        TCComponent bunitComponent = null;
                        TCComponent components1[] = foundBaseUnits;
                        int length1 = foundBaseUnits.length;
                        for(int i1 = 0; i1 < length1; i1++)
                        {
                            TCComponent bunitComp = components1[i1];
                            // References are compared with != on object identity, so a match needs
                            // the same TCComponent instance. Only the first matching base unit is
                            // used, because of the break.
                            if(unitCat != bunitComp.getReferenceProperty("mat1UnitCategory"))
                                continue;
                            bunitComponent = bunitComp;
                            bunitName = bunitComp.getProperty("object_name");
                            break;
                        }

                        // With no matching base unit the label is blank, its data is null and the
                        // derived-unit combo stays empty.
                        Label bunit = m_formToolkit.createLabel(composite, bunitName);
                        bunit.setData(bunitComponent);
                        bunit.setLayoutData(gd);
                        final Combo dunitCombo = new Combo(composite, 8);
                        dunitCombo.setLayoutData(gd);
                        // The combo's plain data holds the category name. The keyed data set per
                        // item maps each item's text to its derived-unit component, which the
                        // listener reads back.
                        dunitCombo.setData(ucatName);
                        if(bunitComponent != null)
                        {
                            TCComponent components2[] = foundDerivedUnits;
                            int length2 = foundDerivedUnits.length;
                            for(int i1 = 0; i1 < length2; i1++)
                            {
                                TCComponent dunitComp = components2[i1];
                                if(bunitComponent != dunitComp.getReferenceProperty("mat1BaseUnit"))
                                    continue;
                                String duName = dunitComp.getProperty("object_name");
                                dunitCombo.add(duName);
                                dunitCombo.setData(duName, dunitComp);
                            }

                        }
                        final Combo aliasCombo = new Combo(composite, 8);
                        aliasCombo.setLayoutData(gd);
                        aliasCombo.setData(ucatName);
                        aliasCombo.add(defaultAlias);
                        aliasCombo.select(0);
                        // Choosing an alias writes its text under the row's category in
                        // catVsAlias, which okPressed later saves.
                        aliasCombo.addSelectionListener(new SelectionListener() {

                            public void widgetSelected(SelectionEvent selectionevent)
                            {
                                String selectedAlias = aliasCombo.getText();
                                catVsAlias.put((String)aliasCombo.getData(), selectedAlias);
                            }

                            public void widgetDefaultSelected(SelectionEvent selectionevent)
                            {
                            }

                        });

                        TCComponent[] defaultAliasObject = null;
                        // Only the first alternate-name object whose name equals the current alias
                        // is used.
                        defaultAliasObject = HDSMdsUtility.queryTCObjects("object_name", "==", defaultAlias, "Mat1UnitAltName", -1);
                        String dunitItems[] = dunitCombo.getItems();
                        if(foundDerivedUnits != null && dunitItems != null)
                        {
                            // Finds the derived unit that the current alias refers to, selects it
                            // and appends that unit's other alternate names after the alias, which
                            // stays at index 0. If the alias object is missing or matches no item,
                            // the combos keep only their defaults.
                            for(int k = 0; k < dunitItems.length; k++)
                            {
                                if(defaultAliasObject == null || defaultAliasObject.length <= 0)
                                    continue;
                                aliasCombo.setData(defaultAlias, defaultAliasObject[0]);
                                TCComponent du = defaultAliasObject[0].getReferenceProperty("mat1DerivedUnit");
                                if(du == null || dunitCombo.getData(dunitItems[k]) != du)
                                    continue;
                                dunitCombo.select(k);
                                TCComponent components2[] = foundallUnitAltNames;
                                int length2 = foundallUnitAltNames.length;
                                for(int i1 = 0; i1 < length2; i1++)
                                {
                                    TCComponent unitAltNameComp = components2[i1];
                                    if(du != unitAltNameComp.getReferenceProperty("mat1DerivedUnit"))
                                        continue;
                                    String unitAltName = unitAltNameComp.getProperty("object_name");
                                    if(!unitAltName.equals(defaultAlias))
                                    {
                                        aliasCombo.add(unitAltName);
                                        aliasCombo.setData(unitAltName, unitAltNameComp);
                                    }
                                }

                            }

                        }
                        // Choosing a derived unit replaces the alias list with every alternate
                        // name that references it, then stores the combo's resulting text for the
                        // category.
                        dunitCombo.addSelectionListener(new SelectionListener() {

                            public void widgetSelected(SelectionEvent selectionevent)
                            {
                                String selectedDerivedUnitString = dunitCombo.getText();
                                TCComponent selectedDerivedUnitObj = (TCComponent)dunitCombo.getData(selectedDerivedUnitString);
                                aliasCombo.removeAll();
                                TCComponent components3[] = foundallUnitAltNames;
                                int length3 = foundallUnitAltNames.length;
                                for(int i2 = 0; i2 < length3; i2++)
                                {
                                    TCComponent unitAltNameComp = components3[i2];
                                    try
                                    {
                                        if(selectedDerivedUnitObj == unitAltNameComp.getReferenceProperty("mat1DerivedUnit"))
                                        {
                                            String unitAltName = unitAltNameComp.getProperty("object_name");
                                            aliasCombo.add(unitAltName);
                                            aliasCombo.setData(unitAltName, unitAltNameComp);
                                            // Selecting index 0 after each add keeps the first
                                            // matching name selected.
                                            aliasCombo.select(0);
                                        }
                                    }
                                    catch(TCException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }

                                // The category key comes from the alias combo's plain data, which
                                // removeAll does not clear.
                                catVsAlias.put((String)aliasCombo.getData(), aliasCombo.getText());
                            }

                            public void widgetDefaultSelected(SelectionEvent selectionevent)
                            {
                            }

                        });

                    }

                }
                catch(TCException e)
                {
                    // A failed property read ends the current category's row. The loop then
                    // continues with the next category.
                    e.printStackTrace();
                }
            }

        }
        composite.layout();
        // setContent comes after layout, so the content is laid out before the scroller sizes it.
        compositeScroll.setContent(composite);
        return compositeScroll;
    }

    protected Control createDialogArea(Composite parent)
    {
        // The parent is stored before building so a later Reset can rebuild into it.
        parentComposite = parent;
        return initializeUI(parentComposite);
    }

    protected void createButtonsForButtonBar(Composite parent)
    {
        // Reset is created before the inherited OK and Cancel buttons. Its id is the one
        // buttonPressed checks for.
        resetButton = createButton(parent, 0x3039, " Reset ", false);
        super.createButtonsForButtonBar(parent);
    }
}
