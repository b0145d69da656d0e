/*
 * Empty subclass of the push SDK's common service that adds no behavior of its own.
 */
package sa.calmebex.com.jpush;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {

}
