/*
 * Builds and drives the editable part of a list-of-values field: a single-line StyledText, a
 * loading icon and a drop-down arrow, created in that order so they fill the three columns of the
 * parent's grid. Data binding connects the text, the icon's visibility and both tooltips to
 * properties of the shared LOVViewModel, so the view mostly reflects model state rather than
 * holding its own. The model's display string carries a suggestion index that marks a shaded,
 * auto-completed tail; the key, verify and caret listeners use that index to keep typing, the
 * caret and the length limit confined to the user's own text. Keyboard and mouse actions are
 * forwarded to the model (toggle or close the drop-down, accept a suggestion, revert), which then
 * pushes new display strings back through the binding.
 */
package com.teamcenter.rac.common.lov.view.controls;

import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.common.Messages;
import com.teamcenter.rac.common.lov.view.LOVDisplayerSizingPolicy;
import com.teamcenter.rac.common.lov.viewmodel.LOVViewModel;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CaretEvent;
import org.eclipse.swt.custom.CaretListener;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * This is the selection view which displays the current selected values and displays it in the UI. It contains a styledtext field
 * with a callback associated to display the current selections in the same.
 */
public class LOVSelectionDisplayView
{
    private StyledText m_textField;
    /**
     * The button to open the drop down
     */
    private Button m_arrowButton;
    /**
     * This label contains a loading image
     */
    private Label m_loadingLabel;
    /**
     * Listeners registered through addPropertyChangeListener; a listener that is already present
     * is not added twice.
     */
    private final List<IPropertyChangeListener> propertyListeners = new ArrayList<>();
    
    private final LOVViewModel m_viewModel;
    /**
     * Maximum number of graphemes the user may type before the suggestion index; the default 0, or
     * any value of 0 or less, turns the limit off.
     */
    private int m_suggMaxLength;
    /**
     * Resource registry used to load the loading icon.
     */
    private final Registry m_reg;
    
    /**
     * Kept so the verify listener can beep on its display and the binding can re-layout its parent
     * after the text width changes.
     */
    private final Composite m_parent;
    
    /**
     * Widgets and bindings are built immediately, so the model must be fully constructed before
     * this view is created.
     */
    LOVSelectionDisplayView( Composite parent, LOVViewModel viewModel )
    {
        m_parent = parent;
        m_reg = Registry.getRegistry( "com.teamcenter.rac.common.common" );
        m_viewModel = viewModel;
        initUI( parent );
    }
    
    private void initUI( Composite composite )
    {
        m_textField = new StyledText( composite, SWT.SINGLE | SWT.FLAT );
        GridData data = new GridData( SWT.FILL, SWT.FILL, true, true );
        m_textField.setLayoutData( data );
        
        m_loadingLabel = new Label( composite, SWT.NONE );
        GridData data2 = new GridData( GridData.END, SWT.FILL, false, true );
        m_loadingLabel.setLayoutData( data2 );
        m_loadingLabel.setImage( m_reg.getImage( "loading16.ICON" ) );
        m_loadingLabel.setToolTipText( Messages.getString( "loading.TIP" ) );
        
        m_arrowButton = new Button( composite, SWT.ARROW | SWT.DOWN );
        GridData data3 = new GridData( GridData.END, SWT.FILL, false, true );
        m_arrowButton.setLayoutData( data3 );
        
        // Listeners are added before the bindings, so they are already in place when the first
        // model value is pushed into the text field.
        addListeners();
        initDataBindings();
    }
    
