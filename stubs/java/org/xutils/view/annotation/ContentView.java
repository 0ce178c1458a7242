// Stand-in for xUtils3 (org.xutils, not served by any registry here): only the members this app
// calls. The layout that x.view().inject sets on an activity or inflates for a fragment.
package org.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ContentView {
    int value();
}
