package com.teamcenter.rac.kernel;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * The <code>UserList</code> class is used to work with user names and user ids
 * to create a list of users.
 */
public class UserList
{
    /** The <code>String[]</code> of user names in the list */
    private String[] users = null;

    /** The <code>String[]</code> of user ids in the list */
    private String[] userIds = null;

    /**
     * The <code>TCSession</code> instance that represents the current session
     * for this <code>UserList</code> instance.
     */
    private static TCSession currentSession;

    /** Static open parenthesis String */
    private static final String OPEN_PAREN = "(";

    /** Static close parenthesis String */
    private static final String CLOSE_PAREN = ")";

    /** The static Logger object used for Logging purpose. */
    private static final Logger logger = Logger.getLogger(UserList.class);

    /**
     * The <code>String[]</code> of user display names in the list
     */
    private String[] displayNames;

    /**
     * Constructor
     *
     * @param session
     *            the <code>TCSession</code> instance that represents the current
     *            session
     */
    public UserList(TCSession session)
    {
        // The session lives in a static field. Constructing any UserList therefore replaces the
        // session used by every instance and by the static getUser methods.
        setCurrentSession(session);
    }


    /**
     * Constructor
     *
     * @param session
     *            the <code>TCSession</code> instance that represents the current
     *            session
     * @param users
     *            the <code>String[]</code> of user names for the list
     * @param userids
     *            the <code>String[]</code> of user ids for the list
     */
    public UserList(TCSession session, String[] users, String[] userids)
    {
        // users and userIds are parallel arrays read with the same index, so users must be at
        // least as long as userIds.
        this.users = users;
        userIds = userids;

        setCurrentSession(session);
    }

    /**
     * Returns the user names for this list
     * 
     * @return the <code>String[]</code> of user names
     */
    public String[] getUserNames()
    {
        return users;
    }

    /**
     * Returns the user ids for this list
     * 
     * @return the <code>String[]</code> of user ids
     */
    public String[] getUserIds()
    {
        return userIds;
    }

    /**
     * Sets the user names for this list
     * 
     * @param users
     *            the <code>String[]</code> of the user names
     */
    public void setUsers(String[] users)
    {
        // A null argument is ignored and the previous names are kept.
        if (users != null)
        {
            this.users = users;
            displayNames = null;
        }
    }

    /**
     * Sets the user ids for this list
     * 
     * @param userids
     *            the <code>String[]</code> of the user ids
     */
    public void setUserIds(String[] userids)
    {
        // A null argument is ignored and the previous ids are kept.
        if (userids != null)
        {
            userIds = userids;
            displayNames = null;
        }
    }

    /**
     * Returns the list of users formatted by
     * <code>TCComponentUser.getFormattedToString</code>
     * 
     * @return the <code>String[]</code> of formatted users in the list
     */
    public String[] getFormattedList()
    {
        String[] list = null;

        if (users != null && userIds != null)
        {
            // The result length follows userIds, and users is read at the same indexes.
            int length = userIds.length;
            list = new String[length];

            for (int i = 0; i < length; i++)
            {
                list[i] = TCComponentUser.getFormattedToString(users[i], userIds[i]);
            }
        }

        return list;
    }


    /**
     * Returns the user TCComponent instance at the index specified from the
     * list.
     *
     * @param index
     *            the index of the user desired
     * @return the TCCompoent instance of the user at the specified location or
     *         <code>null</code> if the user could not be found.
     */
    public TCComponentUser getUserComponentAtIndex(int index) throws TCException
    {
        TCComponentUser user = null;

        // Returns null when there are no ids, no session or the index is out of range. A failed
        // lookup is rethrown as TCException.
        if (userIds != null && currentSession != null)
        {
            int length = userIds.length;

            if (index >= 0 && index < length)
            {
                try
                {
                    TCComponentUserType userType = (TCComponentUserType) currentSession
                            .getTypeComponent("User");
                    user = userType.find(userIds[index]);
                }
                catch (Exception e)
                {
                    throw new TCException(e);
                }
            }
        }
        return user;
    }


    /**
     * This static method returns a TCComponentUser instance matching the
     * display name specified
     *
     * @param session
     *            the <code>TCSession</code> instance that represents the
     *            current session
     * @param strDisplayName
     *            the <code>String</code> display name displayed by the user in
     *            the form "username(userid)".
     * @return the TCComponent instance found matching the provided display name
     *         or <code>null</code> if the user specified could not be found.
     * @throws TCException
     *             if the user lookup fails
     */
    public static TCComponentUser getUser(TCSession session, String strDisplayName)
            throws TCException
    {
        if (session != null)
        {
            // A null session leaves the previously stored static session in place.
            currentSession = session;
        }

        return getUser(strDisplayName);
    }