    private void addListeners()
    {
        m_arrowButton.addMouseListener( new MouseAdapter()
        {
            @Override
            public void mouseUp( MouseEvent e )
            {
                super.mouseUp( e );
                // Opening and closing are left to the model, so the arrow button and the keyboard
                // share the same drop-down state.
                m_viewModel.togglePopup();
            }
        } );
        
        m_textField.addKeyListener( new KeyPressListener() );
        // Registers the shared focus handling on the text field; the boolean flags are passed as
        // they stand.
        SWTUIUtilities.addFocusListener( m_textField, false, false );
        
        // Avoid the character input if length exceeds
        m_textField.addVerifyKeyListener( new VerifyKeyListener()
        {
            public void verifyKey( VerifyEvent event )
            {
                int keyCode = event.keyCode;
                int sugIndex = m_viewModel.getLovSelectionDisplayProperties().getSuggestionIndex();
                
                // Only the text before the suggestion index counts towards the length limit, so a
                // long shaded suggestion never blocks typing. For example, with text "Steel" and
                // index 2, only "St" is measured.
                String input = sugIndex > 0 ? m_textField.getText().substring( 0, sugIndex ) : m_textField.getText();
                if( input != null )
                {
                    // Graphemes are counted rather than chars, so a character made of several code
                    // units counts once towards the limit.
                    int length = Utilities.getGrapheneLength( input );
                    // Once the limit is reached, any key other than Delete and key code 8 is
                    // rejected with a beep. For example, with a limit of 5 and "abcde" typed,
                    // pressing "f" sets doit to false, while Backspace still goes through.
                    if( length > 0 && m_suggMaxLength > 0 && length >= m_suggMaxLength
                            && ( event.keyCode != SWT.DEL ) && ( event.keyCode != 8 ) )
                    {
                        m_parent.getDisplay().beep();
                        event.doit = false;
                        return;
                    }
                    // Any key outside this navigation and modifier set is treated as real input,
                    // so the shaded suggestion tail is removed before the character is inserted.
                    if( ( keyCode != SWT.CR ) && ( keyCode != SWT.KEYPAD_CR ) && ( keyCode != SWT.END )
                            && ( keyCode != SWT.ESC ) && ( keyCode != SWT.CTRL ) && ( keyCode != SWT.ARROW_DOWN )
                            && ( keyCode != SWT.ARROW_UP ) && ( keyCode != SWT.ARROW_LEFT )
                            && ( keyCode != SWT.ARROW_RIGHT ) && ( keyCode != SWT.CTRL ) && ( keyCode != SWT.LEFT )
                            && ( keyCode != SWT.SHIFT ) && ( keyCode != SWT.ALT ) )
                    {
                        clearSuggestion();
                    }
                }
            }
        } );
        
        // Reset the caret at specific offset
        m_textField.addCaretListener( new CaretListener()
        {
            public void caretMoved( CaretEvent event )
            {
                int suggestIndex = m_viewModel.getLovSelectionDisplayProperties().getSuggestionIndex();
                // An index of -1 means there is no suggestion; otherwise the caret is pulled back
                // so it can never sit inside the shaded tail. With index 3, a click at offset 5
                // puts the caret back at 3.
                if( suggestIndex != -1 && event.caretOffset > suggestIndex )
                {
                    m_textField.setCaretOffset( suggestIndex );
                }
            }
        } );
        
        // Reset Left Select to ZERO
        m_textField.addFocusListener( new FocusListener()
        {
            public void focusLost( FocusEvent e )
            {
                // Collapses any selection to offset 0 when focus leaves, so no selection highlight
                // remains in the field.
                m_textField.setSelection( 0 );
            }
            
            public void focusGained( FocusEvent e )
            {
            }
        } );
        
        m_textField.addListener( SWT.Traverse, new Listener()
        {
            public void handleEvent( Event event )
            {
                // The listener is only registered for SWT.Traverse, so the outer switch always
                // takes that case.
                switch( event.type )
                {
                    case SWT.Traverse:
                        switch( event.detail )
                        {
                            // Tabbing out of the field closes the drop down
                            case SWT.TRAVERSE_TAB_PREVIOUS:
                            case SWT.TRAVERSE_TAB_NEXT:
                            {
                                // Tabbing out closes the drop-down with false, whereas Return
                                // below closes it with true.
                                m_viewModel.closeDropDown( false );
                                break;
                            }
                            
                            case SWT.TRAVERSE_RETURN:
                            {
                                // Return is consumed only while the drop-down is open; setting
                                // doit to false cancels the traversal. When the list is closed,
                                // Return traverses normally.
                                if( m_viewModel.getDropDownVisibleFlag() )
                                {
                                    m_viewModel.closeDropDown( true );
                                    event.doit = false;
                                }
                                break;
                            }
                            
                        }
                }
            }
        } );
    }
    
