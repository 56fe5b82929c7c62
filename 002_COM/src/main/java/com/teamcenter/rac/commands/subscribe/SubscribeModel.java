package com.teamcenter.rac.commands.subscribe;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

import org.eclipse.swt.widgets.Shell;

/**
 * What the pages of the subscription wizard share: the objects subscribed to, the session, the
 * windows to post messages over, the action the wizard was started for and whether the
 * subscription lasts only for the session.
 */
public class SubscribeModel
{
    public TCComponent[] target;

    public TCSession session;

    public Frame frame;

    public Shell shell;

    public AbstractAIFApplication application;

    public String theActionName;

    public boolean isSessionSubscription = false;
}
