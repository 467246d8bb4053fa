package lib;

/**
 * Represents a function that accepts one argument and produces a result.
 * <p>
 * This is a functional interface
 * whose functional method is {@link #apply(Object)}.
 *
 * @param <I> 接收值
 * @param <T> 返回值
 * @param <E> 可能抛出的异常类型
 */
public interface ThrowingFunction<I, T, E extends Throwable> {

	/**
	 * Applies this function to the given argument.
	 *
	 * @param input the function argument
	 * @return the function result
	 */
	T apply(I input) throws E;
}
