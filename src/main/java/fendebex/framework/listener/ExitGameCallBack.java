package fendebex.framework.listener;

/**
 * Kept by the user plugin for the game; no plugin of this channel calls it.
 */
public interface ExitGameCallBack {
}
