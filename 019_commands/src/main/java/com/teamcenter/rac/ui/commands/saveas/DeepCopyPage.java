/*
 * Shows the deep-copy tree of a save-as operation as a wizard page and lets the user change the
 * copy action of each child object. createControl asks the OSGi ISaveAsService for the root
 * context and wraps it in a root node as the tree input. The content provider then asks the same
 * service for each context's relevant children, and a filter hides some of them. Three column
 * label providers render the object, its action and its relation. A combo editor writes a user
 * choice back into the TCDeepCopyData and fires a view-model-changed event. The constructor
 * subscribes to the model-change and generation-failed topics, whose handlers refresh the tree or
 * post a message on the UI thread; dispose removes that subscription.
 */
package com.teamcenter.rac.ui.commands.saveas;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.genericsaveas.ISaveAsService;
import com.teamcenter.rac.commands.genericsaveas.TCDeepCopyData;
import com.teamcenter.rac.commands.genericsaveas.TCDeepCopyData.DEEP_COPY_OPTION;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.providers.PropertySourceHelper;
import com.teamcenter.rac.providers.node.IRootNode;
import com.teamcenter.rac.ui.commands.Messages;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardPage;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ComboBoxViewerCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.FocusCellOwnerDrawHighlighter;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.TreeViewerEditor;
import org.eclipse.jface.viewers.TreeViewerFocusCellManager;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerFilter;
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

public class DeepCopyPage extends BaseExternalWizardPage implements EventHandler
{
    private static final Logger logger = Logger.getLogger(DeepCopyPage.class);

    /**
     * Supplies the warning text logged when an element has no label provider for its object
     * string.
     */
    private static Registry m_reg = Registry.getRegistry(DeepCopyPage.class);

    /**
     * Assigned only by constructDeepCopyTree, which runs only when the save-as service is found,
     * so it can still be null when events arrive.
     */
    private TreeViewer m_TreeViewer;

    /**
     * Handler registration for this page's two topics, kept so dispose can remove it.
     */
    private final ServiceRegistration m_eventServiceRegistration;

    // Must add a weight in the same order of the colums in constructDeepCopyTree
    private static final int[] widthWeights = { 5, 3, 3 };

    public DeepCopyPage( String pageName, String title, String description, ImageDescriptor titleImage,
            int ordinal )
    {
        super( pageName, title, description, titleImage, ordinal );
        // Subscribing here, before createControl, means events can arrive before the tree exists;
        // the refresh branch checks for a null viewer because of this.
        m_eventServiceRegistration = ClientEventDispatcher.addEventHandler( this, new String[] {
                "com/teamcenter/rac/commands/genericsaveas/deepcopymodelchange",
                "com/teamcenter/rac/commands/genericsaveas/modelgenerationfailed" } );

    }

    public void createControl( Composite parent )
    {
        // Prepare container
        Composite container = new Composite( parent, SWT.NONE );
        ISaveAsService saService = (ISaveAsService) OSGIUtil.getService( Activator.getDefault(),
                ISaveAsService.class );

        // Without the service the empty container is still set as the page control, so the page
        // shows nothing instead of failing.
        if( saService != null )
        {
            constructDeepCopyTree( container, saService.getRootContext() );
        }

        setControl( container );
    }

