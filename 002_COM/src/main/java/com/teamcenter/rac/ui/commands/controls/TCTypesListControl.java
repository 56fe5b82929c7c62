package com.teamcenter.rac.ui.commands.controls;

import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.common.services.IRenderIconTypeService;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.providers.node.LoadingObject;
import com.teamcenter.rac.ui.commands.RACUICommandsActivator;
import com.teamcenter.rac.ui.commands.create.bo.IBOTypesLoader;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.viewer.provider.node.AbstractPropertySourceContentNode;
import com.teamcenter.rac.viewer.provider.node.IContentNode;
import com.teamcenter.services.rac.core._2013_05.DataManagement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.eclipse.core.databinding.observable.IChangeListener;
import org.eclipse.core.databinding.observable.IDisposeListener;
import org.eclipse.core.databinding.observable.IStaleListener;
import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.databinding.observable.value.ValueDiff;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.jface.viewers.TreeNodeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.ResourceManager;

public class TCTypesListControl extends Composite implements Listener, IObservableValue {
	/*
	 * internal class for sorting tree nodes based on type name
	 */
	private static class IC_Compararator implements Comparator<TreeNode> {
		/**
		 * Both values must be TCComponentType. The comparator is only used on the complete list,
		 * which holds only type nodes.
		 */
		@Override
		public int compare(TreeNode theNodeA, TreeNode theNodeB) {
			TCComponentType theTypeA = (TCComponentType) theNodeA.getValue();
			TCComponentType theTypeB = (TCComponentType) theNodeB.getValue();
			return theTypeA.getDisplayTypeName().compareToIgnoreCase(theTypeB.getDisplayTypeName());
		}
	}

	private static class IC_TypeLabelProvider extends LabelProvider {
		private final Image m_defaultIcon;
		private final Image m_mruIcon;
		private final Image m_listIcon;
		
		private IRenderIconTypeService m_renderIconTypeService;

