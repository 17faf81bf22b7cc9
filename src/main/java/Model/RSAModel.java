/*
 * Turns a Base64 PKCS#8 RSA private key into a PrivateKey and signs UTF-8 text with SHA256withRSA,
 * returning the signature as Base64. The two methods share no state: a caller decodes the key
 * first and passes the result to signData.
 */
package Model;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

/**
 * Model xử lý giải mã khóa riêng RSA và ký dữ liệu.
 */
public class RSAModel {

    /**
     * Giải mã khóa riêng RSA dạng PKCS#8 từ chuỗi Base64; line breaks inside the text, as a key
     * loaded from a file keeps them, are ignored.
     */
    public PrivateKey decodePrivateKey(String base64PrivateKey) throws GeneralSecurityException {
        // The MIME decoder skips characters outside the Base64 alphabet, so line breaks from a
        // wrapped key file do not stop the decode.
        byte[] keyBytes = Base64.getMimeDecoder().decode(base64PrivateKey);
        // Bytes that are not a PKCS#8 RSA key make generatePrivate throw a
        // GeneralSecurityException, which reaches the caller unchanged.
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
    }

    /**
     * Ký các byte UTF-8 của dữ liệu bằng SHA256withRSA và trả về chữ ký dạng Base64 trên một dòng.
     */
    public String signData(String data, PrivateKey privateKey) throws GeneralSecurityException {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(privateKey);
        signature.update(data.getBytes(StandardCharsets.UTF_8));
        // The basic encoder emits one line with no wrapping.
        return Base64.getEncoder().encodeToString(signature.sign());
    }
}
