// Stand-in for Architectury's EventResult: only the result that lets the event go on.
package dev.architectury.event;

public final class EventResult {
    private static final EventResult PASS = new EventResult();

    public static EventResult pass() {
        return PASS;
    }
}