		public IC_TypeLabelProvider() {
			m_defaultIcon = ResourceManager.getPluginImage("com.teamcenter.rac.ui.commands", "icons/defaultobject_16.png"); //$NON-NLS-1$ //$NON-NLS-2$
			m_mruIcon = ResourceManager.getPluginImage("com.teamcenter.rac.ui.commands", "icons/mrubutton_16.png"); //$NON-NLS-1$ //$NON-NLS-2$
			m_listIcon = ResourceManager.getPluginImage("com.teamcenter.rac.ui.commands", "icons/list_16.png"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		@Override
		public Image getImage(Object theNode) {
			if (theNode == null) {
				return null;
			}

			// Header nodes are recognised by their message text, so changing those messages
			// changes their icons too.
			if (theNode instanceof TreeNode) {
				/*
				 * either a TCComponentType object or a String (header nodes)
				 */
				Object theData = ((TreeNode) theNode).getValue();
				if (theData instanceof TCComponentType) {
					return getTypeImage((TCComponentType) theData);
				}
				if (theData instanceof LoadingObject) {
					return ((LoadingObject) theData).getImage();
				}
				if (theData instanceof NoTypesAvailableToDisplay) {
					return ((NoTypesAvailableToDisplay) theData).getDisplayImage();
				}
				if (theData != null) {
					String theNodeText = theData.toString();
					if (theNodeText.equals(Messages.TypesList_nodeTextMruNode)) {
						return m_mruIcon;
					}
					if (theNodeText.equals(Messages.TypesList_nodeTextCompleteNode)) {
						return m_listIcon;
					}
				}
			}

			return m_defaultIcon;
		}

		@Override
		public String getText(Object theNode) {
			if (theNode instanceof TreeNode) {
				Object theData = ((TreeNode) theNode).getValue();
				if (theData instanceof TCComponentType) {
					return ((TCComponentType) theData).getDisplayTypeName();
				}
				if (theData != null) {
					return theData.toString();
				}
			}
			return "";
		}

		private Image getTypeImage(TCComponentType tcType) {
			// The service is looked up lazily and looked up again on each call while it is still
			// missing. Without it, no type icon is returned.
			if (m_renderIconTypeService == null) {
				m_renderIconTypeService = OSGIUtil.getService(
						RACUICommandsActivator.getDefault(), IRenderIconTypeService.class);
			}

			if (m_renderIconTypeService != null) {
				return m_renderIconTypeService.getTypeImage(tcType, tcType.getTypeName(), false,
						"", true);
			}

			return null;
		}
	}

	private class IC_TypeListTreeViewer extends TreeViewer {
		public IC_TypeListTreeViewer(Composite theParent, int theStyle) {
			super(theParent, theStyle);
		}

		/**
		 * Allows to programmatically trigger a double click event on the
		 * TreeViewer
		 *
		 * @param theEvent
		 *            the double click event to fire
		 */
		public void triggerDoubleClickEvent(DoubleClickEvent theEvent) {
			fireDoubleClick(theEvent);
		}
	}

	private class IC_TypeViewerFilter extends ViewerFilter {
		private Pattern m_SearchPattern;

		@Override
		public boolean select(Viewer theViewer, Object theParent, Object theElement) {
			/*
			 * Default to be true in case we have a header node
			 */
			boolean shouldSelect = true;

			// Only type nodes are tested. Headers, the loading node and the no-types node always
			// pass.
			if (theElement instanceof TreeNode) {
				Object theData = ((TreeNode) theElement).getValue();
				if (theData instanceof TCComponentType) {
					String theMatch = ((TCComponentType) theData).getDisplayTypeName().toLowerCase();

					shouldSelect = doesStartWith(theMatch, m_textTypeFilter.getText().toLowerCase());
					// The pattern test is a fallback used only when no word prefix matches. A null
					// pattern leaves the prefix test alone.
					if (!shouldSelect && m_SearchPattern != null) {
						shouldSelect = m_SearchPattern.matcher(theMatch).matches();
					}
				}
			}
			return shouldSelect;
		}

		/**
		 * Turns the filter into a regex: "*" becomes ".*" and "?" becomes ".", then ".*" is
		 * appended. For example, "it?m*" becomes "it.m.*.*". Since matches() is used, the pattern
		 * is anchored at the start of the display name.
		 */
		public void setSearchPattern() {
			int flags = Pattern.CASE_INSENSITIVE;
			m_SearchPattern = Utilities
					.compilePattern(
							m_textTypeFilter.getText().toLowerCase().replace("*", WILD_CARD_REPLACEMENT)
									.replace("?", SINGLE_WILD_CARD_REPLACEMENT).concat(WILD_CARD_REPLACEMENT.toString()),
							flags);
		}

		/**
		 * True when any space-separated word starts with the search string. For example, "item
		 * revision" matches "rev". An empty search string matches every name.
		 */
		private boolean doesStartWith(String theTarget, String theSearchString) {
			String[] split = theTarget.split(" "); //$NON-NLS-1$

			for (String part : split) {
				if (part.startsWith(theSearchString)) {
					return true;
				}
			}

			return false;
		}
	}

	private static class NoTypesAvailableToDisplay extends AbstractPropertySourceContentNode {
		private static Image m_loadingImage;
		static {
			m_loadingImage = ResourceManager.getPluginImage("com.teamcenter.rac.common", "icons/not_16.png"); //$NON-NLS-1$ ////$NON-NLS-1$
		}

		private IContentNode m_parent;

		@Override
		public String toString() {
			return Registry.getRegistry(TCTypesListControl.class).getString("noTypesAvailable.MSG"); //$NON-NLS-1$
		}

		@SuppressWarnings("rawtypes")
        @Override
		public Object getAdapter(Class arg0) {
			return null;
		}

		@Override
		public IContentNode[] getChildren(ContentViewer arg0, boolean arg1) {
			return new IContentNode[] {};
		}

		@Override
		public Image getDisplayImage() {
			return m_loadingImage;
		}

		@Override
		public IContentNode getParent() {
			return m_parent;
		}

		@Override
		public boolean hasChildren() {
			return false;
		}

		@Override
		public void refresh() {
		}

		@Override
		public void setObject(Object arg0) {
		}

		@Override
		public void setParent(IContentNode theParent) {
			m_parent = theParent;
		}
	}

	private static final CharSequence WILD_CARD_REPLACEMENT = ".*"; //$NON-NLS-1$
	private static final CharSequence SINGLE_WILD_CARD_REPLACEMENT = "."; //$NON-NLS-1$
	private final List<IChangeListener> m_changeListeners = new ArrayList<IChangeListener>();

	private final List<IDisposeListener> m_disposeListeners = new ArrayList<IDisposeListener>();
	private Object m_oldValue;
	private String m_prefKeyMRU;
	private String m_prefKeyMRUMax;
	private TCSession m_session;
	private final List<IStaleListener> m_staleListeners = new ArrayList<IStaleListener>();
	private Text m_textTypeFilter;
	private IC_TypeListTreeViewer m_treeViewer;
	private IBOTypesLoader m_typesLoader;

	private Button m_uiButtonClear;
	private final List<IValueChangeListener> m_valueChangeListeners = new ArrayList<IValueChangeListener>();
	private ViewerFilter m_viewerFilter;
	private String m_defaultTypeToSelect;
	
	private boolean m_skipBOTypePage = false;
	private Set<String> m_objectTypes = new HashSet<String>();
	private static String revision = "Revision"; //$NON-NLS-1$

	/**
	 * Create the composite
	 * 
	 * @param parent
	 */
	public TCTypesListControl(Composite parent) {
		// This constructor builds no children; the tree viewer, text field and button stay null
		// until createControl runs.
		super(parent, SWT.NONE);

	}

	/**
	 * Create the composite
	 * 
	 * @param parent
	 * @param typesLoader
	 * @param session
	 * @param theMRUPrefKeys
	 */
	public TCTypesListControl(Composite parent, IBOTypesLoader typesLoader, TCSession session,
			String[] theMRUPrefKeys) {
		this(parent, typesLoader, session, theMRUPrefKeys, null);
	}
	/**
	 * Create the composite
	 * 
	 * @param parent
	 * @param typesLoader
	 * @param session
	 * @param theMRUPrefKeys
	 * @param defaultType
	 */
	public TCTypesListControl(Composite parent, IBOTypesLoader typesLoader, TCSession session,
			String[] theMRUPrefKeys, String defaultType) {
		this(parent);
		m_typesLoader = typesLoader;
		m_session = session;
		m_defaultTypeToSelect = defaultType;
		// Both MRU keys are taken only when exactly two are given. Otherwise they stay null and
		// the MRU list is empty.
		if (theMRUPrefKeys != null && theMRUPrefKeys.length == 2) {
			m_prefKeyMRU = theMRUPrefKeys[0];
			m_prefKeyMRUMax = theMRUPrefKeys[1];
		}
		createControl();
	}

	public TCTypesListControl(Composite parent, IBOTypesLoader typesLoader, TCSession session,
			String[] theMRUPrefKeys, String defaultType, Set<String> objectTypes) {
		this(parent);
		m_typesLoader = typesLoader;
		m_session = session;
		m_defaultTypeToSelect = defaultType;
		if (theMRUPrefKeys != null && theMRUPrefKeys.length == 2) {
			m_prefKeyMRU = theMRUPrefKeys[0];
			m_prefKeyMRUMax = theMRUPrefKeys[1];
		}
		m_objectTypes = objectTypes;
		createControl();
	}
	/**
	 * Add a change listener to the list. This will be notified when the value
	 * yielded by getValue() changes.
	 * 
	 * @param theListener
	 *            The new listener
	 * @see IObservableValue
	 */
	@Override
	public void addChangeListener(IChangeListener theListener) {
		m_changeListeners.add(theListener);
	}

	/**
	 * Adds the disposal listener.
	 * 
	 * @param theListener
	 *            The listener
	 * @see IObservable
	 */
	@Override
	public void addDisposeListener(IDisposeListener theListener) {
		m_disposeListeners.add(theListener);
	}

	/**
	 * Adds the double click listener.
	 * 
	 * @param theListener
	 *            the listener.
	 */
	public void addDoubleClickListener(IDoubleClickListener theListener) {
		m_treeViewer.addDoubleClickListener(theListener);
	}

	/**
	 * Adds the listeners needed for communication with the main panel.
	 * 
	 * @param theForwardToParent
	 *            to notify parent of changes in the panel.
	 */
	public void addListeners(Listener theForwardToParent) {
		/*
		 * Uses internal Listener to filter tree viewer conditions
		 */
		m_textTypeFilter.addListener(SWT.KeyUp, this);
		m_uiButtonClear.addListener(SWT.Selection, this);
		m_treeViewer.getTree().addListener(SWT.Selection, this);

		/*
		 * if caller passed a paremeter, we create a listener for that
		 */
		if (theForwardToParent != null) {
			m_textTypeFilter.addListener(SWT.KeyUp, theForwardToParent);
			m_uiButtonClear.addListener(SWT.Selection, theForwardToParent);
			m_treeViewer.getTree().addListener(SWT.Selection, theForwardToParent);
		}
	}

	/**
	 * Adds a listener to the current object to be notified when this component
	 * becomes stale.
	 * 
	 * @param theListener
	 *            The new listener.
	 * @see IStaleListener
	 */
	@Override
	public void addStaleListener(IStaleListener theListener) {
		m_staleListeners.add(theListener);
	}

	/**
	 * Add a change listener to the list. This will be notified when the value
	 * yielded by getValue() changes.
	 * 
	 * @param theListener
	 *            The new listener
	 */
	@Override
	public void addValueChangeListener(IValueChangeListener theListener) {
		m_valueChangeListeners.add(theListener);
	}

	/**
	 * @return the names of the preference keys.
	 */
	public String[] getMRUPreferenceKeys() {
		// Either entry is null when the constructor did not receive exactly two keys.
		return new String[] { m_prefKeyMRU, m_prefKeyMRUMax };
	}

	/**
	 * Get the observable implementation's realm.
	 * 
	 * @return The observable's realm.
	 */
	@Override
	public Realm getRealm() {
		return Realm.getDefault();
	}

	/**
	 * Retrieves the object's currently selected value.
	 * 
	 * @return The selected type
	 */
	public TCComponentType getSelectedType() {
		ISelection selection = m_treeViewer.getSelection();
		if (selection instanceof IStructuredSelection) {
			if (!selection.isEmpty()) {
				Object firstSelection = ((IStructuredSelection) selection).getFirstElement();
				if (firstSelection instanceof TreeNode) {
					TreeNode selectedNode = (TreeNode) firstSelection;
					Object dataObject = selectedNode.getValue();
					if (dataObject instanceof TCComponentType) {
						return (TCComponentType) dataObject;
					}
				}
			}
		}

		return null;
	}

	/**
	 * @return the session
	 */
	public TCSession getTCSession() {
		return m_session;
	}

	/**
	 * @return the treeViewer
	 */
	public TreeViewer getTreeViewer() {
		return m_treeViewer;
	}

	/**
	 * @return the typesLoader
	 */
	public IBOTypesLoader getTypesLoader() {
		return m_typesLoader;
	}

	/**
	 * Retrieves the object's currently selected value.
	 * 
	 * @return The selected type
	 */
	@Override
	public Object getValue() {
		return getSelectedType();
	}

	/**
	 * Retrieves the value type.
	 * 
	 * @return TCComponentType
	 */
	@Override
	public Object getValueType() {
		return TCComponentType.class;
	}

	/**
	 * @return the viewer filter, creating the internal one if none is set
	 */
	public ViewerFilter getViewerFilter() {
		if (m_viewerFilter == null) {
			m_viewerFilter = new IC_TypeViewerFilter();
		}

		/*
		 * If we are using the internal viewer filter, then we need to update
		 * its search pattern
		 */
		if (m_viewerFilter instanceof IC_TypeViewerFilter) {
			((IC_TypeViewerFilter) m_viewerFilter).setSearchPattern();
		}

		return m_viewerFilter;
	}

	/**
	 * Handles notification when an event occurs in the sub-controls of the
	 * TypeListDialog.
	 * 
	 * @param theEvent
	 *            The event that occurred.
	 */
	@Override
	public void handleEvent(Event theEvent) {
		if (theEvent.widget == m_uiButtonClear) {
			// setText does not raise KeyUp, so the filters are reset here directly.
			m_textTypeFilter.setText(""); // zap
			m_textTypeFilter.setFocus(); // put user in filter mode
			m_treeViewer.resetFilters();
		} else if (theEvent.widget == m_textTypeFilter) {
			String theFilterText = m_textTypeFilter.getText();

			/*
			 * so we don't filter with the default value in the field
			 */
			if (!theFilterText.equals(Messages.TypesList_filterDefaultText)) {
				/*
				 * Either restore the tree viewer to the original state or
				 * filter it based on selection criteria
				 */
				if (theFilterText.length() == 0) {
					m_treeViewer.resetFilters();
				} else {
					// Expands everything first so that matches inside collapsed headers become
					// visible.
					m_treeViewer.expandToLevel(-1);

					// getViewerFilter recompiles the search pattern from the current text on every
					// key up before the filter is applied.
					m_treeViewer.addFilter(getViewerFilter());
				}
			}
		}
	}

	/**
	 * Gets whether the current observable is stale.
	 * 
	 * @return True if stale
	 * @see IStaleListener
	 */
	@Override
	public boolean isStale() {
		return false;
	}

	/**
	 * Gets whether a type is selected
	 * 
	 * @return true if one is selected
	 */
	public boolean isTypeSelected() {
		// Only a type node counts as a selection; header and placeholder nodes do not.
		return getValue() != null;
	}

	/**
	 * Remove the supplied listener from the list of listeners to be notified.
	 * 
	 * @param theListener
	 *            The old listener.
	 */
	@Override
	public void removeChangeListener(IChangeListener theListener) {
		m_changeListeners.remove(theListener);
	}

	/**
	 * Removes the disposal listener.
	 * 
	 * @param theListener
	 *            The listener to be removed.
	 * @see IObservable
	 */
	@Override
	public void removeDisposeListener(IDisposeListener theListener) {
		m_disposeListeners.remove(theListener);
	}

	/**
	 * Removes a listener from the list of listeners who want to be notified
	 * about the stale state.
	 * 
	 * @param theListener
	 *            The listener to be removed.
	 * @see IStaleListener
	 */
	@Override
	public void removeStaleListener(IStaleListener theListener) {
		m_staleListeners.remove(theListener);
	}

	/**
	 * Remove a value change listener from the list.
	 * 
	 * @param theListener
	 *            The listener to be removed
	 */
	@Override
	public void removeValueChangeListener(IValueChangeListener theListener) {
		m_valueChangeListeners.remove(theListener);
	}

	/**
	 * The value is read-only; setting it only logs a warning.
	 * 
	 * @param theValue
	 *            The new value.
	 */
	@Override
	public void setValue(Object theValue) {
		Logger.getLogger(TCTypesListControl.class)
				.warn(Messages.TypesList_debugReadOnlyPrefix + theValue);
	}

	/**
	 * Sets the viewer filter.
	 * 
	 * @param theViewerFilter
	 */
	public void setViewerFilter(ViewerFilter theViewerFilter) {
		m_viewerFilter = theViewerFilter;
	}

	/**
	 * Create contents of the composite.
	 */
	private void createControl() {
		setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		setLayout(gridLayout);

		m_textTypeFilter = new Text(this, SWT.BORDER | SWT.SINGLE);
		/*
		 * adds tip to field, and installs a handler to get of it on first focus
		 * show invisible text, and make sure it looks OK, color of surrounding
		 * background
		 */
		final Color origForeGroundColor = m_textTypeFilter.getForeground();
		// The hint is drawn in the background colour. The focus listener restores the original
		// colour once the hint is cleared.
		m_textTypeFilter.setForeground(m_textTypeFilter.getBackground());

		/*
		 * install the focus listener to tidy up the tip on 1st focus
		 */
		m_textTypeFilter.addFocusListener(new FocusAdapter() {
			/** used to clear the filter value on the first focus action */
			private boolean m_firstFilterFocus = true;

			/**
			 * Handles the focus gained event. On very 1st time first field gets
			 * focus, restore the original foreground color, and show blank
			 * field.
			 * 
			 * @param e
			 *            The event that occurred.
			 */
			@Override
			public void focusGained(FocusEvent e) {
				if (m_firstFilterFocus) {
					String theTextCurrentContents = m_textTypeFilter.getText();
					if (theTextCurrentContents.equals(Messages.TypesList_filterDefaultText)) {
						// The flag is cleared only when the field still holds the hint. Otherwise
						// a later focus can still clear it.
						m_firstFilterFocus = false;
						m_textTypeFilter.setText(""); // zap
						m_textTypeFilter.setForeground(origForeGroundColor);
					}
				}

			}
		});

		m_textTypeFilter.setText(Messages.TypesList_filterDefaultText); // show
		m_textTypeFilter.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		m_uiButtonClear = new Button(this, SWT.FLAT);
		m_uiButtonClear.setImage(ResourceManager.getPluginImage("com.teamcenter.rac.ui.commands", "icons/eraser_16.png")); //$NON-NLS-1$ ////$NON-NLS-1$
		m_uiButtonClear.setToolTipText(Registry.getRegistry(TCTypesListControl.class).getString("clearButton.TIP")); //$NON-NLS-1$
		GridData gd_button = new GridData(GridData.HORIZONTAL_ALIGN_END);
		gd_button.horizontalAlignment = SWT.CENTER;
		m_uiButtonClear.setLayoutData(gd_button);
		m_uiButtonClear.pack();

		// This must come after the filter text is created, because getViewerFilter compiles the
		// pattern from that field's text.
		m_viewerFilter = getViewerFilter();
		m_treeViewer = new IC_TypeListTreeViewer(this, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		gridData.heightHint = 60;
		m_treeViewer.getTree().setLayoutData(gridData);
		m_treeViewer.setContentProvider(new TreeNodeContentProvider());
		m_treeViewer.setLabelProvider(new IC_TypeLabelProvider());

		/*
		 * setup MRU data
		 */
		TreeNode[] theTreeRoot = getRootNode();
		m_treeViewer.setInput(theTreeRoot);
		m_treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent theSelectionEvent) {
				fireValueChanged(theSelectionEvent);
			}
		});

