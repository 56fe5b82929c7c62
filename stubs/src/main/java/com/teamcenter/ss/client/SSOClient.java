/*
 * Stand-in for SSOClient of the single sign-on client library (a sign-in service), outside code: a plain stand-in.
 */
package com.teamcenter.ss.client;

import com.teamcenter.ss.SSOConfigurationException;
import com.teamcenter.ss.SSOException;
import com.teamcenter.ss.SSOLoginFailureException;

import standin.server.StandInServer;

import java.awt.GraphicsEnvironment;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Stand-in for SSOClient of the single sign-on client library, outside code. There is no sign-on
 * server: the user signs on once per login URL, from the settings sso.user / sso.password when they
 * are given, else through a prompt when the caller allows one, which takes only a user of the stand-in
 * server with the user's password. The session is kept for the URL until the program ends.
 */
public class SSOClient
{
    private static final Map<String, SSOSession> SESSIONS = new HashMap<String, SSOSession>();

    private final String loginUrl;

    public SSOClient(String loginUrl) throws SSOConfigurationException
    {
        if (loginUrl == null || loginUrl.trim().length() == 0)
            throw new SSOConfigurationException("No sign-on login URL is configured.");
        this.loginUrl = loginUrl.trim();
    }

    /**
     * The session of this login URL; interactive allows a prompt when none is kept yet.
     */
    public SSOSession getSSOSession(boolean interactive) throws SSOException
    {
        synchronized (SESSIONS)
        {
            SSOSession session = SESSIONS.get(loginUrl);
            if (session != null)
                return session;
            String user = System.getProperty("sso.user");
            String secret = System.getProperty("sso.password");
            if (user == null || secret == null)
            {
                if (!interactive || GraphicsEnvironment.isHeadless())
                    throw new SSOLoginFailureException("No sign-on session exists for " + loginUrl + ".");
                // the prompt refuses a user id and password that do not match and asks again
                String[] entered = prompt(null);
                while (entered != null && !StandInServer.getInstance().isPassword(entered[0], entered[1]))
                    entered = prompt("The user ID or the password is not valid.");
                if (entered == null)
                    throw new SSOLoginCancelledException("The sign-on was cancelled.");
                user = entered[0];
                secret = entered[1];
            }
            if (user.length() == 0)
                throw new SSOLoginFailureException("No user id was given for the sign-on.");
            session = new SSOSession(loginUrl, user, secret);
            SESSIONS.put(loginUrl, session);
            return session;
        }
    }

    private String[] prompt(String refusal)
    {
        JTextField user = new JTextField(20);
        JPasswordField secret = new JPasswordField(20);
        JPanel panel = new JPanel(new java.awt.GridLayout(refusal == null ? 2 : 3, 2, 4, 4));
        if (refusal != null)
        {
            panel.add(new JLabel(refusal));
            panel.add(new JLabel());
        }
        panel.add(new JLabel("User ID"));
        panel.add(user);
        panel.add(new JLabel("Password"));
        panel.add(secret);
        int answer = JOptionPane.showConfirmDialog(null, panel, loginUrl, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE);
        if (answer != JOptionPane.OK_OPTION)
            return null;
        return new String[] { user.getText().trim(), new String(secret.getPassword()) };
    }
}