    private void bindSelectionDisplayProperties( DataBindingContext bindingContext )
    {
        // Binds text to the model's selectionDisplayString in both directions. Text typed by the
        // user goes to the model unchanged, but a model value first goes through the custom
        // strategy below, which strips the suggestion index.
        bindingContext.bindValue( SWTObservables.observeText( this.m_textField, SWT.Modify ), BeansObservables
                .observeValue( m_viewModel.getLovSelectionDisplayProperties(), "selectionDisplayString" ), null,
                new UpdateValueStrategy()
                {
                    // Holds the index parsed by convert so that doSet, which runs after convert
                    // for the same update, can style the text with it.
                    Integer suggIndex = -1;
                    
                    public Object convert( Object fromObj )
                    {
                        StringBuilder builder = new StringBuilder();
                        String selectionString = ( String ) fromObj;
                        // The model string has the form "<text>$<index>", split at the last "$" so
                        // the display text may itself contain "$". For example, "Steel$2" shows
                        // "Steel" with index 2, and "A$B$-1" shows "A$B" with no suggestion.
                        int index = selectionString.lastIndexOf( "$" );
                        this.suggIndex = Integer.valueOf( selectionString.substring( index + 1 ) );
                        builder.append( selectionString.substring( 0, index ) );
                        return super.convert( builder.toString() );
                    }
                    
                    @Override
                    protected IStatus doSet( IObservableValue observableValue, Object value )
                    {
                        // The width and preferred width are measured before the new text is set,
                        // so they can be compared with the preferred width afterwards.
                        int curWidth = m_textField.getSize().x;
                        int prevPrefWidth = m_textField.computeSize( -1, -1 ).x;
                        IStatus status = super.doSet( observableValue, value );
                        
                        String s = ( String ) value;
                        if( s != null )
                        {
                            updateTextField( s, suggIndex );
                            int newPrefWidth = m_textField.computeSize( -1, -1 ).x;
                            if( LOVDisplayerSizingPolicy.isLOVSelectionViewSizingPolicyEnabled() )
                            {
                                // Re-layout happens only when it matters. For a field not yet
                                // sized (width 0), only growth counts: a preferred width going
                                // from 40 to 60 triggers it. For a sized field any change counts,
                                // while 80 to 80 does nothing.
                                if( ( curWidth == 0 && prevPrefWidth < newPrefWidth )
                                        || ( curWidth != 0 && prevPrefWidth != newPrefWidth ) )
                                {
                                    // The grandparent is laid out because the parent is itself a
                                    // child whose size depends on this text.
                                    m_parent.getParent().layout();
                                }
                            }
                            
                        }
                        return status;
                    }
                } );
    }
    
    /**
     * Binds the visibility of the loading label to the <i>loadingImageVisibleFlag</i> property.
     */
    private void bindLoadingStatusImage( DataBindingContext bindingContext )
    {
        bindingContext.bindValue( SWTObservables.observeVisible( m_loadingLabel ), BeansObservables.observeValue(
                m_viewModel, "loadingImageVisibleFlag" ), null, null );
    }
    
    /**
     * Updates the Text Field with the correct values and also adding the style range, if required.
     * 
     * @param userInput
     */
    private void updateTextField( String userInput, int suggIndex )
    {
        // With a suggestion, the text from the index to the end is shaded in the read-only color
        // and the caret is parked at the index. For "Steel" with index 2, "eel" is shaded and the
        // caret sits after "St".
        if( suggIndex != -1 )
        {
            StyleRange styleRange = new StyleRange();
            styleRange.start = suggIndex;
            styleRange.length = userInput.length() - suggIndex;
            styleRange.foreground = AppThemeHelper.getReadOnlyTextColor();
            m_textField.setStyleRange( styleRange );
            m_textField.setCaretOffset( suggIndex );
        }
        else
        {
            // Without a suggestion, any previous shading is cleared across the whole text and the
            // caret goes to the end.
            m_textField.setStyleRange( new StyleRange( 0, userInput.length(), null, null ) );
            m_textField.setCaretOffset( userInput.length() );
        }
    }
    
    private void initDataBindings()
    {
        // One context holds all three bindings, which share the same view model.
        DataBindingContext bindingContext = new DataBindingContext();
        bindSelectionDisplayProperties( bindingContext );
        bindLoadingStatusImage( bindingContext );
        bindTooltip( bindingContext );
    }
    
    private void clearSuggestion()
    {
        int suggIndex = m_viewModel.getLovSelectionDisplayProperties().getSuggestionIndex();
        if( suggIndex != -1 )
        {
            // Deletes everything from the suggestion index to the end, leaving only what the user
            // typed; nothing happens when the index is -1.
            m_textField.replaceTextRange( suggIndex, m_textField.getText().length() - suggIndex, "" );
        }
    }
    
    public void addPropertyChangeListener( IPropertyChangeListener listener )
    {
        if( !propertyListeners.contains( listener ) )
        {
            propertyListeners.add( listener );
        }
    }
    
