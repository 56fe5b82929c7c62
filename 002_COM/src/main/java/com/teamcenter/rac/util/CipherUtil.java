/*
 * Turns strings into AES-GCM encrypted byte arrays and back, with a 16-byte key drawn at random
 * each time the class is initialised, so bytes encrypted in one run can only be read back within
 * that same run. encoding emits a fresh 12-byte IV followed by the ciphertext and a 128-bit tag,
 * and decoding splits that layout apart again. Both fall back to plain UTF-8 bytes or text when no
 * network interface was found, and keep the plain form after logging a failed cipher step. gen
 * concatenates host and JVM details into one array, and packInto folds that array into one of a
 * chosen length.
 */
package com.teamcenter.rac.util;

import java.io.UnsupportedEncodingException;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Enumeration;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Logger;

public final class CipherUtil {

	/**
	 * Display name of the first interface with a usable hardware address. When it is null,
	 * encoding and decoding skip encryption and gen returns null.
	 */
	private static String m_networkId = getNetworkId();
    private static final String algorithm = "AES";
    private static final String transformation = "AES/GCM/NoPadding";
    /**
     * Key length in bytes, IV length in bytes and GCM tag length in bits; encoded output is
     * ivLength + text bytes + tagLength/8 long.
     */
    private static final int keyLength = 16;
    private static final int ivLength = 12;
    private static final int tagLength = 128;
    private static final SecureRandom random = new SecureRandom();
    /**
     * Held for the whole of decoding.
     */
    private static final Object m_currentOperationMutex = new Object();
    /**
     * Static initialisers run in textual order, so random must stay declared above this line;
     * newKey would otherwise see it still null.
     */
    static private byte[] keyBytes = newKey(keyLength);
    
	/**
	 * Picks the first interface whose hardware address has at least 6 bytes and whose display name
	 * is non-null. Returns null when no interface qualifies, or when enumerating the interfaces
	 * throws SocketException, which is logged.
	 */
	private static String getNetworkId() {		
		String n = null;
		
		try {
			byte[] bytes = null;        	
			
			for (Enumeration<NetworkInterface> enetface = NetworkInterface.getNetworkInterfaces(); enetface.hasMoreElements();) {				
				NetworkInterface iface = enetface.nextElement();

				bytes = iface.getHardwareAddress();
				if (bytes == null) continue;
				if (bytes.length < 6) continue;
				
				n = iface.getDisplayName();
				if (n != null) break;
			}
		} catch (SocketException e) {
			@SuppressWarnings("rawtypes")
			Logger LOG = Logger.getLogger(CipherUtil.class);
			LOG.error(e.getLocalizedMessage(), e);
		}	
		
		return n;
	}

	/**
	 * Fills a fresh array from the shared SecureRandom.
	 */
	private static byte[] newKey(final int keyLngth) {
		byte[] key = new byte[keyLngth];
		random.nextBytes(key);
		return key;
	}

    /**
     * Folds the bytes from gen() into a key of the given length.
     */
	private static byte[] packInto( final int keyLngth) {

		byte[] result = null;
		
		byte[] ain = gen();

		// Returns null when gen yields nothing or the requested length is not positive.
		if (ain != null)
			if ((ain.length > 0) && (keyLngth > 0)) {
				boolean mIn = true;
				boolean mOut = true;
				int aIn = 0;
				int aOut = 0;

				result = new byte[keyLngth];

				Arrays.fill(result, (byte)0);

		        // Adds input bytes into the output cyclically, with byte overflow wrapping, until
		        // both indexes have wrapped once, which takes max(input length, key length) steps.
		        // For example, 20 input bytes into 16 leaves result[0..3] each holding a sum of
		        // two bytes, while 10 input bytes into 16 reuses input bytes 0..5 for
		        // result[10..15].
		        while ((mIn) || (mOut)) {
		             result[aOut] += ain[aIn];

		             aOut++;
		             if (aOut == result.length) {
		            	 mIn = false;
		            	 aOut = 0;
		             }

		             aIn++;
		             if (aIn == ain.length) {
		            	 mOut = false;
		            	 aIn = 0;
		             }
				}

		         // Overwrites the gathered bytes once they are folded, so they do not stay in the
		         // array.
		         Arrays.fill(ain, Byte.MIN_VALUE);
		         ain = null;		
			}
		
		return result;
	}

