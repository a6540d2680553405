/*
 * Stand-in for the phone's key store. Android offers an "AndroidKeyStore" key store and key pair
 * generator and an "AndroidOpenSSL" cipher provider; Robolectric's JVM has neither, so the app's
 * APSecurityController could not keep the signed-in user's password. This registers providers
 * under those names that keep RSA key pairs in memory for the life of the process (as the
 * device's store outlives the app's launches) and do the cipher work with the JDK's own RSA. It
 * leaves out everything the app does not call: other algorithms, key protection and persistence
 * to disk. The host installs it before the app starts.
 */
package standin;

import android.security.KeyPairGeneratorSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

public final class DeviceKeyStore {

    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String CIPHER_PROVIDER = "AndroidOpenSSL";
    private static final String RSA = "RSA";
    private static final String RSA_PKCS1 = "RSA/ECB/PKCS1Padding";

    /**
     * The stored pairs by alias, shared by every key store instance, as on a device.
     */
    private static final Map<String, KeyStore.PrivateKeyEntry> entries = new ConcurrentHashMap<>();

    private DeviceKeyStore() {}

    /**
     * Registers both providers, replacing any earlier registration, so that the classes of the
     * app now running are the ones used.
     */
    public static void install() {
        Security.removeProvider(KEY_STORE);
        Security.removeProvider(CIPHER_PROVIDER);

        Provider keyStore = new Provider(KEY_STORE, 1.0, "Stand-in device key store") {};
        keyStore.put("KeyStore." + KEY_STORE, Store.class.getName());
        keyStore.put("KeyPairGenerator." + RSA, PairGenerator.class.getName());
        Security.addProvider(keyStore);

        Provider cipher = new Provider(CIPHER_PROVIDER, 1.0, "Stand-in cipher provider") {};
        cipher.put("Cipher." + RSA_PKCS1, RsaCipher.class.getName());
        Security.addProvider(cipher);
    }

    /**
     * A self-signed certificate is all the key store's entries need: it carries the public key.
     */
    private static final class SelfCertificate extends Certificate {
        private final PublicKey publicKey;

        SelfCertificate(PublicKey publicKey) {
            super("X.509");
            this.publicKey = publicKey;
        }

        @Override public byte[] getEncoded() { return publicKey.getEncoded(); }
        @Override public void verify(PublicKey key) {}
        @Override public void verify(PublicKey key, String sigProvider) {}
        @Override public String toString() { return "Self-signed " + publicKey.getAlgorithm() + " certificate"; }
        @Override public PublicKey getPublicKey() { return publicKey; }
    }

    /**
     * Makes an RSA pair with the JDK and keeps it under the alias of the spec it was given.
     */
    public static final class PairGenerator extends KeyPairGeneratorSpi {
        private String alias;

        @Override
        public void initialize(int keysize, SecureRandom random) {}

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyPairGeneratorSpec)) throw new InvalidAlgorithmParameterException("KeyPairGeneratorSpec expected");
            alias = ((KeyPairGeneratorSpec) params).getKeystoreAlias();
        }

        @Override
        public KeyPair generateKeyPair() {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance(RSA);
                generator.initialize(2048);
                KeyPair pair = generator.generateKeyPair();
                if (alias != null) {
                    entries.put(alias, new KeyStore.PrivateKeyEntry(pair.getPrivate(), new Certificate[] {new SelfCertificate(pair.getPublic())}));
                }
                return pair;
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The key store: it only reads, lists and deletes what the generator made.
     */
    public static final class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) {
            KeyStore.PrivateKeyEntry entry = entries.get(alias);
            return entry == null ? null : entry.getPrivateKey();
        }
        @Override public Certificate[] engineGetCertificateChain(String alias) {
            KeyStore.PrivateKeyEntry entry = entries.get(alias);
            return entry == null ? null : entry.getCertificateChain();
        }
        @Override public Certificate engineGetCertificate(String alias) {
            KeyStore.PrivateKeyEntry entry = entries.get(alias);
            return entry == null ? null : entry.getCertificate();
        }
        @Override public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protParam) {
            return entries.get(alias);
        }
        @Override public Date engineGetCreationDate(String alias) { return null; }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        @Override public void engineDeleteEntry(String alias) { entries.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(entries.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return entries.containsKey(alias); }
        @Override public int engineSize() { return entries.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return entries.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        @Override public void engineStore(OutputStream stream, char[] password) {}
        @Override public void engineLoad(InputStream stream, char[] password) {}
    }

    /**
     * RSA with PKCS#1 padding, done by the JDK's own cipher.
     */
    public static final class RsaCipher extends CipherSpi {
        private final Cipher cipher;

        public RsaCipher() throws NoSuchPaddingException, NoSuchAlgorithmException, NoSuchProviderException {
            cipher = Cipher.getInstance(RSA_PKCS1, "SunJCE");
        }

        @Override protected void engineSetMode(String mode) {}
        @Override protected void engineSetPadding(String padding) {}
        @Override protected int engineGetBlockSize() { return cipher.getBlockSize(); }
        @Override protected int engineGetOutputSize(int inputLen) { return cipher.getOutputSize(inputLen); }
        @Override protected byte[] engineGetIV() { return cipher.getIV(); }
        @Override protected AlgorithmParameters engineGetParameters() { return cipher.getParameters(); }
        @Override protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
            cipher.init(opmode, key, random);
        }
        @Override protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
            cipher.init(opmode, key, params, random);
        }
        @Override protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
            cipher.init(opmode, key, params, random);
        }
        // The framework passes a null input when there is none; the JDK's cipher wants an array.
        @Override protected byte[] engineUpdate(byte[] input, int offset, int length) {
            return cipher.update(orEmpty(input), offset, length);
        }
        @Override protected int engineUpdate(byte[] input, int offset, int length, byte[] output, int outputOffset) throws ShortBufferException {
            return cipher.update(orEmpty(input), offset, length, output, outputOffset);
        }
        @Override protected byte[] engineDoFinal(byte[] input, int offset, int length) throws IllegalBlockSizeException, BadPaddingException {
            return cipher.doFinal(orEmpty(input), offset, length);
        }
        @Override protected int engineDoFinal(byte[] input, int offset, int length, byte[] output, int outputOffset) throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
            return cipher.doFinal(orEmpty(input), offset, length, output, outputOffset);
        }

        private static byte[] orEmpty(byte[] input) {
            return input == null ? new byte[0] : input;
        }
    }
}
