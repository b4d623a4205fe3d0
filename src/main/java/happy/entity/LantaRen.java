/*
 * Declares an empty public class with no fields or methods.
 */
package happy.entity;

public class LantaRen {
}