		// Expands so the loading placeholders are visible while the job runs.
		m_treeViewer.expandToLevel(-1);

		// Index 0 is the MRU header and index 1 is the complete-list header, matching the order
		// built in getRootNode.
		startCompleteListLoad(theTreeRoot[0], theTreeRoot[1]);

		addListeners(null);
	}

	private void fireValueChanged(SelectionChangedEvent theSelectionEvent) {
		ValueDiff theValueDiff = new ValueDiff() {

			@Override
			public Object getNewValue() {
				return getValue();
			}

			@Override
			public Object getOldValue() {
				return m_oldValue;
			}
		};
		ValueChangeEvent theEvent = new ValueChangeEvent(this, theValueDiff);

		for (IValueChangeListener theListener : m_valueChangeListeners) {
			theListener.handleValueChange(theEvent);
		}
		// The old value is updated only after every listener has run, so getOldValue reports the
		// previous selection during notification. getNewValue is read from the current selection
		// each time it is called.
		m_oldValue = theValueDiff.getNewValue();
	}

	private String[] getMRUTypeNames(TCSession theSession) {
		String[] theMRUHistory = null;
		if (m_prefKeyMRU != null && m_prefKeyMRU.length() > 0 && theSession != null) {
			TCPreferenceService thePrefService = theSession.getPreferenceService();

			if (thePrefService != null) {
				theMRUHistory = thePrefService.getStringValues(m_prefKeyMRU);
			}
		}
		// Never returns null; a missing key, session or preference service gives an empty array.
		return (theMRUHistory == null ? new String[] {} : theMRUHistory);
	}

