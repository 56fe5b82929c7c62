/*
 * Converts between SOA service responses and rich-client kernel objects. Partial errors from a
 * response are merged into one TCExceptionPartial, which callers can show in a dialog, throw, or
 * split into a map keyed by component. Components and model objects are converted in both
 * directions. Property values are turned into strings (marshalling) and back into typed Java
 * values (unmarshalling), with the path chosen by an integer type code. The error methods share
 * one loop that gathers the levels, codes and messages of every error stack in index order. All
 * members are static, and the logger is the only shared state.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.soa.client.model.ErrorStack;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.PartialErrors;
import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.internal.client.model.TcServerDate;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.widgets.Shell;

public class SoaUtil
{
    /**
     * Written to by unMarshalValues when a double fails to parse or a date display array has the
     * wrong length, and by handleException for debug traces.
     */
    private final static Logger logger = Logger.getLogger(SoaUtil.class);

    /**
     * Checks for partial errors. In case of partial errors it pops them up.
     * 
     * @param serviceData
     *            Service data updated by Soa call
     * @param target
     *            Who to display the errors on
     * @return <code>true</code> when executed successfully
     *         <code>false</code> otherwise
     */
    public static boolean handlePartialErrors(com.teamcenter.soa.client.model.ServiceData serviceData, Object target)
    {
        // Passes a null title to the three-argument form, which catches TCException, so this form
        // declares no checked exception.
        return handlePartialErrors(serviceData, target, null);
    }

    /**
     * Checks for partial errors. In case of partial errors it pops them up.
     * 
     * @param serviceData
     *            Service data updated by Soa call
     * @param target
     *            Who to display the errors on
     * @param alternateErrorTitle
     *            Title of error message to be displayed
     * @return <code>true</code> when executed successfully
     *         <code>false</code> otherwise
     */
    public static boolean handlePartialErrors(com.teamcenter.soa.client.model.ServiceData serviceData, Object target,
            String alternateErrorTitle)
    {
        try
        {
            // With false, the four-argument form never reaches its own throw. Any TCException that
            // still escapes becomes a false result instead of propagating.
            return handlePartialErrors(serviceData, target, alternateErrorTitle, false);
        }
        catch (TCException e)
        {
            // Do not throw error
            return false;
        }
    }

    /**
     * Checks for partial errors. In case of partial errors it pops them up.
     * 
     * @param serviceData
     *            Service data updated by Soa call
     * @param target
     *            Who to display the errors on
     * @param alternateErrorTitle
     *            Title of error message to be displayed
     * @param throwOnErrorLevel
     *            Throw instead of showing when an error has severity 3
     * @return <code>true</code> when executed successfully
     *         <code>false</code> otherwise
     */
    public static boolean handlePartialErrors(com.teamcenter.soa.client.model.ServiceData serviceData, Object target,
            String alternateErrorTitle, boolean throwOnErrorLevel) throws TCExceptionPartial
    {
        // Merges every partial error into one exception. A null result means the response had
        // none, so the method skips to returning true.
        TCExceptionPartial ex = checkPartialErrorsNoThrow(serviceData);
        if (ex != null)
        {

            if (throwOnErrorLevel)
            {
                // Scans the merged severities of all stacks. A single level equal to 3 throws the
                // whole combined exception and no dialog is shown. For example, levels {1,3}
                // throw, while levels {1,2} fall through to the dialog.
                for (int level : ex.errorSeverities)
                {
                    if (level == 3)
                    {
                        throw ex;
                    }
                }
            }

            // Chooses the dialog parent by the runtime type of target. Window is tested before
            // Component because every Window is also a Component and would otherwise go through
            // getParentFrame. An SWT Shell uses the SWT overload, and anything else, including
            // null, uses the parentless post.
            if (target instanceof Window)
            {
                MessageBox.post((Window) target, null, ex, alternateErrorTitle, 0, false);
            }
            else if (target instanceof Component)
            {
                MessageBox.post(Utilities.getParentFrame((Component) target), null, ex, alternateErrorTitle, 0, false);
            }
            else if (target instanceof Shell)
            {
                MessageBox.post((Shell) target, null, ex, false, alternateErrorTitle, 0);
            }
            else
            {
                MessageBox.post(ex, alternateErrorTitle);
            }
            // False tells the caller that errors were present, even though they were only
            // displayed and not thrown.
            return false;
        }
        return true;
    }

    /**
     * Joins the messages of all partial errors into one newline-separated string, or returns null
     * when there are none, so callers must check for null rather than an empty string. For
     * example, stacks ["a","b"] and ["c"] give "a\nb\nc". A stack with a null or empty message
     * array adds no text and no separator, so errors carrying no messages produce "".
     */
    public static String buildErrorMessage(com.teamcenter.soa.client.model.ServiceData serviceData)
    {
        if (serviceData.sizeOfPartialErrors() > 0)
        {
            StringBuilder message = new StringBuilder();
            for (int i = 0; i < serviceData.sizeOfPartialErrors(); i++)
            {
                String messageList[] = serviceData.getPartialError(i).getMessages();
                // A separator is added before a stack only when text was already written and this
                // stack has messages, which prevents a leading or doubled newline.
                if (message.length() > 0 && messageList != null && messageList.length > 0)
                {
                    message.append("\n");
                }
                for (int j = 0; messageList != null && j < messageList.length; j++)
                {
                    message.append(messageList[j]);
                    // Newlines go between messages of one stack but never after its last message.
                    if (j < messageList.length - 1)
                    {
                        message.append("\n");
                    }
                }
            }
            return message.toString();
        }
        return null;
    }

    /**
     * Checks for partial errors. In case of partial errors it throws them.
     * 
     * @param serviceData
     *            Service data updated by Soa call
     * @throws TCException
     *             when there are partial errors
     */
    public static void checkPartialErrors(com.teamcenter.soa.client.model.ServiceData serviceData) throws TCException
    {
        // Unlike handlePartialErrors, this throws whatever the severity and shows nothing.
        TCExceptionPartial ex = checkPartialErrorsNoThrow(serviceData);
        if (ex != null)
        {
            throw ex;
        }
    }

    /**
     * Builds one exception from all error stacks of the response, or returns null when the count
     * is zero. Levels and codes are accumulated through Utilities.combineArray, and messages are
     * appended in stack order. For example, stacks with messages ["a"] and ["b","c"] give messages
     * ["a","b","c"].
     */
    public static TCExceptionPartial checkPartialErrorsNoThrow(com.teamcenter.soa.client.model.ServiceData serviceData)
    {

        int count = serviceData.sizeOfPartialErrors();
        if (count > 0)
        {
            // Both arrays start as null, so the first combineArray call receives null as its first
            // argument.
            int[] levels = null;
            int[] codes = null;
            List<String> msgList = new ArrayList<String>();
            for (int i = 0; i < count; i++)
            {
                ErrorStack errorStack = serviceData.getPartialError(i);
                levels = Utilities.combineArray(levels, errorStack.getLevels());
                codes = Utilities.combineArray(codes, errorStack.getCodes());
                msgList.addAll(Arrays.asList(errorStack.getMessages()));
            }

            TCExceptionPartial ex = new TCExceptionPartial(levels, codes,
                    msgList.toArray(new String[msgList.size()]));
            return ex;
        }
        return null;
    }

    /**
     * Performs the same merge as the ServiceData overload, but takes the PartialErrors type so
     * other result objects exposing partial errors can use it.
     */
    public static TCExceptionPartial checkPartialErrorsNoThrow(PartialErrors serviceData)
    {

        int count = serviceData.sizeOfPartialErrors();
        if (count > 0)
        {
            int[] levels = null;
            int[] codes = null;
            List<String> msgList = new ArrayList<String>();
            for (int i = 0; i < count; i++)
            {
                ErrorStack errorStack = serviceData.getPartialError(i);
                levels = Utilities.combineArray(levels, errorStack.getLevels());
                codes = Utilities.combineArray(codes, errorStack.getCodes());
                msgList.addAll(Arrays.asList(errorStack.getMessages()));
            }

            TCExceptionPartial ex = new TCExceptionPartial(levels, codes,
                    msgList.toArray(new String[msgList.size()]));
            return ex;
        }
        return null;
    }

    /**
     * Records each partial error against its associated component instead of building a combined
     * exception. This overload takes the ServiceData type resolved from this package. A stack with
     * no associated object is skipped, and a later stack for the same component replaces the
     * earlier map entry.
     */
    public static void checkPartialErrors(ServiceData serviceData, Map<TCComponent, TCException> mapErrors)
    {

        int count = serviceData.sizeOfPartialErrors();
        if (count > 0)
        {
            for (int i = 0; i < count; i++)
            {
                ErrorStack errorStack = serviceData.getPartialError(i);
                // The cast requires the associated object to be a TCComponent. Any other
                // ModelObject type throws ClassCastException.
                TCComponent assoc = (TCComponent) errorStack.getAssociatedObject();
                if (assoc != null)
                {
                    mapErrors.put(assoc, new TCExceptionPartial(errorStack.getLevels(), errorStack.getCodes(),
                            errorStack.getMessages()));
                }
            }
        }
    }

    /**
     * Accepts a single TCComponent, a TCComponent array, or a collection of components, and
     * returns them as a ModelObject array in the same order. For example, a list of two components
     * gives a length-2 array. Null gives an empty array, and any other type fails the assertion
     * below.
     */
    public static ModelObject[] convertComps2MOs(Object value)
    {
        ModelObject[] mos = null;

        if (value instanceof TCComponent)
        {
            // A TCComponent is stored as a ModelObject directly, with no wrapping.
            mos = new ModelObject[] { (TCComponent) value };
        }
        else if (value instanceof TCComponent[])
        {
            TCComponent[] comps = (TCComponent[]) value;
            mos = new ModelObject[comps.length];
            int i = 0;
            for (TCComponent comp : comps)
            {
                mos[i++] = comp;
            }
        }
        else if (value instanceof Collection<?>)
        {
            Collection<?> comps = (Collection<?>) value;
            mos = new ModelObject[comps.size()];
            int i = 0;
            for (Object obj : comps)
            {
                // Each collection element is cast to TCComponent, so a foreign element throws
                // ClassCastException partway through filling the array.
                mos[i++] = (TCComponent) obj;
            }
        }
        else
        {
            // Eclipse Assert.isTrue throws AssertionFailedException for any value that reached
            // this branch other than null.
            Assert.isTrue(value == null);
            mos = new ModelObject[0];
        }

        return mos;
    }

    /**
     * Reverses convertComps2MOs by casting each element to TCComponent. The mos array must be
     * non-null, null elements stay null, and an element that is not a TCComponent throws
     * ClassCastException.
     */
    public static TCComponent[] convertMOs2Comps(ModelObject[] mos)
    {

        TCComponent[] comps = new TCComponent[mos.length];
        int i = 0;
        for (ModelObject mo : mos)
        {
            comps[i++] = (TCComponent) mo;
        }
        return comps;
    }

    /**
     * Marshalls out a single TC property.
     */
    public static String[] marshallTCProperty(TCProperty prop)
    {
        // A scalar property always yields a one-element array, and an array property yields one
        // string per value. The descriptor's type code picks the conversion.
        String[] result = null;
        Object data = null;
        TCPropertyDescriptor descriptor = prop.getDescriptor();
        // For a scalar type code not listed below, result[0] is left null instead of "".
        if (!descriptor.isArray())
        {
            result = new String[1];
            switch (descriptor.getType())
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
                // Every listed scalar code except 2 uses the raw property data's toString, and
                // null data becomes "".
                data = prop.getPropertyData();
                result[0] = data == null ? "" : data.toString();

            }
                break;

            case 2:
            {
                // Code 2 reads a Date and formats it with Property.toDateString. A null date
                // becomes "".
                Date value = prop.getDateValue();
                if (value == null)
                {
                    result[0] = "";
                }
                else
                {
                    // The calendar takes the default zone. Only its time is set from the date
                    // before it is passed to toDateString.
                    GregorianCalendar gmtCal = new GregorianCalendar();
                    gmtCal.setTime(value);

                    result[0] = Property.toDateString(gmtCal);
                }
            }
                break;
            }

        }
        else
        {
            // Starting from an empty array means a null value array, or an unlisted type code,
            // returns zero elements rather than null.
            result = new String[0];
            switch (descriptor.getType())
            {
            case 1:
            {
                // Each char is rendered through Property.toCharString.
                char[] values = prop.getCharValueArray();
                if (values != null)
                {
                    result = new String[values.length];
                    for (int j = 0; j < values.length; j++)
                    {
                        result[j] = Property.toCharString(values[j]);
                    }
                }
            }
                break;

            case 4:
            {
                // Floats, doubles, ints and booleans all go through String.valueOf. For example,
                // 2.5f becomes "2.5" and true becomes "true".
                float[] values = prop.getFloatValueArray();
                if (values != null)
                {
                    result = new String[values.length];
                    for (int j = 0; j < values.length; j++)
                    {
                        result[j] = String.valueOf(values[j]);
                    }
                }
            }
                break;

            case 3:
            {
                double[] values = prop.getDoubleValueArray();
                if (values != null)
                {
                    result = new String[values.length];
                    for (int j = 0; j < values.length; j++)
                    {
                        result[j] = String.valueOf(values[j]);
                    }
                }
            }
                break;

            case 5:
            case 7:
            {
                // Codes 5 and 7 both read the property through getIntValueArray.
                int[] values = prop.getIntValueArray();
                if (values != null)
                {
                    result = new String[values.length];
                    for (int j = 0; j < values.length; j++)
                    {
                        result[j] = String.valueOf(values[j]);
                    }
                }
            }
                break;

            case 6:
            {
                boolean[] values = prop.getLogicalValueArray();
                if (values != null)
                {
                    result = new String[values.length];
                    for (int j = 0; j < values.length; j++)
                    {
                        result[j] = String.valueOf(values[j]);
                    }
                }
            }
                break;

            case 8:
            case 12:
            {

                // The String array from getPropertyData is returned as is, cast to String[], with
                // no copy made here. The data must therefore really be a String[].
                if (prop.getPropertyData() != null)
                {
                    result = (String[]) prop.getPropertyData();
                }
            }
                break;

            case 2:
            {
                // Null entries in the date array become "" while the other positions are kept, so
                // the output length matches the input.
                Date[] values = prop.getDateValueArray();
                if (values != null)
                {
                    result = new String[values.length];
                    for (int j = 0; j < values.length; j++)
                    {
                        if (values[j] != null)
                        {
                            GregorianCalendar gmtCal = new GregorianCalendar();
                            gmtCal.setTime(values[j]);
                            result[j] = Property.toDateString(gmtCal);
                        }
                        else
                        {
                            result[j] = "";
                        }
                    }
                }
            }
                break;

            case 9:
            case 10:
            case 11:
            case 13:
            case 14:
            {

                // Handled exactly like codes 8 and 12: the property data is cast and returned
                // directly.
                if (prop.getPropertyData() != null)
                {
                    result = (String[]) prop.getPropertyData();
                }
            }
                break;
            }

        }
        return result;
    }

    /**
     * Marshalls out the values of a property of the given storage type.
     * 
     * @param storageType
     * @param isArray
     * @param data
     * @return the values as strings
     */
    public static String[] marshalValues(int storageType, boolean isArray, Object data)
    {
        // Works from a raw value plus a type code instead of a TCProperty. Unlike
        // marshallTCProperty, codes 9 to 11, 13 and 14 render a TCComponent as its UID. A scalar
        // with an unlisted code returns {null}.
        String[] result = null;

        Object tmpData = null;

        if (!isArray)
        {
            result = new String[1];
            switch (storageType)
            {
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 12:
            {
                // Null becomes "", and any other object uses its toString.
                result[0] = data == null ? "" : data.toString();
            }
                break;

            case 2:
            {
                // Anything that is not a Date, including null, gives "".
                if (data instanceof Date)
                {
                    Date value = (Date) data;
                    GregorianCalendar gmtCal = new GregorianCalendar();
                    gmtCal.setTime(value);

                    result[0] = Property.toDateString(gmtCal);
                }
                else
                {
                    result[0] = "";
                }
            }
                break;

            case 9:
            case 10:
            case 11:
            case 13:
            case 14:
            {
                // A component is written as getUid(). Other objects use toString, and null gives
                // "".
                if (data instanceof TCComponent)
                {
                    result[0] = ((TCComponent) data).getUid();

                }
                else
                {
                    result[0] = data == null ? "" : data.toString();
                }
            }
                break;
            // An unlisted scalar code leaves the one-element array holding null.
            default:
            {

            }
            }

        }
        else
        {
            // An unlisted array type code returns this empty array.
            result = new String[0];
            switch (storageType)
            {
            case 1:
            {
                // Utilities.getArray supplies the elements as an Object array. Each Character is
                // rendered through toCharString, and any other element becomes "".
                tmpData = Utilities.getArray(data);
                if (((Object[]) tmpData).length > 0)
                {
                    result = new String[((Object[]) tmpData).length];
                    for (int j = 0; j < ((Object[]) tmpData).length; j++)
                    {
                        result[j] = ((Object[]) tmpData)[j] instanceof Character
                                ? Property.toCharString(((Character) ((Object[]) tmpData)[j]).charValue()) : "";
                    }
                }
            }
                break;

            case 4:
            {
                // String.valueOf(Object) turns a null element into the text "null" rather than "".
                tmpData = Utilities.getArray(data);
                if (tmpData != null)
                {
                    result = new String[((Object[]) tmpData).length];
                    for (int j = 0; j < ((Object[]) tmpData).length; j++)
                    {
                        result[j] = String.valueOf(((Object[]) tmpData)[j]);
                    }
                }
            }
                break;

            case 3:
            {
                tmpData = Utilities.getArray(data);
                if (tmpData != null)
                {
                    result = new String[((Object[]) tmpData).length];
                    for (int j = 0; j < ((Object[]) tmpData).length; j++)
                    {
                        result[j] = String.valueOf(((Object[]) tmpData)[j]);
                    }
                }
            }
                break;

            case 5:
            case 7:
            {
                // Codes 5 and 7 share this branch, and each element is rendered with
                // String.valueOf.
                tmpData = Utilities.getArray(data);
                if (tmpData != null)
                {
                    result = new String[((Object[]) tmpData).length];
                    for (int j = 0; j < ((Object[]) tmpData).length; j++)
                    {
                        result[j] = String.valueOf(((Object[]) tmpData)[j]);
                    }
                }
            }
                break;

            case 6:
            {
                tmpData = Utilities.getArray(data);
                if (tmpData != null)
                {
                    result = new String[((Object[]) tmpData).length];
                    for (int j = 0; j < ((Object[]) tmpData).length; j++)
                    {
                        result[j] = String.valueOf(((Object[]) tmpData)[j]);
                    }
                }
            }
                break;

            case 8:
            case 12:
            {
                tmpData = Utilities.getArray(data);
                if (tmpData != null)
                {
                    result = new String[((Object[]) tmpData).length];
                    for (int j = 0; j < ((Object[]) tmpData).length; j++)
                    {
                        result[j] = String.valueOf(((Object[]) tmpData)[j]);
                    }
                }
            }
                break;

            case 2:
            {
                // An element that is not a Date, including null, becomes "", so positions stay
                // aligned with the input.
                tmpData = Utilities.getArray(data);
                if (((Object[]) tmpData).length > 0)
                {
                    result = new String[((Object[]) tmpData).length];
                    for (int j = 0; j < ((Object[]) tmpData).length; j++)
                    {
                        if (((Object[]) tmpData)[j] instanceof Date)
                        {
                            GregorianCalendar gmtCal = new GregorianCalendar();
                            gmtCal.setTime((Date) ((Object[]) tmpData)[j]);
                            result[j] = Property.toDateString(gmtCal);
                        }
                        else
                        {
                            result[j] = "";
                        }
                    }
                }
            }
                break;

            case 9:
            case 10:
            case 11:
            case 13:
            case 14:
            {
                tmpData = Utilities.getArray(data);
                if (tmpData != null)
                {
                    result = new String[((Object[]) tmpData).length];
                    for (int j = 0; j < ((Object[]) tmpData).length; j++)
                    {
                        // Components become UIDs. Other elements use String.valueOf, so a null
                        // element yields "null".
                        if (((Object[]) tmpData)[j] instanceof TCComponent)
                        {
                            result[j] = ((TCComponent) ((Object[]) tmpData)[j]).getUid();
                        }
                        else
                        {
                            result[j] = String.valueOf(((Object[]) tmpData)[j]);
                        }

                    }
                }
            }
                break;
            default:
            {

            }
            }

        }
        return result;
    }

    /**
     * Turns SOA string values back into typed values by type code. Scalar codes return a boxed
     * value, a String or a Date, and array codes return a primitive, String or Date array. Date
     * codes also write session-formatted display text into uiValues. Unlisted codes throw a
     * TCException whose message comes from the session registry.
     */
    public static Object unMarshalValues(int propertyDescriptorType, boolean isArray, List<String> soaPropertyValues,
            String[] uiValues, TCSession session) throws TCException
    {
        if (!isArray)
        {
            // Only a list of exactly one entry is used. For example, ["5"] gives "5", while [] or
            // ["5","6"] both give "".
            String value = soaPropertyValues.size() == 1 ? soaPropertyValues.get(0) : "";

            switch (propertyDescriptorType)
            {
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                // Text-valued codes return the string unchanged, including "".
                return value;

            case 1:
                // Empty text gives null for char and numeric codes. Text that does not parse
                // throws an unchecked NumberFormatException out of the method, and it is not
                // wrapped.
                return value.isEmpty() ? null : Character.valueOf(Property.parseChar(value));

            case 3:
                return value.isEmpty() ? null : Double.valueOf(value);

            case 4:
                return value.isEmpty() ? null : Float.valueOf(value);

            case 5:
                return value.isEmpty() ? null : Integer.valueOf(value);

            case 7:
                return value.isEmpty() ? null : Short.valueOf(value);

            case 6:
                // Empty text gives FALSE and "0" gives false. Any other text, such as "1", gives
                // TRUE.
                return value.isEmpty() ? Boolean.FALSE : Boolean.valueOf(!value.equals("0"));

            case 2:
            {
                if (!value.isEmpty())
                {
                    // toDate returns null for text TcServerDate cannot parse, and the method then
                    // returns null without touching uiValues.
                    Date cal = toDate(value);
                    if (cal != null)
                    {
                        TCDateFormat dateFormater = session.askTCDateFormat();
                        // The caller's array is filled only when it has exactly one slot.
                        // Otherwise the display text goes into a new array local to this call.
                        if (uiValues != null && uiValues.length == 1)
                        {
                            // fill the caller's array
                        }
                        else
                        {
                            uiValues = new String[1];
                        }
                        uiValues[0] = dateFormater.format(cal);
                        return cal;
                    }
                }
                return null;
            }
            default:
                // handleException logs at debug level and returns the same TCException, which is
                // then thrown here.
                throw handleException(new TCException(session.getRegistry().getString("invalidPropertyType")));
            }
        }
        else
        {
            switch (propertyDescriptorType)
            {
            case 1:
            {

                // A null entry becomes a space character.
                char[] chars = new char[soaPropertyValues.size()];

                for (int i = 0; i < soaPropertyValues.size(); i++)
                {
                    String value = soaPropertyValues.get(i);
                    chars[i] = value == null ? ' ' : Property.parseChar(value);
                }
                return chars;
            }
            case 3:
            {
                double[] doubles = new double[soaPropertyValues.size()];
                for (int i = 0; i < soaPropertyValues.size(); i++)
                {
                    String value = soaPropertyValues.get(i);
                    // Null and unparseable entries stay 0. Unparseable text is logged and skipped,
                    // unlike the float, int and short branches, where NumberFormatException
                    // propagates.
                    doubles[i] = 0;// By default set it 0
                    if (value != null)
                    {
                        try
                        {
                            Double dbl = Double.valueOf(value);
                            if (dbl != null)
                            {
                                doubles[i] = dbl.doubleValue();
                            }
                        }
                        catch (NumberFormatException ex)
                        {

                            logger.error(ex.getLocalizedMessage(), ex);
                        }
                    }
                }
                return doubles;
            }
            case 4:
            {
                float[] floats = new float[soaPropertyValues.size()];
                for (int i = 0; i < soaPropertyValues.size(); i++)
                {
                    String value = soaPropertyValues.get(i);
                    // Null becomes 0f, and malformed text throws NumberFormatException out of the
                    // method.
                    floats[i] = value == null ? (float) 0 : Float.valueOf(value).floatValue();
                }
                return floats;
            }
            case 5:
            {
                int[] ints = new int[soaPropertyValues.size()];
                for (int i = 0; i < soaPropertyValues.size(); i++)
                {
                    String value = soaPropertyValues.get(i);
                    // Null becomes 0, and malformed text throws NumberFormatException out of the
                    // method.
                    ints[i] = value == null ? 0 : Integer.valueOf(value).intValue();
                }
                return ints;
            }
            case 6:
            {
                boolean[] logicals = new boolean[soaPropertyValues.size()];
                for (int i = 0; i < soaPropertyValues.size(); i++)
                {
                    String value = soaPropertyValues.get(i);
                    // Null, "" and "0" give false, and any other text gives true.
                    logicals[i] = (value == null || value.length() <= 0) ? false
                            : Boolean.valueOf(!value.equals("0")).booleanValue();
                }
                return logicals;
            }
            case 7:
            {
                short[] shorts = new short[soaPropertyValues.size()];
                for (int i = 0; i < soaPropertyValues.size(); i++)
                {
                    String value = soaPropertyValues.get(i);
                    shorts[i] = value == null ? (short) 0 : Short.valueOf(value).shortValue();
                }
                return shorts;
            }
            case 8:
            case 12:
            {
                // Copied into a new String array in list order, with null entries kept.
                return soaPropertyValues.toArray(new String[soaPropertyValues.size()]);
            }
            case 2:
            {
                int size = soaPropertyValues.size();
                Date[] dates = new Date[size];
                // A uiValues array of matching length is filled in place. Otherwise a local array
                // is used and the mismatch is logged at info level.
                if (uiValues == null || uiValues.length != size)
                {
                    uiValues = new String[size];
                    logger.info("UI value array for TCProperty of type date is not the same length "
                            + "as the array value.");
                }
                TCDateFormat dateFormater = session.askTCDateFormat();
                for (int i = 0; i < size; i++)
                {
                    String value = soaPropertyValues.get(i);
                    // An unparseable entry leaves dates[i] null and its uiValues slot unchanged.
                    Calendar val = TcServerDate.parse(value);
                    Date cal = (val != null) ? val.getTime() : null;
                    dates[i] = cal;
                    if (cal != null)
                    {
                        uiValues[i] = dateFormater.format(cal);
                    }
                }
                return dates;
            }
            case 9:
            case 10:
            case 11:
            case 13:
            case 14:
            {
                // Holds the caller's own list until a filter is needed. When every entry is valid,
                // that list is converted directly and no copy is made.
                List<String> limitedSoaToPropertyValuesList = soaPropertyValues;

                // Null, empty and default AAAAAAAAAAAAAA UIDs are removed
                // from the result.
                boolean requireListFilter = false;

                // This first pass only decides whether filtering is needed. For example, ["x", "",
                // null, "y"] needs it and ends up as ["x","y"].
                for (String otherSideUID : soaPropertyValues)
                {
                    if (otherSideUID == null || otherSideUID.isEmpty()
                            || otherSideUID.equals("AAAAAAAAAAAAAA"))
                    {
                        requireListFilter = true;
                    }
                }

                if (requireListFilter)
                {
                    // Filter on a copy; the original list is left unchanged.
                    limitedSoaToPropertyValuesList = new ArrayList<String>(soaPropertyValues);
                    Iterator<String> iter = limitedSoaToPropertyValuesList.iterator();
                    while (iter.hasNext())
                    {
                        String otherSideUID = iter.next();

                        // Save only valid otherSideUIDs
                        if (otherSideUID != null && !otherSideUID.isEmpty()
                                && !otherSideUID.equals("AAAAAAAAAAAAAA"))
                        {
                            continue;
                        }

                        iter.remove();
                    }
                }

                return limitedSoaToPropertyValuesList.toArray(new String[limitedSoaToPropertyValuesList.size()]);
            }
            default:

                // Same error path as the scalar default.
                throw handleException(new TCException(session.getRegistry().getString("invalidPropertyType")));
            }

        }
    }

    /**
     * Returns null when TcServerDate cannot parse the text, and otherwise returns the calendar's
     * time.
     */
    private static Date toDate(String value)
    {
        Calendar cal = TcServerDate.parse(value);
        if (cal == null)
        {
            return null;
        }
        return cal.getTime();
    }

    /**
     * Returns the exception rather than throwing it, so callers write "throw
     * handleException(...)". A TCException comes back unchanged, and other exceptions are wrapped.
     * The stack trace is logged only when debug is enabled.
     */
    private static TCException handleException(Exception e)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug(e.getLocalizedMessage(), e);
        }
        if (e instanceof TCException)
        {
            return (TCException) e;
        }
        else
        {
            return new TCException(e);
        }
    }

    /**
     * Builds the same merged exception as checkPartialErrorsNoThrow and also fills errorMap per
     * component. When a stack has no associated object, it falls back to a client-id lookup. With
     * no partial errors it returns null and leaves the map unchanged. The session service is
     * looked up on every call, even when there are no errors.
     */
    public static TCExceptionPartial checkPartialErrorWithErrorMap(com.teamcenter.soa.client.model.ServiceData modelData,
            Map<TCComponent, TCException> errorMap)
    {
        // If the service or its default session is missing, only stacks with an associated object
        // reach the map.
        ISessionService session = OSGIUtil.getService(KernelPlugin.getDefault(),
                com.teamcenter.rac.services.ISessionService.class);
        AbstractAIFSession defaultSession = null;
        if (session != null)
        {
            defaultSession = session.getDefaultSession();
        }

        int totalErrorCount = modelData.sizeOfPartialErrors();
        if (totalErrorCount > 0)
        {
            int[] levels = null;
            int[] codes = null;
            List<String> msgList = new ArrayList<String>();
            for (int i = 0; i < totalErrorCount; i++)
            {
                ErrorStack errorStack = modelData.getPartialError(i);
                levels = Utilities.combineArray(levels, errorStack.getLevels());
                codes = Utilities.combineArray(codes, errorStack.getCodes());
                msgList.addAll(Arrays.asList(errorStack.getMessages()));
            }
            TCExceptionPartial ex = new TCExceptionPartial(levels, codes,
                    msgList.toArray(new String[msgList.size()]));

            // A second pass over the same stacks, so the merged exception and the map entries come
            // from the same data.
            ErrorStack errorStack = null;
            TCComponent assoc = null;

            for (int i = 0; i < totalErrorCount; i++)
            {
                errorStack = modelData.getPartialError(i);
                int[] errorLevels = errorStack.getLevels();
                int[] errorCodes = errorStack.getCodes();

                assoc = (TCComponent) errorStack.getAssociatedObject();
                // Without an associated object, look the component up by the
                // first client id.
                if (assoc == null && defaultSession != null)
                {
                    String clientIds = errorStack.getClientId();
                    if (clientIds != null && !clientIds.isEmpty())
                    {
                        // A client id holding several comma-separated values uses only the first;
                        // "a,b" looks up "a". If getCachedComponent returns null, the stack gets
                        // no map entry.
                        String[] uids = clientIds.split(",");
                        if (uids != null && uids.length > 0)
                        {
                            String uid = uids[0];
                            assoc = (TCComponent) defaultSession.getComponentManager().getCachedComponent(uid);
                        }
                    }
                }

                if (assoc != null)
                {
                    // One entry per component; a later stack for the same component replaces an
                    // earlier one.
                    errorMap.put(assoc,
                            new TCExceptionPartial(errorLevels, errorCodes, errorStack.getMessages()));
                }
            }
            // The combined exception is returned even when some stacks could not be matched to any
            // component.
            return ex;
        }
        return null;
    }

}
