/*
 * Participant whose assignee can be set locally or read from the assignee reference property, plus
 * a participant-type string held only on the client.
 */
package com.teamcenter.rac.kernel;

public class TCComponentParticipant extends TCComponent
{
    private TCComponent m_assignee;
    private String m_participantType;

    public TCComponent getAssignee()
            throws TCException
    {
        // While nothing is cached, the server property is read on every call and not stored, so
        // setAssignee(null) brings the server value back.
        if (m_assignee == null) {
            return getReferenceProperty("assignee");
        }
        return m_assignee;
    }

    public void setAssignee(TCComponent assignee)
    {
        m_assignee = assignee;
    }

    public String getParticipantType()
    {
        return m_participantType;
    }

    public void setParticipantType(String participantType)
    {
        m_participantType = participantType;
    }
}
