package app.model;

/**
 * Condition for the device hardware name, using the inherited string lists unchanged.
 */
public class HardwareCondition extends DeviceCondition {
}
