package com.teamcenter.fms.config;

import com.teamcenter.fms.ticket.URLUTF8Encoder;

/**
 * Static helpers that split an address string with plain index arithmetic. Nothing here validates
 * the address, and each getter returns null when its part is absent.
 */
public final class URIHelper
{
	public static final char PORT_SEPARATOR = ':';
    
	public static final String HTTP_PROTOCOL = "http";
	public static final String HTTPS_PROTOCOL = "https";
    public static final String DEFAULT_PROTOCOL = HTTP_PROTOCOL;
    public static final String PROTOCOL_SEPARATOR = "://";
    public static final char PORT_TERMINATOR = '/';
    
    public static final char IPV6_START_SENTINEL = '[';
    public static final char IPV6_END_SENTINEL = ']';
    
    private URIHelper()
    {
        // no constructing
    }
    
    /**
     * Extract the address protocol portion of the URL 
     * and return it as a String. if no protocol is
     * found, defaults to {@value #DEFAULT_PROTOCOL}.
     * If no address is provided, i.e., a null string
     * input, a null string is returned.  Protocol is
     * derived from the content preceeding the first
     * instance of "://" in the address string.
     * <p>
     * A valid protocol generally is [a-zA-Z]+[:][/][/]
     * <p>
     * The results are normalized to lower case.
     * 
     * @param addressString_ ?null address of URL
     * @return String representation of the protocol, 
     * in lower case...
     */
    public static String getAddressProtocol( final String addressString_ )
    {
        String addressProtocol = null;
        if ( addressString_ != null )
        {
            int separatorIndex = addressString_.indexOf(PROTOCOL_SEPARATOR);
            if ( separatorIndex < 0 )
                addressProtocol = DEFAULT_PROTOCOL;
            else if ( separatorIndex > 0 )
                addressProtocol = addressString_.substring(0, separatorIndex).toLowerCase();
        }
        return addressProtocol;
    }
    
    /**
     * Fetch the port qualifier from the provided address string.  If a port number
     * is found it will be located between the protocol section and
     * a '/' (PORT_TERMINATOR) character of the given string.
     * <p>
     * For example, the port number qualifier is found in http://host.example:port
     * 
     * @param addressString_
     * @return String representation of the port number qualifier
     */
    public static String getAddressPort( final String addressString_ )
    {
        String addressPort = null;
        int endIpv6Index = -1;
        
        if ( addressString_ != null )
        {
            int startIndex = addressString_.indexOf(PROTOCOL_SEPARATOR);
            if ( startIndex < 0 )
                startIndex = 0;
            else
                startIndex += PROTOCOL_SEPARATOR.length();
            
            //
            // Check for an IPv6 address URI
            //
            endIpv6Index = addressString_.indexOf(IPV6_START_SENTINEL, startIndex) == startIndex ? addressString_.indexOf(IPV6_END_SENTINEL, startIndex) : -1;
            
            // This also catches the empty string, where endIpv6Index is -1 and length - 1 is
            // also -1.
            if ( endIpv6Index >= addressString_.length() - 1 )
            {
            	//
            	// The closing IPv6 address bracket ends the string, so no port follows
            	//
            	return null;
            }
            else if ( endIpv6Index >= 0 && addressString_.charAt( endIpv6Index + 1 ) != PORT_SEPARATOR )
            {
            	//
            	// Then it is unclear what this address string is but doesn't seem to be
            	// either an ipv6 address format nor a host name address format
            	//
            	return null;
            }
            
            // Normalize
            int endIndex = addressString_.lastIndexOf(PORT_SEPARATOR);
            
            if ( endIndex < endIpv6Index )
            	endIndex = endIpv6Index + 1;
            
            if ( endIndex <= startIndex )
                return null;
                
            startIndex = endIndex + 1;
            
            // Locate the first '/' following the discovered startIndex
            // or the required port could be the last element of the address string
            endIndex = addressString_.indexOf(PORT_TERMINATOR, startIndex);
            
            // indexOf returns -1 when no '/' follows, so the port then runs to the end of the
            // string.
            if ( endIndex < startIndex )
            	endIndex = addressString_.length();
            
            if ( startIndex < endIndex )
            	addressPort = addressString_.substring(startIndex, endIndex);
        }
        return addressPort;
    }
    
