package sa.calmebex.com.dao.event;

/**
 * unbind socket
 */
public class UnbindSocketEvent extends CommonEvent {

}
