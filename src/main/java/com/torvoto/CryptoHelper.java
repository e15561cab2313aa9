package com.torvoto;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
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
		byte[] encoded = b.a.a.a.a.a_2.a(original_bytes);
		String encrypted_string = new String(encoded);

		return encrypted_string;
	}
}
