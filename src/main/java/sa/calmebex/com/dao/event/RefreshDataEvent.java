package sa.calmebex.com.dao.event;

/**
 * 刷新界面数据的消息
 */
public class RefreshDataEvent extends CommonEvent {
}
