/*
 * Builds a wizard page whose control is a three-column tree of objects reached through deep copy
 * rules, labelled and styled from the TCDeepCopyData in each row's AIFComponentContext. Subclasses
 * supply the content provider and the editing support for the action column. The tree exists only
 * after createControl runs, and the root context given to the constructor becomes its single top
 * element. The page registers for two event topics named in the event map at construction,
 * refreshes the tree or shows an information message when they arrive, and unregisters in dispose.
 */
package com.teamcenter.rac.ui.commands.saveas;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.genericsaveasrevise.TCDeepCopyData;
import com.teamcenter.rac.commands.genericsaveasrevise.TCDeepCopyData.DEEP_COPY_OPTION;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.providers.PropertySourceHelper;
import com.teamcenter.rac.providers.node.IRootNode;
import com.teamcenter.rac.ui.commands.Messages;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardPage;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.FocusCellOwnerDrawHighlighter;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.StyledString.Styler;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.TreeViewerEditor;
import org.eclipse.jface.viewers.TreeViewerFocusCellManager;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.views.properties.IPropertySource;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * This class provides generic implementation to construct a <b>Deep Copy</b>
 * navigation tree. It has a tree with three columns;
 * <ul>
 * <li>Objects - a list of objects navigated via <b>Deep Copy Rules</b>.
 * <li>Deep Copy Action - action to be performed on the object; its editing
 * support is provided by subclasses.
 * <li>Relation - Name of the relation through which those objects are
 * navigated.
 * </ul>
 */

public abstract class DeepCopyPage extends BaseExternalWizardPage implements EventHandler
{
	private static final Logger		logger		= Logger.getLogger(DeepCopyPage.class);

	private static Registry				m_reg		= Registry.getRegistry(DeepCopyPage.class);
	
	private TreeViewer 					m_TreeViewer;
	/**
	 * Kept so dispose can remove the handler registered in the constructor.
	 */
	private final ServiceRegistration	m_eventServiceRegistration;
	/**
	 * Relative widths of the object, action and relation columns; with 5, 3 and 3, the object
	 * column takes 5 of 11 parts of the tree width.
	 */
	private static final int[]			widthWeights	= { 5, 3, 3 };
	
	private AIFComponentContext	m_rootContext;
	private Map<String,String> m_eventMap = new HashMap<String,String>();
	
	private DeepCopyViewerFilter	m_deepCopyOptionFilter;

	/**
	 * Constructs a new object of this type
	 * 
	 * @param pageName
	 *            A name used to identify this page.
	 * @param title
	 *            Title for this page.
	 * @param description
	 *            Description for this page.
	 * @param titleImage
	 *            An image used as this page header image.
	 * @param wizardPageId
	 *            ID for this wizard page.
	 * @param context
	 *            Context of the object in current selection, on which the
	 *            wizard is launched. This is used as root node of the navigation
	 *            tree.
	 * @param eventMap
	 *            Event map which would be used to respond to model
	 *            changes/updates.
	 * @param viewFilter
	 *            A filter object which will be used to filter and draw the <b>Deep Copy</b>
	 *            navigation tree based on filtering criteria.
	 * @see com.teamcenter.rac.util.wizard.extension.BaseExternalWizardPage
	 */
	public DeepCopyPage(String pageName, String title, String description, ImageDescriptor titleImage, int wizardPageId,
						AIFComponentContext context, Map<String, String> eventMap, DeepCopyViewerFilter viewFilter)
	{
		super(pageName, title, description, titleImage, wizardPageId);

		// Registers before the tree is built, so events can arrive while m_TreeViewer is still
		// null, which handleEvent checks for. handleEvent looks up the same map keys again to
		// route each topic.
		m_eventServiceRegistration = ClientEventDispatcher.addEventHandler(this,
																			new String[] {
																							eventMap.get("WHEN_DEEPCOPY_MODEL_CHANGE"),
																							eventMap.get("WHEN_DEEPCOPY_MODELFAILS") } );
		
		m_eventMap = eventMap;
		m_rootContext = context;
		m_deepCopyOptionFilter	= viewFilter;
	}

