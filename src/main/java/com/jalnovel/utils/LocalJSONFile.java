package com.jalnovel.utils;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.CharBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Reads and writes one JSON object in the app's private file. All methods are synchronized on the
 * class, so the read-merge-write in updateJSONLocalFile cannot interleave with another call.
 */
public class LocalJSONFile {

	private static final String TAG = "LocalJSONFile";
	private static final String JSON_LOCAL_FILE_NAME = "com.1sdk.properties";

	/**
	 * Read the local json file.
	 * 
	 * @param context
	 *            Requires context.
	 * 
	 * @return JSONObject || null
	 */
	public static synchronized JSONObject getJSONLocalFile(Context context) {
		String json = null;
		JSONObject obj = null;

		try {
			FileInputStream fis = context.openFileInput(JSON_LOCAL_FILE_NAME);
			FileChannel fc = fis.getChannel();
			// Maps the whole file and decodes it with the platform default charset, which matches
			// the default-charset getBytes used when writing.
			MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
			Charset cs = Charset.defaultCharset();
			CharBuffer cb = cs.decode(bb);
			json = cb.toString();
			fis.close();

			LogUtils.d(TAG, "Found local json file: " + JSON_LOCAL_FILE_NAME);

			obj = new JSONObject(json);
		} catch (Exception e) {
			LogUtils.d(TAG, e.toString());
		}

		return obj;
	}

	/**
	 * Tries to append elements to the local json file. This will not update a value, it will only add ones that do not exist yet.
	 * 
	 * @param context
	 *            Requires context.
	 * @param update
	 *            JSONObject with the elements to add.
	 * 
	 * @return Boolean (true = file was written false = file was not written)
	 */
	public static synchronized Boolean updateJSONLocalFile(Context context, JSONObject update) {
		JSONObject old = getJSONLocalFile(context);

		// Existing keys win and only new keys are added. Example: old {"a":1} with update
		// {"a":2,"b":3} gives {"a":1,"b":3}.
		if (old != null && update != null) {
			Iterator<String> keys = update.keys();
			while (keys.hasNext()) {
				String key = keys.next();

				if (old.has(key)) {
					LogUtils.d(TAG, "JSONOBject already has " + key + " This will not be added.");
					continue;
				} else {
					try {
						old.put(key, update.get(key));
					} catch (Exception e) {
						LogUtils.d(TAG, e.toString());
					}
				}
			}
			return writeJSONLocalFile(context, old);
		} else if (update != null) {
			return writeJSONLocalFile(context, update);
		} else {
			return false;
		}
	}

	/**
	 * Create or overwrite the local json store file.
	 * 
	 * @param context
	 *            Requires context.
	 * @param obj
	 *            JSONObject to write to the file.
	 * 
	 * @return Boolean (true = file was written false = file was not written)
	 */
	public static synchronized Boolean writeJSONLocalFile(Context context, JSONObject obj) {
		String json = null;

		try {
			json = obj.toString();
			// MODE_PRIVATE truncates the file, so the whole object is rewritten each time.
			FileOutputStream fos = context.openFileOutput(JSON_LOCAL_FILE_NAME, Context.MODE_PRIVATE);
			fos.write(json.getBytes());
			fos.close();

			LogUtils.d(TAG, "Created/updated local json file: " + JSON_LOCAL_FILE_NAME);
			return true;
		} catch (Exception e) {
			LogUtils.d(TAG, e.toString());
		}

		return false;
	}
}
