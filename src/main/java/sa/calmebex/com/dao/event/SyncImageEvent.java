/*
 * Empty event subclass; its class alone tells listeners what happened.
 */
package sa.calmebex.com.dao.event;

public class SyncImageEvent extends CommonEvent {
}
