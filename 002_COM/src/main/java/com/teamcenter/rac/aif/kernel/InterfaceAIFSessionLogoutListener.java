package com.teamcenter.rac.aif.kernel;

/**
 * Is told when a session logs out.
 */
public interface InterfaceAIFSessionLogoutListener
{
    public void sessionLogout(AbstractAIFSession session);
}
