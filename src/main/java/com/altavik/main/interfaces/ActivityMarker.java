package com.altavik.main.interfaces;

/**
 * Marker for activities (implemented by OrderDetailActivity); it declares no methods.
 */
public interface ActivityMarker {
}
