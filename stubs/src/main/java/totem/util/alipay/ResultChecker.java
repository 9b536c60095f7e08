package totem.util.alipay;

/**
 * Stand-in for Alipay's ResultChecker, which checks the signature of a payment answer. No payment
 * service signs answers here, so it checks the answer's form: an answer without a result part is
 * RESULT_INVALID_PARAM (the unpaid answer is one), a result that says success="true" is
 * RESULT_CHECK_SIGN_SUCCEED, and any other result is RESULT_CHECK_SIGN_FAILED.
 */
public class ResultChecker {

	public static final int RESULT_INVALID_PARAM = 0;
	public static final int RESULT_CHECK_SIGN_FAILED = 1;
	public static final int RESULT_CHECK_SIGN_SUCCEED = 2;

	private final String content;

	public ResultChecker(String content) {
		this.content = content;
	}

	public int checkSign() {
		String result = null;
		if (content != null) {
			int start = content.indexOf("result={");
			int end = content.lastIndexOf("}");
			if (start >= 0 && end >= start + 8) {
				result = content.substring(start + 8, end);
			}
		}
		if (result == null || result.length() == 0) {
			return RESULT_INVALID_PARAM;
		}
		if (result.contains("success=\"true\"")) {
			return RESULT_CHECK_SIGN_SUCCEED;
		}
		return RESULT_CHECK_SIGN_FAILED;
	}
}
