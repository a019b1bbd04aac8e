// Stand-in.
package io.jmix.core;

/**
 * Holds no storage name, unlike the Jmix FileRef.
 */
public record FileRef(String path, String getFileName) implements java.io.Serializable {}
