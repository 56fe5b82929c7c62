/*
 * Command-line front end that turns launch arguments into one space-separated command line. When
 * an attach is requested, it sends that line over a socket to a portal that is already running
 * instead of starting a new one. talk reads an optional parameter file named by the first argument
 * and decodes every token from its short form with decodeParameter. It strips attach/detach
 * switches while isNewAIFRequired decides whether a new portal is needed, then tries the
 * connection. main exits the process only when an attach was both requested and delivered.
 * encodeParameter and decodeParameter map switch names between long and short forms, and printHelp
 * logs the usage text.
 */
package com.teamcenter.rac.aif;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.util.Registry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLDecoder;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class AIFClient
{
    /**
     * Long switch names. decodeParameter maps the short forms below back to these, and talk
     * recognises help in either form.
     */
    public static final String SESSION_PARAMETER = "-session";
    public static final String SESSION_ID_PARAMETER = "-session_id";
    public static final String APPLICATION_PARAMETER = "-application";
    public static final String COMPONENT_PARAMETER = "-open";
    public static final String APPLET_PARAMETER = "applet";
    public static final String DEBUG_PARAMETER = "debug";
    public static final String TIMING_PARAMETER = "timing";
    public static final String HELP_PARAMETER = "-help";
    public static final String PORTAL_LITE_PARAMETER = "-startup";
    public static final String COMPONENT_SELECTION_PARAMETER = "-select";
    public static final String INVOKE_COMMAND_PARAMETER = "-invoke";
    public static final String COMPONENT_SELECTION_DELIMITER_PARAMETER = "-delimiter";

    // Short forms of the parameter names above
    protected static final String SESSION_PARAMETER_ENCODED = "-s";
    protected static final String SESSION_ID_PARAMETER_ENCODED = "-sid";
    protected static final String APPLICATION_PARAMETER_ENCODED = "-app";
    protected static final String COMPONENT_PARAMETER_ENCODED = "-o";
    /**
     * Several short forms equal their long form (applet, debug, timing, -startup, -select,
     * -invoke), so encoding and decoding leave those names unchanged.
     */
    protected static final String APPLET_PARAMETER_ENCODED = "applet";
    protected static final String DEBUG_PARAMETER_ENCODED = "debug";
    protected static final String TIMING_PARAMETER_ENCODED = "timing";
    protected static final String HELP_PARAMETER_ENCODED = "-h";
    protected static final String PORTAL_LITE_PARAMETER_ENCODED = "-startup";
    protected static final String COMPONENT_SELECTION_PARAMETER_ENCODED = "-select";
    protected static final String INVOKE_COMMAND_PARAMETER_ENCODED = "-invoke";
    protected static final String COMPONENT_SELECTION_DELIMITER_PARAMETER_ENCODED = "-delim";


    /**
     * newportal=true only forces newAIF to true; the token is still appended to the command line
     * like any other.
     */
    public static final String NEW_PORTAL_ARGUMENT_REQUEST = "newportal=true";
    public static final String USER_PROPERTIES_PARAMETER = "userproperties";
    public static final String NEW_PORTAL_ATTACH_ARGUMENT_REQUEST = "-attach";
    public static final String NEW_PORTAL_DETACH_ARGUMENT_REQUEST = "-detach";

    public static final String REMOTE_OBJ_SESSION_LAUNCH = "WOLF_REPLY_TO_URL";
    public static final String WOLF_OBJECT_ID = "wolf_objectid";
    public static final String REMOTE_SERVER_HOST = "serverhost";
    public static final String REMOTE_SERVER_NAME = "servername";
    public static final String REMOTE_SERVER_MARKER = "servermarker";


    /**
     * newAIF starts true and is cleared by an attach request or by a successful connection.
     * attachRequested and attachComplete together decide whether main exits. localAIF and
     * localAIFServerListening only feed isAIFRemote and isLocalServerListening.
     */
    private boolean localAIF = false;
    private boolean newAIF = true;
    private boolean localAIFServerListening = false;
    private boolean attachComplete = false;
    private boolean attachRequested = false;


    /**
     * Calls System.exit(0) only after the command line has reached a running portal because of an
     * attach request; in every other case main simply returns.
     */
    public static void main(String arg[]) {

        AIFClient client = new AIFClient();
        client.talk(arg);

        if (client.attachComplete && client.attachRequested)
            System.exit(0);

    }


    /**
     * Builds the command line in sb, with each token preceded by a space, then decides whether to
     * hand it to a running portal. It also picks up the remote server name from the parameter
     * file.
     */
    public void talk(String args[]) {

        StringBuilder sb = new StringBuilder();

        String encodedServerName = null;

        // The first argument is tried as a file path. If it is readable, each line is decoded and
        // appended, and the last line containing servername is kept for decoding at the end, so a
        // later such line replaces an earlier one.
        if (args.length >= 1) {
            BufferedReader br = null;
            try {
                String arg = args[0];
                File f = new File(arg);
                if (f.canRead()) {
                    br = new BufferedReader(new FileReader(f));
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        String decodedLine = decodeParameter(line);
                        sb.append(" ").append(decodedLine);

                        if (decodedLine.indexOf(REMOTE_SERVER_NAME) >= 0)
                            encodedServerName = decodedLine;
                    }
                }
            } catch (java.io.IOException e) {

                // A read failure discards everything gathered from the file, so the loop below
                // then treats the first argument as an ordinary token.
                sb = new StringBuilder();
            }  finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        Logger.getLogger(AIFClient.class).error(e.getLocalizedMessage(), e);
                    }
                }
            }
        }

        // args[0] is skipped only when the file contributed text. A missing, unreadable or empty
        // file leaves sb empty, so args[0] is handled as a normal argument. For example, args
        // {"params.txt", "-attach"} with a non-empty file starts at index 1.
        for (int i = sb.length() == 0 ? 0 : 1; i < args.length; i++)
        {
            String arg = args[i];
            arg = decodeParameter(arg);

            // Help ends processing at once, before any connection attempt. Only a bare -help or -h
            // matches, in any case, because the whole decoded token is compared.
            if (arg.equalsIgnoreCase(HELP_PARAMETER) || arg.equalsIgnoreCase(HELP_PARAMETER_ENCODED))
            {
                printHelp();
                return;
            }
            if (arg.equalsIgnoreCase(NEW_PORTAL_ARGUMENT_REQUEST))
                newAIF = true;

            // Attach/detach tokens are consumed here and never appended, so the later check on sb
            // sees only those from the parameter file. A later token overrides an earlier one.
            // Example: "-attach" gives newAIF false and attachRequested true, while
            // "-attach=false" or "-detach" keep newAIF true.
            if (arg.indexOf(NEW_PORTAL_ATTACH_ARGUMENT_REQUEST) >= 0 ||
                arg.indexOf(NEW_PORTAL_DETACH_ARGUMENT_REQUEST) >= 0) {
                newAIF = isNewAIFRequired(arg);
                if (!newAIF)
                    attachRequested = true;
            }
            else {
                sb.append(" ").append(arg);
            }
        }

        // The attach/detach request may also come from the parameter file
        if (sb.indexOf(NEW_PORTAL_ATTACH_ARGUMENT_REQUEST) >= 0 ||
            sb.indexOf(NEW_PORTAL_DETACH_ARGUMENT_REQUEST) >= 0) {
            // Because the whole line is passed, isNewAIFRequired tests -attach before -detach, so
            // a file holding both is decided by the attach token alone.
            newAIF = isNewAIFRequired(sb.toString());
            if (!newAIF)
                attachRequested = true;
        }

        // Check the condition if a check is required to determine if Portal is already running. If yes, then
        // check if Portal is running and connect to it.
        boolean newAIF_old = this.newAIF;
        // On an attach request newAIF is set back to true first, so a failed connection falls back
        // to starting a new portal; it is cleared again only once the socket opens. The port comes
        // from the registry key AIFPortNumber, with 2377 passed as the default.
        if (!newAIF_old) {
            newAIF = true;
            // Get the port number on which Portal is listening
            int aifPortNo = Registry.getRegistry(this).getInt("AIFPortNumber", 2377);

            // If the hostname is passed in the parameters, use it, else localhost
            String host = "localhost";
            // host= is searched for anywhere in the built line. Its value runs from five
            // characters past the match up to the next space or the end of the line. Example: "
            // -o=x host=srv1 debug=1" gives host srv1.
            int index = sb.indexOf("host=");
            if (index > -1) {
                // Hostname exists
                String strippedHost = sb.substring(index + 5);
                int endIndex = strippedHost.indexOf(" ");
                if (endIndex > -1)
                    host = strippedHost.substring(0, endIndex);
                else
                    host = strippedHost;
            }
            Socket jmsServerSocket = null;
            PrintWriter jmsServerWriter = null;
            try {
                // Opening the socket is the test that a portal is listening. Any IOException,
                // including a refused connection, is swallowed and leaves newAIF true and
                // attachComplete false.
                jmsServerSocket = new Socket(host, aifPortNo);
                jmsServerSocket.setTcpNoDelay(true);
                jmsServerWriter = new PrintWriter(jmsServerSocket.getOutputStream(),true);
                // Portal is running, hence the process should not start one. Set the new AIF request
                // to false
                newAIF = false;
                attachComplete = true;

                // The command line is framed by a PROCESS_COMMAND_LINE line and an
                // END_TRANSMISSION line. The writer was created with autoflush, so each println is
                // flushed before the socket is closed in the finally block.
                jmsServerWriter.println("PROCESS_COMMAND_LINE");
                jmsServerWriter.println(sb);
                jmsServerWriter.println("END_TRANSMISSION");
            } catch (IOException ex) {

            } finally {
                try {
                    if (jmsServerSocket != null)
                        jmsServerSocket.close();
                    if (jmsServerWriter != null)
                        jmsServerWriter.close();
                } catch (IOException e) {
                    Logger.getLogger(AIFClient.class).error(
                            "IOException in attempting to close the AIF Socket!", e);
                }
            }
        }

        // Runs whether or not a connection was made. Only the text after the first = of the saved
        // line is used, URL-decoded as UTF-8 into the static AIFPortal.remoteServerName; a line
        // with no = or with = at index 0 is ignored. Example: "servername=my%20host" gives "my
        // host".
        if (encodedServerName != null) {

            int eqIndex = encodedServerName.indexOf("=");

            if (eqIndex > 0) {
                String encodedValue = encodedServerName.substring(eqIndex + 1);
                try {
                    AIFPortal.remoteServerName = URLDecoder.decode(encodedValue, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    Logger.getLogger(AIFClient.class).error(e.getLocalizedMessage(), e);
                }
            }
        }

    }

    /**
     * Splits at the first = and swaps a known long name for its short form. A token with no =, or
     * one starting with =, comes back unchanged, and only the session value is rewritten. Example:
     * "-application=x.Y" becomes "-app=x.Y", and a bare "-help" stays as it is.
     */
    public static String encodeParameter(String param) {

        int index = param.indexOf("=");
        if (index <= 0)
            return param;

        String name = param.substring(0, index);
        String value = param.substring(index + 1);


        String encodedName = name;
        String encodedValue = value;

        if (name.equals(SESSION_PARAMETER)) {
            encodedName = SESSION_PARAMETER_ENCODED;
            // the session is encoded in length encoding format
            encodedValue = getEncodedSession(value);
        }
        else if (name.equals(COMPONENT_PARAMETER)) {
            encodedName = COMPONENT_PARAMETER_ENCODED;
        }
        else if (name.equals(APPLICATION_PARAMETER)) {
            encodedName = APPLICATION_PARAMETER_ENCODED;
        }
        else if (name.equals(APPLET_PARAMETER)) {
            encodedName = APPLET_PARAMETER_ENCODED;
        }
        else if (name.equals(DEBUG_PARAMETER)) {
            encodedName = DEBUG_PARAMETER_ENCODED;
        }
        else if (name.equals(TIMING_PARAMETER)) {
            encodedName = TIMING_PARAMETER_ENCODED;
        }
        else if (name.equals(SESSION_ID_PARAMETER)) {
            encodedName = SESSION_ID_PARAMETER_ENCODED;
        }
        else if (name.equals(COMPONENT_SELECTION_PARAMETER)) {
            encodedName = COMPONENT_SELECTION_PARAMETER_ENCODED;
        }
        else if (name.equals(INVOKE_COMMAND_PARAMETER)) {
            encodedName = INVOKE_COMMAND_PARAMETER_ENCODED;
        }
        else if (name.equals(COMPONENT_SELECTION_DELIMITER_PARAMETER)) {
            encodedName = COMPONENT_SELECTION_DELIMITER_PARAMETER_ENCODED;
        }
        else if (name.equals(HELP_PARAMETER)) {
            encodedName = HELP_PARAMETER_ENCODED;
        }
        else if (name.equals(PORTAL_LITE_PARAMETER)) {
            encodedName = PORTAL_LITE_PARAMETER_ENCODED;
        }

        return encodedName + "=" + encodedValue;
    }

    /**
     * Reverses encodeParameter's name mapping: short names become long ones and unknown names pass
     * through. Only the first = splits, so a value may itself contain =; for example "-o=a=b"
     * becomes "-open=a=b".
     */
    public static String decodeParameter(String param) {
        int index = param.indexOf("=");
        if (index <= 0)
            return param;

        String name = param.substring(0, index);
        String value = param.substring(index + 1);

        String decodedName = name;
        String decodedValue = value;

        if (name.equals(SESSION_PARAMETER_ENCODED)) {
            decodedName = SESSION_PARAMETER;
            // Only a value in getEncodedSession form, which starts with a digit, is decoded;
            // getDecodedSession returns null when it does not match. A full session class name, as
            // the help text documents for -s, is kept as given.
            decodedValue = value.matches("\\d.*") ? getDecodedSession(value) : value;
        }
        else if (name.equals(COMPONENT_PARAMETER_ENCODED)) {
            decodedName = COMPONENT_PARAMETER;
        }
        else if (name.equals(APPLICATION_PARAMETER_ENCODED)) {
            decodedName = APPLICATION_PARAMETER;
        }
        else if (name.equals(APPLET_PARAMETER_ENCODED)) {
            decodedName = APPLET_PARAMETER;
        }
        else if (name.equals(DEBUG_PARAMETER_ENCODED)) {
            decodedName = DEBUG_PARAMETER;
        }
        else if (name.equals(TIMING_PARAMETER_ENCODED)) {
            decodedName = TIMING_PARAMETER;
        }
        else if (name.equals(SESSION_ID_PARAMETER_ENCODED)) {
            decodedName = SESSION_ID_PARAMETER;
        }
        else if (name.equals(COMPONENT_SELECTION_PARAMETER_ENCODED)) {
            decodedName = COMPONENT_SELECTION_PARAMETER;
        }
        else if (name.equals(INVOKE_COMMAND_PARAMETER_ENCODED)) {
            decodedName = INVOKE_COMMAND_PARAMETER;
        }
        else if (name.equals(COMPONENT_SELECTION_DELIMITER_PARAMETER_ENCODED)) {
            decodedName = COMPONENT_SELECTION_DELIMITER_PARAMETER;
        }
        else if (name.equals(HELP_PARAMETER_ENCODED)) {
            decodedName = HELP_PARAMETER;
        }
        else if (name.equals(PORTAL_LITE_PARAMETER_ENCODED)) {
            decodedName = PORTAL_LITE_PARAMETER;
        }
        return decodedName + "=" + decodedValue;
    }


    // put the size of index first to make length encoding work
    protected static String getEncodedSession(String session) {
        // Writes the position just after the last dot, prefixed by the digit count of that
        // position, then the simple class name. Example: "a.b.Sess" has its last dot at index 3,
        // so the position is 4 (one digit), giving "14Sess". A name without a dot gives "10"
        // followed by the whole name.
        int instanceNumber = session.lastIndexOf(".");
        String indexStr = Integer.toString((instanceNumber + 1));
        String indexSize = Integer.toString(indexStr.length());
        return (indexSize + indexStr + session.substring(instanceNumber + 1));
    }

    /**
     * Reads one digit as the length of the position field, then that many digits as the position,
     * and accepts the remainder only if it equals the tail of TC_SESSION_CLASS_NAME from that
     * position; any other session yields null. Tracing "14Sess" gives size 1, position 4 and tail
     * "Sess". Since only one leading digit gives the size, the position field can be at most nine
     * digits long.
     */
    protected static String getDecodedSession(String encodedSession) {
        String returnStr = null;
        int indexSize = Integer.parseInt(encodedSession.substring(0, 1));
        int instanceNumber = Integer.parseInt(encodedSession.substring(1, (indexSize + 1)));
        String str = encodedSession.substring((indexSize + 1));
        String session = AbstractAIFSession.TC_SESSION_CLASS_NAME;
        // The length check keeps substring in range; a position at or past the end of the class
        // name yields null.
        if (session.length() > instanceNumber) {
            if ((session.substring(instanceNumber)).equals(str))
                returnStr = session;
        }

        return returnStr;
    }

    public boolean isAIFRemote() {
        return(!this.localAIF);
    }

    /**
     * True only when both localAIF and localAIFServerListening are set.
     */
    public boolean isLocalServerListening() {
        if (!this.localAIF) return false;

        if (this.localAIFServerListening)
            return true;
        else
            return false;
    }

    /**
     * Decides from a single token or the whole line whether a new portal must start. An -attach
     * token asks to attach unless it carries -attach=false, and a -detach token forces a new
     * portal unless it carries -detach=false. Null, empty, or neither switch gives true. Substring
     * matching is case-sensitive, so "-ATTACH" falls through to true; the equalsIgnoreCase tests
     * only let a whole token such as "-attach=FALSE" count as the =false form.
     */
    private boolean isNewAIFRequired(String param) {
        boolean reqd = true;

        if (param == null || param.length() <= 0)
            return true;

        String attachRequestString = null;
        if (param.indexOf(NEW_PORTAL_ATTACH_ARGUMENT_REQUEST) >= 0) {
            attachRequestString = AIFClient.NEW_PORTAL_ATTACH_ARGUMENT_REQUEST + "=false";
            reqd = ((param.equalsIgnoreCase(attachRequestString)) ||
                    (param.indexOf(attachRequestString) >= 0));
        } else if (param.indexOf(NEW_PORTAL_DETACH_ARGUMENT_REQUEST) >= 0) {
            attachRequestString = AIFClient.NEW_PORTAL_DETACH_ARGUMENT_REQUEST + "=false";
            reqd = (!(param.equalsIgnoreCase(attachRequestString)) &&
                    (param.indexOf(attachRequestString) < 0));
        }
        return reqd;
    }


    /**
     * Logs the usage text through the class logger at INFO. If INFO is not enabled, it first
     * raises that logger's own level to INFO so the message is not dropped by the level check.
     */
    private void printHelp() {
        StringBuilder sb = new StringBuilder();
        sb.append("Usage is:\n\n");
        sb.append("    portal.bat [-help] [-attach] [-detach] [applet]\n");
        sb.append("    [-application=<Fully Qualified Package Name of Application>]\n");
        sb.append("    [-session=<Session>] [-session_id=<Session ID>]\n");
        sb.append("    [-open=<String representation of the component]\n");
        sb.append("    [debug=<Debug Options>] [timing=<Timing Options>]\n");
        sb.append("    [-select=<Query> | <File Containing Queries>] \n");
        sb.append("    [-delimiter=<Delimiter for -select switch>] \n");
        sb.append("    [-invoke=<Fully Qualified Package Name of Command>]\n");
        sb.append("    [-startup=lite]\n\n");
        sb.append("Where:\n\n");
        sb.append("    -help(-h)\n");
        sb.append("       Displays detailed help information.\n");
        sb.append("    -attach\n");
        sb.append("       Attaches the new client to an existing Portal session. If no session exists,\n");
        sb.append("       a new session will be started.\n");
        sb.append("    -detach\n");
        sb.append("       Starts a new session irrespective of existing sessions. This is the default\n");
        sb.append("       mode when users launch Portal.\n");

        sb.append("    applet\n");
        sb.append("       Launches Portal in Applet mode. Feature not yet implemented.\n");

        sb.append("    -application(-a)=<Fully-Qualified-Package-Name-of-the-Application>\n");
        sb.append("       Specifies the application to open on login. Specifying this option during\n");
        sb.append("       Portal startup displays the desktop and automatically launches the.\n");
        sb.append("       login dialog. Upon successfull login, the application specified in.\n");
        sb.append("       -application option will be posted to display.\n");
        sb.append("    -session(-s)=<Fully-Qualified-Package-Name-of-the-Session>\n");
        sb.append("       Specifies the session name that will be used by the client to connect. This\n");
        sb.append("       option must be used along with the -open option.\n");
        sb.append("    -session_id(-sid)=<Session-ID>\n");
        sb.append("       Specifies the session id that will be used by the client to connect. If the session\n");
        sb.append("       identified by this option exists, the client would connect to it. If this option is\n");
        sb.append("       not specified, this would imply that the client would connect to a new session. This\n");
        sb.append("       option must be used along with the -open and -session options.\n");
        sb.append("    -open(-o)=<String-Representation-of-the-Component>\n");
        sb.append("       Specifies the component (string representation of the component) to be\n");
        sb.append("       opened. When opening a component using this option, you must use the -session\n");
        sb.append("       option to specify the session name.\n");
        sb.append("       To open a component in an existing session, specify the -attach option along\n");
        sb.append("       with -open and -session options.\n");
        sb.append("    -invoke=<Fully-Qualified-Package-Name-of-the-Command>\n");
        sb.append("       Specifies the Teamcenter Command to invoke. If a dialog is associated with\n");
        sb.append("       the specified command, it would be displayed. To invoke a command in a new session, you\n");
        sb.append("       must specify the -application option. To invoke a command in an existing session, you must\n");
        sb.append("       specify the -attach option.\n");
        sb.append("    -select=[Query | File-Containing-Queries]\n");
        sb.append("       Selects the components returned as a result of the query(s) in the Portal client. When\n");
        sb.append("       using this option, you must specify -attach option.\n");
        sb.append("       Use the following syntax to specify the <Query>:\n");
        sb.append("       <Query>=<Saved Query Name>\\\\<Attr1=Val1>\\\\<Attr2=Val2>\\\\..\n");
        sb.append("    -delimiter=<Delimiter-String-for-select-option>\n");
        sb.append("       Specifies the delimiter for the component selection functionality (-select option). When\n");
        sb.append("       using this option, you must specify -attach and -select options.\n");
        sb.append("    debug=<Value>\n");
        sb.append("       Turns on the debugging mechanism.\n");
        sb.append("    timing=<Value>\n");
        sb.append("       Turns on the timing mechanism.\n");
        sb.append("    -startup=lite\n");
        sb.append("       Starts the Portal in a restricted mode (i.e UG/Manager mode).\n\n");
        sb.append("Examples:\n\n");
        sb.append("1.   To Launch Portal in detach mode (default mode in which Portal starts up).\n");
        sb.append("        portal.bat \"-detach\"\n");
        sb.append("2.   To Launch Portal in attach mode.\n");
        sb.append("        portal.bat \"-attach\"\n");
        sb.append("3.   To Launch PSE application on login.\n");
        sb.append("        portal.bat \"-application=com.teamcenter.rac.pse.PSEApplication\"\n");
        sb.append("4.   To open a component in a new session.\n");
        sb.append("        portal.bat \"-open=gg6wS_bslmWzsDAAAAAAAAAAAAA\" \"-session=com.teamcenter.rac.kernel.TCSession\"\n");
        sb.append("5.   To open a component in an existing session.\n");
        sb.append("        portal.bat \"-attach\" \"-open=gg6wS_bslmWzsDAAAAAAAAAAAAA\" \"-session=com.teamcenter.rac.kernel.TCSession\"\n");
        sb.append("6.   To invoke New Item Dialog in a new session.\n");
        sb.append("        portal.bat \"-application=com.teamcenter.rac.ui.perspectives.navigatorPerspective\" \"-invoke=com.teamcenter.rac.commands.newitem.NewItemCommand\"\n");
        sb.append("7.   To invoke New Item Dialog in an existing session.\n");
        sb.append("        portal.bat \"-attach\" \"-application=com.teamcenter.rac.ui.perspectives.navigatorPerspective\" \"-invoke=com.teamcenter.rac.commands.newitem.NewItemCommand\"\n");
        sb.append("8.   To select all items of type Item whose item IDs begin with 0002.\n");
        sb.append("        portal.bat \"-attach\" \"-select=Item...\\\\Type=Item\\\\Item+ID=0002*\"\n");
        sb.append("9.   To select all datasets of type UGMASTER whose names begin with 0002.\n");
        sb.append("        portal.bat \"-attach\" \"-select=Dataset...\\\\Dataset+Type=UGMASTER\\\\Name=0002*\"\n");
        sb.append("                                           OR\n");
        sb.append("        portal.bat \"-attach\" \"-select=General...\\\\Type=UGMASTER\\\\Name=0002*\"\n");
        sb.append("10.  To select objects returned as a result of executing multiple queries.\n");
        sb.append("        portal.bat \"-attach\" \"-select=c:\\temp\\queries.txt\"\n");
        sb.append("        Contents of queries.txt file:\n");
        sb.append("          General...\\\\Type=Folder\\\\Name=*\n");
        sb.append("          Item...\\\\Type=Item\\\\Item+ID=0001*\n");
        sb.append("          Item...\\\\Type=Item\\\\Item+ID=0002*\n");
        sb.append("          Item...\\\\Type=Item\\\\Item+ID=0003*\n");

        Logger logger = Logger.getLogger(AIFClient.class);
        if(!logger.isInfoEnabled()) logger.setLevel(Level.INFO);
        logger.info(sb);
    }
}
