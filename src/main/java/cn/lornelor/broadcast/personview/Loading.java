/*
 * Declares an empty public class with no fields or methods.
 */
package cn.lornelor.broadcast.personview;

public class Loading {
}