    /**
     * Fetch the host qualifier from the given address string.
     * The host qualifier lies between the protocol and a ':' port qualifier.
     * <p>
     * @param addressString_
     * @return String representation of the host string.
     */
    public static String getAddressHost( final String addressString_ )
    {
        String addressHost = null;
        int startIpv6Index = -1;
        int endIpv6Index = -1;
        
        if ( addressString_ != null )
        {
            int startIndex = addressString_.indexOf(PROTOCOL_SEPARATOR);
            if ( startIndex < 0 )
                startIndex = 0;
            else
                startIndex += PROTOCOL_SEPARATOR.length();
    
            //
            // Check for an IPv6 address URI
            //
            startIpv6Index = addressString_.indexOf(IPV6_START_SENTINEL, startIndex) == startIndex ? startIndex : -1;
            endIpv6Index = startIpv6Index < 0 ? -1 : addressString_.indexOf(IPV6_END_SENTINEL, startIndex);
            
            // Normalize
            int endIndex = addressString_.lastIndexOf(PORT_SEPARATOR);
            
            if ( endIndex < endIpv6Index )
            	endIndex = endIpv6Index + 1;
            
            // Since the '[' could follow the protocol separator
            // use the IPv6 bracket as the new start index, if any
            if ( startIpv6Index > startIndex )
            	startIndex = startIpv6Index;
            
            // A colon before startIndex (the scheme's) means there is no port, so the host may run
            // to the end.
            if ( endIndex < startIndex )
                endIndex = addressString_.length();
            
            // Locate the first '/' following the discovered startIndex
            // or the required port could be the last element of the address string
            int otherEndIndex = addressString_.indexOf(PORT_TERMINATOR, startIndex);
            if ( otherEndIndex < 0 )
            	otherEndIndex = addressString_.length();
                
            if ( otherEndIndex < endIndex )
                endIndex = otherEndIndex;
                
            if ( startIndex < endIndex )
            	addressHost = addressString_.substring(startIndex, endIndex);
        }
        return addressHost;
    }
    
    /**
     * Fetch the document path from the given address string.
     * The document path starts at the first '/' following the protocol
     * and runs to the end of the string.  Duplicate '/' symbols are collapsed
     * and a trailing '/' is removed.
     * If no path is present, null is returned.  If the path is only a
     * trailing '/', a '/' symbol is returned.
     * <p>
     * @param addressString_
     * @return String representation of the document path.
     */
    public static String getAddressDocumentPath( final String addressString_ )
    {
    	if ( addressString_ == null )
    		return null;
    	
		int startIndex = addressString_.indexOf(PROTOCOL_SEPARATOR);
        if ( startIndex < 0 )
            startIndex = 0;
        else
            startIndex += PROTOCOL_SEPARATOR.length();

		// Without "://" the first '/' anywhere in the string starts the path. Query and fragment
		// text stay in the path.
		startIndex = addressString_.indexOf('/', startIndex);
		if ( startIndex < 0 )
		{
			//
			// No base path defined
			//
			return null;
		}
		
		// A lone trailing slash is returned as is and never reaches the trailing-slash trim below.
		if ( startIndex == addressString_.length() - 1 )
		{
			//
			// Then document is specified by a base path
			// that ends in the '/' symbol
			//
			return "/";
		}
		
		//
		// Collapse duplicate '/' symbols one character at a time, i.e.,
		// http://host.example/my//////dir////somefile.txt
		// becomes /my/dir/somefile.txt
		//
		StringBuilder sb = new StringBuilder(addressString_.substring(startIndex));
		int dblsslash;
		while ( (dblsslash = sb.indexOf("//")) >= 0 )
		{
			// Deleting one character per match shrinks any run of slashes to one, e.g. "////"
			// becomes "/".
			sb.deleteCharAt(dblsslash);
		}
		
		//
		// Remove a trailing '/' if present.
		//
		if ( sb.length() > 1 && sb.charAt(sb.length() - 1) == '/' )
		{
			sb.setLength(sb.length() - 1);
		}
		
		return sb.toString();
    	
    }

