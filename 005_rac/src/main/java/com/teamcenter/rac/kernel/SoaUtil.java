package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.soa.client.model.ErrorStack;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.ServiceData;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.widgets.Shell;

/**
 * SoaUtil Utility methods for SOA calls.
 */
public class SoaUtil
{

    /**
     * Error handler for SOA calls.
     *
     * @param sd
     *            SOA Response
     * @param comp
     *            Parent component (for dialog box if needed)
     */
    static public boolean handlePartialErrors(ServiceData sd, Object comp)
    {
        // Joins every message of every partial error, each followed by a newline, and shows them
        // in one dialog. Returns false when a dialog was shown and true when there were no partial
        // errors.
        StringBuilder message = new StringBuilder();
        for (int i = 0; i < sd.sizeOfPartialErrors(); i++)
        {
            String msgs[] = sd.getPartialError(i).getMessages();
            // An error stack whose messages array is null adds nothing to the text.
            for (int j = 0; msgs != null && j < msgs.length; j++)
            {
                message.append(msgs[j]).append("\n"); //$NON-NLS-1$
            }
        }

        // Any partial error posts the dialog, even one with no messages, in which case the dialog
        // text is empty.
        if (sd.sizeOfPartialErrors() > 0)
        {
            Registry reg = Registry.getRegistry(SoaUtil.class);
            // Window must be tested before Component because every Window is a Component and would
            // otherwise be sent up to its parent frame. Anything else, including null, gets a
            // dialog with no parent.
            if (comp instanceof Window)
            {
                MessageBox.post((Window) comp, message.toString(),
                        reg.getString("ErrorFromSOACall.TITLE"), //$NON-NLS-1$
                        1);
            }
            else if (comp instanceof Component)
            {
                MessageBox.post(Utilities.getParentFrame((Component) comp),
                        message.toString(),
                        reg.getString("ErrorFromSOACall.TITLE"), //$NON-NLS-1$
                        1);
            }
            else
            {
                MessageBox.post(message.toString(),
                        reg.getString("ErrorFromSOACall.TITLE"), //$NON-NLS-1$
                        1);
            }

            return false;
        }

        return true;
    }

    /**
     * Error Handler for an SOA Call
     *
     * @param sd
     *            SOA Response
     * @param sender
     *            Parent component ( window to display error message )
     * @param title
     *            Title for the window that displays the error
     *            message
     */
    public static boolean handlePartialErrors(ServiceData sd, Object sender,
            String title)
    {
        // Null means there were no partial errors. An empty string still posts a dialog.
        String sMgs = buildErrorMessage(sd);
        if ( sMgs != null )
        {
            // Window is checked before Component for the same reason as in the two-argument
            // overload. Shell is an SWT type, not AWT, so it reaches its own branch.
            if (sender instanceof Window)
            {
                MessageBox.post((Window) sender, sMgs, title,
                        1, false);
            }
            else if (sender instanceof Component)
            {
                MessageBox.post(Utilities.getParentFrame((Component) sender),
                        sMgs, title, 1, false);
            }
            else if(sender instanceof Shell)
            {
            	// The Shell overload takes no trailing boolean argument.
            	MessageBox.post((Shell)sender, sMgs, title, 1);
            }
            else
            {
                // We can pass null if sender is not set
                MessageBox.post(null, sMgs, title, 1, false);
            }
            return false;
        }
        return true;
    }

