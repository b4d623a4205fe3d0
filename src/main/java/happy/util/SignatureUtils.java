/*
 * Computes an app's signing-certificate fingerprint: getSignatureHash fetches the package's first
 * signature, sha1Fingerprint parses it as an X.509 certificate and hashes its encoding with SHA-1,
 * and bytesToHex renders the 20-byte digest as 40 uppercase hex characters. Failures are logged
 * and reported through return values rather than exceptions.
 */
package happy.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * 签名认证工具类
 *
 */
public class SignatureUtils {
    /**
     * 将字节数组转换成大写的Hex(16进制)字符串
     * 通过检测字符的长度来截取对应的规定长度的字符
     *
     * @param bytes 需要转化的字符字节
     * @return 转换后的Hex字符串
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder hexBuffer = new StringBuilder(bytes.length * 2);

        for (int i = 0; i < bytes.length; i++) {
            // Integer.toHexString sign-extends negative bytes, e.g. (byte)0xAB becomes ffffffab,
            // so only the last two characters are kept; values under 16, such as 5, give one
            // character and are padded to 05.
            String hexNumber = Integer.toHexString(bytes[i]);
            int hexPoundStart = hexNumber.length();
            if (hexPoundStart == 1) {
                hexNumber = "0" + hexNumber;
            }
            if (hexPoundStart > 2) {
                hexNumber = hexNumber.substring(hexPoundStart - 2, hexPoundStart);
            }
            hexBuffer.append(hexNumber.toUpperCase());
        }

        return hexBuffer.toString();
    }

    /**
     * 通过packageName来获取APK的签名、做SHA1运算、转换hex字符串来生成签名校验码
     *
     * @param context     安卓对象
     * @param packageName APP包名
     * @return 签名校验码(获取失败时为SignNotGet）
     */
    public static String getSignatureHash(Context context, String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            // Only the first signature is used; an empty array throws here and is caught below.
            Signature sign = signs[0];
            String key = sha1Fingerprint(sign.toByteArray());
            return key;
        } catch (Exception e) {
            Logger.error("SignatureUtils", "Failed to retrieve signatures: " + e);
        }
        // Returned only when an exception occurs above; a failure inside sha1Fingerprint makes
        // this method return null instead.
        return "SignNotGet";
    }

    /**
     * 对传入的签名字节字符串进行SHA1运算，生成Hex签名字符
     *
     * @param sign 签名字节字符串
     * @return 签名
     */
    public static String sha1Fingerprint(byte[] sign) {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("");
            X509Certificate cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(sign));

            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] digest = md.digest(cert.getEncoded());
            String key = bytesToHex(digest);
            // The fingerprint is logged at error level on every successful call.
            Logger.error("SignatureUtils", "sign: " + key);
            return key;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
