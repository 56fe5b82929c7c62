/*
 * Builds the wizard page where publishing classes and their types are bound to named templates,
 * and keeps each binding as per-item selection state. createControl must run first: it makes the
 * adapters, the template button list and the tree, and the tree is filled from the class-list
 * preference. Every tree item carries a Vector of Booleans in which slot j mirrors radio button j
 * in templateButtons. The template buttons are created lazily on the first tree selection, and
 * each new button appends a false slot to every item. Clicking a radio writes into the selected
 * items' slots, and selecting an item copies its slots back onto the radios.
 */
package com.teamcenter.rac.publish.publishbatch;

import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.TypesLoader;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Provide GUI control to the Create Types Templates SWT wizard page.
 */
public class TypesTemplatesPageControl extends PublishBatchControl
{
    /**
     * Preference name whose string array lists the classes shown as root items of the tree.
     */
    public final String TCPUBLISH_BATCH_CLASSES = "TCPUBLISH_BATCH_CLASSES"; 
    Composite parent;
    TypesTemplatesPageAdapters typesTemplatesAdapters;
    Tree tree;
    /**
     * Radio buttons in creation order; a button's index here is the slot index it owns in every
     * tree item's Boolean Vector.
     */
    Vector<Button> templateButtons;
    Group templatesGroup;
    TypesTemplatesPageAdapters.TemplateSelectedButtonAdapter createTemplateSelectedButtonAdapter;
    Registry reg;

	/**
	 * Constructor
	 * 
	 */
	public TypesTemplatesPageControl(PublishBatchWizardPage thePage)
	{
		super(thePage);
		// Registry for this control's own labels, such as the tree group label and the clear
		// button text; other labels come from the wizard's registry.
		reg  = Registry.getRegistry(this);
	}

   	/**
	 * Creates the controls for this wizard page.
	 * 
	 * @param parent the parent control composite.
	 */
	public void createControl(Composite parent)
	{
	    this.parent = parent;
	    
        // Register the adapters for this page
		typesTemplatesAdapters  = new TypesTemplatesPageAdapters(this);
		
		// Must exist before any template button is added, because addTemplateButton and the tree
		// adapters index into it.
		templateButtons = new Vector<Button>();
		createTemplateSelectedButtonAdapter = typesTemplatesAdapters.createTemplateSelectedButtonAdapter();
		
        // Create classes and types tree
	    createTypesGroupControls();
	    // Runs after the tree group so that the bind/add row is laid out after the tree and
	    // templates groups in the two-column parent grid.
	    createAddTemplateBindButtonControls();	    
	}
	
	public void checkTemplates(TreeItem treeItem)
	{
		// Reads the item's slot Vector. Slot j decides radio j: true selects it, false clears it,
		// and a failed read or cast clears it in the catch. For example, slots [false, true]
		// select only the second radio.
		Vector vartemp = (Vector)treeItem.getData();
		for(int j=0;j<vartemp.size();j++)
		{
			try
			{
				if(((Boolean) vartemp.get(j)))
				{
					templateButtons.get(j).setSelection(true);
				}
				else
				{
					templateButtons.get(j).setSelection(false);
				}
			}
			catch (Exception E) 
			{               
				templateButtons.get(j).setSelection(false);
			}	
		}
	}
	
