/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dalrito.adboost.mediation;

class Placeholder {
}
