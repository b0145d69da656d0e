/*
 * Event wrapping one NetworkStateManager.NetworkState, fixed per instance because there is no
 * setter, which listeners read through getNetworkState.
 */
package sa.calmebex.com.dao.event;

import sa.calmebex.com.net.state.NetworkStateManager;

public class NetworkStateEvent extends CommonEvent {

    private static final String TAG = NetworkStateEvent.class.getSimpleName();

    private NetworkStateManager.NetworkState networkState;

    public NetworkStateEvent(NetworkStateManager.NetworkState networkState) {
        this.networkState = networkState;
    }

    public NetworkStateManager.NetworkState getNetworkState() {
        return networkState;
    }

    /**
     * Unlike the fixed labels of the other events, this text includes the carried state by way of
     * its own toString; a null state prints as "null".
     */
    @Override
    public String toString() {
        return "NetworkStateEvent{" +
                "networkState=" + networkState +
                '}';
    }
}
