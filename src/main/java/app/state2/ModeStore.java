/*
 * Process-wide int mode, -1 until setState runs; volatile makes each write visible to other
 * threads.
 */
package app.state2;

public abstract class ModeStore {

    public static volatile int state = -1;

    public static void setState(int newState) {
        state = newState;
    }

}
