package com.teamcenter.rac.commands.noncoproperties;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

public class NonCOPropertiesCommand extends AbstractAIFCommand
{
    private Window parent;
    private NonCOPropertiesDialog dlg;
    private Registry r = Registry.getRegistry(this);
    private String title = null;
    private boolean m_viewPropertiesFlag;

    /**
     * Constructor that accepts array of components and the owner frame as
     * arguments. Displays Object and Dataset Properties Dialog for the
     * components.
     * 
     * @param array
     * @param frame
     */
    public NonCOPropertiesCommand(TCComponent[] array, Frame frame)
    {
    	
    	// Delegates with the view-properties flag off, which is the default for every other
    	// constructor too.
    	this(array, frame, false);
    }

    public NonCOPropertiesCommand(TCComponent[] array, Frame frame, boolean viewPropertiesFlag)
    {
    	// The parent is assigned before the check so that any message it posts has an owner
    	// window.
    	this.parent = frame;
        this.m_viewPropertiesFlag = viewPropertiesFlag;

        // Arrays that are null, empty or hold a null element are rejected with a message, and then
        // no dialog is built and no runnable is set.
        if (checkTCComponents(array))
        {
            LoadNonCOPropertiesDialogOperation op = new LoadNonCOPropertiesDialogOperation(
                    array, parent, r.getString("loadingProperties"));
            try
            {
                // The operation assigns the outer dlg field, and setRunnable reads it on the next
                // line, so the operation must be performed first.
                array[0].getSession().performOperation(op);

                setRunnable(dlg);

            }
            catch (Exception e)
            {
                // A failure while building the dialog is shown to the user, and the runnable is
                // left unset.
                MessageBox.post(parent, e);
            }
        }

    }

    /**
     * Constructor that accepts array of components and the owner dialog as
     * arguments. Displays Object and Dataset Properties Dialog for the
     * components.
     * 
     * @param array
     * @param parent
     */
    public NonCOPropertiesCommand(TCComponent[] array, Dialog parent)
    {
        this.parent = parent;
        if (checkTCComponents(array))
        {
            LoadNonCOPropertiesDialogOperation op = new LoadNonCOPropertiesDialogOperation(
                    array, this.parent, r.getString("loadingProperties"));
            try
            {
                array[0].getSession().performOperation(op);

                setRunnable(dlg);

            }
            catch (Exception e)
            {
                MessageBox.post(this.parent, e);
            }
        }

    }

    /**
     * creates a command with a property array and the parent container
     * 
     * @param parent
     * @param properties
     */
    public NonCOPropertiesCommand(Container parent, TCProperty[] properties)
    {

    }

    /**
     * creates a command with a component and the parent container
     * 
     * @param parent
     * @param component
     */
    public NonCOPropertiesCommand(Container parent, TCComponent component)
    {

    }

    /**
     * Constructor that accepts a component and the owner frame as arguments.
     * Displays Object and Dataset Properties Dialog for component.
     * 
     * @param component
     * @param frame
     */
    public NonCOPropertiesCommand(TCComponent component, Frame frame)
    {
        this.parent = frame;
        TCComponent[] array = new TCComponent[]
        { component };

        if (checkTCComponents(array))
        {
            LoadNonCOPropertiesDialogOperation op = new LoadNonCOPropertiesDialogOperation(
                    array, this.parent, r.getString("loadingProperties"));
            try
            {
                array[0].getSession().performOperation(op);

                setRunnable(dlg);

            }
            catch (Exception e)
            {
                MessageBox.post(this.parent, e);
            }
        }

    }

    /**
     * creates a command with a component and the parent dialog
     * 
     * @param component
     * @param dlg
     */
    public NonCOPropertiesCommand(TCComponent component, Dialog dlg)
    {
        this.parent = dlg;
        TCComponent[] array = new TCComponent[]
        { component };

        if (checkTCComponents(array))
        {
            LoadNonCOPropertiesDialogOperation op = new LoadNonCOPropertiesDialogOperation(
                    array, this.parent, r.getString("loadingProperties"));
            try
            {
                array[0].getSession().performOperation(op);

                setRunnable(this.dlg);

            }
            catch (Exception e)
            {
                MessageBox.post(parent, e);
            }
        }

    }

    /**
     * Constructor that accepts component, property array and the frame as
     * arguments. Displays Object and Dataset Properties Dialog for the given
     * properties of the given component. Useful to display a limited set of
     * properties.
     * 
     * @param component
     * @param properties
     * @param frame
     */
    public NonCOPropertiesCommand(TCComponent component, String[] properties,
            Frame frame)
    {
        this.parent = frame;
        TCComponent[] array = new TCComponent[]
        { component };

        if (checkTCComponents(array))
        {
            LoadNonCOPropertiesDialogOperation op = new LoadNonCOPropertiesDialogOperation(
                    array, properties, parent, r.getString("loadingProperties"));
            try
            {
                array[0].getSession().performOperation(op);

                setRunnable(dlg);

            }
            catch (Exception e)
            {
                MessageBox.post(parent, e);
            }
        }
    }

