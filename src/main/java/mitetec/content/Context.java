package mitetec.content;

/**
 * Passed to the framework's classes, never read.
 */
public class Context {
}
