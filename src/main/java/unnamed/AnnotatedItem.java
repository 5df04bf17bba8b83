/*
 * Declares a type that exposes its annotations as an untyped list.
 */
package unnamed;

import java.util.List;

public interface AnnotatedItem {
    List getAnnotations();
}
