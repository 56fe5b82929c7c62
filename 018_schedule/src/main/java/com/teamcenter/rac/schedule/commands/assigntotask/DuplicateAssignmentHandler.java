/*
 * Collects the users found already assigned to each task and turns them into one localized warning
 * line per task. addDuplicate groups user names under their task name in the shared map, and
 * getWarnings formats each group, so pairs only show up if added before getWarnings is called.
 */
package com.teamcenter.rac.schedule.commands.assigntotask;

import com.teamcenter.rac.util.Registry;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DuplicateAssignmentHandler
{
    private Registry textRegistry = Registry
            .getRegistry("com.teamcenter.rac.schedule.commands.assigntotask.properties.properties");

    private Map<String, List<String>> duplicates = null;

    /**
     * Default constructor to initialize resources
     */
    public DuplicateAssignmentHandler()
    {
        duplicates = new HashMap<String, List<String>>();
    }

    public void addDuplicate( String taskName, String userName )
    {
        // The same user added twice for a task is listed twice, since the list does not check for
        // repeats.
        List<String> userList = duplicates.get( taskName );
        if( userList == null )
        {
            userList = new ArrayList<String>();
            duplicates.put( taskName, userList );
        }

        userList.add( userName );
    }

    public String getWarnings()
    {
        StringBuffer buffer = new StringBuffer();
        // With no duplicates recorded, the registry text is not looked up and an empty string is
        // returned.
        if( duplicates.size() > 0 )
        {
            String warning = textRegistry.getString( "AssignmentAddButtonListener.AssignmentExists.Warning.TEXT" );

            // Task order follows HashMap iteration, not the order tasks were added.
            for( Map.Entry<String, List<String>> entry : duplicates.entrySet() )
            {
                String taskName = entry.getKey();
                List<String> userList = entry.getValue();
                StringBuffer userNames = new StringBuffer();
                // A list of "a" and "b" becomes "a, b".
                for( int index = 0; index < userList.size(); index++ )
                {
                    String userName = userList.get( index );
                    if( index > 0 )
                    {
                        userNames.append( ", " );
                    }

                    userNames.append( userName );
                }

                // Argument 0 is the task name and argument 1 the joined user names.
                String formattedWarning = MessageFormat.format( warning, new Object[] { taskName, userNames.toString()
                } );
                buffer.append( formattedWarning );
                // Every warning, including the last, ends with the platform line separator.
                buffer.append( System.getProperty( "line.separator" ) );
            }
        }
        return buffer.toString();
    }
}
