/*
 * Turns each market server answer into its response class by reflection. parse reads the text as a
 * JSON object, and fill builds the class through its no-argument constructor. It then sets each
 * non-static field, in that class and every superclass, from the JSON key of the same name. value
 * converts one JSON value to a field's declared type, calling itself for list items and fill for
 * nested objects.
 */
package com.garvivik.market.http;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Parses every market server answer: each JSON key fills the field of the same name, models and
 * lists of models included.
 */
public class JsonResponseParser implements ResponseParser {

	/**
	 * Does nothing, so any answer goes on to parse.
	 */
	@Override
	public void checkResponse(UriRequest request) {
	}

	@Override
	public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
		// Only resultClass is used; the generic resultType is ignored here.
		return fill(resultClass, new JSONObject(result));
	}

	private static Object fill(Class<?> type, JSONObject json) throws Exception {
		Object target = type.newInstance();
		// The walk up the superclasses is what fills success, declared in CommonResponse, for
		// every response class.
		for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				// Keys that are missing or JSON null are skipped, so those fields keep their
				// default values, such as 0, false or null.
				if (Modifier.isStatic(modifiers) || json.isNull(field.getName())) {
					continue;
				}
				field.setAccessible(true);
				field.set(target, value(field.getGenericType(), json.get(field.getName())));
			}
		}
		return target;
	}

	private static Object value(Type type, Object raw) throws Exception {
		if (type == int.class) {
			return ((Number) raw).intValue();
		} else if (type == long.class) {
			return ((Number) raw).longValue();
		} else if (type == float.class) {
			return ((Number) raw).floatValue();
		} else if (type == boolean.class) {
			// The raw JSON value is returned unchanged, so a boolean field needs a JSON true or
			// false.
			return raw;
		} else if (type == String.class) {
			// toString turns any JSON value into text, so a number such as 12 gives "12".
			return raw.toString();
		} else if (type instanceof ParameterizedType) {
			// For List<AppModel> the item type is AppModel, so each array element is filled as its
			// own object; an ArrayList is built, which also suits fields declared as ArrayList.
			Type itemType = ((ParameterizedType) type).getActualTypeArguments()[0];
			JSONArray array = (JSONArray) raw;
			ArrayList<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(value(itemType, array.get(i)));
			}
			return list;
		}
		// Any other type is taken as a model class, and the raw value must be a JSON object.
		return fill((Class<?>) type, (JSONObject) raw);
	}
}
