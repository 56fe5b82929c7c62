/*
 * Encrypts strings to bytes and back with AES-256 in GCM mode. The key is generated once, when the
 * class loads, and kept only in a static field, so bytes from encoding can be decoded only while
 * the same loaded class holds that key. encoding puts a fresh 12-byte nonce in front of the
 * ciphertext, and decoding splits it off again. If no key could be made, both methods fall back to
 * plain UTF-8 bytes, so the round trip still returns the input. Checked crypto exceptions are
 * logged, not thrown.
 */
package com.teamcenter.rac.util;

import com.teamcenter.rac.util.log.TcLogger;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public final class CipherUtil {
  private static final String TRANSFORMATION = "AES/GCM/NoPadding";
  /**
   * GCM authentication tag length in bits; Cipher appends the tag to the ciphertext on encryption
   * and checks it on decryption.
   */
  private static final int TAG_LENGTH_BIT = 128;
  private static final int IV_LENGTH_BYTE = 12;
  private static final int AES_KEY_BIT = 256;
  /**
   * Lock that decoding holds for the whole of each call.
   */
  private static final Object m_currentOperationMutex = new Object();
  /**
   * Null if key generation failed; both methods then pass data through as UTF-8.
   */
  private static final SecretKey secretkey = getAESKey(AES_KEY_BIT);
 
  /**
   * Decoding AES
   *
   * @param data input byte[]
   * @return decrypted string
   */
  public static String decoding(byte[] data) {
	  synchronized (m_currentOperationMutex) {
		  byte[] text = null;
		  // Returned for null data and whenever decryption fails with one of the caught
		  // exceptions.
		  String xString = "";
		  try {
	          if(data == null) return xString;
	          if(CipherUtil.secretkey == null){
	        	  xString = new String(data, "UTF-8");
	        	  return xString;
	          }else{
	        	  // Expects the layout encoding produces: the first 12 bytes are the nonce, and
	        	  // the rest is the ciphertext with its tag.
	        	  ByteBuffer bb = ByteBuffer.wrap(data);
	          
		          byte[] iv = new byte[IV_LENGTH_BYTE];
		          bb.get(iv);
		          byte[] bytemessagega = new byte[bb.remaining()];
		          bb.get(bytemessagega);
		          Cipher ci = Cipher.getInstance(TRANSFORMATION);
		          final GCMParameterSpec spec = new GCMParameterSpec(TAG_LENGTH_BIT, iv);
		
		          ci.init(Cipher.DECRYPT_MODE, CipherUtil.secretkey, spec);
		          // A different key or altered data fails the tag check with AEADBadTagException,
		          // which is a BadPaddingException, so the catch below logs it and the empty
		          // string is returned.
		          text = ci.doFinal(bytemessagega);
	          }
	          if(text != null) xString = new String(text, "UTF-8");
	        } catch (InvalidKeyException ex) {
	            TcLogger.getLogger(CipherUtil.class).error(ex.getLocalizedMessage(), ex);
	        } catch (NoSuchAlgorithmException ex) {
	        	TcLogger.getLogger(CipherUtil.class).error(ex.getLocalizedMessage(), ex);
	        } catch (NoSuchPaddingException ex) {
	        	TcLogger.getLogger(CipherUtil.class).error(ex.getLocalizedMessage(), ex);
			} catch (InvalidAlgorithmParameterException ex) {
				TcLogger.getLogger(CipherUtil.class).error(ex.getLocalizedMessage(), ex);
			} catch (UnsupportedEncodingException ex) {
				TcLogger.getLogger(CipherUtil.class).error(ex.getLocalizedMessage(), ex);
				// Without UTF-8 support, the input bytes are decoded with the platform default
				// charset instead.
				xString = new String(data);
			} catch (IllegalBlockSizeException ex) {
				TcLogger.getLogger(CipherUtil.class).error(ex.getLocalizedMessage(), ex);
			} catch (BadPaddingException ex) {
				TcLogger.getLogger(CipherUtil.class).error(ex.getLocalizedMessage(), ex);
			}
	      
	        return xString;
	  }
  }

  /**
   * Encoding AES
   *
   * @param input string
   * @return encrypted AES byte[], or the plain UTF-8 bytes when encryption is not possible
   */
  public static byte[] encoding(String input) {

	  byte[] cText = null;
      try {
    	  // Null or empty input gives null, not an empty array.
    	  if(input == null || input.isEmpty()) return cText;
          byte[] text = input.getBytes("UTF-8");
          // cText holds the plain bytes until encryption succeeds, so a caught crypto exception
          // returns the unencrypted UTF-8 bytes.
          cText = text;
          if(CipherUtil.secretkey == null) return text;
          // A new random nonce for every call, because GCM must not reuse a nonce with the same
          // key.
          byte[] iv = getRandomNonce(IV_LENGTH_BYTE);
          Cipher ci = Cipher.getInstance(TRANSFORMATION);
          final GCMParameterSpec spec = new GCMParameterSpec(TAG_LENGTH_BIT, iv);
          ci.init(Cipher.ENCRYPT_MODE, CipherUtil.secretkey, spec);
          cText = ci.doFinal(text);
          // The output is the nonce followed by the ciphertext. Example: "hello" is 5 bytes, the
          // ciphertext with its 16-byte tag is 21 bytes, and the result is 33 bytes.
          cText = ByteBuffer.allocate(iv.length + cText.length).put(iv).put(cText).array();
      } catch (InvalidKeyException ex) {
          TcLogger.getLogger(CipherUtil.class).error(ex.getLocalizedMessage(), ex);
      } catch (NoSuchAlgorithmException ex) {
    	  TcLogger.getLogger(CipherUtil.class).error(ex.getLocalizedMessage(), ex);
      } catch (NoSuchPaddingException ex) {
    	  TcLogger.getLogger(CipherUtil.class).error(ex.getLocalizedMessage(), ex);
	} catch (InvalidAlgorithmParameterException ex) {
		TcLogger.getLogger(CipherUtil.class).error(ex.getLocalizedMessage(), ex);
	} catch (UnsupportedEncodingException ex) {
		TcLogger.getLogger(CipherUtil.class).error(ex.getLocalizedMessage(), ex);
		return input.getBytes();
	} catch (IllegalBlockSizeException ex) {
		TcLogger.getLogger(CipherUtil.class).error(ex.getLocalizedMessage(), ex);
	} catch (BadPaddingException ex) {
		TcLogger.getLogger(CipherUtil.class).error(ex.getLocalizedMessage(), ex);
	}
      
     return cText;
  }

  /**
   * Generate AES random nonce
   *
   * @param byteLength nonce length
   * @return nonce
   */
  private static byte[] getRandomNonce(int byteLength) {
	  byte[] nonce = new byte[byteLength];
	  // Each nonce is filled with fresh bytes from SecureRandom.
	  SecureRandom random = new SecureRandom();
	  random.nextBytes(nonce);
	  return nonce;
  }

  /**
   * Generate AES SecretKey
   *
   * @param keysize key size
   * @return AES SecretKey
   */
  private static SecretKey getAESKey(int keysize) {
	  KeyGenerator keyGen;
	  // If AES or a strong SecureRandom is unavailable, the error is logged and null is returned,
	  // which leaves secretkey null.
	  try {
		keyGen = KeyGenerator.getInstance("AES");
	    
		keyGen.init(keysize, SecureRandom.getInstanceStrong());
	    
		return keyGen.generateKey();
	  } catch (NoSuchAlgorithmException ex) {
		TcLogger.getLogger(CipherUtil.class).error(ex.getLocalizedMessage(), ex);
		TcLogger.getLogger(CipherUtil.class).error("Given string can not be encrypted");
	  }
	  return null;
	 
  }
}
