/*
 * Reads the RESPONSE_BODY byte array from a bundle as an 8-byte sequence number, a 2-byte length
 * and that many UTF-8 bytes, and returns those bytes parsed as a JSON object, or null if any step
 * throws.
 */
package cn.jiguang.commons.cmd;

import org.json.JSONObject;

import android.os.Bundle;

import android.util.Log;

import java.nio.ByteBuffer;

public abstract class JCmdUtils {
    private static long lastSequence;

    public static JSONObject parseBundleToJson(Bundle bundle) {
        try {
            ByteBuffer buffer = ByteBuffer.wrap(bundle.getByteArray("RESPONSE_BODY"));
            // The sequence is kept in a static field, so each call overwrites the one before it.
            lastSequence = buffer.getLong();

            // The length is a signed short, so a negative value or one longer than the remaining
            // bytes makes the next two lines throw, and the catch returns null.
            short length = buffer.getShort();
            byte[] content = new byte[length];
            buffer.get(content);
            String jsonContents = new String(content, "UTF-8");
            Log.i("JCmdUtils", "parseBundle2Json content: " + jsonContents);
            return new JSONObject(jsonContents);
        } catch (Exception e) {
            Log.w("JCmdUtils", "parseBundle2Json exception:" + e.getMessage());
        }

        return null;
    }
}
