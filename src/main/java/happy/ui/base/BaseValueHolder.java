/*
 * Abstract base that stores one value of type T for subclasses to use.
 */
package happy.ui.base;

public abstract class BaseValueHolder<T> {

	protected T value;

	public BaseValueHolder(T value) {
		this.value = value;
	}
}
