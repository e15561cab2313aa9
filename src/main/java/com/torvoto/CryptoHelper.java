/*
 * Turns strings into the encoded forms the web-service tasks send, and derives and checks salted
 * password hashes for keeping on the device. encrypt is a static Base64 encoder that the tasks
 * call without needing an instance. hashPassword and checkPassword both go through pbkdf2, so a
 * stored value can only be checked with the same iteration count and key length it was made with.
 * The constructor only prepares the AES cipher field.
 */
package com.torvoto;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

//helper class to encode web service fields
public class CryptoHelper {
	//Initialization Vector text
	private String ivKey = "YOUR_AES_IV_HERE";
	//Secret Key text
	private String secretKeyText = "YOUR_SECRET_KEY_";
	//initialization vector used for data encryption
	private IvParameterSpec ivSpec = new IvParameterSpec(ivKey.getBytes());
	//secret key specification used for data encryption
	private SecretKeySpec secretKeySpec = new SecretKeySpec(secretKeyText.getBytes(), "AES"); 
	//AES Encryption algorithm used for encryption
	private Cipher cipher;
	
	//CryptoHelper constructor
	public CryptoHelper()
	{
		// If the provider lacks this transformation, the exception is printed and cipher stays
		// null.
		try 
		{
			//get a Cipher for AES encryption using CBC mode
			cipher = Cipher.getInstance("AES/CBC/NoPadding");
		} 
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		} 
		catch (NoSuchPaddingException e) 
		{
			e.printStackTrace();
		}
		
	   }

	//method to encode the bytes of a given string and return the result as a String
	public static String encrypt(String originalString) 
	{		
		byte[] original_bytes = originalString.getBytes();
		// This is standard Base64 of the platform-default bytes, and any decoder reverses it:
		// "abc" becomes "YWJj". A null input fails with NullPointerException at getBytes.
		byte[] encoded = org.apache.commons.codec.binary.Base64.encodeBase64(original_bytes);
		String encrypted_string = new String(encoded);

		return encrypted_string;
	}

	//one-way salted hash of the user's password, kept on the device in its place: "salt:hash"
	public static String hashPassword(String password)
	{
		// A fresh 16-byte salt on each call means hashing the same password twice gives different
		// stored strings. Stored values must therefore be checked with checkPassword, never
		// compared directly.
		byte[] salt = new byte[16];
		new SecureRandom().nextBytes(salt);
		// NO_WRAP keeps both parts free of line breaks, and the Base64 alphabet has no colon, so
		// the first colon always splits the salt from the hash.
		return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + pbkdf2(password, salt);
	}

	//whether a typed password is the one that hashPassword gave the stored value for
	public static boolean checkPassword(String password, String stored)
	{
		// A missing colon (-1) or an empty salt part (0) fails the test and returns false without
		// hashing. A null stored value throws.
		int colon = stored.indexOf(':');
		return colon > 0 && MessageDigest.isEqual(stored.substring(colon + 1).getBytes(),
				pbkdf2(password, Base64.decode(stored.substring(0, colon), Base64.NO_WRAP)).getBytes());
	}

	/**
	 * PBKDF2 with HMAC-SHA1, 10000 iterations and a 256-bit key, returned as 44 Base64 characters.
	 * Checked exceptions become IllegalStateException, so callers need no handler.
	 */
	private static String pbkdf2(String password, byte[] salt)
	{
		try
		{
			PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10000, 256);
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
			return Base64.encodeToString(hash, Base64.NO_WRAP);
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