    /**
     * Fetch and reconstruct the root URI from the given address string.
     * The root URI lies between the protocol and the document path pieces.
     * @param urlStr_
     * @return String representation of the root URI string
     */
    public static String getAddressRootUri( final String urlStr_ )
    {
        // The root always ends in '/'. The protocol is lower case, and the port appears only when
        // one was found.
        String protocol = getAddressProtocol ( urlStr_ );
        String host     = getAddressHost     ( urlStr_ );
        String port     = getAddressPort     ( urlStr_ );
        String root = null;
        
        if ( host != null && protocol != null )
        {
        	if ( port == null )
        	{
        		root = protocol + PROTOCOL_SEPARATOR+host+'/';
        	}
        	else
        	{
        		root = protocol + PROTOCOL_SEPARATOR+host+PORT_SEPARATOR+port+'/';
        	}
        }
        return root;
    }
    
    /**
     * Tests the provided path string to determine
     * if it only holds 7-bit ascii characters and
     * no spaces.
     * 
     * @param path_ !null path string
     * @return true if the provided path is already
     * encoded completely so in ascii format.  false
     * otherwise.
     */
    private static boolean isEncodedAscii( final String path_ )
    {
        int c;
        int i;
        for ( i = 0 ; i < path_.length(); ++i )
        {
            c = path_.charAt(i);
            // This is true for any char above 0x7F. Other ASCII characters, including '%', pass,
            // so a path counts as encoded when it is plain ASCII without spaces.
            if ( c != ( c & 0x7F ))
            {
                return (false);
            }
            
            if ( c == ' ' )
            {
                // Spaces need encoding
                return (false);
            }
        }
        
        return (true);
    }
    
    /**
     * Searches start_ to the paths length looking for the 
     * next url path character.
     * 
     * @param path_ !null path string
     * @param start_ starting index
     * @return index to the next path delimiter, or -1
     * if none found.
     */
    private static int findNextDelimiter( final String path_ , final int start_ )
    {
        for ( int x = start_; x < path_.length(); ++x )
        {
            char c = path_.charAt(x);
            // reconstructPath copies these delimiters literally and encodes only the text between
            // them.
            if (( c == '/' ) || (c == '?') || (c == '#') || (c == '=') || (c == '&'))
            {
                return (x);
            }
        }
        
        return (-1);
    }
    
	/**
     * Used to create an encoded ascii form of the path provided if not already
     * encoded.  If the given unicodePath_ is already encoded this input
     * is returned.
     * <p>
     * The pieces between path delimiters are encoded using UTF-8.
     * <p>
     * If the given path is null or empty, "/" is returned.
     * 
     * @param unicodePath_ ?null unicode representation of the resource path
     * @return ascii utf-8 encoded representation of the unicodePath
     */
    private static String reconstructPath ( final String unicodePath_ )
    {
        // This also covers a null from getAddressDocumentPath, so getAddressFullUri always
        // receives a non-null context.
        if ( unicodePath_ == null || "".equals(unicodePath_) )
        {
            return "/";
        }

        //
        // Check if it is already encoded
        //
        if ( isEncodedAscii( unicodePath_ ) == true )
        {
        	//
        	// Nothing to do...
        	//
            return unicodePath_;
        }
        
        //
        // Encode to ascii URL encoding scheme, using 
        // utf-8 encoding.
        //
        StringBuilder result = new StringBuilder();
        int prevIndex = 0;
        int index = 0;
        // Empty pieces between adjacent delimiters are skipped, and each delimiter is appended
        // unencoded. For example, "/a b?x=y" encodes "a b", "x" and "y" separately.
        while ( (index = findNextDelimiter( unicodePath_ , prevIndex )) >= 0 )
        {
            if ( index != prevIndex )
            {
                //
                // There are text chars to add before the delimiter
                //
                String piece = unicodePath_.substring(prevIndex , index );
                result.append(URLUTF8Encoder.encode(piece));
            }
            
            //
            // add the URL path delimiter character.
            //
            result.append(unicodePath_.charAt(index));
            
            //
            // Get past the delimiter
            //
            prevIndex = index + 1;
        }
        
        // This is the text after the last delimiter, or the whole path when it has no delimiter.
        if ( prevIndex < unicodePath_.length() )
        {
            //
            // Add the last piece of text that needs encoding
            //
            String piece = unicodePath_.substring(prevIndex);
            result.append(URLUTF8Encoder.encode(piece));
        }
        
        return result.toString();
    }
    
