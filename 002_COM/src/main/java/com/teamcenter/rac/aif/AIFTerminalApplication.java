/*
 * Provides a minimal console front end. run prints a welcome, then repeatedly prints the prompt,
 * reads a line from standard input and passes it to processCommandLine. It stops when exit, bye or
 * end of input sets the finished flag. processCommandLine accepts only those two words and '#'
 * comment lines, and reports every other line as invalid. A separate Hashtable of variables can be
 * read and written but is not used by the command loop.
 */
package com.teamcenter.rac.aif;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;

public class AIFTerminalApplication extends AbstractAIFApplication implements Runnable, InterfaceAIFTerminalApplication
{
    private String welcome;
    private String prompt;
    /**
     * Hashtable is synchronized and rejects null keys and values with NullPointerException.
     */
    private Hashtable variables;
    /**
     * Once true, run's loop stops, and a later call to run only prints the ending message.
     */
    private boolean finished;

    public AIFTerminalApplication(AIFPortal aif) throws Exception
    {
        super(aif, null);
        variables = new Hashtable();
        finished = false;
        welcome = "Welcome to AIF";
        prompt = "AIF> ";
    }

    public void setWelcome(String welcomeText)
    {
        welcome = welcomeText;
    }

    public String getWelcome()
    {
        return welcome;
    }

    public void setPrompt(String promptText)
    {
        prompt = promptText;
    }

    public String getPrompt()
    {
        return prompt;
    }

    public void printPrompt()
    {
        // Unlike the prompt printed in run, this one is followed by a line break.
        println(prompt);
    }

    public void println(String text)
    {
        if (text != null)
        {
            System.out.println(text);
        }
    }

    public void run()
    {
        if (!finished)
        {
            String line = null;
            BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(System.in));
            println(welcome);
            while (!finished)
            {
                try
                {
                    System.out.print(prompt);
                    line = bufferedreader.readLine();
                    // End of input sets the flag; the null line is still passed on, where it is
                    // ignored.
                    if (line == null)
                    {
                        finished = true;
                    }
                    processCommandLine(line);
                }
                catch (IOException ioexception)
                {
                }
            }
        }
        println("Ending terminal application.");
    }

    public boolean processCommandLine(String commandLine)
    {
        if (commandLine != null)
        {
            String command = commandLine.trim();
            // Matching ignores case and surrounding spaces, so " Exit " also ends the loop.
            if (command.equalsIgnoreCase("exit") || command.equalsIgnoreCase("bye"))
            {
                finished = true;
            }
            else if (command.length() == 0 || command.charAt(0) != '#')
            {
                println("Invalid command: " + commandLine);
            }
        }
        // Always returns true, whatever the line.
        return true;
    }

    public void setVariable(Object key, Object value)
    {
        variables.put(key, value);
    }

    public void removeVariable(Object key)
    {
        variables.remove(key);
    }

    public void clearVariables()
    {
        variables.clear();
    }

    public Object getVariable(Object key)
    {
        return variables.get(key);
    }

    public Enumeration getVariableKeys()
    {
        return variables.keys();
    }

    public Enumeration getVariableValues()
    {
        return variables.elements();
    }

    public boolean containsVariableKey(Object key)
    {
        return variables.containsKey(key);
    }

    public int getVariableCount()
    {
        return variables.size();
    }
}