    /**
     * This static method returns a TCComponentUser instance matching the
     * display name specified
     *
     * The currentSession object must have been set through a prior call to
     * setCurrentSession(TCSession) or a prior call to the public static
     * TCComponentUser getUser(TCSession session, String strDisplayName) method
     * for this method to deliver consistent results.
     *
     * <br>
     * If the currentSession object has not been set, an attempt to retrieve the
     * current session from the KernelPlugin will be made.
     *
     * @param strDisplayName
     *            the <code>String</code> display name displayed by the user in
     *            the form "username (userid)".
     * @return the TCComponent instance found matching the provided display name
     *         or <code>null</code> if the user specified could not be found.
     */
    public static TCComponentUser getUser(String strDisplayName) throws TCException
    {
        TCComponentUser user = null;

        // Falls back to the plugin's session. If that fails, the error is logged and null is
        // returned instead of throwing.
        if (currentSession == null)
        {
            try
            {
                currentSession = (TCSession) KernelPlugin.getDefault().getSession();
            }
            catch (Exception x)
            {
                logger.error(x.getClass().getName(), x);

                return null;
            }
        }

        if (strDisplayName != null && currentSession != null)
        {
            // The id is the text between the last "(" and the last ")". For "abc (x1)", the last
            // "(" is at 4 and close_paren is 7, giving "x1". Without a "(" followed by a ")",
            // nothing is looked up.
            int open_paren = strDisplayName.lastIndexOf(OPEN_PAREN);
            int close_paren = strDisplayName.lastIndexOf(CLOSE_PAREN);

            try
            {
                if (open_paren != -1 && close_paren > open_paren)
                {
                    TCComponentUserType userType = (TCComponentUserType) currentSession
                            .getTypeComponent("User");

                    if (userType != null)
                    {
                        strDisplayName = strDisplayName.substring(open_paren + OPEN_PAREN.length(), close_paren);
                        strDisplayName = strDisplayName.trim();
                        user = userType.find(strDisplayName);
                    }
                }
            }
            catch (Exception e)
            {
                throw new TCException(e);
            }
        }

        return user;
    }

    /**
     * Returns a list of users whose user id or user name matches the specified
     * wildcarded String, ignoring case. The wildcards "*" are acceptably used
     * any number of times.
     *
     * @param strWildcardedUser
     *            the <code>String</code> wildcarded search string, an attempt to
     *            match this to a "username" or "userid" will be made.
     * @return the <code>List</code> of formatted <code>String</code> instances
     *         of the users matching the wildcarded search specified.
     */
    public List<String> getUserList(String strWildcardedUser)
    {
        List<String> matching_users = new ArrayList<String>();

        // A null or blank pattern returns an empty list, never null.
        if (strWildcardedUser != null && strWildcardedUser.trim().length() > 0)
        {
            String strRegExp = convertPatternToRegExp(strWildcardedUser);
            // Matching ignores case and uses matches(), so the pattern must cover the whole id or
            // name.
            Pattern p = Pattern.compile(strRegExp, Pattern.CASE_INSENSITIVE);

            // Check user ids.
            if (userIds != null)
            {
                for (int i = 0; i < userIds.length; i++)
                {
                    // Id matches are added first, in array order, and are not checked for
                    // duplicates.
                    Matcher m = p.matcher(userIds[i]);

                    if (m.matches())
                    {
                        // Both arrays are indexed together here, so they must have matching
                        // lengths.
                        String formatted_name = TCComponentUser.getFormattedToString(users[i],
                                userIds[i]);

                        matching_users.add(formatted_name);
                    }
                }
            }

            // Check user names.
            if (users != null && userIds != null)
            {
                for (int i = 0; i < Math.min(users.length, userIds.length); i++)
                {
                    Matcher m = p.matcher(users[i]);

                    if (m.matches())
                    {
                        String formatted_name = TCComponentUser.getFormattedToString(users[i],
                                userIds[i]);

                        // A user whose id and name both match is listed once, because the
                        // formatted string is already present.
                        if (!matching_users.contains(formatted_name))
                        {
                            matching_users.add(formatted_name);
                        }
                    }
                }
            }
        }

        return matching_users;
    }

