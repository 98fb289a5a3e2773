package com.altavik.main.util;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 提供DES加密解密功能.
 */
public class DesCipher {

	/* 私有全局变量 encrypt cipher */
	private Cipher encryptCipher = null;

	/* 私有全局变量 decrypt cipher */
	private Cipher decryptCipher = null;

	/* 默认加密key */
	private static String defaultKey = "DES_KEY_PLACEHOLDER";

	/**
	 * 无参构造方法
	 */
	public DesCipher() {
		this(defaultKey);
	}

	/**
	 * 带参的构造函数，根据输入字符串生成DESCipher对象
	 * 
	 * @param key
	 *            String型的key
	 */
	public DesCipher(String key) {
		try {
			// 根据key生成密钥
			Key sroot = deriveKey(key.getBytes());

			// 加密Cipher
			encryptCipher = Cipher.getInstance("DES");
			encryptCipher.init(Cipher.ENCRYPT_MODE, sroot);

			// 解密Cipher
			decryptCipher = Cipher.getInstance("DES");
			decryptCipher.init(Cipher.DECRYPT_MODE, sroot);

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * 将bytes转换为16进制表示的ASCII字符串
	 * 
	 * @param byteData
	 *            字节数组
	 * @return 16进制表示的ASCII字符串
	 * @throws Exception
	 *             抛出异常
	 */
	public static String toHex(byte[] byteData) throws Exception {
		int max = byteData.length; // 取得数组的长度

		// 构造一个两倍于参数的字符型字符串作为缓冲区
		StringBuffer buffer = new StringBuffer(2 * max);

		for (int i = 0; i < max; i++) {

			// 从数组中取出整数型数据并保存到变量n
			int n = byteData[i];

			// 若该变量小于0，则需要转化为正数
			while (n < 0) {

				// 转换为正数
				n += 256;
			}
			// 不足两位时用0补足一位
			if (n < 16) {
				buffer.append("0");
			}
			// 把结果加到字符串中
			buffer.append(Integer.toString(n, 16));
		}

		// 返回字符串
		return buffer.toString();
	}

	/**
	 * 将16进制表示的ASCII字符串转换为byte
	 * 
	 * @param hexString
	 *            16进制表示的ASCII字符串
	 * @return byte
	 * @throws Exception
	 *             抛出异常
	 */
	public static byte[] fromHex(String hexString) throws Exception {
		byte[] buffer = hexString.getBytes();
		int max = buffer.length;
		byte[] result = new byte[max / 2];

		// 逐个转换生成字节
		for (int i = 0; i < max; i += 2) {

			String data = new String(buffer, i, 2);
			byte b = (byte) Integer.parseInt(data, 16);
			result[i / 2] = b;
		}

		return result;
	}

	/**
	 * encrypt
	 * 
	 * @param byteData
	 *            字节数组
	 * @return 加密后的字节数组
	 * @throws Exception
	 *             抛出异常
	 */
	public byte[] encrypt(byte[] byteData) throws Exception {

		// 进行加密，生成加密后的字节数组
		return encryptCipher.doFinal(byteData);
	}

	/**
	 * encrypt
	 * 
	 * @param data
	 *            字符串
	 * @return 加密后的16进制表示的ASCII字符串
	 * @throws Exception
	 *             抛出异常
	 */
	public String encryptToHex(String data) throws Exception {

		// 进行加密，生成加密后的字节数组
		byte[] bytleData = encrypt(data.getBytes());
		return toHex(bytleData);
	}

	/**
	 * decrypt
	 * 
	 * @param bytleData
	 *            字节数组
	 * @return 解密后的字节数组
	 * @throws Exception
	 *             抛出异常
	 */
	public byte[] decrypt(byte[] bytleData) throws Exception {
		// 进行解密运算
		return decryptCipher.doFinal(bytleData);
	}

	/**
	 * decrypt
	 * 
	 * @param data
	 *            16进制表示的ASCII字符串
	 * @return 解密后的字符串
	 * @throws Exception
	 *             抛出异常
	 */
	public String decryptFromHex(String data) throws Exception {

		byte[] bytleData = decrypt(fromHex(data));
		return new String(bytleData);
	}

	/**
	 * 根据参数生成DESKey
	 * 
	 * @param secStr
	 *            字节数组
	 * @return Key对象
	 * @throws Exception
	 *             抛出异常
	 */
	private Key deriveKey(byte[] secStr) throws Exception {

		// DES密钥为8字节，不足补0，多余截断
		byte[] realkey = new byte[8];

		for (int i = 0; i < secStr.length && i < realkey.length; i++) {

			realkey[i] = secStr[i];
		}
		SecretKeySpec key;
		key = new SecretKeySpec(realkey, "DES");

		return key;
	}

}