	/**
	 * Stores one radio's new state in slot index of every currently selected tree item, so
	 * multi-selection applies the same choice to all of them. index comes from
	 * templateButtons.indexOf on the clicked button.
	 */
	public void setClassTemplateButtons(int index, boolean selected)
	{
		TreeItem treeItems[] = tree.getSelection();
		
		for(int i = 0; i < treeItems.length; i++)
		{
			TreeItem item = treeItems[i];
			Vector vartemp=(Vector)item.getData();
			vartemp.set(index,selected);
		}
	}
    
    
    /**
     * Creates the left group control for this wizard page.
     * 
     */
    private void createTypesGroupControls()
    {
        int width = 800;
        int height = 200;        

        // Set the overall grid layout of the parent
        GridLayout gl = new GridLayout();
        // The layout is attached before numColumns is set; GridLayout reads its fields at layout
        // time, so the two columns still apply.
        parent.setLayout(gl);
        gl.numColumns = 2;
        gl.verticalSpacing = 9;

        // Set the form data including layout data for the group control
        String strLabel = reg.getString("page3TypesTree.LABEL");
        GridLayout gl1 = new GridLayout();
        Group group = super.createGroup(parent, gl1,
                         GridData.FILL_VERTICAL, strLabel, 25, 25, width, height, SWT.NONE);
                
        // Set the form data including layout layout new Tree object
        tree = new Tree(group, SWT.BORDER | SWT.MULTI);

        GridData gd = new GridData();
        gd.grabExcessHorizontalSpace = true;
        gd.horizontalAlignment = GridData.FILL;
        gd.grabExcessVerticalSpace = true;
        gd.verticalAlignment = GridData.FILL;
        tree.setLayoutData(gd);

        // Widens each measured row by the item's image width plus a 2-pixel gap, leaving room for
        // the icon drawn in the PaintItem handler.
        tree.addListener(SWT.MeasureItem, new Listener() {
            public void handleEvent(Event event)
            {
                TreeItem treeItem = (TreeItem) event.item;                 
                Image image = treeItem.getImage();
                    
                if (image != null)
                    event.width = event.width + image.getBounds().width + 2;   
            }
        });

        tree.addListener(SWT.PaintItem, new Listener() {
            public void handleEvent(Event event)
            {
                TreeItem treeItem = (TreeItem) event.item;                

                Image image = treeItem.getImage();                                                
                if (image != null)
                {
                    // Draws the icon after the measured cell plus a 2-pixel gap and centres it
                    // vertically. For example, with an item height of 20 and an image height of
                    // 16, y = event.y + (20 - 16) / 2 = event.y + 2.
                    int newEventX = event.x + event.width + 2;
                    int tree_ItemHeight = tree.getItemHeight();
                    int imageHeight = image.getBounds().height;
                    int y = event.y + (tree_ItemHeight - imageHeight) / 2;
                    event.gc.drawImage(image, newEventX, y); 
                }
            }
        });

        // Register the adapters for this page for the selection of the tree categories
        TypesTemplatesPageAdapters.ClassTypeTreeAdapter classTypeTreeAdapter = typesTemplatesAdapters.classTypeTreeAdapter();
        // Selecting an item triggers lazy creation of the template radios and then loads that
        // item's slots into them through checkTemplates.
        tree.addSelectionListener(classTypeTreeAdapter);

        // Set visible and bold the tree columns.
        // Create "Classes and Types" Column
        tree.setHeaderVisible(true);
        TreeColumn treeColumn0 = new TreeColumn(tree, SWT.LEFT);
        treeColumn0.setText("Classes and Types");
        treeColumn0.setWidth(200);

        // Provide a group control for templates
        GridLayout gl2 = new GridLayout();
   		String strTemplatesLabel = thePage.getWizard().getRegistry().getString("page3TemplatesList.LABEL");
        
        templatesGroup = super.createGroup(parent, gl2,
                GridData.FILL_VERTICAL, strTemplatesLabel,
                 25, 25,                 
                 400, height,   // The width and height
                 SWT.NONE);
        
        // Create the templateButtonAdapter
        createTemplateSelectedButtonAdapter = typesTemplatesAdapters.createTemplateSelectedButtonAdapter();

        // Filled last, after the templates group exists, so the tree is populated only once both
        // groups are laid out.
        createTreeItemControls();
    }
        
