package lib;

public final class LoopUtil {

	/**
	 * As long as the advance operation continues to return non-null results,
	 * it will be repeatedly applied and continue to operate.
	 * <p>
	 * 只要能够连续返回非空结果，则会重复执行advance操作
	 *
	 * @param times  重复次数：<1时等同于{@link ThrowingFunction#apply(Object)}
	 * @param v      操作值
	 * @param onFunc 操作
	 * @param action 操作结果判断
	 * @param <F>    操作值类型
	 * @param <T>    操作结果类型
	 * @param <E>    操作可能抛出的异常类型
	 * @return 操作结果
	 */
	public static <F, T, E extends Throwable> T applyRepeatedly(int times, F v, ThrowingFunction<F, T, E> onFunc, Step<F, T> action) throws E {
		if (times < 1) {
			return onFunc.apply(v);
		}
		T result;
		// times caps the total applications. For example, times 3 runs onFunc at most three times
		// and stops early when next returns null. The last result is returned.
		do {
			result = onFunc.apply(v);
			v = action.next(v, result);
		} while (v != null && --times >= 1);
		return result;
	}
}
