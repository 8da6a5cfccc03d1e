/*
 * Condition for the device brand, using the three string lists inherited unchanged from
 * DeviceCondition.
 */
package app.model;

public class BrandCondition extends DeviceCondition {
}
