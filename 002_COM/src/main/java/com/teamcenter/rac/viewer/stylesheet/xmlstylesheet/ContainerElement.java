/*
 * Regroups a container's child elements after they are read from the stylesheet. Runs of Commands
 * are wrapped into a horizontal CommandSet and runs of UIPropertyDescriptors into a vertical
 * PropertySet. Two or more consecutive Columns go into a ColumnSet, and a lone Column stays as it
 * is. Other elements keep their place. hasContents then walks the regrouped tree, recursing into
 * nested containers, to decide whether anything would actually show.
 */
package com.teamcenter.rac.viewer.stylesheet.xmlstylesheet;

import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.w3c.dom.Node;

/**
 * Element container.
 */
public class ContainerElement extends XMLStylesheetElement
{
    /**
     * Initialize the element.
     */
    @Override
    public void initialize( StylesheetRenderingViewer _viewer, TCComponent _component,
                            IBOCreateDefinition _createDefinition, Node _node )
    {
        // The base class fills childElements first; the loop below then replaces that list's
        // contents in place.
        super.initialize( _viewer, _component, _createDefinition, _node );

        CommandSet commands = null;
        PropertySet properties = null;
        ColumnSet columns = null;
        boolean lastCommand = false;
        boolean lastColumn = false;
        boolean lastProperty = false;
        // Holds a Column until the next child shows whether it starts a run of columns; if not, it
        // is added alone.
        Column previousColumn = null;

        List<XMLStylesheetElement> tmpElements = new ArrayList<XMLStylesheetElement>();
        List<XMLStylesheetElement> children = childElements;

        for( XMLStylesheetElement child : children )
        {
            if( child instanceof Command )
            {
                // Any pending lone Column is added first, so the original order is kept.
                if( previousColumn != null )
                {
                    tmpElements.add( previousColumn );
                    previousColumn = null;
                }
                // A new CommandSet starts unless the previous child was also a Command; lastColumn
                // is checked too because the column branch reuses lastCommand as its 'column set
                // already open' flag.
                if( !lastCommand || lastColumn )
                {
                    commands = new CommandSet();
                    // The set has no XML node of its own, so null is passed; its orientation is
                    // then forced to horizontal.
                    commands.initialize( getViewer(), component, _createDefinition, null );
                    commands.parentElement = this;
                    commands.setOrientation( SWT.HORIZONTAL );
                    tmpElements.add( commands );
                }

                commands.addChildElement( child );

                lastCommand = true;
                lastColumn = false;
                lastProperty = false;
            }
            else if( child instanceof com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.Column )
            {
                com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.Column column =
                    (com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.Column)child;
                // Second and later columns in a run: the second creates the ColumnSet and moves
                // the held column into it, and later ones append to that set.
                if( lastColumn )
                {
                    if( !lastCommand )
                    {
                        columns = new ColumnSet();
                        columns.initialize( getViewer(), 
                                            component, 
                                            _createDefinition, 
                                            null );

                        columns.addChildElement( previousColumn );
                        columns.parentElement = this;
                        previousColumn = null;
                        tmpElements.add( columns );
                    }
                    columns.addChildElement( column );

                    // Here lastCommand means a ColumnSet is open for this run, not that a Command
                    // came last.
                    lastCommand = true;
                }
                else
                {
                    if( previousColumn != null )
                    {
                        tmpElements.add( previousColumn );
                        previousColumn = null;
                    }
                    // A first column is only held; e.g. children Col, Cmd give the lone Col
                    // followed by a CommandSet.
                    previousColumn = column;
                    lastCommand = false;
                }

                lastColumn = true;
                lastProperty = false;
            }
            else if( child instanceof UIPropertyDescriptor )
            {
                // Consecutive descriptors share one PropertySet; any other child in between starts
                // a new one.
                if( !lastProperty )
                {
                    properties = new PropertySet();
                    properties.initialize( getViewer(), 
                                           component, 
                                           _createDefinition, 
                                           null );
                    properties.parentElement = this;
                    if( previousColumn != null )
                    {
                        tmpElements.add( previousColumn );
                        previousColumn = null;
                    }
                    tmpElements.add( properties );
                    properties.setOrientation( SWT.VERTICAL );
                }
                properties.addChildElement( child );

                lastProperty = true;
                lastColumn = false;
                lastCommand = false;
            }
            else
            {
                if( previousColumn != null )
                {
                    tmpElements.add( previousColumn );
                    previousColumn = null;
                }
                tmpElements.add( child );
                lastProperty = false;
                lastColumn = false;
                lastCommand = false;
                previousColumn = null;
            }
        }

        // A column held at the end of the list would otherwise be dropped.
        if( previousColumn != null )
        {
            tmpElements.add( previousColumn );
            previousColumn = null;
        }

        // The list is cleared and refilled rather than replaced, so code holding the same list
        // reference sees the regrouped elements. Example: Cmd, Cmd, Col, Col, Col, Prop, X becomes
        // CommandSet(2), ColumnSet(3), PropertySet(1), X.
        children.clear();

        for( XMLStylesheetElement child : tmpElements )
        {
            children.add( child );
        }
    }

    /**
     * Determine if the container has children that have contents.
     */
    public boolean hasContents()
    {
        final List<XMLStylesheetElement> children = childElements;
        // A null or empty child list counts as having no contents.
        if( children == null || children.size() == 0 )
        {
            return false;
        }

        boolean empty = true;
        // The loop stops at the first child that has contents.
        for( int index = 0; index < children.size() && empty == true; index++ )
        {
            Object child = children.get( index );
            if( child instanceof ContainerElement )
            {
                // Nested containers count only if they themselves have contents, checked
                // recursively.
                empty = !((ContainerElement)child).hasContents();
            }
            else if( child instanceof CustomPanel )
            {
                CustomPanel customPanel = (CustomPanel)child;
                String panelClass = customPanel.getPanelClass();
                // A custom panel counts only when it names a panel class, because without one its
                // render draws nothing.
                if( panelClass != null && !panelClass.isEmpty() )
                {
                    empty = false;
                }
            }
            else
            {
                // Any other kind of element counts as contents.
                empty = false;
            }
        }
        return !empty;
    }
}
