/*
 * Stand-in for the DWebBrowserEvents2 event sink of the Internet Explorer control (outside code,
 * see DWebBrowserEvents2_If): names the events an AXContainer hands to its listener.
 */
package Shdocvw;

public class DWebBrowserEvents2
{
    public static final String IID = "{34A715A0-6587-11D0-924A-0020AFC7AC4D}";

    public DWebBrowserEvents2()
    {
    }

    /**
     * True when the listener receives these events.
     */
    public boolean accepts(Object listener)
    {
        return listener instanceof DWebBrowserEvents2_If;
    }
}