    @Override
    public void handleEvent( final Event event )
    {
        // Events may be delivered off the UI thread, so both branches defer their widget work
        // through asyncExec and capture the final event for the runnable.
        String topic = event.getTopic();

        if( topic.equals( "com/teamcenter/rac/commands/genericsaveas/deepcopymodelchange" ) )
        {
            // Refresh the tree
            if( m_TreeViewer != null )
            {
                SWTUIUtilities.asyncExec( new Runnable() {

                    public void run()
                    {
                        // The source is the context whose children changed; refreshing only that
                        // subtree avoids rebuilding the whole tree.
                        Object source = event.getProperty( "event.source" );

                        // Refresh sub tree if object in context is present
                        if( source != null )
                        {
                            m_TreeViewer.refresh( source );
                            // Expanding all levels under the refreshed node keeps newly added
                            // children visible, matching the fully expanded state set at creation.
                            m_TreeViewer.expandToLevel( source, AbstractTreeViewer.ALL_LEVELS );
                            // Otherwise
                        }
                        else
                        {
                            m_TreeViewer.refresh();
                            m_TreeViewer.expandAll();
                        }
                    }
                } );
            }
        }
        // Show a message when the model generation failed
        else if( topic.equals( "com/teamcenter/rac/commands/genericsaveas/modelgenerationfailed" ) )
        {
            SWTUIUtilities.asyncExec( new Runnable() {

                public void run()
                {
                    // The failure text is appended below the page description and shown at
                    // information level, replacing any earlier page message.
                    String msg = getDescription() + "\n" + Messages.getString( "modelPopulationError.MESSAGE" );

                    setMessage( msg, IMessageProvider.INFORMATION );
                }
            } );
        }
    }

    @Override
    public void dispose()
    {
        // Guarded so dispose still reaches super.dispose when no registration was stored.
        if( m_eventServiceRegistration != null )
        {
            ClientEventDispatcher.removeEventHandler( m_eventServiceRegistration );
        }
        super.dispose();
    }