	/**
	 * Expects encoding's layout of a 12-byte IV followed by the ciphertext with its tag. The raw
	 * input read as UTF-8 is returned when encryption is off, when the input holds no more than an
	 * IV, and when decryption fails, so a 5-byte plain input comes back as its own text. A tag
	 * mismatch arrives as AEADBadTagException, a BadPaddingException, and is logged.
	 */
	public static String decoding(final byte[] ain) {
		
		synchronized (m_currentOperationMutex) {		
	        String result = "";
	        
    		if (ain == null) return result; 
    		
    		try {
    			// Set before decrypting so that every failure path below returns the input as
    			// plain text.
    			result = new String(ain, "UTF-8");
    			
    			if ((m_networkId == null) || (keyBytes == null)) return result;
    					
    			// 1. Create a secret key from keybytes.
    	        SecretKey aSecretKey = new SecretKeySpec( keyBytes, algorithm );
    		        		
    			// 2. Create a cipher and initialize it for decryption.
    	        if (ain.length <= ivLength) return result;
    	        final Cipher cipher = Cipher.getInstance( transformation ); // may throw NoSuchPaddingException, NoSuchAlgorithmException
    	        // The IV is read in place from the first ivLength bytes of the input.
    	        cipher.init( Cipher.DECRYPT_MODE, aSecretKey, new GCMParameterSpec( tagLength, ain, 0, ivLength ) ); // may throw InvalidKeyException
    	        aSecretKey= null;
    	        
    	        // 3. Convert to string 
    	        byte[] stringBytes = cipher.doFinal(ain, ivLength, ain.length - ivLength); // may throw IllegalStateException, IllegalBlockSizeException, BadPaddingException
    	        if (stringBytes != null) {
    				result = new String(stringBytes, "UTF-8");
    			}       
    			
			} catch (InvalidKeyException e) {
				@SuppressWarnings("rawtypes")
				Logger LOG = Logger.getLogger(CipherUtil.class);
				LOG.error(e.getLocalizedMessage(), e);
			} catch (NoSuchAlgorithmException e) {
				@SuppressWarnings("rawtypes")
				Logger LOG = Logger.getLogger(CipherUtil.class);
				LOG.error(e.getLocalizedMessage(), e);
			} catch (NoSuchPaddingException e) {
				@SuppressWarnings("rawtypes")
				Logger LOG = Logger.getLogger(CipherUtil.class);
				LOG.error(e.getLocalizedMessage(), e);
			} catch (InvalidAlgorithmParameterException e) {
				@SuppressWarnings("rawtypes")
				Logger LOG = Logger.getLogger(CipherUtil.class);
				LOG.error(e.getLocalizedMessage(), e);
			} catch (UnsupportedEncodingException e) {
				@SuppressWarnings("rawtypes")
				Logger LOG = Logger.getLogger(CipherUtil.class);
				LOG.error(e.getLocalizedMessage(), e);
				// Falls back to the platform default charset when UTF-8 is reported as
				// unsupported.
				result = new String(ain);
			} catch (IllegalBlockSizeException e) {
				@SuppressWarnings("rawtypes")
				Logger LOG = Logger.getLogger(CipherUtil.class);
				LOG.error(e.getLocalizedMessage(), e);
			} catch (BadPaddingException e) {
				@SuppressWarnings("rawtypes")
				Logger LOG = Logger.getLogger(CipherUtil.class);
				LOG.error(e.getLocalizedMessage(), e);
			}
    		
    		return result;
		}
	}

	/**
	 * Returns null for null or empty input, and otherwise the IV, ciphertext and tag, so "abc"
	 * gives 12 + 3 + 16 = 31 bytes. When encryption is off, or a cipher step fails, it returns the
	 * plain UTF-8 bytes instead, and decoding hands those back as the same text.
	 */
	public static byte[] encoding(final String ain) {
		
		byte[] result = null;
		
    	if ( (ain == null) || (ain.isEmpty()) ) return result;   

	    try {
				result = ain.getBytes("UTF-8");
								
				if ((m_networkId == null) || (keyBytes == null)) return result;
										
				// 1. Create a secret key from keybytes.	
		        SecretKey aSecretKey = new SecretKeySpec( keyBytes, algorithm );
							
				// 2. Create a cipher and initialize it for encryption.
		        final Cipher cipher = Cipher.getInstance( transformation ); // may throw NoSuchPaddingException, NoSuchAlgorithmException
				// A fresh random IV on each call means the same string encrypts differently every
				// time; GCM needs a distinct IV for each message under one key.
				byte[] iv = new byte[ivLength];
				random.nextBytes(iv);
				cipher.init( Cipher.ENCRYPT_MODE, aSecretKey, new GCMParameterSpec( tagLength, iv ) ); // may throw InvalidKeyException
				aSecretKey= null;						
				
				// 3. Default encrypt string 
				byte[] encrypted = cipher.doFinal(result); // may throw IllegalStateException, IllegalBlockSizeException, BadPaddingException
				// Puts the IV in front so that decoding can take it from the first ivLength bytes.
				result = new byte[iv.length + encrypted.length];
				System.arraycopy(iv, 0, result, 0, iv.length);
				System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
			} catch (InvalidKeyException e) {
				@SuppressWarnings("rawtypes")
				Logger LOG = Logger.getLogger(CipherUtil.class);
				LOG.error(e.getLocalizedMessage(), e);
			} catch (NoSuchAlgorithmException e) {
				@SuppressWarnings("rawtypes")
				Logger LOG = Logger.getLogger(CipherUtil.class);
				LOG.error(e.getLocalizedMessage(), e);
			} catch (NoSuchPaddingException e) {
				@SuppressWarnings("rawtypes")
				Logger LOG = Logger.getLogger(CipherUtil.class);
				LOG.error(e.getLocalizedMessage(), e);
			} catch (InvalidAlgorithmParameterException e) {
				@SuppressWarnings("rawtypes")
				Logger LOG = Logger.getLogger(CipherUtil.class);
				LOG.error(e.getLocalizedMessage(), e);
			} catch (UnsupportedEncodingException e) {
				@SuppressWarnings("rawtypes")
				Logger LOG = Logger.getLogger(CipherUtil.class);
				LOG.error(e.getLocalizedMessage(), e);
				result = ain.getBytes();
			} catch (IllegalBlockSizeException e) {
				@SuppressWarnings("rawtypes")
				Logger LOG = Logger.getLogger(CipherUtil.class);
				LOG.error(e.getLocalizedMessage(), e);
			} catch (BadPaddingException e) {
				@SuppressWarnings("rawtypes")
				Logger LOG = Logger.getLogger(CipherUtil.class);
				LOG.error(e.getLocalizedMessage(), e);
			}		                
		
		return result;
	}
	
