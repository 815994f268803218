/*
 * Holds the GATT UUIDs the app uses, each being the 128-bit form of a 16-bit id on the Bluetooth
 * base UUID. The String fields are public and not final. The UUID fields are parsed from them
 * once, when the class loads, so later changes to a string do not reach its UUID.
 */
package com.obradex.htwatch.ble;

import java.util.UUID;

/**
 * Bluetooth Low Energy UUID constants.
 */
public class BleConstants {

    // UUIDs for FFC0 service
    public static String serviceFfc0 = "0000ffc0-0000-1000-8000-00805f9b34fb";
    public static String charFfc1 = "0000ffc1-0000-1000-8000-00805f9b34fb";
    /**
     * GattCallback treats notifications from FFC0/FFC2 as 5B replies, and 20-byte notifications
     * from any other characteristic as history records.
     */
    public static String charFfc2 = "0000ffc2-0000-1000-8000-00805f9b34fb";

    // Notification descriptor UUID
    public static String descriptorConfig = "00002902-0000-1000-8000-00805f9b34fb";

    // Device information service
    public static String serviceDeviceInfo = "0000180a-0000-1000-8000-00805f9b34fb";
    /**
     * 0x2A28 is the standard Software Revision String characteristic of the Device Information
     * service (0x180A).
     */
    public static String charModelNumber = "00002a28-0000-1000-8000-00805f9b34fb";

    // FFB0 service
    public static String serviceFfb0 = "0000ffb0-0000-1000-8000-00805f9b34fb";
    public static String charFfb1 = "0000ffb1-0000-1000-8000-00805f9b34fb";
    public static String charFfb2 = "0000ffb2-0000-1000-8000-00805f9b34fb";

    // FFD0 service (command channel)
    public static String serviceFfd0 = "0000ffd0-0000-1000-8000-00805f9b34fb";
    public static String charFfd1 = "0000ffd1-0000-1000-8000-00805f9b34fb";
    public static String charFfd2 = "0000ffd2-0000-1000-8000-00805f9b34fb";

    // Parsed UUIDs
    public static final UUID serviceFfd0Uuid = UUID.fromString(serviceFfd0);
    public static final UUID charFfd1Uuid = UUID.fromString(charFfd1);
    public static final UUID charFfd2Uuid = UUID.fromString(charFfd2);
    public static final UUID descriptorConfigUuid = UUID.fromString(descriptorConfig);
    public static final UUID serviceDeviceInfoUuid = UUID.fromString(serviceDeviceInfo);
    public static final UUID charModelNumberUuid = UUID.fromString(charModelNumber);
    public static final UUID serviceFfb0Uuid = UUID.fromString(serviceFfb0);
    public static final UUID charFfb1Uuid = UUID.fromString(charFfb1);
    public static final UUID charFfb2Uuid = UUID.fromString(charFfb2);
    public static final UUID serviceFfc0Uuid = UUID.fromString(serviceFfc0);
    public static final UUID charFfc1Uuid = UUID.fromString(charFfc1);
    public static final UUID charFfc2Uuid = UUID.fromString(charFfc2);
}
