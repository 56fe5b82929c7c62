package com.teamcenter.tcss.ldap;

import java.util.Properties;
import java.util.Set;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.directory.api.ldap.model.entry.Attribute;
import org.apache.directory.api.ldap.model.entry.Entry;
import org.apache.directory.api.ldap.model.entry.Value;
import org.apache.directory.api.ldap.model.exception.LdapException;
import org.apache.directory.api.ldap.model.name.Dn;
import org.apache.directory.server.core.api.authn.ppolicy.PasswordPolicyException;
import org.apache.directory.server.core.api.interceptor.context.BindOperationContext;
import org.apache.directory.server.core.api.interceptor.context.LookupOperationContext;
import org.apache.directory.server.core.authn.AuthenticationInterceptor;
import org.apache.directory.server.core.authn.Authenticator;
import org.apache.directory.server.core.authn.SimpleAuthenticator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extends the AuthenticationInterceptor to send notifications when a failed
 * bind leaves the user's password locked.
 */
public class ExtendedAuthenticationInterceptor extends AuthenticationInterceptor {
    private static final Logger LOGGER = LoggerFactory.getLogger(ExtendedAuthenticationInterceptor.class);

    /**
     * Runs the normal bind and sends a lock notice only when the user was unlocked before this
     * attempt and locked after it failed. The bind exception is rethrown after that check.
     */
    @Override
    public void bind(BindOperationContext bindContext) throws LdapException {
        // Set when the user was already locked before binding, or the lock state could not be
        // read. Either way no notice is sent, so a lock is reported once, on the failure that
        // causes it.
        boolean failedPwdLockCheck = false;

        try {
            // If failure is a locked password, the passwordPolicy exception is
            // expected to be thrown back
            checkLockStatus(getUserEntry(bindContext.getDn()));
        } catch (PasswordPolicyException pwdLockException) {
            // User was blocked prior to attempt to bind
            failedPwdLockCheck = true;
        } catch (Exception exception) {
            // The check of password status by itself failed
            LOGGER.error("Failed to determine password lock status for " + bindContext.getDn().getName() + " prior to binding.");
            // An unknown state is treated like a prior lock, so it never triggers a notice.
            failedPwdLockCheck = true;
        }

        LdapException cachedLdapException = null;

        try {
            // Use out-of-the-box bind
            super.bind(bindContext);
        } catch (LdapException bindException) {
            // Cache the thrown exception
            cachedLdapException = bindException;

            // Only a user who was unlocked before the attempt is rechecked, so a lock found now
            // was caused by this failed bind.
            if (!failedPwdLockCheck) {
                try {
                    // If failure is a locked password, the passwordPolicy
                    // exception here can be handled
                    checkLockStatus(getUserEntry(bindContext.getDn()));
                } catch (PasswordPolicyException pwdLockException) {
                    // Notify of the lock
                    notifyOfPasswordLock(bindContext.getEntry(), pwdLockException);
                } catch (Exception exception) {
                    // The check of password status by itself failed
                    LOGGER.error("Failed to determine password lock status for " + bindContext.getDn().getName()
                            + " following binding failure.");
                }
            }
        }

        // Re-throw the thrown exception to ensure that login failed
        if (cachedLdapException != null) {
            throw cachedLdapException;
        }
    }

    /**
     * Confirms the password lock status of the user.
     * 
     * @throws PasswordPolicyException if the user's password is locked
     */
    private void checkLockStatus(Entry userEntry) throws LdapException {
        // A missing entry, such as an unknown DN, counts as not locked.
        if (userEntry == null) {
            return;
        }
        // Determine user lock state
        Set<Authenticator> authenticators = this.getAuthenticators();
        // The first SimpleAuthenticator found runs the policy check. With none registered, nothing
        // is thrown and the user counts as unlocked.
        for (Authenticator authenticator : authenticators) {
            if (authenticator instanceof SimpleAuthenticator) {
                SimpleAuthenticator casted = (SimpleAuthenticator) authenticator;
                casted.checkPwdPolicy(userEntry);
                break;
            }
        }

    }

    /**
     * Retrieves full entry of the user.
     */
    private Entry getUserEntry(Dn userDn) throws LdapException {
        // The admin session keeps the lookup from depending on the binding user's rights. "*" and
        // "+" request both user and operational attributes, which the policy check reads.
        LookupOperationContext lookupContext = new LookupOperationContext(directoryService.getAdminSession(), userDn, "*", "+");
        return directoryService.getPartitionNexus().lookup(lookupContext);
    }

