/*
 * Produces an object on each invoke by calling one of 30 static factories, chosen by the kind
 * fixed at construction. No state other than kind is kept, so one instance can be invoked
 * repeatedly.
 */
package unnamed;

import yads.ip3;
import yads.ix2;
import yads.js2;
import yads.kf1;
import yads.ko3;
import yads.kw2;
import yads.kx2;
import yads.lp3;
import yads.lv5;
import yads.m55;
import yads.mw2;
import yads.nh0;
import yads.ni4;
import yads.nw2;
import yads.nx2;
import yads.pg1;
import yads.pi4;
import yads.pk0;
import yads.pp2;
import yads.pw2;
import yads.qx2;
import yads.rm5;

public final class ProviderFactory implements ObjectProvider
{
    public final int kind;

    public ProviderFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 28 each map to their own call, with kinds 6 to 14 all going to kx2, and kind
        // 2 passes a null ProviderOptions.
        switch (kind) {
            case  0: return ip3.c();
            case  1: return ix2.c();
            case  2: return js2.a((ProviderOptions) null);
            case  3: return kf1.a();
            case  4: return ko3.a();
            case  5: return kw2.c();
            case  6: return kx2.b();
            case  7: return kx2.e();
            case  8: return kx2.f();
            case  9: return kx2.g();
            case 10: return kx2.c();
            case 11: return kx2.d();
            case 12: return kx2.h();
            case 13: return kx2.i();
            case 14: return kx2.j();
            case 15: return lp3.c();
            case 16: return lv5.a();
            case 17: return m55.a();
            case 18: return mw2.c();
            case 19: return nh0.a();
            case 20: return ni4.a();
            case 21: return nw2.b();
            case 22: return nx2.c();
            case 23: return pg1.a();
            case 24: return pi4.a();
            case 25: return pk0.a();
            case 26: return pp2.a();
            case 27: return pw2.b();
            case 28: return qx2.c();
        }
        // Any kind outside 0 to 28 falls through the switch to rm5.b.
        return rm5.b();
    }
}