    private void createTreeItemControls()
    {
        Map<String, TypesResponse> responseMap = new HashMap<String, TypesResponse>();
        
        // Each class name in the preference becomes one root item, with the types loaded for that
        // class as its children.
        String[] theClasses = thePage.getWizard().getPreferences().getStringArray(
                0, TCPUBLISH_BATCH_CLASSES);

        for(int i = 0; i < theClasses.length; i++)
        {
            TypesResponse response = new TypesResponse();
            response.iconsMap = new HashMap<DisplayTypeInfo, Icon>();
            
            try {
                // Types are loaded per class. If loading fails, the error is posted and that class
                // gets no tree item, while the other classes still load.
                response.types = TypesLoader.loadClassTypesWithIcons(thePage.getWizard().getSession(), theClasses[i],
                        null, response.iconsMap);
                responseMap.put(theClasses[i], response);
            } 
            catch(Exception e) 
            {
                MessageBox.post(e);
            }    
        }
        
        // Iterates the HashMap's key set, so root items follow hash order rather than the order in
        // the preference.
        for(String clas : responseMap.keySet())
        {
            TreeItem tempTreeItem = new TreeItem(tree, SWT.NONE);
            tempTreeItem.setText(clas);
            Vector<Object> tempvector = new Vector<Object>();
            // Root items get an empty slot Vector too, so addTemplateButton and checkTemplates
            // treat roots and types alike.
            tempTreeItem.setData(tempvector);

            for(DisplayTypeInfo object : responseMap.get(clas).types)
            {
                TreeItem typeTemp = new TreeItem(tempTreeItem, SWT.NONE);
                String objectName = object.getDisplayTypeName();
                typeTemp.setText(objectName);

                Vector<Object> vartemp = new Vector<Object>();
                typeTemp.setData(vartemp);
                // The child's icon is looked up by its display type name and drawn by the custom
                // PaintItem listener.
                Image image = TCTypeRenderer.getTypeImage(objectName, null);
                typeTemp.setImage(0, image);
            }
        } 
    }
        
    /**
     * Adds a radio to the templates group and appends one false slot to every root and child item,
     * so slot count stays equal to the button count. Items below the second tree level get no
     * slot.
     */
    public void addTemplateButton(String templateName)
    {
    	Button button = super.createButton(templatesGroup, SWT.RADIO, createTemplateSelectedButtonAdapter,
                                    templateName, 25, 25, 160, 25);
    	templateButtons.add(button);

    	// update the tree histories
    	TreeItem[] rootTreeItems = tree.getItems();
    	for(int i = 0; i < rootTreeItems.length; i++)
    	{
    		// get the root tree item vector history
    		TreeItem treeItem = rootTreeItems[i];
    		Vector vartemp = (Vector) treeItem.getData();
    		vartemp.add(new Boolean(false));

    		// get the sub tree items for the root item
        	int numSubItems = treeItem.getItemCount();
        	if(numSubItems > 0)
        	{
        		TreeItem[] subTreeItems = treeItem.getItems();
            	for(int j = 0; j < numSubItems; j++)
            	{
            		vartemp = (Vector) subTreeItems[j].getData();
            		vartemp.add(new Boolean(false));
            	}
        	}
    	}
    }
    
