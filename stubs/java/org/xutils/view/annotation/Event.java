// Stand-in for xUtils3 (org.xutils, not served by any registry here): only the members this app
// calls. A method that x.view().inject sets as the listener of the given type (for example
// View.OnClickListener, through setOnClickListener) on the views of those ids.
package org.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Event {
    int[] value();

    Class<?> type();
}
