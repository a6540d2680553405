/*
 * Encrypts and decrypts short strings with an RSA key pair held in the Android key store, one pair
 * per alias that the caller passes as keyName. The key store is loaded lazily into a static field
 * by whichever method runs first, and both methods generate a pair for an alias that has none
 * before using it. encrypt outputs Base64 and decrypt expects that same form back. Any exception
 * is sent to APAnalyticsController and turns into a null result, as do null arguments or a key
 * store that failed to load.
 */
package com.raltetor.autopetsandroid.horizontal.controllers;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.support.annotation.NonNull;
import android.util.Base64;

import com.raltetor.autopetsandroid.horizontal.application.APApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.security.auth.x500.X500Principal;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class APSecurityController {

    private abstract static class Constant {
        /**
         * Generated certificates are valid from the moment of creation until this many years
         * later.
         */
        static final int OFFSET_YEAR_EXPIRATION_KEY = 30;
        /**
         * InputStream.read returns -1 at end of stream; getDecryptedByteArray stops there.
         */
        static final int ERROR_READ = -1;
        static final String ALGORITHM = "RSA";
        static final String INSTANCE_KEY_STORE = "AndroidKeyStore";
        static final String PROVIDER_CIPHER_ENCRYPTION = "AndroidOpenSSL";
        static final String PROVIDER_GENERATOR = "AndroidKeyStore";
        static final String TRANSFORMATION_CIPHER = "RSA/ECB/PKCS1Padding";
        static final String NAME_PRINCIPLE_SUBJECT = "CN=Sample Name, O=Android Authority";
        static final String NAME_CHARSET = "UTF-8";
    }

    private static KeyStore keyStore;

    static String encrypt(String keyName, String strToEncrypt) {

        if (keyStore == null) {
            createKeyStore();
        }

        // Checked again after createKeyStore because that method only logs its failure and leaves
        // the field null.
        if (keyStore == null || keyName == null || strToEncrypt == null) {
            return null;
        }

        try {
            //Creates a public and private key if it doesn't exist
            if (!keyStore.containsAlias(keyName)) {
                Context applicationContext = APApp.getApp();
                createPrivateKey(keyName, applicationContext);
            }

            // Encrypt the text
            ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
            Cipher inputCipher = Cipher.getInstance(Constant.TRANSFORMATION_CIPHER, Constant.PROVIDER_CIPHER_ENCRYPTION);
            // Encryption needs only the public key, taken from the certificate of the alias's
            // private key entry.
            RSAPublicKey publicKey = (RSAPublicKey) ((KeyStore.PrivateKeyEntry) keyStore.getEntry(keyName, null))
                    .getCertificate().getPublicKey();
            inputCipher.init(Cipher.ENCRYPT_MODE, publicKey);

            CipherOutputStream cipherOutputStream = new CipherOutputStream(byteOutputStream, inputCipher);
            cipherOutputStream.write(strToEncrypt.getBytes(Constant.NAME_CHARSET));
            // Closing the CipherOutputStream runs the final cipher step, so the bytes in
            // byteOutputStream are complete only after close.
            cipherOutputStream.close();

            byte[] encryptedByteArray = byteOutputStream.toByteArray();
            byteOutputStream.close();
            // Base64.DEFAULT is used on both sides, so decrypt decodes exactly the form encrypt
            // produces.
            return Base64.encodeToString(encryptedByteArray, Base64.DEFAULT);
        } catch (Exception e) {
            APAnalyticsController.trackException(e);
            e.printStackTrace();
        }
        return null;
    }

    static String decrypt(String keyName, String encryptedStr) {

        if (keyStore == null) {
            createKeyStore();
        }

        if (keyStore == null || keyName == null || encryptedStr == null) {
            return null;
        }

        try {
            //Creates a public and private key if it doesn't exist
            if (!keyStore.containsAlias(keyName)) {
                Context applicationContext = APApp.getApp();
                createPrivateKey(keyName, applicationContext);
            }

            byte[] decodedByteArray = Base64.decode(encryptedStr, Base64.DEFAULT);

            ByteArrayInputStream byteInputStream = new ByteArrayInputStream(decodedByteArray);
            Cipher output = Cipher.getInstance(Constant.TRANSFORMATION_CIPHER);
            // Decryption needs the private key of the same alias that encrypted the value.
            PrivateKey privateKey = ((KeyStore.PrivateKeyEntry) keyStore.getEntry(keyName, null)).getPrivateKey();
            output.init(Cipher.DECRYPT_MODE, privateKey);

            CipherInputStream cipherInputStream = new CipherInputStream(byteInputStream, output);
            byte[] decryptedByteArray = getDecryptedByteArray(cipherInputStream);
            cipherInputStream.close();
            byteInputStream.close();
            // Bytes are turned back into text with UTF-8, the charset encrypt used.
            return new String(decryptedByteArray, 0, decryptedByteArray.length, Constant.NAME_CHARSET);
        } catch (Exception e) {
            APAnalyticsController.trackException(e);
            e.printStackTrace();
        }
        return null;
    }

    @TargetApi(18)
    private static void createPrivateKey(String keyName, Context context) {
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, Constant.OFFSET_YEAR_EXPIRATION_KEY);
        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                .setAlias(keyName)
                .setSubject(new X500Principal(Constant.NAME_PRINCIPLE_SUBJECT))
                .setSerialNumber(BigInteger.ONE)
                .setStartDate(start.getTime())
                .setEndDate(end.getTime())
                .build();

        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(Constant.ALGORITHM, Constant.PROVIDER_GENERATOR);
            generator.initialize(spec);
            generator.generateKeyPair();
        } catch (Exception e) {
            APAnalyticsController.trackException(e);
            e.printStackTrace();
        }
    }

    private static void createKeyStore() {
        try {
            keyStore = KeyStore.getInstance(Constant.INSTANCE_KEY_STORE);
            // load(null) opens the Android key store, which needs no input stream or password.
            keyStore.load(null);
        } catch (Exception e) {
            APAnalyticsController.trackException(e);
            e.printStackTrace();
        }
    }

    @NonNull
    private static byte[] getDecryptedByteArray(CipherInputStream cipherInputStream) throws IOException {
        List<Byte> byteList = new ArrayList<>();

        while (true) {
            int nextByte = cipherInputStream.read();

            if (nextByte == Constant.ERROR_READ) {
                break;
            }

            byteList.add((byte) nextByte);
        }

        byte[] bytes = new byte[byteList.size()];

        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = byteList.get(i);
        }
        return bytes;
    }
}
