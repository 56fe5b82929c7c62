/*
 * Relates a project to the libraries in a given list through one relation and detaches the
 * libraries in a removal list, while the session shows the operation name as its status. It reads
 * the relation's current targets first, adds only the listed libraries missing from them in one
 * call, then removes the removal list, and refreshes the project. The status is reset in a finally
 * block, so a failing server call still leaves the session ready.
 */
package com.teamcenter.rac.project;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves the classification libraries of a project: the chosen libraries are related to the project
 * (Fnd0LibraryForProject) unless they are already, and the libraries taken out of the list lose
 * the relation.
 */
public class ProjectDictionaryOperation extends AbstractAIFOperation
{
    private static final String LIBRARY_RELATION = "Fnd0LibraryForProject"; //$NON-NLS-1$

    private final TCComponent m_project;
    private final List m_libraries;
    private final List m_removedLibraries;
    private final TCSession m_session;

    public ProjectDictionaryOperation(TCComponent project, List libraries, List removedLibraries, TCSession session)
    {
        // The name comes from the registry key savingLibraries, falling back to "Saving
        // libraries"; executeOperation reuses it as the status text.
        super(Registry.getRegistry(ProjectDictionaryOperation.class).getString("savingLibraries", "Saving libraries"));
        m_project = project;
        m_libraries = libraries;
        m_removedLibraries = removedLibraries;
        m_session = session;
    }

    @Override
    public void executeOperation() throws Exception
    {
        m_session.setStatus(getName());
        try
        {
            List<TCComponent> related = new ArrayList<TCComponent>();
            for (TCComponent component : m_project.getRelatedComponents(LIBRARY_RELATION))
            {
                related.add(component);
            }
            List<TCComponent> added = new ArrayList<TCComponent>();
            // Unlike m_removedLibraries, m_libraries must not be null, and each entry is cast to
            // TCComponent. If related is {A} and the list is {A, B}, only B is added; a missing
            // library listed twice is added twice.
            for (Object library : m_libraries)
            {
                if (!related.contains(library))
                {
                    added.add((TCComponent) library);
                }
            }
            if (!added.isEmpty())
            {
                m_project.add(LIBRARY_RELATION, added);
            }
            // A null or empty removal list skips the server call.
            if (m_removedLibraries != null && !m_removedLibraries.isEmpty())
            {
                m_project.remove(LIBRARY_RELATION, m_removedLibraries);
            }
            m_project.refresh();
        }
        finally
        {
            m_session.setReadyStatus();
        }
    }
}