    private void constructDeepCopyTree( Composite parent, AIFComponentContext target )
    {
        // FULL_SELECTION highlights the whole row, and the focus cell manager set up next tracks
        // which column is active for editing.
        m_TreeViewer = new TreeViewer( parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION );
        // Create columns
        m_TreeViewer.getTree().setHeaderVisible( true );

        setupTreeNavigationStartegies();

        // TreeColumnLayout spreads the width by the weights 5, 3 and 3, so a tree 1100 pixels wide
        // gives the columns about 500, 300 and 300.
        final TreeColumnLayout contents = new TreeColumnLayout();
        parent.setLayout( contents );

        TreeViewerColumn objectCol = new TreeViewerColumn( m_TreeViewer, SWT.LEFT );
        TreeColumn column = objectCol.getColumn();
        column.setText( Messages.getString( "objectColumn.TITLE" ) );
        objectCol.setLabelProvider( new ObjectColumnLabelProvider( getDialogFontName() ) );
        contents.setColumnData( column, new ColumnWeightData( widthWeights[ 0 ] ) );

        TreeViewerColumn actionCol = new TreeViewerColumn( m_TreeViewer, SWT.LEFT );
        column = actionCol.getColumn();
        column.setText( Messages.getString( "dcAction.TITLE" ) );
        column.setMoveable( true );
        actionCol.setLabelProvider( new DeepCopyActionLabelProvider() );
        // Only the action column is editable; the object and relation columns have no editing
        // support.
        actionCol.setEditingSupport( new DeepCopyActionEditingSupport( m_TreeViewer ) );
        contents.setColumnData( column, new ColumnWeightData( widthWeights[ 1 ] ) );

        TreeViewerColumn attachedViaCol = new TreeViewerColumn( m_TreeViewer, SWT.LEFT );
        column = attachedViaCol.getColumn();
        column.setMoveable( true );
        column.setText( Messages.getString( "relation.TITLE" ) );
        attachedViaCol.setLabelProvider( new DeepCopyRelationLabelProvider() );
        contents.setColumnData( column, new ColumnWeightData( widthWeights[ 2 ] ) );

        m_TreeViewer.setContentProvider( new DeepCopyTreeContentProvider() );

        // Set input - to set input to a tree viewer, we need root node.
        m_TreeViewer.setInput( new DeepCopyTreeRootNode( target ) );

        // The filter sees the root node as parent for top-level rows, which makes it always show
        // the target itself.
        m_TreeViewer.addFilter( new DeepCopyViewerFilter() );

        m_TreeViewer.getControl().setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, true ) );
        // Expands everything that passed the filter, so the whole tree to be copied is visible
        // when the page opens.
        m_TreeViewer.expandAll();
    }

    /**
     * Builds the cell-editor activation rules; it only works once m_TreeViewer exists, so
     * constructDeepCopyTree calls it right after creating the viewer.
     */
    private void setupTreeNavigationStartegies()
    {
        if( m_TreeViewer != null )
        {
            final TreeViewerFocusCellManager focusCellManager = new TreeViewerFocusCellManager( m_TreeViewer,
                    new FocusCellOwnerDrawHighlighter( m_TreeViewer ) );
            ColumnViewerEditorActivationStrategy actSupport = new ColumnViewerEditorActivationStrategy(
                    m_TreeViewer ) {
                @Override
                protected boolean isEditorActivationEvent( ColumnViewerEditorActivationEvent event )
                {
                    // Enable editing on double click or when F2 key is pressed
                    if( ( event.eventType == ColumnViewerEditorActivationEvent.MOUSE_DOUBLE_CLICK_SELECTION )
                            || ( event.keyCode == SWT.F2 ) )
                    {
                        return true;
                    }
                    return false;
                }
            };

            // Enable keyboard activation and tabbing between cells
            TreeViewerEditor.create( m_TreeViewer, focusCellManager, actSupport,
                    ColumnViewerEditor.TABBING_VERTICAL
                            | ColumnViewerEditor.KEYBOARD_ACTIVATION
                            | ColumnViewerEditor.TABBING_HORIZONTAL
                            | ColumnViewerEditor.TABBING_CYCLE_IN_ROW
                            | ColumnViewerEditor.KEEP_EDITOR_ON_DOUBLE_CLICK );

        }
    }

    /**
     * Keeps no state; every getChildren and hasChildren call asks the save-as service afresh, so a
     * refresh shows the service's current model.
     */
    private static class DeepCopyTreeContentProvider implements ITreeContentProvider
    {
        @Override
        public void dispose()
        {

        }

        @Override
        public void inputChanged( Viewer viewer, Object oldInput, Object newInput )
        {

        }

        // Return roots elements of the tree viewer.
        @Override
        public Object[] getElements( Object inputElement )
        {
            // The tree input is a root node, which yields the target; any other input falls back
            // to being treated as a parent context.
            IRootNode rootNode = (IRootNode) AdapterUtil.getAdapter( inputElement, IRootNode.class );
            if( rootNode != null )
            {
                return rootNode.getElements();
            }
            return getChildren( inputElement );
        }

        @Override
        public Object[] getChildren( Object parentElement )
        {
            // Element can be any AdapterEnabled object
            AIFComponentContext parent = (AIFComponentContext) AdapterUtil
                    .getAdapter( parentElement, AIFComponentContext.class );

            // Stays null when the element does not adapt to a context or the service is
            // unavailable, which the viewer treats as having no children.
            AIFComponentContext[] result = null;
            ISaveAsService saService = (ISaveAsService) OSGIUtil.getService( Activator.getDefault(),
                    ISaveAsService.class );
            if( parent != null && saService != null )
            {
                result = saService.getRelevantChildContexts( parent );
            }
            return result;
        }

        @Override
        public Object getParent( Object element )
        {
            // With no parent lookup the viewer cannot walk up from an element, so refresh and
            // expand calls have to be given the element itself.
            return null;
        }

        @Override
        public boolean hasChildren( Object element )
        {
            // Computes the full child list just to test for emptiness, so each expandable row
            // costs a service call.
            Object[] children = getChildren( element );

            if( children != null && children.length > 0 )
            {
                return true;
            }
            return false;
        }

    }

    /**
     * Holds the target context as the tree input and forwards adaptation requests to that context
     * through AdapterUtil.
     */
    private static class DeepCopyTreeRootNode implements IRootNode
    {
        private final AIFComponentContext m_Root;

        DeepCopyTreeRootNode( AIFComponentContext root )
        {
            m_Root = root;
        }

        @SuppressWarnings( "rawtypes" )
        @Override
        public Object getAdapter( Class adapter )
        {
            Object adapterObj = null;
            return AdapterUtil.getAdapter( m_Root, adapter );
        }

        @Override
        public Object[] getElements()
        {
            return new Object[] { m_Root };
        }
    }

    private static class DeepCopyViewerFilter extends ViewerFilter
    {
        /**
         * A top-level row is always shown. A deeper row is shown only if its parent has no
         * deep-copy data or is copied as an object, and evaluateShowChildren accepts the row
         * itself. A parent that is copied as a reference therefore hides all its children.
         */
        @Override
        public boolean select( Viewer viewer, Object parentElement, Object element )
        {
            boolean showChildren = false;

            IRootNode rootNode = (IRootNode) AdapterUtil.getAdapter( parentElement, IRootNode.class );

            if( rootNode != null )
            {
                showChildren = true;
            }
            else
            {
                AIFComponentContext context = (AIFComponentContext) AdapterUtil.getAdapter( parentElement,
                        AIFComponentContext.class );

                if( context != null )
                {
                    // Any context under a non-root parent is assumed to carry TCDeepCopyData; a
                    // parent without it is treated like one copied as an object.
                    TCDeepCopyData dcData = (TCDeepCopyData) context.getContext();
                    if( dcData == null
                            || dcData.getCopyAction() == TCDeepCopyData.DEEP_COPY_OPTION.DCO_COPY_AS_OBJECT )
                    {

                        showChildren = evaluateShowChildren( element );
                    }
                }
            }
            return showChildren;
        }

        /**
         * A child is shown when it has deep-copy data and is copied as an object or as a
         * reference, or when the user may change its action. For example, a no-copy child that
         * allows overriding stays visible so it can be switched back, while a no-copy child
         * without that right is hidden.
         */
        private boolean evaluateShowChildren( Object element )
        {
            TCDeepCopyData dcData = null;

            boolean showChildren = false;

            AIFComponentContext context = (AIFComponentContext) AdapterUtil.getAdapter( element,
                    AIFComponentContext.class );
            if( context != null )
            {
                dcData = (TCDeepCopyData) context.getContext();
            }
            if( dcData != null
                    && ( dcData.getCopyAction() == TCDeepCopyData.DEEP_COPY_OPTION.DCO_COPY_AS_OBJECT
                            || dcData.getCopyAction() == TCDeepCopyData.DEEP_COPY_OPTION.DCO_COPY_AS_REF
                            || dcData.canUserOverrideDeepCopyOption() ) )
            {
                showChildren = true;
            }

            return showChildren;
        }

    }

    private static class ObjectColumnLabelProvider extends StyledCellLabelProvider
    {
        /**
         * Static, like the stylers that read it, so all of them use the name most recently passed
         * to a constructor when styles are applied.
         */
        private static String m_FontName;

        private static final StyledString.Styler m_BoldStyler = new StyledString.Styler() {
            @Override
            public void applyStyles( TextStyle textStyle )
            {
                textStyle.font = JFaceResources.getFontRegistry().getBold( m_FontName );
            }
        };

        private static final StyledString.Styler m_ItalicStyler = new StyledString.Styler() {
            @Override
            public void applyStyles( TextStyle textStyle )
            {
                textStyle.font = JFaceResources.getFontRegistry().getItalic( m_FontName );
            }
        };

        private static final StyledString.Styler m_StrikoutStyler = new StyledString.Styler() {
            @Override
            public void applyStyles( TextStyle textStyle )
            {
                textStyle.strikeout = true;
            }
        };

        public ObjectColumnLabelProvider( String fontName )
        {
            m_FontName = fontName;
        }

        /**
         * Text and image come from the element's property label provider for object_string, and
         * the style ranges from getStyledText. super.update then draws the styled cell. A row
         * without a context is left unchanged.
         */
        @Override
        public void update( ViewerCell cell )
        {
            Object element = cell.getElement();
            AIFComponentContext context = (AIFComponentContext) AdapterUtil.getAdapter( element,
                    AIFComponentContext.class );

            if( context != null )
            {
                TCDeepCopyData dcData = (TCDeepCopyData) context.getContext();

                ILabelProvider labelProvider = getLabelProvider( element, "object_string" );
                if( labelProvider != null )
                {
                    String stringOut = labelProvider.getText( element );
                    Image imageOut = labelProvider.getImage( element );

                    // The styled string covers the whole label, so exactly one range is set; for
                    // example the 8-character label "Part-001" copied as a reference gets a single
                    // italic range 0 to 8.
                    StyledString styledLabel = getStyledText( stringOut, dcData );

                    cell.setStyleRanges( styledLabel.getStyleRanges() );
                    cell.setText( stringOut );
                    cell.setImage( imageOut );

                }
                else
                {
                    // With no label provider the cell keeps no text of its own; only a warning is
                    // logged.
                    logger.warn( m_reg.getString( "DeepCopyPage.OBJSTRWARN" ) );
                }
            }

            super.update( cell );
        }

        /**
         * No-copy strikes the label out, copy-as-reference sets it in italics, and copy-as-object
         * or missing data makes it bold. Any other action leaves it plain.
         */
        private StyledString getStyledText( String str, TCDeepCopyData dcData )
        {
            StyledString styledLabel = new StyledString( str );
            if( dcData != null )
            {
                // getCopyAction is cast to the enum so the switch can use the option constants.
                switch( (DEEP_COPY_OPTION) dcData.getCopyAction() )
                {
                    case DCO_NOCOPY:
                        styledLabel.setStyle( 0, str.length(), m_StrikoutStyler );
                        break;
                    case DCO_COPY_AS_REF:
                        styledLabel.setStyle( 0, str.length(), m_ItalicStyler );
                        break;
                    case DCO_COPY_AS_OBJECT:
                        styledLabel.setStyle( 0, str.length(), m_BoldStyler );
                    default:
                        break;
                }
            }
            // Bold by default
            else
            {
                styledLabel.setStyle( 0, str.length(), m_BoldStyler );
            }
            return styledLabel;
        }

        /**
         * Adapts the element to an IPropertySource and asks PropertySourceHelper for the label
         * provider of the given property key.
         */
        private ILabelProvider getLabelProvider( Object element, String key )
        {
            return PropertySourceHelper.getLabelProvider( (IPropertySource) AdapterUtil.getAdapter( element,
                    IPropertySource.class ),
                    key );
        }
    }

    private static class DeepCopyActionLabelProvider extends ColumnLabelProvider
    {
        @Override
        public String getText( Object element )
        {
            // Rows without deep-copy data show an empty cell, not null.
            String value = "";
            AIFComponentContext context = (AIFComponentContext) AdapterUtil.getAdapter( element,
                    AIFComponentContext.class );
            final TCDeepCopyData dcData = (TCDeepCopyData) context.getContext();

            if( dcData != null )
            {
                // The column shows the enum's toString text, the same text the combo's
                // LabelProvider shows for each option, or the rule's own key text for an
                // action unknown to the client.
                value = dcData.getDisplayValue( (DEEP_COPY_OPTION) dcData.getCopyAction() );
            }
            return value;
        }
    }

    private static class DeepCopyRelationLabelProvider extends ColumnLabelProvider
    {
        @Override
        public String getText( Object element )
        {
            // Null when the row has no deep-copy data; otherwise the raw relation name, replaced
            // by its display name when a property descriptor is found.
            String value = null;
            AIFComponentContext context = (AIFComponentContext) AdapterUtil.getAdapter( element,
                    AIFComponentContext.class );
            final TCDeepCopyData dcData = (TCDeepCopyData) context.getContext();

            if( dcData != null )
            {
                // Default
                value = dcData.getRelationName();

                // Always refer to the parent for targets, this is primary and
                // this is target
                InterfaceAIFComponent targetPrimary = ( dcData.getTargetPrimary() ? context
                        .getParentComponent() : context.getComponent() );

                if( targetPrimary instanceof TCComponent )
                {
                    // The relation name is looked up as a property of the primary's type; if no
                    // descriptor matches, the internal name is shown.
                    TCPropertyDescriptor pDesc = ( (TCComponent) targetPrimary )
                            .getTypeComponent().getPropDesc( value );
                    if( pDesc != null )
                    {
                        value = pDesc.getDisplayName();
                    }
                }
            }
            return value;
        }
    }

    /**
     * Edits the action column through one read-only combo shared by all rows; its input is
     * replaced each time an editor is requested.
     */
    private static class DeepCopyActionEditingSupport extends EditingSupport
    {
        private final ComboBoxViewerCellEditor m_Editor;

        public DeepCopyActionEditingSupport( TreeViewer treeViewer )
        {
            super( treeViewer );
            m_Editor = new ComboBoxViewerCellEditor( (Composite) treeViewer.getControl(), SWT.READ_ONLY );
            m_Editor.setContentProvider( ArrayContentProvider.getInstance() );
            // A plain LabelProvider shows each option by its toString text.
            m_Editor.setLabelProvider( new LabelProvider() );
        }

        @Override
        protected CellEditor getCellEditor( Object element )
        {

            Set<DEEP_COPY_OPTION> copyOptions = new HashSet<DEEP_COPY_OPTION>( TCDeepCopyData.DEEP_COPY_OPTION
                    .getAllowedValues() );
            // Adding the current action makes sure it appears in the combo even when it is not
            // among the allowed values; the set drops it if it is already there.
            copyOptions.add( (DEEP_COPY_OPTION) getValue( element ) );

            m_Editor.setInput( copyOptions );

            return m_Editor;
        }

        @Override
        protected boolean canEdit( Object element )
        {
            AIFComponentContext context = (AIFComponentContext) AdapterUtil.getAdapter( element,
                    AIFComponentContext.class );

            final TCDeepCopyData dcData = (TCDeepCopyData) context.getContext();

            // Only rows with deep-copy data whose rule lets the user override the option can be
            // edited; a context without data is read-only.
            return dcData == null ? false : dcData.canUserOverrideDeepCopyOption();
        }

        @Override
        protected Object getValue( Object element )
        {
            DEEP_COPY_OPTION value = null;
            AIFComponentContext context = (AIFComponentContext) AdapterUtil.getAdapter( element,
                    AIFComponentContext.class );
            final TCDeepCopyData dcData = (TCDeepCopyData) context.getContext();

            if( dcData != null )
            {
                // The cast matches the options offered by getCellEditor, so the combo can
                // preselect the current action.
                value = (DEEP_COPY_OPTION) dcData.getCopyAction();
            }
            return value;
        }

        @Override
        protected void setValue( Object element, Object value )
        {
            // The element is cast directly because the viewer's rows are the contexts returned by
            // the content provider.
            AIFComponentContext context = (AIFComponentContext) element;
            final TCDeepCopyData dcData = (TCDeepCopyData) context.getContext();

            // Picking the action already set changes nothing and fires no event.
            if( ( dcData != null ) && ( dcData.getCopyAction() != (DEEP_COPY_OPTION) value ) )
            {
                dcData.setUserChoice( (DEEP_COPY_OPTION) value );
                // Fired synchronously with the context as source, so listeners rebuild the model
                // before the refresh below.
                ClientEventDispatcher
                        .fireEventNow( context, "com/teamcenter/rac/commands/genericsaveas/deepcopyviewmodelchanged",
                                new Object[0] );

            }
            // Refreshes the row in every case so the action text and object styling show the
            // stored choice.
            getViewer().refresh( element );
        }
    }
}