	private TreeNode[] getRootNode() {
		TreeNode placeHolderChildNode = new TreeNode(new LoadingObject());
		// Both headers share the same one-element children array until populateNodes or the
		// no-types branch gives each its own.
		final TreeNode[] emtpyChildren = new TreeNode[] { placeHolderChildNode };
		final TreeNode mruListSubNode = new TreeNode(Messages.TypesList_nodeTextMruNode);
		mruListSubNode.setChildren(emtpyChildren);
		final TreeNode completeListSubNode = new TreeNode(Messages.TypesList_nodeTextCompleteNode);
		completeListSubNode.setChildren(emtpyChildren);

		return new TreeNode[] { mruListSubNode, completeListSubNode };
	}

	/**
	 * Populates the MRU and complete list nodes from the collected types.
	 * 
	 */
	private boolean populateNodes(TreeNode completeListSubNode, TreeNode mruListSubNode, List<TCComponentType> theList) {
		boolean hasNodesToDisplay = false;
		if (theList != null && theList.size() > 0) {
			// When exactly one type remains after filtering, it replaces the default type and sets
			// the skip flag. The done listener below then selects that type and fires a synthetic
			// double click.
			if(theList.size() == 1 && theList.get(0) != null) {
				m_defaultTypeToSelect = theList.get(0).getType();
				m_skipBOTypePage = true;
			}
			TCComponentType[] mruTypes = null;
			try {
				// On failure the error is logged and the MRU header ends up with no children.
				mruTypes = m_session.getTypeService().getTypeComponents(getMRUTypeNames(m_session));
			} catch (TCException tcEx) {
				Logger.getLogger(TCTypesListControl.class).error(tcEx.getLocalizedMessage(), tcEx);
			}

			List<TCComponentType> mruChildTypes = mruTypes == null ? Collections.<TCComponentType> emptyList() : Arrays
					.asList(mruTypes);

			List<TreeNode> subNodeElements = new ArrayList<TreeNode>(mruChildTypes.size());
			for (TCComponentType tcType : mruChildTypes) {
				// The MRU list keeps only MRU types that are also in the filtered list, in
				// preference order. The complete list is sorted by display name, ignoring case.
				if (theList.contains(tcType)) {
					subNodeElements.add(new TreeNode(tcType));
				}
			}
			mruListSubNode.setChildren(subNodeElements.toArray(new TreeNode[subNodeElements.size()]));

			subNodeElements = new ArrayList<TreeNode>(theList.size());
			for (TCComponentType tcType : theList) {
				subNodeElements.add(new TreeNode(tcType));
			}
			Collections.sort(subNodeElements, new IC_Compararator());
			completeListSubNode.setChildren(subNodeElements.toArray(new TreeNode[subNodeElements.size()]));
			hasNodesToDisplay = true;
		}
		return hasNodesToDisplay;
	}

