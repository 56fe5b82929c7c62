package com.teamcenter.rac.schedule;

import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.schedule.project.scheduling.ReferenceIDContainer;

/**
 * Event carrying the references of a cut & paste change
 */
public class CutPasteChangeEvent extends AIFComponentEvent
{
	/**
	 * The constructor does not check this reference, so it may be null.
	 */
	private final ReferenceIDContainer m_cont;

    public CutPasteChangeEvent( final TCComponent component, final ReferenceIDContainer cont )
    {
        super( component );
        m_cont = cont;
	}

    /**
     * get the cut & paste references
     * @return
     */
    public ReferenceIDContainer getCont()
    {
        return m_cont;
    }
}
