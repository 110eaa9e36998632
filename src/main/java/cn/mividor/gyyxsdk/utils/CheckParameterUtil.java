/*
 * Static regular-expression checks for form input (phone and account numbers, passwords, account
 * names, ID numbers and Chinese names), each run through the one private match helper.
 */
package cn.mividor.gyyxsdk.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证参数的工具类，主要是用户名，密码等等
 */
public class CheckParameterUtil {

	private CheckParameterUtil() {
	}

	/**
	 * Returns true when every character is a CJK ideograph, an ASCII letter, a digit or one of the
	 * listed punctuation marks; because of the *, an empty string also returns true.
	 */
	public static boolean isHasSpecialCharacter(String content) {
		String regex = "[\\u4e00-\\u9fa5a-zA-Z0-9,\\.，,？?。、；;: ：!！]*";
		return match(regex, content);
	}

	/**
	 * 如果一个字符串能够被一个正则表达式匹配
	 */
	private static boolean match(String regex, String content) {
		// The pattern is compiled on each call, and matches() requires the whole string to fit, so
		// the ^ and $ anchors add nothing.
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(content);
		return matcher.matches();
	}

	// 判断手机号码是否合法
	public static boolean checkPhoneNum(String phoneNum) {
		String regex = "^1\\d{10}$";
		return match(regex, phoneNum);
	}

	// QQ号5-15位
	public static boolean checkQQNum(String qqNum) {
		// No leading zero is allowed: one digit plus 4 to 14 more gives 5 to 15 digits in all.
		String regex = "[1-9][0-9]{4,14}";
		return match(regex, qqNum);
	}

	// 密码5-15位，数字或字母
	public static boolean checkPassword(String pwd) {
		String regex = "[A-Za-z0-9]{5,15}";
		return match(regex, pwd);
	}

	/**
	 * 校验账号是否合格：字母打头
	 * 
	 * @param username
	 *            待校验账号
	 * @return true/false 合格/不合格
	 */
	public static boolean isAccountQualified(String username){
		// One letter plus 5 to 15 letters or digits gives 6 to 16 characters: a12345 passes, while
		// a1234 and 1abcdef fail.
		String usernameReg = "^[a-zA-Z][0-9a-zA-Z]{5,15}$";
		return match(usernameReg, username);
	}

	/**
	 * 校验有效身份证号
	 * 
	 * @param idNumber
	 *            待校验身份证号
	 * @return true/false 有效/无效
	 */
	public static boolean isIdNumber(String idNumber){
		// Checks only the shape, 17 digits followed by a digit or an X in either case; no checksum
		// is computed.
		String idNumberReg = "^\\d{17}(\\d|X|x)$";
		return match(idNumberReg, idNumber);
	}

	/**
	 * 检验中文姓名 2-6位，不可含标点符号
	 * 
	 * @param userName
	 *            待检验的姓名
	 * @return true/false 合格/不合格
	 */
	public static boolean isUserName(String userName){
		// Accepts two to six characters in the range U+4E00 to U+9FA5; spaces or middle dots make
		// it fail.
		String userNameReg = "^[\\u4E00-\\u9FA5]{2,6}$";
		return match(userNameReg, userName);
	}
}
