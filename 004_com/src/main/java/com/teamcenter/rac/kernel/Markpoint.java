/*
 * Wraps a session markpoint number: the constructor places it, and the caller then either rolls
 * the session back to it or forgets it.
 */
package com.teamcenter.rac.kernel;

public class Markpoint {

    private boolean rolledBack = false;
    private final int markpoint;
    private final TCSession session;

    public Markpoint(TCSession session) throws TCException {
        this.session = session;
        this.markpoint = this.session.placeMarkpoint();
    }

    public Markpoint(TCSession session, String[] ids) throws TCException {
        this.session = session;
        this.markpoint = this.session.placeMarkpoint(ids);
    }

    public boolean rollBack() throws TCException {
        this.rolledBack = true;
        return this.session.rollToMarkpoint(this.markpoint);
    }

    /**
     * After rollBack the markpoint is not released again, so forget does nothing then.
     */
    public void forget() throws TCException {
        if (!this.rolledBack) {
            this.session.forgetMarkpoint(this.markpoint);
        }
    }
}
