/*
 * Minimal session that counts as logged in from construction, gets its own component manager on
 * initialize, and does nothing on cancel, done or performLogin.
 */
package com.teamcenter.rac.aif.kernel;

public class AIFSession extends AbstractAIFSession
{
    public AIFSession()
    {
        setLogin(true);
    }

    @Override
    protected void initialize(AIFSessionManager sessionManager)
    {
        initialize(sessionManager, new AIFComponentManager(this));
    }

    @Override
    public void cancelLogin()
    {
    }

    @Override
    public void done()
    {
    }

    @Override
    public void login()
    {
        setLogin(true);
    }

    @Override
    public void performLogin(ILoginCredentials credentials)
    {
    }
}
