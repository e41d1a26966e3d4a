package com.renletra.standin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in server's data, kept in memory: named tables of JSON records seeded from the data
 * file (stubs/server/data.json), the sessions that logins open, the SMS codes sent (printed on
 * the console, as a phone would show them) and the uploaded files. Field names are read without
 * regard to case, since the app's two versions spell the same field differently.
 */
public final class Store {
	private final Map<String, List<JSONObject>> tables = new HashMap<>();
	private final Map<String, String> sessions = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	/** The user of the last login: the device's session for calls that name no user. */
	String lastUid;

	/** Reads the data file: an object whose members are arrays of records, one per table. */
	public static Store load(File dataFile) throws Exception {
		Store s = new Store();
		JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
		for (Iterator<String> it = data.keys(); it.hasNext();) {
			String name = it.next();
			JSONArray rows = data.getJSONArray(name);
			for (int i = 0; i < rows.length(); i++) {
				s.table(name).add(rows.getJSONObject(i));
			}
		}
		return s;
	}

	/** A table's records (made empty when new); tests may add their own. */
	public synchronized List<JSONObject> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	public synchronized List<JSONObject> where(String table, Predicate<JSONObject> test) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject o : table(table)) {
			if (test.test(o)) {
				out.add(o);
			}
		}
		return out;
	}

	/** The first record whose field (any case) holds the value, or null. */
	public synchronized JSONObject find(String table, String key, String value) {
		List<JSONObject> l = where(table, o -> value != null && value.equals(s(o, key)));
		return l.isEmpty() ? null : l.get(0);
	}

	/** Adds a record under the next free number in its id field, which is returned. */
	public synchronized JSONObject add(String table, String idKey, JSONObject rec) {
		long max = 0;
		for (JSONObject o : table(table)) {
			try {
				max = Math.max(max, Long.parseLong(s(o, idKey)));
			} catch (NumberFormatException ignored) {
				// a non-numeric id takes no part
			}
		}
		put(rec, idKey, String.valueOf(max + 1));
		table(table).add(rec);
		return rec;
	}

	public synchronized boolean remove(String table, JSONObject rec) {
		return table(table).remove(rec);
	}

	/** Opens a session for the user and returns its token. */
	public synchronized String login(String uid) {
		String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		sessions.put(token, uid);
		lastUid = uid;
		return token;
	}

	/** The user id of a session's token, or null when no session has it. */
	public synchronized String uidOf(String token) {
		return token == null ? null : sessions.get(token);
	}

	public synchronized void logout(String uid) {
		sessions.values().removeIf(uid::equals);
		if (uid.equals(lastUid)) {
			lastUid = null;
		}
	}

	/** Makes a 6-digit code for the phone and prints it, as the phone would show it. */
	public synchronized String sendCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		System.out.println("[stand-in SMS] to " + phone + ": verification code " + code);
		return code;
	}

	/** True when the code is the last one sent to the phone; a code serves once. */
	public synchronized boolean useCode(String phone, String code) {
		if (code == null || !code.equals(codes.get(phone))) {
			return false;
		}
		codes.remove(phone);
		return true;
	}

	/** A field's text, found without regard to case; "" when absent. */
	public static String s(JSONObject o, String key) {
		String k = key(o, key);
		return k == null || o.isNull(k) ? "" : o.opt(k).toString();
	}

	/** The record's own spelling of a field name, or null. */
	static String key(JSONObject o, String key) {
		if (o.has(key)) {
			return key;
		}
		for (Iterator<String> it = o.keys(); it.hasNext();) {
			String k = it.next();
			if (k.equalsIgnoreCase(key)) {
				return k;
			}
		}
		return null;
	}

	/** Sets a field, keeping the record's own spelling of its name. */
	public static JSONObject put(JSONObject o, String key, Object value) {
		String k = key(o, key);
		try {
			o.put(k == null ? key : k, value == null ? "" : value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return o;
	}
}
