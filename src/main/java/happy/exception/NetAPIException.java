package happy.exception;

/**
 * 业务逻辑基础异常类.
 */
public class NetAPIException extends Exception {

	private static final long serialVersionUID = 917760694040976673L;

	/** statusCode value. */
	private String statusCode = "-1";
	/**
	 * Only the two-string constructor replaces this default and statusCode; every other form keeps
	 * "-1" and this text.
	 */
	private String errorMsg = "网络连接异常,请确保网络通畅";

	/**
	 * Returns the value of the errorMsg variable.
	 *
	 * @return the value of the errorMsg variable.
	 */
	public String getErrorMSG() {
		return this.errorMsg;
	}

	/**
	 * Returns the value of the statusCode variable.
	 *
	 * @return the value of the statusCode variable.
	 */
	public String getStatusCode() {
		return this.statusCode;
	}

	/**
	 * Construct an API exception with the message.
	 * 
	 * @param message
	 *            Exception message
	 * @param throwable
	 *            Throwable instance
	 */
	public NetAPIException(String message, Exception throwable) {
		// The message goes only to getMessage; getErrorMSG still returns the default text.
		super(message, throwable);
	}

	/**
	 * Construct an API exception with the message.
	 * 
	 * @param message
	 *            String message.
	 */
	public NetAPIException(String message) {
		super(message);
	}

	/**
	 * Construct an API exception with a status code and an error message.
	 * 
	 * @param statusCode
	 *            status code.
	 * @param errorMsg
	 *            API Error message.
	 */
	public NetAPIException(String statusCode, String errorMsg) {
		// super() gets no message here, so getMessage returns null; read getErrorMSG instead.
		this.statusCode = statusCode;
		this.errorMsg = errorMsg;
	}

    public NetAPIException() {
    }
}
