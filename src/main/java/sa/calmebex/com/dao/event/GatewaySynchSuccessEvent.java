package sa.calmebex.com.dao.event;

/**
 * 网关同步成功事件
 */
public class GatewaySynchSuccessEvent extends CommonEvent {

}