	/**
	 * Gets the list of all types from TCUtilities.
	 * 
	 * @param mruListSubNode
	 * @param completeListSubNode
	 */
	private void startCompleteListLoad(final TreeNode mruListSubNode, final TreeNode completeListSubNode) {
		Job theFetchJob = new Job(Messages.TypesList_loadingJobName) {

			@Override
			protected IStatus run(IProgressMonitor theMonitor) {
				theMonitor.beginTask(Messages.TypesList_loadingTaskName, IProgressMonitor.UNKNOWN);
				Map<String, List<TCComponentType>> displayTypeComps = null;
				boolean hasNodesToDisplay = false;
				List<TCComponentType>  theList = new ArrayList<TCComponentType>();
				if (m_typesLoader != null) {
					Map<String, List<String>> inputTypes = new HashMap<String, List<String>>();
					Map<String, List<String>> excludeTypes = getTypesLoader().getExcludedTypes();
					/*
					 * create the type map of classes to check
					 */
					String[] theBaseTypeNames = m_defaultTypeToSelect != null ? new String[] {m_defaultTypeToSelect}: getTypesLoader().getBaseTypeNames();
					for (String baseTypeName : theBaseTypeNames) {
						List<String> excludeType = null;
						if (excludeTypes != null) {
							excludeType = excludeTypes.get(baseTypeName);
						}
						inputTypes.put(baseTypeName, excludeType);
					}
					// An empty or null object-type set falls back to the displayable-type query.
					// Otherwise only the given object types are used.
					if(m_objectTypes == null || m_objectTypes.isEmpty()) {
						displayTypeComps = TCUtilities.getDisplayableTypeComponents(m_session, inputTypes);
						for (List<TCComponentType> typeList : displayTypeComps.values()) {
							theList.addAll(typeList);
						}
					}else {
						theList.addAll(getDisplayableTypeNames(excludeTypes));
					}
					
					
					if (!theList.isEmpty()) {
						/*
						 * further removes types from the list
						 */
						theList = m_typesLoader.filterTypes(theList);
						// The argument order is complete list, then MRU, which is the reverse of
						// this method's own parameters. Keep it in step with the populateNodes
						// signature.
						hasNodesToDisplay = populateNodes(completeListSubNode, mruListSubNode, theList);
					}

				}
				theMonitor.done();

				final boolean hasNodes = hasNodesToDisplay;
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						// The runnable runs later on the UI thread, and the control may have been
						// disposed while the job ran.
						if (m_treeViewer != null && !m_treeViewer.getControl().isDisposed()) {
							if (hasNodes) {
								if (m_treeViewer != null && !m_treeViewer.getControl().isDisposed()) {
								m_treeViewer.expandAll();
								m_treeViewer.refresh(mruListSubNode);
								m_treeViewer.refresh(completeListSubNode);
								TreeNode node = null;
								TCTypeService typeService = m_session.getTypeService();
								try {
									TCComponentType type = typeService.getTypeComponent(m_defaultTypeToSelect);
									if (type == null) {
										// select the top entry as first
										if (mruListSubNode.getChildren() != null && mruListSubNode.getChildren().length > 0) {
											node = mruListSubNode.getChildren()[0];
										} else {
											// Safe to index here: hasNodes is true only when
											// populateNodes filled the complete list from a
											// non-empty list. The MRU list can still be empty,
											// which is why it is checked first.
											node = completeListSubNode.getChildren()[0];
										}
									} else {
										// A fresh TreeNode can stand in for the one already in the
										// tree only because JFace TreeNode equality compares the
										// wrapped value. When the type sits under both headers,
										// the viewer decides which of the two nodes is selected.
										node = new TreeNode(type);
									}
									m_treeViewer.setSelection(new StructuredSelection(node), true);
								} catch (TCException e) {
									Logger.getLogger(TCTypesListControl.class).error(e.getLocalizedMessage(), e);
								}
								// Fired only after the trees are refreshed and the first selection
								// is made.
								ClientEventDispatcher.fireEventLater(this, "Complete_List_Loading_Completed"); //$NON-NLS-1$
								}
							} else {
								// One shared array with one placeholder node is set under both
								// headers, replacing the loading placeholder.
								TreeNode[] newchildren = new TreeNode[] { new TreeNode(new NoTypesAvailableToDisplay()) };
								mruListSubNode.setChildren(newchildren);
								completeListSubNode.setChildren(newchildren);
								m_treeViewer.refresh(mruListSubNode);
								m_treeViewer.refresh(completeListSubNode);
							}
						}
					}
				});

