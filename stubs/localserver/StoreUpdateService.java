// Stands in for the store's in-app update service, the binder that UpdateInfoService.
// requestUpdateInfo talks to, which isn't installed here. It answers from its input: the asking
// package's installed versionCode against the newer versionCode it is made with. No network.
package localserver;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import unnamed.UpdateInfoService;

public final class StoreUpdateService extends Binder {
    private final Context context;
    private final long availableVersionCode;

    public StoreUpdateService(Context context, long availableVersionCode) {
        this.context = context;
        this.availableVersionCode = availableVersionCode;
        attachInterface(null, "localserver.StoreUpdateService");
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface(getInterfaceDescriptor());
        String packageName = data.readString();
        long installed;
        try {
            installed = this.context.getPackageManager().getPackageInfo(packageName, 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            reply.writeException(new IllegalArgumentException("not installed: " + packageName));
            return true;
        }
        Bundle answer = new Bundle();
        answer.putBoolean(UpdateInfoService.KEY_UPDATE_AVAILABLE, this.availableVersionCode > installed);
        reply.writeNoException();
        reply.writeBundle(answer);
        return true;
    }
}
