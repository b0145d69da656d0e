package sa.calmebex.com.dao.event;

/**
 * 退出登录
 */
public class LogoutEvent extends CommonEvent {


}
