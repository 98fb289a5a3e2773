/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.altavik.main.util;

class EmptyMarker {
}
