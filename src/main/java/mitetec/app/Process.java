package mitetec.app;

/**
 * Passed to Debug.start, never read.
 */
public class Process {
}
