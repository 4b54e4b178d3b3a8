/*
 * Declares a package-private class with no fields or methods.
 */
package com.privito.insights;

class EmptyMarker {
}
