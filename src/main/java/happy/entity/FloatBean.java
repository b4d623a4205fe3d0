/*
 * Pairs a floating-window kind with a payload of any type.
 */
package happy.entity;

/**
 * 悬浮窗数据封装
 */
public class FloatBean<T> {
	public static final int FLOAT_TYPE_CHAT = 1;
	public static final int FLOAT_TYPE_GIFT = 2;
	public static final int FLOAT_TYPE_RED = 3;
	public static final int FLOAT_TYPE_GAME = 4;
	public static final int FLOAT_TYPE_LUXURIOUS = 5; // 豪华礼物
	public static final int FLOAT_TYPE_UPLEVEL = 6; // 用户升级
	/**
	 * Meant to hold one of the FLOAT_TYPE_ codes; the constructor does not check it.
	 */
	public int type;
	public T data;

	public FloatBean(int type, T data) {
		this.type = type;
		this.data = data;
	}
}
