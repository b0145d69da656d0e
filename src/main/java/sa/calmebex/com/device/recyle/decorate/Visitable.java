/*
 * Lets a list item ask a TypeFactory for its own view type.
 */
package sa.calmebex.com.device.recyle.decorate;

import sa.calmebex.com.device.recyle.factory.TypeFactory;

public interface Visitable {
    int type(TypeFactory typeFactory);
}
