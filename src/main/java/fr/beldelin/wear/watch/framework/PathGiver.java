package fr.beldelin.wear.watch.framework;

/**
 * What a host hands to the widgets with the painter; the widgets call none of it.
 */
public interface PathGiver {
}
