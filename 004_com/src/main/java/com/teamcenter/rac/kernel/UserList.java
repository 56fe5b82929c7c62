/*
 * Keeps parallel arrays of user names and user ids and turns them into formatted strings, display
 * strings, pattern matches and user components looked up by id. The session used for lookups is
 * one static field shared by every instance and by the static getUser methods, so each constructor
 * call and each getUser call with a non-null session replaces it for all of them. When that field
 * is null, getUser and getUserByDisplayName first fetch the session from the kernel plugin.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.TcLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class UserList
{
	/**
	 * Index i of users and of userIds describe the same user. The loops below read users at every
	 * index of userIds, so users must be at least as long as userIds.
	 */
	private String         users[]                           = null;
	private String         userIds[]                         = null;
	/**
	 * Built lazily by getUserDisplayStringList and never rebuilt, so calls to setUsers or
	 * setUserIds made after that do not change it.
	 */
	private String         displayNames[];

	private static TCSession currentSession;

	private static final String OPEN_PAREN  = "("; //$NON-NLS-1$
	private static final String CLOSE_PAREN = ")"; //$NON-NLS-1$

	private static final TcLogger m_tcLogger = TcLogger.getLogger(UserList.class);

	public UserList(TCSession tcsession)
	{
		setCurrentSession(tcsession);
	}

	public UserList(TCSession tcsession, String userNames[], String ids[])
	{
		users = userNames;
		userIds = ids;
		setCurrentSession(tcsession);
	}

	public String[] getUserNames()
	{
		return users;
	}

	public String[] getUserIds()
	{
		return userIds;
	}

	/**
	 * A null argument is ignored and the current array is kept.
	 */
	public void setUsers(String userNames[])
	{
		if (userNames != null)
		{
			users = userNames;
		}
	}

	public void setUserIds(String ids[])
	{
		if (ids != null)
		{
			userIds = ids;
		}
	}

	public String[] getFormattedList()
	{
		int i;
		String results[] = null;
		if (users != null && userIds != null)
		{
			int l = userIds.length;

			results = new String[l];
			for (i = 0; i < l; i++)
			{
				results[i] = TCComponentUser.getFormattedToString(users[i], userIds[i]);
			}
		}
		return results;
	}

	/**
	 * Returns null when no ids or no session are set, or when the position lies outside 0 to
	 * length minus one. Any lookup failure is rethrown wrapped in TCException.
	 */
	public TCComponentUser getUserComponentAtIndex(int user_list_position) throws TCException
	{

		TCComponentUser user = null;

		if (userIds == null || currentSession == null)
		{
			return user;
		}

		int userIdCount = userIds.length;

		if (user_list_position >= 0 && user_list_position < userIdCount)
		{
			try
			{
				TCComponentUserType userType = (TCComponentUserType) currentSession.getTypeComponent("User");
				user = userType.find(userIds[user_list_position]);
			}
			catch (Exception e)
			{
				throw new TCException(e);
			}
		}
		return user;
	}

	/**
	 * This method will translate the code from User (User Name) to the TCComponentUser
	 * @param tcsession TCSession
	 * @param formattedUser String
	 * @return TCComponentUser
	 * @throws TCException
	 */
	public static TCComponentUser getUser(TCSession tcsession, String formattedUser) throws TCException
	{

		if (tcsession != null)
		{
			currentSession = tcsession;
		}

		return getUser(formattedUser);
	}

	/**
	 * This method will return the translated code from User (User Name) to the TCComponentUser
	 * @param formattedUser String
	 * @return TCComponentUser
	 * @throws TCException
	 */
	public static TCComponentUser getUser(String formattedUser) throws TCException
	{
		TCComponentUser user = null;

		// Falls back to the plugin's default session. If that fails, the error is logged and null
		// is returned instead of an exception.
		if (currentSession == null)
		{
			try
			{
				currentSession = (TCSession) KernelPlugin.getDefault().getSession();
			}
			catch (Exception e)
			{
				m_tcLogger.error(e.getClass().getName(), e);  // $NON-NLS-1$
				return null;
			}
		}

		if (formattedUser == null || currentSession == null)
		{
			return user;
		}
		// The user id is enclosed in the last pair of parentheses
		int startIndex = formattedUser.lastIndexOf(OPEN_PAREN);
		int endIndex = formattedUser.lastIndexOf(CLOSE_PAREN);
		
		try
		{
			// For "name (id1)" the id is the text between the last parentheses, trimmed, so "id1".
			// A string with no "(", or whose last ")" comes before its last "(", yields null
			// without any lookup.
			if (startIndex != -1 && endIndex > startIndex)
			{
				TCComponentUserType userType = (TCComponentUserType) currentSession.getTypeComponent("User");
				if (userType != null)
				{
					user = userType.find(formattedUser.substring(startIndex + OPEN_PAREN.length(), endIndex).trim());
				}
			}
		}
		catch (Exception e)
		{
			throw new TCException(e);
		}
		return user;
	}

	public List<String> getUserList(String searchPattern)
	{

		List<String> formattedNames = new ArrayList<String>();

		// A null or blank pattern yields an empty list without compiling a regex.
		if (searchPattern == null || searchPattern.trim().length() <= 0)
		{
			return formattedNames;
		}

		int i;

		Pattern pattern;

		pattern = Pattern.compile(convertPatternToRegExp(searchPattern), Pattern.CASE_INSENSITIVE);

		String formattedName;

		if (userIds != null)
		{
			// Ids are matched first, so users found by id come first in the result. The name pass
			// then adds only formatted strings that are not already present.
			for (i = 0; i < userIds.length; i++)
			{
				if (pattern.matcher(userIds[i]).matches())
				{
					formattedName = TCComponentUser.getFormattedToString(users[i], userIds[i]);
					formattedNames.add(formattedName);
				}
			}
		}

		if (users != null && userIds != null)
		{
			for (i = 0; i < users.length; i++)
			{
				if (pattern.matcher(users[i]).matches())
				{
					formattedName = TCComponentUser.getFormattedToString(users[i], userIds[i]);

					if (!formattedNames.contains(formattedName))
					{
						formattedNames.add(formattedName);
					}
				}
			}
		}
		else
		{
			return formattedNames;
		}

		return formattedNames;
	}

	/**
	 * Turns a "*" wildcard pattern into a regex; other characters are quoted literally. For example,
	 * "ab*c" becomes "\A\Qa\E\Qb\E.*\Qc\E\z" and "*x*" becomes ".*\Qx\E.*". Callers use matches(),
	 * which anchors the whole string anyway.
	 */
	private String convertPatternToRegExp(String wildcardPattern)
	{

		StringBuffer stringbuffer;

		stringbuffer = new StringBuffer();

		// The first character gets \A and the last non-star character gets \z. Each other
		// character is quoted on its own so regex symbols match literally; for example "a.b" gives
		// "\A\Qa\E\Q.\E\Qb\E\z".
		for (int i = 0; i < wildcardPattern.length(); i++)
		{
			char c = wildcardPattern.charAt(i);
			if (i == 0 && c != '*')
			{
				stringbuffer.append('\\');
				stringbuffer.append('A');
				stringbuffer.append(Pattern.quote(String.valueOf(c)));
			}
			else if (i == wildcardPattern.length() - 1 && c != '*')
			{
				stringbuffer.append(Pattern.quote(String.valueOf(c)));
				stringbuffer.append('\\');
				stringbuffer.append('z');
			}
			else if (c == '*')
			{
				stringbuffer.append('.');
				stringbuffer.append('*');
			}
			else
			{
				stringbuffer.append(Pattern.quote(String.valueOf(c)));
			}
		}

		return stringbuffer.toString();
	}

	private static void setCurrentSession(TCSession tcsession)
	{
		currentSession = tcsession;
	}

	/**
	 * Returns null when either array is unset, and the cached array otherwise.
	 */
	public String[] getUserDisplayStringList()
	{
		if(displayNames == null) 
		{
			if(users != null && userIds != null)
			{
				displayNames = new String[userIds.length];
				for(int i=0; i< displayNames.length; i++)
				{
					displayNames[i] = TCComponentUserType.buildUserDisplay(users[i], userIds[i]);
				}
			}
		}

		return displayNames;
	}

	/**
	 * Compares the whole display string exactly and case-sensitively, then looks up the trimmed id
	 * at the matching index. Returns null when nothing matches.
	 */
	public TCComponentUser getUserByDisplayName(String displayName) throws TCException
	{
		TCComponentUser user = null;
		if (currentSession == null)
		{
			try
			{
				currentSession = (TCSession) KernelPlugin.getDefault().getSession();
			}
			catch (Exception e)
			{
				m_tcLogger.error(e.getClass().getName(), e); // $NON-NLS-1$
				return null;
			}
		}
		if (displayName == null || currentSession == null)
		{
			return user;
		}

		// Called only to fill displayNames before the search.
		getUserDisplayStringList();
		int i = -1;
		if(displayNames != null)
		{
			for(i=0; i<displayNames.length; i++)
			{
				if(displayName.equals(displayNames[i]))
				{
					TCComponentUserType usertype = (TCComponentUserType) currentSession.getTypeComponent("User"); 
					if(usertype != null)
					{
						return usertype.find(userIds[i].trim());
					}
				}
			}			
		}		
		return user;
	}
}
