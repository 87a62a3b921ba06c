/*
 * Holds one shared, thread-safe integer counter that starts at one.
 */
package app.ids;

import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {

    public static final AtomicInteger counter = new AtomicInteger(1);

}
