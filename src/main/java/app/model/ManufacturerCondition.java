package app.model;

/**
 * Condition for the device manufacturer, using the inherited string lists unchanged.
 */
public class ManufacturerCondition extends DeviceCondition {
}
