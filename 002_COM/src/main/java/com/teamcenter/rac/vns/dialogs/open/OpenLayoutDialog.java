/*
 * Builds a resizable dialog for picking a layout, with a tree of layouts on the left of a sash, an
 * image preview on the right, and options and two combos below. The tree viewer is fed by an inner
 * content provider that holds a fixed in-memory hierarchy of LayoutTreeItem objects. It is
 * labelled by an inner label provider and edited in place through a cell modifier. JFace builds
 * the dialog area before the button bar, and the button-bar hook then binds the viewer's single
 * selection to the preview image, the name label and the enabled state of both option buttons. The
 * "Show..." button opens ReferencedItemsListDialog.
 */
package com.teamcenter.rac.vns.dialogs.open;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.PojoObservables;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.wb.swt.ResourceManager;
import org.eclipse.wb.swt.SWTResourceManager;

public class OpenLayoutDialog extends Dialog {

	private Tree m_layoutTree;

	private Composite m_dialogContainer;

	private TreeViewer m_layoutTreeViewer;

	private SashForm sashForm;

	private Label m_lblLayoutImage;

	private Label m_lblLayoutName;

	private Button m_btnIncludeReferencedItems;

	private Button m_btnShowReferencesItems;
	private Group grpPreview;

	/**
	 * Create the dialog
	 * 
	 * @param parentShell
	 */
	public OpenLayoutDialog(Shell parentShell) {
		super(parentShell);
		// Dialog trim plus RESIZE lets the user enlarge the window; the sash grabs the extra space
		// in both directions through its GridData.
		setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE);
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createButtonsForButtonBar(final Composite parent) {
		// Cancel is created first, so it sits before OK in the bar; OK is made the default button.
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		// Bindings are made here because Dialog.createContents runs createDialogArea before
		// createButtonBar, so the viewer and every bound widget already exist. Binding any earlier
		// would meet unset fields.
		initDataBindings();
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(final Composite parent) {
		m_dialogContainer = (Composite) super.createDialogArea(parent);
		final GridLayout gridLayout = (GridLayout) m_dialogContainer.getLayout();
		// Tight 2-pixel margins and spacing leave most of the area to the sash and the option
		// rows.
		gridLayout.marginHeight = 2;
		gridLayout.marginWidth = 2;
		gridLayout.verticalSpacing = 2;

		sashForm = new SashForm(m_dialogContainer, SWT.BORDER);
		sashForm.setBackground(SWTResourceManager.getColor(SWT.COLOR_WHITE));
		sashForm.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		Composite treeContainer = new Composite(sashForm, SWT.NONE);

		// TreeColumnLayout sizes the columns from their ColumnPixelData, which is why the tree is
		// the only child of treeContainer.
		TreeColumnLayout treeColumnLayout = new TreeColumnLayout();
		treeContainer.setLayout(treeColumnLayout);

		m_layoutTree = new Tree(treeContainer, SWT.BORDER | SWT.FULL_SELECTION);
		m_layoutTree.setHeaderVisible(true);
		m_layoutTree.setLinesVisible(true);

		TreeColumn trclmnName = new TreeColumn(m_layoutTree, SWT.NONE);
		// 160 pixels plus platform trim, resizable by the user.
		treeColumnLayout.setColumnData(trclmnName, new ColumnPixelData(160, true, true));
		trclmnName.setText ("Layout Name");

		TreeColumn trclmnType = new TreeColumn(m_layoutTree, SWT.NONE);
		// Only the Type and Date columns are marked movable.
		trclmnType.setMoveable(true);
		treeColumnLayout.setColumnData(trclmnType, new ColumnPixelData(86, true, true));
		trclmnType.setText("Type");

		TreeColumn trclmnDateModified = new TreeColumn(m_layoutTree, SWT.NONE);
		trclmnDateModified.setMoveable(true);
		treeColumnLayout.setColumnData(trclmnDateModified, new ColumnPixelData(100, true, true));
		trclmnDateModified.setText ("Date Modified");

		m_layoutTreeViewer = new TreeViewer(m_layoutTree);
		// Property names in column order. The cell modifier gets these strings as its property
		// argument and uses them as LayoutTreeItem map keys, so they must match the keys the
		// item's setters write.
		m_layoutTreeViewer.setColumnProperties(new String [] {"name", "type", "dateTime"});
		// The sorter treats all elements as equal, so siblings keep the order the content provider
		// returns.
		m_layoutTreeViewer.setSorter(new IC_Sorter());
		// Three levels covers the whole sample tree: the root, its three children, and the layouts
		// under the two categories.
		m_layoutTreeViewer.setAutoExpandLevel(3);
		m_layoutTreeViewer.setLabelProvider(new IC_ViewerLabelProvider());
		m_layoutTreeViewer.setContentProvider(new IC_TreeContentProvider());
		
		// Editing is wired after the viewer has its providers; it needs the column properties set
		// above.
		setupEditingSupport(trclmnName, trclmnType, trclmnDateModified);

		TreeItem treeItem = new TreeItem(m_layoutTree, SWT.NONE);
		treeItem.setText("New Item");
		// Setting a non-null input makes the viewer ask the content provider for elements. The
		// provider ignores the input's value and always returns the root item.
		m_layoutTreeViewer.setInput("");

		grpPreview = new Group(sashForm, SWT.NONE);
		grpPreview.setForeground(SWTResourceManager.getColor(SWT.COLOR_BLUE));
		grpPreview.setText("Preview");
		GridLayout groupLayout = new GridLayout(1, false);
		groupLayout.verticalSpacing = 0;
		groupLayout.marginWidth = 0;
		groupLayout.marginHeight = 0;
		
		grpPreview.setLayout(groupLayout);

		m_lblLayoutImage = new Label(grpPreview, SWT.CENTER);
		m_lblLayoutImage.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		// The preview starts empty; the image binding fills it from the selected item.
		m_lblLayoutImage.setImage (null);

		m_lblLayoutName = new Label(grpPreview, SWT.NONE);
		m_lblLayoutName.setVisible(true);
		m_lblLayoutName.setAlignment(SWT.CENTER);
		GridData gd_lblNewLabel_1 = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		// Keeps the layout name label at least 100 pixels wide when the grid lays out.
		gd_lblNewLabel_1.minimumWidth = 100;
		m_lblLayoutName.setLayoutData(gd_lblNewLabel_1);
		
		// Weights are relative: 332 of 477 gives the tree about 70% of the sash width and the
		// preview about 30%.
		sashForm.setWeights(new int[] {332, 145});

		Group grpOptions = new Group(m_dialogContainer, SWT.NONE);
		grpOptions.setText("Options");
		grpOptions.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		grpOptions.setLayout(new GridLayout(2, false));

		m_btnIncludeReferencedItems = new Button(grpOptions, SWT.CHECK);
		// Starts disabled. Once initDataBindings runs, its enabled state follows whether the
		// selected item's type is Populated.
		m_btnIncludeReferencedItems.setEnabled(false);
		m_btnIncludeReferencedItems.setText("Include referenced items");

		m_btnShowReferencesItems = new Button(grpOptions, SWT.NONE);
		m_btnShowReferencesItems.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
			    // Opens on the shell active at click time. JFace windows block on open by default,
			    // so the next line runs only after that dialog closes.
			    ReferencedItemsListDialog	m_rld = new ReferencedItemsListDialog (event.display.getActiveShell());
			    m_rld.open ();
			    System.out.println ("We are here");
			}
		});
		// Like the checkbox, this is enabled only by the populated binding.
		m_btnShowReferencesItems.setEnabled(false);
		m_btnShowReferencesItems.setText("Show...");
		
		Composite composite = new Composite(m_dialogContainer, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		composite.setLayout(new GridLayout(2, false));

		Label lblLayout = new Label(composite, SWT.NONE);
		lblLayout.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false, 1, 1));
		lblLayout.setText("Layout");

		// Both combos are local variables with no items or listeners, so no other code in the
		// class reads them.
		Combo m_layoutCombo = new Combo(composite, SWT.NONE);
		m_layoutCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		Label lblFilter = new Label(composite, SWT.NONE);
		// GridLayout sets this label's bounds when the composite is laid out, replacing the values
		// given here.
		lblFilter.setBounds(0, 0, 49, 13);
		lblFilter.setText("Filter");

		Combo m_filterCombo = new Combo(composite, SWT.NONE);
		m_filterCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		m_filterCombo.setBounds(0, 0, 93, 21);

		return m_dialogContainer;
	}

	/**
	 * Return the initial size of the dialog
	 */
	@Override
	protected Point getInitialSize() {
		// Width then height in pixels, used when the dialog first opens.
		return new Point(599, 374);
	}
	
	private void setupEditingSupport(TreeColumn nameColumn, TreeColumn typeColumn, TreeColumn dateColumn) {
	    // combo item order matches the indices used by IC_CellModifier
	    m_layoutTreeViewer.setCellEditors (new CellEditor [] {new TextCellEditor (m_layoutTree), 
	                                                         new ComboBoxCellEditor (m_layoutTree, new String [] {"Category", "Template", "Populated"}), 
	                                                         new TextCellEditor (m_layoutTree)});
	    m_layoutTreeViewer.setCellModifier (new IC_CellModifier ());
	}
	
	protected DataBindingContext initDataBindings() {
		// Each binding pairs a widget attribute with a property of whatever LayoutTreeItem is
		// currently selected, observed through observeDetailValue on the single selection. For
		// example, selecting Layout_01.01 shows its preview image and name and enables both option
		// buttons because its type is Populated. Selecting Category_01 clears the image, since its
		// preview is null, and disables both buttons.
		DataBindingContext bindingContext = new DataBindingContext();
		IObservableValue observeImageLblNewLabel = PojoObservables.observeDetailValue(ViewersObservables.observeSingleSelection(m_layoutTreeViewer), "image", Image.class);
		IObservableValue swtLblObserveImageObserveWidget = SWTObservables.observeImage(m_lblLayoutImage);
		bindingContext.bindValue(observeImageLblNewLabel, swtLblObserveImageObserveWidget, null, null);
		IObservableValue observeTextLblLayoutNameObserveWidget = SWTObservables.observeText(m_lblLayoutName);
		IObservableValue observeNameLayoutTreeViewerObserveSingleSelection = PojoObservables.observeDetailValue(ViewersObservables.observeSingleSelection(m_layoutTreeViewer), "name", String.class);
		bindingContext.bindValue(observeNameLayoutTreeViewerObserveSingleSelection, observeTextLblLayoutNameObserveWidget, null, null);
		IObservableValue observeEnabledBtnIncludeOwnersObserveWidget = SWTObservables.observeEnabled(m_btnIncludeReferencedItems);
		// The "populated" property is read through isPopulated by JavaBeans naming for boolean
		// getters.
		IObservableValue observePopulatedLayoutTreeViewerObserveSingleSelection = PojoObservables.observeDetailValue(ViewersObservables.observeSingleSelection(m_layoutTreeViewer), "populated", boolean.class);
		bindingContext.bindValue(observeEnabledBtnIncludeOwnersObserveWidget, observePopulatedLayoutTreeViewerObserveSingleSelection, null, null);
		IObservableValue observeEnabledBtnNewButtonObserveWidget = SWTObservables.observeEnabled(m_btnShowReferencesItems);
		IObservableValue observePopulatedLayoutTreeViewerObserveSingleSelection_1 = PojoObservables.observeDetailValue(ViewersObservables.observeSingleSelection(m_layoutTreeViewer), "populated", boolean.class);
		bindingContext.bindValue(observeEnabledBtnNewButtonObserveWidget, observePopulatedLayoutTreeViewerObserveSingleSelection_1, null, null);

		return bindingContext;
	}
	
	/**
	 * Converts between the item's type string and the combo index on the way into the editor and
	 * back out, and writes edited text straight into the item's map.
	 */
	private class IC_CellModifier implements ICellModifier {
	    
	    public IC_CellModifier () {
	        
	    }
        public boolean canModify (Object element, String property) {
            // Every cell of every row is editable, category rows included.
            return true;
        }

        public Object getValue (Object element, String property) {
            if (element instanceof LayoutTreeItem) {
                Object value = ((LayoutTreeItem)element).getProperty (property);
                // The combo editor works with indices, so the type string becomes its position in
                // the combo list; for example "Template" becomes 1. A type outside the three names
                // falls through and its raw string is returned.
                if (property.equals ("type")) {
                    String typeName = (String)value;
                    if (typeName.equals("Category")) {
                        return 0;
                    } else if (typeName.equals("Template")) {
                        return 1;
                    } else if (typeName.equals("Populated")) {
                        return 2;
                    }
                }
                // Name and date are returned as stored, which is the String the text editors
                // expect.
                return ((LayoutTreeItem)element).getProperty (property);
            }
            
            return null;
        }

        public void modify (Object element, String property, Object value) {
            Object temp = null;
            // JFace passes the tree's widget item here rather than the model element it passes to
            // getValue, so the LayoutTreeItem is taken from the item's data.
            if (element instanceof TreeItem) {
                temp = ((TreeItem)element).getData ();
                if (temp instanceof LayoutTreeItem) {
                    if (property.equals ("type")) {
                        // The index is mapped back to its name; any other index leaves the type as
                        // it was.
                        switch ((Integer)value) {
                            case 0: ((LayoutTreeItem)temp).setProperty (property, "Category"); break;
                            case 1: ((LayoutTreeItem)temp).setProperty (property, "Template"); break;
                            case 2: ((LayoutTreeItem)temp).setProperty (property, "Populated"); break;
                        }
                    } else {
                        ((LayoutTreeItem)temp).setProperty (property, value);
                    }
                    // Redraws that row's labels; a null property list means every column is
                    // refreshed.
                    m_layoutTreeViewer.update (temp, null);
                }
            }
        }
	    
	}
	
	/**
	 * Supplies the icon for the first column and text for each column from the item's map.
	 */
	private static class IC_ViewerLabelProvider implements ILabelProvider, ITableLabelProvider {
        
        private String [] m_colPropName;
        
        public IC_ViewerLabelProvider () {
            // Same order as the viewer's column properties, so a column index selects the matching
            // map key.
            m_colPropName = new String [] {"name", "type", "dateTime"};
        }
        
        public void addListener (ILabelProviderListener listener) {            
        }

        public void dispose () {            
        }

        public boolean isLabelProperty (Object element, String property) {
            return true;
        }

        public void removeListener (ILabelProviderListener listener) {
        }

        public Image getColumnImage (Object element, int columnIndex) {
            if (element instanceof LayoutTreeItem) {
                if (columnIndex == 0) {
                    return ((LayoutTreeItem)element).getIconImage ();
                }
            }
            return null;
        }

        public String getColumnText (Object element, int columnIndex) {
            if (element instanceof LayoutTreeItem) {
                // The column index picks the key; for example, column 2 shows the item's dateTime
                // value.
                return (String)((LayoutTreeItem)element).getProperty (m_colPropName [columnIndex]);
            } else if (columnIndex == 0) {
                return element.toString ();
            }
            // Elements that are not items show their string form in column 0 and the column number
            // elsewhere, so "2" appears in the date column.
            return Integer.toString (columnIndex);
        }

        public Image getImage (Object element) {
            if (element instanceof LayoutTreeItem) {
                return ((LayoutTreeItem)element).getIconImage ();
            }
            return null;
        }

        public String getText (Object element) {
            if (element instanceof LayoutTreeItem) {
                return ((LayoutTreeItem)element).getName ();
            }
            
            return element.toString ();
        }
	    
	}
	
	/**
	 * Serves a fixed tree built from nine LayoutTreeItem objects. Parent items hold child names,
	 * and this provider turns those names back into items through its map.
	 */
	private static class IC_TreeContentProvider implements ITreeContentProvider {
        
        /**
         * Items keyed by name. Children are resolved through this map, so names must be unique; a
         * repeated name would replace the earlier item.
         */
        private Map<String, LayoutTreeItem> m_map;

        public IC_TreeContentProvider () {
            m_map = new HashMap<String, LayoutTreeItem> ();
            
            Image iconCategoryImage = ResourceManager.getPluginImage("com.teamcenter.rac.grb", "icons/sample.gif");
            Image iconTemplateImage = ResourceManager.getPluginImage("com.teamcenter.rac.grb", "icons/thumbnail_2d_16.png");
            Image iconPopulatedImage = ResourceManager.getPluginImage("com.teamcenter.rac.bom.ui", "icons/bomline_16.png");
            
            // Three preview images are shared between items; the Populated and Template layouts
            // reuse them.
            Image layoutImage01 = ResourceManager.getPluginImage ("com.teamcenter.rac.vns", "icons/layout_previews/Layout_01.bmp");
            Image layoutImage02 = ResourceManager.getPluginImage ("com.teamcenter.rac.vns", "icons/layout_previews/Layout_02.bmp");
            Image layoutImage03 = ResourceManager.getPluginImage ("com.teamcenter.rac.vns", "icons/layout_previews/Layout_03.bmp");
            
            // Arguments run name, type, date, icon, preview. Categories get no preview, so
            // selecting one empties the preview label.
            LayoutTreeItem item01 = new LayoutTreeItem ("Local Layouts", "Category", "2009-01-01", iconCategoryImage, null);
            LayoutTreeItem item02 = new LayoutTreeItem ("Layout_01", "Template", "2009-02-15", iconTemplateImage, layoutImage01);
            LayoutTreeItem item03 = new LayoutTreeItem ("Category_01", "Category", "2009-03-15", iconCategoryImage, null);
            LayoutTreeItem item04 = new LayoutTreeItem ("Layout_01.01", "Populated", "2009-04-01", iconPopulatedImage, layoutImage02);
            LayoutTreeItem item05 = new LayoutTreeItem ("Layout_01.02", "Populated", "2009-05-25", iconPopulatedImage, layoutImage03);
            LayoutTreeItem item07 = new LayoutTreeItem ("Category_02", "Category", "2009-06-29", iconCategoryImage, null);
            // second set of items
            LayoutTreeItem item08 = new LayoutTreeItem ("Layout_02.01", "Populated", "2009-04-01", iconPopulatedImage, layoutImage02);            
            LayoutTreeItem item09 = new LayoutTreeItem ("Layout_02.02", "Template", "2009-05-25", iconTemplateImage, layoutImage03);            
            LayoutTreeItem item10 = new LayoutTreeItem ("Layout_02.03", "Populated", "2009-05-25", iconPopulatedImage, layoutImage03);
            
            // The resulting tree is Local Layouts above Layout_01, Category_01 and Category_02.
            // Category_01 holds two Populated layouts, and Category_02 holds Layout_02.01, 02.02
            // and 02.03.
            item01.addChildName (item02.getName ());
            item01.addChildName (item03.getName ());
            item01.addChildName (item07.getName ());
            
            item03.addChildName (item04.getName ());
            item03.addChildName (item05.getName ());
            
            item07.addChildName (item08.getName ());
            item07.addChildName (item09.getName ());
            item07.addChildName (item10.getName ());
            
            m_map.put (item01.getName (), item01);
            m_map.put (item02.getName (), item02);            
            m_map.put (item03.getName (), item03);
            m_map.put (item04.getName (), item04);
            m_map.put (item05.getName (), item05);
            m_map.put (item07.getName (), item07);
            m_map.put (item08.getName (), item08);
            m_map.put (item09.getName (), item09);
            m_map.put (item10.getName (), item10);
        }
        
        public void dispose () {
            
        }

        public Object [] getChildren (Object parentElement) {
            if (parentElement instanceof LayoutTreeItem) {
                String [] children = ((LayoutTreeItem)parentElement).getChildNames ();
                List<LayoutTreeItem> list = new ArrayList<LayoutTreeItem> ();
                for (String name : children) {
                    // A child name that is not in the map adds a null entry.
                    list.add (m_map.get (name));
                }
                return list.toArray ();
            }
            // Any element that is not an item gets every stored item as its children.
            return m_map.values ().toArray ();
        }

        public Object [] getElements (Object inputElement) {
            // The input is ignored; the single root is always the "Local Layouts" item.
            return new Object [] {m_map.get ("Local Layouts")};
        }

        public Object getParent (Object element) {
            // No parent links are kept, so every element reports no parent.
            return null;
        }

        public boolean hasChildren (Object element) {
            // Derived from getChildren, so an item with no child names reports false and shows no
            // expand arrow.
            if (getChildren (element).length > 0) {
                return true;
            }
            return false;
        }

        public void inputChanged (Viewer viewer, Object oldInput, Object newInput) {
            
        }
	    
	}
	
	private static class IC_Sorter extends ViewerSorter {
        
        public IC_Sorter () {
            
        }

        public int compare (Viewer viewer, Object e1, Object e2) {
            // Reporting every pair as equal keeps the content provider's order.
            return 0;
        }
	    
	}
}
