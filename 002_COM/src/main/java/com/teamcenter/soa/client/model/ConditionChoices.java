package com.teamcenter.soa.client.model;

import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.SessionHandler;
import com.teamcenter.soa.exceptions.NotLoadedException;
import com.teamcenter.soa.internal.client.model.DynamicLov;
import com.teamcenter.soa.internal.client.model.DynamicLovInfo;
import com.teamcenter.soa.internal.client.model.DynamicLovValues;
import com.teamcenter.soa.internal.client.model.ModelManagerImpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Holds elements guarded by named conditions. The conditions are resolved against the
 * fnd0isTrueConditions property of the user session object.
 *
 */
public class ConditionChoices<CCT>
{
    /**
     * Session handler that keeps the set of true conditions taken from the "fnd0isTrueConditions"
     * property of the user session object. The set always contains "isTrue".
     *
     */
    private static class ConditionResolver extends SessionHandler
    {
        /**
         * Resolvers are reused per connection, so this set is shared by every ConditionChoices on
         * that connection.
         */
        private Set<String> trueConditions = new HashSet<String>();

        public ConditionResolver()
        {
            super();
            // IS_TRUE is present from construction, so unconditional choices match before any
            // session change arrives.
            trueConditions.add(IS_TRUE);
        }

        @Override
        public void localSessionChange(ModelObject userSessionObject)
        {
            // Local and shared session changes rebuild the set in the same way.
            setTrueCondtions(userSessionObject);
        }

        @Override
        public void sharedSessionChange(ModelObject userSessionObject)
        {
            setTrueCondtions(userSessionObject);
        }

        /**
         * Get the user property>fnd0isTrueConditions and keep any values in a Set.
         *
         * @param userSessionObject The user session object.
         */
        private void setTrueCondtions(ModelObject userSessionObject)
        {
            // The set of true conditions MUST always include IS_TRUE
            trueConditions.clear();
            // IS_TRUE is re-added right after clear, so it survives even if reading the property
            // fails below.
            trueConditions.add(IS_TRUE);
            try
            {
                Property isTrueProp = userSessionObject.getPropertyObject("fnd0isTrueConditions"); //$NON-NLS-1$
                // Get the property as a string array
                String[] trueConditionsArray = isTrueProp.getStringArrayValue();

                // Add the values to the Set
                for (int i = 0; i < trueConditionsArray.length; i++)
                {
                    trueConditions.add(trueConditionsArray[i]);
                }
            }
            catch (NotLoadedException nle)
            {
                // If the property is not loaded, the set is left holding only IS_TRUE, and
                // conditions from earlier changes are dropped.
                return;
            }
        }

        private boolean isATrueCondition(String condition)
        {
            return trueConditions.contains(condition);
        }
    }

    private class Choice<CT>
    {
        CT element;
        final String condition;

        private Choice(String conditionName, CT element)
        {
            // A null condition becomes IS_TRUE, so addChoice(null, x) behaves like addChoice(x).
            this.condition = conditionName == null ? IS_TRUE : conditionName;
            this.element = element;
        }
    }

    public static final String IS_TRUE = "isTrue";

    /**
     * Insertion order decides precedence: getFirst returns the earliest matching choice.
     */
    private Vector<Choice> choices = new Vector<Choice>();
    private ConditionResolver resolver = null;

    public ConditionChoices()
    {
        // Without a connection the resolver is never registered, so its set stays at {IS_TRUE} and
        // only unconditional choices match.
        this(null);
    }

    public ConditionChoices(Connection connection)
    {
        this.resolver = getResolver(connection);
    }

    private ConditionResolver getResolver(Connection connection)
    {
        if (connection == null)
        {
            return new ConditionResolver();
        }
        ModelManager mm = connection.getModelManager();
        // Reuse a resolver already registered as a shared session handler
        Iterator handlers = ((ModelManagerImpl) mm).getSharedSessionHandlers().iterator();
        while (handlers.hasNext())
        {
            SessionHandler handler = (SessionHandler) handlers.next();
            if (handler instanceof ConditionResolver)
            {
                return (ConditionResolver) handler;
            }
        }
        ConditionResolver resolver = new ConditionResolver();
        ModelObject userSessionObject = mm.getUserSessionObject();
        if (userSessionObject != null)
        {
            // This seeds the set from the current session object, so conditions are filled before
            // any change is reported.
            resolver.localSessionChange(userSessionObject);
        }
        // Registering lets later session changes reach this resolver and lets the next getResolver
        // call on this connection find it.
        mm.addSharedSessionHandler(resolver);
        return resolver;
    }

