/*
 * Stand-in (stubs/) for a class of the naming API, which no package registry serves. Only the
 * members that this project calls, written from its callers.
 */
package java.naming.directory;

/**
 * Only a parameter type here: the modification that takes it is refused.
 */
public interface ModificationEnumeration {
}
