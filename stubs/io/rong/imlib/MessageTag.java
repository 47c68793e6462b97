// Stand-in for the RongCloud IM SDK's MessageTag (not served by any registry here): names a
// message content type on the wire and says how the IM engine stores it.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    /** The message is kept in local storage. */
    int ISPERSISTED = 1;
    /** The message adds to the unread count. */
    int ISCOUNTED = 2;

    String value();

    int flag();
}