	public void createControl(Composite parent)
	{
		Composite composite = new Composite(parent,SWT.NONE);
 
		constructDeepCopyTree(composite);
		
		setControl(composite);
	}

	/**
	 * May be called off the UI thread, so each branch hands its widget work to
	 * SWTUIUtilities.asyncExec.
	 */
	public void handleEvent(final Event event)
	{
		String topic = event.getTopic();
		
		if (topic.equals(m_eventMap.get("WHEN_DEEPCOPY_MODEL_CHANGE")))
		{
			if (m_TreeViewer != null)
			{
				SWTUIUtilities.asyncExec(new Runnable()
					{
						public void run()
						{
							// When the event names a source element, only that subtree is
							// refreshed and fully expanded; without one, the whole tree is
							// refreshed and expanded.
							Object source = event.getProperty("event.source");
							
							if (source != null)
							{
								m_TreeViewer.refresh(source);
								m_TreeViewer.expandToLevel(source, TreeViewer.ALL_LEVELS);
							}
							else
							{
								m_TreeViewer.refresh();
								m_TreeViewer.expandAll();
							}
						}
					});
			}
		}
		else if (topic.equals(m_eventMap.get("WHEN_DEEPCOPY_MODELFAILS")))
		{
			// A model failure needs no tree, so this branch works even before createControl. The
			// message appends a localized error line to the page description and shows it at
			// information level.
			SWTUIUtilities.asyncExec(new Runnable()
				{
					public void run()
					{
						String errorMsg = getDescription() + "\n" + Messages.getString("modelPopulationError.MESSAGE");
						setMessage(errorMsg, IMessageProvider.INFORMATION);
					}
				});
		}
	}

	@Override
	public void dispose()
	{
		// Undoes the registration made in the constructor, then lets the base class dispose the
		// page.
		if (m_eventServiceRegistration != null)
		{
			ClientEventDispatcher.removeEventHandler(m_eventServiceRegistration);
		}
		
		super.dispose();
	}
	
