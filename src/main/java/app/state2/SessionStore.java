/*
 * Keeps the first positive id given to setSessionId; zero means unset, and later ids are ignored.
 */
package app.state2;

public abstract class SessionStore {

    public static int sessionId = 0;

    public static void setSessionId(int createdSessionId) {
        if (createdSessionId > 0 && sessionId == 0)
            sessionId = createdSessionId;
    }

}
