/*
 * Base for the display modes that an object set switches between. initialize reads row-count and
 * column-width limits from the stylesheet node. addDisplaySelectionListner passes a nested content
 * viewer's selection up to the rendering viewer, and ComponentEventListener hands session change
 * events to processSortedEvents on the UI thread. setupListeners registers that session listener
 * and closeSignaled removes the same instance. The comma-separated source string from
 * setSourceString is parsed as relation.type paths to get the relation, child types, property
 * display names and drag-and-drop support. reflow freezes drawing, lays out and restores drawing
 * up the parent chain, stopping at the nearest scrolled container.
 */
package com.teamcenter.rac.viewer.stylesheet.xmlstylesheet;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.viewer.Activator;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public abstract class AbstractDisplay extends XMLStylesheetElement implements InterfaceSignalOnClose{
    protected final Registry reg = Registry.getRegistry(this);
    public static final String INPUT_CHANGED = "com/teamcenter/rac/viewer/AbstractDisplay/InputChanged";
    public static final String INPUT = "Input";
    /**
     * initialize falls back to these when the node lacks the attributes; subclasses can replace
     * them by overriding getMaxRowCountDefault and getMinRowCountDefault.
     */
    private static final int DEFAULT_MAX_ROW_COUNT = 10;
    private static final int DEFAULT_MIN_ROW_COUNT = 1;
    public static final int DEFAULT_MAX_COLUMN_CHAR_COUNT = 80;
    /**
     * Attribute names read in initialize; a value present on the node must parse as an integer, or
     * Integer.parseInt throws NumberFormatException.
     */
    private static final String ATTR_MAX_COLUMN_CHAR_COUNT = "maxColumnCharCount";
    private static final String ATTR_MIN_ROW_COUNT = "minRowCount";
    private static final String ATTR_MAX_ROW_COUNT = "maxRowCount";
    /**
     * Filled in by the owning AbstractObjectSet in addDisplay before the display is rendered.
     */
    private String sortBy;
    private String sortDirection;
    protected String name;
    
    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public String getSortBy() {
        return sortBy;
    }
    
    public void setSortDirection(String sortDirection) {
        this.sortDirection = sortDirection;
    }

    public String getSortDirection() {
        return sortDirection;
    }
    /**
     * AbstractObjectSet.addDisplay calls this with its defaultdisplay attribute; the first display
     * to answer true becomes the initial display.
     */
    protected abstract boolean isDefault(String displayType);
    public abstract String getName();
    public abstract String getIconKey();
    /**
     * The owning object set reads the length of this array and merges its entries into its
     * property list, so it must not return null.
     */
    public abstract String[] getPropertyNames();
    public abstract void updateLayout();
    /**
     * reflow does nothing while this is null or disposed.
     */
    protected Composite parent;
    protected ArrayList<UIPropertyDescriptor> columns;
    
    /**
     * Null means the display has no nested viewer; AbstractObjectSet.getCommandSelection then
     * returns null.
     */
    public ContentViewer getContentViewer()
    {
        return null;
    }
    
    /**
     * When false, AbstractObjectSet.addDisplay keeps the display out of its switchable list,
     * although it can still have been picked as default before that check.
     */
    protected boolean isDisplayEnabled()
    {
        return true;
    }
    
    /**
     * Hook with no effect here; ComponentEventListener calls it on the UI thread once for each
     * change event that carries a component.
     */
    protected void processSortedEvents( AIFComponentEvent event )
    {}
    

    public void reflow() {
        if (parent == null || parent.isDisposed()) { return; }
        // Returns without touching any widget while the viewer reports that rendering is in
        // progress.
        if (getViewer().isUIRenderInProgress()) {
            return;
        }
        // First pass turns off redraw from parent upward; the nearest ScrolledForm or
        // ScrolledComposite is not itself frozen because the loop breaks right after stepping onto
        // it.
        Composite c = parent;
        while (c != null) {
            c.setRedraw(false);
            c = c.getParent();
            if(c instanceof ScrolledForm) {
                break;
            }
            if(c instanceof ScrolledComposite){
            	getViewer().getPageSet().setTheScrolls();
                break;
            }
        }
        // Second pass lays out the same chain with layout(true), which discards cached sizes, then
        // lets a ScrolledForm recompute its content size; without a scrolled ancestor the walk
        // ends at the top, where getParent returns null.
        c = parent;
        while (c != null) {
            c.layout(true);
            c = c.getParent();
            if (c instanceof ScrolledForm) {
                ((ScrolledForm)c).reflow(true);
                break;
            }
            if(c instanceof ScrolledComposite){
            	getViewer().getPageSet().setTheScrolls();
                break;
            }
        }

        // Third pass turns redraw back on for the same widgets; omitting it would leave them with
        // drawing disabled. A ScrolledComposite ancestor causes setTheScrolls to run once in each
        // of the three passes.
        c = parent;
        while (c != null) {
            c.setRedraw(true);
            c = c.getParent();
            if(c instanceof ScrolledForm) {
                break;
            }
            if(c instanceof ScrolledComposite){
            	getViewer().getPageSet().setTheScrolls();
                break;
            }
        }
    }
    
    /**
     * Listen to the selection changes of current content viewer and inform viewer page set for external selection.
     * If the selection is empty, make target component as output selection; otherwise, make selection as output selection. 
     * 
     * @param viewer : the viewer currently the display belongs to
     * @param contentViewer : the nested content viewer for the display.
     * @param compInContext : current target component
     */
    protected void addDisplaySelectionListner(final StylesheetRenderingViewer viewer, final ContentViewer contentViewer, final TCComponent compInContext) {
    	contentViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				ISelection selection = contentViewer.getSelection();
				
				// If a different content viewer supplied the last selection, it is cleared so that
				// only one nested viewer shows a selection at a time.
				ISelectionProvider currentSelectionProvidor= viewer.getCurrentSelectionProvider();
				if(currentSelectionProvidor != null && currentSelectionProvidor instanceof ContentViewer
						&& currentSelectionProvidor != contentViewer){
					((ContentViewer)currentSelectionProvidor).setSelection(null);
				}
				// Resetting the provider to null here means the next selection from another viewer
				// will not try to clear this one.
				if (selection.isEmpty()) {
					viewer.setSelection(new StructuredSelection(compInContext));
					viewer.setCurrentSelectionProvider(null);
				} else {
					viewer.setSelection(selection);
					viewer.setCurrentSelectionProvider(contentViewer);
				}
				// Passing null makes updateActions keep the command set's current local provider
				// and only refresh its state.
				if(parentElement instanceof AbstractObjectSet){
					((AbstractObjectSet)parentElement).updateActions(null);
				}
				
			}
		});
    }
    
    /**
     * Static and shared by every display, keyed by whatever key callers choose; getColumnWeights
     * returns null for a key never stored, and the array is kept as the same reference that was
     * passed in.
     */
    private static HashMap<String, int[]> columnWeightMap = new HashMap<String, int[]>();
    public static void putColumnWeights (String key, int[] weights)
    {
        columnWeightMap.put(key, weights);
    }
    
    public static int[] getColumnWeights (String key)
    {
        return columnWeightMap.get(key);
    }
    
    private int m_minWidth;
    private int m_maxRowCount;
    private int m_minRowCount;
    
    /**
     * Only this setter and getter touch the factor; it stays 1.0 unless a subclass sets it.
     */
    private float m_maxHeightFactor = 1.0f;
    
    private int m_maxColumnCharCount;
    
    @Override
	public void initialize(StylesheetRenderingViewer viewer, TCComponent component, IBOCreateDefinition createDef, Node node) {
		super.initialize(viewer, component, createDef, node);
		// With a null node, as for the fallback ListDisplay that AbstractObjectSet creates, the
		// three limits stay 0 rather than taking the defaults.
		if(node != null){
		    NamedNodeMap atts = node.getAttributes();
		    Node maxRowCountNode = atts.getNamedItem(ATTR_MAX_ROW_COUNT);
		    Node minRowCountNode = atts.getNamedItem(ATTR_MIN_ROW_COUNT);
		    Node maxColumnCharCountNode = atts.getNamedItem(ATTR_MAX_COLUMN_CHAR_COUNT);
		    String maxRowCountStr = maxRowCountNode == null ? null : maxRowCountNode.getNodeValue();
		    String minRowCountStr = minRowCountNode == null ? null : minRowCountNode.getNodeValue();
		    String maxColumnCharCountStr = maxColumnCharCountNode == null ? null : maxColumnCharCountNode.getNodeValue();
		    // Example: maxRowCount="5" gives 5; with the attribute missing, getMaxRowCountDefault
		    // supplies 10.
		    setMaxRowCount(maxRowCountStr == null ? getMaxRowCountDefault() : Integer.parseInt(maxRowCountStr));
		    setMinRowCount(minRowCountStr == null ? getMinRowCountDefault() : Integer.parseInt(minRowCountStr));
		    setMaxColumnCharCount(maxColumnCharCountStr == null ? getMaxColumnCharCountDefault() : Integer.parseInt(maxColumnCharCountStr));
		}
	}
   private ComponentEventListener m_componentEventListener;
    /**
     * Needs a viewer with a non-null target component. Calling it twice registers a second
     * listener and overwrites the field, so closeSignaled would remove only the later one.
     */
    protected void setupListeners()
    {
        
        TCSession session = getViewer().getTargetComponent().getSession();
        if(session != null)
        {
            m_componentEventListener = new ComponentEventListener();
            session.addAIFComponentEventListener(m_componentEventListener);
        }
    }
    
    /**
     * Ignores events that carry no component and events that are not change events. Each remaining
     * event is posted with asyncExec, so processSortedEvents runs later on the UI thread instead
     * of on the delivering thread.
     */
    private class ComponentEventListener implements InterfaceAIFComponentEventListener
    {
       
        @Override
        public void processComponentEvents( AIFComponentEvent[] events )
        {
            if( events != null && events.length > 0)
            {
                for( final AIFComponentEvent event : events )
                {
                    if( event.getComponent() != null )
                    {
                        if( event instanceof AIFComponentChangeEvent )
                        {
                            // getCurrent is null off the UI thread, so the default display is used
                            // instead.
                            Display disp = Display.getCurrent();
                            if( disp == null )
                            {
                                disp = Display.getDefault();                            
                            }
                            if( disp != null )
                            {
                                
                                disp.asyncExec( new Runnable(){
                                    public void run()
                                    {
                                        processSortedEvents(event);                
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Unregisters the listener that setupListeners added, provided the viewer, target component
     * and session are all still reachable.
     */
    public void closeSignaled() {
        if(getViewer() != null) {
            if(getViewer().getTargetComponent() != null) {
                TCSession session = getViewer().getTargetComponent().getSession();
                if(session != null) {
                    session.removeAIFComponentEventListener(m_componentEventListener);
                }
            }
        }
    }
    
    protected void setMaxRowCount(int count)
    {
        m_maxRowCount = count;
    }
    
    protected int getMaxRowCount()
    {
        return m_maxRowCount;
    }
    
    protected void setMaxHeightFactor(float factor)
    {
        m_maxHeightFactor = factor;
    }
    
    protected float getMaxHeightFactor()
    {
        return m_maxHeightFactor;
    }
    
    protected int getMaxRowCountDefault()
    {
        return DEFAULT_MAX_ROW_COUNT;
    }
    
    protected void setMaxColumnCharCount(int count)
    {
        m_maxColumnCharCount = count;
    }
    
    protected int getMaxColumnCharCount()
    {
        return m_maxColumnCharCount;
    }
    
    protected int getMaxColumnCharCountDefault()
    {
        return DEFAULT_MAX_COLUMN_CHAR_COUNT;
    }
    
    protected void setMinRowCount(int count)
    {
        m_minRowCount = count;
    }
    
    protected int getMinRowCount()
    {
        return m_minRowCount;
    }
    
    protected int getMinRowCountDefault()
    {
        return DEFAULT_MIN_ROW_COUNT;
    }

    protected void setMinWidth(int width)
    {
        m_minWidth = width;
    }
    
    protected int getMinWidth()
    {
        return m_minWidth;
    }
    
    private boolean m_isLoaded = false;
    protected void setIsLoaded(boolean isLoaded)
    {
        m_isLoaded = isLoaded;
    }
    protected boolean getIsLoaded()
    {
        return m_isLoaded;
    }
    private String m_source;
    protected void setSourceString(String source)
    {
        this.m_source = source;
    }
    /**
     * Example: "rel.TypeA, rel.TypeB,rel.TypeA" gives [TypeA, TypeB]. Everything after the first
     * dot is kept, so "a.b.c" yields "b.c"; entries without a dot or starting with one are
     * skipped. The result is null only for a null or empty source and may otherwise be empty.
     */
    protected String[] findTypesFromSource() {
    	if(m_source == null || m_source.isEmpty()){
    		return null;
    	}
    	String[] paths = m_source.split(",");
    	if (paths == null || paths.length == 0) return null;
    	
    	ArrayList<String> types = new ArrayList<String>();
    	for(String path : paths){
	        int index = path.indexOf(".");
	        if (index > 0) {
	            String type = path.substring(index + 1);
	            type = type.trim();
	            if(!types.contains(type)){
	            	types.add(type);
	            }
	        }
    	}
    	return types.toArray(new String[types.size()]);
    }
    
    /**
     * Only the first path counts: "rel.TypeA,x.TypeB" gives "rel". There is no trimming, and
     * ".TypeA" gives an empty string; a first path with no dot gives null.
     */
    protected String getRelation(){
    	if(m_source == null || m_source.isEmpty()){
    		return null;
    	}
    	String[] paths = m_source.split(",");
    	if (paths == null || paths.length == 0) return null;
        int index = paths[0].indexOf(".");
        if (index < 0) return null;
        return paths[0].substring(0, index);
    }
    
    /**
     * Searches each child type and the names getChildTypeNames returns for it with "subtypes", in
     * order, and returns the display name of the first descriptor found. It uses the active
     * desktop's session, and on TCException it logs and returns null.
     */
    protected String getDisplayNamefromChild(String proName) {
    	String[] childTypes = findTypesFromSource();
        if (childTypes == null) return null;
        
        TCSession session = (TCSession) AIFDesktop.getActiveDesktop().getCurrentApplication().getSession();
        TCTypeService typeService = session.getTypeService();
        
        try {
        	for (String type : childTypes) {
        		String[] typeAndSubTypes = typeService.getChildTypeNames(type, "subtypes");
        		for(String typeString : typeAndSubTypes ){
            		TCPropertyDescriptor p = typeService.getTypeComponent(typeString).getPropDesc(proName);
                    if (p != null) return p.getDisplayName();
        		}
			}
		} catch (TCException e) {
			Logger.getLogger(AbstractDisplay.class).error(e.getLocalizedMessage(), e);
		}
        
        return null;
    }
    
    /**
     * Reads the logical preference SummaryDnDIngoreTargetInDisplay and returns true when it is not
     * set.
     */
    protected final boolean getSummaryDnDIngoreTargetInDisplayPreference(){               
        
        Boolean preferenceValue = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class).getLogicalValue("SummaryDnDIngoreTargetInDisplay"); 
        if (preferenceValue != null){
            return preferenceValue.booleanValue();
        }else {
            return true;
        }
    }
    
    /**
     * Returns false only when the first child type from the source is among the names returned for
     * Fnd0TableRow with "subtypes". A failed lookup or a missing source leaves the result true.
     */
    protected boolean isDragDropSupported() {
    	boolean is4GDDrgDropSupported = true;
    	String[] childTypes = findTypesFromSource();
        if (childTypes != null && childTypes.length > 0) {
        	 TCSession session = (TCSession) AIFDesktop.getActiveDesktop().getCurrentApplication().getSession();
        	 TCTypeService typeService = session.getTypeService(); 
        	 
        	 String[] childrenTypes = null;
			try {
				childrenTypes = typeService.getChildTypeNames("Fnd0TableRow", "subtypes");
			} catch (TCException e) {
				Logger.getLogger(TableDisplay.class).error(e.getLocalizedMessage(), e);
			}
        	 if(childrenTypes != null && Arrays.asList(childrenTypes).contains(childTypes[0])){
        		 is4GDDrgDropSupported = false;
        	 }
		}
    	return is4GDDrgDropSupported;
    }
}
