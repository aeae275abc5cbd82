package com.eltevel.lib.constants;

/**
 * Bit flags a StandOutWindow gives each of its windows through getFlags(id).
 */
public class StandOutFlags {

    /** Dragging the window's body moves the window. */
    public static final int FLAG_BODY_MOVE_ENABLE = 1 << 0;

    /** A moved window is kept inside the screen. */
    public static final int FLAG_WINDOW_EDGE_LIMITS_ENABLE = 1 << 1;

    /** The window never takes the key focus, so the app below keeps its keyboard. */
    public static final int FLAG_WINDOW_FOCUSABLE_DISABLE = 1 << 2;

}
