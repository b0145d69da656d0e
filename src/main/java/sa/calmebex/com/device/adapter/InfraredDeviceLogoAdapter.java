package sa.calmebex.com.device.adapter;

/**
 * The logo grid of the infrared add-logo screen: DeviceLogoAdapter's icon and name rows.
 */
public class InfraredDeviceLogoAdapter extends DeviceLogoAdapter {
}
