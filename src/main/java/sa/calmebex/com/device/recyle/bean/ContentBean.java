/*
 * Marks a list entry with no data of its own; it gets its view type from the factory's ContentBean
 * overload.
 */
package sa.calmebex.com.device.recyle.bean;

import sa.calmebex.com.device.recyle.decorate.Visitable;
import sa.calmebex.com.device.recyle.factory.TypeFactory;

public class ContentBean implements Visitable {

    public ContentBean() {
    }

    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }

}
