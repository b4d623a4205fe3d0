/*
 * Builds and converts Leighton-Micali signature keys for the JCA KeyFactory framework. Encoded
 * X.509 and PKCS#8 specs are parsed into ASN.1 key-info structures. Those are handed to
 * generatePublic or generatePrivate, which also serve as the converter entry points and wrap them
 * in the library's LMS key classes. engineGetKeySpec and engineTranslateKey accept only those two
 * key classes.
 */
package lms;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.pqc.jcajce.provider.lms.BCLMSPrivateKey;
import org.bouncycastle.pqc.jcajce.provider.lms.BCLMSPublicKey;

import org.bouncycastle.jcajce.provider.util.AsymmetricKeyInfoConverter;

/**
 * Key factory for Leighton-Micali Signature keys.
 */
public class LmsKeyFactory
    extends KeyFactorySpi
    implements AsymmetricKeyInfoConverter
{
    public LmsKeyFactory()
    {
    }

    @Override
    public PublicKey generatePublic(SubjectPublicKeyInfo spki)
        throws IOException
    {
        return new BCLMSPublicKey(spki);
    }

    @Override
    public PrivateKey generatePrivate(PrivateKeyInfo keyInfo)
        throws IOException
    {
        return new BCLMSPrivateKey(keyInfo);
    }

    public PrivateKey engineGeneratePrivate(KeySpec keySpec)
        throws InvalidKeySpecException
    {
        if (keySpec instanceof PKCS8EncodedKeySpec)
        {
            try
            {
                byte[] encKey = ((PKCS8EncodedKeySpec)keySpec).getEncoded();
                // The bytes are first parsed into an ASN.1 primitive and then read as
                // PrivateKeyInfo; any parse or key-construction error becomes an
                // InvalidKeySpecException carrying the cause.
                return generatePrivate(PrivateKeyInfo.getInstance(ASN1Primitive.fromByteArray(encKey)));
            }
            catch (Exception e)
            {
                throw new InvalidKeySpecException(e.toString(), e);
            }
        }

        // Any spec type other than PKCS8EncodedKeySpec is rejected, with its class named in the
        // message.
        throw new InvalidKeySpecException("unsupported key specification: " + keySpec.getClass() + ".");
    }

    public PublicKey engineGeneratePublic(
        KeySpec    keySpec)
        throws InvalidKeySpecException
    {
        if (keySpec instanceof X509EncodedKeySpec)
        {
            try
            {
                byte[] encKey = ((X509EncodedKeySpec)keySpec).getEncoded();

                // Unlike the private path, SubjectPublicKeyInfo is read straight from the byte
                // array here.
                return generatePublic(SubjectPublicKeyInfo.getInstance(encKey));
            }
            catch (Exception e)
            {
                throw new InvalidKeySpecException(e.toString(), e);
            }
        }

        throw new InvalidKeySpecException("unknown key specification: " + keySpec + ".");
    }

    public final KeySpec engineGetKeySpec(
        Key     key,
        Class   spec)
        throws InvalidKeySpecException
    {
        if (key instanceof BCLMSPrivateKey)
        {
            // isAssignableFrom accepts PKCS8EncodedKeySpec or any subclass of it, and the returned
            // spec wraps key.getEncoded().
            if (PKCS8EncodedKeySpec.class.isAssignableFrom(spec))
            {
                return new PKCS8EncodedKeySpec(key.getEncoded());
            }
        }
        else if (key instanceof BCLMSPublicKey)
        {
            if (X509EncodedKeySpec.class.isAssignableFrom(spec))
            {
                return new X509EncodedKeySpec(key.getEncoded());
            }
        }
        else
        {
            // Keys of any other class are rejected before the requested spec is examined.
            throw new InvalidKeySpecException("unsupported key type: " + key.getClass() + ".");
        }

        // Reached when the key class fits but the requested spec does not, for example a private
        // key asked for as X509EncodedKeySpec.
        throw new InvalidKeySpecException("unknown key specification: " + spec + ".");
    }

    public final Key engineTranslateKey(
        Key    key)
        throws InvalidKeyException
    {
        if (key instanceof BCLMSPrivateKey || key instanceof BCLMSPublicKey)
        {
            // LMS keys are returned as the same instance, with nothing re-encoded.
            return key;
        }

        throw new InvalidKeyException("unsupported key type");
    }
}
