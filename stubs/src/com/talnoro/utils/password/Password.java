// Stand-in for the host application: a password kept as plain text and stored encrypted behind an algorithm tag.
package com.talnoro.utils.password;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Password {
	private static final String TAG = "{AES}";
	private static final SecretKeySpec KEY = new SecretKeySpec("host-stand-in-16".getBytes(StandardCharsets.UTF_8), "AES");

	private String plainText;

	public Password() {
	}

	public Password(String cipherText) throws UnknownAlgorithmException, InvalidPasswordException {
		if (!cipherText.startsWith(TAG)) {
			throw new UnknownAlgorithmException(cipherText);
		}
		try {
			plainText = new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(cipherText.substring(TAG.length()))), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			throw new InvalidPasswordException(e.toString());
		}
	}

	private static Cipher cipher(int mode) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(mode, KEY);
		return cipher;
	}

	public String getPassword() {
		return plainText;
	}

	public void setPassword(String plainText) {
		this.plainText = plainText;
	}

	public String getEncryptedPassword() {
		try {
			return TAG + Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