	/**
     * Given the presented address string, fetch
     * the protocol, host, port and context qualifiers
     * then reconstruct a full URI string.
     * <p>
     * The document path is encoded to ascii form.
     * @param urlStr_ ?null address string
     * @return String representation of a new address,
     * the full URI, optionally containing the port
     * qualifier, and always containing document path
     * qualification, including the top level '/'.
     * A null string is returned if the address is null
     * or no host or protocol is found.
     */
    public static String getAddressFullUri( final String urlStr_ )
    {
    	if ( urlStr_ == null )
    	{
    		return null;
    	}
    	
        final String protocol = getAddressProtocol(urlStr_);
        final String host = getAddressHost(urlStr_);
        final String port = getAddressPort(urlStr_);
        
        //
        // Fetch the context and make sure it is in encoded ascii form
        //
        final String context = reconstructPath( getAddressDocumentPath(urlStr_));
        
        if ( host != null && protocol != null )
        {
        	// This is only a capacity hint, since the builder grows as needed.
        	StringBuilder sb = new StringBuilder ( urlStr_.length() + DEFAULT_PROTOCOL.length() );
        	sb.append(protocol).append(PROTOCOL_SEPARATOR).append(host);
        	if ( port != null )
        	{
        		sb.append(PORT_SEPARATOR).append(port);	
        	}
        	
        	if ( context != null )
        	{
        		sb.append(context);
        	}
        	else
        	{
        		sb.append('/');
        	}
        	
        	return sb.toString();
        }
        
        return null;
    }
    
    /**
     * Given the presented base address, with qualified host,
     * port and protocol values, append a given context extension.
     * <p>
     * Note:  base_ MUST NOT have an additional context value
     * already qualifying it, that is, the address must end in 
     * something that resembles http://host.example:port/
     * 
     * @param base_ ?null base address to build a full address upon.
     * @param context_ ?null optional context to qualify the base address
     * @return String representation of the combined base address and the
     * context qualifier, if not null.
     */
    public static String appendContext( final String base_, final String context_ )
    {
    	if ( base_ == null )
    	{
    		return null;
    	}
    	
        String result = base_;
        // base_ must not be empty, since its last character is read unguarded. context_ is
        // appended verbatim, so a leading '/' in it produces a double slash.
        if ( base_.charAt(base_.length() - 1) == '/' )
        {
        	if ( context_ == null || context_.length() == 0 )
        	{
        		return base_;
        	}
        	
            result += context_ ;
        }
        else
        {
        	//
        	// Whoops, forgot trailing '/' 
        	//
            result += "/" + (context_ == null ? "" : context_);
        }
        
        return result;
    }
    
    /**
     * Builds an address string from its component pieces.
     * 
     * @param protocol_ !null protocol
     * @param host_ !null host qualification
     * @param port_ !null port qualification
     * @param context_ ?null context qualification
     * @return String representation of the full address.
     */
    public static String buildUri( final String protocol_, final String host_, final String port_, final String context_ )
    {
    	StringBuilder sb = new StringBuilder ( 128 );
    	// The ':' and port are always written, and StringBuilder renders a null argument as the
    	// text "null", hence the !null preconditions. The base always ends in '/'.
    	sb.append(protocol_).append(PROTOCOL_SEPARATOR).append(host_).append(PORT_SEPARATOR).append(port_).append(PORT_TERMINATOR);
    	if ( context_ == null || context_.length() == 0 )
    	{
    		return sb.toString();
    	}
    	
    	// Collapse duplicate '/' symbols and strip a leading and a trailing '/'
    	StringBuilder sbcontext = new StringBuilder(context_);
        int dblsslash;
        while ( (dblsslash = sbcontext.indexOf("//")) >= 0 )
        {
            sbcontext.deleteCharAt(dblsslash);
        }
        
        if ( sbcontext.length() > 0 && sbcontext.charAt(0) == '/' )
        {
        	sbcontext.deleteCharAt(0);
        }
        
        // A context of only "/" ends up empty, which leaves just the base with its '/'.
        if ( sbcontext.length() > 0 && sbcontext.charAt(sbcontext.length() - 1) == '/' )
        {
        	sbcontext.setLength(sbcontext.length() - 1);
        }
        sb.append(sbcontext);

    	return sb.toString();
    }
}