    /**
     * Gets the control associated with this facade class
     * 
     * @return control The editbale styled text field (base control of LOV) associated with this
     */
    public Control getControl()
    {
        return m_textField;
    }
    
    /**
     * @param length
     *            the maximum length allowed
     */
    public void setLengthLimit( int length )
    {
        m_suggMaxLength = length;
    }
    
    public void setEnabled( boolean enable )
    {
        // Text and arrow are enabled together, and the text color switches between the theme's
        // read-only and normal foreground colors to match.
        this.m_textField.setEnabled( enable );
        if( !enable )
        {
            this.m_textField.setForeground( AppThemeHelper.getReadOnlyTextColor() );
        }
        else
        {
            this.m_textField.setForeground( AppThemeHelper.getGeneralForeground() );
        }
        
        this.m_arrowButton.setEnabled( enable );
    }
    
    private class KeyPressListener extends KeyAdapter
    {
        @Override
        public void keyPressed( KeyEvent event )
        {
            char character = event.character;
            int keyCode = event.keyCode;
            
            // Keys without a defined character are ignored; only the listed navigation and editing
            // keys take any action here.
            if( Character.isDefined( character ) )
            {
                if( ( event.keyCode == SWT.DEL ) || ( event.keyCode == 8 ) || ( keyCode == SWT.CR )
                        || ( keyCode == SWT.KEYPAD_CR ) || ( keyCode == SWT.END ) || ( keyCode == SWT.ESC )
                        || ( keyCode == SWT.CTRL ) || ( keyCode == SWT.ARROW_DOWN )
                        || ( keyCode == SWT.ARROW_UP ) || ( keyCode == SWT.ARROW_LEFT )
                        || ( keyCode == SWT.ARROW_RIGHT ) || ( keyCode == SWT.CTRL ) || ( keyCode == SWT.LEFT )
                        || ( keyCode == SWT.SHIFT ) || ( keyCode == SWT.ALT ) )
                {
                    if( keyCode == SWT.CR || keyCode == SWT.KEYPAD_CR )
                    {
                        // Enter accepts the shaded suggestion in the model, which then pushes the
                        // completed string back through the binding.
                        m_viewModel.acceptSuggestion();
                    }
                    else if( keyCode == SWT.DEL )
                    {
                        // Cancels the default Delete handling in this key listener; Delete is
                        // still allowed through the verify listener's length check.
                        event.doit = false;
                    }
                    else if( keyCode == SWT.ESC )
                    {
                        m_viewModel.revertToValidatedValue();
                    }
                    else if( keyCode == SWT.ARROW_UP || keyCode == SWT.ARROW_DOWN )
                    {
                        // Up or Down moves focus into the open list, or opens the list first if it
                        // is closed, so a first press opens it and a second enters it.
                        if( m_viewModel.isDropDownVisible() )
                        {
                            m_viewModel.setLovTreeFocusFlag( true );
                        }
                        else
                        {
                            m_viewModel.togglePopup();
                        }
                    }
                    else if( keyCode == SWT.ARROW_RIGHT )
                    {
                        int suggIndex = m_viewModel.getLovSelectionDisplayProperties().getSuggestionIndex();
                        // Right arrow accepts the suggestion only when the caret sits exactly at
                        // the suggestion boundary, which the caret listener enforces while a
                        // suggestion is shown.
                        if( m_textField.getCaretOffset() == suggIndex )
                        {
                            m_viewModel.acceptSuggestion();
                        }
                    }
                }
                if( ( !event.doit ) && ( keyCode != SWT.DEL ) )
                {
                    super.keyPressed( event );
                }
            }
        }
    }
    
    /**
     * Bind LOV Model to tooltip of the text field and combobutton
     * 
     * @param bindingContext
     */
    private void bindTooltip( DataBindingContext bindingContext )
    {
        // The same model tooltip observable is bound to both the text field and the arrow button,
        // so the two always show the same tooltip.
        ISWTObservableValue tooltipTextField = SWTObservables.observeTooltipText( this.m_textField );
        IObservableValue tooltipModel = BeansObservables.observeValue( this.m_viewModel
                .getLovSelectionDisplayProperties(), "selectionDisplayViewTooltip" );
        bindingContext.bindValue( tooltipTextField, tooltipModel, null, null );
        bindingContext.bindValue( SWTObservables.observeTooltipText( this.m_arrowButton ), tooltipModel, null, null );
    }
}
