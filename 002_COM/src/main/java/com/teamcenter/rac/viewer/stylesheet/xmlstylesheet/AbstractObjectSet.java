/*
 * Base for a stylesheet element that shows a set of objects through one of several interchangeable
 * displays. initialize reads the default display, sort property and direction from the node,
 * falling back to listDisplay, object_string and ascending. It then sorts child elements into
 * displays and a command set and makes sure a default display exists. render restores the display
 * last chosen for the same key from a map shared by all instances, then draws the command bar and
 * switch buttons, has the subclass draw the current display and refreshes commands. Switching
 * displays disposes the old one, carries the selection over and records the choice in that map.
 */
package com.teamcenter.rac.viewer.stylesheet.xmlstylesheet;

import com.teamcenter.rac.common.TCDnDHelper;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;
import com.teamcenter.rac.viewer.stylesheet.viewer.XMLStylesheetHelper;
import com.teamcenter.rac.viewer.thumbnail.ThumbnailUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.w3c.dom.Node;

public abstract class AbstractObjectSet extends XMLStylesheetElement
{
    private String sortBy;
    private String sortDirection;
	private ArrayList<AbstractDisplay> displayList;
	private AbstractDisplay defaultDisplay;
	private String defaultDisplayType;
	private CommandSet actionList;
	protected AbstractDisplay currentDisplay;
	protected FormToolkit toolkit;
	protected Composite composite;
	protected LinkedHashSet<String> propertyList;
	/**
	 * Static across all object sets, it maps the key from XMLStylesheetHelper.constructKey for a
	 * component and set to the name of the display last chosen. The choice is therefore remembered
	 * across re-renders for as long as the class is loaded.
	 */
	private static HashMap<String, String> objectSetDisplayMap = new HashMap<String, String>();
	private final Registry registry;
	/**
	 * Starts true and is only read or written through setDisplayState and getDisplayState.
	 */
	private boolean m_displayState;

	public AbstractObjectSet()
	{
		displayList = new ArrayList<AbstractDisplay>();
		propertyList = new LinkedHashSet<String>();
		registry = Registry.getRegistry(this);
		m_displayState = true;
	}

	@Override
	public void initialize(StylesheetRenderingViewer viewer, TCComponent tccomponent, IBOCreateDefinition createDef, Node node)
	{
		super.initialize(viewer, tccomponent, createDef, node);
		defaultDisplayType = XMLStylesheetHelper.getAttribute(node, "defaultdisplay");
        // A thumbnail default is replaced with listDisplay when ThumbnailUtil reports that
        // thumbnails are not shown in the UI.
        if ("thumbnailDisplay".equalsIgnoreCase(defaultDisplayType) && !ThumbnailUtil.getInstance().displayThumbailInUI()) {
            defaultDisplayType = "listDisplay";
        }
		if(defaultDisplayType == null || defaultDisplayType.length() == 0)
		{
			defaultDisplayType = "listDisplay";
		}
		sortBy = XMLStylesheetHelper.getAttribute(node, "sortby");
		if(sortBy == null || sortBy.length() == 0)
		{
		    sortBy = "object_string";
		}
		sortDirection = XMLStylesheetHelper.getAttribute(node, "sortdirection");
		if(sortDirection == null || sortDirection.length() == 0)
        {
		    sortDirection = "ascending";
        }
		// Each display child is registered and its property names are merged into propertyList,
		// which keeps first-seen order and drops duplicates. Command children go into a CommandSet
		// that is created on first use with this set as parent and a null node.
		Iterator<XMLStylesheetElement> iterator = childElements.iterator();
		do
		{
			if(!iterator.hasNext())
				break;
			XMLStylesheetElement xmlstylesheetelement = iterator.next();
			if(xmlstylesheetelement instanceof AbstractDisplay)
			{
				addDisplay((AbstractDisplay)xmlstylesheetelement);
				String as[] = ((AbstractDisplay)xmlstylesheetelement).getPropertyNames();
				String as1[] = as;
				int i = as1.length;
				for(int j = 0; j < i; j++)
				{
					String s = as1[j];
					propertyList.add(s);
				}

			} else
			if(xmlstylesheetelement instanceof Command)
			{
				if(actionList == null)
				{
					actionList = new CommandSet();
					actionList.parentElement = this;
					actionList.initialize(getViewer(), component, createDef, null);
				}
				actionList.addChildElement(xmlstylesheetelement);
			}
		} while(true);
		// The commands leave this element's children and are then held only by the command set.
		if(actionList != null)
			childElements.removeAll(actionList.getChildElements());
		// When no enabled display was found, a ListDisplay built with a null node becomes the
		// default directly.
		if(displayList.size() == 0)
		{
			ListDisplay listdisplay = new ListDisplay();
			listdisplay.initialize(getViewer(), component, createDef, null);
			addDisplay(listdisplay);
			defaultDisplay = listdisplay;
		}
		// Falls back to the first listed display; since defaultDisplayType was given a value
		// above, the warning is logged every time this branch runs.
		if(defaultDisplay == null)
		{
			defaultDisplay = displayList.get(0);
			if(defaultDisplayType != null && !defaultDisplayType.isEmpty())
				Logger.getLogger(AbstractObjectSet.class).warn((new StringBuilder("Default display [")).append(defaultDisplayType).append("] is not found. ").toString());
		}
		currentDisplay = defaultDisplay;
	}

	/**
	 * Pushes the set's sort settings into the display. The default is chosen before the enabled
	 * check, so a disabled display can still become the default.
	 */
	private void addDisplay(AbstractDisplay abstractdisplay)
	{
	    abstractdisplay.setSortBy(sortBy);
	    abstractdisplay.setSortDirection(sortDirection);
		if(defaultDisplay == null && abstractdisplay.isDefault(defaultDisplayType))
			defaultDisplay = abstractdisplay;
		if(abstractdisplay.isDisplayEnabled())
		{
		    displayList.add(abstractdisplay);
		}
	}

