/*
 * Builds and sends generic create requests to the server's DataManagementService. create turns the
 * create instance inputs of a definition into one CreateInput through getCreateInput, which routes
 * each value through marshallValue into the typed maps of TypedValues and calls itself for every
 * compound input. createRelateAndSubmitToWorkflow calls create first, then adds the parent
 * relation and the other relations, and then starts a workflow process on the new object.
 * marshallValue and marshallToStringValues turn loosely typed values (texts, numbers, dates,
 * arrays, collections) into the typed values or texts the services take, using the private
 * converters at the end of the class. All members are static and keep no state between calls.
 */
package com.teamcenter.rac.common.create;

import com.teamcenter.rac.kernel.BOCreatePropertyDescriptor;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentProcessType;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.kernel.TCComponentTaskTemplateType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2008_06.DataManagement.CreateIn;
import com.teamcenter.services.rac.core._2008_06.DataManagement.CreateInput;
import com.teamcenter.services.rac.core._2008_06.DataManagement.CreateOut;
import com.teamcenter.services.rac.core._2008_06.DataManagement.CreateResponse;
import com.teamcenter.soa.client.model.Property;

import java.lang.reflect.Array;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates business objects through the generic create service of the server: the values of the
 * create instance inputs (by create property descriptor) are put into the typed maps of a create
 * input, the inputs of the compound objects (an item's revision, its master form...) into its
 * compound inputs, and the server creates the object with all its parts at once. It also relates
 * the new object to its parent and to other objects, submits it to a workflow, and turns property
 * values into the forms the services take (typed values or strings).
 */
public final class SOAGenericCreateHelper
{
    /** Key of {@link #createRelateAndSubmitToWorkflow} workflow data: the process template (name or TCComponentTaskTemplate). */
    public static final String WORKFLOW_TEMPLATE = "processTemplate";

    /** Key of the workflow data: the name of the new process (the new object's name when absent). */
    public static final String WORKFLOW_NAME = "processName";

    /** Key of the workflow data: the description of the new process. */
    public static final String WORKFLOW_DESCRIPTION = "processDescription";

    /** Attachment type of a workflow target. */
    private static final int TARGET_ATTACHMENT = 1;

    /**
     * Only static members are offered; the private constructor keeps the class from being
     * instantiated.
     */
    private SOAGenericCreateHelper()
    {
    }

    /**
     * Creates one object of the create definition from the inputs (the input of the definition,
     * with the inputs of its compound objects).
     *
     * @return the objects created, the object of the definition first
     */
    public static List<TCComponent> create(TCSession session, IBOCreateDefinition createDefinition, List<ICreateInstanceInput> createInputs)
            throws TCException
    {
        // Each call sends exactly one CreateIn, and the type name serves as its client id.
        CreateIn createIn = new CreateIn();
        createIn.clientId = createDefinition.getTypeName();
        // getCreateInput builds the whole tree, compound inputs included, so a single service call
        // creates the object together with its parts.
        createIn.data = getCreateInput(createDefinition, createInputs);

        CreateResponse response;
        try
        {
            // The ServiceException is wrapped, so callers only have to handle TCException.
            response = DataManagementService.getService(session).createObjects(new CreateIn[] { createIn });
        }
        catch (ServiceException e)
        {
            throw new TCException(e);
        }
        // A missing response is treated the same as a response with no objects: both end in a
        // TCException naming the type.
        if (response == null)
        {
            throw new TCException("No object of type " + createDefinition.getTypeName() + " was created");
        }
        if (response.serviceData != null)
        {
            // Partial errors in the service data are handed to SoaUtil.checkPartialErrors before
            // any output is read.
            SoaUtil.checkPartialErrors(response.serviceData);
        }
        // Objects are gathered in the order of the outputs and of their object arrays, and only
        // the first occurrence of each is kept (contains uses equals); for example, outputs [A,
        // A1] and [A] give [A, A1].
        List<TCComponent> created = new ArrayList<TCComponent>();
        if (response.output != null)
        {
            for (CreateOut out : response.output)
            {
                if (out != null && out.objects != null)
                {
                    for (TCComponent object : out.objects)
                    {
                        if (object != null && !created.contains(object))
                        {
                            created.add(object);
                        }
                    }
                }
            }
        }
        // An empty result is an error, so callers of this method can take get(0) without a size
        // check.
        if (created.isEmpty())
        {
            throw new TCException("No object of type " + createDefinition.getTypeName() + " was created");
        }
        return created;
    }

    /**
     * Creates the object, then relates it to the parent (with the relation type, when both are
     * given) and to the objects to be related (relation type to an object, an array or a
     * collection of objects), and submits it to a workflow when the workflow data names a process
     * template ({@link #WORKFLOW_TEMPLATE}, with {@link #WORKFLOW_NAME} and
     * {@link #WORKFLOW_DESCRIPTION}).
     *
     * @return the objects created, the object of the definition first
     */
    public static List<TCComponent> createRelateAndSubmitToWorkflow(TCSession session, IBOCreateDefinition createDefinition,
            List<ICreateInstanceInput> createInputs, Map dataToBeRelated, Map workflowData, TCComponent parent, String relationType)
            throws TCException
    {
        // The new object is taken as the first created one, and create has already thrown when
        // nothing was created.
        List<TCComponent> created = create(session, createDefinition, createInputs);
        TCComponent newObject = created.get(0);

        // The parent relation is added only when the parent is given and the relation type is a
        // non-empty text; otherwise the parent is ignored.
        if (parent != null && relationType != null && relationType.length() > 0)
        {
            parent.add(relationType, newObject);
        }

        if (dataToBeRelated != null)
        {
            // The map is raw: each key is turned into a relation type by toString, and each value
            // may be one component, an Object array or a collection.
            for (Object entryObject : dataToBeRelated.entrySet())
            {
                Map.Entry entry = (Map.Entry) entryObject;
                // Entries with a null key or value are skipped rather than failing the whole call.
                if (entry.getKey() == null || entry.getValue() == null)
                {
                    continue;
                }
                // Elements that are not TCComponents are dropped by toComponents, and a value that
                // leaves nothing is not related at all.
                List<TCComponent> related = toComponents(entry.getValue());
                if (!related.isEmpty())
                {
                    newObject.add(entry.getKey().toString(), related.toArray(new TCComponent[related.size()]));
                }
            }
        }

        // The workflow starts only after the object and its relations exist, so a failure here
        // throws with those already created; nothing is undone.
        if (workflowData != null && workflowData.get(WORKFLOW_TEMPLATE) != null)
        {
            submitToWorkflow(session, newObject, workflowData);
        }
        return created;
    }

    /**
     * Resolves the process template from the workflow data, then creates a process with the new
     * object as its only target.
     */
    private static void submitToWorkflow(TCSession session, TCComponent newObject, Map workflowData) throws TCException
    {
        Object templateValue = workflowData.get(WORKFLOW_TEMPLATE);
        TCComponentTaskTemplate template;
        // The template value may already be a template component; any other value is looked up by
        // its toString as a template name.
        if (templateValue instanceof TCComponentTaskTemplate)
        {
            template = (TCComponentTaskTemplate) templateValue;
        }
        else
        {
            TCComponentTaskTemplateType templateType = (TCComponentTaskTemplateType) session.getTypeComponent("EPMTaskTemplate");
            template = templateType.find(templateValue.toString(), 0);
            // An unknown template name ends in a TCException naming the value, and no process is
            // created.
            if (template == null)
            {
                throw new TCException("No process template " + templateValue);
            }
        }
        Object name = workflowData.get(WORKFLOW_NAME);
        Object description = workflowData.get(WORKFLOW_DESCRIPTION);
        TCComponentProcessType processType = (TCComponentProcessType) session.getTypeComponent("Job");
        // With no process name, the new object's toString is used; with no description, an empty
        // text is used.
        processType.create(name != null ? name.toString() : newObject.toString(), description != null ? description.toString() : "", template,
                new TCComponent[] { newObject }, new int[] { TARGET_ATTACHMENT });
    }

    /**
     * Collects the components from one component, an Object array or a Collection; any other
     * value, or any element that is not a component, adds nothing, so the list may be empty.
     */
    private static List<TCComponent> toComponents(Object value)
    {
        List<TCComponent> components = new ArrayList<TCComponent>();
        if (value instanceof TCComponent)
        {
            components.add((TCComponent) value);
        }
        else if (value instanceof Object[])
        {
            for (Object element : (Object[]) value)
            {
                if (element instanceof TCComponent)
                {
                    components.add((TCComponent) element);
                }
            }
        }
        else if (value instanceof Collection)
        {
            for (Object element : (Collection) value)
            {
                if (element instanceof TCComponent)
                {
                    components.add((TCComponent) element);
                }
            }
        }
        return components;
    }

    /**
     * The inputs whose create definition is the given one (the same object, or a definition of the
     * same type).
     */
    public static List<ICreateInstanceInput> findCreateInputsForCreateDef(IBOCreateDefinition createDefinition,
            List<ICreateInstanceInput> createInputs)
    {
        // A null input list or a null definition gives an empty list rather than an error.
        List<ICreateInstanceInput> found = new ArrayList<ICreateInstanceInput>();
        if (createInputs == null || createDefinition == null)
        {
            return found;
        }
        for (ICreateInstanceInput input : createInputs)
        {
            IBOCreateDefinition inputDefinition = input.getCreateDefinition();
            // An input matches when its definition is this very object, or when it has the same
            // type name; an input with no definition never matches.
            if (inputDefinition == createDefinition
                    || (inputDefinition != null && createDefinition.getTypeName().equals(inputDefinition.getTypeName())))
            {
                found.add(input);
            }
        }
        return found;
    }

    /**
     * The create input of the server for the create definition: the values of the inputs of the
     * definition (all inputs when none names it; a later value of a property replaces an earlier
     * one), put into the map of their type, and for each compound object (such as "revision") the
     * create inputs of its secondary inputs.
     */
    public static CreateInput getCreateInput(IBOCreateDefinition createDefinition, List<ICreateInstanceInput> createInputs)
    {
        List<ICreateInstanceInput> inputs = findCreateInputsForCreateDef(createDefinition, createInputs);
        // When no input names this definition, all the given inputs are used. For example, a
        // single input whose definition is another object of a different type still supplies the
        // values.
        if (inputs.isEmpty() && createInputs != null)
        {
            inputs = createInputs;
        }

        CreateInput createInput = new CreateInput();
        createInput.boName = createDefinition.getTypeName();
        // Values of all inputs go into one TypedValues, so a later value of the same property name
        // replaces an earlier one.
        TypedValues values = new TypedValues();
        // Secondary inputs are grouped by compound property name; the LinkedHashMap keeps the
        // order in which the names first appear.
        Map<String, List<ICreateInstanceInput>> secondaryInputs = new LinkedHashMap<String, List<ICreateInstanceInput>>();

        for (ICreateInstanceInput input : inputs)
        {
            Map<BOCreatePropertyDescriptor, Object> inputValues = input.getCreateInputs();
            if (inputValues != null)
            {
                for (Map.Entry<BOCreatePropertyDescriptor, Object> entry : inputValues.entrySet())
                {
                    TCPropertyDescriptor descriptor = entry.getKey().getPropertyDescriptor();
                    // The descriptor's name, type and array flag pick the map and the conversion;
                    // a value that converts to null is skipped, so an earlier value of the same
                    // name stays in place.
                    values.put(descriptor.getName(), descriptor.getType(), descriptor.isArray(), entry.getValue());
                }
            }
            if (input.hasSecondaryCreateInputs())
            {
                for (Map.Entry<String, List<ICreateInstanceInput>> entry : input.getSecondaryCreateInputs().entrySet())
                {
                    List<ICreateInstanceInput> list = secondaryInputs.get(entry.getKey());
                    if (list == null)
                    {
                        list = new ArrayList<ICreateInstanceInput>();
                        secondaryInputs.put(entry.getKey(), list);
                    }
                    // Secondary inputs of the same compound name from several inputs are appended
                    // to one list.
                    list.addAll(entry.getValue());
                }
            }
        }
        // The typed maps are handed over as they are, including the empty ones.
        values.fill(createInput);

        HashMap<String, CreateInput[]> compound = new HashMap<String, CreateInput[]>();
        for (Map.Entry<String, List<ICreateInstanceInput>> entry : secondaryInputs.entrySet())
        {
            List<CreateInput> compoundInputs = new ArrayList<CreateInput>();
            for (ICreateInstanceInput secondary : entry.getValue())
            {
                IBOCreateDefinition secondaryDefinition = secondary.getCreateDefinition();
                // Secondary inputs without a create definition are dropped.
                if (secondaryDefinition != null)
                {
                    // Each secondary input is converted on its own in a one-element list. Its own
                    // definition therefore always matches it, and it becomes one CreateInput. For
                    // example, "revision" with one input gives {"revision": [that input's
                    // CreateInput]}. The recursion goes as deep as the secondary inputs nest.
                    compoundInputs.add(getCreateInput(secondaryDefinition, Arrays.asList(secondary)));
                }
            }
            // A compound name whose inputs all lacked a definition is left out of the map
            // entirely.
            if (!compoundInputs.isEmpty())
            {
                compound.put(entry.getKey(), compoundInputs.toArray(new CreateInput[compoundInputs.size()]));
            }
        }
        // When there are no secondary inputs, the compound map is empty, not null.
        createInput.compoundCreateInput = compound;
        return createInput;
    }

    /** The typed maps of a create input, filled value by value. */
    private static final class TypedValues
    {
        /**
         * There is one map per value kind and array flag; put picks the map from the descriptor's
         * type and array flag.
         */
        final HashMap<String, String> stringProps = new HashMap<String, String>();

        final HashMap<String, String[]> stringArrayProps = new HashMap<String, String[]>();

        final HashMap<String, Double> doubleProps = new HashMap<String, Double>();

        final HashMap<String, double[]> doubleArrayProps = new HashMap<String, double[]>();

        final HashMap<String, BigInteger> intProps = new HashMap<String, BigInteger>();

        final HashMap<String, int[]> intArrayProps = new HashMap<String, int[]>();

        final HashMap<String, Boolean> boolProps = new HashMap<String, Boolean>();

        final HashMap<String, boolean[]> boolArrayProps = new HashMap<String, boolean[]>();

        final HashMap<String, Calendar> dateProps = new HashMap<String, Calendar>();

        final HashMap<String, Calendar[]> dateArrayProps = new HashMap<String, Calendar[]>();

        final HashMap<String, TCComponent> tagProps = new HashMap<String, TCComponent>();

        final HashMap<String, TCComponent[]> tagArrayProps = new HashMap<String, TCComponent[]>();

        /**
         * Converts the value with marshallValue and stores it under the name. Each case here
         * mirrors a case of marshallValue, so every cast matches the type marshallValue returned
         * for that case.
         */
        void put(String name, int type, boolean isArray, Object value)
        {
            Object marshalled = marshallValue(type, isArray, value);
            if (marshalled == null)
            {
                // Nothing is stored for a value that converts to null, such as null or a blank
                // text for a number.
                return;
            }
            switch (type)
            {
                case TCProperty.PROP_date:
                    if (isArray)
                        dateArrayProps.put(name, (Calendar[]) marshalled);
                    else
                        dateProps.put(name, (Calendar) marshalled);
                    break;
                case TCProperty.PROP_double:
                case TCProperty.PROP_float:
                    if (isArray)
                        doubleArrayProps.put(name, (double[]) marshalled);
                    else
                        doubleProps.put(name, (Double) marshalled);
                    break;
                case TCProperty.PROP_int:
                case TCProperty.PROP_short:
                    if (isArray)
                        intArrayProps.put(name, (int[]) marshalled);
                    else
                        intProps.put(name, BigInteger.valueOf((Integer) marshalled));
                    break;
                case TCProperty.PROP_logical:
                    if (isArray)
                        boolArrayProps.put(name, (boolean[]) marshalled);
                    else
                        boolProps.put(name, (Boolean) marshalled);
                    break;
                case TCProperty.PROP_typed_reference:
                case TCProperty.PROP_untyped_reference:
                case TCProperty.PROP_external_reference:
                case TCProperty.PROP_typed_relation:
                case TCProperty.PROP_untyped_relation:
                    if (isArray)
                        tagArrayProps.put(name, (TCComponent[]) marshalled);
                    else
                        tagProps.put(name, (TCComponent) marshalled);
                    break;
                // Every type not listed above is sent as text.
                default:
                    if (isArray)
                        stringArrayProps.put(name, (String[]) marshalled);
                    else
                        stringProps.put(name, (String) marshalled);
                    break;
            }
        }

        /**
         * The maps are assigned by reference, so a put made after fill would still reach the
         * input.
         */
        void fill(CreateInput input)
        {
            input.stringProps = stringProps;
            input.stringArrayProps = stringArrayProps;
            input.doubleProps = doubleProps;
            input.doubleArrayProps = doubleArrayProps;
            input.intProps = intProps;
            input.intArrayProps = intArrayProps;
            input.boolProps = boolProps;
            input.boolArrayProps = boolArrayProps;
            input.dateProps = dateProps;
            input.dateArrayProps = dateArrayProps;
            input.tagProps = tagProps;
            input.tagArrayProps = tagArrayProps;
        }
    }

    /**
     * The value in the form the services take for a property of the type (a TCProperty.PROP_*
     * constant): a String, Double, Integer, Boolean, Calendar or TCComponent, or an array of
     * String, double, int, boolean, Calendar or TCComponent for an array property. Texts are
     * parsed for the number, logical and date types. Null (or an empty text for a non-string
     * type) gives null.
     */
    public static Object marshallValue(int propertyType, boolean isArray, Object value)
    {
        // A null value gives null whether or not the property is an array.
        if (value == null)
        {
            return null;
        }
        if (isArray)
        {
            // toList makes a one-element list of a single value, so a plain value given for an
            // array property becomes a one-element array.
            List<Object> elements = toList(value);
            switch (propertyType)
            {
                case TCProperty.PROP_date:
                {
                    List<Calendar> dates = new ArrayList<Calendar>();
                    for (Object element : elements)
                    {
                        Calendar date = toCalendar(element);
                        if (date != null)
                            dates.add(date);
                    }
                    // Elements that convert to null are dropped, and an empty array, not null, is
                    // returned when none remain.
                    return dates.toArray(new Calendar[dates.size()]);
                }
                case TCProperty.PROP_double:
                case TCProperty.PROP_float:
                {
                    List<Double> numbers = new ArrayList<Double>();
                    for (Object element : elements)
                    {
                        Double number = toDouble(element);
                        if (number != null)
                            numbers.add(number);
                    }
                    // For example, ["1.5", "", 2] gives double[]{1.5, 2.0}: the blank text is
                    // dropped and the Integer is widened.
                    double[] result = new double[numbers.size()];
                    for (int i = 0; i < result.length; i++)
                        result[i] = numbers.get(i).doubleValue();
                    return result;
                }
                case TCProperty.PROP_int:
                case TCProperty.PROP_short:
                {
                    List<Integer> numbers = new ArrayList<Integer>();
                    for (Object element : elements)
                    {
                        Integer number = toInteger(element);
                        if (number != null)
                            numbers.add(number);
                    }
                    // For example, [" 3 ", null, "4"] gives int[]{3, 4}; a text that is not an
                    // integer throws NumberFormatException.
                    int[] result = new int[numbers.size()];
                    for (int i = 0; i < result.length; i++)
                        result[i] = numbers.get(i).intValue();
                    return result;
                }
                case TCProperty.PROP_logical:
                {
                    List<Boolean> flags = new ArrayList<Boolean>();
                    for (Object element : elements)
                    {
                        Boolean flag = toBoolean(element);
                        if (flag != null)
                            flags.add(flag);
                    }
                    boolean[] result = new boolean[flags.size()];
                    for (int i = 0; i < result.length; i++)
                        result[i] = flags.get(i).booleanValue();
                    return result;
                }
                case TCProperty.PROP_typed_reference:
                case TCProperty.PROP_untyped_reference:
                case TCProperty.PROP_external_reference:
                case TCProperty.PROP_typed_relation:
                case TCProperty.PROP_untyped_relation:
                {
                    List<TCComponent> components = new ArrayList<TCComponent>();
                    for (Object element : elements)
                    {
                        // Elements that are not components are dropped silently.
                        if (element instanceof TCComponent)
                            components.add((TCComponent) element);
                    }
                    return components.toArray(new TCComponent[components.size()]);
                }
                default:
                {
                    List<String> texts = new ArrayList<String>();
                    for (Object element : elements)
                    {
                        // Null elements are dropped, and every other element is written by toText.
                        if (element != null)
                            texts.add(toText(element));
                    }
                    return texts.toArray(new String[texts.size()]);
                }
            }
        }
        // A non-array property given an array or collection takes its first element; an empty one
        // gives null. For example, ["a", "b"] gives "a".
        if (value.getClass().isArray() || value instanceof Collection)
        {
            List<Object> elements = toList(value);
            return elements.isEmpty() ? null : marshallValue(propertyType, false, elements.get(0));
        }
        switch (propertyType)
        {
            case TCProperty.PROP_date:
                return toCalendar(value);
            case TCProperty.PROP_double:
            case TCProperty.PROP_float:
                return toDouble(value);
            case TCProperty.PROP_int:
            case TCProperty.PROP_short:
                return toInteger(value);
            case TCProperty.PROP_logical:
                return toBoolean(value);
            case TCProperty.PROP_typed_reference:
            case TCProperty.PROP_untyped_reference:
            case TCProperty.PROP_external_reference:
            case TCProperty.PROP_typed_relation:
            case TCProperty.PROP_untyped_relation:
                // A reference value that is not a component gives null, so put stores nothing for
                // it.
                return value instanceof TCComponent ? value : null;
            default:
                // Any other type is written by toText, which never returns null for a non-null
                // value.
                return toText(value);
        }
    }

    /**
     * The value as the texts the services take for a property of the type: one text, or one per
     * element for an array property. Dates are written in the date format of the services,
     * objects as their UIDs, logicals as "true" or "false". Null gives an empty list.
     */
    public static List<String> marshallToStringValues(int propertyType, boolean isArray, Object value)
    {
        List<String> texts = new ArrayList<String>();
        if (value == null)
        {
            return texts;
        }
        // The value is converted first, so texts are parsed and checked for the type before they
        // are written out again.
        Object marshalled = marshallValue(propertyType, isArray, value);
        if (marshalled == null)
        {
            return texts;
        }
        // Results that are arrays are expanded element by element, primitive arrays included,
        // through reflection in toList.
        List<Object> elements = marshalled.getClass().isArray() ? toList(marshalled) : Arrays.asList(marshalled);
        for (Object element : elements)
        {
            if (element instanceof Calendar)
            {
                texts.add(Property.toDateString((Calendar) element));
            }
            else if (element instanceof TCComponent)
            {
                texts.add(((TCComponent) element).getUid());
            }
            else
            {
                // Numbers and logicals are written by String.valueOf. For example, PROP_double
                // with "2" gives Double 2.0 and then "2.0"; PROP_logical with "yes" gives "true".
                texts.add(String.valueOf(element));
            }
        }
        return texts;
    }

    private static List<Object> toList(Object value)
    {
        List<Object> list = new ArrayList<Object>();
        // Collections are checked first, then arrays of any component type through
        // java.lang.reflect.Array; any other value becomes a one-element list.
        if (value instanceof Collection)
        {
            list.addAll((Collection) value);
        }
        else if (value.getClass().isArray())
        {
            int length = Array.getLength(value);
            for (int i = 0; i < length; i++)
            {
                list.add(Array.get(value, i));
            }
        }
        else
        {
            list.add(value);
        }
        return list;
    }

    private static String toText(Object value)
    {
        // Components are written as their UIDs, and Calendar and Date values through
        // Property.toDateString; everything else uses toString.
        if (value instanceof TCComponent)
        {
            return ((TCComponent) value).getUid();
        }
        if (value instanceof Calendar)
        {
            return Property.toDateString((Calendar) value);
        }
        if (value instanceof Date)
        {
            return Property.toDateString((Date) value);
        }
        return value.toString();
    }

    private static boolean isBlank(Object value)
    {
        // Only null or a text of whitespace counts as blank; a value of any other type is never
        // blank.
        return value == null || (value instanceof String && ((String) value).trim().isEmpty());
    }

    private static Calendar toCalendar(Object value)
    {
        if (isBlank(value))
        {
            return null;
        }
        if (value instanceof Calendar)
        {
            // A Calendar is returned as the same instance.
            return (Calendar) value;
        }
        Calendar calendar = Calendar.getInstance();
        if (value instanceof Date)
        {
            calendar.setTime((Date) value);
            return calendar;
        }
        if (value instanceof Number)
        {
            // A number is taken as milliseconds since the epoch, in a calendar of the default time
            // zone.
            calendar.setTimeInMillis(((Number) value).longValue());
            return calendar;
        }
        String text = value.toString().trim();
        try
        {
            // A text is tried first in the form Property.parseDate reads; a text it rejects with
            // IllegalArgumentException falls through to the typed forms below.
            return Property.parseDate(text);
        }
        catch (IllegalArgumentException notWireForm)
        {
            // A date as the user types it, with or without the time.
            for (String pattern : new String[] { "d-MMM-yyyy HH:mm:ss", "d-MMM-yyyy HH:mm", "d-MMM-yyyy" })
            {
                try
                {
                    calendar.setTime(new SimpleDateFormat(pattern).parse(text));
                    return calendar;
                }
                catch (ParseException e)
                {
                    // the next pattern
                }
            }
            // When no pattern fits, the original IllegalArgumentException is thrown again, so
            // callers see a failure instead of null.
            throw notWireForm;
        }
    }

    private static Double toDouble(Object value)
    {
        if (isBlank(value))
        {
            return null;
        }
        if (value instanceof Number)
        {
            // Any Number is widened to double; a text is trimmed and parsed, and a text that is
            // not numeric throws NumberFormatException.
            return Double.valueOf(((Number) value).doubleValue());
        }
        return Double.valueOf(value.toString().trim());
    }

    private static Integer toInteger(Object value)
    {
        if (isBlank(value))
        {
            return null;
        }
        if (value instanceof Number)
        {
            // intValue truncates a Number: 2.9 gives 2. A text such as "2.5" throws
            // NumberFormatException instead.
            return Integer.valueOf(((Number) value).intValue());
        }
        return Integer.valueOf(value.toString().trim());
    }

    private static Boolean toBoolean(Object value)
    {
        if (isBlank(value))
        {
            return null;
        }
        if (value instanceof Boolean)
        {
            return (Boolean) value;
        }
        String text = value.toString().trim();
        // Only "true", "yes" or "y" in any case, or "1", give true; any other text gives false,
        // such as "no", "0" or "maybe". A non-text value is read through toString, so Integer 1
        // gives true.
        return Boolean.valueOf("true".equalsIgnoreCase(text) || "yes".equalsIgnoreCase(text) || "y".equalsIgnoreCase(text)
                || "1".equals(text));
    }
}