    /**
     * Notifies users and emails that user's account was locked.
     */
    private void notifyOfPasswordLock(Entry userEntry, PasswordPolicyException thrownException) {
        // The locked DN is also the email subject suffix, and the exception message carries the
        // reason.
        String messageText = "User account " + userEntry.getDn().getName() + " has been locked; Details: " + thrownException.getMessage();
        notifyUsers(userEntry.getDn().getName(), messageText);
        notifyEmails(userEntry.getDn().getName(), messageText);
    }

    /**
     * Sends notification to users via email. User email addresses are
     * determined from Ldap.
     */
    private void notifyUsers(String userSubject, String messageText) {
        // Each configured user is looked up by DN. A failure for one user is logged and the rest
        // are still notified.
        for (String notifyUser : ((TcSSPasswordPolicyConfiguration) TcSSAuthenticationInterceptor.PASSWORD_POLICY_CONTAINER
                .getDefaultPolicy()).getPwdLockNotifyUsers()) {
            try {
                // Retrieve user entry from Ldap
                LookupOperationContext lookupContext = new LookupOperationContext(directoryService.getAdminSession(), new Dn(new String[] {
                        notifyUser }), "*");
                Entry entry = directoryService.getPartitionNexus().lookup(lookupContext);

                // Determine attribute containing email address
                Attribute mailAttribute = null;
                // "email" takes precedence over "emailAddress". A user with neither is skipped
                // without a log line, and every value of the chosen attribute gets its own
                // message.
                if (entry.get("email") != null) {
                    mailAttribute = entry.get("email");
                } else if (entry.get("emailAddress") != null) {
                    mailAttribute = entry.get("emailAddress");
                }

                // Send email
                if (mailAttribute != null) {
                    for (Value mailValue : mailAttribute) {
                        sendEmail(null, mailValue.toString(), userSubject, messageText);
                    }
                }
            } catch (Exception exception) {
                LOGGER.error("Failed to notify user " + notifyUser + " regarding the following: \n" + messageText + "\n Error: "
                        + exception.getMessage());
            }
        }
    }

    /**
     * Notifies emails specified in the password policy of user's lock
     * status.
     */
    private void notifyEmails(String userSubject, String messageText) {
        for (String notifyEmail : ((TcSSPasswordPolicyConfiguration) TcSSAuthenticationInterceptor.PASSWORD_POLICY_CONTAINER
                .getDefaultPolicy()).getPwdLockNotifyEmails()) {
            // Policy addresses are used as given, without lookup. A failed send is logged inside
            // sendEmail and the loop continues.
            sendEmail(null, notifyEmail, userSubject, messageText);
        }
    }

    /**
     * Sends email.
     */
    private void sendEmail(String from, String to, String subject, String messageText) {
        // The SMTP host is written into the JVM-wide system properties. A blank or missing server
        // setting skips the send with only an error log.
        Properties properties = System.getProperties();
        // Determine email server
        String emailServer = ((TcSSPasswordPolicyConfiguration) TcSSAuthenticationInterceptor.PASSWORD_POLICY_CONTAINER
                .getDefaultPolicy()).getPwdNotifyEmailServer();
        if ((emailServer == null) || emailServer.trim().isEmpty()) {
            LOGGER.error("Email server was not specified. So email notification will not be sent.");
            return;
        }

        properties.setProperty("mail.smtp.host", emailServer);
        Session session = Session.getDefaultInstance(properties);

        try {
            // Create default MimeMessage object.
            MimeMessage message = new MimeMessage(session);

            // Set From: header field of the header.
            if (from != null) {
                // Every caller here passes null, so this code sets no From header.
                message.setFrom(new InternetAddress(from));
            }

            // Set To: header field of the header.
            message.addRecipient(Message.RecipientType.TO, new InternetAddress(to));

            // Set Subject: header field
            message.setSubject("USER ACCOUNT LOCKED: " + subject);

            // Now set the actual message
            message.setText(messageText);

            // Send message
            Transport.send(message);
        } catch (MessagingException mex) {
            // Send errors are logged, not thrown, so a bad address cannot change the bind result.
            LOGGER.error("Failed to send the following notification to " + to + " : \n\t" + messageText + "\n Email error: "
                    + mex.getMessage());
        }
    }
}