    /**
     * That method builds a message in case of error in service data
     *
     * @param sd
     *            the ServiceData
     * @return the message or null
     */
    public static String buildErrorMessage(ServiceData sd) {
        // Stays null, not an empty string, when there are no partial errors, because callers test
        // for null to mean success.
        String sMgs = null;
        if (sd.sizeOfPartialErrors() > 0)
        {          
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < sd.sizeOfPartialErrors(); i++)
            {
                String msgs[] = sd.getPartialError(i).getMessages();
                for (int j = 0; msgs != null && j < msgs.length; j++)
                {
                    // A newline goes between consecutive messages, including across error stacks:
                    // stacks ["a","b"] and ["c"] give "a\nb\nc".
                    if (builder.length() > 0)
                    {
                        builder.append("\n");
                    }
                    builder.append(msgs[j]);
                }
            }
            sMgs = builder.toString();
        }
        return sMgs;
    }

    /**
     * Convert the Soa partial error object to the TCExceptionPartial object and
     * send it.
     *
     * @param sd
     *            ServiceData returned from the SOA framework.
     *
     * @throws TCExceptionPartial
     *             Exception containing error messages returned from SOA.
     */
    public static void checkPartialErrors(ServiceData sd) throws TCException
    {
        // A null result means no partial errors, so nothing is thrown.
        TCExceptionPartial ex = checkPartialErrorsNoThrow(sd);
        if (ex != null)
        {
            throw ex;
        }
    }

    /**
     * Convert the SOA partial error object to the TCExceptionPartial object but
     * don't send it.
     *
     * @param sd
     *            ServiceData returned from the SOA framework.
     *
     * @return TCExceptionPartial Containing error messages returned from SOA.
     */
    public static TCExceptionPartial checkPartialErrorsNoThrow(ServiceData sd)
    {
        // Stays null when there are no partial errors.
        TCExceptionPartial ex = null;
        int levels[] = null;
        int codes[] = null;
        List<String> message = new ArrayList<String>();

        // append all of the error messages from SOA.
        if (sd.sizeOfPartialErrors() > 0)
        {
            for (int i = 0; i < sd.sizeOfPartialErrors(); i++)
            {
                ErrorStack err = sd.getPartialError(i);
                // Levels, codes and messages are appended stack by stack in the same order, so
                // their indexes line up when each stack's three arrays have equal length.
                levels = Utilities.combineArray(levels, err.getLevels());
                codes = Utilities.combineArray(codes, err.getCodes());
                String[] msgs = err.getMessages();
                for (String msg : msgs)
                {
                    message.add(msg);
                }
            }
            ex = new TCExceptionPartial(levels, codes, message
                            .toArray(new String[message.size()]));
        }
        return ex;
    }

    /**
     * Convert a type specific TCComponentXYZ[] array to a generic ModelObject
     * array
     *
     * @param tccomps
     *            TCComponentXYZ[]
     */
    public static ModelObject[] convertComps2MOs(Object tccomps)
    {
        // Accepts a single TCComponent, a TCComponent array or a Collection. Null yields an empty
        // array, and any other type fails the Eclipse assertion with an exception.
        ModelObject modelObjects[];
        if (tccomps instanceof TCComponent) // one
        {
            modelObjects = new ModelObject[] { (TCComponent) tccomps };
        }
        else if (tccomps instanceof TCComponent[])
        {
            TCComponent objects[] = (TCComponent[]) tccomps;
            modelObjects = new ModelObject[objects.length];
            int ii = 0;
            for (TCComponent object : objects)
            {
                modelObjects[ii++] = (ModelObject) object;
            }
        }
        else if (tccomps instanceof Collection<?>)
        {
            Collection<?> collObjects = (Collection<?>) tccomps;
            modelObjects = new ModelObject[collObjects.size()];
            int ii = 0;
            for (Object object : collObjects)
            {
                // Every element is cast to TCComponent, so a collection holding anything else
                // throws ClassCastException. Null elements pass the cast and stay null.
                modelObjects[ii++] = (TCComponent) object;
            }
        }
        else
        {
            // If this assert fails then this method needs to be updated
            Assert.isTrue(tccomps == null);
            modelObjects = new ModelObject[] {};
        }
        return modelObjects;
    }

    /**
     * Convert generic ModelObject array to a type specific TCComponentXYZ[]
     * array
     *
     * @param modelObject
     *            ModelObjects[]
     */
    public static TCComponent[] convertMOs2Comps(ModelObject[] modelObject)
    {
        // The result has the same length and order as the input. The input array must not be null,
        // and every non-null element must be a TCComponent or the cast throws.
        TCComponent tccomps[] = new TCComponent[modelObject.length];
        int ii = 0;
        for (ModelObject element : modelObject)
        {
            tccomps[ii++] = (TCComponent) element;
        }
        return tccomps;
    }

    /*
     * return a String[] representing the content of a TCProperty, whatever the
     * underlying Type is.
     * This utility method ensures that no matter the type or isTypeArray status
     * The Display Value of the Item property can be returned as a String Array,
     * which is easier to work with in the Table-viewer for example
     */
    public static String[] marshallTCProperty(TCProperty tcProperty)
    {
        // A scalar property always becomes a one-element array and an array property becomes one
        // string per value. A type code not listed leaves a scalar as [null] and an array as an
        // empty array.
        String result[] = null;
        TCPropertyDescriptor tcPropertyDESC = tcProperty.getDescriptor();

        boolean isTypeArray = tcPropertyDESC.isArray();
        if (!isTypeArray)
        {
            /*
             * non Array Type
             */
            result = new String[1];
            // Code 2 is read through the date accessor. Every other listed code uses the toString
            // of the raw property data.
            switch (tcPropertyDESC.getType())
            {
                case 1:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                {
                    Object xx = tcProperty.getPropertyData();
                    if (xx == null)
                    {
                        // Missing data becomes "" so callers get a string rather than null.
                        result[0] = "";
                    }
                    else
                    {
                        result[0] = xx.toString();
                    }
                }
                    break;
                case 2:
                    Date date = tcProperty.getDateValue();
                    if (date == null)
                    {
                        result[0] = "";
                    }
                    else
                    {
                        // The date is placed in a calendar with the default time zone before
                        // Property.toDateString formats it.
                        GregorianCalendar calendar = new GregorianCalendar();
                        calendar.setTime(date);
                        result[0] = Property.toDateString(calendar);
                    }
                    break;
                default:
                    break;
            }
        }
        else
        {
            /*
             * Array Type ! Need to ensure that an underlying implementation
             * provides the array
             * rather than an empty array
             */
            result = new String[0];
            // The result starts as an empty array so that a null value array yields zero entries
            // instead of null.
            switch (tcPropertyDESC.getType())
            {
                case 1:
                {
                    char charback[] = tcProperty.getCharValueArray();
                    if (charback != null)
                    {
                        result = new String[charback.length];
                        for (int idx = 0; idx < charback.length; idx++)
                        {
                            result[idx] = Property
                                            .toCharString(charback[idx]);
                        }
                    }
                }
                    break;

                case 2:
                {
                    Date dateback[] = tcProperty.getDateValueArray();
                    if (dateback != null)
                    {
                        result = new String[dateback.length];
                        for (int idx = 0; idx < dateback.length; idx++)
                        {
                            // Null dates become "" so the positions still match the source array.
                            if (dateback[idx] != null)
                            {
                                GregorianCalendar calendar = new GregorianCalendar();
                                calendar.setTime(dateback[idx]);
                                result[idx] = Property.toDateString(calendar);
                            }
                            else
                            {
                                result[idx] = "";
                            }
                        }
                    }
                }
                    break;

                case 3:
                {
                    double doubleback[] = tcProperty.getDoubleValueArray();
                    if (doubleback != null)
                    {
                        result = new String[doubleback.length];
                        for (int idx = 0; idx < doubleback.length; idx++)
                        {
                            result[idx] = String.valueOf(doubleback[idx]);
                        }
                    }
                }
                    break;

                case 4:
                {
                    float floatback[] = tcProperty
                                    .getFloatValueArray();
                    if (floatback != null)
                    {
                        result = new String[floatback.length];
                        for (int idx = 0; idx < floatback.length; idx++)
                        {
                            result[idx] = String.valueOf(floatback[idx]);
                        }
                    }
                }
                    break;
                // Codes 5 and 7 are both read through the int array accessor.
                case 5:
                case 7:
                {
                    int intback[] = tcProperty.getIntValueArray();
                    if (intback != null)
                    {
                        result = new String[intback.length];
                        for (int idx = 0; idx < intback.length; idx++)
                        {
                            result[idx] = String.valueOf(intback[idx]);
                        }
                    }
                }
                    break;
                case 6:
                {
                    boolean boolback[] = tcProperty
                                    .getLogicalValueArray();
                    if (boolback != null)
                    {
                        result = new String[boolback.length];
                        for (int idx = 0; idx < boolback.length; idx++)
                        {
                            result[idx] = String.valueOf(boolback[idx]);
                        }
                    }
                }
                    break;
                case 8:
                case 12:
                {
                    if (tcProperty.getPropertyData() != null)
                    {
                        // The property data is cast to String[] and returned as is, with no copy
                        // made here. Data of any other class throws ClassCastException.
                        result = (String[]) tcProperty.getPropertyData();
                    }
                }
                    break;
                case 9:
                case 10:
                case 11:
                case 13:
                case 14:
                    // Handled the same way as codes 8 and 12.
                    if (tcProperty.getPropertyData() != null)
                    {
                        result = (String[]) tcProperty.getPropertyData();
                    }
                    break;
                default:
                    break;

            }
        }
        return result;
    }
}
