/*
 * Single callback through which receivers get any CommonEvent subclass instance.
 */
package sa.calmebex.com.dao.event;

public interface CommonEventListener {

   void onCommonEventOccurred(CommonEvent event);
}