	/**
	 * The source for the "pool"
	 */
	private static byte[] gen() {
	   // For the interface named by m_networkId, concatenates its hardware address, the runtime
	   // MXBean name, the local host address, the system class loader hash as 4 bytes and five
	   // bytes taken from the JVM start time. Returns null if the host lookup fails, the runtime
	   // name or network id is missing, no interface matches, or reading the address fails.
	   byte[] result = null;	
		
	   String r = null;
	   InetAddress localHost = null;
	   byte[] bytes = null;
	   // Number of sources collected into gen below.
	   int k_gen = 5;
	   byte[][] gen = null;
	   long t_gen = 0;
		        	
	   r = ManagementFactory.getRuntimeMXBean().getName();
	   t_gen = ManagementFactory.getRuntimeMXBean().getStartTime();
	   try {
		localHost = InetAddress.getLocalHost();  // get the IP address
	   } catch (UnknownHostException e) {
		return result;
	   } 
	     
       if ((m_networkId == null) || (r == null) || (localHost == null)) return result;
       
	   try {
			for (Enumeration<NetworkInterface> enetface = NetworkInterface.getNetworkInterfaces(); enetface.hasMoreElements();) {
				
				NetworkInterface iface = enetface.nextElement();
				
				// Only the interface chosen by getNetworkId contributes, and the method returns
				// from inside the loop at the first match.
				if (!m_networkId.equals(iface.getDisplayName())) continue;

				gen = new byte[k_gen][];
		        
		        Arrays.fill(gen, null);		
				
		        // MAC - get the macs
				try {
					gen[0] = iface.getHardwareAddress();
				} catch (SocketException e) {
					@SuppressWarnings("rawtypes")
					Logger LOG = Logger.getLogger(CipherUtil.class);
					LOG.error(e.getLocalizedMessage(), e);
					
					return result;
				}				

				// ID - get the JVM ID
		        gen[1] = r.getBytes();
				
		        // IP - get the computer IP
				gen[2] = localHost.getAddress();
				localHost = null;
						
				// Class loader hash code - get the ClassLoader.getSystemClassLoader().hashCode() [int 4]
				gen[3] = ByteBuffer.allocate(4).putInt(ClassLoader.getSystemClassLoader().hashCode()).array(); 
				
				// ID - time from getRuntimeMXBean().getStartTime() [long 8]
				bytes = ByteBuffer.allocate(8).putLong(t_gen).array();
				// Keeps five of the eight big-endian start-time bytes in a fixed order, then
				// overwrites the full buffer.
				gen[4] = new byte[5];
				
				gen[4][0] = bytes[7];
				gen[4][1] = bytes[4];
				gen[4][2] = bytes[6];
				gen[4][3] = bytes[3];
				gen[4][4] = bytes[5];
				
				Arrays.fill(bytes, Byte.MAX_VALUE);
				bytes = null;
				
				// Sums the lengths first so the result can be allocated once; null parts are
				// skipped.
				int kK = 0;
				for (byte[] genAin : gen) {
					if (genAin != null)
						kK += genAin.length;
				}
				
				if (kK > 0) {
				    result = new byte[kK];

					kK = 0;
					for (int i = 0; i < gen.length; i ++) {
						if (gen[i] != null) {
							for (int j = 0; j < gen[i].length; j ++) {							
								result[kK] = gen[i][j];
								// Overwrites each source byte after copying it and clears each
								// part, so no copy remains in gen.
								gen[i][j] = Byte.MAX_VALUE;
								kK ++;
							}
						}
						gen[i] = null;
					}					
			    }

				return result;
			
			}
		} catch (SocketException e) {
			@SuppressWarnings("rawtypes")
			Logger LOG = Logger.getLogger(CipherUtil.class);
			LOG.error(e.getLocalizedMessage(), e);
		}		 		    
		        	          
	    return result;
	}
	
}