    /**
     * Add a 'IS_TRUE' conditional option for a choice.
     *
     * @param element Element for this choice
     */
    public void addChoice(CCT element)
    {
        choices.add(new Choice<CCT>(IS_TRUE, element));
    }

    /**
     * Add a condition for this choice
     *
     * @param condition name of the condition
     * @param element element for the given condition
     */
    public void addChoice(String condition, CCT element)
    {
        choices.add(new Choice<CCT>(condition, element));
    }

    /**
     * Returns the first element whose condition is true, or null if none matches.
     *
     * If the element references a dynamic value, this returns the calculated reference.
     *
     * @return The first element whose condition is true, or null if none matches.
     */
    @SuppressWarnings("unchecked")
    public CCT getFirst()
    {
        for (Choice c : choices)
        {
            if (resolver.isATrueCondition(c.condition))
            {
                // The resolved value replaces the stored element, so later calls to getFirst, peek
                // and getAllElements see the resolved object.
                if (c.element instanceof DynamicLovInfo)
                {
                    // Replace the DynamicLovInfo with the DynamicLov.
                    c.element = ((DynamicLovInfo) c.element).resolve();
                }
                else if (c.element instanceof DynamicLov)
                {
                    // Replace the DynamicLov with the current dynamic value.
                    c.element = ((DynamicLov) c.element).resolve();
                }
                // This cast is unchecked; an element of the wrong type fails with
                // ClassCastException at the caller.
                return (CCT) c.element;
            }
        }
        // This returns null both when there are no choices and when no condition is true.
        return null;
    }

    /**
     * Gets the first choice object without consideration of any conditions. A dynamic value is NOT
     * resolved.
     *
     * @return the first, or null if there are no choices.
     */
    @SuppressWarnings("unchecked")
    public CCT peek()
    {
        if (choices.size() == 0)
        {
            return null;
        }

        // This may return an element already replaced by an earlier getFirst.
        return (CCT) choices.get(0).element;
    }

    /**
     * Gets the first choice object condition without consideration of any conditions.
     *
     * @return the first choice object condition, or null if there are no choices.
     */
    public String peekAtCondition()
    {
        if (choices.size() == 0)
        {
            return null;
        }

        // The result is never null for a non-empty list, because the constructor maps null
        // conditions to IS_TRUE.
        return choices.get(0).condition;
    }

    /**
     * This returns all choice elements that match true conditions. Dynamic Value object are resolved and
     * returned as first level objects.
     *
     * @return Elements matching true conditions
     */
    public List<CCT> getAll()
    {
        List<CCT> retList = new ArrayList<CCT>();
        for (Choice c : choices)
        {
            if (resolver.isATrueCondition(c.condition))
            {
                // The method returns right after the remove, so the for-each iterator is never
                // advanced past the change. The rescan rebuilds retList from scratch.
                if (c.element instanceof DynamicLovValues)
                {
                    // Return the values in the dynamic object
                    Vector list = ((DynamicLovValues) c.element).resolve();

                    // remove the dynamic lov value
                    choices.remove(c);

                    // add the values from the dynamic value
                    for (Object val : list)
                    {
                        // Expanded values are appended at the end under IS_TRUE, so they follow
                        // all existing choices and lose the original position and condition.
                        addChoice((CCT) val);
                    }
                    // now go back and get the new list of values.
                    return getAll();
                }
                else
                {
                    retList.add((CCT) c.element);
                }
            }
        }
        return retList;
    }

    /**
     * This returns all choice element regardless of conditions. Any DynamicLovValues are considered
     * first level objects.
     *
     * @return a list of all elements
     */
    public List<CCT> getAllElements()
    {
        List<CCT> retList = new ArrayList<CCT>();
        for (Choice c : choices)
        {
            // Nothing is resolved here; a DynamicLovValues is returned as is unless getAll has
            // already expanded it.
            retList.add((CCT) c.element);
        }
        return retList;
    }
}