    /**
     * Constructor that accepts component, property array and the dlg as
     * arguments. Displays Object and Dataset Properties Dialog for the given
     * properties of the given component. Useful to display a limited set of
     * properties.
     * 
     * @param component
     * @param properties
     * @param dlg
     */
    public NonCOPropertiesCommand(TCComponent component, String[] properties,
            Dialog dlg)
    {
        this.parent = dlg;
        TCComponent[] array = new TCComponent[]
        { component };

        if (checkTCComponents(array))
        {
            LoadNonCOPropertiesDialogOperation op = new LoadNonCOPropertiesDialogOperation(
                    array, properties, this.parent, r
                            .getString("loadingProperties"));
            try
            {
                array[0].getSession().performOperation(op);

                setRunnable(this.dlg);

            }
            catch (Exception e)
            {
                MessageBox.post(parent, e);
            }
        }
    }

    /**
     * creates a command with a component, property array and the parent
     * container
     * 
     * @param parent
     * @param component
     * @param properties
     */
    public NonCOPropertiesCommand(Container parent, TCComponent component,
            String[] properties)
    {

    }

    /**
     * Constructor that accepts a component, the parent dlg and the title as
     * parms. Displays the Object and Dataset Properties Dialog for the given
     * component with the given title.
     * 
     * @param component
     * @param dlg
     * @param title
     */
    public NonCOPropertiesCommand(TCComponent component, Dialog dlg,
            String title)
    {
        this.parent = dlg;
        // This is the only constructor that sets a title, so only dialogs built through it are
        // retitled and made modal.
        this.title = title;
        TCComponent[] array = new TCComponent[]
        { component };

        if (checkTCComponents(array))
        {
            LoadNonCOPropertiesDialogOperation op = new LoadNonCOPropertiesDialogOperation(
                    array, this.parent, r.getString("loadingProperties"),
                    this.title);
            try
            {
                array[0].getSession().performOperation(op);

                setRunnable(this.dlg);

            }
            catch (Exception e)
            {
                MessageBox.post(parent, e);
            }
        }

    }

    /**
     * Returns true only for a non-null, non-empty array with no null elements. Otherwise it posts
     * a message owned by parent and returns false, so parent must already be assigned.
     */
    private boolean checkTCComponents(TCComponent[] array)
    {
        // Null or no values in the array
        if ((array == null) || (array.length == 0))
        {
            MessageBox.post(parent, r.getString("noObjectsSelected"), r
                    .getString("propertiesNoSelection.TITLE"),
                    4);
            return false;
        }
        // empty or null objects in the array
        for (TCComponent tcc : array)
        {
            if (tcc == null)
            {
                MessageBox.post(parent, r.getString("invalidObjects"), r
                        .getString("propertiesNoSelection.TITLE"),
                        4);
                return false;
            }
        }
        return true;
    }

    /**
     * Returns 1 while the dialog is showing and 0 otherwise. Call this only after a constructor
     * has built the dialog, because dlg stays null otherwise.
     */
    public int getDialogStatus()
    {
        if (dlg.isShowing())
        {
            return 1;
        }
        return 0;
    }

    /**
     * A non-static inner class, so it can write the outer dlg and read m_viewPropertiesFlag.
     */
    private class LoadNonCOPropertiesDialogOperation extends
            AbstractAIFOperation
    {

        private TCComponent[] array;
        private String[] properties;
        private Window parent;
        private String title = null;

        public LoadNonCOPropertiesDialogOperation(TCComponent[] array,
                Window parent, String opname)
        {
            super(opname, false);
            this.array = array;
            this.parent = parent;
        }

        public LoadNonCOPropertiesDialogOperation(TCComponent[] array,
                String[] properties, Window parent, String opname)
        {
            super(opname, false);
            this.array = array;
            this.properties = properties;
            this.parent = parent;
        }

        public LoadNonCOPropertiesDialogOperation(TCComponent[] array,
                Window parent, String opname, String title)
        {
            super(opname, false);
            this.array = array;
            this.parent = parent;
            this.title = title;
        }

        public void executeOperation()
        {
            // A non-null property list gives the dialog limited to those properties, while a null
            // list shows all of them. A null parent gives a dialog with no owner.
            if ((array != null) && (properties != null))
            {
                if (parent != null)
                {
                    if (parent instanceof Frame)
                    {
                        dlg = new NonCOPropertiesDialog(array, properties,
                                (Frame) parent);
                    }
                    else if (parent instanceof Dialog)
                    {
                        dlg = new NonCOPropertiesDialog(array, properties,
                                (Dialog) parent);
                    }
                }
                else
                {
                    dlg = new NonCOPropertiesDialog(array, properties);
                }
            }
            else if ((array != null))
            {
                if (parent != null)
                {
                    if (parent instanceof Frame)
                    {
                        // The view-properties flag is passed only when the owner is a Frame.
                        dlg = new NonCOPropertiesDialog(array, (Frame) parent, m_viewPropertiesFlag);
                    }
                    else if (parent instanceof Dialog)
                    {
                        dlg = new NonCOPropertiesDialog(array, (Dialog) parent);
                    }
                }
                else
                {
                    dlg = new NonCOPropertiesDialog(array);
                }
            }
            // A title makes the dialog modal as well as renaming it.
            if (title != null)
            {
                dlg.setTitle(title);
                dlg.setModal(true);
            }
            // Cleared after use so that running this operation again does not reapply the title.
            title = null;
        }

    }

}
