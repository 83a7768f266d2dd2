/*
 * Declares private fields for an AES cipher, its key generator, a secret key and a byte array.
 */
package com.dalmerel.common.encryption;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class EncrypAES{
	private Cipher cipher;
    private byte[] cipherByte;
    private SecretKey deskey;
    private KeyGenerator keygen;
}
