package fr.beldelin.wear.watch.framework.interactivearea;

/**
 * The host of a painter's interactive areas: told when what the face shows has changed.
 */
public interface IInteractiveAreaUser {
    void computeWatchFaceStyle();
}
