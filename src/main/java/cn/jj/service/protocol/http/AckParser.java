package cn.jj.service.protocol.http;

import cn.jj.service.log.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON of the requests and replies tunnelled to the server's HTTP side. A request travels as its
 * fields plus "req" (its class's simple name) and "msgId"; a reply names its class in "ack"
 * (one of this package, a RoarAckBase) and carries its fields by name, lists as arrays.
 * Sent requests are kept by id until their reply comes.
 */
public class AckParser {
	private static final String TAG = "AckParser";
	private static final Map requests = new HashMap();

	/** The request as JSON text. */
	public static String toJson(Object request) {
		JSONObject json = new JSONObject();
		try {
			json.put("req", request.getClass().getSimpleName());
			for (Class c = request.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (Modifier.isStatic(f.getModifiers())) {
						continue;
					}
					f.setAccessible(true);
					Object value = f.get(request);
					if (value != null) {
						json.put(f.getName(), value instanceof List ? new JSONArray((List) value) : value);
					}
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, "toJson, " + e);
		}
		return json.toString();
	}

	public static String serialize(Object request) {
		return toJson(request);
	}

	public static String describe(Object request) {
		return toJson(request);
	}

	/** Keeps a sent request until its reply comes. */
	public static void putRequest(int msgId, Object request) {
		synchronized (requests) {
			requests.put(msgId, request);
		}
	}

	public static void register(int msgId, Object request) {
		putRequest(msgId, request);
	}

	public static void deserialize(int msgId, Object request) {
		putRequest(msgId, request);
	}

	/** Takes the request a reply answers; null when none was kept. */
	public static Object takeRequest(int msgId) {
		synchronized (requests) {
			return requests.remove(msgId);
		}
	}

	/** The message id of a reply, 0 when it has none. */
	public static int parseMsgId(String json) {
		try {
			return new JSONObject(json).optInt("msgId", 0);
		} catch (Exception e) {
			return 0;
		}
	}

	/** The reply as its ack class; null when it names none of this package. */
	public static RoarAckBase parse(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			String name = obj.optString("ack", "");
			if (name.length() == 0) {
				return null;
			}
			Class c = Class.forName(AckParser.class.getPackage().getName() + "." + name);
			if (!RoarAckBase.class.isAssignableFrom(c)) {
				return null;
			}
			takeRequest(obj.optInt("msgId", 0));
			return (RoarAckBase) fill(c, obj);
		} catch (Exception e) {
			Logger.error(TAG, "parse, " + e);
			return null;
		}
	}

	private static Object fill(Class c, JSONObject obj) throws Exception {
		Object target = c.newInstance();
		for (Class k = c; k != null && k != Object.class; k = k.getSuperclass()) {
			for (Field f : k.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) || !obj.has(f.getName())) {
					continue;
				}
				f.setAccessible(true);
				f.set(target, value(f.getType(), f.getGenericType(), obj.get(f.getName())));
			}
		}
		return target;
	}

	private static Object value(Class type, Type generic, Object raw) throws Exception {
		if (type == int.class) {
			return ((Number) raw).intValue();
		} else if (type == long.class) {
			return ((Number) raw).longValue();
		} else if (type == boolean.class) {
			return (Boolean) raw;
		} else if (type == String.class) {
			return raw.toString();
		} else if (type == List.class) {
			Class item = (Class) ((ParameterizedType) generic).getActualTypeArguments()[0];
			JSONArray array = (JSONArray) raw;
			List list = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				Object v = array.get(i);
				list.add(item == String.class ? v.toString() : fill(item, (JSONObject) v));
			}
			return list;
		} else if (raw instanceof JSONObject) {
			return fill(type, (JSONObject) raw);
		}
		return raw;
	}
}
