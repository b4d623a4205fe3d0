/*
 * Declares an empty final helper class with no members or behavior.
 */
package happy.application;

public final class AppHelper {

}
