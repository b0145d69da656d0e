package sa.calmebex.com.device.widget;

/**
 * Spacing for the three-column device grids; the same insets as ClassfyItemSpace.
 */
public class AllDeviceItemSpace extends ClassfyItemSpace {

    public AllDeviceItemSpace(int space) {
        super(space);
    }
}
