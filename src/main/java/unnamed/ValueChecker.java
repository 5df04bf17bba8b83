/*
 * Gathers static helpers that always throw a chosen exception type with a built message, and an
 * instance whose kind selects which external check a list or a boxed number is passed to. Callers
 * use the helpers as one-line throws; the kind must match the value type each case unboxes.
 */
package unnamed;

import android.os.Bundle;

import java.util.List;

import yads.cu1;
import yads.db5;
import yads.er5;
import yads.nb3;

public final class ValueChecker implements er5, nb3, yads.d81, yads.mx {
    public final int kind;

    public ValueChecker(int kind) {
        this.kind = kind;
    }

    public static void throwUnsupported() {
        throw new UnsupportedCallError();
    }

    public static void throwIllegalState(Object message) {
        throw new IllegalStateException(message.toString());
    }

    /**
     * The message is prefix, then first, then second, appended by StringBuilder, so null arguments
     * print as "null".
     */
    public static void throwNullPointer(Object first, Object second, String prefix) {
        throw new NullPointerException(new StringBuilder(prefix).append(first).append(second).toString());
    }

    public static void throwUnsupportedOperation(String message) {
        throw new UnsupportedOperationException(message);
    }

    public static void throwIllegalState(String message, Throwable cause) {
        throw new IllegalStateException(message, cause);
    }

    public static void throwIllegalArgumentOf(Object message) {
        throw new IllegalArgumentException(message.toString());
    }

    public static void throwIllegalState(Object first, Object second, String prefix) {
        String message = new StringBuilder(prefix).append(first).append(second).toString();
        throw new IllegalStateException(message);
    }

    public static void throwNullPointer(String message) {
        throw new NullPointerException(message);
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    @Override
    public final boolean a(List events) {
        // Kinds 8 and 15 have their own list checks; every other kind, including those used for
        // numbers, falls to the default one.
        switch (this.kind) {
            case 8:
                return yads.bs1.a(events);
            case 15:
                return yads.cn1.a(events);
            default:
                return cu1.a(events);
        }
    }

    @Override
    public final boolean a_4(Object obj) {
        // Each case casts to the type it expects; passing a Long to a Double case, or the reverse,
        // throws ClassCastException, and a null throws in the cases that unbox.
        switch (this.kind) {
            case 0:
                return yads.bs1.a(((Double) obj).doubleValue());
            case 1:
                return yads.bs1.a(((Long) obj).longValue());
            case 2:
                return yads.bs1.b(((Long) obj).longValue());
            case 3:
                return yads.bs1.c(((Long) obj).longValue());
            case 4:
                return yads.bs1.d(((Long) obj).longValue());
            case 5:
                return yads.bs1.e(((Long) obj).longValue());
            case 6:
                return yads.bs1.f(((Long) obj).longValue());
            case 7:
                return yads.bs1.g(((Long) obj).longValue());
            case 11:
                return yads.ch1.a((Double) obj);
            case 12:
                return yads.cn1.a(((Double) obj).doubleValue());
            case 13:
                return yads.cn1.a(((Long) obj).longValue());
            case 14:
                return yads.cn1.b(((Long) obj).longValue());
            case 19:
                return yads.cw0.a(((Long) obj).longValue());
            case 20:
                return yads.cw0.b(((Long) obj).longValue());
            case 28:
                return yads.di1.a(((Double) obj).doubleValue());
            // Kinds not listed, such as 8 or 15, land here and must carry a Double.
            default:
                return yads.di1.b((Double) obj);
        }
    }

    @Override
    public final yads.nx a(Bundle bundle) {
        // The bundle check ignores kind.
        return db5.b(bundle);
    }
}
