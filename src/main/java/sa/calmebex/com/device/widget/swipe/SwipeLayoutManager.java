/*
 * Tracks at most one open SwipeLayout through a single instance that is created on the first
 * getInstance call. A layout may swipe when it is the recorded one or when none is recorded, and
 * closeOpenInstance closes the recorded layout's menu and forgets it.
 */
package sa.calmebex.com.device.widget.swipe;

public class SwipeLayoutManager {

    private SwipeLayout openInstance;

    private SwipeLayoutManager(){}

    public static SwipeLayoutManager getInstance(){

        return LazyHolder.INSTANCE;
    }

    private static class LazyHolder{

        private static final SwipeLayoutManager INSTANCE = new SwipeLayoutManager();
    }

    /**
     * 设置开启的实例
     */
    public void setOpenInstance(SwipeLayout swipeLayout){

        this.openInstance = swipeLayout;
    }

    public boolean isCouldSwipe(SwipeLayout swipeLayout){

        // With layout A recorded, layout B gets false until A is closed or replaced.
        return isOpenInstance(swipeLayout) ? true : openInstance == null;
    }

    public boolean isOpenInstance(SwipeLayout swipeLayout){

        return swipeLayout == openInstance;
    }

    /**
     * 关闭打开的实例
     */
    public void closeOpenInstance(){

        if(openInstance != null){

            openInstance.closeDeleteMenu();

            openInstance = null;
        }

    }

}
