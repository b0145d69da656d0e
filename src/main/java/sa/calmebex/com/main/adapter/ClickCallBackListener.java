/*
 * Callback through which both device adapters pass a tapped row's position and a command string.
 */
package sa.calmebex.com.main.adapter;

public interface ClickCallBackListener {
	void sendCommand(int position, String command);
}
