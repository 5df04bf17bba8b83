/*
 * Binds an index and a target to one of three static calls, chosen by kind, and passes invoke's
 * argument as that call's last parameter. The two-argument constructor always selects the list
 * branch.
 */
package unnamed;

import java.util.List;

import yads.cd1;
import yads.h41;
import yads.jz0;
import yads.pw1;

public final class BoundFunction implements ObjectFunction {
    public final int kind;
    public final int index;
    public final Object target;

    public BoundFunction(int index, Object target) {
        this.kind = 2;
        this.index = index;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kind 0 unboxes a Boolean, so a null argument throws NullPointerException. Any kind other
        // than 0 or 1 takes the list branch.
        switch (this.kind) {
            case 0:
                return cd1.a((CallbackTarget) this.target, this.index, ((Boolean) obj).booleanValue());
            case 1:
                return h41.a((h41) this.target, this.index, (pw1) obj);
            default:
                return jz0.a(this.index, this.target, (List) obj);
        }
    }

    public BoundFunction(Object target, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }
}
