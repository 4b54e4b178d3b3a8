package android.support.v7;

/**
 * The store a build is published in (DumpsterFacade.getStore).
 */
public enum Store {
	External, China, GooglePlay
}
