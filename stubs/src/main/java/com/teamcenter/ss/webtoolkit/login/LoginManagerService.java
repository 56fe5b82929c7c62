package com.teamcenter.ss.webtoolkit.login;

import com.teamcenter.ss.webtoolkit.context.ExecutionContext;

/**
 * Stand-in for LoginManagerService of the sign-on web toolkit, outside code: decides whether the
 * user of a request is logged on, logs the user on, and names the login form to show.
 */
public interface LoginManagerService
{
    boolean isLoggedOn(ExecutionContext context);

    boolean login(ExecutionContext context);

    /**
     * The resource of the login form, or null for the toolkit's own.
     */
    String getLoginFormResource(ExecutionContext context);
}