	@Override
	public void render(final FormToolkit toolkit, Composite parent)
	{
		this.toolkit = toolkit;
		composite = this.toolkit.createComposite(parent, 0);
		GridLayout gridLayout = createTightGridLayout(1, false);
		composite.setLayout(gridLayout);
		composite.setLayoutData(new GridData(4, 4, true, true));
		String key = XMLStylesheetHelper.constructKey(component, this);
		// When a name was remembered for this key, the display with that name becomes current (the
		// last match wins); if none matches, the initial display stays. Otherwise the initial
		// display's name is recorded.
		if(objectSetDisplayMap.containsKey(key)) {
            for(AbstractDisplay abstractdisplay : displayList) {
                if(abstractdisplay.getName().equals(objectSetDisplayMap.get(key))) {
                    currentDisplay = abstractdisplay;
                }
            }
        } else {
            objectSetDisplayMap.put(key, currentDisplay.getName());
        }
		renderActions();
		renderCurrentDisplay();
		postRenderActions();
		// addDropSupport is an empty hook here and runs only when TCDnDHelper reports drag and
		// drop as enabled.
		if (TCDnDHelper.isDragDropEnabled()) {
		    addDropSupport();
		}
	}

    /**
     * Add drop support  
     */   
    protected void addDropSupport()
    {
    	// Sub class to override
    }

	@Override
	public void dispose() {
	    // Only the current display is disposed here; a display is disposed when the user switches
	    // away from it.
	    if(currentDisplay != null)
	    {
	        currentDisplay.dispose();
	    }
		super.dispose();
	}

	private void renderActions() {
		// The bar appears only with more than one display or with commands. Example: three
		// displays plus commands give two columns, commands first and then the right-aligned
		// switch buttons.
		if (displayList.size() > 1 || actionList != null) {
			Composite composite1 = toolkit.createComposite(composite, 0);
			numColumns = 0;
			if (displayList.size() > 1) {
				numColumns++;
			}
			if (actionList != null) {
				numColumns++;
			}
			composite1.setLayout(createTightGridLayout(numColumns, false));
			composite1
					.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
			if (actionList != null) {
				actionList.render(toolkit, composite1);
			}
			if (displayList.size() > 1) {
				Composite composite2 = toolkit.createComposite(composite1, 0);
				RowLayout rowlayout = new RowLayout();
				rowlayout.marginHeight = 0;
				composite2.setLayout(rowlayout);
				composite2.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, true, false));
				for (AbstractDisplay abstractdisplay : displayList) {
					// Each button shows the display's registry icon, or its name when no image is
					// found, and keeps the display in its data for the listener.
					Button button = new Button(composite2, SWT.NONE);
					Image image = registry.getImage(abstractdisplay
							.getIconKey());
					if (image != null) {
						button.setImage(image);
					} else {
						button.setText(abstractdisplay.getName());
					}
					button.setToolTipText(abstractdisplay.getName());
					button.setData(abstractdisplay);
					button.pack();
					button.addSelectionListener(new SelectionAdapter() {
						public void widgetSelected(SelectionEvent selectionevent) {
							Object obj = selectionevent.widget.getData();
							// The selection is taken before the old display is disposed. The old
							// display is marked not loaded, the new one is rendered and gets that
							// selection, and the commands are rebound to its content viewer.
							if (obj != currentDisplay) {
								String key = XMLStylesheetHelper.constructKey(
										component, AbstractObjectSet.this);
								objectSetDisplayMap.put(key,
										((AbstractDisplay) obj).getName());
								ISelection selection = getCommandSelection();
								currentDisplay.dispose();
								currentDisplay.setIsLoaded(false);
								currentDisplay = (AbstractDisplay) obj;
								renderCurrentDisplay();
								if (selection != null) {
									currentDisplay.getContentViewer()
											.setSelection(selection);
								}
								updateActions(currentDisplay.getContentViewer());
								
							}
						}
					});
				}
			}
		}
	}

	/**
	 * Subclasses render currentDisplay into composite; it is called from render and again each
	 * time the user switches display.
	 */
	protected abstract void renderCurrentDisplay();

	@Override
	public void findPropertyElements(List<UIPropertyDescriptor> list)
	{
	}

	public AbstractDisplay getCurrentDisplay()
	{
		return currentDisplay;
	}

	/**
	 * Needs currentDisplay to be set, which initialize does; returns null when the display has no
	 * content viewer.
	 */
	@Override
	public ISelection getCommandSelection()
	{
		if(currentDisplay.getContentViewer() != null)
			return currentDisplay.getContentViewer().getSelection();
		else
			return null;
	}

	public void setDisplayState(boolean flag)
	{
		m_displayState = flag;
	}

	public boolean getDisplayState()
	{
		return m_displayState;
	}

	/**
	 * Binds the command set to the current display's content viewer and refreshes it; does nothing
	 * when there are no commands.
	 */
	private void postRenderActions()
	{
		if(actionList != null)
		{
			ContentViewer contentviewer = currentDisplay.getContentViewer();
			actionList.setLocalSelectionProvider(contentviewer);
			actionList.updateActions();
		}
	}
	
    /**
     * A null provider keeps the one already set and only refreshes; AbstractDisplay's selection
     * listener calls it that way.
     */
    public void updateActions(ISelectionProvider localSelectionProvider) {
        if (actionList != null) {
            if(localSelectionProvider != null) {
                actionList.setLocalSelectionProvider(localSelectionProvider);
            }
            actionList.updateActions();
        }
    }
	
}