    /**
     * The <code>convertPatternToRegExp</code> method receives the search
     * pattern as a <code>String</code> and converts it to a regular
     * expression: each "*" becomes ".*", a leading non-wildcard character is
     * anchored with "\A" and a trailing one with "\z".
     * 
     * @param strPatternFound
     *            The <code>String</code> with the search string.
     * @return The <code>String</code> with the regular expression.
     */
    private String convertPatternToRegExp(String strPatternFound)
    {
        // Example: "ab*c" becomes "\Aab.*c\z". A one-character pattern such as "a" takes only the
        // first branch and gives "\Aa". Characters other than letters, digits and "*" are quoted,
        // so "." or "(" match literally.
        StringBuffer rc = new StringBuffer();
        final String WILDCARD_PAD = "*";

        for (int i = 0; i < strPatternFound.length(); i++)
        {
            char chFlagChar = strPatternFound.charAt(i);

            if (i == 0 && chFlagChar != WILDCARD_PAD.charAt(0))
            {
                rc.append("\\A");
                rc.append(literal(chFlagChar));
            }
            else if (i == strPatternFound.length() - 1 && chFlagChar != WILDCARD_PAD.charAt(0))
            {
                rc.append(literal(chFlagChar));
                rc.append("\\z");
            }
            else if (chFlagChar == WILDCARD_PAD.charAt(0))
            {
                rc.append(".*");
            }
            else
            {
                rc.append(literal(chFlagChar));
            }
        }

        return rc.toString();
    }

    /**
     * Returns the character as a regular expression that matches it literally.
     */
    private static String literal(char ch)
    {
        return Character.isLetterOrDigit(ch) ? String.valueOf(ch) : Pattern.quote(String.valueOf(ch));
    }

    /**
     * The <code>setCurrentSession</code> method sets the current Session for
     * this UserList Object.
     *
     * @param session
     *            The <code>TCSession</code> instance that represents the
     *            current session.
     */
    private static void setCurrentSession(TCSession session)
    {
        currentSession = session;
    }

    /**
     * The <code>getUserDisplayStringList</code> method is used to create a
     * String array of user display strings. The display string is built by
     * <code>TCComponentUserType.buildUserDisplay</code> from the user's name
     * and user id.
     * 
     * @return the <code>String[]</code>
     */
    public String[] getUserDisplayStringList()
    {
        // The display strings are built once and cached. Setting new names or ids clears the
        // cache.
        if (displayNames == null)
        {
            if (users != null && userIds != null)
            {
                int length = userIds.length;

                displayNames = new String[length];
                for (int i = 0; i < length; i++)
                {
                    displayNames[i] = TCComponentUserType.buildUserDisplay(users[i], userIds[i]);
                }
            }
        }
        return displayNames;
    }

    /**
     * This method returns a TCComponentUser instance matching the display name
     * specified
     *
     * @param strDisplayName
     *            the <code>String</code> display name displayed by the user in
     *            the form "username (userid)".
     * @return the TCComponent instance found matching the provided display name
     *         or <code>null</code> if the user specified could not be found.
     */
    public TCComponentUser getUserByDisplayName(String strDisplayName) throws TCException
    {
        TCComponentUser user = null;

        if (currentSession == null)
        {
            try
            {
                currentSession = (TCSession) KernelPlugin.getDefault().getSession();
            }
            catch (Exception x)
            {
                logger.error(x.getClass().getName(), x);

                return null;
            }
        }

        if (strDisplayName != null && currentSession != null)
        {
            // Called only to fill the displayNames cache before the search.
            getUserDisplayStringList();

            int index = -1;

            if (displayNames != null)
            {
                for (int i = 0; i < displayNames.length; i++)
                {
                    // This is an exact, case-sensitive match on the whole display string, and the
                    // first match wins.
                    if (strDisplayName.equals(displayNames[i]))
                    {
                        index = i;
                        break;
                    }
                }

                if (index >= 0)
                {
                    TCComponentUserType userType = (TCComponentUserType) currentSession
                            .getTypeComponent("User");

                    if (userType != null)
                    {
                        // The id is trimmed before the lookup; getUserComponentAtIndex passes it
                        // untrimmed.
                        user = userType.find(userIds[index].trim());
                    }
                }

            }
        }
        return user;
    }

}
