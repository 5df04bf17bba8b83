/*
 * Supplies a value by passing its fixed ev0 target to one of eight static methods of ev0, picked
 * by kind on each invoke.
 */
package unnamed;

import yads.ev0;

public final class DelegatingSupplier implements ObjectProvider {
    public final int kind;
    public final ev0 target;

    public DelegatingSupplier(ev0 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return ev0.h(target);
            case 1:
                return ev0.e(target);
            case 2:
                return ev0.f(target);
            case 3:
                return ev0.g(target);
            case 4:
                return ev0.c(target);
            case 5:
                return ev0.d(target);
            case 6:
                return ev0.a(target);
            // Every kind outside 0 to 6, negatives included, reaches b.
            default:
                return ev0.b(target);
        }
    }
}