				return Status.OK_STATUS;
			}
		};
		theFetchJob.addJobChangeListener(new JobChangeAdapter() {
			/**
			 * The event of the job completion
			 */
			@Override
			public void done(IJobChangeEvent theEvent) {
				// JobChangeAdapter.done runs on the job's thread, not the UI thread, so the
				// selection and double click are posted to the display. The flag is set only by
				// populateNodes, so the complete list holds that single type by now.
				if(m_skipBOTypePage && m_defaultTypeToSelect != null) {
					SWTUIUtilities.asyncExec(new Runnable() {
						
						@Override
						public void run() {
							if (m_treeViewer == null || m_treeViewer.getControl().isDisposed()) {
								return;
							}
							StructuredSelection selection = null;
							TCComponentType type;
							TreeNode node = null;
							try {
								type = m_session.getTypeService().getTypeComponent(m_defaultTypeToSelect);
								if(type == null && completeListSubNode.getChildren() != null) {
									node = completeListSubNode.getChildren()[0];
								}else {
									// Like the MRU case above, this relies on TreeNode equality by
									// value. When the type is null and the children are null, the
									// node wraps null.
									node = new TreeNode(type);
								}
								selection = new StructuredSelection(node);
								m_treeViewer.setSelection(selection, true);
								// The double click is fired by hand, so listeners added through
								// addDoubleClickListener react as if the user had picked the type.
								m_treeViewer.triggerDoubleClickEvent(new DoubleClickEvent(m_treeViewer, selection));
							} catch (TCException e) {
								Logger.getLogger(TCTypesListControl.class).error(e.getLocalizedMessage(), e);
							}
						
						}
					});
					
				}
			}
		});
		// A user job, so its progress is shown to the user; the priority is INTERACTIVE.
		theFetchJob.setUser(true);
		theFetchJob.setPriority(Job.INTERACTIVE);
		// Uses the session's operation rule, so this job does not run concurrently with other jobs
		// holding a conflicting rule.
		theFetchJob.setRule(m_session.getOperationJobRule());
		theFetchJob.schedule();
	}

	private List<TCComponentType> getDisplayableTypeNames(Map<String, List<String>> excludeTypes) {
		List<TCComponentType> typesToDisplay = new ArrayList<TCComponentType>();
		List<String> excludeList = new ArrayList<String>();

		// We need a list of String exclude types, not a map
		if (excludeTypes != null) {
			for (List<String> eList : excludeTypes.values()) {
				excludeList.addAll(eList);
			}
			
			// This removes subtypes of the excluded types from m_objectTypes. That is the same set
			// the caller passed to the constructor, so the caller's set changes too.
			List<String> subTypesList = getSubtypesList(excludeList);
		    m_objectTypes.removeAll(subTypesList);
		}
		TCTypeService typeService = m_session.getTypeService();
		TCComponentType type = null;
		for (String objectType : m_objectTypes) {
			try {
				type = typeService.getTypeComponent(objectType);
				if(type != null) {
					typesToDisplay.add(type);
				}
				
			} catch (TCException e) {
				Logger.getLogger(TCTypesListControl.class).error(e.getLocalizedMessage(), e);
			}
		}
		return typesToDisplay;
	}

	/**
	 * Returns true for names ending in "Revision" or equal to "Tool". getSubtypesList skips
	 * exactly these names.
	 */
	private static boolean isValidTypeForExclusionList(String inType) {
		if (!inType.endsWith(revision) && !inType.equals("Tool")) { //$NON-NLS-1$
			return false;
		}
		return true;
	}

	/**
	 * Types that pass isValidTypeForExclusionList are left out of the subtype query altogether.
	 */
	public static List<String> getSubtypesList(List<String> typesToExclude) {
		List<String> exclusionList = new ArrayList<String>();
		List<String> validExclusionTypesNamesList = new ArrayList<String>();
		
		for (String inType : typesToExclude) {
			// Get rid of Revision and its subtypes etc.
			if (isValidTypeForExclusionList(inType)) {
				continue;
			}
			
			validExclusionTypesNamesList.add(inType);
		}
		
		List<DataManagement.SubTypeNamesInput> subTypesListInput = new ArrayList<DataManagement.SubTypeNamesInput>();
		for (String excludeType : validExclusionTypesNamesList) {

			DataManagement.SubTypeNamesInput subTypesInput = new DataManagement.SubTypeNamesInput();
			subTypesInput.typeName = excludeType;
			subTypesInput.contextName = "subtypes";
			subTypesListInput.add(subTypesInput);
		}
		
		Map<String, List<DisplayTypeInfo>> subTypesMap = TCUtilities.getSubTypeNamesMapWithDisplayInfo(subTypesListInput.toArray(new DataManagement.SubTypeNamesInput[subTypesListInput.size()]));
		
		// Collects the subtypes of every queried type into one list; a name reachable from several
		// inputs appears more than once.
		for(Map.Entry<String, List<DisplayTypeInfo>> entry : subTypesMap.entrySet()) {
		  List<DisplayTypeInfo> subTypes = entry.getValue();
		  if(subTypes != null) {
			  for(DisplayTypeInfo typeInfo : subTypes) {
					String subType = typeInfo.getTypeName();
					exclusionList.add(subType);
			  	}
		  	}
		}
		
		return exclusionList;
	}

}