	/**
	 * Builds the viewer, columns, content provider, root input and filter in this order; the
	 * content provider has to be set before setInput, which asks it for the root node's elements.
	 */
	private void constructDeepCopyTree(Composite parent)
	{
		m_TreeViewer = new TreeViewer(parent, SWT.FULL_SELECTION|SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		m_TreeViewer.getTree().setHeaderVisible(true);
		
		// Runs right after the viewer is created, because the navigation setup does nothing while
		// m_TreeViewer is null.
		setupTreeNavigationStartegies();
		
		// TreeColumnLayout sizes the columns from the weights set on each column below, so it must
		// be the parent's layout.
		TreeColumnLayout layout = new TreeColumnLayout();
		parent.setLayout(layout);

		// Column 1. Object Column - styled by deep copy action
		TreeViewerColumn column = new TreeViewerColumn(m_TreeViewer, SWT.LEFT);
		TreeColumn tc = column.getColumn();
		tc.setText(Messages.getString("objectColumn.TITLE"));
		column.setLabelProvider(new ObjectColumnLabelProvider(getDialogFontName()));

		layout.setColumnData(tc, new ColumnWeightData(widthWeights[0]));
		
		// Column 2. Deep Copy Action Column - editable
		column = new TreeViewerColumn(m_TreeViewer, SWT.LEFT);
		tc = column.getColumn();
		tc.setText(Messages.getString("dcAction.TITLE"));
		tc.setMoveable(true);
		column.setLabelProvider(new DeepCopyActionLabelProvider());
		// The subclass attaches the action column's editor here; without it, the column is display
		// only.
		addEditingSupportToDeepCopyTree(column, m_TreeViewer);

		layout.setColumnData(tc, new ColumnWeightData(widthWeights[1]));

		// Column 3. Relation Column - non-editable
		column = new TreeViewerColumn(m_TreeViewer, SWT.LEFT);
		tc = column.getColumn();
		tc.setMoveable(true);
		tc.setText(Messages.getString("relation.TITLE"));
		column.setLabelProvider(new DeepCopyRelationLabelProvider());

		layout.setColumnData(tc, new ColumnWeightData(widthWeights[2]));
		
		// Set the provider
		m_TreeViewer.setContentProvider(getContentProvider());

		/*
		 * Provide input - this is where the root node of deep copy tree is set
		 * to the viewer
		 */
		m_TreeViewer.setInput(new DeepCopyTreeRootNode(m_rootContext));
		
		/*
		 * Attach a filter based on View type.
		 */
		m_TreeViewer.addFilter(m_deepCopyOptionFilter);

		m_TreeViewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Expands every level after input and filter are set, so all navigated objects show at
		// once.
		m_TreeViewer.expandAll();
	}

	protected abstract ITreeContentProvider getContentProvider();

	protected abstract void addEditingSupportToDeepCopyTree(TreeViewerColumn column, TreeViewer viewer);
	
	/**
	 * Wraps the root context as the viewer input: getElements yields it as the only top element,
	 * and getAdapter forwards adapter requests to it.
	 */
	private static class DeepCopyTreeRootNode implements IRootNode
	{

		private final AIFComponentContext	m_Root;

		DeepCopyTreeRootNode(AIFComponentContext rootcontext)
		{
			m_Root = rootcontext;
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		public Object getAdapter(Class adapter)
		{
			Object retValue = null;
			retValue = AdapterUtil.getAdapter(m_Root, adapter);
			
			return retValue;
		}

		public Object[] getElements()
		{
			return new Object[] { m_Root };
		}

	}
	
    /**
     * Shows the display text of the row's current deep copy action, or an empty string when the
     * context holds no TCDeepCopyData.
     */
    private static class DeepCopyActionLabelProvider extends ColumnLabelProvider
	{
		@Override
		public String getText(Object o)
		{
			String displayValue = "";
			AIFComponentContext componentContext = AdapterUtil.getAdapter(o, AIFComponentContext.class);

			TCDeepCopyData data = (TCDeepCopyData) componentContext.getContext();
			if (data != null)
			    displayValue = data.getDisplayValue((DEEP_COPY_OPTION) data.getCopyAction());
			return displayValue;
		}
	}


	private static class DeepCopyRelationLabelProvider extends ColumnLabelProvider
	{

		@Override
		public String getText(Object o)
		{
			String displayValue = null;

			AIFComponentContext componentContext = AdapterUtil.getAdapter(o, AIFComponentContext.class);

			TCDeepCopyData data = (TCDeepCopyData) componentContext.getContext();
			if (data != null)
			{
				String relationName = data.getRelationName();
				displayValue = relationName;

				// If the data marks the target as primary, the relation belongs to the parent
				// component, so the parent's type is used for the lookup; otherwise the row's own
				// component is used.
				InterfaceAIFComponent targetObject = (data.getTargetPrimary()) ? componentContext.getParentComponent()
																				: componentContext.getComponent();
				if (targetObject instanceof TCComponent)
				{
					TCComponentType targetComponentType = ((TCComponent) targetObject).getTypeComponent();
					TCPropertyDescriptor propertyDescriptor = targetComponentType.getPropDesc(relationName);

					// Falls back to the raw relation name when the target is not a TCComponent or
					// its type has no descriptor for that name; rows without data get null.
					if (propertyDescriptor != null)
					{
						displayValue = propertyDescriptor.getDisplayName();
					}
				}
			}
			return displayValue;
		}
	}

	/**
	 * This private class displays the Object column text with a font style
	 * based on the Deep Copy Action value.
	 */

	private static class ObjectColumnLabelProvider extends StyledCellLabelProvider
	{
		/**
		 * Static and read by all three stylers when they apply, so it holds the font name passed
		 * to the latest constructor.
		 */
		private static String m_FontName;
		private final static Styler m_BoldStyler = new Styler()
			{
				@Override
				public void applyStyles(TextStyle textStyle)

				{
					textStyle.font = JFaceResources.getFontRegistry().getBold(m_FontName);
				}
			};

			private final static Styler m_ItalicStyler = new Styler()
				{
					@Override
					public void applyStyles(TextStyle textStyle)
					{
						textStyle.font = JFaceResources.getFontRegistry().getItalic(m_FontName);
					}
				};
				
				private final static Styler m_StrikoutStyler = new Styler()
					{
						@Override
						public void applyStyles(TextStyle textStyle)
						{
							textStyle.strikeout = true;
						}
					};
					
		public ObjectColumnLabelProvider(String fontName)
		{
			super();
			m_FontName = fontName;
		}
		
		/**
		 * Takes text and image from the label provider of the object_string property, then styles
		 * the whole text by the row's action. Rows with no context, or no provider, get no text
		 * set here, and a missing provider is logged as a warning.
		 */
		@Override
		public void update(ViewerCell cell)
		{
			Object element = cell.getElement();
			AIFComponentContext componentContext = AdapterUtil.getAdapter(element, AIFComponentContext.class);

			if (componentContext != null)
			{
				TCDeepCopyData data = (TCDeepCopyData) componentContext.getContext();

				ILabelProvider oProvider = getLabelProivder(element, "object_string");
				if (oProvider != null)
				{
					String oStr = oProvider.getText(element);
					Image img = oProvider.getImage(element);
					// The ranges come from a StyledString built on the same string, so they cover
					// exactly the text set next.
					cell.setStyleRanges(getStyledText(oStr, data).getStyleRanges());
					cell.setText(oStr);
					cell.setImage(img);
				}
				else
				{
					logger.warn(m_reg.getString("DeepCopyPage.OBJSTRWARN"));
				}
			}
			super.update(cell);
		}

		/**
		 * Styles the full text by action: for "Part" with DCO_NOCOPY, one strikeout range covers
		 * offsets 0 to 4. Reference and no-copy-or-reference-new-copy actions are italic, copy as
		 * object is bold, and any other action stays plain.
		 */
		private StyledString getStyledText(String oStr, TCDeepCopyData data)
		{
			StyledString oBoundedStr = new StyledString(oStr);
			if (data != null)
			{
				switch ((DEEP_COPY_OPTION) data.getCopyAction())
				{
				case DCO_NOCOPY:
					oBoundedStr.setStyle(0, oStr.length(), m_StrikoutStyler);
					break;

				case DCO_COPY_AS_REF:
					oBoundedStr.setStyle(0, oStr.length(), m_ItalicStyler);
					break;

				case DCO_COPY_AS_NO_COPY_OR_REF_NEW_COPY:
					oBoundedStr.setStyle(0, oStr.length(), m_ItalicStyler);
					break;

				case DCO_COPY_AS_OBJECT:
					oBoundedStr.setStyle(0, oStr.length(), m_BoldStyler);
					break;

				default:
					break;
				}
			}
			else
			{
				// Without deep copy data the text is bold, the same as copy as object.
				oBoundedStr.setStyle(0, oStr.length(), m_BoldStyler);
			}

			return oBoundedStr;
		}
		
		/**
		 * Resolves the element's IPropertySource and asks PropertySourceHelper for the label
		 * provider of the named property; a null result makes update skip the cell.
		 */
		private ILabelProvider getLabelProivder(Object element, String property)
		{

			IPropertySource propertySource = AdapterUtil.getAdapter(element, IPropertySource.class);
			ILabelProvider labelProvider = PropertySourceHelper.getLabelProvider(propertySource, property);
			return labelProvider;

		}
	}
	
	/**
	 * Editors open only on a double-click selection or F2, with focus cells drawn by the
	 * owner-draw highlighter; the feature mask is passed unchanged to TreeViewerEditor.create.
	 */
	private void setupTreeNavigationStartegies()
	{
		if (m_TreeViewer != null)
		{
			/*
			 * Add cell editing navigation strategies.
			 */
			TreeViewerFocusCellManager focusCellManager = new TreeViewerFocusCellManager(m_TreeViewer, new FocusCellOwnerDrawHighlighter(m_TreeViewer));

			ColumnViewerEditorActivationStrategy actSupport = new ColumnViewerEditorActivationStrategy(m_TreeViewer)
				{
					@Override
					protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event)
					{
						return event.eventType == ColumnViewerEditorActivationEvent.MOUSE_DOUBLE_CLICK_SELECTION ||
								event.keyCode == SWT.F2;
					}
				};

			// ColumnViewerEditor feature bit mask
			int features = 122;

			TreeViewerEditor.create(m_TreeViewer, focusCellManager, actSupport, features);
		}
	}
	
}
