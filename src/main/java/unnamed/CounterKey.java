/*
 * Names one counter entry; equality and hashing follow the name.
 */
package unnamed;

public record CounterKey(String name) {
}
