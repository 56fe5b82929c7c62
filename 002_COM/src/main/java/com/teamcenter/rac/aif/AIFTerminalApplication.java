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
    private Hashtable variables;
    private boolean finished;

    public AIFTerminalApplication(AIFPortal aif) throws Exception
    {
        super(aif, null);
        variables = new Hashtable();
        finished = false;
        welcome = "Welcome to AIF";
        prompt = "AIF> ";
    }

    public void setWelcome(String s)
    {
        welcome = s;
    }

    public String getWelcome()
    {
        return welcome;
    }

    public void setPrompt(String s)
    {
        prompt = s;
    }

    public String getPrompt()
    {
        return prompt;
    }

    public void printPrompt()
    {
        println(prompt);
    }

    public void println(String s)
    {
        if (s != null)
        {
            System.out.println(s);
        }
    }

    public void run()
    {
        if (!finished)
        {
            String s = null;
            BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(System.in));
            println(welcome);
            while (!finished)
            {
                try
                {
                    System.out.print(prompt);
                    s = bufferedreader.readLine();
                    if (s == null)
                    {
                        finished = true;
                    }
                    processCommandLine(s);
                }
                catch (IOException ioexception)
                {
                }
            }
        }
        println("Ending terminal application.");
    }

    public boolean processCommandLine(String s)
    {
        if (s != null)
        {
            String command = s.trim();
            if (command.equalsIgnoreCase("exit") || command.equalsIgnoreCase("bye"))
            {
                finished = true;
            }
            else if (command.length() == 0 || command.charAt(0) != '#')
            {
                println("Invalid command: " + s);
            }
        }
        return true;
    }

    public void setVariable(Object obj, Object obj1)
    {
        variables.put(obj, obj1);
    }

    public void removeVariable(Object obj)
    {
        variables.remove(obj);
    }

    public void clearVariables()
    {
        variables.clear();
    }

    public Object getVariable(Object obj)
    {
        return variables.get(obj);
    }

    public Enumeration getVariableKeys()
    {
        return variables.keys();
    }

    public Enumeration getVariableValues()
    {
        return variables.elements();
    }

    public boolean containsVariableKey(Object obj)
    {
        return variables.containsKey(obj);
    }

    public int getVariableCount()
    {
        return variables.size();
    }
}
