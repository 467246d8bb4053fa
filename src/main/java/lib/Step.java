package lib;

/**
 * 根据当前操作值和操作结果计算下一个操作值
 *
 * @param <F> 操作值类型
 * @param <T> 操作结果类型
 */
public interface Step<F, T> {

	/**
	 * @param v      当前操作值
	 * @param result 当前操作结果
	 * @return 下一个操作值，返回空则结束循环
	 */
	F next(F v, T result);
}
