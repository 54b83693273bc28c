/*
 * Package-private callback receiving current, starting and total rotation angles as floats.
 */
package cn.lornelor.broadcast.personview;

interface OnRotateListener {
    void onRotate(float currentAngle, float fromAngle, float totalAngle);
}
