// Stand-in.
package io.jmix.core;

public record Sort(java.util.List<Order> orders) {
	public enum Direction { ASC, DESC }
	public record Order(String property, Direction direction) {}
}
