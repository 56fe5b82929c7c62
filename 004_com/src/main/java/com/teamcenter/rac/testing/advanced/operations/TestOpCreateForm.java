/*
 * Creates a form of the named form type as a queued test step and keeps it so the test can read it
 * after the wait.
 */
package com.teamcenter.rac.testing.advanced.operations;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFormType;
import com.teamcenter.rac.kernel.TCSession;

/**
 * Creates a form of a form type with a name and a description.
 */
public class TestOpCreateForm extends AbstractTestOperation
{
    private final String m_formType;
    private final String m_name;
    private final String m_description;
    private TCComponent m_form;

    public TestOpCreateForm(String formType, String name, String description)
    {
        super("Create form " + name);
        m_formType = formType;
        m_name = name;
        m_description = description;
    }

    @Override
    protected void doOperation(TCSession session) throws Exception
    {
        // The form type name is used both to find the type component and as the type argument of
        // create.
        TCComponentFormType type = (TCComponentFormType) session.getTypeComponent(m_formType);
        if (type == null)
            throw new AssertionError("Unable to find form type " + m_formType);
        m_form = type.create(m_name, m_description, m_formType);
        if (m_form == null)
            throw new AssertionError("Form " + m_name + " of type " + m_formType + " was not created");
    }

    public TCComponent getForm()
    {
        // This is null until the step has run, and null when creation returned nothing.
        return m_form;
    }
}
