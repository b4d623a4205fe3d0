/*
 * Null and emptiness checks for strings, lists, collections, maps and arrays. Each isNot variant
 * simply negates its matching is variant.
 */
package happy.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class EmptyUtil {

	/**
	 * Only a CharSequence is checked for length. Any other value, including an empty collection or
	 * array, counts as empty only when it is null.
	 */
	public static <T> boolean isEmpty(T data) {
		if (data instanceof CharSequence) {
			return ((CharSequence) data).length() == 0 ? true : false;
		}
		return isNull(data);
	}
	
	public static<T> boolean isEmptyList(ArrayList<T> data) {
		return isNull(data) || data.size() == 0;
	}

	public static<T> boolean isEmptyCollection(Collection<T> data) {
		return isNull(data) || data.size() == 0;
	}
	
	public static<K, V> boolean isEmptyMap(Map<K, V> data) {
		return isNull(data) || data.size() == 0;
	}
	
	public static<T> boolean isEmptyArray(T[] data) {
		return isNull(data) || data.length == 0;
	}

	public static <T> boolean isNotEmpty(T data){
		return !isEmpty(data);
	}
	
	public static<T> boolean isNotEmptyList(ArrayList<T> data) {
		return !isEmptyList(data);
	}

	public static<T> boolean isNotEmptyCollection(Collection<T> data) {
		return !isEmptyCollection(data);
	}
	
	public static<T> boolean isNotEmptyArray(T[] data) {
		return !isEmptyArray(data);
	}

	public static <T> boolean isNull(T data) {
		return data == null ? true : false;
	}
	
}