    /**
     * Creates the right group control for this wizard page.
     * 
     */
    public void createTemplatesGroupControls()
    {   
        // Add new buttons for each template defined in the preference
        String prefKey = new StringBuilder("TCPUBLISH_BATCH_")
        								.append(thePage.getWizard().getModel().getPublishRole())
        								.append("_PAGE_TEMPLATES").toString();
        
        // The key embeds the model's publish role, e.g. a role R gives
        // TCPUBLISH_BATCH_R_PAGE_TEMPLATES; an empty array adds no radios.
        String[] templateLabels = thePage.getWizard().getPreferences().getStringArray(
                0, prefKey);

        for(int i = 0; i < templateLabels.length; i++)
        {
            addTemplateButton(templateLabels[i]);
        }
        
        Button clearButton = new Button(templatesGroup, SWT.PUSH);
        clearButton.setText(reg.getString("clearButton.TEXT"));
        
        // The clear action deselects the first selected radio and then removes the selected tree
        // items' bindings from the model.
        clearButton.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent event)
			{
			    // uncheck the selected template name
				int size = templateButtons.size();
	        	for(int x = 0; x < size; x++)
	        	{        		
	        		// look fot the selected template button
	        		Button button = templateButtons.get(x);
	        		if(button.getSelection())
	        		{
	        			button.setSelection(false);
	        			// Firing Selection by hand runs the radio's TemplateSelectedButtonAdapter,
	        			// which writes false into that slot for the selected tree items;
	        			// setSelection alone sends no event.
	        			button.notifyListeners(SWT.Selection, null);
	        			break;
	        		}
	        	}
	        	
				// remove the selected classType name from the model
				TreeItem treeItems[] = tree.getSelection(); 	        		
				for(int i = 0; i < treeItems.length; i++)
	    		{
					TreeItem tempTreeItem1 = treeItems[i];
	        		// Bindings are keyed by the item's displayed text, the same key the bind
	        		// adapter uses when adding to the create-template map.
	        		getModel().removeFromTemplateMap(tempTreeItem1.getText());

	        		// remove the histories
					Vector vec = (Vector)treeItems[i].getData();
					for(int j=0;j<vec.size();j++)
					{
						if((Boolean)vec.get(j))
						{
							// Clears only the first true slot, which matches the single selected
							// radio of a radio group.
							vec.set(j, new Boolean(false));
							break;
						}
					}
	        	}
				// Marks the page complete again once the bindings have changed.
				typesTemplatesAdapters.setComplete();
			}
        });
        
        // Packs and repaints the group so radios created after the first layout pass become
        // visible.
        templatesGroup.pack(true);
        templatesGroup.update();       
    }

    /**
     * Create the buttons for adding portfolio templates, etc.
     */
    private void createAddTemplateBindButtonControls()
    {
        int width = 400;
        int height = 200;              

        // Set the group
        GridLayout gl = new GridLayout();
        Group groupLocal = super.createGroup(parent, gl, GridData.FILL_HORIZONTAL, "",
                 25, 25,                 
                 width, height,   // The width and height
                 2);
        // The row holds the bind button, the add-template button, the dataset-name label and text
        // box.
        Composite composite = new Composite(groupLocal, SWT.NONE);
        GridLayout gl_composite = new GridLayout();
        composite.setLayout(gl_composite);
        gl_composite.numColumns = 5;

        String strLabel = thePage.getWizard().getRegistry().getString("page3BindTemplateButton.LABEL");
        
        super.createButton(composite, SWT.PUSH, typesTemplatesAdapters.createBindTemplateButtonAdapter(),
        		strLabel, 25, 25, 160, 25);

        strLabel = thePage.getWizard().getRegistry().getString("page3AddTemplateButton.LABEL");

        super.createButton(composite, SWT.PUSH, typesTemplatesAdapters.createAddTemplateButtonAdapter(),
        		strLabel, 25, 25, 160, 25);        
        
        TypesTemplatesPageAdapters.TemplateNameTextBoxAdapter 
        templateNameTextBoxAdapter = typesTemplatesAdapters.createTemplateNameTextBoxAdapter();

        Label label1 = new Label(composite, SWT.NONE);
        label1.setText(thePage.getWizard().getRegistry().getString("page3CreateDatasetNameBox.LABEL"));

        Text textBox = new Text(composite, SWT.SINGLE | SWT.BORDER);
        // Prefilled before the listeners are attached, so this placeholder does not reach the
        // model's dataset name; later edits do.
        textBox.setText("                                                                    ");

        // Caps the dataset name at 128 characters.
        textBox.setTextLimit(128);
		// Enter (default selection) and each edit both push the current text into the model's
		// create-dataset name.
		textBox.addSelectionListener(templateNameTextBoxAdapter);
        textBox.addModifyListener(templateNameTextBoxAdapter);
	}
    
 	
    /**
     * Saves the current radio labels, in button order, under the role-specific templates key. The
     * wizard page calls it from canFlipToNextPage, so templates added through the dialog persist.
     */
    public void writeTemplatePreferences()
 	{
    	// update the pref store with the current set of defined templates
        String prefKey = new StringBuilder("TCPUBLISH_BATCH_")
        								.append(thePage.getWizard().getModel().getPublishRole())
										.append("_PAGE_TEMPLATES").toString();

 		String[] templates = new String[templateButtons.size()];
 		for(int i = 0; i < templateButtons.size(); i++)
 			templates[i] = templateButtons.get(i).getText();
  	
		// With no buttons, for example before the tree was ever selected, nothing is written and
		// the stored list stays as it was.
		if (templates.length > 0) {
			try {
				thePage.getWizard().getPreferences()
						.setStringArray(1, prefKey, templates);
			} catch (Exception E) {
				MessageBox.post(E);
			}
		}
 	}

    /**
     * Inner class used to facilitate the search 
     * for types, and icons and store them,
     * including their mappings.
     */
    private final class TypesResponse
    {
        /**
         * Filled by TypesLoader for one class and used to create that class's child tree items.
         */
        public List<DisplayTypeInfo> types;
        public Map<DisplayTypeInfo, Icon> iconsMap;
    }
}
