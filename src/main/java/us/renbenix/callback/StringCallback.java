package us.renbenix.callback;

public interface StringCallback {

	/**
	 * 返回String类型
	 * 
	 * @param result
	 *            返回String类型
	 */
	public void onResult(String result);

}
