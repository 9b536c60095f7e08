/*
 * Builds loopj RequestParams from a request bean by reflection. getRequestParamsFromObject starts
 * the walk, and putFields recurses up to the topmost superclass before it reads any field. putFile
 * adds each upload, and a file that cannot be opened is logged and dropped. Nothing is cached, so
 * each call reads the bean's field values as they are at that moment.
 */
package totem.util;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ModelUtil {

	/**
	 * The request bean as form parameters: each field that is set, its superclasses' first,
	 * under the field's name. A File field is an upload; the i-th file of a FileListToUpload
	 * field named "list" is an upload under "list[i]"; any other value is sent as its string
	 * (numbers in decimal). Static fields and unset (null) fields are left out, and so is a
	 * file that does not exist. A null bean gives empty parameters.
	 */
	public static RequestParams getRequestParamsFromObject(Object obj) {
		RequestParams params = new RequestParams();
		if (obj == null) {
			return params;
		}
		putFields(params, obj, obj.getClass());
		return params;
	}

	private static void putFields(RequestParams params, Object obj, Class<?> clazz) {
		if (clazz == null || clazz == Object.class) {
			return;
		}
		// Recursing first adds the superclass fields before this class's own; the walk stops at
		// Object or at null.
		putFields(params, obj, clazz.getSuperclass());
		for (Field field : clazz.getDeclaredFields()) {
			// Synthetic fields, such as an inner class's reference to its outer instance, are not
			// bean data and are skipped.
			if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
				continue;
			}
			Object value;
			try {
				field.setAccessible(true);
				value = field.get(obj);
			} catch (IllegalAccessException e) {
				LogUtil.w(e);
				continue;
			}
			if (value == null) {
				continue;
			}
			String name = field.getName();
			if (value instanceof FileListToUpload) {
				FileListToUpload files = (FileListToUpload) value;
				for (int i = 0; i < files.size(); i++) {
					putFile(params, name + "[" + i + "]", files.get(i));
				}
			} else if (value instanceof File) {
				putFile(params, name, (File) value);
			} else {
				// A Long 5 is sent as "5" and a Boolean as "true"; any other object sends its
				// toString.
				params.put(name, String.valueOf(value));
			}
		}
	}

	private static void putFile(RequestParams params, String key, File file) {
		try {
			params.put(key, file);
		} catch (FileNotFoundException e) {
			LogUtil.w(e);
		}
	}
}
