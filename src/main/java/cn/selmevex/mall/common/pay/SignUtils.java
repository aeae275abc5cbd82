/*
 * Signs payment order text with a private key passed in as Base64 PKCS8 text, returning the
 * signature as one Base64 line.
 */
package cn.selmevex.mall.common.pay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单签名：用服务器下发的私钥（PKCS8，Base64）对订单信息做RSA（SHA1WithRSA）签名
 */
public class SignUtils {

	private static final String ALGORITHM = "RSA";

	private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

	private static final String DEFAULT_CHARSET = "UTF-8";

	/**
	 * @return Base64的签名，私钥无效时返回null
	 */
	public static String sign(String content, String privateKey) {
		try {
			// Base64 decoding and key parsing both happen inside the try, so a malformed key ends
			// in the null return.
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance(ALGORITHM).generatePrivate(keySpec);
			Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
			signature.initSign(key);
			// The content is encoded as UTF-8 before signing, so the checking side must use the
			// same bytes.
			signature.update(content.getBytes(DEFAULT_CHARSET));
			// NO_WRAP keeps the signature on one line with no line breaks.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			// Every failure is printed and turned into null; callers must check for null before
			// sending.
			e.printStackTrace();
		}
		return null;
	}
}
