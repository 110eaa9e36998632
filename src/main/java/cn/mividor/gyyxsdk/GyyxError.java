/*
 * Checked exception that carries an error code, a description and the URL that failed. Each longer
 * constructor chains to the shorter one, so the code also becomes the exception message.
 */
package cn.mividor.gyyxsdk;

/**
 * 自定义异常
 * 
 * @project 异常信息 包含失败信息<br>
 *          错误码<br>
 *          失败的url地址<br>
 * 
 */
public class GyyxError extends Exception
{
	public static final long serialVersionUID = 1L;

	/** 错误码 **/
	private String error;

	/** 失败信息 **/
	private String desString;

	/** 失败的url地址 **/
	private String failingUrl;

	public GyyxError()
	{
		super();
	}

	public GyyxError(String s)
	{
		super(s);
		this.error = s;
	}

	public GyyxError(String s, String des)
	{
		this(s);
		this.desString = des;
	}

	public GyyxError(String s, String des, String url)
	{
		this(s, des);
		this.failingUrl = url;
	}

	public String getDesString()
	{
		return desString;
	}

	public void setDesString(String desString)
	{
		this.desString = desString;
	}

	/**
	 * Returns only the code, without the class name or description; it is null when the
	 * no-argument constructor was used.
	 */
	@Override
	public String toString()
	{
		return error;
	}

	/**
	 * 获取在失败的发生时的URL。
	 * 
	 * @return URL
	 */
	public String getFailingUrl()
	{
		return failingUrl;
	}

	/**
	 * 获取错误
	 * 
	 * @return 错误
	 */
	public String getError()
	{
		return error;
	}
}
