/*
 * Declares an empty final class that holds no constants or members.
 */
package app.oas.scan;

public final class ScanConstants {
}
